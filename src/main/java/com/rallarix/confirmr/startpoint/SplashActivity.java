package com.rallarix.confirmr.startpoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.loginforms.LoginActivity;
import com.utils.PrefrencesManager;

/* Start of the app: a signed-in user goes to the dashboard, anyone else to the login screen. */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrefrencesManager preference = new PrefrencesManager(this);
		if (preference.getBooleanData("USER_REGISTERED")) {
			startActivity(new Intent(this, Landing_Screen_Activity.class));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
		finish();
	}
}
