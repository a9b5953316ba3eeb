/*
 * Shows and edits the pharmacy-setup page of a pharmacist's profile as a Fragment inside
 * ProfileFragment. initUI loads the shared Basic_info_class record from EaseFileStorage under
 * "BASICINFO"+user_id, binds the views and listeners, and then fills them from that record. Edits
 * go into the record, and Cancel, Next or onBackPressed write it back to the same key before
 * switching fragments. Setup entries are added through a modal dialog, and each one goes into the
 * SetupAdapter's setterMap, which is the same map the record saves.
 */
package com.rallarix.confirmr.Profile.pharmacist;

import static com.rallarix.confirmr.MainScreens.Landing_Screen_Activity.user_id;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Profile.Basic_info_class;
import com.rallarix.confirmr.MainScreens.Profile.ProfileFragment;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.RegisterDoctor;
import com.valtalio.myp.MonthYearPicker;
import com.utils.EaseFileStorage;
import com.utils.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class PharmacistSetup extends Fragment implements OnClickListener{
	View view;
	/**
	 * The one profile record that every method reads and mutates; it is null until initUI reads
	 * it, so any method that uses it must run after initUI.
	 */
	Basic_info_class prof_info;
	Button nextButton,cancelButton;
	LinearLayout familyLayout;
	ExpandableHeightListView setup_listview;
	TextView setup_add;
	
	public MonthYearPicker myp;

	 RelativeLayout turnoverLayout;
	 ImageView turnoverErrorImage;
	 Spinner lastYearsTurnover;
	 ArrayList<String> turnoverList = null;
	 ArrayAdapter<String> dataAdapter;
	 /**
	  * Label of the turnover item the spinner last reported; Next compares it with the placeholder
	  * text to decide whether a turnover was chosen.
	  */
	 String turnoverText="";
	 EditText employee_value,prescriptions_value;
	 public static int flag=0;

	 HashMap<Integer,Basic_info_class> profsonal_details_hashmap;
	
	 SetupAdapter setupAdapter;
	 EditText hospitalName;
	 EditText chainName;
	 Spinner chainSpinner;
	 LinearLayout vacinity_linear,chain_linear;
	 RadioButton vacinityButton;
	 RadioButton inHouseButton;
	 RadioButton chainButton;
	 ImageView setupdialog_cancelImg;
	 RadioGroup setupGroup;
	 ArrayAdapter<String> chainAdapter;
	 /**
	  * The entry being built by the open setup dialog; openEditDialog replaces it each time, so an
	  * entry already put in setterMap is not overwritten by the next one.
	  */
	 Setup_Setter setter;
	 RadioButton smallButton;
	 RadioButton mediumButton;
	 RadioButton largeButton;
	 RadioGroup sizeGroup;
	 
	 
	 CheckBox pharma_setup_Bar,pharma_setup_Erp,pharma_setup_Refrigerator;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pharmacist_setup_profile, container, false);
		// Sets the step indicator image and records in ProfileFragment's static state which page
		// is showing.
		ProfileFragment.selectionBar.setImageResource(R.drawable.patient_myprofile_secondpage);
		ProfileFragment.frgPosition = ProfileFragment.SETUP_PHARMACIST;
		initUI();
		return view;
	}
	
	public void initUI(){
		ProfileFragment.profileScroll.scrollTo(470, 470);
		// Must run before setSetupAdapter below, because the adapter is built from this record's
		// setter map.
		prof_info = (Basic_info_class)EaseFileStorage.readObjectFile("BASICINFO"+user_id);
		
		nextButton = (Button) view.findViewById(R.id.Next);
		cancelButton = (Button) view.findViewById(R.id.Cancel);
		 familyLayout=(LinearLayout)view.findViewById(R.id.familyLayout);
		 setup_listview=(ExpandableHeightListView)view.findViewById(R.id.setup_listview);
		 setup_listview.setExpanded(true);
		 setSetupAdapter();
		 setup_add=(TextView)view.findViewById(R.id.setup_add);
		 turnoverLayout=(RelativeLayout)view.findViewById(R.id.turnoverLayout);
		 turnoverErrorImage=(ImageView)view.findViewById(R.id.turnoverErrorImage);
		 lastYearsTurnover = (Spinner) view.findViewById(R.id.lastYearsTurnover);
		 
		 employee_value = (EditText) view.findViewById(R.id.employee_value);//Edittext
		 prescriptions_value = (EditText) view.findViewById(R.id.prescriptions_value);//Edittext
		 
		 pharma_setup_Bar=(CheckBox)view.findViewById(R.id.pharma_setup_Bar);
		 pharma_setup_Erp=(CheckBox)view.findViewById(R.id.pharma_setup_Erp);
		 pharma_setup_Refrigerator=(CheckBox)view.findViewById(R.id.pharma_setup_Refrigerator);
		 
		initListener();
		displayData();
	}
	
	/**
	 * Copies the saved values into the views; stored text fields that are empty leave their
	 * EditText unchanged.
	 */
	public void displayData(){
		if(!prof_info.getNo_of_employees().equals("")){
			employee_value.setText(prof_info.getNo_of_employees());
		}
		if(!prof_info.getPrescriptions_per_month().equals("")){
			prescriptions_value.setText(prof_info.getPrescriptions_per_month());
		}
		
		 // The equipment value is a comma-joined list of tokens, for example "1,0,3". Each token
		 // that matches one of the record's constants checks its box and is copied into temp1,
		 // temp2 or temp3. Setting a box in code does not fire its click listener, so this copy is
		 // what keeps the later save from writing "0" for a box shown as checked.
		 String[] s=prof_info.getPharmacy_equipped_with().split(",");
		 if(!s.equals("[]")){
		 for(int postion=0;postion<s.length;postion++){
			 if(s[postion].equals(prof_info.BARCODE)){
				 pharma_setup_Bar.setChecked(true); 
				 temp1=""+s[postion];
			 }
			 
			 else if(s[postion].equals(prof_info.ERP)){
				 pharma_setup_Erp.setChecked(true); 
				 temp2=s[postion];
			 }
			 else if(s[postion].equals(prof_info.Refrigerator)){
				 pharma_setup_Refrigerator.setChecked(true); 
				 temp3=s[postion];
			 }}}
	}
	
	public void setSetupAdapter(){
		 // The adapter keeps a reference to the record's map, and Cancel, Next and the dialog's
		 // save all read or write it through setupAdapter.setterMap.
		 setupAdapter=new SetupAdapter((Landing_Screen_Activity)getActivity(), prof_info.getSetupTypeSetterMap());
		 setup_listview.setAdapter(setupAdapter);
	}
	
	public void initListener(){
		// Index 0 is the placeholder "Select Turnover". Stored turnover values are indexes into
		// this list, so its order must not change without changing saved data, for example "3"
		// means "30-75 Lakhs".
		turnoverList = new ArrayList<String>();
		turnoverList.add("Select Turnover");
		turnoverList.add("Less than 10 Lakhs");
		turnoverList.add("10-30 Lakhs");
		turnoverList.add("30-75 Lakhs");
		turnoverList.add("75-150 Lakhs");
		turnoverList.add("150-500 Lakhs");
		turnoverList.add("5-10 Crores");
		turnoverList.add("Greater than 10 Crores");
		loadSpinnerTurnover();
		pharma_setup_Bar.setOnClickListener(this);
		pharma_setup_Refrigerator.setOnClickListener(this);
		pharma_setup_Erp.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		setup_add.setOnClickListener(this);
	
	}
	/**
	 * One slot for each equipment checkbox, each either "0" (off) or that box's fixed code, "1"
	 * barcode, "2" ERP, "3" refrigerator. They are joined in that order, so barcode plus
	 * refrigerator saves as "1,0,3", and Next rejects "0,0,0" as nothing selected.
	 */
	String temp1="0",temp2="0",temp3="0";
	public void loadSpinnerTurnover(){
		dataAdapter = new ArrayAdapter<String>(getActivity(), 
				android.R.layout.simple_spinner_item, turnoverList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		lastYearsTurnover.setAdapter(dataAdapter);
		try
		{
			// Restores the saved position only while the spinner is still on the placeholder. A
			// stored value that is not a number, such as an empty string, makes parseInt throw,
			// and the catch leaves the placeholder selected.
			if(lastYearsTurnover.getSelectedItemPosition()==0)
				lastYearsTurnover.setSelection(Integer.parseInt(prof_info.getLast_year_turnover()));

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		lastYearsTurnover.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
				// Each selection updates the record at once, so onBackPressed, which saves without
				// reading the spinner, still keeps the chosen turnover.
				turnoverText = parentView.getItemAtPosition(position).toString();
				// This writes the position, the same form that Cancel and Next save.
				prof_info.setLast_year_turnover(""+position);
				
				if(!turnoverText.equals("Select Turnover")){
					turnoverErrorImage.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});	
	}

	@Override
	public void onClick(View v) {
		// Cancel and Next write the same fields. Cancel saves with no checks and returns to basic
		// info, while Next saves only after every check passes and then moves on to the survey
		// page.
		switch (v.getId()) {
		case R.id.Cancel:
			// Cancel stores whatever the user entered, even invalid input, then goes back to the
			// basic info fragment.
			prof_info.setPharmacy_equipped_with(temp1+","+temp2+","+temp3);
			prof_info.setLast_year_turnover(""+lastYearsTurnover.getSelectedItemPosition());
			prof_info.setNo_of_employees(employee_value.getText().toString());
			prof_info.setPrescriptions_per_month(prescriptions_value.getText().toString());

			prof_info.setSetupTypeSetterMap(setupAdapter.setterMap);
			EaseFileStorage.writeObjectFile("BASICINFO"+user_id, prof_info);
			ProfileFragment.callFragment(
					"basic_info_pharmacist", ProfileFragment.basicPharmacist);
			break;
		case R.id.Next:
			
			// The equipment string is built before the check so that the "0,0,0" test below sees
			// the current boxes.
			prof_info.setPharmacy_equipped_with(temp1+","+temp2+","+temp3);

			// The checks run in a fixed order: turnover, employees, prescriptions, equipment. Only
			// the first failing field gets its message. An employee count of exactly "0" or an
			// empty field is refused, but the prescriptions field is refused only when empty.
			if(turnoverText.equals("Select Turnover") || employee_value.getText().toString().equals("") || employee_value.getText().toString().equals("0") || prescriptions_value.getText().toString().equals("") || prof_info.getPharmacy_equipped_with().toString().equals("0,0,0")){
				if((turnoverText.equals("Select Turnover")))
				{
					turnoverErrorImage.setVisibility(View.VISIBLE);
					Landing_Screen_Activity.showErrorDialog("Please select your last years turnover");
				}

				else if(employee_value.getText().toString().equals("") || employee_value.getText().toString().equals("0"))
				{
					employee_value.setError("Please enter no of employees greater than 0");
					Landing_Screen_Activity.showErrorDialog("Please enter no of employees greater than 0");
				}	
				else if(prescriptions_value.getText().toString().equals(""))
				{
					prescriptions_value.setError("Please enter prescriptions/month");
					Landing_Screen_Activity.showErrorDialog("Please enter prescriptions/month");
				}
				
				else if(prof_info.getPharmacy_equipped_with().toString().equals("0,0,0"))
				{
					Landing_Screen_Activity.showErrorDialog("Please select at least one option that your Pharmacy is equipped with");
				}
			}
			else 
			{
				prof_info.setPharmacy_equipped_with(temp1+","+temp2+","+temp3);
				prof_info.setLast_year_turnover(""+lastYearsTurnover.getSelectedItemPosition());
				prof_info.setNo_of_employees(employee_value.getText().toString());
				prof_info.setPrescriptions_per_month(prescriptions_value.getText().toString());

				prof_info.setSetupTypeSetterMap(setupAdapter.setterMap);
				EaseFileStorage.writeObjectFile("BASICINFO"+user_id, prof_info);
				ProfileFragment.callFragment("survey_option", ProfileFragment.surveyFrg);
			}
			break;
		case R.id.setup_add:
			addSetup();
			break;
			
		case R.id.pharma_setup_Bar:
			// CheckBox toggles its state before its click listener runs, so isChecked here is the
			// new state. For example, ticking ERP sets temp2 to "2" and unticking sets it back to
			// "0".
			if(pharma_setup_Bar.isChecked()){
				temp1 = "1";
			}else if(!pharma_setup_Bar.isChecked()){
				temp1 = "0";
			}
			break;
		case R.id.pharma_setup_Erp:
			if(pharma_setup_Erp.isChecked()){
				temp2 = "2";
			}else if(!pharma_setup_Erp.isChecked()){
				temp2 = "0";
			}
			break;
		case R.id.pharma_setup_Refrigerator:
			if(pharma_setup_Refrigerator.isChecked()){
				temp3 = "3";
			}else if(!pharma_setup_Refrigerator.isChecked()){
				temp3 = "0";
			}
			break;

		default:
			break;
		}
		
	}
	
	
	/**
	 * Shows a one-button "Note." dialog with msg as its body; the setup dialog uses it for its
	 * checks, while Next uses Landing_Screen_Activity's static version.
	 */
	public void showErrorDialog(String msg){
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater layoutInfalater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = layoutInfalater.inflate(R.layout.common_dialog,null);
		TextView headedr = (TextView) dialogview.findViewById(R.id.title);
		headedr.setText("Note.");
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText(""+msg);

		dialog.setContentView(dialogview);

		dialog.show();

		TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);

		complete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				dialog.dismiss();
			}
		});
	}
	
	public void addSetup(){
		openEditDialog();
	}
	
	/**
	 * Builds a new entry and opens the modal setup dialog. The entry starts as the vicinity type
	 * with a small size, and the dialog can only be closed with save, cancel or the close image.
	 * Closing without saving throws the entry away.
	 */
	public void openEditDialog(){
		 setter=new Setup_Setter();
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater layoutInfalater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = layoutInfalater.inflate(R.layout.setup_dialog,null);
		
		dialog.setContentView(dialogview);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		// Copies the window's current attributes before changing width, height and gravity so that
		// the other window settings stay as they were.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;

		dialog.getWindow().setAttributes(lp);
		dialog.show();
		setupdialog_cancelImg=(ImageView)dialogview.findViewById(R.id.setupdialog_cancelImg);	
		 vacinity_linear=(LinearLayout)dialogview.findViewById(R.id.vacinity_linear);
		 chain_linear=(LinearLayout)dialogview.findViewById(R.id.chain_linear);
		 setupGroup=(RadioGroup)dialogview.findViewById(R.id.radioGroupSetup);
		 vacinityButton=(RadioButton)dialogview.findViewById(R.id.radioVacinity);
		 inHouseButton=(RadioButton)dialogview.findViewById(R.id.radioInhouce);
		 chainButton=(RadioButton)dialogview.findViewById(R.id.radioChain);
		 setter.setSETUP_TYPE(setter.VACINITY);
		 
		 //Default Size
		 setter.setSize_or_pharmacies(setter.SMALL); 
		 sizeGroup=(RadioGroup)dialogview.findViewById(R.id.radioGroupSize);
		 smallButton=(RadioButton)dialogview.findViewById(R.id.radioSmall);
		 mediumButton=(RadioButton)dialogview.findViewById(R.id.radioMedium);
		 largeButton=(RadioButton)dialogview.findViewById(R.id.radioLarge);
		 hospitalName=(EditText)dialogview.findViewById(R.id.hospitalName);
		 chainName=(EditText)dialogview.findViewById(R.id.chainName);
		 chainSpinner=(Spinner)dialogview.findViewById(R.id.chainSpinner);
		
		 ArrayList<String> chainList = new ArrayList<String>();
		 chainList.add("Select pharmacies");
		 chainList.add("2-5");
		 chainList.add("6-10");
		 chainList.add("10-20");
		 chainList.add("20-50");
		 chainList.add(">50");
		 chainAdapter = new ArrayAdapter<String>(getActivity(), 
					android.R.layout.simple_spinner_item, chainList);
		 chainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 chainSpinner.setAdapter(chainAdapter);
		 
		 // For a chain, size_or_pharmacies holds the spinner position rather than a size constant.
		 // For example, "6-10" stores 2, and save refuses position 0, the placeholder.
		 chainSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					String size = parentView.getItemAtPosition(position).toString();
					setter.setSize_or_pharmacies(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
		 // Switching type clears the name field that becomes visible. Vicinity and in-house
		 // reapply the radio-button size because the chain spinner may have written a position
		 // into the same field. Chain resets the spinner to the placeholder, so a pharmacy count
		 // must be picked again.
		 setupGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				public void onCheckedChanged(RadioGroup group, int checkedId) {
				      switch (checkedId) {
				        case R.id.radioVacinity:
				        	vacinity_linear.setVisibility(View.VISIBLE);
				        	chain_linear.setVisibility(View.GONE);
				        	hospitalName.setText(null);
				        	setter.setSETUP_TYPE(setter.VACINITY);
				        	applyCheckedSize();
				        	break;
				           
				        case R.id.radioInhouce:
				        	vacinity_linear.setVisibility(View.VISIBLE);
				        	chain_linear.setVisibility(View.GONE);
				        	hospitalName.setText(null);
				        	setter.setSETUP_TYPE(setter.IN_HOSPITAL);
				        	applyCheckedSize();
				        	break;
				        case R.id.radioChain:
				        	vacinity_linear.setVisibility(View.GONE);
				        	chain_linear.setVisibility(View.VISIBLE);
				        	chainName.setText(null);
				        	chainSpinner.setSelection(0);
				        	setter.setSETUP_TYPE(setter.CHAIN);
				          break;     
				       }
				     }
				    });
		 sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
					      switch (checkedId) {
					        case R.id.radioSmall:
					        	setter.setSize_or_pharmacies(setter.SMALL);
					        	break;
					           
					        case R.id.radioMedium:
					        	setter.setSize_or_pharmacies(setter.MEDIUM);
					        	break;
					        case R.id.radioLarge:
					        	setter.setSize_or_pharmacies(setter.LARGE);
					          break;     
					       }
					     }
					    });
		 
		 Button save=(Button)dialogview.findViewById(R.id.save);
		 Button cancel=(Button)dialogview.findViewById(R.id.cancel);
		 save.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Trims the name before checking it, so a name made only of spaces counts as
					// empty and the dialog stays open with an error.
					if(setter.getSETUP_TYPE()==(setter.VACINITY) || setter.getSETUP_TYPE()==(setter.IN_HOSPITAL)){
						hospitalName.setText(RegisterDoctor.trimIt(hospitalName));
						if(hospitalName.getText().toString().equalsIgnoreCase("")){
							showErrorDialog("Please enter name of hospital.");
						}else{
							if(setupAdapter!=null){
								// New entries are keyed by the current map size, so with entries 0
								// and 1 the new one gets key 2. This appends only while the keys
								// run 0..n-1. The name is set after the put, which still reaches
								// the stored entry because the map holds the same object.
								setupAdapter.setterMap.put((setupAdapter.setterMap.size()), setter);
								prof_info.setSetupTypeSetterMap(setupAdapter.setterMap);
								setter.setName(""+hospitalName.getText().toString()); 
								setupAdapter.notifyDataSetChanged();
							}dialog.dismiss();}

					
					}else
					if(setter.getSETUP_TYPE()==(setter.CHAIN)){
						chainName.setText(RegisterDoctor.trimIt(chainName));
						if(chainName.getText().toString().equalsIgnoreCase("")){
							showErrorDialog("Please enter name of chain.");
						}
						else if(chainSpinner.getSelectedItemPosition()==0){
							showErrorDialog("Please select number of pharmacies");
						}else{
							if(setupAdapter!=null){
							
								// The same append as the hospital branch, but reached only once
								// both a chain name and a pharmacy count are given.
								setupAdapter.setterMap.put((setupAdapter.setterMap.size()), setter);
								prof_info.setSetupTypeSetterMap(setupAdapter.setterMap);
								setter.setName(""+chainName.getText().toString()); 
								setupAdapter.notifyDataSetChanged();
							}dialog.dismiss();}}
				}
			});
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			 setupdialog_cancelImg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		}
	
		/**
		 * Reads the size back from the radio buttons, checking large, then medium, and falling
		 * back to small when neither is checked.
		 */
		private void applyCheckedSize() {
			if(largeButton.isChecked()){
				setter.setSize_or_pharmacies(setter.LARGE);
			}else if(mediumButton.isChecked()){
				setter.setSize_or_pharmacies(setter.MEDIUM);
			}else{
				setter.setSize_or_pharmacies(setter.SMALL);
			}
		}
	
		/**
		 * Saves the record as it stands. The turnover and setup entries are already in it, but the
		 * employee, prescription and equipment inputs are written only by Cancel and Next, so any
		 * unsaved changes to them are lost on this path.
		 */
		public void onBackPressed() {
			EaseFileStorage.writeObjectFile("BASICINFO"+user_id, prof_info);
			ProfileFragment.callFragment(
					"basic_info_pharmacist", ProfileFragment.basicPharmacist);
		}	
}
