/*
 * Handles a forgot-password request and also hosts a sign-up dialog and a Facebook login. Every
 * server call goes through NewWebService with this activity as listener and a tag string, and
 * newOnTaskCompleted routes the JSON reply by that tag ("forgotWS", "fblogin", "sendotpWS",
 * "shortRegistrationWS"). Registration runs in a fixed order: validation() checks the fields,
 * Generate OTP stores a code together with the email and mobile it was made for, and then either
 * More Details hands the form to a role-specific activity or Finish Registration posts it. A
 * rejected Facebook login reopens the sign-up dialog, prefilled from the preferences that
 * verifyUser saved. The pd field and showErrorDialog provide the progress and message dialogs
 * shared by all these flows.
 */
package com.rallarix.confirmr.loginforms;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.text.InputType;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.rallarix.confirmr.MainScreens.AboutUsFragment;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;
import com.utils.ConnectionDetector;
import com.utils.PrefrencesManager;
import com.utils.SimpleOTPGenerator;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Receives its own web-service callbacks. The widget fields are rebound each time a sign-up dialog
 * is built, so they always refer to the most recently opened dialog.
 */
public class ForgotActivity extends Activity implements NewOnTaskCompleted {
	/**
	 * Set to 1 only after a successful forgot-password reply and never reset. From then on, the
	 * action button of every message dialog finishes the activity instead of just closing the
	 * dialog.
	 */
	int finish_it = 0;
	String firstname = "";
	String lastname = "";
	String email = "";
	String pwd = "";
	String mobile = "";
	String OTP_no = "";
	String referAndEarnCode = "";
	EditText emailText;
	TextView submit;
	ProgressDialog pd;
	String spinner_register = "";
	String paticipant_type = "";
	Button cancel;
	private TextView signUp;
	EditText  fname, lname, email_id, password, mobile_no, referenceCode,OTP;
	Spinner register_as;
	Dialog signup_dialog;
	private TextView signup_patient, signup_pharmacist, signup_distributor,
	signup_doctor;
	String[] array_spinner;
	 ArrayAdapter<String> adapter;	 
	 /**
	  * Holds the code from the last Generate OTP click. The typed OTP must equal it exactly before
	  * either registration button proceeds, and it stays null until the first click.
	  */
	 String otpCode;
	 private TextView termsConditions_text;
	 private TextView genrateOTP;
	 Button moreDetails;
	 Button finishRegistration;
	 /**
	  * Set by the first Generate OTP click and not cleared afterwards, so a click in an earlier
	  * dialog still counts after the dialog is reopened.
	  */
	 Boolean clickedGenerateOTP = false;
	 private CallbackManager callbackManager;
	 ImageView fb_signin;
	 /**
	  * True when the sign-up dialog was opened because the server rejected a Facebook login. It
	  * stops the "Please Select" spinner choice from wiping the prefilled fields.
	  */
	 Boolean fbRegistration = false;
	 PrefrencesManager prefrencesManager;
	 String WS = "";
	 
	 //validation
		int firstnameStatus = 0;
		/**
		 * validation() recomputes these flags together: 1 means the field failed its last check
		 * and 0 means it passed. Call validation() before reading any of them.
		 */
		int lastnameStatus = 0;
		int registerasStatus = 0;
		int emailIDStatus = 0;
		int passwordStatus = 0;
		int mobileStatus = 0;
		int OTPststus= 0;
	
	/**
	 * Remembers the email and mobile that the current OTP was sent for, so an edit to either field
	 * after sending is caught before registration.
	 */
	RegisterGetrSetr reg_info = new RegisterGetrSetr();
	boolean registered = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature has to be requested before setContentView; after it, the window
		// features are fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Initializes the Facebook SDK before the login click handler uses LoginManager.
		FacebookSdk.sdkInitialize(getApplicationContext());

