/*
 * Drives the dashboard as a freshly registered member. Each test registers over HTTP with call,
 * signs in through the splash and login activities, and then works Landing_Screen_Activity's
 * tiles, drawer rows, fragments, dialogs and push messages. Results are compared with what the
 * server answers at the same moment. The home field, the email field and the app's preferences
 * carry state between helpers, so signIn or open must run before text, click or userId. idle and
 * await advance the main looper by frames of 17 ms, so posted and delayed work on screen also
 * runs.
 */
package com.rallarix.confirmr;

import static com.rallarix.confirmr.AppHost.call;
import static com.rallarix.confirmr.AppHost.dialogText;
import static com.rallarix.confirmr.AppHost.online;
import static com.rallarix.confirmr.AppHost.prefs;
import static com.rallarix.confirmr.AppHost.push;
import static com.rallarix.confirmr.AppHost.registerMember;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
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
import com.rallarix.confirmr.MainScreens.Survey.WaitingQcActivity;
import com.rallarix.confirmr.loginforms.LoginActivity;
import com.rallarix.confirmr.startpoint.SplashActivity;
import com.utils.EaseFileStorage;
import com.utils.NetworkChangeReceiver;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dashboard and its side screens, driven as a signed-in member against the server. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    /**
     * Every endpoint name is appended directly to this base, so it has to end with a slash.
     */
    static final String WS = "http://service.example//webserv/";
    /**
     * email is set again by each signIn. password and firstName are used both for registration and
     * in later assertions.
     */
    String email, password = "secret1", firstName = "Asha";
    /**
     * This is the activity most recently built by open. text and click look up views in it.
     */
    Landing_Screen_Activity home;

    @Before
    public void reset() {
        // These static fields outlive a single test, so they are reset before each one. With
        // surveyStatus "completed", the invite tile opens My Surveys rather than a dialog.
        NetworkChangeReceiver.called = false;
        Landing_Screen_Activity.surveyStatus = "completed";
        AppHost.prepare();
    }

    // ---------------------------------------------------------------- helpers

    /** Runs what the main thread has to do, a frame's time on (layout passes included). */
    static void idle() {
        // Unlike AppHost.idle, this also runs tasks that fall due within the next 17 ms, roughly
        // one 60 Hz frame. That lets delayed posts and layout passes complete.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
    }

    /** Waits as {@link AppHost#await} does, the main looper running a frame's time on at each poll. */
    static void await(String what, BooleanSupplier done) throws Exception {
        // Each poll advances the looper one frame before checking the condition. The 20-second
        // limit is still wall-clock time.
        AppHost.await(what, () -> {
            idle();
            return done.getAsBoolean();
        });
    }

    String text(int id) {
        // Throws ClassCastException when the id is not a TextView.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    void click(int id) {
        home.findViewById(id).performClick();
        // Idling after the click lets fragment transactions and posted work finish before anything
        // is asserted.
        idle();
    }

    Fragment shown() {
        // The fragment in the container is the screen currently shown, and its tag identifies it.
        return Landing_Screen_Activity.fragmentManager.findFragmentById(R.id.fragmentContainer);
    }

    /** Registers a new member (a patient, who starts with bonus points) and signs in through the login screen. */
    Landing_Screen_Activity signIn() throws Exception {
        // A random UUID keeps the address unique, so registration never meets an existing member.
        email = "dash-" + UUID.randomUUID() + "@example.com";
        JSONObject reg = call(WS + "registeraspatient", "firstname", firstName, "lastname", "Rao",
                "email", email, "password", password, "mobile", "9876543210", "fbUserId", "");
        assertEquals(reg.toString(), "true", reg.optString("success"));
        // With no user stored yet, the splash must lead to the login screen, as the next line
        // asserts.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        EditText user = login.findViewById(R.id.userText);
        user.setText(email);
        ((EditText) login.findViewById(R.id.passText)).setText(password);
        // Gives the login activity a focused view, the same as a tap into the field would.
        shadowOf(login).setCurrentFocus(user);
        login.findViewById(R.id.signIn).performClick();
        // The one-element array lets the lambda keep the intent it found. Each poll consumes one
        // started intent, so intents for other activities are dropped until the landing screen's
        // intent arrives.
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
        // Returns "" when nobody is signed in.
        return prefs().getString("user_id", "");
    }

    JSONObject stats() throws Exception {
        return call("https://service.example//webserv/getdashboardstats", "userId", userId());
    }

    JSONArray notifications() throws Exception {
        JSONObject answer = call(WS + "getNotifications", "userId", userId());
        JSONArray list = answer.optJSONArray("notifications");
        // A missing list becomes an empty array, so callers can always call length().
        return list == null ? new JSONArray() : list;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void dashboardShowsTheMembersStatisticsAndCachesThem() throws Exception {
        signIn();
        JSONObject s = stats().getJSONObject("stats");
        // A new patient starts with bonus points and invites. Nonzero values ensure the checks
        // below cannot pass on empty defaults.
        assertTrue(s.optInt("default_points") > 0 && s.optInt("survey_invites") > 0);
        // Statistics arrive asynchronously, so the test waits for one counter. The other counters
        // are then expected from the same update.
        await("statistics", () -> text(R.id.inviteCounter).equals(s.optString("survey_invites")));
        // For example, 40 earned plus 100 default gives 140 in earnCount1. With 30 redeemed,
        // earnCount shows 140 - 30 = 110.
        int total = s.optInt("tot_earning_points") + s.optInt("default_points");
        assertEquals(s.optString("tot_notif"), text(R.id.msgCount));
        assertEquals(s.optString("surveys_taken"), text(R.id.survayTakenCount));
        assertEquals(s.optString("surveys_waiting_count"), text(R.id.waitCounter));
        assertEquals("" + total, text(R.id.earnCount1));
        assertEquals("" + (total - s.optInt("total_redeemed_points")), text(R.id.earnCount));
        assertEquals("" + total, prefs().getString("total_earned_points", ""));
        // The dashboard answer is cached in a file keyed by "DASHBOARD" plus the user id. The
        // offline test shows this cache.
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
        assertNotNull(Landing_Screen_Activity.fragmentManager.findFragmentByTag("past"));
        click(R.id.home);
        // Setting "syncing" makes the invite tile show a dialog instead of a screen. It is then
        // set back so the tile opens My Surveys.
        Landing_Screen_Activity.surveyStatus = "syncing";
        click(R.id.inviteBox);
        assertEquals("Sync is in progress!!", dialogText(R.id.dialogBody));
        Landing_Screen_Activity.surveyStatus = "completed";
        click(R.id.inviteBox);
        assertEquals("My Surveys", text(R.id.titletext));
        click(R.id.home);
        click(R.id.WaitingQcBox);
        // The waiting tile starts a separate activity rather than swapping a fragment.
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
        View panel = home.findViewById(R.id.whatYouWantInLeftDrawer);
        // Steps the drawer's opening slide for up to 60 frames of 16 ms, about one second.
        // computeScroll advances the slide, which drawing a frame would otherwise do.
        for (int i = 0; i < 60 && !drawer.isDrawerOpen(panel); i++) { // frames of the opening slide
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(panel));
        // An open drawer shifts the content by the panel's width, within one pixel.
        assertEquals(panel.getWidth(), home.findViewById(R.id.container).getTranslationX(), 1f);
        // rows, titles and tags are read by the same index. Each row's click must produce the
        // title and fragment tag at its position. home comes last, so the loop ends on the
        // dashboard.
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
        // The terms row starts AboutUsFragment as an activity and marks it with the TERMS extra
        // "1".
        click(R.id.terms);
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutUsFragment.class.getName(), terms.getComponent().getClassName());
        assertEquals("1", terms.getStringExtra("TERMS"));
        click(R.id.profileLinearLayout);
        assertEquals("This module is under development", dialogText(R.id.dialogBody));
    }

    @Test
    public void drawerHeaderShowsTheServersNameEmailAndPicture() throws Exception {
        signIn();
        // Finishing first means the reopened activity is fresh and loads the profile again.
        home.finish();
        // Uses an 8-pixel-wide image so the later width check can tell the uploaded picture from
        // any other drawable.
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(8, 8,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        post(WS + "editpatientprofile", "photo", "image/png", png.toByteArray(), "userId", userId());
        // Stale name and e-mail are planted, so the wait below only passes after the screen takes
        // the server's values and rewrites the preferences.
        prefs().edit().putString("first_name", "Old").putString("user_email", "old@example.com").commit();
        open(new Intent(RuntimeEnvironment.getApplication(), Landing_Screen_Activity.class));
        await("profile refresh", () -> text(R.id.profileName).equals(firstName));
        assertEquals(email, text(R.id.profileAddr));
        assertEquals(firstName, prefs().getString("first_name", ""));
        assertEquals(email, prefs().getString("user_email", ""));
        android.widget.ImageView image = home.findViewById(R.id.profileImage);
        await("picture", () -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);
    }

    @Test
    public void referAndEarnSharesTheMembersCode() throws Exception {
        signIn();
        // The referral code is stored in the preferences at sign-in.
        String code = prefs().getString("reference_code", "");
        assertFalse(code.isEmpty());
        click(R.id.shareIcon);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The share is wrapped in a chooser, and the actual send intent travels in EXTRA_INTENT.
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
        assertTrue("the server holds no notification for a new member", held.length() >= 1);
        // Seeding a count of 3 shows that opening the centre resets it to 0.
        prefs().edit().putInt("NOTIFICATION_COUNT", 3).commit();
        click(R.id.notificationBox);
        ListView list = home.findViewById(R.id.ListView1);
        await("list", () -> list.getAdapter() != null && list.getAdapter().getCount() == held.length());
        assertEquals(0, prefs().getInt("NOTIFICATION_COUNT", -1));
        // A null convertView builds a fresh row, independent of which rows are laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(held.getJSONObject(0).getString("notification_text"),
                ((TextView) row.findViewById(R.id.notificationText)).getText().toString());

        // swipe the first row away
        swipe(list, 10, 400);
        // The toast text keeps the leading and trailing spaces exactly as the app shows it.
        await("row deleted", () -> ShadowToast.showedToast(" Notification successfully deleted "));
        await("list reloaded", () -> list.getAdapter().getCount() == held.length() - 1);
        // Confirms on the server that the first row's id is really gone, not only hidden from the
        // list.
        assertFalse(notifications().toString().contains("\"id\":\"" + held.getJSONObject(0).getString("id") + "\""));

        // a new notification on the server shows after a pull to refresh
        String code = prefs().getString("reference_code", "");
        // Registering someone with this member's referral code makes the server add a notification
        // for this member. One row was deleted and one added, so the list is back to
        // held.length().
        registerMember(WS, "ref-" + email, "9123456789", "participantType", "1", "firstName", "Ravi", "lastName", "K",
                "password", "pw1234", "referAndEarnCode", code, "fbUserId", "");
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener)
                Landing_Screen_Activity.fragmentManager.findFragmentByTag("notification_center")).onRefresh();
        // The refresh is triggered by calling the fragment's listener directly, as a pull would
        // do.
        await("refreshed", () -> list.getAdapter().getCount() == held.length());
        // The newest notification is expected at position 0.
        assertEquals("Ravi joined with your referral code", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.notificationText)).getText().toString());

        // delete all
        click(R.id.deleteall);
        assertEquals("Are you sure you want to delete all Notifications?", dialogText(R.id.dialogBody));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        // notificationsNow returns -1 on a failed call, and -1 never equals 0, so the wait keeps
        // polling through errors.
        await("all deleted", () -> notificationsNow() == 0 && list.getChildCount() == 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_noNotification).getVisibility());
        click(R.id.deleteall);
        // Deleting all from an empty list only shows a toast.
        assertEquals(" You don't have any notification ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingANotificationOpensItsScreen() throws Exception {
        signIn();
        click(R.id.notifications);
        ListView list = home.findViewById(R.id.ListView1);
        await("list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        // Type "1" is the kind that the tap below turns into My Surveys.
        assertEquals("1", notifications().getJSONObject(0).getString("notif_type"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("My Surveys", text(R.id.titletext));
        assertEquals("active_survey", shown().getTag());
    }

    int notificationsNow() {
        try {
            return notifications().length();
        } catch (Exception e) {
            // Returns -1 so a failed call never matches an expected count.
            return -1;
        }
    }

    /**
     * Sends a horizontal drag that starts at x = 20: one DOWN, five MOVEs 20 ms apart each
     * advancing distance / 5, and an UP at 120 ms. With distance 400, x runs 100, 180, 260, 340,
     * 420. One second of idling then lets the resulting animations and posted work run.
     */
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
    public void notificationBadgeFollowsTheUnreadCount() throws Exception {
        signIn();
        assertFalse(findBadge(home.findViewById(R.id.notificationBox)).isShown());
        // Clears earlier intents so the assertNull below only sees what the pushes started. The
        // pushes must start no activity while the dashboard is open.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        push("notif_type", "6", "notification_text", "Your request to redeem 500 points by NEFT was received");
        push("notif_type", "4", "notification_text", "Your answers were approved", "survey_id", "986998");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        TextView badge = (TextView) findBadge(home.findViewById(R.id.notificationBox));
        assertTrue(badge.isShown());
        // Two pushes received, so the badge counts 2.
        assertEquals("2", badge.getText().toString());
        click(R.id.notificationBox);
        // Opening the centre marks everything read, and the badge then hides.
        await("notifications read", () -> prefs().getInt("NOTIFICATION_COUNT", -1) == 0);
        click(R.id.home);
        assertFalse(findBadge(home.findViewById(R.id.notificationBox)).isShown());
    }

    /** The newest badge drawn inside the view. */
    static View findBadge(View v) {
        // Searches depth-first. A later match overwrites an earlier one, so the last badge in
        // child order is returned, and null when there is none.
        if (v instanceof com.utils.BadgeView) {
            return v;
        }
        View found = null;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View inner = findBadge(g.getChildAt(i));
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    @Test
    public void startWithNotificationExtrasOpensTheCentreOrMySurveys() throws Exception {
        signIn();
        home.finish();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Landing_Screen_Activity.class);
        // With the Notification flag, type 2 opens the centre. The same intent is reused below
        // with type 1, which opens My Surveys.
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
        // A field holding only spaces counts as blank and is refused with an error on the field.
        field.setText("   ");
        click(R.id.feedbck_btn_submitfeed);
        assertEquals("Field cannot be left blank!!", field.getError().toString());
        field.setText("  The survey list loads fast.  ");
        click(R.id.feedbck_btn_submitfeed);
        // Clearing the field is the sign that the server answered.
        await("answer", () -> field.getText().length() == 0);
        assertEquals("Feedback submitted successfully.", dialogText(R.id.dialogBody));
        assertEquals("ConfirMR Dashboard", text(R.id.titletext));
        // The dialog's action button leads back to the dashboard fragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogAction).performClick();
        idle();
        assertEquals("home", shown().getTag());
    }

    @Test
    public void settingsLoadChangeShowTheChangeOnReloadAndOpenAbout() throws Exception {
        signIn();
        // The vibrate setting is read first because the click toggles it. The expected values
        // below depend on its starting state.
        JSONObject before = call(WS + "getmysetting", "userId", userId()).getJSONArray("settings").getJSONObject(0);
        click(R.id.settings);
        ListView list = home.findViewById(R.id.list);
        String shownBefore = before.getString("vibrate").equals("1") ? "ON" : "OFF";
        await("settings", () -> vibrateRow(list).equals(shownBefore));
        // Row 1 is the vibrate row, and clicking it sends the toggle to the server.
        rowView(list, 1).performClick();
        idle();
        // For example, "1" shows ON, so after the toggle the server should hold "0" and the
        // reloaded row should show OFF.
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

        // Row 3 opens the about screen as an activity.
        rowView(reloaded, 3).performClick();
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutUsFragment.class.getName(), about.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(AboutUsFragment.class, about).setup().get();
        assertEquals("About the app", ((TextView) shown.findViewById(R.id.aboutTitle)).getText().toString());
        shown.findViewById(R.id.aboutBack).performClick();
        assertTrue(shown.isFinishing());
    }

    static View rowView(ListView list, int position) {
        // Builds a fresh row view without needing the list to be laid out.
        return list.getAdapter().getView(position, null, list);
    }

    static String vibrateRow(ListView list) {
        return ((TextView) rowView(list, 1).findViewById(R.id.subText)).getText().toString();
    }

    /** The device's tones: this host builds no Ringtone for a media item, so one is made for it. */
    @Implements(RingtoneManager.class)
    public static class DeviceTones {
        @Implementation
        protected static android.media.Ringtone getRingtone(Context context, Uri uri) {
            android.media.Ringtone tone = new android.media.Ringtone(context, true);
            // The uri is set by reflection so the ringtone refers to the given media item. The
            // settings row can then show that item's title.
            ReflectionHelpers.setField(tone, "mUri", uri);
            return tone;
        }
    }

    /**
     * Inserts a notification sound with this title into the internal audio store and returns the
     * uri of the new row.
     */
    static Uri deviceTone(String title) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put(android.provider.MediaStore.Audio.Media.TITLE, title);
        v.put(android.provider.MediaStore.Audio.Media.MIME_TYPE, "audio/ogg");
        v.put(android.provider.MediaStore.Audio.Media.IS_NOTIFICATION, 1);
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI, v);
    }

    @Test
    @Config(shadows = DeviceTones.class)
    public void pickedNotificationToneIsStored() throws Exception {
        signIn();
        // Sets the system's default notification sound to "Chime", so the picked "Bell" is clearly
        // a different item.
        Settings.System.putString(home.getContentResolver(), Settings.System.NOTIFICATION_SOUND,
                deviceTone("Chime").toString());
        Uri tone = deviceTone("Bell");
        click(R.id.settings);
        ListView list = home.findViewById(R.id.list);
        rowView(list, 0).performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // receiveResult delivers the picker's answer to the activity's onActivityResult.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), prefs().getString("RINGTONEURI", ""));
        assertEquals("Bell", ((TextView) rowView(list, 0).findViewById(R.id.subText)).getText().toString());
        // A cancelled result with no data must not change the stored tone, only show a toast.
        shadowOf(home).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("Failed to select ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsThePreferencesAndReturnsToLogin() throws Exception {
        signIn();
        click(R.id.settings);
        // Row 2 is logout.
        rowView(home.findViewById(R.id.list), 2).performClick();
        final Intent[] next = new Intent[1];
        // Logout may wait on the server, so the test polls for the started activity.
        await("logout", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(SplashActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("", prefs().getString("user_id", ""));
        assertFalse(prefs().getBoolean("USER_REGISTERED", false));
        // With the preferences cleared, the splash has to lead to login again.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, next[0]).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faqShowsQuestionsAndAnswers() throws Exception {
        signIn();
        click(R.id.faq);
        ListView list = home.findViewById(R.id.faqList);
        // Each row's text1 holds a question and its text2 holds the answer.
        assertTrue(list.getAdapter().getCount() > 3);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(android.R.id.text1)).getText().toString().endsWith("?"));
        assertFalse(((TextView) row.findViewById(android.R.id.text2)).getText().toString().isEmpty());
    }

    @Test
    public void backReturnsToTheDashboardThenAsksOnceMoreBeforeQuitting() throws Exception {
        signIn();
        // Back from each of these screens must return to the dashboard fragment.
        for (int screen : new int[] {R.id.surveys, R.id.notifications, R.id.feedback, R.id.faq, R.id.settings,
                R.id.redeem}) {
            click(screen);
            home.onBackPressed();
            idle();
            assertEquals("ConfirMR Dashboard", text(R.id.titletext));
            assertEquals("home", shown().getTag());
        }
        // The first back on the dashboard only warns. The second one finishes the activity.
        home.onBackPressed();
        assertEquals("Tap once again to quit the app", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** A multipart request with one file and one field. */
    static void post(String url, String fileField, String type, byte[] file, String field, String value)
            throws Exception {
        // A random boundary is vanishingly unlikely to appear inside the file bytes.
        String b = "----b" + UUID.randomUUID();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = c.getOutputStream()) {
            // Writes the text field's part first, then the header of the file part with filename
            // "f" and the given content type.
            out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + field + "\"\r\n\r\n" + value
                    + "\r\n--" + b + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"f\""
                    + "\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // The file bytes are written raw, and the closing boundary ending in "--" follows
            // them.
            out.write(file);
            out.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and reads the status.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void offlineTheDashboardShowsItsCacheAndEachScreenSaysSo() throws Exception {
        signIn();
        // Waits until the cache file exists so the offline reopen has data to show.
        await("statistics", () -> EaseFileStorage.readResponseFile("DASHBOARD" + userId()) != null);
        String invites = text(R.id.inviteCounter), earned = text(R.id.earnCount1);
        home.finish();
        // Removes the active network, which is how the app sees it is offline.
        online(false);
        open(new Intent(RuntimeEnvironment.getApplication(), Landing_Screen_Activity.class));
        // Offline, the dashboard shows the cached counts from the previous run.
        assertEquals(invites, text(R.id.inviteCounter));
        assertEquals(earned, text(R.id.earnCount1));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        click(R.id.feedback);
        ((EditText) home.findViewById(R.id.feedbck_editText_feed)).setText("Offline note");
        click(R.id.feedbck_btn_submitfeed);
        assertEquals("Please check your internet connectivity.", dialogText(R.id.dialogBody));
        click(R.id.notifications);
        assertEquals("Please check your internet connectivity.", dialogText(R.id.dialogBody));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogAction).performClick();
        idle();
        assertEquals("ConfirMR Dashboard", text(R.id.titletext));
        click(R.id.settings);
        rowView(home.findViewById(R.id.list), 2).performClick();
        assertEquals("please check your internet connectivity.", dialogText(R.id.dialogBody));
        // Logout is refused offline, so the user id stays. The default "x" makes a removed key
        // fail the assertion.
        assertEquals(userId(), prefs().getString("user_id", "x"));
    }

    @Test
    public void refreshOverlayShowsOverTheCurrentScreen() throws Exception {
        signIn();
        click(R.id.redeem);
        // The overlay is added on top rather than replacing, so the redeem fragment stays in the
        // manager.
        Landing_Screen_Activity.callAddFragment("tans_frag", new TransparentActivity());
        idle();
        assertEquals(" Please refresh the screen ", text(R.id.transparent_text));
        assertNotNull(Landing_Screen_Activity.fragmentManager.findFragmentByTag("redeem_points"));
    }
}
