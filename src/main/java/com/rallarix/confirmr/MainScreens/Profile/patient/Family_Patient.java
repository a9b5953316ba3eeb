/*
 * Shows the second patient profile page, where family income, health spending, doctor visits in
 * six months, an insurance yes/no choice and a list of family members are edited. initUI loads the
 * saved Basic_info_class for the current user from EaseFileStorage, fills the fields and binds the
 * member list to a FamilyAdapter over prof_info.familySetterMap. Next, Cancel and onBackPressed
 * each copy the rows back with returnFamily, copy the text fields into prof_info, write it back
 * under the same "BASICINFO" plus user id key and switch ProfileFragment to another page. Only
 * Next validates first. The insurance choice is written into prof_info at click time, so the next
 * write saves it.
 */
package com.rallarix.confirmr.MainScreens.Profile.patient;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Profile.Basic_info_class;
import com.rallarix.confirmr.MainScreens.Profile.ProfileFragment;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.RegisterDoctor;
import com.valtalio.myp.MonthYearPicker;
import com.utils.EaseFileStorage;
import com.utils.ExpandableHeightListView;

import java.util.HashMap;

/**
 * For Gathering the family details
 *
 */
public class Family_Patient extends Fragment implements View.OnClickListener {

	/**
	 * Root view inflated in onCreateView; initUI and every later findViewById depend on it being
	 * set first.
	 */
	View view;

	Button nextButton, cancelButton;
	LinearLayout linearYes, linearNo, familyLayout;
	ImageView yesImage, noImage;
	TextView noText, yesText, family_add;
	FamilyAdapter familyAdapter;
	ExpandableHeightListView family_listview;

	EditText annualIncomeEditText;
	LinearLayout survey_charcters_left_n_answer_layout;
	/**
	 * Reassigned for each row inside validation and returnFamily, so after either loop they refer
	 * to the last row's fields.
	 */
	EditText personName, personAge, personRelationship, family_expenditure;
	public static int flag = 0;
	Basic_info_class prof_info;
	public MonthYearPicker myp;

	HashMap<Integer, Basic_info_class> profsonal_details_hashmap;

	EditText doctorVisits;

