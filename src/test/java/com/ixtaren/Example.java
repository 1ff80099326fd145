/*
 * Starts the game activity under Robolectric, prints a drawn glyph as text art, then plays a sound
 * file from the data folder.
 */
package com.ixtaren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the game and does the native engine's part: draws one glyph and plays one sound. */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() throws Exception {
		// Setup runs onCreate, which sets GameActivity.app that getPath needs below.
		Robolectric.buildActivity(GameActivity.class).setup();

		int font = FontManager.GetFont("", 24, new int[1]);
		int[] data = new int[2];
		byte[] cell = FontManager.GetCharImage(font, 'A', data);
		System.out.println("glyph 'A', width " + data[0] + ", height " + data[1] + ":");
		for (int y = 0; y < 32; y++) {
			StringBuilder row = new StringBuilder();
			for (int x = 0; x < 32; x++)
				row.append((cell[y * 32 + x] & 0xFF) > 127 ? '#' : (cell[y * 32 + x] != 0 ? '+' : '.'));
			System.out.println(row);
		}

		// SoundData looks in the data folder for sounds the assets lack, so the file is written
		// there.
		try (FileOutputStream out = new FileOutputStream(GameActivity.getPath() + "/start.ogg")) {
			out.write(new byte[] { 'O', 'g', 'g', 'S' });
		}
		// Gives every data source a 5000 ms media info so the shadow player accepts the file.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		SoundData sound = new SoundData("start.ogg");
		sound.play(false);
		// Runs queued main-thread work so the player's preparation and start happen before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("start.ogg " + (sound.isPlaying() ? "plays" : "does not play"));
	}
}
