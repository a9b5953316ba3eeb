/*
 * Shows one survey question whose rows take numbers, checks their running total against limits
 * read from the last row, and moves the survey on. It also lets the user attach a photo, an audio
 * clip, a video and a comment. Position, answers and progress live in static fields of
 * QuestionSurveyActivity, so this fragment reads and changes state that the host activity and
 * later fragments share. onCreateView must run first, because initUI looks up this question's rows
 * in rootMap at questionPos and wires every click. Next, Skip, Pause and Back all end in
 * returnAdapterData, then checkCondition or SubmitQuestionAnswer, after the static limits are
 * reset.
 */
package com.rallarix.confirmr.questions;

import static android.app.Activity.RESULT_OK;
import static com.rallarix.confirmr.MainScreens.Landing_Screen_Activity.user_id;
import static com.rallarix.confirmr.questions.QuestionSurveyActivity.dismissProgress;
import static com.rallarix.confirmr.questions.QuestionSurveyActivity.percentDone;
import static com.rallarix.confirmr.questions.QuestionSurveyActivity.questionPos;
import static com.rallarix.confirmr.questions.QuestionSurveyActivity.recId;
import static com.rallarix.confirmr.questions.QuestionSurveyActivity.rootMap;
import static com.rallarix.confirmr.questions.QuestionSurveyActivity.surveyId;
import static com.rallarix.confirmr.questions.QuestionSurveyActivity.totalQuestion;
import static com.rallarix.confirmr.questions.QuestionSurveyActivity.uniqueSurveyId;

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
 * Handles clicks on its own views and on the host's pause and back buttons, takes swipe callbacks
 * from SimpleGestureFilter, and media completion callbacks, of which only the click handling does
 * any work.
 */
