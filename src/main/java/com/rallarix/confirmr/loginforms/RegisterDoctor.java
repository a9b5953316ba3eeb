/*
 * Drives a doctor sign-up screen. It fetches the city list and then the speciality list from the
 * web service, builds the form only after both arrive, validates every field when the register
 * button is pressed, and posts the collected values as a registration request. The three web
 * calls, and a follow-up login by the stored FB_ID, all report back through newOnTaskCompleted,
 * which picks a branch by the tag string given to NewWebService. Field errors live in int status
 * fields (1 means error, 0 means fine) that validation() sets and the register handler reads
 * afterwards. Custom radio buttons keep their state in view tags ("select"/"deselect") and mirror
 * it into string code fields that are sent to the server, while at most one sliding popup is
 * tracked and each opener hides the previous one first.
 */
package com.rallarix.confirmr.loginforms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.facebook.AccessToken;
import com.rallarix.confirmr.MainScreens.AboutUsFragment;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Profile.Basic_info_class;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.webservice.WebService;
import com.valtalio.myp.MonthYearPicker;
import com.utils.ConnectionDetector;
import com.utils.EaseFileStorage;
import com.utils.GooglePlacesAutocompleteAdapter;
import com.utils.PrefrencesManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives view clicks through onClick, the picked birth date through onDateSet, and every web
 * response through newOnTaskCompleted.
 */
public class RegisterDoctor extends Activity implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener,NewOnTaskCompleted {

	// VARIBALE DECLARATION

	TextView master, gr, phd;
	public EditText nofpatientEditText, firstVisitFeeET,
			yrEditText, clinicP, cityEditText;
	AutoCompleteTextView cityText,localityArea;
	public ImageView radioYesImg,radioNoImg,radioFemaleImg,radioMaleImg;
	public ImageView drawerImage,CharityImg,PvtImg,GovtImg,
			polyClinickClick, ownClinicClick, dayCareClick, nursingClick, lessBed,
			maxBed;
	ImageView gender_error_image,hospital_type_error_image;
	public TextView graduationText, charityText, pvtText, govtText,
			maleText, femaleText, noText, yesText;
	public Button reg, cancel;
	RelativeLayout spLayout, yrLayour, cityLayout, degreeL,popupLayout,
			nameClinicLayout,ownClinicLayout,graduation;
	Spinner degree;
	public static Animation animShow, animHide;
	public DatePickerDialog datePickerDialog;
	public SimpleDateFormat dateFormatter;
	public EditText nameEditText, lastname, mobileEditText,surveyAnswer,
			passwordEditText, confirmPasswordEditText, emailEditText,referenceCode,
			referalCode, specialityEditText;
	EditText clinicNameText;
	public TextView dob,termsConditions_text;
	ImageView degreeErrorImage,specialityErrorImage,passMatch_image;
	TextView yrTextView;
	public ScrollView docRegScroll;
	public MonthYearPicker myp;
	/**
	 * String state sent with the registration. degreeText and speciality hold spinner labels,
	 * cityId holds a server city id or the typed city name, and specialityId is filled by
	 * checkSpeciality. eduType is one of "graduation", "post_graduation" or "super_speciality",
	 * gender_name is "0" for male or "1" for female, and the two hospital values stay "0" until a
	 * choice is made.
	 */
	String reqruiter = "", degreeText = "", speciality = "", cityId = "",
			specialityId = "",eduType="graduation",gender_name="",recruited_name="0",hospital_type_value="0",
			hospital_category_value="0";

	/**
	 * The sliding panel currently open, or null before the first one is shown. Every popup opener
	 * hides it before showing another.
	 */
	SlidingPanel popup = null;
	ProgressDialog pd;
	RegisterGetrSetr setter;
	PrefrencesManager prefrencesManager;
	int age;
	int year;
	Spinner spinnerYesorNo, specialityText;

	/**
	 * Validation flags. validation() sets each one to 1 when its field fails and to 0 when it
	 * passes, and the register button reads them afterwards.
	 */
	int firstnameStatus = 0, dobStatus = 0, genderStatus = 0, emailIDStatus = 0,
			passwordStatus = 0, confirmpasswordStatus = 0, mobileStatus = 0,
			flag8 = 0, flag9 = 0, yearStatus = 0, clinicStatus = 0,
			cityStatus = 0, localityStatus = 0, patientspermonthStatus = 0,
			firstvisitfeeStatus = 0, hosp_typeStatus = 0,  hosp_catStatus = 0,
			flag18 = 0, lastnameStatus = 0,surveyansStatus=0,degreeStatus = 0,specialityStatus = 0,
			termsAndcondition=0;
	/**
	 * Degree choices for the spinner. In every list built in this class, index 0 is the "Select
	 * degree" prompt.
	 */
	ArrayList<String> degreeList = null;

	String dob_Year, user_dob;
	List<Address> Listaddress;
	Geocoder coder;
	JSONObject jsonObject = null;
	
	/**
	 * Code of the request sent last (citiesWS, registerWS or specialitiesWS). The Retry button in
	 * showAlert re-issues the matching call.
	 */
	int WS=0;
	int citiesWS=1, registerWS=2,specialitiesWS=3;

	RegisterGetrSetr reg_info= new RegisterGetrSetr();
	/**
	 * City titles in the server's order, so position i matches key i of the city map handed to
	 * basicObject. The city field's adapter is built over this list.
	 */
	ArrayList<String> cityList = new ArrayList<String>();
	/**
	 * specialityMap holds server specialities keyed by position after Patient, Pharmacist and
	 * Distributor are dropped. specialityMap_temp keys every server entry by its raw position.
	 */
	HashMap<Integer, RegisterGetrSetr> specialityMap;
	HashMap<Integer, RegisterGetrSetr> specialityMap_temp;
	ArrayList<String> specialityList,specialityList_temp;
	String cityByuser;
	Intent it1;
	View belowownClinicView;
	/**
	 * Holds the city map from the cities response. checkCityLocation reads it by list position.
	 */
	Basic_info_class basicObject=new Basic_info_class();
	/**
	 * Set to true only by a successful registration response. When true, closing the note dialog
	 * moves on to the login screen.
	 */
	boolean registered=false;
    WebService webService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must be requested before setContentView, because the platform rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		pd = new ProgressDialog(RegisterDoctor.this);
		pd.setCancelable(true);
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Dates are shown as dd-MM-yyyy. validation later splits this text on "-" and takes the
		// third piece as the birth year.
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		// Geocoder with an English/India locale, used to resolve a picked locality suggestion.
		coder = new Geocoder(this, new Locale("en", "IN"));
		prefrencesManager = new PrefrencesManager(RegisterDoctor.this);

