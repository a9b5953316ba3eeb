/*
 * Loads one survey question from a web service and shows it with seven tappable rating tiles and
 * an inline comment box. onCreateView inflates the layout and starts the request. The completion
 * callback newOnTaskCompleted parses the JSON, stores the question under key 0 of
 * questionaire_hashmap and only then calls initUI, which reads that entry and binds views and
 * listeners, so initUI must not run before the map is filled. onClick handles the finish buttons,
 * the comment edit/submit toggle and the tile highlight. The progress indicator is shown before
 * the request and dismissed on every outcome of the callback.
 */
package com.rallarix.confirmr.questions;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;
import com.utils.PrefrencesManager;

import java.util.HashMap;

import org.json.JSONObject;

public class QuestionRating extends Fragment implements View.OnClickListener, NewOnTaskCompleted {

    /**
     * Root of the inflated layout; initUI looks up every child view through it, so it must be set
     * in onCreateView before the callback arrives.
     */
    View view;
    LinearLayout survey_desprin_effects_button_skip, survey_desprin_effects_button_next;
    RelativeLayout survey_leave_comment;
    EditText leave_comment_edittext;
    TextView leave_comment_textview;
    TextView question;
    TextView add, cancel;
    /**
     * The seven rating tiles; onClick gives exactly one of them the highlighted background and
     * white text, and the rest the plain background and black text.
     */
    TextView one, two, three, four, five, six, seven;

    //Key-Value Intialisation
    HashMap<Integer, QuestionaireData> questionaire_hashmap;
    /**
     * Filled by initUI from entry 0 of the map; newOnTaskCompleted fills the map through a local
     * of the same name, not through this field.
     */
    QuestionaireData quesinfo;
    Button submit;
    /**
     * Holds the text most recently confirmed with the comment submit button.
     */
    String comment;
    View view2;
    PrefrencesManager prefrencesManager;


    /**
     * Returns the bare layout at once; the question text and all click listeners only appear once
     * the request's callback has run initUI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_survey_desprin_effects_with_seekbar, container, false);
        callgetSurveyQuestionsWS();

        return view;
    }

    /**
     * Shows the progress indicator first, so every branch of newOnTaskCompleted has to dismiss it;
     * the request carries the static user id and a fixed survey id.
     */
    private void callgetSurveyQuestionsWS() {
        Landing_Screen_Activity.showProgress();
        HashMap<String, String> getsurveyQuestionsHashmap = new HashMap<String, String>();
        getsurveyQuestionsHashmap.put("userId", Landing_Screen_Activity.user_id);
        getsurveyQuestionsHashmap.put("surveyId", "986998");

        // This fragment is passed as the completion listener, and the tag travels with the
        // request, though newOnTaskCompleted does not branch on it.
        new NewWebService(getActivity(), this, getsurveyQuestionsHashmap, "getsurveyQuestionsWS").execute("http://survey-api.example//Slimwebserv/getSurveyQuestions");
    }

    /**
     * Preconditions: view is inflated, the host activity is a QuestionSurveyActivity exposing
     * pause, and questionaire_hashmap holds key 0; otherwise quesinfo is null and getQuestion
     * throws.
     */
    public void initUI() {

        survey_desprin_effects_button_skip = (LinearLayout) view.findViewById(R.id.survey_desprin_effects_button_skip);
        survey_desprin_effects_button_next = (LinearLayout) view.findViewById(R.id.survey_desprin_effects_button_next);
        survey_leave_comment = (RelativeLayout) view.findViewById(R.id.survey_leave_comment_n_numbr);
        leave_comment_edittext = (EditText) view.findViewById(R.id.survey_leave_comment_edittext);
        leave_comment_textview = (TextView) view.findViewById(R.id.survey_leave_comment_textview);
        view2 = (View) view.findViewById(R.id.view2);
        submit = (Button) view.findViewById(R.id.Comment_submit);

        one = (TextView) view.findViewById(R.id.mon);
        two = (TextView) view.findViewById(R.id.tue);
        three = (TextView) view.findViewById(R.id.wed);
        four = (TextView) view.findViewById(R.id.thur);
        five = (TextView) view.findViewById(R.id.fri);
        six = (TextView) view.findViewById(R.id.sat);
        seven = (TextView) view.findViewById(R.id.sun);

        ((QuestionSurveyActivity) getActivity()).pause.setOnClickListener(this);

        question = (TextView) view.findViewById(R.id.Survey_desprin_questn_text);
        // Only key 0 is ever stored, so this screen shows a single question.
        quesinfo = questionaire_hashmap.get(0);
        question.setText(quesinfo.getQuestion());

        // Listeners are attached here rather than in onCreateView, so taps before the survey loads
        // do nothing.
        survey_leave_comment.setOnClickListener(this);
        survey_desprin_effects_button_skip.setOnClickListener(this);
        survey_desprin_effects_button_next.setOnClickListener(this);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
    }


