/*
 * Loads the signed-in user's profile from the server and shows it as a header (photo, name, email)
 * above one sub-page chosen by participant type. onCreateView starts three requests in a fixed
 * order: cities, then specialities, then the user's profile. Each one is answered in
 * newOnTaskCompleted, and each stage launches the next, so the profile stage can rely on the
 * speciality list or id filled just before it. The parsed profile goes into a Basic_info_class
 * object, which is written to the BASICINFO file keyed by user id, read back in initUI, and then
 * the first child page is shown through callFragment. Child pages live in static fields so
 * onBackPressed and other classes can reach them, and the photo can be rotated, captured or
 * picked, with the result kept in profilePicPath and basicObject.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rallarix.confirmr.MainScreens.CircleBitmapDisplayer;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Fragment;
import com.rallarix.confirmr.MainScreens.Profile.patient.Basic_Info_Patient;
import com.rallarix.confirmr.MainScreens.Profile.patient.EducationDetailsSetter;
import com.rallarix.confirmr.MainScreens.Profile.patient.FamilyDetailsSettr;
import com.rallarix.confirmr.MainScreens.Profile.patient.Family_Patient;
import com.rallarix.confirmr.Profile.distributor.DistributorBasicInfo;
import com.rallarix.confirmr.Profile.distributor.DistributorSetup;
import com.rallarix.confirmr.Profile.pharmacist.BasicInfo_Pharmacist;
import com.rallarix.confirmr.Profile.pharmacist.PharmacistSetup;
import com.rallarix.confirmr.Profile.pharmacist.Setup_Setter;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.startpoint.QuickstartPreferences;
import com.rallarix.confirmr.webservice.CommonVariables;
import com.rallarix.confirmr.webservice.WebService;
import com.utils.ConnectionDetector;
import com.utils.EaseFileStorage;
import com.utils.PrefrencesManager;
import com.utils.StickyScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All three requests report to the single newOnTaskCompleted callback; the tag given to each
 * NewWebService tells the callback which stage answered, and onClick serves both the photo and the
 * rotate button.
 */
