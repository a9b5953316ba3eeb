/*
 * Uploads one finished survey in the background. It first sends each question's audio, image or
 * video comment as its own request. It then submits all answers together with the media URLs the
 * server returned, updates the survey list stored on the device, and calls the end-survey
 * endpoint. Everything runs as a chain of blocking calls on the worker thread: callBackgroundWork
 * starts the first media upload, and postExecute branches on the TAG field to start the next
 * upload, submit, or end the survey. Steps share state through fields: the temp_size/position_size
 * cursor, setterObject, uploadMap, and dup_url/postDataParams/TAG, which must be set before each
 * request.
 */
package com.rallarix.confirmr.webservice;

import android.app.IntentService;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.FenleRa.MultipartUtility;
import com.FenleRa.NewOnTaskCompleted;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.questions.EndSurveySetter;
import com.rallarix.confirmr.questions.QuestionDataSetter;
import com.rallarix.confirmr.questions.QuestionSurveyActivity;
import com.rallarix.confirmr.questions.SubmitQuestionAnswer;
import com.rallarix.confirmr.questions.UploadSetter;
import com.utils.ConnectionDetector;
import com.utils.EaseFileStorage;
import com.utils.PrefrencesManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As an IntentService, intents are handled one at a time on a single worker thread, so the
 * blocking network calls below are allowed; fields are not reset between intents handled by the
 * same instance.
 */
public class PendingSurveyService extends IntentService {
	ConnectionDetector cd;

	ProgressDialog progress;
	boolean lastSurvey = false;
	/**
	 * Static flag shared with other screens; this class only ever clears it, whenever a build,
	 * request or parse step throws or a response cannot be parsed.
	 */
	public static boolean onlineUploading = true;

	String userId, SurveyId, uniqueSurveyId, SubmitSuccess;

	/**
	 * Last index of the question map to scan for media, taken from
	 * QuestionSurveyActivity.questionPos whenever temp_size is -1.
	 */
	int position_size = 0;
	/**
	 * Cursor into the question map; -1 means "before entry 0", and callUploadMediaWS increments it
	 * before scanning.
	 */
	int temp_size = -1;

	Context context;

	ArrayList<ActiveSurveyData> activeDataList, activeDataListTemp;

	/**
	 * Built from the submit response: keys 0, 1, 2... in the order that matching stored surveys
	 * were marked successful.
	 */
	public HashMap<Integer, EndSurveySetter> endMap = null;
	HashMap<Integer, ArrayList<QuestionDataSetter>> list;
	ActiveSurveyData activeSurveyObject;

	HashMap<String, String> submitSurveyHashmap;
	HashMap<String, String> uploadMediaHashmap;
	EndSurveySetter endSetter;

	public QuestionDataSetter setterObject;
	HashMap<String, String> postDataParams;

	int WS = 0, uploadWS = 1, submitWS = 2;
	NewOnTaskCompleted listener;
	Intent intent;
	PrefrencesManager preferenceManager;

	/**
	 * Media URLs returned by the server, keyed 0..n-1 in the order the upload responses arrived;
	 * callSubmitWS reads keys 0 to size-1.
	 */
	HashMap<Integer, UploadSetter> uploadMap = new HashMap<Integer, UploadSetter>();
	HashMap<Integer, EndSurveySetter> endmap;

	boolean paused = false;
	boolean online = false;
	

	/**
	 * Selects the branch in postExecute and the connection type in uploadData, so it must be set
	 * before each request is made.
	 */
	String TAG = "";
	/**
	 * Endpoint used by uploadData; each caller assigns it just before the request.
	 */
	String dup_url = "";
	String response = "";

