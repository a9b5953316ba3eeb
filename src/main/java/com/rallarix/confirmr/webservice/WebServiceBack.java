/*
 * Sends locally saved survey progress to the server and then updates local storage from the
 * server's reply. doInBackground reads the user's ActiveSurveyData list from file and turns each
 * paused or submitted survey into a JSON object holding its ids and its answer, date-time, comment
 * and time-taken maps. It posts the array as the form field multipleSurveyData. onPostExecute
 * reads the reply's "response" array and marks each submitted survey whose uniqueSurveyId came
 * back with success "true". It saves the list, passes the marked surveys to EndSurvey, removes
 * them from the file and starts UplaodFile. NetworkChangeReceiver.called is reset to false on each
 * failure path and when the task ends.
 */
package com.rallarix.confirmr.webservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.FenleRa.MultipartUtility;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.questions.EndSurvey;
import com.rallarix.confirmr.questions.EndSurveySetter;
import com.rallarix.confirmr.questions.QuestionSurveyActivity;
import com.utils.EaseFileStorage;
import com.utils.NetworkChangeReceiver;
import com.utils.PrefrencesManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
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
 * @Description: webservice class which is extending async task class and
 *               excuting webservice on background thread.
 */

class WebServiceBack extends AsyncTask<String, String, String> {

	/**
	 * Keys run 0, 1, 2… in match order, each mapping to the end-of-survey details of one confirmed
	 * submission.
	 */
	public HashMap<Integer, EndSurveySetter> endMap = null;
	ArrayList<ActiveSurveyData> activeDataList, activeDataListTemp;
	ActiveSurveyData activeSurveyObject;
	PrefrencesManager preferenceManager;
	Context context;
	String TAG;

	public WebServiceBack(Context cont) {
		context = cont;
		preferenceManager = new PrefrencesManager(context);
	}

