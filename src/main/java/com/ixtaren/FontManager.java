/*
 * Keeps a process-wide list of Font objects, addressed by list index, and forwards measuring and
 * rendering calls to them. GetFont must run first: it returns the index of a font whose
 * face-and-size hash matches, or appends a new one. The byte-string methods always use index 0.
 * getFontBitmapPixels and getFontSize skip the list and measure with their own Paint.
 */
package com.ixtaren;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

public class FontManager{
	private static Vector<Font> fonts = new Vector<Font>();
	
	static byte[] fontpixels = null;
	static Paint paint26 = null;
	static Paint.FontMetrics fm26 = null;
	private FontManager(){
	}
	/**
	 * Returns a font index. data[0] gets the font's height, for a new font and for a match alike.
	 */
	public static int GetFont(String face, int size, int[] data){
		// A null or empty face is replaced by a fixed default face name before hashing, so both
		// cases share one entry.
		if (face == null || face.length() == 0) {
			face = "宋体";
		}
		// The key is the hash of the face followed by the size, e.g. "serif" and 12 hash
		// "serif12"; only this hash is compared, not the face or size themselves.
		int hashcode = new StringBuilder(face).append(size).toString().hashCode();
		for (int i = 0; i < fonts.size(); i++) {
			Font f = fonts.elementAt(i);
			if (hashcode == f.hashcode) {
				data[0] = f.height;
				return i;
			}
		}
		Font f = new Font(face, size);
		f.hashcode = hashcode;
		fonts.add(f);
		data[0] = f.height;
		// Fonts are never removed, so an appended font's index is the last position.
		return fonts.size() - 1;		
	}
	
	public static byte[] GetCharImage(int font, char w, int[] data){
		byte[] map = null;
		// Out-of-range font indices fall back to the last loaded font
		if (font >= fonts.size()) {
			Font f = fonts.elementAt(fonts.size() - 1);
			map = f.GetCharImage(w, data);			
		} else {
			Font f = fonts.elementAt(font);
			map = f.GetCharImage(w, data);
		}
		return map;
	}
	
	public static byte[] GetNSMCharImage(byte[] src,int length){
		// Index 0 must already exist, so GetFont has to have been called at least once.
		return fonts.elementAt(0).GetNSMCharImage(src, length);
	}
	
	public static void AddEffect(int font, int offsetX, int offsetY, int color) {
		
		fonts.elementAt(font).addEffect(offsetX, offsetY, color);
	}
	
	public static void ClearEffect(int font){
		// Once the list is empty, this font's next GetCharImage returns one-byte alpha pixels
		// again.
		fonts.elementAt(font).effects.clear();
	}
	public static int GetCharWidth(int font, char w){
		return fonts.elementAt(font).GetCharWidth(w);
	}
	public static int GetNSMCharWidth(byte[] src, int length){
		return fonts.elementAt(0).GetNSMCharWidth(src, length);
	}
	
	public static int[] GetNormalCharImgInfo(int font,int font_size,char wchar){
		int[] p_data = new int[2];
		Font f = fonts.elementAt(font);
		if(f!=null){
			char[] w_data = { wchar };
			// These are the same width and height that Font.GetCharImage writes, but no rendering
			// is done.
			p_data[0] = (int) (java.lang.Math.ceil(f.paint.measureText(w_data, 0, 1)));
			p_data[1] = f.height;			
		}else{
			System.out.println("[GetNormalCharImgInfo]not found a font");
		}
		
		return p_data;
	}
	
	public static int[] GetBoldCharImgInfo(int font,int font_size,char wchar){
		int[] p_data = new int[2];
		Font f = fonts.elementAt(font);
		if(f!=null){
			char[] w_data = { wchar };
			p_data[0] = (int) (java.lang.Math.ceil(f.paint.measureText(w_data, 0, 1)));
			p_data[1] = f.height;			
		}else{
			System.out.println("[GetBoldCharImgInfo]not found a font");
		}
		
		return p_data;
	}
	
	public static byte[] getFontBitmapPixels(int font,char wchar,int normal_font_block_size,int[] data,boolean isBold){
		byte[] pixels;
		
		char[] w_data = { wchar };
		Paint paint = new Paint();	
		// A fixed size of 26 and a default system typeface are used, independent of the registered
		// fonts.
		paint.setTextSize(26);
		if(isBold){
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		}else{
			paint.setTypeface(Typeface.DEFAULT);
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		
		data[0] = (int) (java.lang.Math.ceil(paint.measureText(w_data, 0, 1)));
		// Unlike Font.height, no extra pixel is added before rounding.
		data[1] = (int) (java.lang.Math.ceil(fm.descent - fm.ascent));
		// The square block size sets the output length at one byte per ALPHA_8 pixel, e.g. a block
		// of 32 gives 1024 bytes.
		Bitmap bitmap = Bitmap.createBitmap(normal_font_block_size, normal_font_block_size, Bitmap.Config.ALPHA_8);
		bitmap.eraseColor(0x0);
		Canvas canvasTemp = new Canvas(bitmap);
		
			paint.setColor(0xFFFFFFFF);
			canvasTemp.drawText(w_data, 0, 1, 0, -paint.getFontMetrics().ascent, paint);

			pixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
		

		ByteBuffer buf = ByteBuffer.wrap(pixels);
		buf.order(ByteOrder.nativeOrder());
		bitmap.copyPixelsToBuffer(buf);

		bitmap.recycle();
		// The static field holds only the most recent result and is overwritten on each call.
		fontpixels = pixels;
		return pixels;
	}
	public static void getFontSize(int fontSize,char wchar,boolean isBold,int[] data){
		// The Paint is created once and reused; its typeface and size are reset on every call, so
		// earlier calls do not change the result.
		if(paint26==null){
			paint26 = new Paint();
		}
		char[] w_data = { wchar };
		
		if(isBold){
			paint26.setTypeface(Typeface.create("宋体", Typeface.BOLD));
		}else{
			paint26.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
		}
		paint26.setTextSize(fontSize);
		Paint.FontMetrics fm = paint26.getFontMetrics();
		data[0] = (int) (java.lang.Math.ceil(paint26.measureText(w_data, 0, 1)));
		data[1] = (int) (java.lang.Math.ceil(fm.descent - fm.ascent));
	}
	
}