		// Takes a SHA digest of each signing certificate of the package, Base64-encodes it and
		// logs it. With several signatures only the last digest is kept. If the package or the
		// algorithm is missing, the exception is ignored and the screen still loads.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.rallarix.confirmr", PackageManager.GET_SIGNATURES);
			String something = "";
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				something = Base64.encodeToString(md.digest(), Base64.DEFAULT);
			}
			Log.e("MY KEY NEW HASH:", something);
		}

		catch (NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}

		setContentView(R.layout.activity_forgot);
		// Creating pd here means dismissProgress can run before any showProgress call without a
		// null pd.
		pd = new ProgressDialog(this);
		pd.setCancelable(true);
		prefrencesManager = new PrefrencesManager(ForgotActivity.this);
		emailText = (EditText) findViewById(R.id.emailText);
		submit = (TextView) findViewById(R.id.submit);
		signUp = (TextView) findViewById(R.id.signUp);
		fb_signin = (ImageView)findViewById(R.id.fb);
		
		// Opens sign-up in plain mode, where choosing "Please Select" clears the fields.
		signUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fbRegistration = false;
				showMinRegistrationDialog();
			}
		});
		
		
		// Checks connectivity first, then the Android email pattern. An empty field gets its own
		// message instead of "Invalid email address".
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkInternetCon())
				{
				if (isEmailValid(emailText.getText().toString())==true) {
					callForgotService();
					
				} else {
					if(emailText.getText().toString().equals(""))
					{
						showErrorDialog("Email address is required");
					}else
					{
						showErrorDialog("Invalid email address");
					}
				}
				}else
				{
					showErrorDialog("Please check your internet connectivity");
				}
			}
		});
		
		//fbbutton
		fb_signin.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				if(checkInternetCon())
				{
				// A new CallbackManager is made on each tap. It must exist before onActivityResult
				// forwards the login result to it.
				callbackManager = CallbackManager.Factory.create();
				LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() 
				{
					@Override
					public void onSuccess(LoginResult loginResult) 
					{
						// After login, a Graph "me" request fetches the listed profile fields
						// asynchronously and passes the JSON to verifyUser, which continues with
						// the app's own server login.
						GraphRequest request = GraphRequest
								.newMeRequest(AccessToken.getCurrentAccessToken(),new GraphRequest.GraphJSONObjectCallback() 
								{
									@Override
									public void onCompleted(JSONObject object,	GraphResponse response)
									{
										verifyUser(object);
									}

								});

						AccessToken accessToken = loginResult.getAccessToken();
						Bundle parameters = new Bundle();
						parameters.putString("fields","id,name,email,gender,first_name,last_name,birthday,locale");
						request.setParameters(parameters);
						request.executeAsync();
						Log.d("onCompleted", "onCompleted "	+ loginResult.getAccessToken());

					}
					@Override
					public void onCancel() 
					{
					}

					@Override
					public void onError(FacebookException error) 
					{
						Log.d("FacedException", "" + error);
					}
				});
				// Requests the public profile, birthday and email read permissions. The outcome
				// comes back through onActivityResult to the callback registered above.
				LoginManager.getInstance().logInWithReadPermissions(ForgotActivity.this,Arrays.asList("public_profile", "user_birthday","email"));
			}else
			{
				showErrorDialog("Please check your internet connection");
			}
			}
		});
	}
	
	/**
	 * Sends the typed email with tag "forgotWS". On success, newOnTaskCompleted sets finish_it, so
	 * closing the confirmation message also closes this screen.
	 */
	public void callForgotService()
	{
		showProgress();
		WS = "forgotWS";
		HashMap<String, String> forgotHashmap = new HashMap<String, String>();
		if (!emailText.getText().equals("")) {
			forgotHashmap.put("email", emailText.getText().toString());
		}
		
		new NewWebService(this, this,forgotHashmap,"forgotWS").execute(new String[] {
				"http://api.example//webserv/forgot" });
	}
	
	/**
	 * Builds a full-width message dialog that cannot be cancelled; only its action button closes
	 * it. The button reads finish_it at click time, not when the dialog is built.
	 */
	public void showErrorDialog(String msg) 
	{

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater)
				getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View dialogview = inflater.inflate(R.layout.common_dialog, null);
		
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note.");
		
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText(""+msg);	
		dialog.setContentView(dialogview);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (finish_it == 1) {
					finish();
				} else {
					dialog.dismiss();
				}
			}
		});
	}
	
