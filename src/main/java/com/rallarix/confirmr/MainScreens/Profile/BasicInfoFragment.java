/*
 * Edits the signed-in user's basic profile (names, birth date, gender, addresses, city, locality,
 * emails, mobiles and an optional password) as the first page of the profile flow. On creation it
 * reads a stored profile object and a stored city map, fills the form from them, and wires one
 * click handler for the buttons, radio images, date row and password toggle. Pressing Next runs
 * validation, which sets one status flag per field; only when no flag is 1 are the form values
 * copied back, written to storage and the professional-details page opened. City suggestions come
 * from the stored city map, and locality suggestions come from a places adapter, with each pick
 * checked through the activity's geocoder.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Address;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.RegisterDoctor;
import com.utils.EaseFileStorage;
import com.utils.GooglePlacesAutocompleteAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Handles every click itself and also receives the date picker's result, so each listener
 * registration points back at this instance.
 */
public class BasicInfoFragment extends Fragment implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener{
	public View view,view_pass;
	public EditText address1, address2, cityEditText,
													 mobile2, email2;
	EditText fname, lname, passwrd, cnfpasswrd;
	AutoCompleteTextView locality;
	TextView date_of_birth, maleText, femaleText, date_of_Birth_text, email1;
	EditText mobile1; 
	LinearLayout password_linear_layout, confirm_password_linear_layout,
							 password_question, dob;
	RelativeLayout  cityLayout;
	public Basic_info_class basicObject;
	Button nextButton, cancelButton;
	ImageView radioMaleImg, radioFemaleImg, gender_error_image, image_question;
	Context context;
	public Animation animShow, animHide;
	DatePickerDialog datePickerDialog;
	public SimpleDateFormat dateFormatter;
	static View dialogview;
	ProgressBar progress, titleProgressBar;
	List<Address> Listaddress;

	/**
	 * Each status is 1 when its field failed the last validation and 0 otherwise; the Next check
	 * only proceeds if none of the tested flags is 1.
	 */
	int firstnameStatus = 0, dobStatus = 0, genderStatus = 0, confirmpasswordStatus = 0,
		passwordStatus = 0, emailID2Status = 0,lastnameStatus = 0, cityStatus = 0, 
		mobile1Status = 0, mobile2Status = 0, address1Status = 0, 
		localityStatus = 0, addr1Status = 0;
	AutoCompleteTextView city;
	/**
	 * gender_name starts at "0" and becomes "Male" or "Female" once a radio is selected, either
	 * from the stored profile or by a click; validation treats the initial "0" as no choice.
	 * prof_cityId holds what setValues stores as the city, filled by checkCityLocation.
	 */
	String gender_name = "0", prof_cityId = "";  
	/**
	 * prof_cityList holds the city titles in the same order as the map's integer keys, so index i
	 * in the list and key i in the map describe the same city.
	 */
	ArrayList<String> prof_cityList = new ArrayList<String>();
	HashMap<Integer, ProfileCitySpecialityGetrSetr> prof_cityObject = new HashMap<>();

	/**
	 * The view must be inflated and assigned before initUI runs, because initUI finds every widget
	 * through it; the title progress bar shown here is hidden again at the end of initUI.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_basic_info, container, false);

		ProfileFragment.selectionBar
				.setImageResource(R.drawable.myprofile_firstpage);

		titleProgressBar = ((Landing_Screen_Activity) getActivity()).titleProgressBar;
		titleProgressBar.setVisibility(View.VISIBLE);

		progress = (ProgressBar) view.findViewById(R.id.progressbar);
		ProfileFragment.frgPosition = ProfileFragment.BASIC_DOC;
		initUI();
		return view;
	}

	/**
	 * Does the same as the Cancel button, returning to the dashboard fragment without saving.
	 */
	public void onBackPressed() {
		Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
		Landing_Screen_Activity.callFragment("home",
				Landing_Screen_Activity.landingScreen);
	}

