/*
 * Lists pharmacist setup entries from a map keyed by row position and lets the user edit or delete
 * each one in a pop-up dialog. getView fills each row with the entry's name, its setup label and
 * its size or pharmacy count. Tapping a row opens openEditDialog on the one shared Dialog, which
 * fills the form from the entry. The dialog's radio and spinner listeners write the type and size
 * into the entry as soon as the user changes them. Save checks the name, and for chains a chosen
 * count, before storing the entry and refreshing the list; delete rebuilds the map without the
 * entry, and the close icon restores the old type and size.
 */
package com.rallarix.confirmr.Profile.pharmacist;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.RegisterDoctor;

import java.util.ArrayList;
import java.util.HashMap;

public class SetupAdapter extends BaseAdapter
{
	RadioButton inHouseButton, vacinityButton, chainButton, smallButton, mediumButton, largeButton;
	LayoutInflater layoutInflater;
	LinearLayout vacinity_linear, chain_linear;
	RadioGroup setupGroup, sizeGroup;
	ArrayAdapter<String> chainAdapter;
	EditText hospitalName, chainName;
	Dialog dialog;
	Spinner chainSpinner;
	Context context;
	Landing_Screen_Activity activity;
	/**
	 * Built fresh on each delete and then made the adapter's map.
	 */
	HashMap<Integer, Setup_Setter> tempMap;
	ImageView setupdialog_cancelImg;
	
	/**
	 * Entries are keyed 0 to size()-1, and getView fetches a row's data with get(position), so the
	 * keys must stay consecutive.
	 */
	HashMap<Integer, Setup_Setter> setterMap = null;
	/**
	 * getView and the row click handler share setter and holder; the click handler points both at
	 * the tapped row before it opens the dialog.
	 */
	Setup_Setter setter;
	ViewHolder holder=null;

