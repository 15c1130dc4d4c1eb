package com.tencent.cf.model;

import java.io.Serializable;

public final class LabelItem implements Serializable {

	private int kind;
	private int code;
	private int color;
	private String label;

	public LabelItem(int kind, int code, int color, String label) {
		this.kind = kind;
		this.code = code;
		this.color = color;
		this.label = label;
	}

	/**
	 * color is left at 0 by this constructor.
	 */
	public LabelItem(int kind, int code, String label) {
		this.kind = kind;
		this.code = code;
		this.label = label;
	}

	public final int getKind() {
		return kind;
	}

	public final int getCode() {
		return code;
	}

	public final int getColor() {
		return color;
	}

	public final String getLabel() {
		return label;
	}

	@Override
	public final boolean equals(Object o) {
		// Equality depends only on code; kind, color and label are ignored, so two items with the
		// same code are equal.
		return o != null && o instanceof LabelItem
				&& ((LabelItem) o).code == this.code;
	}

	@Override
	public final int hashCode() {
		// Matches equals: only code counts.
		return code;
	}
}
