package com.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list of sections with their headers: a ListView filled by a SectionAdapter, whose row taps
 * go to the adapter's onRowItemClick.
 */
public class HeaderListView extends FrameLayout {

	private ListView listView;

	public HeaderListView(Context context) {
		this(context, null);
	}

	public HeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(SectionAdapter adapter) {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
	}
}
