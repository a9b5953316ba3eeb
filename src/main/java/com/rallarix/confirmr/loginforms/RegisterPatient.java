/*
 * Runs a patient sign-up screen. On start it chains three parameterless requests (cities, then
 * specialities, then extra survey questions), each started from the previous one's success branch
 * in newOnTaskCompleted, and only after the third does initialize bind the form and fill in the
 * question labels. A tap on the register button runs validation, which sets 0/1 status fields and
 * field errors, then checkPatientNewQues packs the survey answers and callregisterWS posts
 * everything as a string map. Every network reply comes back through newOnTaskCompleted,
 * dispatched by the tag string passed to NewWebService. The shared registered flag decides whether
 * the message dialog just closes or moves on to login.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own view click listener, date-set listener and web-response callback, so the views,
 * the date dialog and every NewWebService call report back into methods of this one activity.
 */
public class RegisterPatient extends Activity implements OnClickListener, OnDateSetListener, NewOnTaskCompleted {

	/**
	 * The sliding panel currently in use, or null until setGraduation or setYear first shows one;
	 * handlers hide it only when it is non-null, and always together with popupLayout, the layout
	 * shown with it.
	 */
	SlidingPanel popup = null;
	RelativeLayout popupLayout;

	public ImageView drawerImage, radioMaleImg, radioGovtImg, polyClinickClick, ownClinicClick, nursingClick,
			radioFemaleImg, dayCareClick, radioPvtImg, radioNoImg, radioYesImg, radioCharityImg, lessBed, maxBed;

	TextView gr, master, phd, mbbs, md;

	Spinner specialityText, spinnerYesorNo, degree;

	RadioButton agricultureLandYes, agricultureLandNo, educationLevel_Illiterate, educationLevel_Literate,
			educationLevel_School, educationLevel_SSC, educationLevel_College, educationLevel_General,
			educationLevel_Professional;

	AutoCompleteTextView cityText, localityEditText;
	public static Animation animHide, animShow;

	public Button reg, cancel;

	public TextView dob, govtText, pvtText, maleText, femaleText, yesText, noText, charityText, question_one,
			question_two, question_three, termsConditions_text, graduationText;
	CheckBox homeItem1, homeItem2, homeItem3, homeItem4, homeItem5, homeItem6, homeItem7, homeItem8, homeItem9,
			homeItem10;

	public EditText nameEditText, lastname, mobileEditText, nofpatientEditText, emailEditText, passwordEditText,
			confirmPasswordEditText, Charge_answering_edittext, family_healthcare_expenditure, clinicP, familyAnnualIncome, specialityEditText,
			yrEditText, cityEditText, degreePHD, professionName, referenceCode, referalCode, visitFeeEditText, firstVisitFeeET;

	RelativeLayout nameClinicLayout;

	ImageView hospital_type_error_image, degreeErrorImage, gender_error_image;

	RelativeLayout spLayout, yrLayour, cityLayout, graduation, degreeL;

	TextView yrTextView, degreeTextView;

	ProgressDialog pd;
	PrefrencesManager prefrencesManager;
	public DatePickerDialog datePickerDialog;
	public SimpleDateFormat dateFormatter;

	Geocoder coder;

	ArrayAdapter<String> dataAdapter;

	ArrayList<String> specialityList, patientNewQuesList;

	/**
	 * eduType starts as "graduation" to match the undergraduate degree list that initialize loads;
	 * setGraduation switches it to "post_graduation" or "phd", and it is sent under the
	 * "graduation" key. gender_name stays "" until a gender is chosen, and validation treats "" as
	 * missing.
	 */
	String reqruiter = "", degreeText = "", speciality = "", cityId = "", specialityId = "", eduType = "graduation",
			gender_name = "", recruited_name = "0", hospital_type_value = "0", hospital_category_value = "0";

	/**
	 * Each status is 1 when the latest validation found that field invalid and 0 otherwise; the
	 * register handler reads them right after calling validation, so they only reflect the most
	 * recent tap.
	 */
	int firstnameStatus = 0, dobStatus = 0, genderStatus = 0, emailIDStatus = 0, passwordStatus = 0,
			confirmpasswordStatus = 0, mobileStatus = 0, degreeStatus = 0, flag9 = 0, yearStatus = 0,
			professionStatus = 0, familyAnnualIncomeStatus = 0,
			surveyansStatus = 0, family_healthcare_expenditureStatus = 0, cityStatus = 0, localityStatus = 0, flag14 = 0,
			flag15 = 0, flag16 = 0, flag17 = 0, lastnameStatus = 0;

	/**
	 * Items of the degree spinner. The first entry is the "Select degree" placeholder, and in the
	 * graduate list the last is "Other", which showInputDialog depends on when it inserts a typed
	 * degree in front of it.
	 */
	ArrayList<String> degreeList = null;

	int recruitOrWalkin = 0;

	/**
	 * Set true only in the registerWS success branch; the button of showErrorDialog reads it to
	 * choose between just closing and going on to login.
	 */
	boolean registered = false;

	List<Address> Listaddress;

	RegisterGetrSetr setter;
	JSONObject jsonObject = null;

	/**
	 * WS holds the code of the latest request started, so the Retry button in showAlert can send
	 * the same call again.
	 */
	int WS = 0, citiesWS = 1, registerWS = 2, specialitiesWS = 3, patientMoreQuestionsWS = 4;

	/**
	 * Holds the extra questions from the patientMoreQuestionsWS reply, keyed 0, 1, 2 and so on;
	 * initialize reads keys 0 to 2 for labels, and callregisterWS uses their ids.
	 */
	RegisterGetrSetr reg_info = new RegisterGetrSetr();

	/**
	 * City titles in server order. The city map in basicObject is filled in the same loop with the
	 * same indexes, which lets checkCityLocation turn a matched title into its id.
	 */
	ArrayList<String> cityList = new ArrayList<String>();

	Basic_info_class basicObject = new Basic_info_class();
	/**
	 * The launching intent, saved by initialize; its extras prefill the form and supply the
	 * "OTP_no" value sent with the registration.
	 */
	Intent it1;
	public MonthYearPicker myp;

	/**
	 * Answers built by checkPatientNewQues right before each registration request. s is the comma
	 * list of checked item indexes, and the other two are single codes; each keeps its previous
	 * value, "" at first, when nothing is chosen.
	 */
	String agricultureLand = "", earningMemeberEducation = "", s = "";

	WebService webService = null;
	LinearLayout spinnerRecruited;
	String cityByuser;

