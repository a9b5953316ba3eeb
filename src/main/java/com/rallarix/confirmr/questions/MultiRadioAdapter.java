/*
 * A single-choice list adapter for a radio-type question. The constructor builds parallel label
 * and code lists from the group items of the static QuestionMultiRadio.questionObject, appends
 * "Other" when mandatory is "Y", and marks the row whose code equals the first option's answer. A
 * tap toggles that selection, writes the chosen code or "" into optionList.get(0).answer and
 * redraws every row. When flag is 1, every row shows checked and a tap only re-checks it; the
 * constructor sets flag to 0.
 */
package com.rallarix.confirmr.questions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rallarix.confirmr.R;

import java.util.ArrayList;

/**
 * Adapter class for Radio Type.
 *
 */
public class MultiRadioAdapter extends BaseAdapter{
	LayoutInflater lf;
	ViewHolder viewHolder;
	Context context;
	QuestionMultiRadio questionMultiRadio;
	ArrayList<String> radioList;
	ArrayList<String> radioListCode;
	ArrayList<GroupListItem> radioData;
	ArrayList<QuestionDataSetter> optionList;
	/**
	 * Index into radioListCode of the checked row, or -1 when none is selected.
	 */
	int setSelectd;	
	int flag;
	
	public MultiRadioAdapter(ArrayList<QuestionDataSetter> optionList,Context context,QuestionMultiRadio questionMultiRadio) {
		super();
		this.viewHolder = new ViewHolder();
		radioData = new ArrayList<GroupListItem>();
		this.setSelectd = -1;
		this.flag=0;
		this.optionList = optionList;
		this.context=context;
		this.questionMultiRadio=questionMultiRadio;
		// The rows come from the static questionObject rather than from optionList, and this
		// assignment replaces the empty list created just above.
		radioData = QuestionMultiRadio.questionObject.getGroupListItem();
		radioList = new ArrayList<String>();
		radioListCode = new ArrayList<String>();

		for(int i=0; i < radioData.size(); i++)
		{
			
			radioList.add(radioData.get(i).answer);
			radioListCode.add(radioData.get(i).code);
		}
		
		// "Other" is added with itself as its code, so choosing it stores the literal "Other" as
		// the answer.
		if(QuestionMultiRadio.questionObject.mandatory.equals("Y"))
		{
			radioList.add("Other");
			radioListCode.add("Other");
		}

		// optionList must contain at least one item. If several codes match the answer, the last
		// one wins; no match leaves setSelectd at -1.
		for(int i=0; i < radioListCode.size(); i++)
		{
			if(optionList.get(0).answer.equals(radioListCode.get(i)))
			{
				setSelectd=i;
			}
		}
	}


	@Override
	public int getCount() {
		return radioList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		
		// Inflates a new view on every call, ignoring convertView, and fills the one shared
		// viewHolder, so every row's tag refers to the same holder, which describes the last row
		// bound.
		lf=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=lf.inflate(R.layout.multi_radio_adapter_layout, parent, false);
		viewHolder.multiRadioText=(TextView) view.findViewById(R.id.Image_option1_text);
		viewHolder.multiRadioButton=(RadioButton) view.findViewById(R.id.radio_button1);
		viewHolder.layout_option = (LinearLayout) view.findViewById(R.id.layout_option);

		viewHolder.multiRadioText.setText(radioList.get(position));
		String answer = optionList.get(0).answer;

			if(this.flag!=1)
			{
				if(this.setSelectd==position)
				{
					viewHolder.multiRadioButton.setChecked(true);

				}else
				{
					viewHolder.multiRadioButton.setChecked(false);
				}
			}
			else
			{
				viewHolder.multiRadioButton.setChecked(true);
			}
			
		// The tag reflects whether any row is selected, not this particular row, so all rows carry
		// the same tag.
		if(this.setSelectd==-1)
		{
			viewHolder.multiRadioButton.setTag("Unselected");
		}else
		{
			viewHolder.multiRadioButton.setTag("selected");
		}
			
		
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The button's checked state comes from the last bind, so it tells whether this
				// tap is on the row currently selected.
				RadioButton radioBtn = (RadioButton) v.findViewById(R.id.radio_button1);

				if(flag!=1)
				{
					// A tap on an unchecked row makes it the selection and stores its code as the
					// answer. A tap on the checked row clears the selection. The redraw below
					// applies setSelectd to every row.
					if(!radioBtn.isChecked())
					{
						setSelectd = position;
						
						optionList.get(0).answer=radioListCode.get(position);
						
						radioBtn.setSelected(false);
					}
					else
					{
						setSelectd = -1;
						optionList.get(0).answer = "";
						radioBtn.setSelected(true);

					}

				}
				else
				{ 
					radioBtn.setChecked(true);
				}
				
				// Redrawing re-applies setSelectd to every row, which unchecks the previous choice
				// when a new row is picked.
				notifyDataSetChanged();
			}
		});
		
		view.setTag(viewHolder);

		return view;

	}
	
	public class ViewHolder
	{
		LinearLayout layout_option;
		TextView multiRadioText;
		RadioButton multiRadioButton;
	}

}