    /**
     * The checks are separate ifs, not else-ifs, so every condition is tested for each tap; next
     * and skip match by view identity, the rest by resource id.
     */
    @Override
    public void onClick(View v) {

        // Both next and skip only finish the host activity; neither branch reads the chosen tile
        // or the comment.
        if (v == survey_desprin_effects_button_next) {
            ((QuestionSurveyActivity) getActivity()).finish();

        }
        if (v == survey_desprin_effects_button_skip) {
            ((QuestionSurveyActivity) getActivity()).finish();

        }

        // Tapping the comment area swaps the divider for the edit box and submit button; a fresh
        // submit listener is attached on every tap and replaces the previous one.
        if (v.getId() == R.id.survey_leave_comment_n_numbr) {
            view2.setVisibility(View.GONE);
            leave_comment_edittext.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leave_comment_textview.setVisibility(View.VISIBLE);
                    // Copies the typed text into comment and shows it in the read-only text view,
                    // then hides the edit box and button until the comment area is tapped again.
                    comment = leave_comment_edittext.getText().toString();
                    leave_comment_textview.setText(comment);
                    leave_comment_edittext.setVisibility(View.GONE);
                    submit.setVisibility(View.GONE);

                }
            });
        }

        // Highlight the tapped rating tile and reset all others
        if (v.getId() == R.id.mon) {
            one.setBackgroundResource(R.drawable.text_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            one.setTextColor(Color.WHITE);
            two.setTextColor(Color.BLACK);
            three.setTextColor(Color.BLACK);
            four.setTextColor(Color.BLACK);
            five.setTextColor(Color.BLACK);
            six.setTextColor(Color.BLACK);
            seven.setTextColor(Color.BLACK);

        } else if (v.getId() == R.id.tue) {
            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.text_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            one.setTextColor(Color.BLACK);
            two.setTextColor(Color.WHITE);
            three.setTextColor(Color.BLACK);
            four.setTextColor(Color.BLACK);
            five.setTextColor(Color.BLACK);
            six.setTextColor(Color.BLACK);
            seven.setTextColor(Color.BLACK);
        } else if (v.getId() == R.id.wed) {
            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.text_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            one.setTextColor(Color.BLACK);
            two.setTextColor(Color.BLACK);
            three.setTextColor(Color.WHITE);
            four.setTextColor(Color.BLACK);
            five.setTextColor(Color.BLACK);
            six.setTextColor(Color.BLACK);
            seven.setTextColor(Color.BLACK);
        } else if (v.getId() == R.id.thur) {
            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.text_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            one.setTextColor(Color.BLACK);
            two.setTextColor(Color.BLACK);
            three.setTextColor(Color.BLACK);
            four.setTextColor(Color.WHITE);
            five.setTextColor(Color.BLACK);
            six.setTextColor(Color.BLACK);
            seven.setTextColor(Color.BLACK);
        } else if (v.getId() == R.id.fri) {
            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.text_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);

            one.setTextColor(Color.BLACK);
            two.setTextColor(Color.BLACK);
            three.setTextColor(Color.BLACK);
            four.setTextColor(Color.BLACK);
            five.setTextColor(Color.WHITE);
            six.setTextColor(Color.BLACK);
            seven.setTextColor(Color.BLACK);

        } else if (v.getId() == R.id.sat) {
            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.text_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            one.setTextColor(Color.BLACK);
            two.setTextColor(Color.BLACK);
            three.setTextColor(Color.BLACK);
            four.setTextColor(Color.BLACK);
            five.setTextColor(Color.BLACK);
            six.setTextColor(Color.WHITE);
            seven.setTextColor(Color.BLACK);
        } else if (v.getId() == R.id.sun) {
            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.text_back_color);
            one.setTextColor(Color.BLACK);
            two.setTextColor(Color.BLACK);
            three.setTextColor(Color.BLACK);
            four.setTextColor(Color.BLACK);
            five.setTextColor(Color.BLACK);
            six.setTextColor(Color.BLACK);
            seven.setTextColor(Color.WHITE);
        }


    }

    /**
     * Runs once the request finishes; the tag argument is ignored, so every result is treated as
     * the survey-questions response.
     */
    @Override
    public void newOnTaskCompleted(String result, String tag) throws Exception {
        // Stays null when the result is not valid JSON. The progress is then dismissed, and
        // an error dialog is shown instead of the UI.
        JSONObject jsonObject = null;

        // A non-JSON result is caught here and already dismisses the progress and shows the error,
        // which is why the block below is skipped when jsonObject stays null.
        try {
            jsonObject = new JSONObject(result);
            Log.e("JsonObj", jsonObject.toString());
        } catch (Exception e) {
            Log.e("ReadJSONFeedTask", String.valueOf(e.getLocalizedMessage()));
            Landing_Screen_Activity.dismissProgress();
            Landing_Screen_Activity.showErrorDialog("Unable to load the survey. Please try again.");
        }
        // Recreated on every callback, failures included, so a question from an earlier response
        // never survives a failed one.
        questionaire_hashmap = new HashMap<Integer, QuestionaireData>();
        if (jsonObject != null) {
            try {
                // getString converts a boolean true to the text "true", so either form passes; a
                // missing "success" key throws and lands in the catch below.
                if (jsonObject.getString("success").toString().equals("true")) {
                    System.out.println("Profile SUCCESSFULL.-- ACTIVATION CODE EXISTS");
                    JSONObject jsonObjectSurveyData2, jsonObjectSurveyData3, jsonObjectSurveyData4;
                    // Walks data, the survey object, fieldmap and one fixed field key down to
                    // "question"; a missing level at any step throws JSONException and is handled
                    // by the catch.
                    jsonObjectSurveyData2 = jsonObject.getJSONObject("data").getJSONObject("survey_986998");
                    jsonObjectSurveyData3 = jsonObjectSurveyData2.getJSONObject("fieldmap");
                    jsonObjectSurveyData4 = jsonObjectSurveyData3.getJSONObject("986998X26X611");

                    QuestionaireData quesinfo = new QuestionaireData();
                    quesinfo.setQuestion(jsonObjectSurveyData4.getString("question"));
                    questionaire_hashmap.put(0, quesinfo);
                    // initUI runs before the progress is dismissed, so if it throws, the catch
                    // below still dismisses the progress and shows the error dialog.
                    initUI();
                    Landing_Screen_Activity.dismissProgress();

                } else {
                    Landing_Screen_Activity.dismissProgress();
                    Landing_Screen_Activity.showErrorDialog("Please check your entered data");
                }
            } catch (Exception e) {
                // Any parse or UI setup failure ends here with the progress dismissed and the
                // error dialog shown; the tiles and question stay unbound.
                e.printStackTrace();
                Landing_Screen_Activity.dismissProgress();
                Landing_Screen_Activity.showErrorDialog("Unable to load the survey. Please try again.");
                System.out.println("Exception in Question Rating in onTaskCompleted ");
            }
        }
    }
}
