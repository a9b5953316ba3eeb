/*
 * Edits a patient's basic profile: initUI loads the saved Basic_info_class object for the current
 * user and the cached city map from EaseFileStorage, fills the form and routes clicks to onClick.
 * Pressing Next runs validation, which trims fields, sets a status flag per field and resolves the
 * city id; only if no flag is 1 does setValues copy the form into the object, the adapter's
 * education map get attached and the object get written back under the same key before the family
 * page opens. The education rows live in an EducationAdapterPatient whose map is shared with the
 * stored object. The "select"/"deselect" tags on the gender and password images carry the toggle
 * state that validation and setValues read.
 */
package com.rallarix.confirmr.MainScreens.Profile.patient;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.os.Bundle;
import android.text.InputType;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Profile.Basic_info_class;
import com.rallarix.confirmr.MainScreens.Profile.EducationAdapterPatient;
import com.rallarix.confirmr.MainScreens.Profile.ProfileCitySpecialityGetrSetr;
import com.rallarix.confirmr.MainScreens.Profile.ProfileFragment;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.RegisterDoctor;
import com.valtalio.myp.MonthYearPicker;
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

public class Basic_Info_Patient extends Fragment implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener {

	/**
	 * Root of the inflated layout; initUI and the row lookups in validation and returnEducation
	 * find their views through it.
	 */
	public View view;
	/**
	 * Formats picked birth dates as dd-MM-yyyy; it is created in initUI after setDateTimeField,
	 * which is fine because onDateSet only runs once the user picks a date.
	 */
	public SimpleDateFormat dateFormatter;
	DatePickerDialog datePickerDialog;
	public ProgressDialog pd;
	TextView email1, date_of_birth, degree_name, college_name, year_value,
			yearName;
	TextView graduation_patient, postgraduation_patient,
			superspeciality_patient, gradutationTextView, graduationText,
			education_add;
	ImageView radioMaleImg, radioFemaleImg, image_question, gender_error_image;
	TextView maleText, femaleText;

	public EditText address1, email2, lname, fname, address2, passwrd,
			cnfpasswrd;
	public EditText mobile1, mobile2, profession;
	public View view_pass;

	/**
	 * Year pickers; only myp gets a click handler here, which writes the chosen year into
	 * yearName.
	 */
	public MonthYearPicker myp, myp1;

	AutoCompleteTextView city, localityArea;
	Button nextButton, cancelButton, cancel;
	RelativeLayout cityLayout;
	EducationAdapterPatient educationAdapter;
	ExpandableHeightListView education_listview;

	Dialog graduation_dialog;
	LinearLayout educationLayout, dob, password_question, password_linear_layout, confirm_password_linear_layout;
	RelativeLayout graduationHeading;

	/**
	 * Replaced in initUI by the stored object, so the instance created here is only a placeholder
	 * until the view is built.
	 */
	Basic_info_class basicObject = new Basic_info_class();
	Context context;
	public Animation animShow, animHide;
	/**
	 * City value that setValues stores: filled by checkCityLocation during validation, so
	 * setValues must run after validation.
	 */
	String prof_cityId = "";
	/**
	 * Static, so the last education level chosen in setGraduation (0 graduate, 1 post graduate, 2
	 * super speciality) is shared by every instance and readable from elsewhere.
	 */
	public static int eduType;
	ArrayList<String> degreeList;
	EducationDetailsSetter educationsetter = new EducationDetailsSetter();
	/**
	 * Each flag is 0 when its field passed the last check and 1 when it failed; Next refuses to
	 * save while any of them is 1.
	 */
	int firstnameStatus = 0, dobStatus = 0, genderStatus = 0,
			confirmpasswordStatus = 0,
			passwordStatus = 0, emailID2Status = 0, lastnameStatus = 0,
			cityStatus = 0, mobile1Status = 0, mobile2Status = 0,
			address1Status = 0, professionStatus = 0,
			localityStatus = 0, degreeStatus = 0, yearStatus = 0;
	/**
	 * "0" means no gender chosen yet; validation raises the gender error only while it still holds
	 * that value, and any radio pick or a stored gender replaces it with "Male" or "Female".
	 */
	String gender_name = "0";

