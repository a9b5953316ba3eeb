/*
 * Shows one survey question as a list of dropdown rows and lets the user attach an image, audio
 * clip or video to the answer. initUI takes the current question's rows from
 * QuestionSurveyActivity's static rootMap at questionPos, then fills in the help text, the
 * question media, any saved comment and attachments, and the min and max limits, and binds the
 * rows to a MultipleSpinnerAdapter. The Next, Skip, Pause and swipe handlers write the chosen
 * answers back into the shared row objects with returnAdapterData and check the answer count in
 * checkValidation. Then they either submit through SubmitQuestionAnswer on the last question or
 * call checkCondition, which tests the next question's conditions against answers anywhere in sub
 * to decide whether that question is shown. Navigation reads and changes the static questionPos,
 * totalQuestion and percentDone in QuestionSurveyActivity and moves on through its nextFragment.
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
import android.widget.Spinner;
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
import com.utils.ExpandableHeightListView;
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

/**
 * A single onClick serves every button, image and the activity's pause and back buttons. onSwipe
 * and onDoubleTap come from the gesture listener, and onCompletion from the media player listener.
 */
public class QuestionMultiSpinner extends Fragment implements View.OnClickListener,SimpleGestureFilter.SimpleGestureListener,MediaPlayer.OnCompletionListener{

	TextView question,hint_text;

	Button submit;
	EditText leave_comment_edittext;
	TextView next_text;
	Context context;
	View view;
	TextView Survey_desprin_questn_number, Survey_desprin_questn_text,
	survey_leave_comment_number, priority_txt;
	LinearLayout survey_desprin_effects_button_skip, helplayout,
	survey_desprin_effects_button_next,priority_layout;
	RelativeLayout survey_leave_comment;
	View view6;
	Button  playVideo, viewImage;

	/**
	 * Rows of the question after the current one, filled by checkCondition from sub at questionPos
	 * + 1.
	 */
	ArrayList<QuestionDataSetter> questions_ArrayList;
	/**
	 * spinnerListData holds the current question's rows, indexed the same way as the list's child
	 * views. temp_questions_ArrayList is scratch space that checkCondition uses while it scans
	 * every position in sub.
	 */
	ArrayList<QuestionDataSetter> spinnerListData, temp_questions_ArrayList;
	TextView helptxt, percent_done;
	ExpandableHeightListView expandablelist;

	/**
	 * After initUI, qd is the last row, because the help loop runs to the end, and the min and max
	 * limits are read from it. questionObject is also the last row, because the comment loop
	 * reassigns it, and every mandatory, type, comment and attachment read or write goes through
	 * it. questionObject_ is the row where the media loop stopped.
	 */
	QuestionDataSetter questionSetter,qd,questionObject,questionObject_;
	ActiveSurveyData activeSurveyObject;
	MultipleSpinnerAdapter chkBoxAdapter;
	ArrayList<QuestionDataSetter> list;
	ConnectionDetector cd;
	QuestionSurveyActivity activity;
	/**
	 * Set by checkCondition only when a row of the next question carries a non-empty map;
	 * otherwise it keeps its earlier value, which starts as null.
	 */
	HashMap<Integer, ConditionsSetter> conditionMap = null;
	/**
	 * These counters persist across clicks. dropdownSelectedCount is reset only when
	 * checkValidation rejects on min or max. currentSelectedCount is reset before counting on the
	 * last-question Next path and on pause, and after the non-last Next path that had a selection.
	 */
	int dropdownSelectedCount = 0;
	int currentSelectedCount = 0;
	/**
	 * Static, so every instance of this fragment shares the limits last set by initUI;
	 * checkValidation compares the answered count against them.
	 */
	public static int min_dropdownCount = 0, max_dropdownCount = 0;

	ArrayList<ActiveSurveyData> activeDataList = null;
	ImageView playImage;
	ImageView capture_image, view_image, record_audio, play_audio,record_video,play_video;
	FrameLayout Survey_desprin_frame;
	Uri audioFileUri = null;
	Uri fileUri = null;
	Button addImage;
	String comment;
	Button addAudio, playAudio,addVideo;
	DisplayImageOptions imageOptions;
	TextView leave_comment_textview;
	/**
	 * Starts at 1 and becomes 0 only when checkValidation accepts the count; nothing in this class
	 * sets it back to 1.
	 */
	int selected = 1;
	ImageView showImage;
	ImageLoader imageLoader;
	/**
	 * Inner map taken from rootMap at the current position and keyed by question position. The
	 * current rows are sub.get(questionPos) and checkCondition reads sub.get(questionPos + 1) from
	 * this same map. The whole map is what SubmitQuestionAnswer receives.
	 */
	HashMap<Integer, ArrayList<QuestionDataSetter>> sub;
	HashMap<Integer, QuestionDataSetter> questionaire_hashmap;
	/**
	 * Field name from the condition being tested; checkCondition matches it, ignoring case,
	 * against every row's field name.
	 */
	String c_fieldname = "";
	String temp_fieldName = "";

