/*
 * Shows each sub-question with a drop-down of shared answer choices and writes the picked choice
 * back into that sub-question's QuestionDataSetter. The constructor merges the choice items into
 * one de-duplicated list of answer texts with a parallel list of codes, then builds spinner
 * entries with a leading "Select" placeholder, so spinner position p maps to index p-1 in both
 * lists. The question type picks what is stored: "F" stores the code, "A" stores the answer text.
 */
package com.rallarix.confirmr.questions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallarix.confirmr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MultipleSpinnerAdapter extends BaseAdapter {
	Context context;
	HashMap<String, String> answerMap;
	TextView option;
	ArrayAdapter<String> adp;
	Spinner spinner;
	LayoutInflater lf;
	ArrayList<QuestionDataSetter> optionList = null;
	ImageView dropDownImage;
	private ArrayList<GroupListItem> arrayListSpinnerdata = new ArrayList<GroupListItem>();
	private ArrayList<String> list = new ArrayList<String>();
	private ArrayList<String> list2 = new ArrayList<String>();
	private ArrayList<String> listCode = new ArrayList<String>();
	String questionType;

	public MultipleSpinnerAdapter(ArrayList<QuestionDataSetter> groupedQuestionData, Context context,
			ArrayList<GroupListItem> arrayListSpinnerdata, String questionType) {
		this.optionList = groupedQuestionData;
		this.context = context;
		this.arrayListSpinnerdata = arrayListSpinnerdata;
		this.questionType = questionType;
		lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			// Appends the choice items of the last entry of the grouped data to the passed list,
			// which is the same list object the caller handed in. If groupedQuestionData is empty,
			// get(-1) throws and the catch leaves the list unchanged.
			arrayListSpinnerdata.addAll(groupedQuestionData.get(groupedQuestionData.size() - 1).getGroupListItem());
		} catch (Exception e) {

		}
		list.clear();
		// The first occurrence of each answer text wins; a later item with the same text but a
		// different code adds nothing, so list and listCode stay index-aligned.
		for (GroupListItem groupListItem : arrayListSpinnerdata) {
			if (!list.contains(groupListItem.getAnswer())) {
				list.add(groupListItem.getAnswer());
				listCode.add(groupListItem.getCode());
			}
		}
		// Builds list2 as the placeholder followed by list; for list ["Yes", "No"] the loop runs i
		// = 0..2 and gives ["Select", "Yes", "No"].
		for (int i = 0; i <= list.size(); i++) {
			if (i == 0) {
				list2.add(0, "Select");
			}
			if (i > 0) {
				list2.add(list.get(i - 1));
			}

		}
		adp = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list2);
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		v = View.inflate(context, R.layout.spinnertypes_layout, null);
		option = (TextView) v.findViewById(R.id.option);
		spinner = (Spinner) v.findViewById(R.id.spinnerData);
		dropDownImage=(ImageView)v.findViewById(R.id.dropDownImage);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adp);
		option.setText(optionList.get(position).subquestion);
		// A stored value is looked up among codes for "F" and among texts for "A", and the found
		// index is shifted by one past the placeholder; a value not in the lists, or any other
		// question type, sets no selection here.
		if (!optionList.get(position).answer.equals("")) {
			if (questionType.equals("F")) {
				int pos = listCode.indexOf(optionList.get(position).answer);
				if (pos!=-1){
					spinner.setSelection(pos+1);
				}
			} else if (questionType.equals("A")) {
				int pos = list.indexOf(optionList.get(position).answer);
				if (pos!=-1){
					spinner.setSelection(pos+1);
				}

			}
		} else {
			spinner.setSelection(0);
		}

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Position 0 is the placeholder and clears the answer; the code field keeps its
				// previous value.
				if (arg2 == 0) {
					optionList.get(position).answer = "";


				} else {
					if (questionType.equals("F")) {
						try {
							// Both answer and code get the code at arg2 - 1; with list2 ["Select",
							// "Yes", "No"], picking position 2 stores listCode.get(1).
							optionList.get(position).answer = listCode.get(arg2 - 1) + "";
							optionList.get(position).code = listCode.get(arg2 - 1) + "";

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (questionType.equals("A")) {
						try {
							// Both answer and code get the visible text of the chosen entry rather
							// than its code.
							optionList.get(position).answer = spinner.getItemAtPosition(arg2) + "";
							optionList.get(position).code = spinner.getItemAtPosition(arg2) + "";
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		return v;
	}

}
