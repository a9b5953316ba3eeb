/*
 * Shows one row per sub-question as a tappable check box and keeps the tick state in each
 * QuestionDataSetter's answer field, "Y" for ticked and anything else for unticked. getView draws
 * the row from the stored answer and installs a click listener that flips both the icon and the
 * stored answer, so the shared list holds the current choices for whoever reads it afterwards.
 */
package com.rallarix.confirmr.questions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallarix.confirmr.R;

import java.util.ArrayList;

public class MultipleChkBoxAdapter extends BaseAdapter {
	Context context;
	TextView option;
	ImageView checkbox;
	LayoutInflater lf;
	ArrayList<QuestionDataSetter> optionList = null;
	ViewHolder viewHolder;

	public class ViewHolder {
		TextView option;
		ImageView checkbox;
		int position;
	}

	public MultipleChkBoxAdapter(ArrayList<QuestionDataSetter> groupedQuestionData, Context context) {
		this.optionList = groupedQuestionData;
		this.context = context;
		lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return optionList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		v = lf.inflate(R.layout.checkbox_layout, arg2,false);
		option = (TextView) v.findViewById(R.id.option);
		checkbox = (ImageView) v.findViewById(R.id.chkBoxImg);
		// The label is trimmed, so leading or trailing spaces in subquestion never show.
		option.setText((optionList.get(position).subquestion).trim());

		// Only the exact string "Y" counts as ticked; "", "N" or any other value draws the empty
		// box. The tag mirrors the icon so the click handler can read the current state from the
		// view itself.
		if (optionList.get(position).answer.equals("Y")) {
			checkbox.setTag("select");
			checkbox.setImageResource(R.drawable.selected_icon);
		} else {
			checkbox.setTag("deselect");
			checkbox.setImageResource(R.drawable.unselected_icon);
		}
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ImageView img = (ImageView) arg0.findViewById(R.id.chkBoxImg);
				// The tag, not the stored answer, decides the toggle: a row tagged "deselect"
				// becomes "Y", any other tag becomes "N".
				if (img.getTag().toString().equals("deselect")) {
					img.setTag("select");
					img.setImageResource(R.drawable.selected_icon);
					optionList.get(position).answer = "Y";

				} else {
					img.setTag("deselect");
					img.setImageResource(R.drawable.unselected_icon);
					optionList.get(position).answer = "N";
				}
			}
		});
		return v;
	}

}