	/**
	 * Builds a default ImageLoader configuration, then display options that show the person icon
	 * while loading, on failure or for an empty URI, before initUI fills the view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.fragment_question_spinner, container,
				false);

		// Creating and Configuring ImageLoader to load Images.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).build();
		ImageLoader.getInstance().init(config);

		config = new ImageLoaderConfiguration.Builder(getActivity()).build();
		ImageLoader.getInstance().init(config);

		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.ic_action_person)
		.showImageOnLoading(R.drawable.ic_action_person)
		.showImageForEmptyUri(R.drawable.ic_action_person)
		.cacheInMemory(true).resetViewBeforeLoading(true)
		.displayer(new SimpleBitmapDisplayer()).build();

		imageLoader = ImageLoader.getInstance();

		initUI();

		return view;

	}

	/**
	 * Computes the completion percentage as (questionPos + 1 if progress, else questionPos) * 100
	 * / totalQuestion and shows both the "n of total" label and the percentage. Example:
	 * questionPos 2, totalQuestion 7 and progress true give updatePos 3 and update 300; 300 / 7
	 * truncates to 42, so the screen shows "3 of 7" and "42%".
	 */
	public int setProgrss(boolean progress) {
		float percent = 0;
		int updatePos = QuestionSurveyActivity.questionPos;
		if (progress) {
			updatePos = updatePos + 1;
		} else {
			updatePos = updatePos;
		}
		// When updatePos is 0 the division is skipped and the result is 0; an exception in the
		// division also leaves percent at 0.
		if (updatePos != 0) {

			int update = updatePos * 100;
			try {

				percent = update / QuestionSurveyActivity.totalQuestion;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		survey_leave_comment_number.setText((QuestionSurveyActivity.questionPos + 1)
				+ " of " + QuestionSurveyActivity.totalQuestion);
		percent_done.setText((int) percent + "%");

		return (int) percent;
	}

	/**
	 * Reads the current question from the activity's static state and prepares every view. It must
	 * run after the layout is inflated, because it looks up all views in the view field, and
	 * before any click, because the handlers rely on the fields it sets.
	 */
	@SuppressWarnings("unchecked")
	public void initUI() {

		capture_image = (ImageView) view.findViewById(R.id.capture_image);
		view_image = (ImageView) view.findViewById(R.id.view_image);
		record_audio = (ImageView) view.findViewById(R.id.record_audio);
		play_audio = (ImageView) view.findViewById(R.id.play_audio);
		record_video = (ImageView)view.findViewById(R.id.record_video);
		play_video = (ImageView)view.findViewById(R.id.play_video);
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
		Survey_desprin_frame = (FrameLayout) view.findViewById(R.id.Survey_desprin_frame);

		addImage = (Button) view.findViewById(R.id.addImage);
		addImage.setOnClickListener(this);

		viewImage = (Button) view.findViewById(R.id.viewImage);
		viewImage.setOnClickListener(this);

		helplayout = (LinearLayout) view.findViewById(R.id.helplayout);
		helptxt = (TextView)view.findViewById(R.id.helptxt);

		priority_layout = (LinearLayout)view.findViewById(R.id.prioritylayout);
		priority_txt = (TextView)view.findViewById(R.id.priorityText);

		// Getting parent Activity.
		context = getActivity();
		// The activity's pause and back buttons are pointed at this fragment's onClick, so they
		// act on this question. Pause is shown only when the survey has more than one question.
		activity = (QuestionSurveyActivity) getActivity();
		((QuestionSurveyActivity) getActivity()).pause.setOnClickListener(this);
		if(QuestionSurveyActivity.totalQuestion!=1){
			((QuestionSurveyActivity) getActivity()).pause.setVisibility(View.VISIBLE);
		}
		((QuestionSurveyActivity) getActivity()).back_button
		.setOnClickListener(this);

		// Getting Question From QuestionSurveyActivity through
		// "Question Pos".
		sub = QuestionSurveyActivity.rootMap.get(QuestionSurveyActivity.questionPos);
		spinnerListData = sub.get(QuestionSurveyActivity.questionPos);

		//======================================================================================

		//For Getting type for hint and Mandatory check
		questionObject = spinnerListData.get(0);
		String Help = "<font color='#ffffff'><b>Help:</b></font>";
		// Every row with non-empty help overwrites the text, so the last such row's help is the
		// one shown.
		for(int i=0;i<spinnerListData.size();i++){
			qd = spinnerListData.get(i);
			if(!qd.getHelp().equals("")){
				helptxt.setText(Html.fromHtml(Help+" "+qd.getHelp()));
				helplayout.setVisibility(View.VISIBLE);
			}
		}

		// Stops at the first row whose media type is "1", "2" or "3". "1" loads that row's image
		// URL into showImage. "2" and "3" show the play overlay, which onClick uses to open the
		// row's audio or video media. If no row matches, questionObject_ ends as the last row and
		// the media frame stays hidden.
		for(int i=0;i<spinnerListData.size();i++){
			questionObject_ = spinnerListData.get(i);
			if(questionObject_.getMedia_type().equals("1")){
				Survey_desprin_frame.setVisibility(View.VISIBLE);
				showImage.setVisibility(View.VISIBLE);
				imageLoader.displayImage(questionObject_.getImage_media(), showImage, imageOptions);
				break;
			}else if(questionObject_.getMedia_type().equals("2")){
				Survey_desprin_frame.setVisibility(View.VISIBLE);
				showImage.setVisibility(View.VISIBLE);
				playImage.setVisibility(View.VISIBLE);
				break;
			}else if(questionObject_.getMedia_type().equals("3")){
				Survey_desprin_frame.setVisibility(View.VISIBLE);
				showImage.setVisibility(View.VISIBLE);
				playImage.setVisibility(View.VISIBLE);
				break;
			}
		}
		playImage.setOnClickListener(this);
		//======================================================================================

		LinearLayout Education_heading = (LinearLayout) view.findViewById(R.id.Education_heading);
		hint_text = (TextView) view.findViewById(R.id.hint_text);
		// Type "A" rows get a fixed rating hint and the heading is hidden.
		if (questionObject.getType().equals("A")) {
			hint_text.setText("1 = least important, 5 = most important");
			Education_heading.setVisibility(View.GONE);
		}

		Survey_desprin_questn_number = (TextView) view
				.findViewById(R.id.Survey_desprin_questn_number);
		Survey_desprin_questn_number.setText("");

		// Setting the Question to TextView.
		Survey_desprin_questn_text = (TextView) view
				.findViewById(R.id.Survey_desprin_questn_text);
		Survey_desprin_questn_text.setText(questionObject.question
				.trim());

		survey_desprin_effects_button_skip = (LinearLayout) view
				.findViewById(R.id.survey_desprin_effects_button_skip);

		// Mandatory questions ("Y") hide Skip, so only Next, Pause or a swipe can leave them.
		if (questionObject.mandatory.equals("Y")) {
			survey_desprin_effects_button_skip.setVisibility(View.GONE);
		}

		survey_desprin_effects_button_next = (LinearLayout) view
				.findViewById(R.id.survey_desprin_effects_button_next);

		next_text = (TextView) view.findViewById(R.id.next_text);
		// Submit Screen For Total Question.
		if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {
			next_text.setText("Submit");
		}

		survey_leave_comment = (RelativeLayout) view
				.findViewById(R.id.survey_leave_comment_n_numbr);
		leave_comment_edittext = (EditText) view
				.findViewById(R.id.survey_leave_comment_edittext);
		view6 = view.findViewById(R.id.view6);
		question = (TextView) view
				.findViewById(R.id.Survey_desprin_questn_text);
			
		addAudio = (Button) view.findViewById(R.id.addAudio);
		addAudio.setOnClickListener(this);
		playAudio = (Button) view.findViewById(R.id.playAudio);
		playAudio.setOnClickListener(this);
		
		// Restores a saved comment and attachments when returning to a question. Each attachment
		// found swaps its add icon for the remove icon and sets the tag to "remove", which onClick
		// reads to decide between adding and clearing. After the loop, questionObject is the last
		// row.
		for(int i = 0; i < spinnerListData.size();i++){
			questionObject = spinnerListData.get(i);
			
			if(!questionObject.getComment().equals("") || !questionObject.getAudio_uri_path().equals("") || !questionObject.getImage_uri_path().equals("") || !questionObject.getVideo_uri_path().equals("")){
				leave_comment_edittext.setVisibility(View.VISIBLE);
				leave_comment_edittext.setText(""+questionObject.getComment());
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

		survey_leave_comment_number = (TextView) view
				.findViewById(R.id.survey_leave_comment_number);

		percent_done = (TextView) view.findViewById(R.id.percent_done);
		// Passing true counts this question as done, so the stored percentDone already includes
		// it.
		QuestionSurveyActivity.percentDone = "" + setProgrss(true);

		// The list holds the same row objects as spinnerListData, not copies, so the adapter and
		// this fragment see the same answer fields.
		list = new ArrayList<QuestionDataSetter>();

		//for all OPtions
		for (int i = 0; i < spinnerListData.size(); i++) {
			list.add(spinnerListData.get(i));
		}
		
		// An empty max means every row may be chosen. Example: 5 rows with empty max and empty min
		// give max 5 and min 0. Text that is not a number makes Integer.parseInt throw
		// NumberFormatException out of initUI.
		if (qd.getMax_answers().equals("")) {
			max_dropdownCount = list.size();
		} else {
			max_dropdownCount = Integer.parseInt(qd.getMax_answers());
		}
		

		if(qd.getMin_answers().equals("")){
			min_dropdownCount=0;
		}else{
			min_dropdownCount = Integer.parseInt(qd.getMin_answers());

		}
		
		priority_txt.setText("Select min  "+ min_dropdownCount +" and max "+ max_dropdownCount+" options");
		priority_layout.setVisibility(View.VISIBLE);

		// The adapter receives the group list and type of the last row, which is what
		// questionObject points to here.
		chkBoxAdapter = new MultipleSpinnerAdapter(list,context, questionObject.getGroupListItem(), questionObject.getType());
		expandablelist = (ExpandableHeightListView) view.findViewById(R.id.checkBoxList);
		expandablelist.setExpanded(true);
		expandablelist.setAdapter(chkBoxAdapter);

		survey_desprin_effects_button_skip.setOnClickListener(this);
		survey_desprin_effects_button_next.setOnClickListener(this);
		survey_leave_comment.setOnClickListener(this);
		// The activity's progress indicator is dismissed only once the whole question is set up.
		QuestionSurveyActivity.dismissProgress();
	}

	/**
	 * Only RESULT_OK results are handled; a cancelled capture or pick leaves the icons and stored
	 * paths as they were. The request codes come from the hosting activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == activity.RESULT_OK
				&& requestCode == activity.video_req_code) {
			// The TakeVideo screen returns the saved file through the "FILE_PATH" extra; only the
			// URI path is stored, and play_video reads that same field.
			questionObject.setVideo_uri_path(data.getStringExtra("FILE_PATH"));
			
			record_video.setImageResource(R.drawable.remove_media);
			record_video.setTag("remove");
			play_video.setVisibility(View.VISIBLE);
		}else if (resultCode == activity.RESULT_OK && requestCode == activity.Audio_REQ) {

			// The icon switches to remove before the path is known; the null check below switches
			// it back when no path can be read.
			record_audio.setImageResource(R.drawable.remove_media);
			record_audio.setTag("remove");
			play_audio.setVisibility(View.VISIBLE);
			audioFileUri = data.getData();

			// The path is read from the first cursor row's DATA column. Without a row or that
			// column, nothing is attached.
			String picturePath = QuestionSurveyActivity.recordedFilePath(getActivity(), audioFileUri);
			if (picturePath == null) {
				record_audio.setImageResource(R.drawable.record_audio);
				record_audio.setTag("record");
				play_audio.setVisibility(View.GONE);
				return;
			}

			questionObject.setAudio_file_path(picturePath);
			questionObject.setAudio_uri_path(audioFileUri.toString());

		} else if (resultCode == activity.RESULT_OK
				&& requestCode == activity.gallary_pic_req) {

			capture_image.setImageResource(R.drawable.remove_media);
			capture_image.setTag("remove");
			view_image.setVisibility(View.VISIBLE);
			fileUri = data.getData();

			// URIs whose string contains "google." are first passed to
			// ProfileFragment.getImageUrlWithAuthority, and the returned string is parsed as the
			// URI to query. Both branches then read the DATA column of the cursor's first row as
			// the file path.
			if(fileUri.toString().contains("google.")){

				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// is added bcz of google photos .. path not present
				String	fileName = ProfileFragment.getImageUrlWithAuthority(context, fileUri);

				fileUri=Uri.parse(fileName);

				Cursor cursor = getActivity()
						.getContentResolver().query(fileUri, filePathColumn,
								null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String filePath = cursor.getString(columnIndex);

				questionObject.setImage_file_path(filePath);
				questionObject.setImage_uri_path(fileUri.toString());

				cursor.close();


			}else{
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getActivity()
						.getContentResolver().query(fileUri, filePathColumn,
								null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String filePath = cursor.getString(columnIndex);

				questionObject.setImage_file_path(filePath);
				questionObject.setImage_uri_path(fileUri.toString());

				cursor.close();	
			}

		} else if (resultCode == activity.RESULT_OK
				&& requestCode == activity.camera_pic_req) {

			// The camera wrote its image to temp.jpg through EXTRA_OUTPUT, and takePicture turns
			// that file into the stored attachment.
			capture_image.setImageResource(R.drawable.remove_media);
			capture_image.setTag("remove");
			view_image.setVisibility(View.VISIBLE);
			takePicture();
		}
	}

	/**
	 * Looks for temp.jpg in the external storage root and decodes it. It then deletes the temp
	 * file and writes the bitmap as a new JPEG under the "confirmr" folder, named from the current
	 * time in milliseconds. Only after a successful write are both image paths set to that file.
	 * If temp.jpg is absent, f stays the root directory and the decode gives no bitmap. The write
	 * step then fails, its catch returns, and no path is set.
	 */
	private void takePicture() {

		Bitmap bitmap;
		File f = new File(android.os.Environment.getExternalStorageDirectory().toString());
		for (File temp : f.listFiles()) {
			if (temp.getName().equals("temp.jpg")) {
				f = temp;
				break;
			}
		}
		try {
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

			bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),bitmapOptions);

			String path2 = Environment.getExternalStorageDirectory()
					+ File.separator + "confirmr";

			// The bitmap is already in memory, so the temp file can be deleted before the copy is
			// written.
			f.delete();

			OutputStream outFile = null;
			File dir = new File(path2);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// File joins the leading separator to path2 as one path, so the file lands inside the
			// "confirmr" folder.
			File file = new File(path2, File.separator + "image"
					+ String.valueOf(System.currentTimeMillis()) + ".jpg");
			file.createNewFile();

			try {
				outFile = new FileOutputStream(file);
				// Quality 100 keeps the JPEG at full quality.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outFile);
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


			questionObject.setImage_file_path(file.getPath().toString());
			questionObject.setImage_uri_path(file.getPath().toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each branch compares the clicked view by identity and the ifs are independent, so one click
	 * runs only the branch for that view. The tag on each add/remove icon ("record", "capture" or
	 * "remove") picks between starting a capture and clearing the stored paths.
	 */
	@Override
	public void onClick(View v) {
		
		if(v == record_video){
			if (record_video.getTag().toString().equalsIgnoreCase("record")) {
				
				Intent intent = new Intent(context, TakeVideo.class);
				startActivityForResult(intent, activity.video_req_code);
				
			}else if(record_video.getTag().toString().equalsIgnoreCase("remove")){
				
				questionObject.setVideo_file_path("");
				questionObject.setVideo_uri_path("");
				play_video.setVisibility(View.GONE);
				record_video.setImageResource(R.drawable.record_video);
				record_video.setTag("record");
			}

		}
		
		
		// Does nothing when no video URI is stored.
		if(v == play_video){
			if(!questionObject.getVideo_uri_path().equals("")){
				Intent intent = new Intent(context, ShowVideoActivity.class);
				intent.putExtra("path", questionObject.getVideo_uri_path());
				startActivity(intent);
			}
		}
		
		if(v == playImage){
			if(questionObject_.getMedia_type().equals("2")){
				if(questionObject_.getAudio_media().startsWith("http://") || questionObject_.getAudio_media().startsWith("https://")) {
					if(checkInternetCon()){

						Intent in = new Intent();
						in.setAction(android.content.Intent.ACTION_VIEW);
						in.setDataAndType(Uri.parse(questionObject_.getAudio_media()), "video/*");
						startActivity(in);

					}else{
						showDialog("To play this video you need to connect with Internet");
					}
				}else{
					Intent in = new Intent();
					in.setAction(android.content.Intent.ACTION_VIEW);
					in.setDataAndType(Uri.parse(questionObject_.getAudio_media()), "video/*");
					startActivity(in);

				}
			}else if(questionObject_.getMedia_type().equals("3")){

				if(questionObject_.getVideo_media().startsWith("http://") || questionObject_.getVideo_media().startsWith("https://")) {
					if(checkInternetCon()){
						
						Intent in = new Intent();
						in.setAction(android.content.Intent.ACTION_VIEW);
						in.setDataAndType(Uri.parse(questionObject_.getVideo_media()), "video/*");
						startActivity(in);

					}else{
						showDialog("To play this video you need to connect with Internet");
					}
				}else{
					Intent in = new Intent();
					in.setAction(android.content.Intent.ACTION_VIEW);
					in.setDataAndType(Uri.parse(questionObject_.getVideo_media()), "video/*");
					startActivity(in);

				}
			}
		}
		// "capture" offers camera, gallery or cancel. "remove" clears both image paths and
		// restores the capture icon and tag.
		if (v == capture_image) {
			if (capture_image.getTag().toString()
					.equalsIgnoreCase("capture")) {

				final CharSequence[] options = { "Take Photo",
						"Choose from Gallery", "Cancel" };

				AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setTitle("Add Photo!");
				builder.setItems(options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (options[item].equals("Take Photo")) {
							// The full-size photo goes to temp.jpg in the external storage root,
							// the file takePicture later reads.
							Intent cameraIntent = new Intent(
									android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
							cameraIntent
							.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(
											Environment
											.getExternalStorageDirectory(),
											"temp.jpg")));
							cameraIntent.putExtra("return-data", true);

							startActivityForResult(cameraIntent,
									activity.camera_pic_req);
						} else if (options[item]
								.equals("Choose from Gallery")) {
							Intent intent = new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

							startActivityForResult(intent,
									activity.gallary_pic_req);

						} else if (options[item].equals("Cancel")) {
							dialog.dismiss();
						}
					}
				});

				builder.show();
			} else if (capture_image.getTag().toString()
					.equalsIgnoreCase("remove")) {

				questionObject.setImage_file_path("");
				questionObject.setImage_uri_path("");
				view_image.setVisibility(View.GONE);
				capture_image
				.setImageResource(R.drawable.capture_image);
				capture_image.setTag("capture");
			}
		}

		if (v == view_image) {

			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			if(questionObject.getImage_uri_path().contains("http")) {
				intent.setDataAndType(Uri.parse(questionObject.getImage_uri_path()), "image/*");
			}else {
				intent.setDataAndType(Uri.parse("file://"+ questionObject.getImage_file_path()), "image/*");
			}
			startActivity(intent);

		}

		if (v == record_audio) {

			if (record_audio.getTag().toString()
					.equalsIgnoreCase("record")) {
				Intent intent = new Intent(
						MediaStore.Audio.Media.RECORD_SOUND_ACTION);
				// The extra limits the recording to 60 seconds, if the recorder app honours it.
				intent.putExtra("android.intent.extra.durationLimit", 60);
				startActivityForResult(intent, activity.Audio_REQ);
			} else if (record_audio.getTag().toString()
					.equalsIgnoreCase("remove")) {

				questionObject.setAudio_file_path("");
				questionObject.setAudio_uri_path("");
				play_audio.setVisibility(View.GONE);
				record_audio
				.setImageResource(R.drawable.record_audio);
				record_audio.setTag("record");
			}
		}

		// play audio button CODE START HERE
		if (v == play_audio) {
			if (!questionObject.getAudio_uri_path().equals("")) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(questionObject
						.getAudio_uri_path()), "audio/*");
				startActivity(intent);

			}
		}
		
		if (v == ((QuestionSurveyActivity) getActivity()).pause) {
			callPauseFunction();
		}

		// Next follows three paths: optional on the last question, optional before it, and
		// mandatory. The optional paths stop the question timer and save its time stamp first.
		if(v == survey_desprin_effects_button_next) {
			if (!questionObject.mandatory.equals("Y")) {

				activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
				questionObject.setTime_stamp(activity.question_timeValue);


				if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {

					// Only types "A" and "F" write answers back; both call
					// returnAdapterData(false).
					if (questionObject.type.equals("A")) {
						returnAdapterData(false);
					} else if (questionObject.type.equals("F")) {
						returnAdapterData(false);
					}

					//Check for Validation
					currentSelectedCount = 0;
					for (int i = 0; i < expandablelist.getChildCount(); i++) {
						if (!spinnerListData.get(i).answer.equals("")) {
							currentSelectedCount++;
						}
					}

					// Validation runs only when something is chosen. Example: min 2 with 1 row
					// chosen gives a dialog, selected stays 1 and nothing is submitted.
					if (currentSelectedCount > 0) {
						checkValidation();
					}

					//Here we can directly call the summit Functionality
					if(currentSelectedCount == 0 || selected==0){
						QuestionSurveyActivity.percentDone = "" + setProgrss(true);

						questionObject.setComment(leave_comment_edittext.getText()
								.toString());

						new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
								QuestionSurveyActivity.surveyId,
								QuestionSurveyActivity.recId,
								QuestionSurveyActivity.uniqueSurveyId,
								QuestionSurveyActivity.percentDone, sub,
								(QuestionSurveyActivity) getActivity(), false);
					}

				} else {

					if (questionObject.type.equals("A")) {
						returnAdapterData(false);
					} else if (questionObject.type.equals("F")) {
						returnAdapterData(false);
					}

					//Check for Validation

					for (int i = 0; i < expandablelist.getChildCount(); i++) {
						if (!spinnerListData.get(i).answer.equals("")) {
							currentSelectedCount++;
						}
					}

					// With a selection, validation runs first and checkCondition then decides
					// whether the next question is shown. With none, checkCondition decides
					// at once.
					if (currentSelectedCount > 0) {
						checkValidation();
						if (selected == 0) {
							
							questionObject.setComment(leave_comment_edittext
									.getText().toString());

							QuestionSurveyActivity.percentDone = ""+ setProgrss(true);

							checkCondition();
						}
						currentSelectedCount = 0;
					} else if (currentSelectedCount == 0) {

						questionObject.setComment(leave_comment_edittext.getText().toString());

						QuestionSurveyActivity.percentDone = ""+ setProgrss(true);
						checkCondition();
					}
				}
			} else {

				// On a mandatory question, validation runs only while selected is still 1. Once it
				// has passed, later presses skip it, and the timer is stopped only after it
				// passes.
				if (questionObject.type.equals("A")) {
					returnAdapterData(false);
				} else if (questionObject.type.equals("F")) {
					returnAdapterData(false);
				}
				questionObject.setComment(leave_comment_edittext.getText().toString());
				if(selected==1) {
					checkValidation();		
				}
				if(selected==0){
					activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
					questionObject.setTime_stamp(activity.question_timeValue);
					
					// checking for total questions and questionPos value.
					if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {

						if (questionObject.type.equals("A")) {
							returnAdapterData(false);
						} else if (questionObject.type.equals("F")) {
							returnAdapterData(false);
						}
						QuestionSurveyActivity.percentDone = "" + setProgrss(true);
						new SubmitQuestionAnswer(
								Landing_Screen_Activity.user_id,
								QuestionSurveyActivity.surveyId,
								QuestionSurveyActivity.recId,
								QuestionSurveyActivity.uniqueSurveyId,
								QuestionSurveyActivity.percentDone, sub,
								(QuestionSurveyActivity) getActivity(), false);

					} else {

						if (questionObject.type.equals("A")) {
							returnAdapterData(false);
						} else if (questionObject.type.equals("F")) {
							returnAdapterData(false);
						}
						QuestionSurveyActivity.percentDone = "" + setProgrss(true);
						checkCondition();
					}

				}	
			}
		}
		// Skip stops the timer, keeps the comment and marks the row skipped.
		// returnAdapterData(true) then clears every answer, after which the last question submits
		// and any other goes through checkCondition. Mandatory questions get a dialog instead.
		if (v == survey_desprin_effects_button_skip) {

			if (!questionObject.mandatory.equals("Y")) {

				activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
				questionObject.setTime_stamp(activity.question_timeValue);
				questionObject.setComment(leave_comment_edittext.getText().toString());
				
				if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {
					questionObject.skipped = true;
					if (questionObject.type.equals("A")) {
						returnAdapterData(true);
					} else if (questionObject.type.equals("F")) {
						returnAdapterData(true);
					}
					QuestionSurveyActivity.percentDone = "" + setProgrss(true);
					new SubmitQuestionAnswer(
							Landing_Screen_Activity.user_id,
							QuestionSurveyActivity.surveyId,
							QuestionSurveyActivity.recId,
							QuestionSurveyActivity.uniqueSurveyId,
							QuestionSurveyActivity.percentDone, sub,
							(QuestionSurveyActivity) getActivity(), false);
				} else {

					if (questionObject.type.equals("A")) {
						returnAdapterData(true);
					} else if (questionObject.type.equals("F")) {
						returnAdapterData(true);
					}

					questionObject.skipped = true;
					QuestionSurveyActivity.percentDone = "" + setProgrss(true);
					checkCondition();
				}
			} else {
				showDialog("It is mandatory to answer this question!");
			}
		}
		// Matched by id rather than identity: a tap on the comment row hides the divider and shows
		// the comment box.
		if (v.getId() == R.id.survey_leave_comment_n_numbr) {
			
			view6.setVisibility(View.GONE);
			leave_comment_edittext.setVisibility(View.VISIBLE);
		}
		
		// On the first question, Back asks whether to leave the survey; otherwise goBack moves the
		// position back.
		if (v == ((QuestionSurveyActivity) getActivity()).back_button) {
			if(QuestionSurveyActivity.questionPos == 0){
				showPauseAlert();
			}else{
				goBack();
			}
		} 
	}