	public SetupAdapter(Landing_Screen_Activity activity,HashMap<Integer, Setup_Setter> setterMap)
	{
		context = activity;
		this.activity=activity;
		this.setterMap=setterMap;
		
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One Dialog is reused for every edit, and the no-title feature is requested here because
		// Android needs it before any content is set.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * One row per map entry.
	 */
	public int getCount()
	{

		return setterMap.size();
	}

	/**
	 * Rows read their entry straight from setterMap by position, so this hands out no item and no
	 * id.
	 */
	public Object getItem(int paramInt)
	{
		return null;
	}

	public long getItemId(int paramInt)
	{
		return 0L;
	}

	class ViewHolder
	{
		TextView name,setupType_heading,hospitl_or_chain_text,s_p_value;;
		TextView hospsize_or_pharmacies_text;
		TextView setup_value;
	}

	/**
	 * convertView may be a recycled row, so each text set below must be set on every call, or the
	 * row would keep an earlier entry's text.
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		setter = setterMap.get(position);
		holder=null;

		  if (convertView == null) {
	          convertView = layoutInflater.inflate(R.layout.setup_row,parent, false);
	    
	          holder = new ViewHolder();
	          holder.setupType_heading = (TextView)convertView.findViewById(R.id.setupType_heading);
	          holder.name = (TextView)convertView.findViewById(R.id.name);
	          holder.hospitl_or_chain_text = (TextView)convertView.findViewById(R.id.hospitl_or_chain_text);
	          holder.hospsize_or_pharmacies_text = (TextView)convertView.findViewById(R.id.hospsize_or_pharmacies_text);
	          holder.s_p_value = (TextView)convertView.findViewById(R.id.s_p_value);
	          holder.setup_value = (TextView)convertView.findViewById(R.id.setup_value);
	          
	          convertView.setTag(holder);
	      } else {
	    	  holder = (ViewHolder) convertView.getTag();
	      }
		
		  // Only the first row hides the setup-type heading; with three entries, rows 1 and 2 show
		  // it.
		  if(position==0)
		  {
			  holder.setupType_heading.setVisibility(View.GONE);
		  }
		  else
		  {
			  holder.setupType_heading.setVisibility(View.VISIBLE);
		  }
		
		  
		  
		 holder.name.setText(setter.getName());
		 
		 // For types 1 and 2 the shared field holds a size code (SMALL=3, MEDIUM=2, LARGE=1). For
		 // any other type it holds a spinner index, where 1 is "2-5" and 5 is ">50". A value that
		 // matches neither shows no size, not a recycled row's.
		 holder.s_p_value.setText("");
		 if(setter.getSETUP_TYPE()==1 || setter.getSETUP_TYPE()==2)
		 {  
			if(setter.getSize_or_pharmacies()==setter.SMALL){
				holder.s_p_value.setText("Small");
			}else if(setter.getSize_or_pharmacies()==setter.MEDIUM){
				holder.s_p_value.setText("Medium");
			}else if(setter.getSize_or_pharmacies()==setter.LARGE){
				 holder.s_p_value.setText("Large");
			 }
		 }
		 else
		 {
			 if(setter.getSize_or_pharmacies()==1){
				 holder.s_p_value.setText("2-5");
			 }else if(setter.getSize_or_pharmacies()==2){
				 holder.s_p_value.setText("6-10");
			 }else if(setter.getSize_or_pharmacies()==3){
				 holder.s_p_value.setText("10-20");
			 }else if(setter.getSize_or_pharmacies()==4){
				 holder.s_p_value.setText("20-50");
			 }else if(setter.getSize_or_pharmacies()==5){
				 holder.s_p_value.setText(">50");
			 }
		 }
		 
		 if(setter.getSETUP_TYPE()==setter.VACINITY){
			 holder.hospitl_or_chain_text.setText("Hospital name");
			 holder.hospsize_or_pharmacies_text.setText("Hospital Size");
			 holder.setup_value.setText("Vicinity of a hospital");
			 // The tag carries the type code, 1, 2 or 3.
			 holder.setup_value.setTag(setter.getSETUP_TYPE());
			 
		 }else if(setter.getSETUP_TYPE()==setter.IN_HOSPITAL){
			 holder.hospitl_or_chain_text.setText("Hospital name");
			 holder.hospsize_or_pharmacies_text.setText("Hospital Size");
			 holder.setup_value.setText("In-house in hospital");
			 holder.setup_value.setTag(setter.getSETUP_TYPE());
		 }
		 else if(setter.getSETUP_TYPE()==setter.CHAIN){
			 holder.hospitl_or_chain_text.setText("Chain name");
			 holder.hospsize_or_pharmacies_text.setText("Pharmacies in chain");
			 holder.setup_value.setText("Chain");
			 holder.setup_value.setTag(setter.getSETUP_TYPE());
		 }


		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// position is captured for each row, so the click reads the entry that was tapped.
				// holder comes from the tapped view so that save updates that row's labels.
				setter = setterMap.get(position);
				holder = (ViewHolder) v.getTag();
				openEditDialog(setter,position);
			}
		});

		return convertView;
	}
	
	
	/**
	 * Fills the shared dialog from setupSetter and wires up its controls. oldType and oldSize are
	 * kept because the listeners change the entry at once, before save.
	 */
	public void openEditDialog(Setup_Setter setupSetter, final int position)
	{
		final Setup_Setter setter = setupSetter;
		// Copied to locals so the listeners keep this row even if a later getView call reassigns
		// the shared fields.
		final ViewHolder holder = this.holder;
		final int oldType = setter.getSETUP_TYPE();
		final int oldSize = setter.getSize_or_pharmacies();
		
		// setContentView puts in a fresh layout on each call, so the controls and listeners from
		// an earlier edit are dropped.
		final View dialogview = layoutInflater.inflate(R.layout.setup_dialog, null);
		dialog.setContentView(dialogview);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		
		setupdialog_cancelImg = (ImageView)dialogview.findViewById(R.id.setupdialog_cancelImg);
		
		vacinity_linear = (LinearLayout) dialogview.findViewById(R.id.vacinity_linear);
		chain_linear = (LinearLayout) dialogview.findViewById(R.id.chain_linear);
		
		setupGroup = (RadioGroup) dialogview.findViewById(R.id.radioGroupSetup);
		vacinityButton = (RadioButton) dialogview.findViewById(R.id.radioVacinity);
		inHouseButton = (RadioButton) dialogview.findViewById(R.id.radioInhouce);
		chainButton = (RadioButton) dialogview.findViewById(R.id.radioChain);
		
		sizeGroup = (RadioGroup) dialogview.findViewById(R.id.radioGroupSize);
		smallButton = (RadioButton) dialogview.findViewById(R.id.radioSmall);
		mediumButton = (RadioButton) dialogview.findViewById(R.id.radioMedium);
		largeButton = (RadioButton) dialogview.findViewById(R.id.radioLarge);

		
		hospitalName = (EditText) dialogview.findViewById(R.id.hospitalName);
		

		chainName = (EditText) dialogview.findViewById(R.id.chainName);
		chainSpinner = (Spinner) dialogview.findViewById(R.id.chainSpinner);
		
		// Index 0 is a prompt; indexes 1 to 5 are the counts getView prints for entries that are
		// not hospital types.
		ArrayList<String> chainList = new ArrayList<String>();
		chainList.add("Select Number of pharmacies");
		chainList.add("2-5");
		chainList.add("6-10");
		chainList.add("10-20");
		chainList.add("20-50");
		chainList.add(">50");
		
		

		chainAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item, chainList);
		chainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		chainSpinner.setAdapter(chainAdapter);
		
		chainSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parentView,View view, int position, long id) 
			{
				String value = parentView.getItemAtPosition(position).toString();
				// Stores the spinner index itself; picking 6-10 stores 2.
				setter.setSize_or_pharmacies(position);
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) {
		    }
		    
		});
		
	 

		// The form is filled before the group listeners are attached below, so checking buttons
		// here does not clear the name or reset the size.
		if (setter.getSETUP_TYPE() == setter.VACINITY)
		{
			vacinity_linear.setVisibility(View.VISIBLE);
			chain_linear.setVisibility(View.GONE);
			
			vacinityButton.setChecked(true);
			hospitalName.setText(setter.getName());
			hospitalName.setSelection(setter.getName().length());
			
			if (setter.getSize_or_pharmacies() == setter.SMALL)
			{
				smallButton.setChecked(true);
			}
			else if (setter.getSize_or_pharmacies() == setter.MEDIUM)
			{
				mediumButton.setChecked(true);
			}
			else if (setter.getSize_or_pharmacies() == setter.LARGE)
			{
				largeButton.setChecked(true);
			}

		}
		 else if (setter.getSETUP_TYPE() == setter.IN_HOSPITAL)
		{
			vacinity_linear.setVisibility(View.VISIBLE);
			chain_linear.setVisibility(View.GONE);
			
			inHouseButton.setChecked(true);
			hospitalName.setText(setter.getName());
			hospitalName.setSelection(setter.getName().length());
			
			if (setter.getSize_or_pharmacies() == setter.SMALL)
			{
				smallButton.setChecked(true);
			}
			else if (setter.getSize_or_pharmacies() == setter.MEDIUM)
			{
				mediumButton.setChecked(true);
			}
			else if (setter.getSize_or_pharmacies() == setter.LARGE)
			{
				largeButton.setChecked(true);
			}
		}
	 else if (setter.getSETUP_TYPE() == setter.CHAIN)
		{
			vacinity_linear.setVisibility(View.GONE);
			chain_linear.setVisibility(View.VISIBLE);
			
			chainButton.setChecked(true);
			chainName.setText(setter.getName());
			chainName.setSelection(setter.getName().length());
			chainSpinner.setSelection(setter.getSize_or_pharmacies());
		}

		// Switching the setup type clears the name field and sets the entry's type at once. For
		// the hospital types, checking Small also runs the size listener, which stores SMALL (3).
		setupGroup.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
					case R.id.radioVacinity:
						vacinity_linear.setVisibility(View.VISIBLE);
						chain_linear.setVisibility(View.GONE);
						
						hospitalName.setText(null);
						smallButton.setChecked(true);
						setter.setSETUP_TYPE(setter.VACINITY);
						break;
						
					case R.id.radioInhouce:
						vacinity_linear.setVisibility(View.VISIBLE);
						chain_linear.setVisibility(View.GONE);
						
						hospitalName.setText(null);
						smallButton.setChecked(true);
						setter.setSETUP_TYPE(setter.IN_HOSPITAL);
						break;	
					case R.id.radioChain:
						vacinity_linear.setVisibility(View.GONE);
						chain_linear.setVisibility(View.VISIBLE);
						
						chainName.setText(null);
						// Puts the spinner back on its prompt, which save rejects until a count is
						// picked.
						chainSpinner.setSelection(0);
						setter.setSETUP_TYPE(setter.CHAIN);
						break;

					default:
						break;
				}
			}
		});
		
		sizeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
					case R.id.radioSmall:
						setter.setSize_or_pharmacies(setter.SMALL);
						break;
						
					case R.id.radioMedium:
						setter.setSize_or_pharmacies(setter.MEDIUM);
						break;
						
					case R.id.radioLarge:
						setter.setSize_or_pharmacies(setter.LARGE);
						break;


					default:
						break;
				}
			}
		});


		Button save = (Button) dialogview.findViewById(R.id.save);
		final Button delete = (Button) dialogview.findViewById(R.id.cancel);
		
		delete.setText("DELETE");

		// Each branch trims the name first and keeps the dialog open with an error if it is empty.
		// Only an entry that passes is written to setterMap at its position, and then the list is
		// redrawn.
		save.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				
				 
				if(setter.getSETUP_TYPE()==setter.VACINITY)
				{

					// The row labels change through the captured holder before the name is
					// checked, so they change even if the save is rejected.
					holder.hospitl_or_chain_text.setText("Hospital name");
					holder.hospsize_or_pharmacies_text.setText("Hospital Size");
					// The empty check below runs on the text that RegisterDoctor.trimIt returns.
					hospitalName.setText(RegisterDoctor.trimIt(hospitalName));
					
					if(hospitalName.getText().toString().equalsIgnoreCase("")){
						  showErrorDialog("Please enter name of hospital.");
						  
					 }
					else {
						
						String s = hospitalName.getText().toString();
						
						setter.setName(s);
						setterMap.put(position, setter);
						
						notifyDataSetChanged();
						dialog.dismiss();
					}
				}else if(setter.getSETUP_TYPE()==setter.IN_HOSPITAL){

					holder.hospitl_or_chain_text.setText("Hospital name");
					holder.hospsize_or_pharmacies_text.setText("Hospital Size");
					hospitalName.setText(RegisterDoctor.trimIt(hospitalName));
					
					if(hospitalName.getText().toString().equalsIgnoreCase("")){
						  showErrorDialog("Please enter name of hospital.");
					 }
					else {
						
						String s = hospitalName.getText().toString();
						
						setter.setName(s);
						setterMap.put(position, setter);
						
						notifyDataSetChanged();
						dialog.dismiss();
					}
				}
				 else if(setter.getSETUP_TYPE()==setter.CHAIN){

						holder.hospitl_or_chain_text.setText("Chain name");
						holder.hospsize_or_pharmacies_text.setText("Pharmacies in chain");
					 
						 chainName.setText(RegisterDoctor.trimIt(chainName));
						 if(chainName.getText().toString().equalsIgnoreCase("")){
							  showErrorDialog("Please enter name of chain.");
						  
					 }
					 else
					 {
						 
						 // Index 0 is the prompt, so a chain needs both a name and a count from 1
						 // to 5.
						 if(chainSpinner.getSelectedItemPosition()==0){
							 showErrorDialog("Please select number of pharmacies");
						 }
						 else
						 {
						 String s = chainName.getText().toString();
						 setter.setName(s);
						setterMap.put(position, setter);
						
						notifyDataSetChanged();
						dialog.dismiss();
					 }
					 }
				 }
				
			}
		});

		delete.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Rebuild the map with consecutive keys, skipping the deleted entry
				tempMap = new HashMap<Integer, Setup_Setter>();
				// For example, keys {0:A, 1:B, 2:C} with position 1 give {0:A, 1:C}, which keeps
				// the keys consecutive for getView.
				int pos = 0;
				for (int i = 0; i <setterMap.size(); i++)
				{
					if (i != position)
					{
						
						tempMap.put(pos, setterMap.get(i));
						pos++;
					}

				}
				
				// Only this adapter's reference is replaced; the map passed to the constructor
				// keeps all its entries.
				setterMap = tempMap;
				
				
				notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		
		setupdialog_cancelImg.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Puts back the type and size the listeners may have changed. The name is only
				// written on save, so it needs no undo.
				setter.setSETUP_TYPE(oldType);
				setter.setSize_or_pharmacies(oldSize);
				notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		
		
	}
	
	/**
	 * Uses its own Dialog, so the error shows over the edit dialog, which stays open for
	 * correction.
	 */
	public void showErrorDialog(String msg)
	{
		final View dialogview;
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogview = layoutInflater.inflate(R.layout.common_dialog, null);

		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note.");

		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		// The "" + msg concatenation turns a null message into the text "null".
		body.setText(""+msg);

		dialog.setContentView(dialogview);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();

		TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}

}
