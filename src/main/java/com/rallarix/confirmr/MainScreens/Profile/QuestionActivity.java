/*
 * Shows the first survey screen. It has a video that starts once prepared and switches between
 * pause and play on touch, a tappable area that opens a comment box, and a next control that opens
 * QuestionTwoActivity. When the video is prepared, the position field decides between two paths:
 * start from the beginning with touch handling, or seek to that time and stay paused. The comment
 * text is kept only in the comment field and the on-screen TextView.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.rallarix.confirmr.R;

public class QuestionActivity extends Activity {

    VideoView survey_desprin_effects_video;
    RelativeLayout survey_leave_comment;
    TextView leave_comment_textview;
    EditText leave_comment_edittext;
    Button submit;
    String comment;
    ImageView video_view_start;

    int position = 0; // current video time
    MediaController mediaControls;
    /**
     * This flag is set on a handled touch-down and cleared by a delayed task on mHandler. mHandler
     * is created with the activity on its thread, so the reset runs on the same thread as the
     * touch events.
     */
    boolean bVideoIsBeingTouched = false;
    Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_desprin_effects_q1);

        survey_leave_comment = (RelativeLayout)findViewById(R.id.survey_leave_comment_n_numbr);
        leave_comment_edittext = (EditText)findViewById(R.id.survey_leave_comment_edittext);
        leave_comment_textview = (TextView)findViewById(R.id.survey_leave_comment_textview);
        survey_desprin_effects_video = (VideoView)findViewById(R.id.survey_desprin_effects_video_view);
        submit =(Button)findViewById(R.id.Comment_submit);

        LinearLayout survey_desprin_effects_button_next = (LinearLayout)findViewById(R.id.survey_desprin_effects_button_next);
        survey_desprin_effects_button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The new screen is pushed on top without finishing this one, so Back returns
                // here.
                startActivity(new Intent(QuestionActivity.this,QuestionTwoActivity.class));
            }
        });

        if (mediaControls == null) {
            mediaControls = new MediaController(QuestionActivity.this);
        }

        try {
            String urlPath = "";

            // Any exception thrown while parsing or setting the URI is logged, and the screen
            // carries on without a video source.
            survey_desprin_effects_video.setVideoURI(Uri.parse(urlPath));

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        // This runs once the player has loaded the source. Seeking first means a nonzero position
        // resumes at that time.
        survey_desprin_effects_video.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        survey_desprin_effects_video.seekTo(position);
                        // Only position 0 starts playback and installs the touch toggle. With any
                        // other value the video stays paused at that time and no touch listener is
                        // set here.
                        if (position == 0) {
                            survey_desprin_effects_video.start();
                            survey_desprin_effects_video.setOnTouchListener(new View.OnTouchListener() {
                                public boolean onTouch(View v, MotionEvent event)
                                {
                                    // The start icon is looked up on every touch. It is shown
                                    // while the video is paused and hidden while it plays.
                                    video_view_start = (ImageView)findViewById(R.id.survey_desprin_effects_video_view_start);

                                    if( event.getActionMasked() == MotionEvent.ACTION_DOWN && !bVideoIsBeingTouched ) {
                                        bVideoIsBeingTouched = true;
                                        if (survey_desprin_effects_video.isPlaying()) {
                                            survey_desprin_effects_video.pause();
                                            video_view_start.setVisibility(ImageView.VISIBLE);

                                        } else {
                                            survey_desprin_effects_video.start();
                                            video_view_start.setVisibility(ImageView.INVISIBLE);
                                        }
                                        // Ignore further touches for 100 ms so one touch toggles only once

                                        mHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                //This will allow us to 'touch again'
                                                bVideoIsBeingTouched = false;
                                            }
                                        }, 100);
                                    }
                                    // Returning true consumes every event of the gesture. Only DOWN
                                    // toggles, so move and up events never flip playback.
                                    return true;
                                }
                            });
                        } else {
                            survey_desprin_effects_video.pause();
                        }
                    }

                });

        // Each tap on the comment area shows the editor and sets a new submit listener that
        // replaces any earlier one, so submit always reads the current text.
        survey_leave_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leave_comment_edittext.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Submit copies the typed text into the TextView and hides the editor
                            // and the button. Tapping the area again reopens the editor with the
                            // previous text still in it.
                            leave_comment_textview.setVisibility(View.VISIBLE);
                            comment = leave_comment_edittext.getText().toString();
                            leave_comment_textview.setText(comment);
                            leave_comment_edittext.setVisibility(View.GONE);
                            submit.setVisibility(View.GONE);
                        }
                    });
            }
        });


    }

}
