/*
 * Posts the signed-in user's id to the URL given to execute, on a background thread, and joins the
 * reply into one string. Back on the main thread, the reply is parsed as JSON. When success is
 * "true", the offline file's URL and update time are passed, with the last_dateTime given at
 * construction, to a new DownloadFileAsync. Otherwise, if NetworkChangeReceiver.called is set,
 * validate looks through the stored surveys and may start WebServiceBack to submit answers. Parse
 * errors and missing keys clear that flag. Network failures leave the reply empty, so parsing
 * fails.
 */
package com.rallarix.confirmr.webservice;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.FenleRa.MultipartUtility;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.utils.EaseFileStorage;
import com.utils.NetworkChangeReceiver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

// Asks the server for the offline survey file and starts its download
public class DownloadFile extends AsyncTask<String, String, String> {
    /**
     * Set by validate's loop to the survey it is checking; after the loop it is the last one
     * checked.
     */
    ActiveSurveyData activeSurveyObject;
    ArrayList<ActiveSurveyData> activeDataList;
    /**
     * last_dateTime comes from the constructor and is only passed on to DownloadFileAsync;
     * offlineFile is filled from the reply before downloadFile runs.
     */
    String last_dateTime = "", offlineFile;
    /**
     * Filled from the reply's offlineFile.updated_at, then handed to DownloadFileAsync.
     */
    String upload_time = "";
    ProgressDialog pd;
    OnTaskCompleted listener;
    OnTaskCompletedWithFlag listenerFlag;
    Context c;
    /**
     * dup_url keeps the URL given to execute; TAG picks the request style in doInBackground and is
     * its log tag.
     */
    String dup_url = "", TAG;

    public DownloadFile(String last_dateTime, Context context) {
        this.last_dateTime = last_dateTime;
        this.c = context;

    }

    @SuppressLint("SimpleDateFormat")
    public String getDateTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(c.getTime());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... url1) {
        // Only the first argument to execute is read.
        dup_url = url1[0];
        HashMap<String, String> downloadFileWSHashmap = new HashMap<String, String>();
        // The user id, read from a static field of the landing screen, is the only parameter sent.
        downloadFileWSHashmap.put("userId", Landing_Screen_Activity.user_id);

        String response = "";

        try {
            String requestURL = url1[0];
            URL url = new URL(requestURL);

            // equalsIgnoreCase returns false for a null argument, so while TAG is unset the
            // form-encoded branch below is taken.
            if ("Graph_img".equalsIgnoreCase(TAG)) {
                MultipartUtility multipart = new MultipartUtility(url);
                multipart.addFilePartData(downloadFileWSHashmap);
                byte[] bytes = multipart.finish();
                InputStream myInputStream = new ByteArrayInputStream(bytes);
                // The multipart reply bytes are decoded as ISO-8859-1 by decodeResponse, not as
                // UTF-8.
                response = decodeResponse(myInputStream);

            } else {

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                try {

                // 15 seconds each to connect and to read. A timeout jumps to the catch blocks, and
                // response keeps whatever lines were read before it.
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                if (downloadFileWSHashmap != null) {
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    // The body is a URL-encoded form such as userId=42.
                    writer.write(getPostDataString(downloadFileWSHashmap));
                    writer.flush();
                    writer.close();
                    os.close();
                } else {
                    conn.setRequestMethod("GET");
                }

                // getResponseCode sends the request and blocks until the status line arrives.
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String line;
                    // readLine strips line breaks, so a multi-line reply is joined without
                    // separators; JSON still parses this way.
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                } else {
                    // Any status other than 200 yields an empty string, which onPostExecute then
                    // fails to parse.
                    response = "";

                }
                } finally {
                    // Runs on success and on any exception, so the connection is released either
                    // way.
                    conn.disconnect();
                }
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();

        } catch (ConnectTimeoutException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Logs under TAG, so the tag is whatever TAG holds at this point.
        Log.v(TAG, "Response: " + response);
        return response;
    }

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
     * Joins entries as key=value pairs separated by "&", each part URL-encoded as UTF-8; order
     * follows the HashMap's iteration. Writing "" + value turns a null value into the text "null".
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
            result.append(URLEncoder.encode("" + entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        JSONObject jsonObject = null;
        try {
            // Empty or non-JSON text throws here; the catch clears the flag, and jsonObject stays
            // null, so nothing further runs.
            jsonObject = new JSONObject(result);
            Log.e("JsonObj", jsonObject.toString());
        } catch (Exception e) {
            Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
            NetworkChangeReceiver.called = false;

        }

        if (jsonObject != null) {

            try {
                // Compared as text. Android's getString coerces a JSON boolean true to "true", so
                // either form passes.
                if (jsonObject.getString("success").toString().equals("true")) {
                    JSONObject offlineFileJsn = jsonObject
                            .getJSONObject("offlineFile");
                    // A missing offlineFile, updated_at or offlineFileUrl throws JSONException,
                    // which the catch below turns into clearing the flag.
                    upload_time = offlineFileJsn.getString("updated_at");
                    offlineFile = offlineFileJsn.getString("offlineFileUrl");

                    downloadFile();
                } else {
                    // Only when the flag is already set is validate run. Otherwise the flag is
                    // left false.
                    if (NetworkChangeReceiver.called)
                        validate();
                    else
                        NetworkChangeReceiver.called = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                NetworkChangeReceiver.called = false;
            }
        }

    }

    /**
     * Needs upload_time and offlineFile to be set first, as onPostExecute does just before calling
     * it. The file URL is the task's single argument.
     */
    public void downloadFile() {
        DownloadFileAsync dowloadAsync = new DownloadFileAsync(upload_time,
                last_dateTime, c);
        dowloadAsync.execute(offlineFile);
    }

    /**
     * Loads the survey list saved under "Survey_Info" plus the user id. It starts at most one
     * WebServiceBack, for the first paused or submitted survey. Each survey checked before that
     * one clears the flag, and so does an empty list.
     */
    public void validate() {

        try {
            activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
                    .readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
        } catch (Exception e) {
            e.printStackTrace();
            NetworkChangeReceiver.called = false;
        }

        for (int i = 0; i < activeDataList.size(); i++) {
            activeSurveyObject = activeDataList.get(i);
            // Status is compared with == against the survey object's own paused and submitted
            // values.
            if (activeSurveyObject.getSurveyStatus() == activeSurveyObject.paused
                    || activeSurveyObject.getSurveyStatus() == activeSurveyObject.submitted) {

                new WebServiceBack(c).execute(CommonVariables.SubmitSurveyAnswers);

                // Stops after one submission request, so later surveys are neither checked nor
                // able to clear the flag.
                break;

            } else {
                NetworkChangeReceiver.called = false;
            }
        }

        if (activeDataList.size() == 0) {
            NetworkChangeReceiver.called = false;
        }

    }
}