	/**
	 * Requires both stored objects to exist and every getter of the profile object to return
	 * non-null text, since each value is compared with equals before being shown.
	 */
	public void initUI() {
		context = getActivity();
		animShow = AnimationUtils.loadAnimation(context, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(context, R.anim.popup_hide);
		// The storage key includes the user id, so each user's draft is kept apart; setValues
		// writes back under the same key.
		basicObject = (Basic_info_class) EaseFileStorage
				.readObjectFile("BASICINFO" + Landing_Screen_Activity.user_id);
		// Assumes the map's keys run from 0 to size minus 1, because the loops below call get with
		// each index.
		prof_cityObject = (HashMap<Integer, ProfileCitySpecialityGetrSetr>) EaseFileStorage
				.readObjectFile("PROFILE_CITIES");
		address1 = (EditText) view.findViewById(R.id.Address_1_address);
		if (!basicObject.getaddress1().equals("")) {
			address1.setText(basicObject.getaddress1());
		}
		address2 = (EditText) view.findViewById(R.id.Address_2_address);
		if (!basicObject.getaddress2().equals("")) {
			address2.setText(basicObject.getaddress2());
		}

		fname = (EditText) view.findViewById(R.id.First_name);
		if (!basicObject.getFname().equals("")) {
			fname.setText(basicObject.getFname());
		}
		lname = (EditText) view.findViewById(R.id.Last_name);
		if (!basicObject.getLname().equals("")) {
			lname.setText(basicObject.getLname());
		}

		date_of_birth = (TextView) view.findViewById(R.id.date_of_Birth_dob);
		if (!basicObject.getdob().equals("")) {
			date_of_birth.setText(basicObject.getdob());
		}

		gender_error_image = (ImageView) view
				.findViewById(R.id.gender_error_image);

		city = (AutoCompleteTextView) view.findViewById(R.id.cityName);
	  prof_cityList.clear();
		// Rebuilds the title list on each initUI call so titles are not appended twice when the
		// fragment view is recreated.
		for (int i = 0; i < prof_cityObject.size(); i++) {
			prof_cityList.add(i, prof_cityObject.get(i).getProf_city_title()
							.toString());
		}
		city.setAdapter(new ArrayAdapter<String>(context,
		android.R.layout.simple_list_item_1, prof_cityList));
		// The stored city may be either a city id or a free typed name; it is shown as is first,
		// then replaced by the matching title when it equals a known id.
		if (!basicObject.getcity().equals("")) {
			city.setText(basicObject.getcity());
			for (int i = 0; i < prof_cityList.size(); i++) {
				if (basicObject.getcity().equals(prof_cityObject.get(i).getProf_city_id())) {
					city.setText(prof_cityList.get(i));
				}
			}
		}

						locality =
						(AutoCompleteTextView) view.findViewById(R.id.locality_value);
						locality.setAdapter(new
						GooglePlacesAutocompleteAdapter(context, R.layout.search_result,progress));
								// Selecting a suggestion geocodes its text to at most one address;
								// with no address or an IOException, this handler leaves the field
								// as it is.
								locality.setOnItemClickListener(new
								AdapterView.OnItemClickListener() {

												@Override
												public void
												onItemClick(AdapterView<?>
												adapterView, View view, int
												position, long id) {
														String str = (String)
														adapterView.getItemAtPosition(position);

	try {
	Listaddress =((Landing_Screen_Activity)
	getActivity()).coder.getFromLocationName(str, 1);
	// Every reachable branch here writes the picked suggestion back into the field.
	if (Listaddress != null &&
	Listaddress.size() > 0) {
											Address address = Listaddress.get(0);
											if(address.getLocality() != null){
													locality.setText(str);
											} else if (address.getSubAdminArea() != null) {
													locality.setText(str);
											} else if (address.getSubAdminArea() == null) {
													locality.setText(str);
											} else {
												showErrorDialog("Please select different locality");
												locality.setText(null);
									}
									}

									} catch (IOException e) {
									e.printStackTrace();
			}

			}
					});
	if (!basicObject.getLocality().equals("")) {
	locality.setText(basicObject.getLocality().toString());
	}


	email1 = (TextView) view.findViewById(R.id.Email_1_value);
	if (!basicObject.getemail1().equals("")) {
	email1.setText(basicObject.getemail1().toString());
	}
	email2 = (EditText) view.findViewById(R.id.Email_2_value);
	if (!basicObject.getemail2().equals("")) {
	email2.setText(basicObject.getemail2().toString());
	}
	mobile1 = (EditText) view.findViewById(R.id.Mobile_1_value);
	mobile1.setRawInputType(Configuration.KEYBOARD_12KEY);
	if (!basicObject.getmobile1().equals("")) {
	mobile1.setText(basicObject.getmobile1().toString());
	}
	mobile2 = (EditText) view.findViewById(R.id.Mobile_2_value);
	mobile2.setRawInputType(Configuration.KEYBOARD_12KEY);
	// A stored second mobile of "0" is treated like an empty value and is not shown.
	if (!basicObject.getmobile2().equals("") &&
										!basicObject.getmobile2().equals("0")) {
												mobile2.setText(basicObject.getmobile2().toString());
						}

	passwrd = (EditText) view.findViewById(R.id.Password_value);
	cnfpasswrd = (EditText) view.findViewById(R.id.Confirm_Password_value);

	nextButton = (Button) view.findViewById(R.id.Next);
	cancelButton = (Button) view.findViewById(R.id.Cancel);
	cityLayout = (RelativeLayout) view.findViewById(R.id.city_layout);

	dob = (LinearLayout) view.findViewById(R.id.date_of_Birth);
	date_of_Birth_text = (TextView) view.findViewById(R.id.date_of_Birth_dob);
	// Builds the picker dialog before the date row gets its listener; the formatter created next
	// is used only later, when a date is chosen.
	setDateTimeField();
	dateFormatter = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
	password_question = (LinearLayout)view.findViewById(R.id.password_question);
	image_question = (ImageView) view.findViewById(R.id.Image_question);
	image_question.setTag("deselect");
	password_linear_layout = (LinearLayout)view.findViewById(R.id.Password);
	confirm_password_linear_layout = (LinearLayout)view.findViewById(R.id.Confirm_Password);
	view_pass = (View) view.findViewById(R.id.view_password);

	// A stored password ticks the password option, shows both password rows and fills them with
	// the same value, so the confirm check passes unchanged; without one, the rows are hidden and
	// emptied.
	if (!(basicObject.getpassword().equals(""))) {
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
	view_pass.setVisibility(View.GONE);
	confirm_password_linear_layout.setVisibility(View.GONE);
	passwordStatus = 0;
	passwrd.setError(null);
	passwrd.setText(null);
	cnfpasswrd.setError(null);
	cnfpasswrd.setText(null);
	confirmpasswordStatus = 0;
	}

	radioMaleImg = (ImageView) view.findViewById(R.id.Image_male);
	radioFemaleImg = (ImageView) view.findViewById(R.id.Image_female);
	maleText = (TextView) view.findViewById(R.id.Image_Male_text);
	femaleText = (TextView) view.findViewById(R.id.Image_female_text);
	radioMaleImg.setTag("deselect");
	radioFemaleImg.setTag("deselect");
	// Stored gender "0" selects male and "1" selects female; any other value leaves both radios
	// deselected and gender_name at "0", so Next reports the gender error until one is picked.
	if (basicObject.getGender().toString().equals("0")) {
	radioMaleImg.setImageResource(R.drawable.selected_radio_btn);
	radioMaleImg.setTag("select");
	radioFemaleImg.setImageResource(R.drawable.unselected_radio_btn);
	radioFemaleImg.setTag("deselect");
	gender_name = "Male";
	gender_error_image.setVisibility(View.GONE);
	genderStatus = 0;
	} else if (basicObject.getGender().toString().equals("1")) {
			radioFemaleImg.setImageResource(R.drawable.selected_radio_btn);
			radioFemaleImg.setTag("select");
			radioMaleImg.setImageResource(R.drawable.unselected_radio_btn);
			radioMaleImg.setTag("deselect");
			gender_name = "Female";
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
	} else {
		 		Log.v("Gender", basicObject.getGender().toString());
	}
	// Listeners are attached only after every widget above has been found, because initListener
	// dereferences them.
	initListener();

	// Hides the progress indicators that onCreateView and the activity showed while the form
	// loaded.
	titleProgressBar.setVisibility(View.GONE);
	Landing_Screen_Activity.dismissProgress();
}

/**
 * Copies the form into the profile object and saves it under the per-user key that initUI reads.
 */
public void setValues() {
	basicObject.setFname(fname.getText().toString());
	basicObject.setLname(lname.getText().toString());
	basicObject.setdob(date_of_birth.getText().toString());
	// With neither radio selected, the stored gender stays unchanged.
	if (radioMaleImg.getTag().toString().equals("select")) {
	basicObject.setGender("0");
	}
	if (radioFemaleImg.getTag().toString().equals("select")) {
	basicObject.setGender("1");
	}
	basicObject.setaddress1(address1.getText().toString());
	basicObject.setaddress2(address2.getText().toString());
	// Stores prof_cityId, not the visible text, so it relies on validation having run
	// checkCityLocation first, as the Next path does.
	basicObject.setCity(prof_cityId);
	basicObject.setLocality(locality.getText().toString());
	basicObject.setemail1(email1.getText().toString());
	basicObject.setemail2(email2.getText().toString());
	basicObject.setmobile1(mobile1.getText().toString());
	basicObject.setmobile2(mobile2.getText().toString());
	// The password is replaced only when it is non-empty, equals the confirmation and the password
	// option is ticked; in every other case the previously stored password is kept.
	if (!passwrd.getText().toString().equals("")
	&& passwrd.getText().toString().equals(cnfpasswrd.getText().toString())) {
	if (image_question.getTag().equals("select")) {
			basicObject.setpassword(passwrd.getText().toString());
	} else {
			basicObject.setpassword(basicObject.getpassword());
	}
	} else {
	basicObject.setpassword(basicObject.getpassword());
	}
	EaseFileStorage.writeObjectFile("BASICINFO"+Landing_Screen_Activity.user_id, basicObject);
	}

	/**
	 * Every listener is this fragment, so onClick tells the views apart by id or by reference.
	 */
	public void initListener() {
	image_question.setOnClickListener(this);
	password_question.setOnClickListener(this);
	nextButton.setOnClickListener(this);
	cancelButton.setOnClickListener(this);
	radioMaleImg.setOnClickListener(this);
	radioFemaleImg.setOnClickListener(this);
	maleText.setOnClickListener(this);
	femaleText.setOnClickListener(this);
	dob.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	// Cancel and Next are matched by id; the checks after the switch compare the clicked view by
	// reference, so a click can pass through several of them.
	switch (v.getId()) {

	case R.id.Cancel:
	Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
	Landing_Screen_Activity.callFragment("home",
	Landing_Screen_Activity.landingScreen);
	break;

	case R.id.Next:
	validation();
	// Runs validation first so every flag reflects the current input before it is read.
	if (firstnameStatus != 1 && lastnameStatus != 1 && dobStatus != 1
	&& genderStatus != 1 && mobile1Status != 1 &&
	mobile2Status!=1 &&
	emailID2Status != 1 && localityStatus != 1
	&& cityStatus != 1 && confirmpasswordStatus!=1 &&
	passwordStatus!=1 && addr1Status !=1) {
	setValues();
	EaseFileStorage.writeObjectFile("BASICINFO"+Landing_Screen_Activity.user_id, basicObject);
	ProfileFragment.callFragment("professional",
	ProfileFragment.professionalDetailFrg);
	} else {
	// Field-level errors were already set by validation; this dialog only adds a summary.
	Landing_Screen_Activity.showErrorDialog("Some fields are missing");
	}
	break;

	default:
	break;
	}
	if (v == cityLayout) {
	setCity();
	}

	// The whole password row and its tick image both toggle the password section, with the tag
	// string recording the current state.
	if ((v == password_question) || (v == image_question )) {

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
	view_pass.setVisibility(View.GONE);
	confirm_password_linear_layout.setVisibility(View.GONE);
	passwordStatus = 0;
	passwrd.setError(null);
	passwrd.setText(null);
	cnfpasswrd.setError(null);
	cnfpasswrd.setText(null);
	confirmpasswordStatus = 0;
	}
	}


	// Opens the picker prepared in setDateTimeField, which is limited to past dates.
	if (v == dob) {
	datePickerDialog.show();
	}

	// Clicking an already selected radio changes nothing, so a gender can be switched but never
	// cleared.
	if (v == radioMaleImg || v == maleText) {
	if (radioMaleImg.getTag().equals("deselect")) {
	radioMaleImg.setTag("select");
	radioMaleImg.setImageResource(R.drawable.selected_radio_btn);
	radioFemaleImg.setTag("deselect");
	radioFemaleImg.setImageResource(R.drawable.unselected_radio_btn);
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


}

/**
 * Sets an error message and a status flag for each field in turn, without stopping at the first
 * failure, so all problems are shown together.
 */
private void validation() {

	fname.setText(RegisterDoctor.trimIt(fname));
	// A name passes if it is letters and underscores only, or a word followed by one to three more
	// words each joined by a single space, apostrophe or hyphen; for example, "Mary-Ann" and "Anne
	// Marie Louise" pass, while "Jo  Ann", with two spaces, fails.
	if (fname.getText().toString().length() == 0) {
	fname.setError("Please enter your first name");
	firstnameStatus = 1;
	} else if (!fname.getText().toString().matches("^[a-z_A-Z]*$")
	&& !fname.getText().toString()
	.matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)")
	&& !fname.getText().toString()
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
	&& !lname.getText().toString()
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

	// Fails while the field's text still equals "Select Date", meaning no date has been picked
	// yet.
	if (date_of_birth.getText().toString().matches("Select Date")) {
	date_of_birth.setError("Please enter your date of birth");
	dobStatus = 1;
	} else {
	date_of_birth.setError(null);
	dobStatus = 0;
	}

	if (gender_name.toString() == "0") {
	gender_error_image.setVisibility(View.VISIBLE);
	genderStatus = 1;
	} else {
	gender_error_image.setVisibility(View.GONE);
	genderStatus = 0;
	}

	// Password rules apply only when the password option is ticked: 5 to 15 characters and an
	// identical confirmation; a 4-character password, for example, sets passwordStatus to 1.
	if (image_question.getTag().toString().equals("select")) {
	if (passwrd.getText().toString().length()>=5 &&
		passwrd.getText().toString().length()<=15) {
			passwordStatus = 0;
	}
	else {
			passwrd.setError("The length of your password should be in between 5-15 chars");
			passwordStatus = 1;
	}

	if (!cnfpasswrd.getText().toString().equals(passwrd.getText().toString())) {
			cnfpasswrd.setError("Password Mismatch");
			confirmpasswordStatus = 1;
	}
	else{
			confirmpasswordStatus = 0;
	}
	}

	// Trims first, then accepts letters and whitespace only; a valid name goes to
	// checkCityLocation, which decides the stored id and resets the flag.
	city.setText(RegisterDoctor.trimIt(city));
	if (city.getText().toString().length() == 0) {
	city.setError("Please enter your city");
	cityStatus = 1;
	} else if (!city.getText().toString().matches("^[a-zA-Z\\s]*$")) {
	city.setError("Please enter a valid city. Enter only characters and spaces.");
	cityStatus = 1;
	} else if (city.getText().toString().matches("^[a-zA-Z\\s]*$")) {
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

	// Needs at least 10 characters, starting with one or more of 7, 8 or 9 followed by digits; for
	// example, "9876543210" passes, "98765" fails the length check and "6876543210" fails the
	// pattern.
	if (mobile1.getText().toString().length() == 0
	|| mobile1.getText().toString().length() < 10) {
	mobile1.setError("Please enter a 10 digit mobile number");
	mobile1Status = 1;
	} else if (!mobile1.getText().toString().matches("[7-9]+[0-9]+")) {

	mobile1.setError("Please enter the valid mobile number.");
	mobile1Status = 1;
	}else{
			mobile1Status = 0;
	}

	// The second mobile is optional; when it is filled, it follows the same length and pattern
	// rules as the first.
	if (mobile2.getText().toString().equals("")) {
	mobile2Status = 0;
	} else if (mobile2.getText().toString().length() > 0
	&& mobile2.getText().toString().length() < 10) {
	mobile2.setError("Please enter a 10 digit mobile number");
	mobile2Status = 1;
	} else if (!mobile2.getText().toString().matches("[7-9]+[0-9]+")) {
			mobile2.setError("Please enter the valid mobile number.");
			mobile2Status = 1;
	}
	else {
	mobile2Status = 0;
	}

// Only emptiness is checked here; the locality's content is checked when a suggestion is picked.
locality.setText(RegisterDoctor.trimIt(locality));
if(locality.getText().toString().length() == 0 ){
	locality.setError("Please enter your locality");
	localityStatus = 1;
} else{
	localityStatus = 0;
}


}

/**
 * Compares ignoring case; when a title matches, the loop breaks with that city's id, and when none
 * matches, the last iteration leaves the typed text as the id. With an empty city list the loop
 * never runs, so neither prof_cityId nor cityStatus changes.
 */
public void checkCityLocation() {
	// A known city stores its id, any other name is stored as typed
	for (int i = 0; i < prof_cityList.size(); i++) {
		if (city.getText().toString().equalsIgnoreCase(prof_cityList.get(i))) {
		city.setError(null);
		cityStatus = 0;
		prof_cityId=prof_cityObject.get(i).getProf_city_id();
		break;
		} else {
		prof_cityId=city.getText().toString();
		cityStatus = 0;
		}
	}
	}

	/**
	 * The month is zero-based, so picking 5 March 1980 arrives as 1980, 2, 5 and is shown as
	 * "05-03-1980".
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
												int dayOfMonth) {
		Calendar newDate = Calendar.getInstance();
		newDate.set(year, monthOfYear, dayOfMonth);
		date_of_birth.setText(dateFormatter.format(newDate.getTime()));
	}

	/**
	 * The picker opens on today's date, and the maximum date is set to now so no future birth date
	 * can be chosen.
	 */
	public void setDateTimeField() {
		Calendar newCalendar = Calendar.getInstance();
		Context context = getActivity();
		datePickerDialog = new DatePickerDialog(context, this,
					 newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),
							newCalendar.get(Calendar.DAY_OF_MONTH));
	datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
	// roughly 90 years back
	long pastLimitInMslong = 2844806400000l;
	datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis
									() - pastLimitInMslong);
	}

	/**
	 * Lets the city be entered as free text in a full-width centered dialog, prefilled with the
	 * current city.
	 */
	public void setCity() {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogview = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.college_dialog, null);

		TextView body = (EditText) dialogview.findViewById(R.id.dialogBody);
		dialog.setContentView(dialogview);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;

		dialog.getWindow().setAttributes(lp);
		dialog.show();

	cityEditText = (EditText) dialogview.findViewById(R.id.college);
		cityEditText.setHint("City name");
		cityEditText.setText(city.getText().toString());

		Button submit = (Button) dialogview.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty entry shows an error and keeps the dialog open; otherwise the typed
				// name is written to both the field and the profile object.
				if (cityEditText.length() == 0) {
					Landing_Screen_Activity
							.showErrorDialog("Please enter name of the city.");
				} else {
					city.setText(cityEditText.getText().toString());
					basicObject.setCity(city.getText().toString());
					dialog.dismiss();
				}
			}
		});

	}

	/**
	 * Shows a full-width centered dialog titled "Note" with the given message, closed by its
	 * action view; the locality handler uses it.
	 */
	public void showErrorDialog(String msg) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogview = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_dialog,
				null);
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note");
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		// Prefixing with an empty string turns a null message into the text "null" instead of
		// passing null to setText.
		body.setText("" + msg);
		dialog.setContentView(dialogview);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;

		dialog.getWindow().setAttributes(lp);
		dialog.show();

		TextView complete = (TextView) dialogview
				.findViewById(R.id.dialogAction);

		// The dialog has no other close action besides this view, apart from the platform's
		// default cancel behaviour.
		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