	/**
	 * Set to 1 by validation when any row fails its name or relationship check, and reset to 0 at
	 * the start of each run.
	 */
	int personNameStatus = 0, personRelationshipStatus = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_patient__profile2, container,
				false);
		// Updates the shared ProfileFragment progress image and position marker before the UI is
		// built, so the host knows this page is showing.
		ProfileFragment.selectionBar
				.setImageResource(R.drawable.patient_myprofile_secondpage);

		ProfileFragment.frgPosition = ProfileFragment.FAMILY_PATIENT;

		initUI();

		return view;
	}

	// Initiating all UI componenets of family graph
	public void initUI() {
		ProfileFragment.profileScroll.scrollTo(470, 470);

		// reading the data
		prof_info = (Basic_info_class) EaseFileStorage
				.readObjectFile("BASICINFO" + Landing_Screen_Activity.user_id);

		// Next and Cancel button
		nextButton = (Button) view.findViewById(R.id.Next);
		cancelButton = (Button) view.findViewById(R.id.Cancel);

		// Layout of Income and checkboxes
		survey_charcters_left_n_answer_layout = (LinearLayout) view
				.findViewById(R.id.survey_charcters_left_n_answer_layout);

		// annual income layout
		annualIncomeEditText = (EditText) view
				.findViewById(R.id.annualIncomeEditText);

		// A stored income replaces the layout's own text only when it is non-empty; the visit
		// count below is set without this check.
		if (!prof_info.getFamily_annual_income().equals(""))
			annualIncomeEditText.setText(prof_info.getFamily_annual_income());

		// Family details layout
		familyLayout = (LinearLayout) view.findViewById(R.id.familyLayout);
		family_listview = (ExpandableHeightListView) view
				.findViewById(R.id.family_listview);
		family_listview.setExpanded(true);

		setFamilyAdapter();
		family_add = (TextView) view.findViewById(R.id.Family_members_add);

		family_expenditure = (EditText) view
				.findViewById(R.id.Family_expenditure_edittext);

		if (!prof_info.getFamily_health_annual_income().equals(""))
			family_expenditure.setText(prof_info
					.getFamily_health_annual_income());

		family_expenditure.setRawInputType(Configuration.KEYBOARD_12KEY);

		doctorVisits = (EditText) view.findViewById(R.id.nof_visits_value);

		doctorVisits.setRawInputType(Configuration.KEYBOARD_12KEY);
		doctorVisits.setText(prof_info.getVisits_in_six_months());

		// Yes and No options for insurance
		yesImage = (ImageView) view.findViewById(R.id.yesImage);
		noImage = (ImageView) view.findViewById(R.id.noImage);

		yesText = (TextView) view.findViewById(R.id.yesText);
		noText = (TextView) view.findViewById(R.id.noText);

		// Linear layout of YES|NO
		linearYes = (LinearLayout) view.findViewById(R.id.linearYes);
		// The tags "select" and "deselect" record which option is active; onClick reads them to
		// ignore a tap on the option already chosen.
		linearYes.setTag("deselect");

		linearNo = (LinearLayout) view.findViewById(R.id.linearNo);
		linearNo.setTag("deselect");

		// Only a true stored flag preselects Yes; when it is false both options start deselected
		// with the layout's default images until No is tapped.
		if (prof_info.isInsuranceIsAvailable()) {
			linearNo.setTag("deselect");
			linearYes.setTag("select");
			yesImage.setImageResource(R.drawable.selected_radio_btn);
			noImage.setImageResource(R.drawable.unselected_radio_btn);
		}

		linearYes.setOnClickListener(this);
		linearNo.setOnClickListener(this);

		initListener();
	}


	/**
	 * The adapter gets prof_info's member map; addViewForFamily and returnFamily assign the
	 * adapter's map back to prof_info, so the saved profile holds what the list shows.
	 */
	public void setFamilyAdapter() {
		familyAdapter = new FamilyAdapter(getActivity(), prof_info.familySetterMap,
				family_listview);
		family_listview.setAdapter(familyAdapter);
	}

	// listeners
	public void initListener() {
		nextButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		family_add.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {

		case R.id.Next: {

			validation();
			// Either flag blocks saving; the per-field errors set by validation stay on screen and
			// the page does not change.
			if (personNameStatus == 1 || personRelationshipStatus == 1) {
				Landing_Screen_Activity.showErrorDialog("Some fields are missing");
				return;
			}

			// Rows are copied into the map before the text fields, and everything then goes out in
			// a single writeObjectFile call.
			returnFamily();

			// storing the data
			prof_info.setFamily_health_annual_income(family_expenditure
					.getText().toString());

			prof_info.setVisits_in_six_months(doctorVisits.getText()
					.toString());
			prof_info.setFamily_annual_income(annualIncomeEditText.getText()
					.toString());

			// storing the data in storage
			EaseFileStorage.writeObjectFile("BASICINFO"
					+ Landing_Screen_Activity.user_id, prof_info);

			ProfileFragment.callFragment("survey_option",
					ProfileFragment.surveyFrg);

			break;
		}

		// Cancel saves exactly like Next but skips validation and returns to the basic info page.
		case R.id.Cancel: {

			returnFamily();

			// storing the data
			prof_info.setFamily_health_annual_income(family_expenditure
					.getText().toString());
			prof_info.setFamily_annual_income(annualIncomeEditText.getText()
					.toString());

			prof_info.setVisits_in_six_months(doctorVisits.getText()
					.toString());

			// storing the data in storage
			EaseFileStorage.writeObjectFile("BASICINFO"
					+ Landing_Screen_Activity.user_id, prof_info);

			ProfileFragment.callFragment("basic_info_patient",
					ProfileFragment.basicInfoPatientFrg);
			break;
		}

		case R.id.Family_members_add: {
			addViewForFamily();
			break;
		}

		case R.id.linearYes: {

			// A tap on the option already selected does nothing; otherwise the images, both tags
			// and the stored insurance flag change together.
			if (linearYes.getTag().equals("deselect")) {
				yesImage.setImageResource(R.drawable.selected_radio_btn);
				noImage.setImageResource(R.drawable.unselected_radio_btn);
				linearYes.setTag("select");
				linearNo.setTag("deselect");

				prof_info.setInsuranceIsAvailable(true);
			}
			break;
		}

		case R.id.linearNo: {
			if (linearNo.getTag().equals("deselect")) {

				noImage.setImageResource(R.drawable.selected_radio_btn);
				yesImage.setImageResource(R.drawable.unselected_radio_btn);
				linearNo.setTag("select");
				linearYes.setTag("deselect");

				prof_info.setInsuranceIsAvailable(false);

			}

			break;
		}
		}

	}

	/*
	 * Custom methods for listeners
	 */


	private void validation() {
		// Only child views currently attached to the list are checked.
		int listLength = family_listview.getChildCount();
		personNameStatus = 0;
		personRelationshipStatus = 0;
		for (int i = 0; i < listLength; i++) {
			View v = family_listview.getChildAt(i);

			personName = (EditText) v
					.findViewById(R.id.name);
			personAge = (EditText) v
					.findViewById(R.id.age);

			personRelationship = (EditText) v
					.findViewById(R.id.relationship);

			// The trimmed text is written back into the field, so the value saved later is trimmed
			// too.
			personName.setText(RegisterDoctor.trimIt(personName));
			if (personName.getText().toString().length() == 0) {
				personName.setError("Please enter name");
				personNameStatus = 1;

			}
			else if (!personName.getText().toString()
					.matches("^[a-zA-Z\\s]*$")) {
				personName
						.setError("Please enter only characters and spaces. Integers and special characters are not allowed");
				personNameStatus = 1;
			}

			personRelationship
					.setText(RegisterDoctor.trimIt(personRelationship));
			// There is no emptiness check here, and the pattern also matches a blank string, so an
			// empty relationship is accepted.
			if (!personRelationship.getText().toString()
					.matches("^[a-zA-Z\\s]*$")) {
				personRelationship
						.setError("Please enter only characters and spaces. Integers and special characters are not allowed");
				personRelationshipStatus = 1;

			}

		}
	}

	/**
	 * Builds a dialog without a title from common_dialog, with the heading "Note." and the given
	 * message; tapping its action text dismisses it.
	 */
	public void showErrorDialog(String msg) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater factory = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = factory.inflate(R.layout.common_dialog, null);

		TextView heading = (TextView) dialogview.findViewById(R.id.title);
		heading.setText("Note.");
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText("" + msg);
		dialog.setContentView(dialogview);
		dialog.show();
		TextView complete = (TextView) dialogview
				.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	public void addViewForFamily() {
		// The new blank member gets a key equal to the current map size, so keys run 0, 1, 2 and
		// so on; for example, with 2 members the new one is key 2.
		if (familyAdapter != null) {
			familyAdapter.familySetterMap.put(familyAdapter.familySetterMap.size(),
					new FamilyDetailsSettr());
			prof_info.familySetterMap = familyAdapter.familySetterMap;
			familyAdapter.notifyDataSetChanged();
		}

	}


	private void returnFamily() {
		// Row i is written into the map entry with key i, which matches the key order
		// addViewForFamily creates.
		int listLength = family_listview.getChildCount();
		for (int i = 0; i < listLength; i++) {
			View v = family_listview.getChildAt(i);

			personName = (EditText) v
					.findViewById(R.id.name);
			personAge = (EditText) v
					.findViewById(R.id.age);

			personRelationship = (EditText) v
					.findViewById(R.id.relationship);

			FamilyDetailsSettr setter = familyAdapter.familySetterMap.get(i);
			setter.setName(personName.getText().toString());
			setter.setRelationship(personRelationship.getText().toString());
			setter.setAge(personAge.getText().toString());

		}
		prof_info.familySetterMap = familyAdapter.familySetterMap;
	}

	/**
	 * Back saves the same way as Cancel, without validation, and then returns to the basic info
	 * page.
	 */
	public void onBackPressed() {

		returnFamily();

		// storing the data
		prof_info.setFamily_health_annual_income(family_expenditure.getText()
				.toString());
		prof_info.setFamily_annual_income(annualIncomeEditText.getText()
				.toString());

		prof_info.setVisits_in_six_months(doctorVisits.getText()
				.toString());

		// storing the data in storage
		EaseFileStorage.writeObjectFile("BASICINFO"
				+ Landing_Screen_Activity.user_id, prof_info);

		ProfileFragment.callFragment("basic_info_patient",
				ProfileFragment.basicInfoPatientFrg);
	}


}
