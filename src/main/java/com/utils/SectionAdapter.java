package com.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A list adapter made of sections, each an optional header followed by its rows. Subclasses
 * give the sections, rows and views; positions of the flat list are mapped to them here.
 */
public abstract class SectionAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	public abstract int numberOfSections();

	public abstract int numberOfRows(int section);

	public abstract View getRowView(int section, int row, View convertView,
			ViewGroup parent);

	public abstract Object getRowItem(int section, int row);

	public boolean hasSectionHeaderView(int section) {
		return false;
	}

	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		return null;
	}

	public int getSectionHeaderViewTypeCount() {
		return 1;
	}

	public int getSectionHeaderItemViewType(int section) {
		return 0;
	}

	/** Called for a tap on a row (not a header). */
	public void onRowItemClick(AdapterView<?> parent, View view, int section,
			int row, long id) {
	}

	/** {section, row} of a flat position; row is -1 for a section header. */
	private int[] locate(int position) {
		for (int s = 0; s < numberOfSections(); s++) {
			if (hasSectionHeaderView(s)) {
				if (position == 0)
					return new int[] { s, -1 };
				position--;
			}
			int rows = numberOfRows(s);
			if (position < rows)
				return new int[] { s, position };
			position -= rows;
		}
		throw new IndexOutOfBoundsException("no item at " + position);
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int s = 0; s < numberOfSections(); s++) {
			count += numberOfRows(s) + (hasSectionHeaderView(s) ? 1 : 0);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? null : getRowItem(at[0], at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] < 0)
			return getSectionHeaderView(at[0], convertView, parent);
		return getRowView(at[0], at[1], convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return 1 + getSectionHeaderViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? 1 + getSectionHeaderItemViewType(at[0]) : 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return locate(position)[1] >= 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int[] at = locate(position);
		if (at[1] >= 0)
			onRowItemClick(parent, view, at[0], at[1], id);
	}
}