public class ProfileFragment extends Fragment implements OnClickListener,
		NewOnTaskCompleted {

	/**
	 * Static handle to the selection bar view; it is assigned in initUI, so it stays null until a
	 * profile response has been parsed.
	 */
	public static ImageView selectionBar;
	/**
	 * Child pages are kept in static fields so the static callFragment and other classes can
	 * address them; fragmentData replaces every one of them with a fresh instance each time a
	 * profile finishes loading.
	 */
	public static PracticeFragment practiceFrg = null;

	public static BasicInfoFragment basicInfoFrg = null;
	public static ProfessionalDetailFragment professionalDetailFrg = null;
	public static SurveyOptionFragment surveyFrg = null;
	/**
	 * Holds the transaction most recently begun by callFragment; each call starts and commits a
	 * new one, so this only ever refers to the last page switch.
	 */
	public static FragmentTransaction fragmentTransaction = null;
	public static Family_Patient aboutFamilyFrg = null;
	public static Basic_Info_Patient basicInfoPatientFrg = null;
	public static BasicInfo_Pharmacist basicPharmacist = null;
	public static DistributorBasicInfo basicDistributor = null;
	public static PharmacistSetup pharmacistSetupFrag = null;
	public static DistributorSetup distributorSetupFrag = null;
	/**
	 * Assigned in initUI from the inflated layout, so it is null until the profile has been parsed
	 * and shown.
	 */
	public static StickyScrollView profileScroll = null;
	/**
	 * Absolute path of the newest photo, set by the rotate button, by a gallery pick and by a
	 * camera capture; it stays empty until one of those succeeds and, being static, is shared by
	 * every instance.
	 */
	public static String profilePicPath = "";

	/**
	 * Picks which child page receives back presses in onBackPressed; onCreateView resets it to 0,
	 * which has no branch, so back presses do nothing until a child page sets its own code.
	 */
	public static int frgPosition = 0;

	/**
	 * Codes compared with frgPosition in onBackPressed; each one routes the back press to exactly
	 * one child field.
	 */
	public static int BASIC_DOC = 1;
	public static int BASIC_PATIENT = 2;
	public static int PROFF_DOC = 3;
	public static int PRACTICE_DOC = 4;
	public static int SURVEYOPTION = 5;
	public static int FAMILY_PATIENT = 6;
	public static int BASIC_PHARMACIST = 7;
	public static int BASIC_DISTRIBUTOR = 8;
	public static int SETUP_PHARMACIST = 9;
	public static int PHARMACIST_SETUP = 10;
	public static int DISTRIBUTOR_SETUP = 11;
	/**
	 * Angle applied on the next rotate tap and then advanced by 90; it is static, so the cycle 90,
	 * 180, 270, 0 carries across fragment instances instead of restarting.
	 */
	private static int ROTATE_NINETY_DEGREES = 90;

	Context context;
	TextView name, emailId;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions2;

	String imgDecodableString;
	CertificatesItem items;
	public View view;

	/**
	 * Shared progress dialog used by showProgress, which requires it to be assigned before it is
	 * called.
	 */
	static ProgressDialog pd;
	static Dialog dialog;

	/**
	 * Filled by the doctor profile stage with one item per certificate entry; items are appended
	 * on every doctor profile response.
	 */
	ArrayList<CertificatesItem> certificatesList = new ArrayList<CertificatesItem>();
	/**
	 * The profile model; the cities stage stores maps on it, each profile stage replaces it with a
	 * new object, and initUI then swaps in the copy read back from the BASICINFO file.
	 */
	public Basic_info_class basicObject = new Basic_info_class();

	static View dialogview;
	ArrayList<String> company = new ArrayList<String>();
	ArrayList<String> therapy = new ArrayList<String>();
	/**
	 * Records which request was sent last so the retry button in showAlert can send the same one
	 * again; citiesWS is 1, getProfileInfoWS is 2, and specialitiesWS, declared further down, is
	 * 3.
	 */
	int WS = 0;
	int citiesWS = 1;
	int getProfileInfoWS = 2;

	/**
	 * City titles gathered in the cities stage, in array order, so index i matches key i of the
	 * city map; the list is cleared before each fill so repeated responses do not stack.
	 */
	ArrayList<String> prof_cityList = new ArrayList<String>();
	/**
	 * Id of the speciality whose name equals the participant type, found in the non-doctor
	 * specialities stages and copied into the model by the matching profile stage; it stays empty
	 * if no entry matches.
	 */
	String prof_specialityId = "";

	/**
	 * Participant type read from shared preferences; fragmentData and every response re-read it,
	 * so a change in preferences takes effect on the next response.
	 */
	public String participant;

	/**
	 * Path of the newest copy written after a camera capture.
	 */
	String uploadfilepath;
	ProgressBar titleProgressBar;

	/**
	 * Request the retry dialog's cancel button stops when this is set; when it is null, cancel
	 * only closes the dialog.
	 */
	WebService webService = null;
	File file = null;

	/**
	 * Creates a new instance of every child page, then shows the basic-info page that fits the
	 * stored participant type. An empty or unknown type matches no branch, so the container keeps
	 * whatever it held before. The method always ends by hiding the title progress bar.
	 */
	public void fragmentData() {
		practiceFrg = new PracticeFragment();
		professionalDetailFrg = new ProfessionalDetailFragment();
		surveyFrg = new SurveyOptionFragment();
		basicInfoFrg = new BasicInfoFragment();
		aboutFamilyFrg = new Family_Patient();
		basicInfoPatientFrg = new Basic_Info_Patient();
		basicPharmacist = new BasicInfo_Pharmacist();
		basicDistributor = new DistributorBasicInfo();

		pharmacistSetupFrag = new PharmacistSetup();
		distributorSetupFrag = new DistributorSetup();
		// Participant type comes from the app's private preferences; the default empty string
		// matches none of the four types.
		SharedPreferences pref = getActivity().getSharedPreferences(
				CommonVariables.preferenceName, Context.MODE_PRIVATE);
		participant = pref.getString("participant", "");
		if (participant.equals(QuickstartPreferences.DOCTOER)) {
			// Each type opens a different first page under its own tag, so a later lookup by tag
			// finds the page that is actually showing.
			callFragment("basic_info", basicInfoFrg);
		} else if (participant.equals(QuickstartPreferences.PATIENT)) {
			callFragment("basic_info_patient", basicInfoPatientFrg);
		} else if (participant.equals(QuickstartPreferences.PHARMACIST)) {
			callFragment("basic_info_pharmacist", basicPharmacist);
		} else if (participant.equals(QuickstartPreferences.DISTRIBUTOR)) {
			callFragment("basic_info_distributor", basicDistributor);
		}
		// Hidden even when no page was chosen, which ends the spinner that initUI made visible.
		titleProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Inflates the header, wires both image clicks, sets up the image loader and starts the
	 * loading chain. It returns before any data arrives; everything else happens in the network
	 * callbacks.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_profile, container, false);
		// Borrows the host activity's title progress bar; the cast requires the host to be
		// Landing_Screen_Activity, and fails for any other activity.
		titleProgressBar = ((Landing_Screen_Activity) getActivity()).titleProgressBar;

		profile_img = (ImageView) view.findViewById(R.id.profileImg);
		profileImgRotate = (ImageView) view.findViewById(R.id.profileImgRotate);
		profile_img.setOnClickListener(this);
		profileImgRotate.setOnClickListener(this);

		// Context kept for dialogs and requests; checkInternetCon refreshes it from the activity
		// on every check.
		context = getActivity();
		// The shared image loader has to be initialised before displayImage below can fetch the
		// profile picture.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).build();
		ImageLoader.getInstance().init(config);

		config = new ImageLoaderConfiguration.Builder(getActivity()).build();
		ImageLoader.getInstance().init(config);

		// While loading, on failure, or for an empty URI the person icon is shown; images are
		// cached in memory and drawn as a circle with a 7f border in a fixed color.
		imageOptions2 = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_action_person)
				.showImageOnLoading(R.drawable.ic_action_person)
				.showImageForEmptyUri(R.drawable.ic_action_person)
				.cacheInMemory(true).resetViewBeforeLoading(true)
				.displayer(new CircleBitmapDisplayer(7f, Color.parseColor("#978382")))
				.build();

		imageLoader = ImageLoader.getInstance();
		// Fetches the server's picture for the user id stored in preferences; if that fails, the
		// options above keep the person icon in place.
		imageLoader
				.displayImage(
						"https://app-server.example/index.php/webserv/getprofilepic?userId="
								+ new PrefrencesManager(getActivity())
										.getStringData("user_id"),
						profile_img, imageOptions2);

		// No child page is tracked yet, so back presses are ignored until a child page sets its
		// own code.
		frgPosition = 0;
		// The activity-wide progress shows for the whole chain; the failure paths in this class
		// hide it again through Landing_Screen_Activity.dismissProgress.
		Landing_Screen_Activity.showProgress();
		// First stage of the chain; its answer triggers the specialities request, and that one
		// triggers the profile request.
		callgetCitiesWS();

		return view;

	}

	/**
	 * First stage of the chain. It records WS so a retry resends this request and tags the request
	 * "citiesWS" so the callback takes the cities path. With no connection it hides the progress
	 * and shows the non-cancelable dialog that sends the user back to the home screen.
	 */
	public void callgetCitiesWS() {

		if (checkInternetCon() == true) {
			WS = citiesWS;
			new NewWebService(context, this, null, "citiesWS")
					.execute("https://app-server.example//webserv/getcities");

		} else {
			com.rallarix.confirmr.MainScreens.Landing_Screen_Activity
					.dismissProgress();
			errorDailog("Please check your internet connectivity.");
		}
	}

	/**
	 * Second stage, called only from the cities handler. It follows the same pattern with the
	 * "specialitiesWS" tag, and its answer feeds the speciality list or id that the profile stage
	 * needs.
	 */
	public void callgetSpecialitiesWS() {

		if (checkInternetCon() == true) {
			WS = specialitiesWS;
			new NewWebService(context, this, null, "specialitiesWS")
					.execute("https://app-server.example//webserv/getspecialities");

		} else {
			com.rallarix.confirmr.MainScreens.Landing_Screen_Activity
					.dismissProgress();
			errorDailog("Please check your internet connectivity.");
		}
	}

	/**
	 * Writes nothing into outState, so this fragment carries no saved values across recreation and
	 * always reloads from the server.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Sets a fixed "Please wait..." message, blocks cancelling and shows a spinner without
	 * progress on the shared dialog.
	 */
	public static void showProgress() {
		pd.setMessage("Please wait...");
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();
	}

	/**
	 * Called at the end of each successful profile stage, after the model has been written, so
	 * reading BASICINFO here returns the object just saved. The title progress bar is shown now
	 * and hidden again at the end of fragmentData.
	 */
	public void initUI() {
		titleProgressBar.setVisibility(View.VISIBLE);
		// The key must match the one used on write, "BASICINFO" followed by the user id from
		// Landing_Screen_Activity, or the read finds a different or missing file.
		basicObject = (Basic_info_class) EaseFileStorage
				.readObjectFile("BASICINFO"
						+ Landing_Screen_Activity.user_id);

		selectionBar = (ImageView) view.findViewById(R.id.selectionBar);
		name = (TextView) view.findViewById(R.id.name);
		emailId = (TextView) view.findViewById(R.id.addr);

		// The header text is filled before the child page is attached.
		getPreferenceData();

		profileScroll = (StickyScrollView) view
				.findViewById(R.id.profileScroll);
		// Child pages are created and attached only after the model file exists, so a child page
		// reading the saved model finds this response's data.
		fragmentData();
	}

	/**
	 * Header name and email come from preferences, not from the parsed profile; keys that are
	 * missing show as empty text.
	 */
	private void getPreferenceData() {

		SharedPreferences pref = getActivity().getSharedPreferences(
				CommonVariables.preferenceName, Context.MODE_PRIVATE);
		emailId.setText(pref
				.getString("user_email", ""));
		name.setText(pref.getString("first_name", ""));

	}

	/**
	 * Static so child pages can switch the profile area themselves. It replaces whatever fills the
	 * profile container and tags the new page with fragName. It depends on the activity's static
	 * fragmentManager being set, and commit only schedules the change, so the page is not attached
	 * at the moment this returns.
	 */
	@SuppressLint("CommitTransaction")
	public static void callFragment(String fragName, Fragment fragment) {

		fragmentTransaction = Landing_Screen_Activity.fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragmentContainerForProfile, fragment,
				fragName);
		fragmentTransaction.commit();

	}

	/**
	 * Speciality names and the setters behind them, filled by the specialities stage and read by
	 * the doctor profile stage; they are null until that stage has run at least once.
	 */
	ArrayList<String> prof_specialityList;
	HashMap<Integer, ProfileCitySpecialityGetrSetr> prof_specialityMap;
	ProfileCitySpecialityGetrSetr setter;
	/**
	 * Request code for the specialities stage, checked against WS by the retry button.
	 */
	int specialitiesWS = 3;

	/**
	 * Single callback for all three requests: tag picks the stage, and the participant type picks
	 * how it is parsed. A response counts only when its success field is the text "true";
	 * otherwise an error dialog appears. Any exception that escapes a stage ends in the final
	 * catch, which only hides the progress, so nothing is saved or shown for that response.
	 */
	@Override
	public void newOnTaskCompleted(String result, String tag) throws Exception {

		// Written before any check, so even a body that is not valid JSON replaces the saved
		// PROFILEDATA file.
		EaseFileStorage.writeResponseFile(QuickstartPreferences.PROFILEDATA,
				result);
		JSONObject jsonObject = null;
		// When parsing fails, jsonObject stays null, the error dialog appears, and the null check
		// below skips all further work for this response.
		try {
			jsonObject = new JSONObject(result);
			Log.e("JsonObj", jsonObject.toString());
		} catch (Exception e) {
			Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
			Landing_Screen_Activity.dismissProgress();
			errorDailog("Invalid Json Error");
		}

		try {
			if (jsonObject != null) {

				// Participant type is read again per response, so the branch matches the current
				// preferences rather than the value held at creation.
				SharedPreferences pref = getActivity().getSharedPreferences(
						CommonVariables.preferenceName, Context.MODE_PRIVATE);
				participant = pref.getString("participant", "");

				if (participant.equals(QuickstartPreferences.DOCTOER)) {
					// optString returns an empty string when the key is absent, so a response
					// without a success flag is treated as a failure.
					if (jsonObject.optString("success").toString()
							.equals("true")) {

						// Doctor cities stage: each entry becomes a setter stored under its array
						// index, and its title is appended to prof_cityList at the same position.
						if (tag.equals("citiesWS")) {
							JSONArray jarray = jsonObject.getJSONArray("cities");
							JSONObject prof_cityObj;
							HashMap<Integer, ProfileCitySpecialityGetrSetr> prof_cityMap = new HashMap<Integer, ProfileCitySpecialityGetrSetr>();
							HashMap<Integer, String> prof_cityTitle = new HashMap<Integer, String>();

							prof_cityList.clear();

							for (int i = 0; i < jarray.length(); i++) {
								prof_cityObj = jarray.getJSONObject(i);

								setter = new ProfileCitySpecialityGetrSetr();
								setter.setProf_city_id(""
										+ prof_cityObj.optString("id"));
								setter.setProf_city_title(""
										+ prof_cityObj.optString("title"));
								prof_cityList.add(setter.getProf_city_title());
								setter.setProf_city_state_id(""
										+ prof_cityObj.optString("state_id"));
								setter.setProf_city_zone(""
										+ prof_cityObj.optString("zone"));
								setter.setProf_city_class_id(""
										+ prof_cityObj
												.optString("city_class_id"));
								setter.setProf_city_status(""
										+ prof_cityObj.optString("status"));
								setter.setProf_city_class_title(""
										+ prof_cityObj
												.optString("class_title"));
								setter.setProf_city_state(""
										+ prof_cityObj.optString("state"));

								prof_cityMap.put(i, setter);

							}
							// Maps go onto the current model and into the PROFILE_CITIES file
							// before the next request is sent.
							basicObject.setProf_cityMap(prof_cityMap);
							basicObject.setProf_cityTitle(prof_cityTitle);

							EaseFileStorage.writeObjectFile("PROFILE_CITIES",
									prof_cityMap);
							// Chains to the second stage; no later stage runs unless this point is
							// reached.
							callgetSpecialitiesWS();

						} else if (tag.equals("specialitiesWS")) {
							JSONArray jarray = jsonObject
									.getJSONArray("specialities");
							JSONObject prof_specialityObj;

							// New list and map objects per response, so a repeat response cannot
							// mix old and new specialities.
							prof_specialityMap = new HashMap<Integer, ProfileCitySpecialityGetrSetr>();
							prof_specialityList = new ArrayList<String>();

							prof_specialityList.clear();

							int pos = 0;

							for (int i = 0; i < jarray.length(); i++) {
								prof_specialityObj = jarray.getJSONObject(i);

								setter = new ProfileCitySpecialityGetrSetr();
								setter.setProf_speciality_id(""
										+ prof_specialityObj.optString("id"));
								setter.setProf_speciality_status(""
										+ prof_specialityObj.optString("status"));
								setter.setProf_speciality(""
										+ prof_specialityObj
												.optString("speciality"));

								// Entries named Patient, Pharmacist or Distributor are skipped,
								// and pos counts only the kept ones, so list index and map key
								// stay aligned. Example: Cardiology, Patient, Dermatology gives
								// the list [Cardiology, Dermatology] and the map {0: Cardiology,
								// 1: Dermatology}.
								if (!setter
										.getProf_speciality()
										.toString()
										.equals("Patient")
										&& !setter
												.getProf_speciality()
												.toString()
												.equals("Pharmacist")
										&& !setter
												.getProf_speciality()
												.toString()
												.equals("Distributor")) {

									prof_specialityList.add(setter
											.getProf_speciality());
									prof_specialityMap.put(pos, setter);
									pos = pos + 1;
								}

							}

							// The filtered list and map go on the model and the map into
							// PROFILE_SPECIALITIES.
							basicObject
									.setProf_specialityList(prof_specialityList);
							basicObject.setProf_specialityMap(prof_specialityMap);

							EaseFileStorage.writeObjectFile(
									"PROFILE_SPECIALITIES", prof_specialityMap);
							// The third stage reads prof_specialityList and prof_specialityMap, so
							// it may only start after they are filled here.
							callgetProfileInfoWS();

						} else if (tag.equals("getProfileInfoWS")) {
							System.out
									.println("Profile SUCCESSFULL.-- ACTIVATION CODE EXISTS");
							JSONObject jsnsurveyData;
							JSONArray statusDataArray;
							JSONObject jsnsurveyObject;
							JSONArray surveyOptionMapArray = null;
							// A response without surveyData makes getJSONObject throw, which leads
							// to the outer catch, and nothing is saved.
							jsnsurveyData = jsonObject
									.getJSONObject("surveyData");

							// Certificates are added one by one; an error stops at the failing
							// entry, keeps those before it, and parsing goes on.
							try {
								JSONArray certificatesArray = jsnsurveyData
										.getJSONArray("doctorCertificates");
								for (int i = 0; i < certificatesArray.length(); i++) {
									JSONObject certificatesObject = certificatesArray
											.getJSONObject(i);
									items = new CertificatesItem(
											certificatesObject.optString("id"),
											certificatesObject
													.optString("image"),
											certificatesObject
													.optString("certificate_name"),
											certificatesObject
													.optString("user_id"));
									certificatesList.add(items);

								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							// BasicDetails must exist and hold at least one object, and only the
							// first is read; otherwise the outer catch ends the response.
							statusDataArray = jsnsurveyData
									.getJSONArray("BasicDetails");
							jsnsurveyObject = statusDataArray.getJSONObject(0);

							// A fresh object replaces the one that just received the city and
							// speciality maps, so the speciality list and map are handed to it
							// again; the professional page reads them from the saved BASICINFO.
							basicObject = new Basic_info_class();
							basicObject.setProf_specialityList(prof_specialityList);
							basicObject.setProf_specialityMap(prof_specialityMap);

							// A dob of 00-00-0000 is stored as an empty string; any other value is
							// kept as sent.
							if (jsnsurveyObject.optString("dob").equals(
									"00-00-0000")) {
								basicObject.setdob("");
							} else {
								basicObject.setdob(jsnsurveyObject
										.optString("dob"));
							}

							basicObject
									.setPhoto(jsnsurveyObject.optString("photo"));

							basicObject.setFname(jsnsurveyObject
									.optString("firstname"));

							basicObject.setLname(jsnsurveyObject
									.optString("lastname"));

							// optString renders a JSON null as the text "null", so this check
							// leaves the city at the model's default instead of storing that word.
							if (!jsnsurveyObject.optString("new_city").equals(
									"null")) {
								basicObject.setCity(jsnsurveyObject
										.optString("new_city"));
							}

							basicObject.setLocality(jsnsurveyObject.optString(
									"locality").toString());

							basicObject.setemail1(jsnsurveyObject
									.optString("email"));
							basicObject.setEmail2(jsnsurveyObject
									.optString("email2"));
							basicObject.setmobile1(jsnsurveyObject.optString(
									"mobile").toString());

							basicObject.setmobile2(jsnsurveyObject.optString(
									"mobile2").toString());

							// The password field is always blanked; it is never taken from the
							// response.
							basicObject.setpassword("");
							basicObject.setAddress1(jsnsurveyObject
									.optString("address1"));

							basicObject.setAddress2(jsnsurveyObject
									.optString("address2"));
							basicObject
									.setGender(jsnsurveyObject
											.optString("gender").toString());

							// The same "null" guard applies to each of these practice figures; the
							// values are kept as text and never parsed.
							if (!jsnsurveyObject.optString("years_of_practice")
									.equals("null")) {
								basicObject.setYearsOfPractice(jsnsurveyObject
										.optString("years_of_practice"));
							}
							if (!jsnsurveyObject.optString("first_visit_fees")
									.equals("null")) {
								basicObject.setFirstVFee(jsnsurveyObject
										.optString("first_visit_fees"));
							}
							if (!jsnsurveyObject
									.optString("patients_per_month")
									.equals("null")) {
								basicObject.patientsPerMonth = jsnsurveyObject
										.optString("patients_per_month");
							}
							if (!jsnsurveyObject
									.optString("patients_upper_class").equals(
											"null")) {
								basicObject
										.setUperClass(jsnsurveyObject
												.optString("patients_upper_class"));
							}
							if (!jsnsurveyObject
									.optString("patients_middle_class").equals(
											"null")) {
								basicObject
										.setMiddleClass(jsnsurveyObject
												.optString("patients_middle_class"));
							}
							if (!jsnsurveyObject
									.optString("patients_lower_class").equals(
											"null")) {
								basicObject
										.setLowerClass(jsnsurveyObject
												.optString("patients_lower_class"));
							}
							basicObject.ansSurveyMoney = jsnsurveyObject
									.optString("patients_lower_class");

							// The speciality name is stored only when the server sent one.
							if (!jsnsurveyObject.optString("new_speciality")
									.equals("null")) {
								basicObject.setSpeciality(jsnsurveyObject
										.optString("new_speciality"));
							}

							// Turns the stored speciality name into its id through the aligned
							// list and map; the first match wins, and no match leaves the id
							// unset. Example: "Dermatology" at list index 1 gives
							// map.get(1).getProf_speciality_id().
							for (int j = 0; j < prof_specialityList.size(); j++) {
								if (basicObject.getSpeciality()
										.toString()
										.equals(prof_specialityList.get(j)
												.toString())) {
									basicObject
											.setProf_specialityId(prof_specialityMap
													.get(j)
													.getProf_speciality_id());
									break;
								}
							}
							// A missing education array is treated as empty, so the model gets an
							// empty education map.
							try {
								statusDataArray = jsnsurveyData
										.getJSONArray("doctorEducationDetails");
							} catch (Exception e) {
								statusDataArray = new JSONArray();
								e.printStackTrace();
							}
							HashMap<Integer, EducationDetailsSetter> educationMap = new HashMap<Integer, EducationDetailsSetter>();
							for (int i = 0; i < statusDataArray.length(); i++) {
								jsnsurveyObject = statusDataArray.getJSONObject(i);
								EducationDetailsSetter setter = new EducationDetailsSetter();
								// getString throws when any of the four keys is missing, which
								// leads to the outer catch and abandons the whole response.
								setter.setGraduation(jsnsurveyObject.getString("graduation"));
								setter.setDegree(jsnsurveyObject
										.getString("degree"));
								setter.setCollege(jsnsurveyObject
										.getString("college"));
								setter.setYear(jsnsurveyObject
										.getString("year"));

								educationMap.put(i, setter);

							}
							basicObject.setEducationSetterMap(educationMap);
							// When the key is absent the array stays null, the loop below throws
							// inside its try, the catch swallows it, and no survey map is set on
							// the model.
							try {
								surveyOptionMapArray = jsnsurveyData
										.getJSONArray("doctorSurveyOptionMap");
							} catch (Exception e) {
							}

							HashMap<Integer, SurveyOptionMapSetter> surveyOptMap = new HashMap<Integer, SurveyOptionMapSetter>();
							try {
							for (int i = 0; i < surveyOptionMapArray.length(); i++) {
								JSONObject jsonObj = surveyOptionMapArray
										.getJSONObject(i);
								SurveyOptionMapSetter setter = new SurveyOptionMapSetter();
								setter.setResponse(""
										+ jsonObj.optString("response"));
								setter.setSurvey_option_id(""
										+ jsonObj
												.optString("survey_option_id"));

								
								surveyOptMap.put(i, setter);
							}
							basicObject.setSurveyOptMap(surveyOptMap);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// One try covers certificates, payment options, practice,
							// responsibilities, disease expertise, publications and conferences in
							// that order. A missing array is read as empty. A bad entry skips
							// every later block silently, so those maps stay unset while the
							// profile is still saved and shown.
							try {

								HashMap<Integer, DoctorCertificates> doctorCertificatesMap = new HashMap<Integer, DoctorCertificates>();

								// optArray returns an empty array both when the key is missing and
								// when the value is not an array.
								JSONArray doctorCertificatesMapArray = optArray(
										jsnsurveyData, "doctorCertificates");
								for (int i = 0; i < doctorCertificatesMapArray
										.length(); i++) {
									JSONObject jsonObj = doctorCertificatesMapArray
											.getJSONObject(i);
									DoctorCertificates setter = new DoctorCertificates();
									setter.setCertificate_name(""
											+ jsonObj
													.optString("certificate_name"));
									setter.setId(""
											+ jsonObj.optString("id"));
									setter.setImage(jsonObj
											.optString("image"));
									setter.setUser_id(""
											+ jsonObj.optString("user_id"));

									doctorCertificatesMap.put(i, setter);
								}
								basicObject
										.setDoctorCertificatesMap(doctorCertificatesMap);

								HashMap<Integer, DoctorPaymentSetter> doctorPaymentSetterMap = new HashMap<Integer, DoctorPaymentSetter>();

								JSONArray doctorPaymentSetterArray = optArray(
										jsnsurveyData, "doctorPaymentOptions");

								for (int i = 0; i < doctorPaymentSetterArray
										.length(); i++) {

									DoctorPaymentSetter setter = new DoctorPaymentSetter();

									JSONObject jsonObj = doctorPaymentSetterArray
											.getJSONObject(i);
									setter.setBank(jsonObj
											.optString("bank"));
									setter.setBranch(jsonObj
											.optString("branch"));
									setter.setIfsc_code(jsonObj
											.optString("ifsc_code"));
									setter.setName(jsonObj
											.optString("name"));
									setter.setPaytm_id(jsonObj
											.optString("paytm_id"));
									setter.setRedeem_method_id(jsonObj
											.optString("redeem_method_id"));

									doctorPaymentSetterMap.put(i, setter);
								}
								basicObject
										.setDoctorPaymentSetterMap(doctorPaymentSetterMap);
								statusDataArray = optArray(jsnsurveyData,
										"doctorPracticeDetails");

								HashMap<Integer, PracticeSetter> practiceMap = new HashMap<Integer, PracticeSetter>();
								for (int i = 0; i < statusDataArray.length(); i++) {
									jsnsurveyObject = statusDataArray
											.getJSONObject(i);
									PracticeSetter setter = new PracticeSetter();
									setter.setClinicName(jsnsurveyObject
											.optString("clinic_name"));
									setter.setClinicAddress(jsnsurveyObject
											.optString("clinic_address"));
									// Hospital type and category are stored as the ids the server
									// sent, not as display text.
									setter.setHospitalType(jsnsurveyObject
											.optString("hospital_type_id"));
									setter.setHospitalCat(jsnsurveyObject
											.optString("hospital_category_id"));
									setter.setFirstVFee(jsnsurveyObject
											.optString("first_visit_fees"));

									practiceMap.put(i, setter);

								}
								basicObject.setPracticeMap(practiceMap);

								statusDataArray = optArray(jsnsurveyData,
										"professionalResponsibilities");

								HashMap<Integer, ProfessionalResponsibilitiesSetter> professionalResponsibilitiesSetterMap = new HashMap<Integer, ProfessionalResponsibilitiesSetter>();
								for (int i = 0; i < statusDataArray.length(); i++) {
									jsnsurveyObject = statusDataArray
											.getJSONObject(i);
									ProfessionalResponsibilitiesSetter setter = new ProfessionalResponsibilitiesSetter();
									setter.setAssociation_name(""
											+ jsnsurveyObject
													.optString("association_name"));
									setter.setPosition(""
											+ jsnsurveyObject
													.optString("position"));
									setter.setYear(""
											+ jsnsurveyObject.optString("year"));
									professionalResponsibilitiesSetterMap.put(
											i, setter);

								}
								basicObject
										.setProfessionalResponsibilitiesSetterMap(professionalResponsibilitiesSetterMap);

								statusDataArray = optArray(jsnsurveyData,
										"diseaseExpertise");

								HashMap<Integer, DiseaseSetter> diseaseMap = new HashMap<Integer, DiseaseSetter>();
								for (int i = 0; i < statusDataArray.length(); i++) {
									jsnsurveyObject = statusDataArray
											.getJSONObject(i);
									DiseaseSetter setter = new DiseaseSetter();
									setter.setDiseaseTopic(jsnsurveyObject
											.optString("disease_area"));
									setter.setPatientsPerMonth(jsnsurveyObject
											.optString("patients_per_month"));

									diseaseMap.put(i, setter);

								}
								basicObject.setDiseaseMap(diseaseMap);

								statusDataArray = optArray(jsnsurveyData,
										"publicationDetails");

								HashMap<Integer, PublicationDetailsSetter> publicationDetailsSetterMap = new HashMap<Integer, PublicationDetailsSetter>();
								for (int i = 0; i < statusDataArray.length(); i++) {
									jsnsurveyObject = statusDataArray
											.getJSONObject(i);
									PublicationDetailsSetter setter = new PublicationDetailsSetter();
									setter.setDisease_area(""
											+ jsnsurveyObject
													.optString("disease_area"));
									setter.setJournal_name(""
											+ jsnsurveyObject
													.optString("journal_name"));
									setter.setJournal_type(""
											+ jsnsurveyObject
													.optString("journal_type"));
									setter.setYear(""
											+ jsnsurveyObject.optString("year"));

									publicationDetailsSetterMap.put(i, setter);

								}
								basicObject
										.setPublicationDetailsSetterMap(publicationDetailsSetterMap);

								statusDataArray = optArray(jsnsurveyData,
										"doctorSpeakerConference");

								HashMap<Integer, DoctorSpeakerConferenceSetter> doctorSpeakerConferenceMap = new HashMap<Integer, DoctorSpeakerConferenceSetter>();
								for (int i = 0; i < statusDataArray.length(); i++) {
									DoctorSpeakerConferenceSetter setter = new DoctorSpeakerConferenceSetter();

									jsnsurveyObject = statusDataArray
											.getJSONObject(i);
									setter.setDisease_area(""
											+ jsnsurveyObject
													.optString("disease_area"));
									setter.setConference_type(""
											+ jsnsurveyObject
													.optString("conference_type"));
									setter.setTitle(jsnsurveyObject
											.optString("title"));
									setter.setYear(""
											+ jsnsurveyObject.optString("year"));

									doctorSpeakerConferenceMap.put(i, setter);

								}
								basicObject
										.setSpeakerConferenceSetterMap(doctorSpeakerConferenceMap);
							} catch (Exception ex) {
							}

							// Saved before initUI runs, because initUI reads the model back from
							// this same file.
							EaseFileStorage.writeObjectFile(
									"BASICINFO"
											+ Landing_Screen_Activity.user_id,
									basicObject);
							// Hands over to the UI, which shows the first doctor page.
							initUI();
						}
					} else {
						// The server answered without success, so the progress is hidden and the
						// cancelable error dialog appears.
						Landing_Screen_Activity.dismissProgress();
						Landing_Screen_Activity
								.showErrorDialog("Please check your entered data");
					}

				} else if (participant.equals(QuickstartPreferences.PATIENT)) {
					if (jsonObject.optString("success").toString()
							.equals("true")) {

						// Patient cities stage, built exactly like the doctor one: index i of the
						// list matches key i of the map.
						if (tag.equals("citiesWS")) {
							JSONArray jarray = jsonObject.getJSONArray("cities");
							JSONObject prof_cityObj;
							HashMap<Integer, ProfileCitySpecialityGetrSetr> prof_cityMap = new HashMap<Integer, ProfileCitySpecialityGetrSetr>();
							HashMap<Integer, String> prof_cityTitle = new HashMap<Integer, String>();

							prof_cityList.clear();

							for (int i = 0; i < jarray.length(); i++) {
								prof_cityObj = jarray.getJSONObject(i);

								setter = new ProfileCitySpecialityGetrSetr();
								setter.setProf_city_id(""
										+ prof_cityObj.optString("id"));
								setter.setProf_city_title(""
										+ prof_cityObj.optString("title"));
								prof_cityList.add(setter.getProf_city_title());
								setter.setProf_city_state_id(""
										+ prof_cityObj.optString("state_id"));
								setter.setProf_city_zone(""
										+ prof_cityObj.optString("zone"));
								setter.setProf_city_class_id(""
										+ prof_cityObj
												.optString("city_class_id"));
								setter.setProf_city_status(""
										+ prof_cityObj.optString("status"));
								setter.setProf_city_class_title(""
										+ prof_cityObj
												.optString("class_title"));
								setter.setProf_city_state(""
										+ prof_cityObj.optString("state"));

								prof_cityMap.put(i, setter);

							}
							basicObject.setProf_cityMap(prof_cityMap);
							basicObject.setProf_cityTitle(prof_cityTitle);

							EaseFileStorage.writeObjectFile("PROFILE_CITIES",
									prof_cityMap);
							callgetSpecialitiesWS();

						} else if (tag.equals("specialitiesWS")) {
							JSONArray jarray = jsonObject
									.getJSONArray("specialities");
							JSONObject prof_specialityObj;

							// Fresh containers are created here, but this branch fills only the id
							// below.
							prof_specialityMap = new HashMap<Integer, ProfileCitySpecialityGetrSetr>();
							prof_specialityList = new ArrayList<String>();

							prof_specialityList.clear();

							for (int i = 0; i < jarray.length(); i++) {
								prof_specialityObj = jarray.getJSONObject(i);

								setter = new ProfileCitySpecialityGetrSetr();
								setter.setProf_speciality_id(""
										+ prof_specialityObj.optString("id"));
								setter.setProf_speciality_status(""
										+ prof_specialityObj.optString("status"));
								setter.setProf_speciality(""
										+ prof_specialityObj
												.optString("speciality"));

								// Only the id of the entry named exactly Patient is kept; if
								// several match, the last one wins, and if none match
								// prof_specialityId keeps its earlier value.
								if (setter
										.getProf_speciality()
										.toString()
										.equals("Patient")) {
									prof_specialityId = setter
											.getProf_speciality_id();

								}

							}

							basicObject.setProf_specialityMap(prof_specialityMap);

							EaseFileStorage.writeObjectFile(
									"PROFILE_SPECIALITIES", prof_specialityMap);
							// The third stage runs only after prof_specialityId has been picked.
							callgetProfileInfoWS();

						} else if (tag.equals("getProfileInfoWS")) {
							System.out
									.println("Profile SUCCESSFULL.-- ACTIVATION CODE EXISTS");
							JSONObject jsnsurveyData;
							JSONArray statusDataArray;
							JSONObject jsnsurveyObject;
							jsnsurveyData = jsonObject
									.getJSONObject("surveyData");
							statusDataArray = jsnsurveyData
									.getJSONArray("BasicDetails");
							jsnsurveyObject = statusDataArray.getJSONObject(0);

							// New model for the patient; its speciality is set to the id picked
							// above, not to a name.
							basicObject = new Basic_info_class();

							if (jsnsurveyObject.optString("dob").equals(
									"00-00-0000")) {
								basicObject.setdob("");
							} else {
								basicObject.setdob(jsnsurveyObject
										.optString("dob"));
							}

							basicObject
									.setPhoto(jsnsurveyObject.optString("photo"));
							basicObject.setFname(jsnsurveyObject
									.optString("firstname"));
							basicObject.setLname(jsnsurveyObject
									.optString("lastname"));

							if (!jsnsurveyObject.optString("new_city").equals(
									"null")) {
								basicObject.setCity(jsnsurveyObject
										.optString("new_city"));
							}

							basicObject.setSpeciality(prof_specialityId);
							basicObject.setLocality(jsnsurveyObject.optString(
									"locality").toString());

							basicObject.setemail1(jsnsurveyObject
									.optString("email"));
							basicObject.setEmail2(jsnsurveyObject
									.optString("email2"));

							basicObject.setmobile1(jsnsurveyObject.optString(
									"mobile").toString());

							basicObject.setmobile2(jsnsurveyObject.optString(
									"mobile2").toString());

							basicObject.setpassword("");
							basicObject.setAddress1(jsnsurveyObject
									.optString("address1"));

							basicObject.setAddress2(jsnsurveyObject
									.optString("address2"));
							basicObject
									.setGender(jsnsurveyObject
											.optString("gender").toString());
							// These three fields have no "null" guard here, so a JSON null is
							// stored as the text "null".
							basicObject.setYearsOfPractice(jsnsurveyObject
									.optString("years_of_practice"));
							basicObject.setFirstVFee(jsnsurveyObject
									.optString("first_visit_fees"));
							basicObject.patientsPerMonth = jsnsurveyObject
									.optString("patients_per_month");
							basicObject.ansSurveyMoney = jsnsurveyObject
									.optString("patients_lower_class");

							// Survey answers below are stored only when present; otherwise the
							// model's defaults stay.
							if (!jsnsurveyObject.optString("profession")
									.equals("null")) {
								basicObject.setProfession(jsnsurveyObject
										.optString("profession"));
							}
							if (!jsnsurveyObject.optString(
									"family_annual_income").equals("null")) {
								basicObject
										.setFamily_annual_income(jsnsurveyObject
												.optString("family_annual_income"));
							}
							if (!jsnsurveyObject.optString(
									"annual_health_expenditure").equals("null")) {
								basicObject
										.setFamily_health_annual_income(jsnsurveyObject
												.optString("annual_health_expenditure"));
							}
							// Example: "0" gives no insurance, "2" gives insurance, and "null"
							// gives no insurance. An empty or non-numeric value makes parseInt
							// throw, the catch only logs it, and the flag stays at its default.
							try {
								if (!jsnsurveyObject.optString(
										"health_insurance_for_family").equals(
										"null")) {
									if (Integer.parseInt(jsnsurveyObject
											.optString("health_insurance_for_family")) == 0) {
										basicObject
												.setInsuranceIsAvailable(false);
									} else {
										basicObject
												.setInsuranceIsAvailable(true);
									}
								} else {
									basicObject.setInsuranceIsAvailable(false);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							if (!jsnsurveyObject.optString(
									"visits_in_six_months").equals("null")) {
								basicObject
										.setVisits_in_six_months(jsnsurveyObject
												.optString("visits_in_six_months"));
							}
							if (!jsnsurveyObject.optString(
									"conditions_suffering").equals("null")) {
								basicObject
										.setConditions_suffering(jsnsurveyObject
												.optString("conditions_suffering"));
							}
							if (!jsnsurveyObject.optString("who_suffering")
									.equals("null")) {
								basicObject.setWho_suffering(jsnsurveyObject
										.optString("who_suffering"));
							}

							// The patient education, survey and family arrays are read with
							// getJSONArray and no fallback, so a missing one throws to the outer
							// catch and the profile is neither saved nor shown.
							HashMap<Integer, EducationDetailsSetter> educationMap = new HashMap<Integer, EducationDetailsSetter>();
							statusDataArray = jsnsurveyData
									.getJSONArray("patientEducationDetails");
							for (int i = 0; i < statusDataArray.length(); i++) {
								jsnsurveyObject = statusDataArray
										.getJSONObject(i);
								EducationDetailsSetter setter = new EducationDetailsSetter();
								setter.setGraduation(jsnsurveyObject
										.getString("graduation"));
								setter.setDegree(jsnsurveyObject
										.getString("degree"));
								setter.setCollege(jsnsurveyObject
										.getString("college"));
								// Each education entry needs all four keys; getString throws on a
								// missing one.
								setter.setYear(jsnsurveyObject
										.getString("year"));

								educationMap.put(i, setter);
							}
							basicObject.setEducationSetterMap(educationMap);

							statusDataArray = jsnsurveyData
									.getJSONArray("patientSurveyOptionMap");
							HashMap<Integer, SurveyOptionMapSetter> surveyOptMap = new HashMap<Integer, SurveyOptionMapSetter>();
							for (int i = 0; i < statusDataArray.length(); i++) {
								JSONObject jsonObj = statusDataArray
										.getJSONObject(i);
								SurveyOptionMapSetter setter = new SurveyOptionMapSetter();
								setter.setResponse(""
										+ jsonObj.optString("response"));
								setter.setSurvey_option_id(""
										+ jsonObj
												.optString("survey_option_id"));

								surveyOptMap.put(i, setter);
							}
							basicObject.setSurveyOptMap(surveyOptMap);

							// Family members are stored under their array index, each with its own
							// disease map.
							HashMap<Integer, FamilyDetailsSettr> familyMap = new HashMap<Integer, FamilyDetailsSettr>();
							statusDataArray = jsnsurveyData
									.getJSONArray("patientFamilyInfo");
							for (int i = 0; i < statusDataArray.length(); i++) {
								jsnsurveyObject = statusDataArray
										.getJSONObject(i);
								FamilyDetailsSettr setter = new FamilyDetailsSettr();
								setter.setName(jsnsurveyObject
										.getString("name"));
								setter.setAge(jsnsurveyObject.getString("age"));
								setter.setRelationship(jsnsurveyObject
										.getString("relationship"));
								setter.setWorkingStatus(jsnsurveyObject
										.getString("working"));
								// "disease" holds comma separated disease codes
								String disease = jsnsurveyObject
										.getString("disease");
								// Each code is parsed with Integer.parseInt. Codes 1 to 7 get a
								// label and any other number is dropped. Example: "1,3,9" gives
								// {1: HTN, 3: HeartDisease}. A non-numeric piece such as " 2"
								// (with a space) throws to the outermost catch, so the whole
								// response is abandoned before it is saved or shown.
								if (!disease.equals("")) {
									// The empty check above keeps split and parseInt from running
									// on an empty string.
									String[] key = disease.split(",");
									for (int j = 0; j < key.length; j++) {
										int pos = Integer.parseInt(key[j]);
										if (pos == 1) {
											setter.familyDiseaseMap.put(pos,
													"HTN");
										}
										if (pos == 2) {
											setter.familyDiseaseMap.put(pos,
													"Diabetes");
										}
										if (pos == 3) {
											setter.familyDiseaseMap.put(pos,
													"HeartDisease");
										}
										if (pos == 4) {
											setter.familyDiseaseMap.put(pos,
													"Stroke/Paralysis");
										}
										if (pos == 5) {
											setter.familyDiseaseMap.put(pos,
													"Ulcer");
										}
										if (pos == 6) {
											setter.familyDiseaseMap.put(pos,
													"Arthritis");
										}
										if (pos == 7) {
											setter.familyDiseaseMap.put(pos,
													"TB");
										}
									}
								}
								familyMap.put(i, setter);
							}
							basicObject.setFamilySetterMap(familyMap);

							// Rebuilds the survey map from the same array and sets it again,
							// replacing the map set above.
							statusDataArray = jsnsurveyData
									.getJSONArray("patientSurveyOptionMap");
							HashMap<Integer, SurveyOptionMapSetter> repeatSurveyOptMap = new HashMap<Integer, SurveyOptionMapSetter>();
							try {
								for (int i = 0; i < statusDataArray.length(); i++) {
									JSONObject jsonObj = statusDataArray
											.getJSONObject(i);
									SurveyOptionMapSetter setter = new SurveyOptionMapSetter();
									setter.setResponse(""
											+ jsonObj.optString("response"));
									setter.setSurvey_option_id(""
											+ jsonObj
													.optString("survey_option_id"));

									repeatSurveyOptMap.put(i, setter);
								}
								basicObject.setSurveyOptMap(repeatSurveyOptMap);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Payment details come from the first entry only; a missing or empty
							// array throws, the catch is silent, and the payment fields stay
							// unset.
							try {
								JSONArray paymentArray = jsnsurveyData
										.getJSONArray("patientPaymentOptions");
								JSONObject paymentObj = paymentArray
										.getJSONObject(0);
								basicObject.setPaytm_id(paymentObj
										.optString("paytm_id"));
								basicObject.setIfsc_code(paymentObj
										.optString("ifsc_code"));
								basicObject.setBranch(paymentObj
										.optString("branch"));
								basicObject.setBank(paymentObj
										.optString("bank"));
								basicObject.setRedeem_method_id(paymentObj
										.optString("redeem_method_id"));
								basicObject.setUserName(paymentObj
										.optString("name"));
							} catch (Exception e) {
							}

							// Saved before initUI, which reads it back and shows the first patient
							// page.
							EaseFileStorage.writeObjectFile(
									"BASICINFO"
											+ Landing_Screen_Activity.user_id,
									basicObject);
							initUI();
						}
					} else {
						Landing_Screen_Activity.dismissProgress();
						Landing_Screen_Activity
								.showErrorDialog("Please check your entered data");
					}
				} else if (participant.equals(QuickstartPreferences.PHARMACIST)) {
					if (jsonObject.optString("success").toString()
							.equals("true")) {

						// Pharmacist cities stage, the same as the doctor one.
						if (tag.equals("citiesWS")) {
							JSONArray jarray = jsonObject.getJSONArray("cities");
							JSONObject prof_cityObj;
							HashMap<Integer, ProfileCitySpecialityGetrSetr> prof_cityMap = new HashMap<Integer, ProfileCitySpecialityGetrSetr>();
							HashMap<Integer, String> prof_cityTitle = new HashMap<Integer, String>();

							prof_cityList.clear();

							for (int i = 0; i < jarray.length(); i++) {
								prof_cityObj = jarray.getJSONObject(i);

								setter = new ProfileCitySpecialityGetrSetr();
								setter.setProf_city_id(""
										+ prof_cityObj.optString("id"));
								setter.setProf_city_title(""
										+ prof_cityObj.optString("title"));
								prof_cityList.add(setter.getProf_city_title());
								setter.setProf_city_state_id(""
										+ prof_cityObj.optString("state_id"));
								setter.setProf_city_zone(""
										+ prof_cityObj.optString("zone"));
								setter.setProf_city_class_id(""
										+ prof_cityObj
												.optString("city_class_id"));
								setter.setProf_city_status(""
										+ prof_cityObj.optString("status"));
								setter.setProf_city_class_title(""
										+ prof_cityObj
												.optString("class_title"));
								setter.setProf_city_state(""
										+ prof_cityObj.optString("state"));

								prof_cityMap.put(i, setter);

							}
							basicObject.setProf_cityMap(prof_cityMap);
							basicObject.setProf_cityTitle(prof_cityTitle);

							EaseFileStorage.writeObjectFile("PROFILE_CITIES",
									prof_cityMap);
							callgetSpecialitiesWS();

						} else if (tag.equals("specialitiesWS")) {
							JSONArray jarray = jsonObject
									.getJSONArray("specialities");
							JSONObject prof_specialityObj;

							prof_specialityMap = new HashMap<Integer, ProfileCitySpecialityGetrSetr>();
							prof_specialityList = new ArrayList<String>();

							prof_specialityList.clear();

							for (int i = 0; i < jarray.length(); i++) {
								prof_specialityObj = jarray.getJSONObject(i);

								setter = new ProfileCitySpecialityGetrSetr();
								setter.setProf_speciality_id(""
										+ prof_specialityObj.optString("id"));
								setter.setProf_speciality_status(""
										+ prof_specialityObj.optString("status"));
								setter.setProf_speciality(""
										+ prof_specialityObj
												.optString("speciality"));

								// Keeps the id of the entry named exactly Pharmacist; the last
								// match wins.
								if (setter
										.getProf_speciality()
										.toString()
										.equals("Pharmacist")) {
									prof_specialityId = setter
											.getProf_speciality_id();

								}

							}

							basicObject.setProf_specialityMap(prof_specialityMap);

							EaseFileStorage.writeObjectFile(
									"PROFILE_SPECIALITIES", prof_specialityMap);
							callgetProfileInfoWS();

						} else if (tag.equals("getProfileInfoWS")) {
							JSONObject jsnsurveyData;
							JSONArray statusDataArray;
							JSONObject jsnsurveyObject;
							jsnsurveyData = jsonObject
									.getJSONObject("surveyData");
							statusDataArray = jsnsurveyData
									.getJSONArray("BasicDetails");
							jsnsurveyObject = statusDataArray.getJSONObject(0);

							// New model for the pharmacist; unlike the doctor and patient
							// branches, no photo is read here.
							basicObject = new Basic_info_class();

							if (jsnsurveyObject.optString("dob").equals(
									"00-00-0000")) {
								basicObject.setdob("");
							} else {
								basicObject.setdob(jsnsurveyObject
										.optString("dob"));
							}

							basicObject.setFname(jsnsurveyObject
									.optString("firstname"));
							basicObject.setLname(jsnsurveyObject
									.optString("lastname"));

							if (!jsnsurveyObject.optString("new_city").equals(
									"null")) {
								basicObject.setCity(jsnsurveyObject
										.optString("new_city"));
							}

							basicObject.setSpeciality(prof_specialityId);
							basicObject.setLocality(jsnsurveyObject.optString(
									"locality").toString());

							basicObject.setemail1(jsnsurveyObject
									.optString("email"));
							basicObject.setEmail2(jsnsurveyObject
									.optString("email2"));

							basicObject.setmobile1(jsnsurveyObject.optString(
									"mobile").toString());

							basicObject.setmobile2(jsnsurveyObject.optString(
									"mobile2").toString());

							basicObject.setpassword("");
							basicObject.setAddress1(jsnsurveyObject
									.optString("address1"));

							basicObject.setAddress2(jsnsurveyObject
									.optString("address2"));

							basicObject
									.setGender(jsnsurveyObject
											.optString("gender").toString());
							// If any education entry fails, the catch logs it and no education map
							// is attached, but parsing goes on with the setup details.
							try {
								HashMap<Integer, EducationDetailsSetter> educationMap = new HashMap<Integer, EducationDetailsSetter>();
								statusDataArray = jsnsurveyData
										.getJSONArray("pharmacistEducationDetails");
								for (int i = 0; i < statusDataArray.length(); i++) {
									jsnsurveyObject = statusDataArray
											.getJSONObject(i);
									EducationDetailsSetter setter = new EducationDetailsSetter();
									setter.setGraduation(jsnsurveyObject
											.getString("graduation"));
									setter.setDegree(jsnsurveyObject
											.getString("degree"));
									setter.setCollege(jsnsurveyObject
											.getString("college"));
									setter.setYear(jsnsurveyObject
											.getString("year"));

									educationMap.put(i, setter);

								}
								basicObject
										.setEducationSetterMap(educationMap);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							try {

								HashMap<Integer, Setup_Setter> setupMap = new HashMap<Integer, Setup_Setter>();

								statusDataArray = jsnsurveyData
										.getJSONArray("pharmacistSetupDetails");
								for (int i = 0; i < statusDataArray.length(); i++) {
									jsnsurveyObject = statusDataArray
											.getJSONObject(i);

									Setup_Setter setter = new Setup_Setter();

									// setup_type must be numeric; a non-numeric value throws out
									// of the loop, and the setup map is never attached.
									setter.setSETUP_TYPE(Integer
											.parseInt(jsnsurveyObject
													.getString("setup_type")));

									// Types 1 and 2 read the hospital name and size; every other
									// type reads the chain name and pharmacy count. Example:
									// setup_type "3" with pharmacies_in_chain "12" stores the
									// chain name and 12.
									if (setter.getSETUP_TYPE() == 1
											|| setter.getSETUP_TYPE() == 2) {
										setter.setName(jsnsurveyObject
												.getString("hospital_name"));

										// A size that is not a number is logged, the size stays at
										// its default, and the entry is still kept in the map.
										try {
											setter.setSize_or_pharmacies(Integer
													.parseInt(jsnsurveyObject
															.getString("hospital_size")));
										} catch (Exception numberform) {
											numberform.printStackTrace();
										}

									} else {
										try {
											setter.setName(jsnsurveyObject
													.getString("chain_name"));
											setter.setSize_or_pharmacies(Integer
													.parseInt(jsnsurveyObject
															.getString("pharmacies_in_chain")));
										} catch (Exception numberform) {
											numberform.printStackTrace();
										}
									}

									setupMap.put(i, setter);
								}

								basicObject.setSetupTypeSetterMap(setupMap);

							} catch (Exception ex) {
								ex.printStackTrace();
							}

							// Other details come from the first entry only; a missing array leaves
							// these fields unset after the catch logs it.
							try {
								statusDataArray = jsnsurveyData
										.getJSONArray("pharmacistOtherDetails");
								jsnsurveyObject = statusDataArray
										.getJSONObject(0);

								basicObject
										.setLast_year_turnover(jsnsurveyObject
												.optString(
														"last_year_turnover")
												.toString());
								basicObject.setNo_of_employees(jsnsurveyObject
										.optString("number_of_employees")
										.toString());
								basicObject
										.setPrescriptions_per_month(jsnsurveyObject
												.optString(
														"priscriptions_per_month")
												.toString());
								basicObject.setYears_of_experiance(jsnsurveyObject
										.optString("years_of_exp").toString());
								basicObject
										.setPharmacy_equipped_with(jsnsurveyObject
												.optString(
														"pharmacy_equipped_with")
												.toString());
								statusDataArray = jsnsurveyData
										.getJSONArray("pharmacistOtherDetails");
								jsnsurveyObject = statusDataArray
										.getJSONObject(0);
								basicObject
										.setLast_year_turnover(jsnsurveyObject
												.optString(
														"last_year_turnover")
												.toString());
								basicObject.setNo_of_employees(jsnsurveyObject
										.optString("number_of_employees")
										.toString());
								basicObject
										.setPrescriptions_per_month(jsnsurveyObject
												.optString(
														"priscriptions_per_month")
												.toString());
								basicObject
										.setYears_of_experiance(jsnsurveyObject
												.optString("years_of_exp")
												.toString());
								basicObject
										.setPharmacy_equipped_with(jsnsurveyObject
												.optString(
														"pharmacy_equipped_with")
												.toString());
							} catch (Exception exc) {
								exc.printStackTrace();
							}
							// The survey array is read outside the try, so a missing one throws to
							// the outer catch and the profile is not saved.
							statusDataArray = jsnsurveyData
									.getJSONArray("pharmacistSurveyOptionMap");
							HashMap<Integer, SurveyOptionMapSetter> surveyOptMap = new HashMap<Integer, SurveyOptionMapSetter>();
							try{
							for (int i = 0; i < statusDataArray.length(); i++) {
								JSONObject jsonObj = statusDataArray
										.getJSONObject(i);
								SurveyOptionMapSetter setter = new SurveyOptionMapSetter();
								setter.setResponse(""
										+ jsonObj.optString("response"));
								setter.setSurvey_option_id(""
										+ jsonObj
												.optString("survey_option_id"));

								surveyOptMap.put(i, setter);
							}
							basicObject.setSurveyOptMap(surveyOptMap);
							}
							catch(Exception e){
								e.printStackTrace();
							}

							// Saved before initUI shows the first pharmacist page.
							EaseFileStorage.writeObjectFile(
									"BASICINFO"
											+ Landing_Screen_Activity.user_id,
									basicObject);
							initUI();
						}
					} else {
						Landing_Screen_Activity.dismissProgress();
						Landing_Screen_Activity
								.showErrorDialog("Please check your entered data");
					}
				} else if (participant
						.equals(QuickstartPreferences.DISTRIBUTOR)) {
					if (jsonObject.optString("success").toString()
							.equals("true")) {

						// Distributor cities stage, the same as the doctor one.
						if (tag.equals("citiesWS")) {
							JSONArray jarray = jsonObject.getJSONArray("cities");
							JSONObject prof_cityObj;
							HashMap<Integer, ProfileCitySpecialityGetrSetr> prof_cityMap = new HashMap<Integer, ProfileCitySpecialityGetrSetr>();
							HashMap<Integer, String> prof_cityTitle = new HashMap<Integer, String>();

							prof_cityList.clear();

							for (int i = 0; i < jarray.length(); i++) {
								prof_cityObj = jarray.getJSONObject(i);

								setter = new ProfileCitySpecialityGetrSetr();
								setter.setProf_city_id(""
										+ prof_cityObj.optString("id"));
								setter.setProf_city_title(""
										+ prof_cityObj.optString("title"));
								prof_cityList.add(setter.getProf_city_title());
								setter.setProf_city_state_id(""
										+ prof_cityObj.optString("state_id"));
								setter.setProf_city_zone(""
										+ prof_cityObj.optString("zone"));
								setter.setProf_city_class_id(""
										+ prof_cityObj
												.optString("city_class_id"));
								setter.setProf_city_status(""
										+ prof_cityObj.optString("status"));
								setter.setProf_city_class_title(""
										+ prof_cityObj
												.optString("class_title"));
								setter.setProf_city_state(""
										+ prof_cityObj.optString("state"));

								prof_cityMap.put(i, setter);

							}
							basicObject.setProf_cityMap(prof_cityMap);
							basicObject.setProf_cityTitle(prof_cityTitle);

							EaseFileStorage.writeObjectFile("PROFILE_CITIES",
									prof_cityMap);
							callgetSpecialitiesWS();

						} else if (tag.equals("specialitiesWS")) {
							JSONArray jarray = jsonObject
									.getJSONArray("specialities");
							JSONObject prof_specialityObj;

							prof_specialityMap = new HashMap<Integer, ProfileCitySpecialityGetrSetr>();
							prof_specialityList = new ArrayList<String>();

							prof_specialityList.clear();

							for (int i = 0; i < jarray.length(); i++) {
								prof_specialityObj = jarray.getJSONObject(i);

								setter = new ProfileCitySpecialityGetrSetr();
								setter.setProf_speciality_id(""
										+ prof_specialityObj.optString("id"));
								setter.setProf_speciality_status(""
										+ prof_specialityObj.optString("status"));
								setter.setProf_speciality(""
										+ prof_specialityObj
												.optString("speciality"));

								// Keeps the id of the entry named exactly Distributor; the last
								// match wins.
								if (setter
										.getProf_speciality()
										.toString()
										.equals("Distributor")) {
									prof_specialityId = setter
											.getProf_speciality_id();

								}

							}

							basicObject.setProf_specialityMap(prof_specialityMap);

							EaseFileStorage.writeObjectFile(
									"PROFILE_SPECIALITIES", prof_specialityMap);
							callgetProfileInfoWS();

						} else if (tag.equals("getProfileInfoWS")) {
							// The company and therapy lists are fields that are only appended to,
							// so they are emptied first to stop repeated responses from stacking
							// entries.
							company.clear();
							therapy.clear();

							JSONObject jsnsurveyData;
							JSONArray statusDataArray;
							JSONObject jsnsurveyObject;
							jsnsurveyData = jsonObject
									.getJSONObject("surveyData");
							statusDataArray = jsnsurveyData
									.getJSONArray("BasicDetails");
							jsnsurveyObject = statusDataArray.getJSONObject(0);

							// New model for the distributor; it gets the speciality id but no
							// speciality list or map.
							basicObject = new Basic_info_class();

							basicObject.setFname(jsnsurveyObject
									.optString("firstname"));
							basicObject.setLname(jsnsurveyObject
									.optString("lastname"));
							basicObject.setemail1(jsnsurveyObject
									.optString("email"));
							basicObject.setEmail2(jsnsurveyObject
									.optString("email2"));

							basicObject
									.setGender(jsnsurveyObject
											.optString("gender").toString());

							if (jsnsurveyObject.optString("dob").equals(
									"00-00-0000")) {
								basicObject.setdob("");
							} else {
								basicObject.setdob(jsnsurveyObject
										.optString("dob"));
							}

							if (!jsnsurveyObject.optString("new_city").equals(
									"null")) {
								basicObject.setCity(jsnsurveyObject
										.optString("new_city"));
							}
							basicObject.setSpeciality(prof_specialityId);
							basicObject.setLocality(jsnsurveyObject.optString(
									"locality").toString());
							basicObject.setmobile1(jsnsurveyObject.optString(
									"mobile").toString());

							basicObject.setmobile2(jsnsurveyObject.optString(
									"mobile2").toString());

							basicObject.setpassword("");
							basicObject.setAddress1(jsnsurveyObject
									.optString("address1"));
							basicObject.setAddress2(jsnsurveyObject
									.optString("address2"));
							try {

								HashMap<Integer, EducationDetailsSetter> educationMap = new HashMap<Integer, EducationDetailsSetter>();
								statusDataArray = jsnsurveyData
										.getJSONArray("distributerEducationDetails");
								for (int i = 0; i < statusDataArray.length(); i++) {
									jsnsurveyObject = statusDataArray
											.getJSONObject(i);

									EducationDetailsSetter setter = new EducationDetailsSetter();

									setter.setGraduation(jsnsurveyObject
											.getString("graduation"));
									setter.setDegree(jsnsurveyObject
											.getString("degree"));
									setter.setCollege(jsnsurveyObject
											.getString("college"));
									setter.setYear(jsnsurveyObject
											.getString("year"));
									educationMap.put(i, setter);

								}
								basicObject
										.setEducationSetterMap(educationMap);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							// All other details come from the first entry; any failure here, such
							// as a missing array, leaves the later fields and both lists unset.
							try {
								statusDataArray = jsnsurveyData
										.getJSONArray("distributerOtherDetails");
								jsnsurveyObject = statusDataArray
										.getJSONObject(0);

								basicObject.setSetup_equipped_with(jsnsurveyObject
										.optString("setup_equipped_with")
										.toString());
								basicObject.setYears_of_experiance(jsnsurveyObject
										.optString("years_of_exp").toString());
								basicObject
										.setLast_year_turnover(jsnsurveyObject
												.optString(
														"last_year_turnover")
												.toString());
								basicObject.setNo_of_employees(jsnsurveyObject
										.optString("number_of_employees")
										.toString());

								basicObject
										.setOrdersPerMonth(jsnsurveyObject
												.optString("orders_per_month")
												.toString());
								basicObject.setRole(jsnsurveyObject
										.optString("role").toString());
								
								basicObject
										.setReceive_send_einvoice(jsnsurveyObject
												.optString(
														"receive_send_einvoice")
												.toString());
								basicObject
										.setHospitalProg(jsnsurveyObject
												.optString("hospital_prog"));
								basicObject.setTradeProg(jsnsurveyObject
										.optString("trade_prog"));
								basicObject.setDoctorsProg(jsnsurveyObject
										.optString("doctors_prog"));
								basicObject.setPharmaProg(jsnsurveyObject
										.optString("pharma_prog"));
								basicObject
										.setSpecialityProg(jsnsurveyObject
												.optString("speciality_prog"));
								basicObject.setMedtechProg(jsnsurveyObject
										.optString("medtech_prog"));
								basicObject
										.setConsumableProg(jsnsurveyObject
												.optString("consumable_prog"));
								basicObject.setDirectProg(jsnsurveyObject
										.optString("direct_prog"));
								basicObject.setSemiProg(jsnsurveyObject
										.optString("semi_prog"));
								// top_companies is split at semicolons. Example: "A;B;C" gives
								// three entries, while an absent key yields an empty string and so
								// one empty entry.
								String[] s = jsnsurveyObject
										.optString("top_companies").split(";");
								for (int i = 0; i < s.length; i++) {
									// The list was just cleared, so inserting at index i is the
									// same as appending in order.
									company.add(i, s[i]);
								}

								basicObject.setCompanyList(company);

								// top_therapies is split at semicolons in the same way, with the
								// same single empty entry when absent.
								String[] s1 = jsnsurveyObject.optString(
										"top_therapies").split(";");

								for (int i = 0; i < s1.length; i++) {
									therapy.add(i, s1[i]);

								}

								basicObject.setTherapyList(therapy);
							} catch (Exception exc) {
								exc.printStackTrace();
							}
							// A missing survey array throws to the outer catch, so nothing is
							// saved for this response.
							statusDataArray = jsnsurveyData
									.getJSONArray("distributerSurveyOptionMap");
							HashMap<Integer, SurveyOptionMapSetter> surveyOptMap = new HashMap<Integer, SurveyOptionMapSetter>();
							
							try{
							for (int i = 0; i < statusDataArray.length(); i++) {
								JSONObject jsonObj = statusDataArray
										.getJSONObject(i);
								SurveyOptionMapSetter setter = new SurveyOptionMapSetter();
								setter.setResponse(""
										+ jsonObj.optString("response"));
								setter.setSurvey_option_id(""
										+ jsonObj
												.optString("survey_option_id"));

								surveyOptMap.put(i, setter);
							}
							basicObject.setSurveyOptMap(surveyOptMap);
							}
							catch(Exception e){
								e.printStackTrace();
							}

							// Saved before initUI shows the first distributor page.
							EaseFileStorage.writeObjectFile(
									"BASICINFO"
											+ Landing_Screen_Activity.user_id,
									basicObject);
							initUI();
						}
					} else {
						Landing_Screen_Activity.dismissProgress();
						Landing_Screen_Activity
								.showErrorDialog("Please check your entered data");
					}
				}
			}
		} catch (Exception e) {
			// Last resort for every stage: it only logs and hides the progress, leaving the
			// current screen and saved model as they were.
			e.printStackTrace();
			Landing_Screen_Activity.dismissProgress();
			System.out.println("Exception in profile respnce ");
		}
	}

	/**
	 * Rotate button, wired in onCreateView.
	 */
	private ImageView profileImgRotate;

	/**
	 * Handles both image taps: the rotate button turns the photo and saves a rotated copy, and the
	 * photo itself opens the choose-source dialog.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.profileImgRotate) {
			// The view takes the current angle and then the counter moves on, so successive taps
			// show 90, 180, 270, 0, after which the cycle repeats.
			profile_img.setRotation(ROTATE_NINETY_DEGREES);
			ROTATE_NINETY_DEGREES = ROTATE_NINETY_DEGREES + 90;
			if (ROTATE_NINETY_DEGREES > 359) {
				ROTATE_NINETY_DEGREES = 0;
			}
			// Takes the bitmap from the image view, rotates it by the view's rotation and writes
			// it as a full-quality JPEG named _temp.jpg in a folder under external storage,
			// replacing the previous copy. A drawable that is not a BitmapDrawable makes the cast
			// throw, and the outer catch leaves everything unchanged.
			try {
				Bitmap bitmap = ((BitmapDrawable) profile_img.getDrawable())
						.getBitmap();
				bitmap = RotateBitmap(bitmap, profile_img.getRotation());
				OutputStream outFile = null;
				String path = Environment.getExternalStorageDirectory()
						+ File.separator
						+ "confirmr";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(path, "_temp.jpg");
				file.createNewFile();
				try {
					outFile = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outFile);
					outFile.flush();
					outFile.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The inner catches swallow write errors, so the path, the model's file and the
				// tag are still updated when the write failed.
				profilePicPath = file.getAbsolutePath();
				basicObject.setFile(file);
				// The view's tag carries the file name of the saved copy.
				profile_img.setTag(file.getName());
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Request code 1 means camera and 2 means gallery; onActivityResult tells the two
			// results apart by these numbers.
			if (v == profile_img) {
				final CharSequence[] options = { "Take Photo",
						"Choose from Gallery", "Cancel" };

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle("Add Photo!");
				builder.setItems(options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (options[item].equals("Take Photo")) {

							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes temp.jpg in the root of external storage; the
							// result handler looks for that exact name.
							intent.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"temp.jpg")));
							intent.putExtra("return-data", true);

							startActivityForResult(intent, 1);

						} else if (options[item].equals("Choose from Gallery")) {
							Intent intent = new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

							startActivityForResult(intent, 2);

						} else if (options[item].equals("Cancel")) {
							dialog.dismiss();
						}
					}
				});
				builder.show();
			}
		}
	}

	/**
	 * Copies the whole source through a rotation matrix with filtering on; for 90 or 270 degrees
	 * the result's width and height are swapped.
	 */
	public Bitmap RotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	/**
	 * Gives an empty array for a missing or non-array value, so the loops that use it run zero
	 * times instead of throwing.
	 */
	private static JSONArray optArray(JSONObject obj, String key) {
		JSONArray array = obj.optJSONArray(key);
		return array != null ? array : new JSONArray();
	}

	/**
	 * The profile photo view, used by the loader, the rotate button and both picture results.
	 */
	ImageView profile_img;

	/**
	 * Before handling either result, the display options switch to the launcher icon as
	 * placeholder and the loader is re-initialised with 3 threads, low priority, a single cached
	 * size per image and a 4 MB memory cache.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			imageOptions2 = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.ic_launcher)
					.showImageOnLoading(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.cacheInMemory(true).resetViewBeforeLoading(true)
					.displayer(new CircleBitmapDisplayer()).build();

			ImageLoaderConfiguration config2 = new ImageLoaderConfiguration.Builder(
					context).threadPoolSize(3).threadPriority(Thread.MIN_PRIORITY + 2)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCacheSize(4 * 1024 * 1024) // 4 Mb
					.defaultDisplayImageOptions(imageOptions2).build();
			ImageLoader.getInstance().init(config2);
			// Gallery result: it needs the OK result and a non-null intent.
			if (requestCode == 2
					&& resultCode == Activity.RESULT_OK && null != data) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = {};

				// URIs containing "google." are first copied into the media store by
				// getImageUrlWithAuthority, so the DATA column query has a local row to answer
				// from; all other URIs are queried directly.
				if (selectedImage.toString().contains("google.")) {

					filePathColumn = new String[] { MediaStore.Images.Media.DATA };
					selectedImage = Uri
							.parse(getImageUrlWithAuthority(context,
									selectedImage));
					Cursor cursor = getActivity().getContentResolver().query(
							selectedImage, filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					// The path comes from the first row; an empty result makes getString throw,
					// and the outer catch only logs it.
					imgDecodableString = cursor.getString(columnIndex);
					cursor.close();

				} else {
					filePathColumn = new String[] { MediaStore.Images.Media.DATA };

					Cursor cursor = getActivity().getContentResolver().query(
							selectedImage, filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					imgDecodableString = cursor.getString(columnIndex);
					cursor.close();

				}
				// Records and displays the picked file; unlike the camera path, the model and the
				// BASICINFO file are not updated here.
				profilePicPath = imgDecodableString;
				ImageLoader.getInstance().displayImage("file://"
						+ imgDecodableString, profile_img, imageOptions2);

			} else if (requestCode == 1
					&& resultCode == Activity.RESULT_OK) {
				// Camera result: decode the capture, delete it, then keep a uniquely named copy.
				String path = "";
				File f = new File(Environment.getExternalStorageDirectory()
						.toString());
				// Scans the storage root for temp.jpg; if it is absent, f still points to the
				// folder, decodeFile returns null and the IOException below shows the "error"
				// dialog.
				for (File temp : f.listFiles()) {
					if (temp.getName().equals("temp.jpg")) {
						f = temp;

						break;
					}
				}
				try {
					BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
					Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath(),
							btmapOptions);
					if (bm == null) {
						throw new IOException("Unable to decode "
								+ f.getAbsolutePath());
					}

					OutputStream outFile = null;

					path = Environment.getExternalStorageDirectory()
							+ File.separator
							+ "confirmr";
					// The original capture is deleted only after decoding succeeded; the image is
					// then held in memory only until the copy is written.
					f.delete();
					File dir = new File(path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// The name includes the current time in milliseconds, so every capture gets
					// its own file, for example image1700000000000.jpg.
					File file = new File(path, File.separator + "image"
							+ String.valueOf(System.currentTimeMillis())
							+ ".jpg");
					file.createNewFile();
					try {
						outFile = new FileOutputStream(file);
						bm.compress(Bitmap.CompressFormat.JPEG, 100, outFile);
						outFile.flush();
						outFile.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					uploadfilepath = file.getPath().toString();
					profilePicPath = uploadfilepath;
					ImageLoader.getInstance().displayImage(
							"file://" + uploadfilepath, profile_img,
							imageOptions2);
					// The copy is attached to the model and the model re-saved, so the new photo
					// is still there when BASICINFO is read again.
					basicObject.setFile(file);
					profile_img.setTag(file.getName());
					EaseFileStorage.writeObjectFile(
							"BASICINFO"
									+ Landing_Screen_Activity.user_id,
							basicObject);

				} catch (Exception e) {
					Landing_Screen_Activity.showErrorDialog("error");
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			// Any other failure in either branch is only logged; the photo view keeps whatever it
			// showed.
			System.out
					.println("Exception in ProfileFragment in onActivityResult");
		}
	}

	/**
	 * Opens the URI's stream, decodes a bitmap and returns the string form of a new media store
	 * URI holding a copy. It returns null when the URI has no authority or the stream cannot be
	 * opened, and the stream is closed in every case.
	 */
	public static String getImageUrlWithAuthority(Context context, Uri uri) {
		InputStream is = null;
		if (uri.getAuthority() != null) {
			try {
				is = context.getContentResolver().openInputStream(uri);
				Bitmap bmp = BitmapFactory.decodeStream(is);

				return writeToTempImageAndGetPathUri(context, bmp).toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Inserts the bitmap into the device's media store under the title "Title" and returns the URI
	 * the store gives back.
	 */
	public static Uri writeToTempImageAndGetPathUri(Context inContext,
			Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Third stage: posts the user id and participant type held by Landing_Screen_Activity. The
	 * "getProfileInfoWS" tag sends the answer to the parsing for the current participant.
	 */
	private void callgetProfileInfoWS() {

		if (checkInternetCon() == true) {

			WS = getProfileInfoWS;
			HashMap<String, String> getprofileInfoHashmap = new HashMap<String, String>();
			getprofileInfoHashmap.put("userId",
					Landing_Screen_Activity.user_id);
			getprofileInfoHashmap.put("participantType",
					Landing_Screen_Activity.participant);
			new NewWebService(context, this, getprofileInfoHashmap,
					"getProfileInfoWS")
					.execute("https://app-server.example//webserv/getmyprofile");

		} else {
			Landing_Screen_Activity.dismissProgress();
			errorDailog("Please check your internet connectivity.");
		}

	}

	// Show common dialog for error

	public void showErrorDialog(String msg) {
		// Cancelable note dialog whose button only closes it; "" + msg turns a null message into
		// the text "null".
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View dialogview = inflator.inflate(R.layout.common_dialog, null);

		TextView t = (TextView) dialogview.findViewById(R.id.title);
		t.setText("Note");

		TextView text = (TextView) dialogview.findViewById(R.id.dialogBody);
		text.setText("" + msg);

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
		complete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

	}

	/**
	 * Non-cancelable variant used for connection and invalid-JSON failures; its button resets the
	 * title and swaps the activity to the home fragment, so the user leaves the profile screen.
	 */
	public void errorDailog(String message) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View dialogview = inflator.inflate(R.layout.common_dialog, null);

		TextView t = (TextView) dialogview.findViewById(R.id.title);
		t.setText("Note");

		TextView text = (TextView) dialogview.findViewById(R.id.dialogBody);
		text.setText(message);

		dialog.setContentView(dialogview);
		dialog.setCancelable(false);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();

		TextView complete = (TextView) dialogview
				.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
				Landing_Screen_Activity.callFragment("home", new Landing_Screen_Fragment());
				dialog.dismiss();

			}
		});

	}

	/*
	 * check internet connetion
	 */
	public boolean checkInternetCon() {

		// The context is refreshed from the activity on every check before the connection is
		// tested.
		context = getActivity();
		ConnectionDetector cd = new ConnectionDetector(context);
		return cd.isConnectingToInternet();
	}

	/**
	 * Runs on the UI thread, so it can be called from a background callback; it hides the activity
	 * progress and offers cancel or retry.
	 */
	public void showAlert() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflator = (LayoutInflater) getActivity()
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View dialogview = inflator
						.inflate(R.layout.retry_dialog, null);

				TextView t = (TextView) dialogview.findViewById(R.id.title);
				t.setText("Note!");

				TextView text = (TextView) dialogview
						.findViewById(R.id.dialogBody);
				text.setText("Unable to connect to server. Please try again later");

				dialog.setContentView(dialogview);

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.CENTER;
				Landing_Screen_Activity.dismissProgress();
				dialog.getWindow().setAttributes(lp);
				dialog.show();

				TextView cancel = (TextView) dialogview
						.findViewById(R.id.dialogCancel);
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel stops webService only when it was assigned; otherwise it just
						// closes the dialog.
						if (webService != null) {
							webService.cancel(true);
						}
						dialog.dismiss();

					}
				});

				TextView retry = (TextView) dialogview
						.findViewById(R.id.dialogOk);
				retry.setText("Retry");
				retry.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Retry resends whichever request WS recorded, so the chain resumes from
						// that stage instead of starting over.
						if (WS == citiesWS) {
							callgetCitiesWS();
						} else if (WS == specialitiesWS) {
							callgetSpecialitiesWS();
						} else if (WS == getProfileInfoWS) {
							callgetProfileInfoWS();
						}
						dialog.dismiss();

					}
				});
			}
		});
	}

	public void onBackPressed() {
		// Forwards the back press to the child page matching frgPosition; 0 and any code without a
		// branch do nothing.
		if (frgPosition == BASIC_DOC) {
			basicInfoFrg.onBackPressed();
		} else if (frgPosition == BASIC_PATIENT) {
			basicInfoPatientFrg.onBackPressed();
		} else if (frgPosition == PROFF_DOC) {
			professionalDetailFrg.onBackPressed();
		} else if (frgPosition == PRACTICE_DOC) {
			practiceFrg.onBackPressed();
		} else if (frgPosition == SURVEYOPTION) {
			surveyFrg.onBackPressed();
		} else if (frgPosition == FAMILY_PATIENT) {
			aboutFamilyFrg.onBackPressed();
		} else if (frgPosition == SETUP_PHARMACIST) {
			pharmacistSetupFrag.onBackPressed();
		} else if (frgPosition == BASIC_PHARMACIST) {
			basicPharmacist.onBackPressed();
		} else if (frgPosition == BASIC_DISTRIBUTOR) {
			basicDistributor.onBackPressed();
		} else if (frgPosition == DISTRIBUTOR_SETUP) {
			distributorSetupFrag.onBackPressed();
		}
	}

}