	@Override
	protected String doInBackground(String... url1) {

		HashMap<String, String> webServiceBackHashmap = new HashMap<String, String>();

		// fetch data from file and set it to respective constant array lists
		try {
			// The file name is "Survey_Info" plus the static user id; a failed read leaves the
			// list null and the task returns an empty string, which onPostExecute cannot parse.
			activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
					.readObjectFile("Survey_Info"
							+ Landing_Screen_Activity.user_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activeDataList == null) {
			return "";
		}
		try {

			JSONArray jsonArray = new JSONArray();
			JSONObject jsonMultyData = new JSONObject();
			JSONObject jsonSurveyData = new JSONObject();

			for (int i = 0; i < activeDataList.size(); i++) {

				activeSurveyObject = activeDataList.get(i);
				// Surveys with any other status are left out of the upload.
				if (activeSurveyObject.getSurveyStatus() == activeSurveyObject.paused
						|| activeSurveyObject.getSurveyStatus() == activeSurveyObject.submitted) {

					// each survey gets its own entry in the array
					jsonMultyData = new JSONObject();

					// Reloading user_id from preferences also changes the static value used for
					// later file names in this class.
					Landing_Screen_Activity.user_id = preferenceManager
							.getStringData("user_id");

					jsonMultyData.put("userId", Landing_Screen_Activity.user_id);
					jsonMultyData.put("surveyId",
							activeSurveyObject.getSurvey_id());
					jsonMultyData
							.put("recId", activeSurveyObject.getRecId());
					jsonMultyData.put("percentDone",
							activeSurveyObject.getPercendDone());
					jsonMultyData.put("uniqueSurveyId",
							activeSurveyObject.getUniqueSurveyId());
					jsonMultyData.put("totSurveyTimeTaken",
							activeSurveyObject.getSurvey_timeStamp());

					JSONObject answerJsn = new JSONObject();
					JSONObject commentJsn = new JSONObject();
					JSONObject dateTimeJsn = new JSONObject();
					JSONObject timeStampJsn = new JSONObject();
					JSONObject mediaCommentsJsn = new JSONObject();

					// Each of the four maps is copied key by key into its own JSON object, e.g.
					// answerMap {"q1":"A"} becomes answerData {"q1":"A"}.
					Set<String> set_answer = activeSurveyObject.answerMap
							.keySet();
					Iterator<String> it_answer = set_answer.iterator();

					while (it_answer.hasNext()) {
						String key_id = (it_answer.next().toString());
						answerJsn.put(key_id,
								activeSurveyObject.answerMap.get(key_id));
					}

					Set<String> set_datetime = activeSurveyObject.datetimeMap
							.keySet();
					Iterator<String> date_it = set_datetime.iterator();

					while (date_it.hasNext()) {
						String key_id = (date_it.next().toString());
						dateTimeJsn.put(key_id,
								activeSurveyObject.datetimeMap.get(key_id));
					}

					Set<String> set_comment = activeSurveyObject.commentMap
							.keySet();
					Iterator<String> comment_it = set_comment.iterator();

					while (comment_it.hasNext()) {
						String key_id = (comment_it.next().toString());
						commentJsn.put(key_id,
								activeSurveyObject.commentMap.get(key_id));
					}
					
					
		
					Set<String> set_timeStamp = activeSurveyObject.timeStampMap
							.keySet();
					Iterator<String> timeStamp_it = set_timeStamp.iterator();

					while (timeStamp_it.hasNext()) {
						String key_id = (timeStamp_it.next().toString());
						timeStampJsn.put(key_id,
								activeSurveyObject.timeStampMap.get(key_id));
					}

					jsonMultyData.put("answerTimeTaken",
							timeStampJsn);

					jsonMultyData.put("answerData",
							answerJsn);

					jsonMultyData.put("answerDataTime",
							dateTimeJsn);

					jsonMultyData.put("answerDataComments",
							commentJsn);

					jsonMultyData.put("mediaComments",
							mediaCommentsJsn);

					jsonMultyData.put("guestLoginLogId",
							preferenceManager.getStringData("guest_id"));

					jsonArray.put(jsonMultyData);

				}
			}

			// The whole array goes in one form field; if no survey qualifies its value is "[]".
			webServiceBackHashmap.put("multipleSurveyData", ""
					+ jsonArray.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		// calling webservice to send survey data
		URL url;
		String response = "";
		try {

			String requestURL = url1[0];

			url = new URL(requestURL);

			TAG = "webServiceBack";

			if (TAG.equalsIgnoreCase("Graph_img")) {

				MultipartUtility http = new MultipartUtility(url);

				http.addFilePartData(webServiceBackHashmap);

				byte[] responseData = null;

				responseData = http.finish();

				InputStream myInputStream = new ByteArrayInputStream(
						responseData);

				response = decodeResponse(myInputStream);

			} else {

				HttpURLConnection conn;

				conn = (HttpURLConnection) url.openConnection();
				// Both the read and the connect timeout are 120000 ms, i.e. two minutes.
				conn.setReadTimeout(120000 /* milliseconds */);
				conn.setConnectTimeout(120000 /* milliseconds */);

				if (webServiceBackHashmap != null) {

					conn.setRequestMethod("POST");
					conn.setDoInput(true);
					conn.setDoOutput(true);
					OutputStream os = conn.getOutputStream();
					BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(os, "UTF-8"));
					// The body is form-encoded, e.g. multipleSurveyData=%5B%5D for an empty array.
					writer.write(getPostDataString(webServiceBackHashmap));

					writer.flush();
					writer.close();

					os.close();
				}

				else {
					conn.setRequestMethod("GET");
				}

				int responseCode = conn.getResponseCode();

				// Only HTTP 200 bodies are read, with their lines joined without separators; any
				// other code yields an empty response.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					String line;

					BufferedReader br = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));

					while ((line = br.readLine()) != null) {

						response += line;

					}
					br.close();
				} else {

					response = "";

				}
				conn.disconnect();

			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();

			// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the receiver
			// flag has to be reset here.
			this.cancel(true);
			NetworkChangeReceiver.called = false;

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();

			this.cancel(true);
			NetworkChangeReceiver.called = false;

		} catch (IOException e) {
			e.printStackTrace();
			this.cancel(true);
			NetworkChangeReceiver.called = false;

		} catch (Exception e) {
			this.cancel(true);
			e.printStackTrace();
			NetworkChangeReceiver.called = false;

		}

		Log.v(TAG, "Response: " + response);
		return response;
	}

