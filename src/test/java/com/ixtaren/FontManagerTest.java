/*
 * Checks FontManager under Robolectric: handles are shared per face and size, glyph cells come in
 * fixed block sizes and grow once an effect is added, and measuring and Thai cluster drawing give
 * non-empty results.
 */
package com.ixtaren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {
	/**
	 * True if any pixel byte is nonzero, meaning the glyph drew something.
	 */
	static boolean hasInk(byte[] pixels) {
		for (byte b : pixels)
			if (b != 0)
				return true;
		return false;
	}

	@Test
	public void sameFaceAndSizeGiveTheSameFontAndHeight() {
		int[] first = new int[1], again = new int[1], empty = new int[1];
		int font = FontManager.GetFont("宋体", 21, first);
		assertEquals(font, FontManager.GetFont("宋体", 21, again));
		assertTrue(first[0] > 0);
		assertEquals(first[0], again[0]);
		// An empty face name yields the same handle as the named face at the same size.
		assertEquals(font, FontManager.GetFont("", 21, empty));
		assertNotEquals(font, FontManager.GetFont("宋体", 22, new int[1]));
	}

	@Test
	public void glyphCellsFollowTheFontAndItsEffects() {
		FontManager.GetFont("", 12, new int[1]);
		int font = FontManager.GetFont("sans-serif", 23, new int[1]);
		int[] data = new int[2];
		byte[] plain = FontManager.GetCharImage(font, 'A', data);
		assertEquals(1024, plain.length);
		assertTrue(hasInk(plain));
		assertTrue(data[0] > 0 && data[1] > 0);
		// A handle with no font behind it draws the same cell as font.
		assertArrayEquals(plain, FontManager.GetCharImage(font + 100, 'A', new int[2]));

		FontManager.AddEffect(font, 1, 1, 0xFF000000);
		// With one effect the cell grows from 1024 bytes (32 * 32) to 4096 (64 * 64).
		assertEquals(4096, FontManager.GetCharImage(font, 'A', data).length);
		FontManager.ClearEffect(font);
		// Clearing the effects brings back the plain cell byte for byte.
		assertArrayEquals(plain, FontManager.GetCharImage(font, 'A', data));
	}

	@Test
	public void measuresWithTheGivenFont() {
		int small = FontManager.GetFont("", 12, new int[1]);
		int large = FontManager.GetFont("", 40, new int[1]);
		assertTrue(FontManager.GetCharWidth(large, 'W') > FontManager.GetCharWidth(small, 'W'));
		// The third slot is filled by getFontSize below, so all three width and height pairs are
		// checked in one loop.
		int[][] infos = { FontManager.GetNormalCharImgInfo(large, 40, 'W'), FontManager.GetBoldCharImgInfo(large, 40, 'W'), new int[2] };
		FontManager.getFontSize(40, 'W', true, infos[2]);
		for (int[] info : infos)
			assertTrue(info[0] > 0 && info[1] > 0);
	}

	@Test
	public void thaiClusterIsMeasuredAndDrawnInATallCell() {
		FontManager.GetFont("", 12, new int[1]);
		// A Thai base letter with two marks; its UTF-8 bytes and their count are passed.
		byte[] cluster = "กิ่".getBytes(StandardCharsets.UTF_8);
		assertTrue(FontManager.GetNSMCharWidth(cluster, cluster.length) > 0);
		byte[] cell = FontManager.GetNSMCharImage(cluster, cluster.length);
		// The cluster cell holds 32 * 48 = 1536 bytes, more than the 1024 of a plain cell.
		assertEquals(32 * 48, cell.length);
		assertTrue(hasInk(cell));
	}

	@Test
	public void fontBitmapPixelsFillTheBlock() {
		int[] data = new int[2];
		// A block size of 40 gives 40 * 40 = 1600 bytes.
		byte[] pixels = FontManager.getFontBitmapPixels(0, 'A', 40, data, false);
		assertEquals(1600, pixels.length);
		assertTrue(hasInk(pixels));
		assertTrue(data[0] > 0 && data[1] > 0);
	}

	@Test
	public void powerOfTwoRoundsUp() {
		// 20 rounds up to the next power of two; an exact power such as 32 is kept.
		assertEquals(32, Font.Power_of_two(20));
		assertEquals(32, Font.Power_of_two(32));
	}
}
