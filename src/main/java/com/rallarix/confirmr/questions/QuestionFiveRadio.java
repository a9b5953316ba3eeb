/*
 * Drives one survey screen where the respondent picks one of five radio options, can add a comment
 * and their own photo, audio or video, and can open media attached to the question. initUI reads
 * the current question's entries from QuestionSurveyActivity's static rootMap at questionPos and
 * restores earlier answers and attachments into the views. From then on every tap flows through
 * onClick, which writes straight into the shared QuestionDataSetter. Capture results return
 * through onActivityResult and takePicture. Moving on either submits through SubmitQuestionAnswer
 * at the last position or advances via nextFragment; the next-button path first lets
 * checkCondition decide whether the following question is shown or skipped.
 */
package com.rallarix.confirmr.questions;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Profile.ProfileFragment;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.ShowVideoActivity;
import com.utils.ConnectionDetector;
import com.utils.EaseFileStorage;
import com.utils.PrefrencesManager;
import com.utils.SimpleGestureFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Acts as its own click, swipe and media-completion listener, so the fields of one instance hold
 * all state for the question on screen. The host activity must be a QuestionSurveyActivity,
 * because it is cast to that type throughout.
 */
public class QuestionFiveRadio extends Fragment implements View.OnClickListener, SimpleGestureFilter.SimpleGestureListener, MediaPlayer.OnCompletionListener {

    /**
     * Entry that the answer, comment and attachment paths are written into. initUI first points it
     * at the first entry of the current list and then leaves it on the last entry, which all later
     * reads and writes use.
     */
    QuestionDataSetter questionObject;
    /**
     * Host activity, cached in initUI; it supplies the request codes, RESULT_OK and the question
     * timer handler.
     */
    QuestionSurveyActivity activity;

    /**
     * capture_image, record_audio and record_video switch by their tag between adding and
     * removing. view_image, play_audio and play_video are made visible once something is attached.
     * playImage and showImage display the question's own media.
     */
    ImageView capture_image, view_image, record_audio, play_audio, record_video, play_video, playImage, showImage;
    View view, view6;
    FrameLayout Survey_desprin_frame;
    TextView question, option1_text, option2_text, option3_text, option4_text, option5_text, survey_leave_comment_number, percent_done, Survey_desprin_questn_number, Survey_desprin_questn_text, leave_comment_textview;
    ImageView image_option1, image_option2, image_option3, image_option4, image_option5;
    /**
     * survey_desprin_effects_button_skip is hidden for mandatory questions; option1 to option5 are
     * the tappable rows whose ImageViews show the radio state.
     */
    LinearLayout survey_desprin_effects_button_skip, survey_desprin_effects_button_next, option1, option2, option3, option4, option5;
    RelativeLayout survey_leave_comment;
    EditText leave_comment_edittext;
    String comment;

    /**
     * Field name of the condition currently being checked in checkCondition.
     */
    String c_fieldname = "";
    String temp_fieldName = "";
    /**
     * Gesture filter that reports swipes to onSwipe and double taps to onDoubleTap on this
     * fragment.
     */
    SimpleGestureFilter detector;
    Context context;

    /**
     * Scratch reference to each position's list while checkCondition scans sub.
     */
    ArrayList<QuestionDataSetter> temp_questions_ArrayList;
    Button addImage, viewImage, playVideo, addVideo;
    /**
     * Survey list that writeToDB reads from file storage and writes back; null until writeToDB
     * runs, or when readObjectFile returns null.
     */
    ArrayList<ActiveSurveyData> activeDataList = null;
    ActiveSurveyData activeSurveyObject;
    HashMap<Integer, QuestionaireData> questionaire_hashmap;
    LinearLayout helplayout;
    TextView helptxt;
    /**
     * Created afresh by each checkInternetCon call.
     */
    ConnectionDetector cd;
    /**
     * Display options and the shared Universal Image Loader instance used to load the question
     * image into showImage.
     */
    DisplayImageOptions imageOptions;
    ImageLoader imageLoader;

