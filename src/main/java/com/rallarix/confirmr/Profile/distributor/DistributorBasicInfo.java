/*
 * Lets a user view and edit a distributor's basic profile (name, date of birth, gender, address,
 * city, locality, contacts, experience, optional password and education rows), then saves it and
 * moves on to the setup step. onCreateView inflates the layout and calls initUI, which loads the
 * saved Basic_info_class and the stored city map, wires views, adapters and listeners, and ends
 * with displayData filling the fields from the loaded object. Pressing Next runs validation, which
 * sets one 0/1 status flag per checked field. If any checked flag is 1, an error dialog is shown;
 * otherwise setValues copies the fields into basicObject, the education map is attached, and the
 * object is written back under the same storage key before ProfileFragment switches fragments. The
 * status flags, gender_name, prof_cityId and the "select"/"deselect" view tags are shared state
 * read and written across validation, onClick, displayData and setValues.
 */
package com.rallarix.confirmr.Profile.distributor;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * Acts as the click listener for every button and toggle wired in initListener, and as the
 * callback for the date-of-birth picker built in setDateTimeField.
 */
public class DistributorBasicInfo extends Fragment implements  OnClickListener, OnDateSetListener{
	public EditText fname, lname,  address1, address2, email2, mobile1,mobile2,yearName,passwrd,
			cnfpasswrd,experiance;
	/**
	 * Replaced in initUI by the object read from storage; this initial instance only exists until
	 * then.
	 */
	Basic_info_class basicObject = new Basic_info_class();
	EducationDetailsSetter educationsetter = new EducationDetailsSetter();
	Button nextButton, cancelButton,cancel;
	/**
	 * Set to 0, 1 or 2 by the Graduate, Post Graduate and Super Speciality choices in
	 * setGraduation.
	 */
	public int eduType;
	AutoCompleteTextView localityArea,city;
	Dialog graduation_dialog;
	public ProgressDialog pd;

    public HashMap<Integer, Basic_info_class> basic_info_hashmap;
	TextView college_name, 
			superspeciality_patient, graduation_patient, postgraduation_patient, degree_name,
			year_value, email1,gradutationTextView,  date_of_birth,education_add,maleText,femaleText,
			graduationText;

	LinearLayout confirm_password_linear_layout, educationLayout, dob,
			password_linear_layout, password_question;

	public View view,view_pass;
	EducationAdapterPatient educationAdapter;
	public SimpleDateFormat dateFormatter;
	public Animation animHide;
	public Animation animShow;
	Context context;
	ArrayList<String> degreeList,super_specialityList;
	RelativeLayout graduationHeading;
	public MonthYearPicker myp;
	ExpandableHeightListView education_listview;
	Spinner degree;
	
	ImageView image_question,	radioMaleImg,radioFemaleImg,gender_error_image;
	DatePickerDialog datePickerDialog;
	int educationPosition = 0;
	
	/**
	 * Holds the geocoder result for the locality suggestion the user picked.
	 */
	List<Address> Listaddress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is kept in the view field because initUI and displayData look up every child
		// view through it.
		view = inflater.inflate(R.layout.pharmacist_basic_info, container,
				false);
		// Updates ProfileFragment's shared selection image and position so the parent knows the
		// distributor basic page is showing.
		ProfileFragment.selectionBar.setImageResource(R.drawable.patient_myprofile_firstpage); 
		ProfileFragment.frgPosition = ProfileFragment.BASIC_DISTRIBUTOR;
		