	/**
	 * Builds a fresh ConnectionDetector on each call and returns its current connection state.
	 */
	public boolean checkInternetCon(){
		cd = new ConnectionDetector(getActivity());
		return cd.isConnectingToInternet();
	
	}

	/**
	 * Adds the number of answered visible rows to dropdownSelectedCount and tests the total. Zero
	 * shows the mandatory dialog, too few or too many show their limits, and a count in range sets
	 * selected to 0. Example: min 1, max 3 and 2 rows answered give 2, so selected becomes 0. With
	 * min 3 the same count shows "select min 3" and resets the counter.
	 */
	private void checkValidation() {

		// Check For Dropdown Count
		for (int i = 0; i < expandablelist.getChildCount(); i++) {
			if (!spinnerListData.get(i).answer.equals("")) {
				dropdownSelectedCount++;
			}
		}

		if (dropdownSelectedCount == 0) {
			showDialog("It is mandatory to answer this question!");
		} else if (dropdownSelectedCount < min_dropdownCount) {
			showDialog("It is mandatory to select min " + min_dropdownCount+" options");
			dropdownSelectedCount = 0;
		} else if (dropdownSelectedCount > max_dropdownCount) {
			showDialog("You can't select more than " + max_dropdownCount+" options");
			dropdownSelectedCount = 0;
		} else {
			selected = 0;
		}
	}

