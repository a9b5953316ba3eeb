/*
 * Hosts the signed-in user's main screen: a side drawer whose entries swap fragments into one
 * container and set a shared title text, plus sharing, referral help and profile-picture options.
 * onCreate runs in a fixed order. It registers the broadcast receiver, builds the shared dialogs,
 * copies stored user values into static fields, binds views, creates the fragments and shows home,
 * wires click listeners, may switch to the notifications or surveys screen from intent extras, and
 * finally checks for pending surveys. Each saved survey that is submitted or paused goes to its
 * own PendingSurveyService start. The offline file download runs only after the receiver hears the
 * broadcast flagged as the last survey, or at once when nothing is pending. Many fields and
 * helpers are static so other classes can call callFragment, showProgress and showErrorDialog
 * without an activity reference, which works only after onCreate has assigned them.
 */
package com.rallarix.confirmr.MainScreens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Geocoder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rallarix.confirmr.ContentDisplaceDrawerToggle;
import com.rallarix.confirmr.MainScreens.Notification.NotficationCenterFragment;
import com.rallarix.confirmr.MainScreens.Profile.ProfileFragment;
import com.rallarix.confirmr.MainScreens.Redeem.RedeemPointsFragment;
import com.rallarix.confirmr.MainScreens.Settings.SettingFragment;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.MainScreens.Survey.SurveyFragment;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.SlidingPanel;
import com.rallarix.confirmr.questions.QuestionDataSetter;
import com.rallarix.confirmr.startpoint.QuickstartPreferences;
import com.rallarix.confirmr.webservice.CommonVariables;
import com.rallarix.confirmr.webservice.DownloadFile;
import com.rallarix.confirmr.webservice.PendingSurveyService;
import com.utils.EaseFileStorage;
import com.utils.NetworkChangeReceiver;
import com.utils.PrefrencesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Landing_Screen_Activity extends Activity implements
		OnClickListener {

	/**
	 * Static so the static helpers callFragment and callAddFragment can reach it; it is assigned
	 * in fragmentData, so those helpers throw if called before onCreate gets that far.
	 */
	public static FragmentManager fragmentManager;
	/**
	 * Holds only the most recent transaction; each helper call overwrites it with a fresh one and
	 * commits it immediately.
	 */
	public static FragmentTransaction fragmentTransaction;
	SlidingPanel popup = null;
	/**
	 * Shared title view; onBackPressed compares its text with the dashboard title to decide how
	 * back behaves, so every screen switch must set a matching title.
	 */
	public static TextView titleText;
	/**
	 * Filled from shared preferences in getPreferenceData; each value is an empty string when its
	 * key is absent, and a guest is marked by user_id "0".
	 */
	public static String user_name = "", user_id = "", user_email = "",
			full_name = "", guest_id = "", participant = "", surveyId = "",
			last_name = "", mobile_no = "";

	String mediacount, surveyid, title;
	SharedPreferences pref;

	/**
	 * Set true only when the surveys entry is chosen from the drawer, and false by the other
	 * drawer entries handled in onClick.
	 */
	public static boolean onActiveScreen = false;

	public Geocoder coder;
	ImageView drawer, profile_img;
	DrawerLayout drawer_layout;
	RelativeLayout LeftRL, homeRel, surveysRel, notificationsRel, profileRel,
			aboutusRel, faqRel, feedbackRel, settingsRel, termsRel;
	FrameLayout profileLinearLayout;
	/**
	 * Single non-cancelable dialog reused by showErrorDialog; only its action button closes it,
	 * and a second call replaces the content of the first.
	 */
	static Dialog dialog;
	static LayoutInflater layoutInflater;
	public Animation animShow, animHide;
	/**
	 * Static progress dialog created in onCreate and driven by showProgress and dismissProgress.
	 */
	static ProgressDialog pd;
	static View dialogview;

	// ------------ Fragments------------

	public ProgressBar titleProgressBar;
	/**
	 * One instance per screen, created in fragmentData and reused, so revisiting a screen from the
	 * drawer re-attaches the same fragment object with its fields intact.
	 */
	public static Landing_Screen_Fragment landingScreen = null;
	public static SurveyFragment surveyScreen = null;
	public static NotficationCenterFragment notificationScreen = null;
	public static FAQFragment faqScreen = null;
	public static RedeemPointsFragment redeemScreen = null;
	public static SettingFragment settingsScreen = null;
	public static ProfileFragment profileScreen = null;
	public static FeedBackFragment feedBack = null;
	public static int WS = 0;

	RingtoneManager mRingtoneManager = new RingtoneManager(this);
	String imgDecodableString;

	private ImageLoader imageLoader;
	DisplayImageOptions imageOptions2;
	ImageLoaderConfiguration config;

	TextView referNearnText, versionname;
	RelativeLayout referNearnLayout;
	ImageView helpIcon, shareIcon;
	LinearLayout sharelayout;

	PrefrencesManager preference;
	private PrefrencesManager prefrencesManager;

	/**
	 * Flag for the guest back-press path; a posted runnable clears it two seconds after it is set.
	 */
	boolean doubleBackToExitPressedOnce = false;
	TextView profileName, profileAddr;

	ArrayList<ActiveSurveyData> activeDataList = null;
	ActiveSurveyData activeSurveyObject = null;

	/**
	 * Flag for the dashboard back-press path, cleared the same way after two seconds.
	 */
	private Boolean exit = false;
	/**
	 * Reset to "completed" by PendingReceiver once the broadcast for the last pending survey
	 * arrives.
	 */
	public static String surveyStatus = "completed";
	PendingReceiver pendingReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("onCreate of Landing Screen Activity", "true");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_landing__screen_);

		// Registered before checkForPendingSurvey starts any service, so the broadcast flagged
		// LastSurvey cannot arrive before a receiver exists; onDestroy unregisters it.
		pendingReceiver = new PendingReceiver();
		registerReceiver(pendingReceiver, new IntentFilter(
				"LANDING_SCREEN_ACTIVITY"));

		// Created here because showProgress and dismissProgress are static and rely on this shared
		// instance.
		pd = new ProgressDialog(this);
		titleProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		pd.setCancelable(true);
		pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		preference = new PrefrencesManager(this);

		// update the stored keys for the current user
		QuickstartPreferences.updateKeys(preference.getStringData("user_id"));

		// Built once here; showErrorDialog only swaps its content view, and layoutInflater below
		// is the inflater it uses.
		dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		coder = new Geocoder(this, new Locale("en", "IN"));
		// Order matters: getPreferenceData fills user_name and user_email before intialize writes
		// them into the drawer header, and fragmentData must set fragmentManager before any click
		// handler or the intent branch below calls callFragment.
		getPreferenceData();
		intialize();
		fragmentData();
		initListeners();

		Intent i = getIntent();

		// Extras from a notification launch. Example: Notification=true with NotificationType=0
		// opens the notification center, NotificationType=1 opens My Surveys, and
		// Notification=false leaves the home fragment committed in fragmentData regardless of
		// type.
		boolean status = i.getBooleanExtra("Notification", false);
		int type = i.getIntExtra("NotificationType", 0);

		if (status && type != 1) {
			titleText.setText("Notification Center");
			callFragment("notification_center", new NotficationCenterFragment());
		} else if (type == 1 && status) {
			prefrencesManager = new PrefrencesManager(this);
			titleText.setText("My Surveys");
			callFragment("active_survey", new SurveyFragment());
		}

		// Runs last, so the chosen fragment is already committed when the title progress bar
		// appears or the download starts.
		checkForPendingSurvey();
	}

	/**
	 * Reads the saved list from the file "Survey_Info" + user_id and keeps the non-null entries
	 * whose status is submitted or paused. A missing file, or a list with no such entries, starts
	 * the download right away; otherwise the title progress bar is shown and the download waits
	 * for PendingReceiver.
	 */
	private void checkForPendingSurvey() {

		activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
				.readObjectFile("Survey_Info" + user_id);
		ArrayList<ActiveSurveyData> surveyDataArrayList = new ArrayList<ActiveSurveyData>();
		if (activeDataList != null) {
			for (int i = 0; i < activeDataList.size(); i++) {
				activeSurveyObject = activeDataList.get(i);
				if (activeSurveyObject != null) {
					// Status is compared with == against the object's own submitted and paused
					// fields, so the values must be primitives or shared constants for the match
					// to hold.
					if (activeSurveyObject.getSurveyStatus() == activeSurveyObject.submitted
							|| activeSurveyObject.getSurveyStatus() == activeSurveyObject.paused) {
						surveyDataArrayList.add(activeSurveyObject);
					}
				}

			}

			// Example: three saved surveys, one submitted, one paused and one in another state,
			// give two service starts, a visible progress bar and no download yet.
			if (surveyDataArrayList.size() > 0) {
				titleProgressBar.setVisibility(View.VISIBLE);
			} else {
				callDownloadWS();
			}

			for (int k = 0; k < surveyDataArrayList.size(); k++) {
				ActiveSurveyData pendingSurvey = surveyDataArrayList.get(k);
				Intent intent = new Intent(Landing_Screen_Activity.this,
						PendingSurveyService.class);
				// The service is given only the inner map stored under key 0 of the survey's root
				// map, together with the whole survey object and a Status flag.
				HashMap<Integer, ArrayList<QuestionDataSetter>> subRoot = (HashMap<Integer, ArrayList<QuestionDataSetter>>) pendingSurvey
						.getRootMap().get(0);
				intent.putExtra("Sub_Root", subRoot);
				boolean paused;
				// Status extra: false for a submitted survey and true for a paused one.
				if (pendingSurvey.getSurveyStatus() == pendingSurvey.submitted) {
					paused = false;
				} else {
					paused = true;
				}
				intent.putExtra("Status", paused);
				intent.putExtra("SurveyObject", pendingSurvey);
				// Only the final intent carries LastSurvey=true; with a single pending survey, k=0
				// is also the last. PendingReceiver waits for a broadcast echoing this flag.
				if (k == surveyDataArrayList.size() - 1) {
					intent.putExtra("LastSurvey", true);
				}
				startService(intent);
			}

		} else {
			callDownloadWS();
		}
	}

	/**
	 * Starts the offline file download, passing the stored "date_time" value, unless
	 * NetworkChangeReceiver.called is set. It runs when no survey file exists, when nothing is
	 * pending, or from PendingReceiver after the last pending survey.
	 */
	public void callDownloadWS() {

		if (!NetworkChangeReceiver.called) {
			new DownloadFile(preference.getStringData("date_time"),
					Landing_Screen_Activity.this)
					.execute("http://panel.example//webserv/downloadofflinefile");
		}
	}

	/**
	 * Reads the app-wide preferences file named by CommonVariables.preferenceName in mode 0
	 * (private) and copies user details into the static fields; a missing key yields an empty
	 * string.
	 */
	void getPreferenceData() {
		pref = getApplicationContext().getSharedPreferences(
				CommonVariables.preferenceName, 0);
		try {
			user_name = pref.getString("first_name", "");
			user_id = pref.getString("user_id", "");
			user_email = pref.getString("user_email", "");
			last_name = pref.getString("last_name", "");
			participant = pref.getString("participant", "");
			mobile_no = pref.getString("mobile_no", "");
			guest_id = pref.getString("guest_id", "");
			mediacount = pref.getString("Mediacount", "");
			surveyid = pref.getString(surveyId, "");
			title = pref.getString("surveyTitle", "");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("onResume of Landing Screen Activity", "true");
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(pendingReceiver);
		Log.v("onDestroy of Landing Screen Activity", "true");
	}

	/**
	 * Checks run in order: the dashboard title uses a two-second double tap to finish, an attached
	 * profile fragment handles back itself, a guest (user id "0") double-taps to defer to the
	 * default behaviour, and anything else returns to the dashboard. Because the dashboard check
	 * comes first, a guest on the dashboard takes the exit-flag path.
	 */
	@Override
	public void onBackPressed() {

		if (titleText.getText().toString()
				.equalsIgnoreCase("ConfirMR Dashboard")) {
			if (exit) {
				finish();
			} else {

				Toast.makeText(this, "Tap once again to quit the app",
						Toast.LENGTH_SHORT).show();
				exit = true;
				// The runnable clears the flag after 2000 ms. Example: back at 0 s shows the
				// toast, back at 1.5 s finishes, while back at 2.5 s would show the toast again.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						exit = false;
					}
				}, 2000);
			}

		} else if (fragmentManager
				.findFragmentByTag("profile") != null) {
			// The profile fragment runs its own back handling; the activity changes neither the
			// title nor the drawer here.
			ProfileFragment profileFragment = (ProfileFragment) fragmentManager
					.findFragmentByTag("profile");
			profileFragment.onBackPressed();

		} else if (preference.getStringData("user_id").equals("0")) {

			if (doubleBackToExitPressedOnce) {
				super.onBackPressed();
			} else {
				this.doubleBackToExitPressedOnce = true;
				Toast.makeText(this, "Tap once again to quit the app",
						Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						doubleBackToExitPressedOnce = false;
					}
				}, 2000);
			}

		} else {

			titleText.setText("ConfirMR Dashboard");
			if (fragmentManager
					.findFragmentByTag("home") == null) {
				// Replaces only when home is not already attached, so the same fragment is not
				// committed twice.
				callFragment("home", landingScreen);
			}
			drawer_layout.closeDrawer(LeftRL);

		}

	}

	/**
	 * Creates one instance of each screen for reuse by the drawer. fragmentManager must be set
	 * before callFragment runs, and home is committed here so the container is never empty after
	 * onCreate.
	 */
	public void fragmentData() {

		fragmentManager = getFragmentManager();
		landingScreen = new Landing_Screen_Fragment();
		notificationScreen = new NotficationCenterFragment();
		surveyScreen = new SurveyFragment();
		settingsScreen = new SettingFragment();
		callFragment("home", landingScreen);
		redeemScreen = new RedeemPointsFragment();
		profileScreen = new ProfileFragment();
		faqScreen = new FAQFragment();
		feedBack = new FeedBackFragment();
	}

	/**
	 * Binds the drawer and header views. The name and email come from the static fields, so
	 * getPreferenceData must already have run.
	 */
	public void intialize() {

		helpIcon = (ImageView) findViewById(R.id.helpIcon);
		shareIcon = (ImageView) findViewById(R.id.shareIcon);
		referNearnText = (TextView) findViewById(R.id.referNearnText);
		referNearnLayout = (RelativeLayout) findViewById(R.id.referNearnLayout);
		profileName = (TextView) findViewById(R.id.profileName);
		profileName.setText(user_name);
		profileAddr = (TextView) findViewById(R.id.profileAddr);
		profileAddr.setText(user_email);
		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);

		titleText = (TextView) findViewById(R.id.titletext);
		homeRel = (RelativeLayout) findViewById(R.id.home);
		surveysRel = (RelativeLayout) findViewById(R.id.surveys);
		notificationsRel = (RelativeLayout) findViewById(R.id.notifications);
		profileRel = (RelativeLayout) findViewById(R.id.profile);
		feedbackRel = (RelativeLayout) findViewById(R.id.feedback);
		faqRel = (RelativeLayout) findViewById(R.id.faq);
		settingsRel = (RelativeLayout) findViewById(R.id.settings);
		termsRel = (RelativeLayout) findViewById(R.id.terms);
		profileLinearLayout = (FrameLayout) findViewById(R.id.profileLinearLayout);
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		LeftRL = (RelativeLayout) findViewById(R.id.whatYouWantInLeftDrawer);
		drawer = (ImageView) findViewById(R.id.drawer);

		versionname = (TextView) findViewById(R.id.versionname);

		// Shows the package version name; if the lookup fails, the label keeps the text from the
		// layout.
		try {
			String version = getPackageManager().getPackageInfo(
					getBaseContext().getPackageName(), 0).versionName;
			versionname.setText("Version :  " + version);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		sharelayout = (LinearLayout) findViewById(R.id.sharelayout);

		// Guests (user id "0") get no drawer button, which hides the navigation menu from them.
		if (preference.getStringData("user_id").equals("0")) {
			drawer.setVisibility(View.GONE);
		}
		profile_img = (ImageView) findViewById(R.id.profileImage);
		config = new ImageLoaderConfiguration.Builder(Landing_Screen_Activity.this)
				.build();
		// Initializes the image loader singleton; the drawer listener and the drawer button
		// re-initialize it only when isInited reports false.
		ImageLoader.getInstance().init(config);

		// The person icon stands in while loading, on failure and for an empty URI, and a circular
		// displayer draws the image with a 7f border in the parsed colour.
		imageOptions2 = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_action_person)
				.showImageOnLoading(R.drawable.ic_action_person)
				.showImageForEmptyUri(R.drawable.ic_action_person)
				.cacheInMemory(true).resetViewBeforeLoading(true)
				.displayer(
						new CircleBitmapDisplayer(7f, Color
								.parseColor("#978382"))).build();

		imageLoader = ImageLoader.getInstance();
		// The profile picture is requested by the user id read through a new PrefrencesManager
		// rather than from the static user_id field.
		imageLoader.displayImage("http://panel.example/index.php/webserv/getprofilepic?userId="
				+ new PrefrencesManager(Landing_Screen_Activity.this)
						.getStringData("user_id"), profile_img, imageOptions2);

		// Drawer toggle that displaces the R.id.container content, built with right gravity and
		// registered as the drawer listener below.
		ContentDisplaceDrawerToggle mContentDisplaceToggle = new ImageLoaderClass(
				this, drawer_layout, R.id.container, Gravity.RIGHT);

		drawer_layout.setDrawerListener(mContentDisplaceToggle);
	}

	/**
	 * Drawer toggle that also reloads the profile picture when the drawer opens, but only if the
	 * image loader has lost its initialization; it uses the static user_id field.
	 */
	public class ImageLoaderClass extends ContentDisplaceDrawerToggle {
		public ImageLoaderClass(Activity activity, DrawerLayout drawerlayout,
				int content_view_id, int gravity) {
			super(activity, drawerlayout, content_view_id, gravity);
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoader
						.getInstance()
						.init(config);
				imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage("http://panel.example/index.php/webserv/getprofilepic?userId="
						+ user_id, profile_img,
						imageOptions2);
			}

		}
	}

	public void open_drawer() {
		drawer_layout.openDrawer(LeftRL);
	}

	/**
	 * Every listener routes to this activity's onClick, which dispatches by view id.
	 */
	public void initListeners() {
		homeRel.setOnClickListener(Landing_Screen_Activity.this);
		notificationsRel.setOnClickListener(Landing_Screen_Activity.this);
		settingsRel.setOnClickListener(Landing_Screen_Activity.this);
		profileLinearLayout.setOnClickListener(Landing_Screen_Activity.this);
		faqRel.setOnClickListener(Landing_Screen_Activity.this);
		feedbackRel.setOnClickListener(Landing_Screen_Activity.this);
		termsRel.setOnClickListener(Landing_Screen_Activity.this);
		surveysRel.setOnClickListener(Landing_Screen_Activity.this);
		profileRel.setOnClickListener(Landing_Screen_Activity.this);
		drawer.setOnClickListener(Landing_Screen_Activity.this);
		helpIcon.setOnClickListener(Landing_Screen_Activity.this);
		shareIcon.setOnClickListener(Landing_Screen_Activity.this);
		sharelayout.setOnClickListener(Landing_Screen_Activity.this);
	}

	/**
	 * Drawer entries follow one pattern: set the title and onActiveScreen, replace the fragment
	 * only if its tag is not attached, then close the drawer. Settings is the exception and is
	 * always replaced, even when it is already showing.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.home:
			onActiveScreen = false;
			titleText.setText("ConfirMR Dashboard");
			if (fragmentManager
					.findFragmentByTag("home") == null) {

				callFragment("home", landingScreen);
			}
			drawer_layout.closeDrawer(LeftRL);
			break;

		// Makes sure the image loader is ready before the drawer slides open so the header picture
		// can load.
		case R.id.drawer:
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoader
						.getInstance()
						.init(config);
				imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage("http://panel.example/index.php/webserv/getprofilepic?userId="
						+ new PrefrencesManager(Landing_Screen_Activity.this)
								.getStringData("user_id"), profile_img,
						imageOptions2);
			}
			open_drawer();
			break;

		case R.id.surveys:
			titleText.setText("My Surveys");
			onActiveScreen = true;
			if (fragmentManager.findFragmentByTag("active_survey") == null) {
				callFragment("active_survey", surveyScreen);
			}
			drawer_layout.closeDrawer(LeftRL);
			break;

		case R.id.notifications:
			onActiveScreen = false;
			titleText.setText("Notification Center");
			if (fragmentManager
					.findFragmentByTag("notification_center") == null) {
				callFragment("notification_center",
						notificationScreen);
			}
			drawer_layout.closeDrawer(LeftRL);
			break;

		case R.id.profile:
		case R.id.mainprofile:
			onActiveScreen = false;
			titleText.setText("Profile");
			if (fragmentManager
					.findFragmentByTag("profile") == null) {
				callFragment("profile", profileScreen);
			}
			drawer_layout.closeDrawer(LeftRL);

			break;

		case R.id.feedback:
			onActiveScreen = false;
			titleText.setText("Feedback");
			if (fragmentManager.findFragmentByTag("FEEDBACK") == null) {
				callFragment("FEEDBACK", feedBack);
			}
			drawer_layout.closeDrawer(LeftRL);
			break;

		case R.id.faq:
			onActiveScreen = false;
			titleText.setText("FAQ");
			if (fragmentManager.findFragmentByTag("FAQ") == null) {
				callFragment("FAQ", faqScreen);
			}
			drawer_layout.closeDrawer(LeftRL);
			break;

		case R.id.settings:
			onActiveScreen = false;
			titleText.setText("Settings");
			callFragment("settings", settingsScreen);
			drawer_layout.closeDrawer(LeftRL);
			break;

		// Terms opens a separate activity with the TERMS extra "1" rather than a fragment, so the
		// title and drawer state stay unchanged.
		case R.id.terms:
			onActiveScreen = false;
			Intent intent = new Intent(Landing_Screen_Activity.this,
					AboutUsFragment.class);
			intent.putExtra("TERMS", "1");
			startActivity(intent);
			break;

		case R.id.shareIcon:
		case R.id.sharelayout:

			SharedPreferences pref = getApplicationContext()
					.getSharedPreferences(CommonVariables.preferenceName, 0);
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			// The referral code is read fresh from preferences on each tap, so a code stored after
			// login is picked up without restarting the activity.
			String shareBody = "Hey, I wanted to share an app that lets you to earn cash equivalent points for participating in interesting surveys, at your convenient time. Download it from  panel.example/app , use my referral code "
					+ Html
							.fromHtml("<b>"
									+ pref.getString("reference_code", "")
									+ "</b>")
					+ "  while registering to earn points (200 for a doctor,50 for a non-doctor). Do download and register!";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "ConfirMr");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			// A chooser lets the user pick the sharing app each time instead of a remembered
			// default.
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			break;

		case R.id.helpIcon:
			SharedPreferences pref1 = getApplicationContext()
					.getSharedPreferences(CommonVariables.preferenceName, 0);
			// Help text embeds the current referral code; an absent key shows an empty code.
			showErrorDialog("Earn points each time people you have referred complete registration. You can refer doctor, consumer etc. You will get 200 points for each doctor registering and 50 for each non-doctor registering. There are no limits and points will be automatically get added to your point balance.\nYour referral code is "
					+ pref1.getString("reference_code", "")
					+ "\nGo ahead and use refer and earn option!");
			break;

		// Tapping the header container shows only a notice and closes the drawer.
		case R.id.profileLinearLayout:
			onActiveScreen = false;
			showErrorDialog("This module is under development");
			drawer_layout.closeDrawer(LeftRL);
			break;

		default:
			break;
		}

		// The photo menu starts the camera with request code 1, writing temp.jpg in external
		// storage, or the gallery picker with request code 2, which onActivityResult decodes.
		if (v == profile_img) {
			final CharSequence[] options = { "Take Photo",
					"Choose from Gallery", "Cancel" };

			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					Landing_Screen_Activity.this);
			builder.setTitle("Add Photo!");
			builder.setItems(options,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							if (options[item].equals("Take Photo")) {
								Intent takePicture = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								takePicture
										.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(new File(Environment
														.getExternalStorageDirectory(),
														"temp.jpg")));
								startActivityForResult(takePicture, 1);
							} else if (options[item].equals("Choose from Gallery")) {
								Intent pickPhoto = new Intent(
										Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(pickPhoto, 2);
							} else if (options[item].equals("Cancel")) {
								dialog.dismiss();
							}
						}
					});
			builder.show();
			imageOptions2 = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.profile_img)
					.showImageOnLoading(R.drawable.profile_img)
					.showImageForEmptyUri(R.drawable.profile_img)
					.cacheInMemory(true).resetViewBeforeLoading(true)
					.displayer(new CircleBitmapDisplayer()).build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					this).threadPoolSize(3).threadPriority(3)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCacheSize(4 * 1024 * 1024)
					.defaultDisplayImageOptions(imageOptions2).build();
			ImageLoader.getInstance().init(config);
			ImageLoader.getInstance().displayImage(
					"URL",
					profile_img, imageOptions2);

		}

	}

	/**
	 * Static so fragments can show it while working. The back-key listener is attached only when
	 * user_id is not "0" or guest_id equals "0"; it dismisses the dialog and returns to the
	 * dashboard. Example: user_id "0" with guest_id "5" gets no listener. The listener returns
	 * true for every key, so all key events are consumed.
	 */
	public static void showProgress() {
		pd.setMessage("Please wait...");
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.onBackPressed();
		if (!user_id.equals("0") || guest_id.equals("0")) {
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						pd.dismiss();
						titleText.setText("ConfirMR Dashboard");
						if (fragmentManager
								.findFragmentByTag("home") == null) {
							callFragment("home",
									landingScreen);
						}
					}
					return true;
				}
			});
		}
		pd.show();
	}

	/**
	 * The null and isShowing checks let callers dismiss at any time, including repeatedly; any
	 * exception is caught and printed.
	 */
	public static void dismissProgress() {
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 5 carries a ringtone picker result. With OK and a URI, it becomes the
		// default notification sound, its string is stored under RINGTONEURI and VIBRATE_ENABLED
		// is set true; OK with a null URI stores an empty string.
		if (requestCode == 5 && resultCode == RESULT_OK) {
			Uri ringtone = null;
			try {
				ringtone = data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			} catch (Exception e) {

			}
			if (ringtone != null) {
				RingtoneManager.setActualDefaultRingtoneUri(
						getApplicationContext(),
						RingtoneManager.TYPE_NOTIFICATION, ringtone);
				new PrefrencesManager(Landing_Screen_Activity.this)
						.setStringData("RINGTONEURI",
								ringtone.toString());
				new PrefrencesManager(Landing_Screen_Activity.this)
						.setBooleanData("VIBRATE_ENABLED", true);

			} else {
				new PrefrencesManager(Landing_Screen_Activity.this)
						.setStringData("RINGTONEURI", "");
			}

		} else if (requestCode == 5) {
			Toast.makeText(Landing_Screen_Activity.this,
					"Failed to select ringtone", Toast.LENGTH_LONG).show();
		}

		// pick from gallery
		if (requestCode == 2 && resultCode == RESULT_OK && null != data) {
			// Looks up the file path column of the picked gallery item, decodes that file into a
			// bitmap and sets it directly on the profile image. A null cursor, missing column or
			// decode error lands in the catch, which only prints a message.
			try {
				// Get the Image from data
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Get the cursor
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// Move to first row
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				imgDecodableString = cursor.getString(columnIndex);
				cursor.close();
				Bitmap selectedImageBitmap = BitmapFactory
						.decodeFile(imgDecodableString);
				profile_img.setImageBitmap(selectedImageBitmap);

			} catch (Exception e) {
				System.out
						.println("Exception in Landing Screen Activity in onActivityResult");
			}
		}

	}

	/**
	 * replace removes whatever occupies the container and adds the given fragment under fragName,
	 * the tag the findFragmentByTag checks rely on. commit only schedules the change, so a lookup
	 * made at once may not see it yet.
	 */
	public static void callFragment(String fragName, Fragment fragment) {
		// Begin Fragment transaction
		fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragmentContainer, fragment, fragName);
		fragmentTransaction.commit();
	}

	/**
	 * Unlike callFragment, add keeps the fragments already in the container, so screens can stack,
	 * and the new one is found by its tag.
	 */
	public static void callAddFragment(String fragName, Fragment fragment) {
		// Begin Fragment transaction
		fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.fragmentContainer, fragment, fragName);
		fragmentTransaction.commit();
	}

	/**
	 * Reinflates the shared layout on each call, titles it "Note" and shows the message in a
	 * full-width, content-height, centred window. It relies on layoutInflater and dialog from
	 * onCreate.
	 */
	public static void showErrorDialog(String msg) {
		dialogview = layoutInflater
				.inflate(R.layout.common_dialog, null);
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note");
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText(msg + "");
		dialog.setContentView(dialogview);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Starts from the window's current attributes so only width, height and gravity change.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();

		final TextView complete = (TextView) dialogview
				.findViewById(R.id.dialogAction);
		// The listener is set after show on the freshly inflated view, so each call wires the
		// button of the content currently on screen.
		complete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialogview = null;
			}
		});

	}

	@Override
	protected void onStart() {
		
		super.onStart();
	}

	@Override
	protected void onStop() {
	
		super.onStop();
	}
	
	/**
	 * Listens for "LANDING_SCREEN_ACTIVITY" broadcasts and ignores any without LastSurvey=true. On
	 * the last one it resets surveyStatus, hides the title progress bar and starts the download;
	 * as an inner class it reaches the activity's fields directly.
	 */
	public class PendingReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent != null) {
				boolean lastSurvey = intent.getBooleanExtra("LastSurvey", false);
				if (lastSurvey) {
					Landing_Screen_Activity.surveyStatus = "completed";
					titleProgressBar.setVisibility(View.GONE);
					callDownloadWS();
				} 
			}
		}
		
	}

}