	public PendingSurveyService() {
		super("PendingSurveyService");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
		// get extras from starting intent
		if (intent != null) {
			// Map from question position to the questions at that position; it is later indexed
			// 0..position_size, so those keys are expected to be present.
			list = (HashMap<Integer, ArrayList<QuestionDataSetter>>) intent
					.getSerializableExtra("Sub_Root");
			activeSurveyObject = (ActiveSurveyData) intent
					.getSerializableExtra("SurveyObject");
			// When true, a successful submit does not trigger the end-survey call or the removal
			// of the survey from local storage.
			paused = intent.getBooleanExtra("Status", false);
			lastSurvey = intent.getBooleanExtra("LastSurvey", false);

			callBackgroundWork();
		}
	}

	public void callBackgroundWork() {
		// uploadData1 opens its own fixed URL, so this value only matters if uploadData is reached
		// before another step sets dup_url.
		dup_url = "https://surveyhost.example//Slimwebserv/uploadMediaComments";
		preferenceManager = new PrefrencesManager(this);
		TAG = "uploadWS";
		// Builds uploadMediaHashmap and sets setterObject, both of which uploadData1 reads, so
		// this call must come first.
		callUploadMediaWS();
		postDataParams = uploadMediaHashmap;
		Log.e("params", "" + postDataParams);
		response = uploadData1(postDataParams);
		postExecute(response);
	}

	private void callUploadMediaWS() {

		// A fresh map for every request, so keys from the previous question's media never carry
		// over.
		uploadMediaHashmap = new HashMap<String, String>();
		JSONArray jArray = new JSONArray();
		try {
			if (temp_size == -1) {

				// Both branches give the same value; position_size is re-read only when the cursor
				// sits at -1.
				if (QuestionSurveyActivity.questionPos == 0) {
					position_size = QuestionSurveyActivity.questionPos;
				} else {
					position_size = QuestionSurveyActivity.questionPos;
				}
			}

			temp_size++;

			boolean shouldBreak = false;

			for (temp_size = temp_size; temp_size <= position_size; temp_size++) {
				// A missing key yields null here, and the resulting exception is caught below,
				// which clears onlineUploading and leaves the map as built so far.
				ArrayList<QuestionDataSetter> questionList = list
						.get(temp_size);
				if (shouldBreak == false) {
					for (int j = 0; j < questionList.size(); j++) {

						setterObject = questionList.get(j);
						// Questions already marked uploaded are skipped, which is what lets a
						// revisited entry move on to its next media question.
						if (!(setterObject.isUploaded())) {
							// // for audio comments
							if (!(setterObject.getAudio_uri_path().equals(""))) {
								if (!(setterObject.getAudio_uri_path().contains(
										"http://") || setterObject.getAudio_uri_path().contains("https://"))) {
									File sourceFile = new File(
											setterObject.getAudio_file_path());
									uploadMediaHashmap.put(
											setterObject.getFieldname()
													+ "_audio",
											setterObject.getAudio_file_path());
								} else {
									uploadMediaHashmap.put(
											"audio_url",
											setterObject.getAudio_uri_path()

									);
								}

							}
							// // for image comments
							if (!(setterObject.getImage_uri_path().equals(""))) {

								if (!(setterObject.getImage_uri_path().contains(
										"http://") || setterObject.getImage_uri_path().contains("https://"))) {
									File sourceFile = new File(
											setterObject.getImage_file_path());
									uploadMediaHashmap.put(
											setterObject.getFieldname()
													+ "_image",
											setterObject.getImage_file_path());
								} else {
									uploadMediaHashmap.put(
											"image_url",
											setterObject.getImage_uri_path()

									);
								}

							}

							// // for video comments
							if (!(setterObject.getVideo_uri_path().equals(""))) {
								if (!(setterObject.getVideo_uri_path().contains(
										"http://") || setterObject.getVideo_uri_path().contains("https://"))) {
									// Unlike audio and image, video keeps the uri path as the file
									// value; uploadData1 reads entry values through
									// Uri.parse(...).getPath() in every case.
									File sourceFile = new File(
											setterObject.getVideo_uri_path());
									uploadMediaHashmap.put(
											setterObject.getFieldname()
													+ "_video",
											setterObject.getVideo_uri_path());
								} else {
									uploadMediaHashmap.put(
											"video_url",
											setterObject.getVideo_uri_path());

								}
							}

							// Set for every non-uploaded question examined, so when no question
							// carries media the map ends with the last such question's id.
							uploadMediaHashmap.put("qid",
									setterObject.getFieldname());
							uploadMediaHashmap.put("surveyId",
									setterObject.getSid());

							// Only a question with at least one media path is marked uploaded and
							// stops the scan; one request therefore carries one question's media.
							if (!(setterObject.getImage_uri_path().equals(""))
									|| !(setterObject.getAudio_uri_path()
											.equals(""))
									|| !(setterObject.getVideo_uri_path()
											.equals(""))) {
								setterObject.setUploaded(true);
								shouldBreak = true;
								break;
							}

						}
					}
				}
				// Example: the cursor at 1 is incremented to 2, media is found in entry 2, and the
				// cursor drops back to 1, so the next call increments it to 2 and rescans that
				// entry.
				if (shouldBreak == true) {
					// stay on this entry so its remaining media questions are sent next
					temp_size--;
					break;
				}
			}

		} catch (Exception o) {
			o.printStackTrace();
			onlineUploading = false;
		}

	}

