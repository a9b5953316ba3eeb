/*
 * Uploads the media answers of one survey to a server, then submits its answers and updates the
 * survey list kept in local storage. doInBackground calls callUploadMediaWS to find the next
 * question that carries audio, image or video, and uploadData1 posts it. onPostExecute, on the
 * "uploadWS" branch, stores any returned URLs in uploadMap. It then either scans and sends the
 * next question through sendNextUpload or calls callSubmitWS, which builds the answer JSON and
 * runs SubmitSurveyAsync1. That task's onPostExecute marks the accepted surveys in the stored
 * list, ends and removes them unless paused is set, and starts UplaodFile. The steps share the
 * temp_size/position_size cursor, setterObject, TAG and uploadMap, and any failure clears the
 * static onlineUploading.
 */
package com.rallarix.confirmr.MainScreens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.FenleRa.MultipartUtility;
import com.FenleRa.NewOnTaskCompleted;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.questions.EndSurvey;
import com.rallarix.confirmr.questions.EndSurveySetter;
import com.rallarix.confirmr.questions.QuestionDataSetter;
import com.rallarix.confirmr.questions.QuestionSurveyActivity;
import com.rallarix.confirmr.questions.UploadSetter;
import com.rallarix.confirmr.webservice.UplaodFile;
import com.utils.EaseFileStorage;
import com.utils.PrefrencesManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The String parameter is only stored in dup_url, and the String result is the raw server reply
 * that onPostExecute parses as JSON; like any AsyncTask, an instance can be executed once.
 */
public class PendingSurvey extends AsyncTask<String, String, String> {

    Intent intent;

    ProgressDialog progress;
    Context context;
    NewOnTaskCompleted listener;
    PrefrencesManager preferenceManager;
    /**
     * Picks the branch onPostExecute takes: doInBackground sets it to "uploadWS" and
     * SubmitSurveyAsync1 sets this same field to "submitWS", so the last task to start decides how
     * later replies are read.
     */
    String TAG = "";
    /**
     * Question pages keyed by page index; callUploadMediaWS reads keys 0 to position_size, so each
     * of those keys must be present.
     */
    HashMap<Integer, ArrayList<QuestionDataSetter>> list;
    /**
     * The last question examined by callUploadMediaWS; uploadData1 and uploadData read its media
     * paths to decide what goes into the request, so it must be set by a scan before any upload.
     */
    public QuestionDataSetter setterObject;
    /**
     * WS records which request comes next, using uploadWS (1) or submitWS (2); WS itself starts at
     * 0.
     */
    int WS = 0, uploadWS = 1, submitWS = 2;
    HashMap<String, String> postDataParams;
    HashMap<String, String> submitSurveyHashmap;
    HashMap<String, String> uploadMediaHashmap;
    /**
     * Filled by the submit handler with one EndSurveySetter per accepted survey, keyed 0, 1, 2 in
     * match order, and handed to EndSurvey.
     */
    public HashMap<Integer, EndSurveySetter> endMap = null;
    /**
     * Media URLs returned by the server, keyed 0 to n-1 in arrival order; callSubmitWS relies on
     * the keys being dense because it reads them with get(k) for k below size().
     */
    HashMap<Integer, UploadSetter> uploadMap = new HashMap<>();
    /**
     * Becomes "true" once any survey in a submit reply succeeds, and nothing in this class resets
     * it afterwards.
     */
    String SubmitSuccess;
    ArrayList<ActiveSurveyData> activeDataList;
    ArrayList<ActiveSurveyData> activeDataListTemp;
    ActiveSurveyData activeSurveyObject;
    boolean paused = false;
    /**
     * Static, so it is shared by every instance; each failure path sets it to false and no code
     * here sets it back to true.
     */
    public static boolean onlineUploading = true;
    boolean online = false;
    /**
     * position_size is the last page index to scan, taken from QuestionSurveyActivity.questionPos;
     * temp_size is the page the scan stopped at, and -1 means no scan has run yet.
     */
    int position_size = 0, temp_size = -1;
    /**
     * Holds the URL argument of the latest doInBackground of this task or of SubmitSurveyAsync1;
     * the media upload itself posts to the fixed URL in uploadData1.
     */
    String dup_url = "";

    /**
     * list stays null with this constructor, so the first list.get in callUploadMediaWS throws;
     * its catch clears onlineUploading and leaves uploadMediaHashmap empty.
     */
    public PendingSurvey(QuestionSurveyActivity questionSurveyActivity) {
        this.context = questionSurveyActivity;
    }

