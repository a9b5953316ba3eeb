/*
 * Runs on a worker thread and starts the survey download that DownlaodDialogClass asked for. It
 * picks the media or plain variant from that activity's static fields, not from the intent. When
 * offline it only shows a toast.
 */
package com.rallarix.confirmr.webservice;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.utils.ConnectionDetector;

public class DownloadIntentService extends IntentService {
    Intent it;
    ConnectionDetector cd;
    public DownloadIntentService() {
        // Used to name the worker thread, important only for debugging.
        super("called");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(checkInternetCon()) {
            // After Yes, YES is "yes" and this branch runs with media flag 1. After No, YES is
            // empty and NO is "no", so the next branch runs. Both fields must be non-null here.
            if (DownlaodDialogClass.YES.equals("yes")||(DownlaodDialogClass.NO.equals(""))) {
                callBackroungDownloaderWS(DownlaodDialogClass.sid, 1);
            }
            else if(DownlaodDialogClass.NO.equals("no")||(DownlaodDialogClass.YES.equals("")))
            {
                callBackroungDownloaderWS(DownlaodDialogClass.sid);
            }
        }
        else
        {
            // toasts need a looper, so show it on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(),"Survey Questions not downloaded.Check your Internet connection.",Toast.LENGTH_LONG).show();
                }
            });

        }
    }
    public void  callBackroungDownloaderWS(String sid,int media) {

        DownlaodSurveyData dm=new DownlaodSurveyData(getBaseContext(),sid,media);
        dm.execute(CommonVariables.BASE_URL+ CommonVariables.activeSurvey);
    }

    public void  callBackroungDownloaderWS(String sid) {

        DownlaodSurveyData dm=new DownlaodSurveyData(getBaseContext(),sid);
        dm.execute(CommonVariables.BASE_URL+ CommonVariables.activeSurvey);
    }
    public boolean checkInternetCon()
    {
        cd = new ConnectionDetector(DownloadIntentService.this);
        boolean check = false;
        check = cd.isConnectingToInternet();
        return check;
    }
}
