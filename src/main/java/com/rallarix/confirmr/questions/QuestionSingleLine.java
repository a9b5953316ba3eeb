/*
 * Shows one free-text survey question inside QuestionSurveyActivity and records the reply, a
 * comment and optional photo, audio and video attachments on the shared question entries. All
 * survey state lives in static fields of QuestionSurveyActivity. initUI reads the current
 * question's entries from rootMap at questionPos. The Skip, Next, pause and back handlers write
 * answer, elapsed time and date into those entries, then either hand them to SubmitQuestionAnswer
 * or move on through checkCondition and nextFragment. Attachments are started from onClick with
 * startActivityForResult and stored by onActivityResult, while view tags track what each media
 * icon does next.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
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
 * Implements the gesture and media-completion interfaces only with empty callbacks. The single
 * onClick handles the media icons, the play overlay and the host activity's pause and back
 * buttons, telling them apart by reference.
 */
public class QuestionSingleLine extends Fragment implements
		View.OnClickListener,SimpleGestureFilter.SimpleGestureListener,MediaPlayer.OnCompletionListener	 {
	
	/**
	 * view is the inflated root that every findViewById in initUI searches; view2 is the
	 * placeholder hidden when the comment box opens.
	 */
	View view,view2;
	
	/** to show quesitons */
	TextView question,survey_leave_comment_number,percent_done;
	TextView leave_comment_textview,Survey_desprin_questn_number,Survey_desprin_questn_text,next_text;
	/**
	 * survey_answer holds the typed reply that Next, pause and submitFunction copy into the entry;
	 * leave_comment_edittext holds the comment, which is saved on every click.
	 */
	EditText leave_comment_edittext,survey_answer;
	RelativeLayout survey_leave_comment;
	FrameLayout Survey_desprin_frame;
	LinearLayout survey_desprin_effects_button_skip,survey_desprin_effects_button_next;
	private SimpleGestureFilter detector;
	
	/**
	 * Media icons whose tag switches between an add action ("record" or "capture") and "remove";
	 * play_audio, play_video and view_image are shown only while the matching media is attached.
	 */
	ImageView playImage,record_audio,record_video,play_video,capture_image,view_image;
	ImageView showImage,play_audio;	
	
	Button addAudio;
	Button playAudio;
	Button addVideo;
	Button playVideo;
	Button addImage;
	Button viewImage;
	
	/**
	 * audioFileUri and fileUri hold the last Uri returned by the recorder or the gallery; the
	 * stored paths themselves live on questionObject.
	 */
	Uri audioFileUri = null,videoFileUri = null,fileUri = null;
	
	String comment;
	/**
	 * Set to the host activity in initUI and used for intents, dialogs and PrefrencesManager, so
	 * writeToDB needs initUI to have run first.
	 */
	Context context;
	
	/** HashMap to store all questins and answers after completion of one questionaire*/
	HashMap<Integer, ArrayList<QuestionDataSetter>> sub;
	
	/** Array list to store all questions and answers after completion of one questionaire*/
	ArrayList<QuestionDataSetter> subArraylist,questions_ArrayList;
	
	/**
	 * Scratch list reused by checkCondition while it scans every question list in sub.
	 */
	ArrayList<QuestionDataSetter> temp_questions_ArrayList;
	
	/**
	 * questionObject starts as the first entry of the current list but ends initUI as its last
	 * entry. questionObject_ is the entry whose media type chose the preview. questionSetter is
	 * the entry of the next question that carries conditions.
	 */
	QuestionDataSetter questionObject,questionSetter,questionObject_;
	
	/**
	 * Stays null unless checkCondition finds an entry of the next question with a non-empty
	 * condition map; keys run from 0 to size - 1.
	 */
	HashMap<Integer, ConditionsSetter> conditionMap = null;
	/**
	 * Field name of the condition being tested, compared case-insensitively with each entry's
	 * fieldname.
	 */
	String c_fieldname = "";
	
	/**
	 * Typed reference to the host; its handler, timer runnable, elapsed-time value and request
	 * codes are used by the click handlers and onActivityResult.
	 */
	QuestionSurveyActivity activity;
	
	/** used to load image */
	ImageLoader imageLoader;
	/**
	 * Shows the placeholder while loading, on failure and for an empty Uri. Bitmaps are cached in
	 * memory, and the view is cleared before each load.
	 */
	DisplayImageOptions imageOptions;
	ConnectionDetector cd;
	
	/**
	 * Help strip, made visible only when some entry of the question has help text.
	 */
	RelativeLayout helplayout;
	TextView helptxt;
	
	HashMap<Integer, QuestionaireData> questionaire_hashmap;
	
	QuestionaireData quesinfo;
	
	/**
	 * The user's stored survey list, read and rewritten by writeToDB.
	 */
	ArrayList<ActiveSurveyData> arrayList = null;
	ActiveSurveyData activeSurveyObject;
	
	/**
	 * Loads the stored survey list from the file named "Survey_Info" plus user_id. It copies the
	 * activity's current recId and rootMap onto the entry whose list index equals currentSurvey,
	 * stamps the "date_time" preference with getDateTime, and writes the list back to the same
	 * file. Entries are matched by position only, so currentSurvey must index the list in its
	 * stored order.
	 */
	public void writeToDB() {
		/** logic to add value in file */

		arrayList = (ArrayList<ActiveSurveyData>) EaseFileStorage
				.readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
		
		// When nothing was stored, the loop is skipped and only the timestamp and the write run.
		if (arrayList != null) {
			
			for (int i = 0; i < arrayList.size(); i++) {
				activeSurveyObject = arrayList.get(i);
				if (QuestionSurveyActivity.currentSurvey == i) {

					activeSurveyObject.setRecId(QuestionSurveyActivity.recId);
					activeSurveyObject
							.setRootMap(QuestionSurveyActivity.rootMap);
					break;
				}
			}
		}

		PrefrencesManager pm = new PrefrencesManager(context);
		pm.setStringData("date_time", getDateTime());

		EaseFileStorage.writeObjectFile("Survey_Info" + Landing_Screen_Activity.user_id,
				arrayList);
	}
	
	/**
	 * Inflates the question layout, sets up the shared ImageLoader and the options for the media
	 * preview, then fills the screen through initUI. initUI casts the host, so the fragment must
	 * be attached to a QuestionSurveyActivity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_question_two, container,
				false);

		// logic for image loader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
        ImageLoader.getInstance().init(config);
		
		// ImageLoader.getInstance() returns a process-wide singleton, so this configuration
		// applies to every user of the loader, not only this fragment.
		config = new ImageLoaderConfiguration.Builder(getActivity()).build();
		ImageLoader.getInstance().init(config);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_action_person)
				.showImageOnLoading(R.drawable.ic_action_person)
				.showImageForEmptyUri(R.drawable.ic_action_person)
				.cacheInMemory(true).resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		imageLoader = ImageLoader.getInstance();
		// end image logic
		
		/** Gesture filter; the touch listener consumes all touches. */
		detector = new SimpleGestureFilter(getActivity(), this);
		// Returning true consumes every touch on the root view, so touches do not fall through to
		// views behind the fragment.
		view.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") 
			private SimpleGestureFilter detector = new SimpleGestureFilter(getActivity(), QuestionSingleLine.this);
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		initUI();

		return view;
	}

	/** initialize all views */
	public void initUI() {
		
		 // initUI has to run in this order: bind the views, fetch the current question from
		 // rootMap, apply help, saved answer, preview, text and buttons, restore attachments, wire
		 // Skip and Next, and finally dismiss the host's progress indicator.
		 capture_image = (ImageView) view.findViewById(R.id.capture_image);
		
		 view_image = (ImageView) view.findViewById(R.id.view_image);
		
		 record_audio = (ImageView) view.findViewById(R.id.record_audio);
		
		 play_audio = (ImageView) view.findViewById(R.id.play_audio);
		
		 record_video = (ImageView) view.findViewById(R.id.record_video);
		
		 play_video = (ImageView) view.findViewById(R.id.play_video);
		
		// All six icons report to this fragment's onClick, which compares the clicked view with
		// each field.
		capture_image.setOnClickListener(this);
		view_image.setOnClickListener(this);
		record_audio.setOnClickListener(this);
		play_audio.setOnClickListener(this);
		record_video.setOnClickListener(this);
		play_video.setOnClickListener(this);
		

		addVideo = (Button) view.findViewById(R.id.addVideo);
		addVideo.setOnClickListener(this);
		
		playVideo = (Button) view.findViewById(R.id.playVideo);
		playVideo.setOnClickListener(this);
		
		playImage = (ImageView) view.findViewById(R.id.playImage);
		
		showImage = (ImageView) view.findViewById(R.id.showImage);
		
		Survey_desprin_frame = (FrameLayout) view
				.findViewById(R.id.Survey_desprin_frame);
		
		addImage = (Button) view.findViewById(R.id.addImage);
		addImage.setOnClickListener(this);

		viewImage = (Button) view.findViewById(R.id.viewImage);
		viewImage.setOnClickListener(this);

		addAudio = (Button) view.findViewById(R.id.addAudio);
		addAudio.setOnClickListener(this);
		
		playAudio = (Button) view.findViewById(R.id.playAudio);
		playAudio.setOnClickListener(this);

		// context and activity must be assigned before any handler runs, because onClick and
		// onActivityResult read activity's request codes.
		context = getActivity();
		activity = (QuestionSurveyActivity) getActivity();
		
		helplayout = (RelativeLayout) view
				.findViewById(R.id.helplayout);
		helptxt = (TextView) view
				.findViewById(R.id.helptxt);
		
		questionObject = null;
		
		((QuestionSurveyActivity) getActivity()).pause.setOnClickListener(this);
		
		// Pause is made visible unless the survey has exactly one question; otherwise it keeps
		// whatever visibility the host gave it.
		if (QuestionSurveyActivity.totalQuestion != 1) {
			((QuestionSurveyActivity) getActivity()).pause
			.setVisibility(View.VISIBLE);
		}
		
		((QuestionSurveyActivity) getActivity()).back_button.setOnClickListener(this);
		
		// rootMap is keyed by question position, and each value is again a map keyed by position.
		// The inner list at the same questionPos holds this question's entries, and its first
		// element supplies the text, saved answer and mandatory flag used below. A missing outer
		// key leaves sub null, and the next line then throws.
		sub = QuestionSurveyActivity.rootMap
				.get(QuestionSurveyActivity.questionPos);
		subArraylist = sub.get(QuestionSurveyActivity.questionPos);
		questionObject = subArraylist.get(0);
		// HTML prefix; Html.fromHtml renders it as a white bold label in front of the help text.
		String Help = "<font color='#ffffff'><b>Help:</b></font>";
		
		// Each entry with non-empty help overwrites the text, so the last such entry is the one
		// shown.
		for (int i = 0; i < subArraylist.size(); i++) {
			QuestionDataSetter qd = subArraylist.get(i);
			if(!qd.getHelp().equals("")){
				helptxt.setText(Html.fromHtml(Help+" "+qd.getHelp()));
				helplayout.setVisibility(View.VISIBLE);
			}
		}
		
		survey_answer = (EditText) view.findViewById(R.id.survey_answer);
		
		// The saved answer is restored unless it is empty or the literal text "null";
		// checkCondition also treats both of these as no answer.
		if(!questionObject.getAnswer().equals("") && !questionObject.getAnswer().equals("null")){
		survey_answer.setText(questionObject.getAnswer());}
		
		// The preview comes from the first entry with media type "1" (image, loaded by
		// imageLoader), "2" or "3". Audio and video show the thumbnail area plus the play overlay,
		// whose click onClick handles. If no entry matches, questionObject_ is left at the last
		// entry and nothing is shown.
		for(int i = 0 ; i< subArraylist.size() ; i++){
			questionObject_ = subArraylist.get(i);
			
			if(questionObject_.getMedia_type().equals("1")){// Case 1 image
				Survey_desprin_frame.setVisibility(View.VISIBLE);
				showImage.setVisibility(View.VISIBLE);
				imageLoader.displayImage(questionObject_.getImage_media(),
						showImage, imageOptions);
				break;
			}else if(questionObject_.getMedia_type().equals("2")){// Case 2 audio
				Survey_desprin_frame.setVisibility(View.VISIBLE);
				showImage.setVisibility(View.VISIBLE);
				playImage.setVisibility(View.VISIBLE);
				break;
			}
			else if(questionObject_.getMedia_type().equals("3")){// Case 3 video
				Survey_desprin_frame.setVisibility(View.VISIBLE);
				showImage.setVisibility(View.VISIBLE);
				playImage.setVisibility(View.VISIBLE);
				break;
			}
		}playImage.setOnClickListener(this);
		
		Survey_desprin_questn_number = (TextView) view.findViewById(R.id.Survey_desprin_questn_number);
		Survey_desprin_questn_number.setText("");
		Survey_desprin_questn_text = (TextView) view.findViewById(R.id.Survey_desprin_questn_text);
		// The question text still comes from the first entry, because questionObject is not
		// reassigned until the restore loop below.
		Survey_desprin_questn_text.setText(""+questionObject.question.trim());
		
		survey_leave_comment = (RelativeLayout) view.findViewById(R.id.survey_leave_comment_n_numbr);
		leave_comment_edittext = (EditText) view.findViewById(R.id.survey_leave_comment_edittext);
		view2 = (View) view.findViewById(R.id.view2);
		survey_desprin_effects_button_skip = (LinearLayout) view
				.findViewById(R.id.survey_desprin_effects_button_skip);
		
		// Mandatory is read from the first entry. Hiding Skip leaves only Next, but the Skip
		// handler still checks the mandatory case.
		if(questionObject.mandatory.equals("Y")){
			survey_desprin_effects_button_skip.setVisibility(View.GONE);}
		
		survey_desprin_effects_button_next = (LinearLayout) view
				.findViewById(R.id.survey_desprin_effects_button_next);
		next_text = (TextView) view.findViewById(R.id.next_text);
		// Positions are zero-based, so the last question has questionPos equal to totalQuestion -
		// 1 and its button reads Submit. With 5 questions, this happens at questionPos 4.
		if ((QuestionSurveyActivity.totalQuestion) == (QuestionSurveyActivity.questionPos + 1)) {
			next_text.setText("Submit");
		}
		
		// Same view as Survey_desprin_questn_text.
		question = (TextView) view.findViewById(R.id.Survey_desprin_questn_text);
		survey_leave_comment_number = (TextView) view.findViewById(R.id.survey_leave_comment_number);
		percent_done = (TextView) view.findViewById(R.id.percent_done);

		// Restores saved content. For each entry with a comment or any attachment path, it opens
		// the comment box and turns each attached media icon into a "remove" icon with its play or
		// view icon shown. The loop also leaves questionObject pointing at the last entry, and
		// every handler below reads and writes that entry.
		for(int i=0; i<subArraylist.size();i++){
			
			questionObject = subArraylist.get(i);
			
			if(!questionObject.getComment().equals("") || !questionObject.getAudio_uri_path().equals("") 
				|| !questionObject.getImage_uri_path().equals("") ||
				!questionObject.getVideo_uri_path().equals("")){
				view2.setVisibility(View.GONE);
				leave_comment_edittext.setVisibility(View.VISIBLE);
				leave_comment_edittext.setText(""+questionObject.getComment());
				 // onClick calls getTag().toString() on these icons, so each one needs a tag
				 // before it is clicked; icons without saved media keep the tag they already
				 // carry.
				 if(!questionObject.getAudio_uri_path().equals("")){
					 record_audio.setImageResource(R.drawable.remove_media);
					 play_audio.setVisibility(View.VISIBLE);
					 record_audio.setTag("remove");
				 }
				 if(!questionObject.getImage_uri_path().equals("")){
					 capture_image.setImageResource(R.drawable.remove_media);
					 capture_image.setTag("remove");
					 view_image.setVisibility(View.VISIBLE);
				 }
				 if(!questionObject.getVideo_uri_path().equals("")){
					 record_video.setImageResource(R.drawable.remove_media);
					 record_video.setTag("remove");
					 play_video.setVisibility(View.VISIBLE);}
				 }
			}

		// Shows position and percentage at load, counting this question as done. For example,
		// questionPos 2 of 8 shows "3 of 8" and 37%.
		QuestionSurveyActivity.percentDone = ""+setProgrss(true);

		// Skip first saves the comment. For an optional question, it stops the question timer,
		// stores the elapsed time, marks the entry skipped and refreshes progress and date. It
		// then submits the whole sub map on the last question, or calls checkCondition otherwise.
		// For a mandatory question, only the comment is saved, and the dialog says whether an
		// answer is missing or Next should be used.
		survey_desprin_effects_button_skip
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
						questionObject.setComment(leave_comment_edittext
								.getText().toString());
						if (!questionObject.mandatory.equals("Y")) {
							// The timer runnable is removed before its value is read, so the
							// stored time is the value at this click.
							activity.question_customHandler
									.removeCallbacks(activity.timerThreadFor_Question);
							questionObject
									.setTime_stamp(activity.question_timeValue);
							if ((QuestionSurveyActivity.totalQuestion) == (QuestionSurveyActivity.questionPos + 1)) {
								questionObject.skipped = true;
								QuestionSurveyActivity.percentDone = ""
										+ setProgrss(true);
								questionObject.setDateTime(getDateTime());
								
								// Normal submits pass false as the last argument; only the pause
								// path passes true.
								new SubmitQuestionAnswer(
										Landing_Screen_Activity.user_id,
										QuestionSurveyActivity.surveyId,
										QuestionSurveyActivity.recId,
										QuestionSurveyActivity.uniqueSurveyId,
										QuestionSurveyActivity.percentDone, 
										sub,
										(QuestionSurveyActivity) getActivity(),
										false);
							} else {
								questionObject.skipped = true;
								QuestionSurveyActivity.percentDone = ""
										+ setProgrss(true);
								questionObject.setDateTime(getDateTime());
								checkCondition();
							}
						} else {
							if(survey_answer.getText().toString().equals("")){
								showDialog("It is mandatory to answer this question!");
							}else{
								showDialog("Please use submit button, to submit the answer.");
							}	
						}
					}
				});

		// Next follows the same paths as Skip, but stores the typed text as the answer instead of
		// setting skipped. For a mandatory question, empty text only shows the dialog. Filled text
		// stops the timer and stores time, answer and date, then submits on the last question or
		// calls checkCondition.
		survey_desprin_effects_button_next
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
						questionObject.setComment(leave_comment_edittext
								.getText().toString());
						if (!questionObject.mandatory.equals("Y")) {
							activity.question_customHandler
									.removeCallbacks(activity.timerThreadFor_Question);
							questionObject
									.setTime_stamp(activity.question_timeValue);
							if ((QuestionSurveyActivity.totalQuestion) == (QuestionSurveyActivity.questionPos + 1)) {
								
								questionObject.setAnswer(""+survey_answer.getText().toString());
								QuestionSurveyActivity.percentDone = ""
										+ setProgrss(true);
								questionObject.setDateTime(getDateTime());
								new SubmitQuestionAnswer(
										Landing_Screen_Activity.user_id,
										QuestionSurveyActivity.surveyId,
										QuestionSurveyActivity.recId,
										QuestionSurveyActivity.uniqueSurveyId,
										QuestionSurveyActivity.percentDone, 
										sub,
										(QuestionSurveyActivity) getActivity(),
										false);
							} else {
								questionObject.setAnswer(""+survey_answer.getText().toString());
								QuestionSurveyActivity.percentDone = ""
										+ setProgrss(true);
								questionObject.setDateTime(getDateTime());
								checkCondition();
							}
						} else {
							if(survey_answer.getText().toString().equals("")){
								showDialog("It is mandatory to answer this question!");
							}else{
								activity.question_customHandler
								.removeCallbacks(activity.timerThreadFor_Question);
						questionObject
								.setTime_stamp(activity.question_timeValue);
						if ((QuestionSurveyActivity.totalQuestion) == (QuestionSurveyActivity.questionPos + 1)) {
							
							questionObject.setAnswer(""+survey_answer.getText().toString());
							// This branch is reached only with non-empty text, so the check is
							// false and percentDone keeps the value computed when the view was
							// built.
							if(survey_answer.getText().toString().equals("")){
							QuestionSurveyActivity.percentDone = ""
									+ setProgrss(true);
							}
							questionObject.setDateTime(getDateTime());
							// skipped is cleared only on this path; the optional Next paths leave
							// the flag as it was.
							questionObject.skipped = false;
							
							new SubmitQuestionAnswer(
									Landing_Screen_Activity.user_id,
									QuestionSurveyActivity.surveyId,
									QuestionSurveyActivity.recId,
									QuestionSurveyActivity.uniqueSurveyId,
									QuestionSurveyActivity.percentDone, sub,
									(QuestionSurveyActivity) getActivity(),
									false);
						} else {
							
							// Unlike the optional path, progress is not recomputed before
							// checkCondition runs.
							questionObject.setAnswer(""+survey_answer.getText().toString());
							questionObject.setDateTime(getDateTime());
							checkCondition();
						}
								
							}
							
						}
					}
				});

		// Tapping the comment row swaps the view2 placeholder for the comment box; otherwise the
		// box opens only when saved content exists.
		survey_leave_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				view2.setVisibility(View.GONE);
				leave_comment_edittext.setVisibility(View.VISIBLE);
			}
		});
		
		// Reopens the comment box for any entry with a saved comment; when several entries have
		// one, the last comment is the one shown.
		for(int i=0 ; i<subArraylist.size() ; i++){
			
			QuestionDataSetter q = subArraylist.get(i);
			
			if (!q.getComment().equals("")) {
				leave_comment_edittext.setVisibility(View.VISIBLE);
				leave_comment_edittext.setText(""+q.getComment());
			}
			
		}

		// The host's progress indicator is hidden only after the whole view has been filled in.
		QuestionSurveyActivity.dismissProgress();

	}
	
	/**
	 * Shows "n of total" and the percentage of the survey done, and returns that percentage. With
	 * progress true the current question counts as done (questionPos + 1); otherwise only earlier
	 * ones do. The division is done on ints before the float assignment, so the result is floored:
	 * questionPos 2 of 8 gives 300 / 8 = 37 with true and 200 / 8 = 25 with false. totalQuestion
	 * must not be zero, or the division throws ArithmeticException.
	 */
	public int setProgrss(boolean progress) {
		int positionNo;
		if(progress){
		positionNo = QuestionSurveyActivity.questionPos+1;
		}else{
			positionNo = QuestionSurveyActivity.questionPos;
		}
		float remainder = 100*positionNo / QuestionSurveyActivity.totalQuestion;

		// The label always uses questionPos + 1, even when progress is false, so only the
		// percentage differs between the two modes.
		survey_leave_comment_number.setText(""
				+ (QuestionSurveyActivity.questionPos + 1) + " of "
				+ QuestionSurveyActivity.totalQuestion);
		percent_done.setText((int) remainder + "%");

		return (int) remainder;
	}
	
	/** To show custom alert */
	public void showDialog(String msg) {
		// Builds a title-less dialog from common_dialog with a fixed "Note." title and msg as the
		// body, stretched to full width and centred. The window attributes are copied before being
		// changed, so other window settings stay as they were. The only action dismisses the
		// dialog.
		final Context context = this.getActivity();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = li.inflate(R.layout.common_dialog, null);

		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note.");

		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText(""+msg);

		// Set custom view to dialog.
		dialog.setContentView(dialogview);

		// Set attributes of dialog.
		LayoutParams lp = new LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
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
	
	/** To show custom alert */
	public void showPauseAlert() {
		// Asks whether to leave the survey, using the retry_dialog layout. Because
		// setCancelable(false) blocks back and outside taps, the user must choose Cancel, which
		// only closes the dialog, or OK, which finishes the host activity without this method
		// saving anything.
		final Context context = this.getActivity();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = li.inflate(R.layout.retry_dialog, null);

		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note");

		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText("Do you want to exit from this survey?");

		// Set custom view to dialog.
		dialog.setContentView(dialogview);

		// Set attributes of dialog.
		LayoutParams lp = new LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		dialog.setCancelable(false);

		TextView dialogCancel = (TextView) dialogview
				.findViewById(R.id.dialogCancel);
		dialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView dialogOk = (TextView) dialogview.findViewById(R.id.dialogOk);
		dialogOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

	}

	/**
	 * Stores the result of a media activity started from onClick, but only when the result is
	 * RESULT_OK; other results leave icons and paths unchanged. The branch is chosen by matching
	 * requestCode against the host's request codes. Every branch writes to questionObject, the
	 * last entry of the current question.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent paramIntent) {

		if (resultCode == getActivity().RESULT_OK) {
			// The video screen returns its saved path in the "FILE_PATH" extra. Only the Uri path
			// is set, and that is the field play_video and the restore loop test.
			if (requestCode == activity.video_req_code) {

				questionObject.setVideo_uri_path(paramIntent
						.getStringExtra("FILE_PATH"));
				
				record_video.setImageResource(R.drawable.remove_media);
				 record_video.setTag("remove");
				 play_video.setVisibility(View.VISIBLE);

			} else if (requestCode == activity.Audio_REQ) {

				 // The icons switch to "remove" before the path is resolved. If recordedFilePath
				 // returns null, they are switched back and nothing is stored.
				 record_audio.setImageResource(R.drawable.remove_media);
				 record_audio.setTag("remove");
				 play_audio.setVisibility(View.VISIBLE);

				audioFileUri = paramIntent.getData();
				String imgDecodableString = QuestionSurveyActivity.recordedFilePath(getActivity(), audioFileUri);
				if (imgDecodableString == null) {
					record_audio.setImageResource(R.drawable.record_audio);
					record_audio.setTag("record");
					play_audio.setVisibility(View.GONE);
					return;
				}
				questionObject.setAudio_file_path(imgDecodableString);
				questionObject.setAudio_uri_path(audioFileUri.toString());

			} else if (requestCode == activity.gallary_pic_req) {

				 capture_image.setImageResource(R.drawable.remove_media);
				 capture_image.setTag("remove");
				 view_image.setVisibility(View.VISIBLE);
				 
				// Uris containing "google." are first rewritten through
				// ProfileFragment.getImageUrlWithAuthority. Both branches then read the MediaStore
				// DATA column of the first cursor row as the file path and keep the Uri string as
				// the Uri path.
				fileUri = paramIntent.getData();
				if (fileUri.toString().contains("google.")) {

					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					fileUri = Uri.parse(ProfileFragment
							.getImageUrlWithAuthority(context, fileUri));
					// Get the cursor
					Cursor cursor = getActivity().getContentResolver().query(
							fileUri, filePathColumn, null, null, null);
					// Move to first row
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String imgDecodableString = cursor.getString(columnIndex);
					questionObject.setImage_file_path(imgDecodableString);
					questionObject.setImage_uri_path(fileUri.toString());
					cursor.close();

				} else {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					// Get the cursor
					Cursor cursor = getActivity().getContentResolver().query(
							fileUri, filePathColumn, null, null, null);
					// Move to first row
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String imgDecodableString = cursor.getString(columnIndex);
					questionObject.setImage_file_path(imgDecodableString);
					questionObject.setImage_uri_path(fileUri.toString());
					cursor.close();

				}
			} else if (requestCode == activity.camera_pic_req) {

				 // The camera was told to write temp.jpg on external storage (see onClick);
				 // takePicture copies that image into the app folder and records the copy.
				 capture_image.setImageResource(R.drawable.remove_media);
				 capture_image.setTag("remove");
				 view_image.setVisibility(View.VISIBLE);
				takePicture();

			}
		}
	}

	private void takePicture() {
		Bitmap bitmap;
		FileOutputStream out = null;
		File f = new File(Environment.getExternalStorageDirectory()
				.toString());
		for (File temp : f.listFiles()) {
			if (temp.getName().equals("temp.jpg")) {
				f = temp;
				break;
			}
		}

		try {
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
					bitmapOptions);

			String path = Environment.getExternalStorageDirectory()
					+ File.separator + "confirmr";

			// The temp file is removed once decoded, so the next capture starts without an old
			// temp.jpg.
			f.delete();
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			// Naming the file "image" plus the current milliseconds keeps each saved photo's name
			// distinct across captures.
			file = new File(path, File.separator + "image"
					+ String.valueOf(System.currentTimeMillis()) + ".jpg");
			file.createNewFile();

			try {
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} finally {
				// The finally block closes the stream again on every path, including the early
				// returns; closing a FileOutputStream that is already closed has no effect.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			questionObject.setImage_file_path(file.getPath().toString());
			questionObject.setImage_uri_path(file.getPath().toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares paramView with each known view. The blocks are separate ifs, not else-ifs, so after
	 * any media block the code still saves the comment and checks the pause and back buttons.
	 */
	@Override
	public void onClick(View paramView) {
		if (paramView == record_video) {
			// The tag makes the icon a toggle. "record" starts TakeVideo for a result; "remove"
			// clears both video paths and restores the record icon and tag.
			if (record_video.getTag().toString().equalsIgnoreCase("record")) {
				Intent intent = new Intent(context, TakeVideo.class);
				startActivityForResult(intent, activity.video_req_code);
			}else if (record_video.getTag().toString().equalsIgnoreCase("remove")) {
				questionObject.setVideo_file_path("");
				questionObject.setVideo_uri_path("");
				play_video.setVisibility(View.GONE);
				record_video.setImageResource(R.drawable.record_video);
				record_video.setTag("record");
			}
		}

		if (paramView == play_video) {
			// Opens ShowVideoActivity with the stored Uri path in the "path" extra; with no video
			// attached, nothing happens.
			if (!questionObject.getVideo_uri_path().equals("")) {
				Intent intent = new Intent(context, ShowVideoActivity.class);
				intent.putExtra("path",
						questionObject.getVideo_uri_path());
				startActivity(intent);
			}
		}

		if (paramView == capture_image) {
			
			// With tag "capture", a chooser offers camera or gallery, and the chosen activity
			// reports to onActivityResult under camera_pic_req or gallary_pic_req. With tag
			// "remove", the image paths are cleared and the icon goes back to capture.
			if (capture_image.getTag().toString().equalsIgnoreCase("capture")) {
			
			final CharSequence[] options = { "Take Photo",
					"Choose from Gallery", "Cancel" };

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setTitle("Add Photo!");

			builder.setItems(options, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {

					if (options[item].equals("Take Photo")) {

						Intent intent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

						// The camera writes its full-size image to temp.jpg in external storage,
						// which takePicture later finds by name.
						intent.putExtra(
								android.provider.MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"temp.jpg")));

						intent.putExtra("return-data", true);

						startActivityForResult(intent,
								activity.camera_pic_req);

					} else if (options[item].equals("Choose from Gallery")) {

						Intent i = new Intent(Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

						startActivityForResult(i,
								activity.gallary_pic_req);

					} else if (options[item].equals("Cancel")) {
						dialog.dismiss();
					}

				}
			});
			builder.show();
			
			} else if(capture_image.getTag().toString().equalsIgnoreCase("remove")) {
				questionObject.setImage_file_path("");
				questionObject.setImage_uri_path("");
				view_image.setVisibility(View.GONE);
				capture_image.setImageResource(R.drawable.capture_image);
				capture_image.setTag("capture");
		}
		}

		if (paramView == view_image) {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			if (questionObject.getImage_uri_path().contains("http")) {
				intent.setDataAndType(
						Uri.parse(questionObject.getImage_uri_path()),
						"image/*");
			} else {
				intent.setDataAndType(Uri.parse("file://"
						+ questionObject.getImage_file_path()), "image/*");
			}
			startActivity(intent);
		}

		if (paramView == record_audio) {
			if (record_audio.getTag().toString().equalsIgnoreCase("record")) {
				// Starts the system sound recorder with 60 as the duration limit; the result comes
				// back under Audio_REQ.
				Intent audioIntent = new Intent(
						MediaStore.Audio.Media.RECORD_SOUND_ACTION);
				audioIntent.putExtra(
						MediaStore.EXTRA_DURATION_LIMIT, 60);
				
				startActivityForResult(audioIntent, activity.Audio_REQ);
			}else if (record_audio.getTag().toString().equalsIgnoreCase("remove")) {
				questionObject.setAudio_file_path("");
				questionObject.setAudio_uri_path("");
				play_audio.setVisibility(View.GONE);
				record_audio.setImageResource(R.drawable.record_audio);
				record_audio.setTag("record");
			}
		}

		if (paramView == play_audio) {
			if (!questionObject.getAudio_uri_path().equals("")) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.parse(questionObject.getAudio_uri_path()),
						"audio/*");
				startActivity(intent);
			}
		}
		
		if(paramView == playImage){
			if(questionObject_.getMedia_type().equals("2")){
				
				if(questionObject_.getAudio_media().startsWith("http://") || questionObject_.getAudio_media().startsWith("https://")){
					
					if(checkInternetCon()){
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(
								Uri.parse(questionObject_.getAudio_media()),
								"video/*");
						startActivity(intent);
					}else{
						showDialog("To play this video you need to connect with Internet");
					}
				}else{
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(
							Uri.parse(questionObject_.getAudio_media()),
							"video/*");
					startActivity(intent);
				}
				
			}else if(questionObject_.getMedia_type().equals("3")){
				
				if(questionObject_.getVideo_media().startsWith("http://") || questionObject_.getVideo_media().startsWith("https://")){
					
					if(checkInternetCon()){
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(
								Uri.parse(questionObject_.getVideo_media()),
								"video/*");
						startActivity(intent);
					}else{
						showDialog("To play this video you need to connect with Internet");
					}			
				}else{
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(
							Uri.parse(questionObject_.getVideo_media()),
							"video/*");
					startActivity(intent);
				}
				
			}
		}

		// Runs on every click, so the comment typed so far is on questionObject before pause or
		// back act on it.
		questionObject.setComment(leave_comment_edittext
				.getText().toString());
		
		// Pause saves the answer and submits with true as the last argument. An empty answer
		// records progress without this question and finishes the activity. finish() does not
		// leave this method, so the timer stop, time stamp, date and submission still run in both
		// cases.
		if (paramView == ((QuestionSurveyActivity) getActivity()).pause) {
			questionObject.setAnswer(""+survey_answer.getText().toString());
			if(survey_answer.getText().toString().equals("")){
			QuestionSurveyActivity.percentDone = ""
					+ setProgrss(false);
			getActivity().finish();
			}else{
			QuestionSurveyActivity.percentDone = ""
			+ setProgrss(true);
			}
			
			activity.question_customHandler
			.removeCallbacks(activity.timerThreadFor_Question);
			questionObject.setTime_stamp(activity.question_timeValue);
			questionObject.setDateTime(getDateTime());
			
			new SubmitQuestionAnswer(
					Landing_Screen_Activity.user_id,
					QuestionSurveyActivity.surveyId,
					QuestionSurveyActivity.recId, 
					QuestionSurveyActivity.uniqueSurveyId,
					QuestionSurveyActivity.percentDone, sub,
					(QuestionSurveyActivity) getActivity(), true);
			
		} else if(paramView == ((QuestionSurveyActivity) getActivity()).back_button){
			// Back on the first question asks before leaving the survey; on any later question it
			// goes back through goBack.
			if(QuestionSurveyActivity.questionPos == 0){
			showPauseAlert();
			}else{
				goBack();
			}
		}
		
	}
	
	private boolean checkInternetCon() {
		cd = new ConnectionDetector(getActivity());
		return cd.isConnectingToInternet();
	}

	/**
	 * Lowers the shared questionPos by two and leaves the rest of the navigation to nextFragment;
	 * from position 3, for example, nextFragment runs with 1. onClick never calls this at position
	 * 0.
	 */
	public void goBack() {
		QuestionSurveyActivity.questionPos = QuestionSurveyActivity.questionPos-2;
		((QuestionSurveyActivity) getActivity()).nextFragment();
	}
	
	/**
	 * Formats the current local time as year-month-day and 24-hour hour:minute:second; answers,
	 * the date_time preference and every submit path use this same format.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDateTime() {

		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(c.getTime());
	}
	
	/**
	 * onSwipe, onDoubleTap and onCompletion only satisfy the listener interfaces; none of them
	 * changes any state.
	 */
	@Override
	public void onSwipe(int paramInt) {
		switch (paramInt) {

		default:
			break;
		}

	}
	
	@Override
	public void onDoubleTap() {
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
	}

	/**
	 * Decides where to go after this question by testing the conditions of the next question, the
	 * key questionPos + 1 in sub. The first entry of that list with a non-empty condition map
	 * supplies the conditions. Each condition names a field, an operator and a value, and is
	 * tested against every entry with that field in every list of sub. If any condition holds,
	 * nextFragment is called. If none holds, the next question is treated as hidden. With no
	 * conditions at all, nextFragment is called directly.
	 */
	public void checkCondition()
	  {
	    int flag = 0;
	    int nextQ_Count = QuestionSurveyActivity.questionPos + 1;
	    // sub must hold a list under questionPos + 1; a missing key gives null, and size() then
	    // throws.
	    this.questions_ArrayList = this.sub.get(nextQ_Count);
	    for (int i = 0; i < this.questions_ArrayList.size(); i++)
	    {
	      if ((this.questions_ArrayList.get(i).getConditionMap() != null) && (this.questions_ArrayList.get(i).getConditionMap().size() != 0))
	      {
	        this.questionSetter = this.questions_ArrayList.get(i);
	        this.conditionMap = this.questionSetter.getConditionMap();
	        break;
	      }
	    }
	    if (this.conditionMap != null)
	    {
	      // tempFlag records whether at least one condition exists; with an empty map, the loop is
	      // skipped and the final branch simply moves on.
	      int tempFlag = 0;
	      if (this.conditionMap.size() != 0) {
	        tempFlag = 1;
	      }
	      for (int j = 0; j < this.conditionMap.size(); j++)
	      {
	        // Conditions are read by keys 0 to size - 1, so the map needs consecutive integer keys
	        // starting at 0, or get returns null.
	        ConditionsSetter conditionSetter = this.conditionMap.get(j);
	        this.c_fieldname = conditionSetter.getCfieldname();
	        // For == on a type "M" entry, the condition value must equal the stored answer string
	        // exactly; a type "R" entry is compared by code positions instead. Setting flag to 1
	        // stops both the k and i loops.
	        if (conditionSetter.getMethod().equals("=="))
	        {
	          for (int i = 0; i < this.sub.size(); i++)
	          {
	            this.temp_questions_ArrayList = this.sub.get(i);
	            for (int k = 0; k < this.temp_questions_ArrayList.size(); k++)
	            {
	              String fieldname = this.temp_questions_ArrayList.get(k).getFieldname();
	              String answer_code = this.temp_questions_ArrayList.get(k).getAnswer();
	              if (this.c_fieldname.equalsIgnoreCase(fieldname)) {
	                if (this.temp_questions_ArrayList.get(k).getType().equals("M"))
	                {
	                  if (conditionSetter.getValue().equals(this.temp_questions_ArrayList.get(k).getAnswer()))
	                  {
	                    flag = 1;
	                    break;
	                  }
	                }
	                else if (this.temp_questions_ArrayList.get(k).getType().equals("R"))
	                {
	                  // Both orders come from the first entry with a non-empty code_pos_map, which
	                  // maps each code to its position as a string. For example, map {A:1, B:2,
	                  // C:3} with condition value B and answer C gives 2 and 3. If the answer is
	                  // empty, scanning continues and answer_order stays 0. Both codes must be
	                  // keys with integer values, or parseInt throws.
	                  int condition_order = 0;
	                  int answer_order = 0;
	                  for (int p = 0; p < this.temp_questions_ArrayList.size(); p++) {
	                    if (this.temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0)
	                    {
	                      HashMap<String, String> code_pos_map = this.temp_questions_ArrayList.get(p).getCode_pos_map();
	                      condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
	                      if (!answer_code.equals("null") && !answer_code.equals(""))
	                      {
	                        answer_order = Integer.parseInt(code_pos_map.get(answer_code));
	                        break;
	                      }
	                    }
	                  }
	                  // Only the literal answer "null" is excluded here; an empty answer is still
	                  // compared, with answer_order 0.
	                  if ((!answer_code.equals("null")) && (answer_order == condition_order))
	                  {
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
	        else if (conditionSetter.getMethod().equals("!="))
	        {
	          // != mirrors ==. A type "M" entry matches when its answer differs from the value, an
	          // empty answer included; a type "R" entry matches when the two positions differ.
	          for (int i = 0; i < this.sub.size(); i++)
	          {
	            this.temp_questions_ArrayList = this.sub.get(i);
	            for (int k = 0; k < this.temp_questions_ArrayList.size(); k++)
	            {
	              String fieldname = this.temp_questions_ArrayList.get(k).getFieldname();
	              String answer_code = this.temp_questions_ArrayList.get(k).getAnswer();
	              if (this.c_fieldname.equalsIgnoreCase(fieldname)) {
	                if (this.temp_questions_ArrayList.get(k).getType().equals("M"))
	                {
	                  if (!conditionSetter.getValue().equals(this.temp_questions_ArrayList.get(k).getAnswer()))
	                  {
	                    flag = 1;
	                    break;
	                  }
	                }
	                else if (this.temp_questions_ArrayList.get(k).getType().equals("R"))
	                {
	                  int condition_order = 0;
	                  int answer_order = 0;
	                  for (int p = 0; p < this.temp_questions_ArrayList.size(); p++) {
	                    if (this.temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0)
	                    {
	                      HashMap<String, String> code_pos_map = this.temp_questions_ArrayList.get(p).getCode_pos_map();
	                      condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
	                      if (!answer_code.equals("null") && !answer_code.equals(""))
	                      {
	                        answer_order = Integer.parseInt(code_pos_map.get(answer_code));
	                        break;
	                      }
	                    }
	                  }
	                  if ((!answer_code.equals("null")) && (answer_order != condition_order))
	                  {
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
	        else if (conditionSetter.getMethod().equals(">="))
	        {
	          // The ordering operators >=, <, <= and > test only type "R" entries, repeat the
	          // position lookup above and differ only in the final comparison.
	          for (int i = 0; i < this.sub.size(); i++)
	          {
	            this.temp_questions_ArrayList = this.sub.get(i);
	            for (int k = 0; k < this.temp_questions_ArrayList.size(); k++)
	            {
	              String fieldname = this.temp_questions_ArrayList.get(k).getFieldname();
	              String answer_code = this.temp_questions_ArrayList.get(k).getAnswer();
	              if ((this.c_fieldname.equalsIgnoreCase(fieldname)) && (this.temp_questions_ArrayList.get(k).getType().equals("R")))
	              {
	                int condition_order = 0;
	                int answer_order = 0;
	                for (int p = 0; p < this.temp_questions_ArrayList.size(); p++) {
	                  if (this.temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0)
	                  {
	                    HashMap<String, String> code_pos_map = this.temp_questions_ArrayList.get(p).getCode_pos_map();
	                    condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
	                    if (!answer_code.equals("null") && !answer_code.equals(""))
	                    {
	                      answer_order = Integer.parseInt(code_pos_map.get(answer_code));
	                      break;
	                    }
	                  }
	                }
	                // With the map {A:1, B:2, C:3} and condition value B, the answer C (3 >= 2)
	                // holds and A (1) does not.
	                if ((!answer_code.equals("null")) && (answer_order >= condition_order))
	                {
	                  flag = 1;
	                  break;
	                }
	              }
	            }
	            if (flag == 1) {
	              break;
	            }
	          }
	        }
	        else if (conditionSetter.getMethod().equals("<"))
	        {
	          for (int i = 0; i < this.sub.size(); i++)
	          {
	            this.temp_questions_ArrayList = this.sub.get(i);
	            for (int k = 0; k < this.temp_questions_ArrayList.size(); k++)
	            {
	              String fieldname = this.temp_questions_ArrayList.get(k).getFieldname();
	              String answer_code = this.temp_questions_ArrayList.get(k).getAnswer();
	              if ((this.c_fieldname.equalsIgnoreCase(fieldname)) && (this.temp_questions_ArrayList.get(k).getType().equals("R")))
	              {
	                int condition_order = 0;
	                int answer_order = 0;
	                for (int p = 0; p < this.temp_questions_ArrayList.size(); p++) {
	                  if (this.temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0)
	                  {
	                    HashMap<String, String> code_pos_map = this.temp_questions_ArrayList.get(p).getCode_pos_map();
	                    condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
	                    if (!answer_code.equals("null") && !answer_code.equals(""))
	                    {
	                      answer_order = Integer.parseInt(code_pos_map.get(answer_code));
	                      break;
	                    }
	                  }
	                }
	                // Holds when the answer's position comes before the condition's, e.g. A (1)
	                // against B (2); an empty answer (position 0) also holds.
	                if ((!answer_code.equals("null")) && (answer_order < condition_order))
	                {
	                  flag = 1;
	                  break;
	                }
	              }
	            }
	            if (flag == 1) {
	              break;
	            }
	          }
	        }
	        else if (conditionSetter.getMethod().equals("<="))
	        {
	          for (int i = 0; i < this.sub.size(); i++)
	          {
	            this.temp_questions_ArrayList = this.sub.get(i);
	            for (int k = 0; k < this.temp_questions_ArrayList.size(); k++)
	            {
	              String fieldname = this.temp_questions_ArrayList.get(k).getFieldname();
	              String answer_code = this.temp_questions_ArrayList.get(k).getAnswer();
	              if ((this.c_fieldname.equalsIgnoreCase(fieldname)) && (this.temp_questions_ArrayList.get(k).getType().equals("R")))
	              {
	                int condition_order = 0;
	                int answer_order = 0;
	                for (int p = 0; p < this.temp_questions_ArrayList.size(); p++) {
	                  if (this.temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0)
	                  {
	                    HashMap<String, String> code_pos_map = this.temp_questions_ArrayList.get(p).getCode_pos_map();
	                    condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
	                    if (!answer_code.equals("null") && !answer_code.equals(""))
	                    {
	                      answer_order = Integer.parseInt(code_pos_map.get(answer_code));
	                      break;
	                    }
	                  }
	                }
	                // Holds for answers at or before the condition's position, e.g. B or A against
	                // condition B; an empty answer also holds.
	                if ((!answer_code.equals("null")) && (answer_order <= condition_order))
	                {
	                  flag = 1;
	                  break;
	                }
	              }
	            }
	            if (flag == 1) {
	              break;
	            }
	          }
	        }
	        else if (conditionSetter.getMethod().equals(">"))
	        {
	          for (int i = 0; i < this.sub.size(); i++)
	          {
	            this.temp_questions_ArrayList = this.sub.get(i);
	            for (int k = 0; k < this.temp_questions_ArrayList.size(); k++)
	            {
	              String fieldname = this.temp_questions_ArrayList.get(k).getFieldname();
	              String answer_code = this.temp_questions_ArrayList.get(k).getAnswer();
	              if ((this.c_fieldname.equalsIgnoreCase(fieldname)) && (this.temp_questions_ArrayList.get(k).getType().equals("R")))
	              {
	                int condition_order = 0;
	                int answer_order = 0;
	                for (int p = 0; p < this.temp_questions_ArrayList.size(); p++) {
	                  if (this.temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0)
	                  {
	                    HashMap<String, String> code_pos_map = this.temp_questions_ArrayList.get(p).getCode_pos_map();
	                    condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
	                    if (!answer_code.equals("null") && !answer_code.equals(""))
	                    {
	                      answer_order = Integer.parseInt(code_pos_map.get(answer_code));
	                      break;
	                    }
	                  }
	                }
	                // Holds only for answers after the condition's position, e.g. C (3) against B
	                // (2).
	                if ((!answer_code.equals("null")) && (answer_order > condition_order))
	                {
	                  flag = 1;
	                  break;
	                }
	              }
	            }
	            if (flag == 1) {
	              break;
	            }
	          }
	        }
	        // Conditions combine as any-of: the first one that holds moves to the next question
	        // and ends the loop.
	        if ((flag == 1) && (tempFlag == 1))
	        {
	          ((QuestionSurveyActivity)getActivity()).nextFragment();
	          break;
	        }
	      }
	      // When no condition held, the next question is hidden. If it is the last one
	      // (totalQuestion equals questionPos + 2, e.g. position 3 of 5), the user is offered
	      // submission now; otherwise questionPos is raised by one before nextFragment is called.
	      if ((flag == 0) && (tempFlag == 1))
	      {
	        if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 2)
	        {
	          showSubmitDialog();
	          return;
	        }
	        QuestionSurveyActivity.questionPos += 1;
	        ((QuestionSurveyActivity)getActivity()).nextFragment();
	      }
	      else if ((flag == 0) && (tempFlag == 0))
	      {
	        ((QuestionSurveyActivity)getActivity()).nextFragment();
	      }
	    }
	    else
	    {
	      ((QuestionSurveyActivity)getActivity()).nextFragment();
	    }
	  }

	  /**
	   * Offers to submit now because the remaining last question is hidden. The dialog cannot be
	   * cancelled by back or an outside tap. Cancel only closes it and leaves the user on the
	   * current question; SUBMIT runs submitFunction and then closes it.
	   */
	  public void showSubmitDialog()
	  {
	    final Context context = getActivity();
	    final Dialog dialog = new Dialog(context);
	    dialog.requestWindowFeature(1);
	    LayoutInflater li = (LayoutInflater)context.getSystemService("layout_inflater");
	    View dialogview = li.inflate(R.layout.retry_dialog, null);
	    ((TextView)dialogview.findViewById(R.id.title)).setText("Note");
	    ((TextView)dialogview.findViewById(R.id.dialogBody)).setText("Do you want to submit survey, as you are not allowed to see last question.");
	    dialog.setContentView(dialogview);
	    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	    lp.copyFrom(dialog.getWindow().getAttributes());
	    lp.width = -1;
	    lp.height = -2;
	    lp.gravity = 17;
	    dialog.getWindow().setAttributes(lp);
	    dialog.show();
	    dialog.setCancelable(false);
	    TextView dialogCancel = (TextView)dialogview.findViewById(R.id.dialogCancel);
	    dialogCancel.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View v)
	      {
	        dialog.dismiss();
	      }
	    });
	    TextView dialogOk = (TextView)dialogview.findViewById(R.id.dialogOk);
	    dialogOk.setText("SUBMIT");
	    dialogOk.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View v)
	      {
	        submitFunction();
	        dialog.dismiss();
	      }
	    });
	  }
	  
	  /**
	   * Stores the typed answer, the progress with this question counted and the date on
	   * questionObject. It then hands the whole sub map to SubmitQuestionAnswer with false as the
	   * last argument, like the other final submits.
	   */
	  public void submitFunction(){
		  
		  questionObject.setAnswer(""+survey_answer.getText().toString());
		QuestionSurveyActivity.percentDone = ""
					+ setProgrss(true);
			questionObject.setDateTime(getDateTime());
			new SubmitQuestionAnswer(
					Landing_Screen_Activity.user_id,
					QuestionSurveyActivity.surveyId,
					QuestionSurveyActivity.recId,
					QuestionSurveyActivity.uniqueSurveyId,
					QuestionSurveyActivity.percentDone, sub,
					(QuestionSurveyActivity) getActivity(),
					false);
	  }
}
