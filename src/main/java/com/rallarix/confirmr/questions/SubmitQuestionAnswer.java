/*
 * Saves the current survey's answers into a per-user object file and sends them to the survey
 * server. The constructor stops the activity's timer and calls fetchAndStore straight away.
 * fetchAndStore writes answers, comments, timings and a paused or submitted status into the stored
 * list, then shows a confirmation dialog whose button starts background syncing and opens the end
 * screen or closes the activity. A separate chain uploads media one question at a time through
 * callUploadMediaWS and the uploadWS reply, then callSubmitWS posts the stored survey. The
 * submitWS reply marks matched surveys successful, removes them when not paused, and starts the
 * offline file upload. State is shared through static fields of QuestionSurveyActivity and
 * Landing_Screen_Activity.
 */
package com.rallarix.confirmr.questions;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.MainScreens.Survey.EndSurveyFragment;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.webservice.UplaodFile;
import com.rallarix.confirmr.webservice.WebService;
import com.utils.ConnectionDetector;
import com.utils.EaseFileStorage;
import com.utils.PrefrencesManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replies from NewWebService come back through newOnTaskCompleted, told apart by the tag given
 * with each request.
 */
public class SubmitQuestionAnswer implements NewOnTaskCompleted{

	/**
	 * The submit payload takes user, survey, record and unique IDs from the stored
	 * ActiveSurveyData entry, not from these fields; percentDone is copied into that entry by
	 * fetchAndStore.
	 */
	String userId, SurveyId, recId, uniqueSurveyId, percentDone;
	/**
	 * Question pages keyed by page index from 0; fetchAndStore reads pages 0 to totalQuestion-1
	 * and callUploadMediaWS reads pages 0 to position_size, so each index in those ranges must be
	 * present.
	 */
	HashMap<Integer, ArrayList<QuestionDataSetter>> list;
	/**
	 * Chooses the stored status (paused or submitted), the dialog text and whether the end screen
	 * opens or the activity finishes.
	 */
	boolean paused = false;
	boolean online = false;
	QuestionSurveyActivity context;
	ConnectionDetector cd;
	HashMap<Integer, HashMap<Integer, ArrayList<QuestionDataSetter>>> rootMap = null;
	HashMap<Integer, ArrayList<QuestionDataSetter>> subMap = null;
	/**
	 * Keys are always consecutive from 0 because each entry is put at uploadMap.size(), which
	 * callSubmitWS relies on when it walks k from 0 to size-1.
	 */
	HashMap<Integer, UploadSetter> uploadMap = null;
	/**
	 * Rebuilt by each fetchAndStore call, keyed by question field name, and then assigned into the
	 * stored entry.
	 */
	public HashMap<String, String> answerMap = null;
	public HashMap<String, String> timeStampMap;
	public HashMap<String, String> audioMap;
	public HashMap<String, String> videoMap;
	public HashMap<String, String> imageMap;
	public HashMap<String, String> datetimeMap = null;
	public HashMap<String, String> commentMap = null;
	/**
	 * Keyed 0, 1, 2 in the order successful replies match stored surveys.
	 */
	public HashMap<Integer, EndSurveySetter> endMap = null;
	/**
	 * WS records which request is in flight so the retry button in showAlert repeats it; the
	 * starting value 0 matches neither uploadWS nor submitWS, so retry then only dismisses.
	 */
	int WS = 0, uploadWS = 1, submitWS = 2;
	/**
	 * Read from context.updatedTime before the constructor adds the running segment to
	 * timeSwapBuff, and stored in the entry as a string.
	 */
	long totSurveyTimeTaken = 0;
	/**
	 * Last question examined by callUploadMediaWS; it travels with the upload request to
	 * NewWebService.
	 */
	public QuestionDataSetter setterObject;
	/**
	 * position_size is the last page to scan for media and temp_size the cursor through pages; -1
	 * means scanning has not started.
	 */
	int position_size = 0;
	int temp_size = -1;
	PrefrencesManager preferenceManager;
	/**
	 * Shared by showErrorDialog; showAlert builds its own dialog instead.
	 */
	Dialog dialog;
	LayoutInflater lf;
	public static SubmitSurveyAsync submitSurveyAsync;
	public static int endCount = 0;
	/**
	 * Set to "true" on the first successful reply and not reset by any code here, so it stays
	 * "true" for later replies on the same instance.
	 */
	String SubmitSuccess;
	boolean flagforSubmit = false;
	WebService webService = null;
	HashMap<String, SurveyDetailsGetset> surveydetailsMap = null;
	ActiveSurveyData activeSurveyObject;
	ArrayList<ActiveSurveyData> activeDataList,activeDataListTemp;

