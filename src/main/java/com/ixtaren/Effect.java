/*
 * Plain holder for one glyph drawing pass: its offset and color.
 */
package com.ixtaren;

/** One drawing pass of a glyph: its offset in the cell and its color. */
class Effect {
	int offsetX;
	int offsetY;
	int color;
}
