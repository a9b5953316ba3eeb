/*
 * Runs the app's entry screen, which offers four ways in: email and password sign-in, Facebook
 * sign-in, guest entry by a one-time code, and a short sign-up dialog that checks a locally
 * generated OTP. Each request method puts its parameters in a HashMap and passes them to
 * NewWebService with this activity as listener and a tag string. newOnTaskCompleted then parses
 * the JSON reply and branches on that tag, while the field WS records the last request so the
 * Retry button in showAlert can repeat it. Password sign-in runs as a chain: getGCM_CRED fetch,
 * then an optional fresh push token from getNewGCM, then login. State is shared through
 * PrefrencesManager keys such as GCM_ID, FB_ID, DEVICE_ID and USER_REGISTERED, and through the
 * validation status fields that validation() sets and the dialog buttons read.
 */
package com.rallarix.confirmr.loginforms;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequest.GraphJSONObjectCallback;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.iid.InstanceID;
import com.rallarix.confirmr.MainScreens.AboutUsFragment;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.startpoint.QuickstartPreferences;
import com.rallarix.confirmr.startpoint.RegistrationIntentService;
import com.rallarix.confirmr.webservice.CommonVariables;
import com.rallarix.confirmr.webservice.WebService;
import com.utils.ConnectionDetector;
import com.utils.PrefrencesManager;
import com.utils.SimpleOTPGenerator;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements NewOnTaskCompleted so every NewWebService built with (this, this, params, tag)
 * reports its raw result string and tag back to newOnTaskCompleted on this instance.
 */
public class LoginActivity extends Activity implements NewOnTaskCompleted {

	public EditText user;
	public EditText pass;
	public TextView forgotPass;
	/**
	 * Set to 1 by validateCredintials when the username or password field is blank; only while it
	 * is 0 does that method show the success toast.
	 */
	int chk = 0;
	Button signUp;
	Button signIn;
	ImageView fb_signin;
	Button guestLogin;
	int guest = 0;
	PrefrencesManager prefrencesManager;
	/**
	 * Snapshot of the email and mobile the OTP was sent to; both submit buttons compare the
	 * current fields with it, so editing either field after sending invalidates the code.
	 */
	RegisterGetrSetr reg_info = new RegisterGetrSetr();

	/**
	 * Shared by the guest dialog, openRegDialog and showMiniRegDialog, each of which stores a new
	 * Dialog here; the dismiss after a successful short registration closes whichever dialog was
	 * built last.
	 */
	public Dialog signup_dialog;
	EditText fname;
	EditText mobile_no;
	EditText referenceCode;
	EditText OTP;
	EditText lname, email_id, password;

	public TextView signup_doctor, signup_patient, signup_pharmacist,
			signup_distributor;
	Button cancel;
	Spinner register_as;
	// code for generate the otp and mail the otp
	Button genrateOTP;
	Button finishRegistration;
	/**
	 * Code produced on the device when Generate OTP is tapped, sent to the server by
	 * callSendOTPWS, and compared with the OTP field on submit; it is replaced on each tap.
	 */
	String otpCode;
	ConnectionDetector cd;

	// webservice strings
	String WS = "";
	/**
	 * Copies of the sign-up fields taken when More Details hands the user to a role-specific
	 * registration screen through intent extras.
	 */
	String firstname = "";
	String lastname = "";
	String email = "";
	String pwd = "";
	String mobile = "";
	String OTP_no = "";
	String referAndEarnCode = "";
	String spinner_register = "";
	/**
	 * Role code sent as participantType: "0" doctor, "1" patient, "2" pharmacist, "3" distributor,
	 * set by the submit buttons from the spinner text.
	 */
	String paticipant_type = "";
	String[] array_spinner;

	/**
	 * Each status int is 1 when its field failed the latest validation() run and 0 when it passed;
	 * the three sign-up buttons read them straight after calling validation().
	 */
	int firstnameStatus = 0;
	int lastnameStatus = 0;
	public TextView termsConditions_text;
	int registerasStatus = 0;
	int emailIDStatus = 0;
	int passwordStatus = 0;
	int mobileStatus = 0;
	int OTPststus = 0;
	/**
	 * Becomes true after a successful short registration; while true, the OK button of
	 * showErrorDialog also tries a Facebook login when an FB_ID is stored and a current access
	 * token exists.
	 */
	boolean registered = false;

	EditText guest_otp;
	Button guest_submit;
	String guestLoginLogId;
	/**
	 * Read from the "wasGuestLogin" intent extra in onCreate; when true the sign-up dialog opens
	 * at once and the visitor log call is skipped.
	 */
	boolean wasGuest = false;
	/**
	 * Cancelled by the Cancel button of the retry dialog when not null.
	 */
	WebService webService = null;
	Button moreDetails;

	/**
	 * Set when Generate OTP is tapped; both submit buttons refuse to go on until it is true.
	 */
	Boolean clickedGenerateOTP = false;

	ArrayAdapter<String> adapter;

	ProgressDialog pd;

	/**
	 * True when the sign-up dialog was opened because the server did not recognise a Facebook
	 * user; it keeps the spinner's placeholder choice from wiping the fields prefilled from the
	 * Facebook profile.
	 */
	Boolean fbRegistration = false;
	/**
	 * Created on each Facebook button tap; onActivityResult feeds it every result so the SDK can
	 * deliver the login outcome to the callback registered with it.
	 */
	private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView is called below, or Android
		// throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		prefrencesManager = new PrefrencesManager(this);

		// ---get the GCM_ID
		if (prefrencesManager.getStringData("GCM_ID").equals("")) {
			// Starts RegistrationIntentService only when no push token is stored yet; in that case
			// the visitor log at the end of onCreate is also skipped, because it needs GCM_ID.
			Intent reg = new Intent(this, RegistrationIntentService.class);
			startService(reg);
		}

		// ---Facebook initialize---
		FacebookSdk.sdkInitialize(getApplicationContext());
		// ---Receiver to finish Activity---
		registerReceiver(receiver, filter);

