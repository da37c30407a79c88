/*
 * Stand-in for the InstallShield MultiPlatform builder's ColumnConstraints:
 * how ColumnLayout places one component in its column.
 */
package com.installshield.swing;

public class ColumnConstraints {
	public static final int LEFT = 1;
	public static final int CENTER = 2;
	public static final int RIGHT = 3;

	public static final int NONE = 1;
	public static final int HORIZONTAL = 2;

	int alignment;
	int fill;

	public ColumnConstraints( int alignment, int fill ) {
		this.alignment = alignment;
		this.fill = fill;
	}

	public static ColumnConstraints createLeftAlign() {
		return( new ColumnConstraints( LEFT, NONE ) );
	}

	public static ColumnConstraints createHorizontalFill() {
		return( new ColumnConstraints( LEFT, HORIZONTAL ) );
	}
}
