/*
 * Plain serializable holder for one cover text, passed between screens as an Intent extra keyed by
 * the class name; the colour starts white and the text null until set.
 */
package com.tornedor.coverme.text;

import android.graphics.Color;

import java.io.Serializable;

/**
 * One text on the cover: its words, colour and font name (null for the default font).
 */
public class CoverInfo implements Serializable {
	private String text;
	private int color = Color.WHITE;
	private String fontName;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}
}
