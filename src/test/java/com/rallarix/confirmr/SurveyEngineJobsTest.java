/*
 * Exercises survey taking end to end against the web service. A fresh doctor is registered and
 * signed in, My Surveys is opened on the landing activity, and tapping the seeded survey's row
 * launches QuestionSurveyActivity, whose fragment container holds one question screen at a time.
 * Tests read the hub's static questionPos and rootMap for the position and answers, the file
 * stored per member under Survey_Info plus userId for the local copy, and service endpoints for
 * what reached the server. answer() knows one valid input per question type, so answerUpTo can
 * walk the twelve questions to any position before a test probes that screen. openSurvey pauses
 * and stops the landing activity and backHome restarts it, following the lifecycle of the hub
 * covering the dashboard and then leaving it.
 */
package com.rallarix.confirmr;

import static com.rallarix.confirmr.AppHost.await;
import static com.rallarix.confirmr.AppHost.call;
import static com.rallarix.confirmr.AppHost.clickDialog;
import static com.rallarix.confirmr.AppHost.dialogText;
import static com.rallarix.confirmr.AppHost.idle;
import static com.rallarix.confirmr.AppHost.online;
import static com.rallarix.confirmr.AppHost.prefs;
import static com.rallarix.confirmr.AppHost.registerMember;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallarix.confirmr.AppHost.MediaFiles;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.MainScreens.Survey.EndSurveyFragment;
import com.rallarix.confirmr.questions.QuestionDataSetter;
import com.rallarix.confirmr.questions.QuestionFiveRadio;
import com.rallarix.confirmr.questions.QuestionLargeText;
import com.rallarix.confirmr.questions.QuestionMultiCheckbox;
import com.rallarix.confirmr.questions.QuestionMultiRadio;
import com.rallarix.confirmr.questions.QuestionMultiSpinner;
import com.rallarix.confirmr.questions.QuestionNumeric;
import com.rallarix.confirmr.questions.QuestionPriority;
import com.rallarix.confirmr.questions.QuestionSeekBar;
import com.rallarix.confirmr.questions.QuestionSingleLine;
import com.rallarix.confirmr.questions.QuestionSurveyActivity;
import com.rallarix.confirmr.questions.TakeVideo;
import com.rallarix.confirmr.startpoint.SplashActivity;
import com.utils.EaseFileStorage;
import com.utils.NetworkChangeReceiver;
import com.utils.RecordVideoClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Taking a survey: the hub, its question screens, conditions, media, pause and submit. */
@RunWith(RobolectricTestRunner.class)
public class SurveyEngineJobsTest {

    /**
     * Base of the member service calls. The survey questions come from a different host in
     * serverSurvey.
     */
    static final String WS = "http://service.example//webserv/";
    /**
     * The seeded survey's id, used in field names and storage lookups, and its title, used to find
     * its row in My Surveys.
     */
    static final String SID = "986998", TITLE = "Diabetes care practices";
    Landing_Screen_Activity home;
    /**
     * The controller is kept so the landing activity's lifecycle can be driven by hand when the
     * hub opens and closes.
     */
    ActivityController<Landing_Screen_Activity> homeScreen;
    QuestionSurveyActivity hub;
    String userId;

    @Before
    public void reset() {
        // Gives the static flags a known value before each test. "completed" is also the status
        // the tests wait for when a sync ends.
        NetworkChangeReceiver.called = false;
        Landing_Screen_Activity.surveyStatus = "completed";
    }

    // ---------------------------------------------------------------- helpers