	// This method is used to upload media (audio/image/video)
	public String uploadData1(HashMap<String, String> postDataParams) {
		String response = "";
		MultipartUtility http;
		try {
			http = new MultipartUtility(new URL("https://surveyhost.example/Slimwebserv/uploadMediaComments"));

			/** Add data parameter */
			if (postDataParams.containsKey("qid")) {
				http.addFormField("surveyId",
						postDataParams.get("surveyId"));
				http.addFormField("qid", postDataParams.get("qid"));
			}
			// Each entry is checked against all three media types; only a key that matches the
			// current question's fieldname suffix, or the matching *_url key, adds a part.
			for (Map.Entry<String, String> entry : postDataParams.entrySet()) {

				if (!(setterObject.getAudio_uri_path().equals(""))) {
					if (!(setterObject.getAudio_uri_path().contains("http://") || setterObject.getAudio_uri_path().contains("https://"))) {
						if (entry.getKey().equalsIgnoreCase(
								setterObject.getFieldname() + "_audio")) {
							// Values are stored as plain paths, and Uri.parse(...).getPath() on
							// such a string yields the same path.
							Uri uri = Uri.parse(entry.getValue());
							File sourceFile = new File(uri.getPath());
							// A local file that no longer exists adds no part and no error, and
							// the request is still sent.
							if (sourceFile.isFile()) {
								http.addFilePart(entry.getKey().toString(),
										sourceFile);
							}
						}
					} else if (entry.getKey().equalsIgnoreCase("audio_url")) {
						http.addFormField("audio_url",
								setterObject.getAudio_uri_path());

					}
				}
				if (!(setterObject.getImage_uri_path().equals(""))) {
					if (!(setterObject.getImage_uri_path().contains("http://") || setterObject.getImage_uri_path().contains("https://"))) {
						if (entry.getKey().equalsIgnoreCase(
								setterObject.getFieldname() + "_image")) {
							Uri uri = Uri.parse(entry.getValue());
							File sourceFile = new File(uri.getPath());
							if (sourceFile.isFile()) {
								http.addFilePart(entry.getKey().toString(),
										sourceFile);
							}
						}
					} else if (entry.getKey().equalsIgnoreCase("image_url")) {
						http.addFormField("image_url",
								setterObject.getImage_uri_path());

					}
				}
				if (!(setterObject.getVideo_uri_path().equals(""))) {
					if (!(setterObject.getVideo_uri_path().contains("http://") || setterObject.getVideo_uri_path().contains("https://"))) {
						if (entry.getKey().equalsIgnoreCase(
								setterObject.getFieldname() + "_video")) {

							Uri uri = Uri.parse(entry.getValue());
							File sourceFile = new File(uri.getPath());
							if (sourceFile.isFile()) {
								http.addFilePart(entry.getKey().toString(),
										sourceFile);
							}
						}
					} else if (entry.getKey().equalsIgnoreCase("video_url")) {
						http.addFormField("video_url",
								setterObject.getVideo_uri_path());

					}

				}
			}
				// finish() sends the request and returns the raw response bytes, which are then
				// decoded like every other response.
				byte[] bytes = http.finish();

				InputStream myInputStream = new ByteArrayInputStream(bytes);
				response = decodeResponse(myInputStream);
				Log.d("Response UploadMediaWS", response);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;

	}

	// Decodes an input stream to a string; used for all API responses
	private static String decodeResponse(InputStream is) {
		String result = "";
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			is.close();
			result = sb.toString();
			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	@SuppressWarnings("unchecked")
	public void postExecute(String result) {

		if (TAG.equals("submitWS")) {

			JSONObject jsonObject = null;

			// The shared question position and total are reset as soon as a submit response
			// arrives, whether or not it parses.
			QuestionSurveyActivity.questionPos = 0;
			QuestionSurveyActivity.totalQuestion = 0;
			System.out.println("submit ans : " + result);
			try {
				jsonObject = new JSONObject(result);
				Log.e("JsonObj", jsonObject.toString());
			} catch (Exception e) {
				Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
				QuestionSurveyActivity.dismissProgress();
				onlineUploading = false;
			}
			if (jsonObject != null) {
				try {
					try {
						// Reloads the list of stored surveys for the current user so that
						// successful submissions can be flagged on it.
						activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
								.readObjectFile("Survey_Info"
										+ Landing_Screen_Activity.user_id);
					} catch (Exception e) {
						e.printStackTrace();
						onlineUploading = false;
					}
					endMap = new HashMap<Integer, EndSurveySetter>();
					int pos = 0;
					JSONArray mainArray = jsonObject.getJSONArray("response");
					for (int i = 0; i < mainArray.length(); i++) {
						JSONObject eachSyrvey = mainArray.getJSONObject(i);
						// Example: response [{success:"true", uniqueSurveyId:"X"}] marks the
						// stored survey X successful and sets endMap {0 -> X}.
						if (eachSyrvey.getString("success").equals("true")) {
							SubmitSuccess = "true";
							String uniqSID = eachSyrvey
									.getString("uniqueSurveyId");
							for (int k = 0; k < activeDataList.size(); k++) {
								activeSurveyObject = activeDataList.get(k);
								if (uniqSID
										.equals(activeSurveyObject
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
					// The date_time preference is saved with the list; callUploadWS later passes
					// it along with the offline file upload.
					preferenceManager.setStringData("date_time",
							getDateTime());
					EaseFileStorage.writeObjectFile("Survey_Info"
							+ Landing_Screen_Activity.user_id, activeDataList);
					QuestionSurveyActivity.dismissProgress();

					// Surveys are deleted locally only after the end-survey call has been made for
					// them, and only when the run is not paused.
					if (!paused) {
						if ("true".equals(SubmitSuccess)) {

							callBackEndSurvey(endMap);
							deleteDataFromLocalDB();
						}
					}

					// Acts only for the last survey in a batch, whatever the submit outcome.
					callUploadWS();

				} catch (Exception e) {
					e.printStackTrace();
					QuestionSurveyActivity.dismissProgress();
					onlineUploading = false;
					System.out
							.println("Exception in profile respnce ");
				}

			}

		} else if (TAG.equals("uploadWS")) {

			JSONObject jsonObject = null;

			try {
				jsonObject = new JSONObject(result);
				Log.e("JsonObj", jsonObject.toString());
			} catch (Exception e) {
				Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
				onlineUploading = false;
				if (jsonObject == null) {
					System.out
							.println("Getting NULL response from Server. Please check yr Internet Connection");
				} else {
					System.out
							.println("Not getting correct response from server while uploading media");
				}
			}
			try {
				if (jsonObject != null) {

					// Responses other than "true" or "false" match neither branch, so nothing
					// further is sent and the chain stops there.
					if (jsonObject.optString("response").equals("true")) {

						// A success with no URLs (the final rescan of an already-sent entry, for
						// example) adds nothing to uploadMap.
						if (!jsonObject.optString("audio_url").equals("")
								|| !jsonObject.optString("video_url").equals("")
								|| !jsonObject.optString("image_url")
										.equals("")) {
							UploadSetter setter = new UploadSetter();
							setter.setFieldname(jsonObject
									.optString("fieldname"));
							setter.setAudio_url(jsonObject
									.optString("audio_url"));
							setter.setImage_url(jsonObject
									.optString("image_url"));
							setter.setVideo_url(jsonObject
									.optString("video_url"));
							uploadMap.put(uploadMap.size(), setter);

						}

						// Trace with position_size 2: after media in entry 2 the cursor is 1, so
						// one more scan runs; it finds nothing, leaves the cursor at 3, and the
						// next response leads to submit.
						if (temp_size < position_size) {
							WS = uploadWS;
							callUploadMediaWS();
							postExecute(uploadData1(uploadMediaHashmap));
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
							postExecute(uploadData1(uploadMediaHashmap));
						} else {
							callSubmitWS();
						}

					}
				} else {
					if (jsonObject == null) {
						System.out
								.println("Getting NULL response from Server. Please check your Internet Connection");
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				onlineUploading = false;

			}

		} else if (TAG.equalsIgnoreCase("endSurveyWS")) {
			JSONObject jsonObject = null;
			try {

				jsonObject = new JSONObject(result);
				Log.e("JsonObj", jsonObject.toString());
			} catch (Exception e) {
				Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
				e.printStackTrace();

			}
			try {
				if (jsonObject != null) {
					if (jsonObject.getString("success").toString()
							.equals("true")) {
						System.out.println("end survey SUCCESSFULLY.");
						broadcast();

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out
						.println("Exception in end survey respnce ");
			}
		}

	}

	/**
	 * Device-local time in the form 2020-01-31 13:05:09 style, i.e. yyyy-MM-dd HH:mm:ss.
	 */
	private String getDateTime() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(c.getTime());
		return strDate;
	}

	@SuppressWarnings("unchecked")
	private void deleteDataFromLocalDB() {
		
		try {
			activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
					.readObjectFile("Survey_Info"
							+ Landing_Screen_Activity.user_id);
		} catch (Exception e) {

			e.printStackTrace();
		}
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

	/**
	 * Starts UplaodFile with this service and the saved date_time, but only when the intent
	 * flagged this survey as the last one.
	 */
	public void callUploadWS() {

		if (lastSurvey) {

			String date_time = preferenceManager.getStringData("date_time");
			new UplaodFile(this, date_time)
					.execute("http://surveyhost.example//webserv/uploadofflinefile");
		}

	}

	/**
	 * Serialises the current survey, including its answers, comments, date/time and per-answer
	 * time maps plus the collected media URLs, into a one-element JSON array, then submits it.
	 */
	public void callSubmitWS() {

		WS = submitWS;
		submitSurveyHashmap = new HashMap<String, String>();
		try {

			JSONArray jsonArray = new JSONArray();
			JSONObject jsonMultyData = new JSONObject();
			JSONObject jsonData = new JSONObject();
			jsonMultyData.put("userId", Landing_Screen_Activity.user_id);
			jsonMultyData.put("guestLoginLogId",
					preferenceManager.getStringData("guest_id"));
			jsonMultyData.put("surveyId", activeSurveyObject.getSurvey_id());
			jsonMultyData.put("recId", activeSurveyObject.getRecId());
			jsonMultyData.put("percentDone",
					activeSurveyObject.getPercendDone());
			jsonMultyData.put("totSurveyTimeTaken",
					activeSurveyObject.getSurvey_timeStamp());

			jsonMultyData.put("uniqueSurveyId",
					activeSurveyObject.getUniqueSurveyId());

			JSONObject answerJsn = new JSONObject();
			JSONObject commentJsn = new JSONObject();
			JSONObject dateTimeJsn = new JSONObject();
			JSONObject timeStampJsn = new JSONObject();
			// for question's answer id ,comment, date & time

			Set<String> keys = activeSurveyObject.answerMap.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				String key = it.next().toString();
				answerJsn.put(key, activeSurveyObject.answerMap.get(key));
			}

			Set<String> date_keys = activeSurveyObject.datetimeMap.keySet();
			Iterator<String> date_it = date_keys.iterator();
			while (date_it.hasNext()) {
				String key = date_it.next().toString();
				dateTimeJsn
						.put(key, activeSurveyObject.datetimeMap.get(key));
			}

			Set<String> comment_keys = activeSurveyObject.commentMap.keySet();
			Iterator<String> comment_it = comment_keys.iterator();
			while (comment_it.hasNext()) {
				String key = comment_it.next().toString();
				commentJsn.put(key,
						activeSurveyObject.commentMap.get(key));
			}

			Set<String> timeStamp__keys = activeSurveyObject.timeStampMap
					.keySet();
			Iterator<String> timeStamp_it = timeStamp__keys.iterator();
			while (timeStamp_it.hasNext()) {
				String key = timeStamp_it.next().toString();
				timeStampJsn.put(key,
						activeSurveyObject.timeStampMap.get(key));
			}

			jsonMultyData.put("answerTimeTaken", timeStampJsn);
			jsonMultyData.put("answerData", answerJsn);
			jsonMultyData.put("answerDataTime", dateTimeJsn);
			jsonMultyData.put("answerDataComments", commentJsn);
			JSONObject mediaJsn = new JSONObject();

			// This code is used to send media comments of audio data, video data
			// and image data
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

				mediaJsn.put(getter.getFieldname(), obJsn);

			}

			jsonMultyData.put("mediaComments", mediaJsn);
			jsonArray.put(jsonMultyData);
			// The server receives the whole array as one form field; if building it throws, the
			// map may be empty, but submitSurvey still runs.
			submitSurveyHashmap.put("multipleSurveyData", "" + jsonArray.toString());
		
		} catch (Exception e) {
			e.printStackTrace();
			onlineUploading = false;
		}

		submitSurvey();
	}

	/**
	 * Sets the endpoint, the TAG and the params that uploadData reads, then hands the response to
	 * postExecute's submit branch.
	 */
	private void submitSurvey() {

		dup_url = "https://surveyhost.example//Slimwebserv/submitSurveyAnswers";
		TAG = "submitWS";
		postDataParams = submitSurveyHashmap;
		String response = uploadData(TAG);
		postExecute(response);
	}

	/** This method is used to upload SUBMIT SURVEY & END SURVEY api */
	public String uploadData(String TAG) {
		URL url = null;
		String response1 = "";
		try {
			url = new URL(dup_url);
			MultipartUtility http;

			if (TAG.equalsIgnoreCase("Graph_img")
					|| TAG.equalsIgnoreCase("editWS")
					|| TAG.equalsIgnoreCase("uploadWS")) {

				http = new MultipartUtility(url);
				if (TAG.equalsIgnoreCase("uploadWS")) {
					http.addFilePartData(setterObject, postDataParams);
				} else {
					http.addFilePartData(postDataParams);
				}

				byte[] bytes = http.finish();
				@SuppressWarnings("resource")
				InputStream myInputStream = new ByteArrayInputStream(
						bytes);

				response1 = decodeResponse(myInputStream);

			} else {
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				try {

				if (TAG.equalsIgnoreCase("submitWS")) {
					// Submitting the whole survey is given 240 s for both connect and read; other
					// calls get 120 s.
					conn.setReadTimeout(240000);
					conn.setConnectTimeout(240000);
				} else {
					conn.setReadTimeout(120000);
					conn.setConnectTimeout(120000);
				}

				int responseCode = 0;
				if (postDataParams != null) {
					conn.setRequestMethod("POST");
					conn.setDoInput(true);
					conn.setDoOutput(true);
					OutputStream os = conn.getOutputStream();
					BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(os, "UTF-8"));
					try {
						writer.write(getPostDataString(postDataParams));
						writer.flush();
					} finally {
						writer.close();
						os.close();
					}
				} else {
					conn.setRequestMethod("GET");
				}

				// Any status other than 200 returns "", which postExecute then fails to parse.
				responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					String line;

					BufferedReader br = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));

					try {
						while ((line = br.readLine()) != null) {
							response1 += line;
						}
					} finally {
						br.close();
					}

				} else {
					response1 = "";
				}
				} finally {
					conn.disconnect();
				}
			}

		} catch (SocketTimeoutException s) {
			s.printStackTrace();
			if (progress != null) {
				progress.dismiss();
			}
			onlineUploading = false;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();

			if (progress != null) {
				progress.dismiss();
			}
			onlineUploading = false;
		} catch (IOException e) {
			e.printStackTrace();
			if (progress != null) {
				progress.dismiss();
			}
			onlineUploading = false;
		} catch (Exception e) {
			e.printStackTrace();
			if (progress != null) {
				progress.dismiss();
			}
			onlineUploading = false;
		}

		Log.v(TAG, "Response: " + response1);

		return response1;
	}

	/** This method is used to encode hashmap in string format. */
	private String getPostDataString(HashMap<String, String> params)
			throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		boolean first = true;

		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (first)
				first = false;
			else
				result.append("&");

			result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode("" + entry.getValue(), "UTF-8"));
		}

		return result.toString();
	}

	/**
	 * Notifies receivers registered for this action, passing on whether this was the last survey.
	 */
	public void broadcast() {
		Intent intent = new Intent();
		intent.setAction("LANDING_SCREEN_ACTIVITY");
		intent.putExtra("LastSurvey", lastSurvey);
		sendBroadcast(intent);

	}

	/**
	 * Sends the end-survey request for the entry at SubmitQuestionAnswer.endCount, so that counter
	 * must be a key of the map, from 0 to size-1.
	 */
	public void callBackEndSurvey(HashMap<Integer, EndSurveySetter> endmap2) {

		endmap = endmap2;
		endSetter = endmap.get(SubmitQuestionAnswer.endCount);

		userId = endSetter.getUserId();
		SurveyId = endSetter.getSurveyId();
		uniqueSurveyId = endSetter.getUniqueSurveyId();

		callWS();
	}

	/**
	 * Uses the ids copied by callBackEndSurvey; the response goes through postExecute's
	 * endSurveyWS branch.
	 */
	public void callWS() {
		HashMap<String, String> endSurveyHashmap = new HashMap<String, String>();
		endSurveyHashmap.put("userId", userId);
		endSurveyHashmap.put("surveyId", SurveyId);
		endSurveyHashmap.put("uniqueSurveyPointId", uniqueSurveyId);
		dup_url = "http://surveyhost.example//webserv/endsurvey";
		postDataParams = endSurveyHashmap;

		TAG = "endSurveyWS";
		String response = uploadData(TAG);
		postExecute(response);
	}

	/** Handles the end survey api response */
	public void newOnTaskCompleted(String result, String tag) throws Exception {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Log.e("JsonObj", jsonObject.toString());
		} catch (Exception e) {
			Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
			e.printStackTrace();

		}
		try {
			if (jsonObject != null) {
				if (jsonObject.getString("success").toString().equals("true")) {
					System.out.println("end survey SUCCESSFULLY.");
					SubmitQuestionAnswer.endCount++;
					// Example: with 2 entries, the first success makes endCount 1 and sends entry
					// 1; the second makes it 2, equal to the size, and it is reset.
					if (!(endmap.size() == SubmitQuestionAnswer.endCount)) {
						callBackEndSurvey(endmap);
					} else {
						SubmitQuestionAnswer.endCount = 0;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out
					.println("Exception in end survey respnce ");
		}
	}

}
