package com.tencent.cf.model;

import java.io.Serializable;

public final class LabelItem implements Serializable {

	private int thumbResId;
	private int imageResId;
	private int landscapeResId;
	private String label;

	public LabelItem(int thumbResId, int imageResId, int landscapeResId, String label) {
		this.thumbResId = thumbResId;
		this.imageResId = imageResId;
		this.landscapeResId = landscapeResId;
		this.label = label;
	}

	/**
	 * landscapeResId is left at 0 by this constructor.
	 */
	public LabelItem(int thumbResId, int imageResId, String label) {
		this.thumbResId = thumbResId;
		this.imageResId = imageResId;
		this.label = label;
	}

	public final int getThumbResId() {
		return thumbResId;
	}

	public final int getImageResId() {
		return imageResId;
	}

	public final int getLandscapeResId() {
		return landscapeResId;
	}

	public final String getLabel() {
		return label;
	}

	@Override
	public final boolean equals(Object o) {
		// Equality depends only on imageResId; the other fields are ignored, so two items with the
		// same imageResId are equal.
		return o != null && o instanceof LabelItem
				&& ((LabelItem) o).imageResId == this.imageResId;
	}

	@Override
	public final int hashCode() {
		// Matches equals: only imageResId counts.
		return imageResId;
	}
}