    /**
     * When paused is true, accepted surveys are still marked successful in storage, but EndSurvey
     * and deleteDataFromLocalDB are skipped.
     */
    public PendingSurvey(QuestionSurveyActivity questionSurveyActivity, HashMap<Integer, ArrayList<QuestionDataSetter>> list, boolean paused) {
        this.paused = paused;
        this.context = questionSurveyActivity;
        this.list = list;
    }

    @Override
    protected String doInBackground(String... params) {

        dup_url = params[0];

        preferenceManager = new PrefrencesManager(context);


        // Set before the scan so that the reply of this first upload is handled by the "uploadWS"
        // branch of onPostExecute.
        TAG = "uploadWS";
        callUploadMediaWS();
        // The scan rebuilds uploadMediaHashmap and sets setterObject, and uploadData1 needs both;
        // calling it before the scan would send a null map.
        postDataParams = uploadMediaHashmap;
        Log.e("params", "" + postDataParams);


        return uploadData1(postDataParams);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The "submitWS" branch parses a reply shaped like
        // {"response":[{"success":"true","uniqueSurveyId":...}, ...]} and applies it to the stored
        // survey list.
        if (TAG.equals("submitWS")) {
            JSONObject jsonObject = null;

            // The static question counters are reset before parsing, so they are zero even when
            // the reply cannot be read.
            QuestionSurveyActivity.questionPos = 0;
            QuestionSurveyActivity.totalQuestion = 0;

            System.out.println("submit ans : " + result);

            try {
                jsonObject = new JSONObject(result);
                Log.e("JsonObj", jsonObject.toString());
            } catch (Exception e) {
                Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                QuestionSurveyActivity.dismissProgress();
                onlineUploading = false;
            }

            try {
                if (jsonObject != null) {
                    int pos = 0;

                    try {
                        // If this read fails, activeDataList keeps its earlier value, and if that
                        // is null the loop below throws into the outer catch.
                        activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onlineUploading = false;
                    }
                    endMap = new HashMap<>();

                    JSONArray mainArray = jsonObject.getJSONArray("response");

                    for (int i = 0; i < mainArray.length(); i++) {

                        JSONObject eachSyrvey = mainArray.getJSONObject(i);
                        // getString throws when "success" or "uniqueSurveyId" is missing, which
                        // abandons the whole reply in the outer catch before anything is written.
                        if (eachSyrvey.getString("success").equals("true")) {
                            SubmitSuccess = "true";
                            String uniqSID = eachSyrvey.getString("uniqueSurveyId");
                            // Every stored survey with a matching id is marked, so a duplicated id
                            // adds more than one entry to endMap. Example: a reply of
                            // [{"success":"true","uniqueSurveyId":"A"},{"success":"false",...}]
                            // marks only A and gives endMap {0: A}.
                            for (int k = 0; k < activeDataList.size(); k++) {
                                activeSurveyObject = activeDataList.get(k);
                                if (uniqSID.equals(activeSurveyObject.getUniqueSurveyId())) {
                                    activeSurveyObject.successful = true;
                                    EndSurveySetter end = new EndSurveySetter();
                                    end.setUniqueSurveyId(uniqSID);
                                    end.setUserId(Landing_Screen_Activity.user_id);
                                    end.setSurveyId(activeSurveyObject.getSurvey_id());
                                    endMap.put(pos, end);
                                    pos++;
                                }
                            }
                        }
                    }

                    // The list is written with its successful flags before deleteDataFromLocalDB
                    // runs, because that method reads the file again and keeps only the entries
                    // that are not flagged.
                    preferenceManager.setStringData("date_time", getDateTime());
                    EaseFileStorage.writeObjectFile("Survey_Info" + Landing_Screen_Activity.user_id, activeDataList);
                    QuestionSurveyActivity.dismissProgress();
                    // Checks the field SubmitSuccess, which may still be "true" from an earlier
                    // reply even if this reply had no successful entry.
                    if (paused == false && "true".equals(SubmitSuccess)) {
                        new EndSurvey(endMap);
                        deleteDataFromLocalDB();
                    }
                    // Runs whether or not any survey was accepted; UplaodFile receives the
                    // "date_time" preference value set just above.
                    callUploadWS();

                }

            } catch (Exception e) {
                e.printStackTrace();
                QuestionSurveyActivity.dismissProgress();
                onlineUploading = false;
                System.out.println("Exception in profile respnce ");
            }
        } else if (TAG.equals("uploadWS")) {
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(result);
                Log.e("JsonObj", jsonObject.toString());
            } catch (Exception e) {
                Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                onlineUploading = false;
                // In this catch jsonObject is always null, because the constructor that threw
                // never assigned it, so only the first message can print.
                if (jsonObject == null) {

                    System.out.println("Getting NULL response from Server. Please check yr Internet Connection");

                } else {
                    System.out.println("Not getting correct response from server while uploading media");
                }
            }
            try {
                if (jsonObject != null) {
                    // optString returns "" for a missing key, so a reply whose "response" is
                    // neither "true" nor "false" matches neither branch and no further request is
                    // started.
                    if (jsonObject.optString("response").equals("true")) {

                        // Only replies that carry at least one non-empty URL are stored; the
                        // fieldname becomes the key of that question's entry in "mediaComments".
                        if (!jsonObject.optString("audio_url").equals("") || !jsonObject.optString("video_url").equals("") || !jsonObject.optString("image_url").equals("")) {

                            UploadSetter setter = new UploadSetter();
                            setter.setFieldname(jsonObject.optString("fieldname"));
                            setter.setAudio_url(jsonObject.optString("audio_url"));
                            setter.setImage_url(jsonObject.optString("image_url"));
                            setter.setVideo_url(jsonObject.optString("video_url"));
                            uploadMap.put(uploadMap.size(), setter);
                        }


                        // Example with position_size 2: media on page 0 leaves temp_size at 0, so
                        // the next page is scanned; media on page 2 leaves temp_size at 2, and
                        // since 2 < 2 is false the submit follows. If no media is left, the scan
                        // runs past the end to 3, which also submits.
                        if (temp_size < position_size) {
                            WS = uploadWS;
                            callUploadMediaWS();
                            sendNextUpload();
                        } else {
                            callSubmitWS();
                        }

                    } else if (jsonObject.optString("response").equals("false")) {

                        System.out.println(" No media ( image/audio/video ) is attached to" + jsonObject.optString("fieldname"));

                        if (temp_size < position_size) {
                            WS = uploadWS;
                            callUploadMediaWS();
                            sendNextUpload();
                        } else {
                            callSubmitWS();
                        }
                    }
                } else if (jsonObject == null) {
                    System.out.println("Getting NULL response from Server. Please check your Internet Connection");
                }


            } catch (Exception e) {
                e.printStackTrace();
                onlineUploading = false;
            }
        }
    }

    // The next media question is sent off the main thread, and its reply is handled like the first.
    private void sendNextUpload() {
        // A new anonymous task is built for every question because an AsyncTask instance can run
        // only once; its doInBackground posts the map that callUploadMediaWS has just rebuilt.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                return uploadData1(uploadMediaHashmap);
            }

            @Override
            protected void onPostExecute(String result) {
                // The reply goes back into the outer handler on the main thread, where TAG is
                // still "uploadWS", so the loop of scan, upload and handle repeats until the
                // submit is reached.
                PendingSurvey.this.onPostExecute(result);
            }
        }.execute();
    }

    public void callUploadWS() {
        String date_time = preferenceManager.getStringData("date_time");
        // The stored "date_time" string is passed to UplaodFile with a separate endpoint; what it
        // does with them lies in that class.
        new UplaodFile(context, date_time).execute("http://api.example//surveywebserv/uploadofflinefile");
    }

    /**
     * Rebuilds the stored survey list without the entries flagged successful, so submitted surveys
     * are removed from the file while failed or unsubmitted ones stay.
     */
    private void deleteDataFromLocalDB() {

        try {
            // If this read fails and activeDataList is null, the size() call below throws, and
            // nothing in this method catches it.
            activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activeDataListTemp = new ArrayList<>();

        for (int i = 0; i < activeDataList.size(); i++) {
            activeSurveyObject = activeDataList.get(i);
            if (!(activeSurveyObject.successful == true)) {
                activeDataListTemp.add(activeDataList.get(i));
            }
        }

        activeDataList = activeDataListTemp;
        // The timestamp is refreshed again because the file is rewritten here.
        preferenceManager.setStringData("date_time", getDateTime());
        EaseFileStorage.writeObjectFile("Survey_Info" + Landing_Screen_Activity.user_id, activeDataList);

    }

    private String getDateTime() {
        Calendar c = Calendar.getInstance();
        // Local time in 24-hour form, such as "yyyy-MM-dd HH:mm:ss" filled with digits; the same
        // string goes to the "date_time" preference and then to UplaodFile.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(c.getTime());
        return date;
    }

    /**
     * Builds the "multipleSurveyData" form field from the current survey and from the media URLs
     * gathered in uploadMap, then starts the submit request.
     */
    public void callSubmitWS() {
        WS = submitWS;
        submitSurveyHashmap = new HashMap<String, String>();

        try {

            // A failed read leaves activeDataList unchanged; if it is null, the loop below throws
            // into the catch, which leaves submitSurveyHashmap empty but still submits it.
            activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonMultyData = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < activeDataList.size(); i++) {
                // Each pass reads the survey at QuestionSurveyActivity.currentSurvey rather than
                // at i, so the loop checks that one survey up to size() times.
                activeSurveyObject = activeDataList.get(QuestionSurveyActivity.currentSurvey);

                // Only a paused or submitted survey is sent; otherwise jsonArray stays empty and
                // "multipleSurveyData" is "[]".
                if ((activeSurveyObject.getSurveyStatus() == activeSurveyObject.paused) || (activeSurveyObject.getSurveyStatus() == activeSurveyObject.submitted)) {
                    jsonMultyData.put("userId", Landing_Screen_Activity.user_id);
                    jsonMultyData.put("guestLoginLogId", preferenceManager.getStringData("guest_id"));
                    jsonMultyData.put("surveyId", activeSurveyObject.getSurvey_id());
                    jsonMultyData.put("recId", activeSurveyObject.getRecId());
                    jsonMultyData.put("percentDone", activeSurveyObject.getPercendDone());
                    jsonMultyData.put("totSurveyTimeTaken", activeSurveyObject.getSurvey_timeStamp());
                    jsonMultyData.put("uniqueSurveyId", activeSurveyObject.getUniqueSurveyId());


                    JSONObject answerJsn = new JSONObject();
                    JSONObject commentJsn = new JSONObject();
                    JSONObject dateTimeJsn = new JSONObject();
                    JSONObject timeStampJsn = new JSONObject();

                    // Each of the four maps is copied key by key into its own JSON object, so the
                    // question keys match across answerData, answerDataTime, answerDataComments
                    // and answerTimeTaken.
                    Set<String> keys = activeSurveyObject.answerMap.keySet();
                    Iterator<String> it = keys.iterator();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        answerJsn.put(key, activeSurveyObject.answerMap.get(key));
                    }
                    Iterator<String> date_it = activeSurveyObject.datetimeMap.keySet().iterator();
                    while (date_it.hasNext()) {
                        String key = date_it.next().toString();
                        dateTimeJsn.put(key, activeSurveyObject.datetimeMap.get(key));
                    }
                    Iterator<String> comment_it = activeSurveyObject.commentMap.keySet().iterator();
                    while (comment_it.hasNext()) {
                        String key = comment_it.next().toString();
                        commentJsn.put(key, activeSurveyObject.commentMap.get(key));
                    }
                    Iterator<String> timeStamp_it = activeSurveyObject.timeStampMap.keySet().iterator();
                    while (timeStamp_it.hasNext()) {
                        String key = timeStamp_it.next().toString();
                        timeStampJsn.put(key, activeSurveyObject.timeStampMap.get(key));
                    }
                    jsonMultyData.put("answerTimeTaken", timeStampJsn);
                    jsonMultyData.put("answerData", answerJsn);
                    jsonMultyData.put("answerDataTime", dateTimeJsn);
                    jsonMultyData.put("answerDataComments", commentJsn);
                    JSONObject mediaCommentsJsn = new JSONObject();
                    // Each stored upload becomes {"image_url":...,"audio_url":...,"video_url":...}
                    // with empty URLs left out; two uploads with the same fieldname leave only the
                    // later one.
                    for (int k = 0; k < uploadMap.size(); k++) {
                        UploadSetter getter = uploadMap.get(k);
                        JSONObject obJsn = new JSONObject();
                        if (!getter.getImage_url().equals("")) {
                            obJsn.put("image_url", getter.getImage_url());
                        }
                        if (!getter.getAudio_url().equals("")) {
                            obJsn.put("audio_url", getter.getAudio_url());
                        }
                        if (!getter.getVideo_url().equals("")) {
                            obJsn.put("video_url", getter.getVideo_url());
                        }
                        mediaCommentsJsn.put(getter.getFieldname(), obJsn);
                    }

                    jsonMultyData.put("mediaComments", mediaCommentsJsn);


                    jsonArray.put(jsonMultyData);
                    // The break ends the loop after the first match, so the array holds at most
                    // one survey.
                    break;
                }
            }
            submitSurveyHashmap.put("multipleSurveyData", "" + jsonArray.toString());

        } catch (Exception e) {
            e.printStackTrace();
            onlineUploading = false;
        }
        // Starts even when the JSON step failed, in which case the request carries an empty form.
        new SubmitSurveyAsync1(context, submitSurveyHashmap, list).execute("https://api.example//Slimwebserv/submitSurveyAnswers");
    }

    /**
     * Sends one question's media as a multipart request and returns the response body, or "" if an
     * IOException occurs; which entries are sent is decided by setterObject's paths, not by the
     * map alone.
     */
    public String uploadData1(HashMap<String, String> postDataParams) {
        String response = "";

        try {

            MultipartUtility multipartUtility =
                    new MultipartUtility(new URL("https://test.api.example/Slimwebserv/uploadMediaComments"));

            // qid is present whenever the scan visited at least one question that was not yet
            // uploaded; the form then names that question and its survey.
            if (postDataParams.containsKey("qid")) {
                multipartUtility.addFormField("surveyId", postDataParams.get("surveyId"));
                multipartUtility.addFormField("qid", postDataParams.get("qid"));
            }
            // Each entry is checked against all three media types, so a single pass can add an
            // audio, an image and a video part.
            for (Map.Entry<String, String> entry : postDataParams.entrySet()) {

                if (!setterObject.getAudio_uri_path().equals("")) {

                    if ((setterObject.getAudio_uri_path().contains("http://") || setterObject.getAudio_uri_path().contains("https://")) == false) {

                        if (entry.getKey().equalsIgnoreCase(setterObject.getFieldname() + "_audio")) {

                            // The stored value is a file path; Uri.parse followed by getPath gives
                            // the same path back for a plain path, and a missing or non-regular
                            // file is skipped without error.
                            Uri uri = Uri.parse(entry.getValue());
                            File postFile = new File(uri.getPath());
                            if (postFile.isFile()) {
                                multipartUtility.addFilePart(entry.getKey().toString(), postFile);
                            }
                        }
                    } else if (entry.getKey().equalsIgnoreCase("audio_url")) {
                        // Remote media is sent as a plain form field under "audio_url", the key
                        // callUploadMediaWS uses for remote paths.
                        multipartUtility.addFormField("audio_url", setterObject.getAudio_uri_path());
                    }
                }

                if (!setterObject.getImage_uri_path().equals("")) {

                    if ((setterObject.getImage_uri_path().contains("http://") || setterObject.getImage_uri_path().contains("https://")) == false) {

                        if (entry.getKey().equalsIgnoreCase(setterObject.getFieldname() + "_image")) {
                            Uri uri = Uri.parse(entry.getValue());
                            File postFile = new File(uri.getPath());
                            if (postFile.isFile()) {
                                multipartUtility.addFilePart(entry.getKey().toString(), postFile);
                            }
                        }
                    } else if (entry.getKey().equalsIgnoreCase("image_url")) {
                        multipartUtility.addFormField("image_url", setterObject.getImage_uri_path());
                    }

                }

                if (!setterObject.getVideo_uri_path().equals("")) {
                    if ((setterObject.getVideo_uri_path().contains("http://") || setterObject.getVideo_uri_path().contains("https://")) == false) {
                        if (entry.getKey().equalsIgnoreCase(setterObject.getFieldname() + "_video")) {
                            Uri uri = Uri.parse(entry.getValue());
                            File postFile = new File(uri.getPath());
                            if (postFile.isFile()) {
                                multipartUtility.addFilePart(entry.getKey().toString(), postFile);
                            }
                        }
                    } else if (entry.getKey().equalsIgnoreCase("video_url")) {
                        multipartUtility.addFormField("video_url", setterObject.getVideo_uri_path());
                    }

                }
            }
            // finish returns the whole reply as bytes, which decodeResponse turns into one string.
            response = decodeResponse(new ByteArrayInputStream(multipartUtility.finish()));
            Log.d("Response UploadMediaWS", response);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * General request helper used by the submit task. Tags "Graph_img", "editWS" and "uploadWS" go
     * through MultipartUtility; any other tag uses an HttpURLConnection form POST, or a GET when
     * postDataParams is null.
     */
    public String uploadData(String requestURL, HashMap<String, String> postDataParams, String TAG) {
        String response = "";
        try {

            URL url = new URL(requestURL);

            if (TAG.equalsIgnoreCase("Graph_img") || TAG.equalsIgnoreCase("editWS") || TAG.equalsIgnoreCase("uploadWS")) {

                MultipartUtility http = new MultipartUtility(url);
                if (TAG.equalsIgnoreCase("uploadWS")) {

                    // The "uploadWS" form also hands setterObject over, so it must already point
                    // at the question being uploaded.
                    http.addFilePartData(setterObject, postDataParams);
                } else {
                    http.addFilePartData(postDataParams);
                }
                InputStream myInputStream;
                byte[] bytes;
                bytes = http.finish();
                myInputStream = new ByteArrayInputStream(bytes);
                response = decodeResponse(myInputStream);
            } else {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                if (TAG.equalsIgnoreCase("submitWS")) {
                    // The submit request gets 240000 ms (four minutes) to connect and to read, and
                    // every other tag gets 120000 ms.
                    conn.setReadTimeout(240000);// milliseconds
                    conn.setConnectTimeout(240000); // milliseconds
                } else {
                    conn.setReadTimeout(120000);// milliseconds
                    conn.setConnectTimeout(120000); // milliseconds
                }


                if (postDataParams != null) {
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    // The body is application/x-www-form-urlencoded text built by
                    // getPostDataString.
                    writer.write(getPostDataString(postDataParams));
                    writer.flush();
                    writer.close();
                    os.close();
                } else {
                    conn.setRequestMethod("GET");
                }

                int responseCode = conn.getResponseCode();

                // Lines are joined without separators; any status other than 200 yields "", which
                // the caller's JSON parsing then rejects.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        response += line;

                    }
                    br.close();
                } else {
                    response = "";

                }
                conn.disconnect();
            }


        } catch (SocketTimeoutException s) {
            s.printStackTrace();
            // cancel here acts on the enclosing PendingSurvey task, since this is its method, even
            // when SubmitSurveyAsync1 is the caller.
            cancel(true);
            if (progress != null) {
                progress.dismiss();
            }
            onlineUploading = false;
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            cancel(true);
            if (progress != null) {
                progress.dismiss();
            }
            onlineUploading = false;
        } catch (IOException e) {
            e.printStackTrace();
            cancel(true);
            if (progress != null) {
                progress.dismiss();
            }
            onlineUploading = false;
        } catch (Exception e) {
            cancel(true);

            e.printStackTrace();
            if (progress != null) {
                progress.dismiss();
            }
            onlineUploading = false;
        }
        Log.v(TAG, "Response: " + response);
        return response;
    }

    /**
     * Joins the entries as key=value pairs separated by "&", each side URL-encoded as UTF-8, in
     * HashMap order. Example: {a: "x y"} gives "a=x+y".
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;


        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            // The "" prefix turns a null value into the text "null" rather than throwing.
            result.append(URLEncoder.encode("" + entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Reads the whole stream as ISO-8859-1, so each byte becomes one char, and drops line breaks;
     * on an error it returns "" rather than partial text.
     */
    private static String decodeResponse(InputStream is) {

        String result = "";

        try {

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);

            StringBuilder sb = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            is.close();

            result = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void onPreExecute() {
        super.onPreExecute();


    }

    /**
     * Scans the pages from temp_size + 1 up to position_size and fills uploadMediaHashmap for the
     * first question with unsent media, leaving temp_size on that page.
     */
    private void callUploadMediaWS() {
        uploadMediaHashmap = new HashMap<>();
        JSONArray jsonArray = new JSONArray();

        try {
            // position_size is fixed only on the first call of an instance; later calls keep the
            // same upper bound.
            if (temp_size == -1) {
                if (QuestionSurveyActivity.questionPos == 0) {
                    position_size = QuestionSurveyActivity.questionPos;
                } else {
                    position_size = QuestionSurveyActivity.questionPos;
                }
            }

            // The increment moves past the page where the previous scan stopped, so the first call
            // starts at page 0 and each later call starts at the next page.
            temp_size++;
            int flag = 0;
            for (temp_size = temp_size; temp_size <= position_size; temp_size++) {

                // A page index missing from list gives null, and the size() call below throws into
                // the catch, which clears onlineUploading.
                ArrayList<QuestionDataSetter> questionList = list.get(temp_size);

                if (flag == 0) {
                    for (int j = 0; j < questionList.size(); j++) {
                        setterObject = questionList.get(j);
                        // Questions already marked uploaded are skipped, so a question is sent at
                        // most once per list, as long as its flag persists.
                        if (setterObject.isUploaded() == false) {
                            if (!setterObject.getAudio_uri_path().equals("")) {
                                if ((setterObject.getAudio_uri_path().contains("http://") || setterObject.getAudio_uri_path().contains("https://")) == false) {
                                    File audio_file = new File(setterObject.getAudio_file_path());
                                    // Local audio is keyed as fieldname + "_audio" with the file
                                    // path as its value, the key uploadData1 looks for.
                                    uploadMediaHashmap.put(setterObject.getFieldname() + "_audio", setterObject.getAudio_file_path());
                                } else {
                                    // Remote paths share the single key "audio_url", so a later
                                    // question in the same scan overwrites an earlier one.
                                    uploadMediaHashmap.put("audio_url", setterObject.getAudio_uri_path());
                                }
                            }
                            if (!setterObject.getImage_uri_path().equals("")) {
                                if ((setterObject.getImage_uri_path().contains("http://") || setterObject.getImage_uri_path().contains("https://")) == false) {
                                    File image_file = new File(setterObject.getImage_file_path());
                                    uploadMediaHashmap.put(setterObject.getFieldname() + "_image", setterObject.getImage_file_path());
                                } else {
                                    uploadMediaHashmap.put("image_url", setterObject.getImage_uri_path());
                                }
                            }
                            if (!setterObject.getVideo_uri_path().equals("")) {
                                if ((setterObject.getVideo_uri_path().contains("http://") || setterObject.getVideo_uri_path().contains("https://")) == false) {
                                    File video_file = new File(setterObject.getVideo_uri_path());
                                    uploadMediaHashmap.put(setterObject.getFieldname() + "_video", setterObject.getVideo_uri_path());
                                } else {
                                    uploadMediaHashmap.put("video_url", setterObject.getVideo_uri_path());
                                }
                            }
                            // qid and surveyId are overwritten by every non-uploaded question
                            // examined, so a scan that finds no media leaves them naming the last
                            // question it looked at.
                            uploadMediaHashmap.put("qid", setterObject.getFieldname());
                            uploadMediaHashmap.put("surveyId", setterObject.getSid());


                            // stop at the first question that carries media; the next call resumes from there
                            if (!setterObject.getImage_uri_path().equals("") || !setterObject.getAudio_uri_path().equals("") || !setterObject.getVideo_uri_path().equals("")) {
                                // The question is marked uploaded when it is queued, before the
                                // server replies, so a later scan will not pick it again.
                                setterObject.setUploaded(true);
                                flag = 1;
                                break;
                            }
                        }
                    }
                }

                // Breaking here skips the loop's own increment and leaves temp_size on the page
                // that was found, which onPostExecute compares with position_size.
                if (flag == 1) {
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            onlineUploading = false;
        }
    }


    /**
     * Performs the answer submission on its own thread; its context, submitSurveyHashmap and list
     * shadow the outer fields, while TAG, preferenceManager, postDataParams, activeDataList,
     * endMap and SubmitSuccess are the outer task's.
     */
    private class SubmitSurveyAsync1 extends AsyncTask<String, String, String> {
        Context context;
        HashMap<String, String> submitSurveyHashmap;
        HashMap<Integer, ArrayList<QuestionDataSetter>> list;

        public SubmitSurveyAsync1(Context context, HashMap<String, String> submitSurveyHashmap, HashMap<Integer, ArrayList<QuestionDataSetter>> list) {
            this.context = context;
            this.submitSurveyHashmap = submitSurveyHashmap;
            this.list = list;
        }

        @Override
        protected String doInBackground(String... params) {
            dup_url = params[0];
            preferenceManager = new PrefrencesManager(context);
            // Setting the shared TAG to "submitWS" makes this task's onPostExecute take the submit
            // branch.
            TAG = "submitWS";
            postDataParams = submitSurveyHashmap;
            // uploadData treats "submitWS" as a plain form POST with the longer timeout.
            return uploadData(params[0], postDataParams, TAG);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (TAG.equals("submitWS")) {
                JSONObject jsonObject = null;

                QuestionSurveyActivity.questionPos = 0;
                QuestionSurveyActivity.totalQuestion = 0;

                System.out.println("submit ans : " + result);

                try {
                    jsonObject = new JSONObject(result);
                    Log.e("JsonObj", jsonObject.toString());
                } catch (Exception e) {
                    Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                    QuestionSurveyActivity.dismissProgress();
                    onlineUploading = false;
                }

                try {
                    if (jsonObject != null) {
                        int pos = 0;

                        try {
                            // If this read fails, activeDataList keeps its earlier value; here
                            // onlineUploading is not cleared.
                            activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        endMap = new HashMap<>();

                        JSONArray mainArray = jsonObject.getJSONArray("response");

                        for (int i = 0; i < mainArray.length(); i++) {

                            JSONObject eachSyrvey = mainArray.getJSONObject(i);
                            if (eachSyrvey.getString("success").equals("true")) {
                                SubmitSuccess = "true";
                                String uniqSID = eachSyrvey.getString("uniqueSurveyId");
                                for (int k = 0; k < activeDataList.size(); k++) {
                                    activeSurveyObject = activeDataList.get(k);
                                    if (uniqSID.equals(activeSurveyObject.getUniqueSurveyId())) {
                                        activeSurveyObject.successful = true;
                                        EndSurveySetter end = new EndSurveySetter();
                                        end.setUniqueSurveyId(uniqSID);
                                        end.setUserId(Landing_Screen_Activity.user_id);
                                        end.setSurveyId(activeSurveyObject.getSurvey_id());
                                        endMap.put(pos, end);
                                        pos++;
                                    }
                                }
                            }
                        }

                        preferenceManager.setStringData("date_time", getDateTime());
                        EaseFileStorage.writeObjectFile("Survey_Info" + Landing_Screen_Activity.user_id, activeDataList);
                        QuestionSurveyActivity.dismissProgress();
                        // The same rule as the outer handler applies: accepted surveys are ended
                        // and removed from storage only when the task was not started as paused.
                        if (paused == false && "true".equals(SubmitSuccess)) {
                            new EndSurvey(endMap);
                            deleteDataFromLocalDB();
                        }
                        // Set once the reply array has been processed, even when no survey in it
                        // succeeded.
                        Landing_Screen_Activity.surveyStatus = "completed";
                        callUploadWS();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    QuestionSurveyActivity.dismissProgress();
                    System.out.println("Exception in profile respnce ");
                    onlineUploading = false;
                }
            } else if (TAG.equals("uploadWS")) {
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(result);
                    Log.e("JsonObj", jsonObject.toString());
                } catch (Exception e) {
                    Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                    onlineUploading = false;
                    if (jsonObject == null) {

                        System.out.println("Getting NULL response from Server. Please check yr Internet Connection");

                    } else {
                        System.out.println("Not getting correct response from server while uploading media");
                    }
                }
                try {
                    if (jsonObject != null) {
                        if (jsonObject.optString("response").equals("true")) {

                            if (!jsonObject.optString("audio_url").equals("") || !jsonObject.optString("video_url").equals("") || !jsonObject.optString("image_url").equals("")) {

                                UploadSetter setter = new UploadSetter();
                                setter.setFieldname(jsonObject.optString("fieldname"));
                                setter.setAudio_url(jsonObject.optString("audio_url"));
                                setter.setImage_url(jsonObject.optString("image_url"));
                                setter.setVideo_url(jsonObject.optString("video_url"));
                                uploadMap.put(uploadMap.size(), setter);
                            }


                            // The same temp_size against position_size test as the outer handler
                            // decides whether to scan further or to submit.
                            if (temp_size < position_size) {
                                WS = uploadWS;
                                callUploadMediaWS();
                            } else {
                                callSubmitWS();
                            }

                        } else if (jsonObject.optString("response").equals("false")) {

                            System.out.println(" No media ( image/audio/video ) is attached to" + jsonObject.optString("fieldname"));

                            if (temp_size < position_size) {
                                WS = uploadWS;
                                callUploadMediaWS();
                            } else {
                                callSubmitWS();
                            }
                        }
                    } else if (jsonObject == null) {
                        System.out.println("Getting NULL response from Server. Please check your Internet Connection");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    onlineUploading = false;
                }
            }
        }
    }
}
