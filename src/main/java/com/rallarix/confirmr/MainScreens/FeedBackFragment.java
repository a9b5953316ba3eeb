/*
 * Fragment that lets a user post free-text feedback to a web service or open an email chooser
 * instead. onCreateView inflates the layout and builds one title-less Dialog, and
 * onActivityCreated wires the views, so showErrorDialog depends on both having run. A submit
 * checks connectivity, tidies the text, rejects an empty entry, then shows the progress dialog and
 * posts userId, feedback and deviceId through NewWebService with this fragment as the callback.
 * newOnTaskCompleted closes the progress dialog, parses the JSON reply and reuses the same dialog
 * to report success or the server's message.
 */
package com.rallarix.confirmr.MainScreens;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.RegisterDoctor;
import com.utils.ConnectionDetector;
import com.utils.PrefrencesManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackFragment extends Fragment implements NewOnTaskCompleted{
	private View view;
	private EditText editText_feed;
	private Button btn_submitfeed;
	TextView feedback_email ;
	
	Context context;
	LayoutInflater layoutInflater;
	/**
	 * Single dialog shared by every showErrorDialog call; each call replaces its content view.
	 */
	Dialog dialog;
	
	ProgressDialog pd;
	
	/**
	 * Public no-argument constructor, which Android needs to re-create the fragment.
	 */
	public FeedBackFragment(){

	}
   @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_feedback, container, false);
		context = getActivity();
    	// Kept for showErrorDialog, which inflates a new dialog body on each call.
    	layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 dialog=new Dialog(context);
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		btn_submitfeed = (Button) view.findViewById(R.id.feedbck_btn_submitfeed);
		editText_feed= (EditText) view.findViewById(R.id.feedbck_editText_feed);
		
		feedback_email = (TextView) view.findViewById(R.id.feedback_email);
		
		feedback_email.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Intent Email = new Intent(Intent.ACTION_SEND);
				Email.setType("message/rfc822");
				String[] emailAddress =  { "feedback@example.com" };
				Email.putExtra(Intent.EXTRA_EMAIL, emailAddress);
				Email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
				Email.putExtra(Intent.EXTRA_TEXT, "");
				Intent mailer = Intent.createChooser(Email, null);
				getActivity().startActivity(mailer);
				
				
			}
		});
		
       // Built once here and reused by every submit; cancelable so the user can dismiss it while
       // the request runs.
       pd=new ProgressDialog(getActivity());
       pd.setCancelable(true);
       pd.setMessage("Posting feedback...");
		btn_submitfeed.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
              
				if(checkInternetCon()){
					
					 // Writes the result of RegisterDoctor.trimIt back into the field, so the
					 // empty check below and the posted value both see that result.
					 editText_feed.setText(RegisterDoctor.trimIt(editText_feed));
							 
					if(editText_feed.getText().toString().isEmpty())
					{
						editText_feed.setError("Field cannot be left blank!!");
					}
					else
					{
						callSubmitFeedBackWS();
					}
					
					
				}else{
					showErrorDialog("Please check your internet connectivity.", "Note");
					}
				
				
			}
		});
		
		
	}

   protected void callSubmitFeedBackWS() {
	   
		// A failure to show the progress dialog is swallowed so the request still goes out.
		try {

			pd.show();
		} catch (Exception exp) {
		}
	   
	   
		HashMap<String, String> feedbackHashmap = new HashMap<String, String>();
		
		// The device's ANDROID_ID is sent as deviceId alongside the stored user id.
		String android_id = Secure.getString(getActivity().getContentResolver(),
                Secure.ANDROID_ID); 
		
		feedbackHashmap.put("userId", new PrefrencesManager(getActivity()).getStringData("user_id"));
		feedbackHashmap.put("feedback", editText_feed.getText().toString());
		feedbackHashmap.put("deviceId", android_id);
		
		// The tag "0" is passed along, but newOnTaskCompleted never reads it, so every completion
		// is handled as this feedback post.
		new NewWebService(getActivity(), this, feedbackHashmap, "0")
		.execute("http://service.example//webserv/postfeedback");
		
		
		
	}
   
	/**
	 * Shows msg under heading in the shared dialog, full width and centered. Its action view
	 * dismisses the dialog and always switches to the home fragment, reusing the cached landing
	 * fragment when there is one; this also happens for errors such as the offline notice.
	 */
	public void showErrorDialog(String msg,String heading){
			
			
			View dialogview = layoutInflater.inflate(R.layout.common_dialog, null);
	  	     TextView title=(TextView)dialogview.findViewById(R.id.title);
	  	     // Concatenation with "" turns a null heading into the text "null" instead of failing.
	  	     title.setText(""+heading);
	  	   TextView body=(TextView)dialogview.findViewById(R.id.dialogBody);
	  	     body.setText(""+msg);
	  	     dialog.setContentView(dialogview);
	  	     	 
	  	       WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
	  	       // Copies the current window attributes first, so only width, height and gravity
	  	       // change.
	  	       lp.copyFrom(dialog.getWindow().getAttributes());
	  	     
	  	     lp.width = LayoutParams.MATCH_PARENT;
	  	     lp.height = LayoutParams.WRAP_CONTENT; 
	  	     lp.gravity=Gravity.CENTER;
	  	    dialog.getWindow().setAttributes(lp);
	  	     
	  	     dialog.show();

	  	     TextView complete = (TextView)dialogview.findViewById(R.id.dialogAction);
	  	     complete.setOnClickListener(new OnClickListener() {
	  	     public void onClick(View v) {
	  	    	 dialog.dismiss();
	  	    	 
	  	    	Landing_Screen_Activity.callFragment("home",Landing_Screen_Activity.landingScreen == null ? new Landing_Screen_Fragment()
				: Landing_Screen_Activity.landingScreen);
	  	     }
	  	     });
		   
		   
			
		}
	/**
	 * True only when ConnectionDetector reports a connection; the local context shadows the field
	 * of the same name.
	 */
	public boolean checkInternetCon() {

		
		Context context = getActivity();

		ConnectionDetector cd = new ConnectionDetector(context);
		// Check for network connections
		if (cd.isConnectingToInternet()) {

			return true;
			
		} else {

			return false;
			
		}
	}

	@Override
	public void newOnTaskCompleted(String result, String tag) throws Exception {
		try {

			// Closed before parsing, so it disappears even when the reply cannot be read.
			pd.cancel();
		} catch (Exception exp) {
		}
		JSONObject jsonObject = null;
		
		
		// If parsing fails, jsonObject stays null and the reply is only logged.
		try {
			jsonObject = new JSONObject(result);
			 

			Log.e("JsonObj", jsonObject.toString());
		} catch (Exception e) {
			Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
			e.printStackTrace();
		}
       
		
		if (jsonObject != null) {
			
			
			try {
				// optString gives "true" for both a boolean true and the string "true"; a missing
				// key gives "", which falls to the else branch. Example:
				// {"success":"false","message":["Invalid user"]} shows "Invalid user".
				if (jsonObject.optString("success").toString().equals("true")) {
					showErrorDialog("Feedback submitted successfully.", "Done");
					// The input is cleared only when the server reported success.
					editText_feed.setText("");
					// Resets the landing activity's shared title view to the dashboard title.
					Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
				}else{
					
					// Only the first message is shown. Without an array, the plain message value is
					// shown.
					JSONArray array = jsonObject.optJSONArray("message");
					showErrorDialog(array != null ? array.optString(0) : jsonObject.optString("message"), "Note");
					
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
		
		
			
		}
       

		
	}

	
	
	
	
	
}
