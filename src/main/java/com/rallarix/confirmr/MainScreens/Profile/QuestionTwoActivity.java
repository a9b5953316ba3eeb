/*
 * Shows the second survey screen from its layout and nothing else: it adds no listeners and keeps
 * no state.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import android.app.Activity;
import android.os.Bundle;

import com.rallarix.confirmr.R;

public class QuestionTwoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_desprin_effects_q2);
    }
}
