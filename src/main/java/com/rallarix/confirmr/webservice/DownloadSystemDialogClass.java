/*
 * Asks the user whether to download a survey's media files, using a view added straight to the
 * WindowManager, and starts DownloadIntentService with the answer. The constructor saves the
 * survey id and title and shows the prompt at once. Each button records its choice in the static
 * fields sid, YES and NO before it starts the service. It also starts DownlaodSurveyData tasks and
 * checks the network connection.
 */
package com.rallarix.confirmr.webservice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rallarix.confirmr.R;
import com.utils.ConnectionDetector;

public class DownloadSystemDialogClass {

	Context context;
	int download;
	String surveyID, surveyTitle;
	/**
	 * sid, YES and NO are static, so they hold the choice from whichever instance was answered
	 * last; every click sets YES and NO together, one to "yes" or "no" and the other to an empty
	 * string.
	 */
	static String sid, YES;
	static String NO = null;
	ConnectionDetector cd;

	public DownloadSystemDialogClass(Context context, int download,
			String surveyID, String surveyTitle) {
		this.context = context;
		this.download = download;
		this.surveyID = surveyID;
		this.surveyTitle = surveyTitle;
		// Construction shows the prompt as a side effect, so the context must be usable at this
		// point.
		showSystemDialog();

	}

	/**
	 * Builds a themed AlertDialog titled "Media File" with no body or buttons, 280dp wide (560 px
	 * at a density of 2.0) and as tall as its content.
	 */
	public void showSystemDialog2() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,
				R.style.AppTheme);
		alertDialog.setTitle("Media File");
		final AlertDialog dialog = alertDialog.create();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Starting from the window's current attributes means only width and height change.
		lp.copyFrom(wlp);
		int width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 280f, context.getResources()
						.getDisplayMetrics());
		lp.width = width;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		wlp.windowAnimations = android.R.style.Animation_Dialog;
		dialog.show();

	}

	/**
	 * The view is added to the WindowManager, not shown through a Dialog, so it stays on screen
	 * until a button handler calls removeView on it.
	 */
	private void showSystemDialog() {
		final WindowManager windowManager = (WindowManager) context
				.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);

		final WindowManager.LayoutParams LL1 = new WindowManager.LayoutParams();
		LL1.gravity = Gravity.CENTER;

		// A system alert type lets the view be added through the application context without an
		// activity window token.
		LL1.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		LL1.width = WindowManager.LayoutParams.WRAP_CONTENT;
		LL1.height = WindowManager.LayoutParams.WRAP_CONTENT;
		LL1.alpha = 1.0f;
		LL1.packageName = context.getPackageName();

		LL1.buttonBrightness = 1f;
		LL1.windowAnimations = android.R.style.Animation_Dialog;

		// Inflating with no parent leaves size, gravity and animation entirely to LL1.
		final View view = View.inflate(
				context.getApplicationContext(),
				R.layout.retry_dialog, null);

		view.setBackgroundResource(android.R.color.white);

		TextView title = (TextView) view.findViewById(R.id.title);
		TextView body = (TextView) view.findViewById(R.id.dialogBody);
		title.setText("Media File");
		body.setText("Survey " + surveyTitle
				+ " contains Media Files. Do you want to download ?");
		TextView yesButton = (TextView) view.findViewById(R.id.dialogOk);
		TextView noButton = (TextView) view.findViewById(R.id.dialogCancel);

		yesButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// With no connection the flags and service are left alone, but the prompt is still
				// removed.
				if (checkInternetCon()) {
					sid = surveyID;
					YES = "yes";
					NO = "";
					 Intent it1 = new Intent(context,
					 DownloadIntentService.class);
					 context.startService(it1);
				}
				windowManager.removeView(view);
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The No path does not check the connection; it always records "no" and starts the
				// service.
				windowManager.removeView(view);
				sid = surveyID;
				NO = "no";
				YES = "";
				
				Intent it2 = new Intent(context, DownloadIntentService.class);
				context.startService(it2);
			}
		});

		windowManager.addView(view, LL1);

	}

	/**
	 * Both overloads start a DownlaodSurveyData task against the same endpoint; this one also
	 * passes a flag.
	 */
	public void callBackroungDownloaderWS(String surveyId, int flag) {
		new DownlaodSurveyData(context, surveyId, flag)
				.execute("http://api.example//surveywebserv/getActiveSurvey");
	}

	public void callBackroungDownloaderWS(String surveyId) {
		new DownlaodSurveyData(context, surveyId)
				.execute("http://api.example//surveywebserv/getActiveSurvey");
	}

	// Internet check
	public boolean checkInternetCon() {
		boolean flag = false;
		// A new ConnectionDetector is created on every call and kept in cd; its answer is returned
		// as is.
		cd = new ConnectionDetector(context);
		flag = cd.isConnectingToInternet();
		return flag;

	}
}
