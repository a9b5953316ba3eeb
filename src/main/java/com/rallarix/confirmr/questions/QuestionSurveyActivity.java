/*
 * Runs one survey. onCreate resets the shared statics and finds or adds this survey's entry in the
 * per-user Survey_Info file. It then either uses the stored question map or calls
 * getSurveyQuestions, whose reply newOnTaskCompleted turns into the map and saves. startSurvey
 * picks the first position and starts the survey stopwatch. nextFragment picks a question screen
 * from the first row's type, replaces R.id.fragmentContainer with it and restarts the question
 * stopwatch, while the screens move through the survey by changing the public statics and calling
 * nextFragment again. buildRootMap and buildSurveyDetails are static so that DownlaodSurveyData
 * builds the same structures.
 */
package com.rallarix.confirmr.questions;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.interfaces.QuestionChanger;
import com.rallarix.confirmr.webservice.CommonVariables;
import com.rallarix.confirmr.webservice.DownlaodSurveyData;
import com.utils.ConnectionDetector;
import com.utils.EaseFileStorage;
import com.utils.PrefrencesManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Takes one survey: it finds the survey in the stored survey list, gets its questions (stored, or
 * from getSurveyQuestions), shows one question screen per position in R.id.fragmentContainer and
 * keeps the survey and per-question stopwatches. The question screens read and move the position
 * through the statics below and call nextFragment(), which shows position questionPos + 1.
 */
public class QuestionSurveyActivity extends Activity implements QuestionChanger, NewOnTaskCompleted {

	/**
	 * Position on screen. nextFragment adds one before using it, so a caller sets it to one less
	 * than the position it wants shown.
	 */
	public static int questionPos = 0;
	/**
	 * Number of positions, set in startSurvey from the size of rootMap's inner map.
	 */
	public static int totalQuestion = 0;
	public static String percentDone = "0";
	public static String recId = "";
	public static String surveyId = "";
	public static String uniqueSurveyId = "";
	/**
	 * Index of this survey's entry in activeDataList; it stays -1 during the search in onCreate
	 * until a match is found.
	 */
	public static int currentSurvey = 0;
	/** Every position 0..totalQuestion-1 maps to the same inner map (position -> rows). */
	public static HashMap<Integer, HashMap<Integer, ArrayList<QuestionDataSetter>>> rootMap = null;
	public static SurveyDetailsGetset surveyDetailsGetset1 = new SurveyDetailsGetset();

	/**
	 * Static so that the static dismissProgress can reach it; showProgress dismisses any earlier
	 * dialog first, so at most one dialog is referenced at a time.
	 */
	static ProgressDialog progress;

	public View pause, back_button;
	TextView titleText;

	public final int video_req_code = 101, Audio_REQ = 102, camera_pic_req = 103, gallary_pic_req = 104;

	// Survey stopwatch; its total is kept as survey_timeStamp and sent as totSurveyTimeTaken.
	public Handler customHandler = new Handler();
	long startTime = 0L;
	public long timeInMilliseconds = 0L;
	public long timeSwapBuff = 0L;
	public long updatedTime = 0L;
	/**
	 * Reschedules itself every second with updatedTime = timeSwapBuff + milliseconds since
	 * startTime; for example, 30000 carried in from totSurveyTimeTaken plus 5000 elapsed gives
	 * 35000.
	 */
	public Runnable updateTimerThread = new Runnable() {
		public void run() {
			timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
			updatedTime = timeSwapBuff + timeInMilliseconds;
			customHandler.postDelayed(this, 1000);
		}
	};