/**
 * Matches the whole input against Android's built-in email pattern. An empty string does not
 * match.
 */
boolean isEmailValid(CharSequence email) {
	return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
public void showProgress() 
{
	// Each call creates a new dialog and overwrites pd, so dismissProgress can only close the
	// latest one.
	pd = new ProgressDialog(this);
	pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
	pd.setMessage("Please wait...");
	pd.setCancelable(false);
	pd.setIndeterminate(true);
	pd.show();
	
}
/**
 * Any exception thrown while dismissing is printed and swallowed, so the reply handling that
 * follows still runs.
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
 * Builds a new ConnectionDetector on every call and returns its current answer.
 */
public boolean checkInternetCon() 
{
	ConnectionDetector cd = new ConnectionDetector(this);
	boolean isInternetPresent = cd.isConnectingToInternet();
	return isInternetPresent;
	

}
@SuppressWarnings("static-access")
protected void verifyUser(JSONObject object) 
{
	System.out.println(object.toString());
	prefrencesManager.setStringData("FB_ID",object.optString("id"));
	prefrencesManager.setStringData("first_name", object.optString("first_name"));
	prefrencesManager.setStringData("user_email", object.optString("email"));
	prefrencesManager.setStringData("last_name", object.optString("last_name"));
	prefrencesManager.setStringData("BIRTH_DATE", object.optString("birthday"));
	prefrencesManager.setStringData("user_gender", object.optString("gender"));			
	prefrencesManager.setStringData("DEVICE_ID", Secure.getString(getContentResolver(), Secure.ANDROID_ID));
	callFacebookLogin();
}
/**
 * Sends the GCM_ID, DEVICE_ID and FB_ID preference values with tag "fblogin". The reply decides
 * between entering the app and opening sign-up.
 */
public void callFacebookLogin()
{
	showProgress();
	WS = "fblogin";
	HashMap<String, String> facebookHashmap = new HashMap<String, String>();
	facebookHashmap.put("gcmRegId", prefrencesManager.getStringData("GCM_ID"));
	facebookHashmap.put("deviceId", prefrencesManager.getStringData("DEVICE_ID"));
	facebookHashmap.put("fbUserId", prefrencesManager.getStringData("FB_ID"));
	new NewWebService(this, this,facebookHashmap,"fblogin").execute(new String[] {
			"http://api.example//webserv/fbkLogin" });
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	callbackManager.onActivityResult(requestCode, resultCode, data);
}	

@Override
public void newOnTaskCompleted(String result, String tag) throws Exception {
	JSONObject jsonObject = null;
	try {
		jsonObject = new JSONObject(result);
		Log.e("JsonObj", jsonObject.toString());
	} catch (Exception e) {
		Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
		e.printStackTrace();
		dismissProgress();
		showErrorDialog("Server is not responding, please try again later!");
	}
	try {
	if (jsonObject != null) 
	{
		if (jsonObject.getString("success").toString().equals("true")) 
		{
			if(tag.equals("forgotWS"))
			{
			System.out.println("FORGOT SUCCESSFULL.-- ACTIVATION CODE EXISTS");
			dismissProgress();
			// finish_it is set before the dialog is shown, so that dialog's action button closes
			// the activity.
			finish_it = 1;
			showErrorDialog("An email with password has been sent to your registered email id. Please login using that password.");
			}else if(tag.equals("shortRegistrationWS"))
			{
				System.out.println("Short Register SUCCESSFULL.");
				dismissProgress();
				registered = true;
				showErrorDialog("You have been successfully registered");
				// The success message is shown first, then the sign-up dialog it came from is
				// closed.
				signup_dialog.dismiss();
			}else if (tag.equals("sendotpWS")) 
			{
				dismissProgress();
				showErrorDialog("An OTP has been sent to your email and mobile");

			} else if (tag.equals("fblogin")) 
			{
				dismissProgress();
				// On login success, the returned data object is written to preferences, guest_id
				// is forced to "0" and the landing screen opens. If "data" is absent, the progress
				// dialog is closed and nothing else happens.
				JSONObject data = jsonObject.optJSONObject("data");
				if(data!=null)
				{
				prefrencesManager.setBooleanData("USER_REGISTERED",true);
				prefrencesManager.setStringData("participant",data.optString("participant_type"));
				prefrencesManager.setStringData("user_id",data.optString("uid"));
				prefrencesManager.setStringData("guest_id", "0");
				prefrencesManager.setStringData("user_email",data.optString("email"));
				prefrencesManager.setStringData("first_name",data.optString("firstname"));
				prefrencesManager.setStringData("last_name",data.optString("lastname"));
				prefrencesManager.setStringData("reference_code",""+data.optString("my_reference_code"));
				Intent in = new Intent(this, Landing_Screen_Activity.class);
				startActivity(in);
				}
			}
		} else 
		{
			// A rejected Facebook login is treated as an unknown user. The sign-up dialog opens in
			// Facebook mode, with names and email taken from the preferences that verifyUser
			// saved.
			if(tag.equals("fblogin"))
			{
			dismissProgress();
			fbRegistration = true;	
			showMinRegistrationDialog();
			}else
			{
			dismissProgress();
			// For the other tags, the first entry of a "message" array is shown. For example,
			// {"success":"false","message":["Email not found"]} shows "Email not found". A
			// "message" that is not an array falls back to the generic text.
			if(jsonObject.optJSONArray("message")!=null)
			{
			showErrorDialog(jsonObject.getJSONArray("message").getString(0));
			}else
			{
			showErrorDialog("Server is not responding, please try again later!");	
			}
			}
		}
	}
	}catch(Exception e)
	{
		e.printStackTrace();
		System.out.println("Exception in forgot respnce ");
		dismissProgress();
		showErrorDialog("Server is not responding, please try again later!");
	}
}

/**
 * Builds the sign-up dialog, binds its fields and fills the role spinner. It then wires Generate
 * OTP, More Details and Finish Registration, which all share the status flags, otpCode and
 * reg_info.
 */
public void showMinRegistrationDialog()
{
	signup_dialog =new Dialog(ForgotActivity.this);
	signup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	signup_dialog.setContentView(R.layout.activity_new_registration);

	WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	lp.copyFrom(signup_dialog.getWindow().getAttributes());
	lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	lp.gravity = Gravity.CENTER;
	signup_dialog.getWindow().setAttributes(lp);
	fname=(EditText) signup_dialog.findViewById(R.id.name);
	lname=(EditText) signup_dialog.findViewById(R.id.lname);
	email_id=(EditText) signup_dialog.findViewById(R.id.email);
	password=(EditText) signup_dialog.findViewById(R.id.password);
	mobile_no=(EditText) signup_dialog.findViewById(R.id.mobile);
	referenceCode=(EditText) signup_dialog.findViewById(R.id.referenceCode);
	OTP = (EditText) signup_dialog.findViewById(R.id.OTP);
	OTP.setRawInputType(InputType.TYPE_CLASS_PHONE);
	termsConditions_text = (TextView) signup_dialog.findViewById(R.id.termsConditions_text);
	genrateOTP = (TextView) signup_dialog.findViewById(R.id.genrateOTPtxt);
	register_as=(Spinner) signup_dialog.findViewById(R.id.Please_select_spinner);
	// Index 0 is a placeholder. The role strings are compared word for word later, so any text
	// change here must also be made in the listener and in both button handlers.
	array_spinner=new String[5];
	array_spinner[0]="Please Select";
    array_spinner[1]="Register as Doctor"; 
    array_spinner[2]="Register as Patient";
    array_spinner[3]="Register as Pharmacist";
    array_spinner[4]="Register as Distributor";
    adapter = new ArrayAdapter<String>(this,  
    		android.R.layout.simple_spinner_item, array_spinner);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    register_as.setAdapter(adapter);
   
    SpannableString ss = new SpannableString("By registering, you agree with the Terms and Conditions of use.");
	
	ClickableSpan clickablespan = new ClickableSpan() 
	{

          @Override
          public void onClick(View widget) {
        	  Intent intent = new Intent(ForgotActivity.this, AboutUsFragment.class);
              intent.putExtra("TERMS", "1");
              startActivity(intent);

          }
      };

 // Offsets 35 to 55 (end exclusive) cover the 20 characters of "Terms and Conditions" in the
 // sentence above. If the sentence is edited, these offsets must move with it.
 ss.setSpan(clickablespan, 35, 55,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      termsConditions_text.setText(ss);
      // Without LinkMovementMethod the clickable span would not receive taps.
      termsConditions_text.setMovementMethod(LinkMovementMethod.getInstance());
      termsConditions_text.setFocusable(true);

	moreDetails = (Button)signup_dialog.findViewById(R.id.MoreDetails);
	finishRegistration = (Button)signup_dialog.findViewById(R.id.FinishRegistration);
	register_as.setOnItemSelectedListener(new OnItemSelectedListener() {
	    @Override
	    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	    	
	    	spinner_register = parent.getItemAtPosition(position).toString();

	    	// Only the More Details label changes per role: Doctor shows 200 points and the other
	    	// three roles show 50.
	    	if (spinner_register.equals("Register as Doctor")) {
				moreDetails.setText("More Details,\n Earn 200 pts");
			} else if (spinner_register.equals("Register as Patient")) {
				moreDetails.setText("More Details,\n Earn 50 pts");
			}else if (spinner_register.equals("Register as Pharmacist")) {
				moreDetails.setText("More Details,\n Earn 50 pts");
			}else if (spinner_register.equals("Register as Distributor")) {
				moreDetails.setText("More Details,\n Earn 50 pts");
			}else if (spinner_register.equals("Please Select")) {
				// Going back to the placeholder clears every field in plain sign-up mode. In
				// Facebook mode the prefilled data is kept.
				if(!fbRegistration)
				{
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
	    }

	    @Override
	    public void onNothingSelected(AdapterView<?> arg0) {
	    }
	});
	signup_dialog.show();
	// Prefills names and email from preferences after the dialog is shown, in both plain and
	// Facebook mode, using whatever those keys currently hold.
	fname.setText(prefrencesManager.getStringData("first_name"));
	lname.setText(prefrencesManager.getStringData("last_name"));
	email_id.setText(prefrencesManager.getStringData("user_email"));
	genrateOTP.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			// Sending an OTP requires only a valid email and mobile, although validation() also
			// marks errors on the other fields. The email and mobile are recorded before the code
			// is made and sent.
			clickedGenerateOTP = true;
			validation();
			if (emailIDStatus == 1) {
				showErrorDialog("Please enter a vaild email id");

			} else if (mobileStatus == 1) {
				showErrorDialog("Please enter a vaild mobile no.");

			} else 
			{			
				reg_info.setOTPemail(email_id.getText().toString());
				reg_info.setOTPmobile(mobile_no.getText().toString());
				SimpleOTPGenerator otpGenerator = new SimpleOTPGenerator();
				// Passes 5 to SimpleOTPGenerator.random1. The result is later compared as a string
				// with the typed OTP.
				otpCode = otpGenerator.random1(5);
				callSendOTPWS();
			}
		}
	});
	moreDetails.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			// The checks stop at the first failure, in this order: fields, role, OTP requested,
			// OTP equal, then email and mobile unchanged since the OTP was generated. Only when
			// all pass is the form handed to a role activity.
			if(checkInternetCon()==false)
			{
				showErrorDialog("Please check your internet connectivity.");
			}else
			{
			validation();
			if (firstnameStatus == 1 || lastnameStatus == 1
					|| emailIDStatus == 1 || passwordStatus == 1
					|| mobileStatus == 1 || OTPststus == 1)
			{
				registered = false;
				showErrorDialog("Some fields are missing");
			} else if (spinner_register.equals("Please Select") || registerasStatus == 1) 
			{
				registered = false;
				showErrorDialog("Please Select User for Registration");
			}else if(!clickedGenerateOTP)
			{
				showErrorDialog("Please click on Generate OTP to generate your OTP");
			}else if (!OTP.getText().toString().equals(otpCode))
			{
				showErrorDialog("Please enter a valid OTP sent to your email and mobile ");
			} else if (!(email_id.getText().toString().equals(reg_info.getOTPemail()))) 
			{
				showErrorDialog("OTP Code and EmailID are not matching");
			}else if (!(mobile_no.getText().toString().equals(reg_info.getOTPmobile()))) 
			{
				showErrorDialog("OTP Code and Mobile No. are not matching");
			}else if (spinner_register.contains("Register as Doctor")) 
			{						
				firstname = fname.getText().toString();
				lastname = lname.getText().toString();
				email = email_id.getText().toString();
				mobile = mobile_no.getText().toString();
				pwd = password.getText().toString();
				referAndEarnCode = referenceCode.getText().toString();
				OTP_no = OTP.getText().toString();
				// The participant codes are Doctor 0, Patient 1, Pharmacist 2 and Distributor 3.
				// Finish Registration uses the same mapping.
				paticipant_type = "0";
				// The form values go to RegisterDoctor as extras under the keys below. The sign-up
				// dialog stays open behind the new activity.
				Intent it1 = new Intent(ForgotActivity.this, RegisterDoctor.class);
				it1.putExtra("user", spinner_register);
				it1.putExtra("firstname",firstname);
				it1.putExtra("lastname",lastname);
				it1.putExtra("email", email);
				it1.putExtra("mobile", mobile);
				it1.putExtra("pwd", pwd );
				it1.putExtra("referAndEarnCode", referAndEarnCode);
				it1.putExtra("OTP_no", OTP_no);
				startActivity(it1);

			} else if (spinner_register.equals("Register as Patient")) 
			{
				firstname = fname.getText().toString();
				lastname = lname.getText().toString();
				email = email_id.getText().toString();
				mobile = mobile_no.getText().toString();
				pwd = password.getText().toString();
				referAndEarnCode = referenceCode.getText().toString();
				OTP_no = OTP.getText().toString();
				paticipant_type = "1";
				Intent it2 = new Intent(ForgotActivity.this,RegisterPatient.class);
				it2.putExtra("user", spinner_register);
				it2.putExtra("firstname",firstname);
				it2.putExtra("lastname",lastname);
				it2.putExtra("email", email);
				it2.putExtra("pwd", pwd );
				it2.putExtra("referAndEarnCode", referAndEarnCode);
				it2.putExtra("OTP_no", OTP_no);
				it2.putExtra("mobile", mobile);
				startActivity(it2);

			} else if (spinner_register.equals("Register as Pharmacist")) {
				firstname = fname.getText().toString();
				lastname = lname.getText().toString();
				email = email_id.getText().toString();
				mobile = mobile_no.getText().toString();
				pwd = password.getText().toString();
				referAndEarnCode = referenceCode.getText().toString();
				OTP_no = OTP.getText().toString();
				paticipant_type = "2";
				Intent it3 = new Intent(ForgotActivity.this, RegisterPharmacist.class);
				it3.putExtra("user", spinner_register);
				it3.putExtra("firstname",firstname);
				it3.putExtra("lastname",lastname);
				it3.putExtra("email", email);
				it3.putExtra("pwd", pwd);
				it3.putExtra("referAndEarnCode", referAndEarnCode);
				it3.putExtra("OTP_no", OTP_no);
				it3.putExtra("mobile", mobile);
				startActivity(it3);

			} else if (spinner_register.equals("Register as Distributor")) {
				firstname = fname.getText().toString();
				lastname = lname.getText().toString();
				email = email_id.getText().toString();
				mobile = mobile_no.getText().toString();
				pwd = password.getText().toString();
				referAndEarnCode = referenceCode.getText().toString();
				OTP_no = OTP.getText().toString();
				paticipant_type = "3";
				Intent it4 = new Intent(ForgotActivity.this, RegisterDistributor.class);
				it4.putExtra("user", spinner_register);
				it4.putExtra("firstname",firstname);
				it4.putExtra("lastname",lastname);
				it4.putExtra("email", email);
				it4.putExtra("pwd", pwd);
				it4.putExtra("referAndEarnCode", referAndEarnCode);
				it4.putExtra("OTP_no", OTP_no);
				it4.putExtra("mobile", mobile);
				startActivity(it4);
			}
			}
		}
	});
	
	finishRegistration.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(checkInternetCon()==false)
			{
				showErrorDialog("Please check your internet connectivity.");
			}else
			{
			validation();
			// Same order as More Details, except that an empty OTP field is not checked on its
			// own. An empty OTP still fails the equality test against otpCode.
			if (firstnameStatus == 1 || lastnameStatus == 1
					|| emailIDStatus == 1 || passwordStatus == 1
					|| mobileStatus == 1)
			{
				registered = false;
				showErrorDialog("Some fields are missing");
			} else if (spinner_register.equals("Please Select") || registerasStatus == 1 ) 
			{
				registered = false;
				showErrorDialog("Please Select User for Registration");
				
			}else if(!clickedGenerateOTP)
			{
				showErrorDialog("Please click on Generate OTP to generate your OTP");
			}else if (!OTP.getText().toString().equals(otpCode)) 
			{
				showErrorDialog("Please enter a valid OTP code sent to you on emailID and mobile no.");
			}  else if (!(email_id.getText().toString().equals(reg_info.getOTPemail()))) 
			{
				showErrorDialog("OTP Code and EmailID are not matching");
			}else if (!(mobile_no.getText().toString().equals(reg_info.getOTPmobile()))) 
			{
				showErrorDialog("OTP Code and Mobile No. are not matching");
			}else 
			{
				if (spinner_register.contains("Register as Doctor")) 
				{
					paticipant_type = "0";
				} else if (spinner_register.equals("Register as Patient")) 
				{
					paticipant_type = "1";
				} else if (spinner_register.equals("Register as Pharmacist")) 
				{
					paticipant_type = "2";
				}else if (spinner_register.equals("Register as Distributor")) 
				{
					paticipant_type = "3";
				}
				// Posts the short registration. On success, newOnTaskCompleted closes
				// signup_dialog.
				callShortRegistrationWS();
			}
			}
		}
	});
}

