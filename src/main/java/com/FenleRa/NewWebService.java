package com.FenleRa;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rallarix.confirmr.questions.QuestionDataSetter;
import com.rallarix.confirmr.questions.SubmitSurveyAsync;

import java.util.HashMap;

/**
 * Calls a web service in the background and hands the response text back
 * with its tag through NewOnTaskCompleted on the UI thread ("" on failure).
 * Without params the request is a GET, with params a form POST; the tags
 * "uploadWS", "editWS" and "Graph_img" send the params as multipart data.
 */
public class NewWebService extends AsyncTask<String, Void, String> {

    Context context;
    NewOnTaskCompleted listener;
    QuestionDataSetter setterObject;
    HashMap<String, String> postDataParams;
    String TAG;

    public NewWebService(Context context, NewOnTaskCompleted listener,
                         HashMap<String, String> postDataParams, String TAG) {
        this(context, listener, null, postDataParams, TAG);
    }

    public NewWebService(Context context, NewOnTaskCompleted listener, QuestionDataSetter setterObject,
                         HashMap<String, String> postDataParams, String TAG) {
        this.context = context;
        this.listener = listener;
        this.setterObject = setterObject;
        this.postDataParams = postDataParams;
        this.TAG = TAG;
    }

    @Override
    protected String doInBackground(String... urls) {
        return uploadData(urls[0], postDataParams, TAG, setterObject);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            if (listener != null)
                listener.newOnTaskCompleted(result, TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String uploadData(String requestURL,
                                    HashMap<String, String> postDataParams, String TAG,
                                    QuestionDataSetter setterObject) {
        String response = "";
        try {
            response = SubmitSurveyAsync.request(requestURL, postDataParams, TAG, setterObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.v(TAG, "Response: " + response);

        return response;
    }
}
