/*
 * Runs the dashboard landing screen. It inflates the stats layout, fills the counters first from a
 * cached dashboard response and then from a fresh web call, and refreshes the stored profile name
 * and email when the fragment resumes. Both web calls report back through newOnTaskCompleted,
 * which tells them apart by their tag string; parseResponse turns a dashboard JSON into counter
 * text and rewrites the cache. A broadcast receiver, registered in onCreateView and unregistered
 * in onDestroy, redraws the notification badge and refetches the dashboard on demand. The progress
 * dialog sits in a static field so the static helpers can reach it, and it is nulled on destroy.
 */
package com.rallarix.confirmr.MainScreens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.rallarix.confirmr.MainScreens.Survey.WaitingQcActivity;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.startpoint.QuickstartPreferences;
import com.rallarix.confirmr.webservice.WebService;
import com.utils.BadgeView;
import com.utils.ConnectionDetector;
import com.utils.EaseFileStorage;
import com.utils.PrefrencesManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Landing_Screen_Fragment extends Fragment implements
		NewOnTaskCompleted {
	/**
	 * Intent action the UpdateNotifyCount receiver listens for; a broadcast with this action makes
	 * the fragment redraw the badge and request the dashboard again.
	 */
	public static final String UPDATE_NOTIFICATION_COUNT_ACTION = "UPDATE_NOTIFICATION_COUNT_ACTION";
	RelativeLayout LeftRL, feedbackRel, homeRel, termsRel, notificationsRel,
			profileRel, surveysRel, settingsRel, faqRel;
	ProgressBar titleProgressBar;
	TextView notificationCounter, inviteCounter;
	private BadgeView badgeView;
	private ImageView badgeview;
	LinearLayout WaitingQcBox;
	String title;
	UpdateNotifyCount receiver;
	LinearLayout inviteBox, surveysTakenBox, notificationBox, redeem;
	private TextView totalearning;
	private String result;
	LinearLayout l5, l6;
	/**
	 * Records which request was started last, either dashboardWS or updateProfile; the Retry
	 * button in showAlert resends only when it equals dashboardWS.
	 */
	int WS = 0;
	int dashboardWS = 1;
	int updateProfile=2;
	WebService webService = null;
	TextView waitCounter, surveyCounter, earnedCounter;
	/**
	 * Static so that showProgress and dismissProgress work without an instance; it is created in
	 * onCreateView and set to null in onDestroy, which is why both helpers check for null.
	 */
	static ProgressDialog pd;
	int notificationCount = 0;
	SharedPreferences pref;
	View view;
	DrawerLayout drawer_layout;
	ConnectionDetector cd;
	ImageView drawer;
	EditText name, addr, ph;
	RadioGroup radioSexGroup;
	RadioButton radio1, radio2;
	Button next;
	String mediacount, surveyid;
	PrefrencesManager preference;
	PrefrencesManager prefrencesManager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.landing_screen_design, container,
				false);
		initUI(view);
		preference = new PrefrencesManager(getActivity());
		pd = new ProgressDialog(getActivity());
		// Borrows the spinner owned by the host activity; the cast means this fragment must be
		// hosted by Landing_Screen_Activity.
		titleProgressBar=((Landing_Screen_Activity)getActivity()).titleProgressBar;
		pd.setCancelable(true);
		pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		receiver = new UpdateNotifyCount();
		// Paired with the unregisterReceiver call in onDestroy; until then every
		// UPDATE_NOTIFICATION_COUNT_ACTION broadcast triggers a badge redraw and a dashboard
		// request.
		getActivity().registerReceiver(receiver,
				new IntentFilter(UPDATE_NOTIFICATION_COUNT_ACTION));
		// show the cached dashboard until fresh data arrives
		String resp=EaseFileStorage.readResponseFile(QuickstartPreferences.DASHBOARD);
		if (resp!=null) {
			parseResponse(resp);
		}
		// Runs after the cached values are drawn; a successful reply overwrites both the counters
		// and the cache file.
		callDashBoardDataWS();
		updateCount();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
			// not registered, so the exception is caught and ignored here.
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		dismissProgress();
		// With pd null, a later showProgress call returns at once instead of showing a dialog for
		// a destroyed screen.
		pd = null;
	}

	@Override
	public void newOnTaskCompleted(String result, String tag) throws Exception {
		// Tag "0" marks the dashboard call from callDashBoardDataWS and "update_profile" marks the
		// profile call. Only the dashboard path hides the title progress bar that the dashboard
		// call shows.
		if (tag.equals("0")) {
			// Stays null when the reply is not valid JSON, so the block below is skipped, while
			// the check at the end still hides the spinner.
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
				Log.e("JsonObj", jsonObject.toString());
			} catch (Exception e) {
				Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
				dismissProgress();
			}

			if (jsonObject != null) {
				try {
					// getString turns a boolean true into "true", so either form of the success
					// flag matches; a missing key throws and lands in the catch below.
					if (jsonObject.getString("success").toString()
							.equals("true")) {

						dismissProgress();
						parseResponse(result);
					} else {
						dismissProgress();
					}
				} catch (Exception e) {
					e.printStackTrace();
					dismissProgress();
					System.out.println("Exception in dashboard respnce ");
				}

			}

		}else if (tag.equals("update_profile")) {
			// A null or empty reply, or one without a "data" object, leaves the preferences
			// untouched. getString throws on a missing key, so keys saved before it stay saved and
			// the later ones are skipped.
			if (result!=null) {
				try {
					if (!result.equalsIgnoreCase("")) {
					JSONObject jj= new JSONObject(result);
						JSONObject jobj = jj
								.optJSONObject("data");
						if (jobj!=null) {
							String firstname = jobj.getString("firstname");
							preference.setStringData("first_name", firstname);
							String email = jobj.getString("email");
							preference.setStringData("user_email", email);
							String lastname = jobj.getString("lastname");
							preference.setStringData("last_name",
									""+lastname);
							// These views belong to the activity's layout rather than this
							// fragment's view, so the lookup goes through getActivity().
							TextView proName=(TextView)getActivity(). findViewById(R.id.profileName);
							proName.setText(jobj.getString("firstname"));
							TextView profileAddr=(TextView)getActivity(). findViewById(R.id.profileAddr);
							profileAddr.setText(jobj.getString("email"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		}
		// Runs after every dashboard reply, whether it parsed or not, so the spinner shown in
		// callDashBoardDataWS never stays visible once a reply arrives.
		if (tag.equals("0")) {
			titleProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * When online, shows the spinner, sets WS and posts the activity's static user_id with tag
	 * "0". When offline, it only shows a toast and the spinner is never shown.
	 */
	private void callDashBoardDataWS() {
        if (checkInternetCon()) {
             titleProgressBar.setVisibility(View.VISIBLE);
             WS=dashboardWS;
            HashMap<String, String> dashboardDataHashmap = new HashMap<String, String>();
            dashboardDataHashmap.put("userId",
                    Landing_Screen_Activity.user_id);
              new NewWebService(getActivity(),
                       Landing_Screen_Fragment.this, dashboardDataHashmap, "0")
            .execute("https://service.example//webserv/getdashboardstats");
             
           } 
        else{
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
	}
	 @Override
		public void onResume() {
		 super.onResume(); 
		 // Also runs on the first resume right after onCreateView, so the profile is requested
		 // each time the screen comes back to the foreground.
		 updateProfile();
		}


	private void updateProfile() {
		if (checkInternetCon()) {
            WS=updateProfile;
            String surveyUrl = "https://service.example/index.php/webserv/UpdatedProInfo?userId="
                    + new PrefrencesManager(getActivity()).getStringData("user_id");
            new NewWebService(getActivity(), this, null, "update_profile")
            .execute(surveyUrl);
            
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
			
		}

	public boolean checkInternetCon() {
		// A new detector is built on every call, so the answer reflects the connection state at
		// that moment.
		cd = new ConnectionDetector(getActivity());
		return cd.isConnectingToInternet();
	}

	private void updateCount() {
		// The old badge is hidden and dropped before a new one is attached to the same image view,
		// so repeated calls do not stack badges.
		if (badgeView != null && badgeView.isShown()) {
			badgeView.hide();
			badgeView = null;
		}
		badgeView = new BadgeView(getActivity(), badgeview);
		badgeView.setBadgePosition(2);

		// The badge text is always set, but it is shown only when the stored count is above zero;
		// a count of 0 leaves the new badge hidden.
		notificationCount = new PrefrencesManager(getActivity())
				.getIntegerData("NOTIFICATION_COUNT");
		badgeView.setText("" + new PrefrencesManager(getActivity()).getIntegerData("NOTIFICATION_COUNT"));
		if (new PrefrencesManager(getActivity())
				.getIntegerData("NOTIFICATION_COUNT") > 0) {
			if (badgeView.isShown()) {
				badgeView.hide();
			}
			badgeView.show();
		}

	}

	/**
	 * Must run before parseResponse, because parseResponse writes into the TextViews found here;
	 * onCreateView calls it before reading the cache.
	 */
	public void initUI(View v) {

		inviteCounter = (TextView) v.findViewById(R.id.inviteCounter);
		waitCounter = (TextView) v.findViewById(R.id.waitCounter);
		notificationCounter = (TextView) v.findViewById(R.id.msgCount);
		surveyCounter = (TextView) v.findViewById(R.id.survayTakenCount);
		earnedCounter = (TextView) v.findViewById(R.id.earnCount);
		badgeview = (ImageView) v.findViewById(R.id.badgeview);
		totalearning=(TextView)v.findViewById(R.id.earnCount1);
		// The underline flag is OR-ed into the current paint flags so the flags already set are
		// kept.
		inviteCounter.setPaintFlags(inviteCounter.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		waitCounter.setPaintFlags(waitCounter.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		notificationCounter.setPaintFlags(notificationCounter.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		surveyCounter.setPaintFlags(surveyCounter.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		earnedCounter.setPaintFlags(earnedCounter.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		inviteBox = (LinearLayout) v.findViewById(R.id.inviteBox);
		WaitingQcBox = (LinearLayout) v.findViewById(R.id.WaitingQcBox);
		surveysTakenBox = (LinearLayout) v
				.findViewById(R.id.surveysTakenBox);
		notificationBox = (LinearLayout) v
				.findViewById(R.id.notificationBox);
		redeem = (LinearLayout) v.findViewById(R.id.redeem);
		// Runs last because the listeners attach to the boxes found above.
		listeners();
	}

	public void listeners() {
		inviteBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the surveys is blocked while the activity reports a sync in progress.
				if (Landing_Screen_Activity.surveyStatus
						.equals("syncing")) {
					Landing_Screen_Activity.showErrorDialog("Sync is in progress!!");
				} else {
					Landing_Screen_Activity.onActiveScreen = true;
					Landing_Screen_Activity.titleText.setText("My Surveys");
					Landing_Screen_Activity.callFragment("active_survey", Landing_Screen_Activity.surveyScreen);
				}
			}
		});
		WaitingQcBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Landing_Screen_Activity.onActiveScreen = true;
				Intent callQCActivity = new Intent(getActivity(),
						WaitingQcActivity.class);
				((Landing_Screen_Activity) getActivity())
						.startActivity(callQCActivity);
				
			}
		});
		redeem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Landing_Screen_Activity.onActiveScreen = false;
				Landing_Screen_Activity.titleText.setText("Redeem Points");
				// The fragment is added only when none with this tag is present, so repeated taps
				// do not add it twice; the title still changes on every tap.
				if (Landing_Screen_Activity.fragmentManager.findFragmentByTag("redeem_points") == null) {
					Landing_Screen_Activity.callFragment("redeem_points", Landing_Screen_Activity.redeemScreen);
				}
			}
		});
		notificationBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Landing_Screen_Activity.onActiveScreen = false;
				Landing_Screen_Activity.titleText.setText("Notification Center");
				if (Landing_Screen_Activity.fragmentManager
						.findFragmentByTag("notification_center") == null) {
					Landing_Screen_Activity.callFragment("notification_center", Landing_Screen_Activity.notificationScreen);
				}
			}
		});
		surveysTakenBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Landing_Screen_Activity.titleText.setText("My Surveys");
				Landing_Screen_Activity.onActiveScreen = true;
				// Unlike inviteBox, this path attaches a "PAST" argument to the shared
				// surveyScreen instance before showing it, and only when no "active_survey"
				// fragment is present.
				if (Landing_Screen_Activity.fragmentManager.findFragmentByTag("active_survey") == null) {
					Fragment myFragment = Landing_Screen_Activity.surveyScreen;
					Bundle bundle = new Bundle();
					bundle.putString("PAST", "PAST");
					myFragment.setArguments(bundle);
					Landing_Screen_Activity.callFragment("active_survey", myFragment);
				}
			}
		});
	}

	/**
	 * Does nothing once pd has been cleared in onDestroy or before onCreateView has created it.
	 */
	public static void showProgress() {
		if (pd == null) {
			return;
		}
		pd.setMessage("Please wait...");
		pd.setCancelable(true);
		pd.setIndeterminate(true);
		pd.show();
	}

	/**
	 * Any exception from dismiss is caught and printed, so callers can invoke this from any reply
	 * path.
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
	/**
	 * Expects the counters inside a top-level "stats" object. It is called both with the cached
	 * file and with live replies, and it rewrites the cache only at the end.
	 */
	private void parseResponse(String response ){
		
		try {
			JSONObject jsonObject=new JSONObject(response);
			JSONObject optJSONObject = jsonObject.optJSONObject("stats");
			String survey_invites ="", tot_notif ="", surveys_taken ="", tot_earning_points ="",  total_redeemed_points ="",  surveys_waiting_count ="", default_points ="";
			// optString returns "" for a missing key and the text "null" for a JSON null, which is
			// why the numeric fields below are checked for both.
			survey_invites = optJSONObject.optString("survey_invites");
			tot_notif = optJSONObject.optString("tot_notif");
			surveys_taken = optJSONObject.optString("surveys_taken");
			tot_earning_points = optJSONObject.optString("tot_earning_points");
			total_redeemed_points = optJSONObject.optString("total_redeemed_points");
			surveys_waiting_count = optJSONObject.optString("surveys_waiting_count");
			default_points = optJSONObject.optString("default_points");
			// These three counters are shown exactly as received, without the zero default the
			// numeric fields get.
			inviteCounter.setText(survey_invites);
			notificationCounter.setText(tot_notif);
			surveyCounter.setText(surveys_taken);
			
			if (tot_earning_points.equals("null")||tot_earning_points.equals("")) {
				tot_earning_points="0";
			}
			if (total_redeemed_points.equals("null")||total_redeemed_points.equals("")) {
				total_redeemed_points="0";
			}
			if (surveys_waiting_count.equals("null")||surveys_waiting_count.equals("")) {
				surveys_waiting_count="0";
			}
			if (default_points.equals("null")||default_points.equals("")) {
				default_points="0";
			}
			// Base points are added to earned points, e.g. "120" and "30" give 150, which is shown
			// as the total and stored as total_earned_points.
			int total_earning_n_default=Integer.parseInt(tot_earning_points)+Integer.parseInt(default_points);
			tot_earning_points=""+total_earning_n_default;
			prefrencesManager = new PrefrencesManager((Landing_Screen_Activity)getActivity());
			prefrencesManager.setStringData("total_earned_points", ""+tot_earning_points);
			totalearning.setText(tot_earning_points);
			// Available points are total minus redeemed, e.g. 150 - 40 = 110. If parsing fails the
			// value stays 0, and a negative result leaves earnedCounter with its previous text.
			int earnedcount=0;
			try {
				 earnedcount = Integer.parseInt(tot_earning_points)
						- Integer.parseInt(total_redeemed_points);
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgress();
			}
			
			waitCounter.setText(surveys_waiting_count);
			if (earnedcount >=0) {
				earnedCounter.setText("" + earnedcount);
			}
			surveyCounter.setPaintFlags(surveyCounter.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			earnedCounter.setPaintFlags(earnedCounter.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			totalearning.setPaintFlags(earnedCounter.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			waitCounter.setPaintFlags(earnedCounter.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			// Written only after every view has been updated, so a response that throws earlier is
			// not cached; onCreateView reads this file back on the next visit.
			EaseFileStorage.writeResponseFile(QuickstartPreferences.DASHBOARD, response);
			
		
		} catch (JSONException e) {

			e.printStackTrace();
			dismissProgress();
		}
		
	}

	/**
	 * Builds the "unable to connect" dialog on the UI thread, so it can be called from a
	 * background callback, and sizes it to the full window width.
	 */
	public void showAlert() {
		(getActivity()).runOnUiThread(new Runnable() {
			public void run() {
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				final View dialogview = ((LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.retry_dialog, null);
				TextView tv = (TextView) dialogview.findViewById(R.id.title);
				tv.setText("Note!");
				TextView tv2 = (TextView) dialogview.findViewById(R.id.dialogBody);
				tv2.setText("Unable to connect to server. Please try again later");
				dialog.setContentView(dialogview);
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.CENTER;
				// Hides the activity's own progress indicator before the dialog appears.
				Landing_Screen_Activity.dismissProgress();
				dialog.getWindow().setAttributes(lp);
				dialog.show();

				final TextView cancel = (TextView) dialogview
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
				final TextView retry = (TextView) dialogview
						.findViewById(R.id.dialogOk);
				retry.setText("Retry");
				retry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the dashboard request is resent; when the last request was the
						// profile update, Retry just closes the dialog.
						if (WS == dashboardWS) {
							callDashBoardDataWS();
						}
						dialog.dismiss();
					}
				});
			}

		});
	}

	/**
	 * A non-static inner class, so onReceive can call the fragment's own updateCount and
	 * callDashBoardDataWS.
	 */
	class UpdateNotifyCount extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			updateCount();
			callDashBoardDataWS();
		}
	}
}
