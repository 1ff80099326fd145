/*
 * Wraps one Android MediaPlayer per sound path, opening it from the app's assets or, failing that,
 * from a file under the game path, then preparing it asynchronously. play() discards any previous
 * player, and onPrepared starts the new one with the stored loop flag and volume. bPrepared gates
 * pause, resume, isPlaying and live volume changes, because those calls only apply once
 * preparation has finished. stop, unload and onError release the player and clear bPrepared, so
 * play() must be called again before sound resumes.
 */
package com.ixtaren;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;

class SoundData implements  MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{

	private MediaPlayer player ;
	private boolean bPrepared = false;
	private boolean bPause;
	private boolean bLoop;
	private float volume = 1;
	private String mediaSource= "";
	/**
	 * Hash of the resource name, fixed at construction and returned by getHashcode.
	 */
	private int hashcode;
	
	public boolean isPause() {
		return bPause;
	}

	public void setPause(boolean bPause) {
		this.bPause = bPause;
	}

	
	public SoundData (String resName) {
		hashcode = resName.hashCode();
		mediaSource = resName;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp != null) {
			mp.reset();	
			mp.release();
			player = null;
		}
		bPrepared = false;
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		bPrepared = true;
		player.setLooping(bLoop);
		player.seekTo(0);
		player.setVolume(volume, volume);
		player.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}
	
	public boolean IsValid()
	{
		if(player != null)
			return true;
		else
			return false ;
	}
	public int getHashcode() {
		return hashcode;
	}
	
	public void play(boolean bLp)
	{
		AssetFileDescriptor assetFileDescriptor = null;
		// Any existing player is stopped and released first, so each call reopens its source from
		// scratch.
		if(player!=null)
		{
			player.stop();
			player.release();
			player = null;
			bPrepared = false;
		}
		bLoop=bLp;
		if(player == null)
		{
		
			bPrepared = false;
			// Play the sound from the assets if possible
			try {
				assetFileDescriptor =  GameActivity.app.getApplicationContext().getAssets().openFd(mediaSource);
				player = new MediaPlayer();
				player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());
				// The descriptor is closed once setDataSource has been given its range; a failure
				// at any step leaves player null so the file fallback below is tried.
				assetFileDescriptor.close();
			}
			catch (Exception e) {
				if(player != null)
					player.release();
				player = null;
			}
				
			
			// Fall back to a file under the game path
			if(player == null)
			{
				try {
					player = new MediaPlayer();
					// Same name resolved under GameActivity.getPath(), e.g. base "games" and name
					// "hit.ogg" give "games/hit.ogg".
					File localResource=new File(GameActivity.getPath()+"/"+mediaSource);
					FileInputStream stream=new FileInputStream(localResource);
				    player.setDataSource(stream.getFD());
					stream.close();
				}
				catch (Exception e) {
					player.release();
					player = null;
				}
			}	
		}
		// Try to play music
		if (player != null) {
			   
			if(!bPrepared)
			{
				try {
					player.setOnCompletionListener(this);
					player.setOnPreparedListener(this);
					player.setOnErrorListener(this);
					// Sound starts later in onPrepared; until that callback bPrepared stays false
					// and pause, resume and isPlaying do nothing.
					player.prepareAsync();
				} catch (Exception e) {

				}
			}
			else
			{
				player.setLooping(bLoop);
				player.seekTo(0);
			
				player.setVolume(volume,volume);
				player.start();
			
			}
		}		
	}
	
	public void pause() {
		if (player != null ) {			
			if(bPrepared)
			{
				player.pause();
		   }
		}	
	}

	public void resume() {
		if (player != null ) {			
			if(bPrepared)
			{		
				player.start();
			}
       }		
	}
	
	public void stop() {
		if (player != null ) {
			System.out.println("ok in JAVA SoundData::SoundData  ... stop:");
			player.stop();
			player.release();
			bPrepared = false;
			player = null;
       }
	}
	public void unload() {
		if (player != null ) {
			player.stop();			
			player.release();
			player = null;
			
	   }
		bPrepared = false;
   
	}
	

	public boolean isPlaying()
	{
		if(player != null)
		{
			if(bPrepared)
				return player.isPlaying();
		}
		return false;
	}
	public void setVolume(float v) 
	{
		if(player != null)
		{
			if(bPrepared)
				player.setVolume(v, v);
		}
		// Stored even while unprepared, so onPrepared applies it when playback starts.
		volume = v ;
	}
	public void setVolume2(float v) 
	{
		// Only stores the value; it takes effect at the next start in onPrepared.
		volume = v ;
	}
	
}
