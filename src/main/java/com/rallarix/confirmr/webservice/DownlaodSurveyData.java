/*
 * Works in two phases. doInBackground reads the active surveys at url[0] and finds the row for
 * surveyId. It loads or adds the survey's entry in the per-user Survey_Info file and, unless a
 * completed download is stored, fetches the questions and builds them with
 * QuestionSurveyActivity's static builders. With mediaFlag 1 it also collects media URLs, and it
 * then writes the file. onPostExecute starts one DownloadMediaAsyncTask per URL, and
 * mediaDownloaded counts the finished ones; after the last, it points the questions at the local
 * copies and saves again.
 */
package com.rallarix.confirmr.webservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.FenleRa.NewWebService;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.questions.QuestionDataSetter;
import com.rallarix.confirmr.questions.QuestionSurveyActivity;
import com.rallarix.confirmr.questions.SurveyDetailsGetset;
import com.utils.EaseFileStorage;
import com.utils.PrefrencesManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads a new survey in the background so that it can be taken offline: finds it in the
 * member's active surveys (the URL given to execute), adds it to the local survey file with its
 * questions, and with mediaFlag 1 also stores the media files of its questions.
 */
public class DownlaodSurveyData extends AsyncTask<String, Void, String> {

	public static SurveyDetailsGetset surveyDetailsGetset;

	Context context;
	String surveyId, userId, uniqueSurveyId;
	/**
	 * 1 also downloads the media files; any other value downloads the questions only.
	 */
	int mediaFlag = 0;
	PrefrencesManager preferenceManager;
	File mediaDir;
	// fieldname, media field ("image", "audio" or "video") and URL of every media file to fetch
	ArrayList<String[]> mediaList = new ArrayList<String[]>();
	HashMap<String, String> downloadedPaths = new HashMap<String, String>();
	/**
	 * Counts finished downloads whether or not they succeeded, so the final step runs even when
	 * some files fail.
	 */
	int mediaFinished = 0;
	ActiveSurveyData activeSurveyObject;

	public DownlaodSurveyData(Context context, String surveyId, int mediaFlag) {
		this.context = context;
		this.surveyId = surveyId;
		this.mediaFlag = mediaFlag;
		preferenceManager = new PrefrencesManager(context);
	}

