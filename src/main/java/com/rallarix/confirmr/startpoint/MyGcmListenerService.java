/*
 * Handles one push message at a time. It raises the stored NOTIFICATION_COUNT by one and
 * broadcasts UPDATE_NOTIFICATION_COUNT_ACTION so that a listening screen can refresh. It then
 * posts a notification whose tap opens Landing_Screen_Activity with the message type. When a type
 * "1" message reports media, it also opens DownlaodDialogClass for that survey.
 */
package com.rallarix.confirmr.startpoint;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Fragment;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.webservice.DownlaodDialogClass;
import com.utils.PrefrencesManager;

/*
 * Receives the panel's push messages: raises the dashboard's unread count, shows a notification whose
 * tap opens My Surveys (a new survey) or the notification centre, and offers a new survey's media.
 */
public class MyGcmListenerService extends GcmListenerService {

	@Override
	public void onMessageReceived(String from, Bundle data) {
		// Defaults to "0" when the message has no type; a non-numeric type makes the parseInt
		// below throw.
		String type = data.getString("notif_type", "0");

		PrefrencesManager preference = new PrefrencesManager(this);
		preference.setIntegerData("NOTIFICATION_COUNT", preference.getIntegerData("NOTIFICATION_COUNT") + 1);
		sendBroadcast(new Intent(Landing_Screen_Fragment.UPDATE_NOTIFICATION_COUNT_ACTION));

		Intent open = new Intent(this, Landing_Screen_Activity.class).putExtra("Notification", true)
				.putExtra("NotificationType", Integer.parseInt(type));
		// The fixed id 1111 makes each message replace the previous notification, and
		// FLAG_UPDATE_CURRENT puts the newest extras into the PendingIntent, which always uses
		// request code 0.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher).setContentTitle(getString(R.string.app_name))
				.setContentText(data.getString("notification_text")).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1111, builder.build());

		// A missing Mediacount counts as 0 and opens nothing. FLAG_ACTIVITY_NEW_TASK is needed
		// because a service has no task of its own to start the activity in.
		if (type.equals("1") && Integer.parseInt(data.getString("Mediacount", "0")) > 0) {
			startActivity(new Intent(this, DownlaodDialogClass.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra("surveyID", data.getString("survey_id"))
					.putExtra("surveyTitle", data.getString("surveyls_title")));
		}
	}
}
