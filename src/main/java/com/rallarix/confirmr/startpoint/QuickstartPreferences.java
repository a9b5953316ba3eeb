package com.rallarix.confirmr.startpoint;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Push settings, participant type codes and the names of the per-user cache files.
 */
public class QuickstartPreferences {

	// push credentials, replaced by the ones the server hands out at sign-in
	public static String SENDER_ID = "";
	public static String API_SERVER_KEY = "";

	// participant types (preference "participant")
	public static final String DOCTOER = "0";
	public static final String PATIENT = "1";
	public static final String PHARMACIST = "2";
	public static final String DISTRIBUTOR = "3";

	// cache file names, made per user by updateKeys
	public static String DASHBOARD = "DASHBOARD";
	public static String PAST_SURVEY = "PAST_SURVEY";
	public static String QCSURVEY_DATA = "QCSURVEY_DATA";
	public static String PROFILEDATA = "PROFILEDATA";
	public static String REDEEM_HISTORY = "REDEEM_HISTORY";

	public static void updateKeys(String userId) {
		DASHBOARD = "DASHBOARD" + userId;
		PAST_SURVEY = "PAST_SURVEY" + userId;
		QCSURVEY_DATA = "QCSURVEY_DATA" + userId;
		PROFILEDATA = "PROFILEDATA" + userId;
		REDEEM_HISTORY = "REDEEM_HISTORY" + userId;
	}

	public static void cancelNotification(Context ctx, int notifyId) {
		if (ctx == null)
			return;
		NotificationManager manager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null)
			manager.cancel(notifyId);
	}
}
