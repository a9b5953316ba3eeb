/*
 * Downloads survey data with an HTTP GET. When the given upload time is newer than the previous
 * one, it saves the response body to a cache file on external storage named after the current
 * user. doInBackground returns "success" or "failed" to onPostExecute, which calls validate only
 * on failure and only while the static NetworkChangeReceiver.called flag is set. validate may then
 * start a submission of paused or submitted answers. The shared flag is cleared on success, on an
 * I/O error and whenever validate finds nothing to submit.
 */
package com.rallarix.confirmr.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.questions.EndSurveySetter;
import com.rallarix.confirmr.questions.QuestionDataSetter;
import com.utils.EaseFileStorage;
import com.utils.NetworkChangeReceiver;
import com.utils.PrefrencesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadFileAsync extends AsyncTask<String, Void, String> {
    String uploaded_time = "",last_dateTime="";
    SimpleDateFormat format;
    Context cont;
    ArrayList<ActiveSurveyData> activeDataList;
    ActiveSurveyData activeSurveyObject;
    PrefrencesManager preferenceManager;
    HashMap<Integer, HashMap<Integer, ArrayList<QuestionDataSetter>>> rootMap = null;
    public HashMap<Integer, ArrayList<QuestionDataSetter>> subMap = null;
    public HashMap<Integer, EndSurveySetter> endMap = null;
    HashMap<Integer, ArrayList<QuestionDataSetter>> list;
    private OnTaskCompleted listener;
    InputStream inputStream;
    FileOutputStream stream;
    /**
     * curr_time and prev_time must use the yyyy-MM-dd HH:mm:ss pattern that currentIsOld parses
     * with; an empty prev_time means there was no earlier download.
     */
    public DownloadFileAsync(String curr_time, String prev_time,
                             Context confirmr_EaseOfflineMode) {
        uploaded_time = curr_time;
            last_dateTime = prev_time;
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cont = confirmr_EaseOfflineMode;
        preferenceManager = new PrefrencesManager(cont);

    }

    /**
     * Uses the same pattern as format, so the value saved under date_time can be parsed by
     * currentIsOld.
     */
    public String getDateTime() {
        // get date time in custom format
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(c.getTime());
    }

    /**
     * Returns true when there is no previous time or the previous time is strictly earlier than
     * the current one; equal or later times give false. For example, a previous time one second
     * before the current one makes compareTo negative and gives true. A parse failure or a null
     * previous time is caught and leaves the result false.
     */
    public boolean currentIsOld() {
        boolean status = false;
        Date curr = null, prev = null;
        try {
             curr = format.parse(uploaded_time);
           if(!last_dateTime.equals(""))
             prev = format.parse(last_dateTime);
            if(!last_dateTime.equals(""))
            {
                if (prev.compareTo(curr) < 0) {
                    status = true;
                } else
                    status = false;
            }
            else
                status = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... Url) {
        HttpResponse httpResponse;
        StringBuilder stringBuilder = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(Url[0]);
        String result_status="failed";
        try {

            httpResponse = httpClient.execute(httpGet);
            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            System.out.println("Status code:" + String.valueOf(statusCode));
            // Any other status skips the body and leaves the result as failed.
            if (statusCode == 200) {
                HttpEntity entity = httpResponse.getEntity();
                inputStream = entity.getContent();
                // Only a newer upload time replaces the cache; otherwise the body is not read and
                // the task reports failed.
                if(currentIsOld()) {
                    File direct = new File(Environment.getExternalStorageDirectory()
                            + "/.ConfirMR/");
                    // The result of mkdir is ignored; if the directory still does not exist,
                    // opening the stream below throws an IOException, which the catch handles.
                    if (!direct.exists()) {
                        if (direct.mkdir()) ; //directory is created;
                    }
                    stream = new FileOutputStream(new File(
                            Environment.getExternalStorageDirectory()
                                    + "/.ConfirMR/Survey_Info" + Landing_Screen_Activity.user_id + ".cache"));
                    // Copies in chunks of up to 1024 bytes until read returns -1, so a 2500-byte
                    // body is written as 1024, 1024 and 452 bytes.
                    byte buffer[] = new byte[1024];
                    int length = 0;
                    while ((length = inputStream.read(buffer)) != -1) {
                        stream.write(buffer, 0, length);
                    }
                    // The time is saved only after the whole body is written, so an interrupted
                    // copy leaves the earlier date_time in place.
                    preferenceManager.setStringData("date_time", getDateTime());
                    EaseFileStorage.readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);

                    System.out.println("Done!");
                     result_status = "success";
                }
                else
                    result_status="failed";

            }

        } catch (IOException e) {
            e.printStackTrace();
            // Clears the shared flag so that onPostExecute does not go on to validate after a
            // network or file error.
            NetworkChangeReceiver.called=false;
        }
        finally {
            // inputStream and stream are fields, so they are closed here on every path the try can
            // take; the connection manager is shut down last.
            if(inputStream!=null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if(stream!=null)
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            httpClient.getConnectionManager().shutdown();
        }


        return result_status;
    }


    @Override
    protected void onPostExecute(String result) {
        try {
            // doInBackground returns only success or failed, never null.
            if(result.equals("failed"))
            {
                if(NetworkChangeReceiver.called)
                    validate();

            }
            else
                NetworkChangeReceiver.called=false;


        }
        catch (Exception e)
        {
            // Also catches anything thrown by validate, such as a failure while walking the survey
            // list, and clears the flag.
            NetworkChangeReceiver.called = false;
            e.printStackTrace();
        }

        }

    /**
     * Reads the stored survey list for the current user. At the first survey that is paused or
     * submitted, it starts one WebServiceBack submission and stops. Each survey checked before
     * that match clears the flag, and an empty list clears it too.
     */
    public void validate() {

        try {
            activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
                    .readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
        }catch (Exception e)
        {   e.printStackTrace();
            NetworkChangeReceiver.called = false;

        }
        for(int i=0;i<activeDataList.size();i++)
        {
            activeSurveyObject=activeDataList.get(i);
            if (activeSurveyObject.getSurveyStatus()== activeSurveyObject.paused || activeSurveyObject.getSurveyStatus()== activeSurveyObject.submitted) {
                // SubmitSurveyAnswers is already a full URL, so it is passed without BASE_URL.
                new WebServiceBack(cont).execute(CommonVariables.SubmitSurveyAnswers);
                break;
            } else
                NetworkChangeReceiver.called = false;
        }
        if (activeDataList.size() == 0)
            NetworkChangeReceiver.called = false;

    }
}