	// Per-question stopwatch; question_timeValue (whole seconds) is sent in answerTimeTaken.
	public Handler question_customHandler = new Handler();
	long question_startTime = 0L;
	public long question_timeInMilliseconds = 0L;
	public long question_timeSwapBuff = 0L;
	public String question_timeValue = "0";
	/**
	 * Whole seconds by integer division, so 2999 ms gives "2"; question_timeSwapBuff is reset to 0
	 * in nextFragment, so each question counts from zero.
	 */
	public Runnable timerThreadFor_Question = new Runnable() {
		public void run() {
			question_timeInMilliseconds = SystemClock.uptimeMillis() - question_startTime;
			question_timeValue = "" + ((question_timeSwapBuff + question_timeInMilliseconds) / 1000);
			question_customHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * "2" makes startSurvey continue from the stored percentage; any other value starts at
	 * position 0.
	 */
	String startclick = "1";
	ActiveSurveyData entry;
	ArrayList<ActiveSurveyData> activeDataList;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_survey);
		pause = findViewById(R.id.pause);
		back_button = findViewById(R.id.back_button);
		titleText = (TextView) findViewById(R.id.survey_title);

		// Prefixing "" turns a missing extra into the text "null" instead of null, so the equals
		// calls below cannot throw.
		startclick = "" + getIntent().getStringExtra("startclick");
		surveyId = "" + getIntent().getStringExtra("surveyId");
		uniqueSurveyId = "" + getIntent().getStringExtra("uniqueSurveyId");
		titleText.setText(getIntent().getStringExtra("surveyTitle"));
		try {
			// A missing or non-numeric extra makes parseLong throw, and the stopwatch then starts
			// from 0.
			timeSwapBuff = Long.parseLong(getIntent().getStringExtra("totSurveyTimeTaken"));
		} catch (Exception e) {
			timeSwapBuff = 0;
		}
		// These statics outlive the activity, so values from an earlier survey must be cleared
		// before any screen reads them.
		questionPos = 0;
		totalQuestion = 0;
		percentDone = "0";
		recId = "";
		rootMap = null;
		QuestionSeekBar.totalSeekBarValue = QuestionSeekBar.equalsValue = QuestionSeekBar.minValue = QuestionSeekBar.maxValue = 0;

		// readObjectFile yields null when there is no file for this user yet, and an empty list is
		// used instead.
		activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
		if (activeDataList == null) {
			activeDataList = new ArrayList<ActiveSurveyData>();
		}
		currentSurvey = -1;
		// Matches on uniqueSurveyId first and only then on surveyId; the loop condition stops each
		// loop at the first match.
		for (int i = 0; i < activeDataList.size() && currentSurvey == -1; i++) {
			if (uniqueSurveyId.equals(activeDataList.get(i).getUniqueSurveyId())) {
				currentSurvey = i;
			}
		}
		for (int i = 0; i < activeDataList.size() && currentSurvey == -1; i++) {
			if (surveyId.equals(activeDataList.get(i).getSurvey_id())) {
				currentSurvey = i;
			}
		}
		if (currentSurvey == -1) {
			// SubmitQuestionAnswer and the question screens save into this entry.
			entry = new ActiveSurveyData(getIntent().getStringExtra("surveyTitle"), "", "0", "", "", surveyId, uniqueSurveyId, "1", "0", "");
			// Written to the file at once, so the new entry exists on disk even if the questions
			// never arrive.
			activeDataList.add(entry);
			currentSurvey = activeDataList.size() - 1;
			EaseFileStorage.writeObjectFile("Survey_Info" + Landing_Screen_Activity.user_id, activeDataList);
		} else {
			entry = activeDataList.get(currentSurvey);
		}
		// A null recId becomes "" so that the screens never read null from the static.
		recId = entry.getRecId() == null ? "" : entry.getRecId();

		// A stored map is used only if it has position 0. Otherwise the questions are fetched when
		// online, and when offline the activity closes with a message.
		if (entry.getRootMap() != null && entry.getRootMap().get(0) != null) {
			rootMap = entry.getRootMap();
			if (entry.getSurveydetailsMap() != null && entry.getSurveydetailsMap().get(surveyId) != null) {
				surveyDetailsGetset1 = entry.getSurveydetailsMap().get(surveyId);
			} else {
				surveyDetailsGetset1 = new SurveyDetailsGetset();
			}
			startSurvey();
		} else if (new ConnectionDetector(this).isConnectingToInternet()) {
			showProgress();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", Landing_Screen_Activity.user_id);
			params.put("surveyId", surveyId);
			// The reply comes back in newOnTaskCompleted.
			new NewWebService(this, this, params, "getsurveyQuestionsWS").execute(CommonVariables.getsurveyQuestions);
		} else {
			Toast.makeText(this, "Survey questions are not downloaded. Please connect to the Internet.", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void newOnTaskCompleted(String result, String tag) throws Exception {
		// The dialog is closed before the isFinishing check, so it is also closed when the user
		// has already left.
		dismissProgress();
		if (isFinishing()) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Anything other than the text "true" in success is treated as failure, using the
			// server's message or a default one.
			if (!jsonObject.optString("success").equals("true")) {
				String message = jsonObject.optString("message");
				Toast.makeText(this, message.equals("") ? "Survey questions are not available." : message, Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			// A missing data or survey_<surveyId> object throws, and the catch below shows the
			// server message and closes.
			JSONObject survey = jsonObject.getJSONObject("data").getJSONObject("survey_" + surveyId);
			rootMap = buildRootMap(survey);
			surveyDetailsGetset1 = buildSurveyDetails(survey);
			if (!survey.isNull("recId")) {
				recId = survey.optString("recId");
			}
			HashMap<String, SurveyDetailsGetset> surveydetailsMap = new HashMap<String, SurveyDetailsGetset>();
			surveydetailsMap.put(surveyId, surveyDetailsGetset1);
			// The entry is updated in place and the whole list is written back, so the next
			// opening of this survey uses the stored map without a download.
			entry.setRootMap(rootMap);
			entry.setSurveydetailsMap(surveydetailsMap);
			// rootMap has one key per position, so its size is the number of questions.
			entry.setTotalQuestion(rootMap.size());
			entry.setRecId(recId);
			entry.setDownloadComplete(true);
			new PrefrencesManager(this).setStringData("date_time", getDateTime());
			EaseFileStorage.writeObjectFile("Survey_Info" + Landing_Screen_Activity.user_id, activeDataList);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "The Server is not responding. Please contact your System Administrator.", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// With no positions, startSurvey would find no rootMap.get(0), so the activity closes
		// instead.
		if (rootMap.size() == 0) {
			Toast.makeText(this, "Survey questions are not available.", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		startSurvey();
	}

	/**
	 * Starts both stopwatches and shows the first question: position 0, or for a continued survey
	 * the first position its stored percentage does not yet count as done.
	 */
	void startSurvey() {
		// Every outer key of rootMap holds the same inner map, so the size of key 0's map is the
		// number of positions.
		totalQuestion = rootMap.get(0).size();
		// Shares the end text with DownlaodSurveyData's static, where other code reads it.
		DownlaodSurveyData.surveyDetailsGetset = surveyDetailsGetset1;

		int start = 0;
		if (startclick.equals("2")) {
			try {
				int done = Integer.parseInt(entry.getPercendDone().trim());
				// Rounds up the share of done questions: 50 percent of 7 gives (350 + 99) / 100 =
				// 4, so the fifth question (position 4) is shown first.
				start = (done * totalQuestion + 99) / 100;
			} catch (Exception e) {
				start = 0;
			}
			// Clamps to a valid position: 100 percent of 5 gives 5, which becomes 4, and a
			// negative or zero total gives 0.
			start = Math.max(0, Math.min(start, totalQuestion - 1));
		}

		startTime = SystemClock.uptimeMillis();
		customHandler.postDelayed(updateTimerThread, 0);

		// One less than start, because nextFragment adds one before showing.
		questionPos = start - 1;
		nextFragment();
	}

	/**
	 * Shows the question at questionPos + 1. Screens go back with questionPos -= 2 and step over a
	 * hidden question with questionPos++ before calling this.
	 */
	@Override
	public void nextFragment() {
		questionPos++;
		// Going back from position 0 (questionPos -= 2 gives -2, then ++ gives -1) stays on
		// position 0.
		if (questionPos < 0) {
			questionPos = 0;
		}
		// Past the last position nothing changes on screen and the question timer keeps running;
		// questionPos is left on the last position, or on 0 when there are no questions.
		if (rootMap == null || questionPos >= totalQuestion) {
			questionPos = Math.max(0, totalQuestion - 1);
			return;
		}
		// The outer key only selects the shared inner map, which is then indexed by position.
		ArrayList<QuestionDataSetter> rows = rootMap.get(questionPos).get(questionPos);
		// The first row's type chooses the screen; any type not listed below gets
		// QuestionSingleLine.
		String type = rows.get(0).getType();
		Fragment fragment;
		if (type.equals("5")) {
			fragment = new QuestionFiveRadio();
		} else if (type.equals("L") || type.equals("!") || type.equals("O")) {
			fragment = new QuestionMultiRadio();
		} else if (type.equals("M") || type.equals("P")) {
			fragment = new QuestionMultiCheckbox();
		} else if (type.equals("A") || type.equals("F")) {
			fragment = new QuestionMultiSpinner();
		} else if (type.equals("R")) {
			fragment = new QuestionPriority();
		} else if (type.equals("K")) {
			fragment = new QuestionSeekBar();
		} else if (type.equals("N")) {
			fragment = new QuestionNumeric();
		} else if (type.equals("T") || type.equals("U")) {
			fragment = new QuestionLargeText();
		} else {
			fragment = new QuestionSingleLine();
		}

		showProgress();
		getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();

		// Removing the pending run before posting again keeps a single timer loop running, so the
		// seconds are not counted twice.
		question_customHandler.removeCallbacks(timerThreadFor_Question);
		question_timeSwapBuff = 0L;
		question_timeInMilliseconds = 0L;
		question_timeValue = "0";
		question_startTime = SystemClock.uptimeMillis();
		question_customHandler.postDelayed(timerThreadFor_Question, 0);
	}

	@Override
	public void onBackPressed() {
		// On the screen tagged "end" Back closes the survey. Otherwise it does whatever the
		// on-screen back button's listener does, and only when that button has no listener does
		// the activity's default apply.
		if (getFragmentManager().findFragmentByTag("end") != null) {
			finish();
		} else if (back_button.hasOnClickListeners()) {
			back_button.performClick();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Both runnables reschedule themselves, so they are removed here to stop the loops once
		// the activity is gone.
		customHandler.removeCallbacks(updateTimerThread);
		question_customHandler.removeCallbacks(timerThreadFor_Question);
		dismissProgress();
		super.onDestroy();
	}

	void showProgress() {
		dismissProgress();
		progress = new ProgressDialog(this);
		progress.setMessage("Please wait...");
		progress.setCancelable(false);
		progress.show();
	}

	/**
	 * The file path in the DATA column of the first row that the recorder's Uri gives, or null
	 * without a cursor, a row or that column.
	 */
	static String recordedFilePath(Context context, Uri uri) {
		String[] filePathColumn = { MediaStore.Audio.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
		// query can return null, for example for a Uri no provider serves, so that case returns
		// null.
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			// getColumnIndex gives -1 when the column is absent, which returns null instead of
			// throwing.
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			return columnIndex >= 0 ? cursor.getString(columnIndex) : null;
		} finally {
			// Runs on every return path, including the early return for an empty cursor.
			cursor.close();
		}
	}

	/** Safe to call from anywhere, with or without a survey on screen. */
	public static void dismissProgress() {
		// Exceptions from dismiss are only printed, and the reference is cleared in every case, so
		// the next call starts clean.
		try {
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		progress = null;
	}

	String getDateTime() {
		// Local time as yyyy-MM-dd HH:mm:ss, stored as the preference date_time after each save.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
	}

	/** The survey's end text from "surveyls" of one survey_<sid> object of getSurveyQuestions. */
	public static SurveyDetailsGetset buildSurveyDetails(JSONObject survey) {
		SurveyDetailsGetset details = new SurveyDetailsGetset();
		// Without a surveyls object the end text stays "".
		JSONObject ls = survey.optJSONObject("surveyls");
		if (ls != null) {
			details.setSurveyls_endtext(text(ls, "surveyls_endtext"));
		}
		return details;
	}

	/**
	 * Builds the question map from the "fieldmap" of one survey_<sid> object of getSurveyQuestions.
	 * Fields with the same qid form one position; positions are ordered by groupSeq, then
	 * questionSeq. The "answers" of a position become its options (groupListItem on every row, and
	 * for a ranking question dataList and code_pos_map), its "conditions" the conditionMap of the
	 * row that carries them.
	 */
	public static HashMap<Integer, HashMap<Integer, ArrayList<QuestionDataSetter>>> buildRootMap(JSONObject survey) throws JSONException {
		// getJSONObject throws when fieldmap is missing, and callers treat that as a failed
		// download.
		JSONObject fieldmap = survey.getJSONObject("fieldmap");
		// Groups keep the order in which their qid first appears, and the stable Collections.sort
		// below keeps that order for ties in groupSeq and questionSeq.
		LinkedHashMap<String, ArrayList<QuestionDataSetter>> byQid = new LinkedHashMap<String, ArrayList<QuestionDataSetter>>();
		HashMap<String, JSONArray> answersByQid = new HashMap<String, JSONArray>();
		Iterator<String> keys = fieldmap.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONObject f = fieldmap.getJSONObject(key);
			QuestionDataSetter row = new QuestionDataSetter();
			// Without a fieldname the fieldmap key is used, so each row still has a name for
			// answers and media.
			row.fieldname = f.has("fieldname") ? text(f, "fieldname") : key;
			row.type = text(f, "type");
			row.sid = text(f, "sid");
			row.gid = text(f, "gid");
			row.qid = text(f, "qid");
			row.title = text(f, "title");
			row.question = text(f, "question");
			row.subquestion = text(f, "subquestion");
			row.mandatory = text(f, "mandatory");
			row.help = text(f, "help");
			row.group_name = text(f, "group_name");
			row.questionSeq = text(f, "questionSeq");
			row.groupSeq = text(f, "groupSeq");
			row.relevance = text(f, "relevance");
			row.grelevance = text(f, "grelevance");
			row.answer = text(f, "answer");
			row.comment = text(f, "comment");
			row.media_type = text(f, "media_type");
			row.image_media = text(f, "image_media");
			row.audio_media = text(f, "audio_media");
			row.video_media = text(f, "video_media");
			row.unit_text = text(f, "unit_text");
			row.min_answers = text(f, "min_answers");
			row.max_answers = text(f, "max_answers");
			row.equals_num_value = text(f, "equals_num_value");
			row.min_num_value = text(f, "min_num_value");
			row.max_num_value = text(f, "max_num_value");
			row.slider_accuracy = text(f, "slider_accuracy");

			JSONArray conditions = f.optJSONArray("conditions");
			if (conditions != null && conditions.length() > 0) {
				HashMap<Integer, ConditionsSetter> conditionMap = new HashMap<Integer, ConditionsSetter>();
				for (int i = 0; i < conditions.length(); i++) {
					JSONObject c = conditions.getJSONObject(i);
					conditionMap.put(i, new ConditionsSetter(text(c, "cfieldname"), text(c, "method"), text(c, "value")));
				}
				row.setConditionMap(conditionMap);
			}
			// A field with an empty qid forms a position of its own, keyed by its fieldname.
			String qid = row.qid.equals("") ? row.fieldname : row.qid;
			if (!byQid.containsKey(qid)) {
				byQid.put(qid, new ArrayList<QuestionDataSetter>());
			}
			byQid.get(qid).add(row);
			JSONArray answers = f.optJSONArray("answers");
			// Only the first non-empty answers array of a qid is kept; later ones for the same qid
			// are ignored.
			if (answers != null && answers.length() > 0 && !answersByQid.containsKey(qid)) {
				answersByQid.put(qid, answers);
			}
		}

		ArrayList<String> order = new ArrayList<String>(byQid.keySet());
		final LinkedHashMap<String, ArrayList<QuestionDataSetter>> groups = byQid;
		Collections.sort(order, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				// Compares first rows only. Non-numeric sequence values count as 0, so a group
				// with groupSeq "x" sorts before groupSeq "1".
				QuestionDataSetter x = groups.get(a).get(0), y = groups.get(b).get(0);
				int c = Integer.compare(number(x.groupSeq), number(y.groupSeq));
				return c != 0 ? c : Integer.compare(number(x.questionSeq), number(y.questionSeq));
			}
		});

		HashMap<Integer, ArrayList<QuestionDataSetter>> sub = new HashMap<Integer, ArrayList<QuestionDataSetter>>();
		for (String qid : order) {
			ArrayList<QuestionDataSetter> rows = byQid.get(qid);
			JSONArray answers = answersByQid.get(qid);
			ArrayList<QuestionSubDataGetSet> options = new ArrayList<QuestionSubDataGetSet>();
			HashMap<String, String> codePos = new HashMap<String, String>();
			// An empty code maps to "0", and each answer code maps to its 1-based index, so the
			// third answer gives "3"; a repeated code keeps the later index.
			codePos.put("", "0");
			for (QuestionDataSetter row : rows) {
				// Each row gets its own GroupListItem list built from the same answers. Options
				// and code positions are taken from the first row only, so they are not repeated
				// once per row.
				ArrayList<GroupListItem> items = new ArrayList<GroupListItem>();
				for (int i = 0; answers != null && i < answers.length(); i++) {
					JSONObject a = answers.getJSONObject(i);
					items.add(new GroupListItem(text(a, "gid"), text(a, "qid"), text(a, "code"), text(a, "answer"),
							text(a, "sortorder"), text(a, "assessment_value"), text(a, "language"), text(a, "scale_id")));
					if (row == rows.get(0)) {
						options.add(new QuestionSubDataGetSet(text(a, "code"), text(a, "answer")));
						codePos.put(text(a, "code"), "" + (i + 1));
					}
				}
				row.setGroupListItem(items);
			}
			// Only a ranking question (type "R") gets the options and code positions, and each of
			// its rows gets its own copy of the code map.
			if (rows.get(0).type.equals("R")) {
				rows.get(0).setDataList(options);
				for (QuestionDataSetter row : rows) {
					row.setCode_pos_map(new HashMap<String, String>(codePos));
				}
			}
			// Keys are 0, 1, 2 and so on in sorted order, which makes each key a position.
			sub.put(sub.size(), rows);
		}

		HashMap<Integer, HashMap<Integer, ArrayList<QuestionDataSetter>>> root = new HashMap<Integer, HashMap<Integer, ArrayList<QuestionDataSetter>>>();
		// Every outer key refers to the same inner map, so root.size() equals the number of
		// positions, and an empty fieldmap gives an empty root.
		for (int i = 0; i < sub.size(); i++) {
			root.put(i, sub);
		}
		return root;
	}

	static String text(JSONObject o, String key) {
		// Both a missing key and JSON null give ""; other values come back as their string form.
		return o.isNull(key) ? "" : o.optString(key);
	}

	static int number(String s) {
		// Null, blank or non-numeric text gives 0, because the exception is caught.
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
