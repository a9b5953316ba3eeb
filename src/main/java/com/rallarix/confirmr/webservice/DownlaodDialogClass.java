/*
 * Asks the user, in a dialog that cannot be cancelled, whether to download the media files of the
 * survey named in the launching intent's surveyTitle extra. Either answer stores the surveyID
 * extra and the choice in the static fields sid, YES and NO, then starts DownloadIntentService.
 * That service reads those statics to pick the download, so they must be set before startService.
 * The Yes path first checks connectivity and does nothing while offline; the No path does not
 * check.
 */
package com.rallarix.confirmr.webservice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rallarix.confirmr.R;
import com.utils.ConnectionDetector;

public class DownlaodDialogClass extends Activity {
    /**
     * Created in showAlertDialog and reused by showErrorDialog, so showErrorDialog needs
     * showAlertDialog to have run first.
     */
    Dialog dialog;
    /**
     * Static so DownloadIntentService can read it without intent extras; each answer overwrites
     * the previous value.
     */
    static String sid;
    View dialogview;
    LayoutInflater layoutInflater;
    Intent it;
    ConnectionDetector cd;
    ProgressDialog pd;
    /**
     * Both start null, and DownloadIntentService calls equals on them, so a click handler must set
     * them before that service runs. Yes sets YES to "yes" and NO to empty; No sets NO to "no" and
     * YES to empty.
     */
    static String YES=null,NO=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downlaod_dialog_class);
        // Obtained before showAlertDialog runs because that method inflates its layout with this
        // inflater.
        layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      showAlertDialog();
    }
    public void showAlertDialog(){
        it=getIntent();
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialogview = layoutInflater.inflate(R.layout.retry_dialog, null);
        dialogview.setBackgroundResource(R.color.white);
        TextView tvTitle = (TextView) dialogview.findViewById(R.id.title);
        tvTitle.setText("Media File");
        TextView tvBody = (TextView) dialogview.findViewById(R.id.dialogBody);
        // getStringExtra returns null when the extra is absent, and string concatenation then
        // shows the word null in the message.
        tvBody.setText("Survey "+it.getStringExtra("surveyTitle")+" contains Media Files. Do you want to download ?");
        dialog.setContentView(dialogview);
        // Copies the current window attributes and overrides only width, height and gravity, so
        // the dialog spans the screen width and sits centred.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        TextView tvYes = (TextView) dialogview.findViewById(R.id.dialogOk);
        tvYes.setText("Yes");
        TextView tvNo = (TextView) dialogview.findViewById(R.id.dialogCancel);
        tvNo.setText("No");
        tvYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline the handler returns without dismissing, so the user can tap Yes
                // again or choose No.
                if(checkInternetCon())
                {
                    dialog.dismiss();
                    sid=it.getStringExtra("surveyID");
                    YES="yes";
                    NO="";
                // The intent carries no extras; the service learns the survey and the choice only
                // from the static fields set just above.
                Intent it1=new Intent(DownlaodDialogClass.this,DownloadIntentService.class);
                    startService(it1);
                finish();
                }
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sid=it.getStringExtra("surveyID");
                NO="no";
               YES="";
                Intent it2=new Intent(DownlaodDialogClass.this,DownloadIntentService.class);
                startService(it2);
               finish();
            }
        });


        }
    void showProgress()
    {



    }
    /**
     * Swaps the existing dialog's content for the common layout and shows it; its button dismisses
     * the dialog and finishes the activity.
     */
    public void showErrorDialog(final String msg, final String heading) {

        View dialogview = layoutInflater.inflate(R.layout.common_dialog,
                null);
        TextView tvTitle = (TextView) dialogview.findViewById(R.id.title);
        tvTitle.setText(""+heading);
        TextView tvBody = (TextView) dialogview.findViewById(R.id.dialogBody);
        tvBody.setText(""+msg);
        dialog.setContentView(dialogview);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        TextView tvComplete = (TextView) dialogview
                .findViewById(R.id.dialogAction);
        tvComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }
    /**
     * Passes the media flag on to DownlaodSurveyData; both overloads request BASE_URL +
     * activeSurvey for the given survey id.
     */
    public void  callBackroungDownloaderWS(String sid,int media) {

       DownlaodSurveyData dm=new DownlaodSurveyData(this,sid,media);
        dm.execute(CommonVariables.BASE_URL+ CommonVariables.activeSurvey);
    }

    public void  callBackroungDownloaderWS(String sid) {

        DownlaodSurveyData dm=new DownlaodSurveyData(this,sid);
        dm.execute(CommonVariables.BASE_URL+ CommonVariables.activeSurvey);
    }
    public boolean checkInternetCon()
    {
        // A new detector is built on each call, so the result reflects connectivity at the moment
        // of the call.
        cd = new ConnectionDetector(DownlaodDialogClass.this);
        boolean check = false;
        check = cd.isConnectingToInternet();
        return check;
    }
}
