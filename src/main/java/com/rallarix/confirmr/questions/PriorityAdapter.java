/*
 * Lists answer options for a ranking question and lets the user number them in tap order. Ranks
 * live in questionPriority.priorityMap, keyed by row position, with 0 meaning unranked; getView
 * draws the stored rank, and a tap on an unranked row stores the next number from the adapter's
 * counter.
 */
package com.rallarix.confirmr.questions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallarix.confirmr.R;

import java.util.ArrayList;

public class PriorityAdapter extends BaseAdapter {
	Context context;
	TextView priorityText, priorityOrder;
	RelativeLayout priorityLayout;
	LayoutInflater lf;
	ArrayList<QuestionSubDataGetSet> priorityTextList = null;
	/**
	 * Next rank to hand out; starts at 1 for each adapter instance and only grows.
	 */
	int tempCount = 1;
	QuestionDataSetter quesSetter = new QuestionDataSetter();
	ViewHolder viewHolder;
	QuestionPriority questionPriority;

	public class ViewHolder {
		TextView option;
		ImageView checkbox;
		int position;
	}

	public PriorityAdapter(ArrayList<QuestionSubDataGetSet> groupedQuestionData, Context context,
			QuestionPriority questionPriority) {
		this.priorityTextList = groupedQuestionData;
		this.questionPriority = questionPriority;
		this.context = context;
		lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return priorityTextList.size();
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
		v = lf.inflate(R.layout.priority_layout, arg2, false);
		priorityText = (TextView) v.findViewById(R.id.priority_text);
		priorityOrder = (TextView) v.findViewById(R.id.priority_order);
		priorityLayout = (RelativeLayout) v.findViewById(R.id.relative_layout);

		priorityText.setText((priorityTextList.get(position).subanswer));

		// Expects an entry for every row position, since a missing key unboxes null and throws.
		if (questionPriority.priorityMap.get(position) == 0) {
			priorityOrder.setText("");
		} else {
			priorityOrder.setText(""+String.valueOf(questionPriority.priorityMap.get(position)));
		}

		priorityLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With max_priorityCount 3, taps give 1, 2 and 3, after which tempCount is 4 and
				// further taps do nothing.
				if (tempCount <= questionPriority.max_priorityCount) {
					TextView priorityOrderText;
					priorityOrderText = (TextView) arg0.findViewById(R.id.priority_order);
					// A row that already shows a number is skipped, so each row gets at most one
					// rank and tapping it again does not renumber it.
					if (priorityOrderText.getText().toString().equals("")) {
						priorityOrderText.setText(""+tempCount);
						questionPriority.priorityMap.put(position, tempCount);
						tempCount++;
					}

				}
			}
		});
		return v;
	}

}
