/*
 * Runs a distributor sign-up form. On creation it fetches a city list and then a speciality list,
 * and it binds the widgets and listeners only after both replies succeed, so the form is usable
 * only once both lists have loaded. Pressing register runs validation, which sets a 0/1 status
 * flag for each field. onClick then reads those flags in a fixed order and either shows one error
 * or sends the registration request. Every network reply arrives in newOnTaskCompleted, which
 * branches on the tag string passed to NewWebService, while the WS field remembers the last call
 * kind for the retry dialog.
 */
package com.rallarix.confirmr.loginforms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterDistributor extends Activity implements OnDateSetListener, OnClickListener, NewOnTaskCompleted {

	/**
	 * Geocoder results for the last locality suggestion the user tapped; only the first element is
	 * ever read.
	 */
	List<Address> Listaddress;

	TextView dob;
	Button reg, cancel;
	EditText lastname, mobileEditText, passwordEditText, confirmPasswordEditText, referalCode, emailEditText, nameEditText, degreePHD,
			yrEditText, cityEditText, surveyAnswer;

	/**
	 * Scratch holder reassigned to a fresh instance for each parsed city or speciality row, so
	 * every map entry is its own object.
	 */
	RegisterGetrSetr setter;
	Geocoder coder;
	ImageView passMatch_image;
	EditText nof_employees, ordersPerMonth;
	AutoCompleteTextView cityText;
	AutoCompleteTextView localityArea;

	/**
	 * gender_name stays empty until a radio button or the stored gender sets it to "0" for male or
	 * "1" for female. eduType is one of "graduation", "post_graduation" or "phd" and decides
	 * whether the degree comes from the spinner or the free-text topic field.
	 */
	String gender_name = "", eduType = "graduation", degreeText = "", turnoverText = "";

	/**
	 * Employee count parsed during validation; if parsing fails it keeps whatever value an earlier
	 * run left.
	 */
	int no;
	public SimpleDateFormat dateFormatter, dateFormatter1;

	public DatePickerDialog datePickerDialog;
	ImageView drawerImage, gender_error_image;
	ImageView radioMaleImg, radioFemaleImg;

	RadioButton male, female;
	RelativeLayout graduation, yrLayour, cityLayout, popupLayout, degreeL, turnoverLayout;

	TextView degreeTextView, yrTextView;
	TextView graduationText;

	public MonthYearPicker myp;

	ImageView degreeErrorImage, turnoverErrorImage;

	TextView master, phd, maleText, femaleText;
	TextView gr, termsConditions_text;

	// VARIABLES TO CHECK THE FIELDS VALIDATONS.
	int firstnameStatus = 0, lastnameStatus = 0, dobStatus = 0, genderStatus = 0, emailIDStatus = 0, passwordStatus = 0, confirmpasswordStatus = 0,
			mobileStatus = 0, yearStatus = 0, cityStatus = 0, localityStatus = 0, surveyansStatus = 0, degreeStatus = 0, nofEmployeesStatus = 0,
			turnoverStatus = 0, companyoneStatus = 0, companytwoStatus = 0, companythreeStatus = 0, therapyAreaOneStatus = 0,
			therapyAreaTwoStatus = 0, therapyAreaThreeStatus = 0, orderspermonthStatus = 0, companyStatus = 0, therapyAreaStatus = 0,
			therapyAreaAllStatus = 0;
	/**
	 * Replaced each time a spinner is loaded, so it refers to whichever spinner was bound last.
	 */
	ArrayAdapter<String> dataAdapter;
	TextView companyOne_text, companyTwo_text, companyThree_text, therapyAreaOne_text, therapyAreaTwo_text, therapyAreaThree_text;

	Intent it1;
	ProgressDialog pd;
	/**
	 * Read by the note dialog's button: true only after a successful registration reply, and every
	 * validation failure path resets it to false.
	 */
	boolean registered = false;
	EditText companyOne, companyTwo, companyThree, therapyAreaOne, therapyAreaTwo, therapyAreaThree, referenceCode;

	ArrayList<String> degreeList = null;
	ArrayList<String> turnoverList = null;
	ArrayList<String> companyList = null;
	ArrayList<String> therapyList = null;
	/**
	 * Stays null until setGraduation first runs; the null checks in the spinner loaders and the
	 * date-of-birth click depend on that.
	 */
	SlidingPanel popup = null;
	Spinner lastYearsTurnover, degree;

	Basic_info_class distributor_info = null;
	PrefrencesManager prefrencesManager;
	ScrollView distributorRegScroll;
	/**
	 * Last parsed server response, kept as a field so saveResponse can read it after
	 * newOnTaskCompleted.
	 */
	JSONObject jsonObject = null;
	public static Animation animShow, animHide;

	/**
	 * Kind of the last request sent (citiesWS, registerWS, specialitiesWS or fblogin); the retry
	 * dialog uses it to resend the same call, and the initial 0 matches none of them.
	 */
	int WS = 0;
	int citiesWS = 1;
	int registerWS = 2;
	int specialitiesWS = 3;
	int fblogin = 4;

	String cityByuser;

	RegisterGetrSetr reg_info = new RegisterGetrSetr();
	/**
	 * Titles kept at the same index as the integer key in basicObject's city and speciality maps;
	 * checkCityLocation and checkSpeciality rely on that alignment to turn a title into an id.
	 */
	ArrayList<String> cityList = new ArrayList<String>();
	ArrayList<String> specialityList = new ArrayList<String>();

	Basic_info_class basicObject = new Basic_info_class();
	WebService webService = null;
	/**
	 * cityId holds either a server id or, for a city not in the list, the typed name; specialityId
	 * stays empty until a "Distributor" speciality is found.
	 */
	String cityId = "", specialityId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_distributor);

		prefrencesManager = new PrefrencesManager(RegisterDistributor.this);
		pd = new ProgressDialog(RegisterDistributor.this);
		// Cancelable here, but showProgress switches it to non-cancelable before each request.
		pd.setCancelable(true);
		pd.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Output format for the date of birth, e.g. 7 May 1990 becomes "07-05-1990".
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

		// Locality suggestions are geocoded with an English, India locale.
		coder = new Geocoder(RegisterDistributor.this, new Locale("en", "IN"));

		{
			// Starts the load chain: a successful cities reply requests specialities, and a
			// successful specialities reply calls initUI.
			callgetCitiesWS();
		}

		setDateTimeField();

		myp = new MonthYearPicker(this);

		// Positive-button callback of the month-year picker; only the year is written into the
		// year field, which validation compares against "Select year".
		myp.build(new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog, int which)
			{
				myp.getSelectedMonthName();
				int selectedYear = myp.getSelectedYear();

				yrTextView.setText("" + selectedYear);
			}
		}, null);

	}

	/**
	 * CALL WEB SERVICE TO GET THE SPECIALITIES LIST.
	 */
	public void callgetSpecialitiesWS() {

		// When offline nothing is sent and no dialog is shown, so WS keeps its previous value.
		if (checkInternetCon()) {
			WS = specialitiesWS;
			// The "specialitiesWS" tag routes the reply to the speciality branch of
			// newOnTaskCompleted.
			com.FenleRa.NewWebService ws = new NewWebService(RegisterDistributor.this, RegisterDistributor.this, null, "specialitiesWS");
			ws.execute("http://portal.example//webserv/getspecialities");
		}
	}

	/**
	 * CALL WEB SERVICE TO GET THE CITIES LIST.
	 */

	public void callgetCitiesWS() {
		if (checkInternetCon()) {
			// Recorded before sending so that a retry resends the cities request.
			WS = citiesWS;
			com.FenleRa.NewWebService ws = new NewWebService(RegisterDistributor.this, RegisterDistributor.this, null, "citiesWS");
			ws.execute("http://portal.example//webserv/getcities");
		}
	}

	/**
	 * Binds every widget, prefills values from intent extras or stored preferences, and ends with
	 * initListeners so that listeners attach only after every view has been found. It runs from
	 * the specialities reply, so cityList is already filled when the city adapter is built.
	 */
	public void initUI() {
		it1 = getIntent();

		nameEditText = (EditText) findViewById(R.id.name);
		if (it1 == null && it1.equals("")) {
			if (prefrencesManager.getStringData("first_name").equals("")) {
				nameEditText.setText(null);
			} else {
				nameEditText.setText(prefrencesManager.getStringData("first_name"));
			}
		} else {
			// The "firstname", "lastname" and "email" extras fill the name and email fields.
			nameEditText.setText(it1.getStringExtra("firstname"));
		}
		lastname = (EditText) findViewById(R.id.lname);
		if (it1 == null && it1.equals("")) {
			if (prefrencesManager.getStringData("last_name").equals("")) {
				lastname.setText(null);
			} else {
				lastname.setText(prefrencesManager.getStringData("last_name"));
			}
		} else {
			lastname.setText(it1.getStringExtra("lastname"));
		}
		emailEditText = (EditText) findViewById(R.id.email);
		if (it1 == null && it1.equals("")) {
			if (prefrencesManager.getStringData("user_email").equals("")) {
				emailEditText.setText(null);
			} else {
				emailEditText.setText(prefrencesManager.getStringData("user_email"));
			}
		} else {
			emailEditText.setText(it1.getStringExtra("email"));
		}

		mobileEditText = (EditText) findViewById(R.id.mobile);
		if (it1 != null || !it1.equals(""))
			mobileEditText.setText(it1.getStringExtra("mobile"));
		passwordEditText = (EditText) findViewById(R.id.password);
		if (it1 != null || !it1.equals(""))

			passwordEditText.setText(it1.getStringExtra("pwd"));
		confirmPasswordEditText = (EditText) findViewById(R.id.confirmPassword);
		if (it1 != null || !it1.equals(""))
			confirmPasswordEditText.setText(it1.getStringExtra("pwd"));
		passMatch_image = (ImageView) findViewById(R.id.passMatch_image);
		cityText = (AutoCompleteTextView) findViewById(R.id.city_text);
		// The adapter wraps cityList, which the cities reply has already filled.
		cityText.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityList));

		distributorRegScroll = (ScrollView) findViewById(R.id.distrRegScrollview);
		localityArea = (AutoCompleteTextView) findViewById(R.id.localityArea);
		// Suggestions come from a Google Places autocomplete adapter, and each tapped suggestion
		// is then checked with the geocoder.
		localityArea.setAdapter(new GooglePlacesAutocompleteAdapter(this, R.layout.search_result));
		localityArea.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> adapterView, View view, int position, long id)
			{
				String str = (String) adapterView.getItemAtPosition(position);
				try {
					// Asks for at most one address. When the lookup returns none, this listener
					// leaves the field as it is.
					Listaddress = coder.getFromLocationName(str, 1);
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
				} catch (IOException e1) {
					// If the geocoder throws, the field keeps the suggestion text and no error is
					// shown.
					e1.printStackTrace();
				}
			}
		});

		graduation = (RelativeLayout) findViewById(R.id.grd);
		graduationText = (TextView) findViewById(R.id.graduation);
		yrTextView = (TextView) findViewById(R.id.Year);
		yrEditText = (EditText) findViewById(R.id.yearP);

		yrLayour = (RelativeLayout) findViewById(R.id.yrLayout);

		cityEditText = (EditText) findViewById(R.id.cityP);
		cityLayout = (RelativeLayout) findViewById(R.id.cityLayout);

		degreeL = (RelativeLayout) findViewById(R.id.degreeLayout);
		degreeTextView = (TextView) findViewById(R.id.degreeTextView);
		degree = (Spinner) findViewById(R.id.degree);
		degreePHD = (EditText) findViewById(R.id.degreePHD);
		degreeErrorImage = (ImageView) findViewById(R.id.degreeErrorImage);
		drawerImage = (ImageView) findViewById(R.id.arrow);

		gender_error_image = (ImageView) findViewById(R.id.gender_error_image);
		male = (RadioButton) findViewById(R.id.male);
		female = (RadioButton) findViewById(R.id.female);
		// Preselects gender from the stored "user_gender" value so the user does not have to pick
		// it again.
		if (prefrencesManager.getStringData("user_gender").equals("male")) {
			male.setChecked(true);
			gender_name = "0";
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
		} else if (prefrencesManager.getStringData("user_gender").equals("female")) {
			female.setChecked(true);
			gender_name = "1";
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
		}
		nof_employees = (EditText) findViewById(R.id.nof_employees);
		nof_employees.setRawInputType(Configuration.KEYBOARD_12KEY);

		surveyAnswer = (EditText) findViewById(R.id.Charge_answering_edittext);
		surveyAnswer.setRawInputType(Configuration.KEYBOARD_12KEY);

		dob = (TextView) findViewById(R.id.dob);
		if (!prefrencesManager.getStringData("BIRTH_DATE").equals("")) {

			try {
				dateFormatter1 = new SimpleDateFormat("DD/MM/yyyy");
				dateFormatter1.parse(prefrencesManager.getStringData("BIRTH_DATE"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		ordersPerMonth = (EditText) findViewById(R.id.ordersPerMonth);
		ordersPerMonth.setRawInputType(Configuration.KEYBOARD_12KEY);
		turnoverLayout = (RelativeLayout) findViewById(R.id.turnoverLayout);
		turnoverErrorImage = (ImageView) findViewById(R.id.turnoverErrorImage);

		lastYearsTurnover = (Spinner) findViewById(R.id.lastYearsTurnover);
		companyOne_text = (TextView) findViewById(R.id.companyOne_text);
		companyOne = (EditText) findViewById(R.id.companyOne);

		companyTwo_text = (TextView) findViewById(R.id.companyTwo_text);
		companyTwo = (EditText) findViewById(R.id.companyTwo);

		companyThree_text = (TextView) findViewById(R.id.companyThree_text);
		companyThree = (EditText) findViewById(R.id.companyThree);

		therapyAreaOne_text = (TextView) findViewById(R.id.therapyAreaOne_text);
		therapyAreaOne = (EditText) findViewById(R.id.therapyAreaOne);

		therapyAreaTwo_text = (TextView) findViewById(R.id.therapyAreaTwo_text);
		therapyAreaTwo = (EditText) findViewById(R.id.therapyAreaTwo);

		therapyAreaThree_text = (TextView) findViewById(R.id.therapyAreaThree_text);
		therapyAreaThree = (EditText) findViewById(R.id.therapyAreaThree);

		referenceCode = (EditText) findViewById(R.id.referenceCode);
		if (it1 != null || !it1.equals(""))
			referenceCode.setText(it1.getStringExtra("referAndEarnCode"));

		termsConditions_text = (TextView) findViewById(R.id.termsConditions_text);

		// Indexes 35 to 55 (end exclusive) cover exactly "Terms and Conditions", so only those
		// words open the terms screen.
		SpannableString ss = new SpannableString("By registering, you agree with the Terms and Conditions of use.");
		ClickableSpan clickablespan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(RegisterDistributor.this, AboutUsFragment.class);
				// The "TERMS" extra set to "1" tells the opened screen to show the terms.
				intent.putExtra("TERMS", "1");
				startActivity(intent);
			}
		};
		ss.setSpan(clickablespan, 35, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		termsConditions_text.setText(ss);
		// LinkMovementMethod is needed for the ClickableSpan to receive taps.
		termsConditions_text.setMovementMethod(LinkMovementMethod.getInstance());
		termsConditions_text.setFocusable(true);

		reg = (Button) findViewById(R.id.reg);
		cancel = (Button) findViewById(R.id.cancel);

		// Kept static and shared, so the show and hide animations are loaded again each time this
		// screen's UI is built.
		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
		popupLayout = (RelativeLayout) findViewById(R.id.popup);

		initListeners();
	}

	public void initListeners() {

		// This activity's onClick handles every view registered here, dispatching on the view id.
		drawerImage.setOnClickListener(this);
		male.setOnClickListener(this);
		female.setOnClickListener(this);

		graduation.setOnClickListener(this);
		degreeL.setOnClickListener(this);
		yrLayour.setOnClickListener(this);

		reg.setOnClickListener(this);
		cancel.setOnClickListener(this);
		dob.setOnClickListener(this);

		popupLayout.setOnClickListener(this);
		degreeList = new ArrayList<String>();
		// Index 0 is a placeholder, and validation flags the degree while it is selected.
		degreeList.add("Select degree");
		degreeList.add("B.Pharm");
		degreeList.add("B.E");
		degreeList.add("B.Com");
		degreeList.add("B.A");
		degreeList.add("Other");
		loadSpinnerDegree();

		turnoverList = new ArrayList<String>();
		// The selected position, not the label, is sent as lastYearTurnover, so this order defines
		// the numbers the server receives, e.g. "30-75 Lakhs" is sent as "3" and position 0 is
		// blocked by validation.
		turnoverList.add("Select Turnover");
		turnoverList.add("Less than 10 Lakhs");
		turnoverList.add("10-30 Lakhs");
		turnoverList.add("30-75 Lakhs");
		turnoverList.add("75-150 Lakhs");
		turnoverList.add("150-500 Lakhs");
		turnoverList.add("5-10 Crores");
		turnoverList.add("Greater than 10 Crores");
		loadSpinnerTurnover();

	}

	/**
	 * Re-finds the turnover spinner, hides the education popup if it is open, and binds the
	 * turnover list. Its listener only clears the error when a real choice is made; it never
	 * raises the flag, because validation does that.
	 */
	public void loadSpinnerTurnover()
	{
		lastYearsTurnover = (Spinner) findViewById(R.id.lastYearsTurnover);
		if (popup != null) {
			popupLayout.setVisibility(View.GONE);
			popup.setVisibility(View.GONE);
		}
		dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, turnoverList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		lastYearsTurnover.setAdapter(dataAdapter);
		lastYearsTurnover.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(
					AdapterView<?> parentView, View selectedItemView, int position, long id)
			{
				turnoverText = parentView.getItemAtPosition(position).toString();

				if (!turnoverText.equals("Select Turnover")) {
					turnoverErrorImage.setVisibility(View.GONE);
					turnoverStatus = 0;
				}

			}
			@Override
			public void onNothingSelected(
					AdapterView<?> arg0)
			{

			}
		});
	}

	/**
	 * Binds the current degreeList to the degree spinner and hides the education popup if it is
	 * open. The Post Graduate choice in setGraduation calls it again after swapping in its list.
	 */
	public void loadSpinnerDegree()

	{

		degree = (Spinner) findViewById(R.id.degree);
		if (popup != null) {
			popupLayout.setVisibility(View.GONE);
			popup.setVisibility(View.GONE);
		}
		dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, degreeList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		degree.setAdapter(dataAdapter);
		degree.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(
					AdapterView<?> parentView, View selectedItemView, int position, long id)
			{
				degreeText = parentView.getItemAtPosition(position).toString();

				if (!degreeText.equals("Select degree")) {
					degreeErrorImage.setVisibility(View.GONE);
					degreeStatus = 0;
				}

			}
			@Override
			public void onNothingSelected(
					AdapterView<?> arg0)
			{

			}
		});
		// Forces the placeholder while the label still reads "Graduation".
		if (graduationText.getText().toString().equals("Graduation")) {
			degree.setSelection(0);
		}

		try {
			// degreeText is read back from the spinner here so it matches the current selection
			// before any user choice.
			degreeText = (String) degree.getSelectedItem();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a modal note with the given message. What its single button does depends on registered
	 * at the time of the click, not at the time the dialog was shown.
	 */
	public void showErrorDialog(String msg)
	{

		final Dialog dialog = new Dialog(RegisterDistributor.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = inflater.inflate(R.layout.common_dialog, null);
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note!");
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText("" + msg);
		dialog.setContentView(dialogview);

		// Non-cancelable, so the button is the only way out and the only path to the login
		// redirect.
		dialog.setCancelable(false);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();

		TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(
					View v)
			{
				if (!registered) {

					dialog.dismiss();
				} else {
					dialog.dismiss();
					// After registration a Facebook login is also started when a Facebook id is
					// stored and an access token exists. The login screen is started and this
					// activity finished in either case.
					if (!prefrencesManager.getStringData("FB_ID").equals("") && AccessToken.getCurrentAccessToken() != null) {
						callFacebookLogin();
					}
					Intent in = new Intent(RegisterDistributor.this, LoginActivity.class);
					startActivity(in);
					finish();
				}
			}
		});

	}

	/**
	 * The date picker opens on today. Its maximum is now, and its minimum is now minus a fixed
	 * millisecond span.
	 */
	public void setDateTimeField()
	{

		Calendar newCalendar = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(this, this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

		long pastLimitInMslong = 2844806400000L;
		datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - pastLimitInMslong);
	}

	/**
	 * Builds the registration body from the current widget contents and posts it. onClick calls it
	 * only after validation has cleared every flag, and the retry dialog calls it again;
	 * validation's trimming and cityId lookup must therefore have run first.
	 */
	public void callregisterWS()
	{
		showProgress();

		WS = registerWS;
		HashMap<String, String> registerDistributorHashmap = new HashMap<String, String>();
		PrefrencesManager pref = new PrefrencesManager(RegisterDistributor.this);

		// The device's ANDROID_ID is sent as deviceId here, whereas callFacebookLogin reads a
		// stored DEVICE_ID.
		String android_id = Secure.getString(RegisterDistributor.this.getContentResolver(), Secure.ANDROID_ID);
		registerDistributorHashmap.put("gcmRegId", pref.getStringData("GCM_ID"));
		registerDistributorHashmap.put("deviceId", android_id);
		System.out.println("request params: gcmID : " + pref.getStringData("GCM_ID") + "deviceID :" + android_id);
		registerDistributorHashmap.put("firstname", nameEditText.getText().toString());
		registerDistributorHashmap.put("lastname", lastname.getText().toString());
		registerDistributorHashmap.put("dob", dob.getText().toString());
		registerDistributorHashmap.put("gender", gender_name.toString());
		registerDistributorHashmap.put("email", emailEditText.getText().toString());
		registerDistributorHashmap.put("password", passwordEditText.getText().toString());
		registerDistributorHashmap.put("mobile", mobileEditText.getText().toString());
		registerDistributorHashmap.put("fbUserId", prefrencesManager.getStringData("FB_ID"));

		// For Graduate, Post Graduate or the initial "Graduation" label the spinner value is sent;
		// for PHD the typed topic is sent as the degree.
		if (graduationText.getText().toString().equals("Graduate") || graduationText.getText().toString().equals("Post Graduate")
				|| graduationText.getText().toString().equals("Graduation")) {
			registerDistributorHashmap.put("degree", degreeText);
		} else {
			registerDistributorHashmap.put("degree", degreePHD.getText().toString());
		}
		registerDistributorHashmap.put("graduation", eduType);
		registerDistributorHashmap.put("year", yrTextView.getText().toString());
		// cityId is filled by checkCityLocation during validation.
		registerDistributorHashmap.put("cityId", cityId);
		registerDistributorHashmap.put("specialityId", specialityId);

		registerDistributorHashmap.put("locality", localityArea.getText().toString());
		registerDistributorHashmap.put("howMuchChargeForSurvey", surveyAnswer.getText().toString());
		registerDistributorHashmap.put("numberOfEmployees", nof_employees.getText().toString());
		registerDistributorHashmap.put("ordersPerMonth", ordersPerMonth.getText().toString());
		registerDistributorHashmap.put("referAndEarnCode", referenceCode.getText().toString());
		registerDistributorHashmap.put("lastYearTurnover", "" + lastYearsTurnover.getSelectedItemPosition());
		// The OTP arrives as the "OTP_no" intent extra.
		registerDistributorHashmap.put("otp", it1.getStringExtra("OTP_no"));

		// Only non-empty entries are kept, e.g. "Alpha", "" and "Gamma" give the JSON text
		// ["Alpha","Gamma"]; validation has already trimmed these fields.
		companyList = new ArrayList<String>();
		companyList.add(companyOne.getText().toString());
		companyList.add(companyTwo.getText().toString());
		companyList.add(companyThree.getText().toString());

		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < companyList.size(); i++) {
			if (!companyList.get(i).equals("")) {
				jsonArray.put(companyList.get(i));
			}
		}

		registerDistributorHashmap.put("topCompanies", jsonArray.toString());

		therapyList = new ArrayList<String>();
		therapyList.add(therapyAreaOne.getText().toString());
		therapyList.add(therapyAreaTwo.getText().toString());
		therapyList.add(therapyAreaThree.getText().toString());

		JSONArray jsonArray1 = new JSONArray();

		for (int i = 0; i < therapyList.size(); i++) {
			if (!therapyList.get(i).equals("")) {
				jsonArray1.put(therapyList.get(i));
			}
		}
		registerDistributorHashmap.put("topTherapies", jsonArray1.toString());
		// The "registerWS" tag routes the reply to the registration branch of newOnTaskCompleted.
		com.FenleRa.NewWebService ws = new NewWebService(RegisterDistributor.this, RegisterDistributor.this, registerDistributorHashmap,
				"registerWS");
		ws.execute("https://portal.example//webserv/distributorRegister");

	}

	public void showProgress() {

		pd.setMessage("Please wait...");
		// Non-cancelable while a request runs, so the user cannot dismiss it before the reply
		// arrives.
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();

	}

	/**
	 * The isShowing check and the catch let it be called from several reply paths without failing
	 * when nothing is showing.
	 */
	public void dismissProgress() {
		try {
			if (pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * monthOfYear is 0-based as Calendar expects, e.g. 1990, 4, 7 is shown as "07-05-1990".
	 * Picking a date also clears the date-of-birth error flag.
	 */
	@Override
	public void onDateSet(
			DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		Calendar newDate = Calendar.getInstance();
		newDate.set(year, monthOfYear, dayOfMonth);
		dob.setText(dateFormatter.format(newDate.getTime()));
		dob.setError(null);
		dobStatus = 0;

	}

	/**
	 * Each id is tested in its own if, so one click can run at most one branch, and ids not listed
	 * are ignored.
	 */
	@Override
	public void onClick(
			View v)
	{
		if (v.getId() == R.id.reg) {
			if (checkInternetCon()) {
				// validation refreshes every status flag from the current field contents before
				// they are read below.
				validation();

				// Any flag in this group produces the generic "Some fields are missing" message,
				// since these fields show their own inline errors; gender, degree, turnover,
				// companies and therapy areas are checked afterwards, one at a time.
				if (firstnameStatus != 1 && lastnameStatus != 1 && dobStatus != 1 &&

				emailIDStatus != 1 && passwordStatus != 1 && confirmpasswordStatus != 1 &&

				mobileStatus != 1 && yearStatus != 1 &&

				cityStatus != 1 &&
				localityStatus != 1 && surveyansStatus != 1 && nofEmployeesStatus != 1 && orderspermonthStatus != 1
				) {

					// Only the first failing check in this order produces a dialog, so the user
					// fixes one issue per press.
					if (genderStatus == 1) {
						registered = false;
						gender_error_image.setVisibility(View.VISIBLE);
						showErrorDialog("Please select gender.");
					} else if (degreeStatus == 1) {
						degreeErrorImage.setVisibility(View.VISIBLE);
						registered = false;
						// The PHD path asks the user to type a degree; the other paths ask for a
						// spinner choice.
						if (!eduType.equals("phd"))
							showErrorDialog("Please select your degree.");

						else
							showErrorDialog("Please enter your degree.");

					} else if (turnoverStatus == 1) {
						turnoverErrorImage.setVisibility(View.VISIBLE);
						registered = false;
						showErrorDialog("Please select your Last Year's Turnover.");
					} else if (companyStatus == 1) {
						registered = false;
						showErrorDialog("Please enter the name of atleast 1 Company");
					} else if (therapyAreaAllStatus == 1) {
						registered = false;
						showErrorDialog("Please enter the name of atleast 1 Therapy Area");
					} else if (therapyAreaOneStatus == 1) {
						registered = false;
						// Invalid therapy areas get an inline error on the field instead of a
						// dialog.
						therapyAreaOne.setError("Please enter a valid therapy area one. Only characters and spaces are allowed");
					} else if (therapyAreaTwoStatus == 1) {
						registered = false;
						therapyAreaTwo.setError("Please enter a valid therapy area two. Only characters and spaces are allowed");
					} else if (therapyAreaThreeStatus == 1) {
						registered = false;
						therapyAreaThree.setError("Please enter a valid therapy area three. Only characters and spaces are allowed");
					} else {

						callregisterWS();

					}
				} else {
					registered = false;
					showErrorDialog("Some fields are missing");

				}
			} else {
				showErrorDialog("Please check your internet connectivity.");
			}
		}

		if (v.getId() == R.id.cancel) {
			finish();
		}

		if (v.getId() == R.id.arrow) {
			exitAlertdialog();
		}

		if (v.getId() == R.id.male) {
			gender_name = "0";
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
		}
		if (v.getId() == R.id.female) {
			gender_name = "1";
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
		}
		if (v.getId() == R.id.yrLayout) {
			yrTextView.setError(null);
			// Clears the year error before opening the picker, because picking a year does not
			// clear it.
			myp.show();
		}
		if (v.getId() == R.id.grd) {
			setGraduation();
		}

		if (v.getId() == R.id.dob) {
			// Hides the education popup so it is not left open behind the date picker.
			if (popup != null) {
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}

			datePickerDialog.show();
		}

	}

	/**
	 * Recomputes every status flag (1 means invalid) from the current text. Trimmed values are
	 * written back into the fields, so the request sends trimmed names, email, locality, city,
	 * companies and therapy areas; the password fields are not trimmed.
	 */
	public void validation()
	{

		// Accepts one word of letters or underscores, or two to four letter words joined by a
		// single space, apostrophe or hyphen, e.g. "Mary-Ann O'Neil" passes and "Anne  Marie" with
		// two spaces fails.
		nameEditText.setText(RegisterDoctor.trimIt(nameEditText));
		if (nameEditText.getText().toString().length() == 0) {
			nameEditText.setError("Please enter your first name");
			firstnameStatus = 1;
		} else if (!(nameEditText.getText().toString().matches("^[a-z_A-Z]*$")
				|| nameEditText.getText().toString().matches("[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)")
				|| nameEditText.getText().toString().matches("[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)")
				|| nameEditText.getText().toString()
						.matches("[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)"))) {
			nameEditText
					.setError("Please enter only characters. Integers,special characters and more than one spaces are not allowed");
			firstnameStatus = 1;
		} else {
			firstnameStatus = 0;
		}

		lastname.setText(RegisterDoctor.trimIt(lastname));
		if (lastname.getText().toString().length() == 0) {
			lastname.setError("Please enter your last name");
			lastnameStatus = 1;
		} else if (!(lastname.getText().toString().matches("^[a-z_A-Z]*$")
				|| lastname.getText().toString().matches("[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)")
				|| lastname.getText().toString().matches("[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)")
				|| lastname.getText().toString().matches("[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)"))) {
			lastname.setError("Please enter only characters. Integers,special characters and more than one spaces are not allowed");
			lastnameStatus = 1;
		} else {
			lastnameStatus = 0;
		}

		// "Select Date" is the placeholder text until onDateSet writes a date.
		if (dob.getText().toString().equals("Select Date")) {
			dob.setError("Please enter your date of birth");
			dobStatus = 1;
		} else {
			dob.setError(null);
			dobStatus = 0;
		}

		// Only the flag is raised here; onClick shows the gender error image and dialog.
		if (gender_name.toString() == "") {
			genderStatus = 1;
		} else {
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
		}
		emailEditText.setText(RegisterDoctor.trimIt(emailEditText));
		if (emailEditText.getText().toString().length() == 0) {
			emailEditText.setError("Please enter your email id");
			emailIDStatus = 1;
		} else if (!(emailEditText.getText().toString()
				.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))) {
			emailEditText.setError("Please enter a valid email id");
			emailIDStatus = 1;
		} else {
			emailIDStatus = 0;
		}

		// Length must be 5 to 15, e.g. "abcd" fails and "abcde" passes.
		if (passwordEditText.getText().toString().length() == 0) {
			passwordEditText.setError("Please enter your password");
			passwordStatus = 1;
		} else if (!(passwordEditText.getText().toString().length() >= 5 && passwordEditText.getText().toString().length() <= 15)) {
			passwordEditText.setError("The length of your password should be in between 5-15 chars");
			passwordStatus = 1;
		} else {
			passwordStatus = 0;
		}

		if (!(confirmPasswordEditText.getText().toString().equals(passwordEditText.getText().toString()))) {
			confirmPasswordEditText.setError("Password Mismatch");
			confirmpasswordStatus = 1;

		} else {
			confirmpasswordStatus = 0;
		}

		// Exactly 10 digits starting with 7, 8 or 9, e.g. "9876543210" passes and "6123456789"
		// fails.
		if (!(mobileEditText.getText().toString().length() == 0) && mobileEditText.getText().toString().length() == 10) {
			if (!mobileEditText.getText().toString().matches("[7-9]+[0-9]+")) {
				mobileEditText.setError("Please enter the valid mobile number.");
				mobileStatus = 1;
			} else {
				mobileStatus = 0;
			}

		} else {
			mobileEditText.setError("Please enter a 10 digit mobile number");
			mobileStatus = 1;

		}

		// Degree source follows eduType: the spinner placeholder fails for graduation and post
		// graduation, an empty topic fails for PHD.
		if (!eduType.equals("phd")) {
			if (degree.getSelectedItem().toString().equals("Select degree")) {
				degreeStatus = 1;
			} else {
				degreeErrorImage.setVisibility(View.GONE);
				degreeStatus = 0;
			}

		} else {
			degreePHD.setText(trimIt(degreePHD));
			if (degreePHD.getText().toString().length() == 0) {
				degreeStatus = 1;
			} else {
				degreeErrorImage.setVisibility(View.GONE);
				degreeStatus = 0;
			}

		}

		if (yrTextView.getText().toString().equals("Select year")) {
			yrTextView.setError("Please enter your year");
			yearStatus = 1;
		} else {
			yrTextView.setError(null);
			yearStatus = 0;
		}

		// trimIt takes an EditText, and AutoCompleteTextView is a subclass of it, so the locality
		// and city fields can be passed here.
		localityArea.setText(trimIt(localityArea));
		if (localityArea.getText().toString().length() == 0) {
			localityArea.setError("Please enter your locality");
			localityStatus = 1;
		} else {
			localityStatus = 0;
		}

		// Only letters and whitespace pass, and a valid name then goes to checkCityLocation, which
		// sets cityId.
		cityText.setText(trimIt(cityText));
		if (cityText.getText().toString().length() == 0) {
			cityText.setError("Please enter your city");
			cityStatus = 1;
		} else if (!cityText.getText().toString().matches("^[a-zA-Z\\s]*$")) {
			cityText.setError("Please enter a valid city. Only characters and spaces are allowed");
			cityStatus = 1;
		} else if (cityText.getText().toString().matches("^[a-zA-Z\\s]*$")) {
			checkCityLocation();
		}

		// Looks up specialityId here so that callregisterWS can send it.
		checkSpeciality();
		try {
			// A non-numeric count throws, so no keeps its old value; "00" parses to 0 and is
			// rejected by the check below.
			no = Integer.parseInt(nof_employees.getText().toString());
			no = no * 1;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (nof_employees.getText().toString().equals("") || nof_employees.getText().toString().equals("0") || no == 0) {
			nof_employees.setError("Please enter number of employees greater than 0");
			nofEmployeesStatus = 1;
		} else {
			nofEmployeesStatus = 0;
		}

		if (ordersPerMonth.getText().toString().length() == 0) {
			ordersPerMonth.setError("Please enter orders per month");
			orderspermonthStatus = 1;
		} else {
			orderspermonthStatus = 0;
		}

		if (lastYearsTurnover.getSelectedItem().toString().equals("Select Turnover")) {
			turnoverStatus = 1;
		} else {
			turnoverErrorImage.setVisibility(View.GONE);
			turnoverStatus = 0;
		}

		// The charge is capped at 2000, e.g. 2000 passes and 2001 fails.
		if (surveyAnswer.getText().toString().length() == 0) {
			surveyAnswer.setError("Please enter charge for answering a survey");
			surveyansStatus = 1;
		} else if (Integer.parseInt(surveyAnswer.getText().toString()) > 2000) {
			surveyAnswer.setError("Please enter charge for answering a survey less than 2000 Rs");
			surveyansStatus = 1;
		} else {
			surveyansStatus = 0;
		}

		companyOne.setText(trimIt(companyOne));
		companyTwo.setText(trimIt(companyTwo));
		companyThree.setText(trimIt(companyThree));

		// At least one of the three companies must be non-empty after trimming.
		if (companyOne.getText().toString().length() == 0 && companyTwo.getText().toString().length() == 0
				&& companyThree.getText().toString().length() == 0) {
			companyStatus = 1;
		} else {
			companyStatus = 0;
		}

		therapyAreaOne.setText(trimIt(therapyAreaOne));
		therapyAreaTwo.setText(trimIt(therapyAreaTwo));
		therapyAreaThree.setText(trimIt(therapyAreaThree));
		// The pattern allows zero characters, so a blank therapy field never counts as invalid,
		// only one containing digits or symbols. The chain below flags each field whose text fails
		// the pattern, e.g. "Oncology", "Cardio2" and "" set only the second flag. When all three
		// are empty only the all-empty flag is set, and onClick checks that flag first.
		if (therapyAreaOne.getText().toString().length() == 0 && therapyAreaTwo.getText().toString().length() == 0
				&& therapyAreaThree.getText().toString().length() == 0) {
			therapyAreaAllStatus = 1;
		}

		else if (!therapyAreaOne.getText().toString().matches("^[a-zA-Z\\s]*$") && therapyAreaTwo.getText().toString().matches("^[a-zA-Z\\s]*$")
				&& therapyAreaThree.getText().toString().matches("^[a-zA-Z\\s]*$")) {
			therapyAreaOneStatus = 1;
			therapyAreaAllStatus = 0;
			therapyAreaTwoStatus = 0;
			therapyAreaThreeStatus = 0;
		} else if (!therapyAreaTwo.getText().toString().matches("^[a-zA-Z\\s]*$") && therapyAreaOne.getText().toString().matches("^[a-zA-Z\\s]*$")
				&& therapyAreaThree.getText().toString().matches("^[a-zA-Z\\s]*$")) {
			therapyAreaTwoStatus = 1;
			therapyAreaAllStatus = 0;
			therapyAreaOneStatus = 0;
			therapyAreaThreeStatus = 0;
		} else if (!therapyAreaThree.getText().toString().matches("^[a-zA-Z\\s]*$") && therapyAreaOne.getText().toString().matches("^[a-zA-Z\\s]*$")
				&& therapyAreaTwo.getText().toString().matches("^[a-zA-Z\\s]*$")) {
			therapyAreaThreeStatus = 1;
			therapyAreaAllStatus = 0;
			therapyAreaOneStatus = 0;
			therapyAreaTwoStatus = 0;
		} else if (!therapyAreaOne.getText().toString().matches("^[a-zA-Z\\s]*$") && !therapyAreaTwo.getText().toString().matches("^[a-zA-Z\\s]*$")
				&& therapyAreaThree.getText().toString().matches("^[a-zA-Z\\s]*$")) {
			therapyAreaOneStatus = 1;
			therapyAreaAllStatus = 0;
			therapyAreaTwoStatus = 1;
			therapyAreaThreeStatus = 0;
		} else if (!therapyAreaOne.getText().toString().matches("^[a-zA-Z\\s]*$") && therapyAreaTwo.getText().toString().matches("^[a-zA-Z\\s]*$")
				&& !therapyAreaThree.getText().toString().matches("^[a-zA-Z\\s]*$")) {
			therapyAreaOneStatus = 1;
			therapyAreaAllStatus = 0;
			therapyAreaTwoStatus = 0;
			therapyAreaThreeStatus = 1;
		} else if (therapyAreaOne.getText().toString().matches("^[a-zA-Z\\s]*$") && !therapyAreaTwo.getText().toString().matches("^[a-zA-Z\\s]*$")
				&& !therapyAreaThree.getText().toString().matches("^[a-zA-Z\\s]*$")) {
			therapyAreaOneStatus = 0;
			therapyAreaAllStatus = 0;
			therapyAreaTwoStatus = 1;
			therapyAreaThreeStatus = 1;
		} else if (!therapyAreaOne.getText().toString().matches("^[a-zA-Z\\s]*$") && !therapyAreaTwo.getText().toString().matches("^[a-zA-Z\\s]*$")
				&& !therapyAreaThree.getText().toString().matches("^[a-zA-Z\\s]*$")) {
			therapyAreaOneStatus = 1;
			therapyAreaAllStatus = 0;
			therapyAreaTwoStatus = 1;
			therapyAreaThreeStatus = 1;
		} else {
			// All filled fields contain only letters and spaces, so every therapy flag is cleared.
			therapyAreaAllStatus = 0;
			therapyAreaOneStatus = 0;
			therapyAreaTwoStatus = 0;
			therapyAreaThreeStatus = 0;
		}
	}

	/**
	 * Scans every speciality case-insensitively for "Distributor" and takes the id at the same map
	 * index. The loop does not stop, so with duplicates the last match wins, and with none
	 * specialityId keeps its value.
	 */
	public void checkSpeciality()
	{

		for (int i = 0; i < specialityList.size(); i++) {
			String speciality = "Distributor";
			if (specialityList.get(i).equalsIgnoreCase(speciality)) {
				specialityId = basicObject.getSpecialityMap().get(i).getSpeciality_id();
			}
		}
	}

	/**
	 * Matches the typed city case-insensitively against the fetched titles and takes the id at the
	 * same index in the city map, stopping at the first match.
	 */
	public void checkCityLocation()
	{

		for (int i = 0; i < cityList.size(); i++) {

			if (cityText.getText().toString().equalsIgnoreCase(cityList.get(i))) {
				cityText.setError(null);
				cityStatus = 0;
				cityId = basicObject.getCityMap().get(i).getCity_id();
				return;
			}
		}

		// A city not found in the list is sent by name
		if (!cityList.isEmpty()) {
			// With an empty city list this is skipped, and cityStatus keeps the value it had
			// before this validation run.
			cityByuser = cityText.getText().toString();
			cityId = cityByuser;
			cityStatus = 0;
		}
	}

	/**
	 * Opens the education popup and attaches handlers for the Graduate, Post Graduate and PHD
	 * choices and a cancel button. Each call attaches new handlers that replace the earlier ones,
	 * and popup is first assigned here.
	 */
	public void setGraduation()
	{
		// Hides the soft keyboard first so it does not cover the popup.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		popupLayout.setVisibility(View.VISIBLE);
		popup = (SlidingPanel) findViewById(R.id.popup_window1);

		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);

		gr = (TextView) findViewById(R.id.graduationP);
		gr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(
					View v)
			{
				// Sets the label to "Graduate", which callregisterWS treats as a spinner-based
				// degree.
				graduationText.setText("Graduate");
				eduType = "graduation";

				popup.startAnimation(animHide);
				popup.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);
				degreeTextView.setText("Degree");
				degree.setVisibility(View.VISIBLE);
				degreePHD.setVisibility(View.GONE);
				degreePHD.setText(null);
				// Same bachelor's list as initListeners, rebuilt because the Post Graduate choice
				// may have replaced it.
				degreeList = new ArrayList<String>();
				degreeList.add("Select degree");
				degreeList.add("B.Pharm");
				degreeList.add("B.E");
				degreeList.add("B.Com");
				degreeList.add("B.A");
				degreeList.add("Other");

				if (popup != null) {
					popupLayout.setVisibility(View.GONE);
					popup.setVisibility(View.GONE);
				}
				dataAdapter = new ArrayAdapter<String>(RegisterDistributor.this, android.R.layout.simple_spinner_item, degreeList);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				degree.setAdapter(dataAdapter);
				// Resets to the placeholder, so the user must pick a degree again after switching
				// level.
				degree.setSelection(0);
			}
		});
		master = (TextView) findViewById(R.id.mastersP);
		master.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(
					View v)
			{
				graduationText.setText("Post Graduate");
				eduType = "post_graduation";
				popup.startAnimation(animHide);
				popup.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);
				degreeTextView.setText("Degree");
				degree.setVisibility(View.VISIBLE);
				degreePHD.setVisibility(View.GONE);
				degreePHD.setText(null);

				degreeList = new ArrayList<String>();
				degreeList.add("Select degree");
				degreeList.add("M.Pharm");
				degreeList.add("M.S");
				degreeList.add("Diploma");
				degreeList.add("M.E");
				degreeList.add("M.Tech");
				degreeList.add("M.Com");
				degreeList.add("Other");

				// loadSpinnerDegree hides the popup and rebinds the spinner and its listener with
				// the master's list.
				loadSpinnerDegree();

			}
		});
		phd = (TextView) findViewById(R.id.phdP);
		phd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(
					View v)
			{

				// The spinner is hidden and the topic field is used instead; validation and
				// callregisterWS read degreePHD while eduType is "phd".
				graduationText.setText("PHD");
				eduType = "phd";
				popup.startAnimation(animHide);
				popup.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);
				degreeTextView.setText("Topic");
				degree.setVisibility(View.GONE);
				degreePHD.setVisibility(View.VISIBLE);
			}
		});

		// This local button is the popup's cancel button and only closes the popup, unlike the
		// form's cancel field, which finishes the activity.
		Button cancel = (Button) findViewById(R.id.cancel1);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(
					View v)
			{
				popup.startAnimation(animHide);
				popup.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Asks before leaving: Ok finishes the activity, Cancel just closes the dialog, and back or
	 * outside taps cannot dismiss it.
	 */
	private void exitAlertdialog() {

		AlertDialog.Builder backexit = new AlertDialog.Builder(this);
		backexit.setTitle("Distributor Registration");

		backexit.setMessage("Do you really want to exit ?");
		backexit.setCancelable(false);

		backexit.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(
					DialogInterface dialog, int which)
			{
				finish();
			}
		});

		backexit.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(
					DialogInterface dialog, int which)
			{

			}
		});
		backexit.show();
	}

	/**
	 * Returns the field text without leading or trailing whitespace; callers write it back with
	 * setText.
	 */
	public static String trimIt(
			EditText text)
	{

		return text.getText().toString().trim();
	}

	public boolean checkInternetCon() {
		// Every request path checks this first, and the register path shows a connectivity dialog
		// when it is false.
		ConnectionDetector cd = new ConnectionDetector(RegisterDistributor.this);
		return cd.isConnectingToInternet();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	};

	/**
	 * Shows a retry dialog and posts its work to the UI thread so it can be called from a
	 * background thread. Retry resends the request recorded in WS; a Facebook login has no retry
	 * branch, so retry only closes the dialog in that case.
	 */
	public void showAlert() {

		this.runOnUiThread(new Runnable() {

			public void run() {

				final Dialog dialog = new Dialog(RegisterDistributor.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogview = inflater.inflate(R.layout.retry_dialog, null);
				TextView title = (TextView) dialogview.findViewById(R.id.title);
				title.setText("Note!");
				TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
				body.setText("Unable to connect to server. Please try again later");
				dialog.setContentView(dialogview);
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = LayoutParams.MATCH_PARENT;

				lp.height = LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.CENTER;

				// Calls the landing screen's static dismissProgress; this activity's own dialog is
				// not dismissed here.
				Landing_Screen_Activity.dismissProgress();

				dialog.getWindow().setAttributes(lp);
				dialog.show();
				TextView cancel = (TextView) dialogview.findViewById(R.id.dialogCancel);
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(
							View v)
					{
						webService.cancel(true);
						dialog.dismiss();

					}
				});
				TextView retry = (TextView) dialogview.findViewById(R.id.dialogOk);
				retry.setText("Retry");
				retry.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(
							View v)
					{

						// Resends the same kind of call that was last recorded in WS.
						if (WS == citiesWS) {
							callgetCitiesWS();
						} else if (WS == specialitiesWS) {
							callgetSpecialitiesWS();
						} else if (WS == registerWS) {
							callregisterWS();
						}
						dialog.dismiss();
					}
				});

			}
		});

	}

	/**
	 * Copies the user fields from the last response's "data" object into preferences and marks the
	 * user as registered; without "data" nothing is written.
	 */
	public void saveResponse()
	{

		JSONObject data = jsonObject.optJSONObject("data");
		if (data != null) {
			prefrencesManager.setBooleanData("USER_REGISTERED", true);
			prefrencesManager.setStringData("participant", data.optString("participant_type"));
			prefrencesManager.setStringData("user_id", data.optString("uid"));
			prefrencesManager.setStringData("user_email", data.optString("email"));
			prefrencesManager.setStringData("first_name", data.optString("firstname"));
			prefrencesManager.setStringData("last_name", data.optString("lastname"));
		}

	}

	/**
	 * Requests a login with the stored Facebook id. The "fblogin" tag sends the reply to the
	 * branch that saves the user and opens the landing screen.
	 */
	public void callFacebookLogin()
	{
		showProgress();

		WS = fblogin;

		HashMap<String, String> facebookHashmap = new HashMap<String, String>();
		facebookHashmap.put("gcmRegId", prefrencesManager.getStringData("GCM_ID"));
		facebookHashmap.put("deviceId", prefrencesManager.getStringData("DEVICE_ID"));
		facebookHashmap.put("fbUserId", prefrencesManager.getStringData("FB_ID"));
		com.FenleRa.NewWebService ws = new NewWebService(RegisterDistributor.this, RegisterDistributor.this, facebookHashmap, "fblogin");
		ws.execute("http://portal.example//webserv/fbkLogin");
	}

	/**
	 * Handles every reply and dispatches on tag. A "success" value of "true" runs the branch for
	 * that tag; any other value shows the server's first message or a generic one. Any exception
	 * while handling the reply ends in the generic error dialog.
	 */
	@Override
	public void newOnTaskCompleted(
			String result, String tag) throws Exception
	{
		try {
			// The parsed reply is kept in the jsonObject field so saveResponse can read it later.
			jsonObject = new JSONObject(result);
			Log.e("JsonObj", jsonObject.toString());
		} catch (Exception e) {
			Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
			e.printStackTrace();
			// On a parse failure the progress dialog is closed here, because no reply branch will
			// close it.
			dismissProgress();
		}
		try {

			if (jsonObject != null) {
				// "success" is read as a string and compared with "true".
				if (jsonObject.getString("success").toString().equals("true")) {

					if (tag.equals("citiesWS")) {
						// Each entry supplies id, title and other attributes, e.g. an entry with
						// id "12" and title "Pune" puts "Pune" at the same index in cityList as
						// key i in cityMap.
						JSONArray jarray = jsonObject.getJSONArray("cities");

						HashMap<Integer, RegisterGetrSetr> cityMap = new HashMap<Integer, RegisterGetrSetr>();
						// Passed on empty; nothing fills it.
						HashMap<Integer, String> cityTitle = new HashMap<Integer, String>();

						// Cleared first so a retried request does not append duplicates and shift
						// the index alignment with the map.
						cityList.clear();
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject cityObj = jarray.getJSONObject(i);
							setter = new RegisterGetrSetr();
							setter.setCity_id("" + cityObj.optString("id"));
							setter.setCity_title("" + cityObj.optString("title"));
							cityList.add(setter.getCity_title());
							setter.setCity_state_id("" + cityObj.optString("state_id"));
							setter.setCity_zone("" + cityObj.optString("zone"));
							setter.setCity_class_id("" + cityObj.optString("city_class_id"));
							setter.setCity_status("" + cityObj.optString("status"));
							setter.setCity_class_title("" + cityObj.optString("class_title"));
							setter.setCity_state("" + cityObj.optString("state"));

							cityMap.put(i, setter);

						}
						basicObject.setCityMap(cityMap);
						basicObject.setCityTitle(cityTitle);
						// The map is also saved to a file named "CITIES".
						EaseFileStorage.writeObjectFile("CITIES", cityMap);
						// Chains the next request, which is the only path that eventually reaches
						// initUI.
						callgetSpecialitiesWS();
					} else if (tag.equals("specialitiesWS")) {
						JSONArray jarray1 = jsonObject.getJSONArray("specialities");
						HashMap<Integer, RegisterGetrSetr> specialityMap = new HashMap<Integer, RegisterGetrSetr>();

						// Cleared for the same index alignment as cityList.
						specialityList.clear();
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject specialityObj = jarray1.getJSONObject(i);
							setter = new RegisterGetrSetr();
							setter.setSpeciality_id("" + specialityObj.optString("id"));
							setter.setSpeciality("" + specialityObj.optString("speciality"));

							specialityList.add(setter.getSpeciality());
							setter.setSpeciality_status("" + specialityObj.optString("status"));
							specialityMap.put(i, setter);

						}
						basicObject.setSpecialityMap(specialityMap);
						// The speciality map is also saved to a file named "SPECIALITIES".
						EaseFileStorage.writeObjectFile("SPECIALITIES", specialityMap);
						// The form is built only now, after both lists have loaded.
						initUI();

					} else if (tag.equals("registerWS")) {
						System.out.println("Register SUCCESSFULL.-- ACTIVATION CODE EXISTS");
						dismissProgress();
						// Set before the dialog is shown, so its button takes the login redirect.
						registered = true;
						showErrorDialog("You have been successfully registered as Distributor");
					} else if (tag.equals("fblogin")) {
						dismissProgress();

						JSONObject data = jsonObject.optJSONObject("data");
						// The stored fields match saveResponse's, plus the user's own reference
						// code; then the landing screen replaces this one.
						if (data != null) {
							prefrencesManager.setBooleanData("USER_REGISTERED", true);
							prefrencesManager.setStringData("participant", data.optString("participant_type"));
							prefrencesManager.setStringData("user_id", data.optString("uid"));
							prefrencesManager.setStringData("user_email", data.optString("email"));
							prefrencesManager.setStringData("first_name", data.optString("firstname"));
							prefrencesManager.setStringData("last_name", data.optString("lastname"));
							prefrencesManager.setStringData("reference_code", "" + data.optString("my_reference_code"));

							Intent in = new Intent(RegisterDistributor.this, Landing_Screen_Activity.class);

							startActivity(in);
							finish();
						}
					}
				} else {
					// E.g. {"success":"false","message":["email exists"]} shows "EMAIL EXISTS"; a
					// reply without a message array shows the generic text.
					dismissProgress();
					if (jsonObject.optJSONArray("message") != null)
						showErrorDialog("" + jsonObject.getJSONArray("message").getString(0)

								.toUpperCase());
					else
						showErrorDialog("Server is not responding, please try again later!");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception in register respnce ");
			// Closes the progress dialog so a half-handled reply does not leave the screen
			// blocked.
			dismissProgress();
			showErrorDialog("Server is not responding, please try again later!");
		}
	}
}
