/*
 * Runs in the background to send a finished survey. The question lists arrive in the intent. Media
 * is uploaded one question per request, and each reply comes back through newOnTaskCompleted
 * tagged "uploadWS", which starts the next scan until the cursor passes position_size. The URLs
 * returned along the way are collected in uploadMap, and callSubmitWS then posts the current
 * survey's answers with those URLs. The "submitWS" reply marks the stored surveys that succeeded,
 * ends and removes them, and starts the offline file upload. The cursor fields, uploadMap and
 * setterObject carry the state from one callback to the next.
 */
package com.rallarix.confirmr.questions;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.FenleRa.NewOnTaskCompleted;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.webservice.UplaodFile;
import com.utils.EaseFileStorage;
import com.utils.PrefrencesManager;
import com.utils.TempWebService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitSurveyIntentService extends IntentService implements
		NewOnTaskCompleted {

	ArrayList<ActiveSurveyData> activeDataList, activeDataListTemp;
	ActiveSurveyData activeSurveyObject;
	public QuestionDataSetter setterObject;
	/**
	 * position_size is the last list key to scan and temp_size is the scan cursor; -1 means the
	 * scan has not started, so position_size is read again.
	 */
	int position_size = 0, temp_size = -1;
	public HashMap<Integer, EndSurveySetter> endMap = null;
	/**
	 * Holds uploadWS or submitWS for the kind of request most recently started.
	 */
	int WS = 0;
	int uploadWS = 1;
	int submitWS = 2;
	/**
	 * Keys are added as 0, 1, 2 in reply order, so callSubmitWS can read them back by index.
	 */
	HashMap<Integer, UploadSetter> uploadMap = new HashMap<Integer, UploadSetter>();
	PrefrencesManager preferenceManager;
	boolean paused = false;
	Intent intent;
	HashMap<Integer, ArrayList<QuestionDataSetter>> list;
	String SubmitSuccess;
	boolean online = false;

	public SubmitSurveyIntentService() {
		// The string only names the worker thread the intent is handled on.
		super("called");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		this.intent = intent;

		// The extra must be a map from question position to that position's question list; the
		// scan reads it by integer key.
		list = (HashMap<Integer, ArrayList<QuestionDataSetter>>) intent
				.getSerializableExtra("Background Uploading");

		preferenceManager = new PrefrencesManager(this);

		// Check file to upload
		callUploadMediaWS();
	}

	private void callUploadMediaWS() {

		HashMap<String, String> uploadMediaHashmap = new HashMap<String, String>();

		JSONArray jsonArray = new JSONArray();

		try {
			// Runs whenever the cursor is -1, which includes after a send from entry 0 puts it
			// back to -1; both branches take the same value.
			if (temp_size == -1) {

				if (QuestionSurveyActivity.questionPos == 0) {
					position_size = QuestionSurveyActivity.questionPos;
				} else {
					position_size = QuestionSurveyActivity.questionPos;
				}

			}
			// Moves the cursor to the next entry; on the first call it goes from -1 to 0.
			temp_size++;
			int flag = 0;
			// one question with media is sent per request
			while (temp_size <= position_size) {

				// A key with no list gives null, and the exception it causes is caught below, so
				// the request still goes out with whatever was gathered.
				ArrayList<QuestionDataSetter> questionList = list.get(temp_size);
				if (flag == 0) {

					for (int j = 0; j < questionList.size(); j++) {

						setterObject = questionList.get(j);

						// Questions already sent are skipped, which lets the scan revisit the same
						// entry for its remaining media.
						if (setterObject.isUploaded() != true) {

							// qid and surveyId are put for every unsent question inspected, even
							// one without media, so a later key overwrites an earlier one.
							uploadMediaHashmap.put("qid",
									setterObject.getFieldname());
							uploadMediaHashmap.put("surveyId",
									setterObject.getSid());

							// A local audio file is sent as a path under "<fieldname>_audio"; a
							// path that is already an http or https URL is passed on as audio_url.
							if (!setterObject.getAudio_uri_path().equals("")) {

								if (!(setterObject.getAudio_uri_path().contains(
										"http://") || setterObject.getAudio_uri_path().contains("https://"))) {

									File file = new File(setterObject
											.getAudio_file_path());

									uploadMediaHashmap
											.put(setterObject.getFieldname()
													+ "_audio",
													setterObject
															.getAudio_file_path());
								} else {
									uploadMediaHashmap.put("audio_url",
											setterObject.getAudio_uri_path());
								}
							}

							// Images follow the same rule as audio: a local path goes under
							// "<fieldname>_image", a remote URL under image_url.
							if (!setterObject.getImage_uri_path().equals("")) {

								if (!(setterObject.getImage_uri_path().contains(
										"http://") || setterObject.getImage_uri_path().contains("https://"))) {

									File file = new File(setterObject
											.getImage_file_path());

									uploadMediaHashmap
											.put(setterObject.getFieldname()
													+ "_image",
													setterObject
															.getImage_file_path());
								} else {
									uploadMediaHashmap.put("image_url",
											setterObject.getImage_uri_path());
								}
							}

							// Video uses the URI path both for the check and for the value sent.
							if (!setterObject.getVideo_uri_path().equals("")) {

								if (!(setterObject.getVideo_uri_path().contains(
										"http://") || setterObject.getVideo_uri_path().contains("https://"))) {

									File file = new File(setterObject
											.getVideo_uri_path());

									uploadMediaHashmap
											.put(setterObject.getFieldname()
													+ "_video",
													setterObject
															.getVideo_uri_path());
								} else {
									uploadMediaHashmap.put("video_url",
											setterObject.getVideo_uri_path());
								}
							}

							// A question with no media is passed over and stays unmarked; one with
							// media is marked as sent and stops the scan, so each request carries
							// one question.
							if (setterObject.getImage_uri_path().equals("")
									&& setterObject.getAudio_uri_path().equals(
											"")
									&& setterObject.getVideo_uri_path().equals(
											"")) {
								continue;
							} else {
								setterObject.setUploaded(true);
								flag = 1;

								break;
							}

						}

					}
				}
				// With position_size 0 and one media question in entry 0, the first call sends it
				// and leaves the cursor at -1; the next call finds nothing, ends at 1 and sends an
				// empty request, and the reply to that one triggers the submit.
				if (flag == 1) {
					// stay on this entry so its remaining media questions are sent next
					temp_size--;
					break;
				}
				temp_size++;
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		// Sent after every scan, even when no media was found; the server's "response" field
		// decides whether anything was uploaded.
		new TempWebService(this, setterObject, uploadMediaHashmap, "uploadWS")
				.execute("https://survey-service.example//Slimwebserv/uploadMediaComments");

	}

	@Override
	public void newOnTaskCompleted(String result, String tag) throws Exception {

		if (tag.equals("submitWS")) {
			JSONObject jsonObject = null;

			// The activity's counters are reset before parsing, so they are cleared even when the
			// reply is unreadable.
			QuestionSurveyActivity.questionPos = 0;
			QuestionSurveyActivity.totalQuestion = 0;

			System.out.println("submit ans : " + result);

			try {
				jsonObject = new JSONObject(result);
				Log.e("JsonObj", jsonObject.toString());

			} catch (Exception e) {
				Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
				QuestionSurveyActivity.dismissProgress();
				Toast.makeText(
						getApplicationContext(),
						"The Server is not responding. Please contact your System Administrator for Submitting Survey Online.",
						Toast.LENGTH_LONG).show();
				// A reply that does not parse leaves jsonObject null, so the success handling
				// below is skipped.
				stopService(intent);
			}

			if (jsonObject != null) {
				try {

					// Reloads the stored survey list for this user; if the read fails, the list
					// keeps its earlier value.
					activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
							.readObjectFile("Survey_Info"
									+ Landing_Screen_Activity.user_id);

				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {

					int pos = 0;

					endMap = new HashMap<Integer, EndSurveySetter>();

					JSONArray mainArray = jsonObject.getJSONArray("response");
					for (int i = 0; i < mainArray.length(); i++) {
						JSONObject eachSyrvey = mainArray.getJSONObject(i);
						// Each entry reporting success marks the stored survey with the same
						// uniqueSurveyId and queues an EndSurveySetter under consecutive keys
						// starting at 0.
						if (eachSyrvey.getString("success").equals("true")) {
							SubmitSuccess = "true";
							String uniqSID = eachSyrvey
									.getString("uniqueSurveyId");
							for (int k = 0; k < activeDataList.size(); k++) {
								activeSurveyObject = activeDataList.get(k);
								if (uniqSID.equals(activeSurveyObject
										.getUniqueSurveyId())) {
									activeSurveyObject.successful = true;
									EndSurveySetter end = new EndSurveySetter();
									end.setUniqueSurveyId(uniqSID);
									end.setUserId(Landing_Screen_Activity.user_id);
									end.setSurveyId(activeSurveyObject
											.getSurvey_id());
									endMap.put(pos, end);
									pos++;
								}
							}
						}
					}
					// Saved before the list is written and read back by callUploadWS.
					preferenceManager.setStringData("date_time", getDateTime());

					EaseFileStorage.writeObjectFile("Survey_Info"
							+ Landing_Screen_Activity.user_id, activeDataList);

					QuestionSurveyActivity.dismissProgress();
					// deleteDataFromLocalDB reads again the file written just above, so it sees
					// the successful flags set in this loop.
					if (paused == false) {
						if ("true".equals(SubmitSuccess)) {
							new EndSurvey(endMap);
							deleteDataFromLocalDB();
						}
					}
					// Runs whether or not any survey succeeded.
					callUploadWS();

				} catch (Exception e) {
					e.printStackTrace();
					QuestionSurveyActivity.dismissProgress();
					Toast.makeText(
							getApplicationContext(),
							"The Server is not responding while submitting Survey Online. Please contact your System Administrator.",
							Toast.LENGTH_LONG).show();
					System.out.println("Exception in profile respnce ");
				}

			}
		} else if (tag.equals("uploadWS")) {
			JSONObject jsonObject = null;

			try {
				jsonObject = new JSONObject(result);
				Log.e("JsonObj", jsonObject.toString());

			} catch (Exception e) {
				Log.e("ReadJSONFeedTask", e.getLocalizedMessage());

				// A failed parse leaves jsonObject null, so the null-response message is the one
				// shown.
				if (jsonObject == null) {
					Toast.makeText(
							getApplicationContext(),
							"Getting NULL response from Server while submitting Survey Online. Please check yr Internet Connection",
							Toast.LENGTH_LONG).show();
					System.out
							.println("Getting NULL response from Server. Please check yr Internet Connection");
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Not getting correct response from server while uploading media online",
							Toast.LENGTH_LONG).show();
					System.out
							.println("Not getting correct response from server while uploading media");
				}
			}

			try {
				if (jsonObject != null) {

					// A "true" reply with at least one non-empty URL is recorded; the scan then
					// continues either way.
					if (jsonObject.optString("response").equals("true")) {

						if (!jsonObject.optString("audio_url").equals("")
								|| !jsonObject.optString("video_url").equals("")
								|| !jsonObject.optString("image_url").equals("")) {
							UploadSetter setter = new UploadSetter();
							setter.setFieldname(jsonObject
									.optString("fieldname"));
							setter.setAudio_url(jsonObject
									.optString("audio_url"));
							setter.setImage_url(jsonObject
									.optString("image_url"));
							setter.setVideo_url(jsonObject
									.optString("video_url"));

							// Using the current size as the key appends in order: the first reply
							// goes under 0, the next under 1.
							uploadMap.put(uploadMap.size(), setter);

						}

						// The submit starts only once a scan has ended past position_size; a
						// cursor still below it means more entries may hold media.
						if (temp_size < position_size) {
							WS = uploadWS;
							callUploadMediaWS();
						} else {
							callSubmitWS();
						}

					} else if (jsonObject.optString("response").equals("false")) {
						System.out
								.println(" No media ( image/audio/video ) is attached to"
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
							getApplicationContext(),
							"Getting NULL response from Server while Submitting Survey Online. Please check yr Internet Connection",
							Toast.LENGTH_LONG).show();
					System.out
							.println("Getting NULL response from Server. Please check your Internet Connection");
				}

			}

			catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public String getDateTime() {
		// get current date time with Calendar()
		Calendar c = Calendar.getInstance();
		// Local time as year-month-day hours:minutes:seconds, stored under date_time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return sdf.format(c.getTime());

	}

	/**
	 * Sends the saved date_time along with the offline file upload; it runs after every parsed
	 * submit reply.
	 */
	public void callUploadWS() {
		String date_time = preferenceManager.getStringData("date_time");
		new UplaodFile(this, date_time)
				.execute("http://survey-service.example//surveywebserv/uploadofflinefile");
	}

	/**
	 * Keeps only the stored surveys not marked successful, rewrites the file with them and
	 * refreshes date_time.
	 */
	public void deleteDataFromLocalDB() {

		try {

			activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
					.readObjectFile("Survey_Info"
							+ Landing_Screen_Activity.user_id);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		/******** delete from local DB *******/

		activeDataListTemp = new ArrayList<ActiveSurveyData>();

		for (int i = 0; i < activeDataList.size(); i++) {
			activeSurveyObject = activeDataList.get(i);
			if (activeSurveyObject.successful == false) {
				activeDataListTemp.add(activeDataList.get(i));
			}
		}
		activeDataList = activeDataListTemp;
		preferenceManager.setStringData("date_time", getDateTime());

		EaseFileStorage.writeObjectFile("Survey_Info"
				+ Landing_Screen_Activity.user_id, activeDataList);

	}

	public void callSubmitWS() {

		// Sets WS, then builds the request from the stored survey list and the media URLs gathered
		// in uploadMap.
		WS = submitWS;
		HashMap<String, String> submitSurveyHashmap = new HashMap<String, String>();

		try {

			activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
					.readObjectFile("Survey_Info"
							+ Landing_Screen_Activity.user_id);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonMultyData = new JSONObject();
			JSONObject jsonObject = new JSONObject();

			// Every pass reads the entry at QuestionSurveyActivity.currentSurvey, not entry i, so
			// the array ends up holding that one survey if its status is paused or submitted, and
			// nothing otherwise.
			for (int i = 0; i < activeDataList.size(); i++) {

				activeSurveyObject = activeDataList
						.get(QuestionSurveyActivity.currentSurvey);

				if (activeSurveyObject.getSurveyStatus() == activeSurveyObject.paused
						|| activeSurveyObject.getSurveyStatus() == activeSurveyObject.submitted) {

					jsonMultyData
							.put("userId", Landing_Screen_Activity.user_id);

					jsonMultyData.put("guestLoginLogId",
							preferenceManager.getStringData("guest_id"));

					jsonMultyData.put("surveyId",
							activeSurveyObject.getSurvey_id());

					jsonMultyData.put("recId", activeSurveyObject.getRecId());

					jsonMultyData.put("percentDone",
							activeSurveyObject.getPercendDone());

					jsonMultyData.put("totSurveyTimeTaken",
							activeSurveyObject.getSurvey_timeStamp());

					jsonMultyData.put("uniqueSurveyId",
							activeSurveyObject.getUniqueSurveyId());
					// The answer, date-time, comment and time-taken maps are copied key by key
					// into four JSON objects under the same keys.
					JSONObject answerJsn = new JSONObject();
					JSONObject commentJsn = new JSONObject();
					JSONObject dateTimeJsn = new JSONObject();
					JSONObject timeStampJsn = new JSONObject();
					// Get a set of the entries
					Set<String> keys = activeSurveyObject.answerMap.keySet();
					Iterator<String> it = keys.iterator();
					while (it.hasNext()) {
						// Get key
						String key = it.next().toString();
						answerJsn.put(key, activeSurveyObject.answerMap.get(key));
					}
					////////////// answerDateTime//////////////
					Iterator<String> date_it = activeSurveyObject.datetimeMap
							.keySet().iterator();
					while (date_it.hasNext()) {
						String key = date_it.next().toString();

						dateTimeJsn.put(key,
								activeSurveyObject.datetimeMap.get(key));
					}

					////////////// Comments//////////////
					Iterator<String> comment_it = activeSurveyObject.commentMap
							.keySet().iterator();
					while (comment_it.hasNext()) {
						String key = comment_it.next().toString();
						commentJsn.put(key,
								activeSurveyObject.commentMap.get(key));
					}

					Iterator<String> timeStamp_it = activeSurveyObject.timeStampMap
							.keySet().iterator();
					while (timeStamp_it.hasNext()) {
						String key = timeStamp_it.next().toString();
						timeStampJsn.put(key,
								activeSurveyObject.timeStampMap.get(key));

					}

					////////// put arrays,objects in survey Object (main)//////////
					jsonMultyData.put("answerTimeTaken", timeStampJsn);

					jsonMultyData.put("answerData", answerJsn);

					jsonMultyData.put("answerDataTime", dateTimeJsn);

					jsonMultyData.put("answerDataComments", commentJsn);
					JSONObject object11 = new JSONObject();
					// Each uploaded field becomes fieldname → URLs, keeping only the non-empty
					// ones; a field that appears twice keeps the later entry.
					for (int k = 0; k < uploadMap.size(); k++) {

						UploadSetter getter = uploadMap.get(k);
						JSONObject obJsn = new JSONObject();

						if (!getter.getImage_url().equals("")) {
							obJsn.put("image_url", getter.getImage_url());
						}
						if (!getter.getAudio_url().equals("")) {
							obJsn.put("audio_url", getter.getAudio_url());
						}
						if (!getter.getVideo_url().equals("")) {
							obJsn.put("video_url", getter.getVideo_url());
						}
						object11.put(getter.getFieldname(), obJsn);
					}
					jsonMultyData.put("mediaComments", object11);

					jsonArray.put(jsonMultyData);

					break;
				} else {
					continue;
				}

			}
			// The whole array is sent as one string form field.
			submitSurveyHashmap.put("multipleSurveyData",
					"" + jsonArray.toString());
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even if building failed, in which case the form has no multipleSurveyData; the
		// reply comes back tagged "submitWS".
		new TempWebService(this, submitSurveyHashmap, "submitWS")
				.execute("https://survey-service.example//Slimwebserv/submitSurveyAnswers");
	}
}