    /**
     * Inflates the layout, sets up the gesture filter and the image loader, then fills the screen
     * through initUI; returns the inflated root, which is also kept in view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every id looked up in initUI must exist in this layout, because the returned views are
        // used without null checks.
        view = inflater.inflate(R.layout.fragment_question_forth, container, false);
        detector = new SimpleGestureFilter(getActivity(), this);

        // Initialize ImageLoader with configuration
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
        ImageLoader.getInstance().init(config);

        com.nostra13.universalimageloader.core.ImageLoaderConfiguration localImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(getActivity()).build();
        ImageLoader.getInstance().init(localImageLoaderConfiguration);
        // The placeholder person icon is shown while loading, on failure and for empty URIs.
        // resetViewBeforeLoading clears showImage before each load, and images are cached in
        // memory.
        imageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_action_person).showImageOnLoading(R.drawable.ic_action_person).showImageForEmptyUri(R.drawable.ic_action_person).cacheInMemory(true).resetViewBeforeLoading(true).displayer(new SimpleBitmapDisplayer()).build();
        imageLoader = ImageLoader.getInstance();

        // initUI depends on view being inflated first, since all of its lookups go through it.
        initUI();

        return view;
    }

    /**
     * Binds views, wires listeners and rebuilds the screen from the current question's entries.
     * Order matters here. questionObject and questionObject_ are chosen in this method and used by
     * every later handler, and the radio state is restored only after the attachment loop has
     * moved questionObject to the last entry. The method ends by storing the progress percentage
     * in QuestionSurveyActivity.percentDone, which the submit calls pass on.
     */
    public void initUI() {

        capture_image = (ImageView) view.findViewById(R.id.capture_image);
        view_image = (ImageView) view.findViewById(R.id.view_image);
        record_audio = (ImageView) view.findViewById(R.id.record_audio);
        play_audio = (ImageView) view.findViewById(R.id.play_audio);
        record_video = (ImageView) view.findViewById(R.id.record_video);
        play_video = (ImageView) view.findViewById(R.id.play_video);

        // All six attachment icons share this fragment as click listener and are told apart by
        // identity in onClick.
        capture_image.setOnClickListener(this);
        view_image.setOnClickListener(this);
        record_audio.setOnClickListener(this);
        play_audio.setOnClickListener(this);
        record_video.setOnClickListener(this);
        play_video.setOnClickListener(this);

        // addVideo, playVideo, addImage and viewImage also route to onClick, which has no branch
        // for them, so tapping them changes nothing here.
        addVideo = (Button) view.findViewById(R.id.addVideo);
        addVideo.setOnClickListener(this);
        playVideo = (Button) view.findViewById(R.id.playVideo);
        playVideo.setOnClickListener(this);
        playImage = (ImageView) view.findViewById(R.id.playImage);
        showImage = (ImageView) view.findViewById(R.id.showImage);
        Survey_desprin_frame = (FrameLayout) view.findViewById(R.id.Survey_desprin_frame);
        addImage = (Button) view.findViewById(R.id.addImage);
        addImage.setOnClickListener(this);
        viewImage = (Button) view.findViewById(R.id.viewImage);
        viewImage.setOnClickListener(this);

        helplayout = (LinearLayout) view.findViewById(R.id.helplayout);
        helptxt = (TextView) view.findViewById(R.id.helptxt);
        context = getActivity();
        // Cast once and kept; a host of any other type fails here with ClassCastException.
        activity = (QuestionSurveyActivity) getActivity();
        ((QuestionSurveyActivity) getActivity()).pause.setOnClickListener(this);
        // The pause control is shown only when the survey has more than one question; for a single
        // question it keeps whatever visibility the activity gave it.
        if (QuestionSurveyActivity.totalQuestion != 1) {
            ((QuestionSurveyActivity) getActivity()).pause.setVisibility(View.VISIBLE);
        }

        // rootMap maps a position to a map from positions to entry lists. sub is that inner map,
        // and checkCondition later reads other positions from it, including questionPos + 1.
        sub = QuestionSurveyActivity.rootMap.get(QuestionSurveyActivity.questionPos);
        subArraylist = sub.get(QuestionSurveyActivity.questionPos);
        // The first entry supplies the question text and the mandatory flag.
        questionObject = subArraylist.get(0);

        String Help;
        Help = "<font color='#ffffff'><b>Help:</b></font>";

        // Each entry with non-empty help overwrites the text, so the last one wins; with none, the
        // help layout keeps its inflated visibility. getHelp must not return null.
        for (int i = 0; i < subArraylist.size(); i++) {
            QuestionDataSetter qd = subArraylist.get(i);
            if (!qd.getHelp().equals("")) {
                helptxt.setText(Html.fromHtml(Help + " " + qd.getHelp()));
                helplayout.setVisibility(View.VISIBLE);
            }

        }
        ((QuestionSurveyActivity) getActivity()).back_button.setOnClickListener(this);

        Survey_desprin_questn_number = (TextView) view.findViewById(R.id.Survey_desprin_questn_number);

        Survey_desprin_questn_number.setText("");

        Survey_desprin_questn_text = (TextView) view.findViewById(R.id.Survey_desprin_questn_text);
        Survey_desprin_questn_text.setText(questionObject.question.trim());

        survey_desprin_effects_button_skip = (LinearLayout) view.findViewById(R.id.survey_desprin_effects_button_skip);
        // Only the exact string "Y" hides skip; any other value, such as "y", leaves it visible.
        if (questionObject.mandatory.equals("Y")) {
            survey_desprin_effects_button_skip.setVisibility(View.GONE);
        }

        survey_desprin_effects_button_next = (LinearLayout) view.findViewById(R.id.survey_desprin_effects_button_next);
        next_text = (TextView) view.findViewById(R.id.next_text);
        // On the last position the next label reads Submit. With totalQuestion 5 this happens when
        // questionPos is 4, because positions count from 0.
        if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {
            next_text.setText("Submit");
        }

        survey_leave_comment = (RelativeLayout) view.findViewById(R.id.survey_leave_comment_n_numbr);
        leave_comment_edittext = (EditText) view.findViewById(R.id.survey_leave_comment_edittext);
        question = (TextView) view.findViewById(R.id.Survey_desprin_questn_text);

        view6 = view.findViewById(R.id.view6);
        survey_leave_comment_number = (TextView) view.findViewById(R.id.survey_leave_comment_number);
        percent_done = (TextView) view.findViewById(R.id.percent_done);

        // Finds the first entry that carries question media and stops there. Type "1" loads
        // getImage_media into showImage. Types "2" and "3" only show showImage and the playImage
        // overlay, and the media itself is opened from onClick. If no entry matches,
        // questionObject_ is left on the last entry and the frame keeps its layout visibility.
        for (int i = 0; i < subArraylist.size(); i++) {
            questionObject_ = subArraylist.get(i);
            if (questionObject_.getMedia_type().equals("1")) {
                Survey_desprin_frame.setVisibility(View.VISIBLE);
                showImage.setVisibility(View.VISIBLE);
                imageLoader.displayImage(questionObject_.getImage_media(), showImage, imageOptions);
                break;
            } else if (questionObject_.getMedia_type().equals("2")) {
                Survey_desprin_frame.setVisibility(View.VISIBLE);
                showImage.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.VISIBLE);
                break;
            } else if (questionObject_.getMedia_type().equals("3")) {
                Survey_desprin_frame.setVisibility(View.VISIBLE);
                showImage.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.VISIBLE);
                break;
            }
        }
        // These listeners are set even when the frame stays hidden; playImage clicks only act for
        // media types "2" and "3".
        showImage.setOnClickListener(this);
        playImage.setOnClickListener(this);
        // Restores the comment box and the attachment toggles from any entry that has a comment or
        // one of the three media paths. This loop also reassigns questionObject, so afterwards
        // questionObject is the last entry of subArraylist, whatever that entry contains.
        for (int i = 0; i < subArraylist.size(); i++) {
            questionObject = subArraylist.get(i);
            if (!questionObject.getComment().equals("") || !questionObject.getAudio_uri_path().equals("") || !questionObject.getImage_uri_path().equals("") || !questionObject.getVideo_uri_path().equals("")) {
                view6.setVisibility(View.GONE);
                leave_comment_edittext.setVisibility(View.VISIBLE);
                leave_comment_edittext.setText("" + questionObject.getComment());

                // Tag "remove" turns the add icon into a delete toggle, which onClick reads back.
                if (!questionObject.getAudio_uri_path().equals("")) {
                    record_audio.setImageResource(R.drawable.remove_media);
                    play_audio.setVisibility(View.VISIBLE);
                    record_audio.setTag("remove");
                }
                if (!questionObject.getImage_uri_path().equals("")) {
                    capture_image.setImageResource(R.drawable.remove_media);
                    capture_image.setTag("remove");
                    view_image.setVisibility(View.VISIBLE);
                }
                if (!questionObject.getVideo_uri_path().equals("")) {
                    record_video.setImageResource(R.drawable.remove_media);
                    record_video.setTag("remove");
                    play_video.setVisibility(View.VISIBLE);
                }
            }

        }

        option1 = (LinearLayout) view.findViewById(R.id.option1);
        option2 = (LinearLayout) view.findViewById(R.id.option2);
        option3 = (LinearLayout) view.findViewById(R.id.option3);
        option4 = (LinearLayout) view.findViewById(R.id.option4);
        option5 = (LinearLayout) view.findViewById(R.id.option5);

        image_option1 = (ImageView) view.findViewById(R.id.Image_option1);
        image_option2 = (ImageView) view.findViewById(R.id.Image_option2);
        image_option3 = (ImageView) view.findViewById(R.id.Image_option3);
        image_option4 = (ImageView) view.findViewById(R.id.Image_option4);
        image_option5 = (ImageView) view.findViewById(R.id.Image_option5);

        option1_text = (TextView) view.findViewById(R.id.Image_option1_text);
        option2_text = (TextView) view.findViewById(R.id.Image_option2_text);
        option3_text = (TextView) view.findViewById(R.id.Image_option3_text);
        option4_text = (TextView) view.findViewById(R.id.Image_option4_text);
        option5_text = (TextView) view.findViewById(R.id.Image_option5_text);

        view6 = view.findViewById(R.id.view6);
        survey_leave_comment_number = (TextView) view.findViewById(R.id.survey_leave_comment_number);
        percent_done = (TextView) view.findViewById(R.id.percent_done);

        // Options are labelled 1 to 5 and store the same digit as the answer, so the labels and
        // the saved codes match.
        option1_text.setText("1");
        option2_text.setText("2");
        option3_text.setText("3");
        option4_text.setText("4");
        option5_text.setText("5");

        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);
        option4.setOnClickListener(this);
        option5.setOnClickListener(this);

        // Redraws the saved choice. An answer outside "1" to "5", including the empty string,
        // leaves every radio image as inflated; answer must not be null.
        if (questionObject.answer.equals("1")) {
            image_option1.setImageResource(R.drawable.selected_radio_btn);
            image_option2.setImageResource(R.drawable.unselected_radio_btn);
            image_option3.setImageResource(R.drawable.unselected_radio_btn);
            image_option4.setImageResource(R.drawable.unselected_radio_btn);
            image_option5.setImageResource(R.drawable.unselected_radio_btn);
            questionObject.answer = "1";
        }
        if (questionObject.answer.equals("2")) {
            image_option1.setImageResource(R.drawable.unselected_radio_btn);
            image_option2.setImageResource(R.drawable.selected_radio_btn);
            image_option3.setImageResource(R.drawable.unselected_radio_btn);
            image_option4.setImageResource(R.drawable.unselected_radio_btn);
            image_option5.setImageResource(R.drawable.unselected_radio_btn);
            questionObject.answer = "2";
        }
        if (questionObject.answer.equals("3")) {
            image_option1.setImageResource(R.drawable.unselected_radio_btn);
            image_option2.setImageResource(R.drawable.unselected_radio_btn);
            image_option3.setImageResource(R.drawable.selected_radio_btn);
            image_option4.setImageResource(R.drawable.unselected_radio_btn);
            image_option5.setImageResource(R.drawable.unselected_radio_btn);
            questionObject.answer = "3";
        }
        if (questionObject.answer.equals("4")) {
            image_option1.setImageResource(R.drawable.unselected_radio_btn);
            image_option2.setImageResource(R.drawable.unselected_radio_btn);
            image_option3.setImageResource(R.drawable.unselected_radio_btn);
            image_option4.setImageResource(R.drawable.selected_radio_btn);
            image_option5.setImageResource(R.drawable.unselected_radio_btn);
            questionObject.answer = "4";
        }
        if (questionObject.answer.equals("5")) {
            image_option1.setImageResource(R.drawable.unselected_radio_btn);
            image_option2.setImageResource(R.drawable.unselected_radio_btn);
            image_option3.setImageResource(R.drawable.unselected_radio_btn);
            image_option4.setImageResource(R.drawable.unselected_radio_btn);
            image_option5.setImageResource(R.drawable.selected_radio_btn);
            questionObject.answer = "5";
        }
        survey_leave_comment.setOnClickListener(this);
        survey_desprin_effects_button_skip.setOnClickListener(this);
        survey_desprin_effects_button_next.setOnClickListener(this);
        // Counts the current question as done: at questionPos 2 of 5 this stores 60.
        QuestionSurveyActivity.percentDone = "" + setProgrss(true);
        // Called after all views are set, so any progress display ends once the screen is ready.
        QuestionSurveyActivity.dismissProgress();

    }

    /**
     * Computes the percent complete with integer arithmetic and updates the two progress labels.
     * With progress true the current question counts as done; otherwise only the ones before it
     * do. Example: at questionPos 0 of 3, true gives 1 * 100 / 3 = 33 and false gives 0, and the
     * label reads "1 of 3" either way.
     */
    public int setProgrss(boolean progress) {

        int positionNo = 0;

        if (progress) {
            positionNo = QuestionSurveyActivity.questionPos + 1;
        } else {
            positionNo = QuestionSurveyActivity.questionPos;
        }
        // The division is done on ints before widening to float, so the fractional part is
        // dropped; a totalQuestion of 0 throws ArithmeticException.
        float remainder = positionNo * 100 / QuestionSurveyActivity.totalQuestion;

        survey_leave_comment_number.setText((QuestionSurveyActivity.questionPos + 1) + " of " + QuestionSurveyActivity.totalQuestion);
        percent_done.setText((int) remainder + "%");
        return (int) (remainder);
    }

    /**
     * Content Uri of the last recorded audio, taken from the recorder's result.
     */
    Uri audioFileUri = null;
    Uri videoFileUri = null;

    /**
     * Handles the results of the capture activities launched from onClick. Only RESULT_OK results
     * are acted on; any other result leaves the toggles and the stored paths untouched. Each
     * branch switches its icon to the remove state before storing paths, and the audio and camera
     * branches switch it back when no path could be obtained.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == activity.RESULT_OK && requestCode == activity.video_req_code) {
            // The path comes from the "FILE_PATH" extra set by TakeVideo. Only the uri path is
            // stored, which is the field play_video reads; data must be non-null here.
            questionObject.setVideo_uri_path(data.getStringExtra("FILE_PATH"));
            record_video.setImageResource(R.drawable.remove_media);
            record_video.setTag("remove");
            play_video.setVisibility(View.VISIBLE);
        } else if (resultCode == activity.RESULT_OK && requestCode == activity.Audio_REQ) {
            record_audio.setImageResource(R.drawable.remove_media);
            record_audio.setTag("remove");
            play_audio.setVisibility(View.VISIBLE);

            audioFileUri = data.getData();
            // A null file path reverts the toggle to record and stores nothing, so a failed lookup
            // leaves no half-attached audio.
            String filePath = QuestionSurveyActivity.recordedFilePath(getActivity(), audioFileUri);
            if (filePath == null) {
                record_audio.setImageResource(R.drawable.record_audio);
                record_audio.setTag("record");
                play_audio.setVisibility(View.GONE);
                return;
            }
            // The Uri string is what play_audio opens; the file path is kept alongside it.
            questionObject.setAudio_file_path(filePath);
            questionObject.setAudio_uri_path(audioFileUri.toString());

        } else if (resultCode == activity.RESULT_OK && requestCode == activity.gallary_pic_req) {
            capture_image.setImageResource(R.drawable.remove_media);
            capture_image.setTag("remove");
            view_image.setVisibility(View.VISIBLE);

            fileUri = data.getData();

            // Uris containing "google." are first rewritten through
            // ProfileFragment.getImageUrlWithAuthority so that the DATA column can be queried; all
            // other Uris are queried directly.
            if (fileUri.toString().contains("google.")) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                fileUri = Uri.parse(ProfileFragment.getImageUrlWithAuthority(context, fileUri));
                Cursor cursor = getActivity().getContentResolver().query(fileUri, filePathColumn, null, null, null);
                // The query is expected to return a row; the DATA column of the first row becomes
                // the image file path.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String filePath = cursor.getString(columnIndex);
                questionObject.setImage_file_path(filePath);
                questionObject.setImage_uri_path(fileUri.toString());
                cursor.close();
            } else {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(fileUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String filePath = cursor.getString(columnIndex);
                questionObject.setImage_file_path(filePath);
                questionObject.setImage_uri_path(fileUri.toString());
                cursor.close();
            }

        } else if (resultCode == activity.RESULT_OK && requestCode == activity.camera_pic_req) {
            capture_image.setImageResource(R.drawable.remove_media);
            capture_image.setTag("remove");
            view_image.setVisibility(View.VISIBLE);

            // takePicture reads the temp.jpg written by the camera app, and it resets the toggle
            // if saving fails.
            takePicture();

        }

    }

    /**
     * Uri of the gallery pick; it is replaced in place for "google." Uris.
     */
    Uri fileUri = null;

    /**
     * Moves the camera's temp.jpg into a timestamped JPEG under a "confirmr" folder on external
     * storage and records its path. It searches the storage root for temp.jpg, decodes it to a
     * Bitmap, deletes the temp file and re-encodes the bitmap at quality 100. If temp.jpg is not
     * found, out remains the root directory and decodeFile returns null. compress then throws
     * inside the inner try, saved stays false and the toggle goes back to capture.
     */
    private void takePicture() {
        File out = 
                new File(
                        Environment.getExternalStorageDirectory().toString()
                );

        File[] files = out.listFiles();

        for (File temp : files) {
            if (temp.getName().equals("temp.jpg")) {
                out = temp;
                break;
            }
        }

        try {
            BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
            Bitmap bm = BitmapFactory.decodeFile(out.getAbsolutePath(), btmapOptions);

            String path = Environment.getExternalStorageDirectory() + File.separator + "confirmr";

            // The temp file is removed once decoded, so the bitmap in memory is the only copy
            // until it is written below.
            out.delete();

            File x = new File(path);

            if (!x.exists()) {
                x.mkdirs();
            }
            File f = null;
            // currentTimeMillis in the name keeps successive captures apart: each file is "image",
            // the millisecond count and ".jpg".
            f = new File(path, File.separator + "image" + String.valueOf(System.currentTimeMillis()) + ".jpg");

            f.createNewFile();
            FileOutputStream fOut = null;
            boolean saved = false;
            try {
                fOut = new FileOutputStream(f);
                boolean compressed = bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                // saved takes compress's own result, so a false return is handled the same way as
                // an exception.
                saved = compressed;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes again when an exception skipped the close above; closing an already
                // closed FileOutputStream has no further effect.
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // On failure the target file is removed and the toggle goes back to capture, which is
            // the state it had before the camera was opened.
            if (!saved) {
                f.delete();
                capture_image.setImageResource(R.drawable.capture_image);
                capture_image.setTag("capture");
                view_image.setVisibility(View.GONE);
                return;
            }

            questionObject.setImage_file_path(f.getPath().toString());
            questionObject.setImage_uri_path(f.getPath().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes every tap on this screen. The checks are independent ifs that compare views by
     * identity, so all of them run on every click and only a matching view has any effect. The
     * toggle views branch on their tag string, compared case-insensitively, so they must carry a
     * tag for either the add state or the remove state.
     */
    @Override
    public void onClick(View v) {

        if (v == record_video) {

            // "record" launches TakeVideo for a result; "remove" clears both video paths and
            // restores the record icon.
            if (record_video.getTag().toString().equalsIgnoreCase("record")) {
                Intent i = new Intent(context,
                        TakeVideo.class);
                startActivityForResult(i,
                        activity.video_req_code);
            } else if (record_video.getTag().toString().equalsIgnoreCase("remove")) {

                questionObject.setVideo_file_path("");
                questionObject.setVideo_uri_path("");
                play_video.setVisibility(View.GONE);
                record_video.setImageResource(R.drawable.record_video);
                record_video.setTag("record");

            }

        }
        // Opens ShowVideoActivity with the stored uri path in the "path" extra; nothing happens
        // when no video is attached.
        if (v == play_video) {
            if (!questionObject.getVideo_uri_path().equals("")) {
                Intent i = new Intent(context, ShowVideoActivity.class);
                i.putExtra("path", questionObject.getVideo_uri_path());
                startActivity(i);
            }
        }

        if (v == capture_image) {

            if (capture_image.getTag().toString().equalsIgnoreCase("capture")) {

                // The listener matches options by their text, so renaming a label here means
                // changing the matching equals call below as well.
                final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Add Photo!");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (options[item].equals("Take Photo")) {
                            Intent takePicture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes to temp.jpg in the external storage root, which is
                            // the file takePicture later searches for.
                            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                            takePicture.putExtra("return-data", true);
                            startActivityForResult(takePicture, activity.camera_pic_req);
                        } else if (options[item].equals("Choose from Gallery")) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Start the Intent
                            startActivityForResult(intent, activity.gallary_pic_req);


                        } else if (options[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            } else if (capture_image.getTag().toString().equalsIgnoreCase("remove")) {

                // Removing clears both paths only; the file stays in storage.
                questionObject.setImage_file_path("");
                questionObject.setImage_uri_path("");
                view_image.setVisibility(View.GONE);
                capture_image.setImageResource(R.drawable.capture_image);
                capture_image.setTag("capture");

            }
        }
        if (v == view_image) {

            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            if (questionObject.getImage_uri_path().contains("http")) {
                intent.setDataAndType(Uri.parse(questionObject.getImage_uri_path()), "image/*");
            } else {
                intent.setDataAndType(Uri.parse("file://" + questionObject.getImage_file_path()), "image/*");
            }
            startActivity(intent);
        }

        if (v == record_audio) {

            if (record_audio.getTag().toString().equalsIgnoreCase("record")) {
                // Uses the system sound recorder; its result comes back with the Audio_REQ request
                // code.
                Intent i = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                i.putExtra(android.provider.MediaStore.EXTRA_DURATION_LIMIT, 60); // RECORDING FOR ONLY 60 SECONDS
                startActivityForResult(i, activity.Audio_REQ);

            } else if (record_audio.getTag().toString().equalsIgnoreCase("remove")) {

                questionObject.setAudio_file_path("");
                questionObject.setAudio_uri_path("");
                play_audio.setVisibility(View.GONE);
                record_audio.setImageResource(R.drawable.record_audio);
                record_audio.setTag("record");

            }
        }

        if (v == play_audio) {
            if (!questionObject.getAudio_uri_path().equals("")) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(questionObject.getAudio_uri_path()), "audio/*");
                startActivity(intent);
            }
        }

        if (v == playImage) {
            if (questionObject_.getMedia_type().equals("2")) {

                if (questionObject_.getAudio_media().startsWith("http://") || questionObject_.getAudio_media().startsWith("https://")) {

                    if (checkInternetCon()) {
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(questionObject_.getAudio_media()), "video/*");
                        startActivity(intent);
                    } else {
                        showDialog("To play this video you need to connect with Internet");
                    }

                } else {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(questionObject_.getAudio_media()), "video/*");
                    startActivity(intent);
                }
            } else if (questionObject_.getMedia_type().equals("3")) {
                if (questionObject_.getVideo_media().startsWith("http://") || questionObject_.getVideo_media().startsWith("https://")) {

                    if (checkInternetCon()) {
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(questionObject_.getVideo_media()), "video/*");
                        startActivity(intent);
                    } else {
                        showDialog("To play this video you need to connect with Internet");
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(questionObject_.getVideo_media()), "video/*");
                    startActivity(intent);
                }
            }
        }

        // Each option redraws all five radio images so that only the tapped one looks selected,
        // then stores its digit as the answer.
        if (v == option1) {
            image_option1.setImageResource(R.drawable.selected_radio_btn);
            image_option2.setImageResource(R.drawable.unselected_radio_btn);
            image_option3.setImageResource(R.drawable.unselected_radio_btn);
            image_option4.setImageResource(R.drawable.unselected_radio_btn);
            image_option5.setImageResource(R.drawable.unselected_radio_btn);
            questionObject.answer = "1";
        }
        if (v == option2) {
            image_option1.setImageResource(R.drawable.unselected_radio_btn);
            image_option2.setImageResource(R.drawable.selected_radio_btn);
            image_option3.setImageResource(R.drawable.unselected_radio_btn);
            image_option4.setImageResource(R.drawable.unselected_radio_btn);
            image_option5.setImageResource(R.drawable.unselected_radio_btn);
            questionObject.answer = "2";
        }
        if (v == option3) {
            image_option1.setImageResource(R.drawable.unselected_radio_btn);
            image_option2.setImageResource(R.drawable.unselected_radio_btn);
            image_option3.setImageResource(R.drawable.selected_radio_btn);
            image_option4.setImageResource(R.drawable.unselected_radio_btn);
            image_option5.setImageResource(R.drawable.unselected_radio_btn);
            questionObject.answer = "3";
        }
        if (v == option4) {
            image_option1.setImageResource(R.drawable.unselected_radio_btn);
            image_option2.setImageResource(R.drawable.unselected_radio_btn);
            image_option3.setImageResource(R.drawable.unselected_radio_btn);
            image_option4.setImageResource(R.drawable.selected_radio_btn);
            image_option5.setImageResource(R.drawable.unselected_radio_btn);
            questionObject.answer = "4";
        }
        if (v == option5) {
            image_option1.setImageResource(R.drawable.unselected_radio_btn);
            image_option2.setImageResource(R.drawable.unselected_radio_btn);
            image_option3.setImageResource(R.drawable.unselected_radio_btn);
            image_option4.setImageResource(R.drawable.unselected_radio_btn);
            image_option5.setImageResource(R.drawable.selected_radio_btn);
            questionObject.answer = "5";
        }

        // Matched by id rather than by field; survey_leave_comment is the view registered with
        // this id.
        if (v.getId() == R.id.survey_leave_comment_n_numbr) {

            view6.setVisibility(View.GONE);
            leave_comment_edittext.setVisibility(View.VISIBLE);

        }

        // Next button. For non-mandatory questions it stops the question timer, records the
        // elapsed value, copies the answer and comment into the entry and persists them through
        // writeToDB. The last position then submits, and other positions go through
        // checkCondition. Mandatory questions require a non-empty answer and then follow the same
        // steps without writeToDB, setting skipped to false on the last position.
        if (v == survey_desprin_effects_button_next) {

            if (!questionObject.mandatory.equals("Y")) {

                // The timer callback is removed before question_timeValue is read, so the recorded
                // value no longer changes.
                activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
                questionObject.setTime_stamp(activity.question_timeValue);

                if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {

                    questionObject.setAnswer("" + questionObject.answer);
                    questionObject.setComment(leave_comment_edittext.getText().toString());
                    writeToDB();
                    questionObject.setDateTime(getDateTime());
                    // sub carries the entries of every position, so the whole survey's answers go
                    // with the final submission; the last argument false sets it apart from the
                    // pause call.
                    new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub, (QuestionSurveyActivity) getActivity(), false);

                } else {

                    questionObject.setAnswer("" + questionObject.answer);
                    questionObject.setComment(leave_comment_edittext.getText().toString());
                    writeToDB();
                    questionObject.setDateTime(getDateTime());

                    checkCondition();
                }

            } else {

                // A mandatory question needs a non-empty answer string; because options store "1"
                // to "5", any tapped option passes.
                if (questionObject.answer.equals("")) {
                    showDialog("It is mandatory to answer this question!");

                } else {

                    activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
                    questionObject.setTime_stamp(activity.question_timeValue);

                    if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {

                        questionObject.setAnswer("" + questionObject.answer);
                        questionObject.setComment(leave_comment_edittext.getText().toString());
                        questionObject.setDateTime(getDateTime());
                        questionObject.skipped = false;
                        new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub, (QuestionSurveyActivity) getActivity(), false);

                    } else {

                        questionObject.setAnswer("" + questionObject.answer);
                        questionObject.setComment(leave_comment_edittext.getText().toString());
                        questionObject.setDateTime(getDateTime());
                        checkCondition();
                    }
                }

            }
        }

        // Skip button. Non-mandatory questions are marked skipped and keep the current comment;
        // any answer already selected stays in the entry. Mandatory questions are never skipped: a
        // dialog either asks for an answer or points to the submit button.
        if (v == survey_desprin_effects_button_skip) {

            if (!questionObject.mandatory.equals("Y")) {

                activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
                questionObject.setTime_stamp(activity.question_timeValue);

                if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {

                    questionObject.skipped = true;
                    questionObject.setDateTime(getDateTime());
                    questionObject.setComment(leave_comment_edittext.getText().toString());
                    new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub, (QuestionSurveyActivity) getActivity(), false);

                } else {

                    questionObject.skipped = true;
                    questionObject.setDateTime(getDateTime());
                    questionObject.setComment(leave_comment_edittext.getText().toString());
                    checkCondition();
                }

            } else {
                if (questionObject.answer.equals("")) {
                    showDialog("It is mandatory to answer this question!");
                } else {
                    showDialog("Please use submit button, to submit the answer.");
                }
            }
        }

        // pause and back_button belong to the activity, so they are compared through it.
        if (v == ((QuestionSurveyActivity) getActivity()).pause) {

            callPauseFunction();
        }

        if (v == ((QuestionSurveyActivity) getActivity()).back_button) {
            // At the first position there is nothing to go back to, so the exit prompt is shown
            // instead.
            if (QuestionSurveyActivity.questionPos == 0) {
                showPauseAlert();
            } else {
                goBack();
            }
        }

    }

    /**
     * Lowers the shared questionPos by two before asking the activity for its next fragment; from
     * position 3, the index is 1 when nextFragment runs.
     */
    public void goBack() {
        QuestionSurveyActivity.questionPos--;
        QuestionSurveyActivity.questionPos--;
        ((QuestionSurveyActivity) getActivity()).nextFragment();
    }

    /**
     * Saves the current answer and comment and submits with true as the last argument. An empty
     * answer counts progress only up to the previous question, so at questionPos 2 of 5 that is 40
     * instead of 60. A single-question survey with no answer finishes the activity. The submission
     * below is still constructed, because finish does not return from this method.
     */
    public void callPauseFunction() {

        questionObject.setAnswer("" + questionObject.answer);
        questionObject.setComment(leave_comment_edittext.getText().toString());
        if (questionObject.answer.equals("")) {
            QuestionSurveyActivity.percentDone = "" + setProgrss(false);
            if (QuestionSurveyActivity.totalQuestion == 1) {
                getActivity().finish();
            }
        } else {
            QuestionSurveyActivity.percentDone = "" + setProgrss(true);
        }
        activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
        questionObject.setDateTime(getDateTime());
        new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub, (QuestionSurveyActivity) getActivity(), true);

    }
    /**
     * Label of the next button, which initUI sets to Submit on the last position.
     */
    TextView next_text;

    /**
     * Shows a centred, full-width note dialog with the given message, and the dialogAction view
     * dismisses it. The fragment must be attached, since getActivity supplies the context.
     */
    public void showDialog(String msg) {

        Context context = getActivity();

        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_dialog, null);
        ((TextView) dialogview.findViewById(R.id.title)).setText("Note.");
        TextView body = ((TextView) dialogview.findViewById(R.id.dialogBody));
        body.setText("" + msg);

        dialog.setContentView(dialogview);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes before overriding size and gravity, so its other
        // attributes are kept.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        dialog.show();
        TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);
        complete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Returns the current local time as yyyy-MM-dd HH:mm:ss in the default time zone, building a
     * new formatter on each call.
     */
    @SuppressLint("SimpleDateFormat")
    public String getDateTime() {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String formattedDate = sdf.format(c.getTime());

        return formattedDate;
    }

    /**
     * Asks whether to leave the survey. Back presses and outside taps cannot dismiss it. OK
     * finishes the activity without saving the current answer, and Cancel keeps the user on this
     * question.
     */
    public void showPauseAlert() {
        Context context = getActivity();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.retry_dialog, null);
        ((TextView) dialogview.findViewById(R.id.title)).setText("Note");
        ((TextView) dialogview.findViewById(R.id.dialogBody)).setText("Do you want to exit from this survey?");

        dialog.setContentView(dialogview);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        dialog.show();
        dialog.setCancelable(false);

        TextView dialogCancel = (TextView) dialogview.findViewById(R.id.dialogCancel);
        dialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Register o.k button event
        TextView dialogOk = (TextView) dialogview.findViewById(R.id.dialogOk);
        dialogOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getActivity().finish();
            }
        });
    }

    /**
     * Persists survey progress. It reads this user's list from the "Survey_Info" file named with
     * user_id, updates the entry at QuestionSurveyActivity.currentSurvey with recId and the whole
     * rootMap, and writes the list back. The current answer reaches the file because
     * questionObject is one of the entries inside rootMap, so callers set the answer and comment
     * before calling. If currentSurvey is outside the list, no entry is updated but the list is
     * still written.
     */
    public void writeToDB() {
        activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
        if (activeDataList != null) {
            for (int i = 0; i < activeDataList.size(); i++) {
                activeSurveyObject = activeDataList.get(i);
                // The loop stops at index currentSurvey, the same element that get(currentSurvey)
                // would return.
                if (QuestionSurveyActivity.currentSurvey == i) {
                    activeSurveyObject.setRecId(QuestionSurveyActivity.recId);
                    activeSurveyObject.setRootMap(QuestionSurveyActivity.rootMap);
                    break;
                }
            }
        }
        // The time is stored under "date_time" on every call, even when no entry was updated.
        PrefrencesManager prefrencesManager = new PrefrencesManager(context);
        prefrencesManager.setStringData("date_time", getDateTime());
        // Writes activeDataList back even when the read returned null.
        EaseFileStorage.writeObjectFile("Survey_Info" + Landing_Screen_Activity.user_id, activeDataList);

    }

    /**
     * Any direction other than the two handled below is ignored.
     */
    @Override
    public void onSwipe(int direction) {
        // 3 goes to the previous question, 4 to the next one
        switch (direction) {
            case 3:
                callPreviousQuestion();
                break;
            case 4:
                callNextQuestion();
                break;
        }
    }

    /**
     * Double taps are ignored.
     */
    @Override
    public void onDoubleTap() {
    }

    /**
     * Swipe counterpart of the next button. It keeps the same mandatory rules and submits on the
     * last position. Other positions go straight to nextFragment without checkCondition, and the
     * question timer is neither stopped nor recorded.
     */
    public void callNextQuestion() {

        if (!questionObject.mandatory.equals("Y")) {

            if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {

                questionObject.setAnswer("" + questionObject.answer);
                questionObject.setComment(leave_comment_edittext.getText().toString());
                writeToDB();
                questionObject.setDateTime(getDateTime());
                new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub, (QuestionSurveyActivity) getActivity(), false);
            } else {
                questionObject.setAnswer("" + questionObject.answer);
                questionObject.setComment(leave_comment_edittext.getText().toString());
                writeToDB();
                questionObject.setDateTime(getDateTime());
                ((QuestionSurveyActivity) getActivity()).nextFragment();
            }

        } else {

            if (questionObject.answer.equals("")) {
                showDialog("It is mandatory to answer this question!");
            } else {

                if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {

                    questionObject.setAnswer("" + questionObject.answer);
                    questionObject.setComment(leave_comment_edittext.getText().toString());
                    questionObject.setDateTime(getDateTime());
                    questionObject.skipped = false;
                    new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub, (QuestionSurveyActivity) getActivity(), false);

                } else {

                    questionObject.setAnswer("" + questionObject.answer);
                    questionObject.setComment(leave_comment_edittext.getText().toString());
                    questionObject.setDateTime(getDateTime());
                    ((QuestionSurveyActivity) getActivity()).nextFragment();
                }
            }

        }
    }

    /**
     * Mirrors the skip button without touching the question timer. Non-mandatory questions are
     * marked skipped, and the activity then moves on or submits; for mandatory questions it only
     * shows a dialog.
     */
    public void callSkipQuestion() {

        if (!questionObject.mandatory.equals("Y")) {
            if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {

                questionObject.skipped = true;
                questionObject.setDateTime(getDateTime());
                questionObject.setComment(leave_comment_edittext.getText().toString());
                new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub, (QuestionSurveyActivity) getActivity(), false);

            } else {
                questionObject.skipped = true;
                questionObject.setDateTime(getDateTime());
                questionObject.setComment(leave_comment_edittext.getText().toString());
                ((QuestionSurveyActivity) getActivity()).nextFragment();
            }
        } else {
            if (questionObject.answer.equals("")) {
                showDialog("It is mandatory to answer this question!");
            } else {
                showDialog("Please use submit button, to submit the answer.");
            }
        }

    }

    /**
     * Same as the back button: the exit prompt at position 0, otherwise goBack.
     */
    public void callPreviousQuestion() {
        if (QuestionSurveyActivity.questionPos == 0) {
            showPauseAlert();
        } else {
            goBack();
        }
    }

    /**
     * Position-to-entries map for this survey, taken from rootMap in initUI.
     */
    HashMap<Integer, ArrayList<QuestionDataSetter>> sub;
    ArrayList<QuestionDataSetter> subArraylist;
    ArrayList<QuestionDataSetter> questions_ArrayList;
    /**
     * Conditions of the next question, keyed 0 to size - 1; null until checkCondition finds a
     * next-question entry with a non-empty map.
     */
    HashMap<Integer, ConditionsSetter> conditionMap = null;
    /**
     * questionSetter is the next question's entry that holds its conditions; questionObject_ is
     * the entry chosen for question media in initUI.
     */
    QuestionDataSetter questionSetter, questionObject_;

    /**
     * Completion callback required by MediaPlayer.OnCompletionListener; it does nothing.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
    }

    /**
     * Decides whether the question after this one is shown. It takes the condition map from the
     * first entry at questionPos + 1 that has one, and without such a map it simply calls
     * nextFragment. Conditions are tried in key order, and the first one that holds calls
     * nextFragment. If none holds, the next question is skipped by advancing questionPos once more
     * before nextFragment, or, when that question is the last, the user is offered to submit
     * instead.
     */
    public void checkCondition() {
        int nextQ_Count = QuestionSurveyActivity.questionPos + 1;
        // sub must hold a list for questionPos + 1. The callers in this class reach this method
        // only when the current position is not the last.
        questions_ArrayList = sub.get(nextQ_Count);
        // Only the first entry with a non-empty map is used; conditions on later entries of the
        // same question are ignored.
        for (int i = 0; i < questions_ArrayList.size(); i++) {
            if (questions_ArrayList.get(i).getConditionMap() != null && questions_ArrayList.get(i).getConditionMap().size() != 0) {
                questionSetter = questions_ArrayList.get(i);
                conditionMap = questionSetter.getConditionMap();
                break;
            }
        }

        // emptyCondition is 1 for a non-empty map and 0 for an empty one; flag becomes 1 once a
        // condition is satisfied.
        int flag = 0, emptyCondition;
        if (conditionMap != null) {
            if (conditionMap.size() == 0) {
                emptyCondition = 0;
            } else {
                emptyCondition = 1;
            }
            // Conditions are fetched by the int keys 0 to size - 1. The map must therefore use
            // consecutive keys from 0; otherwise get returns null and the next call throws.
            for (int j = 0; j < conditionMap.size(); j++) {
                ConditionsSetter conditionSetter = conditionMap.get(j);
                c_fieldname = conditionSetter.getCfieldname();
                // "==" scans every position in sub for entries whose fieldname equals the
                // condition's field, ignoring case. For type "M", the raw answer must equal the
                // condition value; for type "R", both are compared by their position in the list's
                // code_pos_map.
                if (conditionSetter.getMethod().equals("==")) {
                    for (int i = 0; i < sub.size(); i++) {
                        temp_questions_ArrayList = sub.get(i);
                        for (int k = 0; k < temp_questions_ArrayList.size(); k++) {
                            String fieldname = temp_questions_ArrayList.get(k).getFieldname();
                            String answer_code = temp_questions_ArrayList.get(k).getAnswer();
                            if (c_fieldname.equalsIgnoreCase(fieldname)) {
                                if (temp_questions_ArrayList.get(k).getType().equals("M")) {
                                    if (conditionSetter.getValue().equals(temp_questions_ArrayList.get(k).getAnswer())) {
                                        flag = 1;
                                        break;
                                    }
                                } else if (temp_questions_ArrayList.get(k).getType().equals("R")) {
                                    // Converts codes to positions through the first entry in this
                                    // list that has a non-empty code_pos_map. The condition value
                                    // must be a key there, since parseInt of a null lookup throws
                                    // NumberFormatException. An answer of "" or "null" leaves
                                    // answer_order at 0. Example: with a map of A to 1, B to 2 and
                                    // C to 3, value B and answer C give condition_order 2 and
                                    // answer_order 3.
                                    int condition_order = 0, answer_order = 0;
                                    for (int p = 0; p < temp_questions_ArrayList.size(); p++) {
                                        if (temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0) {
                                            HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
                                            condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
                                            if (!answer_code.equals("null") && !answer_code.equals("")) {
                                                answer_order = Integer.parseInt(code_pos_map.get(answer_code));
                                                break;
                                            }
                                        }

                                    }

                                    // An empty answer compares as order 0, so it only matches a
                                    // condition whose code maps to 0.
                                    if (!answer_code.equals("null") && answer_order == condition_order) {
                                        flag = 1;
                                        break;
                                    }
                                }
                            }
                        }
                        // The inner break leaves only the entry loop; this check also ends the
                        // scan over positions.
                        if (flag == 1) {
                            break;
                        }
                    }
                }

                else if (conditionSetter.getMethod().equals("!=")) {
                    // "!=" holds when a matching entry's answer differs. For "M" that means any
                    // other string, including an empty one; for "R" it means a different order,
                    // and "null" answers never count.
                    for (int i = 0; i < sub.size(); i++) {
                        temp_questions_ArrayList = sub.get(i);
                        for (int k = 0; k < temp_questions_ArrayList.size(); k++) {
                            String fieldname = temp_questions_ArrayList.get(k).getFieldname();
                            String answer_code = temp_questions_ArrayList.get(k).getAnswer();
                            if (c_fieldname.equalsIgnoreCase(fieldname)) {
                                if (temp_questions_ArrayList.get(k).getType().equals("M")) {
                                    if (conditionSetter.getValue().equals(temp_questions_ArrayList.get(k).getAnswer())) {
                                    } else {
                                        flag = 1;
                                        break;
                                    }
                                } else if (temp_questions_ArrayList.get(k).getType().equals("R")) {
                                    int condition_order = 0, answer_order = 0;
                                    for (int p = 0; p < temp_questions_ArrayList.size(); p++) {
                                        if (temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0) {
                                            HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
                                            condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
                                            if (!answer_code.equals("null") && !answer_code.equals("")) {
                                                answer_order = Integer.parseInt(code_pos_map.get(answer_code));
                                                break;
                                            }
                                        }

                                    }

                                    if (answer_code.equals("null")) {
                                    } else if (answer_order == condition_order) {

                                    } else {
                                        flag = 1;
                                        break;
                                    }
                                }
                            }
                        }
                        if (flag == 1) {
                            break;
                        }
                    }
                }

                else if (conditionSetter.getMethod().equals(">=")) {
                    // ">=" and the three range operators after it apply only to type "R" entries;
                    // entries of other types never set flag. In the earlier example, answer C at
                    // order 3 satisfies >= B at order 2.
                    for (int i = 0; i < sub.size(); i++) {
                        temp_questions_ArrayList = sub.get(i);
                        for (int k = 0; k < temp_questions_ArrayList.size(); k++) {
                            String fieldname = temp_questions_ArrayList.get(k).getFieldname();
                            String answer_code = temp_questions_ArrayList.get(k).getAnswer();
                            if (c_fieldname.equalsIgnoreCase(fieldname)) {
                                if (temp_questions_ArrayList.get(k).getType().equals("R")) {
                                    int condition_order = 0, answer_order = 0;
                                    for (int p = 0; p < temp_questions_ArrayList.size(); p++) {
                                        if (temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0) {
                                            HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
                                            condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
                                            if (!answer_code.equals("null") && !answer_code.equals("")) {
                                                answer_order = Integer.parseInt(code_pos_map.get(answer_code));

                                                break;
                                            }
                                        }

                                    }

                                    if (answer_code.equals("null")) {
                                    } else if (answer_order >= condition_order) {
                                        flag = 1;
                                        break;
                                    } else {

                                    }
                                }
                            }
                        }
                        if (flag == 1) {
                            break;
                        }
                    }
                }

                else if (conditionSetter.getMethod().equals("<")) {
                    // With "<", answer B against value C gives 2 < 3, so flag is set.
                    for (int i = 0; i < sub.size(); i++) {
                        temp_questions_ArrayList = sub.get(i);
                        for (int k = 0; k < temp_questions_ArrayList.size(); k++) {
                            String fieldname = temp_questions_ArrayList.get(k).getFieldname();
                            String answer_code = temp_questions_ArrayList.get(k).getAnswer();
                            if (c_fieldname.equalsIgnoreCase(fieldname)) {
                                if (temp_questions_ArrayList.get(k).getType().equals("R")) {
                                    int condition_order = 0, answer_order = 0;
                                    for (int p = 0; p < temp_questions_ArrayList.size(); p++) {
                                        if (temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0) {
                                            HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
                                            condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
                                            if (!answer_code.equals("null") && !answer_code.equals("")) {
                                                answer_order = Integer.parseInt(code_pos_map.get(answer_code));
                                                break;
                                            }
                                        }

                                    }

                                    if (answer_code.equals("null")) {
                                    } else if (answer_order < condition_order) {
                                        flag = 1;
                                        break;
                                    } else {

                                    }
                                }
                            }
                        }
                        if (flag == 1) {
                            break;
                        }
                    }
                }

                else if (conditionSetter.getMethod().equals("<=")) {
                    // "<=" also accepts equal orders. Like "<", it treats an empty answer as order
                    // 0, which lies below any positive condition order and so satisfies the
                    // condition.
                    for (int i = 0; i < sub.size(); i++) {
                        temp_questions_ArrayList = sub.get(i);
                        for (int k = 0; k < temp_questions_ArrayList.size(); k++) {
                            String fieldname = temp_questions_ArrayList.get(k).getFieldname();
                            String answer_code = temp_questions_ArrayList.get(k).getAnswer();
                            if (c_fieldname.equalsIgnoreCase(fieldname)) {
                                if (temp_questions_ArrayList.get(k).getType().equals("R")) {
                                    int condition_order = 0, answer_order = 0;
                                    for (int p = 0; p < temp_questions_ArrayList.size(); p++) {
                                        if (temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0) {
                                            HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
                                            condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
                                            if (!answer_code.equals("null") && !answer_code.equals("")) {
                                                answer_order = Integer.parseInt(code_pos_map.get(answer_code));
                                                break;
                                            }
                                        }

                                    }

                                    if (answer_code.equals("null")) {
                                    } else if (answer_order <= condition_order) {
                                        flag = 1;
                                        break;
                                    } else {

                                    }
                                }
                            }
                        }
                        if (flag == 1) {
                            break;
                        }
                    }
                }

                else if (conditionSetter.getMethod().equals(">")) {
                    // Unlike "<" and "<=", ">" is never satisfied by an empty answer at order 0
                    // when condition orders are non-negative.
                    for (int i = 0; i < sub.size(); i++) {
                        temp_questions_ArrayList = sub.get(i);
                        for (int k = 0; k < temp_questions_ArrayList.size(); k++) {
                            String fieldname = temp_questions_ArrayList.get(k).getFieldname();
                            String answer_code = temp_questions_ArrayList.get(k).getAnswer();
                            if (c_fieldname.equalsIgnoreCase(fieldname)) {
                                if (temp_questions_ArrayList.get(k).getType().equals("R")) {
                                    int condition_order = 0, answer_order = 0;
                                    for (int p = 0; p < temp_questions_ArrayList.size(); p++) {
                                        if (temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0) {
                                            HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
                                            condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
                                            if (!answer_code.equals("null") && !answer_code.equals("")) {
                                                answer_order = Integer.parseInt(code_pos_map.get(answer_code));

                                                break;
                                            }
                                        }

                                    }

                                    if (answer_code.equals("null")) {
                                    } else if (answer_order > condition_order) {
                                        flag = 1;
                                        break;
                                    } else {

                                    }
                                }
                            }
                        }
                        if (flag == 1) {
                            break;
                        }
                    }
                }

                // The first satisfied condition shows the next question and stops, so the
                // conditions combine as any-of; an operator not listed above leaves flag at 0.
                if (flag == 1) {
                    if (emptyCondition == 1) {
                        ((QuestionSurveyActivity) getActivity()).nextFragment();
                        break;
                    }
                }
            }
            // No condition held, so the next question is skipped. With totalQuestion 6 and
            // questionPos 3, questionPos becomes 4 before nextFragment. At questionPos 4 the
            // skipped question would be the last one, so the submit dialog is shown instead.
            if (flag == 0) {
                if (emptyCondition == 1) {
                    if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 2) {
                        showSubmitDialog();
                    } else {
                        QuestionSurveyActivity.questionPos++;
                        ((QuestionSurveyActivity) getActivity()).nextFragment();
                    }
                } else if (emptyCondition == 0) {
                    ((QuestionSurveyActivity) getActivity()).nextFragment();
                }

            }
        } else {
            ((QuestionSurveyActivity) getActivity()).nextFragment();
        }

    }

    /**
     * Offers to submit when the only remaining question is hidden by its conditions. Back presses
     * and outside taps cannot dismiss it. SUBMIT runs submitFunction and then dismisses, and
     * Cancel leaves the user on the current question.
     */
    public void showSubmitDialog() {
        Context context = getActivity();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.retry_dialog, null);
        ((TextView) dialogview.findViewById(R.id.title)).setText("Note");
        ((TextView) dialogview.findViewById(R.id.dialogBody)).setText("Do you want to submit survey, as you are not allowed to see last question.");

        dialog.setContentView(dialogview);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        dialog.show();
        dialog.setCancelable(false);

        TextView dialogCancel = (TextView) dialogview.findViewById(R.id.dialogCancel);
        dialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Register o.k button event
        TextView dialogOk = (TextView) dialogview.findViewById(R.id.dialogOk);
        dialogOk.setText("SUBMIT");
        dialogOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitFunction();
                dialog.dismiss();
            }
        });
    }

    /**
     * Performs the same saving and submission as the next button on the last position: copies the
     * answer and comment, persists them through writeToDB, stamps the time and creates
     * SubmitQuestionAnswer with the whole sub map.
     */
    public void submitFunction() {
        questionObject.setAnswer("" + questionObject.answer);
        questionObject.setComment(leave_comment_edittext.getText().toString());
        writeToDB();
        questionObject.setDateTime(getDateTime());
        new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub, (QuestionSurveyActivity) getActivity(), false);
    }

    /**
     * Asks a fresh ConnectionDetector whether the device is connecting to the internet and returns
     * its answer unchanged.
     */
    public boolean checkInternetCon() {
        cd = new ConnectionDetector(getActivity());

        if (cd.isConnectingToInternet()) {
            return true;
        } else {
            return false;

        }
    }
}
