/*
 * Moves the content view sideways as the drawer slides. The slide and open callbacks record the
 * drawer's width and open fraction, and apply() turns them into a translationX. The content view
 * is looked up once and cached until release().
 */
package com.rallarix.confirmr;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

/**
 * Drawer listener that slides the content view sideways with the drawer, towards the given
 * gravity, by as much of the drawer as is showing.
 */
public class ContentDisplaceDrawerToggle implements DrawerToggle {

	private final Activity activity;
	private final int contentViewId;
	private final int gravity;
	private View content;
	private float offset = 0f;
	/**
	 * Stays 0 until the first slide or open, so every translation before then is 0.
	 */
	private int drawerWidth = 0;

	public ContentDisplaceDrawerToggle(Activity activity,
			DrawerLayout drawerLayout, int contentViewId, int gravity) {
		this.activity = activity;
		this.contentViewId = contentViewId;
		this.gravity = gravity;
	}

	private View content() {
		if (content == null) {
			content = activity.findViewById(contentViewId);
		}
		return content;
	}

	private void apply() {
		View view = content();
		if (view == null) {
			return;
		}
		int side = GravityCompat.getAbsoluteGravity(gravity,
				ViewCompat.getLayoutDirection(view)) & Gravity.HORIZONTAL_GRAVITY_MASK;
		// START resolves to LEFT in a left-to-right layout, so a 300 px drawer at 0.5 gives -1 ×
		// 300 × 0.5 = -150. In right-to-left it resolves to RIGHT and gives +150.
		int direction = side == Gravity.LEFT ? -1 : 1;
		view.setTranslationX(direction * drawerWidth * offset);
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		drawerWidth = drawerView.getWidth();
		offset = slideOffset;
		apply();
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		drawerWidth = drawerView.getWidth();
		offset = 1f;
		apply();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		offset = 0f;
		apply();
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	@Override
	public void syncState() {
		apply();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void release() {
		offset = 0f;
		apply();
		// Cleared after the translation is reset, so a later call looks the view up again.
		content = null;
	}
}