	public DownlaodSurveyData(Context context, String surveyId) {
		this(context, surveyId, 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(String... url) {
		try {
			// The user id comes from the preference user_id, and it also names the Survey_Info
			// file read and written below.
			userId = preferenceManager.getStringData("user_id");
			HashMap<String, String> activeSurveyHashmap = new HashMap<String, String>();
			activeSurveyHashmap.put("userId", userId);
			activeSurveyHashmap.put("guestLoginLogId",
					preferenceManager.getStringData("guest_id"));
			JSONObject active = new JSONObject(NewWebService.uploadData(url[0],
					activeSurveyHashmap, "activeSurveyWS", null));
			// A missing success key throws, and the catch turns that into "failed".
			if (!active.getString("success").equals("true"))
				return "failed";
			JSONObject row = null;
			JSONArray surveyData = active.getJSONArray("surveyData");
			for (int i = 0; i < surveyData.length() && row == null; i++) {
				if (surveyId.equals(surveyData.getJSONObject(i).getString("survey_id")))
					row = surveyData.getJSONObject(i);
			}
			if (row == null)
				return "failed";
			// Set before find, which matches entries on this id.
			uniqueSurveyId = row.getString("unique_survey_point_id");

			ArrayList<ActiveSurveyData> activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
					.readObjectFile("Survey_Info" + userId);
			if (activeDataList == null)
				activeDataList = new ArrayList<ActiveSurveyData>();
			// An entry already in the file is reused; otherwise one is built from the
			// active-survey row and added to the list.
			activeSurveyObject = find(activeDataList);
			if (activeSurveyObject == null) {
				activeSurveyObject = new ActiveSurveyData(row.getString("surveyls_title"),
						row.getString("points"), row.getString("percent_done"),
						row.getString("expected_time_duration"), row.getString("expires"),
						surveyId, uniqueSurveyId, row.getString("accepted"),
						row.getString("declined"), row.optString("totSurveyTimeTaken"));
				activeSurveyObject.setSurvey_description(row.getString("surveyls_description"));
				activeDataList.add(activeSurveyObject);
			}

			// questions already on the device (downloaded or being answered) are kept
			if (activeSurveyObject.getRootMap() == null || !activeSurveyObject.isDownloadComplete()) {
				HashMap<String, String> questionsHashmap = new HashMap<String, String>();
				questionsHashmap.put("userId", userId);
				questionsHashmap.put("surveyId", surveyId);
				JSONObject questions = new JSONObject(NewWebService.uploadData(
						CommonVariables.getsurveyQuestions, questionsHashmap,
						"getsurveyQuestionsWS", null));
				if (!questions.optString("success").equals("true"))
					return "failed";
				JSONObject survey = questions.getJSONObject("data").getJSONObject("survey_" + surveyId);
				HashMap<Integer, HashMap<Integer, ArrayList<QuestionDataSetter>>> rootMap = QuestionSurveyActivity
						.buildRootMap(survey);
				surveyDetailsGetset = QuestionSurveyActivity.buildSurveyDetails(survey);
				HashMap<String, SurveyDetailsGetset> surveydetailsMap = new HashMap<String, SurveyDetailsGetset>();
				surveydetailsMap.put(surveyId, surveyDetailsGetset);
				activeSurveyObject.setRootMap(rootMap);
				activeSurveyObject.setSurveydetailsMap(surveydetailsMap);
				activeSurveyObject.setTotalQuestion(rootMap.size());
				if (!survey.isNull("recId"))
					activeSurveyObject.setRecId(survey.optString("recId"));
			} else if (activeSurveyObject.getSurveydetailsMap() != null) {
				// With questions kept, the end text comes from the stored map and is null when
				// that map has no entry for this survey.
				surveyDetailsGetset = activeSurveyObject.getSurveydetailsMap().get(surveyId);
			}

			if (mediaFlag == 1) {
				activeSurveyObject.setMediaDwnlodApprovedFrmUser(true);
				// Every position shares the inner map of key 0, so its values cover each
				// question's rows once.
				for (ArrayList<QuestionDataSetter> rows : activeSurveyObject.getRootMap().get(0).values()) {
					for (QuestionDataSetter question : rows) {
						addMedia(question.fieldname, "image", question.image_media);
						addMedia(question.fieldname, "audio", question.audio_media);
						addMedia(question.fieldname, "video", question.video_media);
					}
				}
				// Created only when mediaFlag is 1; onPostExecute uses mediaDir only when
				// mediaList has items, and that happens only with mediaFlag 1.
				mediaDir = new File(Environment.getExternalStorageDirectory()
						+ "/.ConfirMR/media/" + uniqueSurveyId);
				mediaDir.mkdirs();
			}
			// Marks the questions as downloaded even while media is still pending; media
			// completion is recorded separately in mediaDownloaded.
			activeSurveyObject.setDownloadComplete(true);
			preferenceManager.setStringData("date_time", getDateTime());
			EaseFileStorage.writeObjectFile("Survey_Info" + userId, activeDataList);
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			return "failed";
		}
	}

	void addMedia(String fieldname, String kind, String url) {
		if (url != null && url.startsWith("http"))
			mediaList.add(new String[] { fieldname, kind, url });
	}

	ActiveSurveyData find(ArrayList<ActiveSurveyData> activeDataList) {
		for (int i = 0; i < activeDataList.size(); i++) {
			if (uniqueSurveyId.equals(activeDataList.get(i).getUniqueSurveyId()))
				return activeDataList.get(i);
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// On "failed" no media downloads are started.
		if (!result.equals("success"))
			return;
		for (int i = 0; i < mediaList.size(); i++) {
			final String[] media = mediaList.get(i);
			// The index prefix keeps two URLs with the same last part apart; for example,
			// ".../a.jpg" as item 3 becomes "3_a.jpg".
			String fileName = i + "_" + fileName(media[2]);
			DownloadMediaAsyncTask task = new DownloadMediaAsyncTask(context,
					mediaDir.getPath(), media[2], mediaList.size(), fileName) {
				@Override
				protected void onPostExecute(String path) {
					super.onPostExecute(path);
					mediaDownloaded(media, path);
				}
			};
			task.activeSurveyObject = activeSurveyObject;
			task.execute();
		}
	}

	static String fileName(String url) {
		// Keeps the text after the last '/' and replaces any character outside letters, digits,
		// '.', '_' and '-' with '_', so "my pic?.png" becomes "my_pic_.png".
		return url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** Once every file is fetched, the questions point to the stored copies. */
	@SuppressWarnings("unchecked")
	void mediaDownloaded(String[] media, String path) {
		// A null path is a failed download; it is counted below but gets no local path.
		if (path != null)
			downloadedPaths.put(media[0] + "_" + media[1], "file://" + path);
		mediaFinished++;
		// onPostExecute runs on the main thread, so the counter is updated from one thread and the
		// final step runs once.
		if (mediaFinished < mediaList.size())
			return;
		// The file is read again and the entry looked up afresh, so changes saved since
		// doInBackground are kept and only the media fields are replaced.
		ArrayList<ActiveSurveyData> activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
				.readObjectFile("Survey_Info" + userId);
		ActiveSurveyData activeSurveyObject = activeDataList == null ? null : find(activeDataList);
		if (activeSurveyObject == null || activeSurveyObject.getRootMap() == null)
			return;
		for (ArrayList<QuestionDataSetter> rows : activeSurveyObject.getRootMap().get(0).values()) {
			for (QuestionDataSetter question : rows) {
				String local = downloadedPaths.get(question.fieldname + "_image");
				if (local != null)
					question.image_media = local;
				local = downloadedPaths.get(question.fieldname + "_audio");
				if (local != null)
					question.audio_media = local;
				local = downloadedPaths.get(question.fieldname + "_video");
				if (local != null)
					question.video_media = local;
			}
		}
		// True only when every collected URL produced a saved file.
		activeSurveyObject.setAllMediaDownloaded(downloadedPaths.size() == mediaList.size());
		preferenceManager.setStringData("date_time", getDateTime());
		EaseFileStorage.writeObjectFile("Survey_Info" + userId, activeDataList);
	}

	@SuppressLint("SimpleDateFormat")
	String getDateTime() {
		// Local time as yyyy-MM-dd HH:mm:ss, saved as the preference date_time after each write.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
	}
}