		// for facebook
		try {
			// Computes a Base64 SHA digest of the package's signing certificate and logs it; with
			// several signatures only the last digest is kept, and both exceptions are ignored so
			// the screen still loads.
			PackageInfo info = getPackageManager().getPackageInfo("com.rallarix.confirmr", PackageManager.GET_SIGNATURES);

			String hashKey = "";
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
			}
			Log.e("MY KEY NEW HASH:", hashKey);

		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}

		// Content must be set before the findViewById calls below, which return views from this
		// layout.
		setContentView(R.layout.activity_login);
		// Show dialog for permission for In Api 23 and above API.
		accessPermission();

		// Each tap builds a new guest dialog and replaces signup_dialog with it, binding guest_otp
		// and guest_submit to that dialog's views.
		guestLogin = (Button) findViewById(R.id.GuestLogin);
		guestLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				signup_dialog = new Dialog(LoginActivity.this);
				signup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				signup_dialog.setContentView(R.layout.guest_login);
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(signup_dialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.CENTER;
				signup_dialog.getWindow().setAttributes(lp);
				guest_otp = (EditText) signup_dialog
						.findViewById(R.id.guest_OTP);
				guest_submit = (Button) signup_dialog
						.findViewById(R.id.guest_Submit);
				guest_submit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Hides the soft keyboard through the focused view's window token before
						// the guest request is sent.
						InputMethodManager imm = (InputMethodManager) getSystemService(
								LoginActivity.this.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(LoginActivity.this
								.getCurrentFocus().getWindowToken(), 0);
						// Only checks that the code is non-blank; whether it is valid is decided
						// by the server's reply under the inviteguestUserOTP tag.
						if (!guest_otp.getText().toString().equals("")) {
							callInviteguestUserOTP();
						} else {
							guest_otp.setError("Please enter valid OTP");
						}
					}
				});

				signup_dialog.show();
			}
		});

		// One ProgressDialog is reused by showProgress and dismissProgress; the cancelable setting
		// here is overridden to false on each showProgress call.
		pd = new ProgressDialog(this);
		pd.setCancelable(true);
		pd.requestWindowFeature(Window.FEATURE_NO_TITLE);

		user = (EditText) findViewById(R.id.userText);
		pass = (EditText) findViewById(R.id.passText);
		fb_signin = (ImageView) findViewById(R.id.fb);
		signIn = (Button) findViewById(R.id.signIn);
		// Sign-in starts with the credential fetch, not the login itself: getGCM_CRED may trigger
		// getNewGCM, and both paths end in callLoginService once the reply arrives.
		signIn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						LoginActivity.this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus()
						.getWindowToken(), 0);
				if(checkInternetCon())
				callGetGCM_Credentials();
				else
					showErrorDialog("Please check your internet connection!");
			}
		});

		// Opens ForgotActivity without closing this screen.
		forgotPass = (TextView) findViewById(R.id.forgot);
		forgotPass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(LoginActivity.this, ForgotActivity.class);
				startActivity(in);
			}
		});
		signUp = (Button) findViewById(R.id.signUp);
		// Clears fbRegistration first so that choosing the spinner's placeholder in the new dialog
		// empties the fields.
		signUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				fbRegistration = false;

				showMiniRegDialog();

			}
		});

		// With a connection, each tap creates a new CallbackManager, registers the login callback
		// on the shared LoginManager, and asks for public_profile, user_birthday and email read
		// permissions.
		fb_signin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checkInternetCon()){
				callbackManager = CallbackManager.Factory.create();
				LoginManager.getInstance().registerCallback(callbackManager,
						new FacebookCallback<LoginResult>() {

							@Override
							public void onSuccess(LoginResult loginResult) {
								loginResult.getAccessToken();

								// Builds a Graph "me" request for the current token; the fields
								// parameter set below limits the JSON to those profile values, and
								// onCompleted passes the object to verifyUser, which stores it and
								// calls callFacebookLogin.
								GraphRequest graphRequest = GraphRequest.newMeRequest(
										AccessToken.getCurrentAccessToken(),
										new GraphJSONObjectCallback() {

											@Override
											public void onCompleted(
													JSONObject object,
													GraphResponse response) {
												verifyUser(object);
											}
										});
								loginResult.getAccessToken();

								Bundle parameters = new Bundle();
								parameters
										.putString("fields",
												"id,name,email,gender,first_name,last_name,birthday");
								graphRequest.setParameters(parameters);
								graphRequest.executeAsync();
								Log.d("onCompleted", "onCompleted "
										+ loginResult.getAccessToken());
							}

							@Override
							public void onCancel() {
							}

							@Override
							public void onError(FacebookException exception) {
								// After an authorization error while a token is still cached, logs
								// out so the next tap starts a fresh login instead of reusing that
								// token.
								if (exception instanceof FacebookAuthorizationException) {
									if (AccessToken.getCurrentAccessToken() != null) {
										LoginManager.getInstance().logOut();
									}
								}

								Toast.makeText(LoginActivity.this,
										"error" + exception, Toast.LENGTH_SHORT)
										.show();
								Log.d("FacedException", "" + exception);
							}
						});
				LoginManager.getInstance().logInWithReadPermissions(
						LoginActivity.this,
						Arrays.asList("public_profile", "user_birthday",
								"email"));
				}
				else {
					showErrorDialog("Please check your internet connection");
				}
			}
		});

		wasGuest = getIntent().getBooleanExtra("wasGuestLogin", false);
		if (wasGuest) {
			showMiniRegDialog();
		} else {
			 // The visitor log needs both a connection and a stored GCM_ID; on a first launch the
			 // token is usually not stored yet, so only later launches send it.
			 if (checkInternetCon()) {
				 if (!prefrencesManager.getStringData(
							"GCM_ID").equals("")) {
						callLogVisitorsWS();
					}
			} else {
				showErrorDialog("Please check your internet connection!");
			}

		}
		}
	
	/**
	 * On API 23 and above, if camera, record audio or write settings is not granted, asks for the
	 * whole set of seven permissions in one prompt under MY_APP_PERMISSIONS; below 23 these are
	 * granted at install.
	 */
	public void accessPermission() {
	
		if (Build.VERSION.SDK_INT >= 23) {

			if (ContextCompat.checkSelfPermission(getApplicationContext(),
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(
							getApplicationContext(),
							Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(
							getApplicationContext(),
							Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
				// Permission is not granted
				requestPermissions(
						new String[] { Manifest.permission.CAMERA,
								Manifest.permission.MODIFY_AUDIO_SETTINGS,
								Manifest.permission.RECORD_AUDIO,
								Manifest.permission.WRITE_SETTINGS,
								Manifest.permission.ACCESS_NETWORK_STATE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE },
						CommonVariables.MY_APP_PERMISSIONS);

			}
		}
	}

	// =======Storage permission dialog (Asked at run time In 23 API version)=====
	private int permission = 0;

	/**
	 * Scans the results: any denial other than WRITE_SETTINGS sets permission to -1, and the guard
	 * on the else-if stops a later grant from resetting it. For example, camera granted and record
	 * audio denied gives -1, so the activity finishes; if only WRITE_SETTINGS is denied it stays 0
	 * and the screen remains open.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		if (requestCode == CommonVariables.MY_APP_PERMISSIONS) {

			permission = 0;
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED
						&& !Manifest.permission.WRITE_SETTINGS.equals(permissions[i])) {
					permission = -1;

				} else if (grantResults[i] == PackageManager.PERMISSION_GRANTED && permission != -1) {

					permission = 0;
				}
			}
			if (permission != 0) {
				// Permission Denied
				if (permission == -1) {
					finish();
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// ----------------BroadCast Receiver to finish Activity--------------
	@Override
	protected void onStop() {

		super.onStop();
	}

	// ============= Code for generating and saving GCM_ID and DeviceID ==========
	public void callLogVisitorsWS() {
		// Tags the request as logVisitors; showAlert has no retry branch for this tag, so Retry
		// only closes the dialog after a failed visitor log.
		WS = "logVisitors";
		HashMap<String, String> logVisitorsHashmap = new HashMap<String, String>();
		// Sends the stored push token with the device's ANDROID_ID; on success newOnTaskCompleted
		// only logs the echoed postData.
		String android_id = Secure.getString(this.getContentResolver(),
				Secure.ANDROID_ID);
		PrefrencesManager pref = new PrefrencesManager(this);
		logVisitorsHashmap.put("gcmRegId",
				pref.getStringData("GCM_ID"));
		logVisitorsHashmap.put("deviceId", android_id);
		System.out.println("request params: "
				+ "gcmID : " + pref.getStringData("GCM_ID") + "deviceID :" + android_id);
		NewWebService newWebService = new NewWebService(this, this,
				logVisitorsHashmap, "logVisitors");
		newWebService.execute("http://service.example//Slimwebserv/logVisitors");
	}

	// ==========================================================================

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	// ====================FACEBOOK===============================================
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result so the Facebook SDK can finish the login it started and call the
		// registered FacebookCallback.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {

			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered; the catch lets onDestroy still reach super.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Any broadcast with the "finish" action closes this activity, so another part of the app can
	 * close the login screen by sending that action.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	IntentFilter filter = new IntentFilter("finish");

	private void updateUI() {
		// Shows the current Facebook profile's first name in a toast; it does nothing when no
		// profile is loaded.
		Profile profile = Profile.getCurrentProfile();
		if (profile != null) {
			Toast.makeText(getApplicationContext(),
					"Name" + profile.getFirstName(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Copies the Graph fields into preferences; optString returns "" for absent keys, for example
	 * email when that permission was refused, so stored values may be empty. DEVICE_ID is stored
	 * because callFacebookLogin reads it from preferences, and the names and email prefill
	 * showMiniRegDialog if the server rejects the Facebook user.
	 */
	protected void verifyUser(JSONObject object) {
		System.out.println(object.toString());
		JSONObject jsonObject = object;
		prefrencesManager.setStringData("FB_ID",
				jsonObject.optString("id"));
		prefrencesManager.setStringData("first_name",
				jsonObject.optString("first_name"));
		prefrencesManager.setStringData("user_email",
				jsonObject.optString("email"));
		prefrencesManager.setStringData("last_name",
				jsonObject.optString("last_name"));
		prefrencesManager.setStringData("BIRTH_DATE",
				jsonObject.optString("birthday"));
		prefrencesManager.setStringData("user_gender",
				jsonObject.optString("gender"));
		prefrencesManager.setStringData("DEVICE_ID",
				Secure.getString(this.getContentResolver(), Secure.ANDROID_ID));
		callFacebookLogin();
	}

	// =====================================================================================
	public void validateCredintials() {
		// Only the first blank field is reported, because of the else-if; either case sets chk to
		// 1.
		if (user.length() == 0) {
			showErrorDialog("Don't leave " + "Username field as blank");
			chk = 1;

		} else if (pass.length() == 0) {
			showErrorDialog("Don't leave " + "Password field as blank");
			chk = 1;

		}
		if (chk == 0) {

			displayToast();
		}
	}

	// =======================short registration==================
	public void callShortRegistrationWS() {
		// Shows progress, then sends every sign-up field plus the push token, device id and the
		// selected role code; the reply arrives under the shortRegistrationWS tag.
		showProgress();
		WS = "shortRegistrationWS";
		HashMap<String, String> shortRegistrationHashMap = new HashMap<String, String>();
		PrefrencesManager pref = new PrefrencesManager(this);
		String android_id = Secure.getString(this.getContentResolver(),
				Secure.ANDROID_ID);
		shortRegistrationHashMap.put("gcmRegId",
				pref.getStringData("GCM_ID"));
		shortRegistrationHashMap.put("deviceId", android_id);
		System.out.println("request params: "
				+ "gcmID : " + pref.getStringData("GCM_ID") + "deviceID :" + android_id);
		shortRegistrationHashMap.put("participantType",
				paticipant_type.toString());
		shortRegistrationHashMap.put("firstName", fname.getText().toString());
		shortRegistrationHashMap.put("lastName", lname.getText().toString());
		shortRegistrationHashMap.put("email", email_id.getText().toString());
		shortRegistrationHashMap.put("password", password.getText().toString());
		shortRegistrationHashMap.put("mobile", mobile_no.getText().toString());
		shortRegistrationHashMap.put("referAndEarnCode",
				referenceCode.getText().toString());
		shortRegistrationHashMap.put("otp", OTP.getText().toString());
		// Sends whatever FB_ID was last stored by verifyUser, which links the new account to a
		// Facebook user when the dialog came from a Facebook attempt.
		shortRegistrationHashMap.put("fbUserId", prefrencesManager.getStringData("FB_ID"));
		NewWebService newWebService = new NewWebService(this, this,
				shortRegistrationHashMap,
				"shortRegistrationWS");

		newWebService.execute("https://service.example//webserv/shortregistration");
	}

	// ============guest login clicking============
	public void GuestLogin(View v) {
		// Marks the guest flag and runs a plain login with the current username and password
		// fields.
		guest = 1;
		callLoginService();
	}

	/**
	 * One-button note dialog used for every validation and server message; what the button does
	 * depends on the registered field.
	 */
	public void showErrorDialog(String msg) {
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.common_dialog, null);

		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note.");
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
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
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before a registration succeeds, the button only closes the dialog.
				if (!registered) {

					dialog.dismiss();
				} else {
				       	dialog.dismiss();
					// After a successful registration, if a Facebook id is stored and a current
					// token exists, repeats the Facebook login so the newly registered Facebook
					// user is signed in.
					if (!prefrencesManager.getStringData(
							"FB_ID").equals("")) {
						if(AccessToken.getCurrentAccessToken() != null)
							callFacebookLogin();
					}
				}

			}
		});
	}

	// Shows a Toast for success
	public void displayToast() {
		// Bottom-centred short "Success" toast, shown by validateCredintials when chk is still 0.
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setText("Success");
		toast.show();
	}

	// Code to get a GCM_ID
	private void getNewGCM() {
		// Runs on a background thread because InstanceID.getToken does blocking network I/O, which
		// the main thread may not do.
		Thread gcmThread = new Thread(new Runnable() {

			@Override
			public void run() {
				String gcmID;
				try {
					InstanceID instanceID = InstanceID
							.getInstance(getApplicationContext());
					// Requests a token for the SENDER_ID that newOnTaskCompleted has just copied
					// from the server reply.
					String token = instanceID.getToken(
							QuickstartPreferences.SENDER_ID,
							"GCM", null);
					gcmID = token;
					prefrencesManager.setStringData(
							"GCM_ID",
							gcmID);
					System.out.println("NEW GCM_ID : " + gcmID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Login is posted back to the UI thread whether or not the token was obtained;
				// after a failure the request carries the GCM_ID stored earlier.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callLoginService();
					}
				});
			}
		});
		gcmThread.start();
	}

	// ============= Login service for both socialMedia and Mobile ==============
	public void callGetGCM_Credentials() {
		// First step of password sign-in; it sends no parameters, and the progress dialog shown
		// here stays up until the login reply is handled.
		showProgress();
		WS = "getGCM_CRED";
		NewWebService newWebService = new NewWebService(this, this,
				null, "getGCM_CRED");
		newWebService.execute("http://service.example//webserv/getgcmcreds");
	}
	
	public void callLoginService() {
		// Shows no progress dialog of its own; on the normal path the one from
		// callGetGCM_Credentials is still visible.
		WS = "login";
		PrefrencesManager pref = new PrefrencesManager(this);
		String android_id = Secure.getString(this.getContentResolver(),
				Secure.ANDROID_ID);
		HashMap<String, String> loginHashmap = new HashMap<String, String>();
		loginHashmap.put("email", user.getText().toString());
		loginHashmap.put("gcmRegId",
				pref.getStringData("GCM_ID"));
		loginHashmap.put("pswd", pass.getText().toString());
		loginHashmap.put("deviceId", android_id);
		System.out.println("request params: "
				+ "user@mail.example" + "  12345"
				+ "\ngcmID : " + pref.getStringData("GCM_ID"));
		NewWebService newWebService = new NewWebService(this, this,
				loginHashmap, "login");
		newWebService.execute("https://service.example//webserv/login");
	}

	/**
	 * The server only delivers the code built on the device to the email and mobile; checking what
	 * the user types is done locally against otpCode.
	 */
	public void callSendOTPWS() {
		showProgress();
		WS = "sendotpWS";
		HashMap<String, String> sendOTPHashmap = new HashMap<String, String>();
		sendOTPHashmap.put("mobile", mobile_no.getText().toString());
		sendOTPHashmap.put("email", email_id.getText().toString());
		sendOTPHashmap.put("otp", otpCode);
		NewWebService newWebService = new NewWebService(this, this,
				sendOTPHashmap, "sendotpWS");
		newWebService.execute("http://service.example//webserv/sendotp");
	}

	/**
	 * Returns true only when an active network is connected and a plain HTTP request to the fixed
	 * host returns 200 within a one-second connect timeout; any I/O error yields false. It does
	 * network I/O, so callers must run it off the main thread.
	 */
	public static boolean isURLReachable(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {

			try {
				URL url = new URL("http://203.0.113.17");
				HttpURLConnection urlc = (HttpURLConnection) url
						.openConnection();
				Log.v("urlc", "" + urlc);
				urlc.setConnectTimeout(1000);
				urlc.connect();
				if (urlc.getResponseCode() == 200) { // 200 = "OK" code (http
														// connection is fine).
					Log.wtf("Connection", "Success !");
					return true;
				} else {
					return false;
				}
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return false;

	}
	
	// ======================GUEST USER
		public void callInviteguestUserOTP() {
			// Sends the typed guest code with the push token and device id; the reply is handled
			// under the inviteguestUserOTP tag.
			WS = "inviteguestUserOTP";
			HashMap<String, String> guestUserHashmap = new HashMap<String, String>();
			PrefrencesManager pref = new PrefrencesManager(this);
			String android_id = Secure.getString(this.getContentResolver(),
					Secure.ANDROID_ID);
			guestUserHashmap.put("gcmRegId", pref.getStringData("GCM_ID"));
			guestUserHashmap.put("deviceId", android_id);
			guestUserHashmap.put("guestOtp", guest_otp.getText().toString());
			NewWebService newWebService = new NewWebService(this, this, guestUserHashmap, "inviteguestUserOTP");
			newWebService.execute("http://service.example//webserv/inviteguestuser");
			}
	// ==========================================================================
	public void showProgress() {

		// Non-cancelable and indeterminate, so the user cannot dismiss it while a request is
		// pending; dismissProgress is its counterpart.
		pd.setMessage("Please wait...");
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();
	}

	public void dismissProgress() {
		// Checks isShowing and catches exceptions, so it can be called whether or not the dialog
		// is up.
		try {
			if (pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts to the UI thread so it can be called from any thread; it hides the progress dialog and
	 * offers Cancel or Retry.
	 */
	public void showAlert() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Dialog dialog = new Dialog(LoginActivity.this);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View dialogview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.retry_dialog, null);

				TextView title = (TextView) dialogview
						.findViewById(R.id.title);
				title.setText("Note!");
				TextView body = (TextView) dialogview
						.findViewById(R.id.dialogBody);
				body.setText("Unable to connect to server. Please try again later");
				dialog.setContentView(dialogview);
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.CENTER;
				dismissProgress();
				dialog.getWindow().setAttributes(lp);
				dialog.show();
				TextView cancel = (TextView) dialogview
						.findViewById(R.id.dialogCancel);
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (webService != null) {
							webService.cancel(true);
						}
						dialog.dismiss();
					}
				});
				TextView retry = (TextView) dialogview
						.findViewById(R.id.dialogOk);
				retry.setText("Retry");
				retry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry repeats the request recorded in WS; tags without a branch here,
						// such as logVisitors and fblogin, only close the dialog.
						if (WS.equals("login")) {
							callLoginService();
						} else if (WS.equals("sendotpWS")) {
							callSendOTPWS();
						} 
						else if (WS.equals("getGCM_CRED")) {
							callGetGCM_Credentials();
						} 
						else if (WS.equals("shortRegistrationWS")) {
							callShortRegistrationWS();
						}
						else if (WS.equals("inviteguestUserOTP")) {
							callInviteguestUserOTP();
						}
						dialog.dismiss();
					}
				});

			}
		});
	}

	/**
	 * Writes the login data straight into the CommonVariables.preferenceName preferences file in
	 * private mode (0).
	 */
	public void saveResponse(JSONObject jsn) {
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences(CommonVariables.preferenceName, 0); // 0 - for private
		Editor editor = pref.edit();
		// getString throws at the first missing key; the catch skips the remaining puts, but
		// commit still saves those made before it. For example, with referral_code absent, the
		// names, ids, email and participant are saved but reference_code and mobile_no are not.
		try {

			editor.putString("first_name", ""
					+ jsn.getString("firstname"));
			editor.putString("user_id", ""
					+ jsn.getString("uid"));
			editor.putString("guest_id", "0");
			editor.putString("user_email", ""
					+ jsn.getString("email"));
			editor.putString("voucher_email", jsn.getString("email"));
			editor.putString("last_name", ""
					+ jsn.getString("lastname"));
			editor.putString("participant",
					"" + jsn.getString("participant_type"));
			editor.putString("referral_code", ""
					+ jsn.getString("referral_code"));
			editor.putString("reference_code", ""
					+ jsn.getString("my_reference_code"));
			
			editor.putString("mobile_no", ""
					+ jsn.getString("mobile"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		editor.commit(); // commit changes
	}

	public boolean checkInternetCon() {
		// A new ConnectionDetector is built on each call, so the answer reflects the network state
		// at that moment.
		cd = new ConnectionDetector(this);
		return cd.isConnectingToInternet();
	}

	/**
	 * Uses the DEVICE_ID and FB_ID that verifyUser stored; a failure reply under the fblogin tag
	 * opens the sign-up dialog instead of an error.
	 */
	public void callFacebookLogin() {
		showProgress();
		WS = "fblogin";
		HashMap<String, String> facebookHashmap = new HashMap<String, String>();
		facebookHashmap.put("gcmRegId", prefrencesManager.getStringData("GCM_ID"));
		facebookHashmap.put("deviceId", prefrencesManager.getStringData("DEVICE_ID"));
		facebookHashmap.put("fbUserId", prefrencesManager.getStringData("FB_ID"));
		NewWebService newWebService = new NewWebService(this, this,
				facebookHashmap, "fblogin");
		newWebService.execute("http://service.example//webserv/fbkLogin");
	}

	@Override
	public void newOnTaskCompleted(String result, String tag) throws Exception {
		// If the result is not valid JSON, jsonObject stays null, the progress dialog is hidden
		// and the method ends without a message.
		JSONObject jsonObject = null;
		String jsonString = result;
		// Display JSONObject....
		try {
			jsonObject = new JSONObject(jsonString);
			Log.e("JsonObj", jsonObject.toString());
		} catch (Exception e) {
			Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
			e.printStackTrace();
			dismissProgress();
		}
		if (jsonObject != null)
			try {
				// A missing "success" key makes getString throw, which falls to the catch at the
				// end and shows the generic server error.
				if (jsonObject.getString("success").toString().equals("true")) {
					if(tag.equals("logVisitors")){
						Log.v("GCM_ID N DEVICEID", jsonObject.getString("postData"));
						System.out.println("GCM_ID AND DEVICE_ID SENT SUCCESSFULLY");
					}
					else
					 if (tag.equals("shortRegistrationWS")) {
						System.out.println("Short Register SUCCESSFULL.");
						dismissProgress();
						registered = true;
						showErrorDialog("You have been successfully registered");
						signup_dialog.dismiss();
					} 
					else
					 if (tag.equals("sendotpWS")) {
						dismissProgress();
						showErrorDialog("An OTP has been sent to your email and mobile");
					} 
				     else if (tag.equals("inviteguestUserOTP")) {
				    	// Stores the returned guest id with user_id "0" and USER_REGISTERED true,
				    	// then opens the landing screen with notification extras; this activity is
				    	// not finished here.
				    	System.out.println("Guest loged in successfully");
				    	guestLoginLogId=jsonObject.optString("guestLoginLogId");
				    	System.out.println(guestLoginLogId);
				    	SharedPreferences pref = getApplicationContext()
								.getSharedPreferences(CommonVariables.preferenceName, 0); // 0 - for private
						Editor editor = pref.edit();
						editor.putString("guest_id", ""
								+ jsonObject.optString("guestLoginLogId"));
						editor.putBoolean("USER_REGISTERED", true);
						editor.putString("user_id",
								"0");
						editor.putBoolean("send_guest_notification",
								true);
						editor.commit();
						try{
				    	Intent it = new Intent(LoginActivity.this,
							Landing_Screen_Activity.class);
							it.putExtra("NotificationType", 1);
							it.putExtra("Notification", true);
							startActivity(it);
						}catch(Exception e){
							
						}

					} 
				    else if(tag.equals("getGCM_CRED")){
				    	// When the server's API key or sender id differs from the static values in
				    	// QuickstartPreferences, overwrites them and gets a new push token, which
				    	// then logs in; otherwise logs in straight away.
				    	if(!QuickstartPreferences.API_SERVER_KEY.equals(jsonObject.getString("API_KEY")) || !QuickstartPreferences.SENDER_ID.equals(jsonObject.getString("SENDER_ID"))){
				    		QuickstartPreferences.API_SERVER_KEY = jsonObject.getString("API_KEY");
				    		QuickstartPreferences.SENDER_ID = jsonObject.getString("SENDER_ID");
							getNewGCM();
					} else {
				    	callLoginService();
					}
				    }
					else {
						// A success reply with no "data" object only hides the progress dialog;
						// with data, the user's details are stored and the landing screen replaces
						// this one.
						if (tag.equals("fblogin")) {
							dismissProgress();
							JSONObject data = jsonObject.optJSONObject("data");
							if (data != null) {
							prefrencesManager.setBooleanData("USER_REGISTERED", true);
							// user is registered
							prefrencesManager.setStringData(
									"participant",
									data.optString("participant_type"));
							prefrencesManager.setStringData(
									"user_id", data.optString("uid"));
							prefrencesManager.setStringData(
									"user_email", data.optString("email"));
							prefrencesManager.setStringData(
									"guest_id", "0");
							prefrencesManager.setStringData(
									"first_name",
									data.optString("firstname"));
							prefrencesManager.setStringData(
									"last_name",
									data.optString("lastname"));
							prefrencesManager.setStringData("reference_code", ""+data.optString("my_reference_code"));

							Intent in = new Intent(LoginActivity.this,
									Landing_Screen_Activity.class);
							startActivity(in);
							finish();
							}
						} else {
							// Handles every other success tag, including login; the data object is
							// saved by saveResponse, and a missing "data" key throws into the
							// generic error path.
							System.out.println("LOGIN SUCCESSFULL.-- ACTIVATION CODE EXISTS");
							saveResponse(jsonObject.getJSONObject("data"));
							dismissProgress();
								// user is registered
								prefrencesManager.setBooleanData("USER_REGISTERED",
										true);

							Intent in = new Intent(LoginActivity.this,
									Landing_Screen_Activity.class);
							startActivity(in);
							finish();
						}
					}
				} else {
					// A failed Facebook login means the server does not know this user, so the
					// sign-up dialog opens with fbRegistration set and the Facebook values
					// prefilled.
					if (tag.equals("fblogin")) {
						dismissProgress();
						fbRegistration = true;
						showMiniRegDialog();

					}
					else {
						dismissProgress();
						// Shows the first entry of the server's "message" array when one exists,
						// otherwise a generic message.
						if (jsonObject.optJSONArray("message") != null) {
							showErrorDialog(jsonObject.getJSONArray("message").getString(0));
						} else {
							showErrorDialog("Server is not responding, please try again later!");
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Exception in login responce");
				dismissProgress();
				showErrorDialog("Server is not responding, please try again later!");
			}
	
	}

	/**
	 * Role picker: each choice opens its full registration screen, dismisses the dialog and
	 * finishes this activity; Cancel only dismisses the dialog.
	 */
	public void openRegDialog() {

		signup_dialog = new Dialog(this);
		signup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		signup_dialog.setContentView(R.layout.signup_popup);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(signup_dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		signup_dialog.getWindow().setAttributes(lp);
		signup_doctor = (TextView) signup_dialog
				.findViewById(R.id.signup_doctor);
		signup_patient = (TextView) signup_dialog
				.findViewById(R.id.signup_patient);
		signup_pharmacist = (TextView) signup_dialog
				.findViewById(R.id.signup_pharmacist);
		signup_distributor = (TextView) signup_dialog
				.findViewById(R.id.signup_distributor);
		cancel = (Button) signup_dialog.findViewById(R.id.cancel_button);
		signup_doctor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(LoginActivity.this,
						RegisterDoctor.class);
				startActivity(in);
				signup_dialog.dismiss();
				finish();

			}
		});
		signup_dialog.show();
		signup_patient.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in1 = new Intent(LoginActivity.this,
						RegisterPatient.class);
				startActivity(in1);
				signup_dialog.dismiss();
				finish();

			}
		});
		signup_dialog.show();
		signup_pharmacist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in2 = new Intent(LoginActivity.this,
						RegisterPharmacist.class);
				startActivity(in2);
				signup_dialog.dismiss();
				finish();

			}
		});
		signup_dialog.show();
		signup_distributor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in3 = new Intent(LoginActivity.this,
						RegisterDistributor.class);
				startActivity(in3);
				signup_dialog.dismiss();
				finish();

			}
		});
		signup_dialog.show();
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				signup_dialog.dismiss();
			}
		});

		signup_dialog.show();
	}

	/**
	 * Trims the names and email back into their fields and sets one status per field. A name
	 * passes if it has only letters and underscores, or two to four letter words joined by a
	 * single space, apostrophe or hyphen. For example, "Mary Ann" passes the second pattern, while
	 * "Ann  Lee" (two spaces) and five words fail every pattern.
	 */
	protected void validation() {
		fname.setText(trimIt(fname));
		if (fname.getText().toString().length() == 0) {
			fname.setError("Please enter your first name");
			firstnameStatus = 1;
		} else if (fname.getText().toString().matches("^[a-z_A-Z]*$") == false) {
			if (fname.getText().toString()
					.matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)") == false) {
				if (fname
						.getText()
						.toString()
						.matches(
								"[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)") == false) {
					if (fname
							.getText()
							.toString()
							.matches(
									"[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)") == false) {
						fname.setError("Please enter only characters. Integers,special characters and more than one spaces are not allowed");
						firstnameStatus = 1;
					} else {
						firstnameStatus = 0;
					}
				} else {
					firstnameStatus = 0;
				}

			} else {
				firstnameStatus = 0;
			}

		} else {
			firstnameStatus = 0;

		}

		lname.setText(trimIt(lname));

		if (lname.getText().toString().length() == 0) {
			lname.setError("Please enter your last name");
			lastnameStatus = 1;
		} else if (lname.getText().toString().matches("^[a-z_A-Z]*$") == false) {
			if (lname.getText().toString()
					.matches("[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)") == false) {
				if (lname
						.getText()
						.toString()
						.matches(
								"[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)") == false) {
					if (lname
							.getText()
							.toString()
							.matches(
									"[a-zA-Z]*[a-zA-Z]+([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)([ '-][a-zA-Z]+)") == false) {

						lname.setError("Please enter only characters. Integers,special characters and more than one spaces are not allowed");
						lastnameStatus = 1;
					} else {
						lastnameStatus = 0;
					}
				} else {
					lastnameStatus = 0;
				}

			} else {
				lastnameStatus = 0;
			}
		} else {
			lastnameStatus = 0;

		}

		email_id.setText(RegisterDoctor.trimIt(email_id));

		if (email_id.getText().toString().length() == 0) {
			email_id.setError("Please enter your email id");
			emailIDStatus = 1;
		} else if (email_id
				.getText()
				.toString()
				.matches(
						"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$") == false) {
			email_id.setError("Please enter a valid email id");
			emailIDStatus = 1;
		} else {
			emailIDStatus = 0;
		}

		// The password is not trimmed and must be 5 to 15 characters: "abcd" fails, "abcde"
		// passes.
		if (password.getText().toString().length() == 0) {
			password.setError("Please enter your password");
			passwordStatus = 1;
		} else {
			if (password.getText().toString().length() < 5
					|| password.getText().toString().length() > 15) {
				password.setError("The length of your password should be in between 5-15 chars");
				passwordStatus = 1;
			}

			else {
				passwordStatus = 0;
			}
		}

		// The mobile must be exactly 10 digits starting with 7, 8 or 9: "9876543210" passes,
		// "6876543210" fails, and an empty field gets the 10-digit message.
		if (mobile_no.getText().toString().length() != 0) {
			if (mobile_no.getText().toString().length() == 10) {
				if (mobile_no.getText().toString().matches("[7-9]+[0-9]+") == false) {
					mobile_no
							.setError("Please enter the valid mobile number.");
					mobileStatus = 1;
				} else {
					mobileStatus = 0;
				}
			} else {
				mobile_no.setError("Please enter a 10 digit mobile number");
				mobileStatus = 1;
			}
		} else {
			mobile_no.setError("Please enter a 10 digit mobile number");
			mobileStatus = 1;
		}

		// Compared by text, so the placeholder string must stay identical to array_spinner[0].
		if (register_as.getSelectedItem().toString().equals("Please Select")) {
			registerasStatus = 1;
		} else {
			registerasStatus = 0;
		}

		// Only presence is checked here; the submit buttons compare the value with otpCode.
		if (OTP.getText().toString().length() == 0) {
			OTP.setError("Please enter your OTP");
			OTPststus = 1;
		} else {
			OTPststus = 0;
		}

	}

	// ----------------------
	public static String trimIt(EditText text) {
		// Returns the trimmed text; callers write it back with setText so the field shows the
		// trimmed value.
		return text.getText().toString().trim();

	}

	// ----------------------
	private Boolean exit = false;

	@Override
	public void onBackPressed() {
		// The first press shows a hint and arms exit; once armed it stays armed, so any later
		// press finishes the activity.
		if (exit) {

			finish();
		} else {
			Toast.makeText(this, "Tap once again to quit the app",
					Toast.LENGTH_SHORT).show();
			exit = true;
		}

	}

	// =======================
	public void showMiniRegDialog() {

		// Builds a new sign-up dialog and rebinds every field reference to its views, so
		// validation() and the request methods read from the dialog shown most recently.
		signup_dialog = new Dialog(this);
		signup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		signup_dialog.setContentView(R.layout.activity_new_registration);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(signup_dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		signup_dialog.getWindow().setAttributes(lp);
		fname = (EditText) signup_dialog.findViewById(R.id.name);
		lname = (EditText) signup_dialog.findViewById(R.id.lname);
		email_id = (EditText) signup_dialog.findViewById(R.id.email);
		password = (EditText) signup_dialog.findViewById(R.id.password);
		mobile_no = (EditText) signup_dialog.findViewById(R.id.mobile);
		referenceCode = (EditText) signup_dialog
				.findViewById(R.id.referenceCode);
		OTP = (EditText) signup_dialog.findViewById(R.id.OTP);
		OTP.setRawInputType(Configuration.KEYBOARD_12KEY);
		termsConditions_text = (TextView) signup_dialog
				.findViewById(R.id.termsConditions_text);
		genrateOTP = (Button) signup_dialog.findViewById(R.id.genrateOTPtxt);
		register_as = (Spinner) signup_dialog
				.findViewById(R.id.Please_select_spinner);
		// create spinner
		array_spinner = new String[5];
		// The spinner's texts double as keys: validation, the spinner listener and the submit
		// buttons compare against these exact strings.
		array_spinner[0] = "Please Select";
		array_spinner[1] = "Register as Doctor";
		array_spinner[2] = "Register as Patient";
		array_spinner[3] = "Register as Pharmacist";
		array_spinner[4] = "Register as Distributor";
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, array_spinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		register_as.setAdapter(adapter);
		
		 SpannableString ss = new SpannableString("By registering, you agree with the Terms and Conditions of use.");
		    ClickableSpan clickablespan = new ClickableSpan() {
		        @Override
		        public void onClick(View widget) {
					// Opens AboutUsFragment as an activity with TERMS set to "1".
					Intent intent = new Intent(LoginActivity.this,AboutUsFragment.class);
					intent.putExtra("TERMS","1");
					startActivity(intent);
		        }
		    };
		    // make "Terms and Conditions" clickable
		    ss.setSpan(clickablespan , 35, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    termsConditions_text.setText(ss);
			termsConditions_text.setMovementMethod(LinkMovementMethod.getInstance());
			termsConditions_text.setFocusable(true);
		
		moreDetails = (Button) signup_dialog.findViewById(R.id.MoreDetails);
		finishRegistration = (Button) signup_dialog
				.findViewById(R.id.FinishRegistration);
		register_as.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Updates the points label for the chosen role; choosing the placeholder clears
				// every field unless fbRegistration is set, which keeps the Facebook values
				// prefilled below.
				spinner_register = parent.getItemAtPosition(position)
						.toString();
				if (spinner_register.equals("Register as Doctor")) {
					moreDetails.setText("More Details,\n Earn 200 pts");
				} else if (spinner_register.equals("Register as Patient") || spinner_register.equals(
						"Register as Pharmacist") || spinner_register.equals("Register as Distributor")) {
					moreDetails.setText("More Details,\n Earn 50 pts");
				} else if (spinner_register.equals("Please Select")  && fbRegistration == false) {
					moreDetails.setText("More Details,\n Earn Extra pts");
					fname.setText("");
					lname.setText("");
					email_id.setText("");
					password.setText("");
					mobile_no.setText("");
					referenceCode.setText("");
					OTP.setText("");
					
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The dialog is shown before the fields are prefilled from the first_name, last_name and
		// user_email keys that verifyUser writes.
		signup_dialog.show();
		fname.setText(prefrencesManager
				.getStringData("first_name"));
		lname.setText(prefrencesManager.getStringData("last_name"));
		email_id.setText(prefrencesManager.getStringData("user_email"));
		genrateOTP.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the email and mobile results of validation() gate sending; the flag is set
				// even when sending is refused.
				clickedGenerateOTP = true;
				validation();

				if (emailIDStatus == 1) {
					showErrorDialog("Please enter a vaild email id");
				} else {
					if (mobileStatus == 1) {
						showErrorDialog("Please enter a vaild mobile no.");
					} else {
						// Records where the code goes before it is sent, so the submit buttons can
						// detect later edits to email or mobile.
						reg_info.setOTPemail(email_id.getText().toString());
						reg_info.setOTPmobile(mobile_no.getText().toString());
						SimpleOTPGenerator otpGenerator = new SimpleOTPGenerator();
						// Each tap makes a new code with SimpleOTPGenerator.random1(5), replacing
						// the earlier one, so only the latest code sent will match.
						otpCode = otpGenerator.random1(5);
						callSendOTPWS();
					}
				}
			}

		});

		moreDetails.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks in order: field statuses including a non-empty OTP, a chosen role,
				// Generate OTP tapped, OTP equal to otpCode, then email and mobile unchanged since
				// sending. It then opens the role's registration screen with the values as extras,
				// keeping this screen open.
				if (checkInternetCon()) {
					validation();
					if (firstnameStatus == 1 || lastnameStatus == 1
							|| emailIDStatus == 1 || passwordStatus == 1
							|| mobileStatus == 1 || OTPststus == 1) {
						registered = false;
						showErrorDialog("Some fields are missing");

					} else {
						if (spinner_register.equals("Please Select")
								|| registerasStatus == 1) {
							registered = false;
							showErrorDialog("Please Select User for Registration");
						} else {
							// The OTP comparison comes after the generate check, so a missing code
							// is reported before a wrong one.
							if (clickedGenerateOTP) {
								if (OTP.getText().toString().equals(otpCode)) {
									if (email_id
											.getText()
											.toString()
											.equals(reg_info.getOTPemail())) {
										if (mobile_no
												.getText()
												.toString()
												.equals(reg_info.getOTPmobile())) {

											if (spinner_register
													.contains("Register as Doctor")) {
												firstname = fname.getText()
														.toString();
												lastname = lname.getText()
														.toString();
												email = email_id.getText()
														.toString();
												mobile = mobile_no.getText()
														.toString();
												pwd = password.getText()
														.toString();
												referAndEarnCode = referenceCode
														.getText().toString();
												OTP_no = OTP.getText()
														.toString();
												paticipant_type = "0";

												Intent it1 = new Intent(
														LoginActivity.this,
														RegisterDoctor.class);
												it1.putExtra("user",
														spinner_register);
												it1.putExtra("firstname",
														firstname);
												it1.putExtra("lastname",
														lastname);
												it1.putExtra("email", email);
												it1.putExtra("mobile", mobile);
												it1.putExtra("pwd", pwd);
												it1.putExtra("referAndEarnCode",
														referAndEarnCode);
												it1.putExtra("OTP_no", OTP_no);
												startActivity(it1);
											} else if (spinner_register
													.equals("Register as Patient")) {
												firstname = fname.getText()
														.toString();
												lastname = lname.getText()
														.toString();
												email = email_id.getText()
														.toString();
												mobile = mobile_no.getText()
														.toString();
												pwd = password.getText()
														.toString();
												referAndEarnCode = referenceCode
														.getText().toString();
												OTP_no = OTP.getText()
														.toString();
												paticipant_type = "1";

												Intent it2 = new Intent(
														LoginActivity.this,
														RegisterPatient.class);
												it2.putExtra("user",
														spinner_register);
												it2.putExtra("firstname",
														firstname);
												it2.putExtra("lastname",
														lastname);
												it2.putExtra("email", email);
												it2.putExtra("pwd", pwd);
												it2.putExtra("referAndEarnCode",
														referAndEarnCode);
												it2.putExtra("OTP_no", OTP_no);
												it2.putExtra("mobile", mobile);
												startActivity(it2);
											} else if (spinner_register
													.equals("Register as Pharmacist")) {
												firstname = fname.getText()
														.toString();
												lastname = lname.getText()
														.toString();
												email = email_id.getText()
														.toString();
												mobile = mobile_no.getText()
														.toString();
												pwd = password.getText()
														.toString();
												referAndEarnCode = referenceCode
														.getText().toString();
												OTP_no = OTP.getText()
														.toString();
												paticipant_type = "2";

												Intent it3 = new Intent(
														LoginActivity.this,
														RegisterPharmacist.class);
												it3.putExtra("user",
														spinner_register);
												it3.putExtra("firstname",
														firstname);
												it3.putExtra("lastname",
														lastname);
												it3.putExtra("email", email);
												it3.putExtra("pwd", pwd);
												it3.putExtra("referAndEarnCode",
														referAndEarnCode);
												it3.putExtra("OTP_no", OTP_no);
												it3.putExtra("mobile", mobile);
												startActivity(it3);
											} else if (spinner_register
													.equals("Register as Distributor")) {
												firstname = fname.getText()
														.toString();
												lastname = lname.getText()
														.toString();
												email = email_id.getText()
														.toString();
												mobile = mobile_no.getText()
														.toString();
												pwd = password.getText()
														.toString();
												referAndEarnCode = referenceCode
														.getText().toString();
												OTP_no = OTP.getText()
														.toString();
												paticipant_type = "3";

												Intent it4 = new Intent(
														LoginActivity.this,
														RegisterDistributor.class);
												it4.putExtra("user",
														spinner_register);
												it4.putExtra("firstname",
														firstname);
												it4.putExtra("lastname",
														lastname);
												it4.putExtra("email", email);
												it4.putExtra("pwd", pwd);
												it4.putExtra("referAndEarnCode",
														referAndEarnCode);
												it4.putExtra("OTP_no", OTP_no);
												it4.putExtra("mobile", mobile);
												startActivity(it4);
											}

										} else {
											showErrorDialog("OTP Code and Mobile No. are not matching");
										}
									} else {
										showErrorDialog("OTP Code and EmailID are not matching");
									}
								} else {
									showErrorDialog("Please enter a valid OTP sent to your email and mobile ");
								}
							} else {
								showErrorDialog("Please click on Generate OTP to generate your OTP");
							}
						}
					}
				} else {
					showErrorDialog("Please check your internet connectivity.");
				}
			}
		});
		finishRegistration.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInternetCon()) {
					validation();
					// Same chain as More Details except the OTP status is not in the first check;
					// an empty OTP is caught later by the comparison with otpCode.
					if (firstnameStatus == 1 || lastnameStatus == 1
							|| emailIDStatus == 1 || passwordStatus == 1
							|| mobileStatus == 1) {
						registered = false;
						showErrorDialog("Some fields are missing");
					} else {
						if (spinner_register.equals("Please Select")
								|| registerasStatus == 1) {
							registered = false;
							showErrorDialog("Please Select User for Registration");
						} else {
							if (clickedGenerateOTP) {
								if (OTP.getText().toString().equals(otpCode)) {

									if (email_id
											.getText()
											.toString()
											.equals(reg_info.getOTPemail())) {
										if (mobile_no
												.getText()
												.toString()
												.equals(reg_info.getOTPmobile())) {
											// Maps the spinner text to the participant code that
											// callShortRegistrationWS sends.
											if (spinner_register
													.contains("Register as Doctor")) {
												paticipant_type = "0";
											} else if (spinner_register
													.equals("Register as Patient")) {
												paticipant_type = "1";
											} else if (spinner_register
													.equals("Register as Pharmacist")) {
												paticipant_type = "2";
											} else if (spinner_register
													.equals("Register as Distributor")) {
												paticipant_type = "3";
											}
											// Sends the short registration; on success
											// newOnTaskCompleted sets registered, shows a note and
											// closes the dialog.
											callShortRegistrationWS();
										} else {
											showErrorDialog("OTP Code and Mobile No. are not matching");
										}
									} else {
										showErrorDialog("OTP Code and EmailID are not matching");
									}
								} else {
									showErrorDialog("Please enter a valid OTP code sent to you on emailID and mobile no.");
								}
							} else {
								showErrorDialog("Please click on Generate OTP to generate your OTP");
							}
						}
					}
				} else {
					showErrorDialog("Please check your internet connectivity.");
				}
			}
		});

	}

}
