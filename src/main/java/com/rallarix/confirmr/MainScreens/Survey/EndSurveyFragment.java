/*
 * Shows the closing screen of a survey: the end text comes from one of two static survey-detail
 * holders chosen by current connectivity, the host activity's back and pause controls are hidden,
 * and the end button finishes the host activity. The host must be a QuestionSurveyActivity,
 * because onCreateView casts getActivity() to it.
 */
package com.rallarix.confirmr.MainScreens.Survey;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rallarix.confirmr.R;
import com.rallarix.confirmr.questions.QuestionSurveyActivity;
import com.rallarix.confirmr.questions.SurveyDetailsGetset;
import com.rallarix.confirmr.webservice.DownlaodSurveyData;
import com.utils.ConnectionDetector;

public class EndSurveyFragment extends Fragment implements OnClickListener {

	View view;

	TextView txt_end;

	Button btn_end;

	ConnectionDetector cd;

	SurveyDetailsGetset surveyDetailsGetset = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_welcome_survey_fragment,
				container, false);
		txt_end = (TextView) view.findViewById(R.id.txt_end);

		btn_end = (Button) view.findViewById(R.id.btn_end);
		btn_end.setOnClickListener(this);
		// Online reads QuestionSurveyActivity.surveyDetailsGetset1 and offline reads
		// DownlaodSurveyData.surveyDetailsGetset. The chosen holder and its end text must be
		// non-null because equals is called on them. An empty end text leaves the layout's own
		// text unchanged.
		if (checkInternetCon()) {
			if (!QuestionSurveyActivity.surveyDetailsGetset1
					.getSurveyls_endtext().equals("")) {
				txt_end.setText(QuestionSurveyActivity.surveyDetailsGetset1
						.getSurveyls_endtext());
			}
		} else {
			if (!DownlaodSurveyData.surveyDetailsGetset
					.getSurveyls_endtext().equals("")) {
				txt_end.setText(DownlaodSurveyData.surveyDetailsGetset
						.getSurveyls_endtext());
			}
		}

		((QuestionSurveyActivity) getActivity()).back_button
				.setVisibility(View.GONE);
		((QuestionSurveyActivity) getActivity()).pause
				.setVisibility(View.GONE);

		return view;
	}

	@Override
	public void onClick(View v) {

		// Finishing the host activity, rather than removing only this fragment, ends the whole
		// question screen.
		if (v == btn_end) {

			getActivity().finish();

		}

	}

	/**
	 * Builds a new ConnectionDetector on every call, so each check reflects connectivity at that
	 * moment.
	 */
	public boolean checkInternetCon() {
		cd = new ConnectionDetector(getActivity());
		return cd.isConnectingToInternet();
	}

}