	/**
	 * Lowers questionPos by two before asking the activity for the next fragment.
	 */
	public void goBack() {
			QuestionSurveyActivity.questionPos = QuestionSurveyActivity.questionPos - 2;
			((QuestionSurveyActivity) getActivity()).nextFragment();
	}

	/**
	 * Shows a full-width, centred note dialog without a title; its action text only dismisses it.
	 */
	public void showDialog(String msg) {

		Context context = getActivity();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogview = inflater.inflate(R.layout.common_dialog, null);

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

		TextView complete = (TextView) dialogview
				.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// for Priority Type

	public void returnAdapterData(boolean isSkip) {

		boolean skipped = isSkip;
		ArrayList<GroupListItem> groupList = questionObject.getGroupListItem();

		int listLength = expandablelist.getChildCount();

		for (int i = 0; i < listLength; i++) {

			Spinner spinner = (Spinner) expandablelist.getChildAt(i)
					.findViewById(R.id.spinnerData);

			if (spinner != null) {
				if (!skipped) {
					if (!spinnerListData.get(i).answer.equals("")) {
						if (questionObject.type.equals("A")) {
							spinnerListData.get(i).answer = "" + spinnerListData.get(i).answer;
							
							spinnerListData.get(i).dateTime = getDateTime();
						} else {
							spinnerListData.get(i).answer = ""+ spinnerListData.get(i).code;
							spinnerListData.get(i).dateTime = getDateTime();
						}

					} else {
						if (questionObject.type.equals("A")) {
							spinnerListData.get(i).answer = "";
							spinnerListData.get(i).dateTime = getDateTime();
						} else {
							spinnerListData.get(i).answer = "";
							spinnerListData.get(i).dateTime = getDateTime();
						}
					}
				} else {
					spinnerListData.get(i).answer = "";
					spinnerListData.get(i).dateTime = getDateTime();
				}
			}
		}
	}



	// Stores the selected group item's answer for each spinner row
	public void returnType_A_Data(boolean isSkip) {

		boolean skipped = isSkip;
		ArrayList<GroupListItem> groupList = questionObject.getGroupListItem();

		// Each spinner's selected position indexes into the question's group list, and that item's
		// answer is stored in the row.
		int listLength = expandablelist.getChildCount();

		for (int i = 0; i < listLength; i++) {

			Spinner spinner = (Spinner) expandablelist.getChildAt(i)
					.findViewById(R.id.spinnerData);

			if (spinner != null) {

				if (!skipped) {
					GroupListItem groupObj = groupList.get(spinner
							.getSelectedItemPosition());
					spinnerListData.get(i).answer = ""+ groupObj.getAnswer();
				}else {
					spinnerListData.get(i).answer = "";
				}

			}

		}

	}

	/**
	 * Local time formatted as "yyyy-MM-dd HH:mm:ss", built fresh on each call.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDateTime() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formattedDate = sdf.format(c.getTime());

		return formattedDate;
	}

	/**
	 * Reads the saved survey list for the current user, and stores the current recId and rootMap
	 * on the entry whose index equals currentSurvey. It then records the time in preferences under
	 * "date_time" and writes the list back to the same file. When no file is read, the list stays
	 * null and that null is what gets written.
	 */
	public void writeToDB() {
		activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
				.readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);

		// updates the survey details which is currently viewed by user
		if (activeDataList != null) {
			// Walks the list rather than indexing it, so a currentSurvey outside the list's range
			// updates nothing.
			for (int i = 0; i < activeDataList.size(); i++) {
				activeSurveyObject = activeDataList.get(i);
				if (QuestionSurveyActivity.currentSurvey == i) {
					activeSurveyObject.setRecId(QuestionSurveyActivity.recId);
					activeSurveyObject.setRootMap(QuestionSurveyActivity.rootMap);
					break;
				}
			}
		}

		// updates the last date and time(Recently the obsereved date and time)
		// in preference
		PrefrencesManager mamanger = new PrefrencesManager(context);
		mamanger.setStringData("date_time", getDateTime());
		EaseFileStorage.writeObjectFile("Survey_Info"+Landing_Screen_Activity.user_id,
				activeDataList);
	}