	public SubmitQuestionAnswer(String userId, String surveyId, String recId,
			String uniqueSurveyId, String percDone,
			HashMap<Integer, ArrayList<QuestionDataSetter>> list,
			QuestionSurveyActivity context, boolean paused) {
		// Fields, dialog and inflater must be set before callWS at the end, because fetchAndStore
		// shows a dialog through lf and dialog.
		totSurveyTimeTaken = context.updatedTime;
		this.userId = userId;
		this.paused = paused;
		this.SurveyId = surveyId;
		this.recId = recId;
		this.uniqueSurveyId = uniqueSurveyId;
		this.percentDone = percDone;
		this.list = list;
		this.context = context;
		preferenceManager = new PrefrencesManager(context);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Folds the running segment into timeSwapBuff and removes the updateTimerThread callback,
		// so the survey timer stops while the answers are saved.
		context.timeSwapBuff += context.timeInMilliseconds;
		context.customHandler.removeCallbacks(context.updateTimerThread);

		uploadMap = new HashMap<Integer, UploadSetter>();
		callWS();
	}

	/**
	 * Uses the device's local time zone; a time of five past two in the afternoon and nine seconds
	 * gives a time part of 14:05:09. The value is stored as the date_time preference after each
	 * save.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDateTime() {
		Calendar c = Calendar.getInstance();
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formattedDate = sdf.format(c.getTime());
		return formattedDate;
	}

	/**
	 * A new ConnectionDetector is made on every call, so each check reflects the current network
	 * state.
	 */
	public boolean checkInternetCon() {
		cd = new ConnectionDetector(context);
		return cd.isConnectingToInternet();

	}

	/**
	 * Both branches call fetchAndStore, so answers are saved locally whatever the connection; only
	 * the online flag differs.
	 */
	public void callWS() {

		if (checkInternetCon()) {
			online = true;
			fetchAndStore();
		} else {
			online = false;
			fetchAndStore();
		}
	}

