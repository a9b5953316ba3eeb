/*
 * Sends a paused or submitted survey to the server in two stages, each on background tasks: first
 * the media attached to questions, one question entry per task, then the survey's answers as one
 * form post. Each SubmitSurveyAsync run picks the next entry of list with unsent media and posts
 * it as multipart. Its onPostExecute stores the returned media URLs in the static uploadMap, then
 * either starts a fresh SubmitSurveyAsync for the next entry or calls callSubmitWS. The static
 * temp_size and position_size carry the scan position between those chained instances.
 * callSubmitWS reads the stored survey list, builds the JSON payload including uploadMap, and runs
 * the inner SubmitSurveyAsync1, whose response handling marks stored surveys as successful,
 * removes them unless paused, and starts the offline file upload.
 */
package com.rallarix.confirmr.questions;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.FenleRa.MultipartUtility;
import com.FenleRa.NewOnTaskCompleted;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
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

@SuppressWarnings({"rawtypes","unchecked"})
public class SubmitSurveyAsync extends   AsyncTask<String, String, String> {
    // uploadMediaHashmap holds the multipart fields for the one entry picked by callUploadMediaWS;
    // submitSurveyHashmap holds the single multipleSurveyData form field built by callSubmitWS.
    HashMap<String, String> uploadMediaHashmap ,submitSurveyHashmap;
    // Dismissed in uploadData's failure paths, and only when it is non-null.
    ProgressDialog progress;
    // Set to "true" once any item of a submit response reports success, and never reset on this
    // instance, so it stays "true" for later responses handled by the same object.
    String SubmitSuccess;
    // Index into list of the entry last picked for media upload. It is static because each chained
    // step is a new instance. -1 means the next scan starts at entry 0, and it is put back to -1
    // before the answers are submitted.
    public  static int temp_size=-1;
    // Size of list recorded at each media scan; onPostExecute compares temp_size with it to decide
    // whether another upload task is needed.
    public static int position_size=0;
    // Within this class it is only ever set to false: on each failure path and after a submit
    // response has been handled.
    public static boolean onlineUploading = true;
    Intent intent;
    HashMap<String, String> postDataParams;
    Context context;

    PrefrencesManager preferenceManager;
    // Media URLs returned by the server, one UploadSetter per question, keyed 0, 1, 2 and so on
    // because each new entry uses the current size as its key. callSubmitWS reads keys 0 to size-1
    // in that order. The map is cleared on failures and after submitting.
    public static HashMap<Integer, UploadSetter> uploadMap = new HashMap<>();

    NewOnTaskCompleted listener;
    // Question data keyed by entry index; callUploadMediaWS reads keys 0 to size-1 and looks only
    // at the last QuestionDataSetter of each entry.
    HashMap<Integer, ArrayList<QuestionDataSetter>> list;
    ArrayList<ActiveSurveyData> activeDataList;
    ArrayList<ActiveSurveyData> activeDataListTemp;

    ActiveSurveyData activeSurveyObject;
    // Surveys confirmed by the last submit response, keyed 0, 1, 2 in the order they were matched.
    public HashMap<Integer,EndSurveySetter> endMap = null;

    public QuestionDataSetter setterObject;
    // WS records the request stage; callSubmitWS sets it to the value of submitWS.
    int WS =0;
    int uploadWS = 1;
    int submitWS = 2;
    // When true, a successful submit leaves the surveys in the stored list and no EndSurvey is
    // built; the flag is passed on to each chained upload task.
    boolean paused = false;

    // Used to start and to chain the media stage; list must be set here because doInBackground
    // scans it.
    public SubmitSurveyAsync(QuestionSurveyActivity questionListActivity,
                             HashMap<Integer, ArrayList<QuestionDataSetter>> list, boolean paused) {
        this.paused = paused;
        this.context = questionListActivity;
        this.list = list;
    }

    // Sets only the context; list stays null, so the media scan in doInBackground needs the other
    // constructor.
    public SubmitSurveyAsync(QuestionSurveyActivity questionListActivity) {
        this.context = questionListActivity;
    }

    boolean online =false;

    @Override
    protected String doInBackground(String... params) {
        // The URL given to execute is kept only in dup_url; uploadData1 posts to its own fixed
        // address.
        dup_url=params[0];
        String result = null;
        preferenceManager = new PrefrencesManager(context);
        // TAG selects the uploadWS branch of onPostExecute and must be set before the media scan
        // and the post.
        TAG = "uploadWS";
        // Must run before uploadData1: it fills uploadMediaHashmap and sets setterObject, which
        // uploadData1 reads for each field.
        callUploadMediaWS();
        postDataParams = uploadMediaHashmap;
        Log.v("params", "" + postDataParams);
        // The result goes to onPostExecute; it is "" when the post threw an IOException.
        result = uploadData1(postDataParams);
        return result;
    }

