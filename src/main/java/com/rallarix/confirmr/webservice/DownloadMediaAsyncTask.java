/*
 * Downloads one media file from a URL into a given folder on a background thread and shows a
 * notification with id 2 while it runs. doInBackground hands the work to Download, which returns
 * the saved file path or null. onPostExecute then hides the optional progress bar, counts the
 * finished download, shows a toast when the result is null and removes the notification.
 */
package com.rallarix.confirmr.webservice;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadMediaAsyncTask extends AsyncTask<String, String, String> {
    
    private ProgressBar pbar;
    private String URI, path;
    private String FileName;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    private Context context;
    /**
     * Kept per instance and starts at 0. An AsyncTask runs only once, so onPostExecute raises it
     * to 1, and the all-media flag is set only when mediaArraySize is 1.
     */
    int downloadedMediaCount=0;
    Boolean allMediaDownloaded = false;
    ActiveSurveyData activeSurveyObject;
    private int mediaArraySize;

    /**
     * The notification is posted from the constructor before execute is called, so creating a task
     * shows it even if the task never runs.
     */
    public DownloadMediaAsyncTask(Context context, String path, String URI, int mediaArraySize, String FileName) {
        this.URI = URI;
        this.context=context;
        this.path=path;
        this.mediaArraySize=mediaArraySize;
        this.FileName=FileName;
        downloadNotify();

    }

    /**
     * pbar must not be null here; calling this is optional, which is why onPostExecute checks pbar
     * for null.
     */
    public void setPBarEnabled(ProgressBar pbar, boolean pbEnable){
        this.pbar = pbar;
        this.pbar.setVisibility(pbEnable ? View.VISIBLE : View.GONE);
    }

    private void downloadNotify() {

        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle("Downloading Report Data")
                .setContentText("Download in progress...")
                .setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setAutoCancel(false);

        // onPostExecute cancels this same id 2.
        mNotifyManager.notify(2, mBuilder.build());

    }


    @Override
    protected String doInBackground(String... params) {
        String response = Download(URI, path, FileName);
        return response;
    }



    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);

        if(pbar != null)
        {
            pbar.setVisibility(View.GONE);
        }


        downloadedMediaCount++;
        System.out.println("**** "+ response);
        if(downloadedMediaCount == mediaArraySize)
        {
            allMediaDownloaded = true;
            activeSurveyObject.setAllMediaDownloaded(allMediaDownloaded);
        }

        // A null path means Download failed or did not receive the whole file, and it leads to the
        // technical-reason toast.
        if(response != null)
        {
            if (response.equalsIgnoreCase("@INTERNET@"))
                Toast.makeText(context, "We couldn't connect you to our servers because you are not connected to the internet.", Toast.LENGTH_SHORT).show();
        }else
            Toast.makeText(context, "We couldn't connect you to our servers due to some technical reason.", Toast.LENGTH_SHORT).show();


        try{
            // Exceptions from cancel are ignored so they cannot affect the finished task.
            mNotifyManager.cancel(2);

        }catch (Exception e){

        }

    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Returns the saved file's path only when the bytes read match the Content-Length, or when the
     * server sends no length, in which case getContentLength returns -1. Otherwise it returns
     * null, and a malformed URL or an I/O error also gives null.
     */
    public String Download(String Url, String path, String filename)
    {
        URL url;
        HttpURLConnection urlConnection = null;
        InputStream inputStream=null;
        FileOutputStream fileOutput=null;
        String filepath = null;
        try {
            url = new URL(Url);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            // connect
            urlConnection.connect();
            Environment.getExternalStorageDirectory();
            Log.i("Local filename:", "" + filename);
            File file = new File(path + "/", filename);
            // An existing file with this name is not an error; the FileOutputStream below opens it
            // and overwrites its content.
            if (!file.createNewFile()) {
                file.createNewFile();
            }
            fileOutput = new FileOutputStream(file);

            // Stream used for reading the data from the internet
            inputStream = urlConnection.getInputStream();

            // this is the total size of the file which we are downloading
            int totalSize = urlConnection.getContentLength();
            int downloadedSize = 0;

            byte[] buffer = new byte[4096];
            int bufferLength = 0;
            // only write the data to the output file if there is enough free space
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Both factors are cast to long before multiplying, so a large storage volume does not
            // overflow int.
            long Available = (long)stat.getBlockSize()*(long)stat.getAvailableBlocks();
            Log.e("", "Available space : " + Available);

            // When free space is not larger than the reported size, nothing is written and
            // downloadedSize stays 0, so Download returns null for any positive length.
            if(Available > totalSize) {
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                    // update the progress
                    Log.i("Progress:", "downloadedSize:" + downloadedSize + "totalSize:" + totalSize);

                    // Multiplying by 100L keeps the product in long. For example, 2048 bytes of
                    // 8192 gives 204800 / 8192 = 25 percent; in int the product would overflow
                    // once more than about 21 MB had been read.
                    int progress = (int) ((downloadedSize * 100L) / totalSize);
                    publishProgress("" + progress);

                }
            }

            fileOutput.close();
            // If Content-Length is 5000 and the stream ends after 4000 bytes, the counts differ
            // and filepath stays null.
            if (totalSize < 0 || downloadedSize == totalSize)
            {
                filepath = file.getPath();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (IOException e) {
            filepath = null;
            e.printStackTrace();
        } finally {
            try {
                if (fileOutput != null) fileOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null) urlConnection.disconnect();
        }
        Log.i("filepath:", " " + filepath);
        return filepath;
    }

}
