package com.rallarix.confirmr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.questions.QuestionSurveyActivity;
import com.utils.EaseFileStorage;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineScratchTest {
    static String field(String fn, String type, String qid, String q, String sub, String gseq, String qseq, String answers) {
        return "\"" + fn + "\":{\"fieldname\":\"" + fn + "\",\"type\":\"" + type + "\",\"sid\":\"9\",\"gid\":\"1\",\"qid\":\"" + qid
            + "\",\"question\":\"" + q + "\",\"subquestion\":\"" + sub + "\",\"mandatory\":\"N\",\"help\":\"h\",\"groupSeq\":\"" + gseq
            + "\",\"questionSeq\":\"" + qseq + "\",\"answers\":" + answers + ",\"conditions\":[]}";
    }

    @Test
    public void walk() throws Exception {
        String ans = "[{\"code\":\"A1\",\"answer\":\"One\"},{\"code\":\"A2\",\"answer\":\"Two\"},{\"code\":\"A3\",\"answer\":\"Three\"}]";
        String json = "{\"fieldmap\":{" + String.join(",",
            field("9X1X1", "5", "1", "Five", "", "1", "1", "[]"),
            field("9X1X2", "L", "2", "List", "", "1", "2", ans),
            field("9X1X3a", "M", "3", "Multi", "a", "1", "3", "[]"),
            field("9X1X3b", "M", "3", "Multi", "b", "1", "3", "[]"),
            field("9X1X4a", "F", "4", "Array", "a", "1", "4", ans),
            field("9X1X4b", "F", "4", "Array", "b", "1", "4", ans),
            field("9X1X51", "R", "5", "Rank", "", "1", "5", ans),
            field("9X1X52", "R", "5", "Rank", "", "1", "5", ans),
            field("9X1X53", "R", "5", "Rank", "", "1", "5", ans),
            field("9X1X6a", "K", "6", "Num", "a", "1", "6", "[]"),
            field("9X1X7", "N", "7", "Numeric", "", "1", "7", "[]"),
            field("9X1X8", "S", "8", "Short", "", "1", "8", "[]"),
            field("9X1X9", "T", "9", "Long", "", "1", "9", "[]")) + "}}";
        Landing_Screen_Activity.user_id = "77";
        ActiveSurveyData d = new ActiveSurveyData("T", "1", "0", "", "", "9", "u9", "1", "0", "");
        d.setRootMap(QuestionSurveyActivity.buildRootMap(new JSONObject(json)));
        ArrayList<ActiveSurveyData> list = new ArrayList<>();
        list.add(d);
        EaseFileStorage.writeObjectFile("Survey_Info77", list);
        Intent i = new Intent().putExtra("startclick", "1").putExtra("surveyId", "9").putExtra("uniqueSurveyId", "u9").putExtra("surveyTitle", "T").putExtra("totSurveyTimeTaken", "");
        QuestionSurveyActivity a = Robolectric.buildActivity(QuestionSurveyActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int k = 0; k < 9; k++) {
            Fragment f = a.getFragmentManager().findFragmentById(R.id.fragmentContainer);
            System.out.println("POS " + QuestionSurveyActivity.questionPos + " " + f.getClass().getSimpleName() + " "
                + ((TextView) f.getView().findViewById(R.id.survey_leave_comment_number)).getText());
            View skip = f.getView().findViewById(R.id.survey_desprin_effects_button_skip);
            if (k < 8) { skip.performClick(); shadowOf(Looper.getMainLooper()).idle(); }
        }
    }
}
