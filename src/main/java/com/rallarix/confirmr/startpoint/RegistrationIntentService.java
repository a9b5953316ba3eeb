/*
 * On the IntentService worker thread, it requests a token from InstanceID for the current
 * SENDER_ID and saves it as the preference GCM_ID. Any failure is only logged, and the saved value
 * is then left as it was.
 */
package com.rallarix.confirmr.startpoint;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.utils.PrefrencesManager;

/* Fetches the push token of this install and keeps it in the preference GCM_ID. */
public class RegistrationIntentService extends IntentService {

	private static final String TAG = "RegIntentService";

	public RegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			String token = InstanceID.getInstance(getApplicationContext())
					.getToken(QuickstartPreferences.SENDER_ID, "GCM", null);
			Log.i(TAG, "GCM Registration Token: " + token);
			new PrefrencesManager(this).setStringData("GCM_ID", token);
		} catch (Exception e) {
			Log.d(TAG, "Failed to complete token refresh", e);
		}
	}
}