    /** A new doctor registered on the server and signed in as the login screen leaves it; the app opens from its start. */
    void signIn() throws Exception {
        // A random address gives each test a new member with no survey history or stored
        // questions.
        String email = "engine-" + UUID.randomUUID() + "@example.com";
        registerMember(WS, email, "9876543210", "participantType", "0", "firstName", "Ira", "lastName", "Sen",
                "password", "secret1", "referAndEarnCode", "", "fbUserId", "");
        userId = call(WS + "login", "email", email, "pswd", "secret1").getJSONObject("data").getString("uid");
        // clear() first removes every key an earlier test left, so only the preferences written
        // here reach the splash.
        prefs().edit().clear().putString("user_id", userId).putString("guest_id", "0").putString("first_name", "Ira")
                .putString("user_email", email).putString("participant", "0").putBoolean("USER_REGISTERED", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The splash only moves on after time passes, so each poll advances the clock by a second
        // until it has started an activity. The one-element array carries the captured intent out
        // of the lambda.
        await("start", () -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        assertEquals(Landing_Screen_Activity.class.getName(), next[0].getComponent().getClassName());
        homeScreen = Robolectric.buildActivity(Landing_Screen_Activity.class, next[0]).setup();
        home = homeScreen.get();
        idle();
    }

    /** My Surveys: the row of the seeded diabetes survey. */
    View surveyRow() throws Exception {
        View[] row = new View[1];
        // The list fills asynchronously, so each poll looks up the active_survey fragment, its
        // view and a row whose header equals TITLE. A missing fragment or view just means polling
        // again.
        await("survey list", () -> {
            Fragment f = Landing_Screen_Activity.fragmentManager.findFragmentByTag("active_survey");
            ListView list = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.activeList);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (((TextView) list.getChildAt(i).findViewById(R.id.headertext)).getText().toString().equals(TITLE)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Signs in, opens My Surveys and taps the survey's Start/Continue; returns the hub on its first screen. */
    QuestionSurveyActivity openSurvey() throws Exception {
        // Reuses an existing sign-in, so a test can open the survey again after backHome with the
        // same member.
        if (home == null) {
            signIn();
        }
        home.findViewById(R.id.surveys).performClick();
        surveyRow().findViewById(R.id.linearStartAccept).performClick();
        Intent[] next = new Intent[1];
        await("survey start", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(QuestionSurveyActivity.class.getName(), next[0].getComponent().getClassName());
        // The landing activity is paused and stopped as the hub covers it. backHome later restarts
        // it.
        homeScreen.pause().stop();
        hub = Robolectric.buildActivity(QuestionSurveyActivity.class, next[0]).setup().get();
        // The hub is ready once a question fragment sits in its container.
        await("first question", () -> screen() != null);
        return hub;
    }

    /** The survey screen has closed: the dashboard comes back to the front. */
    void backHome() {
        // backHome may only run once the hub is finishing. It then brings the landing activity
        // back through restart, start and resume.
        assertTrue(hub.isFinishing());
        homeScreen.restart().start().resume();
        idle();
    }

    Fragment screen() {
        return hub.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    View view(int id) {
        return screen().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void click(View v) {
        v.performClick();
        idle();
    }

    void click(int id) {
        click(view(id));
    }

    void type(int id, String s) {
        ((EditText) view(id)).setText(s);
        idle();
    }

    ViewGroup list(int id) {
        return (ViewGroup) view(id);
    }

    /**
     * The root map is indexed twice by the same position, giving the list of field rows for that
     * question. Most questions have one row, while grids have one per sub-question.
     */
    ArrayList<QuestionDataSetter> rows(int pos) {
        return QuestionSurveyActivity.rootMap.get(pos).get(pos);
    }

    /** Gives the question on screen a valid answer and presses Next. */
    void answer() {
        // The first row's type decides the input. Text types get Chennai and N gets 25, option 4
        // or the second option is chosen, spinners are set to index 2, the seek bar gets 50 + 30 +
        // 20 = 100, and the first two priority rows are ranked.
        String type = rows(QuestionSurveyActivity.questionPos).get(0).getType();
        switch (type) {
            case "S": case "T": case "U": case "N":
                type(R.id.survey_answer, type.equals("N") ? "25" : "Chennai");
                break;
            case "5":
                click(R.id.option4);
                break;
            case "L":
                click(list(R.id.multi_radio_list).getChildAt(1));
                break;
            case "M":
                click(list(R.id.checkBoxList).getChildAt(1));
                break;
            case "A": case "F":
                for (int i = 0; i < list(R.id.checkBoxList).getChildCount(); i++) {
                    ((Spinner) list(R.id.checkBoxList).getChildAt(i).findViewById(R.id.spinnerData)).setSelection(2);
                    idle();
                }
                break;
            case "K":
                String[] parts = {"50", "30", "20"};
                for (int i = 0; i < parts.length; i++) {
                    ((EditText) list(R.id.seekBarList).getChildAt(i).findViewById(R.id.edit_points)).setText(parts[i]);
                }
                idle();
                break;
            case "R":
                click(list(R.id.priority_list).getChildAt(0));
                click(list(R.id.priority_list).getChildAt(1));
                break;
            default:
                // An unknown type fails at once instead of pressing Next with no answer.
                fail("no answer for type " + type);
        }
        click(R.id.survey_desprin_effects_button_next);
    }

    /** Answers the questions on screen with valid input until the given position shows. */
    void answerUpTo(int pos) {
        // Conditions can pass over positions, as 3 going to 5 shows. The assert therefore checks
        // that the walk stopped exactly at pos rather than beyond it.
        while (QuestionSurveyActivity.questionPos < pos) {
            answer();
        }
        assertEquals(pos, QuestionSurveyActivity.questionPos);
    }

    String fieldAnswer(int pos, int row) {
        return rows(pos).get(row).getAnswer();
    }

    /** The survey as the server gives it to the member: its record id and its fields with the member's answers. */
    JSONObject serverSurvey() throws Exception {
        // The server's copy lives under data.survey_ plus the survey id and holds recId and a
        // fieldmap of the member's answers and comments.
        return call("http://survey-host.example//Slimwebserv/getSurveyQuestions", "userId", userId, "surveyId", SID)
                .getJSONObject("data").getJSONObject("survey_" + SID);
    }

    /** The member's answers as the server keeps them (fieldname -> field). */
    JSONObject serverFields() throws Exception {
        return serverSurvey().getJSONObject("fieldmap");
    }

    JSONObject serverRow() throws Exception {
        // Returns the survey's row from the member's active surveys, or null once the server no
        // longer lists it, as after a successful submit.
        JSONArray rows = call(WS + "getActiveSurvey", "userId", userId, "guestLoginLogId", "0").getJSONArray("surveyData");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("survey_id").equals(SID)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    ActiveSurveyData stored() {
        // The stored file holds a list of surveys. The matching entry is returned, or null once
        // the app has removed its local copy.
        for (ActiveSurveyData d : (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info" + userId)) {
            if (d.getSurvey_id().equals(SID)) {
                return d;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void startingASurveyShowsItsFirstQuestionWithCountPercentAndHelp() throws Exception {
        openSurvey();
        assertEquals(TITLE, ((TextView) hub.findViewById(R.id.survey_title)).getText().toString());
        assertTrue(screen() instanceof QuestionSingleLine);
        assertEquals("In which city is your main practice?", text(R.id.Survey_desprin_questn_text));
        // 1 of 12 is 8.33 and shows as 8%, while 2 of 12 is 16.67 and shows as 16% later, so the
        // percentage is truncated.
        assertEquals("1 of 12", text(R.id.survey_leave_comment_number));
        assertEquals("8%", text(R.id.percent_done));
        assertEquals("Help: Type the city name.", text(R.id.helptxt));
        assertEquals(View.VISIBLE, view(R.id.helplayout).getVisibility());
        // The first question is mandatory, so its skip button is hidden.
        assertEquals(View.GONE, view(R.id.survey_desprin_effects_button_skip).getVisibility());
        assertEquals(View.VISIBLE, hub.pause.getVisibility());
        // Opening the survey marks it accepted on the server, and the local copy holds all 12
        // questions with their field names.
        assertEquals("1", serverRow().getString("accepted"));
        ActiveSurveyData entry = stored();
        assertEquals(12, entry.getRootMap().get(0).size());
        assertEquals("986998X27X6201", entry.getRootMap().get(9).get(9).get(0).getFieldname());
    }

    @Test
    public void withoutStoredQuestionsOrNetworkTheSurveySaysSoAndCloses() throws Exception {
        signIn();
        home.findViewById(R.id.surveys).performClick();
        View row = surveyRow();
        // The network goes off after the row is found. A fresh member has no stored questions, so
        // the hub shows a toast, finishes and never places a question screen.
        online(false);
        row.findViewById(R.id.linearStartAccept).performClick();
        Intent start = shadowOf(home).getNextStartedActivity();
        hub = Robolectric.buildActivity(QuestionSurveyActivity.class, start).setup().get();
        assertEquals("Survey questions are not downloaded. Please connect to the Internet.", ShadowToast.getTextOfLatestToast());
        assertTrue(hub.isFinishing());
        assertNull(screen());
    }

    @Test
    public void singleLineStoresTheTypedTextAndItsTimeAndIsMandatory() throws Exception {
        openSurvey();
        // Next with no answer shows the mandatory dialog and stays on the same screen.
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("It is mandatory to answer this question!", dialogText(R.id.dialogBody));
        assertTrue(screen() instanceof QuestionSingleLine);
        // Seven seconds pass before the answer, and the row's time_stamp records them as "7", the
        // seconds spent on the question.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        idle();
        type(R.id.survey_answer, "Chennai");
        click(R.id.survey_desprin_effects_button_next);
        QuestionDataSetter row = rows(0).get(0);
        assertEquals("Chennai", row.getAnswer());
        assertEquals("7", row.getTime_stamp());
        assertTrue(row.getDateTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(screen() instanceof QuestionFiveRadio);
        assertEquals("2 of 12", text(R.id.survey_leave_comment_number));
        assertEquals("16%", text(R.id.percent_done));
    }

    @Test
    public void fiveRadioStoresTheChosenNumber() throws Exception {
        openSurvey();
        answerUpTo(1);
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("It is mandatory to answer this question!", dialogText(R.id.dialogBody));
        // Tapping option 2 and then option 4 leaves only the last tap, stored as "4".
        click(R.id.option2);
        click(R.id.option4);
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("4", fieldAnswer(1, 0));
        assertTrue(screen() instanceof QuestionMultiRadio);
    }

    @Test
    public void multiRadioStoresTheTappedOptionsCode() throws Exception {
        openSurvey();
        answerUpTo(2);
        ViewGroup options = list(R.id.multi_radio_list);
        assertEquals(4, options.getChildCount());
        assertEquals("Other", ((TextView) options.getChildAt(3).findViewById(R.id.Image_option1_text)).getText().toString());
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("It is mandatory to answer this question!", dialogText(R.id.dialogBody));
        // Tapping another option moves the check. Tapping the checked option again clears it, so
        // Next is refused again until a choice is made. The second option is stored as code A2.
        click(list(R.id.multi_radio_list).getChildAt(2));
        click(list(R.id.multi_radio_list).getChildAt(1));
        assertTrue(((RadioButton) list(R.id.multi_radio_list).getChildAt(1).findViewById(R.id.radio_button1)).isChecked());
        assertFalse(((RadioButton) list(R.id.multi_radio_list).getChildAt(2).findViewById(R.id.radio_button1)).isChecked());
        click(list(R.id.multi_radio_list).getChildAt(1)); // a second tap clears the choice
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("It is mandatory to answer this question!", dialogText(R.id.dialogBody));
        click(list(R.id.multi_radio_list).getChildAt(1));
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("A2", fieldAnswer(2, 0));
        assertTrue(screen() instanceof QuestionMultiCheckbox);
    }

    @Test
    public void multiCheckboxStoresATickPerSubQuestion() throws Exception {
        openSurvey();
        answerUpTo(3);
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("It is mandatory to answer this question!", dialogText(R.id.dialogBody));
        // Each sub-question has its own row. Ticked rows 0 and 2 store Y, and the untouched row 1
        // does not.
        click(list(R.id.checkBoxList).getChildAt(0));
        click(list(R.id.checkBoxList).getChildAt(2));
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("Y", fieldAnswer(3, 0));
        assertFalse(fieldAnswer(3, 1).equals("Y"));
        assertEquals("Y", fieldAnswer(3, 2));
    }

    @Test
    public void largeTextStoresTheTypedText() throws Exception {
        openSurvey();
        answerUpTo(4);
        assertTrue(screen() instanceof QuestionLargeText);
        // The large text keeps its line break unchanged in the stored answer.
        type(R.id.survey_answer, "Start low,\nraise weekly.");
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("Start low,\nraise weekly.", fieldAnswer(4, 0));
        assertTrue(screen() instanceof QuestionMultiSpinner);
    }

    @Test
    public void multiSpinnerStoresLabelsForAAndCodesForF() throws Exception {
        openSurvey();
        answerUpTo(5);
        assertEquals("1 = least important, 5 = most important", text(R.id.hint_text));
        assertEquals("Select min  0 and max 2 options", text(R.id.priorityText));
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("It is mandatory to answer this question!", dialogText(R.id.dialogBody));
        // For type A the stored answer is the spinner's label, so index 5 gives "5 - Excellent"
        // and index 1 gives "1 - Poor". The next question is type F, which stores the option code
        // A3, and its untouched first row stays empty.
        spin(0, 5);
        spin(1, 1);
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("5 - Excellent", fieldAnswer(5, 0));
        assertEquals("1 - Poor", fieldAnswer(5, 1));
        assertEquals(6, QuestionSurveyActivity.questionPos);
        spin(1, 3);
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("", fieldAnswer(6, 0));
        assertEquals("A3", fieldAnswer(6, 1));
        assertTrue(screen() instanceof QuestionSeekBar);
    }

    void spin(int row, int choice) {
        ((Spinner) list(R.id.checkBoxList).getChildAt(row).findViewById(R.id.spinnerData)).setSelection(choice);
        idle();
    }

    @Test
    public void seekBarTotalMustEqualItsTarget() throws Exception {
        openSurvey();
        answerUpTo(7);
        // 50 + 30 + 10 = 90 misses the target of 100, so the total turns the warning colour and
        // Next is refused at position 7.
        String[] parts = {"50", "30", "10"};
        for (int i = 0; i < 3; i++) {
            ((EditText) list(R.id.seekBarList).getChildAt(i).findViewById(R.id.edit_points)).setText(parts[i]);
        }
        idle();
        assertEquals("90", text(R.id.totalValue));
        assertEquals(0xffff4444, ((TextView) view(R.id.totalValue)).getCurrentTextColor());
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("Value of total should be equal to 100", dialogText(R.id.dialogBody));
        assertEquals(7, QuestionSurveyActivity.questionPos);
        ((EditText) list(R.id.seekBarList).getChildAt(2).findViewById(R.id.edit_points)).setText("20");
        // Raising the last part to 20 makes 50 + 30 + 20 = 100, and each part is stored in its own
        // row.
        idle();
        assertEquals("100", text(R.id.totalValue));
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("50", fieldAnswer(7, 0));
        assertEquals("30", fieldAnswer(7, 1));
        assertEquals("20", fieldAnswer(7, 2));
        assertTrue(screen() instanceof QuestionNumeric);
    }

    @Test
    public void numericStoresTheNumberAndShowsItsUnit() throws Exception {
        openSurvey();
        answerUpTo(8);
        // The numeric question shows its unit beside the answer field.
        assertEquals("patients", text(R.id.unit_text));
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("It is mandatory to answer this question!", dialogText(R.id.dialogBody));
        type(R.id.survey_answer, "140");
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("140", fieldAnswer(8, 0));
        assertTrue(screen() instanceof QuestionPriority);
    }

    @Test
    public void priorityStoresTheRankedCodesInRankOrder() throws Exception {
        openSurvey();
        answerUpTo(9);
        assertEquals("Pick upto min 1 and max 3 options, and rank them", text(R.id.Education_text));
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("It is mandatory to answer this question. So please arrange the list by priority",
                dialogText(R.id.dialogBody));
        // Tapping a row ranks it and refresh clears every rank. Tapping row 2 and then row 0 ranks
        // them 1 and 2.
        click(list(R.id.priority_list).getChildAt(0));
        click(R.id.Image_refresh);
        assertEquals("", ((TextView) list(R.id.priority_list).getChildAt(0).findViewById(R.id.priority_order)).getText().toString());
        click(list(R.id.priority_list).getChildAt(2));
        click(list(R.id.priority_list).getChildAt(0));
        assertEquals("2", ((TextView) list(R.id.priority_list).getChildAt(0).findViewById(R.id.priority_order)).getText().toString());
        click(R.id.survey_desprin_effects_button_next);
        // Answers are stored in rank order, with row 2's code A3 first and row 0's A1 second; the
        // unused third slot stays empty.
        assertEquals("A3", fieldAnswer(9, 0));
        assertEquals("A1", fieldAnswer(9, 1));
        assertEquals("", fieldAnswer(9, 2));
        assertEquals(10, QuestionSurveyActivity.questionPos);
    }

    @Test
    public void skipClearsAnOptionalQuestionAndAMandatoryOneCannotBeSkipped() throws Exception {
        openSurvey();
        // The skip button is hidden on the mandatory first question, but a click still reaches it
        // and is refused. Once text is typed, skip is refused again and the member is sent to
        // Submit, without moving on.
        assertEquals(View.GONE, view(R.id.survey_desprin_effects_button_skip).getVisibility());
        click(R.id.survey_desprin_effects_button_skip);
        assertEquals("It is mandatory to answer this question!", dialogText(R.id.dialogBody));
        type(R.id.survey_answer, "Pune");
        click(R.id.survey_desprin_effects_button_skip);
        assertEquals("Please use submit button, to submit the answer.", dialogText(R.id.dialogBody));
        assertEquals(0, QuestionSurveyActivity.questionPos);
        answerUpTo(6);
        assertEquals(View.VISIBLE, view(R.id.survey_desprin_effects_button_skip).getVisibility());
        // Question 6 is optional, so its skip is visible. Skipping clears the answer just chosen,
        // marks the rows skipped and moves on.
        spin(0, 2);
        click(R.id.survey_desprin_effects_button_skip);
        assertEquals("", fieldAnswer(6, 0));
        assertTrue(rows(6).get(1).isSkipped());
        assertTrue(screen() instanceof QuestionSeekBar);
    }

    @Test
    public void unmetConditionsHideQuestionsAndAHiddenLastOneOffersToSubmit() throws Exception {
        openSurvey();
        answerUpTo(3);
        // Ticking only the first box means Next lands on 5, passing over position 4.
        click(list(R.id.checkBoxList).getChildAt(0));
        click(R.id.survey_desprin_effects_button_next);
        assertEquals(5, QuestionSurveyActivity.questionPos);
        assertTrue(screen() instanceof QuestionMultiSpinner);
        answerUpTo(9);
        // Ranking only row 1 reaches 10, and from there the last question is hidden, so Next
        // offers to submit instead of moving on.
        click(list(R.id.priority_list).getChildAt(1));
        click(R.id.survey_desprin_effects_button_next);
        assertEquals(10, QuestionSurveyActivity.questionPos);
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("Do you want to submit survey, as you are not allowed to see last question.",
                dialogText(R.id.dialogBody));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("SUBMIT", ((TextView) offer.findViewById(R.id.dialogOk)).getText().toString());
        click(offer.findViewById(R.id.dialogOk));
        assertEquals("You have submitted survey details successfully.", dialogText(R.id.dialogBody));
        assertEquals(stored().submitted, stored().getSurveyStatus());
    }

    @Test
    public void backShowsThePreviousQuestionAndOnTheFirstAsksToLeave() throws Exception {
        openSurvey();
        answerUpTo(2);
        // Back steps one question at a time and shows the earlier answer. On the first question it
        // asks before leaving, and only OK finishes the hub.
        click(hub.back_button);
        assertEquals(1, QuestionSurveyActivity.questionPos);
        assertTrue(screen() instanceof QuestionFiveRadio);
        click(hub.back_button);
        assertEquals("Chennai", text(R.id.survey_answer));
        click(hub.back_button);
        assertEquals("Do you want to exit from this survey?", dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogCancel);
        assertFalse(hub.isFinishing());
        click(hub.back_button);
        clickDialog(R.id.dialogOk);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void theQuestionsOwnMediaShowsAndPlays() throws Exception {
        openSurvey();
        answerUpTo(2);
        // Question 2 carries a picture. It is loaded into the image loader's memory cache, whose
        // keys begin with the picture's URL.
        assertEquals(View.VISIBLE, view(R.id.Survey_desprin_frame).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.showImage).getVisibility());
        String chart = "http://survey-host.example/media/chart.png";
        await("picture", () -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(chart)));
        answerUpTo(10);
        // Question 10 carries audio. Play opens it in an outside viewer by URL while online and
        // shows a dialog offline.
        assertEquals(View.VISIBLE, view(R.id.playImage).getVisibility());
        click(R.id.playImage);
        Intent play = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://survey-host.example/media/tone.wav", play.getDataString());
        online(false);
        click(R.id.playImage);
        assertEquals("To play this video you need to connect with Internet", dialogText(R.id.dialogBody));
    }

    @Test
    public void submittingSavesSendsEndsAndShowsTheEndText() throws Exception {
        openSurvey();
        // Thirty seconds pass during the survey. The stored survey time is at least 30000, so it
        // is kept in milliseconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        answerUpTo(11);
        // On the last question the Next button reads Submit.
        assertEquals("Submit", text(R.id.next_text));
        type(R.id.survey_answer, "Glycomet");
        click(R.id.survey_desprin_effects_button_next);
        assertEquals("You have submitted survey details successfully.", dialogText(R.id.dialogBody));
        ActiveSurveyData entry = stored();
        assertEquals(entry.submitted, entry.getSurveyStatus());
        assertEquals("Glycomet", entry.getAnswerMap().get("986998X27X622"));
        assertTrue(Long.parseLong(entry.getSurvey_timeStamp()) >= 30000);
        // Dismissing the success dialog shows the survey's end text, and back and pause are hidden
        // so the finished survey can't be reopened.
        clickDialog(R.id.dialogAction);
        assertTrue(screen() instanceof EndSurveyFragment);
        assertEquals("Thank you for sharing your diabetes care practices.", text(R.id.txt_end));
        assertEquals(View.GONE, hub.back_button.getVisibility());
        assertEquals(View.GONE, hub.pause.getVisibility());
        // The server drops the survey from the active list once it is ended. Errors during a poll
        // count as not yet.
        await("survey ended on the server", () -> {
            try {
                return serverRow() == null;
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject fields = serverFields();
        assertEquals("Chennai", fields.getJSONObject("986998X26X611").getString("answer"));
        assertEquals("A1", fields.getJSONObject("986998X27X6201").getString("answer"));
        assertEquals("Glycomet", fields.getJSONObject("986998X27X622").getString("answer"));
        // After the send succeeds, the local copy is removed and the sync status returns to
        // completed.
        await("local copy removed", () -> stored() == null);
        assertEquals("completed", Landing_Screen_Activity.surveyStatus);
        // The app also uploads its survey file. The poll waits until the server's updated_at
        // matches the date_time preference the app keeps.
        await("the survey file on the server", () -> {
            try {
                JSONObject file = call(WS + "downloadofflinefile", "userId", userId);
                return file.getJSONObject("offlineFile").getString("updated_at").equals(prefs().getString("date_time", "-"));
            } catch (Exception e) {
                return false;
            }
        });
        click(R.id.btn_end);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void aSubmitTheServerDoesNotConfirmEndsTheSyncAndKeepsTheSurveyToSendAgain() throws Exception {
        openSurvey();
        answerUpTo(11);
        // Declining on the server first means it won't confirm the submit. The sync still ends,
        // but the local copy stays submitted so it can be sent again.
        call(WS + "declinesurvey", "userId", userId, "uniqueSurveyPointId", stored().getUniqueSurveyId());
        type(R.id.survey_answer, "Glycomet");
        click(R.id.survey_desprin_effects_button_next);
        clickDialog(R.id.dialogAction);
        await("sync ended", () -> "completed".equals(Landing_Screen_Activity.surveyStatus));
        assertEquals(stored().submitted, stored().getSurveyStatus());
    }

    @Test
    public void pausingSavesAndSendsTheAnswersAndContinueReopensAtTheSavedPosition() throws Exception {
        openSurvey();
        answerUpTo(2);
        click(list(R.id.multi_radio_list).getChildAt(0));
        // The comment field opens and takes a comment before the pause, so the comment is saved
        // and sent with the answers.
        click(R.id.survey_leave_comment_n_numbr);
        type(R.id.survey_leave_comment_edittext, "Asked twice");
        click(hub.pause);
        assertEquals("You have paused survey successfully.", dialogText(R.id.dialogBody));
        assertEquals(stored().paused, stored().getSurveyStatus());
        clickDialog(R.id.dialogAction);
        // 25 percent is 3 of the 12 questions, and the sync has ended, so the paused answers have
        // reached the server.
        await("paused answers on the server", () -> {
            try {
                return serverRow().getString("percent_done").equals("25") && Landing_Screen_Activity.surveyStatus.equals("completed");
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("A1", serverFields().getJSONObject("986998X26X613").getString("answer"));
        backHome();
        // Back on the dashboard the home fragment is in front, and the survey's row now reads
        // Continue.
        assertEquals("home", Landing_Screen_Activity.fragmentManager.findFragmentById(R.id.fragmentContainer).getTag());
        home.findViewById(R.id.surveys).performClick();
        assertEquals("Continue", ((TextView) surveyRow().findViewById(R.id.surveyStatus)).getText().toString());
        openSurvey();
        // Continue reopens at the saved position 3, shown as 4 of 12. One step back shows the
        // choice made before pausing.
        assertEquals(3, QuestionSurveyActivity.questionPos);
        assertEquals("4 of 12", text(R.id.survey_leave_comment_number));
        click(hub.back_button);
        assertTrue(((RadioButton) list(R.id.multi_radio_list).getChildAt(0).findViewById(R.id.radio_button1)).isChecked());

        // without a local copy (another device) it continues from the server's answers and comments
        hub.finish();
        backHome();
        // An empty list replaces the local copy, so reopening has to rebuild the answers and the
        // comment from the server's copy.
        EaseFileStorage.writeObjectFile("Survey_Info" + userId, new ArrayList<ActiveSurveyData>());
        openSurvey();
        assertEquals("Asked twice", rows(2).get(0).getComment());
    }

    static File write(File f, int size) throws Exception {
        // Fills the file with bytes seeded by its size. The sizes 300, 400 and 500 later tell the
        // three uploads apart on the server.
        byte[] bytes = new byte[size];
        new java.util.Random(size).nextBytes(bytes);
        Files.write(f.toPath(), bytes);
        return f;
    }

    Intent startedForResult(String what) {
        // Fails with the given label if the hub started no activity for a result.
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        assertNotNull(what + " not started", started);
        return started.intent;
    }

    @Test
    public void aCommentPhotoAudioAndVideoAreAttachedShownRemovableAndUploaded() throws Exception {
        // Registers MediaFiles for the media authority, so the content URIs returned below are
        // answered by it using the path in its file field.
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        File ext = Environment.getExternalStorageDirectory();
        openSurvey();
        type(R.id.survey_answer, "Chennai");
        click(R.id.survey_leave_comment_n_numbr);
        assertEquals(View.VISIBLE, view(R.id.survey_leave_comment_edittext).getVisibility());
        type(R.id.survey_leave_comment_edittext, "Seen in clinic");
        QuestionDataSetter row = rows(0).get(0);

        // A real JPEG sits at temp.jpg for the camera result. The stored path afterwards is a
        // different file under confirmr, and its nonzero length shows the picture was written
        // there.
        try (FileOutputStream camera = new FileOutputStream(new File(ext, "temp.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, camera);
        }
        click(R.id.capture_image);
        // The chooser's first item starts the camera and its second the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent photo = startedForResult("camera");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.getAction());
        shadowOf(hub).receiveResult(photo, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(row.getImage_file_path().matches(".*/confirmr/image\\d+\\.jpg"));
        assertTrue(new File(row.getImage_file_path()).length() > 0);
        assertEquals(View.VISIBLE, view(R.id.view_image).getVisibility());
        // A second tap on capture while a picture is attached removes it, clearing the path,
        // resetting the tag and hiding the preview.
        click(R.id.capture_image);
        assertEquals("", row.getImage_file_path());
        assertEquals("capture", view(R.id.capture_image).getTag());
        assertEquals(View.GONE, view(R.id.view_image).getVisibility());
        // A gallery pick resolves through MediaFiles, so the stored path is the picked file
        // itself.
        MediaFiles.file = write(new File(ext, "picked.jpg"), 300).getPath();
        click(R.id.capture_image);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(hub).receiveResult(startedForResult("gallery"), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        idle();
        assertEquals(MediaFiles.file, row.getImage_file_path());

        MediaFiles.file = write(new File(ext, "note.3gp"), 400).getPath();
        click(R.id.record_audio);
        Intent sound = startedForResult("recorder");
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, sound.getAction());
        shadowOf(hub).receiveResult(sound, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/audio/media/7")));
        idle();
        assertEquals(MediaFiles.file, row.getAudio_file_path());
        assertEquals(View.VISIBLE, view(R.id.play_audio).getVisibility());

        click(R.id.record_video);
        Intent film = startedForResult("video");
        // TakeVideo is built from the intent the hub started. The fake holder's callbacks are
        // fired by hand, so the recorder starts recording when its surface is created.
        ActivityController<TakeVideo> recorder = Robolectric.buildActivity(TakeVideo.class, film).create().start().resume();
        RecordVideoClass surface = recorder.get().findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(surface.m_recorder).getState());
        recorder.get().findViewById(R.id.stop).performClick();
        // The test advances the clock after Stop, before reading the recorder's result intent and
        // its FILE_PATH.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(121));
        String video = shadowOf(recorder.get()).getResultIntent().getStringExtra("FILE_PATH");
        assertTrue(video.matches(".*/confirmr/video\\d+\\.mp4"));
        // 500 bytes are written at the returned path so the upload below has content to send.
        write(new File(video), 500);
        shadowOf(hub).receiveResult(film, shadowOf(recorder.get()).getResultCode(), shadowOf(recorder.get()).getResultIntent());
        idle();
        assertEquals(video, row.getVideo_uri_path());
        // Playing the video opens ShowVideoActivity with the stored video path.
        click(R.id.play_video);
        Intent watch = shadowOf(hub).getNextStartedActivity();
        ShowVideoActivity player = Robolectric.buildActivity(ShowVideoActivity.class, watch).setup().get();
        assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());

        // The point id is read before the pause. It is the lower bound uploaded() searches from.
        long point = Long.parseLong(serverRow().getString("unique_survey_point_id"));
        // Pausing uploads the attachments and answers. The test polls until the comment appears in
        // the server's fieldmap.
        click(hub.pause);
        clickDialog(R.id.dialogAction);
        assertEquals("Seen in clinic", row.getComment());
        JSONObject[] survey = new JSONObject[1];
        await("the answers on the server", () -> {
            try {
                survey[0] = serverSurvey();
                return !survey[0].getJSONObject("fieldmap").getJSONObject("986998X26X611").optString("comment").isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("Seen in clinic", survey[0].getJSONObject("fieldmap").getJSONObject("986998X26X611").getString("comment"));
        // the files went up before the answers, which gave the member's record its id
        long record = Long.parseLong(survey[0].getString("recId"));
        // Each file is found among the ids between the point id and the record id, and its size
        // proves which file arrived whole.
        assertEquals(300, uploaded("picked.jpg", point, record));
        assertEquals(400, uploaded("note.3gp", point, record));
        assertEquals(500, uploaded(new File(video).getName(), point, record));
    }

    /**
     * The size of a file the server received: it serves each upload as /uploads/&lt;id&gt;-&lt;name&gt;, its ids
     * counting up, so the upload's id lies between the two ids that were handed out before and after it.
     */
    static int uploaded(String name, long after, long before) throws Exception {
        // Tries each id downward from before - 1 to after + 1; for example, point 40 and record 45
        // try 44, 43, 42 and 41. The first 200 response gives the size, other connections are
        // closed, and no match fails the test.
        for (long id = before - 1; id > after; id--) {
            HttpURLConnection c = (HttpURLConnection) new URL("http://survey.example/uploads/" + id + "-" + name)
                    .openConnection();
            if (c.getResponseCode() == 200) {
                try (InputStream in = c.getInputStream()) {
                    return in.readAllBytes().length;
                }
            }
            c.disconnect();
        }
        fail("the server received no " + name);
        return -1;
    }
}
