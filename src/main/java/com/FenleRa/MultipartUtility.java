/*
 * Writes a multipart/form-data POST on one HttpURLConnection, sending each part to the
 * connection's output stream as soon as it is added. Every add call and finish() reach that stream
 * through writer(), which opens it on first use, so the constructor's headers are already set by
 * then. Text and part headers go through a UTF-8 PrintWriter while file bytes go straight to the
 * raw stream, so the writer is flushed on both sides of them. The addFilePartData overloads choose
 * per map entry between a file part and a text field.
 */
package com.FenleRa;

import android.net.Uri;

import com.rallarix.confirmr.questions.QuestionDataSetter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a multipart/form-data POST request: text fields and files are
 * written as they are added, finish() ends the request and returns the
 * response body. A request is sent once; adding to it after finish() fails.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";
    /**
     * Each part starts with "--" plus this value, and the body ends with "--" plus it plus "--".
     * With currentTimeMillis 123 this gives "--===123===" and "--===123===--".
     */
    private final String boundary;
    private final HttpURLConnection httpConn;
    private OutputStream outputStream;
    private PrintWriter writer;
    private boolean finished;

    public MultipartUtility(URL url) throws IOException {
        boundary = "===" + System.currentTimeMillis() + "===";
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setConnectTimeout(120000);
        httpConn.setReadTimeout(120000);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        // Must be set here, since once writer() opens the output stream the connection is
        // established and request headers can no longer be changed.
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    private PrintWriter writer() throws IOException {
        if (finished)
            throw new IOException("request already sent");
        if (writer == null) {
            outputStream = httpConn.getOutputStream();
            // The autoflush flag acts only on println, printf and format, not on append, so every
            // method here calls flush() itself.
            writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"), true);
        }
        return writer;
    }

    public void addFormField(String name, String value) throws IOException {
        PrintWriter w = writer();
        w.append("--").append(boundary).append(LINE_FEED);
        w.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        w.append("Content-Type: text/plain; charset=UTF-8").append(LINE_FEED);
        w.append(LINE_FEED);
        // For name "age" and value "30" the part is the delimiter line, the name line, the type
        // line, an empty line, then "30". A null value is sent as the text "null".
        w.append("" + value).append(LINE_FEED);
        w.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        PrintWriter w = writer();
        String fileName = uploadFile.getName();
        String type = URLConnection.guessContentTypeFromName(fileName);
        w.append("--").append(boundary).append(LINE_FEED);
        w.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        w.append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append(LINE_FEED);
        w.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        w.append(LINE_FEED);
        // Without this flush the header text would still sit in the writer's buffer while the file
        // bytes below went straight to outputStream, ahead of their own header.
        w.flush();
        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }
        w.append(LINE_FEED);
        w.flush();
    }

    /** Every entry as a text field; an entry naming an existing file as that file. */
    public void addFilePartData(HashMap<String, String> params) throws IOException {
        if (params == null)
            return;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            File file = localFile(entry.getValue());
            if (file != null)
                addFilePart(entry.getKey(), file);
            else
                addFormField(entry.getKey(), entry.getValue());
        }
    }

    /** The media of one question: local audio/image/video as files, remote ones as their URLs. */
    public void addFilePartData(QuestionDataSetter setterObject, HashMap<String, String> params) throws IOException {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            // Matches ignoring case, so for field name "q5" both "q5_image" and "Q5_IMAGE" take
            // the image branch. Keys outside the three suffixes are always text, even when they
            // name a file.
            if (key.equalsIgnoreCase(setterObject.getFieldname() + "_audio")) {
                addMedia(key, entry.getValue(), setterObject.getAudio_uri_path(), "audio_url");
            } else if (key.equalsIgnoreCase(setterObject.getFieldname() + "_image")) {
                addMedia(key, entry.getValue(), setterObject.getImage_uri_path(), "image_url");
            } else if (key.equalsIgnoreCase(setterObject.getFieldname() + "_video")) {
                addMedia(key, entry.getValue(), setterObject.getVideo_uri_path(), "video_url");
            } else {
                addFormField(key, entry.getValue());
            }
        }
    }

    private void addMedia(String key, String value, String uriPath, String urlField) throws IOException {
        if (uriPath != null && (uriPath.contains("http://") || uriPath.contains("https://"))) {
            addFormField(urlField, uriPath);
            return;
        }
        File file = localFile(value);
        if (file != null)
            addFilePart(key, file);
    }

    private static File localFile(String value) {
        if (value == null || value.length() == 0)
            return null;
        String path = Uri.parse(value).getPath();
        if (path == null)
            return null;
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    /** Ends the request and returns the response body (empty unless HTTP 200). */
    public byte[] finish() throws IOException {
        PrintWriter w = writer();
        w.append("--").append(boundary).append("--").append(LINE_FEED);
        w.close();
        finished = true;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // getResponseCode() waits for the reply. Any status other than 200 skips reading, so
            // an empty array is returned.
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = httpConn.getInputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
                in.close();
            }
        } finally {
            httpConn.disconnect();
        }
        return out.toByteArray();
    }
}