public class QuestionSeekBar extends Fragment implements View.OnClickListener,
		SimpleGestureFilter.SimpleGestureListener, MediaPlayer.OnCompletionListener {
	Context context;
	TextView Survey_desprin_questn_number;
	TextView Survey_desprin_questn_text,hint_text;
	ImageView capture_image,view_image,play_audio,record_audio,record_video,play_video;
	Button playVideo, addVideo,addAudio,playAudio,addImage,viewImage;
	LinearLayout survey_desprin_effects_button_next,Education_heading;
	TextView next_text;
	LinearLayout survey_desprin_effects_button_skip;
	RelativeLayout survey_leave_comment;
	EditText leave_comment_edittext;
	TextView percent_done, survey_leave_comment_number,question, total_txt;
	/**
	 * Static, so it can be reached from outside through the class. This file only finds it in
	 * initUI and shows it when any limit is set.
	 */
	public static TextView totalValue;
	View view, view6;
	ArrayList<QuestionDataSetter> list;
	/**
	 * The running total and its three limits are static, so they outlive this fragment. Every way
	 * off the question resets them to 0, and a limit of 0 means that limit is not set.
	 */
	public static int totalSeekBarValue = 0, equalsValue = 0, minValue = 0,maxValue = 0;

	/**
	 * questionObject starts as row 0 in initUI but ends that method as the last row. The media,
	 * comment, mandatory and timestamp calls after that all go to the last row.
	 */
	QuestionDataSetter quesinfo;
	/**
	 * questionObject_ ends initUI as the first row whose media type is "1", "2" or "3", or as the
	 * last row when none matches. The play overlay click reads its media from it.
	 */
	QuestionDataSetter questionObject, questionObject_,questionSetter;
	/**
	 * A field, so showErrorMsg can return the text it held before when none of its branches sets a
	 * new message.
	 */
	String errorMsg;
	ImageView showImage, playImage;
	DisplayImageOptions imageOptions;
	ImageLoader imageLoader;
	String comment;
	ConnectionDetector cd;
	ArrayList<ActiveSurveyData> activeDataList = null;
	ActiveSurveyData activeSurveyObject;
	EditTextAdapter seekBarAdapter;
	/**
	 * These members are declared but no method shown here assigns or reads them.
	 */
	HashMap<Integer, QuestionDataSetter> questionaire_hashmap;
	ExpandableHeightListView expandablelist;
	FrameLayout Survey_desprin_frame;
	/**
	 * seekBarListData holds the rows of the current question. temp_questions_ArrayList and
	 * questions_ArrayList are scratch lists that checkCondition reassigns while it scans sub.
	 */
	ArrayList<QuestionDataSetter> seekBarListData, temp_questions_ArrayList,questions_ArrayList;
	/**
	 * Holds the conditions of the next question, which checkCondition looks up by int keys from 0
	 * to size minus 1. Stays null until a row with a non-empty map is found.
	 */
	HashMap<Integer, ConditionsSetter> conditionMap=null;
	/**
	 * The inner map of rootMap for this position: question index to that question's rows.
	 * checkCondition scans every entry of it.
	 */
	HashMap<Integer, ArrayList<QuestionDataSetter>> sub;
	QuestionSurveyActivity activity;
	/**
	 * Built in onCreateView, but the gesture listener methods below leave every gesture without
	 * effect.
	 */
	private SimpleGestureFilter detector;
	/**
	 * Only audioFileUri and fileUri get values, in onActivityResult.
	 */
	Uri audioFileUri = null , videoFileUri = null,fileUri = null;
	/**
	 * checkCondition sets c_fieldname to the field name of the condition it is testing. It is
	 * matched against row field names with case ignored.
	 */
	String c_fieldname="", temp_fieldName="";
	int selected = 0;

	/**
	 * Saves the survey state to local storage. It reads the list stored under "Survey_Info" plus
	 * user_id and finds the entry whose index equals QuestionSurveyActivity.currentSurvey. That
	 * entry gets the current recId and rootMap, and the loop stops there. The time of the save
	 * goes to the "date_time" preference, then the list is written back under the same key. If no
	 * entry matches, the list is written back as it was read.
	 */
	public void writeToDB() {
		activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
				.readObjectFile("Survey_Info" + user_id);
		if (activeDataList != null) {
			for (int i = 0; i < activeDataList.size(); i++) {
				activeSurveyObject = activeDataList.get(i);
				if (QuestionSurveyActivity.currentSurvey == i) {
					activeSurveyObject.setRecId(recId);
					activeSurveyObject.setRootMap(rootMap);
					break;
				}
			}
		}
		PrefrencesManager prefrencesManager = new PrefrencesManager(context);
		prefrencesManager.setStringData("date_time", getDateTime());
		EaseFileStorage.writeObjectFile("Survey_Info" + user_id,
				activeDataList);
	}

	/**
	 * Inflates the layout, sets up the shared image loader, then calls initUI, which needs the
	 * inflated view.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_question_seek_bar,container, false);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
		ImageLoader.getInstance().init(config);
		config = new ImageLoaderConfiguration.Builder(getActivity()).build();
		ImageLoader.getInstance().init(config);
		// Failed, loading or empty image URLs all show the same person icon. Results are cached in
		// memory, and the view is reset before each load so a reused view never shows an old
		// image.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_action_person)
				.showImageOnLoading(R.drawable.ic_action_person)
				.showImageForEmptyUri(R.drawable.ic_action_person)
				.cacheInMemory(true).resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		imageLoader = ImageLoader.getInstance();
		
		detector = new SimpleGestureFilter(getActivity(), this);
		// onTouch returns true, so every touch on the root view counts as handled. The detector
		// made inside this listener is never given an event.
		view.setOnTouchListener(new View.OnTouchListener() {
			private SimpleGestureFilter detector = new SimpleGestureFilter(
					getActivity(), QuestionSeekBar.this);

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		initUI();
		return view;
	}

	/**
	 * Finds every view, fills them from this question's rows, and attaches this fragment as the
	 * click listener. After it ends, questionObject is the last row, which the rest of the class
	 * relies on.
	 */
	public void initUI() {
		hint_text = (TextView) view.findViewById(R.id.hint_text);
		Education_heading = (LinearLayout) view.findViewById(R.id.Education_heading);
		capture_image = (ImageView) view.findViewById(R.id.capture_image);
		view_image = (ImageView) view.findViewById(R.id.view_image);
		record_audio = (ImageView) view.findViewById(R.id.record_audio);
		play_audio = (ImageView)  view.findViewById(R.id.play_audio);
		record_video = (ImageView) view.findViewById(R.id.record_video);
		play_video = (ImageView) view.findViewById(R.id.play_video);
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
		addAudio = (Button) view.findViewById(R.id.addAudio);
		addAudio.setOnClickListener(this);
		playAudio = (Button) view.findViewById(R.id.playAudio);
		playAudio.setOnClickListener(this);
		
		total_txt = (TextView) view.findViewById(R.id.total);

		context = getActivity();
		// Casts the host to QuestionSurveyActivity. This throws ClassCastException if the fragment
		// is hosted anywhere else.
		activity = (QuestionSurveyActivity) getActivity();
		((QuestionSurveyActivity)getActivity()).pause.setOnClickListener(this);
		// The pause button is shown only when the survey has more than one question.
		if(QuestionSurveyActivity.totalQuestion!=1){
			((QuestionSurveyActivity)getActivity()).pause.setVisibility(View.VISIBLE);
		}
		
		((QuestionSurveyActivity)getActivity()).back_button.setOnClickListener(this);

		// Both maps are read with the same key. rootMap gives the map for this position, and that
		// map again at questionPos gives this question's rows.
		sub = rootMap.get(QuestionSurveyActivity.questionPos);
		seekBarListData = sub.get(QuestionSurveyActivity.questionPos);
		// Row 0 supplies the question text and the mandatory flag that hides Skip.
		questionObject = seekBarListData.get(0);

		String Help = "<font color='#ffffff'><b>Help:</b></font>";
		// The loop does not break, so when several rows have help text the last of them is shown.
		// If none has any, the help heading stays hidden.
		for(int i=0;i<seekBarListData.size();i++){
			QuestionDataSetter qd = seekBarListData.get(i);
			if(!qd.getHelp().equals("")){
				hint_text.setText(Html.fromHtml(Help+" "+qd.getHelp()));
				Education_heading.setVisibility(View.VISIBLE);
			}
		}

		// Only the first row with media type "1", "2" or "3" counts. "1" loads getImage_media into
		// showImage, while "2" and "3" also show the play overlay, which onClick ties to the audio
		// or video media.
		for(int i=0;i<seekBarListData.size();i++){
			questionObject_ = seekBarListData.get(i);
			if(questionObject_.getMedia_type().equals("1")){
				Survey_desprin_frame.setVisibility(View.VISIBLE);
				showImage.setVisibility(View.VISIBLE);
				imageLoader.displayImage(questionObject_.getImage_media(), showImage,imageOptions);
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

		Survey_desprin_questn_number = (TextView) view.findViewById(R.id.Survey_desprin_questn_number);
		Survey_desprin_questn_number.setText("");

		Survey_desprin_questn_text = (TextView) view.findViewById(R.id.Survey_desprin_questn_text);
		Survey_desprin_questn_text.setText(questionObject.question.trim());

		survey_desprin_effects_button_skip = (LinearLayout) view.findViewById(R.id.survey_desprin_effects_button_skip);

		// Uses row 0's flag. The Next, Pause and skip checks later use questionObject, which is
		// the last row by then.
		if (questionObject.mandatory.equals("Y")) {
			survey_desprin_effects_button_skip.setVisibility(View.GONE);
		}

		survey_desprin_effects_button_next = (LinearLayout) view.findViewById(R.id.survey_desprin_effects_button_next);
		next_text = (TextView) view.findViewById(R.id.next_text);
		// On the final question the Next button reads "Submit", and onClick submits instead of
		// moving on.
		if (totalQuestion == questionPos + 1) {
			next_text.setText("Submit");
		}

		survey_leave_comment = (RelativeLayout) view.findViewById(R.id.survey_leave_comment_n_numbr);
		leave_comment_edittext = (EditText) view.findViewById(R.id.survey_leave_comment_edittext);
		view6 = view.findViewById(R.id.view6);
		question = (TextView) view.findViewById(R.id.Survey_desprin_questn_text);
		survey_leave_comment_number = (TextView) view.findViewById(R.id.survey_leave_comment_number);
		percent_done = (TextView) view.findViewById(R.id.percent_done);
		totalValue = (TextView) view.findViewById(R.id.totalValue);
		
		// A new list that holds the same row objects, given to the adapter so it does not hold
		// seekBarListData itself.
		list = new ArrayList<QuestionDataSetter>();
		for (int i = 0; i < seekBarListData.size(); i++) {
			list.add(seekBarListData.get(i));
		}
		
		// The equals, min and max limits come only from the last row, and each is parsed only when
		// that row's value is not empty. A non-numeric value makes Integer.parseInt throw. An
		// empty value leaves the static as it was, so the resets done on leaving a question are
		// what clear it.
		if(!seekBarListData.get(seekBarListData.size()-1).getEquals_num_value().equals("")){
			equalsValue = Integer.parseInt(seekBarListData.get(seekBarListData.size()-1).getEquals_num_value());
			totalValue.setVisibility(View.VISIBLE);
			total_txt.setVisibility(View.VISIBLE);
		}
		if(!seekBarListData.get(seekBarListData.size()-1).getMin_num_value().equals("")){
			minValue = Integer.parseInt(seekBarListData.get(seekBarListData.size()-1).getMin_num_value());
			totalValue.setVisibility(View.VISIBLE);
			total_txt.setVisibility(View.VISIBLE);
		}
		if(!seekBarListData.get(seekBarListData.size()-1).getMax_num_value().equals("")){
			maxValue = Integer.parseInt(seekBarListData.get(seekBarListData.size()-1).getMax_num_value());
			totalValue.setVisibility(View.VISIBLE);
			total_txt.setVisibility(View.VISIBLE);
		}
		
		Context context = getActivity();
		seekBarAdapter = new EditTextAdapter(list, context);
		expandablelist = (ExpandableHeightListView) view.findViewById(R.id.seekBarList);
		expandablelist.setExpanded(true);
		expandablelist.setAdapter(seekBarAdapter);

		survey_desprin_effects_button_skip.setOnClickListener(this);
		survey_desprin_effects_button_next.setOnClickListener(this);
		survey_leave_comment.setOnClickListener(this);
		// Progress is counted with this question included. For example, questionPos 2 of 8 gives
		// (3*100)/8 = 37, so percentDone becomes "37".
		percentDone = "" + setProgrss(true);
		dismissProgress();

		// Restores saved attachments for each row that has a comment or a media path. The comment
		// box shows that row's comment, and each media button whose path is set switches to its
		// "remove" state with its view or play button shown. The loop also leaves questionObject
		// set to the last row.
		for (int i = 0; i < seekBarListData.size(); i++) {
			questionObject = seekBarListData.get(i);
			if ((!questionObject.getComment().equals("")) || 
					(!questionObject.getAudio_uri_path().equals("")) ||
					(!questionObject.getImage_uri_path().equals("")) ||
					(!questionObject.getVideo_uri_path().equals("")) ) {
				leave_comment_edittext.setVisibility(View.VISIBLE);
				leave_comment_edittext.setText("" + questionObject.getComment());
				
				if (!questionObject.getAudio_uri_path().equals("")) {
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
					play_video.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Handles results from the camera, gallery, audio recorder and TakeVideo screens. Request
	 * codes come from the host activity. Results other than RESULT_OK are ignored, so the buttons
	 * keep their "record" or "capture" state.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        if (resultCode == RESULT_OK && requestCode == activity.video_req_code) {
	        	// TakeVideo returns its saved file under the "FILE_PATH" extra. Only the URI path
	        	// is set here, and playback reads that same field.
	        	questionObject.setVideo_uri_path(data.getStringExtra("FILE_PATH"));
			    record_video.setImageResource(R.drawable.remove_media);
			    record_video.setTag("remove");
			    play_video.setVisibility(View.VISIBLE);
			}else if (resultCode == RESULT_OK && requestCode == activity.Audio_REQ) {
				// The button changes before the path is known. If recordedFilePath returns null,
				// the block after it changes it back and stores nothing.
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
            }
			else if (resultCode == RESULT_OK && requestCode == activity.gallary_pic_req) {
				capture_image.setImageResource(R.drawable.remove_media);
				capture_image.setTag("remove");
				view_image.setVisibility(View.VISIBLE);
				
				fileUri= data.getData();
				
				// Content URIs containing "google." are first turned into a local URI through
				// ProfileFragment.getImageUrlWithAuthority. The MediaStore DATA column then gives
				// the file path in both branches. An empty cursor, or a missing column, makes
				// getString throw.
				if(fileUri.toString().contains("google.")) {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					fileUri = Uri.parse(ProfileFragment.getImageUrlWithAuthority(context, fileUri));
	                Cursor cursor = getActivity().getContentResolver().query(fileUri,filePathColumn, null,null,null);
	                cursor.moveToFirst();
	                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	                String filePath = cursor.getString(columnIndex);
	                questionObject.setImage_file_path(filePath);
	                questionObject.setImage_uri_path(fileUri.toString());
	                cursor.close();           
				}
				
				else {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getActivity().getContentResolver().query(fileUri,filePathColumn, null,null,null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String filePath = cursor.getString(columnIndex);
                questionObject.setImage_file_path(filePath);
                questionObject.setImage_uri_path(fileUri.toString());
                cursor.close();
				}
			} 
			
	          else if (resultCode == RESULT_OK && requestCode == activity.camera_pic_req){
	        	  	capture_image.setImageResource(R.drawable.remove_media);
	        	  	capture_image.setTag("remove");
					view_image.setVisibility(View.VISIBLE);
					
					// The camera was asked in onClick to write temp.jpg to the external storage
					// root. takePicture picks it up from there.
					takePicture();
					
	          }

	}
	
	@SuppressWarnings("resource")
	private void takePicture() {
		Bitmap bitmap = null;

		File f = new File(Environment.getExternalStorageDirectory().toString());
		// listFiles returns null when the directory cannot be read. The loop is outside the try,
		// so that would throw out of the method.
		for (File temp : f.listFiles()) {
			if (temp.getName().equals("temp.jpg")) {
				f = temp;
				break;
			}
		}
		try {
			BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),btmapOptions);
			if (bitmap == null) {
				capture_image.setImageResource(R.drawable.capture_image);
				capture_image.setTag("capture");
				view_image.setVisibility(View.GONE);
				return;
			}
			String path = Environment.getExternalStorageDirectory() + File.separator + "confirmr" ;
			f.delete();
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			OutputStream outFile = null;
			// The millisecond timestamp keeps each saved image name apart from the last one.
			File file2 = new File(path,File.separator + "image" + String.valueOf(System.currentTimeMillis()) + ".jpg");
			file2.createNewFile();
			try {
				outFile = new FileOutputStream(file2);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outFile);
				outFile.flush();
				outFile.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (outFile != null) {
					try {
						outFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			questionObject.setImage_file_path(file2.getPath().toString());
			questionObject.setImage_uri_path(file2.getPath().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One handler for every clickable view. The checks are separate ifs, not else-ifs, so after
	 * any click the comment text is copied into questionObject before the Next, Skip, Pause and
	 * Back checks run.
	 */
	public void onClick(View v) {
		
		if(v==record_video){
			
			// The view tag holds the button state: "record" starts a capture, "remove" clears both
			// stored paths and restores the record icon.
			if (record_video.getTag().toString().equalsIgnoreCase("record")) {
				Intent intent = new Intent(context, TakeVideo.class);
				startActivityForResult(intent, activity.video_req_code);
			} else if (record_video.getTag().toString().equalsIgnoreCase("remove")) {
				questionObject.setVideo_file_path("");
				questionObject.setVideo_uri_path("");
				play_video.setVisibility(View.GONE);
				record_video.setImageResource(R.drawable.record_video);
				record_video.setTag("record");
			}
		}
		if(v==play_video){
			if(!questionObject.getVideo_uri_path().equals("")){
				Intent intent = new Intent(context, ShowVideoActivity.class);
				intent.putExtra("path",questionObject.getVideo_uri_path());
				startActivity(intent);
			}
		}
		if(v==capture_image){
			
			if (capture_image.getTag().toString().equalsIgnoreCase("capture")) {
				// Picks an action by comparing the chosen label with the same literal strings, so
				// renaming an option means changing both places.
				final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Add Photo!");
				builder.setItems(options, new DialogInterface.OnClickListener() {
		    	    @Override
		    	    public void onClick(DialogInterface dialog, int item) {
						if (options[item].equals("Take Photo")) {
							Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
							// Tells the camera to write the full image to temp.jpg, which
							// takePicture later reads.
							intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
						    intent.putExtra("return-data", true);
							startActivityForResult(intent, activity.camera_pic_req);
						} else if (options[item].equals("Choose from Gallery")) {
							Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent,activity.gallary_pic_req);
		
						} else if (options[item].equals("Cancel")) {
							dialog.dismiss();
						}
		    	    }
		    	});
				builder.show();
			} else if (capture_image.getTag().toString().equalsIgnoreCase("remove")) {
				questionObject.setImage_file_path("");
				questionObject.setImage_uri_path("");
				view_image.setVisibility(View.GONE);
				capture_image.setImageResource(R.drawable.capture_image);
				capture_image.setTag("capture");
			}
		}
		if(v ==  view_image) {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			if(questionObject.getImage_uri_path().contains("http")){
				intent.setDataAndType(Uri.parse(questionObject.getImage_uri_path()), "image/*");
			}else{
				intent.setDataAndType(Uri.parse("file://"+questionObject.getImage_file_path()), "image/*");
			}
		    startActivity(intent);
		}
		
		if(v == record_audio){
			if (record_audio.getTag().toString().equalsIgnoreCase("record")) {
				Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
				// Asks the recorder to limit the clip, to 60 seconds by MediaStore's definition of
				// this extra.
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
				startActivityForResult(intent, activity.Audio_REQ);
			}else if (record_audio.getTag().toString().equalsIgnoreCase("remove")) {
				questionObject.setAudio_file_path("");
				questionObject.setAudio_uri_path("");
				play_audio.setVisibility(View.GONE);
				record_audio.setImageResource(R.drawable.record_audio);
				record_audio.setTag("record");
			}
		}
		if(v==play_audio){
			if(!questionObject.getAudio_uri_path().equals("")){
            Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
		    intent.setDataAndType(Uri.parse(questionObject.getAudio_uri_path()), "audio/*");
		    startActivity(intent);
			}
		}
		
		if(v ==  playImage) {

			if (questionObject_.getMedia_type().equals("2")) {
				if(questionObject_.getAudio_media().startsWith("http://") || questionObject_.getAudio_media().startsWith("https://")){
					if (checkInternetCon()) {
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(questionObject_.getAudio_media()), "video/*");
						startActivity(intent);
					} else {
						showDialog("To play this video you need to connect with Internet");
					}
				}else{
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(questionObject_.getAudio_media()), "video/*");
					startActivity(intent);
				}
			} else if (questionObject_.getMedia_type().equals("3")) {
				if(questionObject_.getVideo_media().startsWith("http://") || questionObject_.getVideo_media().startsWith("https://")){
					if (checkInternetCon()) {
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(questionObject_.getVideo_media()), "video/*");
						startActivity(intent);
					} else {
						showDialog("To play this video you need to connect with Internet");
					}
				}else{
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(questionObject_.getVideo_media()), "video/*");
					startActivity(intent);
				}
			}
		}
		
		// Runs on every click, so the comment is saved before any navigation below reads
		// questionObject.
		questionObject.setComment(leave_comment_edittext.getText().toString());

		if (v == survey_desprin_effects_button_next) {

			// Optional question: a total of 0 moves on without validation, and a non-zero total
			// must pass checkValidation first. Mandatory question: 0 shows an error, and a
			// positive total must pass validation.
			if (!questionObject.mandatory.equals("Y")) {
				if (totalSeekBarValue != 0) {
					
					if (checkValidation()) {
							// The question timer is stopped and its value stored as this
							// question's time before the answer is handed on.
							activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
							questionObject.setTime_stamp(activity.question_timeValue);
							
							if (totalQuestion == questionPos + 1) {
								// returnAdapterData must run before the limits are zeroed, because
								// it calls checkValidation, which reads them. It also resets
								// totalSeekBarValue itself.
								returnAdapterData(false);
								percentDone = ""+ setProgrss(true);
								// On the last question the rows in sub are submitted with the
								// final flag false, the same as the Next path. Pause passes true.
								new SubmitQuestionAnswer(user_id, surveyId, recId,uniqueSurveyId, percentDone, sub,(QuestionSurveyActivity) getActivity(),false);
							} else {
								returnAdapterData(false);
								totalSeekBarValue = 0;
								minValue = 0;maxValue = 0;equalsValue = 0;
								checkCondition();
							}
						} else {
							errorMsg = showErrorMsg();
							showDialog(errorMsg);
						}
				}else if (totalSeekBarValue == 0) {
					activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
					questionObject.setTime_stamp(activity.question_timeValue);
					
					if (totalQuestion == questionPos + 1) {
						returnAdapterData(false);
						percentDone = ""+ setProgrss(true);
						new SubmitQuestionAnswer(user_id, surveyId, recId,uniqueSurveyId, percentDone, sub,(QuestionSurveyActivity) getActivity(),false);
					}else{
						returnAdapterData(false);
						totalSeekBarValue = 0;
						minValue = 0;maxValue = 0;equalsValue = 0;
						checkCondition();
					}
				}
				
			}else {
					if (totalSeekBarValue == 0) {
						showDialog("It is mandatory to answer this question!");
					
					}else if (totalSeekBarValue > 0) {
						if (checkValidation()) {
							returnAdapterData(false);
							activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
							questionObject.setTime_stamp(activity.question_timeValue);
							
							if (totalQuestion == questionPos + 1) {
								percentDone = ""+ setProgrss(true);
								new SubmitQuestionAnswer(user_id, surveyId, recId,uniqueSurveyId, percentDone, sub,(QuestionSurveyActivity) getActivity(),false);
							} else {
								totalSeekBarValue = 0;
								minValue = 0;maxValue = 0;equalsValue = 0;
								checkCondition();
							}
						} else {
							errorMsg = showErrorMsg();
							showDialog(errorMsg);
						}
					}
				}

		}
		// Skip is handled only for optional questions. Every row's answer is blanked, the question
		// is marked skipped, and the progress count includes it.
		if (v == survey_desprin_effects_button_skip) {
			if (!questionObject.mandatory.equals("Y")) {
				activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);	
				questionObject.setTime_stamp(activity.question_timeValue);
				
				if (totalQuestion == questionPos + 1) {
					questionObject.skipped = true;
					returnAdapterData(true);
					percentDone = ""+ setProgrss(true);
					new SubmitQuestionAnswer(user_id, surveyId, recId,uniqueSurveyId, percentDone, sub,(QuestionSurveyActivity) getActivity(),false);

				} else {	
					returnAdapterData(true);
					questionObject.skipped = true;
					percentDone = ""+ setProgrss(true);
					totalSeekBarValue = 0;
					minValue = 0;maxValue = 0;equalsValue = 0;
					checkCondition();
				}
			}
		}

		if (v.getId() == R.id.survey_leave_comment_n_numbr) {
			view6.setVisibility(View.GONE);
			leave_comment_edittext.setVisibility(View.VISIBLE);
		}
		if (v == ((QuestionSurveyActivity)getActivity()).pause) {
			callPauseFunction();
		}
		if(v ==  ((QuestionSurveyActivity)getActivity()).back_button){
			// The limits are cleared before leaving either way. On the first question Back asks to
			// exit the survey, and on later ones it goes to the previous question.
			totalSeekBarValue = 0;minValue = 0;maxValue = 0;equalsValue = 0;
			if(questionPos == 0){
				showPauseAlert();
			}else{
				goBack();
			}
			
		}
	}
	
	/**
	 * Builds the message for the first rule that fails, checking the equals limit first, then min
	 * and max together, then min, then max. Example: with min 10 and max 50 and a total of 60, the
	 * message asks for a value from 10 to 50. If nothing fails, the previous errorMsg is returned.
	 */
	private String showErrorMsg() {
		if (equalsValue != 0) {
			if (totalSeekBarValue != equalsValue) {
				errorMsg = "Value of total should be equal to "+ equalsValue;
			} 
		} else {
			if (minValue != 0 && maxValue != 0) {
				if (totalSeekBarValue < minValue || totalSeekBarValue > maxValue) {
					errorMsg = "Value of total should be greater than or equal to "+ minValue + " and less than or equal to "+ maxValue;
				}
			} else if (minValue != 0) {
				if (totalSeekBarValue < minValue) {
					errorMsg = "Value of total should be greater than or equal to "+ minValue;
				} 
			} else {
				if (maxValue != 0) {
					if (totalSeekBarValue > maxValue) {
						errorMsg = "Value of total should be less than or equal to "+ maxValue;
					} 
				} 
			}
		}
		return errorMsg;
	}

	/**
	 * Decides whether the total passes. An optional question with a total of 0 passes. Otherwise a
	 * set equals limit alone decides, for example equals 100 with a total of 90 fails. When equals
	 * is not set, min and max are checked with both ends included, and with no limits set any
	 * total passes.
	 */
	private boolean checkValidation() {
		boolean valid = false;
		if (questionObject.mandatory.equals("Y") || totalSeekBarValue != 0) {
			if (equalsValue != 0) {
				if (totalSeekBarValue != equalsValue) {
					valid = false;
				} else {
					valid = true;
				}
			} else {
				if (minValue != 0 && maxValue != 0) {
					if (totalSeekBarValue < minValue || totalSeekBarValue > maxValue) {
						valid = false;
					} else {
						valid = true;
					}
				} else if (minValue != 0) {
					if (totalSeekBarValue < minValue) {
						valid = false;
					} else {
						valid = true;
					}
				} else {
					if (maxValue != 0) {
						if (totalSeekBarValue > maxValue) {
							valid = false;
						} else {
							valid = true;
						}
					} else {
						valid = true;
					}
				}
			}
		} else {
			valid = true;
		}
		return valid;
	}
	
		
		/**
		 * Lowers questionPos by two and then asks the host for its next fragment. This relies on
		 * nextFragment stepping forward from the stored position.
		 */
		public void goBack() {
			questionPos = questionPos-2;
			((QuestionSurveyActivity) getActivity()).nextFragment();
		}
		
	/**
	 * Shows a full-width, centred note dialog with the given message and a button that only
	 * dismisses it.
	 */
	public void showDialog(String msg) {
		Context context = getActivity();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = infalInflater.inflate(R.layout.common_dialog, null);
		TextView title = (TextView)dialogview.findViewById(R.id.title);
		title.setText("Note.");
		TextView body = (TextView)dialogview.findViewById(R.id.dialogBody);
		body.setText(""+msg);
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
	 * Sets the "N of M" label and the percent label, and returns the percent. The division is
	 * integer division, done before the float conversion, so the result is truncated: positionNo 3
	 * of 8 gives 37. Passing true counts the current question as done. A totalQuestion of 0 would
	 * throw ArithmeticException.
	 */
	public int setProgrss(boolean progress) {
		int positionNo = 0;
		if(progress){
			positionNo = questionPos + 1;
		}else{
			positionNo = questionPos;
		}
		float remainder = (positionNo * 100) / totalQuestion;
		survey_leave_comment_number.setText("" + (questionPos + 1) + " of "+ totalQuestion);
		percent_done.setText((int) remainder + "%");
		return (int) remainder;
	}

	/**
	 * Copies the values from EditTextAdapter.seekValueMap into the matching rows by index, each
	 * with the current time, or blanks every answer when skipped. When not skipped, a total that
	 * fails checkValidation leaves the rows untouched. Rows beyond the map's size are not changed.
	 * The total is reset to 0 at the end.
	 */
	public void returnAdapterData(boolean skipped) {
		for (int i = 0; i < EditTextAdapter.seekValueMap.size(); i++) {
			if (!skipped) {
				 if(checkValidation()){
					 seekBarListData.get(i).answer = ""+ EditTextAdapter.seekValueMap.get(i);
					 seekBarListData.get(i).dateTime = getDateTime();
				 }
			} else {
				seekBarListData.get(i).answer = "";
				seekBarListData.get(i).dateTime = getDateTime();
			}
		}
		totalSeekBarValue = 0;
	}

	@SuppressLint("SimpleDateFormat")
	public String getDateTime() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateTime = sdf.format(c.getTime());
		return dateTime;
	}
	
	/**
	 * Asks before leaving the survey. The dialog cannot be cancelled from outside, and OK finishes
	 * the host activity.
	 */
	public void showPauseAlert(){
		Context context = getActivity();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = infalInflater.inflate(R.layout.retry_dialog, null);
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
	 * Saves progress the same way Next does, but calls SubmitQuestionAnswer with its last flag
	 * true. When an optional question is left at 0, the current question is not counted in the
	 * progress.
	 */
	public void callPauseFunction() {
		if (!questionObject.mandatory.equals("Y")) {
			if (totalSeekBarValue != 0) {
				if (checkValidation()) {
					questionObject.setComment(leave_comment_edittext.getText().toString());
					returnAdapterData(false);
					percentDone = "" + setProgrss(true);
					// finish() does not return early, so with a single question the activity is
					// finished and the code below still submits.
					if (totalQuestion == 1) {
						getActivity().finish();
					}
					totalSeekBarValue = 0;
					minValue = 0;maxValue = 0;equalsValue = 0;
					activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
					questionObject.setTime_stamp(activity.question_timeValue);
					new SubmitQuestionAnswer(user_id, surveyId, recId,uniqueSurveyId, percentDone, sub,(QuestionSurveyActivity) getActivity(), true);
				} else {
					errorMsg = showErrorMsg();
					showDialog(errorMsg);
				}
			}else if (totalSeekBarValue == 0) {
				questionObject.setComment(leave_comment_edittext.getText().toString());
				returnAdapterData(false);
				percentDone = "" + setProgrss(false);
				if (totalQuestion == 1) {
						getActivity().finish();
					}
					totalSeekBarValue = 0;
					minValue = 0;maxValue = 0;equalsValue = 0;
					activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
					questionObject.setTime_stamp(activity.question_timeValue);
					new SubmitQuestionAnswer(user_id, surveyId, recId,uniqueSurveyId, percentDone, sub,(QuestionSurveyActivity) getActivity(), true);
			}
			
		} else {
			if (questionObject.mandatory.equals("Y")) {
				if (totalSeekBarValue == 0) {
					showDialog("It is mandatory to answer this question!");
				} else if (totalSeekBarValue > 0) {
					if (checkValidation()) {
						questionObject.setComment(leave_comment_edittext.getText().toString());
						returnAdapterData(false);
						percentDone = "" + setProgrss(true);
						if (totalQuestion == 1) {
							getActivity().finish();
						}
						totalSeekBarValue = 0;
						minValue = 0;maxValue = 0;equalsValue = 0;
						activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
						questionObject.setTime_stamp(activity.question_timeValue);
						new SubmitQuestionAnswer(user_id, surveyId, recId,uniqueSurveyId, percentDone, sub,(QuestionSurveyActivity) getActivity(), true);
					} else {
						errorMsg = showErrorMsg();
						showDialog(errorMsg);
					}
				}
			}
		}
	}

	@Override
	public void onSwipe(int direction) {
		switch (direction) {

		case SimpleGestureFilter.SWIPE_UP:
			break;
		}

	}

	@Override
	public void onDoubleTap() {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}
	
	/**
	 * Decides where to go after the current question, based on the conditions of the next question
	 * (questionPos + 1). The first row of the next question with a non-empty condition map
	 * supplies the conditions, which are tested in key order. The first one that holds sends the
	 * survey to the next fragment. If none holds, that next question is passed over, or on the
	 * next-to-last question a submit prompt is shown. No conditions means a plain move forward.
	 */
	public void checkCondition(){
		boolean loop = true;
		boolean isShown = false;
		
		int hashmapCount = 0, nextQ_Count = 0;
		hashmapCount = questionPos;
		nextQ_Count = hashmapCount + 1;
		// sub.get returns null when there is no entry for the next position, and the size call
		// below would then throw.
		questions_ArrayList = sub.get(nextQ_Count);
		for (int i=0; i<questions_ArrayList.size(); i++) {
		 
			if(questions_ArrayList.get(i).getConditionMap()!=null){
				
				if(questions_ArrayList.get(i).getConditionMap().size()!=0){
		 
					questionSetter = questions_ArrayList.get(i);
					conditionMap = questionSetter.getConditionMap();
					break;
				}
			}
		}
		
		if(conditionMap != null){
			boolean isConditionOperated = false;
			if(conditionMap.size() == 0){
				isConditionOperated = false;
			}else{
				isConditionOperated = true;
			}
		
			for(int j = 0 ; j < conditionMap.size(); j++){
				ConditionsSetter conditionSetter =  conditionMap.get(j);
				c_fieldname = conditionSetter.getCfieldname();
				
				// "==" and "!=" compare an "M" row's answer with the condition value as plain
				// strings. "R" rows compare positions looked up in code_pos_map. The other
				// operators test only "R" rows.
				if(conditionSetter.getMethod().equals("==")){
					// Searches every question in sub for a row whose field name matches, case
					// ignored. loop turning false stops both loops as soon as the condition holds.
					for(int i = 0; i < sub.size(); i++){
							temp_questions_ArrayList = sub.get(i);
							for(int k = 0 ; k < temp_questions_ArrayList.size(); k++){
								String fieldname = temp_questions_ArrayList.get(k).getFieldname();
								String answer_code = temp_questions_ArrayList.get(k).getAnswer();
								if(c_fieldname.equalsIgnoreCase(fieldname)){
									if(temp_questions_ArrayList.get(k).getType().equals("M")){
										 if(conditionSetter.getValue().equals(temp_questions_ArrayList.get(k).getAnswer())){
											 loop =false;
											 isShown = true;
											 break;
										 }
									}else if(temp_questions_ArrayList.get(k).getType().equals("R")){
										int condition_order = 0, answer_order = 0;
										// Takes the first row of that question with a non-empty
										// code_pos_map and parses the position strings. A code
										// missing from the map makes Integer.parseInt(null) throw
										// NumberFormatException. An empty answer skips the answer
										// lookup, so answer_order stays 0 in the comparison.
										for(int p=0; p<temp_questions_ArrayList.size(); p++){
											if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!=0){
												HashMap<String,String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
												 // Example: with code_pos_map {a:"1", b:"2", c:"3"},
												 // a condition value of "b" gives condition_order 2,
												 // and an answer of "c" gives answer_order 3.
												 condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
												 if(!answer_code.equals("null") && !answer_code.equals("")){
													 answer_order = Integer.parseInt(code_pos_map.get(answer_code)); 
												 	break;
												 }
											}
										}
										 if(!answer_code.equals("null")){
											 if(answer_order == condition_order){
												 loop = false;
												 isShown = true;
												 break;
											 }
										 }
									}
								}
							}
							if(loop == false){
								break;
							}
						}
				}else if(conditionSetter.getMethod().equals("!=")){
					
					for(int i = 0; i < sub.size(); i++){					
							temp_questions_ArrayList = sub.get(i);							
							for(int k = 0 ; k < temp_questions_ArrayList.size(); k++){
								String fieldname = temp_questions_ArrayList.get(k).getFieldname();
								String answer_code = temp_questions_ArrayList.get(k).getAnswer();
								if(c_fieldname.equalsIgnoreCase(fieldname)){
									if(temp_questions_ArrayList.get(k).getType().equals("M")){
										 if(!conditionSetter.getValue().equals(temp_questions_ArrayList.get(k).getAnswer())){
											 loop = false;																					
											 isShown = true;
											 break;
										 }
									}else if(temp_questions_ArrayList.get(k).getType().equals("R")){
										int condition_order = 0, answer_order = 0;
										for(int p=0; p<temp_questions_ArrayList.size(); p++){
											if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!=0){
												HashMap<String,String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
												 condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
												 if(!answer_code.equals("null") && !answer_code.equals("")){
													 answer_order = Integer.parseInt(code_pos_map.get(answer_code)); 
												 	break;
												 }
											}
										}
										 if(!answer_code.equals("null")){
											 if(answer_order != condition_order){
												 loop = false;
												 isShown = true;
												 break;
											 }
										 }
									}
								}
							}
							if(loop == false){
								break;
							}
					}
				}else if(conditionSetter.getMethod().equals(">=")){
					
					for(int i = 0; i < sub.size(); i++){					
							temp_questions_ArrayList = sub.get(i);							
							for(int k = 0 ; k < temp_questions_ArrayList.size(); k++){
								String fieldname = temp_questions_ArrayList.get(k).getFieldname();
								String answer_code = temp_questions_ArrayList.get(k).getAnswer();
								if(c_fieldname.equalsIgnoreCase(fieldname)){
									if(temp_questions_ArrayList.get(k).getType().equals("R")){
										int condition_order = 0, answer_order = 0;
										for(int p=0; p<temp_questions_ArrayList.size(); p++){
											if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!=0){
												HashMap<String,String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
												 condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
												 if(!answer_code.equals("null") && !answer_code.equals("")){
													 answer_order = Integer.parseInt(code_pos_map.get(answer_code)); 
												 	break;
												 }
											}
										}
										 if(!answer_code.equals("null")){
											 // Continuing the example: an answer of "c" with the
											 // condition value "b" gives 3 >= 2, so the next
											 // question is shown.
											 if(answer_order >= condition_order){
												 loop = false;
												 isShown = true;
												 break;
											 }
										 }
									}
								}
							}
							if(loop == false){
								break;
							}
					}
				}else if(conditionSetter.getMethod().equals("<")){
					for(int i = 0; i < sub.size(); i++){					
							temp_questions_ArrayList = sub.get(i);							
							for(int k = 0 ; k < temp_questions_ArrayList.size(); k++){
								String fieldname = temp_questions_ArrayList.get(k).getFieldname();
								String answer_code = temp_questions_ArrayList.get(k).getAnswer();
								if(c_fieldname.equalsIgnoreCase(fieldname)){
									if(temp_questions_ArrayList.get(k).getType().equals("R")){
										int condition_order = 0, answer_order = 0;
										for(int p=0; p<temp_questions_ArrayList.size(); p++){
											if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!=0){
												HashMap<String,String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
												 condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
												 if(!answer_code.equals("null") && !answer_code.equals("")){
													 answer_order = Integer.parseInt(code_pos_map.get(answer_code)); 
												 	break;
												 }
											}
										}
										 if(!answer_code.equals("null")){
											 if(answer_order < condition_order){
												 loop = false;
												 isShown = true;
												 break;
											 }
										 }
									}
								}
							}
							if(loop == false){
								break;
							}
					}
				}else if(conditionSetter.getMethod().equals("<=")){
					for(int i = 0; i < sub.size(); i++){					
							temp_questions_ArrayList = sub.get(i);							
							for(int k = 0 ; k < temp_questions_ArrayList.size(); k++){
								String fieldname = temp_questions_ArrayList.get(k).getFieldname();
								String answer_code = temp_questions_ArrayList.get(k).getAnswer();
								if(c_fieldname.equalsIgnoreCase(fieldname)){
									if(temp_questions_ArrayList.get(k).getType().equals("R")){
										int condition_order = 0, answer_order = 0;
										for(int p=0; p<temp_questions_ArrayList.size(); p++){
											if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!=0){
												HashMap<String,String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
												 condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
												 if(!answer_code.equals("null") && !answer_code.equals("")){
													 answer_order = Integer.parseInt(code_pos_map.get(answer_code)); 
												 	break;
												 }
											}
										}
										 if(!answer_code.equals("null")){
											 if(answer_order <= condition_order){
												 loop = false;
												 isShown = true;
												 break;
											 }
										 }
									}
								}
							}
							if(loop == false){
								break;
							}
					}
				}else if(conditionSetter.getMethod().equals(">")){
					for(int i = 0; i < sub.size(); i++){					
							temp_questions_ArrayList = sub.get(i);							
							for(int k = 0 ; k < temp_questions_ArrayList.size(); k++){
								String fieldname = temp_questions_ArrayList.get(k).getFieldname();
								String answer_code = temp_questions_ArrayList.get(k).getAnswer();
								if(c_fieldname.equalsIgnoreCase(fieldname)){
									if(temp_questions_ArrayList.get(k).getType().equals("R")){
										int condition_order = 0, answer_order = 0;
										for(int p=0; p<temp_questions_ArrayList.size(); p++){
											if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!=0){
												HashMap<String,String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
												 condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
												 if(!answer_code.equals("null") && !answer_code.equals("")){
													 answer_order = Integer.parseInt(code_pos_map.get(answer_code)); 
												 	break;
												 }
											}
										}
										 if(!answer_code.equals("null")){
											 if(answer_order > condition_order){
												 loop = false;
												 isShown = true;
												 break;
											 }
										 }
									}
								}
							}
							if(loop == false){
								break;
							}
					}
				}
				// Any single condition that holds is enough, and the rest are not tested.
				if(!loop){
					if(isConditionOperated){
						((QuestionSurveyActivity) getActivity()).nextFragment();
					}
					break;
				}
			}
			// No condition held. If the hidden question is the last one, the survey can only be
			// submitted. Otherwise questionPos is raised first, so nextFragment starts one
			// question further than in the matched case and passes over the hidden one.
			if(loop && isConditionOperated){
				if(totalQuestion == questionPos+2){
					showSubmitDialog();
					return;
				}else{
					questionPos++;
					((QuestionSurveyActivity) getActivity()).nextFragment();
					return;
				}
			}else if(!isShown && !isConditionOperated){
				((QuestionSurveyActivity) getActivity()).nextFragment();
			}
	}else{
		((QuestionSurveyActivity) getActivity()).nextFragment();
	}
	}
	
	/**
	 * Offered when the only question left is hidden by its conditions. SUBMIT sends the answers
	 * and dismisses the dialog, and Cancel only closes it.
	 */
	public void showSubmitDialog(){
		Context context = getActivity();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = infalInflater.inflate(R.layout.retry_dialog, null);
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
	
	/**
	 * Saves the current values into the rows, counts this question in the progress, and sends the
	 * final submission with the flag false.
	 */
	public void submitFunction(){
		returnAdapterData(false);
		percentDone = ""+ setProgrss(true);
		new SubmitQuestionAnswer(user_id, surveyId, recId,uniqueSurveyId, percentDone, sub,(QuestionSurveyActivity) getActivity(),false);
	}
	
	/**
	 * A new ConnectionDetector is built on each call, and its result is returned.
	 */
	public boolean checkInternetCon() {
		cd = new ConnectionDetector(getActivity());
		return cd.isConnectingToInternet();
	}		
}
