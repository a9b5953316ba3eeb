/*
 * A red rounded-rectangle label with white 11sp centred text is built, hidden, and added to the
 * frame holding the target. frameOf reuses the target's parent when it is a frame marked with
 * FRAME_TAG. Otherwise it swaps a new frame into the parent at the target's index, with the
 * target's layout params, and puts the target inside at full size. show and hide set visibility
 * together with the shown flag, which isShown reports.
 */
package com.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count label drawn over a target view. The target is put into a frame in its parent's
 * place (once; later badges on the same target share that frame) and the label sits in a corner
 * of it. Hidden until show().
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	/**
	 * Identity marker for frames made here; a FrameLayout parent without it still gets wrapped in
	 * a new frame.
	 */
	private static final Object FRAME_TAG = new Object();

	private boolean shown = false;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		// 4dp converted to pixels, e.g. density 2 gives 8 px side padding. The corner radius below
		// is 8dp the same way.
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
		setBackground(background);
		setVisibility(View.GONE);
		// setBadgePosition casts and edits the current layout params, so they must be set before
		// it is called.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setBadgePosition(POSITION_TOP_RIGHT);
		frameOf(target).addView(this);
	}

	private static FrameLayout frameOf(View target) {
		// The target must already have a ViewGroup parent; the cast and indexOfChild rely on it.
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof FrameLayout && parent.getTag() == FRAME_TAG) {
			return (FrameLayout) parent;
		}
		FrameLayout frame = new FrameLayout(target.getContext());
		frame.setTag(FRAME_TAG);
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		// The target is removed before it is added to the frame, since a view can have only one
		// parent.
		parent.removeView(target);
		parent.addView(frame, index, params);
		frame.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return frame;
	}

	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		switch (position) {
		case POSITION_TOP_LEFT:
			params.gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case POSITION_BOTTOM_LEFT:
			params.gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case POSITION_BOTTOM_RIGHT:
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		case POSITION_CENTER:
			params.gravity = Gravity.CENTER;
			break;
		// Any value other than 1, 3, 4 or 5 gives top right.
		default:
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		}
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		shown = true;
	}

	public void hide() {
		setVisibility(View.GONE);
		shown = false;
	}

	@Override
	public boolean isShown() {
		return shown;
	}
}
