/*
 * Hosts the survey list screen with an Active and a Past tab. onCreateView broadcasts a "finish"
 * action and commits the first child fragment into R.id.surveyType: Past if the arguments contain
 * a "PAST" key, otherwise Active. It then calls initUI to style the tabs to match. Tab clicks
 * restyle both labels and swap the child fragment only if the tagged one is not already attached.
 * When the stored user_id is "0", the tab bar is hidden and a logout button opens a dialog. Its
 * register and logout choices clear local state, finish the landing activity and start
 * LoginActivity.
 */
package com.rallarix.confirmr.MainScreens.Survey;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.LoginActivity;
import com.rallarix.confirmr.startpoint.QuickstartPreferences;
import com.utils.PrefrencesManager;

import java.io.File;
import java.io.IOException;

public class SurveyFragment extends Fragment implements OnClickListener {
	View view;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	/**
	 * These tags are how onClick tells whether a tab's fragment is already attached.
	 */
	String activeFragmentName = "active";
	String pastFragmentName = "past";
	TextView activeText, pastText;
	/**
	 * The same ActiveSurveyFragment instance is reused on every switch to Active; pastFragment is
	 * used only for the initial Past tab.
	 */
	ActiveSurveyFragment activeFragment = null;
	PastSurveyFragment pastFragment = null;
	Context context;
	LayoutInflater layoutInflater;
	View dialogview;
	Dialog dialog;
	NotificationManager NotifyManager;
	Button logout;
	PrefrencesManager prefrencesManager;
	Bundle bundle;
	LinearLayout tab_bar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_survey, container, false);
		// The host must be a Landing_Screen_Activity; the cast fails otherwise.
		context = (Landing_Screen_Activity)this.getActivity();
		prefrencesManager = new PrefrencesManager(context);
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		NotifyManager = (NotificationManager)context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		fragmentManager = getFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		activeFragment = new ActiveSurveyFragment();
		pastFragment = new PastSurveyFragment();
		// Notify receivers listening for the "finish" action
		Intent intent = new Intent();
		intent.setAction("finish");
		context.sendBroadcast(intent);
		bundle = getArguments();
		// Only the presence of the "PAST" key matters, not its value; with no arguments or no key,
		// the Active tab is shown.
		if(bundle != null) {
			if(bundle.containsKey("PAST")) {
				fragmentTransaction.replace(R.id.surveyType, pastFragment,
						pastFragmentName);
			} else {
				fragmentTransaction.replace(R.id.surveyType, activeFragment,
						activeFragmentName);
			}
		}else {
			fragmentTransaction.replace(R.id.surveyType, activeFragment,
					activeFragmentName);
		}
		Landing_Screen_Activity.onActiveScreen = true;
		// commit only schedules the transaction, so initUI below runs before the child fragment's
		// view exists.
		fragmentTransaction.commit();

		initUI();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("onDestroy SurvyFragmnt", "true");
	}

	public void initUI() {
		tab_bar=(LinearLayout)view.findViewById(R.id.tab_bar);
		logout = (Button) view.findViewById(R.id.logout);
		// getStringData must not return null here. A stored "0" hides the tabs and keeps logout;
		// any other id hides logout and keeps the tabs.
		if (prefrencesManager.getStringData("user_id")
				.equals("0")) {
			tab_bar.setVisibility(View.GONE);
		} else {
			logout.setVisibility(View.GONE);
		}

		logout.setOnClickListener(this);
		activeText = (TextView) view.findViewById(R.id.activeImg);
		pastText = (TextView) view.findViewById(R.id.pastImg);

		// The selected tab is drawn with a transparent background and bold, underlined text; the
		// other gets the #00695c background and plain text.
		activeText.setBackgroundColor(Color.parseColor("#00000000"));
		SpannableString title = new SpannableString("Active");
		title.setSpan(new UnderlineSpan(), 0, title.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		activeText.setText(title);

		pastText.setText("Past");
		activeText.setTypeface(null, Typeface.BOLD);
		pastText.setTypeface(null, Typeface.NORMAL);
		pastText.setBackgroundColor(Color.parseColor("#00695c"));

		activeText.setOnClickListener(this);
		pastText.setOnClickListener(this);
		// getArguments returns this fragment's own bundle, so removing "PAST" makes a later
		// onCreateView with the same arguments start on the Active tab.
		if(bundle != null) {
			if(bundle.containsKey("PAST")) {
				bundle.remove("PAST");
				activeText.setBackgroundColor(Color.parseColor("#00695c"));
				SpannableString pasttitle = new SpannableString("Past");
				pasttitle.setSpan(new UnderlineSpan(), 0, pasttitle.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				activeText.setText("Active");
				pastText.setText(pasttitle);
				pastText.setBackgroundColor(Color.parseColor("#00000000"));
				activeText.setTypeface(null, Typeface.NORMAL);
				pastText.setTypeface(null, Typeface.BOLD);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == activeText) {
			pastText.setBackgroundColor(Color.parseColor("#00695c"));
			activeText.setBackgroundColor(Color.parseColor("#00000000"));
			SpannableString title = new SpannableString("Active");
			title.setSpan(new UnderlineSpan(), 0, title.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			activeText.setText(title);
			pastText.setText("Past");
			activeText.setTypeface(null, Typeface.BOLD);
			pastText.setTypeface(null, Typeface.NORMAL);
			// Clicking the tab that is already shown finds its tag and commits nothing. After Past
			// replaced Active, the Active tag is gone and the stored instance is put back.
			if (fragmentManager.findFragmentByTag(activeFragmentName) == null) {
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.surveyType, activeFragment,
						activeFragmentName);
				fragmentTransaction.commit();
			}

		} else if (v == pastText) {
			activeText.setTypeface(null, Typeface.NORMAL);
			pastText.setTypeface(null, Typeface.BOLD);
			activeText.setBackgroundColor(Color.parseColor("#00695c"));
			pastText.setBackgroundColor(Color.parseColor("#00000000"));
			SpannableString title = new SpannableString("Past");
			title.setSpan(new UnderlineSpan(), 0, title.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			activeText.setText("Active");
			pastText.setText(title);
			if (fragmentManager.findFragmentByTag(pastFragmentName) == null) {
				fragmentTransaction = fragmentManager.beginTransaction();
				// Unlike Active, switching to Past creates a new PastSurveyFragment each time.
				fragmentTransaction.replace(R.id.surveyType,
						new PastSurveyFragment(), pastFragmentName);
				fragmentTransaction.commit();
			}
		} else if (v == logout) {
			showAlertDialog();
		}
	}

	/**
	 * Runs "rm -r" on the path as a separate process, but only if it exists, and waits for it to
	 * end. An IOException is ignored; an interrupt is re-set on the current thread. The process is
	 * destroyed in every case.
	 */
	public static void deleteFiles(String path) {

		File file = new File(path);

		if (file.exists()) {
			String deleteCmd = "rm -r " + path;
			Runtime runtime = Runtime.getRuntime();
			Process process = null;
			try {
				process = runtime.exec(deleteCmd);
				process.waitFor();
			} catch (IOException e) {
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} finally {
				if (process != null) {
					process.destroy();
				}
			}
		}
	}

	/**
	 * The dialog is not cancelable, so only the cancel image or one of the two buttons closes it.
	 * It is sized to full width and centered.
	 */
	public void showAlertDialog() {
		dialog = new Dialog(context);
		dialog.setCancelable(false);
		dialogview = layoutInflater.inflate(R.layout.retry_dialog, null);
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		ImageView cancel = (ImageView) dialogview.findViewById(R.id.cancelImg);
		cancel.setVisibility(View.VISIBLE);
		title.setText("Note");
		TextView body = ((TextView) dialogview.findViewById(R.id.dialogBody));
		body.setText("Quick registering with ConfirMR allows us to send you regular paid surveys, do you want to register?");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogview);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		TextView register = (TextView) dialogview.findViewById(R.id.dialogOk);
		register.setText("REGISTER");
		TextView logout = (TextView) dialogview.findViewById(R.id.dialogCancel);
		logout.setText("LOGOUT");

		// Register and logout run the same cleanup: cancel notification 1111 through
		// QuickstartPreferences and 555 through NotificationManager, clear preferences, reset
		// ActiveSurveyFragment.active and delete the .temp folder on external storage. Register
		// then starts LoginActivity with wasGuestLogin set to true.
		register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				QuickstartPreferences.cancelNotification(getActivity(),
						1111);
				NotifyManager.cancel(555);
				prefrencesManager.clearPrefrences();
				ActiveSurveyFragment.active = false;
				deleteFiles(Environment.getExternalStorageDirectory()
						+ "/.temp/");
				((Landing_Screen_Activity) getActivity()).finish();
				dialog.dismiss();
				dialogview = null;
				Intent callLogin=new Intent(context,LoginActivity.class);
				callLogin.putExtra("wasGuestLogin",true);
				context.startActivity(callLogin);
			}
		});

		// Same cleanup as register, but LoginActivity starts without the wasGuestLogin extra.
		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				QuickstartPreferences.cancelNotification(getActivity(),
						1111);
				NotifyManager.cancel(555);
				prefrencesManager.clearPrefrences();
				ActiveSurveyFragment.active = false;
				deleteFiles(Environment.getExternalStorageDirectory()
						+ "/.temp/");
				((Landing_Screen_Activity) getActivity()).finish();
				dialog.dismiss();
				dialogview = null;
				Intent logoutuser=new Intent(context,LoginActivity.class);
				context.startActivity(logoutuser);

			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
	}

}
