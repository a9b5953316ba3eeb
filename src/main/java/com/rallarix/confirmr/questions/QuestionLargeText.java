/*
 * Shows one large-text survey question and records the user's answer, comment, timing and media
 * attachments into the shared question objects. initUI reads the current question list from
 * QuestionSurveyActivity.rootMap at questionPos and fills the question text, help, media preview,
 * saved answer and saved attachments. Next and skip write into those same objects. On the last
 * question they submit through SubmitQuestionAnswer; otherwise checkCondition tests the following
 * question's conditions and either shows it or jumps past it. Attachments arrive through
 * onActivityResult and are removed in onClick, using the "record", "capture" and "remove" tags on
 * the icons. Most state is static on QuestionSurveyActivity, so rootMap must already hold an entry
 * for questionPos before the view is created.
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
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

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
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class QuestionLargeText extends Fragment implements View.OnClickListener,
		SimpleGestureFilter.SimpleGestureListener, MediaPlayer.OnCompletionListener {

	VideoView survey_desprin_effects_video;
	FrameLayout Survey_desprin_frame;
	ImageView showImage, playImage;
	DisplayImageOptions imageOptions;

	View view, view2;

	LinearLayout survey_desprin_effects_button_next,
			survey_desprin_effects_button_skip;

	Context context;
	ImageView capture_image, view_image;
	ImageView record_audio, play_audio;
	ImageView record_video, play_video;
	EditText leave_comment_edittext, survey_answer;
	TextView leave_comment_textview;
	SimpleGestureFilter detector;
	LinearLayout helplayout;
	/**
	 * Host activity, cast once in initUI; the question timer handler, the elapsed time value and
	 * the request codes are read from it.
	 */
	QuestionSurveyActivity activity;
	RelativeLayout survey_leave_comment;
	/**
	 * Filled by writeToDB from the per-user object file and written back after one entry is
	 * updated.
	 */
	ArrayList<ActiveSurveyData> activeDataList = null;
	ActiveSurveyData activeSurveyObject;
	TextView hint_text, next_text, Survey_desprin_questn_text, question;
	/**
	 * initUI ends with questionObject on the last entry of subArraylist, and every handler reads
	 * and writes that entry; questionObject_ is the entry whose media preview was chosen, or the
	 * last entry if none matched.
	 */
	QuestionDataSetter questionObject, questionObject_;
	QuestionaireData quesinfo;
	HashMap<Integer, QuestionaireData> questionaire_hashmap;

	Button addImage, viewImage;

	// Audio Purposes
	Button addAudio, playAudio;
	/**
	 * Content URI returned by the sound recorder; its string form is stored as the audio URI path.
	 */
	Uri audioFileUri = null;

	// For Video Upload
	Button addVideo, playVideo;

	TextView percent_done, Survey_desprin_questn;
	TextView survey_leave_comment_number, Survey_desprin_questn_number;

	ImageLoader imageLoader;

	String comment;

	/**
	 * Map from question position to that position's list of entries, taken from rootMap;
	 * checkCondition walks keys 0 to size-1 and SubmitQuestionAnswer receives the whole map.
	 */
	HashMap<Integer, ArrayList<QuestionDataSetter>> sub;
	ArrayList<QuestionDataSetter> subArraylist;

	Button submit;

	Uri videoFileUri = null;

	MediaController mediaControls;

	// Handler
	Handler mHandler = new Handler();

	/**
	 * Gallery result URI; for URIs containing "google." it is replaced by the one that
	 * ProfileFragment.getImageUrlWithAuthority returns before MediaStore is queried.
	 */
	Uri fileUri = null;

	// For Conditional
	ArrayList<QuestionDataSetter> questions_ArrayList;
	QuestionDataSetter questionSetter;

	/**
	 * First non-empty condition map found on the next question. It is only assigned when such a
	 * map exists, so otherwise it keeps its prior value, which is null for a new fragment.
	 */
	HashMap<Integer, ConditionsSetter> conditionMap = null;
	/**
	 * Field name of the condition being tested; answers in sub are matched to it
	 * case-insensitively.
	 */
	String c_fieldname = "";

	ConnectionDetector cd;

	String temp_fieldName = "";
	ArrayList<QuestionDataSetter> temp_questions_ArrayList;

	/**
	 * Saves survey progress locally. It reads the stored ActiveSurveyData list for this user, puts
	 * the current recId and rootMap on the entry whose index equals currentSurvey, records the
	 * save time in preferences and writes the list back under the same key.
	 */
	public void writeToDB() {
		activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
				.readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
		if (activeDataList != null) {
			for (int i = 0; i < activeDataList.size(); i++) {
				activeSurveyObject = activeDataList.get(i);
				// Walking the list rather than calling get means an out-of-range currentSurvey
				// leaves every entry unchanged instead of throwing.
				if (QuestionSurveyActivity.currentSurvey == i) {
					activeSurveyObject.setRecId(QuestionSurveyActivity.recId);
					activeSurveyObject.setRootMap(QuestionSurveyActivity.rootMap);
					break;
				}
			}
		}

		// The "date_time" preference is written even when no stored list was found.
		PrefrencesManager prefrencesManager = new PrefrencesManager(context);
		prefrencesManager.setStringData("date_time",
				getDateTime());
		// The list is written back as it was read, so a null read is written back as null.
		EaseFileStorage.writeObjectFile("Survey_Info" + Landing_Screen_Activity.user_id,
				activeDataList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_question_three, container,
				false);

		ImageLoaderConfiguration config1 = new ImageLoaderConfiguration.Builder(
				getActivity()).build();
		ImageLoader.getInstance().init(config1);

		config1 = new ImageLoaderConfiguration.Builder(getActivity()).build();
		ImageLoader.getInstance().init(config1);

		// The person icon stands in while the image loads, when loading fails and when the media
		// URL is empty; results are cached in memory and the view is reset before each load.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_action_person)
				.showImageOnLoading(R.drawable.ic_action_person)
				.showImageForEmptyUri(R.drawable.ic_action_person)
				.cacheInMemory(true).resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		imageLoader = ImageLoader.getInstance();

		// Returning true consumes every touch on the root view, so touches do not pass through to
		// views behind the fragment.
		view.setOnTouchListener(new View.OnTouchListener() {
			private SimpleGestureFilter detector = new SimpleGestureFilter(
					getActivity(), QuestionLargeText.this);

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		initUI();
		return view;
	}

	boolean bVideoIsBeingTouched = false;

	public void initUI() {

		// onClick calls getTag().toString() on these icons, so the layout must give each one an
		// initial tag such as "capture" or "record".
		capture_image = (ImageView) view.findViewById(R.id.capture_image);
		view_image = (ImageView) view.findViewById(R.id.view_image);
		record_audio = (ImageView) view.findViewById(R.id.record_audio);
		play_audio = (ImageView) view.findViewById(R.id.play_audio);
		record_video = (ImageView) view.findViewById(R.id.record_video);
		play_video = (ImageView) view.findViewById(R.id.play_video);

		// for help
		helplayout = (LinearLayout) view.findViewById(R.id.helplayout);
		hint_text = (TextView) view.findViewById(R.id.hint_text);

		capture_image.setOnClickListener(this);
		view_image.setOnClickListener(this);
		record_audio.setOnClickListener(this);
		play_audio.setOnClickListener(this);
		record_video.setOnClickListener(this);
		play_video.setOnClickListener(this);

		// Button code
		// For Video
		addVideo = (Button) view.findViewById(R.id.addVideo);
		addVideo.setOnClickListener(this);
		playVideo = (Button) view.findViewById(R.id.playVideo);
		playVideo.setOnClickListener(this);

		// For Show Image
		playImage = (ImageView) view.findViewById(R.id.playImage);
		showImage = (ImageView) view.findViewById(R.id.showImage);
		Survey_desprin_frame = (FrameLayout) view
				.findViewById(R.id.Survey_desprin_frame);

		addImage = (Button) view.findViewById(R.id.addImage);
		addImage.setOnClickListener(this);
		viewImage = (Button) view.findViewById(R.id.viewImage);
		viewImage.setOnClickListener(this);

		activity = (QuestionSurveyActivity) getActivity();
		context = getActivity();
		((QuestionSurveyActivity) getActivity()).pause
				.setOnClickListener(this);
		// The pause button is only made visible here, and only when the survey has more than one
		// question; it is never hidden here.
		if (QuestionSurveyActivity.totalQuestion != 1) {
			((QuestionSurveyActivity) getActivity()).pause.setVisibility(View.VISIBLE);
		}
		
		((QuestionSurveyActivity) getActivity()).back_button
				.setOnClickListener(this);
		// rootMap is keyed by position, and so is the map it returns: for questionPos 3 the list
		// is rootMap.get(3).get(3).
		sub = QuestionSurveyActivity.rootMap
				.get(QuestionSurveyActivity.questionPos);
		subArraylist = sub.get(QuestionSurveyActivity.questionPos);

		// Provisional choice; the comment-restoring loop below reassigns questionObject.
		questionObject = subArraylist.get(0);

		// HELP TEXT
		final String Help = "<font color='#ffffff'><b>Help:</b></font>";
		// Every entry with non-empty help overwrites the hint, so the last such entry wins; its
		// text follows a bold white "Help:" label rendered by Html.fromHtml.
		for (int i = 0; i < subArraylist.size(); i++) {
			QuestionDataSetter qd = subArraylist.get(i);
			if (!qd.getHelp().equals("")) {
				hint_text.setText(Html.fromHtml(Help + " " + qd.getHelp()));
				helplayout.setVisibility(View.VISIBLE);
			}
		}

		survey_answer = (EditText) view.findViewById(R.id.survey_answer);
		// A stored answer is restored unless it is empty or the literal text "null", which marks
		// an unanswered value.
		if (!questionObject.getAnswer().equals("")
				&& !questionObject.getAnswer().equals("null")) {
			survey_answer.setText(questionObject.getAnswer());
		}
		addAudio = (Button) view.findViewById(R.id.addAudio);
		addAudio.setOnClickListener(this);
		playAudio = (Button) view.findViewById(R.id.playAudio);
		playAudio.setOnClickListener(this);

		// Stops at the first entry whose media type is "1", "2" or "3". Type "1" loads
		// getImage_media into showImage. Types "2" and "3" show showImage with the play overlay
		// and load no image; the overlay's click later reads questionObject_.
		for (int i = 0; i < subArraylist.size(); i++) {
			questionObject_ = subArraylist.get(i);
			if (questionObject_.getMedia_type().equals("1")) {
				Survey_desprin_frame.setVisibility(View.VISIBLE);
				showImage.setVisibility(View.VISIBLE);
				imageLoader.displayImage(questionObject_.getImage_media(),
						showImage, imageOptions);
				break;
			}

			else if (questionObject_.getMedia_type().equals("2")) {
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

		playImage.setOnClickListener(this);

		// The questions and the numbers
		Survey_desprin_questn = (TextView) view
				.findViewById(R.id.Survey_desprin_questn);

		Survey_desprin_questn_number = (TextView) view
				.findViewById(R.id.Survey_desprin_questn_number);

		// The per-question number is cleared; the "n of total" text goes in
		// survey_leave_comment_number through setProgrss instead.
		Survey_desprin_questn_number.setText("");

		Survey_desprin_questn_text = (TextView) view
				.findViewById(R.id.Survey_desprin_questn_text);

		Survey_desprin_questn_text
				.setText(questionObject.question.trim());

		survey_leave_comment = (RelativeLayout) view
				.findViewById(R.id.survey_leave_comment_n_numbr);
		leave_comment_edittext = (EditText) view
				.findViewById(R.id.survey_leave_comment_edittext);

		view2 = view.findViewById(R.id.view2);

		survey_leave_comment_number = (TextView) view
				.findViewById(R.id.survey_leave_comment_number);
		percent_done = (TextView) view.findViewById(R.id.percent_done);

		survey_desprin_effects_button_next = (LinearLayout) view
				.findViewById(R.id.survey_desprin_effects_button_next);
		survey_desprin_effects_button_skip = (LinearLayout) view
				.findViewById(R.id.survey_desprin_effects_button_skip);

		// A mandatory question ("Y") hides skip; the skip handler also checks mandatory in case it
		// is reached.
		if (questionObject.mandatory.equals("Y")) {
			survey_desprin_effects_button_skip.setVisibility(View.GONE);
		}

		next_text = (TextView) view.findViewById(R.id.next_text);

		// On the final position, for example questionPos 4 of 5 questions, the next button reads
		// "Submit".
		if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {
			next_text.setText("Submit");
		}

		// This loop leaves questionObject on the last entry. An entry with a comment or any
		// attachment path opens the comment box and switches each present attachment's icon to the
		// "remove" state with its play or view icon visible.
		for (int i = 0; i < subArraylist.size(); i++) {
			questionObject = subArraylist.get(i);
			if (!(questionObject).getComment().equals("")
					|| !questionObject.getAudio_uri_path().equals("")
					|| !questionObject.getImage_uri_path().equals("")
					|| !questionObject.getVideo_uri_path().equals("")) {
				view2.setVisibility(View.GONE);
				leave_comment_edittext.setVisibility(View.VISIBLE);
				// With several matching entries, the last one's comment is the one shown.
				leave_comment_edittext.setText(""
						+ (questionObject).getComment());

				// setting for audio
				if (!questionObject.getAudio_uri_path().equals("")) {
					record_audio.setImageResource(R.drawable.remove_media);
					play_audio.setVisibility(View.VISIBLE);
					record_audio.setTag("remove");
				}

				// setting for image
				if (!questionObject.getImage_uri_path().equals("")) {
					capture_image.setImageResource(R.drawable.remove_media);
					capture_image.setTag("remove");
					view_image.setVisibility(View.VISIBLE);
				}

				// SETTING FOR VIDEO
				if (!questionObject.getVideo_uri_path().equals("")) {
					record_video.setImageResource(R.drawable.remove_media);
					record_video.setTag("remove");
					play_video.setVisibility(View.VISIBLE);
				}
			}
		}

		question = (TextView) view
				.findViewById(R.id.Survey_desprin_questn_text);



		// Skip, for optional questions: it stops the timer, marks the entry skipped, keeps the
		// typed comment and updates progress, but does not store the typed answer. On the last
		// question it submits; otherwise it runs checkCondition. For mandatory questions it only
		// shows a dialog, worded by whether the answer box is empty.
		survey_desprin_effects_button_skip
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!questionObject.mandatory.equals("Y")) {
							// The timer callback is removed before question_timeValue is read, so
							// the stored time matches the moment of the click.
							activity.question_customHandler
									.removeCallbacks(activity.timerThreadFor_Question);
							questionObject
									.setTime_stamp(activity.question_timeValue);

							if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {
								questionObject.skipped = true;
								questionObject.setDateTime(getDateTime());
							
								questionObject
										.setComment(leave_comment_edittext
												.getText().toString());
								QuestionSurveyActivity.percentDone = "" + setProgrss(true);
								
								// The final argument false distinguishes this submission from the
								// pause path, which passes true.
								new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId,
										QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId,
										QuestionSurveyActivity.percentDone, sub,
										(QuestionSurveyActivity) getActivity(),
										false);
							} else {
								questionObject.skipped = true;
								questionObject.setDateTime(getDateTime());
								questionObject
										.setComment(leave_comment_edittext
												.getText().toString());
								QuestionSurveyActivity.percentDone = "" + setProgrss(true);
								
								checkCondition();
							}
						} else {
							if (survey_answer.getText().toString().equals("")) {
								showDialog("It is mandatory to answer this question!");
							} else {
								showDialog(
										"Please use submit button, to submit the answer.");
							}

						}
					}
				});

		// Next: an optional question stores whatever is typed, including an empty answer, then
		// submits or runs checkCondition as skip does. A mandatory question is rejected while the
		// box is empty; whitespace counts as an answer because the raw text is compared.
		survey_desprin_effects_button_next
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!questionObject.mandatory.equals("Y")) {
							activity.question_customHandler
									.removeCallbacks(activity.timerThreadFor_Question);
							questionObject
									.setTime_stamp(activity.question_timeValue);
							if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {
								questionObject.setAnswer(""
										+ survey_answer.getText().toString());
								questionObject
										.setComment(leave_comment_edittext
												.getText().toString());
								questionObject.setDateTime(getDateTime());
								QuestionSurveyActivity.percentDone = "" + setProgrss(true);
								new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId,
										QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId,
										QuestionSurveyActivity.percentDone, sub,
										(QuestionSurveyActivity) getActivity(),
										false);
							} else {
								questionObject.setAnswer(""
										+ survey_answer.getText().toString());
								questionObject
										.setComment(leave_comment_edittext
												.getText().toString());
								questionObject.setDateTime(getDateTime());
								QuestionSurveyActivity.percentDone = "" + setProgrss(true);
								checkCondition();
							}
						} else {

							if (survey_answer.getText().toString()
									.equals("") == true) {
								showDialog("It is mandatory to answer this question!");
							} else {
								activity.question_customHandler
										.removeCallbacks(activity.timerThreadFor_Question);
								questionObject
										.setTime_stamp(activity.question_timeValue);

								if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {
									questionObject
											.setAnswer(""
													+ survey_answer.getText()
															.toString());
									questionObject
											.setComment(leave_comment_edittext
													.getText().toString());
									questionObject.setDateTime(getDateTime());
									// Only this mandatory last-question branch clears skipped; the
									// other branches leave it as it was.
									questionObject.skipped = false;
									QuestionSurveyActivity.percentDone = "" + setProgrss(true);
									new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId,
											QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId,
											QuestionSurveyActivity.percentDone, sub,
											(QuestionSurveyActivity) getActivity(),
											false);
								} else {
									questionObject
											.setAnswer(""
													+ survey_answer.getText()
															.toString());
									questionObject
											.setComment(leave_comment_edittext
													.getText().toString());
									QuestionSurveyActivity.percentDone = "" + setProgrss(true);
									questionObject.setDateTime(getDateTime());
									checkCondition();
								}
							}
						}
					}
				});

		// Tapping the comment row hides the placeholder view and reveals the comment box.
		View.OnClickListener surey_comment_clicked = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				view2.setVisibility(View.GONE);
				leave_comment_edittext.setVisibility(View.VISIBLE);
			}
		};

		survey_leave_comment.setOnClickListener(surey_comment_clicked);
		// Progress counts this question as done as soon as it is shown: question 2 of 4
		// (questionPos 1) displays 50%.
		QuestionSurveyActivity.percentDone = "" + setProgrss(true);
		QuestionSurveyActivity.dismissProgress();
	}

	// Audio Playing
	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	/**
	 * Sets the "n of total" label and returns the completed percentage. With progress true the
	 * current question counts as done. The division is integer: questionPos 1 of 3 with progress
	 * true gives 200/3 = 66, and with false gives 100/3 = 33. If the division throws, the result
	 * stays 0.
	 */
	public int setProgrss(boolean progress) {
		float remainder = 0;
		int q;

		if (progress == true) {
			q = QuestionSurveyActivity.questionPos + 1;
		} else {
			q = QuestionSurveyActivity.questionPos;
		}

		int i = q * 100;
		try {
			remainder = i / QuestionSurveyActivity.totalQuestion;
		} catch (Exception e) {
			e.printStackTrace();
		}

		survey_leave_comment_number
				.setText((QuestionSurveyActivity.questionPos + 1) + " of "
						+ QuestionSurveyActivity.totalQuestion);

		percent_done.setText(((int) remainder) + "%");
		return (int) remainder;
	}

	/**
	 * Shows msg in a borderless, full-width, centered dialog built from common_dialog with the
	 * title "Note."; its action text only dismisses it.
	 */
	public void showDialog(String msg) {
		final Context context = getActivity();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = null;

		dialogview = inflater.inflate(R.layout.common_dialog, null);

		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note.");

		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText("" + msg);

		dialog.setContentView(dialogview);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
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
	 * Only RESULT_OK results are handled, matched by the activity's request codes. A cancelled
	 * result leaves the icons and paths unchanged, because the icons are only switched inside
	 * these branches.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == activity.RESULT_OK
				&& requestCode == activity.video_req_code) {
			// TakeVideo returns a path in the "FILE_PATH" extra, stored as the video URI path; the
			// video file path is not set here.
			questionObject.setVideo_uri_path(data.getStringExtra("FILE_PATH"));
			record_video.setImageResource(R.drawable.remove_media);
			record_video.setTag("remove");
			play_video.setVisibility(View.VISIBLE);

		} else if (resultCode == activity.RESULT_OK
				&& requestCode == activity.Audio_REQ) {
			// The icons switch to "remove" before the path lookup; if recordedFilePath returns
			// null they are put back to "record" and nothing is stored.
			record_audio.setImageResource(R.drawable.remove_media);
			record_audio.setTag("remove");
			play_audio.setVisibility(View.VISIBLE);
			audioFileUri = data.getData();
			String filePath = QuestionSurveyActivity.recordedFilePath(getActivity(), audioFileUri);
			if (filePath == null) {
				record_audio.setImageResource(R.drawable.record_audio);
				record_audio.setTag("record");
				play_audio.setVisibility(View.GONE);
				return;
			}
			questionObject.setAudio_file_path(filePath);
			questionObject.setAudio_uri_path(audioFileUri.toString());
		} else if (resultCode == activity.RESULT_OK
				&& requestCode == activity.gallary_pic_req) {
			capture_image.setImageResource(R.drawable.remove_media);
			capture_image.setTag("remove");
			view_image.setVisibility(View.VISIBLE);

			fileUri = data.getData();
			// A URI containing "google." is first rewritten through
			// ProfileFragment.getImageUrlWithAuthority; both branches then read the MediaStore
			// DATA column of the first row to get a file path, stored alongside the URI string.
			if (fileUri.toString().contains("google.")) {
				String path = "";
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				path = ProfileFragment.getImageUrlWithAuthority(context, fileUri);
				fileUri = Uri.parse(path);
				Cursor cursor = getActivity().getContentResolver().query(
						fileUri, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String filePath = cursor.getString(columnIndex);
				questionObject.setImage_file_path(filePath);
				questionObject.setImage_uri_path(fileUri.toString());
				cursor.close();
			} else {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(
						fileUri, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String filePath = cursor.getString(columnIndex);
				questionObject.setImage_file_path(filePath);
				questionObject.setImage_uri_path(fileUri.toString());
				cursor.close();
			}
		} else if (resultCode == activity.RESULT_OK
				&& requestCode == activity.camera_pic_req) {
			capture_image.setImageResource(R.drawable.remove_media);
			capture_image.setTag("remove");
			view_image.setVisibility(View.VISIBLE);

			// The camera wrote to temp.jpg because of the EXTRA_OUTPUT set in onClick; takePicture
			// moves it into the app folder.
			takePicture();
		}
	}

	/**
	 * Finds temp.jpg in the external storage root, decodes it at full size with default options,
	 * deletes it, and rewrites it as confirmr/image<millis>.jpg at JPEG quality 100. The new path
	 * is then stored as both the image file path and the image URI path.
	 */
	private void takePicture() {
		Bitmap resizedBitmap = null;
		try {
			File f = new File(Environment.getExternalStorageDirectory()
					.toString());
			// If temp.jpg is not listed, f stays the root directory, decoding returns null and
			// compress throws; the inner catch then returns before any path is stored.
			for (File temp : f.listFiles()) {
				if (temp.getName().equals("temp.jpg")) {
					f = temp;
					break;
				}
			}
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			resizedBitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
					bitmapOptions);
			String path = android.os.Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "confirmr";
			// temp.jpg is deleted once decoded, so the bitmap in memory is the only copy until the
			// new file is written.
			f.delete();  
			OutputStream outFile = null;
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs(); // directory is created;
			}
			// A millisecond timestamp makes each capture a new file, so earlier captures are not
			// overwritten.
			File file1 = new File(path, File.separator + "image"
					+ String.valueOf(System.currentTimeMillis()) + ".jpg");
			file1.createNewFile();
			try {
				outFile = new FileOutputStream(file1);
				resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outFile);
				outFile.flush();
				outFile.close();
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
				if (outFile != null) {
					try {
						outFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			questionObject.setImage_file_path(file1.getPath().toString());
			questionObject.setImage_uri_path(file1.getPath().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One listener for all icons and for the host's pause and back buttons; each view is compared
	 * by identity, and a given click matches at most one branch.
	 */
	@Override
	public void onClick(View v) {

		if (v == record_video) {

			// The icon's tag is its state: "record" starts TakeVideo for a result, and "remove"
			// clears both video paths and restores the record icon.
			if (record_video.getTag().toString().equalsIgnoreCase("record")) {
				Intent intent = new Intent(context, TakeVideo.class);
				startActivityForResult(intent, activity.video_req_code);

			} else if (record_video.getTag().toString()
					.equalsIgnoreCase("remove")) {
				questionObject.setVideo_file_path("");
				questionObject.setVideo_uri_path("");
				play_video.setVisibility(View.GONE);
				record_video.setImageResource(R.drawable.record_video);
				record_video.setTag("record");
			}
		}

		if (v == play_video) {
			if (!questionObject.getVideo_uri_path().equals("")) {
				Intent intent = new Intent(context, ShowVideoActivity.class);
				intent.putExtra("path", questionObject.getVideo_uri_path());
				startActivity(intent);
			}
		}

		// Upload Image
		if (v == capture_image) {
			if (capture_image.getTag().toString().equalsIgnoreCase("capture")) {
				// The choices are matched by their label text in the listener below, so a renamed
				// label must change in both places.
				final CharSequence[] options = { "Take Photo",
						"Choose from Gallery", "Cancel" };

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Add Photo!");
				builder.setItems(options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						try {
							if (options[item].equals("Take Photo")) {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// The capture is written to temp.jpg in the external storage root,
								// the file takePicture looks for.
								intent.putExtra(
										android.provider.MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(Environment
												.getExternalStorageDirectory(),
												"temp.jpg")));
								intent.putExtra("return-data", true);
								startActivityForResult(intent,
										activity.camera_pic_req);
							} else if (options[item]
									.equals("Choose from Gallery")) {
								Intent intent = new Intent(
										Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(intent,
										activity.gallary_pic_req);
							} else if (options[item].equals("Cancel")) {
								dialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				builder.show();
			} else if (capture_image.getTag().toString()
					.equalsIgnoreCase("remove")) {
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
				intent.setDataAndType(Uri.parse(questionObject
						.getImage_uri_path()), "image/*");
			} else {
				intent.setDataAndType(Uri.parse("file://"
						+ questionObject.getImage_file_path()), "image/*");
			}
			startActivity(intent);
		}

		if (v == record_audio) {

			if (record_audio.getTag().toString().equalsIgnoreCase("record")) {
				Intent intent = new Intent(
						MediaStore.Audio.Media.RECORD_SOUND_ACTION);
				// The recorder is asked to stop after 60 seconds; the result comes back as
				// Audio_REQ.
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
				startActivityForResult(intent, activity.Audio_REQ);
			} else if (record_audio.getTag().toString()
					.equalsIgnoreCase("remove")) {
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
				intent.setDataAndType(
						Uri.parse(questionObject.getAudio_uri_path()),
						"audio/*");
				startActivity(intent);
			}
		}

		// For Show Images And Audio and Video
		if (v == playImage) {
			if (questionObject_.getMedia_type().equals("2")) {
				// check for url
				if (questionObject_.getAudio_media().startsWith("http://") || questionObject_.getAudio_media().startsWith("https://")) {
					if (checkInternetCon()) {
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(
								Uri.parse(questionObject_.getAudio_media()),
								"video/*");
						startActivity(intent);
					} else {
						showDialog("To play this video you need to connect with Internet");
					}
				} else {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(questionObject_.getAudio_media()),
							"video/*");
					startActivity(intent);
				}

			} else if (questionObject_.getMedia_type().equals("3")) {
				// check for url
				if (questionObject_.getVideo_media().startsWith("http://") || questionObject_.getVideo_media().startsWith("https://")) {
					if (checkInternetCon()) {
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(
								Uri.parse(questionObject_.getVideo_media()),
								"video/*");
						startActivity(intent);
					} else {
						showDialog("To play this video you need to connect with Internet");
					}
				} else {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(questionObject_.getVideo_media()),
							"video/*");
					startActivity(intent);
				}
			}

		}

		// TOP BAR PAUSE
		if (v == ((QuestionSurveyActivity) getActivity()).pause) {
			// Pause stores the typed answer and comment, then submits with the final flag true. An
			// empty answer reports progress without this question, for example questionPos 2 of 5
			// gives 40% instead of 60%. A one-question survey with no answer also finishes the
			// activity, and the submission is still created afterwards.
			questionObject.setAnswer("" + survey_answer.getText().toString());
			questionObject
					.setComment(leave_comment_edittext.getText().toString());

			if (questionObject.answer.equals("")) {
				QuestionSurveyActivity.percentDone = "" + setProgrss(false);
				if (QuestionSurveyActivity.totalQuestion == 1) {
					getActivity().finish();
				}
			} else {
				QuestionSurveyActivity.percentDone = "" + setProgrss(true); 
			}

			activity.question_customHandler
					.removeCallbacks(activity.timerThreadFor_Question);
			questionObject.setDateTime(getDateTime());
			new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId,
					QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone,
					sub, (QuestionSurveyActivity) getActivity(), true);
		}

		if (v == ((QuestionSurveyActivity) getActivity()).back_button) {

			// At the first question there is nothing to go back to, so the user is asked whether
			// to exit instead.
			if (QuestionSurveyActivity.questionPos == 0) {
				showPauseAlert();
			} else {
				goBack();
			}
		}

	}

	/**
	 * questionPos drops by two before nextFragment. In checkCondition a plain nextFragment call
	 * moves on to the following question, and a prior questionPos++ jumps one, so from questionPos
	 * 3 this aims at question 2.
	 */
	public  void goBack() {
		QuestionSurveyActivity.questionPos = QuestionSurveyActivity.questionPos - 2;
		((QuestionSurveyActivity) getActivity()).nextFragment();
	}

	/**
	 * Local time in "yyyy-MM-dd HH:mm:ss"; the lint suppression covers the pattern being formatted
	 * in the default locale.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDateTime() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(c.getTime());
	}

	/**
	 * Non-cancellable exit prompt built from retry_dialog: Cancel dismisses it, and OK finishes
	 * the activity without storing the current answer.
	 */
	public void showPauseAlert() {
		final Context context = getActivity();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = null;

		dialogview = inflater.inflate(R.layout.retry_dialog, null);

		TextView title = (TextView) dialogview.findViewById(R.id.title);
		
		title.setText("Note");

		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		
		body.setText("Do you want to exit this survey?");

		dialog.setContentView(dialogview);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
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
	 * Same bookkeeping as the pause button, but it keeps the answer already held by the entry
	 * rather than reading the edit box. Because "" + null is "null", a null answer becomes the
	 * text "null" and goes to the submit branch. An empty answer finishes the activity before
	 * submitting.
	 */
	public void callPauseFunction() {
		questionObject
				.setComment(leave_comment_edittext.getText().toString());
		questionObject.setAnswer("" + questionObject.answer);

		if (questionObject.answer.equals("")) {
			QuestionSurveyActivity.percentDone = "" + setProgrss(false);
			getActivity().finish();
		} else {
			QuestionSurveyActivity.percentDone = "" + setProgrss(true);
		}
		questionObject.setDateTime(getDateTime());
		new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId,
				QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId,
				QuestionSurveyActivity.percentDone, sub,
				(QuestionSurveyActivity) getActivity(), true);
	}

	@Override
	public void onSwipe(int direction) {

		switch (direction) {
		default:
			break;
		}
	}

	@Override
	public void onDoubleTap() {

	}

	/**
	 * Decides where to go after question questionPos. The first entry of the next question with a
	 * non-empty condition map supplies conditions keyed 0 to size-1, each with a field name,
	 * operator and value. Conditions are tried in key order against matching answers anywhere in
	 * sub, and the first one met shows the next question. If none is met, the next question is
	 * jumped over, or a submit prompt appears when it is the last one. With no map at all, the
	 * next question is shown.
	 */
	public void checkCondition() {

		int q = QuestionSurveyActivity.questionPos;

		int flag = 0;
		q = q + 1;

		// Only called when this is not the last question, so position q is expected to exist in
		// sub.
		questions_ArrayList = sub.get(q);

		for (int i = 0; i < questions_ArrayList.size(); i++) {
			if (questions_ArrayList.get(i).getConditionMap() != null && questions_ArrayList.get(i).getConditionMap().size() != 0) {
				questionSetter = questions_ArrayList.get(i);
				conditionMap = questionSetter.getConditionMap();
				break;
			}
		}
		if (conditionMap != null) {
			int emptyCondition = 0;

			// A map reaching this point was found non-empty by the search above, so emptyCondition
			// is 1 unless the field already held an empty map.
			if (conditionMap.size() == 0) {
				emptyCondition = 0;
			} else {
				emptyCondition = 1;
			}

			for (int j = 0; j < conditionMap.size(); j++) {
				ConditionsSetter conditionSetter = conditionMap.get(j);
				c_fieldname = conditionSetter.getCfieldname();

				// Type "M" entries compare the condition value with the stored answer as strings,
				// and only for "==" and "!="; type "R" entries compare rank positions and support
				// all six operators.
				if (conditionSetter.getMethod().equals("==")) {
					for (int i = 0; i < sub.size(); i++) {

						temp_questions_ArrayList = sub.get(i);

						for (int k = 0; k < temp_questions_ArrayList.size(); k++) {
							String fieldname, answer_code;
							fieldname = temp_questions_ArrayList.get(k)
									.getFieldname();
							answer_code = temp_questions_ArrayList.get(k)
									.getAnswer();
							if (c_fieldname.equalsIgnoreCase(fieldname)) {

								if (temp_questions_ArrayList.get(k).getType()
										.equals("M")) {
									if (conditionSetter
											.getValue()
											.equals(temp_questions_ArrayList.get(
													k).getAnswer())) {

										flag = 1;
										// This break only leaves the entry loop; the flag test
										// after it leaves the loop over question lists.
										break;
									}
								} else if (temp_questions_ArrayList.get(k)
										.getType().equals("R")) {

									// Ranks come from the first entry in the same list with a
									// non-empty code_pos_map. With map {"A":"1","B":"2","C":"3"},
									// condition value "B" and answer "C", the orders are 2 and 3,
									// so "==" fails and "!=" or ">=" succeed.
									int condition_order = 0, answer_order = 0;
									for (int p = 0; p < temp_questions_ArrayList.size(); p++) {
										if (temp_questions_ArrayList.get(p)
												.getCode_pos_map().size() != 0) {
											HashMap<String, String> code_pos_map = temp_questions_ArrayList
													.get(p).getCode_pos_map();

											condition_order = Integer
													.parseInt(code_pos_map
															.get(conditionSetter
																	.getValue()));

											// An answer of "null" is unanswered: the lookup does
											// not break for it, and the test after the loop
											// rejects it, so it satisfies no condition.
											if (!answer_code.equals("null")) {
												answer_order = Integer
														.parseInt(code_pos_map
																.get(answer_code));
												break;
											}
										}
									}
									if (!answer_code.equals("null")
											&& answer_order == condition_order) {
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
				} else if (conditionSetter.getMethod().equals("!=")) {

					for (int i = 0; i < sub.size(); i++) {

						temp_questions_ArrayList = sub.get(i);

						for (int k = 0; k < temp_questions_ArrayList.size(); k++) {
							String fieldname, answer_code;
							fieldname = temp_questions_ArrayList.get(k)
									.getFieldname();
							answer_code = temp_questions_ArrayList.get(k)
									.getAnswer();

							if (c_fieldname.equalsIgnoreCase(fieldname)) {

								if (temp_questions_ArrayList.get(k).getType()
										.equals("M")) {
									if (!conditionSetter
											.getValue()
											.equals(temp_questions_ArrayList.get(
													k).getAnswer())) {

										flag = 1;
										break;
									}
								} else if (temp_questions_ArrayList.get(k)
										.getType().equals("R")) {

									int condition_order = 0, answer_order = 0;
									for (int p = 0; p < temp_questions_ArrayList.size(); p++) {
										if (temp_questions_ArrayList.get(p)
												.getCode_pos_map().size() != 0) {
											HashMap<String, String> code_pos_map = temp_questions_ArrayList
													.get(p).getCode_pos_map();

											condition_order = Integer
													.parseInt(code_pos_map
															.get(conditionSetter
																	.getValue()));

											if (!answer_code.equals("null")) {

												answer_order = Integer
														.parseInt(code_pos_map
																.get(answer_code));
												break;
											}
										}
									}
									if (!answer_code.equals("null")
											&& answer_order != condition_order) {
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
				} else if (conditionSetter.getMethod().equals(">=")) {

					for (int i = 0; i < sub.size(); i++) {

						temp_questions_ArrayList = sub.get(i);

						for (int k = 0; k < temp_questions_ArrayList.size(); k++) {
							String fieldname, answer_code;
							fieldname = temp_questions_ArrayList.get(k)
									.getFieldname();
							answer_code = temp_questions_ArrayList.get(k)
									.getAnswer();
							if (c_fieldname.equalsIgnoreCase(fieldname)) {
								if (temp_questions_ArrayList.get(k).getType()
										.equals("R")) {
									int condition_order = 0, answer_order = 0;
									for (int p = 0; p < temp_questions_ArrayList.size(); p++) {
										if (temp_questions_ArrayList.get(p)
												.getCode_pos_map().size() != 0) {
											HashMap<String, String> code_pos_map = temp_questions_ArrayList
													.get(p).getCode_pos_map();

											condition_order = Integer
													.parseInt(code_pos_map
															.get(conditionSetter
																	.getValue()));

											if (!answer_code.equals("null")) {

												answer_order = Integer
														.parseInt(code_pos_map
																.get(answer_code));
												break;
											}
										}

									}
									// An unanswered entry ("null") satisfies none of the ordering
									// operators.
									if (answer_code.equals("null")) {

									} else {
										if (answer_order >= condition_order) {
											flag = 1;
											break;
										}
									}

								}

							}

						}

						if (flag == 1) {
							break;
						}
					}
				} else if (conditionSetter.getMethod().equals("<")) {

					for (int i = 0; i < sub.size(); i++) {

						temp_questions_ArrayList = sub.get(i);

						for (int k = 0; k < temp_questions_ArrayList.size(); k++) {
							String fieldname, answer_code;
							fieldname = temp_questions_ArrayList.get(k)
									.getFieldname();
							answer_code = temp_questions_ArrayList.get(k)
									.getAnswer();
							if (c_fieldname.equalsIgnoreCase(fieldname)) {
								if (temp_questions_ArrayList.get(k).getType()
										.equals("R")) {
									int condition_order = 0, answer_order = 0;
									for (int p = 0; p < temp_questions_ArrayList.size(); p++) {
										if (temp_questions_ArrayList.get(p)
												.getCode_pos_map().size() != 0) {
											HashMap<String, String> code_pos_map = temp_questions_ArrayList
													.get(p).getCode_pos_map();

											condition_order = Integer
													.parseInt(code_pos_map
															.get(conditionSetter
																	.getValue()));

											if (!answer_code.equals("null")) {

												answer_order = Integer
														.parseInt(code_pos_map
																.get(answer_code));
												break;
											}
										}
									}
									if (answer_code.equals("null")) {

									} else {
										if (answer_order < condition_order) {
											flag = 1;
											break;
										}
									}

								}

							}

						}

						if (flag == 1) {
							break;
						}
					}
				} else if (conditionSetter.getMethod().equals("<=")) {

					for (int i = 0; i < sub.size(); i++) {

						temp_questions_ArrayList = sub.get(i);

						for (int k = 0; k < temp_questions_ArrayList.size(); k++) {
							String fieldname, answer_code;
							fieldname = temp_questions_ArrayList.get(k)
									.getFieldname();
							answer_code = temp_questions_ArrayList.get(k)
									.getAnswer();
							if (c_fieldname.equalsIgnoreCase(fieldname)) {
								if (temp_questions_ArrayList.get(k).getType()
										.equals("R")) {
									int condition_order = 0, answer_order = 0;
									for (int p = 0; p < temp_questions_ArrayList.size(); p++) {
										if (temp_questions_ArrayList.get(p)
												.getCode_pos_map().size() != 0) {
											HashMap<String, String> code_pos_map = temp_questions_ArrayList
													.get(p).getCode_pos_map();

											condition_order = Integer
													.parseInt(code_pos_map
															.get(conditionSetter
																	.getValue()));

											if (!answer_code.equals("null")) {

												answer_order = Integer
														.parseInt(code_pos_map
																.get(answer_code));
												break;
											}
										}
									}
									if (answer_code.equals("null")) {

									} else {
										if (answer_order <= condition_order) {
											flag = 1;
											break;
										}
									}

								}

							}

						}

						if (flag == 1) {
							break;
						}
					}
				} else if (conditionSetter.getMethod().equals(">")) {

					for (int i = 0; i < sub.size(); i++) {

						temp_questions_ArrayList = sub.get(i);

						for (int k = 0; k < temp_questions_ArrayList.size(); k++) {
							String fieldname, answer_code;
							fieldname = temp_questions_ArrayList.get(k)
									.getFieldname();
							answer_code = temp_questions_ArrayList.get(k)
									.getAnswer();
							if (c_fieldname.equalsIgnoreCase(fieldname)) {
								if (temp_questions_ArrayList.get(k).getType()
										.equals("R")) {
									int condition_order = 0, answer_order = 0;
									for (int p = 0; p < temp_questions_ArrayList.size(); p++) {
										if (temp_questions_ArrayList.get(p)
												.getCode_pos_map().size() != 0) {
											HashMap<String, String> code_pos_map = temp_questions_ArrayList
													.get(p).getCode_pos_map();

											condition_order = Integer
													.parseInt(code_pos_map
															.get(conditionSetter
																	.getValue()));

											if (!answer_code.equals("null")) {

												answer_order = Integer
														.parseInt(code_pos_map
																.get(answer_code));
												break;
											}
										}
									}
									if (answer_code.equals("null")) {

									} else {
										if (answer_order > condition_order) {
											flag = 1;
											break;
										}
									}

								}

							}

						}

						if (flag == 1) {
							break;
						}
					}
				}

				// A met condition shows the next question and stops testing the remaining
				// conditions, so the conditions act as alternatives: any one suffices.
				if (flag == 1) {
					if (emptyCondition == 1) {
						((QuestionSurveyActivity) getActivity())
								.nextFragment();
						break;
					}
				}

			}
			// no condition matched
			if (flag == 0) {

				if (emptyCondition == 1) {
					// When the skipped question would be the last one, for example questionPos 3
					// of 5 with index 4 as the last, jumping would pass the end, so the user is
					// offered a submit instead.
					if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 2) {
						
						showSubmitDialog();
						
					} else {
						// Incrementing before nextFragment makes navigation jump past question q,
						// whose conditions were not met.
						QuestionSurveyActivity.questionPos++;
						((QuestionSurveyActivity) getActivity())
								.nextFragment();
					}
					
				} else {
					((QuestionSurveyActivity) getActivity())
							.nextFragment();
				}
			}

		} else {

			((QuestionSurveyActivity) getActivity()).nextFragment();
		}

	}
	/**
	 * Asks whether to submit now because the final question is hidden by its conditions. OK runs
	 * submitFunction and closes the dialog; Cancel closes it and leaves questionPos and the
	 * current question unchanged.
	 */
	public void showSubmitDialog()
	{
		final Context context = getActivity();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = null;

		dialogview = inflater.inflate(R.layout.retry_dialog, null);

		TextView title = (TextView) dialogview.findViewById(R.id.title);
		
		title.setText("Note");

		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		
		body.setText("Do you want to submit survey, as you are not allowed to see last question.");

		dialog.setContentView(dialogview);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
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
	 * Stores the typed answer, comment and time, clears skipped, and submits with the final flag
	 * false. Progress counts this question as done, so questionPos 3 of 5 reports 80% although the
	 * hidden last question is not answered.
	 */
	public void submitFunction()
	{
		questionObject.setAnswer("" + survey_answer.getText().toString());
		questionObject
				.setComment(leave_comment_edittext.getText().toString());
		questionObject.setDateTime(getDateTime());
		questionObject.skipped = false;
		QuestionSurveyActivity.percentDone = "" + setProgrss(true);
		
		new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId,
				QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId,
				QuestionSurveyActivity.percentDone, sub,
				(QuestionSurveyActivity) getActivity(),
				false);
	}
	
	/**
	 * A new ConnectionDetector is built on each call; only playing remote media checks it.
	 */
	public boolean checkInternetCon() {
		cd = new ConnectionDetector(getActivity());
		return cd.isConnectingToInternet();
	}
}
