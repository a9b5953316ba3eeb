package com.FenleRa;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rallarix.confirmr.questions.QuestionDataSetter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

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
        URL url;
        byte[] bytes;
        try {
            url = new URL(requestURL);
            if (TAG.equalsIgnoreCase("Graph_img") || TAG.equalsIgnoreCase("editWS") || TAG.equalsIgnoreCase("uploadWS")) {
                MultipartUtility http = new MultipartUtility(url);

                if (TAG.equalsIgnoreCase("uploadWS") && setterObject != null)
                    http.addFilePartData(setterObject, postDataParams);
                else
                    http.addFilePartData(postDataParams);
                bytes = http.finish();
                InputStream myInputStream = new ByteArrayInputStream(bytes);
                response = decodeResponse(myInputStream);
            } else {

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                if (TAG.equalsIgnoreCase("submitWS")) {
                    conn.setReadTimeout(240000);
                    conn.setConnectTimeout(240000);

                } else {
                    conn.setReadTimeout(120000);
                    conn.setConnectTimeout(120000);
                }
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

                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                } else {
                    response = "";
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = "";
        }

        Log.v(TAG, "Response: " + response);

        return response;
    }

    static String getPostDataString(HashMap<String, String> params)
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

    static String decodeResponse(InputStream is) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "UTF-8"), 8);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
