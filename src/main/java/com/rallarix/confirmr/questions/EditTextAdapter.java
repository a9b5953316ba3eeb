/*
 * A list adapter showing one editable whole-number row per sub-question and keeping a running
 * total in shared static fields of QuestionSeekBar. The constructor seeds the static seekValueMap
 * from each item's stored answer, adds their sum to QuestionSeekBar.totalSeekBarValue and colours
 * QuestionSeekBar.totalValue red or green by the equalsValue, minValue and maxValue limits. Each
 * row's text watcher writes the typed number back into the map, rebuilds the total from every
 * entry and applies the same colouring. QuestionSeekBar.totalValue must already refer to a view
 * before this adapter is built, since the constructor writes to it straight away.
 */
package com.rallarix.confirmr.questions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.rallarix.confirmr.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter class for edit text type questions.
 *
 */
public class EditTextAdapter extends BaseAdapter {

	TextView option;

	Context context;

	LayoutInflater lf;

	ArrayList<QuestionDataSetter> optionList = null;
	int pos = 0;

	/**
	 * Static and replaced with a fresh map by every constructor call, so only the most recently
	 * built adapter's values are kept; keys run from 0 to the option count minus one.
	 */
	public static HashMap<Integer, Integer> seekValueMap = null;

	ViewHolder viewHolder;

	public EditTextAdapter(ArrayList<QuestionDataSetter> optionList,
			Context context) {
		super();
		this.optionList = optionList;
		this.context = context;
		lf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		seekValueMap = new HashMap<Integer, Integer>();

		for (int i = 0; i < optionList.size(); i++) {

			QuestionDataSetter setterObj = optionList.get(i);

			// An empty answer or the literal text "null" counts as 0 points.
			if (setterObj.getAnswer().equals("")
					|| setterObj.getAnswer().equals("null")) {

				seekValueMap.put(i, Integer.parseInt("0"));

			} else {

				try {
					// The answer is parsed as a float and rounded, so "2.4" gives 2 and "2.5"
					// gives 3. A non-numeric answer counts as 0 points.
					float f = Float.parseFloat(setterObj.getAnswer());
					int val = Math.round(f);

					seekValueMap.put(i, val);

				} catch (NumberFormatException e) {
					e.printStackTrace();
					seekValueMap.put(i, 0);
				}
			}

		}

		// Adds to whatever totalSeekBarValue already holds instead of setting it; for example, a
		// prior total of 5 and answers "2" and "3" give 10. The loop reads keys 0..size-1, which
		// the loop above always fills.
		for (int i = 0; i < seekValueMap.size(); i++) {

			QuestionSeekBar.totalSeekBarValue = QuestionSeekBar.totalSeekBarValue
					+ seekValueMap.get(i);
		}

		// A nonzero equalsValue takes precedence and the total must match it exactly; otherwise a
		// nonzero minValue and/or maxValue act as inclusive bounds, and 0 means that limit is
		// absent. Red is "#ffff4444" and green is "#28BDAD".
		if (QuestionSeekBar.equalsValue != 0) {

			if (QuestionSeekBar.totalSeekBarValue != QuestionSeekBar.equalsValue) {

				QuestionSeekBar.totalValue
						.setText("" + QuestionSeekBar.totalSeekBarValue);
				QuestionSeekBar.totalValue.setTextColor(Color
						.parseColor("#ffff4444"));

			} else {

				QuestionSeekBar.totalValue
						.setText("" + QuestionSeekBar.totalSeekBarValue);
				QuestionSeekBar.totalValue.setTextColor(Color
						.parseColor("#28BDAD"));
			}

		} else {

			// With both limits set, for example min 10 and max 20, a total of 25 turns red while
			// 10 or 20 stays green.
			if (QuestionSeekBar.minValue != 0 && QuestionSeekBar.maxValue != 0) {

				if (QuestionSeekBar.totalSeekBarValue < QuestionSeekBar.minValue
						|| QuestionSeekBar.totalSeekBarValue > QuestionSeekBar.maxValue) {

					QuestionSeekBar.totalValue
							.setText("" + QuestionSeekBar.totalSeekBarValue);
					QuestionSeekBar.totalValue.setTextColor(Color
							.parseColor("#ffff4444"));

				} else {

					QuestionSeekBar.totalValue
							.setText("" + QuestionSeekBar.totalSeekBarValue);
					QuestionSeekBar.totalValue.setTextColor(Color
							.parseColor("#28BDAD"));
				}

			} else if (QuestionSeekBar.minValue != 0) {

				if (QuestionSeekBar.totalSeekBarValue < QuestionSeekBar.minValue) {

					QuestionSeekBar.totalValue
							.setText("" + QuestionSeekBar.totalSeekBarValue);
					QuestionSeekBar.totalValue.setTextColor(Color
							.parseColor("#ffff4444"));

				} else {

					QuestionSeekBar.totalValue
							.setText("" + QuestionSeekBar.totalSeekBarValue);
					QuestionSeekBar.totalValue.setTextColor(Color
							.parseColor("#28BDAD"));
				}

			} else if (QuestionSeekBar.maxValue != 0) {

				if (QuestionSeekBar.totalSeekBarValue <= QuestionSeekBar.maxValue) {

					QuestionSeekBar.totalValue
							.setText("" + QuestionSeekBar.totalSeekBarValue);
					QuestionSeekBar.totalValue.setTextColor(Color
							.parseColor("#28BDAD"));

				} else {

					QuestionSeekBar.totalValue
							.setText("" + QuestionSeekBar.totalSeekBarValue);
					QuestionSeekBar.totalValue.setTextColor(Color
							.parseColor("#ffff4444"));

				}

			} else {

				QuestionSeekBar.totalValue.setText(""
						+ QuestionSeekBar.totalSeekBarValue);
				QuestionSeekBar.totalValue.setTextColor(Color
						.parseColor("#28BDAD"));
			}
		}
	}

