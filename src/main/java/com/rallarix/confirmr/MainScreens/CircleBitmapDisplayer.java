package com.rallarix.confirmr.MainScreens;

/**
 * Shows a loaded picture as a circle with an optional ring. Takes the ring width first and its
 * colour second, the order the screens pass them in.
 */
public class CircleBitmapDisplayer extends
		com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {

	public CircleBitmapDisplayer() {
		super();
	}

	public CircleBitmapDisplayer(float strokeWidth, int strokeColor) {
		super(strokeColor, strokeWidth);
	}
}