/**
 * Sends every form field, the participant code and the stored FB_ID with tag
 * "shortRegistrationWS". Because it reads the dialog widgets directly, a sign-up dialog must
 * already be built.
 */
protected void callShortRegistrationWS() {
	showProgress();
	WS = "shortRegistrationWS";
	HashMap<String, String> shortRegistrationHashMap = new HashMap<String, String>();
	shortRegistrationHashMap.put("participantType", paticipant_type.toString());
	shortRegistrationHashMap.put("firstName", fname.getText().toString());
	shortRegistrationHashMap.put("lastName", lname.getText().toString());
	shortRegistrationHashMap.put("email", email_id.getText().toString());
	shortRegistrationHashMap.put("password", password.getText().toString());
	shortRegistrationHashMap.put("mobile",mobile_no.getText().toString());
	shortRegistrationHashMap.put("referAndEarnCode",referenceCode.getText().toString());
	shortRegistrationHashMap.put("otp", OTP.getText().toString());
	shortRegistrationHashMap.put("fbUserId", prefrencesManager.getStringData("FB_ID"));
	new NewWebService(this, this,shortRegistrationHashMap,"shortRegistrationWS").execute(new String[] {
			"https://api.example//webserv/shortregistration" });
	
}

	/**
	 * Builds a different role-picker dialog. Its four entries start the registration activities
	 * with no extras, and its cancel button only dismisses it. It reuses signup_dialog, replacing
	 * any dialog held there.
	 */
	public void openRegDialog()
	{
	signup_dialog =new Dialog(ForgotActivity.this);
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
			Intent in = new Intent(ForgotActivity.this,
					RegisterDoctor.class);
			startActivity(in);
			signup_dialog.dismiss();
		}
	});
	signup_dialog.show();

	signup_patient.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent in1 = new Intent(ForgotActivity.this,
					RegisterPatient.class);
			startActivity(in1);
			signup_dialog.dismiss();
		}
	});
	signup_dialog.show();

	signup_pharmacist.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent in2 = new Intent(ForgotActivity.this,
					RegisterPharmacist.class);
			startActivity(in2);
			signup_dialog.dismiss();
		}
	});
	signup_dialog.show();
	
	signup_distributor.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent in3 = new Intent(ForgotActivity.this,
					RegisterDistributor.class);
			startActivity(in3);
			signup_dialog.dismiss();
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
	public void validation() {
		fname.setText(LoginActivity.trimIt(fname));
		if (fname.getText().toString().length() == 0) {
			fname.setError("Please enter your first name");
			firstnameStatus = 1;
		} else if (!(fname.getText().toString().matches("^[a-z_A-Z]*$")
				|| fname.getText().toString()
						.matches("[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)")
				|| fname.getText()
						.toString()
						.matches(
								"[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)") || fname
				.getText()
				.toString()
				.matches(
						"[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)"))) {
			fname.setError("Please enter only characters. Integers,special characters and more than one spaces are not allowed");
			firstnameStatus = 1;
		} else {
			firstnameStatus = 0;
		}

		lname.setText(LoginActivity.trimIt(lname));
		if (lname.getText().toString().length() == 0) {
			lname.setError("Please enter your last name");
			lastnameStatus = 1;
		} else if (!(lname.getText().toString().matches("^[a-z_A-Z]*$")
				|| lname.getText().toString()
						.matches("[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)")
				|| lname.getText()
						.toString()
						.matches(
								"[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)") || lname
				.getText()
				.toString()
				.matches(
						"[a-zA-Z]*[a-zA-Z]+([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)([ \'-][a-zA-Z]+)"))) {
			lname.setError("Please enter only characters. Integers,special characters and more than one spaces are not allowed");
			lastnameStatus = 1;
		} else {
			lastnameStatus = 0;
		}

		email_id.setText(RegisterDoctor.trimIt(email_id));
		if (email_id.getText().toString().length() == 0) {
			email_id.setError("Please enter your email id");
			emailIDStatus = 1;
		} else if (!email_id
				.getText()
				.toString()
				.matches(
						"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
			email_id.setError("Please enter a valid email id");
			emailIDStatus = 1;
		} else {
			emailIDStatus = 0;
		}

		// Passwords must be 5 to 15 characters long, inclusive. The content is not restricted.
		if (password.getText().toString().length() == 0) {
			password.setError("Please enter your password");
			passwordStatus = 1;
		} else if (!((password.getText().toString().length() >= 5) && (password
				.getText().toString().length() <= 15))) {
			password.setError("The length of your password should be in between 5-15 chars");
			passwordStatus = 1;
		} else {
			passwordStatus = 0;
		}

		// Any length other than 10 fails first. Then the first digit must be 7, 8 or 9, so
		// "9876543210" passes and "6123456789" fails.
		if (mobile_no.getText().toString().length() == 0
				|| mobile_no.getText().toString().length() != 10) {
			mobile_no.setError("Please enter a 10 digit mobile number");
			mobileStatus = 1;
		} else if (!mobile_no.getText().toString().matches("[7-9]+[0-9]+")) {
			mobile_no.setError("Please enter the valid mobile number.");
			mobileStatus = 1;
		} else {
			mobileStatus = 0;
		}

		// Reads the spinner's current selection directly, without relying on spinner_register.
		if (register_as.getSelectedItem().toString().equals("Please Select")) {
			registerasStatus = 1;
		} else {
			registerasStatus = 0;
		}

		// Only checks that the OTP is not empty. The comparison with otpCode happens in the button
		// handlers.
		if (OTP.getText().toString().length() == 0) {
			OTP.setError("Please enter your OTP");
			OTPststus = 1;
		} else {
			OTPststus = 0;
		}
	}

	/**
	 * Sends mobile, email and the code stored in otpCode with tag "sendotpWS". Success only shows
	 * a confirmation, and the code stays in otpCode for the later comparison.
	 */
	public void callSendOTPWS() 
	{
		showProgress();
		WS = "sendotpWS";
		HashMap<String, String> sendOTPHashmap = new HashMap<String, String>();
		sendOTPHashmap.put("mobile", mobile_no.getText().toString());
		sendOTPHashmap.put("email", email_id.getText().toString());
		sendOTPHashmap.put("otp", otpCode);
		new NewWebService(this, this,sendOTPHashmap,"sendotpWS").execute(new String[] {
				"http://api.example//webserv/sendotp" });
	}
 
}
