/*
 * Shows the settings list through AdapterSetting and asks the server for the user's stored
 * settings when the view is created. The reply reaches newOnTaskCompleted. On success the first
 * entry's sound and vibrate values are stored, VIBRATE_ENABLED is set from vibrate, and initUI
 * builds a new adapter whose constructor reads that preference. The adapter is kept in a static
 * field and redrawn on resume. showAlert offers a retry that re-sends the settings request.
 */
package com.rallarix.confirmr.MainScreens.Settings;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.webservice.CommonVariables;
import com.rallarix.confirmr.webservice.WebService;
import com.utils.ConnectionDetector;
import com.utils.PrefrencesManager;

import java.util.HashMap;

import org.json.JSONObject;

public class SettingFragment extends Fragment implements NewOnTaskCompleted {


    /**
     * titles and icons are parallel arrays in the order AdapterSetting's positions assume: 0
     * sound, 1 vibrate, 2 logout, 3 about.
     */
    String[] titles = {"Sound", "Vibrate", "Logout", "About the App"};

    int[] icons = {R.drawable.right_icon, R.drawable.right_icon, R.drawable.logout_icon, R.drawable.right_icon};

    View view;
    GetSettings_info_class settingsinfo;

    Context context = getActivity();
    /**
     * Records which request is outstanding; the retry button in showAlert resends only when this
     * equals getMySettings.
     */
    int WS = 0;
    int getMySettings = 1;
    int updatesetting = 2;

    /**
     * Static, so it is shared by every instance of this fragment; each initUI replaces it.
     */
    public static AdapterSetting notifAdapter;
    WebService webService = null;
    HashMap<Integer, GetSettings_info_class> getSettings_info_hashmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        // The request goes out before the list is built, so the list first shows the stored
        // preference and is rebuilt when the reply arrives.
        callgetMySettingsWS();
        initUI();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }




    @Override
    public void onResume() {
        super.onResume();

        // Redrawing makes row 0 read RINGTONEURI again, so a tone stored while the fragment was
        // paused shows up; row 1 keeps the adapter's cached status.
        if (notifAdapter != null)
            notifAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the progress indicator without checking connectivity; newOnTaskCompleted dismisses it
     * on every path that parses.
     */
    private void callgetMySettingsWS() {
        Landing_Screen_Activity.showProgress();
        WS = getMySettings;


        HashMap<String, String> getMySettingsHashmap = new HashMap<String, String>();
        getMySettingsHashmap.put("userId", Landing_Screen_Activity.user_id);

        new NewWebService(getActivity(), this, getMySettingsHashmap, "getMySettings").execute("http://service.example//webserv/getmysetting");

    }

    public void initUI() {
        ListView list = (ListView) view.findViewById(R.id.list);
        // Each call builds a new adapter, and its constructor reads VIBRATE_ENABLED, so calling
        // this after the preference is synced shows the server's value.
        notifAdapter = new AdapterSetting((Landing_Screen_Activity) getActivity(), R.layout.row, titles, icons);
        list.setAdapter(notifAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0 && settingsinfo != null) {
                    settingsinfo.getsound().equals("1");

                }

                if (position == 1 && settingsinfo != null) {
                    settingsinfo.getvibrate().equals("1");
                }

                if (position == 2) {

                    ((Landing_Screen_Activity) getActivity()).finish();
                }

            }
        });
    }

    /**
     * Posts the dialog to the UI thread, so it can be called from a background thread. It also
     * dismisses the progress indicator before showing.
     */
    public void showAlert() {

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View dialogview = ((LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.retry_dialog, null);
                TextView title = (TextView) dialogview.findViewById(R.id.title);
                title.setText("Note!");
                TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
                body.setText("" + "" + "Unable to connect to server. Please try again later");
                dialog.setContentView(dialogview);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                Landing_Screen_Activity.dismissProgress();
                dialog.getWindow().setAttributes(lp);
                dialog.show();

                TextView cancel = (TextView) dialogview
                        .findViewById(R.id.dialogCancel);

                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancels the request held in webService only when one is set.
                        if (webService != null)
                            webService.cancel(true);
                        dialog.dismiss();

                    }
                });

                TextView retry = (TextView) dialogview
                        .findViewById(R.id.dialogOk);
                retry.setText("Retry");
                retry.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (WS == getMySettings)
                            callgetMySettingsWS();

                        dialog.dismiss();
                    }

                });
            }
        });


    }

    /**
     * Writes the fixed value "true" under "vibrateStatus" into the app's private preferences file
     * named by CommonVariables.preferenceName, whatever the argument holds. commit saves the
     * change synchronously.
     */
    public void saveResponse(JSONObject jsn) {
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences(CommonVariables.preferenceName,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        try {
            editor.putString("vibrateStatus", "true");

        } catch (Exception je) {
            je.printStackTrace();
        }
        editor.commit();
    }


    public boolean checkInternetCon() {
        // context is refreshed from the attached activity before ConnectionDetector is built.
        context = getActivity();
        ConnectionDetector cd = new ConnectionDetector(context);
        return cd.isConnectingToInternet();
    }


    @Override
    public void newOnTaskCompleted(String result, String Tag) throws Exception {
        // A reply that fails to parse is logged and the progress indicator dismissed; jsonObject
        // stays null and nothing else runs.
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(result);
            Log.e("JsonObj", jsonObject.toString());
        } catch (Exception ex) {
            Log.e("ReadJSONFeedTask",
                    ex.getLocalizedMessage());
            Landing_Screen_Activity.dismissProgress();
        }

        // A new map is made for every reply, so only the latest settings are kept, under key 0.
        getSettings_info_hashmap = new HashMap<Integer, GetSettings_info_class>();

        if (jsonObject != null) {

            try {
                if (jsonObject.getString("success").toString()
                        .equals("true")) {
                    System.out.println("SETTINGS SUCCESSFULL.-- ACTIVATION CODE EXISTS");

                    // Only the first element of the "settings" array is used; a missing or empty
                    // array throws, and the catch below dismisses the progress indicator.
                    JSONObject jsnsurveyObject = (JSONObject) jsonObject.getJSONArray("settings").get(0);

                    settingsinfo = new GetSettings_info_class();

                    settingsinfo.setsound(jsnsurveyObject.getString("sound"));
                    settingsinfo.setvibrate(jsnsurveyObject.getString("vibrate"));
                    // Uses the same key AdapterSetting reads: vibrate "1" stores true and anything
                    // else stores false. For example, "0" makes the rebuilt list show "OFF".
                    new PrefrencesManager(getActivity()).setBooleanData("VIBRATE_ENABLED", settingsinfo.getvibrate().equals("1"));

                    getSettings_info_hashmap.put(0, settingsinfo);
                    initUI();
                    Landing_Screen_Activity.dismissProgress();
                } else {
                    // When success isn't "true", nothing is stored and the list is not rebuilt.
                    Landing_Screen_Activity.dismissProgress();
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Exception in settings respnce ");
                Landing_Screen_Activity.dismissProgress();
            }
        }
    }
}
