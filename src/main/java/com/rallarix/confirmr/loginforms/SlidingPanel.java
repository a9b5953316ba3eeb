package com.rallarix.confirmr.loginforms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/* A panel of choices that the registration screens slide in over the form. */
public class SlidingPanel extends LinearLayout {

	public SlidingPanel(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingPanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
