/*
 * Backs a list of active surveys whose rows offer Start/Continue and Decline/Stop, and runs the
 * accept and decline web calls those actions send. Each tap stores the row's ActiveSurveyData in
 * activeData and its ids in surveyId and uniqueSurveyId. callAcceptSurveyWS or callDeclineWS then
 * posts a request with this adapter as the callback. newOnTaskCompleted reads activeData again to
 * decide whether to open QuestionSurveyActivity, save a decline or show the server message and
 * refresh the fragment, so a response is matched to the row tapped last. WS records which request
 * went out last so the retry dialog in showAlert can send it again.
 */
package com.rallarix.confirmr.MainScreens.Survey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.questions.QuestionSurveyActivity;
import com.rallarix.confirmr.webservice.WebService;
import com.utils.ConnectionDetector;
import com.utils.EaseFileStorage;
import com.utils.PrefrencesManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class ActiveSurveyBaseAdapter extends BaseAdapter implements
		NewOnTaskCompleted {

	Context context;
	LayoutInflater lf;
	ArrayList<ActiveSurveyData> arrayList;
	/**
	 * Row view last passed through getView; the start click looks up the status label from it.
	 */
	View view;
	/**
	 * Set from the tapped row before a request is sent; the request builders read these fields,
	 * not parameters.
	 */
	String surveyId = "";
	String uniqueSurveyId = "";
	/**
	 * One shared dialog for descriptions, built once so that a new description replaces the
	 * content of the one already shown.
	 */
	Dialog dialog;
	ActiveSurveyFragment activeSurveyFragment;
	/**
	 * "1" when questions are opened as a fresh start, "2" when they are opened as a continue; it
	 * is static, so all instances share it.
	 */
	static String startclick = "";
	ViewHolderItem viewHolder;
	PrefrencesManager prefrencesManager;
	ConnectionDetector cd;
	WebService webService = null;
	/**
	 * Holds declineSurveyWS or acceptSurveyWS after a request; while it is still 0 the Retry
	 * button in showAlert sends nothing.
	 */
	int WS = 0;
	int declineSurveyWS = 1;
	int acceptSurveyWS = 2;
	/**
	 * Set when Start is refused because questions are still downloading; the next error dialog's
	 * OK then reloads the survey screen.
	 */
	boolean checkdownload = false;
	/**
	 * Row last tapped, read later by the asynchronous response handler and by the start and
	 * continue methods.
	 */
	ActiveSurveyData activeData;

	/**
	 * Leaves context, lf, arrayList and dialog null, so an instance built this way cannot serve as
	 * a list adapter or show dialogs.
	 */
	public ActiveSurveyBaseAdapter() {

	}

	public ActiveSurveyBaseAdapter(Landing_Screen_Activity context,
			ActiveSurveyFragment activeSurveyFragment,
			ArrayList<ActiveSurveyData> arrayList) {
		this.context = context;
		this.activeSurveyFragment = activeSurveyFragment;
		lf = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arrayList = arrayList;
		dialog = new Dialog(context);
		prefrencesManager=new PrefrencesManager(context);
		// The title feature has to be requested before any setContentView, which
		// showDescriptionDialog calls later on this same dialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * tag is the string given to NewWebService, "acceptSurveyWS" or "declineSurveyWS", and picks
	 * the branch; activeData must still refer to the row that sent the request.
	 */
	@Override
	public void newOnTaskCompleted(String response, String tag) throws Exception {
		JSONObject jsn = null;
		try {
			jsn = new JSONObject(response);
			Log.e("JsonObj", jsn.toString());
		} catch (Exception e) {
			showAlert();
			Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
			e.printStackTrace();
			Landing_Screen_Activity.dismissProgress();
		}
		if (jsn != null) {
			try {

				// "success" is compared as a string, so only the exact text "true" counts as
				// success.
				if (jsn.getString("success").equals("true")) {
					if (tag.equals("acceptSurveyWS")) {
						// A successful accept opens the questions only for a row not yet started;
						// a success for a row already marked "1" does nothing here.
						if (activeData.accepted.equals("0")
								|| activeData.accepted.equals("")) {
							onStartClickMethod();
						}
					} else if (tag.equals("declineSurveyWS")) {
						Landing_Screen_Activity.dismissProgress();
						// The decline is recorded locally, stamped with the current time and the
						// whole list is written to a file named per user, then the survey screen
						// is rebuilt.
						activeData.setDeclined("1");
						prefrencesManager.setStringData("date_time", getDateTime());
						EaseFileStorage.writeObjectFile("Survey_Info"+Landing_Screen_Activity.user_id, arrayList);
						Landing_Screen_Activity.titleText.setText("My Surveys");
						Landing_Screen_Activity
								.callFragment("active_survey",new SurveyFragment());
					}

				} else if (jsn.getString("success").equals("true") == false) {
					if (tag.equals("acceptSurveyWS")) {
						if (activeData.accepted.equals("0")
								|| activeData.accepted.equals("")) {
							showErrorDialog(jsn.getString("message")
									.toString());
							activeSurveyFragment.callActiveServeyWS();
						} else if (activeData.accepted.equals("1")) {
							String jsnMsg = jsn.getString("message")
									.toString();
							// "already accepted" means the server still holds the survey as in
							// progress, so it is reopened in continue mode.
							if (jsnMsg.equals("Survey is already accepted.")) {
								onContinueClickMethod();
							} else if (jsnMsg
									.equals("Survey is already declined.")
									|| jsnMsg
											.equals("Survey is already submitted.")) {
								showErrorDialog(jsn.getString("message")
										.toString());
								activeSurveyFragment.callActiveServeyWS();
							}
						}

					} else if (tag.equals("declineSurveyWS")) {
						showErrorDialog(jsn.getString("message").toString());
						activeSurveyFragment.callActiveServeyWS();
					}
					// Runs after every failure branch, so the progress indicator is cleared
					// whichever tag came back.
					Landing_Screen_Activity.dismissProgress();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Landing_Screen_Activity.dismissProgress();
				System.out.println("Exception in ActiveSurveyAdapter respnce ");
			}
		}
	}

	@Override
	public int getCount() {

		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {

		// Rows are read straight from arrayList by position, so these two are not used by this
		// class.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Holder pattern: a new row is inflated and its view lookups cached in the tag, while a
		// recycled row reuses the cached holder.
		if (convertView == null) {
			convertView = lf.inflate(R.layout.survey_active, null);
			view = convertView;
			viewHolder = new ViewHolderItem();
			viewHolder.headerText = (TextView) convertView
					.findViewById(R.id.headertext);
			viewHolder.timer = (TextView) convertView.findViewById(R.id.timer);
			viewHolder.count = (TextView) convertView.findViewById(R.id.count);
			viewHolder.pointsCount = (TextView) convertView
					.findViewById(R.id.pointscount);
			viewHolder.play = (ImageView) convertView.findViewById(R.id.play);
			viewHolder.startStatus = (TextView) convertView
					.findViewById(R.id.surveyStatus);
			viewHolder.stop_text = (TextView) convertView
					.findViewById(R.id.stop_text);
			viewHolder.stop_image = (ImageView) convertView
					.findViewById(R.id.stop);
			viewHolder.linearStartAccept = (LinearLayout) convertView
					.findViewById(R.id.linearStartAccept);
			viewHolder.linearStopDecline = (LinearLayout) convertView
					.findViewById(R.id.linearStopDecline);
			viewHolder.waitIcon = (ImageView) convertView
					.findViewById(R.id.waitIcon);
			viewHolder.calendarIcon = (ImageView) convertView
					.findViewById(R.id.calendarIcon);
			viewHolder.questionIcon = (ImageView) convertView
					.findViewById(R.id.questionIcon);
			viewHolder.waitIcon.setVisibility(View.GONE);
			viewHolder.questionIcon.setVisibility(View.GONE);
			viewHolder.calendarIcon.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {

			view = convertView;
			viewHolder = (ViewHolderItem) convertView.getTag();
			// The icons are hidden again on recycled rows so nothing set on the row's earlier use
			// carries over.
			viewHolder.waitIcon.setVisibility(View.GONE);
			viewHolder.questionIcon.setVisibility(View.GONE);
			viewHolder.calendarIcon.setVisibility(View.GONE);

		}

		// Listeners are set on every bind because each one captures this call's final position.
		viewHolder.linearStartAccept.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activeData = arrayList.get(position);
				viewHolder.startStatus = (TextView) view
						.findViewById(R.id.surveyStatus);
				// An accepted value of "0" or empty means the survey has not been started.
				if (activeData.accepted.equals("0") || activeData.accepted.equals("")) {
					// Start only once the survey questions are fully downloaded (or none are pending)
					if ((activeData.getRootMap() != null && activeData.isDownloadComplete())||activeData.getRootMap() == null) {
						// Offline, the questions open without asking the server;
						// onStartClickMethod still marks the row accepted locally.
						if (checkInternetCon()) {
							surveyId = activeData.survey_id;
							uniqueSurveyId = activeData.uniqueSurveyId;
							callAcceptSurveyWS();
						} else {
							onStartClickMethod();
						}
					} else if (activeData.getRootMap() != null
							&& !activeData.isDownloadComplete()) {
						showErrorDialog("Please wait Survey Questions are not yet Downloaded Completely");
						checkdownload = true;
					}
				} else if (activeData.accepted.equals("1")) {
					if (checkInternetCon()) {
						surveyId = activeData.survey_id;
						uniqueSurveyId = activeData.uniqueSurveyId;
						callAcceptSurveyWS();
					} else {
						onContinueClickMethod();
					}
				}
			}
		});

		viewHolder.linearStopDecline
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A local dialog is used, so confirming here does not disturb the shared
						// description dialog.
						final Dialog dialog = new Dialog(context);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater inflater = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View dialogview = inflater.inflate(
								R.layout.retry_dialog, null);
						TextView titletext = (TextView) dialogview
								.findViewById(R.id.title);
						titletext.setText("Note");
						TextView body = (TextView) dialogview
								.findViewById(R.id.dialogBody);
						activeData = arrayList.get(position);
						if (activeData.accepted.equals("1")) {
							body.setText("Do you want to stop this survey?");
						} else {
							body.setText("Do you want to decline this survey?");
						}

						dialog.setContentView(dialogview);
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						lp.copyFrom(dialog.getWindow().getAttributes());
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
						lp.gravity = Gravity.CENTER;

						dialog.getWindow().setAttributes(lp);
						dialog.show();
						TextView dialogYes = (TextView) dialogview
								.findViewById(R.id.dialogOk);
						dialogYes.setText("YES");
						dialogYes
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										activeData = arrayList
												.get(position);
										// Declining needs a connection; offline, only a message is
										// shown and nothing is recorded.
										if (checkInternetCon()) {
											uniqueSurveyId = activeData
													.getUniqueSurveyId();
											callDeclineWS();
										} else {
											showErrorDialog("Internet connection is not available, please try again!");
										}
										dialog.dismiss();
									}
								});

						TextView dialogCancel = (TextView) dialogview
								.findViewById(R.id.dialogCancel);
						dialogCancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

					}
				});

		ActiveSurveyData rowData = arrayList.get(position);
		viewHolder.timer.setText(rowData.percentDone + "% done");
		viewHolder.headerText.setText(rowData.title);
		viewHolder.pointsCount.setText(rowData.points);
		viewHolder.count.setText(rowData.expected_time_duration
				+ " min Remaining");

		// Label rules: accepted "1" shows Continue/Stop and anything else shows Start/Decline,
		// unless the row is paused. For example, accepted "0" with a paused status still ends as
		// Continue/Stop.
		if (!rowData.accepted.equals("1")) {
			viewHolder.startStatus.setText("Start");
			viewHolder.stop_text.setText("Decline");

		}
		if (rowData.accepted.equals("1")) {
			viewHolder.startStatus.setText("Continue");
			viewHolder.stop_text.setText("Stop");
		}
		if (rowData.getSurveyStatus() == rowData.paused) {
			viewHolder.startStatus.setText("Continue");
			viewHolder.stop_text.setText("Stop");
		}
		// Tapping the row body shows the description, with a fixed fallback text when the
		// description is empty.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activeData = arrayList.get(position);
				if (!activeData.getSurvey_description().equals("")) {
					showDescriptionDialog(activeData.getTitle(),
							activeData.getSurvey_description());
				} else {
					showDescriptionDialog(activeData.getTitle(),
							"Sorry, description for this survey is not available.");
				}
			}
		});
		return convertView;
	}

	/**
	 * Opens the question screen as a fresh start and sets accepted to "1", so the row reads
	 * Continue the next time it is bound.
	 */
	protected void onStartClickMethod() {

		Intent it = new Intent(context, QuestionSurveyActivity.class);
		surveyId = activeData.survey_id;
		uniqueSurveyId = activeData.uniqueSurveyId;
		activeData.accepted = "1";
		it.putExtra("startclick", "1");
		startclick = "1";
		it.putExtra("surveyId", surveyId);
		it.putExtra("uniqueSurveyId", uniqueSurveyId);
		it.putExtra("surveyTitle", activeData.title);
		it.putExtra("totSurveyTimeTaken", activeData.survey_timeStamp);
		context.startActivity(it);

	}

	/**
	 * Same launch as onStartClickMethod but with startclick "2", which tells the question screen
	 * this is a resumed survey.
	 */
	protected void onContinueClickMethod() {
		surveyId = activeData.survey_id;
		uniqueSurveyId = activeData.uniqueSurveyId;
		activeData.accepted = "1";
		Intent in = new Intent(context, QuestionSurveyActivity.class);
		in.putExtra("surveyId", surveyId);
		in.putExtra("startclick", "2");
		startclick = "2";
		in.putExtra("uniqueSurveyId", uniqueSurveyId);
		in.putExtra("surveyTitle", activeData.title);
		in.putExtra("totSurveyTimeTaken", activeData.survey_timeStamp);
		context.startActivity(in);
	}

	/**
	 * A new ConnectionDetector is made on every check, so the result reflects the connection at
	 * the moment of the tap.
	 */
	public boolean checkInternetCon() {
		cd = new ConnectionDetector(context);
		return cd.isConnectingToInternet();
	}

	/**
	 * Shows progress before sending; the tag "declineSurveyWS" must match the string
	 * newOnTaskCompleted compares against.
	 */
	public void callDeclineWS() {
		Landing_Screen_Activity.showProgress();
		WS = declineSurveyWS;
		HashMap<String, String> DeclinePointHashmap = new HashMap<String, String>();
		DeclinePointHashmap.put("userId", Landing_Screen_Activity.user_id);
		DeclinePointHashmap.put("uniqueSurveyPointId", uniqueSurveyId);
		NewWebService Req = new NewWebService(context, this,
				DeclinePointHashmap, "declineSurveyWS");
		String url = "https://surveys.example//surveywebserv/declinesurvey";
		Req.execute(url);
	}

	/**
	 * Sends only the unique survey id and shows no progress indicator; the reply arrives in
	 * newOnTaskCompleted under "acceptSurveyWS".
	 */
	public void callAcceptSurveyWS() {
		WS = acceptSurveyWS;
		HashMap<String, String> acceptsurveyHashmap = new HashMap<String, String>();
		acceptsurveyHashmap.put("uniqueSurveyPointId", "" + uniqueSurveyId);
		NewWebService Req = new NewWebService(context, this,
				acceptsurveyHashmap, "acceptSurveyWS");
		String url = "https://surveys.example//surveywebserv/acceptsurvey";
		Req.execute(url);
	}
	
	@SuppressLint("SimpleDateFormat")
	public String getDateTime(){
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(c.getTime());
	}

	/**
	 * Posts to the UI thread through the activity, so context must be an Activity. Retry resends
	 * whichever request WS names, and Cancel closes the dialog without sending anything.
	 */
	public void showAlert() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogview = inflater.inflate(R.layout.retry_dialog, null);
				TextView titletext = (TextView) dialogview
						.findViewById(R.id.title);
				titletext.setText("Note!");
				TextView body = (TextView) dialogview
						.findViewById(R.id.dialogBody);
				body.setText("Unable to connect to server. Please try again later");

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
						if (WS == declineSurveyWS) {
							callDeclineWS();
						} else if (WS == acceptSurveyWS) {
							callAcceptSurveyWS();
						}
						dialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Caches one row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolderItem {
		TextView headerText, timer, count, pointsCount, startStatus,
				stop_text;
		ImageView play, stop_image, waitIcon, questionIcon, calendarIcon;
		LinearLayout linearStartAccept, linearStopDecline;
	}

	/**
	 * Reuses the shared dialog, so a second tap swaps in the new content instead of stacking
	 * dialogs.
	 */
	public void showDescriptionDialog(String title, String msg) {
		View dialogview = lf.inflate(R.layout.description_dialog, null);
		TextView titletext = (TextView) dialogview.findViewById(R.id.title);
		titletext.setText("" + title);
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
		complete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Builds a new dialog on each call. Its OK button also handles the download-wait case flagged
	 * by checkdownload.
	 */
	public void showErrorDialog(String msg) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = inflater.inflate(R.layout.common_dialog, null);
		TextView titletext = (TextView) dialogview.findViewById(R.id.title);
		titletext.setText("Note.");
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
		complete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only the download-wait message sets the flag; it is cleared first so later error
				// dialogs just close.
				if(checkdownload){
					checkdownload = false;
					Landing_Screen_Activity.titleText.setText("My Surveys");
					Landing_Screen_Activity
							.callFragment("active_survey",new SurveyFragment());
				}
			}
		});

	}
}