	/**
	 * Joins the entries with "&" and URL-encodes keys and values as UTF-8, e.g. {"a":"x y"} gives
	 * "a=x+y"; a null value becomes the text "null" through string concatenation.
	 */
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
	 * Reads the stream as ISO-8859-1 and joins its lines without breaks; if reading fails, the
	 * empty string is returned.
	 */
	private String decodeResponse(InputStream is) {
		String result = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			is.close();
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject jsonObject = null;

		try {
			// An empty or non-JSON result throws here and leaves jsonObject null, so the local
			// list is not touched.
			jsonObject = new JSONObject(result);
			Log.e("JsonObj", jsonObject.toString());
		} catch (Exception e) {
			Log.e("ReadJSONFeedTask", e.getLocalizedMessage());

			NetworkChangeReceiver.called = false;

		}

		// when there is data on the server(response is not empty) come in if
		// block
		if (jsonObject != null) {

			try {
				// The list is loaded from file again rather than reused from doInBackground.
				activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
						.readObjectFile("Survey_Info"
								+ Landing_Screen_Activity.user_id);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				int pos = 0;

				endMap = new HashMap<Integer, EndSurveySetter>();

				JSONArray mainArray = jsonObject.getJSONArray("response");
				for (int i = 0; i < mainArray.length(); i++) {

					JSONObject propertyObject = mainArray.getJSONObject(i);
					// Each successful entry is checked against every local survey, and only a
					// survey that is submitted and has the same uniqueSurveyId is marked; paused
					// surveys are never marked.
					if (propertyObject.getString("success").equals(
							"true")) {

						for (int k = 0; k < activeDataList.size(); k++) {

							activeSurveyObject = activeDataList.get(k);
							if (activeSurveyObject.getSurveyStatus() == activeSurveyObject.submitted
									&& propertyObject.getString("uniqueSurveyId").equals(activeSurveyObject.getUniqueSurveyId())) {
								// This flag is saved by the write below, and deleteDataFromLocalDB
								// reads it back from that file.
								activeSurveyObject.successful = true;
								EndSurveySetter end = new EndSurveySetter();
								end.setUniqueSurveyId(activeSurveyObject
										.getUniqueSurveyId());
								end.setUserId(Landing_Screen_Activity.user_id);
								end.setSurveyId(activeSurveyObject
										.getSurvey_id());
								endMap.put(pos, end);
								pos++;
							}
						}
					}
				}
			

				// The same timestamp is later read from preferences by callUploadWS and passed to
				// UplaodFile.
				preferenceManager.setStringData("date_time", getDateTime());
				EaseFileStorage
						.writeObjectFile("Survey_Info"
								+ Landing_Screen_Activity.user_id,
								activeDataList);

				// EndSurvey and the deletion run only when at least one submission was confirmed.
				if (endMap.size() != 0) {
					new EndSurvey(endMap, context);
					deleteDataFromLocalDB();
				}
				// The offline file upload starts whenever the reply was processed without an
				// exception, even if nothing matched.
				callUploadWS();

			} catch (Exception e) {
				// An exception here resets the flag and returns before the final block.
				e.printStackTrace();

				NetworkChangeReceiver.called = false;

				System.out.println("Exception in profile respnce ");
				return;
			}

		}

		try {
			// Reached when the reply could not be parsed or was processed without error.
			NetworkChangeReceiver.called = false;

		} catch (Exception e) {
			e.printStackTrace();

			NetworkChangeReceiver.called = false;

			System.out.println("Exception in profile respnce ");
		}
	}

	// UPDATE DB
	public void deleteDataFromLocalDB() {
		// Reloads the list and keeps every entry except submitted surveys marked successful, e.g.
		// [paused, submitted+successful, submitted] keeps the first and third; it relies on the
		// flags written in onPostExecute.
		try {
			activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
					.readObjectFile("Survey_Info"
							+ Landing_Screen_Activity.user_id);
		} catch (Exception e) {
			NetworkChangeReceiver.called = false;

			e.printStackTrace();
		}

		activeDataListTemp = new ArrayList<ActiveSurveyData>();

		for (int i = 0; i < activeDataList.size(); i++) {

			activeSurveyObject = activeDataList.get(i);

			if (activeSurveyObject.getSurveyStatus() != activeSurveyObject.submitted
					|| !activeSurveyObject.successful) {
				activeDataListTemp.add(activeDataList.get(i));
			}
		}

		// keep only the surveys that were not submitted successfully

		activeDataList = activeDataListTemp;

		preferenceManager.setStringData("date_time", getDateTime());
		EaseFileStorage.writeObjectFile("Survey_Info"
				+ Landing_Screen_Activity.user_id, activeDataList);
	}

	// UPDATE DB
	public void updateLocalDB() {
		// Replaces the root map of the survey at QuestionSurveyActivity.currentSurvey with
		// QuestionSurveyActivity.rootMap and writes the whole list back; that index must be valid
		// in the stored list.
		try {
			activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
					.readObjectFile("Survey_Info"
							+ Landing_Screen_Activity.user_id);
		} catch (Exception e) {
			e.printStackTrace();
			NetworkChangeReceiver.called = false;

		}

		activeSurveyObject = activeDataList
				.get(QuestionSurveyActivity.currentSurvey);
		activeSurveyObject.setRootMap(QuestionSurveyActivity.rootMap);

		preferenceManager.setStringData("date_time", getDateTime());
		EaseFileStorage.writeObjectFile("Survey_Info"
				+ Landing_Screen_Activity.user_id, activeDataList);
	}

	// calling upload webservice to upload offline files
	public void callUploadWS() {
		// Passes the time stored under "date_time", which onPostExecute just set, to UplaodFile.
		String date_time = preferenceManager.getStringData("date_time");
		new UplaodFile(context, date_time)
				.execute("http://api.example//surveywebserv/uploadofflinefile");
	}

	/**
	 * Formats the current time in the default time zone as year-month-day and 24-hour
	 * hours:minutes:seconds, 19 characters in all.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDateTime() {
		Calendar c = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return sdf.format(c.getTime());
	}
}