		// Starts a chain of calls. The cities response requests specialities, and that response
		// calls initialize(), which looks up the form views; until then most view fields are still
		// null.
		callgetCitiesWS();
		// handleEvent must run before initialize, because initialize attaches this activity as
		// click listener to drawerImage, which handleEvent looks up.
		handleEvent();
		// Builds the date dialog that the dob label opens when tapped.
		setDateTimeField();
		myp = new MonthYearPicker(this);
		// The picker's callback writes the chosen year into yrTextView, a view that is bound only
		// in initialize.
		myp.build(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				myp.getSelectedMonthName();
				year = myp.getSelectedYear();
				yrTextView.setText(year + "");
			}
		}, null);
	}

	/**
	 * Requests the city list only when a connection is reported. WS is set first so a retry knows
	 * what to repeat; with no connection nothing is sent and the chain toward initialize does not
	 * start.
	 */
	public void callgetCitiesWS() {
		if (checkInternetCon()) {
			WS=citiesWS;
			new NewWebService(RegisterDoctor.this,RegisterDoctor.this , null, "citiesWS")
                    .execute("https://service.example//webserv/getcities");
		} 
	}

	/**
	 * Binds the form views, prefills them from the launching intent or saved preferences, wires
	 * listeners, and builds the default degree and speciality spinners. It runs from the
	 * specialities response, after cityList has been filled.
	 */
	public void initialize(){
		it1 = getIntent();

		nameEditText = (EditText) findViewById(R.id.name);
		if (it1 == null && it1.equals("")) {

			if(prefrencesManager.getStringData("first_name").equals("")){
				nameEditText.setText(null);
			}else{
				nameEditText.setText(prefrencesManager.getStringData("first_name"));
			}
		} else {
			// The launching intent's extras "firstname", "lastname", "email", "mobile", "pwd" and
			// "referAndEarnCode" carry values entered earlier. The same "pwd" extra fills both
			// password boxes.
			nameEditText.setText(it1.getStringExtra("firstname"));
		}
		lastname = (EditText) findViewById(R.id.lname);
		if (it1 == null && it1.equals("")) {
			if(prefrencesManager.getStringData("last_name").equals("")){
				lastname.setText(null);
			}else{
				lastname.setText(prefrencesManager.getStringData("last_name"));
			}
		} else {
			lastname.setText(it1.getStringExtra("lastname"));
		}
		emailEditText = (EditText) findViewById(R.id.email);
		if (it1 == null && it1.equals("")) {

			if(prefrencesManager.getStringData("user_email").equals("")){
				emailEditText.setText(null);
			}else{
				emailEditText.setText(prefrencesManager.getStringData("user_email"));
			}
		} else {
			emailEditText.setText(it1.getStringExtra("email"));
		}
		mobileEditText = (EditText) findViewById(R.id.mobile);
		if (it1 != null || !it1.equals("")) {
			mobileEditText.setText(it1.getStringExtra("mobile"));
		} 
		passwordEditText = (EditText) findViewById(R.id.password);
		if (it1 != null || !it1.equals("")) {
			passwordEditText.setText(it1.getStringExtra("pwd"));
		} 
		confirmPasswordEditText = (EditText) findViewById(R.id.confirmPassword);
		if (it1 != null || !it1.equals("")) {
			confirmPasswordEditText.setText(it1.getStringExtra("pwd"));
		} 
		cityText = (AutoCompleteTextView) findViewById(R.id.city_text);
		// The adapter wraps cityList itself, which the cities response filled just before this
		// runs, so suggestions show the server's city titles.
		cityText.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, cityList));

		passMatch_image = (ImageView)findViewById(R.id.passMatch_image);
		docRegScroll = (ScrollView)findViewById(R.id.docRegScrollview);
		localityArea = (AutoCompleteTextView) findViewById(R.id.localityArea);
		// Locality suggestions come from GooglePlacesAutocompleteAdapter, using the search_result
		// row layout.
		localityArea.setAdapter(new GooglePlacesAutocompleteAdapter(
				RegisterDoctor.this, R.layout.search_result));
		localityArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				// Geocodes the picked suggestion, asking for one result only, and writes the
				// suggestion text back into the field. A geocoder IOException is only printed.
				String str = (String) adapterView
						.getItemAtPosition(position);
				try {
					Listaddress = coder.getFromLocationName(str, 1);
					if (Listaddress != null && Listaddress.size() > 0) {
						Address address = Listaddress.get(0);
						if (address.getLocality() != null) {
							localityArea.setText(str);
						} else {
							if (address.getSubAdminArea() != null) {
								localityArea.setText(str);
							} else {
								if (address.getSubAdminArea() == null) {
									localityArea.setText(str);
								} else {
									showErrorDialog("Please select different locality");
									localityArea.setText(null);
								}
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
	
		nofpatientEditText = (EditText) findViewById(R.id.patientPerMonth);
		// Hints a 12-key keypad for the number fields. validation still checks only their text
		// length.
		nofpatientEditText.setRawInputType(Configuration.KEYBOARD_12KEY);
		firstVisitFeeET = (EditText) findViewById(R.id.firstVisitFee);
		firstVisitFeeET.setRawInputType(Configuration.KEYBOARD_12KEY);
		graduation = (RelativeLayout) findViewById(R.id.grd);
		graduationText = (TextView) findViewById(R.id.graduation);
		specialityText = (Spinner) findViewById(R.id.speciality);
		specialityEditText = (EditText) findViewById(R.id.specialP);
		spLayout = (RelativeLayout) findViewById(R.id.spLayout);
		specialityErrorImage = (ImageView)findViewById(R.id.specialityErrorImage);
		yrTextView = (TextView) findViewById(R.id.Year);
		yrEditText = (EditText) findViewById(R.id.yearP);
		yrLayour = (RelativeLayout) findViewById(R.id.yrLayout);
		cityEditText = (EditText) findViewById(R.id.cityP);
		cityLayout = (RelativeLayout) findViewById(R.id.cityLayout);
		degreeL = (RelativeLayout)findViewById(R.id.degreeLayout);
		degree = (Spinner)findViewById(R.id.degree);
		degreeErrorImage = (ImageView)findViewById(R.id.degreeErrorImage);
		nameClinicLayout = (RelativeLayout)findViewById(R.id.nameOfClinicLayout);
		clinicNameText = (EditText) findViewById(R.id.clinicName);	
		clinicP = (EditText) findViewById(R.id.clinicNameP);
		radioMaleImg = (ImageView) findViewById(R.id.male);
		radioFemaleImg = (ImageView) findViewById(R.id.female);
		GovtImg = (ImageView) findViewById(R.id.govt);
		PvtImg = (ImageView) findViewById(R.id.pvt);
		CharityImg = (ImageView) findViewById(R.id.charity);
		gender_error_image = (ImageView) findViewById(R.id.gender_error_image);
		hospital_type_error_image= (ImageView) findViewById(R.id.hospital_type_error_image);

		belowownClinicView = (View)findViewById(R.id.belowownClinicView);
		ownClinicLayout = (RelativeLayout)findViewById(R.id.ownClinicLayout);
		ownClinicClick = (ImageView) findViewById(R.id.ownClinic);
		polyClinickClick = (ImageView) findViewById(R.id.polyClinic);
		dayCareClick = (ImageView) findViewById(R.id.daycare);
		nursingClick = (ImageView) findViewById(R.id.nursingHome);
		maxBed = (ImageView) findViewById(R.id.maxBed);
		lessBed = (ImageView) findViewById(R.id.lessBed);
		maleText = (TextView) findViewById(R.id.maleText);
		femaleText = (TextView) findViewById(R.id.femaleText);
		govtText = (TextView) findViewById(R.id.govtText);
		pvtText = (TextView) findViewById(R.id.pvtText);
		charityText = (TextView) findViewById(R.id.charityText);
	
		surveyAnswer = (EditText) findViewById(R.id.Charge_answering_edittext);
		surveyAnswer.setRawInputType(Configuration.KEYBOARD_12KEY);
		referenceCode = (EditText) findViewById(R.id.referenceCode);
		if (it1 != null || !it1.equals("")) {
			referenceCode.setText(it1.getStringExtra("referAndEarnCode"));
		}

		dob = (TextView)findViewById(R.id.dob);
		termsConditions_text = (TextView) findViewById(R.id.termsConditions_text);

		SpannableString ss = new SpannableString(
				"By registering, you agree with the Terms and Conditions of use.");

		ClickableSpan clickablespan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {

				Intent intent = new Intent(RegisterDoctor.this,
						AboutUsFragment.class);
				intent.putExtra("TERMS", "1");
				startActivity(intent);

			}
		};
		// Offsets 35 to 55 cover exactly "Terms and Conditions": "By registering, you agree with
		// the " is 35 characters long and the phrase is 20. If the sentence text changes, these
		// offsets must be recounted.
		ss.setSpan(clickablespan, 35, 55,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		termsConditions_text.setText(ss);
		// LinkMovementMethod is what lets the ClickableSpan receive taps; without it the span is
		// plain text.
		termsConditions_text.setMovementMethod(LinkMovementMethod.getInstance());
		termsConditions_text.setFocusable(true);

		nameClinicLayout.setOnClickListener(this);
		nameEditText.setOnClickListener(this);
		passwordEditText.setOnClickListener(this);
		confirmPasswordEditText.setOnClickListener(this);
		mobileEditText.setOnClickListener(this);
		emailEditText.setOnClickListener(this);
		govtText.setOnClickListener(this);
		pvtText.setOnClickListener(this);
		charityText.setOnClickListener(this);
		CharityImg.setOnClickListener(this);
		maleText.setOnClickListener(this);
		femaleText.setOnClickListener(this);
		// drawerImage was found in handleEvent. Setting this activity as its listener here
		// replaces the handler set there, so taps go through onClick, which hides any open popup
		// before asking to exit.
		drawerImage.setOnClickListener(this);
		radioMaleImg.setOnClickListener(this);
		radioFemaleImg.setOnClickListener(this);
		GovtImg.setOnClickListener(this);
		PvtImg.setOnClickListener(this);
		ownClinicClick.setOnClickListener(this);
		polyClinickClick.setOnClickListener(this);
		dayCareClick.setOnClickListener(this);
		nursingClick.setOnClickListener(this);
		lessBed.setOnClickListener(this);
		maxBed.setOnClickListener(this);
		graduation.setOnClickListener(this);
		degreeL.setOnClickListener(this);
		spLayout.setOnClickListener(this);
		yrLayour.setOnClickListener(this);
		// The dob listener added here opens datePickerDialog, which setDateTimeField created in
		// onCreate.
		addFocouListeners();
		
		// Every custom radio button starts tagged "deselect", so the first tap takes its select
		// branch. onClick ignores a tap on a button already tagged "select".
		maxBed.setTag("deselect");
		lessBed.setTag("deselect");
		ownClinicClick.setTag("deselect");
		polyClinickClick.setTag("deselect");
		dayCareClick.setTag("deselect");
		nursingClick.setTag("deselect");
		radioMaleImg.setTag("deselect");
		radioFemaleImg.setTag("deselect");
		GovtImg.setTag("deselect");
		PvtImg.setTag("deselect");
		CharityImg.setTag("deselect");
		
		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
		popupLayout = (RelativeLayout) findViewById(R.id.popup);
		popupLayout.setOnClickListener(this);
		
		// Default graduate degree list. loadSpinnerDegree selects index 1 ("M.B.B.S") while the
		// education label reads exactly "Graduation".
		degreeList = new ArrayList<String>();
		degreeList.add("Select degree");
		degreeList.add("M.B.B.S");

		loadSpinnerDegree();

		// Replaces whatever the specialities response put in specialityList with the single
		// default entry. The server data is kept in specialityMap and specialityMap_temp.
		specialityList = new ArrayList<String>();
		specialityList_temp = new ArrayList<String>();
		specialityList.add("General practitioner");
		loadSpinnerSpeciality();
		
		// Preselects gender from the saved "user_gender" preference, using the same codes as
		// onClick: "0" for male and "1" for female.
		if(prefrencesManager.getStringData("user_gender").equals("male")){
			if(radioMaleImg.getTag().equals("deselect")){
				radioMaleImg.setTag("select");
				radioMaleImg.setImageResource(R.drawable.selected_radio_btn);
				radioFemaleImg.setTag("deselect");
				radioFemaleImg.setImageResource(R.drawable.unselected_radio_btn);
				gender_name = "0";
				gender_error_image.setVisibility(View.GONE);
				genderStatus =0;
			}
		}else if(prefrencesManager.getStringData("user_gender").equals("female")){
			if(radioFemaleImg.getTag().equals("deselect")){
				radioFemaleImg.setTag("select");
				radioFemaleImg.setImageResource(R.drawable.selected_radio_btn);
				radioMaleImg.setTag("deselect");
				radioMaleImg.setImageResource(R.drawable.unselected_radio_btn);
				gender_name = "1";
				gender_error_image.setVisibility(View.GONE);
				genderStatus =0;
			}
		}

	}

	/**
	 * Only the dob label gets a listener here. It closes any open popup first, then shows the date
	 * dialog.
	 */
	public void addFocouListeners() {
		dob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popup != null) {
					popupLayout.setVisibility(View.GONE);
					popup.setVisibility(View.GONE);
				}
				datePickerDialog.show();
			}
		});
	}

	/**
	 * Opens the clinic-name panel. Its submit copies clinicP into clinicNameText and closes the
	 * panel, and it refuses an empty box.
	 */
	public void setClinicName() {
		if (popup != null) {
			popupLayout.setVisibility(View.GONE);
			popup.setVisibility(View.GONE);
		}

		popupLayout.setVisibility(View.VISIBLE);
		popup = (SlidingPanel) findViewById(R.id.popup_window6);
		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);
		Button submit = (Button) findViewById(R.id.submit3);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clinicP.length() == 0) {
					showErrorDialog("Please enter name of the city.");
				} else {
					clinicNameText.setText(clinicP.getText().toString());
					popup.startAnimation(animHide);
					popup.setVisibility(View.GONE);
					popupLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Opens the city panel. Its submit copies cityEditText into the city field and closes the
	 * panel, and it refuses an empty box.
	 */
	public void setCity() {
		if (popup != null) {
			popupLayout.setVisibility(View.GONE);
			popup.setVisibility(View.GONE);
		}

		popupLayout.setVisibility(View.VISIBLE);
		popup = (SlidingPanel) findViewById(R.id.popup_window5);
		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);
		Button submit = (Button) findViewById(R.id.submit2);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cityEditText.length() == 0) {
					showErrorDialog("Please enter name of the city.");
				} else {
					cityText.setText(cityEditText.getText().toString());
					popup.startAnimation(animHide);
					popup.setVisibility(View.GONE);
					popupLayout.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Opens the year panel. Its submit copies yrEditText into yrTextView and closes the panel, and
	 * it refuses an empty box.
	 */
	public void setYear() {
		if (popup != null) {
			popupLayout.setVisibility(View.GONE);
			popup.setVisibility(View.GONE);
		}

		popupLayout.setVisibility(View.VISIBLE);
		popup = (SlidingPanel) findViewById(R.id.popup_window4);
		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);
		Button submit = (Button) findViewById(R.id.submit1);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (yrEditText.length() == 0) {
					showErrorDialog("Please select year");
				} else {
					yrTextView.setText(yrEditText.getText().toString());
					popup.startAnimation(animHide);
					popup.setVisibility(View.GONE);
					popupLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Only hides any open popup; it shows nothing.
	 */
	public void setSpeciality() {
		if (popup != null) {
			popupLayout.setVisibility(View.GONE);
			popup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the trimmed text. validation writes this back into the fields, so the values sent
	 * are the ones that were checked.
	 */
	public static String trimIt(EditText et) {
		return ((et.getText().toString()).trim());
	}

	/**
	 * One adapter field shared by both spinner loaders and the graduate option. Each spinner keeps
	 * its own adapter reference once it is set.
	 */
	ArrayAdapter<String> dataAdapter;

	/**
	 * Rebuilds the degree spinner over the current degreeList. Selecting anything other than the
	 * prompt clears the degree error and its flag.
	 */
	public void loadSpinnerDegree() {
		degree = (Spinner)findViewById(R.id.degree);

		if (popup != null) {
			popupLayout.setVisibility(View.GONE);
			popup.setVisibility(View.GONE);
		}
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, degreeList);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		degree.setAdapter(dataAdapter);
		degree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
									   View selectedItemView, int position, long id) {

				degreeText = parentView.getItemAtPosition(position).toString();

				if(!degreeText.equals("Select degree")){
					degreeErrorImage.setVisibility(View.GONE);
					degreeStatus=0;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		if(graduationText.getText().toString().equals("Graduation")){
			degree.setSelection(1);
		}
		
		// Copies the current selection into degreeText, so the value is set even before any
		// selection event fires. A failure here is only printed.
		try{
			degreeText = (String) degree.getSelectedItem();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the speciality spinner over the current specialityList. Selecting anything other
	 * than the prompt clears the error and recomputes specialityId.
	 */
	public void loadSpinnerSpeciality() {
		specialityText = (Spinner)findViewById(R.id.speciality);

		if (popup != null) {
			popupLayout.setVisibility(View.GONE);
			popup.setVisibility(View.GONE);
		}
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, specialityList);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		specialityText.setAdapter(dataAdapter);
		specialityText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
									   View selectedItemView, int position, long id) {

				speciality = parentView.getItemAtPosition(position).toString();
				
				// On selecting a spinner item
				if(!speciality.equals("Select speciality")){
					specialityErrorImage.setVisibility(View.GONE);
					specialityStatus=0;
					checkSpeciality();
				}
			}


			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
	}

	/**
	 * Maps the chosen speciality label to a server id. For post graduate and super speciality, the
	 * label's position i in specialityList reads specialityMap key i-1, because position 0 holds
	 * the "Select speciality" prompt; for example, "Psychiatrist" at position 1 reads key 0. For
	 * graduates it looks for "General Physician (MBBS)" in specialityList and reads
	 * specialityMap_temp at that same position. Any other eduType leaves specialityId unchanged.
	 */
	public void checkSpeciality(){
		if(eduType.equalsIgnoreCase("post_graduation") || eduType.equalsIgnoreCase("super_speciality")){
			for(int i=0;i<specialityList.size();i++){
				if(specialityList.get(i).equals(speciality)){
					specialityId = specialityMap.get(i-1).getSpeciality_id();
					break;
				}
			}
		}else if(eduType.equalsIgnoreCase("graduation")){
			for(int i=0;i<specialityList.size();i++){
				if(specialityList.get(i).equalsIgnoreCase("General Physician (MBBS)")){
					specialityId = specialityMap_temp.get(i).getSpeciality_id();
					break;
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Opens the education panel. Each of its three choices sets the label and eduType, closes the
	 * panel, and rebuilds the degree and speciality lists; Cancel only closes the panel.
	 */
	public void setGraduation() {
		if (popup != null) {
			popupLayout.setVisibility(View.GONE);
			popup.setVisibility(View.GONE);
		}

		// Hides the soft keyboard of the focused view before the panel slides in.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
				
		popupLayout.setVisibility(View.VISIBLE);
		popup = (SlidingPanel)findViewById(R.id.popup_window1);
		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);
		gr = (TextView) findViewById(R.id.graduationP);
		gr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				graduationText.setText("Graduate");
				eduType = "graduation";
				popup.startAnimation(animHide);
				popup.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);
				
				// Graduate choice: the degree list holds only M.B.B.S after the prompt and is
				// preselected at index 1. The speciality list becomes just "General practitioner"
				// with no prompt, so the speciality check passes without a pick.
				degreeList = new ArrayList<String>();
				degreeList.add("Select degree");
				degreeList.add("M.B.B.S");
				// checkSpeciality runs here against the specialityList still in place from before
				// this click, because the list is rebuilt only further down.
				checkSpeciality();
				if (popup != null) {
					popupLayout.setVisibility(View.GONE);
					popup.setVisibility(View.GONE);
				}
				dataAdapter = new ArrayAdapter<String>(RegisterDoctor.this,
						android.R.layout.simple_spinner_item, degreeList);

				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				degree.setAdapter(dataAdapter);
				
				degree.setSelection(1);
				
				specialityList = new ArrayList<String>();
				specialityList_temp = new ArrayList<String>();
				specialityList.add("General practitioner");
				loadSpinnerSpeciality();
			}
		});
		master = (TextView) findViewById(R.id.mastersP);
		master.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				graduationText.setText("Post Graduate");
				eduType = "post_graduation";
				popup.startAnimation(animHide);
				popup.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);
				
				// Post graduate choice: the degrees are M.D, M.S and Diploma after the prompt. The
				// speciality list starts with the "Select speciality" prompt, so validation fails
				// until a real entry is picked, and checkSpeciality's i-1 lookup depends on that
				// prompt being at position 0.
				degreeList = new ArrayList<String>();
				degreeList.add("Select degree");
				degreeList.add("M.D");
				degreeList.add("M.S");
				degreeList.add("Diploma");
				
				loadSpinnerDegree();
				
				specialityList = new ArrayList<String>();
				specialityList.add("Select speciality");
				specialityList.add("Psychiatrist");
				specialityList.add("Neuro-surgeon");
				specialityList.add("Neurologist");
				specialityList.add("Cardio Thoracic Curgeon");
				specialityList.add("Consulting Cardiologist");
				specialityList.add("Diabetologist");
				specialityList.add("Obstetrician/Gynecologist");
				specialityList.add("Paediatrician");
				specialityList.add("Immunologist");
				specialityList.add("Dermatologist");
				specialityList.add("Gastro-enterologist");
				specialityList.add("Haematologist");
				specialityList.add("Nephrologist");
				specialityList.add("Opthalmologist");
				specialityList.add("Orthopaedician");
				specialityList.add("Pulmonologist");
				specialityList.add("Rheumatologist");
				specialityList.add("Urologist");
				specialityList.add("Plastic Surgeon");
				specialityList.add("General Physician (MD)");
				specialityList.add("General Physician (Non-MBBS)");
				specialityList.add("ENT Surgeon");
				specialityList.add("Uro-Surgeon");
				specialityList.add("Gastro Surgeon");
				specialityList.add("Endocrinologist");
				specialityList.add("Oncologist");
				specialityList.add("Other");
				
				loadSpinnerSpeciality();
			}
		});
		phd = (TextView) findViewById(R.id.phdP);
		phd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				graduationText.setText("Super Speciality");
				eduType = "super_speciality";
				popup.startAnimation(animHide);
				popup.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);
				
				// Super speciality choice: the degrees are D.M, M.C.H and D.M.B, with the same
				// speciality list as post graduate, including the prompt at position 0 and "Other"
				// last.
				degreeList = new ArrayList<String>();
				degreeList.add("Select degree");
				degreeList.add("D.M");
				degreeList.add("M.C.H");
				degreeList.add("D.M.B");
				
				loadSpinnerDegree();
				
				specialityList = new ArrayList<String>();
				specialityList.add("Select speciality");
				specialityList.add("Psychiatrist");
				specialityList.add("Neuro-surgeon");
				specialityList.add("Neurologist");
				specialityList.add("Cardio Thoracic Curgeon");
				specialityList.add("Consulting Cardiologist");
				specialityList.add("Diabetologist");
				specialityList.add("Obstetrician/Gynecologist");
				specialityList.add("Paediatrician");
				specialityList.add("Immunologist");
				specialityList.add("Dermatologist");
				specialityList.add("Gastro-enterologist");
				specialityList.add("Haematologist");
				specialityList.add("Nephrologist");
				specialityList.add("Opthalmologist");
				specialityList.add("Orthopaedician");
				specialityList.add("Pulmonologist");
				specialityList.add("Rheumatologist");
				specialityList.add("Urologist");
				specialityList.add("Plastic Surgeon");
				specialityList.add("General Physician (MD)");
				specialityList.add("General Physician (Non-MBBS)");
				specialityList.add("ENT Surgeon");
				specialityList.add("Uro-Surgeon");
				specialityList.add("Gastro Surgeon");
				specialityList.add("Endocrinologist");
				specialityList.add("Oncologist");
				specialityList.add("Other");
				
				loadSpinnerSpeciality();
			}
		});
		Button cancel = (Button) findViewById(R.id.cancel1);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.startAnimation(animHide);
				popup.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);
			}
		});
	}

	// HANDLING ALL EVENT OF THE PAGE
	public void handleEvent() {		
		// The top arrow asks for confirmation before closing the screen.
		drawerImage = (ImageView) findViewById(R.id.arrow);
		drawerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitAlertdialog();
			}
		});
		
		reg = (Button) findViewById(R.id.reg);
		reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs only when a connection is reported; otherwise only the
				// connectivity note is shown.
				if(checkInternetCon()){
					validation();
					// The text-field flags are checked first as one group and produce a single
					// generic message. Only when they all pass are gender, degree, speciality,
					// hospital type and category checked, in that order, and only the first
					// failing one is reported, with its error icon where one exists. When every
					// check passes, callregisterWS sends the form.
					if (firstnameStatus == 1 || dobStatus == 1
							|| emailIDStatus == 1 || passwordStatus == 1
							|| confirmpasswordStatus == 1 || mobileStatus == 1
							|| yearStatus == 1 || clinicStatus == 1
							|| cityStatus == 1 || localityStatus == 1
							|| patientspermonthStatus == 1
							|| firstvisitfeeStatus == 1 || lastnameStatus == 1
							|| surveyansStatus == 1 || termsAndcondition == 1 ) {
						registered=false;
						showErrorDialog("Some fields are missing");
					} else {
						if(genderStatus==1){
							registered=false;
							gender_error_image.setVisibility(View.VISIBLE);
							showErrorDialog("Please select gender.");
						}else if(degreeStatus==1){
							degreeErrorImage.setVisibility(View.VISIBLE);
							registered=false;
							showErrorDialog("Please select your degree.");
						}else if(specialityStatus==1){
							specialityErrorImage.setVisibility(View.VISIBLE);
							registered=false;
							showErrorDialog("Please select your speciality.");
						}
						else if(hosp_typeStatus==1){
							registered=false;
							hospital_type_error_image.setVisibility(View.VISIBLE);
							showErrorDialog("Please select hospital type.");
						}else if(hosp_catStatus==1){
							registered=false;
							showErrorDialog("Select any one of the hospital categories");
						}
						else {
							callregisterWS();
						}
					}
				}else{
					showErrorDialog("Please check your internet connectivity.");
				}
			}
		});
	
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the screen at once, without the confirmation that the arrow asks
				// for.
				finish();
			}
		});
	}

	// ALL VALIDATIONS START HERE
	@SuppressLint("DefaultLocale")
	protected void validation() {
		
		// FIRSTNAME VALIDATION
		nameEditText.setText(trimIt(nameEditText));
		// validation() checks every field in turn, setting each status flag and an inline error,
		// and it never stops early, so one tap marks every bad field. The trimmed first name must
		// be non-empty and match one of four patterns: a single run of letters or underscores, or
		// two to four letter groups joined by a single space, apostrophe or hyphen. "Anne-Marie"
		// and "De La Cruz" pass; "R2D2" and "Ann  Lee" (two spaces) fail.
		if (nameEditText.getText().toString().length() == 0) {
			nameEditText.setError("Please enter your first name");
			firstnameStatus = 1;
		} else if (!nameEditText.getText().toString()
				.matches("^[a-z_A-Z]*$")
				&& !nameEditText.getText().toString()
				.matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)")
				&& !nameEditText
				.getText()
				.toString()
				.matches(
						"[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)")
				&& !nameEditText
				.getText()
				.toString()
				.matches(
						"[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)")) {
			nameEditText.setError("Please enter only characters. Integers,special characters and more than one spaces are not allowed");
			firstnameStatus = 1;
		} else {
			firstnameStatus = 0;
		}
		
		lastname.setText(trimIt(lastname));
		// The last name follows the same trimming and the same four patterns as the first name.
		if (lastname.getText().toString().length() == 0) {
			lastname.setError("Please enter your last name");
			lastnameStatus = 1;
		} else if (!lastname.getText().toString()
				.matches("^[a-z_A-Z]*$")
				&& !lastname.getText().toString()
				.matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)")
				&& !lastname
				.getText()
				.toString()
				.matches(
						"[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)")
				&& !lastname
				.getText()
				.toString()
				.matches(
						"[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)")) {
			lastname.setError("Please enter only characters. Integers,special characters and more than one spaces are not allowed");
			lastnameStatus = 1;
		} else {
			lastnameStatus = 0;
		}
		
		//DOB VALIDATION
		if (dob.getText().toString().equals("Select Date")) {
			// The dob label reads "Select Date" until onDateSet fills it.
			dob.setError("Please enter your date of birth");
			dobStatus = 1;
		}else {
			// For "05-03-1980" the third piece gives a dob_Year of "1980".
			user_dob = dob.getText().toString();
			dob_Year = user_dob.split("-")[2];	
			dob.setError(null);
			dobStatus = 0;
		}
		
		//GENDER VALIDATION
		if (gender_name.toString() == "") {
			// A missing gender gets no inline error. The register handler reports it through the
			// gender icon and a note.
			genderStatus = 1;
		}else {
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
		}

		if (recruited_name.toString() != "0"){
			gender_error_image.setVisibility(View.GONE);
		}
		
		//EMAIL VALIDATION
		emailEditText.setText(trimIt(emailEditText));
		if (emailEditText.getText().toString().length() == 0) {
			emailEditText.setError("Please enter your email id");
			emailIDStatus = 1;
		} else if (!emailEditText
                .getText()
                .toString()
                .matches(
                        "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            emailEditText.setError("Please enter a valid email id");
            emailIDStatus = 1;
        } else {
            emailIDStatus = 0;
        }

		// PASSWORD VALIDATION
		if (passwordEditText.getText().toString().length() == 0) {
			// Password length must be 5 to 15 characters, inclusive, and it is not trimmed.
			// "abcde" passes; "abcd" and a 16-character password fail.
			passwordEditText.setError("Please enter your password");
			passwordStatus = 1;
		} else if ((passwordEditText.getText().toString().length() >= 5)&&
				(passwordEditText.getText().toString().length() <= 15)) {
			passwordStatus = 0;
		} else {
			passwordEditText.setError("The length of your password should be in between 5-15 chars");
			passwordStatus = 1;
		}
		
		//CONFIRM PASSWORD VALIDATION
		if (!confirmPasswordEditText.getText().toString()
				.equals(passwordEditText.getText().toString())) {
			// Compared exactly with the password. An empty confirmation matches an empty password,
			// but that case has already failed the password check above.
			confirmPasswordEditText.setError("Password Mismatch");
			confirmpasswordStatus = 1;
		}
		 else {
			confirmpasswordStatus = 0;
		}
		
		//MOBILE NUMBER VALIDATION
		if (mobileEditText.getText().toString().length() != 0&&mobileEditText.getText().toString().length()==10
                ){
			// The number must have exactly 10 characters, all digits, and must start with 7, 8 or
			// 9. "9876543210" passes and "6876543210" fails.
			if(!mobileEditText.getText().toString()
                    .matches("[7-9]+[0-9]+")){
                mobileEditText.setError("Please enter the valid mobile number.");
                mobileStatus =1;
            } else {
                mobileStatus = 0;
            }
		} else {
			// Any length other than 10, including an empty box, ends up here.
			mobileEditText.setError("Please enter a 10 digit mobile number");
			mobileStatus = 1;
		}
		
		//SPINNER VALIDATION FOR DEGREE
		if(degree.getSelectedItem().toString().equals("Select degree")){
			degreeStatus = 1;
		}else{
			degreeErrorImage.setVisibility(View.GONE);
			degreeStatus=0;
		}
		
		//SPINNER VALIDATION FOR SPECIALITY
		if(specialityText.getSelectedItem().toString().equals("Select speciality")){
			specialityStatus = 1;
		}else{
			specialityErrorImage.setVisibility(View.GONE);
			specialityStatus=0;
		}
		
		//YEAR VALIDATION
		if (yrTextView.getText().toString().equals("Select year")) {
			yrTextView.setError("Please enter your year");
			yearStatus = 1;
		} else {
			yrTextView.setError(null);
			yearStatus = 0;
		}
			
		clinicNameText.setText(trimIt(clinicNameText));
		// The trimmed clinic name may contain only letters and whitespace. "City Care" passes;
		// "Care 24" fails.
		if (clinicNameText.getText().toString().length() == 0) {
			clinicNameText.setError("Please enter your clinic name");
			clinicStatus = 1;
		}else if (!clinicNameText.getText().toString()
				.matches("^[a-zA-Z\\s]*$")){
			clinicNameText.setError("Please enter clinic name. Only characters and spaces are allowed");
			clinicStatus =1;
		}else {
			clinicNameText.setError(null);
			clinicStatus = 0;
		}
		
		// The trimmed city must be letters and spaces only. A valid city goes to
		// checkCityLocation, which sets cityId and cityStatus.
		cityText.setText(trimIt(cityText));
		if (cityText.getText().toString().length() == 0) {
			cityText.setError("Please enter your city");
			cityStatus = 1;
		}else if (!cityText.getText().toString().matches("^[a-zA-Z\\s]*$")){
			cityText.setError("Please enter a valid city. Only characters and spaces are allowed");
			cityStatus = 1;
		}else if(cityText.getText().toString().matches("^[a-zA-Z\\s]*$")){
			checkCityLocation();
		}
		
		// LOCALITY VALIDATION
		localityArea.setText(trimIt(localityArea));
		// The locality only has to be non-empty after trimming; the geocoder check happens when a
		// suggestion is picked.
		if (localityArea.getText().toString().length() == 0) {
			localityArea.setError("Please enter your locality");
			localityStatus = 1;
		} else {
			localityStatus = 0;
		}

		// NUMBER OF PATIENT PER MONTH VALIDATION
		if (nofpatientEditText.getText().toString().length() == 0) {
			nofpatientEditText.setError("Please enter patients per month");
			patientspermonthStatus = 1;
		} else if (nofpatientEditText.getText().toString().length() > 5) {
			nofpatientEditText
					.setError("Please enter patients per month in limit from 0 to 99999");
			patientspermonthStatus = 1;
		} else {
			patientspermonthStatus = 0;
		}
		
		//FIRST VISIT FEE VALIDATION
		if (firstVisitFeeET.getText().toString().length() == 0) {
			firstVisitFeeET.setError("Please enter your first visit fees");
			firstvisitfeeStatus = 1;
		} else if (firstVisitFeeET.getText().toString().length() > 5) {
			firstVisitFeeET
					.setError("Please enter first visit fees in limit from 0 to 99999");
			firstvisitfeeStatus = 1;
		} else {
			firstvisitfeeStatus = 0;
		}
		
		//HOSPITAL TYPE VALIDATION
		if(hospital_type_value.toString()=="0"){
			hosp_typeStatus =1;
		}else{
			hospital_type_error_image.setVisibility(View.GONE);
			hosp_typeStatus=0;
		}

		//HOSPITAL CATEGORY VALIDATION
		if(hospital_category_value.toString()=="0"){
            hosp_catStatus =1;
		}else{
            hosp_catStatus =0;
		}
		
		//CHARGE FOR ANSWERING SURVEY EDIT TEXT VALIDATION
		if(surveyAnswer.getText().toString().length()==0){
			surveyAnswer.setError("Please enter charge for answering a survey");
			surveyansStatus =1;
		}else if(Integer.parseInt(surveyAnswer.getText().toString())>2000){
            surveyAnswer.setError("Please enter charge for answering a survey less than 2000 Rs");
            surveyansStatus =1;
        } else{
			surveyansStatus =0;
		}
	}

	// Uses the known city's id when the typed city is in the list, otherwise sends the typed name
	public void checkCityLocation(){
		// Walks cityList. Each entry that does not match sets cityId to the typed text and
		// cityStatus to 0; a case-insensitive match replaces cityId with the id stored at the same
		// index in basicObject's city map and stops. With an empty cityList, cityId and cityStatus
		// keep their previous values.
		for(int i =0; i<cityList.size(); i++){
			if(cityText.getText().toString().equalsIgnoreCase(cityList.get(i))){
				cityText.setError(null);
                cityStatus = 0;
                cityId = ((RegisterGetrSetr) basicObject.getCityMap().get(i)).getCity_id();
                break;
			}else{
				cityByuser = cityText.getText().toString();
                cityId=cityByuser;
                cityStatus = 0;
			}
		}
	}
	
	/**
	 * Builds the registration request from the views at send time, after validation has trimmed
	 * them. WS is set so that Retry re-sends this same request.
	 */
	public void callregisterWS(){
		showProgress();
		WS=registerWS;
		HashMap<String,String> registerDoctorHashmap=new HashMap<String,String>();
		PrefrencesManager pref=new PrefrencesManager(RegisterDoctor.this);

		// The device's ANDROID_ID is sent as deviceId. callFacebookLogin uses the stored
		// "DEVICE_ID" preference instead.
		String android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		registerDoctorHashmap.put("gcmRegId", pref.getStringData("GCM_ID"));
		registerDoctorHashmap.put("deviceId" , android_id);

		// Prints the push registration id and the device id to standard output.
		System.out.println("request params: gcmID : "+pref.getStringData("GCM_ID")+
                "deviceID :"+android_id);
		registerDoctorHashmap.put("firstname",  nameEditText.getText().toString());
		registerDoctorHashmap.put("lastname",   lastname.getText().toString());
		registerDoctorHashmap.put("dob",  dob.getText().toString());
		registerDoctorHashmap.put("gender" , gender_name.toString());
		registerDoctorHashmap.put("email" , emailEditText.getText().toString());
		registerDoctorHashmap.put("password" , passwordEditText.getText().toString());
		registerDoctorHashmap.put("mobile" , mobileEditText.getText().toString());
		registerDoctorHashmap.put("fbUserId" , prefrencesManager.getStringData("FB_ID"));
		registerDoctorHashmap.put("degree",  degreeText);
		registerDoctorHashmap.put("graduation",  eduType);
		registerDoctorHashmap.put("speciality",  speciality);
		registerDoctorHashmap.put("year",  yrTextView.getText().toString());
		registerDoctorHashmap.put("clinicName",  clinicNameText.getText().toString());
		// cityId is either a server city id or the raw typed city name (see checkCityLocation).
		registerDoctorHashmap.put("cityId",  cityId);
		registerDoctorHashmap.put("specialityId",  specialityId);
		registerDoctorHashmap.put("locality",  localityArea.getText().toString());
		registerDoctorHashmap.put("patientsPerMonth",  nofpatientEditText.getText().toString());
		registerDoctorHashmap.put("firstVisitFee",  firstVisitFeeET.getText().toString());
		registerDoctorHashmap.put("hospitalType",  hospital_type_value.toString());
		registerDoctorHashmap.put("hospitalCategory",  hospital_category_value.toString());
		registerDoctorHashmap.put("howMuchChargeForSurvey",  surveyAnswer.getText().toString());
		registerDoctorHashmap.put("referAndEarnCode",  referenceCode.getText().toString());
		// The one-time code comes from the launching intent's "OTP_no" extra.
		registerDoctorHashmap.put("otp",  it1.getStringExtra("OTP_no"));

		
		new NewWebService(RegisterDoctor.this,RegisterDoctor.this,
				registerDoctorHashmap,
                "registerWS").execute("https://service.example//webserv/register");
	}
	
	/**
	 * The progress dialog is non-cancelable and indeterminate here, which overrides the cancelable
	 * setting from onCreate.
	 */
	public void showProgress() {
		pd.setMessage("Please wait...");
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();
	}

	/**
	 * Dismisses the dialog only while it is showing; any exception is printed.
	 */
	public void dismissProgress() {
		try {
			if (pd.isShowing())
				pd.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Dispatches clicks by comparing the view against each widget. The radio branches share one
	 * pattern: hide the open popup, then, only if the tapped button is tagged "deselect", select
	 * it, deselect the rest of its group, and store its code.
	 */
	@Override
	public void onClick(View v) {
		if (v == popupLayout) {
			popupLayout.setVisibility(View.GONE);
		}
		if (v == nameClinicLayout) {
		}
		
		if (v == cityLayout) {
			setCity();
		}
		// The year row closes any popup, clears the year error, and opens the month-year picker,
		// whose callback fills yrTextView.
		if (v == yrLayour) {
			if (popup != null) {
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}
			yrTextView.setError(null);
			myp.show();							
		}
		
		if (v == spLayout) {
		}
		if (v == degreeL) {
		}

		if (v == graduation) {
			setGraduation();
		}	
		if(v == drawerImage){
			if(popup!=null){
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}
			exitAlertdialog();
		}
		
		// Tapping the male icon or its text selects male ("0") and deselects female.
		if(v == radioMaleImg || v== maleText){
			if(popup!=null){
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}
				if(radioMaleImg.getTag().equals("deselect")){
					radioMaleImg.setTag("select");
				radioMaleImg.setImageResource(R.drawable.selected_radio_btn);
				radioFemaleImg.setTag("deselect");
				radioFemaleImg.setImageResource(R.drawable.unselected_radio_btn);
				gender_name = "0";
				gender_error_image.setVisibility(View.GONE);
				genderStatus =0;
			}
		}
		
		// Tapping the female icon or its text selects female ("1") and deselects male.
		if(v == radioFemaleImg || v== femaleText){
			if(popup!=null){
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}
				if(radioFemaleImg.getTag().equals("deselect")){
					radioFemaleImg.setTag("select");
				radioFemaleImg.setImageResource(R.drawable.selected_radio_btn);
				radioMaleImg.setTag("deselect");
				radioMaleImg.setImageResource(R.drawable.unselected_radio_btn);
				gender_name = "1";
				gender_error_image.setVisibility(View.GONE);
				genderStatus =0;
			}
		}
		// Govt sets hospital type "1". If the category is own clinic ("1") or unset, it hides the
		// own-clinic row and its divider and resets the category to "0", so own clinic cannot stay
		// chosen.
		if(v == GovtImg || v== govtText){
			if(popup!=null){
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}
				if(GovtImg.getTag().equals("deselect")){
					GovtImg.setTag("select");
                    hospital_type_error_image.setVisibility(View.GONE);
                    hosp_typeStatus =0;
					GovtImg.setImageResource(R.drawable.selected_radio_btn);
					PvtImg.setTag("deselect");
					PvtImg.setImageResource(R.drawable.unselected_radio_btn);
					CharityImg.setTag("deselect");
					CharityImg.setImageResource(R.drawable.unselected_radio_btn);
					hospital_type_value = "1";

					if(hospital_category_value.equals("1")||hospital_category_value.equals("0")){
						ownClinicClick.setImageResource(R.drawable.unselected_icon);
						ownClinicLayout.setVisibility(View.GONE);
						belowownClinicView.setVisibility(View.GONE);
						hospital_category_value ="0";
						ownClinicClick.setTag("deselect");
					}
			}
		}
		
		// Private sets hospital type "2" and shows the own-clinic row and its divider; the
		// category is left as it is.
		if(v == PvtImg || v== pvtText){
			if(popup!=null){
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}
				if(PvtImg.getTag().equals("deselect")){
					PvtImg.setTag("select");
                    hospital_type_error_image.setVisibility(View.GONE);
                    hosp_typeStatus =0;
					PvtImg.setImageResource(R.drawable.selected_radio_btn);
					GovtImg.setTag("deselect");
					GovtImg.setImageResource(R.drawable.unselected_radio_btn);
					CharityImg.setTag("deselect");
					CharityImg.setImageResource(R.drawable.unselected_radio_btn);
				hospital_type_value = "2";
				ownClinicLayout.setVisibility(View.VISIBLE);
				belowownClinicView.setVisibility(View.VISIBLE);
			}
		}
		
		// Charity sets hospital type "3" and handles the own-clinic row exactly as Govt does.
		if(v== CharityImg || v== charityText){
			if(popup!=null){
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}
				if(CharityImg.getTag().equals("deselect")){
					CharityImg.setTag("select");
                    hospital_type_error_image.setVisibility(View.GONE);
                    hosp_typeStatus =0;
					CharityImg.setImageResource(R.drawable.selected_radio_btn);
					GovtImg.setTag("deselect");
					GovtImg.setImageResource(R.drawable.unselected_radio_btn);
					PvtImg.setTag("deselect");
					PvtImg.setImageResource(R.drawable.unselected_radio_btn);
				hospital_type_value = "3";
				if(hospital_category_value.equals("1")||hospital_category_value.equals("0")){
					ownClinicClick.setImageResource(R.drawable.unselected_icon);
					ownClinicLayout.setVisibility(View.GONE);
					belowownClinicView.setVisibility(View.GONE);
					hospital_category_value ="0";
					ownClinicClick.setTag("deselect");
				}
			}
		}
		
		// The six category buttons form one group: own clinic "1", poly clinic "2", day care "3",
		// nursing home "4", lessBed "5" and maxBed "6". Selecting any of them deselects the other
		// five.
		if(v == ownClinicClick){
			if(popup!=null){
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}
				if(ownClinicClick.getTag().equals("deselect")){
					ownClinicClick.setTag("select");
				ownClinicClick.setImageResource(R.drawable.selected_icon);
				polyClinickClick.setTag("deselect");
				polyClinickClick.setImageResource(R.drawable.unselected_icon);
				dayCareClick.setTag("deselect");
				dayCareClick.setImageResource(R.drawable.unselected_icon);
				nursingClick.setTag("deselect");
				nursingClick.setImageResource(R.drawable.unselected_icon);
				maxBed.setTag("deselect");
				maxBed.setImageResource(R.drawable.unselected_icon);
				lessBed.setTag("deselect");
				lessBed.setImageResource(R.drawable.unselected_icon);
                hospital_category_value = "1";
			}
		}
		
		if(v == polyClinickClick){
			if(popup!=null){
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}
				if(polyClinickClick.getTag().equals("deselect")){
					polyClinickClick.setTag("select");
				polyClinickClick.setImageResource(R.drawable.selected_icon);
				ownClinicClick.setTag("deselect");
				ownClinicClick.setImageResource(R.drawable.unselected_icon);
				dayCareClick.setTag("deselect");
				dayCareClick.setImageResource(R.drawable.unselected_icon);
				nursingClick.setTag("deselect");
				nursingClick.setImageResource(R.drawable.unselected_icon);
				maxBed.setTag("deselect");
				maxBed.setImageResource(R.drawable.unselected_icon);
				lessBed.setTag("deselect");
				lessBed.setImageResource(R.drawable.unselected_icon);
                hospital_category_value = "2";
			}
		}
		
		if(v == dayCareClick){
			if(popup!=null){
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}
				if(dayCareClick.getTag().equals("deselect")){
					dayCareClick.setTag("select");
				dayCareClick.setImageResource(R.drawable.selected_icon);
				ownClinicClick.setTag("deselect");
				ownClinicClick.setImageResource(R.drawable.unselected_icon);
				polyClinickClick.setTag("deselect");
				polyClinickClick.setImageResource(R.drawable.unselected_icon);
				nursingClick.setTag("deselect");
				nursingClick.setImageResource(R.drawable.unselected_icon);
				maxBed.setTag("deselect");
				maxBed.setImageResource(R.drawable.unselected_icon);
				lessBed.setTag("deselect");
				lessBed.setImageResource(R.drawable.unselected_icon);
                hospital_category_value = "3";
			}
		}
		
		if(v == nursingClick){
			if(popup!=null){
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}
				if(nursingClick.getTag().equals("deselect")){
					 nursingClick.setTag("select");
			     nursingClick.setImageResource(R.drawable.selected_icon);
                ownClinicClick.setTag("deselect");
				ownClinicClick.setImageResource(R.drawable.unselected_icon);
				polyClinickClick.setTag("deselect");
				polyClinickClick.setImageResource(R.drawable.unselected_icon);
				dayCareClick.setTag("deselect");
				dayCareClick.setImageResource(R.drawable.unselected_icon);
				maxBed.setTag("deselect");
				maxBed.setImageResource(R.drawable.unselected_icon);
				lessBed.setTag("deselect");
				lessBed.setImageResource(R.drawable.unselected_icon);
                hospital_category_value = "4";
			}
		}
		
		if(v == maxBed){
			if(popup!=null){
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}
				if(maxBed.getTag().equals("deselect")){
					 maxBed.setTag("select");
			     maxBed.setImageResource(R.drawable.selected_icon);
				lessBed.setTag("deselect");
				lessBed.setImageResource(R.drawable.unselected_icon);
				nursingClick.setTag("deselect");
				nursingClick.setImageResource(R.drawable.unselected_icon);
				ownClinicClick.setTag("deselect");
				ownClinicClick.setImageResource(R.drawable.unselected_icon);
				polyClinickClick.setTag("deselect");
				polyClinickClick.setImageResource(R.drawable.unselected_icon);
				dayCareClick.setTag("deselect");
				dayCareClick.setImageResource(R.drawable.unselected_icon);
                hospital_category_value = "6";
			}
		}
		
		if(v == lessBed){
			if(popup!=null){
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}
				if(lessBed.getTag().equals("deselect")){
					 lessBed.setTag("select");
			     lessBed.setImageResource(R.drawable.selected_icon);
				maxBed.setTag("deselect");
				maxBed.setImageResource(R.drawable.unselected_icon);
				nursingClick.setTag("deselect");
				nursingClick.setImageResource(R.drawable.unselected_icon);
				ownClinicClick.setTag("deselect");
				ownClinicClick.setImageResource(R.drawable.unselected_icon);
				polyClinickClick.setTag("deselect");
				polyClinickClick.setImageResource(R.drawable.unselected_icon);
				dayCareClick.setTag("deselect");
				dayCareClick.setImageResource(R.drawable.unselected_icon);
                hospital_category_value = "5";
			}
		}
		
	}

	/**
	 * Ok closes the screen and Cancel only closes the dialog. Back presses and outside taps do not
	 * dismiss it.
	 */
	private void exitAlertdialog() {
		AlertDialog.Builder backexit = new AlertDialog.Builder(this);
		backexit.setTitle("Doctor Registration");
		backexit.setMessage("Do you really want to exit ?");
		backexit.setCancelable(false);
		backexit.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		backexit.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						return;
					}
				});
		backexit.show();
	}


	/**
	 * 
	 * Set up date picker field 
	 * 
	 */

	public void setDateTimeField() {
		// The dialog opens on today. The latest date allowed is now, and the earliest is now minus
		// the fixed span in pastLimitInMslong; both limits are taken when the dialog is created.
		Calendar newCalendar = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(RegisterDoctor.this, this,
				newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		long pastLimitInMslong =  2844806400000L;
		datePickerDialog.getDatePicker().setMinDate(
				System.currentTimeMillis() - pastLimitInMslong);
	}

	/**
	 * Shows a note dialog that cannot be cancelled and closes through its action text. When
	 * registered is true, the action also starts the login by FB_ID if one is saved and an
	 * AccessToken is current, then opens LoginActivity and finishes this screen.
	 */
	public void showErrorDialog(String msg){
		final Dialog dialog = new Dialog(RegisterDoctor.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View dialogview = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_dialog, null);
		TextView head = (TextView)dialogview.findViewById(R.id.title);
		head.setText("Note!");
		TextView body = (TextView)dialogview.findViewById(R.id.dialogBody);
		body.setText(""+msg);
		dialog.setContentView(dialogview);
		dialog.setCancelable(false);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width =LayoutParams.MATCH_PARENT;
		lp.height =LayoutParams.WRAP_CONTENT;
		lp.gravity =Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!registered){
					dialog.dismiss();
				}else{
					dialog.dismiss();

					if (!prefrencesManager.getStringData("FB_ID").equals("")) {
						if (AccessToken.getCurrentAccessToken() != null) {
							callFacebookLogin();
						}
					}
					Intent in =new Intent(RegisterDoctor.this,LoginActivity.class);
					startActivity(in);
					finish();
				}
			}

		});
	}
	/**
	 * Rebuilds myp with a callback that also clears the year error and sets yearStatus to 0, which
	 * the picker built in onCreate does not do.
	 */
	public void showYearPicker(){
		myp = new MonthYearPicker(this);
		myp.build(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				year = myp.getSelectedYear();
				yrTextView.setText(year+"");
				yrTextView.setError(null);
				yearStatus =0;
			}
		}, null);
	}
	
	/**
	 * Called from the cities success branch. Its response fills the speciality maps and then calls
	 * initialize.
	 */
	public void callgetSpecialitiesWS() {
		if (checkInternetCon()) {

			WS=specialitiesWS;
			new NewWebService(RegisterDoctor.this,RegisterDoctor.this,  null, "specialitiesWS")
					.execute("https://service.example//webserv/getspecialities");
		} 
	}
	
	/**
	 * Posts a retry dialog to the UI thread, so it can be called from any thread, and closes the
	 * progress shown by the static Landing_Screen_Activity.dismissProgress. Cancel calls
	 * webService.cancel; Retry re-issues whichever request WS names.
	 */
	public void showAlert(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(RegisterDoctor.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					View dialogview = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.retry_dialog, null);
				TextView head = (TextView)dialogview.findViewById(R.id.title);
				head.setText("Note!");
				TextView body = (TextView)dialogview.findViewById(R.id.dialogBody);
				body.setText("Unable to connect to server. Please try again later");
				dialog.setContentView(dialogview);
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width =LayoutParams.MATCH_PARENT;
				lp.height =LayoutParams.WRAP_CONTENT;
				lp.gravity =Gravity.CENTER;
				Landing_Screen_Activity.dismissProgress();
				dialog.getWindow().setAttributes(lp);
				dialog.show();
				TextView cancel = (TextView) dialogview.findViewById(R.id.dialogCancel);
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                        webService.cancel(true);
						dialog.dismiss();
					}
				});
				TextView retry = (TextView)dialogview.findViewById(R.id.dialogOk);
				retry.setText("Retry");
				retry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(WS==citiesWS){
							callgetCitiesWS();
						}else if(WS==specialitiesWS){
							callgetSpecialitiesWS();
						}else if(WS==registerWS){
							callregisterWS();
						}
						dialog.dismiss();
					}
				});
			}
		});
	}
	
	/**
	 * Adds a custom speciality. It drops the last list entry, appends the typed text, re-appends
	 * "Other", reloads the spinner, and selects the new entry. From [..., "Oncologist", "Other"]
	 * and "Virologist" it gives [..., "Oncologist", "Virologist", "Other"] and selects position
	 * size-2, which is "Virologist". Empty text keeps the dialog open with an error.
	 */
	public void showInputDialog(){
		final Dialog dialog = new Dialog(RegisterDoctor.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View dialogview = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.input_dialog, null);
		final EditText body = (EditText)dialogview.findViewById(R.id.dialogBody);
		dialog.setContentView(dialogview);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width =LayoutParams.MATCH_PARENT;
		lp.height =LayoutParams.WRAP_CONTENT;
		lp.gravity =Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		TextView complete= (TextView) dialogview.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				body.setText(trimIt(body));
				if (!body.getText().toString().equals("")) {
					specialityList.remove(specialityList.size() -1);
					specialityList.add(body.getText().toString());
					specialityList.add("Other");
					loadSpinnerSpeciality();
					specialityText.setSelection(specialityList.size()-2);
					dialog.dismiss();
				} else {
					body.setError("Speciality can not be empty!");
				}
			}
		});
	}
	//SET DATE OF BIRTH
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
						  int dayOfMonth) {
		// The picker and Calendar both count months from zero, so the month passes through
		// unchanged. Picking 5 March 1980 (month 2) shows "05-03-1980". The dob error and its flag
		// are cleared.
		Calendar newDate = Calendar.getInstance();
		newDate.set(year, monthOfYear, dayOfMonth);
		dob.setText(dateFormatter.format(newDate.getTime()));
		dob.setError(null);
		dobStatus =0;
	}
	
	/**
	 * Creates a new ConnectionDetector on each call and returns its current answer.
	 */
	public boolean checkInternetCon(){			
		
		ConnectionDetector cd=new ConnectionDetector(RegisterDoctor.this);
		return cd.isConnectingToInternet();
	}

	/**
	 * Copies profile fields from the "data" object of the last parsed response into preferences,
	 * and marks the user as registered. It does nothing when "data" is absent, and it depends on
	 * jsonObject having been set by newOnTaskCompleted.
	 */
	public void saveResponse() {
		JSONObject data = jsonObject.optJSONObject("data");
		if (data != null) {
			prefrencesManager.setBooleanData(
					"USER_REGISTERED", true);

			prefrencesManager.setStringData(
					"participant",
					data.optString("participant_type"));
			prefrencesManager.setStringData(
					"user_id",
					data.optString("uid"));

			prefrencesManager.setStringData(
					"user_email",
					data.optString("email"));
			prefrencesManager.setStringData(
					"first_name",
					data.optString("firstname"));
			prefrencesManager.setStringData(
					"last_name",
					data.optString("lastname"));
		}
	}

	/**
	 * Sends the saved push id, device id and FB_ID. The response is handled by the "fblogin"
	 * branch of newOnTaskCompleted.
	 */
	public void callFacebookLogin(){
		showProgress();
		HashMap<String,String> facebookHashmap=new HashMap<String,String>();

		facebookHashmap.put("gcmRegId", prefrencesManager.getStringData("GCM_ID"));
		facebookHashmap.put("deviceId" , prefrencesManager.getStringData("DEVICE_ID"));
		facebookHashmap.put("fbUserId" , prefrencesManager.getStringData("FB_ID"));
		new NewWebService(RegisterDoctor.this,RegisterDoctor.this,
				facebookHashmap,
                "fblogin").execute("https://service.example//webserv/fbkLogin");
	}

	@Override
	public void newOnTaskCompleted(String result, String tag) throws Exception {
		// Parses the response text. A parse error is logged and the progress dialog is dismissed.
		try {
			jsonObject = new JSONObject(result);
			Log.e("JsonObj", jsonObject.toString());

		} catch (Exception e) {
			Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
			e.printStackTrace();
			dismissProgress();
		}
		try {

			if (jsonObject != null) 
			{
				// "success" is read as a string and compared with "true", so both a JSON boolean
				// true and the string "true" count as success.
				String success = jsonObject.getString("success").toString();
				if (success.equals("true")) {

					//DOCTOR SCREEN RESPONSE

					if(tag.equals("citiesWS"))
					{
						// Clears cityList and refills it in server order, so index i in cityList,
						// key i in cityMap, and the lookups in checkCityLocation all line up.
						// cityTitle stays empty, the map is also written to the "CITIES" file, and
						// the specialities request follows.
						JSONArray jarray=jsonObject.getJSONArray("cities");

						HashMap<Integer, RegisterGetrSetr>cityMap=new HashMap<>();
						HashMap<Integer,String> cityTitle=new HashMap<>();

						cityList.clear();
						for(int i =0;i<jarray.length();i++){
							JSONObject city_object=jarray.getJSONObject(i);
							setter=new RegisterGetrSetr();
							setter.setCity_id(""+city_object.optString("id"));
							setter.setCity_title(""+city_object.optString("title"));
							cityList.add(setter.getCity_title());
							setter.setCity_state_id(""+city_object.optString("state_id"));
							setter.setCity_zone(""+city_object.optString("zone"));
							setter.setCity_class_id(""+city_object.optString("city_class_id"));
							setter.setCity_status(""+city_object.optString("status"));
							setter.setCity_class_title(""+city_object.optString("class_title"));
							setter.setCity_state(""+city_object.optString("state"));
							cityMap.put(i,setter);
						}
						basicObject.setCityMap(cityMap);
						basicObject.setCityTitle(cityTitle);
						EaseFileStorage.writeObjectFile("CITIES",cityMap);

						callgetSpecialitiesWS();

					}else if(tag.equals("specialitiesWS")){
						// Every entry goes into specialityList_temp and specialityMap_temp under
						// its raw index pos1. Patient, Pharmacist and Distributor are left out of
						// specialityList and specialityMap, whose key pos counts only the kept
						// entries. For server order [Patient, Psychiatrist, Urologist], the temp
						// keys are 0, 1 and 2, and the filtered map holds Psychiatrist at 0 and
						// Urologist at 1.
						JSONArray jarray1=jsonObject.getJSONArray("specialities");
						specialityMap=new HashMap<Integer, RegisterGetrSetr>();
						specialityMap_temp=new HashMap<Integer, RegisterGetrSetr>();

						specialityList = new ArrayList<>();
						specialityList_temp = new ArrayList<>();
						specialityList.clear();
						int pos =0,pos1=0;
						for(int i =0;i<jarray1.length();i++){
							JSONObject speciality_object=jarray1.getJSONObject(i);
							setter=new RegisterGetrSetr();
							setter.setSpeciality_id(""+speciality_object.optString("id"));
							setter.setSpeciality_status(""+speciality_object.optString("status"));
							setter.setSpeciality(""+speciality_object.optString("speciality"));
							specialityList_temp.add(speciality_object.optString("speciality"));
							specialityMap_temp.put(pos1,setter);
							pos1++;
							if(setter.getSpeciality().toString().equals("Patient") ||
									setter.getSpeciality().toString().equals("Pharmacist") ||
									setter.getSpeciality().toString().equals("Distributor")){

							}else{
								specialityList.add(setter.getSpeciality());
								specialityMap.put(pos,setter);
								pos++;
							}
						}
						basicObject.setSpecialityMap(specialityMap);
						EaseFileStorage.writeObjectFile("SPECIALITIES", specialityMap);	

						// checkSpeciality runs against the filtered server list, and only then
						// does initialize replace specialityList and build the form.
						checkSpeciality();
						initialize();
					} else if(tag.equals("registerWS")) {

						// registered is set before the note is shown, so closing the note leads to
						// the login screen.
						System.out.println("Register SUCCESSFULL.-- ACTIVATION CODE EXISTS");
						dismissProgress();
						registered =true;
						showErrorDialog("You have been successfully registered as Doctor");

					}else if(tag.equals("fblogin")){
						// On a successful login the profile fields and "reference_code" are saved,
						// then the landing screen opens and this screen finishes.
						dismissProgress();
						JSONObject data = jsonObject.optJSONObject("data");
						if (data != null) {
							prefrencesManager.setBooleanData("USER_REGISTERED", true);

							prefrencesManager.setStringData("participant",
									data.optString("participant_type"));
							prefrencesManager.setStringData("user_id",
									data.optString("uid"));

							prefrencesManager.setStringData("user_email",
									data.optString("email"));
							prefrencesManager.setStringData("first_name",
									data.optString("firstname"));
							prefrencesManager.setStringData("last_name",
									data.optString("lastname"));
							prefrencesManager.setStringData("reference_code", ""+data.optString("my_reference_code"));

							Intent in = new Intent(RegisterDoctor.this, Landing_Screen_Activity.class);
							startActivity(in);
							finish();
						}
					}
				} else {
					// On failure the note shows the first element of the "message" array in upper
					// case, or a generic note when that array is absent.
					dismissProgress();
					if(jsonObject.optJSONArray("message") != null) {
						JSONArray jArray = jsonObject.getJSONArray("message");
						showErrorDialog(jArray.getString(0).toUpperCase());
					} else {
						showErrorDialog("Server is not responding, please try again later!");
					}
				} 
			}
		} catch (Exception e) {
			// Any exception while reading the response, such as a missing key, closes the progress
			// dialog and shows the generic server note.
			e.printStackTrace();
			System.out.println("Exception in Register Doctor respnce ");
			dismissProgress();
			showErrorDialog("Server is not responding, please try again later!");
		}
	}
}
