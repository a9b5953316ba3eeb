package com.rallarix.confirmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.webservice.CommonVariables;
import com.utils.EaseFileStorage;
import com.utils.NetworkChangeReceiver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** My Surveys, accept and decline, the past and QC lists, survey download and background sync. */
@RunWith(RobolectricTestRunner.class)
public class SurveyListJobsTest {

    static final String WS = "http://api.example//surveywebserv/";
    static final String DIABETES = "986998", POLL = "412233";
    String userId;
    Landing_Screen_Activity home;

    @Before
    public void reset() {
        NetworkChangeReceiver.called = false;
        Landing_Screen_Activity.surveyStatus = "completed";
        Landing_Screen_Activity.onActiveScreen = false;
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject call(String url, String... keyValues) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the background calls run until the condition holds. */
    static void await(String what, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(CommonVariables.preferenceName, Context.MODE_PRIVATE);
    }

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A new doctor registered on the server, signed in as the login screen leaves it. */
    void member() throws Exception {
        String email = "lists-" + UUID.randomUUID() + "@example.com";
        call(WS + "sendotp", "email", email, "mobile", "9876543210", "otp", "4321");
        JSONObject reg = call(WS + "shortregistration", "participantType", "0", "firstName", "Asha",
                "lastName", "Rao", "email", email, "password", "secret1", "mobile", "9876543210", "otp", "4321");
        assertEquals(reg.toString(), "true", reg.optString("success"));
        JSONObject login = call(WS + "login", "email", email, "pswd", "secret1");
        userId = login.getJSONObject("data").getString("uid");
        prefs().edit().clear().putString("user_id", userId).putString("guest_id", "0")
                .putString("first_name", "Asha").putString("user_email", email).putString("participant", "0")
                .putBoolean("USER_REGISTERED", true).commit();
    }

    /** A guest signed in with the seeded invitation code. */
    void guest() throws Exception {
        String visit = call(WS + "inviteguestuser", "guestOtp", "43210").getString("guestLoginLogId");
        userId = "0";
        prefs().edit().clear().putString("user_id", "0").putString("guest_id", visit)
                .putBoolean("USER_REGISTERED", true).putBoolean("send_guest_notification", true).commit();
    }

    Landing_Screen_Activity home() throws Exception {
        home = Robolectric.buildActivity(Landing_Screen_Activity.class).setup().get();
        idle();
        return home;
    }

    /** Opens My Surveys from the drawer and waits for the active list. */
    ListView mySurveys() throws Exception {
        home.findViewById(R.id.surveys).performClick();
        ListView list = home.findViewById(R.id.activeList);
        await("active list", () -> home.findViewById(R.id.activeList) != null
                && ((ListView) home.findViewById(R.id.activeList)).getAdapter() != null);
        list = home.findViewById(R.id.activeList);
        shadowOf(list).populateItems();
        return list;
    }

    View row(ListView list, String title) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, R.id.headertext).equals(title)) {
                return row;
            }
        }
        return null;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    JSONArray active() throws Exception {
        return call(WS + "getActiveSurvey", "userId", userId, "guestLoginLogId", "0").getJSONArray("surveyData");
    }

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
        return (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info" + userId);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void tabsSwitchAndAGuestIsOfferedRegistration() throws Exception {
        member();
        home();
        mySurveys();
        home.findViewById(R.id.pastImg).performClick();
        idle();
        assertNotNull(home.getFragmentManager().findFragmentByTag("past"));
        home.findViewById(R.id.activeImg).performClick();
        idle();
        assertNotNull(home.getFragmentManager().findFragmentByTag("active"));
        assertNull(home.getFragmentManager().findFragmentByTag("past"));
        assertEquals(View.GONE, home.findViewById(R.id.logout).getVisibility());

        guest();
        home();
        mySurveys();
        assertEquals(View.GONE, home.findViewById(R.id.tab_bar).getVisibility());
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
        assertEquals(diabetes.getString("points"), text(row, R.id.pointscount));
        assertEquals("0% done", text(row, R.id.timer));
        assertEquals("10 min Remaining", text(row, R.id.count));
        assertEquals("Start", text(row, R.id.surveyStatus));
        assertEquals("Decline", text(row, R.id.stop_text));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, local().size());

        // pull to refresh shows what the server now holds; offline the stored list is shown
        call(WS + "declinesurvey", "userId", userId, "uniqueSurveyPointId", diabetes.getString("unique_survey_point_id"));
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) home.getFragmentManager()
                .findFragmentByTag("active")).onRefresh();
        await("refresh", () -> ((ListView) home.findViewById(R.id.activeList)).getAdapter().getCount() == 1);
        assertEquals(1, local().size());
        call(WS + "acceptsurvey", "uniqueSurveyPointId", activeRow(POLL).getString("unique_survey_point_id"));
        online(false);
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
        await("guest notifications sent", () -> !prefs().getBoolean("send_guest_notification", true));
        assertEquals(1, list.getAdapter().getCount());
        String point = local().get(0).getUniqueSurveyId();
        call(WS + "declinesurvey", "userId", "0", "uniqueSurveyPointId", point);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) home.getFragmentManager()
                .findFragmentByTag("active")).onRefresh();
        await("empty list", () -> home.findViewById(R.id.emptyListText).getVisibility() == View.VISIBLE);
        assertEquals("You have completed survey for your guest login, however you can register for getting regular paid surveys",
                text(home.getWindow().getDecorView(), R.id.emptyListText));

        home.findViewById(R.id.home).performClick();
        idle();
        home.findViewById(R.id.surveysTakenBox).performClick();
        await("no past surveys", () -> ShadowDialog.getLatestDialog() != null
                && "No Past Surveys Found!!!".equals(dialogText(R.id.dialogBody)));
    }

    @Test
    public void tappingARowShowsItsDescription() throws Exception {
        member();
        home();
        ListView list = mySurveys();
        await("rows", () -> row(list, "Patient experience quick poll") != null);
        row(list, "Diabetes care practices").performClick();
        assertEquals("Diabetes care practices", dialogText(R.id.title));
        assertEquals("How you diagnose and treat type 2 diabetes.", dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogAction);
        row(list, "Patient experience quick poll").performClick();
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
        Intent[] hub = new Intent[1];
        await("survey hub", () -> (hub[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(com.rallarix.confirmr.questions.QuestionSurveyActivity.class.getName(), hub[0].getComponent().getClassName());
        assertEquals("1", hub[0].getStringExtra("startclick"));
        assertEquals(DIABETES, hub[0].getStringExtra("surveyId"));
        assertEquals(diabetes.getString("unique_survey_point_id"), hub[0].getStringExtra("uniqueSurveyId"));
        assertEquals("Diabetes care practices", hub[0].getStringExtra("surveyTitle"));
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
        assertEquals("Please wait Survey Questions are not yet Downloaded Completely", dialogText(R.id.dialogBody));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("0", activeRow(POLL).getString("accepted"));
    }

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
        assertEquals("Do you want to decline this survey?", dialogText(R.id.dialogBody));
        online(false);
        clickDialog(R.id.dialogOk);
        assertEquals("Internet connection is not available, please try again!", dialogText(R.id.dialogBody));
        online(true);
        row(list, "Diabetes care practices").findViewById(R.id.linearStopDecline).performClick();
        clickDialog(R.id.dialogOk);
        await("declined", () -> list() != list && list().getAdapter() != null && list().getAdapter().getCount() == 1);
        assertNull(activeRow(DIABETES));
        assertNull(row(list(), "Diabetes care practices"));
    }

}
