/*
 * Hosts two tabs, Redeem and History, and swaps RedeemFragment or HistoryFragment into the
 * redeemType container when a tab title is tapped. onCreateView reads the optional REDEEM argument
 * to pick the first tab. initUI then styles the titles and commits the first child, and
 * initListener wires both titles to onClick. The two child instances are created once per initUI
 * and reused on every switch. Switching requires a connection; offline, a note dialog appears
 * instead.
 */
package com.rallarix.confirmr.MainScreens.Redeem;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rallarix.confirmr.R;
import com.utils.ConnectionDetector;

public class RedeemPointsFragment extends Fragment implements View.OnClickListener {

	View view;
	TextView redeem_title, history_title;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	HistoryFragment historyF = null;
	RedeemFragment redeemF = null;
	/**
	 * Tab chosen on creation. onCreateView resets it to true each time, so a missing argument
	 * always opens Redeem.
	 */
	private boolean loadRedeem = true;
	Context context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.fragment_redeem_points, container,
				false);

		// "REDEEM" set to false opens the History tab, and an absent key opens Redeem. The key is
		// removed after reading.
		loadRedeem = true;
		Bundle bundle = getArguments();
        if(bundle!=null) {
            if( bundle.containsKey("REDEEM")) {
                loadRedeem = bundle.getBoolean("REDEEM", true);
				// With the key gone, a later onCreateView using the same arguments opens Redeem
				// again.
				bundle.remove("REDEEM");
            }
        }

		initUI();
		initListener();

		return view;
	}

	public void initUI() {
		// Uses the FragmentManager this fragment belongs to. Each branch below begins its own
		// transaction, and only that one is committed at the end.
		fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
		redeemF = new RedeemFragment();
		historyF = new HistoryFragment();
		redeem_title = (TextView) view.findViewById(R.id.redeemText);
		history_title = (TextView) view.findViewById(R.id.historyText);
		
		// The active tab's title is underlined and bold, and the other title gets the #00695c
		// background.
		if(loadRedeem) {

			history_title.setBackgroundColor(Color.parseColor("#00695c"));
			SpannableString content = new SpannableString("Redeem");
			content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_PARAGRAPH);
			redeem_title.setText(content);
			history_title.setText("History");
			redeem_title.setTypeface(null, Typeface.BOLD);
			history_title.setTypeface(null, Typeface.NORMAL);

			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.redeemType, redeemF, "redeem");

		} else {

			history_title.setBackgroundColor(Color.parseColor("#00000000"));
			redeem_title.setBackgroundColor(Color.parseColor("#00695c"));
			SpannableString content = new SpannableString("History");
			content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_PARAGRAPH);
			history_title.setText(content);
			redeem_title.setText("Redeem");
			history_title.setTypeface(null, Typeface.BOLD);

			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.redeemType, historyF, "history");
		}

		fragmentTransaction.commit();
	}

	public void initListener() {
		redeem_title.setOnClickListener(this);
		history_title.setOnClickListener(this);
	}
	
	/**
	 * Also stores the activity in context, which showErrorDialog reads. onClick always calls this
	 * before showErrorDialog, so context is set by then.
	 */
	public boolean checkInternetCon() {
		
		context = getActivity();
		ConnectionDetector cd = new ConnectionDetector(context);
		return cd.isConnectingToInternet();

	}

	@Override
	public void onClick(View view) {
		// Views are compared by identity. A tap on the tab already shown still replaces the
		// container with the same fragment instance.
		if (view == redeem_title) {
			if(checkInternetCon()){
				redeem_title.setBackgroundColor(Color.parseColor("#00000000"));
				history_title.setBackgroundColor(Color.parseColor("#00695c"));
				SpannableString content = new SpannableString("Redeem");
				content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_PARAGRAPH);
				redeem_title.setText(content);
				history_title.setText("History");
				redeem_title.setTypeface(null, Typeface.BOLD);
				history_title.setTypeface(null, Typeface.NORMAL);

				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.redeemType, redeemF, "redeem");
				fragmentTransaction.commit();
			}else{
				showErrorDialog("Please check your internet connectivity.");
			}
			
		}
		if (view == history_title) {
				if(checkInternetCon()){
				redeem_title.setTypeface(null, Typeface.NORMAL);
				history_title.setTypeface(null, Typeface.BOLD);
				redeem_title.setBackgroundColor(Color.parseColor("#00695c"));
				history_title.setBackgroundColor(Color.parseColor("#00000000"));
				SpannableString content = new SpannableString("History");
				content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_PARAGRAPH);
				redeem_title.setText("");
				redeem_title.setText("Redeem");
				history_title.setText(content);

				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.redeemType, historyF, "history");
				fragmentTransaction.commit();
			}else{
				showErrorDialog("Please check your internet connectivity.");
			}

		}
	}
	
	/**
	 * Same note dialog as HistoryFragment's, but built on the context field rather than
	 * getActivity, so it depends on checkInternetCon having run first.
	 */
	public void showErrorDialog(String msg) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = vi.inflate(R.layout.common_dialog, null);
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note.");
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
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
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

}