	@Override
	public int getCount() {
		return optionList.size();
	}

	/**
	 * Rows are identified only by their position, so getItem returns null and getItemId returns 0
	 * for every row.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Recycles convertView through the ViewHolder kept in its tag and stores the row index as the
	 * EditText's tag, so the watcher can later find which map entry it belongs to.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		viewHolder = null;
		if (convertView == null) {
			convertView = lf.inflate(R.layout.edittext_row, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.editText = (EditText) convertView.findViewById(R.id.edit_points);
			convertView.setTag(viewHolder);
			view = convertView;
		} else {
			view = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}
		/** Setting the values. */
		pos = position;
		option = (TextView) view.findViewById(R.id.titleOfSeekBar);
		option.setText(optionList.get(position).subquestion.trim());
		option.setTag(view);

		viewHolder.editText.setTag("" + position);
		viewHolder.position = position;
		// Each bind attaches another watcher; because the watcher reads the row index from the
		// EditText tag when it fires, rather than capturing position here, it updates the entry
		// for whatever row the view currently shows.
		viewHolder.editText.addTextChangedListener(new MyTextWatcher(
				convertView));

		// A stored 0 is shown as an empty field, so untouched rows and rows cleared to zero look
		// alike. setText fires the attached watchers, which write the same value back and
		// recompute the total.
		if (seekValueMap.get(position).toString().equals("0")) {
			viewHolder.editText.setText("");
		} else {
			viewHolder.editText.setText("" + seekValueMap.get(position));
		}

