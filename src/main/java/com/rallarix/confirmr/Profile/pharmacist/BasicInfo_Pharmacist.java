/*
 * Loads a saved basic-profile object for the current user and a saved city table from file
 * storage, fills a form with them, and writes the edited object back when the user presses Next.
 * The user can edit names, date of birth, gender, addresses, city, locality, e-mails, mobiles,
 * experience, an optional password and a list of education rows. onCreateView calls initUI, which
 * reads both files, wires the widgets and listeners and then calls displayData. On Next,
 * validation sets one status field per input. Only if every checked status is clear does setValues
 * copy the widgets into basicObject before it is saved and the setup page opens.
 */
package com.rallarix.confirmr.Profile.pharmacist;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.location.Address;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Profile.Basic_info_class;
import com.rallarix.confirmr.MainScreens.Profile.EducationAdapterPatient;
import com.rallarix.confirmr.MainScreens.Profile.ProfileCitySpecialityGetrSetr;
import com.rallarix.confirmr.MainScreens.Profile.ProfileFragment;
import com.rallarix.confirmr.MainScreens.Profile.patient.EducationDetailsSetter;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.RegisterDoctor;
import com.valtalio.myp.MonthYearPicker;
import com.utils.ConnectionDetector;
import com.utils.EaseFileStorage;
import com.utils.ExpandableHeightListView;
import com.utils.GooglePlacesAutocompleteAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A fragment that also acts as the click listener for its buttons and radio images and as the
 * callback for the date-of-birth picker.
 */
