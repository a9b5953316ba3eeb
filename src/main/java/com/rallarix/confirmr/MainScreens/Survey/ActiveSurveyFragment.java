/*
 * Shows the signed-in user's active surveys, fetched from the server when online and read from a
 * serialized local list keyed by user id when offline. On start or on a swipe, callActiveServeyWS
 * posts a request whose result reaches newOnTaskCompleted; there the server entries are merged
 * with the stored list by unique survey point id, written back to storage and bound to the list
 * view by initList. The inner UploadFile task posts answers of paused and submitted surveys, ends
 * the accepted submitted ones through EndQuestion, prunes them from storage and then starts
 * UplaodFile. DownloadLatestFile saves the offline file when the server copy is newer, and when a
 * download fails during a sync it hands off to UploadFile. The static NetworkChangeReceiver.called
 * flag marks a running sync: onStart shows a wait dialog instead of fetching while it is set, and
 * the tasks clear it when they finish or fail.
 */
package com.rallarix.confirmr.MainScreens.Survey;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.FenleRa.MultipartUtility;
import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Fragment;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.questions.EndSurvey;
import com.rallarix.confirmr.questions.EndSurveySetter;
import com.rallarix.confirmr.questions.QuestionDataSetter;
import com.rallarix.confirmr.questions.QuestionSurveyActivity;
import com.rallarix.confirmr.questions.SubmitQuestionAnswer;
import com.rallarix.confirmr.startpoint.QuickstartPreferences;
import com.rallarix.confirmr.webservice.CommonVariables;
import com.rallarix.confirmr.webservice.DownloadFile;
import com.rallarix.confirmr.webservice.DownloadFileAsync;
import com.rallarix.confirmr.webservice.OnTaskCompleted;
import com.rallarix.confirmr.webservice.OnTaskCompletedWithFlag;
import com.rallarix.confirmr.webservice.UplaodFile;
import com.rallarix.confirmr.webservice.WebService;
import com.utils.ConnectionDetector;
import com.utils.EaseFileStorage;
import com.utils.NetworkChangeReceiver;
import com.utils.PrefrencesManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives NewWebService results through newOnTaskCompleted, which branches on the tag string
 * passed when each request was built, and acts as the swipe-to-refresh listener so a pull repeats
 * the active survey request.
 */