	/**
	 * Cached city entries keyed by list position; initUI reads them by index 0 to size-1, so the
	 * keys must run contiguously from 0.
	 */
	HashMap<Integer, ProfileCitySpecialityGetrSetr> prof_cityObject = new HashMap<Integer, ProfileCitySpecialityGetrSetr>();
	ArrayList<String> prof_cityList = new ArrayList<String>();

	List<Address> Listaddress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The page also tells ProfileFragment which step is showing, by swapping the progress
		// image and setting frgPosition, so the parent can track the current page.
		view = inflater.inflate(R.layout.fragment_patient__profile1, container,
				false);
		ProfileFragment.selectionBar.setImageResource(R.drawable.patient_myprofile_firstpage);
		ProfileFragment.frgPosition = ProfileFragment.BASIC_PATIENT;

		initUI();
		return view;
	}

	public void initUI() {

		context = getActivity();

		animShow = AnimationUtils.loadAnimation(context, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(context, R.anim.popup_hide);

		// Stored per user, the key being "BASICINFO" plus the user id; Next writes back under the
		// same key, so edits survive returning to this page.
		basicObject = (Basic_info_class) EaseFileStorage
				.readObjectFile("BASICINFO"
						+ Landing_Screen_Activity.user_id);
		prof_cityObject = (HashMap<Integer, ProfileCitySpecialityGetrSetr>) EaseFileStorage
				.readObjectFile("PROFILE_CITIES");
		education_listview = (ExpandableHeightListView) view
				.findViewById(R.id.education_listview);
		// Expanded mode lets the list grow inside the scrolling form rather than scroll on its
		// own.
		education_listview.setExpanded(true);
		setEducationAdapter();

		education_listview.setAdapter(educationAdapter);
		fname = (EditText) view.findViewById(R.id.First_name);
		// Each saved field is copied into the form only when it is not empty, so a blank stored
		// value leaves the layout's own text or hint in place.
		if (!basicObject.getFname().equals("")) {
			fname.setText(basicObject.getFname());
		}
		lname = (EditText) view.findViewById(R.id.Last_name);
		if (!basicObject.getLname().equals("")) {
			lname.setText(basicObject.getLname());
		}
		date_of_birth = (TextView) view.findViewById(R.id.date_of_Birth_dob);
		if (!basicObject.getDob().equals("")) {
			date_of_birth.setText(basicObject.getDob());
		}
		gender_error_image = (ImageView) view.findViewById(R.id.gender_error_image);
		address1 = (EditText) view.findViewById(R.id.Address_1_address);
		if (!basicObject.getAddress1().equals("")) {
			address1.setText(basicObject.getAddress1());
		}
		address2 = (EditText) view.findViewById(R.id.Address_2_address);
		if (!basicObject.getAddress2().equals("")) {
			address2.setText(basicObject.getAddress2());
		}
		city = (AutoCompleteTextView) view.findViewById(R.id.cityName);
		prof_cityList.clear();
		// Builds the suggestion titles in the same index order as prof_cityObject, so index i in
		// prof_cityList and key i in the map describe the same city.
		for (int i = 0; i < prof_cityObject.size(); i++) {
			prof_cityList.add(i, prof_cityObject.get(i).getProf_city_title()
					.toString());
		}
		ArrayAdapter<String> adapterprof_city = new ArrayAdapter<String>(
				context,
				android.R.layout.simple_list_item_1, prof_cityList);

		city.setAdapter(adapterprof_city);
		// The stored city may be an id or free text: first the raw value is shown, then, if it
		// equals some entry's id, the title at that index replaces it; for example a stored id
		// matching entry 3 displays entry 3's title, while typed free text stays as it is.
		if (!basicObject.getCity().equals("")) {
			city.setText(basicObject.getCity());
			for (int i = 0; i < prof_cityList.size(); i++) {
				if (basicObject.getCity().equals(prof_cityObject.get(i).getProf_city_id())) {
					city.setText(prof_cityList.get(i));
				}
			}
		}
		passwrd = (EditText) view.findViewById(R.id.Password_value);
		cnfpasswrd = (EditText) view.findViewById(R.id.Confirm_Password_value);

		localityArea = (AutoCompleteTextView) view
				.findViewById(R.id.localityArea);

		localityArea.setAdapter(new GooglePlacesAutocompleteAdapter(context,
				R.layout.search_result));
		// When a place suggestion is chosen, the activity's geocoder looks up at most one address
		// for that text; if it finds one, the field is set to the chosen suggestion text. With no
		// result, or on IOException (only printed), nothing is written here.
		localityArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				String selectedItem = (String) adapterView
						.getItemAtPosition(position);
				try {
					Listaddress = ((Landing_Screen_Activity) getActivity()).coder
							.getFromLocationName(selectedItem, 1);

					if (Listaddress != null && Listaddress.size() > 0) {
						Address add = Listaddress.get(0);

						if (add.getLocality() != null) {
							localityArea.setText(selectedItem);
						} else if (add.getSubAdminArea() != null) {
							localityArea.setText(selectedItem);
						} else if (add.getSubAdminArea() == null) {
							localityArea.setText(selectedItem);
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
		if (!basicObject.getLocality().equals("")) {
			localityArea.setText(basicObject.getLocality().toString());
		}
		email1 = (TextView) view.findViewById(R.id.Email_1_value);
		if (!basicObject.getEmail1().equals("")) {
			email1.setText(basicObject.getEmail1().toString());
		}
		email2 = (EditText) view.findViewById(R.id.Email_2_value);
		if (!basicObject.getEmail2().equals("")) {
			email2.setText(basicObject.getEmail2().toString());
		}
		mobile1 = (EditText) view.findViewById(R.id.Mobile_1_value);
        mobile1.setRawInputType(InputType.TYPE_CLASS_PHONE);
		// "0" is treated like an empty number, so a zero saved by an earlier save does not appear
		// as a phone number.
		if (!basicObject.getmobile1().equals("") && !basicObject.getmobile1().equals("0")) {
			mobile1.setText(basicObject.getmobile1().toString());
		}
		profession = (EditText) view.findViewById(R.id.Profession_value);
		if (!basicObject.getProfession().equals("")) {
			profession.setText(basicObject.getProfession().toString());
		}
		mobile2 = (EditText) view.findViewById(R.id.Mobile_2_value);
        mobile2.setRawInputType(InputType.TYPE_CLASS_PHONE);
		if (!basicObject.getmobile2().equals("") && !basicObject.getmobile2().equals("0")) {
			mobile2.setText(basicObject.getmobile2().toString());
		}
		password_question = (LinearLayout) view
				.findViewById(R.id.password_question);
		password_linear_layout = (LinearLayout) view.findViewById(R.id.Password);

		confirm_password_linear_layout = (LinearLayout) view
				.findViewById(R.id.Confirm_Password);
		view_pass = (View) view.findViewById(R.id.view_password);
		image_question = (ImageView) view.findViewById(R.id.Image_question);
		image_question.setTag("deselect");

		myp = new MonthYearPicker(getActivity());
		myp1 = new MonthYearPicker(getActivity());

		// Confirming the picker reads the selected year and shows it as text in yearName; the
		// month name read before it is not used.
		myp.build(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				myp.getSelectedMonthName();
				int year = myp.getSelectedYear();
				yearName.setText(year + "");
			}
		}, null);

		cityLayout = (RelativeLayout) view.findViewById(R.id.city_layout);
		dob = (LinearLayout) view.findViewById(R.id.date_of_Birth);
		radioMaleImg = (ImageView) view.findViewById(R.id.Image_male);
		radioFemaleImg = (ImageView) view.findViewById(R.id.Image_female);
		maleText = (TextView) view.findViewById(R.id.Image_Male_text);
		femaleText = (TextView) view.findViewById(R.id.Image_female_text);
		radioMaleImg.setTag("deselect");
		radioFemaleImg.setTag("deselect");
		// Stored gender "0" selects male and "1" female, each also setting gender_name and
		// clearing the error; any other value leaves both radios deselected and gender_name at
		// "0", so validation will ask for a gender.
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
			System.out.println(basicObject.getgender().toString());

		}
		educationLayout = (LinearLayout) view.findViewById(R.id.educationLayout);
		education_add = (TextView) view.findViewById(R.id.Education_add);

		nextButton = (Button) view.findViewById(R.id.Next);
		cancelButton = (Button) view.findViewById(R.id.Cancel);
		setDateTimeField();
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		initListener();

		// A saved password turns the password section on and fills both fields with it, so
		// validation's length and match checks pass unless the user edits them; with none saved
		// the section is hidden, its fields and flags cleared, and the landing activity's progress
		// indicator dismissed.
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
			Landing_Screen_Activity.dismissProgress();
		}

	}

	/**
	 * Binds the list to an adapter built on the stored object's education map, so rows added or
	 * removed through the adapter change the data that Next saves.
	 */
	public void setEducationAdapter() {
		educationAdapter = new EducationAdapterPatient(getActivity(),
				basicObject.educationSetterMap,
				((Landing_Screen_Activity) getActivity()));
		education_listview.setAdapter(educationAdapter);
	}

	/**
	 * Copies the form into basicObject. Gender is written only when one radio is tagged "select",
	 * so an unchosen gender keeps the stored value; the city comes from prof_cityId, not the text
	 * field.
	 */
	public void setValues() {
		basicObject.setFname(fname.getText().toString());
		basicObject.setLname(lname.getText().toString());
		basicObject.setDob(date_of_birth.getText().toString());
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
		basicObject.setProfession(profession.getText().toString());
		// A new password is taken only when the section is on, the field is not empty and it
		// equals the confirmation; otherwise the previously stored password is kept.
		if (!passwrd.getText().toString().equals("")
				&& passwrd.getText().toString()
						.equals(cnfpasswrd.getText().toString()) && image_question.getTag().equals("select")) {
			basicObject.setpassword(passwrd.getText().toString());
		} else {
			basicObject.setpassword(basicObject.getpassword());
		}
	}

	/**
	 * The two image and two text views per toggle are all registered, since onClick treats a tap
	 * on the label the same as a tap on its image.
	 */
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
		// The switch handles the buttons, date row and add-row link; the gender and password
		// checks after it run for every click and act only when the clicked view is theirs.
		switch (v.getId()) {
		case R.id.Cancel:
            // Cancel drops unsaved edits: it returns to the home fragment without writing the form
            // to storage.
            Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
            Landing_Screen_Activity.callFragment("home",
                    Landing_Screen_Activity.landingScreen);
			break;

		case R.id.Next:

			validation();

			// Flags are left from this validation run only, since validation sets every one it
			// checks; the password flags stay 0 when the password section is off because toggling
			// it off resets them.
			if (firstnameStatus == 1 || lastnameStatus == 1
					|| dobStatus == 1 || genderStatus == 1
					|| mobile1Status == 1 || mobile2Status == 1
					|| emailID2Status == 1 || professionStatus == 1 || cityStatus ==1 || localityStatus == 1 || confirmpasswordStatus == 1 || passwordStatus == 1
					|| degreeStatus == 1 || yearStatus == 1) {
				Landing_Screen_Activity.showErrorDialog(
                        "Some fields are missing");
			} else {
				// The form and the adapter's rows (its map is replaced on every delete) must both be
				// taken before writing, so that the saved file holds the form and the education rows.
				setValues();
				basicObject.educationSetterMap = educationAdapter.educationSetterMap;

				EaseFileStorage.writeObjectFile("BASICINFO"
						+ Landing_Screen_Activity.user_id, basicObject);

                ProfileFragment.callFragment(
                        "aboutFamily", ProfileFragment.aboutFamilyFrg);

			}
			break;

		case R.id.date_of_Birth:
			datePickerDialog.show();

			break;
		case R.id.Education_add:
			// Adds a blank graduation row keyed by the current map size, so with rows 0 and 1 the
			// new row gets key 2 and keys stay contiguous; the stored object is pointed at the
			// same map before the list is refreshed.
			if (educationAdapter != null) {
				EducationDetailsSetter educationSetter = new EducationDetailsSetter();
				educationSetter.setGraduation("graduation");
				educationSetter.setCollege("");
				educationSetter.setDegree("");
				educationSetter.setYear("");
				educationAdapter.educationSetterMap.put(
						educationAdapter.educationSetterMap.size(),
						educationSetter);
				basicObject.educationSetterMap = educationAdapter.educationSetterMap;
				educationAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		// A gender radio reacts only when it is deselected, so tapping the already chosen option
		// changes nothing; selecting one always deselects the other.
		if ((v == radioMaleImg || v == maleText)
				&& (radioMaleImg.getTag().equals("deselect"))) {
			radioMaleImg.setTag("select");
			radioMaleImg.setImageResource(R.drawable.selected_radio_btn);
			radioFemaleImg.setTag("deselect");
			radioFemaleImg.setImageResource(R.drawable.unselected_radio_btn);
			gender_name = "Male";
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
		}
		if ((v == radioFemaleImg || v == femaleText)
				&& (radioFemaleImg.getTag().equals("deselect"))) {
			radioFemaleImg.setTag("select");
			radioFemaleImg.setImageResource(R.drawable.selected_radio_btn);
			radioMaleImg.setTag("deselect");
			radioMaleImg.setImageResource(R.drawable.unselected_radio_btn);
			gender_name = "Female";
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
		}
		// Toggles the password section; turning it off clears both fields, their errors and both
		// password flags so hidden fields cannot block saving.
		if (v == password_question || v == image_question) {
			if (image_question.getTag().equals("deselect")) {
				image_question.setImageResource(R.drawable.selected_icon);
				image_question.setTag("select");
				password_linear_layout.setVisibility(View.VISIBLE);
				view_pass.setVisibility(View.VISIBLE);
				confirm_password_linear_layout.setVisibility(View.VISIBLE);
			}
			else if (image_question.getTag().equals("select")) {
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

	/**
	 * Checks every field in a fixed order, writing trimmed text back into the view first so the
	 * saved value is the trimmed one, and sets each status flag to 0 or 1; checkCityLocation is
	 * run from here, which is what fills prof_cityId.
	 */
	private void validation() {

		fname.setText(RegisterDoctor.trimIt(fname));
		if (fname.getText().toString().length() == 0) {
			fname.setError("Please enter your first name");
			firstnameStatus = 1;
		} else if (!fname.getText().toString().matches("^[a-z_A-Z]*$")
				&& !fname.getText().toString()
						.matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)")
				&& !fname.getText().toString()
						.matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)")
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
						.matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)")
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

		// "Select Date" is the placeholder the date field shows before a date is picked; it has no
		// regex metacharacters, so matches here acts as an exact comparison.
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
		// Password rules apply only while the section is on: length must be 5 to 15 characters and
		// the confirmation must be equal.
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

		// Only letters and whitespace are accepted; a city that passes goes to checkCityLocation,
		// which keeps cityStatus at 0 and decides the stored id.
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

		// The second email is optional: empty passes, otherwise it must look like name@domain with
		// a final part of two or more letters.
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

		// The first mobile number is required: it must have at least 10 characters and consist of
		// digits starting with 7, 8 or 9; for example "9876543210" passes and "6123456789" fails.
		if (mobile1.getText().toString().length() == 0
				|| mobile1.getText().toString().length() < 10) {
			mobile1.setError("Please enter a 10 digit mobile number");
			mobile1Status = 1;
		} else if (!mobile1.getText().toString().matches("[7-9]+[0-9]+")) {
			mobile1.setError("Please enter the valid mobile number.");
			mobile1Status = 1;
		} else {
			mobile1Status = 0;
		}

		// The second mobile number is optional; when filled it gets the same length and digit
		// checks as the first.
		if (mobile2.getText().toString().equals("")) {
			mobile2Status = 0;
		} else if (((mobile2.getText().toString().length() > 0) && (mobile2
				.getText().toString().length() < 10))) {
			mobile2.setError("Please enter a 10 digit mobile number");
			mobile2Status = 1;
		} else if (!mobile2.getText().toString().matches("[7-9]+[0-9]+")) {
			mobile2.setError("Please enter the valid mobile number.");
			mobile2Status = 1;
		} else {
			mobile2Status = 0;
		}
		profession.setText(RegisterDoctor.trimIt(profession));
		// Profession may be empty, since the pattern allows zero characters; otherwise only
		// letters and whitespace are accepted.
		if(!profession.getText().toString().matches("^[a-zA-Z\\s]*$")){
			profession.setError("Please enter a valid profession. Only characters and spaces are allowed");
			professionStatus = 1;
		}
		else {
			profession.setError(null);
			professionStatus = 0;
		}
		localityArea.setText(RegisterDoctor.trimIt(localityArea));
		if (localityArea.getText().toString().length() == 0) {
			localityArea.setError("Please enter your locality");
			localityStatus = 1;
		} else {
			localityStatus = 0;
		}
		// Checks the row views the list currently holds as children; a row fails on an empty
		// degree or when its year still shows the "Passout Year" placeholder. Both flags are reset
		// first so removed rows leave no stale error.
		int listLength = education_listview.getChildCount();
		degreeStatus=0;
		yearStatus =0;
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
			if (year_value.getText().toString().equals("Passout Year")) {
				year_value.setError("Please enter your year");
				yearStatus =1;
			}
			
		}
	}

	/**
	 * With an empty city list the loop does not run and prof_cityId keeps its previous value.
	 */
	public void checkCityLocation() {
		// a known city stores its id, any other text is stored as typed
		for (int i = 0; i < prof_cityList.size(); i++) {
			// A case-insensitive title match stores that entry's id and stops the loop; while no
			// match has been found each pass stores the typed text, so after a full miss
			// prof_cityId is the free text.
			if (city.getText().toString()
					.equalsIgnoreCase(prof_cityList.get(i))) {
				city.setError(null);
				cityStatus = 0;
				prof_cityId = prof_cityObject.get(i).getProf_city_id();
				break;
			} else {
				prof_cityId = city.getText().toString();
				cityStatus = 0;
			}
		}
	}

	/**
	 * Shows a titleless dialog titled "Note." with the given message, whose action view only
	 * dismisses it; the locality lookup uses this one, while Next uses the landing activity's
	 * error dialog.
	 */
	public void showErrorDialog(String msg) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater pop_newInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = pop_newInflater.inflate(R.layout.common_dialog, null);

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
	 * Rebuilds the stored education map from the row views, keying each entry by its child
	 * position and overwriting any entry already at that key; it also makes every row's heading
	 * visible.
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
	 * Offers three education levels in a full-width centred dialog; each choice sets the heading
	 * text, the static eduType and a fresh degreeList whose first item is a "Select degree"
	 * prompt, then closes the dialog.
	 */
	public void setGraduation() {
		graduation_dialog = new Dialog(getActivity());
		graduation_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		graduation_dialog.setContentView(R.layout.dialog_grd);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(graduation_dialog.getWindow().getAttributes());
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
			public void onClick(View v) {
				gradutationTextView.setText("Graduate");
				eduType = 0;
				degreeList = new ArrayList<String>();
				degreeList.add("Select degree");
				degreeList.add("M.B.B.S");
				degreeList.add("B.E");
				degreeList.add("B.Tech");
				degreeList.add("B.Com");
				degreeList.add("B.A");
				degreeList.add("Other");
				graduation_dialog.dismiss();
			}
		});

		postgraduation_patient.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gradutationTextView.setText("Post Graduate");
				eduType = 1;
				degreeList = new ArrayList<String>();
				degreeList.add("Select degree");
				degreeList.add("M.D");
				degreeList.add("M.S");
				degreeList.add("Diploma");
				degreeList.add("M.E");
				degreeList.add("M.Tech");
				graduation_dialog.dismiss();
			}
		});

		superspeciality_patient.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gradutationTextView.setText("Super Speciality");
				eduType = 2;
				degreeList = new ArrayList<String>();
				degreeList.add("Select degree");
				degreeList.add("M.B.B.S");
				degreeList.add("B.E");
				degreeList.add("B.Sc");
				degreeList.add("MCA");
				graduation_dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				graduation_dialog.dismiss();
			}
		});

		graduation_dialog.show();
	}

	/**
	 * Opens on today's date, and limits choices to between 32926 days ago and now, so future birth
	 * dates cannot be picked.
	 */
	public void setDateTimeField() {
		Calendar newCalendar = Calendar.getInstance();
		Context context = getActivity();
		datePickerDialog = new DatePickerDialog(context, this,
				newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		// earliest selectable date lies 32926 days (about 90 years) back
		long pastLimitInMslong = (long) (1000L * 24 * 60 * 60 * 32926);
		datePickerDialog.getDatePicker().setMinDate(
				System.currentTimeMillis() - pastLimitInMslong);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar newDate = Calendar.getInstance();
		// The picker's month is zero-based like Calendar's, so it can be passed through unchanged;
		// for example 2000, 0, 5 is shown as "05-01-2000".
		newDate.set(year, monthOfYear, dayOfMonth);
		date_of_birth.setText(dateFormatter.format(newDate.getTime()));
	}

	/**
	 * Does the same as Cancel: resets the title and returns to the home fragment without saving
	 * the form.
	 */
	public void onBackPressed() {
		Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");

        Landing_Screen_Activity.callFragment("home",
                Landing_Screen_Activity.landingScreen);
	}

}