    String dup_url = "";

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.v("Response:" + TAG, result);

        // TAG is a field of this instance. SubmitSurveyAsync1.doInBackground also writes
        // "submitWS" into it, so the branch taken depends on which task set it last.
        if (TAG.equals("submitWS")) {
            JSONObject jsonObject = null;
            // Resets the activity's question position and count before parsing, even if the
            // response turns out to be invalid.
            QuestionSurveyActivity.questionPos = 0;
            QuestionSurveyActivity.totalQuestion = 0;

            System.out.println("submit ans : " + result);

            try {
                // An empty or non-JSON result throws here. The catch stops the progress display
                // and clears uploadMap, and jsonObject stays null, so the rest is skipped.
                jsonObject = new JSONObject(result);
                Log.e("JsonObj", jsonObject.toString());
            } catch (Exception e) {
                Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                QuestionSurveyActivity.dismissProgress();
                onlineUploading = false;
                uploadMap.clear();
            }
            if (jsonObject != null) {
                try {
                    // Re-reads the stored survey list so the success flags set below are written
                    // back to the same file.
                    activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info"+ Landing_Screen_Activity.user_id);

                }catch (Exception e){

                    try{
                        e.printStackTrace();
                        onlineUploading = false;
                        uploadMap.clear();
                    }catch(Exception ex){}

                }
                try {
                    int pos = 0;
                    endMap = new HashMap<Integer, EndSurveySetter>();

                    JSONArray mainArray = jsonObject.getJSONArray("response");
                    for (int i = 0; i < mainArray.length(); i++) {
                        JSONObject eachSyrvey = mainArray.getJSONObject(i);
                        // Example: response [{"success":"true","uniqueSurveyId":"u1"}] marks each
                        // stored survey whose unique id is u1 as successful and adds one
                        // EndSurveySetter at key 0. Items whose success is anything other than
                        // "true" are skipped.
                        if (eachSyrvey.getString("success").equals("true")) {
                            SubmitSuccess = "true";
                            String uniqSID = eachSyrvey.getString("uniqueSurveyId");
                            for (int k = 0; k < activeDataList.size(); k++){
                                activeSurveyObject = activeDataList.get(k);

                                if(uniqSID.equals(activeSurveyObject.getUniqueSurveyId())){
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

                    // The stored list is saved with its new success flags before any deletion, and
                    // date_time is refreshed for the offline upload that callUploadWS reads.
                    preferenceManager.setStringData("date_time", getDateTime());
                    EaseFileStorage.writeObjectFile("Survey_Info"+Landing_Screen_Activity.user_id, activeDataList);

                    QuestionSurveyActivity.dismissProgress();
                    // Only when not paused and when at least one item has succeeded are the
                    // finished surveys handed to EndSurvey and dropped from storage. Only the
                    // constructor of EndSurvey is called, and the reference is not kept.
                    if(!paused){
                        if("true".equals(SubmitSuccess)) {
                            EndSurvey endSurvey = new EndSurvey(endMap);
                            deleteDataFromLocalDB();
                        }

                    }

                    // Runs after every parsed response, paused or not, as long as nothing above
                    // threw.
                    callUploadWS();
                } catch (Exception e) {

                    try{
                        e.printStackTrace();
                        QuestionSurveyActivity.dismissProgress();
                        onlineUploading = false;
                        uploadMap.clear();
                        System.out.println("Exception in profile respnce ");
                    }
                    catch (Exception ex){}

                }

            }
        }

        else if (TAG.equals("uploadWS")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                Log.e("JsonObj", jsonObject.toString());
            } catch (Exception e) {
                Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                onlineUploading = false;
                uploadMap.clear();
                if (jsonObject == null) {
                    System.out.println("Getting NULL response from Server. Please check yr Internet Connection");
                } else
                    System.out.println("Not getting correct response from server while uploading media");
            }
            try {
                if (jsonObject != null) {

                    // Only a "response" of "true" stores URLs. Both "true" and "false" then
                    // continue the chain, while any other value ends it here without submitting.
                    if (jsonObject.optString("response").equals("true")) {
                        if (!jsonObject.optString("audio_url").equals("") ||
                                !jsonObject.optString("video_url").equals("") ||
                                !jsonObject.optString("image_url").equals("")) {
                            UploadSetter setter = new UploadSetter();
                            setter.setFieldname(jsonObject.optString("fieldname"));
                            String tempUrl = jsonObject.optString("audio_url");
                            // Strips CR LF pairs from each returned URL before it is stored; the
                            // other two fields below get the same treatment.
                            if(tempUrl.contains("\r\n")){
                                tempUrl = tempUrl.replace("\r\n","");
                            }
                            setter.setAudio_url(tempUrl);
                            tempUrl = jsonObject.optString("image_url");
                            if(tempUrl.contains("\r\n")){
                                tempUrl = tempUrl.replace("\r\n","");
                            }
                            setter.setImage_url(tempUrl);
                            tempUrl = jsonObject.optString("video_url");
                            if(tempUrl.contains("\r\n")){
                                tempUrl = tempUrl.replace("\r\n","");
                            }
                            setter.setVideo_url(tempUrl);
                            // Using the current size as the key keeps the keys contiguous; for
                            // example, with entries at 0 and 1, the next goes to 2.
                            uploadMap.put(uploadMap.size(), setter);
                        }
                        // Trace with a list of three entries where only entries 0 and 2 have
                        // media. The first task stops at 0, and 0 < 3 starts a task that skips 1
                        // and stops at 2. Since 2 < 3, one more task runs, finds nothing and
                        // leaves temp_size at 3. Then 3 < 3 fails, so the answers are submitted.
                        if (temp_size < position_size) {
                            // Each step is a new instance because an AsyncTask can be executed
                            // only once; the cast needs context to be a QuestionSurveyActivity.
                            SubmitSurveyAsync submitSurveyAsync = new SubmitSurveyAsync((QuestionSurveyActivity) context, list, paused);
                            submitSurveyAsync.execute(new String[]{ "https://survey.example//Slimwebserv/uploadMediaComments"});
                        } else {
                            // Reset before submitting so the next media scan starts at entry 0.
                            temp_size = -1;
                            callSubmitWS();
                        }
                    } else if (jsonObject.optString("response").equals("false")) {
                        System.out.println(" No media ( image/audio/video ) is attached to" + jsonObject.optString("fieldname"));
                        if (temp_size < position_size) {
                            SubmitSurveyAsync submitSurveyAsync = new SubmitSurveyAsync((QuestionSurveyActivity) context, list, paused);
                            submitSurveyAsync.execute(new String[]{ "https://survey.example//Slimwebserv/uploadMediaComments"});
                        } else {
                            temp_size = -1;
                            callSubmitWS();
                        }
                    }
                } else if (jsonObject == null) {
                    System.out.println("Getting NULL response from Server. Please check your Internet Connection");
                    temp_size = -1;
                    callSubmitWS();
                }
            } catch (Exception e) {
                try{
                    e.printStackTrace();
                    onlineUploading = false;
                    uploadMap.clear();
                }catch (Exception ex){}

            }
        }
    }

     // Starts UplaodFile with the date_time value saved by the submit handlers; preferenceManager
     // must already be set, which both doInBackground methods do.
     public void callUploadWS(){

                String date_time = preferenceManager.getStringData("date_time");
                new UplaodFile(context,  date_time).execute(new String[]{"http://survey.example//surveywebserv/uploadofflinefile"});


    }

    // Drops successfully sent surveys from the stored survey list
    private void deleteDataFromLocalDB(){
        try {
            // Reads the file written by the submit handler just before, so the success flags set
            // there decide which surveys are kept.
            activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                uploadMap.clear();
            } catch (Exception ex) {
            }
        }
        activeDataListTemp = new ArrayList<>();
        //UPDATE SURVEY LIST...
        for(int i=0;i<activeDataList.size();i++){
            activeSurveyObject =activeDataList.get(i);
            // Keeps only unsuccessful surveys; for example, a stored [A successful, B not] is
            // written back as [B].
            if(!activeSurveyObject.successful){
                activeDataListTemp.add(activeDataList.get(i));
            }
        }
        activeDataList = activeDataListTemp;

        preferenceManager.setStringData("date_time", getDateTime());
        EaseFileStorage.writeObjectFile("Survey_Info" + Landing_Screen_Activity.user_id, activeDataList);

    }

    // Formats the current local time as yyyy-MM-dd HH:mm:ss on a 24-hour clock, building a new
    // SimpleDateFormat on each call.
    private String getDateTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());
        return  strDate;
    }

    // Builds the answers payload for the current survey and hands it to SubmitSurveyAsync1. It is
    // called from onPostExecute, so the file read and JSON building run on the main thread. The
    // request is started even when building fails, in which case the map has no multipleSurveyData
    // field.
    public void callSubmitWS(){
        WS = submitWS;
        submitSurveyHashmap = new HashMap<>();
        try {
            // If this read fails, activeDataList keeps its earlier value; if that is null, the
            // loop below throws into the catch.
            activeDataList = (ArrayList<ActiveSurveyData>)EaseFileStorage.readObjectFile("Survey_Info"+Landing_Screen_Activity.user_id);
        } catch (Exception e) {
            try{
                e.printStackTrace();
                uploadMap.clear();
            }catch(Exception ex){}
        }
        try{
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonMultyData = new JSONObject();
            // The loop index is not used for lookup: every pass looks at entry
            // QuestionSurveyActivity.currentSurvey. The break after a match means at most one
            // survey goes into jsonArray. If that survey is neither paused nor submitted, the
            // array stays empty and "[]" is sent.
            for (int i = 0; i < activeDataList.size(); i++) {
                activeSurveyObject = activeDataList.get(QuestionSurveyActivity.currentSurvey);
                // paused and submitted are read from the survey object itself and compared with ==
                // against getSurveyStatus.
                if(activeSurveyObject.getSurveyStatus()==activeSurveyObject.paused || activeSurveyObject.getSurveyStatus()==activeSurveyObject.submitted) {
                    // One JSON object per survey: the ids, progress from
                    // QuestionSurveyActivity.percentDone, the total time, then four maps copied
                    // key by key.
                    jsonMultyData.put("userId", Landing_Screen_Activity.user_id);
                    jsonMultyData.put("guestLoginLogId", preferenceManager.getStringData("guest_id"));
                    jsonMultyData.put("surveyId", activeSurveyObject.getSurvey_id());
                    jsonMultyData.put("recId", activeSurveyObject.getRecId());
                    jsonMultyData.put("percentDone", QuestionSurveyActivity.percentDone);
                    jsonMultyData.put("totSurveyTimeTaken", activeSurveyObject.getSurvey_timeStamp());
                    jsonMultyData.put("uniqueSurveyId", activeSurveyObject.getUniqueSurveyId());
                    JSONObject answerJsn = new JSONObject();
                    JSONObject commentJsn = new JSONObject();
                    JSONObject dateTimeJsn = new JSONObject();
                    JSONObject timeStampJsn = new JSONObject();
                    Set<String> keys = activeSurveyObject.answerMap.keySet();
                    Iterator<String> it = keys.iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next().toString();
                        answerJsn.put(key, activeSurveyObject.answerMap.get(key));
                    }

                    Iterator<String> date_it = activeSurveyObject.datetimeMap.keySet().iterator();
                    while (date_it.hasNext()) {
                        String key = (String) date_it.next().toString();
                            dateTimeJsn.put(key, activeSurveyObject.datetimeMap.get(key));
                    }

                    Iterator<String> comment_it = activeSurveyObject.commentMap.keySet().iterator();
                    while (comment_it.hasNext()) {
                        String key = (String) comment_it.next().toString();
                        commentJsn.put(key, activeSurveyObject.commentMap.get(key));
                    }

                    Iterator<String> timeStamp_it = activeSurveyObject.timeStampMap.keySet().iterator();
                    while (timeStamp_it.hasNext()) {
                        String key = (String) timeStamp_it.next().toString();
                        timeStampJsn.put(key, activeSurveyObject.timeStampMap.get(key));
                    }

                    jsonMultyData.put("answerTimeTaken", timeStampJsn);
                    jsonMultyData.put("answerData", answerJsn);
                    jsonMultyData.put("answerDataTime", dateTimeJsn);
                    jsonMultyData.put("answerDataComments", commentJsn);

                    JSONObject object11 = new JSONObject();
                    // Builds mediaComments as fieldname -> {image_url, audio_url, video_url},
                    // leaving out empty URLs; if two uploads share a fieldname, the one with the
                    // higher key wins.
                    for (int k = 0; k < uploadMap.size(); k++)  {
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
                        object11.put(getter.getFieldname(), obJsn);
                    }
                    jsonMultyData.put("mediaComments", object11);
                    jsonArray.put(jsonMultyData);
                    break;
                }
            }
            // The single form field looks like
            // multipleSurveyData=[{"userId":...,"answerData":{...},"mediaComments":{...}}].
            submitSurveyHashmap.put("multipleSurveyData", ""+jsonArray.toString());
        }catch (Exception e){
            try{
                e.printStackTrace();
                onlineUploading = false;
                uploadMap.clear();
            }catch(Exception ex){}
        }
        // Reached even after a failure above, with whatever the map holds at that point.
        new SubmitSurveyAsync1(context, submitSurveyHashmap, list).execute(new String[]{ "https://survey.example//Slimwebserv/submitSurveyAnswers"});
    }
    // Names the stage whose response onPostExecute handles ("uploadWS" or "submitWS"). It also
    // selects the request type and timeouts in request, and is shared with the inner task.
    String TAG = "";

    // Answer-submitting stage. Being an inner class, it reads and writes the outer instance's TAG,
    // postDataParams, preferenceManager, activeDataList, endMap, SubmitSuccess and paused. So it
    // runs from the SubmitSurveyAsync whose media stage filled uploadMap.
    private class SubmitSurveyAsync1 extends
            AsyncTask<String, String, String> {

        HashMap<String, String> submitSurveyHashmap;
        Context context;
        HashMap<Integer, ArrayList<QuestionDataSetter>> list;


        public SubmitSurveyAsync1(Context context, HashMap<String, String> submitSurveyHashmap, HashMap<Integer, ArrayList<QuestionDataSetter>> list) {
            this.context = context;
            this.submitSurveyHashmap = submitSurveyHashmap;
            this.list = list;
        }


        @Override
        protected String doInBackground(String... params) {
            dup_url=params[0];
            String result = null;
            preferenceManager = new PrefrencesManager(context);
            // Sets the shared TAG so onPostExecute takes the submit branch and request uses the
            // 240-second timeouts.
            TAG = "submitWS";
            postDataParams = submitSurveyHashmap;
            // uploadData is an outer method, so on failure it cancels the outer task, not this
            // one. It then returns "", which onPostExecute cannot parse as JSON.
            result = uploadData(params[0], postDataParams, TAG);
            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.v("Response:" + TAG, result);

            // Same handling as the outer submit branch, with two additions after a parsed
            // response: the landing screen's surveyStatus becomes "completed", and the upload flag
            // and uploadMap are reset, ending the media round.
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
                    uploadMap.clear();
                }
                if (jsonObject != null) {
                    try {
                        activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info"+ Landing_Screen_Activity.user_id);

                    }catch (Exception e){

                        try{
                            e.printStackTrace();
                            uploadMap.clear();
                        }catch(Exception ex){}

                    }
                    try {
                        int pos = 0;
                        endMap = new HashMap<Integer, EndSurveySetter>();

                        // getJSONArray throws if "response" is missing or not an array; the catch
                        // below then dismisses progress and clears uploadMap.
                        JSONArray mainArray = jsonObject.getJSONArray("response");
                        for (int i = 0; i < mainArray.length(); i++) {
                            JSONObject eachSyrvey = mainArray.getJSONObject(i);
                            if (eachSyrvey.getString("success").equals("true")) {
                                SubmitSuccess = "true";
                                String uniqSID = eachSyrvey.getString("uniqueSurveyId");
                                for (int k = 0; k < activeDataList.size(); k++){
                                    activeSurveyObject = activeDataList.get(k);

                                    if(uniqSID.equals(activeSurveyObject.getUniqueSurveyId())){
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
                        EaseFileStorage.writeObjectFile("Survey_Info"+Landing_Screen_Activity.user_id, activeDataList);

                        QuestionSurveyActivity.dismissProgress();
                        if(!paused){
                            if("true".equals(SubmitSuccess)) {
                                EndSurvey endSurvey = new EndSurvey(endMap);
                                deleteDataFromLocalDB();
                            }

                        }
                        // Set whether or not the survey was paused and whether or not any item
                        // succeeded.
                        Landing_Screen_Activity.surveyStatus = "completed";
                        callUploadWS();
                        // uploadMap is cleared after callUploadWS is started, so the next survey's
                        // media round starts from key 0.
                        onlineUploading = false;
                        uploadMap.clear();
                    } catch (Exception e) {

                        try{
                            e.printStackTrace();
                            QuestionSurveyActivity.dismissProgress();
                            System.out.println("Exception in profile respnce ");
                            onlineUploading = false;
                            uploadMap.clear();
                        }
                        catch (Exception ex){}

                    }

                }
            } else if (TAG.equals("uploadWS")) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    Log.e("JsonObj", jsonObject.toString());
                } catch (Exception e) {
                    Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                    onlineUploading = false;
                    uploadMap.clear();
                    if (jsonObject == null) {
                        System.out.println("Getting NULL response from Server. Please check yr Internet Connection");
                    } else
                        System.out.println("Not getting correct response from server while uploading media");
                }
                try {
                    if (jsonObject != null) {

                        // Mirrors the outer upload branch, except that URLs are stored without
                        // stripping CR LF, and a null object only logs without submitting.
                        if (jsonObject.optString("response").equals("true")) {
                            if (!jsonObject.optString("audio_url").equals("") ||
                                    !jsonObject.optString("video_url").equals("") ||
                                    !jsonObject.optString("image_url").equals("")) {
                                UploadSetter setter = new UploadSetter();
                                setter.setFieldname(jsonObject.optString("fieldname"));
                                setter.setAudio_url(jsonObject.optString("audio_url"));
                                setter.setImage_url(jsonObject.optString("image_url"));
                                setter.setVideo_url(jsonObject.optString("video_url"));
                                uploadMap.put(uploadMap.size(), setter);
                            }
                            if (temp_size < position_size) {
                                SubmitSurveyAsync submitSurveyAsync = new SubmitSurveyAsync((QuestionSurveyActivity) context, list, paused);
                                submitSurveyAsync.execute(new String[]{ "https://survey.example//Slimwebserv/uploadMediaComments"});
                            } else {
                                temp_size = -1;
                                callSubmitWS();
                            }
                        } else if (jsonObject.optString("response").equals("false")) {
                            System.out.println(" No media ( image/audio/video ) is attached to" + jsonObject.optString("fieldname"));
                            if (temp_size < position_size) {
                                SubmitSurveyAsync submitSurveyAsync = new SubmitSurveyAsync((QuestionSurveyActivity) context, list, paused);
                                submitSurveyAsync.execute(new String[]{ "https://survey.example//Slimwebserv/uploadMediaComments"});
                            } else {
                                temp_size = -1;
                                callSubmitWS();
                            }
                        }
                    } else if (jsonObject == null) {
                        System.out.println("Getting NULL response from Server. Please check your Internet Connection");
                    }
                } catch (Exception e) {
                    try{
                        e.printStackTrace();
                        onlineUploading = false;
                        uploadMap.clear();
                    }catch (Exception ex){}

                }
            }
        }

    }

    // Runs request with the current setterObject and turns every failure into an empty response.
    // On failure it cancels this task, dismisses progress if set, resets onlineUploading and
    // clears uploadMap. Callers see "" in that case.
    public String uploadData(String requestURL,
                             HashMap<String, String> postDataParams, String TAG) {
        String response = "";
        try {
            response = request(requestURL, postDataParams, TAG, setterObject);
        } catch (SocketTimeoutException s) {
            s.printStackTrace();
            cancel(true);
            if (progress != null) {
                progress.dismiss();
            }
            onlineUploading = false;
            uploadMap.clear();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            cancel(true);
            if (progress != null) {
                progress.dismiss();
            }
            onlineUploading = false;
            uploadMap.clear();
        } catch (IOException e) {
            e.printStackTrace();
            cancel(true);
            if (progress != null) {
                progress.dismiss();
            }
            onlineUploading = false;
            uploadMap.clear();
        } catch (Exception e) {
            cancel(true);

            e.printStackTrace();
            if (progress != null) {
                progress.dismiss();
            }
            onlineUploading = false;
            uploadMap.clear();
        }

        Log.v(TAG, "Response: " + response);

        return response;
    }

    /**
     * The request itself: multipart for uploads and profile edits, else a form POST,
     * or a GET without params. Answers the response body ("" unless HTTP 200).
     */
    public static String request(String requestURL, HashMap<String, String> postDataParams,
                                 String TAG, QuestionDataSetter setterObject) throws IOException {
        String response = "";
        URL url;
        byte[] bytes;
        url = new URL(requestURL);
        // Multipart path: MultipartUtility.finish returns the full response as bytes, which are
        // decoded below; the timeouts set further down do not apply here.
        if (TAG.equalsIgnoreCase("Graph_img") || TAG.equalsIgnoreCase("editWS") || TAG.equalsIgnoreCase("uploadWS")) {
            MultipartUtility http = new MultipartUtility(url);

            // Only the uploadWS tag passes setterObject on to the multipart builder.
            if (TAG.equalsIgnoreCase("uploadWS"))
                http.addFilePartData(setterObject, postDataParams);
            else
                http.addFilePartData(postDataParams);
            bytes = http.finish();
            InputStream myInputStream = new ByteArrayInputStream(bytes);
            response = decodeResponse(myInputStream);
        } else {

            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            // 240000 ms (four minutes) for submitting answers; every other form or GET request
            // gets 120000 ms (two minutes).
            if (TAG.equalsIgnoreCase("submitWS")) {
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);

            } else {
                conn.setReadTimeout(120000);
                conn.setConnectTimeout(120000);
            }
            // A non-null map means a form POST body; null sends a GET with no body.
            if (postDataParams != null) {
                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));
                writer.flush();
                writer.close();
                os.close();
            } else {
                conn.setRequestMethod("GET");
            }

            // getResponseCode sends the request and waits for the reply; any status other than
            // 200, including other 2xx codes, yields "".
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                try {
                    // readLine drops line breaks, so a multi-line body comes back joined into one
                    // line.
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                } finally {
                    br.close();
                    conn.disconnect();
                }
            } else {
                response = "";

            }
        }

        return response;
    }

    // Encodes the map as form data. For example, {a="x y", b="1&2"} gives a=x+y&b=1%262, with pair
    // order following HashMap iteration. A null value is sent as the text null because of the "" +
    // concatenation.
    private static String getPostDataString(HashMap<String, String> params)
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

    // Reads the whole stream as ISO-8859-1 through an 8-character buffer, joining lines without
    // separators. If reading throws, it clears uploadMap and returns "", since result is assigned
    // only after the loop ends.
    private static String decodeResponse(InputStream is) {
        BufferedReader reader = null;
        StringBuilder sb = null;
        String result = "";
        try {
            reader = new BufferedReader(new InputStreamReader(
                    is, "iso-8859-1"), 8);
            sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            uploadMap.clear();
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // Collects the media of the next question that still has unsent media
    private void callUploadMediaWS() {
        // A fresh map on each run, so fields from an earlier entry never carry over between tasks.
        uploadMediaHashmap = new HashMap<>();
        boolean breaking=false;
        try {

            // Advances past the entry handled by the previous task; from -1, the scan starts at 0.
            temp_size++;
            position_size=list.size();
            // The loop breaks on the first entry with unsent media, leaving temp_size at its
            // index. If none is found, temp_size ends at list.size(), which makes the caller
            // submit.
            for (; temp_size < list.size(); temp_size++) {
                ArrayList<QuestionDataSetter> questionList = list.get(temp_size);
                breaking=false;
                // j starts at the last index, so only the final QuestionDataSetter of each entry
                // is examined; an empty entry gives get(-1), which throws into the catch.
                for (int j = (questionList.size()-1);j < questionList.size(); j++) {
                    setterObject = questionList.get(j);
                    // For each media type, a local path is sent as a file field named
                    // fieldname_audio, _image or _video, while an http or https address is passed
                    // on as audio_url, image_url or video_url.
                    if (!setterObject.isUploaded()) {

                        if (!setterObject.getAudio_uri_path().equals("")) {
                            if (!(setterObject.getAudio_uri_path().contains("http://") || setterObject.getAudio_uri_path().contains("https://"))) {

                                File audioFile = new File(setterObject.getAudio_file_path());
                                uploadMediaHashmap.put(setterObject.getFieldname() + "_audio", setterObject.getAudio_file_path());

                            } else {
                                uploadMediaHashmap.put("audio_url", setterObject.getAudio_uri_path());
                            }
                        }
                        if (!setterObject.getImage_uri_path().equals("")) {
                            if (!(setterObject.getImage_uri_path().contains("http://") || setterObject.getImage_uri_path().contains("https://"))) {

                                File imageFile = new File(setterObject.getImage_file_path());
                                uploadMediaHashmap.put(setterObject.getFieldname() + "_image", setterObject.getImage_file_path());

                            } else {
                                uploadMediaHashmap.put("image_url", setterObject.getImage_uri_path());
                            }
                        }
                        if (!setterObject.getVideo_uri_path().equals("")) {
                            if (!(setterObject.getVideo_uri_path().contains("http://") || setterObject.getVideo_uri_path().contains("https://"))) {

                                File videoFile = new File(setterObject.getVideo_uri_path());
                                uploadMediaHashmap.put(setterObject.getFieldname() + "_video", setterObject.getVideo_uri_path());

                            } else {
                                uploadMediaHashmap.put("video_url", setterObject.getVideo_uri_path());
                            }
                        }

                        // qid and surveyId are put for every unsent setter examined, even one
                        // without media, so after a scan that finds nothing they may still name
                        // the last entry checked.
                        uploadMediaHashmap.put("qid", setterObject.getFieldname());
                        uploadMediaHashmap.put("surveyId", setterObject.getSid());
                        if(!setterObject.getImage_uri_path().equals("") ||
                                !setterObject.getAudio_uri_path().equals("") ||
                                !setterObject.getVideo_uri_path().equals("")) {
                            // Marked as uploaded when picked, before the request is made, so later
                            // scans skip it whatever the outcome of the post.
                            setterObject.setUploaded(true);
                            breaking=true;
                            break;
                        }
                    }
                }
                if(breaking){
                    break;
                }
            }

        }
        catch (Exception e){
            try{
                e.printStackTrace();
                onlineUploading = false;
                uploadMap.clear();
            }catch(Exception ex){}
        }

    }


    // Builds and sends one multipart request from the map made by callUploadMediaWS. For each
    // media key, it uses setterObject to decide whether to send a URL form field or the file
    // itself. Returns the decoded body, or "" after an IOException, having cleared uploadMap and
    // posted a toast.
    public String uploadData1(HashMap<String, String> postDataParams) {
        String response = "";
        URL url;
        MultipartUtility http;
        byte[] bytes;
        int file_size = 0;
        try {
            url = new URL("https://survey.example//Slimwebserv/uploadMediaComments");

            http = new MultipartUtility(url);


            // An empty map still produces a request with no fields, which is what the last chained
            // task sends once the scan finds nothing left.
            for (Map.Entry<String, String> entry : postDataParams.entrySet()) {
                // surveyId and qid go out as plain form fields. The audio check shares this
                // if-else chain, while the image and video checks that follow stand alone.
                if (entry.getKey().equalsIgnoreCase("surveyId")) {
                    http.addFormField("surveyId", postDataParams.get("surveyId"));
                } else if (entry.getKey().equalsIgnoreCase("qid")) {
                    http.addFormField("qid", postDataParams.get("qid"));

                }

                else if (entry.getKey().contains("_audio") || entry.getKey().equalsIgnoreCase("audio_url"))

                {

                    if ( !(setterObject.getAudio_uri_path().equals(""))) {

                        // When the setter holds a remote address, only audio_url is sent,
                        // whichever matching key led here.
                        if (setterObject.getAudio_uri_path().contains("http://") || setterObject.getAudio_uri_path().contains("https://")) {

                            http.addFormField("audio_url", setterObject.getAudio_uri_path());

                        } else {
                            // A local file is attached only for the key fieldname_audio; the file
                            // comes from the path part of the stored value parsed as a Uri.
                            if (entry.getKey().equalsIgnoreCase(setterObject.getFieldname() + "_audio")) {

                                Uri uri=Uri.parse(entry.getValue());
                                File file = new File(uri.getPath());

                                if (file.isFile()) {
                                    // Size in whole kilobytes for the log; for example, 2500 bytes
                                    // gives 2. It keeps its last value (0 at first) when the path
                                    // is not a regular file, and the file part is added either
                                    // way.
                                    file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
                                }
                                Log.v("Audio Size", "" + file_size);
                                http.addFilePart(entry.getKey().toString(), file);
                            }


                        }


                    }
                }
                // Not part of the chain above, so image keys are checked for every entry; the same
                // URL-or-file rule applies, with a local file attached only for fieldname_image.
                if (entry.getKey().contains("_image") || entry.getKey().equalsIgnoreCase("image_url")) {
                    if ( !(setterObject.getImage_uri_path().equals(""))) {
                        if (setterObject.getImage_uri_path().contains("http://") || setterObject.getImage_uri_path().contains("https://")) {

                            http.addFormField("image_url", setterObject.getImage_uri_path());

                        } else {
                            if (entry.getKey().equalsIgnoreCase(setterObject.getFieldname() + "_image")) {

                                 Uri uri=Uri.parse(entry.getValue());
                                File file = new File(uri.getPath());
                                if (file.isFile()) {
                                    file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
                                }
                                Log.v("Image Size", "" + file_size);
                                http.addFilePart(entry.getKey().toString(), file);
                            }
                        }
                    }
                }
                // Same rule for video: the remote address goes out as video_url, and a local file
                // is attached only for the key fieldname_video.
                if (entry.getKey().contains("_video") || entry.getKey().equalsIgnoreCase("video_url")) {
                    if ( !(setterObject.getVideo_uri_path().equals(""))) {

                        if (setterObject.getVideo_uri_path().contains("http://") || setterObject.getVideo_uri_path().contains("https://")) {

                            http.addFormField("video_url", setterObject.getVideo_uri_path());

                        }

                        else {

                            if (entry.getKey().equalsIgnoreCase(setterObject.getFieldname() + "_video")) {

                                 Uri uri=Uri.parse(entry.getValue());
                                File file = new File(uri.getPath());

                                if (file.isFile()) {
                                    file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
                                }
                                Log.v("Video Size", "" + file_size);
                                http.addFilePart(entry.getKey().toString(), file);
                            }


                        }

                    }
                }
            }

            // finish completes the request and returns the whole response body as bytes.
            bytes = http.finish();
            InputStream myInputStream = new ByteArrayInputStream(bytes);
            response = decodeResponse(myInputStream);
            Log.v("Response UploadMediaWS", response);
        } catch (IOException e) {
            e.printStackTrace();
            uploadMap.clear();
            // runs in doInBackground: toasts need a looper, so show it on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Toast.makeText(context, "Exception in uploadData1", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return response;
    }
}
