package com.rallarix.confirmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.questions.QuestionDataSetter;
import com.rallarix.confirmr.questions.QuestionSurveyActivity;
import com.rallarix.confirmr.startpoint.SplashActivity;
import com.rallarix.confirmr.webservice.CommonVariables;
import com.utils.NetworkChangeReceiver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Taking a survey: the hub, its question screens, conditions, media, pause and submit. */
@RunWith(RobolectricTestRunner.class)
public class SurveyEngineJobsTest {

    static final String WS = "http://service.example//webserv/";
    static final String SID = "986998", TITLE = "Diabetes care practices";
    Landing_Screen_Activity home;
    QuestionSurveyActivity hub;
    String userId;

    @Before
    public void reset() {
        NetworkChangeReceiver.called = false;
        Landing_Screen_Activity.surveyStatus = "completed";
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject call(String url, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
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

    /** A new doctor registered on the server and signed in as the login screen leaves it; the app opens from its start. */
    void signIn() throws Exception {
        String email = "engine-" + UUID.randomUUID() + "@example.com";
        call(WS + "sendotp", "email", email, "mobile", "9876543210", "otp", "01234");
        JSONObject reg = call(WS + "shortregistration", "participantType", "0", "firstName", "Ira", "lastName", "Sen",
                "email", email, "password", "secret1", "mobile", "9876543210", "referAndEarnCode", "", "otp", "01234",
                "fbUserId", "");
        assertEquals(reg.toString(), "true", reg.optString("success"));
        userId = call(WS + "login", "email", email, "pswd", "secret1").getJSONObject("data").getString("uid");
        RuntimeEnvironment.getApplication().getSharedPreferences(CommonVariables.preferenceName, 0).edit().clear()
                .putString("user_id", userId).putString("guest_id", "0").putString("first_name", "Ira")
                .putString("user_email", email).putString("participant", "0").putBoolean("USER_REGISTERED", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        await("start", () -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        assertEquals(Landing_Screen_Activity.class.getName(), next[0].getComponent().getClassName());
        home = Robolectric.buildActivity(Landing_Screen_Activity.class, next[0]).setup().get();
        idle();
    }

    /** My Surveys: the row of the seeded diabetes survey. */
    View surveyRow() throws Exception {
        View[] row = new View[1];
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
        if (home == null) {
            signIn();
        }
        home.findViewById(R.id.surveys).performClick();
        surveyRow().findViewById(R.id.linearStartAccept).performClick();
        Intent[] next = new Intent[1];
        await("survey start", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(QuestionSurveyActivity.class.getName(), next[0].getComponent().getClassName());
        hub = Robolectric.buildActivity(QuestionSurveyActivity.class, next[0]).setup().get();
        await("first question", () -> screen() != null);
        return hub;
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

    ArrayList<QuestionDataSetter> rows(int pos) {
        return QuestionSurveyActivity.rootMap.get(pos).get(pos);
    }

    static String dialogBody() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return ((TextView) d.findViewById(R.id.dialogBody)).getText().toString();
    }

    /** Gives the question on screen a valid answer and presses Next. */
    void answer() {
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
                fail("no answer for type " + type);
        }
        click(R.id.survey_desprin_effects_button_next);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void walk() throws Exception {
        openSurvey();
        for (int k = 0; k < 12 && QuestionSurveyActivity.totalQuestion > 0; k++) {
            int pos = QuestionSurveyActivity.questionPos;
            System.out.println("AT " + pos + " " + screen().getClass().getSimpleName() + " " + text(R.id.survey_leave_comment_number)
                    + " " + text(R.id.percent_done) + " " + text(R.id.Survey_desprin_questn_text));
            answer();
            for (QuestionDataSetter r : rows(pos)) System.out.println("   " + r.getFieldname() + "=" + r.getAnswer());
            if (QuestionSurveyActivity.questionPos == pos) {
                System.out.println("   stuck: " + dialogBody());
                break;
            }
        }
    }
}