public class ActiveSurveyFragment extends Fragment implements Serializable, NewOnTaskCompleted,
        SwipeRefreshLayout.OnRefreshListener {
    private static final long serialVersionUID = 1L;
    /**
     * Static visibility flag: only onResume sets it, and onPause, onStop, onDestroyView and
     * onDestroy all clear it again.
     */
    public static boolean active = false;
    ConnectionDetector cd;
    Context context;
    View view;
    PrefrencesManager prefrencesManager;
    /**
     * The list bound to the adapter; merges replace it with a new list rather than changing it in
     * place, so initList has to run after each replacement to bind a fresh adapter.
     */
    ArrayList<ActiveSurveyData> activeDataList = null;
    /**
     * Merge output for one server response, filled in server order and then swapped in as
     * activeDataList.
     */
    ArrayList<ActiveSurveyData> activeDataListTemp = null;
    TextView emptyText;
    ListView activeList;
    ActiveSurveyData activeSurveyObject;
    QuestionDataSetter questionDataSetter = new QuestionDataSetter();
    WebService webService = null;
    /**
     * Code of the request started last, one of the three constants below (0 before any request);
     * the retry buttons in the two showAlert methods compare against it to decide which call to
     * repeat.
     */
    int WS = 0;
    int activeSurveyWS = 1;
    int endSurveyWS = 2;
    int guestNotificationsWS = 3;
    /**
     * Loaded from shared preferences in onCreateView and cleared in preferences once the guest
     * notification request succeeds.
     */
    boolean sendGuestNotification = false;
    ActiveSurveyBaseAdapter surveyBaseAdapter = null;
    /**
     * Nothing in this class assigns TAG, so it stays null; UploadFile's
     * "Graph_img".equalsIgnoreCase(TAG) test is then false and the form POST branch runs.
     */
    String TAG;
    String dup_url = "";
    public int endCount = 0;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Deletes a file or directory tree by running an external rm -r process; exec returns without
     * waiting, so the removal may still be running when this method returns, and an IOException
     * from starting the process is swallowed.
     */
    public static void deleteFiles(String path) {

        File file = new File(path);

        if (file.exists()) {
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(new String[]{"rm", "-r", path});
            } catch (IOException e) { }
        }
    }

    /**
     * Offline path taken from onStart: a failed read or a missing file leaves the list null, which
     * becomes an empty list so initList shows the empty-state text instead of failing.
     */
    public void getFromLocalDb() {
        try {
            activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
                    .readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activeDataList == null) {
            activeDataList = new ArrayList<ActiveSurveyData>();
        }
        initList();
    }

    /**
     * Builds a new ConnectionDetector from the current activity on each call, so it must only run
     * while the fragment is attached.
     */
    public boolean checkInternetCon() {
        cd = new ConnectionDetector(getActivity());
        return cd.isConnectingToInternet();
    }

    /**
     * Besides inflating the layout, decides whether a guest notification request is due before any
     * survey data is loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_active_survey,
                container, false);
        emptyText = (TextView) view.findViewById(R.id.emptyListText);
        activeList = (ListView) view.findViewById(R.id.activeList);

        context = getActivity();
        prefrencesManager = new PrefrencesManager(context);
        // A stored user_id of "0" is handled as a guest login (initList shows the guest message
        // for the same value); guests resend the notification request only while the preference
        // flag is still set.
        if (prefrencesManager.getStringData("user_id").equals("0")) {
            sendGuestNotification = getActivity()
                    .getApplicationContext()
                    .getSharedPreferences(CommonVariables.preferenceName, 0)
                    .getBoolean("send_guest_notification", false);
            if (sendGuestNotification) {
                // The flag is cleared only after a "true" success reply in newOnTaskCompleted, so
                // a failed or missing reply means the request is sent again the next time this
                // view is created.
                callGuestNotifications();
            }
        } else {
            // For a registered user whose guest_id is "0", the notification posted under id 1111
            // is cancelled.
            if (prefrencesManager.getStringData("guest_id").equals("0")) {
                QuickstartPreferences.cancelNotification(getActivity(), 1111);
            }
        }

        // Pull-to-refresh goes through onRefresh, which starts the same request as onStart.
        swipeLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);

        return view;
    }

    /**
     * Runs on every return to the fragment, so the survey list is reloaded each time the screen
     * becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The SurveyEnd flag is reset before navigating so the jump to the home fragment happens
        // once per ended survey; execution still continues into the network check below.
        if (prefrencesManager.getBooleanData("SurveyEnd")) {
            prefrencesManager.setBooleanData("SurveyEnd", false);
            Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
            Landing_Screen_Activity.callFragment("home", new Landing_Screen_Fragment());
        }
        // Online with no sync running fetches from the server; a running sync only shows the wait
        // dialog; offline falls back to the stored list. Both loading paths also require the
        // activity's onActiveScreen flag.
        if (checkInternetCon()) {

            if (!NetworkChangeReceiver.called) {
                if (Landing_Screen_Activity.onActiveScreen)
                    callActiveServeyWS();
            } else {
                // showInfoDialog cannot be dismissed except through its button, which navigates
                // home, so the list is not fetched while a sync is running.
                showInfoDialog("Sync is in progress!!");
            }
        } else {
            if (Landing_Screen_Activity.onActiveScreen)
                getFromLocalDb();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        active = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
    }

    /**
     * Records WS so EndQuestion's retry dialog can repeat this call, then sends the stored GCM_ID,
     * the device's ANDROID_ID and the guest id; the reply comes back with tag
     * "guestNotificationsWS".
     */
    public void callGuestNotifications() {
        WS = guestNotificationsWS;
        HashMap<String, String> guestNotificationHashmap = new HashMap<String, String>();
        guestNotificationHashmap.put("gcmRegId",
                prefrencesManager.getStringData("GCM_ID"));
        guestNotificationHashmap
                .put("deviceId",
                        Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
        guestNotificationHashmap.put("guestLoginLogId",
                prefrencesManager.getStringData("guest_id"));
        NewWebService getPtsWS = new NewWebService(context, this,
                guestNotificationHashmap, "guestNotificationsWS");
        getPtsWS.execute("http://api.example//surveywebserv/guestNotifications");

    }

    /**
     * Builds a new adapter on every call instead of notifying the old one, so whatever list object
     * is current at call time is the one displayed.
     */
    public void initList() {
        if (activeDataList == null) {
            activeDataList = new ArrayList<ActiveSurveyData>();
        }
        if (activeDataList.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            // Only guests get this text; for registered users the empty-state text keeps whatever
            // the layout set.
            if (Landing_Screen_Activity.user_id.equals("0")) {
                emptyText
                        .setText("You have completed survey for your guest login, however you can register for getting regular paid surveys");
            }
        } else {
            emptyText.setVisibility(View.GONE);
        }

        // The adapter receives this fragment as well as the activity, so adapter code can call
        // back into it.
        surveyBaseAdapter = new ActiveSurveyBaseAdapter(
                (Landing_Screen_Activity) getActivity(), this, activeDataList);
        activeList.setAdapter(surveyBaseAdapter);
    }

    /**
     * Shared by onStart, onRefresh and the retry button; the progress shown here is dismissed in
     * newOnTaskCompleted or in showAlert.
     */
    public void callActiveServeyWS() {
        Landing_Screen_Activity.showProgress();
        WS = activeSurveyWS;
        HashMap<String, String> activeSurveyHashmap = new HashMap<String, String>();
        activeSurveyHashmap.put("userId", Landing_Screen_Activity.user_id);
        activeSurveyHashmap.put("guestLoginLogId",
                prefrencesManager.getStringData("guest_id"));
        NewWebService getPtsWS = new NewWebService(context, this,
                activeSurveyHashmap, "activeSurveyWS");
        getPtsWS.execute("http://api.example//surveywebserv/getActiveSurvey");
    }

    /**
     * Seeds storage on first use: when no list is stored for this user, an empty list is set and
     * DownloadFile is started with the stored date_time; when a list exists, stored or empty,
     * nothing further happens.
     */
    public void startProcessing() {
        activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
                .readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);

        if (activeDataList == null) {
            activeDataList = new ArrayList<ActiveSurveyData>();

            DownloadFile fileWS = new DownloadFile(
                    prefrencesManager.getStringData("date_time"), context);
            fileWS.execute("http://api.example//surveywebserv/downloadofflinefile");
        } else {
            if (activeDataList.size() == 0) {

            }
        }

    }

    /**
     * Posts to the UI thread because it is also called from UploadFile.doInBackground, which runs
     * on a worker thread.
     */
    public void showAlert() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View dialogview = inflater.inflate(R.layout.retry_dialog, null);
                TextView title = (TextView) dialogview
                        .findViewById(R.id.title);
                title.setText("Note!");

                TextView dialogBody = (TextView) dialogview
                        .findViewById(R.id.dialogBody);
                dialogBody
                        .setText("Unable to connect to server. Please try again later");

                dialog.setContentView(dialogview);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom((dialog.getWindow().getAttributes()));
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                // Closes the progress indicator shown by callActiveServeyWS so it does not stay
                // over the dialog.
                Landing_Screen_Activity.dismissProgress();
                dialog.getWindow().setAttributes(lp);
                dialog.show();

                TextView cancel = (TextView) dialogview
                        .findViewById(R.id.dialogCancel);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancels only when webService has been set; the dialog is dismissed
                        // either way.
                        if (webService != null) {
                            webService.cancel(true);
                        }
                        dialog.dismiss();

                    }
                });
                TextView retry = (TextView) dialogview
                        .findViewById(R.id.dialogOk);
                retry.setText("Retry");
                retry.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the active survey request is repeated from this dialog; for other
                        // WS values Retry just closes it.
                        if (WS == activeSurveyWS) {
                            callActiveServeyWS();
                        }
                        dialog.dismiss();

                    }
                });

            }
        });

    }

    /**
     * Stores the survey_id value as a string under "surveyId"; if the key is missing the exception
     * is printed and commit still runs, leaving the stored value unchanged.
     */
    public void saveResponse(JSONObject jsn) {
        SharedPreferences pref = getActivity()
                .getSharedPreferences(CommonVariables.preferenceName, 0);
        SharedPreferences.Editor editor = pref.edit();
        try {
            editor.putString("surveyId", "" + jsn.getString("survey_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    /**
     * Produces the "yyyy-MM-dd HH:mm:ss" local time string stored as date_time, the same pattern
     * DownloadLatestFile.currentIsOld parses, so stored timestamps from this class can be compared
     * there.
     */
    @SuppressLint("SimpleDateFormat")
    public String getDateTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(c.getTime());
    }

    /**
     * Handles both request types started by this fragment, told apart only by the tag string; any
     * other tag is ignored.
     */
    @Override
    public void newOnTaskCompleted(String result, String tag) throws Exception {
        JSONObject jsonObject = null;
        if (tag.equals("activeSurveyWS")) {
            try {
                // Reads the stored list first so the merge below can reuse local objects; if
                // reading or parsing throws, jsonObject stays null, the progress is dismissed and
                // nothing else changes.
                activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
                        .readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);

                // Stops the swipe spinner as soon as any reply arrives, before parsing, so a
                // failed parse does not leave it spinning.
                swipeLayout.setRefreshing(false);
                jsonObject = new JSONObject(result);
                Log.e("JsonObj", jsonObject.toString());
            } catch (Exception e) {
                Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                Landing_Screen_Activity.dismissProgress();
            }

            if (jsonObject != null) {

                try {
                    // Only the exact string "true" counts as success; any other value takes the
                    // else branch, which empties the stored list.
                    if (jsonObject.getString("success").toString().equals("true")) {
                        System.out
                                .println("LOGIN SUCCESSFULL.-- ACTIVATION CODE EXISTS");
                        if (activeDataList == null) {
                            activeDataList = new ArrayList<ActiveSurveyData>();
                        }

                        // Fresh per response, so each server entry yields exactly one list entry
                        // and the result follows server order.
                        activeDataListTemp = new ArrayList<ActiveSurveyData>();
                        JSONArray statusDataArray = jsonObject
                                .getJSONArray("surveyData");
                        for (int i = 0; i < statusDataArray.length(); i++) {
                            JSONObject jsnArrayData = statusDataArray
                                    .getJSONObject(i);

                            String title = "" + jsnArrayData.getString("surveyls_title");
                            String points = "" + jsnArrayData.getString("points");
                            String expected_time_duration = ""
                                    + jsnArrayData.getString("expected_time_duration");
                            String expires = "" + jsnArrayData.getString("expires");
                            String survey_id = "" + jsnArrayData.getString("survey_id");
                            String uniqueSurveyId = ""
                                    + jsnArrayData.getString("unique_survey_point_id");
                            String percentDone = jsnArrayData.getString("percent_done");
                            String acceptedFlag = jsnArrayData.getString("accepted");
                            String declinedFlag = jsnArrayData.getString("declined");
                            String survey_timeStamp = jsnArrayData
                                    .optString("totSurveyTimeTaken");

                            // Set true only when a stored survey with the same
                            // unique_survey_point_id is found; the break on a match keeps later
                            // non-matching entries from resetting it.
                            boolean downloaded = false;

                            // Reuse the locally stored survey if it is already known, so local progress is kept
                            String uniqId = jsnArrayData.getString("unique_survey_point_id");
                            // A match keeps the stored object, so local fields such as answers and
                            // status survive, and only accepted, declined, percent done and
                            // description are overwritten from the server.
                            for (int k = 0; k < activeDataList.size(); k++) {
                                if (uniqId
                                        .equals(activeDataList.get(k).uniqueSurveyId)) {
                                    downloaded = true;
                                    activeDataList.get(k).setAccepted(acceptedFlag);
                                    activeDataList.get(k).setDeclined(declinedFlag);
                                    activeDataList.get(k).setPercentDone(percentDone);
                                    activeDataList.get(k).setSurvey_description(
                                            jsnArrayData.getString("surveyls_description"));
                                    activeDataListTemp.add(activeDataList.get(k));
                                    break;
                                } else {
                                    downloaded = false;
                                }
                            }

                            // Surveys not yet stored are built from the server fields and start
                            // with no local answers.
                            if (!downloaded) {
                                activeSurveyObject = new ActiveSurveyData(title, points,
                                        percentDone, expected_time_duration, expires,
                                        survey_id, uniqueSurveyId, acceptedFlag,
                                        declinedFlag, survey_timeStamp);
                                activeSurveyObject.setSurvey_description(jsnArrayData
                                        .getString("surveyls_description"));
                                activeDataListTemp.add(activeSurveyObject);
                            }

                        }

                        // Stored surveys missing from the response are dropped here: with stored A
                        // and B and a reply of B and C, the new list is B (stored object) followed
                        // by C (new object), and A is gone together with its local data.
                        activeDataList = activeDataListTemp;

                        // Refreshes the stored date_time that DownloadFile and UplaodFile receive
                        // and currentIsOld compares against.
                        prefrencesManager.setStringData("date_time", getDateTime());

                        // Saving before initList means the merged list is on disk even if binding
                        // fails.
                        EaseFileStorage.writeObjectFile("Survey_Info"
                                + Landing_Screen_Activity.user_id, activeDataList);
                        initList();
                        Landing_Screen_Activity.dismissProgress();

                    } else {
                        // A non-success reply leaves the user with no active surveys: the list is
                        // emptied, shown, saved and the timestamp refreshed.
                        prefrencesManager.setStringData("date_time", getDateTime());
                        activeDataList = new ArrayList<ActiveSurveyData>();
                        initList();
                        EaseFileStorage.writeObjectFile("Survey_Info"
                                + Landing_Screen_Activity.user_id, activeDataList);
                        Landing_Screen_Activity.dismissProgress();

                    }

                } catch (Exception e) {

                    // A missing field in any entry abandons the whole merge, so the stored file
                    // and the displayed list keep their previous contents.
                    e.printStackTrace();
                    System.out.println("Exception in active survey respnce ");
                }
            }
        } else if (tag.equals("guestNotificationsWS")) {
            // A reply that is not JSON is only logged, and the preference flag stays set for the
            // next attempt.
            try {
                jsonObject = new JSONObject(result);
                Log.e("JsonObj", jsonObject.toString());
            } catch (Exception e) {
                Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
            }
            if (jsonObject != null) {
                // getString here is outside any try, so a reply without "success" throws out of
                // this method to the caller.
                if (jsonObject.getString("success").toString().equals("true")) {
                    System.out.println("Guest User Notifications received");
                    SharedPreferences.Editor editor = getActivity()
                            .getApplicationContext()
                            .getSharedPreferences(CommonVariables.preferenceName, 0)
                            .edit();
                    // Clearing the flag stops onCreateView from sending the guest notification
                    // request again.
                    editor.putBoolean("send_guest_notification", false);
                    editor.commit();
                }
            }
        }
    }

    // Ends the surveys in the map one after another on the server
    public class EndQuestion implements NewOnTaskCompleted {
        /**
         * Entries keyed 0, 1, 2 and so on in the order UploadFile.onPostExecute built them; the
         * static SubmitQuestionAnswer.endCount selects which entry is ended next.
         */
        HashMap<Integer, EndSurveySetter> endmap;
        EndSurveySetter endSetter;
        String userId, SurveyId, uniqueSurveyId;
        Context context;

        /**
         * Construction sends the request at once, so creating an EndQuestion starts the chain;
         * endmap must contain a key equal to the current endCount, since the looked-up entry is
         * used without a null check.
         */
        public EndQuestion(HashMap<Integer, EndSurveySetter> endmap, Context context) {
            this.endmap = endmap;
            endSetter = this.endmap.get(SubmitQuestionAnswer.endCount);
            userId = endSetter.getUserId();
            SurveyId = endSetter.getSurveyId();
            uniqueSurveyId = endSetter.getUniqueSurveyId();
            this.context = context;
            callEndSurveyWS();
        }

        /**
         * Sets the outer WS so the retry dialog repeats this call, and reads guest_id through the
         * outer fragment's preferences.
         */
        public void callEndSurveyWS() {

            WS = endSurveyWS;
            HashMap<String, String> endSurveyHashmap = new HashMap<String, String>();
            endSurveyHashmap.put("guestLoginLogId",
                    prefrencesManager.getStringData("guest_id"));
            endSurveyHashmap.put("userId", userId);
            endSurveyHashmap.put("surveyId", SurveyId);
            endSurveyHashmap.put("uniqueSurveyPointId", uniqueSurveyId);
            NewWebService getPtsWS = new NewWebService(context, this, endSurveyHashmap,
                    "endSurveyWS");
            getPtsWS.execute("http://api.example//surveywebserv/endsurvey");
        }

        /**
         * Same dialog as the outer showAlert, but Retry repeats the end-survey request or the
         * guest notification request, depending on the outer WS value.
         */
        public void showAlert() {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflater = (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View dialogview = inflater.inflate(R.layout.retry_dialog, null);
                    TextView title = (TextView) dialogview
                            .findViewById(R.id.title);
                    title.setText("Note!");

                    TextView dialogBody = (TextView) dialogview
                            .findViewById(R.id.dialogBody);
                    dialogBody
                            .setText("Unable to connect to server. Please try again later");

                    dialog.setContentView(dialogview);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom((dialog.getWindow().getAttributes()));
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
                            if (WS == endSurveyWS) {
                                callEndSurveyWS();

                            } else if (WS == guestNotificationsWS) {
                                callGuestNotifications();
                            }
                            dialog.dismiss();

                        }
                    });

                }
            });

        }

        /**
         * Handles one end-survey reply; only a "true" success moves the chain forward, and a
         * failure or unparsable reply leaves endCount where it was with no further request.
         */
        @Override
        public void newOnTaskCompleted(String result, String tag) throws Exception {
            if (tag.equals("endSurveyWS")) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    Log.e("JsonObj", jsonObject.toString());
                } catch (Exception e) {
                    Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                }

                try {
                    if (jsonObject != null) {

                        if (jsonObject.getString("success").toString().equals("true")) {
                            System.out.println("end survey SUCCESSFULLY.");
                            // Advances the shared index before comparing it with the map size:
                            // with three entries, successes raise it to 1 and 2, each followed by
                            // a new EndSurvey call with the same map, and the third raises it to
                            // 3, which equals the size.
                            SubmitQuestionAnswer.endCount++;
                            if (endmap.size() != SubmitQuestionAnswer.endCount) {

                                new EndSurvey(endmap, context);
                            } else {
                                // Reset to 0 once every entry has been ended, so the next batch
                                // starts from key 0.
                                SubmitQuestionAnswer.endCount = 0;
                            }
                        }

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    System.out.println("Exception in end survey respnce ");
                }
            }
        }

    }

    // Uploads the locally stored answers of paused and submitted surveys
    public class UploadFile extends AsyncTask<String, String, String> {
        /**
         * Keeps its own list and survey fields, separate from the fragment's, so loading from
         * storage here does not replace the list the screen shows.
         */
        ActiveSurveyData activeSurveyObject;
        ArrayList<ActiveSurveyData> activeDataList, activeDataListTemp;
        Context context;
        /**
         * Starts false and no code in this class changes it, so onPostExecute ends and prunes the
         * accepted surveys after every parsed reply.
         */
        boolean paused = false;
        boolean online = false;
        PrefrencesManager preferenceManager;
        HashMap<Integer, ArrayList<QuestionDataSetter>> list;
        HashMap<Integer, HashMap<Integer, ArrayList<QuestionDataSetter>>> rootMap = null;
        /**
         * Rebuilt on each parsed reply; holds one end-survey entry for each submitted survey the
         * server accepted.
         */
        public HashMap<Integer, EndSurveySetter> endMap = null;

        /**
         * Stores the context and builds its own PrefrencesManager; nothing is sent until execute
         * is called with the upload address.
         */
        public UploadFile(Context cont) {
            this.context = cont;
            preferenceManager = new PrefrencesManager(context);
        }

        /**
         * Runs on a worker thread: builds one form field holding every pending survey's answers,
         * posts it to url1[0] and returns the raw reply, or an empty string on a non-200 status or
         * failure.
         */
        @Override
        protected String doInBackground(String... url1) {
            HashMap<String, String> uploadFileHashmap = new HashMap<String, String>();

            try {
                // A failed or missing read leaves the list null, so the size call below throws;
                // that exception is caught and the request is then sent without the
                // multipleSurveyData field.
                activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
                        .readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsnAnswerData = new JSONObject();
                for (int i = 0; i < activeDataList.size(); i++) {
                    activeSurveyObject = activeDataList.get(i);

                    // Only paused and submitted surveys are sent, one JSON object each; all other
                    // statuses are skipped.
                    if (activeSurveyObject.getSurveyStatus() == activeSurveyObject.paused
                            || activeSurveyObject.getSurveyStatus() == activeSurveyObject.submitted) {

                        JSONObject jsonMultyData = new JSONObject();
                        // Reloads the static user_id from preferences for each pending survey, so
                        // the id sent is the one stored now rather than the one the list was saved
                        // under.
                        Landing_Screen_Activity.user_id = preferenceManager
                                .getStringData("user_id");
                        jsonMultyData.put("userId",
                                Landing_Screen_Activity.user_id);
                        jsonMultyData.put("surveyId",
                                activeSurveyObject.getSurvey_id());
                        jsonMultyData.put("recId",
                                activeSurveyObject.getRecId());
                        jsonMultyData.put("percentDone",
                                activeSurveyObject.getPercendDone());
                        jsonMultyData.put("uniqueSurveyId",
                                activeSurveyObject.getUniqueSurveyId());

                        JSONObject answerJsn = new JSONObject();
                        JSONObject commentJsn = new JSONObject();
                        JSONObject dateTimeJsn = new JSONObject();
                        // The answer, time and comment objects all use the answer map's keys; with
                        // org.json, putting a null value removes that key, so a question missing
                        // from the time or comment map is simply absent from that object.
                        Set<String> keys = activeSurveyObject.answerMap
                                .keySet();
                        Iterator<String> it = keys.iterator();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            answerJsn.put(
                                    key,
                                    activeSurveyObject.answerMap.get(key));
                            dateTimeJsn
                                    .put(key,
                                            activeSurveyObject.datetimeMap
                                                    .get(key));
                            commentJsn.put(
                                    key,
                                    activeSurveyObject.commentMap.get(key));
                        }
                        jsonMultyData.put("answerData", answerJsn);
                        jsonMultyData.put("answerDataTime", dateTimeJsn);
                        jsonMultyData.put("answerDataComments",
                                commentJsn);

                        jsonArray.put(jsonMultyData);

                    }
                }

                // The whole batch travels as one form value: the JSON array text under
                // multipleSurveyData.
                uploadFileHashmap.put("multipleSurveyData",
                        "" + jsonArray.toString());

            } catch (Exception e) {
                e.printStackTrace();

            }

            String response = "";
            try {
                String requestURL = url1[0];
                URL url = new URL(requestURL);

                // With TAG null the multipart branch is skipped, and the plain form POST below is
                // used.
                if ("Graph_img".equalsIgnoreCase(TAG)) {
                    MultipartUtility multipart = new MultipartUtility(url);
                    multipart.addFilePartData(uploadFileHashmap);
                    byte[] bytes = multipart.finish();
                    InputStream myInputStream = new ByteArrayInputStream(bytes);
                    response = decodeResponse(myInputStream);

                } else {

                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();

                    // Both the connect and read timeouts are 15 seconds; exceeding one ends up in
                    // the catch blocks below.
                    conn.setReadTimeout(15000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    // The map is created at the top of this method and never nulled, so this
                    // branch always posts; the GET branch is not reached.
                    if (uploadFileHashmap != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoInput(true);
                        conn.setDoOutput(true);
                        OutputStream os = conn.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(
                                new OutputStreamWriter(os, "UTF-8"));
                        writer.write(getPostDataString(uploadFileHashmap));
                        writer.flush();
                        writer.close();
                        os.close();
                    } else {
                        conn.setRequestMethod("GET");
                    }

                    int responseCode = conn.getResponseCode();

                    // Any status other than 200 gives an empty reply, which fails to parse in
                    // onPostExecute and so clears the sync flag there.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        String line;
                        while ((line = br.readLine()) != null) {
                            response += line;
                        }
                        br.close();
                    } else {
                        response = "";

                    }
                    conn.disconnect();
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the sync
                // flag has to be cleared here, or onStart would keep showing the sync dialog.
                cancel(true);
                NetworkChangeReceiver.called = false;
                // Calls the outer fragment's showAlert, which posts its dialog to the UI thread
                // from this worker thread.
                showAlert();

            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                cancel(true);
                NetworkChangeReceiver.called = false;
                showAlert();

            } catch (IOException e) {
                e.printStackTrace();
                cancel(true);
                NetworkChangeReceiver.called = false;
                showAlert();

            } catch (Exception e) {
                cancel(true);
                e.printStackTrace();
                NetworkChangeReceiver.called = false;
                showAlert();

            }
            Log.v(TAG, "Response: " + response);
            return response;
        }

        /**
         * Reads the multipart reply as ISO-8859-1 into one string; line breaks are dropped and a
         * read error returns whatever was read before it.
         */
        private String decodeResponse(InputStream is) {

            String line = null;
            String result = "";
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                while ((line = reader.readLine()) != null)
                    sb.append(line);
                is.close();
                result = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * URL-encodes each pair as UTF-8 and joins them with "&": key "a" with value "x y" gives
         * "a=x+y", and a second pair adds "&b=...". HashMap iteration decides the order.
         */
        private String getPostDataString(HashMap<String, String> params)
                throws UnsupportedEncodingException {
            StringBuilder result = new StringBuilder();
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                result.append("=");
                // The "" + prefix turns a null value into the text "null" instead of throwing.
                result.append(URLEncoder.encode("" + entry.getValue(), "UTF-8"));
            }

            return result.toString();
        }

        /**
         * Runs on the UI thread with the reply from doInBackground; an empty or non-JSON reply
         * only clears the sync flag.
         */
        @Override
        protected void onPostExecute(String result) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                Log.e("JsonObj", jsonObject.toString());
            } catch (Exception e) {
                Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                // An empty reply from a failed request lands here, which is where the sync flag is
                // released on that path.
                NetworkChangeReceiver.called = false;
            }
            if (jsonObject != null) {
                try {
                    // Reloads the stored list so the flags set below are written to the same data
                    // that is read back later.
                    activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
                            .readObjectFile("Survey_Info"
                                    + Landing_Screen_Activity.user_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    int pos = 0;
                    // pos numbers the accepted surveys from 0 in reply order, matching the keys
                    // EndQuestion and endCount expect.
                    endMap = new HashMap<Integer, EndSurveySetter>();

                    JSONArray mainArray = jsonObject.getJSONArray("response");
                    for (int i = 0; i < mainArray.length(); i++) {
                        JSONObject eachSyrvey = mainArray.getJSONObject(i);

                        // Reply entries that are not "true" leave their local survey unchanged, so
                        // it stays in storage for a later upload.
                        if (eachSyrvey.getString("success").equals("true")) {

                            String uniqSID = eachSyrvey
                                    .getString("uniqueSurveyId");
                            for (int k = 0; k < activeDataList.size(); k++) {
                                activeSurveyObject = activeDataList.get(k);
                                // Only submitted surveys are marked and queued for ending: with
                                // reply entries U1 and U2 both "true", U1 submitted and U2 paused,
                                // endMap becomes {0: U1}, U1 is flagged successful, and U2 is left
                                // as it is.
                                if (uniqSID
                                        .equals(activeSurveyObject
                                                .getUniqueSurveyId())
                                        && activeSurveyObject.getSurveyStatus() == activeSurveyObject.submitted) {
                                    activeSurveyObject.successful = true;

                                    EndSurveySetter end = new EndSurveySetter();
                                    end.setUniqueSurveyId(uniqSID);
                                    end.setUserId(Landing_Screen_Activity.user_id);
                                    end.setSurveyId(activeSurveyObject
                                            .getSurvey_id());
                                    // Keys stay contiguous, so the chain can stop when endCount
                                    // reaches endMap.size().
                                    endMap.put(pos, end);
                                    pos++;
                                }
                            }

                        }
                    }

                    // The successful flags are saved before pruning, since deleteDataFromLocalDB
                    // reloads the list from storage.
                    preferenceManager.setStringData("date_time",
                            getDateTime());
                    EaseFileStorage
                            .writeObjectFile("Survey_Info"
                                    + Landing_Screen_Activity.user_id,
                                    activeDataList);

                    if (!paused) {
                        if (!endMap.isEmpty()) {
                            // The EndQuestion constructor sends the first end-survey request at
                            // once; the rest follow one by one from its reply handler.
                            new EndQuestion(endMap, context);
                        }
                        // Runs right after the first end request is sent, without waiting for it;
                        // the end calls take their ids from endMap, not from the stored list.
                        deleteDataFromLocalDB();
                    }

                    // UplaodFile is started whatever the paused value, with the date_time just
                    // written above.
                    callUploadWS();

                } catch (Exception e) {
                    e.printStackTrace();
                    NetworkChangeReceiver.called = false;
                    System.out
                            .println("Exception in profile respnce ");
                    // Skips the final reset below; the flag was already cleared two lines above.
                    return;
                }
            }
            try {
                // Releases the sync flag after a parsed reply, so onStart can fetch the survey
                // list again.
                NetworkChangeReceiver.called = false;
            } catch (Exception e) {
                e.printStackTrace();
                NetworkChangeReceiver.called = false;
                System.out.println("Exception in profile respnce ");
            }
        }

        /**
         * Rewrites storage without submitted surveys, keeping only entries that are neither
         * submitted nor flagged successful; with paused, submitted and successful, and submitted
         * but not successful, only the paused one stays.
         */
        public void deleteDataFromLocalDB() {
            try {
                activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
                        .readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
            } catch (Exception e) {
                NetworkChangeReceiver.called = false;
                e.printStackTrace();
            }
            activeDataListTemp = new ArrayList<ActiveSurveyData>();
            for (int i = 0; i < activeDataList.size(); i++) {
                activeSurveyObject = activeDataList.get(i);

                // Both conditions must hold to keep an entry, so every submitted survey is dropped
                // whether the server accepted it or not.
                if (activeSurveyObject.getSurveyStatus() != activeSurveyObject.submitted
                        && !activeSurveyObject.successful) {
                    activeDataListTemp.add(activeDataList.get(i));
                }

            }
            // A new list object replaces the field, and the timestamp is refreshed with the save.
            activeDataList = activeDataListTemp;

            preferenceManager.setStringData("date_time", getDateTime());
            EaseFileStorage.writeObjectFile("Survey_Info"
                    + Landing_Screen_Activity.user_id, activeDataList);

        }

        /**
         * Copies the answers held in QuestionSurveyActivity's static rootMap into the stored
         * survey at index currentSurvey; that index must fall within the stored list.
         */
        public void updateLocalDB() {
            try {
                activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
                        .readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
            } catch (Exception e) {
                e.printStackTrace();
                NetworkChangeReceiver.called = false;
            }

            activeSurveyObject = activeDataList.get(QuestionSurveyActivity.currentSurvey);
            activeSurveyObject.setRootMap(QuestionSurveyActivity.rootMap);
            preferenceManager.setStringData("date_time", getDateTime());
            EaseFileStorage.writeObjectFile("Survey_Info"
                    + Landing_Screen_Activity.user_id, activeDataList);

        }

        /**
         * Hands the stored date_time to UplaodFile, which sends it to the offline file upload
         * address.
         */
        public void callUploadWS() {
            String date_time = preferenceManager.getStringData("date_time");

            UplaodFile uploFile = new UplaodFile(context, date_time);
            uploFile.execute("http://api.example//surveywebserv/uploadofflinefile");
        }

        /**
         * Same pattern as the fragment's getDateTime, so timestamps written from this task compare
         * with the others.
         */
        @SuppressLint("SimpleDateFormat")
        public String getDateTime() {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(c.getTime());
        }
    }

    // Downloads the offline survey file to local storage when it is newer than the local copy
    public class DownloadLatestFile extends
            AsyncTask<String, Void, String> {
        ActiveSurveyData activeSurveyObject;
        ArrayList<ActiveSurveyData> activeDataList, activeDataListTemp;
        Context cont;
        private String result;
        private OnTaskCompleted listener;
        /**
         * Local timestamp of the last sync; an empty value counts as never synced and forces a
         * download in currentIsOld.
         */
        String last_dateTime = "";
        FileOutputStream stream;
        String uploaded_time = "";
        boolean paused = false;
        boolean online = false;
        PrefrencesManager preferenceManager;
        HashMap<Integer, ArrayList<QuestionDataSetter>> list;
        HashMap<Integer, HashMap<Integer, ArrayList<QuestionDataSetter>>> rootMap = null;

        public HashMap<Integer, ArrayList<QuestionDataSetter>> subMap = null;
        InputStream inputStream;
        SimpleDateFormat format;

        /**
         * Both times must use the "yyyy-MM-dd HH:mm:ss" pattern set up here, or currentIsOld
         * cannot parse them.
         */
        public DownloadLatestFile(String uploaded_time, String last_dateTime, Context cont) {
            this.uploaded_time = uploaded_time;
            this.last_dateTime = last_dateTime;
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            this.cont = cont;
            preferenceManager = new PrefrencesManager(cont);
        }

        public String getDateTime() {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(c.getTime());
        }

        /**
         * Decides whether the server copy should replace the local one: true when there is no
         * local time or the local time is earlier than uploaded_time.
         */
        public boolean currentIsOld() {
            boolean status = false;
            Date uploadedDate = null, lastDate = null;
            try {
                uploadedDate = format.parse(uploaded_time);
                // The uploaded time is parsed first, so an unparsable uploaded_time returns false
                // even when no local time is stored.
                if (!last_dateTime.equals(""))
                    lastDate = format.parse(last_dateTime);

                if (!last_dateTime.equals("")) {
                    // A strict comparison: local 10:00:00 against uploaded 11:00:00 gives true,
                    // while equal or later local times give false and skip the download.
                    if (lastDate.compareTo(uploadedDate) < 0) {
                        status = true;
                    } else {
                        status = false;
                    }
                } else {
                    // No stored local time means nothing to keep, so the download goes ahead.
                    status = true;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            return status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Worker-thread GET of urls[0]; returns "success" only when the status is 200 and
         * currentIsOld allows writing the file, and "failed" in every other case.
         */
        @Override
        protected String doInBackground(String... urls) {

            String downloadStatus = "failed";
            StringBuilder builder = new StringBuilder();
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(urls[0]);
            try {
                HttpResponse response = httpClient.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                System.out.println("Status code:" + String.valueOf(statusCode));
                // Any status other than 200 skips the body, leaving "failed".
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    inputStream = entity.getContent();
                    // The body stream is opened before the age check, so on a false result it is
                    // only closed in the finally block.
                    if (currentIsOld()) {
                        File direct = new File(
                                Environment.getExternalStorageDirectory()
                                        + "/.temp/");

                        // mkdir creates only the last directory level, and its result is not
                        // checked; if creation fails, the FileOutputStream below throws an
                        // IOException, which is caught below.
                        if (!direct.exists()) {

                            if (direct.mkdir()) {
                            }
                        }

                        // Overwrites one fixed cache file under the external storage root.
                        stream = new FileOutputStream(
                                new File(
                                        Environment.getExternalStorageDirectory()
                                                + "/.temp/Survey_Info.cache"));
                        // Copies in 1024-byte chunks until read returns -1; a short read writes
                        // only the bytes actually read.
                        byte[] bytes = new byte[1024];
                        int read = -1;
                        while ((read = (inputStream.read(bytes))) != -1) {
                            stream.write(bytes, 0, read);
                        }
                        // Marks the local copy as current so a later currentIsOld call compares
                        // against this moment.
                        preferenceManager.setStringData("date_time",
                                getDateTime());

                        ArrayList<ActiveSurveyData> list = (ArrayList<ActiveSurveyData>) EaseFileStorage
                                .readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);

                        System.out.println("Done!");

                        downloadStatus = "success";
                    } else {
                        downloadStatus = "failed";
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
                NetworkChangeReceiver.called = false;
            } finally {
                // Closes both streams and shuts down the client on every path, including the
                // "failed" and exception paths.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                httpClient.getConnectionManager().shutdown();
            }
            return downloadStatus;
        }

        /**
         * Runs on the UI thread with the status string returned by doInBackground.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                // A failed download during an active sync hands over to validate, which may start
                // an upload; a failure outside a sync does nothing.
                if (result.equals("failed")) {
                    if (NetworkChangeReceiver.called)
                        validate();
                } else {
                    // A successful download ends the sync immediately.
                    NetworkChangeReceiver.called = false;
                }
            } catch (Exception e) {
                NetworkChangeReceiver.called = false;
                e.printStackTrace();
                Log.d("ReadJSONFeedTask", e.getLocalizedMessage());
            }


        }

        /**
         * Starts at most one UploadFile, at the first paused or submitted survey; that task
         * gathers every pending survey itself, so the loop stops there.
         */
        public void validate() {

            try {
                activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
                        .readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
            } catch (Exception e) {
                e.printStackTrace();
                NetworkChangeReceiver.called = false;
            }

            // Needs a stored list; a failed read leaves it null, and the size call here then
            // throws.
            for (int i = 0; i < activeDataList.size(); i++) {
                activeSurveyObject = activeDataList.get(i);
                if (activeSurveyObject.getSurveyStatus() == activeSurveyObject.paused
                        || activeSurveyObject.getSurveyStatus() == activeSurveyObject.submitted) {

                    UploadFile upFile = new UploadFile(cont);
                    upFile.execute("https://api.example//Slimwebserv/submitSurveyAnswers");

                    break;
                } else {
                    // Each non-pending entry ahead of the first pending one clears the sync flag,
                    // so the flag can already be false while the started upload runs.
                    NetworkChangeReceiver.called = false;
                }
            }

            // An empty stored list has nothing to upload, so the sync ends here.
            if (activeDataList.size() == 0) {
                NetworkChangeReceiver.called = false;
            }

        }

    }

    /**
     * Repeats the active survey request; the spinner is stopped when the reply reaches
     * newOnTaskCompleted.
     */
    @Override
    public void onRefresh() {
        callActiveServeyWS();
    }

    /**
     * Blocking notice used by onStart while a sync runs; its only way out is the action button.
     */
    public void showInfoDialog(String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close it, so the user must use the button, which leaves
        // this screen.
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogview = inflater.inflate(R.layout.common_dialog, null);
        TextView title = (TextView) dialogview.findViewById(R.id.title);
        title.setText("Please wait");

        TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
        body.setText("" + msg);

        dialog.setContentView(dialogview);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom((dialog.getWindow().getAttributes()));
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
                // Dismisses first, then replaces this fragment with the home fragment and resets
                // the title text.
                dialog.dismiss();
                Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
                Landing_Screen_Activity.callFragment("home", new Landing_Screen_Fragment());

            }
        });

    }

}