public class BasicInfo_Pharmacist extends Fragment implements android.view.View.OnClickListener,
		DatePickerDialog.OnDateSetListener {

	/**
	 * Holds the geocoder result for the last locality the user picked from the suggestions.
	 */
	List<Address> Listaddress;
	public View view;
	public ProgressDialog pd;
	Context context;
	public MonthYearPicker myp;
	DatePickerDialog datePickerDialog;
	public SimpleDateFormat dateFormatter;
	/**
	 * Replaced in initUI by the object read from storage, so the instance made here only lives
	 * until the view is built.
	 */
	Basic_info_class basicObject = new Basic_info_class();
	EducationDetailsSetter educationsetter = new EducationDetailsSetter();
	public EditText fname, lname, address1, address2, passwrd, cnfpasswrd,
			email2, mobile1, yearName, mobile2,experiance;
	AutoCompleteTextView city,localityArea;
	Button nextButton, cancelButton, cancel;
	RelativeLayout graduationHeading;
	LinearLayout dob, password_linear_layout, confirm_password_linear_layout,
			educationLayout, password_question;
	ImageView radioMaleImg, radioFemaleImg, image_question, gender_error_image;
	public View view_pass;
	TextView date_of_birth, email1, maleText, femaleText, education_add;
	ExpandableHeightListView education_listview;
	Dialog graduation_dialog;
	TextView graduationText, degree_name, college_name, year_value,
			graduation_patient, postgraduation_patient, superspeciality_patient,
			gradutationTextView;
	public int eduType;
	public Animation animShow, animHide;
	Spinner degree;
	EducationAdapterPatient educationAdapter;
	public HashMap<Integer, Basic_info_class> basic_info_hashmap;
	int educationPosition = 0;
	/**
	 * Validation flags: validation sets a flag to 1 when its field is invalid and to 0 when it is
	 * valid, and the Next handler goes on only when none of the flags it tests is 1.
	 */
	int firstnameStatus = 0, dobStatus = 0, genderStatus = 0,
			confirmpasswordStatus = 0, passwordStatus = 0, emailID2Status = 0,
			lastnameStatus = 0, cityStatus = 0, mobile1Status = 0,
			mobile2Status = 0, address1Status = 0,experianceStatus = 0,localityStatus = 0,
			degreeStatus = 0,collegeStatus = 0,yearStatus=0;
	ArrayList<String> degreeList, super_specialityList;
	
	/**
	 * gender_name stays "0" until a gender is shown or chosen, and validation treats "0" as no
	 * gender selected. prof_cityId is what setValues stores as the city, and only
	 * checkCityLocation assigns it.
	 */
	String gender_name = "0",prof_cityId = "",prof_specialityId = "";
	ArrayList<String> prof_cityList = new ArrayList<String>();
	/**
	 * Keyed by position 0..n-1. initUI and displayData look entries up by loop index, so the index
	 * into prof_cityList and the key here point to the same city.
	 */
	HashMap<Integer, ProfileCitySpecialityGetrSetr> prof_cityObject = new HashMap<Integer, ProfileCitySpecialityGetrSetr>();
	ArrayList<String> prof_specialityList = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout, marks this page in ProfileFragment's static selection bar image and
		// frgPosition, and then builds the form.
		view = inflater.inflate(R.layout.pharmacist_basic_info, container,
				false);
		ProfileFragment.selectionBar
				.setImageResource(R.drawable.patient_myprofile_firstpage);
		ProfileFragment.frgPosition = ProfileFragment.BASIC_PHARMACIST;
		initUI();
		return view;

	}

	/**
	 * Asks ConnectionDetector whether the activity currently has an internet connection.
	 */
	public boolean checkInternetCon() {
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		boolean result = cd.isConnectingToInternet();
		return result;
	}

	public void initUI() {
		// Both files must be read before anything else runs, because setEducationAdapter uses
		// basicObject's education map and the city loop below uses prof_cityObject.
		context = getActivity();
		basicObject = (Basic_info_class) EaseFileStorage
				.readObjectFile("BASICINFO" + Landing_Screen_Activity.user_id);
		prof_cityObject = (HashMap<Integer, ProfileCitySpecialityGetrSetr>) EaseFileStorage
				.readObjectFile("PROFILE_CITIES");

		education_listview = (ExpandableHeightListView) view
				.findViewById(R.id.education_listview);
		// The list is expanded to its full height so that it can sit inside the scrolling form.
		education_listview.setExpanded(true);
		setEducationAdapter();
		education_listview.setAdapter(educationAdapter);
		fname = (EditText) view.findViewById(R.id.First_name);
		lname = (EditText) view.findViewById(R.id.Last_name);
		date_of_birth = (TextView) view.findViewById(R.id.date_of_Birth_dob);
		gender_error_image = (ImageView) view
				.findViewById(R.id.gender_error_image);
		address1 = (EditText) view.findViewById(R.id.Address_1_address);
		address2 = (EditText) view.findViewById(R.id.Address_2_address);
		city = (AutoCompleteTextView) view.findViewById(R.id.cityName);
		prof_cityList.clear();
		// Builds the city titles in key order, so prof_cityList.get(i) is the title of
		// prof_cityObject.get(i). If a key between 0 and size-1 is missing, get returns null and
		// the loop throws.
		for (int i = 0; i < prof_cityObject.size(); i++) {
			prof_cityList.add(i, prof_cityObject.get(i)
					.getProf_city_title().toString());
		}
		
		city.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, prof_cityList));
		passwrd = (EditText) view.findViewById(R.id.Password_value);
		cnfpasswrd = (EditText) view.findViewById(R.id.Confirm_Password_value);
		localityArea = (AutoCompleteTextView) view.findViewById(R.id.localityArea);
		localityArea
				.setAdapter(new GooglePlacesAutocompleteAdapter(
						context,
						R.layout.search_result));

		// When a suggestion is picked, the first geocoder match for the text is looked up through
		// the activity's shared coder. The chosen text is written back to the field. On an
		// IOException the trace is printed and the field keeps the text the adapter put there.
		localityArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				String str = (String) adapterView
						.getItemAtPosition(position);
				try {
					Listaddress = ((Landing_Screen_Activity) getActivity()).coder
							.getFromLocationName(str, 1);
					if (Listaddress != null && Listaddress.size() > 0) {
						Address address = Listaddress.get(0);
						if (address.getLocality() != null) {
							localityArea.setText(str);
						} else if (address.getSubAdminArea() != null) {
							localityArea.setText(str);
						} else if (address.getSubAdminArea() == null) {
							localityArea.setText(str);
						} else {
							showErrorDialog("Please select different locality");
							localityArea.setText(null);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		email1 = (TextView) view.findViewById(R.id.Email_1_value);
		email2 = (EditText) view.findViewById(R.id.Email_2_value);
		mobile1 = (EditText) view.findViewById(R.id.Mobile_1_value);
		// Asks for a numeric keypad without changing the input type the field accepts.
		mobile1.setRawInputType(Configuration.KEYBOARD_12KEY);
		experiance = (EditText) view.findViewById(R.id.experiance_value);
		mobile2 = (EditText) view.findViewById(R.id.Mobile_2_value);
		mobile2.setRawInputType(Configuration.KEYBOARD_12KEY);
		password_question = (LinearLayout) view
				.findViewById(R.id.password_question);
		password_linear_layout = (LinearLayout) view
				.findViewById(R.id.Password);
		confirm_password_linear_layout = (LinearLayout) view
				.findViewById(R.id.Confirm_Password);
		view_pass = (View) view.findViewById(R.id.view_password);
		image_question = (ImageView) view.findViewById(R.id.Image_question);
		// Tags serve as the selected state of the image toggles. onClick, validation and setValues
		// read "select" and "deselect" from them.
		image_question.setTag("deselect");
		myp = new MonthYearPicker(getActivity());

		// When the user confirms the month-year picker, only the year is used: it is written into
		// yearName as text.
		myp.build(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				myp.getSelectedMonthName();
				int year = myp.getSelectedYear();
				yearName.setText("" + year);

			}
		}, null);
		dob = (LinearLayout) view.findViewById(R.id.date_of_Birth);
		radioMaleImg = (ImageView) view.findViewById(R.id.Image_male);
		radioFemaleImg = (ImageView) view.findViewById(R.id.Image_female);
		maleText = (TextView) view.findViewById(R.id.Image_Male_text);
		femaleText = (TextView) view.findViewById(R.id.Image_female_text);
		radioMaleImg.setTag("deselect");
		radioFemaleImg.setTag("deselect");
		education_add = (TextView) view.findViewById(R.id.Education_add);
		nextButton = (Button) view.findViewById(R.id.Next);
		cancelButton = (Button) view.findViewById(R.id.Cancel);
		
		// Must run before the date-of-birth row can be clicked. dateFormatter is created next,
		// before any date can be set, and onDateSet uses it.
		setDateTimeField();
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		initListener();
		displayData();
		// Runs after the form has been filled and closes the progress indicator that the activity
		// shows.
		Landing_Screen_Activity.dismissProgress();

	}

	public void displayData() {
		// Only fills fields whose stored value is non-empty, so that empty values leave the
		// layout's placeholder text. For example, an empty stored date of birth keeps the "Select
		// Date" text that validation looks for.
		if (!basicObject.getFname().equals("")) {
			fname.setText(basicObject.getFname());
		}
		if (!basicObject.getLname().equals("")) {
			lname.setText(basicObject.getLname());
		}
		if (!basicObject.getDob().equals("")) {
			date_of_birth.setText(basicObject.getDob());
		}

		if (!basicObject.getAddress1().equals("")) {
			address1.setText(basicObject.getAddress1());
		}
		if (!basicObject.getAddress2().equals("")) {
			address2.setText(basicObject.getAddress2());
		}
		// The stored city is either a city id or free text. If it matches an id in the table, the
		// field shows that city's title. Otherwise the raw stored text stays, which is what
		// checkCityLocation saves for a city that is not in the list.
		if (!basicObject.getCity().equals("")) {
			city.setText(basicObject.getCity());
			for (int i = 0; i < prof_cityObject.size(); i++) {
				if (basicObject.getCity().equals(prof_cityObject.get(i).getProf_city_id())) {
					city.setText(prof_cityList.get(i));
					break;
				}
			}
		}
		if (!basicObject.getLocality().equals("")) {
			localityArea.setText(basicObject.getLocality().toString());
		}
		if (!basicObject.getEmail1().equals("")) {
			email1.setText(basicObject.getEmail1().toString());
		}
		if (!basicObject.getEmail2().equals("")) {
			email2.setText(basicObject.getEmail2().toString());
		}
		
		// "0" is treated as no mobile number, as well as the empty string.
		if (!basicObject.getmobile1().equals("") && !basicObject.getmobile1().equals("0")) {
			mobile1.setText(basicObject.getmobile1().toString());
		}
		if (!basicObject.getYears_of_experiance().equals("")) {
			experiance.setText(basicObject.getYears_of_experiance().toString());
		}
		if (!basicObject.getmobile2().equals("") && !basicObject.getmobile2().equals("0")) {
			mobile2.setText(basicObject.getmobile2().toString());
		}
		// The stored gender code "0" means male and "1" means female. This is separate from
		// gender_name's "0", which means nothing is selected. Any other code leaves both radios
		// unselected and gender_name at "0", so validation will ask for a gender.
		if (basicObject.getGender().toString().equals("0")) {
			radioMaleImg.setImageResource(R.drawable.selected_radio_btn);
			radioMaleImg.setTag("select");
			radioFemaleImg.setImageResource(R.drawable.unselected_radio_btn);
			radioFemaleImg.setTag("deselect");
			gender_name = "Male";
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
		}
		else if (basicObject.getGender().toString().equals("1")) {
			radioFemaleImg.setImageResource(R.drawable.selected_radio_btn);
			radioFemaleImg.setTag("select");
			radioMaleImg.setImageResource(R.drawable.unselected_radio_btn);
			radioMaleImg.setTag("deselect");
			gender_name = "Female";
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
		} else {
			System.out.println(basicObject.getgender().toString());
		}
		// A non-empty stored password opens the password section with both fields filled, so saving
		// without retyping keeps the old password through setValues.
		if (!basicObject.getpassword().equals("")) {
			passwrd.setText(basicObject.getpassword());
			cnfpasswrd.setText(basicObject.getpassword());
			image_question.setImageResource(R.drawable.selected_icon);
			image_question.setTag("select");
			password_linear_layout.setVisibility(View.VISIBLE);
			view_pass.setVisibility(View.VISIBLE);
			confirm_password_linear_layout.setVisibility(View.VISIBLE);
		} else {
			image_question.setImageResource(R.drawable.unselected_icon);
			image_question.setTag("deselect");
			password_linear_layout.setVisibility(View.GONE);
			passwordStatus = 0;
			passwrd.setError(null);
			passwrd.setText(null);
			cnfpasswrd.setError(null);
			cnfpasswrd.setText(null);
			confirmpasswordStatus = 0;
			view_pass.setVisibility(View.GONE);
			confirm_password_linear_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the list to basicObject's education map, so rows added through the adapter's map are
	 * the ones later saved.
	 */
	public void setEducationAdapter() {
		educationAdapter = new EducationAdapterPatient(getActivity(),
				basicObject.educationSetterMap,
				(Landing_Screen_Activity) getActivity());
		education_listview.setAdapter(educationAdapter);
	}

	/**
	 * Copies the form into basicObject. It expects validation to have run first, because the city
	 * comes from prof_cityId, which only checkCityLocation sets.
	 */
	public void setValues() {
		basicObject.setFname(fname.getText().toString());
		basicObject.setLname(lname.getText().toString());
		basicObject.setDob(date_of_birth.getText().toString());
		// Gender is overwritten only when one radio is tagged "select". Otherwise the stored code
		// is kept.
		if (radioMaleImg.getTag().toString().equals("select")) {
			basicObject.setGender("0");
		}
		if (radioFemaleImg.getTag().toString().equals("select")) {
			basicObject.setGender("1");
		}
		basicObject.setAddress1(address1.getText().toString());
		basicObject.setAddress2(address2.getText().toString());
		basicObject.setCity(prof_cityId);
		basicObject.setLocality(localityArea.getText().toString());
		basicObject.setEmail1(email1.getText().toString());
		basicObject.setEmail2(email2.getText().toString());
		basicObject.setMobile1(mobile1.getText().toString());
		basicObject.setMobile2(mobile2.getText().toString());
		basicObject.setYears_of_experiance(experiance.getText().toString());
		// The stored password is kept when the field is empty, when the two fields differ, or when
		// the password section is closed. For example, closing the section and saving does not
		// clear a saved password.
		if (passwrd.getText().toString().equals("")
				|| !passwrd.getText().toString()
						.equals(cnfpasswrd.getText().toString())
				|| !image_question.getTag().equals("select")) {
			basicObject.setpassword(basicObject.getpassword());
		} else {
			basicObject.setpassword(passwrd.getText().toString());
		}
	}

	public void initListener() {
		nextButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		radioMaleImg.setOnClickListener(this);
		radioFemaleImg.setOnClickListener(this);
		maleText.setOnClickListener(this);
		femaleText.setOnClickListener(this);
		dob.setOnClickListener(this);
		password_question.setOnClickListener(this);
		image_question.setOnClickListener(this);
		education_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are handled by view id in the switch. The gender and password toggles are
		// matched by object identity below, so that the text labels act like their radio images.
		switch (v.getId()) {
		case R.id.Cancel:
			Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
			Landing_Screen_Activity.callFragment("home",
					Landing_Screen_Activity.landingScreen);
			break;
		case R.id.Next:

			validation();
			// Every field that validation checks is required here. Optional fields such as the
			// second e-mail and second mobile only fail when they are filled in wrongly.
			if (firstnameStatus != 1 && lastnameStatus != 1 && dobStatus != 1
					&& genderStatus != 1 && mobile1Status != 1
					&& mobile2Status != 1 && emailID2Status != 1 && experianceStatus != 1
					&& cityStatus != 1 && localityStatus != 1
					&& confirmpasswordStatus != 1 && passwordStatus != 1
					&& degreeStatus != 1 && yearStatus != 1) {
				setValues();
				// The adapter's map is copied across before writing, so education rows added or
				// edited through the adapter are persisted along with the form.
				basicObject.educationSetterMap = educationAdapter.educationSetterMap;
				// The file name is the same one initUI reads, so the next visit shows what was
				// saved here.
				EaseFileStorage.writeObjectFile("BASICINFO" + Landing_Screen_Activity.user_id, basicObject);
				ProfileFragment.callFragment("Setup_Info_Pharmacist",
						ProfileFragment.pharmacistSetupFrag);
			} else {
				Landing_Screen_Activity.showErrorDialog("Some fields are missing");
			}
			break;
		case R.id.date_of_Birth:
			datePickerDialog.show();
			break;
		case R.id.Education_add:
			// Adds a blank graduation row under the next integer key, the current size. With keys
			// 0..n-1 this appends, and the list is told to redraw so the new row appears.
			if (educationAdapter != null) {
				EducationDetailsSetter setter = new EducationDetailsSetter();
				setter.setGraduation("graduation");
				setter.setCollege("");
				setter.setDegree("");
				setter.setYear("");
				educationAdapter.educationSetterMap.put(
						educationAdapter.educationSetterMap.size(), setter);
				basicObject.educationSetterMap = educationAdapter.educationSetterMap;
				educationAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		if (v == radioMaleImg || v == maleText) {
			// Tapping a radio that is already selected does nothing, so once a gender is chosen it
			// can be switched but not cleared.
			if (radioMaleImg.getTag().equals("deselect")) {
				radioMaleImg.setTag("select");
				radioMaleImg.setImageResource(R.drawable.selected_radio_btn);
				radioFemaleImg.setTag("deselect");
				radioFemaleImg
						.setImageResource(R.drawable.unselected_radio_btn);
				gender_name = "Male";
				gender_error_image.setVisibility(View.GONE);
				genderStatus = 0;
			}
		}
		if (v == radioFemaleImg || v == femaleText) {
			if (radioFemaleImg.getTag().equals("deselect")) {
				radioFemaleImg.setTag("select");
				radioFemaleImg.setImageResource(R.drawable.selected_radio_btn);
				radioMaleImg.setTag("deselect");
				radioMaleImg.setImageResource(R.drawable.unselected_radio_btn);
				gender_name = "Female";
				gender_error_image.setVisibility(View.GONE);
				genderStatus = 0;
			}
		}
		if (v == password_question || v == image_question) {
			// Opening shows both password rows. Closing hides them, clears their text and errors,
			// and resets both statuses, so an old password error does not block Next.
			if (image_question.getTag().equals("deselect")) {
				image_question.setImageResource(R.drawable.selected_icon);
				image_question.setTag("select");
				password_linear_layout.setVisibility(View.VISIBLE);
				view_pass.setVisibility(View.VISIBLE);
				confirm_password_linear_layout.setVisibility(View.VISIBLE);
			} else if (image_question.getTag().equals("select")) {
				image_question.setImageResource(R.drawable.unselected_icon);
				image_question.setTag("deselect");
				password_linear_layout.setVisibility(View.GONE);
				passwordStatus = 0;
				passwrd.setError(null);
				passwrd.setText(null);
				cnfpasswrd.setError(null);
				cnfpasswrd.setText(null);
				confirmpasswordStatus = 0;
				view_pass.setVisibility(View.GONE);
				confirm_password_linear_layout.setVisibility(View.GONE);
			}
		}

	}
	private void validation() {

		// Each field is trimmed in place before it is checked, so the saved value is the trimmed
		// one.
		fname.setText(RegisterDoctor.trimIt(fname));
		// A name passes if it is all letters or underscores, or if it is two to four letter groups
		// joined by single space, apostrophe or hyphen characters. For example, "Mary-Jane O'Neil"
		// has three joins and matches the last pattern, while "Ann  Lee", with two spaces, matches
		// none.
		if (fname.getText().toString().length() == 0) {
			fname.setError("Please enter your first name");
			firstnameStatus = 1;
		} else if (!fname.getText().toString().matches("^[a-z_A-Z]*$")
				&& !fname.getText().toString()
						.matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)")
				&& !fname
						.getText()
						.toString()
						.matches(
								"[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)")
				&& !fname
						.getText()
						.toString()
						.matches(
								"[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)")) {
			fname.setError("Please enter only characters. Integers,special characters and more than one spaces are not allowed");
			firstnameStatus = 1;
		} else {
			firstnameStatus = 0;
		}

		lname.setText(RegisterDoctor.trimIt(lname));
		if (lname.getText().toString().length() == 0) {
			lname.setError("Please enter your last name");
			lastnameStatus = 1;
		} else if (!lname.getText().toString().matches("^[a-z_A-Z]*$")
				&& !lname.getText().toString()
						.matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)")
				&& !lname
						.getText()
						.toString()
						.matches(
								"[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)")
				&& !lname
						.getText()
						.toString()
						.matches(
								"[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)")) {
			lname.setError("Please enter only characters. Integers,special characters and more than one spaces are not allowed");
			lastnameStatus = 1;
		} else {
			lastnameStatus = 0;
		}
		// The date passes as long as the label is no longer the "Select Date" placeholder that the
		// layout starts with.
		if (date_of_birth.getText().toString().matches("Select Date")) {
			date_of_birth.setError("Please enter your date of birth");
			dobStatus = 1;
		} else {
			date_of_birth.setError(null);
			dobStatus = 0;
		}
		if (gender_name.toString().equals("0")) {
			gender_error_image.setVisibility(View.VISIBLE);
			genderStatus = 1;
		} else {
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
		}
		// Password rules apply only while the section is open: length 5 to 15, and the
		// confirmation must be equal. When it is closed, the statuses keep the 0 that the toggle
		// set when it closed.
		if (image_question.getTag().toString().equals("select")) {
			if (passwrd.getText().toString().length() >= 5
					&& passwrd.getText().toString().length() <= 15) {
				passwordStatus = 0;
			} else {
				passwrd.setError("The length of your password should be in between 5-15 chars");
				passwordStatus = 1;
			}
			if (!cnfpasswrd.getText().toString()
					.equals(passwrd.getText().toString())) {
				cnfpasswrd.setError("Password Mismatch");
				confirmpasswordStatus = 1;
			} else {
				confirmpasswordStatus = 0;
			}
		}
		city.setText(RegisterDoctor.trimIt(city));
		if (city.getText().toString().length() == 0) {
			city.setError("Please enter your city");
			cityStatus = 1;
		} else if (!city.getText().toString()
				.matches("^[a-zA-Z\\s]*$")) {
			city.setError("Please enter a valid city. Enter only characters and spaces.");
			cityStatus = 1;
		} else if (city.getText().toString()
				.matches("^[a-zA-Z\\s]*$")) {
			checkCityLocation();
		}
		email2.setText(RegisterDoctor.trimIt(email2));
		if (email2.getText().toString().equals("")) {
			emailID2Status = 0;
		} else if (!email2
				.getText()
				.toString()
				.matches(
						"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
			email2.setError("Please enter a valid email id");
			emailID2Status = 1;
		} else {
			emailID2Status = 0;
		}
		// Under 10 characters fails. Otherwise the number must be all digits and start with 7, 8
		// or 9. For example, "9876543210" passes and "6123456789" fails.
		if (mobile1.getText().toString().length() == 0 || mobile1.getText().toString().length() < 10) {
			mobile1.setError("Please enter a 10 digit mobile number");
			mobile1Status = 1;
		}else if (!mobile1.getText().toString()
				.matches("[7-9]+[0-9]+")) {
			mobile1.setError("Please enter the valid mobile number.");
			mobile1Status = 1;
		}
		else {
			mobile1Status = 0;
		}
		// Same rules as the first mobile, except that an empty field is accepted.
		if (mobile2.getText().toString().equals("")) {
			mobile2Status = 0;
		}  else if (mobile2.getText().toString().length() > 0  && mobile2.getText().toString().length() < 10) {
			mobile2.setError("Please enter a 10 digit mobile number");
			mobile2Status = 1;
		}else if (!mobile2.getText().toString()
				.matches("[7-9]+[0-9]+")) {
			mobile2.setError("Please enter the valid mobile number.");
			mobile2Status = 1;
		}
		else{
			mobile2Status = 0;
		}
		experiance.setText(RegisterDoctor.trimIt(experiance));
		if (experiance.getText().toString().equals("")) {
			experiance.setError("Please enter your experience");
			experianceStatus = 1;
		} else {
			experiance.setError(null);
			experianceStatus = 0;
		}
		localityArea.setText(RegisterDoctor.trimIt(localityArea));
		if (localityArea.getText().toString().length() == 0) {
			localityArea.setError("Please enter your locality");
			localityStatus = 1;
		} else {
			localityStatus = 0;
		}
		// Education rows are checked through the row views that the list currently holds, not
		// through the map. The two flags are reset first, so a row that has been corrected clears
		// an earlier error.
		int listLength = education_listview.getChildCount();
		degreeStatus = 0;
		yearStatus = 0;
		for (int i = 0; i < listLength; i++) {
			View v = education_listview.getChildAt(i);
			graduationText = (TextView) v
					.findViewById(R.id.graduationText);
			degree_name = (TextView) v.findViewById(R.id.Degree_name);
			college_name = (TextView) v.findViewById(R.id.College_name);
			year_value = (TextView) v.findViewById(R.id.Year_value);
			if (degree_name.getText().toString().length() == 0) {
				degree_name.setError("Please enter your degree");
				degreeStatus = 1;
			}
			// "Passout Year" is the row's placeholder, which means no year has been chosen.
			if(year_value.getText().toString().equals("Passout Year"))
        	{
        		year_value.setError("Please enter your year");
        		yearStatus = 1;
        	}
		}
		}
	// Uses the id of a known city, otherwise keeps the typed text
	public void checkCityLocation(){
		// Matching ignores case, so "pune" matches the entry "Pune" and stores that city's id. The
		// table index lines up with prof_cityList by construction in initUI.
		for (int i = 0; i < prof_cityList.size(); i++) {
			if (city.getText().toString()
					.equalsIgnoreCase(prof_cityList.get(i))) {
				city.setError(null);
				cityStatus = 0;
				prof_cityId = prof_cityObject.get(i)
						.getProf_city_id();
				break;
			} else {
				prof_cityId = city.getText().toString();
				cityStatus = 0;
			}
		}
	}
	/**
	 * Shows a message in a custom dialog with no window title, whose action text closes it.
	 */
	public void showErrorDialog(String msg) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogview = inflater.inflate(R.layout.common_dialog, null);
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note.");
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

	/**
	 * Rebuilds basicObject's education map from the row views, keyed by child position. Each row's
	 * heading is made visible as it is read.
	 */
	public void returnEducation() {

		int listLength = education_listview.getChildCount();

		for (int i = 0; i < listLength; i++) {
			View v = education_listview.getChildAt(i);
			graduationHeading = (RelativeLayout) v
					.findViewById(R.id.Education_heading);
			graduationHeading.setVisibility(View.VISIBLE);
			TextView graduationType = (TextView) v
					.findViewById(R.id.graduationText);
			TextView degree = (TextView) v.findViewById(R.id.Degree_name);
			TextView college = (TextView) v.findViewById(R.id.College_name);
			TextView year = (TextView) v.findViewById(R.id.Year_value);
			educationsetter = new EducationDetailsSetter();
			educationsetter.setGraduation(graduationType.getText().toString());
			educationsetter.setDegree(degree.getText().toString());
			educationsetter.setCollege(college.getText().toString());
			educationsetter.setYear(year.getText().toString());
			basicObject.educationSetterMap.put(i, educationsetter);
		}
	}

	/**
	 * Offers graduate, post-graduate and super-speciality as choices. Each choice writes its
	 * label, sets eduType to 0, 1 or 2, and rebuilds the same five-entry degreeList, whose first
	 * entry is a prompt.
	 */
	public void setGraduation() {
		graduation_dialog = new Dialog(getActivity());
		graduation_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		graduation_dialog.setContentView(R.layout.dialog_grd);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(graduation_dialog.getWindow().getAttributes());
		// Copies the dialog window's current attributes and then widens it to the full screen
		// width while keeping its height fitted to the content.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;

		graduation_dialog.getWindow().setAttributes(lp);

		graduation_patient = (TextView) graduation_dialog
				.findViewById(R.id.graduation);
		postgraduation_patient = (TextView) graduation_dialog
				.findViewById(R.id.post_graduation);
		superspeciality_patient = (TextView) graduation_dialog
				.findViewById(R.id.super_speciality);
		cancel = (Button) graduation_dialog.findViewById(R.id.cancel_button);

		graduation_patient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gradutationTextView.setText("Graduate");
				eduType = 0;
				degreeList = new ArrayList<String>();
				degreeList.add(0, "Select degree");
				degreeList.add(1, "M.B.B.S");
				degreeList.add(2, "B.E");
				degreeList.add(3, "B.Sc");
				degreeList.add(4, "MCA");
				graduation_dialog.dismiss();
			}
		});
		postgraduation_patient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gradutationTextView.setText("Post Graduate");
				eduType = 1;
				degreeList = new ArrayList<String>();
				degreeList.add(0, "Select degree");
				degreeList.add(1, "M.B.B.S");
				degreeList.add(2, "B.E");
				degreeList.add(3, "B.Sc");
				degreeList.add(4, "MCA");
				graduation_dialog.dismiss();
			}
		});
		superspeciality_patient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gradutationTextView.setText("Super Speciality");
				eduType = 2;
				degreeList = new ArrayList<String>();
				degreeList.add(0, "Select degree");
				degreeList.add(1, "M.B.B.S");
				degreeList.add(2, "B.E");
				degreeList.add(3, "B.Sc");
				degreeList.add(4, "MCA");
				graduation_dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				graduation_dialog.dismiss();
			}
		});
		graduation_dialog.show();

	}

	/**
	 * Opens on today's date and blocks future dates. The lower bound is worked out from the
	 * current time at build time, so it moves with the day the form is opened.
	 */
	public void setDateTimeField() {
		Calendar newCalendar = Calendar.getInstance();
		Context context = getActivity();
		datePickerDialog = new DatePickerDialog(context, this,
				newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		// earliest selectable date, about 90 years back
		long pastLimitInMslong = 2844806400000L;
		datePickerDialog.getDatePicker().setMinDate(
				System.currentTimeMillis() - pastLimitInMslong);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar newDate = Calendar.getInstance();
		newDate.set(year, monthOfYear, dayOfMonth);
		date_of_birth.setText(dateFormatter.format(newDate.getTime()));
	}

	/**
	 * Does the same as Cancel: it resets the title and returns to the home screen.
	 */
	public void onBackPressed() {
		Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
		Landing_Screen_Activity.callFragment("home",
				Landing_Screen_Activity.landingScreen);
	}
}