		initUI();
		return view;
	}

	/**
	 * Return true if connected to Internet
	 */
	public boolean checkInternetCon() {
		// Delegates the check to ConnectionDetector, using the hosting activity as context.
		ConnectionDetector cd = new ConnectionDetector(getActivity());

		// Check if Internet present
		return (cd.isConnectingToInternet());
	}

	public void initUI() {
		context = getActivity();
		// The key is "BASICINFO" plus the user id, the same key written when Next succeeds, so a
		// saved profile reappears here; displayData calls getters on this object directly.
		basicObject = (Basic_info_class) ((Object)  EaseFileStorage.readObjectFile("BASICINFO"+Landing_Screen_Activity.user_id));
		
		// The city map is keyed by position 0..size-1; both the loop below and checkCityLocation
		// look entries up by that index.
		prof_cityObject = (HashMap<Integer, ProfileCitySpecialityGetrSetr>)  EaseFileStorage.readObjectFile("PROFILE_CITIES");
		education_listview = (ExpandableHeightListView) view.findViewById(R.id.education_listview);
		
		// Expanded mode lets the list show all its rows at full height instead of scrolling on its
		// own.
		education_listview.setExpanded(true);
		setEducationAdapter();
		education_listview.setAdapter(educationAdapter);
	
		
		fname = (EditText) view.findViewById(R.id.First_name);
		lname = (EditText) view.findViewById(R.id.Last_name);
		date_of_birth = (TextView) view.findViewById(R.id.date_of_Birth_dob);
		gender_error_image = (ImageView) view.findViewById(R.id.gender_error_image);
		address1 = (EditText) view.findViewById(R.id.Address_1_address);
		address2 = (EditText) view.findViewById(R.id.Address_2_address);
		city = (AutoCompleteTextView) view.findViewById(R.id.cityName);
		city = (AutoCompleteTextView) view.findViewById(R.id.cityName);
		// Cleared before refilling so that running initUI again does not duplicate titles; list
		// index i ends up holding the title of map key i.
		prof_cityList.clear();
		for(int i=0; i<prof_cityObject.size(); i++){
			prof_cityList.add(i, prof_cityObject.get(i).getProf_city_title().toString());
		}
		city.setAdapter( new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,prof_cityList));
		
		passwrd = (EditText) view.findViewById(R.id.Password_value);
		cnfpasswrd = (EditText) view.findViewById(R.id.Confirm_Password_value);
		// Locality suggestions come from GooglePlacesAutocompleteAdapter, with each row drawn by
		// the search_result layout.
		localityArea = (AutoCompleteTextView) view.findViewById(R.id.localityArea);
		localityArea
				.setAdapter(new GooglePlacesAutocompleteAdapter(context,
						R.layout.search_result));

		localityArea.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The picked suggestion is geocoded through the activity's coder, and only the
				// first result is requested; if the geocoder throws IOException, the trace is
				// printed and the field keeps whatever text it had.
				String str = (String) adapterView.getItemAtPosition(position);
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
		// Requests the 12-key numeric keypad for the mobile number fields.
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
		view_pass = view.findViewById(R.id.view_password);

		image_question = (ImageView) view.findViewById(R.id.Image_question);
		// The tag string, not the image, records whether the password section is open; onClick,
		// displayData, validation and setValues all test for "select" or "deselect".
		image_question.setTag("deselect");
		
		 // When the month-year picker is confirmed, only the selected year is written, as text,
		 // into yearName.
		 myp = new MonthYearPicker(getActivity());
    	 myp.build(new DialogInterface.OnClickListener() {
    	 public void onClick(DialogInterface dialog, int which) {
    	
    	 myp.getSelectedMonthName();
    	 int year = myp.getSelectedYear();
    	 yearName.setText(year+"");
    	 
    	
    	 
    	 }
    	 }, null);
        
		dob = (LinearLayout) view.findViewById(R.id.date_of_Birth);
		radioMaleImg = (ImageView)  view.findViewById(R.id.Image_male);
		radioFemaleImg = (ImageView)  view.findViewById(R.id.Image_female);
		maleText = (TextView)  view.findViewById(R.id.Image_Male_text);
		femaleText = (TextView)  view.findViewById(R.id.Image_female_text);

		// The tags mark which gender option is chosen; setValues reads them to decide which gender
		// code to store.
		radioMaleImg.setTag("deselect");
		radioFemaleImg.setTag("deselect");
		education_add = (TextView) view.findViewById(R.id.Education_add);
		nextButton = (Button) view.findViewById(R.id.Next);
		cancelButton = (Button) view.findViewById(R.id.Cancel);
	    // Builds datePickerDialog before initListener wires the date-of-birth click that shows it.
	    setDateTimeField();

		 // Produces day-month-year with two-digit day and month, for example 5 March 1990 becomes
		 // "05-03-1990"; onDateSet uses this format.
		 dateFormatter = new SimpleDateFormat("dd-MM-yyyy",
					Locale.ENGLISH);
		
		
		initListener();
		// Fills the fields only after listeners are attached, then dismisses the progress
		// indicator owned by the landing activity.
		displayData();
		Landing_Screen_Activity.dismissProgress();
	}

	public void displayData(){
		
		// Each field is copied only when the stored value is non-empty, so empty stored values
		// leave the layout's own text in place.
		if(!basicObject.getFname().equals("")){
		fname.setText(basicObject.getFname());
		}
		if(!basicObject.getLname().equals("")){
		lname.setText(basicObject.getLname());
		}
		if(!basicObject.getDob().equals("")){
		date_of_birth.setText(basicObject.getDob());
		}
     
		
		if(!basicObject.getAddress1().equals("")){
		address1.setText(basicObject.getAddress1());
		}
		if(!basicObject.getAddress2().equals("")){
		address2.setText(basicObject.getAddress2());
		}
		// The stored city is an id; the loop swaps it for the matching title, and if no entry
		// matches, the raw stored value is shown.
		if(!basicObject.getCity().equals("")){
		String cityName = basicObject.getCity();
		for(ProfileCitySpecialityGetrSetr cityItem : prof_cityObject.values()){
			if(cityName.equals(cityItem.getProf_city_id())){
				cityName = cityItem.getProf_city_title().toString();
				break;
			}
		}
		city.setText(cityName);
		}
		if(!basicObject.getLocality().equals("")){
		localityArea.setText(basicObject.getLocality().toString());
		}
		if(!basicObject.getEmail1().equals("")){
		email1.setText(basicObject.getEmail1().toString());
		}
		if(!basicObject.getEmail2().equals("")){
		email2.setText(basicObject.getEmail2().toString());
		}
		// Mobile numbers and experience also skip the value "0", treating it like an empty value.
		if(!basicObject.getmobile1().equals("") && !basicObject.getmobile1().equals("0")){
		mobile1.setText(basicObject.getmobile1().toString());
		}
		if(!basicObject.getYears_of_experiance().equals("") && !basicObject.getYears_of_experiance().equals("0")){
			experiance.setText(basicObject.getYears_of_experiance().toString());
			}
		if(!basicObject.getmobile2().equals("") && !basicObject.getmobile2().equals("0")){
		mobile2.setText(basicObject.getmobile2().toString());
		}
		if(!basicObject.getYears_of_experiance().equals("") && !basicObject.getYears_of_experiance().equals("0")){
			experiance.setText(basicObject.getYears_of_experiance().toString());
			}
		// Gender code "0" selects Male and "1" selects Female, and gender_name is set so that
		// validation's gender check passes.
		if(basicObject.getGender().toString().equals("0")){
			radioMaleImg.setImageResource(R.drawable.selected_radio_btn);
			radioMaleImg.setTag("select");
			radioFemaleImg.setImageResource(R.drawable.unselected_radio_btn);
			radioFemaleImg.setTag("deselect");
			gender_name = "Male";
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
		}else if(basicObject.getGender().toString().equals("1")){
			radioFemaleImg.setImageResource(R.drawable.selected_radio_btn);
			radioFemaleImg.setTag("select");
			radioMaleImg.setImageResource(R.drawable.unselected_radio_btn);
			radioMaleImg.setTag("deselect");
			gender_name = "Female";
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
		}else{
			System.out.println(basicObject.getgender().toString());
		}
		// A stored password opens the password section and fills both boxes with it, so the
		// mismatch check in validation passes unchanged; with no stored password, the section is
		// hidden and both boxes and their flags are cleared.
		if(!basicObject.getpassword().equals("")){
			passwrd.setText(basicObject.getpassword());
			cnfpasswrd.setText(basicObject.getpassword());
			image_question.setImageResource(R.drawable.selected_icon);
			image_question.setTag("select");
			password_linear_layout.setVisibility(View.VISIBLE);
			view_pass.setVisibility(View.VISIBLE);
			confirm_password_linear_layout.setVisibility(View.VISIBLE);
		}else{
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
	 * The adapter is built over basicObject's education map; on Next, the adapter's map is copied
	 * back into basicObject before saving.
	 */
	public void setEducationAdapter() {
		educationAdapter = new EducationAdapterPatient(getActivity(),
				basicObject.educationSetterMap,
				(Landing_Screen_Activity) getActivity());
		education_listview.setAdapter(educationAdapter);
	}

	/**
	 * Copies the fields into basicObject; it must run after validation, because validation's
	 * checkCityLocation sets prof_cityId, which is stored here as the city.
	 */
	public void setValues() {
		
		
		basicObject.setFname(fname.getText().toString());
		basicObject.setLname(lname.getText().toString());
		basicObject.setDob(date_of_birth.getText().toString());
		// Gender is written only when one option is tagged "select"; when neither is tagged, the
		// previously stored gender stays.
		if(radioMaleImg.getTag().toString().equals("select")){
			basicObject.setGender("0");
		}
		if(radioFemaleImg.getTag().toString().equals("select")){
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
		// A new password is taken only when it is non-empty, equals the confirmation and the
		// section is open; otherwise the stored password is kept.
		if(!passwrd.getText().toString().equals("") && passwrd.getText().toString().equals(cnfpasswrd.getText().toString()) 
				&& image_question.getTag().equals("select")){
			basicObject.setpassword(passwrd.getText().toString());
		}else{
			basicObject.setpassword(basicObject.getpassword());
		}
		
		
	
	
	}

	/**
	 * Every listener is this fragment, so all these taps arrive in the single onClick below.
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
	
	  /**
	   * Validation flags: 1 means the field failed its last check, 0 means it passed; the Next
	   * branch of onClick tests them together.
	   */
	  int firstnameStatus = 0 ;
	  int lastnameStatus = 0 ;
	  int dobStatus = 0;
	  int genderStatus = 0;
	  int confirmpasswordStatus = 0;
	  int passwordStatus = 0;
	  int emailID2Status = 0;
	  int cityStatus = 0;
	  int mobile1Status = 0;
	  int mobile2Status = 0;
	  int address1Status = 0 ;
	  int experienceStatus = 0 ;
      int localityStatus = 0;
      int degreeStatus = 0;
      int collegeStatus = 0;
      int yearStatus = 0;

	@Override
	public void onClick(View v) {
		// Buttons are dispatched by id in the switch; the gender and password toggles after it are
		// matched by view reference instead.
		switch (v.getId()) {
		case R.id.Cancel:
			// Cancel returns to the dashboard without calling setValues or writing anything to
			// storage.
			Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
			Landing_Screen_Activity.callFragment("home",
					Landing_Screen_Activity.landingScreen);

			break;
		case R.id.Next:
			  // Validation must run first, since it refreshes every flag tested on the next line;
			  // any failing flag only shows the error dialog and saves nothing.
			  validation(); 
			  if(firstnameStatus == 1 || lastnameStatus == 1 || dobStatus == 1 || genderStatus == 1 
	        		  || mobile1Status == 1   || mobile2Status == 1 || emailID2Status == 1 || experienceStatus == 1
	        		  || cityStatus == 1 || localityStatus == 1 || confirmpasswordStatus == 1 || passwordStatus == 1
	        		  || degreeStatus == 1 ||  yearStatus == 1){
	        	  Landing_Screen_Activity.showErrorDialog("Some fields are missing");
	          }else{
	        	  // Set the values
			setValues();
			// Carries the adapter's current education rows into basicObject so they are included
			// in the written file.
			basicObject.educationSetterMap = educationAdapter.educationSetterMap;
			EaseFileStorage.writeObjectFile("BASICINFO"+Landing_Screen_Activity.user_id, basicObject);
			// Only a successful save reaches the switch to the distributor setup fragment.
			ProfileFragment.callFragment("Setup_Info_Distributor",
					ProfileFragment.distributorSetupFrag);
	          }
			break;
		case R.id.date_of_Birth:
			datePickerDialog
					.show();

			break;
				
		
		

		case R.id.Education_add:
			if (educationAdapter != null) {
				// A blank "graduation" row is appended at key size(), keeping keys contiguous; for
				// example, with rows 0, 1 and 2 the new row gets key 3.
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
			// Tapping the option that is already chosen changes nothing; choosing one option
			// always deselects the other, so at most one is tagged "select".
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

		if((v == password_question)  || (v == image_question)){
			
			// Tapping toggles the section; closing it clears both boxes, their errors and their
			// flags, so a hidden section cannot block Next.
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
	
	
	/**
	 * Fills the status flags read by onClick. Trimmed text is written back into the fields, so
	 * setValues later stores the trimmed values.
	 */
	private void validation() {

		fname.setText(RegisterDoctor.trimIt(fname));
		// A non-empty name passes if it is letters and underscores only, or two to four letter
		// groups each joined by one space, apostrophe or hyphen; for example, "Anne-Marie" passes,
		// while "Anne  Marie" with two spaces fails every pattern.
		if(fname.getText().toString().length() == 0){
			fname.setError("Please enter your first name");
			firstnameStatus = 1; 
		} else if (!fname.getText().toString().matches("^[a-z_A-Z]*$") &&
				!fname.getText().toString().matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)") &&
				!fname.getText().toString().matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)") && 
				!fname.getText().toString().matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)")){
			fname.setError("Please enter only characters. Integers,special characters and more than one spaces are not allowed");
			firstnameStatus = 1; 
		}else {
			firstnameStatus = 0;
		}
		
		lname.setText(RegisterDoctor.trimIt(lname));
		// Last name uses the same emptiness and pattern rules as first name.
		if(lname.getText().toString().length() == 0){
			lname.setError("Please enter your last name");
			lastnameStatus = 1; 
		} else if (!lname.getText().toString().matches("^[a-z_A-Z]*$") &&
				!lname.getText().toString().matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)") &&
				!lname.getText().toString().matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)") && 
				!lname.getText().toString().matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)")){
			lname.setError("Please enter only characters. Integers,special characters and more than one spaces are not allowed");
			lastnameStatus = 1; 
		}else {
			lastnameStatus = 0;
		}
		
		
		// The text still reading "Select Date" means onDateSet never ran.
		if(date_of_birth.getText().toString().matches("Select Date")){
			date_of_birth.setError("Please enter your date of birth");	
			dobStatus = 1;
		}else{
			date_of_birth.setError(null);
			dobStatus = 0;
		}
		
		// gender_name keeps its initial "0" until a gender option is chosen.
		if(gender_name.toString().equals("0")){
			gender_error_image.setVisibility(View.VISIBLE);
			genderStatus = 1;	
		}else{
		gender_error_image.setVisibility(View.GONE);
		genderStatus = 0;
		}
		
		// Password checks run only while the section is open; length must be 5 to 15 inclusive, so
		// 4 characters fail and 15 pass, and the confirmation must match exactly.
		if (image_question.getTag().toString().equals("select")) {
		   if(passwrd.getText().toString().length() < 5 || passwrd.getText().toString().length() > 15){
			passwrd.setError("The length of your password should be in between 5-15 chars");
			passwordStatus = 1;
		  }else {
		      passwordStatus = 0;	
		  }
		if(!cnfpasswrd.getText().toString().equals(passwrd.getText().toString())){
			cnfpasswrd.setError("Password Mismatch");
			confirmpasswordStatus = 1;
		 }else {
	    confirmpasswordStatus = 0;
		}
	  }
		city.setText(RegisterDoctor.trimIt(city));
		// City must be non-empty letters and whitespace; only then does checkCityLocation resolve
		// prof_cityId and clear the flag.
		if(city.getText().toString().length() == 0){
			city.setError("Please enter your city");
			cityStatus = 1;
		} else if (!city.getText().toString().matches("^[a-zA-Z\\s]*$")) {
			city.setError("Please enter a valid city. Enter only characters and spaces.");
			cityStatus = 1;
		}  else if (city.getText().toString().matches("^[a-zA-Z\\s]*$")) {
            // Resolves the typed city to an id for setValues.
            checkCityLocation();
		} 		

				
		email2.setText(RegisterDoctor.trimIt(email2));
		if(email2.getText().toString().equals("")){
			emailID2Status = 0;
		}else if (!email2.getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
			email2.setError("Please enter a valid email id");
			emailID2Status = 1;
		}else {
			emailID2Status = 0;
			
		}
		
		

		
		
		// Mobile 1 needs at least 10 characters, all digits, starting with 7, 8 or 9; for example,
		// "9876543210" passes and "6876543210" fails. No upper length limit is applied here.
		if (mobile1.getText().toString().length() == 0 || mobile1.getText().toString().length() < 10) {
			mobile1.setError("Please enter a 10 digit mobile number");
			mobile1Status = 1;
		} else if (!mobile1.getText().toString().matches("[7-9]+[0-9]+")) {
			mobile1.setError("Please enter the valid mobile number.");
			mobile1Status = 1;
		}else {
			mobile1Status = 0;
		}
		
		// Mobile 2 is optional; when filled, it follows the same rules as mobile 1.
		if(mobile2.getText().toString().equals("")){
			
			mobile2Status = 0;
		}else if(mobile2.getText().toString().length() > 0 && mobile2.getText().toString().length() < 10){
			mobile2.setError("Please enter a 10 digit mobile number");
			mobile2Status = 1;
		}else if(!mobile2.getText().toString().matches("[7-9]+[0-9]+")){
			mobile2.setError("Please enter the valid mobile number.");
			mobile2Status = 1;
		}else{
			mobile2Status = 0;
		}
		
		experiance.setText(RegisterDoctor.trimIt(experiance));
		if(experiance.getText().toString().equals("")){
			experiance.setError("Please add your experiance");	
			experienceStatus = 1;
		}else{
			experiance.setError(null);
			experienceStatus = 0;
		}
		
		// Locality is only checked for being non-empty after trimming.
		localityArea.setText(RegisterDoctor.trimIt(localityArea));
		if(localityArea.getText().toString().length() == 0){
			localityArea.setError("Please enter your locality");
			localityStatus = 1;
		} else {
			localityStatus = 0;
		} 
		
		// Rows are checked through the list's child views; both flags are reset first, so any
		// failing row sets them to 1. A row fails when its degree is empty or its year still shows
		// "Passout Year".
		int listLength = education_listview.getChildCount();
		degreeStatus = 0;
		yearStatus = 0;
		// iterate over list view in android
		for (int i = 0; i < listLength; i++) {
			View v = education_listview.getChildAt(i);

			graduationText = (TextView) v.findViewById(R.id.graduationText);

			degree_name = (TextView) v.findViewById(R.id.Degree_name);
			college_name = (TextView) v.findViewById(R.id.College_name);
			year_value = (TextView) v.findViewById(R.id.Year_value);
			
			if(degree_name.getText().toString().length() == 0){
				degree_name.setError("Please enter your degree");
				degreeStatus = 1;
			} else {
				degree_name.setError(null);
			}
			
			
			if (year_value.getText().toString().equals("Passout Year")) {
				year_value.setError("Please enter your year");
				yearStatus = 1;
			} else {
				year_value.setError(null);
			}
			
		}	
	}
	 /**
	  * Filled in initUI from storage; keys are list positions that line up with prof_cityList
	  * indexes.
	  */
	 HashMap<Integer, ProfileCitySpecialityGetrSetr> prof_cityObject = new HashMap<Integer, ProfileCitySpecialityGetrSetr>();
	
		/**
		 * prof_cityId is written by checkCityLocation during validation and read by setValues.
		 */
		String prof_cityId = "", prof_specialityId = "";
		ArrayList<String> prof_cityList = new ArrayList<String>(), prof_specialityList  = new ArrayList<String>();
		
	/**
	 * Compares the typed city case-insensitively with each title and stops at the first match,
	 * taking the id stored under the same index; for example, "pune" matching "Pune" at index 2
	 * takes the id of map key 2. If nothing matches, prof_cityId ends holding the typed text. If
	 * the list is empty, neither prof_cityId nor cityStatus changes.
	 */
	public void checkCityLocation() {
		for (int i = 0; i < prof_cityList.size(); i++) {
			if (city
					.getText()
					.toString()
					.equalsIgnoreCase(
							prof_cityList.get(i))) {
				city.setError(null);
				cityStatus = 0;
				prof_cityId = prof_cityObject.get(i).getProf_city_id();
				// keep the id of the matching city
				break;
			} else {
				prof_cityId = city.getText().toString();
				cityStatus = 0;
			}
		}
	}
	

	
	/**
	 * Shows a title-less dialog from the common_dialog layout with the heading "Note." and the
	 * given message; tapping its action text closes it. The locality listener uses it.
	 */
	public void showErrorDialog(String msg) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		final View dialogview = ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.common_dialog, null);

		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note.");

		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText("" + msg);

		dialog.setContentView(dialogview);
		dialog.show();

		TextView complete = (TextView) dialogview
				.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	/**
	 * Rebuilds education entries from the row views: each visible row's texts go into a new setter
	 * put at key i in basicObject's map, replacing the entry at that position. It also makes each
	 * row's heading visible.
	 */
	public void returnEducation() {
		int listLength = education_listview.getChildCount();

		// iterate over list view in android
		for (int i = 0; i < listLength; i++) {
			View v = education_listview.getChildAt(i);
			graduationHeading = (RelativeLayout) v.findViewById(R.id.Education_heading);
			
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
	 * Each choice writes its label into gradutationTextView, sets eduType and rebuilds degreeList
	 * with a placeholder followed by the same four entries; every choice, and cancel, dismisses
	 * the dialog.
	 */
	public void setGraduation() {
		graduation_dialog = new Dialog(getActivity());
		graduation_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		graduation_dialog.setContentView(R.layout.dialog_grd);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copies the window's current attributes first, so only width, height and gravity change.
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

		graduation_patient.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gradutationTextView.setText("Graduate"); 
				eduType = 0;
				degreeList = new ArrayList<String>();
				degreeList.add("Select degree");
				degreeList.add("M.B.B.S");
				degreeList.add("B.E");
				degreeList.add("B.Sc");
				degreeList.add("MCA");
				

				graduation_dialog.dismiss();

			}
		});
		postgraduation_patient.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gradutationTextView.setText("Post Graduate");
				eduType = 1;
				degreeList = new ArrayList<String>();
				degreeList.add("Select degree");
				degreeList.add("M.B.B.S");
				degreeList.add("B.E");
				degreeList.add("B.Sc");
				degreeList.add("MCA");
				
				graduation_dialog.dismiss();

			}
		});
		superspeciality_patient.setOnClickListener(new OnClickListener() {

			@Override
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
		 
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				graduation_dialog.dismiss();

			}
		});

		graduation_dialog.show();

	}
	
	
	public void setDateTimeField() {
	     Calendar newCalendar = Calendar.getInstance();
	     Context context = getActivity();
			 datePickerDialog = new DatePickerDialog(context, this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		    
			 // No date later than now can be chosen; the picker opens on today's date.
			 datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());	
			// earliest selectable date of birth, counted back from now
			long  pastLimitInMs = 2844806400000L;
			// The minimum is computed from the current time when the dialog is built, so the
			// allowed range moves with the clock.
			datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()
					- pastLimitInMs);
	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Calendar's month is zero-based like the picker's, so the values pass straight through;
		// for example, year 1990, month 2, day 5 formats as "05-03-1990".
		Calendar newDate = Calendar.getInstance();
	    newDate.set(year, monthOfYear, dayOfMonth);
	    date_of_birth.setText(dateFormatter.format(newDate.getTime()));
		
	}
	/**
	 * Does the same as Cancel: returns to the dashboard without saving.
	 */
	public void onBackPressed() {
		Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
		Landing_Screen_Activity.callFragment("home",
				Landing_Screen_Activity.landingScreen); 
	}
	/**
	 * "0" means no gender has been chosen yet; validation treats it as missing, and displayData
	 * and onClick replace it with "Male" or "Female".
	 */
	String 	gender_name = "0";  
}
