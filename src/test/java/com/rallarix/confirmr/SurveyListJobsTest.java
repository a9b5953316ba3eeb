/*
 * Robolectric tests drive the landing screen's survey lists, its past and quality-check screens,
 * and the services that send surveys finished offline, while the same live web services are read
 * and changed directly through call. Each test signs in a fresh member or a guest by registering
 * on the server and seeding shared preferences. It then builds the activity, clicks views and
 * polls with await until background work settles. Server rows and the local survey file, named
 * "Survey_Info" plus the user id, are arranged before a step and checked after it. The UI, the
 * sync code and the server are therefore tested against each other.
 */
package com.rallarix.confirmr;

import static com.rallarix.confirmr.AppHost.await;
import static com.rallarix.confirmr.AppHost.awaitDialog;
import static com.rallarix.confirmr.AppHost.call;
import static com.rallarix.confirmr.AppHost.clickDialog;
import static com.rallarix.confirmr.AppHost.dialogText;
import static com.rallarix.confirmr.AppHost.idle;
import static com.rallarix.confirmr.AppHost.online;
import static com.rallarix.confirmr.AppHost.prefs;
import static com.rallarix.confirmr.AppHost.push;
import static com.rallarix.confirmr.AppHost.registerMember;
import static com.rallarix.confirmr.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.utils.EaseFileStorage;
import com.utils.NetworkChangeReceiver;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My Surveys, accept and decline, the past and QC lists, survey download and background sync. */
@RunWith(RobolectricTestRunner.class)
public class SurveyListJobsTest {

    /**
     * Base for the account and survey-list endpoints; helpers append the endpoint name directly,
     * so the trailing slash must stay.
     */
    static final String WS = "http://api.example//surveywebserv/";
    /**
     * The two survey ids a fresh member's active list is expected to hold; helpers look them up by
     * the survey_id field of the server's rows.
     */
    static final String DIABETES = "986998", POLL = "412233";
    /**
     * Set by member() to the server's uid or by guest() to "0"; it keys every server call and
     * every local file the tests read.
     */
    String userId;
    /**
     * Set by home(); mySurveys, list and pastList read it, so home() must run before any of them.
     */
    Landing_Screen_Activity home;

    /**
     * Static fields of app classes keep their values between tests in one JVM, so each test starts
     * from the same values; the sync test relies on surveyStatus starting as "completed".
     */
    @Before
    public void reset() {
        NetworkChangeReceiver.called = false;
        Landing_Screen_Activity.surveyStatus = "completed";
        Landing_Screen_Activity.onActiveScreen = false;
        com.rallarix.confirmr.questions.QuestionSurveyActivity.questionPos = 0;
        com.rallarix.confirmr.questions.SubmitQuestionAnswer.endCount = 0;
        com.rallarix.confirmr.questions.SubmitSurveyAsync.temp_size = -1;
    }

    // ---------------------------------------------------------------- helpers

    /** A new doctor registered on the server, signed in as the login screen leaves it. */
    void member() throws Exception {
        // A new random address per call gives each test its own member and so its own server-side
        // survey list, unaffected by other tests' accepts and declines.
        String email = "lists-" + UUID.randomUUID() + "@example.com";
        registerMember(WS, email, "9876543210", "participantType", "0", "firstName", "Asha", "lastName", "Rao",
                "password", "secret1");
        JSONObject login = call(WS + "login", "email", email, "pswd", "secret1");
        // The uid inside the login reply's data object becomes userId for all later calls and file
        // names.
        userId = login.getJSONObject("data").getString("uid");
        // Clearing first drops anything a previous guest or member left; a member has guest_id
        // "0", the reverse of guest(), where user_id is "0".
        prefs().edit().clear().putString("user_id", userId).putString("guest_id", "0")
                .putString("first_name", "Asha").putString("user_email", email).putString("participant", "0")
                .putBoolean("USER_REGISTERED", true).commit();
    }

    /** A guest signed in with the seeded invitation code. */
    void guest() throws Exception {
        // Exchanges the seeded invitation code for a guestLoginLogId, which is stored as guest_id.
        String visit = call(WS + "inviteguestuser", "guestOtp", "43210").getString("guestLoginLogId");
        userId = "0";
        // send_guest_notification starts true; the guest list test waits for the app to turn it
        // false.
        prefs().edit().clear().putString("user_id", "0").putString("guest_id", visit)
                .putBoolean("USER_REGISTERED", true).putBoolean("send_guest_notification", true).commit();
    }

