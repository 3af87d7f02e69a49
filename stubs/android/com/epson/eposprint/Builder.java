package com.epson.eposprint;

import android.content.Context;

/**
 * Stand-in for the Epson ePOS-Print SDK (not served; it drives a Bluetooth printer through a
 * native library). Written from what the app calls: it collects the ticket text given to addText,
 * turns addFeedUnit into line feeds, and keeps nothing of the font, size, style or position
 * settings, which only change how a real printer draws the text.
 */
public class Builder {

	private final StringBuilder text = new StringBuilder();
	private int lineSpace = 30;

	public Builder(String printerModel, int lang, Context context) throws EposException {
	}

	public void addTextLang(int lang) throws EposException {
	}

	public void addTextFont(int font) throws EposException {
	}

	public void addTextAlign(int align) throws EposException {
	}

	/** Dots per line; addFeedUnit counts its dots in lines of this height. */
	public void addTextLineSpace(int lineSpace) throws EposException {
		if (lineSpace > 0)
			this.lineSpace = lineSpace;
	}

	public void addTextSize(int width, int height) throws EposException {
	}

	public void addTextStyle(int reverse, int underline, int emphasis, int color) throws EposException {
	}

	public void addTextPosition(int position) throws EposException {
	}

	public void addText(String data) throws EposException {
		text.append(data);
	}

	/** Feeds the paper by the given dots: one line feed per started line. */
	public void addFeedUnit(int unit) throws EposException {
		for (int i = 0; i < unit; i += lineSpace)
			text.append('\n');
	}

	/** What this builder would print. */
	String getText() {
		return text.toString();
	}
}
