/*
 * Screen that hosts a RecordVideoClass view and a running timer. The timer starts in onCreate and
 * shows elapsed time as m:ss. It stops the recorder on its own at two minutes, or when Stop is
 * pressed. The result is path under FILE_PATH with RESULT_OK, or RESULT_CANCELED if stopping the
 * recorder throws. The Start button only starts the camera preview.
 */
package com.rallarix.confirmr.questions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallarix.confirmr.R;
import com.utils.RecordVideoClass;

public class TakeVideo extends Activity implements View.OnClickListener {
    RecordVideoClass record = null;
    Button start, stop;
    /**
     * Static and only read here, to be returned as FILE_PATH.
     */
    public static String path = "";
    ImageView image1;
    TextView TimeCount;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    long previousTime = 0L;
    long startTime = 0L;
    Handler customHandler = new Handler();
    Runnable updateTimerThread = new Runnable() {
        public void run() {
            // Elapsed time is previousTime plus uptime since startTime, plus timeSwapBuff; uptime
            // does not advance while the device sleeps.
            timeInMilliseconds = previousTime + SystemClock.uptimeMillis()
                    - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            // The limit is 120000 ms, which is two minutes; 75400 ms gives secs 75, then mins 1
            // and secs 15, shown as "1:15".
            if (updatedTime <= 120000) {

                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                secs = secs % 60;

                TimeCount.setText("" + mins + ":"
                        + String.format("%02d", secs));
                // Posting again with no delay reruns the timer on every pass of the main looper
                // until it is removed or the limit is reached.
                customHandler.postDelayed(this, 0);
            } else {
                try {
                    // stop() can throw IllegalStateException, and the activity then finishes with
                    // RESULT_CANCELED and no path.
                    record.m_recorder.stop();
                } catch (IllegalStateException stopException) {

                    stopException.printStackTrace();
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                Intent i = new Intent();
                i.putExtra("FILE_PATH", path);
                setResult(RESULT_OK, i);
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_video);
        record = (RecordVideoClass) findViewById(R.id.surfaceView);
        start = (Button) findViewById(R.id.start);
        stop = (Button) findViewById(R.id.stop);

        start.setOnClickListener(this);
        stop.setOnClickListener(this);

        image1 = (ImageView) findViewById(R.id.image);
        TimeCount = (TextView) findViewById(R.id.TimeCount);

        // The clock starts when the screen is created, not when Start is pressed.
        startTime = SystemClock.uptimeMillis();

        customHandler.postDelayed(updateTimerThread, 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.start:
                record.camera.startPreview();

                break;

            case R.id.stop:
                // The timer is removed first so it cannot also stop the recorder and finish the
                // activity.
                customHandler.removeCallbacks(updateTimerThread);
                try {
                    record.m_recorder.stop();
                } catch (Exception stopException) {

                    stopException.printStackTrace();
                    // When stop() throws, the toast still says the video was captured, but the
                    // result returned is RESULT_CANCELED.
                    Toast.makeText(getApplicationContext(), "Video Captured", Toast.LENGTH_LONG).show();
                    record.camera.stopPreview();
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                }
                Intent i = new Intent();
                i.putExtra("FILE_PATH", path);
                setResult(RESULT_OK, i);

                finish();
                break;

        }
    }
}
