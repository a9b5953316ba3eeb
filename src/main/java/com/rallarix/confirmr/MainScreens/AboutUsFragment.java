/*
 * Activity without a title bar that fills two text views with one of two fixed title and text
 * pairs, chosen by a string extra, and closes itself from its back view.
 */
package com.rallarix.confirmr.MainScreens;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rallarix.confirmr.R;

/**
 * Shows the terms and conditions when started with the extra TERMS = "1",
 * otherwise what the app is about.
 */
public class AboutUsFragment extends Activity {

	/**
	 * Package-private, so other classes in this package can reuse the same wording.
	 */
	static final String TERMS_TITLE = "Terms and Conditions";
	static final String TERMS_TEXT = "1. Membership is open to doctors, patients, pharmacists and distributors"
			+ " who register with true details. One account per person.\n\n"
			+ "2. Answer every survey honestly and by yourself. Answers that fail the quality check"
			+ " earn no points.\n\n"
			+ "3. Points are credited for each survey completed and accepted after the quality check,"
			+ " and for each member who registers with your referral code.\n\n"
			+ "4. Points can be redeemed by bank transfer or as vouchers; they cannot be transferred"
			+ " to another member.\n\n"
			+ "5. Your personal details are used only to invite you to surveys and to pay your rewards."
			+ " Survey answers are reported without your name.\n\n"
			+ "6. An account that breaks these terms may be closed and its points withdrawn.";
	static final String ABOUT_TITLE = "About the app";
	static final String ABOUT_TEXT = "Confirmr is a paid survey panel for doctors, patients, pharmacists"
			+ " and distributors.\n\n"
			+ "Accept the surveys you are invited to, answer them on your phone (with photos, audio"
			+ " or video where a question asks for them), pause and resume them, and earn points"
			+ " for every completed survey.\n\n"
			+ "Redeem your points by bank transfer or as vouchers, keep your profile up to date to"
			+ " receive the surveys that match you, and share your referral code to earn more.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must contain aboutTitle, aboutText and aboutBack, or findViewById returns
		// null and the calls below throw NullPointerException.
		setContentView(R.layout.activity_about_us);

		// Only the exact string "1" selects the terms. A missing extra gives null, which equals()
		// treats as false, so the about text shows.
		boolean terms = "1".equals(getIntent().getStringExtra("TERMS"));
		((TextView) findViewById(R.id.aboutTitle)).setText(terms ? TERMS_TITLE : ABOUT_TITLE);
		((TextView) findViewById(R.id.aboutText)).setText(terms ? TERMS_TEXT : ABOUT_TEXT);
		findViewById(R.id.aboutBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen and returns to the one that started it.
				finish();
			}
		});
	}
}