	@SuppressWarnings("unchecked")
	public void callSubmitWS() {
		// Set first so a retry from showAlert repeats the submit.
		WS = submitWS;

		HashMap<String, String> submitSurveyHashmap = new HashMap<String, String>();
		String url = "https://survey-api.example//Slimwebserv/submitSurveyAnswers";

		// fetchAndStore clears totalQuestion, so this re-save runs only if pages were counted
		// again since the last save.
		if (QuestionSurveyActivity.totalQuestion > 0)
			fetchAndStore();
		try {

			try{
				// If the read fails, activeDataList keeps its previous value; if that is null, the
				// size call below throws and the outer catch returns without sending.
				activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info"+Landing_Screen_Activity.user_id);
			}catch(Exception e) {
				e.printStackTrace();
			}


			JSONArray jsonArray = new JSONArray();
			JSONObject jsonMultyData = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			
			// Every pass reads the entry at currentSurvey and the break ends the loop after the
			// first build, so the array holds at most that one survey.
			for (int i = 0; i < activeDataList.size(); i++) {
				activeSurveyObject = activeDataList.get(QuestionSurveyActivity.currentSurvey);

				// fetchAndStore always sets one of these two statuses, so the current entry
				// qualifies once it has been saved.
				if (activeSurveyObject.getSurveyStatus() == activeSurveyObject.paused || activeSurveyObject.getSurveyStatus() == activeSurveyObject.submitted) {

					jsonMultyData.put("userId", Landing_Screen_Activity.user_id);
					jsonMultyData.put("guestLoginLogId", preferenceManager.getStringData("guest_id"));
					jsonMultyData.put("surveyId", activeSurveyObject.getSurvey_id());
					jsonMultyData.put("recId", activeSurveyObject.getRecId());
					jsonMultyData.put("percentDone", activeSurveyObject.getPercendDone());
					jsonMultyData.put("totSurveyTimeTaken", activeSurveyObject.getSurvey_timeStamp());
					jsonMultyData.put("uniqueSurveyId", activeSurveyObject.getUniqueSurveyId());

					JSONObject answerJsn = new JSONObject();
					JSONObject commentJsn = new JSONObject();
					JSONObject dateTimeJsn = new JSONObject();
					JSONObject timeStampJsn = new JSONObject();

					// Copies the four maps that fetchAndStore stored on the entry into JSON
					// objects keyed by field name; a null map throws into the outer catch.
					Iterator<String> it = activeSurveyObject.answerMap.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next().toString();
						answerJsn.put(key,activeSurveyObject.answerMap.get(key));
					}

					Iterator<String> date_it = activeSurveyObject.datetimeMap.keySet().iterator();
					while (date_it.hasNext()) {
						String key = date_it.next().toString();
						dateTimeJsn.put(key,activeSurveyObject.datetimeMap.get(key));
					}

					Iterator<String> comment_it = activeSurveyObject.commentMap.keySet().iterator();
					while (comment_it.hasNext()) {
						String key = comment_it.next().toString();
						commentJsn.put(key,activeSurveyObject.commentMap.get(key));
					}

					Iterator<String> timeStamp_it = activeSurveyObject.timeStampMap.keySet().iterator();
					while (timeStamp_it.hasNext()) {
						String key = timeStamp_it.next().toString();
						timeStampJsn.put(key,activeSurveyObject.timeStampMap.get(key));
					}

					jsonMultyData.put("answerTimeTaken", timeStampJsn);
					jsonMultyData.put("answerData", answerJsn);
					jsonMultyData.put("answerDataTime", dateTimeJsn);
					jsonMultyData.put("answerDataComments", commentJsn);

					JSONObject object11 = new JSONObject();

					// mediaComments maps each field name to whichever of image_url, audio_url and
					// video_url are non-empty; a later upload for the same field name replaces the
					// earlier one.
					for (int k = 0; k < uploadMap.size(); k++) {
						UploadSetter getter = uploadMap.get(k);
						JSONObject obJsn = new JSONObject();
						if (!getter.getImage_url().equals(""))
							obJsn.put("image_url", getter.getImage_url());
						if (!getter.getAudio_url().equals(""))
							obJsn.put("audio_url", getter.getAudio_url());
						if (!getter.getVideo_url().equals(""))
							obJsn.put("video_url", getter.getVideo_url());

						object11.put(getter.getFieldname(), obJsn);
					}

					jsonMultyData.put("mediaComments", object11);

					jsonArray.put(jsonMultyData);

					break;
				}

			}


			// The server receives the array as a JSON string under multipleSurveyData.
			submitSurveyHashmap.put("multipleSurveyData", ""+ jsonArray.toString());

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building returns before the request, so nothing is sent and no
			// reply callback follows.
			return;
		}