	/**
	 * Direction 3 goes to the previous question, direction 4 to the next; any other value is
	 * ignored.
	 */
	@Override
	public void onSwipe(int direction) {
		switch (direction) {

		case 3:

			callPreviousQuestion();

			
			break;
		case 4:

			callNextQuestion();

			
			break;
		default:
			break;
		}

	}

	/**
	 * No action on double tap; the method exists only to satisfy the gesture listener.
	 */
	@Override
	public void onDoubleTap() {

	}

	/**
	 * Swipe-forward path. Unlike Next, it neither stops the timer nor saves the comment. For
	 * optional questions it moves on through nextFragment without running checkCondition. A
	 * mandatory question is blocked while selected is 1, because no validation runs here, so only
	 * an earlier accepted Next or Pause lets it pass.
	 */
	public void callNextQuestion(){
		
		if (!questionObject.mandatory.equals("Y")) {


			if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {

				if (questionObject.type.equals("A")) {
					returnAdapterData(false);
				} else if (questionObject.type.equals("F")) {
					returnAdapterData(false);
				}

				QuestionSurveyActivity.percentDone = "" + setProgrss(true);

				new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
						QuestionSurveyActivity.surveyId,
						QuestionSurveyActivity.recId,
						QuestionSurveyActivity.uniqueSurveyId,
						QuestionSurveyActivity.percentDone, sub,
						(QuestionSurveyActivity) getActivity(), false);

			} else {

				if (questionObject.type.equals("A")) {
					returnAdapterData(false);
				} else if (questionObject.type.equals("F")) {
					returnAdapterData(false);
				}

				QuestionSurveyActivity.percentDone = "" + setProgrss(true);

				((QuestionSurveyActivity) getActivity()).nextFragment();
			}
		} else {

			if (questionObject.type.equals("A")) {
				returnAdapterData(false);
			} else if (questionObject.type.equals("F")) {
				returnAdapterData(false);
			}
			if(selected==1) {
				showDialog("It is mandatory to answer this question!");	
			}
			else if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {

				if (questionObject.type.equals("A")) {
					returnAdapterData(false);
				} else if (questionObject.type.equals("F")) {
					returnAdapterData(false);
				}

				QuestionSurveyActivity.percentDone = "" + setProgrss(true);
				new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
						QuestionSurveyActivity.surveyId,
						QuestionSurveyActivity.recId,
						QuestionSurveyActivity.uniqueSurveyId,
						QuestionSurveyActivity.percentDone, sub,
						(QuestionSurveyActivity) getActivity(), false);

			} else {

				if (questionObject.type.equals("A")) {
					returnAdapterData(false);
				} else if (questionObject.type.equals("F")) {
					returnAdapterData(false);
				}

				QuestionSurveyActivity.percentDone = "" + setProgrss(true);

				((QuestionSurveyActivity) getActivity()).nextFragment();
			}

		}

	}
	
	
	/**
	 * Same position change as goBack: two back, then nextFragment.
	 */
	public void callPreviousQuestion(){
		
			QuestionSurveyActivity.questionPos = QuestionSurveyActivity.questionPos - 2;
			((QuestionSurveyActivity) getActivity()).nextFragment();
	  }


	/**
	 * Stops the timer and writes back answers and comment for types "A" and "F", then recounts
	 * answered rows from zero. An optional question is submitted when nothing is chosen or the
	 * count passes validation. A mandatory question with nothing chosen shows the mandatory
	 * dialog. Every submit from here passes true as the last argument, where the other submit
	 * calls pass false.
	 */
	public void callPauseFunction(){
		
		activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
		questionObject.setTime_stamp(activity.question_timeValue);
		if(questionObject.type.equals("A")){
			returnAdapterData(false);
			questionObject.setComment(leave_comment_edittext.getText().toString());
		}
		else if(questionObject.type.equals("F")){
			returnAdapterData(false);
			questionObject.setComment(leave_comment_edittext.getText().toString());
		}

		currentSelectedCount = 0;
		for (int i = 0; i < expandablelist.getChildCount(); i++) {
			if (!spinnerListData.get(i).answer.equals("")) {
				currentSelectedCount++;
			}
		}
		
		if (!questionObject.mandatory.equals("Y")) {

			if (currentSelectedCount > 0) {

				checkValidation();
			}
			if (currentSelectedCount == 0 || selected==0) {
				QuestionSurveyActivity.percentDone = "" + setProgrss(true);
				questionObject.setComment(leave_comment_edittext.getText().toString());
				new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
						QuestionSurveyActivity.surveyId,
						QuestionSurveyActivity.recId,
						QuestionSurveyActivity.uniqueSurveyId,
						QuestionSurveyActivity.percentDone, sub,
						(QuestionSurveyActivity) getActivity(), true);
	
			} 
		}else {

			if (currentSelectedCount == 0) {

				showDialog("It is mandatory to answer this question!");
			} else if (currentSelectedCount > 0) {		
				checkValidation();
			} if(selected==0) {
				QuestionSurveyActivity.percentDone = "" + setProgrss(true);
				questionObject.setComment(leave_comment_edittext.getText().toString());
				new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
						QuestionSurveyActivity.surveyId,
						QuestionSurveyActivity.recId,
						QuestionSurveyActivity.uniqueSurveyId,
						QuestionSurveyActivity.percentDone, sub,
						(QuestionSurveyActivity) getActivity(), true);
	
			} 
		}
	}

	
	/**
	 * Exit confirmation that cannot be cancelled by back or an outside tap: OK finishes the
	 * hosting activity, Cancel only closes the dialog.
	 */
	public void showPauseAlert() {

		Context mContext = getActivity();

		final Dialog dialog = new Dialog(mContext);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogview = inflater.inflate(R.layout.retry_dialog, null);

		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note");

		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText("Do you want to exit from this survey?");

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

		TextView dialogOk = (TextView) dialogview.findViewById(R.id.dialogOk);
		dialogOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/**
	 * Nothing happens when playback completes.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	/**
	 * Decides whether the next question is shown. It takes the first row of the next question that
	 * has a non-empty condition map, and each condition names a field and an operator. A condition
	 * is true when any row in sub with that field name, ignoring case, satisfies it. The first
	 * true condition shows the next question at once. When none is true, the next question is
	 * passed over, or, if it is the last, a submit dialog appears. With no map at all, the next
	 * question is shown.
	 */
	public void checkCondition(){
		int flag=0;
		
		int nextQ_Count=QuestionSurveyActivity.questionPos + 1;
		
		questions_ArrayList = sub.get(nextQ_Count);
		
		// Rows with a null or empty map are passed over, and the first row with conditions
		// supplies the map.
		for(int i=0;i<questions_ArrayList.size();i++){
			if(questions_ArrayList.get(i).getConditionMap() == null || questions_ArrayList.get(i).getConditionMap().size() == 0){
				continue;
			}else{
				questionSetter = questions_ArrayList.get(i);
				conditionMap = questionSetter.getConditionMap();
				break;
			}
		}
		
		if(conditionMap!=null){
			
			int cFlag;
			if(conditionMap.size() == 0){
				cFlag = 0;
			}else{
				cFlag = 1;
			}
			
			// Conditions are fetched by keys 0 to size - 1.
			for (int j = 0; j <conditionMap.size(); j++){

				ConditionsSetter conditionSetter = conditionMap.get(j);

				c_fieldname=conditionSetter.getCfieldname();

				if( conditionSetter.getMethod().equals("==")){



					// Positions in sub are fetched by keys 0 to size - 1 as well, so every
					// question's rows are searched for the field.
					for(int i=0;i<sub.size();i++){
						temp_questions_ArrayList= sub.get(i);

						for(int k=0;k<temp_questions_ArrayList.size();k++){
							String fieldname= temp_questions_ArrayList.get(k).getFieldname();
							String answer_code= temp_questions_ArrayList.get(k).getAnswer();
							if(c_fieldname.equalsIgnoreCase(fieldname)){


								// Type "M" compares the stored answer text with the condition
								// value as an exact string.
								if(temp_questions_ArrayList.get(k).getType().equals("M")){
									if(conditionSetter.getValue().equals(temp_questions_ArrayList.get(k).getAnswer())){
										flag=1;
										break;
									}
								}

								else if(temp_questions_ArrayList.get(k).getType().equals("R")){
									// Type "R" compares positions rather than codes. The first row
									// of that question with a non-empty code_pos_map converts both
									// the condition value and the answer code to ordinal numbers.
									// An answer of "null" or "" leaves answer_order at 0.
									int condition_order=0;
									int answer_order=0;

									for(int p=0;p<temp_questions_ArrayList.size();p++){

										if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!= 0){

											HashMap<String, String> code_pos_map= temp_questions_ArrayList.get(p).getCode_pos_map();

											condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
											if(!answer_code.equals("null") && !answer_code.equals("")){
												answer_order = Integer.parseInt(code_pos_map.get(answer_code));
												break;
											}
										}

									}

									if(!answer_code.equals("null")){

										if(answer_order==condition_order){
											flag=1;
											break;
										}
									}

								}
							}
						}
						// Once a match is found, the scan over the remaining positions stops.
						if(flag==1){
							break;
						}
					}

				}
				else if( conditionSetter.getMethod().equals("!=")){

					for(int i=0;i<sub.size();i++){
						temp_questions_ArrayList= sub.get(i);
						for(int k=0;k<temp_questions_ArrayList.size();k++){
							String fieldname= temp_questions_ArrayList.get(k).getFieldname();	
							String answer_code= temp_questions_ArrayList.get(k).getAnswer();
							if(c_fieldname.equalsIgnoreCase(fieldname)){

								// For "!=", a type "M" row whose answer differs from the value
								// makes the condition true.
								if(temp_questions_ArrayList.get(k).getType().equals("M")){
									if(conditionSetter.getValue().equals(temp_questions_ArrayList.get(k).getAnswer())){

									}else{
										flag=1;
										break;
									}
								}

								else if(temp_questions_ArrayList.get(k).getType().equals("R")){
									int condition_order=0;
									int answer_order=0;

									for(int p=0;p<temp_questions_ArrayList.size();p++){

										if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!= 0){

											HashMap<String, String> code_pos_map= temp_questions_ArrayList.get(p).getCode_pos_map();

											condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
											if(!answer_code.equals("null") && !answer_code.equals("")){
												answer_order = Integer.parseInt(code_pos_map.get(answer_code));
												break;
											}
										}

									}

									if(!answer_code.equals("null")){

										if(answer_order!=condition_order){
											flag=1;
											break;
										}
									}

								}

							}	
						}	
						if(flag==1){
							break;
						}
					}

				}
				else if( conditionSetter.getMethod().equals(">=")){

					for(int i=0;i<sub.size();i++){
						temp_questions_ArrayList= sub.get(i);
						for(int k=0;k<temp_questions_ArrayList.size();k++){
							String fieldname= temp_questions_ArrayList.get(k).getFieldname();
							String answer_code= temp_questions_ArrayList.get(k).getAnswer();

							if(c_fieldname.equalsIgnoreCase(fieldname)){

								// The ordered operators (>=, <, <=, >) are tested only on type "R"
								// rows; rows of other types never make them true.
								if(temp_questions_ArrayList.get(k).getType().equals("R")){
									int condition_order=0;
									int answer_order=0;

									for(int p=0;p<temp_questions_ArrayList.size();p++){

										if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!= 0){

											HashMap<String, String> code_pos_map= temp_questions_ArrayList.get(p).getCode_pos_map();

											condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
											if(!answer_code.equals("null") && !answer_code.equals("")){
												answer_order = Integer.parseInt(code_pos_map.get(answer_code));
												break;
											}
										}

									}


									// Example: a code_pos_map of {"a":"1","b":"2","c":"3"}, value
									// "b" and answer "c" give 3 >= 2, so the next question is
									// shown. An empty answer counts as 0 here, because only "null"
									// is excluded.
									if(!answer_code.equals("null")){

										//Question with rating Type i.e Type 'R' ... >=
										if(answer_order>=condition_order){
											flag=1;
											break;
										}

									}

								}
							}

						}

						if(flag==1){
							break;
						}
					}
				}
				else if( conditionSetter.getMethod().equals("<")){

					for(int i=0;i<sub.size();i++){

						temp_questions_ArrayList= sub.get(i);

						for(int k=0;k<temp_questions_ArrayList.size();k++){
							String fieldname= temp_questions_ArrayList.get(k).getFieldname();
							String answer_code= temp_questions_ArrayList.get(k).getAnswer();
							if(c_fieldname.equalsIgnoreCase(fieldname)){

								if(temp_questions_ArrayList.get(k).getType().equals("R")){
									int condition_order=0;
									int answer_order=0;

									for(int p=0;p<temp_questions_ArrayList.size();p++){

										if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!= 0){

											HashMap<String, String> code_pos_map= temp_questions_ArrayList.get(p).getCode_pos_map();

											condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
											if(!answer_code.equals("null") && !answer_code.equals("")){
												answer_order = Integer.parseInt(code_pos_map.get(answer_code));
												break;
											}
										}

									}

									if(!answer_code.equals("null")){
										//Question with rating Type i.e Type 'R' ... <
										if(answer_order<condition_order){
											flag=1;
											break;
										}
									}

								}
							}
						}
						if(flag==1){
							break;
						}
					}
				}
				else if( conditionSetter.getMethod().equals("<=")){

					for(int i=0;i<sub.size();i++){
						temp_questions_ArrayList= sub.get(i);
						for(int k=0;k<temp_questions_ArrayList.size();k++){
							String fieldname= temp_questions_ArrayList.get(k).getFieldname();
							String answer_code= temp_questions_ArrayList.get(k).getAnswer();

							if(c_fieldname.equalsIgnoreCase(fieldname)){

								if(temp_questions_ArrayList.get(k).getType().equals("R")){
									int condition_order=0;
									int answer_order=0;

									for(int p=0;p<temp_questions_ArrayList.size();p++){

										if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!= 0){

											HashMap<String, String> code_pos_map= temp_questions_ArrayList.get(p).getCode_pos_map();

											condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
											if(!answer_code.equals("null") && !answer_code.equals("")){
												answer_order = Integer.parseInt(code_pos_map.get(answer_code));
												break;
											}
										}

									}
									
									if(!answer_code.equals("null")){

										//Question with rating Type i.e Type 'R' ... <=
										if(answer_order<=condition_order){
											flag=1;
											break;
										}

									}

								}
							}
						}
						if(flag==1){
							break;
						}
					}
				}
				else if( conditionSetter.getMethod().equals(">")){

					for(int i=0;i<sub.size();i++){
						temp_questions_ArrayList= sub.get(i);
						for(int k=0;k<temp_questions_ArrayList.size();k++){
							String fieldname= temp_questions_ArrayList.get(k).getFieldname();
							String answer_code= temp_questions_ArrayList.get(k).getAnswer();
							if(c_fieldname.equalsIgnoreCase(fieldname)){

								if(temp_questions_ArrayList.get(k).getType().equals("R")){
									int condition_order=0;
									int answer_order=0;

									for(int p=0;p<temp_questions_ArrayList.size();p++){

										if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!= 0){

											HashMap<String, String> code_pos_map= temp_questions_ArrayList.get(p).getCode_pos_map();

											condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
											if(!answer_code.equals("null") && !answer_code.equals("")){
											 answer_order = Integer.parseInt(code_pos_map.get(answer_code));
											 break;
											}
										}

									}

									if(!answer_code.equals("null")){

										//Question with rating Type i.e Type 'R' ... >
										if(answer_order>condition_order){
											flag=1;
											break;
										}

									}

								}
							} 
						}
						if(flag==1){
							break;
						}
					}
				}

				// One true condition is enough; the remaining conditions are not tested.
				if(flag==1 && cFlag == 1){
					((QuestionSurveyActivity) getActivity()).nextFragment();
					break;
				}
			}
			
			
			if(flag==0 && cFlag == 1){
				
				// totalQuestion == questionPos + 2 means the passed-over question is the last one,
				// so the user is offered to submit instead.
				if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos +2 ) {
					showSubmitDialog();
					
				}else{
					// Raising questionPos by one before nextFragment makes the hidden question
					// count as passed.
					QuestionSurveyActivity.questionPos++;
					((QuestionSurveyActivity) getActivity()).nextFragment();
				}
				
			} else if (flag == 0 && cFlag == 0) {
				((QuestionSurveyActivity) getActivity()).nextFragment();
			}
		}else{
			((QuestionSurveyActivity) getActivity()).nextFragment();
		}
	}
	
	
	/**
	 * Asks whether to submit when the only remaining question is hidden. It cannot be cancelled by
	 * back or an outside tap; SUBMIT runs submitFunction, Cancel only closes it.
	 */
	public void showSubmitDialog() {

		Context mContext = getActivity();

		final Dialog dialog = new Dialog(mContext);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogview = inflater.inflate(R.layout.retry_dialog, null);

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

		TextView dialogCancel = (TextView) dialogview.findViewById(R.id.dialogCancel);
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
	
	/** Submits the survey answers. */
	public void submitFunction() {
		
		// Writes back answers for types "A" and "F", updates percentDone counting this question,
		// and submits the whole map with false as the last argument.
		if (questionObject.type.equals("A")) {
			returnAdapterData(false);
		} else if (questionObject.type.equals("F")) {
			returnAdapterData(false);
		}
		
		QuestionSurveyActivity.percentDone = "" + setProgrss(true);
		
		new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
				QuestionSurveyActivity.surveyId,
				QuestionSurveyActivity.recId,
				QuestionSurveyActivity.uniqueSurveyId,
				QuestionSurveyActivity.percentDone, sub,
				(QuestionSurveyActivity) getActivity(), false);
	}

}
