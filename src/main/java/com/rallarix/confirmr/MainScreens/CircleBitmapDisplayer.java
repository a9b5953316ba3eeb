package com.rallarix.confirmr.MainScreens;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a loaded picture as a circle with an optional ring. Takes the ring width first and its
 * colour second, the order the screens pass them in. The view gets a plain round bitmap, so the
 * profile screen can read it back as a BitmapDrawable to rotate and save it.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	private final float strokeWidth;
	private final int strokeColor;

	public CircleBitmapDisplayer() {
		this(0, 0);
	}

	public CircleBitmapDisplayer(float strokeWidth, int strokeColor) {
		this.strokeWidth = strokeWidth;
		this.strokeColor = strokeColor;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(round);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		if (strokeWidth > 0) {
			Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
			ring.setStyle(Paint.Style.STROKE);
			ring.setStrokeWidth(strokeWidth);
			ring.setColor(strokeColor);
			canvas.drawCircle(size / 2f, size / 2f, (size - strokeWidth) / 2f, ring);
		}
		imageAware.setImageBitmap(round);
	}
}