	/**
	 * Order matters here. handleEvent binds drawerImage before initialize later makes this
	 * activity its listener. initialize itself runs only once the question request chained from
	 * callgetCitiesWS succeeds, so the form fields stay unbound until then. The date dialog and
	 * the year picker are built here so they are ready before any tap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register__patient);

		pd = new ProgressDialog(this);
		pd.setCancelable(true);
		pd.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Geocoder with an English, India locale, used only when the user picks a locality
		// suggestion.
		coder = new Geocoder(this, new Locale("en", "IN"));

		// Format of the birth date text, which is also sent as "dob"; for example 7 May 1990
		// becomes "07-05-1990".
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		prefrencesManager = new PrefrencesManager(this);

		callgetCitiesWS();

		handleEvent();

		setDateTimeField();
  
		myp = new MonthYearPicker(this);
		// On confirm, only the picker's selected year is written into yrTextView as plain text,
		// for example "1998"; validation later compares that text with the "Select year"
		// placeholder.
		myp.build(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				myp.getSelectedMonthName();
				int year = myp.getSelectedYear();
				yrTextView.setText("" + year);
			}
		}, null);

	}

	/**
	 * Starts the first of the three chained lookups. With no connection nothing is sent and no
	 * message is shown, so the chain does not start.
	 */
	public void callgetCitiesWS() {

		if (checkInternetCon()) {

			// WS is recorded before the call so that a Retry from showAlert repeats this request.
			WS = citiesWS;
			new NewWebService(RegisterPatient.this, RegisterPatient.this, null, "citiesWS")
					.execute(new String[] { "http://survey-panel.example//webserv/getcities" });
		}

	}

	/**
	 * Rebinds the degree spinner to the current degreeList, so callers change the list first and
	 * then call this; any open sliding panel is hidden first.
	 */
	public void loadSpinnerDegree() {

		degree = (Spinner) findViewById(R.id.degree);

		if (popup != null) {
			popupLayout.setVisibility(View.GONE);
			popup.setVisibility(View.GONE);
		}

		// Creating adapter for spinner
		dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, degreeList);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		degree.setAdapter(dataAdapter);

		// Picking "Other" opens the free-text dialog. Any choice other than the placeholder clears
		// the degree error mark at once, without waiting for the next validation.
		degree.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Get select item

				degreeText = parentView.getItemAtPosition(position).toString();
				if (degreeText.equals("Other")) {
					showInputDialog();
				}
				if (!degreeText.equals("Select degree")) {
					degreeErrorImage.setVisibility(View.GONE);
					degreeStatus = 0;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		// Brings degreeText in line with the spinner right after the adapter is set, normally the
		// placeholder at position 0; any exception here is ignored.
		try {
			degreeText = (String) degree.getSelectedItem();
		} catch (Exception e1) {
		}

	}

	/**
	 * Asks for a custom degree and splices it into degreeList just before the trailing "Other".
	 */
	public void showInputDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = inflater.inflate(R.layout.input_dialog, null);

		final EditText body = (EditText) dialogview.findViewById(R.id.dialogBody);
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Degree");

		body.setHint("Enter your Degree");

		dialog.setContentView(dialogview);

