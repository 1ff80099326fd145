/*
 * Drives SoundData against Robolectric's shadow media player: every data source gets the shared
 * media info, each new player is captured for inspection, and the main looper is idled so
 * preparation finishes. Covers asset and data-folder sounds, a missing sound, volume set before
 * preparation and an error during playback.
 */
package com.ixtaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundDataTest {
	/**
	 * Shared 10000 ms media info returned for every source; a test may schedule errors on it
	 * before playing.
	 */
	ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
	MediaPlayer player;

	@Before
	public void startGame() {
		Robolectric.buildActivity(GameActivity.class).setup();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> info);
		// Keeps the last player created so tests can read its looping flag and volume.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void assetSoundLoopsPausesResumesAndStops() {
		SoundData sound = new SoundData("hit.ogg");
		sound.play(true);
		idle();
		assertTrue(sound.isPlaying());
		assertTrue(player.isLooping());
		sound.pause();
		assertFalse(sound.isPlaying());
		sound.resume();
		assertTrue(sound.isPlaying());
		sound.stop();
		// After stop the sound no longer reports valid.
		assertFalse(sound.IsValid());
	}

	@Test
	public void soundFileUnderTheGamePathPlays() throws Exception {
		try (FileOutputStream out = new FileOutputStream(GameActivity.getPath() + "/local.ogg")) {
			out.write(new byte[] { 'O', 'g', 'g', 'S' });
		}
		SoundData sound = new SoundData("local.ogg");
		sound.play(false);
		idle();
		assertTrue(sound.isPlaying());
	}

	@Test
	public void unknownSoundIsNotValid() {
		// In neither the assets nor the data folder, so no player becomes valid.
		SoundData sound = new SoundData("missing.ogg");
		sound.play(false);
		idle();
		assertFalse(sound.IsValid());
		assertFalse(sound.isPlaying());
	}

	@Test
	public void volumeGivenBeforePreparationIsTheStartingVolume() {
		SoundData sound = new SoundData("hit.ogg");
		sound.play(false);
		// Set before idling, so before preparation completes; the player must still start at this
		// volume.
		sound.setVolume(0.25f);
		idle();
		assertTrue(sound.isPlaying());
		assertEquals(0.25f, shadowOf(player).getLeftVolume(), 0);
	}

	@Test
	public void errorDuringPlaybackDropsThePlayer() {
		// An error 500 ms into playback; idling one second passes it, after which the sound is no
		// longer valid.
		info.scheduleErrorAtOffset(500, 1, 0);
		SoundData sound = new SoundData("hit.ogg");
		sound.play(false);
		idle();
		assertTrue(sound.IsValid());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(sound.IsValid());
	}
}
