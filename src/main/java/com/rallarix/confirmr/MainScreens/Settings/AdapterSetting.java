/*
 * Backs a four-row settings list whose behaviour is chosen only by row position: 0 notification
 * tone, 1 vibration on/off, 2 logout, 3 about screen. The vibration label lives in the status
 * field. The constructor sets it from the device's vibrator service and the VIBRATE_ENABLED
 * preference, and row clicks flip it. Tone, vibration and logout actions either open the system
 * tone picker on the activity or send a request through NewWebService. Replies come back to
 * newOnTaskCompleted, which routes them by tag string. A successful logout wipes local state and
 * returns to the splash screen.
 */
package com.rallarix.confirmr.MainScreens.Settings;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.rallarix.confirmr.MainScreens.AboutUsFragment;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.startpoint.SplashActivity;
import com.utils.ConnectionDetector;
import com.utils.PrefrencesManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterSetting extends BaseAdapter implements NewOnTaskCompleted {

    Landing_Screen_Activity context;

    String[] titles;
    int[] icons;
    /**
     * Holds "ON", "OFF" or the unsupported-device message; row 1 shows it as its subtitle, and
     * clicks compare against the message to decide whether toggling is allowed.
     */
    String status = "OFF";
    String ringtitle;
    /**
     * The same key literal is written by SettingFragment when it syncs the server's vibrate value.
     */
    private final String VIBRATE_ENABLED = "VIBRATE_ENABLED";
    private AudioManager audio;

    private final String vibratorstatus = "Device does not support this feature";
    /**
     * Set to logoutWS or updatesetting before each request; reply handling in this class goes by
     * the tag string instead.
     */
    int WS = 0;
    int layoutID;
    int logoutWS = 1;
    int updatesetting = 2;
    private PrefrencesManager prefrencesManager;
    /**
     * Reassigned on every getView, so it refers to the subtitle of the most recently built row.
     */
    TextView subTitle = null;
    public Vibrator vibrator;
    long[] pattern = { 0, 100, 200, 300, 400 };

    public AdapterSetting(Landing_Screen_Activity context, int layoutID,
                          String[] titles, int[] icons) {
        this.context = context;
        this.layoutID = layoutID;
        this.titles = titles;
        this.icons = icons;
        prefrencesManager = new PrefrencesManager(context);
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);


        // When no vibrator service exists, status holds the message, so row 1 shows it and a tap
        // shows a toast instead of toggling.
        if (context.getSystemService(Context.VIBRATOR_SERVICE) == null) {
            status = vibratorstatus;
        } else {
            if (new PrefrencesManager(context)
                    .getBooleanData(VIBRATE_ENABLED)) {
                status = "ON";
            } else {
                status = "OFF";
            }

        }


    }

    /**
     * Rows come from titles; icons must be at least as long, or getView throws for the extra
     * positions.
     */
    public int getCount() {
        return titles.length;
    }

    public Object getItem(int position) {
        return titles[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call, so notifyDataSetChanged rebuilds every subtitle
        // from current state.
        View v = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.row, parent, false);
        TextView title = (TextView) v.findViewById(R.id.text);
        title.setText(titles[position]);

        ImageView image = (ImageView) v.findViewById(R.id.img);
        image.setImageResource(icons[position]);

        subTitle = (TextView) v.findViewById(R.id.subText);

        // The subtitle reads "Default" when getRingtone gives null for the stored RINGTONEURI, or
        // when the ringtone's title contains "Unknown".
        if (position == 0) {
            String text;
            Ringtone MyR = RingtoneManager.getRingtone(context,
                    Uri.parse(new PrefrencesManager(context)
                            .getStringData("RINGTONEURI")));
            if (MyR != null) {
                text = MyR.getTitle(context).contains("Unknown") ? "Default"
                        : MyR.getTitle(context);
                subTitle.setText(text);
            } else {
                text = "Default";
                subTitle.setText(text);
            }

        }
        if (position == 1) {
            subTitle.setText(status);
        }
        // The logout and about rows show only a title.
        if(position==2){
        subTitle.setVisibility(View.GONE);
        }

        if(position==3){
            subTitle.setVisibility(View.GONE);
        }


        // The click listener sits on the row view itself and dispatches on the captured position.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (position == 2) {// logout
                    callLogoutWS();

                } else if (position == 0) {// ringtones
                    setNotificationTone();

                } else if (position == 1) {// vibrations
                    if (!status.equalsIgnoreCase(vibratorstatus)) {
                        try {

                            boolean prefs = new PrefrencesManager(context)
                                    .getBooleanData(VIBRATE_ENABLED);
                            // Turning on saves the preference before the request; turning off
                            // sends the request before saving. In both cases status and the
                            // preference agree once the branch finishes.
                            if (!prefs) {
                                status = "ON";
                                new PrefrencesManager(context).setBooleanData(
                                        VIBRATE_ENABLED, true);


                                callUpdateMySetting(status);
                            } else {
                                status = "OFF";
                                callUpdateMySetting(status);
                                new PrefrencesManager(context).setBooleanData(
                                        VIBRATE_ENABLED, false);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            // Runs even when the toggle throws, so row 1 is rebuilt with whatever
                            // status now holds.
                            AdapterSetting.this.notifyDataSetChanged();

                        }


                    } else {
                        Toast.makeText(context, vibratorstatus,
                                Toast.LENGTH_LONG).show();
                    }

                } else if (position == 3) {// about the app

                    context.startActivity(new Intent(context, AboutUsFragment.class));
                }
            }
        });
        return v;
    }


    /**
     * Sends the user id and the device's ANDROID_ID only when a connection is detected. Without
     * one it shows the error dialog and does not show the progress indicator. parseResponse
     * dismisses the progress indicator in its finally block.
     */
    private void callLogoutWS() {


        if (checkInternetCon()) {
            Landing_Screen_Activity.showProgress();
            WS = logoutWS;

            HashMap<String, String> logoutHashmap = new HashMap<String, String>();
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            logoutHashmap.put("userId", Landing_Screen_Activity.user_id);
            logoutHashmap.put("deviceId", android_id);


            new NewWebService(context, this, logoutHashmap, "logoutWS").execute("http://service.example//webserv/logout");

        } else {
            showErrorDialog("please check your internet connectivity.");
        }


    }

    /**
     * There is no connectivity check here. sound is always "1" and vibrate is "1" for "ON" or "0"
     * for "OFF"; any other status would send a map without fields. The progress indicator is
     * dismissed when the "updatesetting" reply arrives.
     */
    private void callUpdateMySetting(String status) {


        Landing_Screen_Activity.showProgress();
        WS = updatesetting;
        HashMap<String, String> changeSettingsHashmap = new HashMap<String, String>();

        if (status.equals("OFF")) {
            changeSettingsHashmap.put("userId", Landing_Screen_Activity.user_id);
            changeSettingsHashmap.put("sound", "1");
            changeSettingsHashmap.put("vibrate", "0");
        } else if (status.equals("ON")) {
            changeSettingsHashmap.put("userId", Landing_Screen_Activity.user_id);
            changeSettingsHashmap.put("sound", "1");
            changeSettingsHashmap.put("vibrate", "1");
        }

        new NewWebService(context, this, changeSettingsHashmap, "updatesetting").execute("http://service.example//webserv/updatemysetting");
    }

    public void setNotificationTone() {
        // Stores the default notification tone URI and opens the tone picker
        // with it preselected.
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");

        // A null system default is stored as an empty string, so RINGTONEURI is always overwritten
        // here with the current system default.
        Uri currentTone = RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_NOTIFICATION);
        new PrefrencesManager(context).setStringData("RINGTONEURI",
                currentTone == null ? "" : currentTone.toString());
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(new PrefrencesManager(context).getStringData("RINGTONEURI")));

        final Ringtone MyR = RingtoneManager.getRingtone(context,
                Uri.parse(new PrefrencesManager(context)
                        .getStringData("RINGTONEURI")));
        ringtitle = MyR != null ? MyR.getTitle(context) : "Default";
        // context is the activity, so the picker's result is delivered to the activity's
        // onActivityResult with request code 5.
        context.startActivityForResult(intent, 5);
    }

    @Override
    public void newOnTaskCompleted(String result, String Tag) throws Exception {
        // A result that isn't valid JSON throws out of this method before either tag branch runs.
        JSONObject jsonObject = new JSONObject(result);


        if (jsonObject != null) {

            try {
                // A logout reply goes to parseResponse; a settings-update reply only dismisses the
                // progress indicator, and its body is not checked.
                if (Tag.equals("logoutWS")) {
                    parseResponse(result);

                } else if (Tag.equals("updatesetting")) {
                    Landing_Screen_Activity.dismissProgress();

                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Exception in adapter setting respnce ");
            }
        }

    }

    /**
     * On "success" equal to "true": clears all stored preferences, logs out of Facebook, deletes
     * the hidden temp folder on external storage, cancels three notifications by fixed id, opens
     * the splash screen and finishes this activity. Otherwise it toasts the server's message. A
     * missing "success" or "message" key throws JSONException, which is caught.
     */
    public void parseResponse(String jsn) {

        try {
            JSONObject jo = new JSONObject(jsn);

            if (jo.getString("success").toString().equals("true")) {
                prefrencesManager.clearPrefrences();
                // The Facebook SDK is initialised before LoginManager is used.
                FacebookSdk.sdkInitialize(context);
                LoginManager.getInstance().logOut();

                deleteFiles(Environment.getExternalStorageDirectory() + "/.temp/");
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.cancel(1111);
                notificationManager.cancel(3333);
                notificationManager.cancel(2222);
                Intent in = new Intent(context, SplashActivity.class);
                context.startActivity(in);
                context.finish();

            } else {
                Toast.makeText(context, "" + jo.getString("message"),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Dismisses the progress indicator on success, on failure and on a JSON error alike.
            Landing_Screen_Activity.dismissProgress();
        }
    }

    /**
     * Deletes the directory by running "rm -r" in a child process and waiting for it to finish;
     * nothing happens if the path does not exist. Runtime.exec(String) splits the command on
     * whitespace, so a path containing spaces would reach rm as several arguments.
     */
    public static void deleteFiles(String path) {

        File file = new File(path);

        if (file.exists()) {
            String deleteCmd = "rm -r " + path;
            Runtime runtime = Runtime.getRuntime();
            Process process = null;
            try {
                process = runtime.exec(deleteCmd);
                process.waitFor();
            } catch (IOException e) {
            } catch (InterruptedException e) {
                // Restores the thread's interrupt flag that waitFor cleared when it threw.
                Thread.currentThread().interrupt();
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
        }
    }

    public boolean checkInternetCon() {

        ConnectionDetector cd = new ConnectionDetector(context);
        return cd.isConnectingToInternet();
    }

    /**
     * Shows a titleless dialog titled "Note." with the given message, stretched to full width and
     * centred; its action text only dismisses it.
     */
    public void showErrorDialog(String msg) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogview = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.common_dialog, null);
        TextView title = (TextView) dialogview.findViewById(R.id.title);
        title.setText("Note.");
        TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
        body.setText("" + msg);
        dialog.setContentView(dialogview);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The width, height and gravity are applied after setContentView, starting from the
        // window's current attributes.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        TextView complete = (TextView) dialogview
                .findViewById(R.id.dialogAction);

        complete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
    }
}