		return convertView;
	}

	/**
	 * Holds the row view rather than a position, and reads the position from the EditText tag each
	 * time it fires.
	 */
	private class MyTextWatcher implements TextWatcher {

		int position = 0;
		private View view;

		private MyTextWatcher(View view) {
			this.view = view;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void afterTextChanged(Editable s) {
			try {

				EditText editText = (EditText) view
						.findViewById(R.id.edit_points);
				position = Integer.parseInt(editText.getTag().toString());

				int temp = 0;

				// Empty text stores 0. Text that parseInt rejects, such as a lone "-", throws
				// before the map changes, so the previous value and total remain.
				if (!s.toString().equals("")) {

					seekValueMap.put(position, Integer.parseInt(s.toString()));
					System.out.println(position + "    =    " + s.toString());

				} else {

					seekValueMap.put(position, 0);

				}

				// Unlike the constructor, the total is rebuilt from the map alone; rows holding 3,
				// 4 and a newly typed 7 give exactly 14, whatever the total was before.
				for (int i = 0; i < seekValueMap.size(); i++) {

					temp += seekValueMap.get(i);
				}

				QuestionSeekBar.totalSeekBarValue = temp;
				// Same colouring rules as in the constructor, applied to the freshly computed
				// total.
				if (QuestionSeekBar.equalsValue != 0) {

					if (QuestionSeekBar.totalSeekBarValue != QuestionSeekBar.equalsValue) {

						QuestionSeekBar.totalValue
								.setText("" + QuestionSeekBar.totalSeekBarValue);
						QuestionSeekBar.totalValue.setTextColor(Color
								.parseColor("#ffff4444"));

					} else {

						QuestionSeekBar.totalValue
								.setText("" + QuestionSeekBar.totalSeekBarValue);
						QuestionSeekBar.totalValue.setTextColor(Color
								.parseColor("#28BDAD"));
					}

				} else {

					if (QuestionSeekBar.minValue != 0
							&& QuestionSeekBar.maxValue != 0) {

						if (QuestionSeekBar.totalSeekBarValue < QuestionSeekBar.minValue
								|| QuestionSeekBar.totalSeekBarValue > QuestionSeekBar.maxValue) {

							QuestionSeekBar.totalValue
									.setText("" + QuestionSeekBar.totalSeekBarValue);
							QuestionSeekBar.totalValue.setTextColor(Color
									.parseColor("#ffff4444"));

						} else {

							QuestionSeekBar.totalValue
									.setText("" + QuestionSeekBar.totalSeekBarValue);
							QuestionSeekBar.totalValue.setTextColor(Color
									.parseColor("#28BDAD"));
						}

					} else if (QuestionSeekBar.minValue != 0) {

						if (QuestionSeekBar.totalSeekBarValue < QuestionSeekBar.minValue) {

							QuestionSeekBar.totalValue
									.setText("" + QuestionSeekBar.totalSeekBarValue);
							QuestionSeekBar.totalValue.setTextColor(Color
									.parseColor("#ffff4444"));

						} else {

							QuestionSeekBar.totalValue
									.setText("" + QuestionSeekBar.totalSeekBarValue);
							QuestionSeekBar.totalValue.setTextColor(Color
									.parseColor("#28BDAD"));
						}

					} else if (QuestionSeekBar.maxValue != 0) {

						if (QuestionSeekBar.totalSeekBarValue <= QuestionSeekBar.maxValue) {

							QuestionSeekBar.totalValue
									.setText("" + QuestionSeekBar.totalSeekBarValue);
							QuestionSeekBar.totalValue.setTextColor(Color
									.parseColor("#28BDAD"));

						} else {

							QuestionSeekBar.totalValue
									.setText("" + QuestionSeekBar.totalSeekBarValue);
							QuestionSeekBar.totalValue.setTextColor(Color
									.parseColor("#ffff4444"));

						}

					} else {

						QuestionSeekBar.totalValue.setText(""
								+ QuestionSeekBar.totalSeekBarValue);
						QuestionSeekBar.totalValue.setTextColor(Color
								.parseColor("#28BDAD"));
					}
				}

			} catch (Exception e) {
				// Any exception here, including a number-format error or a null totalValue, is
				// printed and dropped, so typing never crashes the list.
				e.printStackTrace();
			}
		}
	}

	/**
	 * getView writes position, but the watcher takes the index from the EditText tag instead.
	 */
	public class ViewHolder {

		EditText editText;
		int position = 0;

	}

}