    /**
     * setup() takes the activity through create, start and resume; idle() then drains the main
     * looper so work posted during startup runs before the test continues.
     */
    Landing_Screen_Activity home() throws Exception {
        home = Robolectric.buildActivity(Landing_Screen_Activity.class).setup().get();
        idle();
        return home;
    }

    /** Opens My Surveys from the drawer and waits for the active list. */
    ListView mySurveys() throws Exception {
        // The click only starts loading, so the wait polls until the list view exists and has an
        // adapter, and a fresh lookup is returned.
        home.findViewById(R.id.surveys).performClick();
        await("active list", () -> list() != null && list().getAdapter() != null);
        return list();
    }

    /**
     * Returns the first laid-out row whose header text equals the title, or null, so await can
     * poll on it. populateItems() makes the ListView create its child views, without which
     * getChildCount() stays zero; rows with no headertext view, such as the past list's section
     * headings, are skipped.
     */
    View row(ListView list, String title) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.headertext) != null && text(row, R.id.headertext).equals(title)) {
                return row;
            }
        }
        return null;
    }

    /** Whether a dialog with this text has been shown. */
    static boolean shown(String body) {
        // Walks every dialog shown during the test, not only the newest, so a dialog that another
        // step has already replaced still counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView view = d.findViewById(R.id.dialogBody);
            if (view != null && body.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the server's current active list for the member, with guestLoginLogId "0",
     * independently of what the UI shows.
     */
    JSONArray active() throws Exception {
        return call(WS + "getActiveSurvey", "userId", userId, "guestLoginLogId", "0").getJSONArray("surveyData");
    }

    /**
     * Null when the survey is no longer active; the decline test asserts exactly that.
     */
    JSONObject activeRow(String sid) throws Exception {
        JSONArray rows = active();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("survey_id").equals(sid)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    ArrayList<ActiveSurveyData> local() {
        // Reads the serialized list the app keeps for offline use; the result is null when no file
        // has been written yet.
        return (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info" + userId);
    }

    /** The survey's entry in the local file. */
    ActiveSurveyData stored(String sid) {
        // A missing file is treated as an empty list, so the result is null both then and when the
        // survey is absent.
        for (ActiveSurveyData survey : local() == null ? new ArrayList<ActiveSurveyData>() : local()) {
            if (survey.getSurvey_id().equals(sid)) {
                return survey;
            }
        }
        return null;
    }

    /**
     * Base for the question and answer endpoints, which live apart from WS.
     */
    static final String SLIM = "http://survey.example//Slimwebserv/";

    /** Answers and ends a survey on the server, as another device of the member would. */
    void endOnServer(String sid) throws Exception {
        // Submits a 100 percent answer set with no answers for the survey's point id, then ends it
        // with that same id. After this the survey appears as ended in the past and waiting-QC
        // lists, shown there as Under Approval.
        String point = activeRow(sid).getString("unique_survey_point_id");
        JSONObject answers = new JSONObject().put("userId", userId).put("surveyId", sid).put("uniqueSurveyId", point)
                .put("percentDone", "100").put("answerData", new JSONObject());
        call(SLIM + "submitSurveyAnswers", "multipleSurveyData", new JSONArray().put(answers).toString());
        call(WS + "endsurvey", "userId", userId, "surveyId", sid, "uniqueSurveyPointId", point);
    }

    JSONObject questions(String sid) throws Exception {
        // The data object keys each survey as "survey_" plus its id, so POLL is read from
        // "survey_412233".
        return call(SLIM + "getSurveyQuestions", "userId", userId, "surveyId", sid)
                .getJSONObject("data").getJSONObject("survey_" + sid);
    }

    /** The answer the server holds for question qid of a survey. */
    String serverAnswer(String sid, String qid) throws Exception {
        // Scans every fieldmap entry for the one whose qid matches; null when none does.
        JSONObject fields = questions(sid).getJSONObject("fieldmap");
        for (String key : fields.keySet()) {
            if (fields.getJSONObject(key).getString("qid").equals(qid)) {
                return fields.getJSONObject(key).getString("answer");
            }
        }
        return null;
    }

    /** A survey as the survey screens leave it in the local file when it was submitted offline. */
    ActiveSurveyData submitted(String sid, String answer) throws Exception {
        // Accepting on the server first leaves the survey in the accepted state it would have
        // after the member started it on this device.
        String point = activeRow(sid).getString("unique_survey_point_id");
        call(WS + "acceptsurvey", "uniqueSurveyPointId", point);
        JSONObject survey = questions(sid);
        ActiveSurveyData done = new ActiveSurveyData(survey.getJSONObject("surveyls").getString("surveyls_title"), "20",
                "100", "2", "", sid, point, "1", "0", "5000");
        // The root map comes from the same builder the survey screen uses, so the sync code
        // receives the structure it would get in the app.
        done.setRootMap(com.rallarix.confirmr.questions.QuestionSurveyActivity.buildRootMap(survey));
        java.util.HashMap<String, String> answers = new java.util.HashMap<String, String>(),
                times = new java.util.HashMap<String, String>(), none = new java.util.HashMap<String, String>();
        for (String field : survey.getJSONObject("fieldmap").keySet()) {
            // Field keys ending in "702" get the given answer and all others "A1"; the tests then
            // read the answer back as qid 702, so submitted(POLL, "Quicker tokens") should leave
            // "Quicker tokens" on the server.
            answers.put(field, field.endsWith("702") ? answer : "A1");
            times.put(field, "2024-06-01 10:00:00");
        }
        done.setAnswerMap(answers);
        done.setDatetimeMap(times);
        // One empty map serves for both comments and timestamps.
        done.setCommentMap(none);
        done.setTimeStampMap(none);
        // The submitted status is what makes the sync code send this entry instead of leaving it
        // to be resumed.
        done.setSurveyStatus(done.submitted);
        return done;
    }

    boolean ended(String sid) throws Exception {
        // A survey counts as ended when its id appears anywhere in the text of the past list's
        // surveyData array; a missing array means none are ended.
        JSONObject past = call(WS + "getPastSurvey", "userId", userId);
        return past.optJSONArray("surveyData") != null && past.getJSONArray("surveyData").toString().contains(sid);
    }

    String offlineFileTime() throws Exception {
        JSONObject f = call("http://panel.example//webserv/downloadofflinefile", "userId", userId);
        // The updated_at of the offline file stored on the server, or null when success is not
        // "true"; tests wait until it equals the date_time preference to know the upload finished.
        return f.optString("success").equals("true") ? f.getJSONObject("offlineFile").getString("updated_at") : null;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void tabsSwitchAndAGuestIsOfferedRegistration() throws Exception {
        member();
        home();
        mySurveys();
        // Each tab click replaces the visible fragment, so after switching back to active the past
        // fragment is gone.
        home.findViewById(R.id.pastImg).performClick();
        idle();
        assertNotNull(home.getFragmentManager().findFragmentByTag("past"));
        home.findViewById(R.id.activeImg).performClick();
        idle();
        assertNotNull(home.getFragmentManager().findFragmentByTag("active"));
        assertNull(home.getFragmentManager().findFragmentByTag("past"));
        // Members have no logout entry on this screen; only the guest part below uses it.
        assertEquals(View.GONE, home.findViewById(R.id.logout).getVisibility());

        guest();
        home();
        mySurveys();
        // A guest sees no tab bar, so the past list cannot be reached from here.
        assertEquals(View.GONE, home.findViewById(R.id.tab_bar).getVisibility());
        // For a guest the logout entry offers registration; OK must clear guest_id, start the
        // login screen with wasGuestLogin set and finish the dashboard.
        home.findViewById(R.id.logout).performClick();
        assertEquals("Quick registering with ConfirMR allows us to send you regular paid surveys, do you want to register?",
                dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogOk);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(com.rallarix.confirmr.loginforms.LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("wasGuestLogin", false));
        assertEquals("", prefs().getString("guest_id", ""));
        assertTrue(home.isFinishing());
    }

    @Test
    public void activeListShowsTheMembersSurveysAndKeepsThemForOffline() throws Exception {
        member();
        home();
        ListView list = mySurveys();
        JSONObject diabetes = activeRow(DIABETES);
        await("rows", () -> row(list, "Diabetes care practices") != null);
        View row = row(list, "Diabetes care practices");
        // Points shown must match the server row exactly, which confirms the row is bound from
        // server data and not only from the stored file.
        assertEquals(diabetes.getString("points"), text(row, R.id.pointscount));
        assertEquals("0% done", text(row, R.id.timer));
        assertEquals("10 min Remaining", text(row, R.id.count));
        assertEquals("Start", text(row, R.id.surveyStatus));
        assertEquals("Decline", text(row, R.id.stop_text));
        // Both active surveys are listed and both are written to the local file, which later
        // serves the offline view.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, local().size());

        // pull to refresh shows what the server now holds; offline the stored list is shown
        call(WS + "declinesurvey", "userId", userId, "uniqueSurveyPointId", diabetes.getString("unique_survey_point_id"));
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) home.getFragmentManager()
                .findFragmentByTag("active")).onRefresh();
        await("refresh", () -> ((ListView) home.findViewById(R.id.activeList)).getAdapter().getCount() == 1);
        assertEquals(1, local().size());
        // Accepting on the server after the last refresh and then going offline shows that the
        // stored entry is used: the row still reads Start, while a refreshed accepted row reads
        // Continue.
        call(WS + "acceptsurvey", "uniqueSurveyPointId", activeRow(POLL).getString("unique_survey_point_id"));
        online(false);
        // Going home and back rebuilds the list fragment, which now has to read the stored list.
        home.findViewById(R.id.home).performClick();
        idle();
        home.findViewById(R.id.surveys).performClick();
        idle();
        ListView offline = home.findViewById(R.id.activeList);
        assertEquals(1, offline.getAdapter().getCount());
        assertEquals("Start", text(row(offline, "Patient experience quick poll"), R.id.surveyStatus));
        online(true);
    }

    @Test
    public void aGuestsEmptyListHasItsOwnTextAndNoPastSurveys() throws Exception {
        guest();
        home();
        ListView list = mySurveys();
        // Waiting for the flag to turn false makes sure the guest's startup work has finished
        // before the list is checked.
        await("guest notifications sent", () -> !prefs().getBoolean("send_guest_notification", true));
        assertEquals(1, list.getAdapter().getCount());
        String point = local().get(0).getUniqueSurveyId();
        // Declining the guest's only survey leaves nothing active, which must switch the screen to
        // the guest's own empty-list text.
        call(WS + "declinesurvey", "userId", "0", "uniqueSurveyPointId", point);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) home.getFragmentManager()
                .findFragmentByTag("active")).onRefresh();
        await("empty list", () -> home.findViewById(R.id.emptyListText).getVisibility() == View.VISIBLE);
        assertEquals("You have completed survey for your guest login, however you can register for getting regular paid surveys",
                text(home.getWindow().getDecorView(), R.id.emptyListText));

        home.findViewById(R.id.home).performClick();
        idle();
        // Opening the taken-surveys box with nothing ended shows a dialog instead of a list.
        home.findViewById(R.id.surveysTakenBox).performClick();
        awaitDialog("No Past Surveys Found!!!");
    }

    @Test
    public void tappingARowShowsItsDescription() throws Exception {
        member();
        home();
        ListView list = mySurveys();
        await("rows", () -> row(list, "Patient experience quick poll") != null);
        // Tapping the row itself, not its buttons, opens a dialog with the title and description;
        // dialogAction closes it before the next tap.
        row(list, "Diabetes care practices").performClick();
        assertEquals("Diabetes care practices", dialogText(R.id.title));
        assertEquals("How you diagnose and treat type 2 diabetes.", dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogAction);
        row(list, "Patient experience quick poll").performClick();
        // A survey with no description falls back to this fixed sentence.
        assertEquals("Sorry, description for this survey is not available.", dialogText(R.id.dialogBody));
    }

    @Test
    public void startAcceptsTheSurveyAndContinueReopensIt() throws Exception {
        member();
        home();
        ListView list = mySurveys();
        await("rows", () -> row(list, "Diabetes care practices") != null);
        JSONObject diabetes = activeRow(DIABETES);
        row(list, "Diabetes care practices").findViewById(R.id.linearStartAccept).performClick();
        // A one-element array lets the lambda store the intent it finds, because a lambda cannot
        // assign a local variable.
        Intent[] hub = new Intent[1];
        await("survey hub", () -> (hub[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(com.rallarix.confirmr.questions.QuestionSurveyActivity.class.getName(), hub[0].getComponent().getClassName());
        // startclick "1" marks a first start; once the server records the acceptance, the
        // refreshed row reads Continue and Stop, and the same button sends "2".
        assertEquals("1", hub[0].getStringExtra("startclick"));
        assertEquals(DIABETES, hub[0].getStringExtra("surveyId"));
        assertEquals(diabetes.getString("unique_survey_point_id"), hub[0].getStringExtra("uniqueSurveyId"));
        assertEquals("Diabetes care practices", hub[0].getStringExtra("surveyTitle"));
        // Starting must also record the acceptance on the server.
        assertEquals("1", activeRow(DIABETES).getString("accepted"));

        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) home.getFragmentManager()
                .findFragmentByTag("active")).onRefresh();
        await("continue", () -> "Continue".equals(text(row(list(), "Diabetes care practices"), R.id.surveyStatus)));
        assertEquals("Stop", text(row(list(), "Diabetes care practices"), R.id.stop_text));
        row(list(), "Diabetes care practices").findViewById(R.id.linearStartAccept).performClick();
        await("survey hub again", () -> (hub[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals("2", hub[0].getStringExtra("startclick"));
        assertEquals(DIABETES, hub[0].getStringExtra("surveyId"));
    }

    @Test
    public void aSurveyStillDownloadingCannotBeStarted() throws Exception {
        member();
        String point = activeRow(POLL).getString("unique_survey_point_id");
        ArrayList<ActiveSurveyData> stored = new ArrayList<ActiveSurveyData>();
        // An entry with an empty root map, written before home() so the list finds it, stands for
        // a survey whose questions are still downloading.
        ActiveSurveyData downloading = new ActiveSurveyData("Patient experience quick poll", "20", "0", "2", "",
                POLL, point, "0", "0", "");
        downloading.setRootMap(new java.util.HashMap<Integer, java.util.HashMap<Integer,
                ArrayList<com.rallarix.confirmr.questions.QuestionDataSetter>>>());
        stored.add(downloading);
        EaseFileStorage.writeObjectFile("Survey_Info" + userId, stored);
        home();
        ListView list = mySurveys();
        await("rows", () -> row(list, "Patient experience quick poll") != null);
        row(list, "Patient experience quick poll").findViewById(R.id.linearStartAccept).performClick();
        idle();
        // Start must show the wait message, open nothing and leave the survey unaccepted on the
        // server.
        assertEquals("Please wait Survey Questions are not yet Downloaded Completely", dialogText(R.id.dialogBody));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("0", activeRow(POLL).getString("accepted"));
    }

    @Test
    public void startShowsTheServersRefusalAndOfflineOpensTheSurveyAtOnce() throws Exception {
        member();
        home();
        ListView list = mySurveys();
        await("rows", () -> row(list, "Diabetes care practices") != null);
        // The survey is declined on the server while its row is still on screen, so Start meets
        // the server's refusal.
        call(WS + "declinesurvey", "userId", userId, "uniqueSurveyPointId",
                activeRow(DIABETES).getString("unique_survey_point_id"));
        row(list, "Diabetes care practices").findViewById(R.id.linearStartAccept).performClick();
        // The refusal dialog is shown, the list refreshes to the one remaining survey and no
        // survey screen opens.
        await("refusal", () -> shown("Survey is already declined."));
        await("refreshed", () -> list().getAdapter().getCount() == 1);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Offline, Start opens the survey at once and sends nothing, so the server still has
        // accepted "0".
        online(false);
        row(list(), "Patient experience quick poll").findViewById(R.id.linearStartAccept).performClick();
        Intent hub = shadowOf(home).getNextStartedActivity();
        assertEquals("1", hub.getStringExtra("startclick"));
        assertEquals(POLL, hub.getStringExtra("surveyId"));
        assertEquals("0", activeRow(POLL).getString("accepted"));
        online(true);
    }

    /**
     * Looked up on every call because refreshes and tab switches can put a new ListView in place;
     * the decline test compares it with an older one.
     */
    ListView list() {
        return home.findViewById(R.id.activeList);
    }

    @Test
    public void declineRemovesTheSurveyAndNeedsTheInternet() throws Exception {
        member();
        home();
        ListView list = mySurveys();
        await("rows", () -> row(list, "Diabetes care practices") != null);
        row(list, "Diabetes care practices").findViewById(R.id.linearStopDecline).performClick();
        // Decline asks for confirmation first, and the internet is checked only when OK is
        // pressed.
        assertEquals("Do you want to decline this survey?", dialogText(R.id.dialogBody));
        online(false);
        clickDialog(R.id.dialogOk);
        assertEquals("Internet connection is not available, please try again!", dialogText(R.id.dialogBody));
        online(true);
        row(list, "Diabetes care practices").findViewById(R.id.linearStopDecline).performClick();
        clickDialog(R.id.dialogOk);
        // Waits for a ListView other than the one captured before the decline, holding one row;
        // the server and the list must both drop the survey.
        await("declined", () -> list() != list && list().getAdapter() != null && list().getAdapter().getCount() == 1);
        assertNull(activeRow(DIABETES));
        assertNull(row(list(), "Diabetes care practices"));
    }


    @Test
    public void pastSurveysShowWhatTheMemberDidAndTheCachedAnswerComesFirst() throws Exception {
        member();
        // Arranges one ended survey (POLL) and one accepted then declined survey (DIABETES); the
        // seeded data adds an expired one.
        endOnServer(POLL);
        String diabetes = activeRow(DIABETES).getString("unique_survey_point_id");
        call(WS + "acceptsurvey", "uniqueSurveyPointId", diabetes);
        call(WS + "declinesurvey", "userId", userId, "uniqueSurveyPointId", diabetes);
        home();
        mySurveys();
        home.findViewById(R.id.pastImg).performClick();
        await("past list", () -> pastList().getAdapter() != null);
        ListView past = pastList();
        // Five items: the participated heading, POLL, the not-participated heading, then the
        // stopped and the expired survey.
        assertEquals(5, past.getAdapter().getCount());
        shadowOf(past).populateItems();
        assertEquals("You have participated ", text(past.getChildAt(0), R.id.heading1));
        assertEquals("Total Earned: " + prefs().getString("total_earned_points", ""), text(past.getChildAt(0), R.id.heading2));
        assertEquals("Patient experience quick poll", text(past.getChildAt(1), R.id.headertext));
        assertEquals("Under Approval", text(past.getChildAt(1), R.id.payment_amount));
        assertEquals("You have not participated ", text(past.getChildAt(2), R.id.heading1));
        assertEquals("You could have Earned: 75", text(past.getChildAt(2), R.id.heading2));
        assertEquals("Stopped", text(row(past, "Diabetes care practices"), R.id.payment_amount));
        assertEquals("Expired", text(row(past, "Seasonal flu awareness"), R.id.payment_amount));
        // The past-list reply is also saved under PAST_SURVEY plus the user id, and the next visit
        // reads that file.
        assertTrue(EaseFileStorage.readResponseFile("PAST_SURVEY" + userId).contains("\"youCouldHaveEarned\":\"75\""));

        // the next visit shows the stored answer before the server has replied
        java.util.List<Runnable> held = new ArrayList<Runnable>();
        // Tasks are collected into held and never run, so the second visit's list can only come
        // from the cached file; reset in finally puts the normal executor back even if an
        // assertion fails.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(held::add);
        try {
            home.findViewById(R.id.activeImg).performClick();
            idle();
            home.findViewById(R.id.pastImg).performClick();
            idle();
            assertEquals(5, pastList().getAdapter().getCount());
        } finally {
            org.robolectric.shadows.ShadowPausedAsyncTask.reset();
        }
    }

    ListView pastList() {
        ViewGroup sections = home.findViewById(R.id.pastSurveyList);
        // The list is the container's first child; null before the past fragment has inflated the
        // container.
        return sections == null ? null : (ListView) sections.getChildAt(0);
    }

    @Test
    public void waitingQcListsEndedSurveysUnderApproval() throws Exception {
        member();
        home();
        home.findViewById(R.id.WaitingQcBox).performClick();
        // The QC screen is built by hand from the intent the dashboard started, since Robolectric
        // only records started activities.
        Intent open = shadowOf(home).getNextStartedActivity();
        com.rallarix.confirmr.MainScreens.Survey.WaitingQcActivity qc = Robolectric
                .buildActivity(com.rallarix.confirmr.MainScreens.Survey.WaitingQcActivity.class, open).setup().get();
        // With nothing ended the screen shows its empty text and hides the list; back finishes it.
        await("empty", () -> qc.findViewById(R.id.emptyListText).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, qc.findViewById(R.id.waitingQcList).getVisibility());
        qc.findViewById(R.id.back).performClick();
        assertTrue(qc.isFinishing());

        // After one survey is ended on the server, a new QC screen shows that survey as Under
        // Approval and caches the reply under QCSURVEY_DATA plus the user id.
        endOnServer(POLL);
        com.rallarix.confirmr.MainScreens.Survey.WaitingQcActivity again = Robolectric
                .buildActivity(com.rallarix.confirmr.MainScreens.Survey.WaitingQcActivity.class, open).setup().get();
        ListView list = again.findViewById(R.id.waitingQcList);
        await("qc rows", () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Under Approval", text(row(list, "Patient experience quick poll"), R.id.payment_amount));
        assertTrue(EaseFileStorage.readResponseFile("QCSURVEY_DATA" + userId).contains(POLL));
    }

    @Test
    public void surveysLeftSubmittedAreSentAgainWhenTheDashboardStarts() throws Exception {
        member();
        ArrayList<ActiveSurveyData> stored = new ArrayList<ActiveSurveyData>();
        stored.add(submitted(POLL, "Quicker tokens"));
        EaseFileStorage.writeObjectFile("Survey_Info" + userId, stored);
        home();
        // Finding a submitted entry in the local file at startup must start the pending-survey
        // service, marked as the last survey, with Status false.
        Intent pending = shadowOf(home).getNextStartedService();
        assertEquals(com.rallarix.confirmr.webservice.PendingSurveyService.class.getName(), pending.getComponent().getClassName());
        assertTrue(pending.getBooleanExtra("LastSurvey", false));
        assertFalse(pending.getBooleanExtra("Status", true)); // submitted, not paused
        // Setting "syncing" first lets the later check prove that the service itself put the
        // status back to "completed".
        Landing_Screen_Activity.surveyStatus = "syncing";
        // Robolectric only records started services, so the service is created and its intent
        // handled directly.
        Robolectric.buildIntentService(com.rallarix.confirmr.webservice.PendingSurveyService.class, pending)
                .create().handleIntent();
        idle();
        assertEquals("completed", Landing_Screen_Activity.surveyStatus);
        // The service announces completion with a LANDING_SCREEN_ACTIVITY broadcast carrying
        // LastSurvey; after it the dashboard's progress bar is hidden.
        Intent done = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "LANDING_SCREEN_ACTIVITY".equals(i.getAction())).findFirst().orElse(null);
        assertTrue(done.getBooleanExtra("LastSurvey", false));
        assertEquals(View.GONE, home.findViewById(R.id.progressbar).getVisibility());
        // The survey must be ended on the server with the stored answer, removed from the local
        // file, and the offline file uploaded with the time kept in date_time.
        assertTrue(ended(POLL));
        assertEquals("Quicker tokens", serverAnswer(POLL, "702"));
        assertEquals(0, local().size());
        await("offline file", () -> { try { return prefs().getString("date_time", "-").equals(offlineFileTime()); }
                catch (Exception e) { return false; } });
    }

    @Test
    public void theNetworkReturningSendsPendingSurveysAndRestoresTheServersFile() throws Exception {
        member();
        home();
        // the poll was submitted offline; the diabetes survey too, but it was declined meanwhile
        ArrayList<ActiveSurveyData> stored = new ArrayList<ActiveSurveyData>();
        // DIABETES comes first so that stored.get(0) is the survey declined on the server before
        // the sync runs.
        stored.add(submitted(DIABETES, ""));
        stored.add(submitted(POLL, "Fewer forms"));
        call(WS + "declinesurvey", "userId", userId, "uniqueSurveyPointId", stored.get(0).getUniqueSurveyId());
        EaseFileStorage.writeObjectFile("Survey_Info" + userId, stored);

        // The connectivity broadcast starts the network receiver's sync of pending surveys.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the declined survey was not confirmed, so it stays to be sent again
        await("sync done", () -> !NetworkChangeReceiver.called && local().size() == 1);
        assertEquals(DIABETES, local().get(0).getSurvey_id());
        // POLL must be ended on the server with its stored answer, while DIABETES must not be.
        await("survey ended on the server", () -> { try { return ended(POLL); } catch (Exception e) { return false; } });
        assertEquals("Fewer forms", serverAnswer(POLL, "702"));
        assertFalse(ended(DIABETES));
        await("offline file", () -> { try { return prefs().getString("date_time", "-").equals(offlineFileTime()); }
                catch (Exception e) { return false; } });

        // a device whose file is older than the server's takes the server's copy
        ArrayList<ActiveSurveyData> old = new ArrayList<ActiveSurveyData>();
        old.add(new ActiveSurveyData("Old", "1", "0", "1", "", POLL, "1", "0", "0", ""));
        EaseFileStorage.writeObjectFile("Survey_Info" + userId, old);
        prefs().edit().putString("date_time", "2000-01-01 00:00:00").commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The restore is seen when the local file again holds the single DIABETES entry uploaded
        // earlier and date_time has moved off the old value.
        await("restored", () -> !NetworkChangeReceiver.called && local().size() == 1
                && DIABETES.equals(local().get(0).getSurvey_id()));
        assertNotEquals("2000-01-01 00:00:00", prefs().getString("date_time", ""));
    }

    @Test
    public void aPushedNewSurveyRaisesTheBadgeOpensMySurveysAndDownloadsItsMediaToOpenOffline() throws Exception {
        member();
        home();
        // Registers block counts for external storage so the app's storage-space queries there
        // return nonzero values during the media download.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
                100000, 100000, 100000);
        // A type "1" push for DIABETES with two media files must raise the notification count and
        // the badge to 1 and start the download prompt.
        push("from", "panel", "notif_type", "1", "notification_text", "New survey available: Diabetes care practices",
                "survey_id", DIABETES, "surveyls_title", "Diabetes care practices", "Mediacount", "2");
        assertEquals(1, prefs().getInt("NOTIFICATION_COUNT", 0));
        TextView badge = (TextView) DashboardJobsTest.findBadge(home.findViewById(R.id.notificationBox));
        assertTrue(badge.isShown());
        assertEquals("1", badge.getText().toString());

        Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.rallarix.confirmr.webservice.DownlaodDialogClass.class.getName(),
                prompt.getComponent().getClassName());

        org.robolectric.shadows.ShadowNotificationManager notices = shadowOf((android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE));
        // The push also posts notification 1111 with the pushed text; opening its saved intent
        // must show My Surveys and cancel that notification.
        android.app.Notification shown = notices.getNotification(1111);
        assertEquals("New survey available: Diabetes care practices", shadowOf(shown).getContentText().toString());
        Landing_Screen_Activity tapped = Robolectric.buildActivity(Landing_Screen_Activity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        idle();
        assertEquals("My Surveys", text(tapped.getWindow().getDecorView(), R.id.titletext));
        assertNull(notices.getNotification(1111));

        // The prompt is built from its recorded intent; OK finishes it and starts the download
        // service, which is then run directly.
        android.app.Activity dialog = Robolectric
                .buildActivity(com.rallarix.confirmr.webservice.DownlaodDialogClass.class, prompt).setup().get();
        assertEquals("Survey Diabetes care practices contains Media Files. Do you want to download ?",
                dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogOk);
        assertTrue(dialog.isFinishing());
        Intent download = shadowOf(dialog).getNextStartedService();
        Robolectric.buildIntentService(com.rallarix.confirmr.webservice.DownloadIntentService.class, download)
                .create().handleIntent();
        // Questions and media finish separately, so the two flags are awaited in that order.
        await("questions stored", () -> stored(DIABETES) != null && stored(DIABETES).isDownloadComplete());
        await("media stored", () -> stored(DIABETES).isAllMediaDownloaded());
        ActiveSurveyData survey = stored(DIABETES);
        // Page 0 of the root map must hold 12 question entries once the download is complete.
        assertEquals(12, survey.getRootMap().get(0).size());
        String picture = "", sound = "";
        for (ArrayList<com.rallarix.confirmr.questions.QuestionDataSetter> rows : survey.getRootMap().get(0).values()) {
            picture += rows.get(0).getImage_media();
            sound += rows.get(0).getAudio_media();
        }
        assertTrue(picture, picture.startsWith("file://"));
        assertTrue(new java.io.File(picture.substring(7)).length() > 0);
        assertTrue(sound, sound.startsWith("file://") && new java.io.File(sound.substring(7)).length() > 0);

        // Offline, the survey screen must open from the stored download, stay open and show a
        // question fragment.
        online(false);
        Intent take = new Intent(RuntimeEnvironment.getApplication(), com.rallarix.confirmr.questions.QuestionSurveyActivity.class)
                .putExtra("startclick", "1").putExtra("surveyId", DIABETES)
                .putExtra("uniqueSurveyId", survey.getUniqueSurveyId()).putExtra("surveyTitle", "Diabetes care practices")
                .putExtra("totSurveyTimeTaken", "");
        com.rallarix.confirmr.questions.QuestionSurveyActivity hub = Robolectric
                .buildActivity(com.rallarix.confirmr.questions.QuestionSurveyActivity.class, take).setup().get();
        idle();
        assertFalse(hub.isFinishing());
        assertNotNull(hub.getFragmentManager().findFragmentById(R.id.fragmentContainer));
        online(true);
    }
}