		LayoutParams lp = new LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);

		dialog.show();

		final TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The text returned by RegisterDoctor.trimIt is written back into the field before
				// the empty check.
				body.setText(RegisterDoctor.trimIt(body));

				if (!body.getText().toString().equals("")) {

					// Example: the graduate list has seven items ending in "Other". Entering
					// "B.Sc" removes "Other", appends "B.Sc" and appends "Other" again; the size
					// becomes 8, and selecting index 8 - 2 = 6 shows "B.Sc".
					degreeList.remove(degreeList.size() - 1);
					degreeList.add(body.getText().toString());
					degreeList.add("Other");

					loadSpinnerDegree();
					degree.setSelection(degreeList.size() - 2);
					dialog.dismiss();

				} else {
					body.setError("Degree can not be empty!");
				}

			}

		});

	}

	/**
	 * Builds the date dialog opened from dob. It starts on today's date and reports to onDateSet
	 * of this activity.
	 */
	private void setDateTimeField() {

		Calendar newCalendar = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(this, this, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

		// A maximum date of now keeps future birth dates out.
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		// earliest selectable birth date lies roughly 90 years back
		long pastLimitInMslong = 2844806400000l;
		// The constant is 2,844,806,400,000 ms, which is 32,926 days of 86,400,000 ms each, about
		// 90.1 years before the current time.
		datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - pastLimitInMslong);

	}

	/**
	 * Wires the back arrow, the register button and the cancel button; the remaining views get
	 * their listeners in initialize.
	 */
	@SuppressWarnings("static-access")
	private void handleEvent() {

		drawerImage = (ImageView) findViewById(R.id.arrow);
		// initialize later replaces this listener by making the activity itself drawerImage's
		// listener; both routes end in exitAlertdialog.
		drawerImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				exitAlertdialog();

			}

		});
		reg = (Button) this.findViewById(R.id.reg);
		reg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Validation only runs when there is a connection; an offline tap just shows the
				// connectivity message.
				if (checkInternetCon()) {
					validation();

					// If any of these flags is 1, the generic "Something is missing" dialog
					// appears, and the per-field errors set by validation show which fields
					// failed. Gender and degree are checked only after all these pass, each with
					// its own error image and message.
					if (firstnameStatus != 1 && dobStatus != 1 && emailIDStatus != 1 && passwordStatus != 1
							  && confirmpasswordStatus != 1 && mobileStatus != 1
							  && cityStatus != 1 && localityStatus != 1 && lastnameStatus != 1
							  && professionStatus != 1 && surveyansStatus != 1
							  && family_healthcare_expenditureStatus != 1) {

						if (genderStatus == 1) {
							registered = false;

							gender_error_image.setVisibility(View.VISIBLE);

							showErrorDialog("Please select gender.");

						} else if (degreeStatus == 1) {
							degreeErrorImage.setVisibility(View.VISIBLE);
							registered = false;
							if (!eduType.equals("phd"))
								showErrorDialog("Please select your degree.");
							else
								showErrorDialog("Please enter your degree.");

						}

						else {

                            // The answers must be packed before callregisterWS, which reads s,
                            // agricultureLand and earningMemeberEducation.
                            checkPatientNewQues();

                            callregisterWS();
						}
					} else {
						registered = false;

						showErrorDialog("Something is missing");

					}

					
				} else {
					showErrorDialog("Please check your internet connectivity.");
				}
			}
		});

		cancel = (Button) this.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}
	/**
	 * Turns the checkbox and radio choices into the codes sent to the server.
	 */
	protected void checkPatientNewQues() {
		ArrayList<String> ques1 = new ArrayList<String>();
		ques1.clear();
		// Each checked box adds its zero-based index, in box order.
		if (homeItem1.isChecked()) {
			ques1.add("0");
		}
		if (homeItem2.isChecked()) {
			ques1.add("1");
		}
		if (homeItem3.isChecked()) {
			ques1.add("2");
		}
		if (homeItem4.isChecked()) {
			ques1.add("3");
		}
		if (homeItem5.isChecked()) {
			ques1.add("4");
		}
		if (homeItem6.isChecked()) {
			ques1.add("5");
		}
		if (homeItem7.isChecked()) {
			ques1.add("6");
		}
		if (homeItem8.isChecked()) {
			ques1.add("7");
		}
		if (homeItem9.isChecked()) {
			ques1.add("8");
		}
		if (homeItem10.isChecked()) {
			ques1.add("9");
		}

		// Example: boxes 2, 5 and 10 checked give ques1 = ["1","4","9"] and s = "1,4,9"; with no
		// box checked, s is "".
		s = "";
		for (int i = 0; i < ques1.size(); i++) {
			if(i==0){
				s = s + ques1.get(i).toString();
			}else {
				s = s + "," + ques1.get(i).toString();
			}

		}

		// If neither radio is checked, agricultureLand keeps its previous value, "" at first.
		if (agricultureLandYes.isChecked()) {
			agricultureLand="1";
		} else if (agricultureLandNo.isChecked()) {
			agricultureLand="0";
		}

		// Education levels are coded 0 to 6, from illiterate to professional; the first checked
		// one in this order wins.
		if (educationLevel_Illiterate.isChecked()) {
			earningMemeberEducation="0";
		} else if (educationLevel_Literate.isChecked()) {
			earningMemeberEducation="1";
		} else if (educationLevel_School.isChecked()) {
			earningMemeberEducation="2";
		} else if (educationLevel_SSC.isChecked()) {
			earningMemeberEducation="3";
		} else if (educationLevel_College.isChecked()) {
			earningMemeberEducation="4";
		} else if (educationLevel_General.isChecked()) {
			earningMemeberEducation="5";
		} else if (educationLevel_Professional.isChecked()) {
			earningMemeberEducation="6";
		}

	}

	/**
	 * A non-cancelable confirmation; only "Ok" closes the activity, and "Cancel" just dismisses
	 * the dialog.
	 */
	protected void exitAlertdialog() {
		AlertDialog.Builder backexit = new AlertDialog.Builder(this);
		backexit.setTitle("Patient Registration");
		backexit.setMessage("Do you really want to exit ?");
		backexit.setCancelable(false);
		backexit.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		backexit.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		backexit.show();
	}

	/**
	 * Collects every form value into a string map and posts it under the "registerWS" tag; the
	 * progress dialog stays up until newOnTaskCompleted handles the reply.
	 */
	public void callregisterWS() {
		showProgress();

		WS = registerWS;
		HashMap<String, String> registerPatientHashmap = new HashMap<String, String>();
		PrefrencesManager pref = new PrefrencesManager(this);
		// The device id is the platform's Settings.Secure ANDROID_ID.
		String android_id = Secure.getString(getContentResolver(), Secure.ANDROID_ID);

		registerPatientHashmap.put("gcmRegId", pref.getStringData("GCM_ID"));

		registerPatientHashmap.put("deviceId", android_id);

		System.out.println("request params: gcmID : " + pref.getStringData("GCM_ID") + "deviceID :" + android_id);

		registerPatientHashmap.put("firstname", nameEditText.getText().toString());
		registerPatientHashmap.put("lastname", lastname.getText().toString());
		registerPatientHashmap.put("dob", dob.getText().toString());
		registerPatientHashmap.put("gender", gender_name.toString());
		registerPatientHashmap.put("email", emailEditText.getText().toString());
		registerPatientHashmap.put("password", passwordEditText.getText().toString());
		registerPatientHashmap.put("mobile", mobileEditText.getText().toString());
		registerPatientHashmap.put("fbUserId", prefrencesManager.getStringData("FB_ID"));


		// Chooses where the degree comes from. With any of these three labels it is the spinner
		// text in degreeText; otherwise, as after the "PHD" choice, it is the typed topic in
		// degreePHD.
		if (graduationText.getText().toString().equals("Graduate") || graduationText.getText().toString().equals("Post Graduate") || graduationText.getText().toString().equals("Graduation"))
		{
			registerPatientHashmap.put("degree", degreeText);
		}
		else
		{
			registerPatientHashmap.put("degree", degreePHD.getText().toString());
		}

		 // Sends "graduation", "post_graduation" or "phd"; "college" is always sent as an empty
		 // string.
		 registerPatientHashmap.put("graduation", eduType);

		 registerPatientHashmap.put("college", "");
		 registerPatientHashmap.put("year",yrTextView.getText().toString());

		 registerPatientHashmap.put("profession",
		 professionName.getText().toString());

		registerPatientHashmap.put("familyAnnualIncome", familyAnnualIncome.getText().toString());
		registerPatientHashmap.put("familyHealthCareSpending",
				family_healthcare_expenditure.getText().toString());

		registerPatientHashmap.put("howMuchChargeForSurvey",
				Charge_answering_edittext.getText().toString());

		// cityId is the server id when the typed city matched cityList, and otherwise the typed
		// name itself (see checkCityLocation). specialityId comes from checkSpeciality and stays
		// "" when no "Patient" entry was found.
		registerPatientHashmap.put("cityId", cityId);
		registerPatientHashmap.put("specialityId", specialityId);
		registerPatientHashmap.put("locality", localityEditText.getText().toString());
		registerPatientHashmap.put("referAndEarnCode", referenceCode.getText().toString());
		// The OTP comes from the launching intent's "OTP_no" extra.
		registerPatientHashmap.put("otp", it1.getStringExtra("OTP_no"));

		HashMap<String, String> secondmap = new HashMap<String, String>();

		HashMap<String, Object> thridmap = new HashMap<String, Object>();

		JSONArray jsonarray = new JSONArray();
        // a holds the answers in question-key order: index 0 the checkbox list, 1 the land code, 2
        // the education code.
        ArrayList<String> a=new ArrayList<String>();
        a.add(s);
        a.add(agricultureLand);
        a.add(earningMemeberEducation);

		try {

            // Each question entry i is paired with a.get(i); for example, entry 0 gives
            // {"survey_option_id": its id, "response": "1,4,9"}. The whole array is sent as one
            // JSON string under "surveyOptions".
            for (int i = 0; i < reg_info.getPatientNewQuesMap().size(); i++)
            {
                JSONObject jsondata = new JSONObject();

                jsondata.put("survey_option_id", reg_info.getPatientNewQuesMap().get(i).getPatientNewQuesId());
                jsondata.put("response", a.get(i));
                jsonarray.put(jsondata);
            }
			registerPatientHashmap.put("surveyOptions", jsonarray.toString());

			
		} catch (JSONException e) {

			e.printStackTrace();
		}


		new NewWebService(RegisterPatient.this, RegisterPatient.this, registerPatientHashmap, "registerWS")
				.execute(new String[] { "https://survey-panel.example//webserv/registeraspatient" });
	}

	/**
	 * Made non-cancelable so the user cannot dismiss it while a request runs; dismissProgress is
	 * the matching close.
	 */
	private void showProgress() {

		pd.setMessage("Please wait...");
		pd.setCancelable(false);
		pd.setIndeterminate(true);

		pd.show();

	}

	/**
	 * Checks each field in turn, writes trimmed text back, sets error messages and status flags.
	 * It never returns early, so every failing field shows its error after one tap.
	 */
	protected void validation() {

		nameEditText.setText(RegisterDoctor.trimIt(nameEditText));

		// An empty name is flagged first, so the pattern checks below only see non-empty text.
		if (nameEditText.getText().toString().length() == 0) {

			nameEditText.setError("Please enter your first name");
			firstnameStatus = 1;
		} else if (!nameEditText.getText().toString().matches("^[a-z_A-Z]*$")
				  && !nameEditText.getText().toString().matches("[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)")
				  && !nameEditText.getText().toString()
						.matches("[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)")
				  && !nameEditText.getText().toString().matches(
						"[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)")) {
			// The name passes if it matches any of the four patterns: letters (the first also lets
			// underscores through), or two to four letter groups joined by a single space,
			// apostrophe or hyphen. "Mary-Ann" matches the second, "Jean Paul Le Roy" the fourth,
			// and "R2D2" matches none.
			nameEditText.setError(
					"Please enter only characters. Integers,special characters and more than one spaces are not allowed");
			firstnameStatus = 1;
		} else {
			firstnameStatus = 0;

		}

		lastname.setText(RegisterDoctor.trimIt(lastname));

		if (lastname.getText().toString().length() == 0) {

			lastname.setError("Please enter your last name");
			lastnameStatus = 1;
		} else if (!lastname.getText().toString().matches("^[a-z_A-Z]*$")
				  && !lastname.getText().toString().matches("[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)")
				  && !lastname.getText().toString().matches("[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)")
				  && !lastname.getText().toString()
						.matches("[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)")) {
			lastname.setError(
					"Please enter only characters. Integers,special characters and more than one spaces are not allowed");
			lastnameStatus = 1;
		} else {
			lastnameStatus = 0;

		}

		// dob keeps the "Select Date" text until onDateSet replaces it, so that text means no date
		// was chosen.
		if (dob.getText().toString().matches("Select Date")) {
			dob.setError("Please enter your date of birth");
			dobStatus = 1;
		} else {
			dob.setError(null);
			dobStatus = 0;
		}

		// Only the flag is set here; the register handler shows the gender error image.
		if (gender_name.toString().equals("")) {
			genderStatus = 1;
		} else {
			gender_error_image.setVisibility(View.GONE);
			genderStatus = 0;
		}

		emailEditText.setText(RegisterDoctor.trimIt(emailEditText));

		if (emailEditText.getText().toString().length() == 0) {

			emailEditText.setError("Please enter your email id");
			emailIDStatus = 1;
		} else if (!emailEditText.getText().toString()
				.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
			emailEditText.setError("Please enter a valid email id");
			emailIDStatus = 1;
		} else {
			emailIDStatus = 0;

		}

		if (passwordEditText.getText().toString().length() == 0) {
			passwordEditText.setError("Please enter your password");
			passwordStatus = 1;
		} else if (passwordEditText.getText().toString().length() < 5
				  || passwordEditText.getText().toString().length() > 15) {
			passwordEditText.setError("The length of your password should be in between 5-15 chars");
			passwordStatus = 1;
		} else {
			passwordStatus = 0;
		}

		// An exact comparison; with both fields empty they match, but the empty password is
		// already flagged above.
		if (!confirmPasswordEditText.getText().toString().equals(passwordEditText.getText().toString())) {
			confirmPasswordEditText.setError("Password Mismatch");
			confirmpasswordStatus = 1;
		} else {
			confirmpasswordStatus = 0;

		}

		// The number must have exactly 10 characters and match [7-9]+[0-9]+, so it must start with
		// 7, 8 or 9. "9876543210" passes; "6123456789" passes the length check but fails the
		// pattern.
		if (mobileEditText.getText().toString().length() == 0 || mobileEditText.getText().toString().length() != 10) {

			mobileEditText.setError("Please enter a 10 digit mobile number");
			mobileStatus = 1;
		} else if (!mobileEditText.getText().toString().matches("[7-9]+[0-9]+")) {
			mobileEditText.setError("Please enter the valid mobile number.");
			mobileStatus = 1;
		} else {
			mobileStatus = 0;
		}

		// For non-PHD levels the spinner must be past the placeholder; for PHD the typed topic
		// must be non-empty. The register handler shows the error image and message.
		if (!eduType.equals("phd")) {

			if (degree.getSelectedItem().toString().equals("Select degree")) {

				degreeStatus = 1;

			} else {
				degreeErrorImage.setVisibility(View.GONE);
				degreeStatus = 0;
			}
		}

		else {

			degreePHD.setText(RegisterDoctor.trimIt(degreePHD));

			if (degreePHD.getText().toString().length() == 0) {

				degreeStatus = 1;
			} else {
				degreeErrorImage.setVisibility(View.GONE);
				degreeStatus = 0;
			}

		}

		// "Select year" is the placeholder text that remains until the year picker or setYear
		// writes a year.
		if (yrTextView.getText().toString().equals("Select year")) {
			yrTextView.setError("Please enter your year");
			yearStatus = 1;
		} else {
			yrTextView.setError(null);
			yearStatus = 0;
		}

		professionName.setText(RegisterDoctor.trimIt(professionName));

		if (professionName.getText().toString().length() == 0) {

			professionName.setError("Please enter your profession");
			professionStatus = 1;
		}

		else if (!professionName.getText().toString().matches("^[a-zA-Z\\s]*$")) {
			professionName.setError("Please enter a valid profession. Only characters and spaces are allowed");
			professionStatus = 1;
		} else {

			professionName.setError(null);
			professionStatus = 0;
		}

		cityText.setText(RegisterDoctor.trimIt(cityText));

		if (cityText.getText().toString().length() == 0) {

			cityText.setError("Please enter your city");
			cityStatus = 1;
		}

		else if (!cityText.getText().toString().matches("^[a-zA-Z\\s]*$")) {
			cityText.setError("Please enter a valid city. Only characters and spaces are allowed");
			cityStatus = 1;
		} else if (cityText.getText().toString().matches("^[a-zA-Z\\s]*$")) {
			checkCityLocation();

		}

		// The speciality id is looked up again on each validation, from whatever the specialities
		// reply stored.
		checkSpeciality();

		
		localityEditText.setText(RegisterDoctor.trimIt(localityEditText));

		if (localityEditText.getText().toString().length() == 0) {

			localityEditText.setError("Please enter your locality");
			localityStatus = 1;
		} else {
			localityStatus = 0;
		}

		if (Charge_answering_edittext.getText().toString().length() == 0) {

			Charge_answering_edittext.setError("Please enter charge for answering a survey");
			surveyansStatus = 1;
		} else if (Integer.parseInt(Charge_answering_edittext.getText().toString()) > 2000) {
			Charge_answering_edittext.setError("Please enter charge for answering a survey less than 2000 Rs");
			surveyansStatus = 1;

		} else {
			surveyansStatus = 0;
		}

		// Only the length is checked, so an empty field passes and "123456789" (9 characters) is
		// flagged.
		if (family_healthcare_expenditure.getText().toString().length() > 8) {
			family_healthcare_expenditure
					.setError("Please enter your family healthcare expenditure with max. limit of 8 digits");
			family_healthcare_expenditureStatus = 1;
		}

		else {
			family_healthcare_expenditureStatus = 0;
		}

	}

	/**
	 * Scans the stored specialities for one named "Patient", ignoring case. If several match, the
	 * last one wins; with no match, specialityId keeps its previous value, "" at first.
	 */
	public void checkSpeciality() {

		for (int i = 0; i < basicObject.getSpecialityMap().size(); i++) {

			String speciality = "Patient";

			if (basicObject.getSpecialityMap().get(i).getSpeciality().equalsIgnoreCase(speciality)) {

				specialityId = basicObject.getSpecialityMap().get(i).getSpeciality_id();

			}

		}

	}

	/**
	 * Example: with cityList ["Pune","Mumbai"] and typed "mumbai", i = 0 mismatches and sets
	 * cityId to "mumbai", then i = 1 matches, sets the id of entry 1 and breaks. Typed "Nashik"
	 * ends with cityId "Nashik". With an empty list the loop does not run, so cityId and
	 * cityStatus keep their previous values.
	 */
	public void checkCityLocation() {

		for (int i  = 0;   i < cityList.size() ; i++) {

			if (cityText.getText().toString().equalsIgnoreCase(cityList.get(i))) {
				cityText.setError(null);
				cityStatus = 0;
				// Index i also works in the city map because both were filled in the same loop of
				// the cities reply.
				cityId = basicObject.getCityMap().get(i).getCity_id();
				break;
			} else {

				// a city missing from the list is sent by its name
				cityByuser = cityText.getText().toString();

				cityId = cityByuser;

				cityStatus = 0;
			}
		}
	}

	/**
	 * One dialog serves both error notes and the success message; what its button does depends on
	 * registered.
	 */
	public void showErrorDialog(String msg) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = inflater.inflate(R.layout.common_dialog, null);

		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note!");

		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText("" + msg);

		dialog.setContentView(dialogview);

		LayoutParams lp = new LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);

		dialog.show();

		TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!registered) {
					dialog.dismiss();
				} else {

					dialog.dismiss();
					
					// After a successful registration, if a Facebook id is stored and a current
					// access token exists, the fblogin request is also started; either way
					// LoginActivity is opened and this activity finishes.
					if (!prefrencesManager.getStringData("FB_ID").equals("") && AccessToken.getCurrentAccessToken() != null) {
						
						callFacebookLogin();
					} 

					Intent in = new Intent(RegisterPatient.this, LoginActivity.class);
					startActivity(in);
					finish();

				}
			}

		});

	}

	/**
	 * Binds the form, prefills it from intent extras and preferences, and labels the three
	 * questions from reg_info keys 0 to 2, so it must run after reg_info is filled; it is called
	 * from the patientMoreQuestionsWS branch.
	 */
	private void initialize() {

		it1 = getIntent();

		
		nameEditText = (EditText) findViewById(R.id.name);

		if ((it1 == null && it1.equals(""))) {

			if(prefrencesManager.getStringData("first_name").equals("")){
				nameEditText.setText(null);
			}else{
				nameEditText.setText(prefrencesManager.getStringData("first_name"));
			}

			

		} else {
			nameEditText.setText(it1.getStringExtra("firstname"));
		}

		lastname = (EditText) findViewById(R.id.lname);

		if ((it1 == null && it1.equals(""))) {
			
			if(prefrencesManager.getStringData("last_name").equals("")){
				lastname.setText(null);
			}else{
				lastname.setText(prefrencesManager.getStringData("last_name"));
			}

		} else {
			lastname.setText(it1.getStringExtra("lastname"));
		}

		emailEditText = (EditText) findViewById(R.id.email);

		if ((it1 == null && it1.equals(""))) {
			if(prefrencesManager.getStringData("user_email").equals("")){
				emailEditText.setText(null);
			}else{
				emailEditText.setText(prefrencesManager.getStringData("user_email"));
			}

		} else {

			emailEditText.setText(it1.getStringExtra("email"));
		}

		cityText = (AutoCompleteTextView) findViewById(R.id.city_text);

		// The suggestions wrap cityList, so they are the titles the cities reply loaded.
		ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cityList);

		cityText.setAdapter(adapter2);

		mobileEditText = (EditText) findViewById(R.id.mobile);
		mobileEditText.setRawInputType(Configuration.KEYBOARD_12KEY);
		if (!(it1 == null && it1.equals("")))
			mobileEditText.setText(it1.getStringExtra("mobile"));

		passwordEditText = (EditText) findViewById(R.id.password);

		if (!(it1 == null && it1.equals("")))
			passwordEditText.setText(it1.getStringExtra("pwd"));

		confirmPasswordEditText = (EditText) findViewById(R.id.confirmPassword);

		if (!(it1 == null && it1.equals("")))
			confirmPasswordEditText.setText(it1.getStringExtra("pwd"));

		localityEditText = (AutoCompleteTextView) findViewById(R.id.localityArea);
		// Suggestions come from GooglePlacesAutocompleteAdapter. On a pick, the Geocoder is asked
		// for at most one match, and the picked text is written into the field when an address
		// comes back. An IOException is printed and the field is not rewritten by this handler.
		localityEditText.setAdapter(new GooglePlacesAutocompleteAdapter(this, R.layout.search_result));
		localityEditText.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				String str = (String) adapterView.getItemAtPosition(position);
				try {
					Listaddress = coder.getFromLocationName(str, 1);
					if (Listaddress != null && Listaddress.size() > 0) {
						Address address = Listaddress.get(0);
						if (address.getLocality() != null) {

							localityEditText.setText(str);
						} else if (address.getSubAdminArea() != null) {

							localityEditText.setText(str);
						} else if (address.getSubAdminArea() == null) {
							localityEditText.setText(str);
						} else {
							showErrorDialog("Please select different locality");
							localityEditText.setText(null);
						}

					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		});


		graduation = (RelativeLayout) findViewById(R.id.grd);
		graduationText = (TextView) findViewById(R.id.graduation);
		specialityText = (Spinner) findViewById(R.id.speciality);
		specialityEditText = (EditText) findViewById(R.id.specialP);
		spLayout = (RelativeLayout) findViewById(R.id.spLayout);

		yrTextView = (TextView) findViewById(R.id.Year);
		yrEditText = (EditText) findViewById(R.id.yearP);
		yrLayour = (RelativeLayout) findViewById(R.id.yrLayout);

		cityEditText = (EditText) findViewById(R.id.cityP);
		cityLayout = (RelativeLayout) findViewById(R.id.cityLayout);

		degreeL = (RelativeLayout) findViewById(R.id.degreeLayout);
		degreeTextView = (TextView) findViewById(R.id.degreeTextView);
		degree = (Spinner) findViewById(R.id.degree);
		degreePHD = (EditText) findViewById(R.id.degreePHD);
		degreeErrorImage = (ImageView) this.findViewById(R.id.degreeErrorImage);

		radioMaleImg = (ImageView) findViewById(R.id.male);
		radioFemaleImg = (ImageView) findViewById(R.id.female);
		gender_error_image = (ImageView) this.findViewById(R.id.gender_error_image);

		maleText = (TextView) findViewById(R.id.maleText);
		femaleText = (TextView) findViewById(R.id.femaleText);

		question_one=(TextView) findViewById(R.id.question_one);
		// The question labels come from the option text of entries 0, 1 and 2 of the server's
		// extra-question list.
		question_one.setText(reg_info.getPatientNewQuesMap().get(0).getPatientNewQuesOption());

		family_healthcare_expenditure = (EditText) findViewById(R.id.Family_expenditure_edittext);
		family_healthcare_expenditure.setRawInputType(Configuration.KEYBOARD_12KEY);

		Charge_answering_edittext = (EditText) findViewById(R.id.Charge_answering_edittext);
		Charge_answering_edittext.setRawInputType(Configuration.KEYBOARD_12KEY);

		referenceCode = (EditText) findViewById(R.id.referenceCode);

		if (!(it1 == null && it1.equals(""))){
			referenceCode.setText(it1.getStringExtra("referAndEarnCode"));
		}

		familyAnnualIncome = (EditText) findViewById(R.id.familyAnnualIncome);
		familyAnnualIncome.setRawInputType(Configuration.KEYBOARD_12KEY);

		professionName = (EditText) findViewById(R.id.professionName);


		homeItem1 = (CheckBox) findViewById(R.id.option1);
		homeItem2 = (CheckBox) findViewById(R.id.option2);
		homeItem3 = (CheckBox) findViewById(R.id.option3);
		homeItem4 = (CheckBox) findViewById(R.id.option4);
		homeItem5 = (CheckBox) findViewById(R.id.option5);
		homeItem6 = (CheckBox) findViewById(R.id.option6);
		homeItem7 = (CheckBox) findViewById(R.id.option7);
		homeItem8 = (CheckBox) findViewById(R.id.option8);
		homeItem9 = (CheckBox) findViewById(R.id.option9);
		homeItem10 = (CheckBox) findViewById(R.id.option10);

		question_two = (TextView) findViewById(R.id.question_two);
		question_two.setText(reg_info.getPatientNewQuesMap().get(1).getPatientNewQuesOption());

		agricultureLandYes = (RadioButton) findViewById(R.id.landYes);
		agricultureLandNo = (RadioButton) findViewById(R.id.landNo);

		question_three=(TextView) findViewById(R.id.question_three);
		question_three.setText(reg_info.getPatientNewQuesMap().get(2).getPatientNewQuesOption());

		educationLevel_Illiterate = (RadioButton) findViewById(R.id.educationLevel_Illiterate);
		educationLevel_Literate = (RadioButton) findViewById(R.id.educationLevel_Literate);
		educationLevel_School = (RadioButton) findViewById(R.id.educationLevel_School);
		educationLevel_SSC = (RadioButton) findViewById(R.id.educationLevel_SSC);
		educationLevel_College = (RadioButton) findViewById(R.id.educationLevel_College);
		educationLevel_General = (RadioButton) findViewById(R.id.educationLevel_General);
		educationLevel_Professional = (RadioButton) findViewById(R.id.educationLevel_Professional);

	

		dob = (TextView) findViewById(R.id.dob);

		termsConditions_text = (TextView) findViewById(R.id.termsConditions_text);

		// "By registering, you agree with the " is 35 characters long, so index 35 is the "T", and
		// the 20 characters of "Terms and Conditions" end at 55; any change to this sentence needs
		// new offsets.
		SpannableString ss = new SpannableString(
				"By registering, you agree with the Terms and Conditions of use.");
		ClickableSpan clickablespan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {

				Intent intent = new Intent(RegisterPatient.this, AboutUsFragment.class);
				intent.putExtra("TERMS", "1");
				startActivity(intent);
			}
		};
		// makes "Terms and Conditions" clickable
		ss.setSpan(clickablespan, 35, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		termsConditions_text.setText(ss);

		// LinkMovementMethod is what makes the clickable span receive taps.
		termsConditions_text.setMovementMethod(LinkMovementMethod.getInstance());

		termsConditions_text.setFocusable(true);

		// These all route to onClick(View); the password, mobile and email fields have no branch
		// there.
		passwordEditText.setOnClickListener(this);
		confirmPasswordEditText.setOnClickListener(this);
		mobileEditText.setOnClickListener(this);
		emailEditText.setOnClickListener(this);
		maleText.setOnClickListener(this);
		femaleText.setOnClickListener(this);
		drawerImage.setOnClickListener(this);

		radioMaleImg.setOnClickListener(this);
		radioFemaleImg.setOnClickListener(this);


		graduation.setOnClickListener(this);
		degreeL.setOnClickListener(this);
		spLayout.setOnClickListener(this);
		yrLayour.setOnClickListener(this);

		// The tags record which gender image is selected; onClick and the preference prefill below
		// read them before changing anything.
		radioMaleImg.setTag("deselect");
		radioFemaleImg.setTag("deselect");


		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);

		popupLayout = (RelativeLayout) findViewById(R.id.popup);
		popupLayout.setOnClickListener(this);

		// The initial undergraduate list is the same one the "Graduate" option builds, matching
		// eduType's default.
		degreeList = new ArrayList<>();
		degreeList.add("Select degree");
		degreeList.add("M.B.B.S");
		degreeList.add("B.E");
		degreeList.add("B.Tech");
		degreeList.add("B.Com");
		degreeList.add("B.A");
		degreeList.add("Other");

		loadSpinnerDegree();

		dob.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (popup != null) {
					popupLayout.setVisibility(View.GONE);
					popup.setVisibility(View.GONE);
				}

				datePickerDialog.show();

			}
		});
		// Prefills gender from the stored "user_gender": "male" gives "0", "female" gives "1", and
		// any other value leaves it unset.
		if (prefrencesManager.getStringData("user_gender").equals("male")) {
			
			if (radioMaleImg.getTag().equals("deselect")) {

				radioMaleImg.setTag("select");

				radioMaleImg.setImageResource(R.drawable.selected_radio_btn);

				radioFemaleImg.setTag("deselect");
				radioFemaleImg.setImageResource(R.drawable.unselected_radio_btn);

				gender_name = "0";

				gender_error_image.setVisibility(View.GONE);
				genderStatus = 0;

			}
			
		}else if(prefrencesManager.getStringData("user_gender").equals("female")){

			if (radioFemaleImg.getTag().equals("deselect")) {

				radioFemaleImg.setTag("select");

				radioFemaleImg.setImageResource(R.drawable.selected_radio_btn);

				radioMaleImg.setTag("deselect");
				radioMaleImg.setImageResource(R.drawable.unselected_radio_btn);

				gender_name = "1";

				gender_error_image.setVisibility(View.GONE);
				genderStatus = 0;

			}	
		}

	}

	/**
	 * Posts the stored GCM, device and Facebook ids; the reply returns under the "fblogin" tag.
	 */
	public void callFacebookLogin() {

		showProgress();

		HashMap<String, String> facebookHashmap = new HashMap<String, String>();
		facebookHashmap.put("gcmRegId", prefrencesManager.getStringData("GCM_ID"));
		facebookHashmap.put("deviceId", prefrencesManager.getStringData("DEVICE_ID"));
		facebookHashmap.put("fbUserId", prefrencesManager.getStringData("FB_ID"));

		new NewWebService(this, this, facebookHashmap, "fblogin")
				.execute(new String[] { "http://survey-panel.example//webserv/fbkLogin" });

	}

	/**
	 * Dispatches every reply by tag. If the body is not JSON, jsonObject becomes null, the
	 * progress dialog is closed, and nothing else happens.
	 */
	@Override
	public void newOnTaskCompleted(String result, String tag) throws Exception {

		try {
			jsonObject = new JSONObject(result);
			Log.e("JsonObj", jsonObject.toString());

		} catch (Exception e) {
			jsonObject = null;
			Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
			e.printStackTrace();
			dismissProgress();

		}

		try {

			if (jsonObject != null) {

				// "success" is compared as the string "true"; a missing key throws JSONException,
				// which the outer catch turns into the generic server message.
				if (jsonObject.getString("success").toString().equals("true")) {

					// Rebuilds cityList and the city map, stores the map under "CITIES" with
					// EaseFileStorage, and then starts the specialities request; cityTitle is
					// stored empty.
					if (tag.equals("citiesWS")) {
						JSONArray jarray = (JSONArray) jsonObject.getJSONArray("cities");

						HashMap<Integer, RegisterGetrSetr> cityMap = new HashMap<Integer, RegisterGetrSetr>();
						HashMap<Integer, String> cityTitle = new HashMap<Integer, String>();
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

						EaseFileStorage.writeObjectFile("CITIES", cityMap);

						callgetSpecialitiesWS();

					}

					else if (tag.equals("specialitiesWS")) {
						// The specialities reply replaces specialityList and the speciality map,
						// which is stored under "SPECIALITIES", and then starts the question
						// request.
						JSONArray jarray1 = (JSONArray) jsonObject.getJSONArray("specialities");

						HashMap<Integer, RegisterGetrSetr> specialityMap = new HashMap<Integer, RegisterGetrSetr>();

						specialityList = new ArrayList<String>();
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

						EaseFileStorage.writeObjectFile("SPECIALITIES", specialityMap);

						callgetPatientMoreQuestionsWS();

					} else if (tag.equals("patientMoreQuestionsWS")) {

						// Fills reg_info with the questions and then builds the form through
						// initialize, which is the end of the startup chain.
						JSONArray jarray1 = (JSONArray) jsonObject.getJSONArray("extraQuestions");

						HashMap<Integer, RegisterGetrSetr> patientNewQuesMap = new HashMap<Integer, RegisterGetrSetr>();

						for (int i = 0; i < jarray1.length(); i++) {

							JSONObject patientNewQuesObj = jarray1.getJSONObject(i);
							setter = new RegisterGetrSetr();
							setter.setPatientNewQuesId("" + patientNewQuesObj.optString("id"));
							setter.setPatientNewQuesParentId("" + patientNewQuesObj.optString("parent_id"));
							setter.setPatientNewQuesOption("" + patientNewQuesObj.optString("option"));

							patientNewQuesMap.put(i, setter);

						}

						reg_info.setPatientNewQuesMap(patientNewQuesMap);

						initialize();
					}

					else if (tag.equals("registerWS")) {

						// Marks the registration done, so the success dialog's button leads on to
						// login.
						System.out.println("Register SUCCESSFULL.-- ACTIVATION CODE EXISTS");

						dismissProgress();

						registered = true;
						showErrorDialog("You have been successfully registered as Patient");

					} else if (tag.equals("fblogin")) {
						// Stores the returned profile fields, marks USER_REGISTERED and opens the
						// landing screen; with no "data" object, only the progress dialog is
						// closed.
						dismissProgress();

						JSONObject data = jsonObject.optJSONObject("data");

						if (data != null) {

							prefrencesManager.setBooleanData("USER_REGISTERED", true);
							
							prefrencesManager.setStringData("participant", data.optString("participant_type"));

							prefrencesManager.setStringData("user_id", data.optString("uid"));
							prefrencesManager.setStringData("user_email", data.optString("email"));
							prefrencesManager.setStringData("first_name", data.optString("firstname"));
							prefrencesManager.setStringData("last_name", data.optString("lastname"));
							prefrencesManager.setStringData("reference_code", data.optString("my_reference_code") + "");

							Intent in = new Intent(RegisterPatient.this, Landing_Screen_Activity.class);
							startActivity(in);
							finish();

						}

					}

				} else {

					dismissProgress();

					// Shows the first entry of the server's "message" array in upper case, and a
					// generic message when there is no such array.
					if (jsonObject.optJSONArray("message") != null) {
						showErrorDialog(jsonObject.getJSONArray("message").getString(0).toUpperCase());
					} else {
						showErrorDialog("Server is not responding, please try again later!");
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception in Register Patient respnce ");
			dismissProgress();
			showErrorDialog("Server is not responding, please try again later!");
		}

	}

	/**
	 * Independent if checks, so one tap runs every branch whose view matches; popupLayout itself
	 * just hides.
	 */
	@Override
	public void onClick(View v) {

		if (v == popupLayout) {
			popupLayout.setVisibility(View.GONE);
		}

		// Opening the year picker clears the year error in advance.
		if (v == yrLayour) {

			yrTextView.setError(null);
			yearStatus = 0;

			if (popup != null) {
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}

			myp.show();
		}

		if (v == spLayout) {
		}

		if (v == degreeL) {
		}

		if (v == graduation) {
			setGraduation();

		}

		if (v == drawerImage) {
			if (popup != null) {
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}
			exitAlertdialog();

		}
		if (v == radioMaleImg || v == maleText) {
			if (popup != null) {
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}

			// Tapping the gender that is already selected does nothing, so a choice can be
			// switched but never cleared.
			if (radioMaleImg.getTag().equals("deselect")) {

				radioMaleImg.setTag("select");

				gender_error_image.setVisibility(View.GONE);
				genderStatus = 0;

				radioMaleImg.setImageResource(R.drawable.selected_radio_btn);

				
				radioFemaleImg.setTag("deselect");
				radioFemaleImg.setImageResource(R.drawable.unselected_radio_btn);

				gender_name = "0";

			}

		}
		if (v == radioFemaleImg || v == femaleText) {
			if (popup != null) {
				popupLayout.setVisibility(View.GONE);
				popup.setVisibility(View.GONE);
			}

			if (radioFemaleImg.getTag().equals("deselect")) {

				radioFemaleImg.setTag("select");

				gender_error_image.setVisibility(View.GONE);
				genderStatus = 0;

				radioFemaleImg.setImageResource(R.drawable.selected_radio_btn);

				
				radioMaleImg.setTag("deselect");
				radioMaleImg.setImageResource(R.drawable.unselected_radio_btn);

				gender_name = "1";

			}

		}

	}

	/**
	 * Shows the education-level panel with its animation. The option listeners are set again on
	 * every call, and each set replaces the previous listener rather than adding one.
	 */
	public void setGraduation() {

		if (popup != null) {
			popupLayout.setVisibility(View.GONE);
			popup.setVisibility(View.GONE);
		}

		// The soft keyboard is hidden first so it does not cover the panel.
		View view = getCurrentFocus();

		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		popupLayout.setVisibility(View.VISIBLE);

		popup = (SlidingPanel) findViewById(R.id.popup_window1);
		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);

		gr = (TextView) this.findViewById(R.id.graduationP);
		gr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				graduationText.setText("Graduate");
				eduType = "graduation";

				popup.startAnimation(animHide);
				popup.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);

				degreeTextView.setText("Degree");

				degree.setVisibility(View.VISIBLE);
				degreePHD.setVisibility(View.GONE);
				degreePHD.setText(null);

				// Rebuilds the undergraduate list, ending with "Other", and rebinds the spinner to
				// it.
				degreeList = new ArrayList<>();
				degreeList.add("Select degree");
				degreeList.add("M.B.B.S");
				degreeList.add("B.E");
				degreeList.add("B.Tech");
				degreeList.add("B.Com");
				degreeList.add("B.A");
				degreeList.add("Other");

				loadSpinnerDegree();

			}
		});

		master = (TextView) this.findViewById(R.id.mastersP);
		master.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				graduationText.setText("Post Graduate");
				eduType = "post_graduation";

				popup.startAnimation(animHide);
				popup.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);

				degreeTextView.setText("Degree");

				degree.setVisibility(View.VISIBLE);
				degreePHD.setVisibility(View.GONE);
				degreePHD.setText(null);

				// The postgraduate list has no "Other" entry, so the free-text dialog cannot be
				// opened from it.
				degreeList = new ArrayList<>();
				degreeList.add("Select degree");
				degreeList.add("M.D");
				degreeList.add("M.S");
				degreeList.add("Diploma");
				degreeList.add("M.E");

				degreeList.add("M.Tech");

				loadSpinnerDegree();

				// specialityList is replaced with a fixed three-item list.
				specialityList = new ArrayList<>();
				specialityList.add("Select speciality");
				specialityList.add("Dentist");
				specialityList.add("Other");

			}
		});

		phd = (TextView) this.findViewById(R.id.phdP);
		phd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With PHD the spinner is hidden, and validation and callregisterWS then read
				// degreePHD instead.
				graduationText.setText("PHD");
				eduType = "phd";

				popup.startAnimation(animHide);
				popup.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);

				degreeTextView.setText("Topic");

				degree.setVisibility(View.GONE);
				degreePHD.setVisibility(View.VISIBLE);
				specialityList = new ArrayList<>();
				specialityList.add("Select speciality");
				specialityList.add("Dentist");
				specialityList.add("Other");

			}
		});

		// Closes the panel without changing the current education level.
		Button cancel = (Button) this.findViewById(R.id.cancel1);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popup.startAnimation(animHide);
				popup.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Third step of the startup chain; its reply triggers initialize.
	 */
	public void callgetPatientMoreQuestionsWS() {

		if (checkInternetCon()) {

			WS = patientMoreQuestionsWS;
			new NewWebService(RegisterPatient.this, RegisterPatient.this, null,
					"patientMoreQuestionsWS")
					.execute(new String[] { "http://survey-panel.example//webserv/getmorequestions" });
		}
	}

	/**
	 * Second step of the startup chain, started from the cities reply.
	 */
	public void callgetSpecialitiesWS() {

		if (checkInternetCon()) {

			WS = specialitiesWS;
			new NewWebService(RegisterPatient.this, RegisterPatient.this, null, "specialitiesWS")
					.execute(new String[] { "http://survey-panel.example//webserv/getspecialities" });
		}

	}

	/**
	 * Closes the dialog only if it is showing; exceptions are printed so that callers carry on.
	 */
	private void dismissProgress() {
		try {
			if (pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a retry dialog on the UI thread; Retry sends the request matching WS again, then
	 * closes the dialog.
	 */
	public void showAlert() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				final Dialog dialog = new Dialog(RegisterPatient.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogview = inflater.inflate(R.layout.retry_dialog, null);

				TextView title = (TextView) dialogview.findViewById(R.id.title);
				title.setText("Note!");

				TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
				body.setText("Unable to connect to server. Please try again later");

				dialog.setContentView(dialogview);

				LayoutParams lp = new LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = LayoutParams.MATCH_PARENT;
				lp.height = LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.CENTER;
				Landing_Screen_Activity.dismissProgress();
				dialog.getWindow().setAttributes(lp);

				dialog.show();

				TextView cancel = (TextView) dialogview.findViewById(R.id.dialogCancel);
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						webService.cancel(true);
						dialog.dismiss();

					}

				});

				TextView retry = (TextView) dialogview.findViewById(R.id.dialogOk);
				retry.setText("Retry");
				retry.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// WS holds the kind of the latest request, so exactly one of these
						// branches runs.
						if (WS == citiesWS) {
							callgetCitiesWS();

						} else if (WS == specialitiesWS) {

							callgetSpecialitiesWS();
						} else if (WS == registerWS) {

							callregisterWS();

						}else if (WS == patientMoreQuestionsWS) {
							callgetPatientMoreQuestionsWS();

						}

						dialog.dismiss();
					}

				});

			}

		});

	}



	/**
	 * Shows the typed-year panel. Submit with an empty field shows a note and keeps the panel
	 * open; otherwise it copies the text into yrTextView and closes the panel.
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

		Button submit = (Button) this.findViewById(R.id.submit1);
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (yrEditText.length() == 0) {
					showErrorDialog("Please select year");
				}

				else {

					yrTextView.setText(yrEditText.getText().toString());

					popup.startAnimation(animHide);
					popup.setVisibility(View.GONE);
					popupLayout.setVisibility(View.GONE);

				}


			}
		});

	}

	/**
	 * DatePicker and Calendar both count months from zero, so the values pass straight through;
	 * for example (1990, 4, 7) is shown as "07-05-1990". The time of day left over from now is
	 * dropped by the format.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		Calendar newDate = Calendar.getInstance();
		newDate.set(year, monthOfYear, dayOfMonth);
		dob.setText(dateFormatter.format(newDate.getTime()));

		dob.setError(null);
		dobStatus = 0;

	}

	/**
	 * A new ConnectionDetector is made on each call; every network entry point and the register
	 * button use this check.
	 */
	public boolean checkInternetCon() {
		ConnectionDetector cd = new ConnectionDetector(this);

		boolean ConnectivityStatus = cd.isConnectingToInternet();

		return ConnectivityStatus;

	}

	/**
	 * Copies profile fields from the "data" object of the last parsed reply in jsonObject into
	 * preferences, so jsonObject must already hold a parsed reply. Unlike the fblogin branch, it
	 * does not store "reference_code".
	 */
	public void saveResponse() {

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

	
}
