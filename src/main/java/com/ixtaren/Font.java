/*
 * Renders one character, or a string decoded from bytes, into a small fixed-size bitmap using one
 * shared Paint, and returns the raw pixel bytes along with measured sizes. addEffect queues
 * coloured offset passes that the render methods draw in list order. With no effects the text is
 * drawn once in white into a one-byte-per-pixel alpha bitmap. With effects each pass goes into a
 * four-byte ARGB bitmap, so callers must read the array format to match.
 */
package com.ixtaren;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

class Font {
	/**
	 * A non-empty list switches output to ARGB, and later entries paint over earlier ones.
	 */
	Vector<Effect> effects = new Vector<Effect>();
	Paint paint = new Paint();
	int hashcode;
	int height;

	public Font(String face, int size) {
		paint.setAntiAlias(true);
		// Faces ending in "-Bold" get the bold style and all others get the normal style.
		paint.setTypeface(Typeface.create(face, face.endsWith("-Bold") ? Typeface.BOLD : Typeface.NORMAL));
		paint.setTextSize(size);
		// FontMetrics 定义了一系列测量值。关于字体的所有度量均相对于基线(0)
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so descent minus ascent is the full line height; one pixel is added
		// before rounding up, e.g. ascent -18.5 and descent 4.2 give ceil(23.7) = 24.
		height = (int) (java.lang.Math.ceil(fm.descent - fm.ascent + 1));
	}

	public static int Power_of_two(int number) {
		if (number > 0 && (number & (number - 1)) == 0)
			return number;
		// Smears the highest set bit into every lower bit and then adds one, e.g. 20 becomes 31
		// and then 32; 0 skips the early return and yields 1.
		number |= number >> 1;
		number |= number >> 2;
		number |= number >> 4;
		number |= number >> 8;
		number |= number >> 16;
		return number + 1;
	}

	public int GetCharWidth(char w) {
		char[] data = { w };
		return (int) (java.lang.Math.ceil(paint.measureText(data, 0, 1)));
	}
	
	
	public int GetNSMCharWidth(byte[] src, int length){
		// The bytes are decoded with the platform default charset.
		String s = new String(src);
		
		return (int) (java.lang.Math.ceil(paint.measureText(s, 0, s.length())));
	}

	public byte[] GetCharImage(char w, int[] data) {
		
		byte[] pixels;
		char[] w_data = { w };
		// data needs at least two slots: the rounded-up advance width and the constructor's line
		// height.
		data[0] = (int) (java.lang.Math.ceil(paint.measureText(w_data, 0, 1)));
		data[1] = height;

		Bitmap bitmap;
		int effect_count = effects.size();
		if (effect_count == 0) {
			bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ALPHA_8);
		} else {
			bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		}

		bitmap.eraseColor(0x0);

		Canvas canvasTemp = new Canvas(bitmap);
		Effect effect;
		if (effect_count != 0) {
			for (int i = 0; i < effect_count; i++) {
				effect = effects.elementAt(i);
				paint.setColor(effect.color);
				// A baseline at -ascent puts the top of the text at row 0 before each pass's
				// offset; paint keeps the last effect's colour afterwards.
				canvasTemp.drawText(w_data, 0, 1, effect.offsetX, -paint.getFontMetrics().ascent + effect.offsetY, paint);
			}

			// ARGB_8888 uses four bytes per pixel, so the array exactly fits copyPixelsToBuffer.
			pixels = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];
		} else {

			paint.setColor(0xFFFFFFFF);
			canvasTemp.drawText(w_data, 0, 1, 0, -paint.getFontMetrics().ascent, paint);

			pixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
		}

		ByteBuffer buf = ByteBuffer.wrap(pixels);
		buf.order(ByteOrder.nativeOrder());
		bitmap.copyPixelsToBuffer(buf);

		// The pixels are already copied, so the bitmap's native memory can be freed before
		// returning.
		bitmap.recycle();
		return pixels;
	}
	
	public byte[] GetNSMCharImage(byte[] src,int length){
		byte[] pixels;
		String s = new String(src); 

		Bitmap bitmap;
		int effect_count = effects.size();
		if (effect_count == 0) {
			bitmap = Bitmap.createBitmap(32, 48, Bitmap.Config.ALPHA_8);
		} else {
			bitmap = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
		}

		bitmap.eraseColor(0x0);

		Canvas canvasTemp = new Canvas(bitmap);
		Effect effect;
		if (effect_count != 0) {
			for (int i = 0; i < effect_count; i++) {
				effect = effects.elementAt(i);
				paint.setColor(effect.color);
				// The extra 2 pixels move the baseline down inside the taller 32x48 bitmap.
				canvasTemp.drawText(s, 0, s.length(), effect.offsetX, -paint.getFontMetrics().ascent + effect.offsetY +2, paint);
			}

			pixels = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];
		} else {

			paint.setColor(0xFFFFFFFF);
			canvasTemp.drawText(s, 0, s.length(), 0, -paint.getFontMetrics().ascent+2, paint);

			pixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
		}

		ByteBuffer buf = ByteBuffer.wrap(pixels);
		buf.order(ByteOrder.nativeOrder());
		bitmap.copyPixelsToBuffer(buf);

		bitmap.recycle();
		return pixels;
	}

	public void addEffect(int offsetX, int offsetY, int color) {
		Effect effect = new Effect();
		effect.offsetX = offsetX;
		effect.offsetY = offsetY;
		effect.color = color;
		effects.add(effect);
	}
}
