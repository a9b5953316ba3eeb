package com.rallarix.confirmr;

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
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.AboutUsFragment;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.MainScreens.Survey.WaitingQcActivity;
import com.rallarix.confirmr.loginforms.LoginActivity;
import com.rallarix.confirmr.questions.QuestionDataSetter;
import com.rallarix.confirmr.startpoint.SplashActivity;
import com.rallarix.confirmr.webservice.CommonVariables;
import com.rallarix.confirmr.webservice.PendingSurveyService;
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
import java.util.HashMap;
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
import org.robolectric.shadows.ShadowToast;

/** The dashboard and its side screens, driven as a signed-in member against the server. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    static final String WS = "http://service.example//webserv/";
    String email, password = "secret1", firstName = "Asha";
    Landing_Screen_Activity home;

    @Before
    public void reset() {
        NetworkChangeReceiver.called = false;
        Landing_Screen_Activity.surveyStatus = "completed";
        // an installed app is signed
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature("0102")};
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject call(String url, String... keyValues) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (keyValues.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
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

    String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    Fragment shown() {
        return Landing_Screen_Activity.fragmentManager.findFragmentById(R.id.fragmentContainer);
    }

    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Registers a new member on the server and signs in through the login screen. */
    Landing_Screen_Activity signIn() throws Exception {
        email = "dash-" + UUID.randomUUID() + "@example.com";
        call(WS + "sendotp", "email", email, "mobile", "9876543210", "otp", "01234");
        JSONObject reg = call(WS + "shortregistration", "participantType", "0", "firstName", firstName,
                "lastName", "Rao", "email", email, "password", password, "mobile", "9876543210",
                "referAndEarnCode", "", "otp", "01234", "fbUserId", "");
        assertEquals(reg.toString(), "true", reg.optString("success"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        EditText user = login.findViewById(R.id.userText);
        user.setText(email);
        ((EditText) login.findViewById(R.id.passText)).setText(password);
        shadowOf(login).setCurrentFocus(user);
        login.findViewById(R.id.signIn).performClick();
        final Intent[] next = new Intent[1];
        await("sign-in", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(Landing_Screen_Activity.class.getName()));
        return open(next[0]);
    }

    Landing_Screen_Activity open(Intent intent) throws Exception {
        home = Robolectric.buildActivity(Landing_Screen_Activity.class, intent).setup().get();
        idle();
        return home;
    }

    String userId() {
        return prefs().getString("user_id", "");
    }

    JSONObject stats() throws Exception {
        return call("https://service.example//webserv/getdashboardstats", "userId", userId());
    }

    JSONArray notifications() throws Exception {
        JSONObject answer = call(WS + "getNotifications", "userId", userId());
        JSONArray list = answer.optJSONArray("notifications");
        return list == null ? new JSONArray() : list;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void dashboardShowsTheMembersStatisticsAndCachesThem() throws Exception {
        signIn();
        JSONObject s = stats().getJSONObject("stats");
        await("statistics", () -> text(R.id.inviteCounter).equals(s.optString("survey_invites")));
        int total = s.optInt("tot_earning_points") + s.optInt("default_points");
        assertEquals(s.optString("tot_notif"), text(R.id.msgCount));
        assertEquals(s.optString("surveys_taken"), text(R.id.survayTakenCount));
        assertEquals(s.optString("surveys_waiting_count"), text(R.id.waitCounter));
        assertEquals("" + total, text(R.id.earnCount1));
        assertEquals("" + (total - s.optInt("total_redeemed_points")), text(R.id.earnCount));
        assertEquals("" + total, prefs().getString("total_earned_points", ""));
        assertTrue(EaseFileStorage.readResponseFile("DASHBOARD" + userId()).contains("\"stats\""));
        assertEquals(View.GONE, home.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void dashboardTilesOpenTheirScreens() throws Exception {
        signIn();
        click(R.id.notificationBox);
        assertEquals("Notification Center", text(R.id.titletext));
        assertNotNull(Landing_Screen_Activity.fragmentManager.findFragmentByTag("notification_center"));
        click(R.id.home);
        click(R.id.redeem);
        assertEquals("Redeem Points", text(R.id.titletext));
        assertNotNull(Landing_Screen_Activity.fragmentManager.findFragmentByTag("redeem_points"));
        click(R.id.home);
        click(R.id.surveysTakenBox);
        assertEquals("My Surveys", text(R.id.titletext));
        assertEquals("PAST", Landing_Screen_Activity.surveyScreen.getArguments().getString("PAST"));
        click(R.id.home);
        Landing_Screen_Activity.surveyStatus = "syncing";
        click(R.id.inviteBox);
        assertEquals("Sync is in progress!!", dialogText(R.id.dialogBody));
        Landing_Screen_Activity.surveyStatus = "completed";
        click(R.id.inviteBox);
        assertEquals("My Surveys", text(R.id.titletext));
        click(R.id.home);
        click(R.id.WaitingQcBox);
        assertEquals(WaitingQcActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerOpensAndEachRowOpensItsScreen() throws Exception {
        signIn();
        assertEquals(firstName, text(R.id.profileName));
        assertEquals(email, text(R.id.profileAddr));
        assertTrue(text(R.id.versionname).startsWith("Version :  "));
        click(R.id.drawer);
        android.support.v4.widget.DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        await("drawer open", () -> drawer.isDrawerOpen(home.findViewById(R.id.whatYouWantInLeftDrawer)));
        int[] rows = {R.id.surveys, R.id.notifications, R.id.profile, R.id.feedback, R.id.faq, R.id.settings,
                R.id.home};
        String[] titles = {"My Surveys", "Notification Center", "Profile", "Feedback", "FAQ", "Settings",
                "ConfirMR Dashboard"};
        String[] tags = {"active_survey", "notification_center", "profile", "FEEDBACK", "FAQ", "settings", "home"};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertEquals(titles[i], text(R.id.titletext));
            assertEquals(tags[i], shown().getTag());
        }
        click(R.id.terms);
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutUsFragment.class.getName(), terms.getComponent().getClassName());
        assertEquals("1", terms.getStringExtra("TERMS"));
        click(R.id.profileLinearLayout);
        assertEquals("This module is under development", dialogText(R.id.dialogBody));
    }

    @Test
    public void drawerHeaderIsRefreshedFromTheServer() throws Exception {
        signIn();
        home.finish();
        prefs().edit().putString("first_name", "Old").putString("user_email", "old@example.com").commit();
        open(new Intent(RuntimeEnvironment.getApplication(), Landing_Screen_Activity.class));
        await("profile refresh", () -> text(R.id.profileName).equals(firstName));
        assertEquals(email, text(R.id.profileAddr));
        assertEquals(firstName, prefs().getString("first_name", ""));
        assertEquals(email, prefs().getString("user_email", ""));
    }

    @Test
    public void referAndEarnSharesTheMembersCode() throws Exception {
        signIn();
        String code = prefs().getString("reference_code", "");
        assertFalse(code.isEmpty());
        click(R.id.shareIcon);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
        click(R.id.helpIcon);
        assertTrue(dialogText(R.id.dialogBody).contains("Your referral code is " + code));
    }

    @Test
    public void notificationCentreListsDeletesOneAndAll() throws Exception {
        signIn();
        JSONArray held = notifications();
        assertTrue("the server holds no notification for a new member", held.length() >= 2);
        prefs().edit().putInt("NOTIFICATION_COUNT", 3).commit();
        click(R.id.notificationBox);
        ListView list = home.findViewById(R.id.ListView1);
        await("list", () -> list.getAdapter() != null && list.getAdapter().getCount() == held.length());
        assertEquals(0, prefs().getInt("NOTIFICATION_COUNT", -1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(held.getJSONObject(0).getString("notification_text"),
                ((TextView) row.findViewById(R.id.notificationText)).getText().toString());

        // swipe the first row away
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        swipe(list, 10, 400);
        await("row deleted", () -> notificationsNow() == held.length() - 1
                && list.getAdapter().getCount() == held.length() - 1);
        assertEquals(" Notification successfully deleted ", ShadowToast.getTextOfLatestToast());

        // delete all
        click(R.id.deleteall);
        assertEquals("Are you sure you want to delete all Notifications?", dialogText(R.id.dialogBody));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        await("all deleted", () -> notificationsNow() == 0 && list.getAdapter() == null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_noNotification).getVisibility());
        click(R.id.deleteall);
        assertEquals(" You don't have any notification ", ShadowToast.getTextOfLatestToast());
    }

    int notificationsNow() {
        try {
            return notifications().length();
        } catch (Exception e) {
            return -1;
        }
    }

    static void swipe(View view, float y, float distance) {
        long t = SystemClock.uptimeMillis();
        float x = 20;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x + distance * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + distance, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void notificationBadgeShowsTheStoredCount() throws Exception {
        prefs().edit().putInt("NOTIFICATION_COUNT", 4).commit();
        signIn();
        View badge = findBadge(home.findViewById(R.id.notificationBox));
        assertNotNull(badge);
        assertEquals("4", ((TextView) badge).getText().toString());
        assertTrue(badge.isShown());
    }

    static View findBadge(View v) {
        if (v instanceof com.utils.BadgeView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findBadge(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void startWithNotificationExtrasOpensTheCentreOrMySurveys() throws Exception {
        signIn();
        home.finish();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Landing_Screen_Activity.class);
        intent.putExtra("Notification", true).putExtra("NotificationType", 2);
        open(intent);
        assertEquals("Notification Center", text(R.id.titletext));
        assertEquals("notification_center", shown().getTag());
        home.finish();
        intent.putExtra("NotificationType", 1);
        open(intent);
        assertEquals("My Surveys", text(R.id.titletext));
        assertEquals("active_survey", shown().getTag());
    }

    @Test
    public void feedbackIsPostedAndAnEmptyOneIsRefused() throws Exception {
        signIn();
        click(R.id.feedback);
        EditText field = home.findViewById(R.id.feedbck_editText_feed);
        field.setText("   ");
        click(R.id.feedbck_btn_submitfeed);
        assertEquals("Field cannot be left blank!!", field.getError().toString());
        field.setText("  The survey list loads fast.  ");
        click(R.id.feedbck_btn_submitfeed);
        await("answer", () -> field.getText().length() == 0);
        assertEquals("Feedback submitted successfully.", dialogText(R.id.dialogBody));
        assertEquals("ConfirMR Dashboard", text(R.id.titletext));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogAction).performClick();
        idle();
        assertEquals("home", shown().getTag());
    }

    @Test
    public void settingsLoadChangeAndShowTheChangeOnReload() throws Exception {
        signIn();
        JSONObject before = call(WS + "getmysetting", "userId", userId()).getJSONArray("settings").getJSONObject(0);
        click(R.id.settings);
        ListView list = home.findViewById(R.id.list);
        String shownBefore = before.getString("vibrate").equals("1") ? "ON" : "OFF";
        await("settings", () -> vibrateRow(list).equals(shownBefore));
        rowView(list, 1).performClick();
        idle();
        String expected = shownBefore.equals("ON") ? "0" : "1";
        await("update", () -> {
            try {
                return call(WS + "getmysetting", "userId", userId()).getJSONArray("settings")
                        .getJSONObject(0).getString("vibrate").equals(expected);
            } catch (Exception e) {
                return false;
            }
        });
        click(R.id.home);
        click(R.id.settings);
        ListView reloaded = home.findViewById(R.id.list);
        String shownAfter = expected.equals("1") ? "ON" : "OFF";
        await("reload", () -> vibrateRow(reloaded).equals(shownAfter));

        rowView(reloaded, 3).performClick();
        assertEquals(AboutUsFragment.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    static View rowView(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String vibrateRow(ListView list) {
        return ((TextView) rowView(list, 1).findViewById(R.id.subText)).getText().toString();
    }

    @Test
    public void pickedNotificationToneIsStored() throws Exception {
        signIn();
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        Settings.System.putString(home.getContentResolver(), Settings.System.NOTIFICATION_SOUND,
                "content://media/internal/audio/media/1");
        click(R.id.settings);
        ListView list = home.findViewById(R.id.list);
        rowView(list, 0).performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), prefs().getString("RINGTONEURI", ""));
        shadowOf(home).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("Failed to select ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsThePreferencesAndReturnsToLogin() throws Exception {
        signIn();
        click(R.id.settings);
        rowView(home.findViewById(R.id.list), 2).performClick();
        final Intent[] next = new Intent[1];
        await("logout", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(SplashActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("", prefs().getString("user_id", ""));
        assertFalse(prefs().getBoolean("USER_REGISTERED", false));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, next[0]).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faqShowsQuestionsAndAnswers() throws Exception {
        signIn();
        click(R.id.faq);
        ListView list = home.findViewById(R.id.faqList);
        assertTrue(list.getAdapter().getCount() > 3);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(android.R.id.text1)).getText().toString().endsWith("?"));
        assertFalse(((TextView) row.findViewById(android.R.id.text2)).getText().toString().isEmpty());
    }

    @Test
    public void backReturnsToTheDashboardThenAsksOnceMoreBeforeQuitting() throws Exception {
        signIn();
        click(R.id.feedback);
        home.onBackPressed();
        idle();
        assertEquals("ConfirMR Dashboard", text(R.id.titletext));
        assertEquals("home", shown().getTag());
        home.onBackPressed();
        assertEquals("Tap once again to quit the app", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pendingSurveysAreSentBeforeTheOfflineFileIsFetched() throws Exception {
        signIn();
        home.finish();
        ActiveSurveyData survey = new ActiveSurveyData("Diabetes care", "50", "100", "10", "2099-01-01", "9", "9", "1", "0", "");
        HashMap<Integer, HashMap<Integer, ArrayList<QuestionDataSetter>>> root = new HashMap<>();
        root.put(0, new HashMap<>());
        survey.setRootMap(root);
        survey.setSurveyStatus(survey.submitted);
        ArrayList<ActiveSurveyData> list = new ArrayList<>();
        list.add(survey);
        EaseFileStorage.writeObjectFile("Survey_Info" + userId(), list);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        open(new Intent(RuntimeEnvironment.getApplication(), Landing_Screen_Activity.class));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PendingSurveyService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("LastSurvey", false));
        assertFalse(service.getBooleanExtra("Status", true));
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressbar).getVisibility());
        home.sendBroadcast(new Intent("LANDING_SCREEN_ACTIVITY").putExtra("LastSurvey", true));
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void networkComingBackStartsTheOfflineSync() throws Exception {
        signIn();
        NetworkChangeReceiver.called = false;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(NetworkChangeReceiver.called);
        await("sync finished", () -> !NetworkChangeReceiver.called);
    }
}