		// Calling WebService
		new NewWebService(context, this, submitSurveyHashmap,"submitWS").execute(new String[] { url });

	}
	
	/**
	 * Saves the answers of the current question pages into the stored entry at currentSurvey,
	 * writes the whole list back and shows the success dialog.
	 */
	@SuppressWarnings("unchecked")
	public void fetchAndStore() {
		try{
			activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info"+Landing_Screen_Activity.user_id);
		}catch(Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so a failed read that leaves activeDataList null, or an out-of-range
		// currentSurvey, throws to the caller, including the constructor.
		activeSurveyObject = activeDataList.get(QuestionSurveyActivity.currentSurvey);
		activeSurveyObject.setPercendDone(percentDone);
		activeSurveyObject.setSurvey_timeStamp(totSurveyTimeTaken + "");

				try {
					JSONObject jsonAnswerData = new JSONObject();
					JSONObject jsonDateTime = new JSONObject();
					answerMap = new HashMap<String, String>();
					datetimeMap = new HashMap<String, String>();
					commentMap = new HashMap<String, String>();
					timeStampMap = new HashMap<String, String>();

					// The count is copied before the static counters are cleared, so the loop
					// still covers every page; with totalQuestion 3 it reads pages 0, 1 and 2 and
					// leaves the counter at 0.
					int size = QuestionSurveyActivity.totalQuestion;

					QuestionSurveyActivity.questionPos = 0;
					QuestionSurveyActivity.totalQuestion = 0;

					for (int i1 = 0; i1 < size; i1++) {
						ArrayList<QuestionDataSetter> questionList = list
								.get(i1);
						for (int j = 0; j < questionList.size(); j++) {
							QuestionDataSetter setterObject = questionList.get(j);
							// A field name seen on a later page overwrites the earlier value; a
							// null answer leaves the key out of the JSON string, since
							// JSONObject.put with null removes it, but is kept in answerMap.
							jsonAnswerData.put(setterObject.fieldname,
									setterObject.answer);
							answerMap.put(setterObject.fieldname,
									setterObject.answer);
							jsonDateTime.put(setterObject.fieldname,
									setterObject.dateTime);
							datetimeMap.put(setterObject.fieldname,
									setterObject.dateTime);
							commentMap.put(setterObject.fieldname,
									setterObject.comment);
							timeStampMap.put(setterObject.getFieldname(),
									setterObject.getTime_stamp());

						}
					}

					activeSurveyObject.setAnswerData(jsonAnswerData.toString());
					activeSurveyObject.setAnswerDateTime(jsonDateTime.toString());
					activeSurveyObject.answerMap = answerMap;
					activeSurveyObject.datetimeMap = datetimeMap;
					activeSurveyObject.commentMap = commentMap;
					activeSurveyObject.timeStampMap = timeStampMap;

					// callSubmitWS only sends entries with one of these two statuses.
					if (paused) {
						activeSurveyObject.setSurveyStatus(activeSurveyObject.paused);
					} else {
						activeSurveyObject.setSurveyStatus(activeSurveyObject.submitted);
					}

					// The activity's static rootMap is saved with the entry so the survey can be
					// rebuilt from the file.
					activeSurveyObject.setRootMap(QuestionSurveyActivity.rootMap);

					preferenceManager.setStringData("date_time", getDateTime());

					// The whole list is written back; entries other than currentSurvey keep what
					// was read.
					EaseFileStorage.writeObjectFile("Survey_Info"+Landing_Screen_Activity.user_id, activeDataList);

					// the dialog is shown whether or not a connection is available
					if (!paused) {
						// Both dialogs share the button handler in showErrorDialog, which uses
						// paused to choose the next screen.
						flagforSubmit = true;
						showErrorDialog(
								"You have submitted survey details successfully.",
								"Success");

					} else {
						showErrorDialog(
								"You have paused survey successfully.",
								"Success");
					}

			} catch (Exception e) {
				e.printStackTrace();

			}

	}

	/**
	 * Builds a retry dialog on the UI thread with its own Dialog, separate from the dialog field.
	 */
	public void showAlert() {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater lf = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogview = lf.inflate(R.layout.retry_dialog, null);

				TextView title = (TextView) dialogview.findViewById(R.id.title);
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
				// Hides the landing screen's progress indicator before the dialog is shown.
				Landing_Screen_Activity.dismissProgress();
				dialog.getWindow().setAttributes(lp);
				dialog.show();

				TextView cancel = (TextView) dialogview
						.findViewById(R.id.dialogCancel);
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (webService != null)
							webService.cancel(true);
						dialog.dismiss();
					}
				});

				TextView retry = (TextView) dialogview
						.findViewById(R.id.dialogOk);
				retry.setText("Retry");
				retry.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Repeats the request named by WS; callWS re-saves locally and
						// callSubmitWS rebuilds and resends the payload.
						if (WS == uploadWS)
							callWS();
						else if (WS == submitWS)
							callSubmitWS();

						dialog.dismiss();
					}
				});

			}
		});

	}

	/**
	 * Reuses the dialog field, so each call replaces its content; setCancelable(false) means only
	 * the action button closes it.
	 */
	public void showErrorDialog(String msg, String heading) {

		View dialogview = lf.inflate(R.layout.common_dialog, null);
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("" + heading);
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText("" + msg);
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

				// Background syncing starts only when a connection is found; offline, the screen
				// change below still happens and the saved survey stays in the file.
				if (checkInternetCon()) {
					Landing_Screen_Activity.surveyStatus = "syncing";
					try {
						// Kept in a static field so other code can reach the running task.
						submitSurveyAsync = new SubmitSurveyAsync(context, list, paused);
						submitSurveyAsync.execute(new String[] {"https://survey-api.example//Slimwebserv/uploadMediaComments"});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// When submitting, the end screen replaces fragmentContainer under the tag "end";
				// when paused, SurveyEnd is set and the activity finishes.
				if (!paused) {

					EndSurveyFragment welcomeScreen = new EndSurveyFragment();
					FragmentTransaction fragmentTransaction = context
							.getFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.fragmentContainer,
							welcomeScreen, "end");
					fragmentTransaction
							.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					fragmentTransaction.commit();
					dialog.dismiss();
					flagforSubmit=false;
					}
				else {
					dialog.dismiss();
					preferenceManager.setBooleanData("SurveyEnd", true);
					context.finish();
				}

						}
		});

}


	
	// Removes successfully synced surveys from local storage
	@SuppressWarnings("unchecked")
	public void deleteDataFromLocalDB() {
        // The file is read fresh, so only successful flags already written to it are seen.
        try{
            activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info"+Landing_Screen_Activity.user_id);
        }catch(Exception e) {
            e.printStackTrace();
        }
            activeDataListTemp = new ArrayList<ActiveSurveyData>();
        // Remaining entries keep their order; with three stored and the middle one successful, the
        // first and third are written back.
        for(int i=0;i< activeDataList.size();i++) {
            activeSurveyObject = activeDataList.get(i);
            if(!activeSurveyObject.successful)
                activeDataListTemp.add(activeDataList.get(i));
        }
        activeDataList = activeDataListTemp;
        preferenceManager.setStringData("date_time", getDateTime());
        EaseFileStorage.writeObjectFile("Survey_Info"+Landing_Screen_Activity.user_id,activeDataList);
	}

	@SuppressWarnings("unchecked")
	public void updateLocalDB() {
        try{
            activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info"+Landing_Screen_Activity.user_id);
        }catch(Exception e) {
            e.printStackTrace();
        }
        activeSurveyObject = activeDataList.get(QuestionSurveyActivity.currentSurvey);
        activeSurveyObject.setRootMap(QuestionSurveyActivity.rootMap);
		preferenceManager.setStringData("date_time", getDateTime());

        EaseFileStorage.writeObjectFile("Survey_Info"+Landing_Screen_Activity.user_id, activeDataList);
	}

	/**
	 * Starts UplaodFile on the UI thread with the date_time preference written by the last save or
	 * delete.
	 */
	public void callUploadWS() {

		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				String date_time = preferenceManager.getStringData("date_time");

                UplaodFile uplaodFile = new UplaodFile(context, date_time);
                String url = "http://survey-api.example//surveywebserv/uploadofflinefile";
                    uplaodFile.execute(new String[] {url});
				}

		});

	}

	@SuppressWarnings("unchecked")
	@Override
	public void newOnTaskCompleted(String result, String tag) throws Exception {
    	if(tag.equals("submitWS")){
		JSONObject jsonObject = null;
		// The counters are cleared before parsing, so they are 0 even when the reply cannot be
		// read.
		QuestionSurveyActivity.questionPos = 0;
		QuestionSurveyActivity.totalQuestion = 0;

		System.out.println("submit ans : " + result);

		try {
			jsonObject = new JSONObject(result);
			Log.e("JsonObj", jsonObject.toString());
		} catch (Exception e) {
			// An unreadable reply leaves jsonObject null, finishes the activity and skips the rest
			// of this branch.
			Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
			QuestionSurveyActivity.dismissProgress();

			Toast.makeText(context,
					"The Server is not responding. Please contact your System Administrator.",
					Toast.LENGTH_LONG).show();

			context.finish();
		}

		if (jsonObject != null) {
			try {
                try {
                    activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
				endMap = new HashMap<Integer, EndSurveySetter>();
					int pos=0;
				// Expects a response array of objects with success and uniqueSurveyId; a missing
				// key throws into the catch below, which shows the server toast.
				JSONArray json_response = jsonObject.getJSONArray("response");
				for (int i = 0; i < json_response.length(); i++) {
					JSONObject json_response_objet = (JSONObject) json_response.getJSONObject(i);

					if (json_response_objet.getString("success").equals("true")) {
						SubmitSuccess = "true";
						String uniqSID=json_response_objet.getString("uniqueSurveyId");

                        // Every stored entry with the returned unique ID is marked; two matching
                        // replies give endMap keys 0 and 1.
                        for(int k=0;k< activeDataList.size();k++) {
                            activeSurveyObject = activeDataList.get(k);
                            if(uniqSID.equals(activeSurveyObject.getUniqueSurveyId())) {
                                activeSurveyObject.successful = true;
                                EndSurveySetter end=new EndSurveySetter();
                                end.setUniqueSurveyId(uniqSID);
                                end.setUserId(Landing_Screen_Activity.user_id);
                                end.setSurveyId(activeSurveyObject.getSurvey_id());
                                endMap.put(pos,end);
                                pos++;
                            }


						}

				}
                }
                // The flags are written before deleteDataFromLocalDB, which rereads the file to
                // find successful entries.
                preferenceManager.setStringData("date_time", getDateTime());
                EaseFileStorage.writeObjectFile("Survey_Info" + Landing_Screen_Activity.user_id, activeDataList);
				QuestionSurveyActivity.dismissProgress();


			if (!paused) {
                if("true".equals(SubmitSuccess)) {
                    // Removal from the file happens only when submitting and at least one reply
                    // succeeded.
                    new EndSurvey(endMap,context);

                    deleteDataFromLocalDB();
                }
			}
                // The offline file upload and the dialog run for paused and submitted surveys
                // alike.
                callUploadWS();
                if (!paused) {
				flagforSubmit = true;
				showErrorDialog(
						"You have submitted survey details successfully.",
						"Success");
			} else
				showErrorDialog(
						"You have paused survey successfully.",
						"Success");
			
			}

			catch (Exception e) {
				e.printStackTrace();
				QuestionSurveyActivity.dismissProgress();

				Toast.makeText(
						context,
						"The Server is not responding. Please contact your System Administrator.",
						Toast.LENGTH_LONG).show();
				System.out.println("Exception in profile respnce ");
			}

		}
    }else if (tag.equals("uploadWS")){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Log.e("JsonObj", jsonObject.toString());
		} catch (Exception e) {
			Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
			QuestionSurveyActivity.dismissProgress();
			// At this point jsonObject is still null because the parse threw, so the null-response
			// toast is the one shown.
			if (jsonObject == null) {
				Toast.makeText(context,
						"Getting NULL response from Server. Please check yr Internet Connection",
						Toast.LENGTH_LONG).show();
				System.out.println("Getting NULL response from Server. Please check yr Internet Connection");
			} else {
				Toast.makeText(context,
						"Not getting correct response from server while uploading media",
						Toast.LENGTH_LONG).show();
				System.out.println("Not getting correct response from server while uploading media");
			}
			context.finish();
		}

		try {

			if (jsonObject != null) {

				if (jsonObject.optString("response").equals("true")) {

					// Only replies carrying at least one media URL are recorded for the
					// mediaComments part of the submit.
					if (!jsonObject.optString("audio_url").equals("")
							|| !jsonObject.optString("video_url").equals("")
							|| !jsonObject.optString("image_url").equals("")) {

						UploadSetter setter = new UploadSetter();
						setter.setFieldname(jsonObject.optString("fieldname"));
						setter.setAudio_url(jsonObject.optString("audio_url"));
						setter.setImage_url(jsonObject.optString("image_url"));
						setter.setVideo_url(jsonObject.optString("video_url"));
						uploadMap.put(uploadMap.size(), setter);
					}

					// More pages remain while the cursor is below position_size; with
					// position_size 2, temp_size 1 uploads again, while temp_size 3 goes on to the
					// submit.
					if (temp_size < position_size) {
						WS = uploadWS;
						callUploadMediaWS();

					} else {
						callSubmitWS();

					}

				} else if (jsonObject.optString("response").equals("false")) {
					System.out.println(" No media ( image/audio/video ) is attached to"
							+ jsonObject.optString("fieldname"));
					if (temp_size < position_size) {
						WS = uploadWS;
						callUploadMediaWS();

					} else {
						callSubmitWS();

					}
				}
			} else if (jsonObject == null) {
				Toast.makeText(
						context,
						"Getting NULL response from Server. Please check yr Internet Connection",
						Toast.LENGTH_LONG).show();
				System.out.println("Getting NULL response from Server. Please check your Internet Connection");
				context.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }  

	}
	
	/**
	 * Finds the next question with media not yet sent, puts its field name, survey ID and file
	 * paths or URLs into the request, and posts it with the uploadWS tag.
	 */
	private void callUploadMediaWS() {
		

		HashMap<String, String> uploadMediaHashmap = new HashMap<String, String>();
		String url = "https://survey-api.example//Slimwebserv/uploadMediaComments";

		JSONArray jsonArray = new JSONArray();


		try {

			// On the first call the last page to scan is taken from questionPos; a cursor
			// decremented back to -1 on page 0 makes the next call take it again.
			if (temp_size == -1) {
				if (QuestionSurveyActivity.questionPos == 0)
					position_size = QuestionSurveyActivity.questionPos;
				else
					position_size = QuestionSurveyActivity.questionPos;
			}

			int flag=0;
			temp_size = temp_size + 1;
			
			// advance through the question pages until one with unsent media is found
			while (temp_size <= position_size) {
				// temp_size indexes list directly, so every page from the cursor to position_size
				// must exist.
				ArrayList<QuestionDataSetter> questionList = list.get(temp_size);
				if(flag==0)
				for (int j = 0; j < questionList.size(); j++) {
					setterObject = questionList.get(j);

					// A question without media still writes qid and surveyId; a later question
					// with media on the same page overwrites them.
					if (!setterObject.isUploaded()) {
						uploadMediaHashmap.put("qid",
								setterObject.getFieldname());
						uploadMediaHashmap.put("surveyId",
								setterObject.getSid());

						// A local path is sent under fieldname_audio with the file path, while an
						// http or https address is sent as audio_url; image and video follow the
						// same pattern.
						if (!setterObject.getAudio_uri_path().equals("")) {
							if (!(setterObject.getAudio_uri_path().contains(
									"http://") || setterObject.getAudio_uri_path().contains("https://"))) {

								
								File file1 = new File(setterObject
										.getAudio_file_path());
								uploadMediaHashmap.put(setterObject.getFieldname()+"_audio",
										setterObject.getAudio_file_path());

							} else
								uploadMediaHashmap.put("audio_url",
										setterObject.getAudio_uri_path());

						}
						if (!setterObject.getImage_uri_path().equals("")) {

							if (!(setterObject.getImage_uri_path().contains(
									"http://") || setterObject.getImage_uri_path().contains("https://"))) {

								
								File file1 = new File(setterObject
										.getImage_file_path());
								uploadMediaHashmap.put(setterObject.getFieldname()+"_image",
										setterObject.getImage_file_path());

							} else
								uploadMediaHashmap.put("image_url",
										setterObject.getImage_uri_path());
						}

						if (!setterObject.getVideo_uri_path().equals("")) {

							if (!(setterObject.getVideo_uri_path().contains(
									"http://") || setterObject.getVideo_uri_path().contains("https://"))) {

								
								File file1 = new File(setterObject
										.getVideo_uri_path());
								uploadMediaHashmap.put(setterObject.getFieldname()+"_video",
										setterObject.getVideo_uri_path());

							} else
								uploadMediaHashmap.put("video_url",
										setterObject.getVideo_uri_path());
						}
						
						// Only the first question with any media is taken, marked uploaded so
						// later scans pass it, so each request carries one question.
						if(!setterObject.getImage_uri_path().equals("") || !setterObject.getAudio_uri_path().equals("") || !setterObject.getVideo_uri_path().equals("")){
							setterObject.setUploaded(true);
							flag=1;
							break;
						}

					}
				}
				// With a find on page 1 the cursor drops to 0; the next call raises it back to 1
				// and rescans that page, where the sent question is now marked.
				if(flag==1) {
					// stay on this entry so its remaining media questions are sent next
					temp_size--;
					break;
				}
				// With no unsent media left, the cursor ends at position_size plus one, so the
				// reply to this request leads to callSubmitWS.
				temp_size++;
			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}

        // The request is sent even when no media question was found; setterObject is then the last
        // question scanned, or one from an earlier call.
        NewWebService newWebService = new NewWebService(context, this,setterObject , uploadMediaHashmap, "uploadWS");
        newWebService.execute(new String[] { url });
		
	}

}
