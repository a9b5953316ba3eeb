/*
 * Fragment that turns a fixed table of questions and answers into a two-line list, one row per
 * pair, in the table's order.
 */
package com.rallarix.confirmr.MainScreens;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.rallarix.confirmr.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Frequently asked questions: each question with its answer under it.
 */
public class FAQFragment extends Fragment {

	/**
	 * Each inner array must hold the question at index 0 and the answer at index 1. A row with
	 * fewer entries throws ArrayIndexOutOfBoundsException when the view is built.
	 */
	static final String[][] FAQ = {
			{ "How do I take a survey?",
					"Open My Surveys from the dashboard or the menu, accept an invitation and answer the questions. You can pause a survey and finish it later." },
			{ "What happens if I lose my connection during a survey?",
					"Your answers are kept on the phone and sent to the server as soon as the connection is back." },
			{ "How do I earn points?",
					"You earn points for every survey you complete. The dashboard shows your total points earned and your current balance." },
			{ "How do I redeem my points?",
					"Open Redeem Points from the dashboard and choose a bank transfer or a voucher. Your redeem history is shown there too." },
			{ "How does refer and earn work?",
					"Share your referral code from the menu. You get 200 points for each doctor and 50 for each non-doctor who registers with it." },
			{ "Why is a survey waiting for quality check?",
					"Submitted answers are reviewed before the points are credited. Such surveys are listed under Waiting for quality check." },
			{ "How do I change the notification sound or vibration?",
					"Open Settings from the menu and tap Sound or Vibrate." } };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container adds the returned view itself.
		View view = inflater.inflate(R.layout.fragment_faq, container, false);
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (String[] entry : FAQ) {
			// "question" and "answer" must match the from-keys passed to the adapter below, or
			// SimpleAdapter finds no value and shows empty text.
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("question", entry[0]);
			row.put("answer", entry[1]);
			rows.add(row);
		}
		ListView list = (ListView) view.findViewById(R.id.faqList);
		// simple_list_item_2 has text1 and text2, so the question fills the upper line and the
		// answer the line below it.
		list.setAdapter(new SimpleAdapter(getActivity(), rows,
				android.R.layout.simple_list_item_2, new String[] { "question",
						"answer" }, new int[] { android.R.id.text1,
						android.R.id.text2 }));
		return view;
	}
}
