/*
 * Lists surveys returned by a QC web service. On create, any cached response is parsed at once so
 * rows show immediately; otherwise a progress dialog is shown. A fresh request is always sent.
 * Cached and network responses both go through newOnTaskCompleted, which turns "surveyData" into
 * PastGetterSetter rows in the shared list, rewrites the cache and rebuilds the adapter. Each row
 * shows title, date and points, plus "Under Approval" when qc_done is "0".
 */
package com.rallarix.confirmr.MainScreens.Survey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.TextView;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.startpoint.QuickstartPreferences;
import com.utils.EaseFileStorage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitingQcActivity extends Activity implements
		NewOnTaskCompleted {

	ListView listView;
	QCAdapter adapter;
	ProgressDialog pd;
	/**
	 * Scratch reference, overwritten both while parsing and in the adapter's getView.
	 */
	PastGetterSetter pastSurveyObject;
	/**
	 * One list object shared with every QCAdapter; each successful response clears and refills it.
	 */
	ArrayList<PastGetterSetter> pastParticupatedList = new ArrayList<PastGetterSetter>();
	ImageView backImage;
	LayoutInflater layoutInflater;
	View dialogview;
	Dialog dialog;
	TextView emptyListText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_waiting_qc);

		pd = new ProgressDialog(WaitingQcActivity.this);
		pd.setCancelable(true);
		pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		listView = (ListView) findViewById(R.id.waitingQcList);
		emptyListText = (TextView) findViewById(R.id.emptyListText);
		dialog = new Dialog(WaitingQcActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		backImage = (ImageView) findViewById(R.id.back);

		backImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WaitingQcActivity.this.finish();

			}
		});

		// Loading starts as soon as the views are set up.
		callPastSurveyWS();
	}

	public void initUI() {
		// A new adapter is built on each successful response, but it wraps the same list object.
		adapter = new QCAdapter(pastParticupatedList);

		listView.setAdapter(adapter);
	}

	public void showProgress() {
		pd.setMessage("Please wait...");
		pd.setCancelable(true);
		pd.setIndeterminate(true);
		pd.show();
	}
	
	/**
	 * Failures while dismissing are only logged, so this can be called on any response path.
	 */
	public void dismissProgress() {
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void callPastSurveyWS() {

		String resp = EaseFileStorage
				.readResponseFile(QuickstartPreferences.QCSURVEY_DATA);

		// No cache file means nothing can be shown yet, so only the spinner appears. With a cache,
		// the list fills synchronously and the network result replaces it later.
		if (resp == null) {
			showProgress();
		} else {
			try {
				newOnTaskCompleted(resp, "getQCSurveyWS");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		HashMap<String, String> getQCSurveyHashmap = new HashMap<String, String>();
		// The user id comes from the static field on Landing_Screen_Activity, so it must be set
		// before this activity starts.
		getQCSurveyHashmap.put("userId", Landing_Screen_Activity.user_id);

		// This activity is both the context and the callback; the tag comes back in
		// newOnTaskCompleted but is not checked there.
		new NewWebService(this, this, getQCSurveyHashmap, "getQCSurveyWS")
				.execute(new String[] { "http://api.example//webserv/getQCSurvey" });
	}

	@Override
	public void newOnTaskCompleted(String result, String tag) throws Exception {

		JSONObject jsonObject = null;
		try {
			// Unparseable text only logs and hides the spinner, leaving any rows already shown.
			jsonObject = new JSONObject(result);
			Log.e("JsonObj", jsonObject.toString());
		} catch (Exception e) {
			Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
			dismissProgress();
		}
		if (jsonObject != null) {

			try {
				// optString turns a JSON boolean true into "true" as well. Any other or missing
				// value hides the list and shows the empty text.
				if (jsonObject.optString("success").toString().equals("true")) {
					System.out
							.println("LOGIN SUCCESSFULL.-- ACTIVATION CODE EXISTS");

					if (pastParticupatedList == null) {
						pastParticupatedList = new ArrayList<PastGetterSetter>();
					}

					// Clearing first keeps the cached rows and the later network rows from adding
					// up.
					pastParticupatedList.clear();

					JSONArray statusDataArray = jsonObject
							.getJSONArray("surveyData");

					for (int i = 0; i < statusDataArray.length(); i++) {

						JSONObject jsnArrayData = statusDataArray
								.getJSONObject(i);

						// optString returns "" for a missing key, so fields are never null. For
						// {"surveyls_title":"A","qc_done":"0"}, title is "A", qc_done is "0" and
						// every other field is "". percentDone always stays "".
						String title = "";
						String points = "";
						String percentDone = "";
						String expected_time_duration = "";
						String expires = "";
						String survey_id = "";
						String uniqueSurveyId = "";
						String date = "";
						String qc_done = "", active = "";

						title += jsnArrayData
								.optString("surveyls_title");
						points += jsnArrayData
								.optString("points");
						expected_time_duration += jsnArrayData
								.optString("expected_time_duration");
						expires += jsnArrayData
								.optString("expires");
						survey_id += jsnArrayData
								.optString("survey_id");
						uniqueSurveyId += jsnArrayData
								.optString("unique_survey_point_id");
						date = jsnArrayData
								.optString("survey_date");
						qc_done = jsnArrayData.optString("qc_done");
						active = jsnArrayData.optString("active");

						pastSurveyObject = new PastGetterSetter(title, points,
								percentDone, expected_time_duration, expires,
								survey_id, uniqueSurveyId, date, qc_done, active, "");

						pastParticupatedList.add(pastSurveyObject);

					}
					// Only a successful, fully parsed result is cached.
					EaseFileStorage.writeResponseFile(QuickstartPreferences.QCSURVEY_DATA,
							result);
					listView.setVisibility(View.VISIBLE);
					emptyListText.setVisibility(View.GONE);
					initUI();
				dismissProgress();
				} else {
					listView.setVisibility(View.GONE);
					emptyListText.setVisibility(View.VISIBLE);
					dismissProgress();
				}

			} catch (Exception e) {
				e.printStackTrace();
				System.out
						.println("Exception in Waiting QCActivity respnce ");
			}
		}

	}

	/**
	 * Rows are read straight from the list by position; getItem and getItemId are not used for
	 * lookup.
	 */
	@SuppressLint("ResourceAsColor")
	public class QCAdapter extends BaseAdapter {

		ArrayList<PastGetterSetter> pastParticupatedList;
		ViewHolder viewHolder;

		public QCAdapter(ArrayList<PastGetterSetter> pastParticupatedList) {
			this.pastParticupatedList = pastParticupatedList;
		}

		@Override
		public int getCount() {
			return pastParticupatedList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A row view is inflated once, its child views are cached in a ViewHolder tag, and
			// recycled rows reuse them.
			viewHolder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(getResources()
						.getLayout(R.layout.survey_row_participate), null);

				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.headertext);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.timer);
				viewHolder.date = (TextView) convertView
						.findViewById(R.id.date);
				viewHolder.points = (TextView) convertView
						.findViewById(R.id.pointscount);
				viewHolder.status = (TextView) convertView
						.findViewById(R.id.payment_amount);
				viewHolder.calendarIcon = (ImageView) convertView
						.findViewById(R.id.calendarIcon);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Every row hides the calendar icon and blanks the timer.
			viewHolder.calendarIcon.setVisibility(View.GONE);

			viewHolder.time.setText("");

			pastSurveyObject = pastParticupatedList.get(position);

			viewHolder.title.setText(pastSurveyObject.title);
			viewHolder.date.setText(pastSurveyObject.date);

			viewHolder.points.setText(pastSurveyObject.points
					);
			
			// The status is set only when qc_done is "0". Other values clear the status text.
			if(pastSurveyObject.qc_done.equals("0")){
				viewHolder.status
				.setTextColor(Color
						.parseColor("#ff9800"));
		viewHolder.status
				.setText("Under Approval");
			} else {
				viewHolder.status.setText("");
			}

			

			return convertView;
		}

		class ViewHolder {
			TextView title, time, points, status, date;
			ImageView calendarIcon = null;
		}

	}
	
	/**
	 * Reuses the single dialog built in onCreate, replacing its content on each call. Because msg
	 * is appended to "", a null msg shows as "null".
	 */
	public void showErrorDialog(String msg) {

		dialogview = layoutInflater.inflate(R.layout.common_dialog, null);
		((TextView) dialogview.findViewById(R.id.title)).setText("Note");
		TextView body = ((TextView) dialogview.findViewById(R.id.dialogBody));
		body.setText("" + msg);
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
			public void onClick(View arg0) {
      // The view reference is dropped so the next call inflates a fresh layout.
      dialog.dismiss();
      dialogview = null;
			}
		});
	}
}
