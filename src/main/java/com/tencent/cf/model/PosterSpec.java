/*
 * Immutable placement for a poster's nickname: position, colour and whether the text stays on one
 * line, read back through getters. The three-argument constructor always allows wrapping; only the
 * no-argument one gives a single line.
 */
package com.tencent.cf.model;

/**
 * Where and how a poster's nickname is drawn, in the 380-wide frame that
 * BeautifyActivity.composeBitmap draws in.
 */
public final class PosterSpec {

	// One text size for all posters.
	private static final int TEXT_SIZE = 20;

	// The no-argument spec: its text goes on one line at the frame's top left, in white.
	private static final int DEFAULT_X = 20;
	private static final int DEFAULT_Y = 20;
	private static final int DEFAULT_COLOR = 0xFFFFFFFF;

	private final int textX;
	private final int textY;
	private final int textColor;
	private final boolean singleLine;

	/**
	 * Text placed this way may wrap; BeautifyTest sees poster_2's name, placed at (265, 36), take
	 * more than 30 px of height.
	 */
	public PosterSpec(int textX, int textY, int textColor) {
		this.textX = textX;
		this.textY = textY;
		this.textColor = textColor;
		this.singleLine = false;
	}

	public PosterSpec() {
		this.textX = DEFAULT_X;
		this.textY = DEFAULT_Y;
		this.textColor = DEFAULT_COLOR;
		this.singleLine = true;
	}

	public final boolean isSingleLine() {
		return singleLine;
	}

	public final int getTextX() {
		return textX;
	}

	public final int getTextY() {
		return textY;
	}

	public final int getTextColor() {
		return textColor;
	}

	public final int getTextSize() {
		return TEXT_SIZE;
	}
}
