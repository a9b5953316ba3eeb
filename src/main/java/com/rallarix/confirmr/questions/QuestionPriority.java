/*
 * Shows one ranking survey question, where the user orders answer options, can attach a comment,
 * photo, audio clip or video, and then moves on, skips, pauses or goes back. initUI reads the
 * question's rows from the activity's shared rootMap at questionPos and rebuilds the
 * option-to-rank map from saved answers. It hands that map to PriorityAdapter, whose tempCount
 * tracks how many options are ranked. On Next, Skip or Pause, onClick checks that count against
 * the min and max limits, and returnAdapterData writes each ranked code into the row matching its
 * rank. The answers are then submitted through SubmitQuestionAnswer, or checkCondition decides
 * whether the following question may be shown. Media capture goes through startActivityForResult,
 * and onActivityResult and takePicture store the resulting paths on the current row.
 */
package com.rallarix.confirmr.questions;

import android.annotation.SuppressLint;
import android.app.Activity;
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
 * The shared survey state (questionPos, totalQuestion, rootMap, recId, percentDone, currentSurvey)
 * lives in static fields of QuestionSurveyActivity. This fragment reads and changes those fields
 * directly rather than receiving them as arguments, so the order of its updates matters to the
 * activity.
 */
public class QuestionPriority extends Fragment implements View.OnClickListener,
		SimpleGestureFilter.SimpleGestureListener, MediaPlayer.OnCompletionListener {

	/**
	 * Gesture filter created in onCreateView with this fragment as its listener; every case in
	 * onSwipe is empty, so reported swipes change nothing on screen.
	 */
	private SimpleGestureFilter detector;
	View view6,view;
	/**
	 * Maps each option's index in list to its rank, with 0 meaning unranked and ranks counted from
	 * 1. It is kept across initUI calls unless Skip sets it to null, and PriorityAdapter is built
	 * with a reference to this fragment.
	 */
	public HashMap<Integer ,Integer> priorityMap = null;
	/**
	 * Upper and lower limits on the number of ranked options, parsed from questionObject_'s max
	 * and min answers in initUI; an empty max becomes the number of rows and an empty min becomes
	 * 0.
	 */
	public int max_priorityCount=0;
	public int min_priorityCount=0;
	
	TextView Survey_desprin_questn_text,Survey_desprin_questn_number;
	DisplayImageOptions imageOptions;
	TextView survey_leave_comment_number;
	ActiveSurveyData activeSurveyObject;
	ArrayList<ActiveSurveyData> activeDataList = null;
	
	LinearLayout survey_desprin_effects_button_skip,survey_desprin_effects_button_next;
	
	Button addImage,viewImage,addAudio,playAudio,addVideo,playVideo,submit;
	
	FrameLayout Survey_desprin_frame;
	
	RelativeLayout survey_leave_comment, helplayout;
	EditText leave_comment_edittext;
	
	ImageView playImage;
	
	TextView education_text, helptxt, leave_comment_textview,next_text,percent_done;
	
	/**
	 * The row picked by the media scan in initUI: the first row with media type 1, 2 or 3, or the
	 * last row when none matches. Its preview media and its min and max answers are the ones used.
	 */
	QuestionDataSetter questionObject_;
	
	QuestionDataSetter quesSixInfo;
	/**
	 * When initUI finishes, this is the last row of the question. The comment, attachment paths,
	 * time stamp and skipped flag are therefore all recorded on that row, and its mandatory flag
	 * drives the Next, Skip and Pause checks.
	 */
	QuestionDataSetter questionObject;
	
	public ExpandableHeightListView expandablelist;
	/**
	 * Compared with 0, together with an empty ranking, to choose the mandatory-answer messages in
	 * onClick and callPauseFunction.
	 */
	int selected=0;
	
	ImageView capture_image,record_audio,play_audio,play_video,record_video;
	ImageView view_image;
	
	/**
	 * Result of the latest Next validation; on the last question the submission only starts when
	 * it is true.
	 */
	public boolean valid=false;
	
	/**
	 * Options of the question, taken from the last row whose getDataList is not null; positions in
	 * this list are the keys of priorityMap.
	 */
	ArrayList<QuestionSubDataGetSet> list;
	
	Context context;
	
	ConnectionDetector cd;
	String comment;
	ImageLoader imageLoader;
	
	Uri audioFileUri = null;
	
	Uri fileUri = null;
	
	/**
	 * Rows of the current question, where row r receives the code of the option ranked r+1 when
	 * returnAdapterData runs.
	 */
	ArrayList<QuestionDataSetter> priorityListData;
	
	QuestionSixAdapter questionSixAdapter;
	HashMap<Integer, QuestionDataSetter> questionSix_hashmap;
	
	/**
	 * Set to 1 when returnAdapterData stored a ranking within the limit and to 0 when the count
	 * was over it.
	 */
	int select=0;
	
	int i; 
	int j;
		
	/**
	 * Loads the saved survey list for the current user and updates the entry at
	 * QuestionSurveyActivity.currentSurvey with the current recId and rootMap. It records the save
	 * time under date_time, then writes the list back under the same file name. Entries are
	 * matched by position, so the stored list order must match currentSurvey.
	 */
	public void writeToDB() {
		
		activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage
				.readObjectFile("Survey_Info" + Landing_Screen_Activity.user_id);
		
		if (activeDataList != null) {
			for (int i = 0; i < activeDataList.size(); i++) {
				activeSurveyObject = activeDataList.get(i);
				
				if (QuestionSurveyActivity.currentSurvey == i) {
					// Only the entry at the current survey index is changed, and the loop stops
					// there, leaving activeSurveyObject on that entry.
					activeSurveyObject.setRecId(QuestionSurveyActivity.recId);
					activeSurveyObject.setRootMap(QuestionSurveyActivity.rootMap);
					break;
				}
			}
		}
		PrefrencesManager prefrencesManager = new PrefrencesManager(context);
		// The save time is kept in preferences next to the file write, using the same format as
		// getDateTime.
		prefrencesManager.setStringData("date_time", getDateTime());
		EaseFileStorage.writeObjectFile("Survey_Info" + Landing_Screen_Activity.user_id,
				activeDataList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_priority,
				container, false);
		
        // The image loader is set up here, together with imageOptions, because initUI's
        // displayImage call uses both. Loading, failed and empty URIs all show the
        // ic_action_person drawable, and loaded images are cached in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
        .build();
		ImageLoader.getInstance().init(config);
		config = new ImageLoaderConfiguration.Builder(getActivity())
		.build();
		ImageLoader.getInstance().init(config);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_action_person)
				.showImageOnLoading(R.drawable.ic_action_person)
				.showImageForEmptyUri(R.drawable.ic_action_person)
				.cacheInMemory(true)
				.resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		imageLoader = ImageLoader.getInstance();
		detector = new SimpleGestureFilter(getActivity(), this);
		// initUI needs view to be inflated first, since every lookup in it goes through
		// view.findViewById.
		initUI();
		return view;
	}
	/**
	 * Computes the percent done from questionPos, counting the current question as done when
	 * progress is true, and updates the "n of total" label and the percent text. The division is
	 * on ints, so with questionPos 2 and 7 questions, true gives 3*100/7 = 42 and false gives
	 * 200/7 = 28. With totalQuestion 0 the labels are left unchanged and 0 is returned.
	 */
	public int setProgrss(boolean progress){
		
		int positionNo;
		if(progress){
		positionNo=QuestionSurveyActivity.questionPos +1;
		}else{
			positionNo=QuestionSurveyActivity.questionPos;
		}
		float remainder=0;
		if(QuestionSurveyActivity.totalQuestion!=0){
		remainder =(positionNo*100)/QuestionSurveyActivity.totalQuestion;
		survey_leave_comment_number
		.setText(QuestionSurveyActivity.questionPos+1 + " of " + QuestionSurveyActivity.totalQuestion);
		percent_done.setText((int) remainder+"%");
		}
		return (int) remainder;
	}
	/**
	 * Binds views and listeners, then builds state in order: help text, skip visibility and
	 * progress first, then the preview row questionObject_, then list and priorityMap. The
	 * restored ranks, saved comment and attachments, and the limits follow. The adapter comes
	 * last, and its tempCount is raised by the number of restored ranks. The method ends by
	 * dismissing the activity's progress indicator.
	 */
	public void initUI() {
		
		
		capture_image = (ImageView) view.findViewById(R.id.capture_image);
		view_image = (ImageView) view.findViewById(R.id.view_image);
		record_audio = (ImageView) view.findViewById(R.id.record_audio);
		play_audio = (ImageView) view.findViewById(R.id.play_audio);
		record_video = (ImageView) view.findViewById(R.id.record_video);
		play_video = (ImageView) view.findViewById(R.id.play_video);
		
		capture_image.setOnClickListener(this);
		view_image.setOnClickListener(this);
		record_audio.setOnClickListener(this);
		play_audio.setOnClickListener(this);
		record_video.setOnClickListener(this);
		play_video.setOnClickListener(this);
		
		addVideo = (Button)view.findViewById(R.id.addVideo);
		addVideo.setOnClickListener(this);
		
		playVideo = (Button)view.findViewById(R.id.playVideo);
		playVideo.setOnClickListener(this);
		
		playImage = (ImageView)view.findViewById(R.id.playImage);
		showImage = (ImageView)view.findViewById(R.id.showImage);
		
		
		Survey_desprin_frame = (FrameLayout)view.findViewById(R.id.Survey_desprin_frame);
		
		
		addImage = (Button)view.findViewById(R.id.addImage);
		addImage.setOnClickListener(this);
		
		viewImage = (Button)view.findViewById(R.id.viewImage);
		viewImage.setOnClickListener(this);
		
		addAudio = (Button)view.findViewById(R.id.addAudio);
		addAudio.setOnClickListener(this);
		
		playAudio = (Button)view.findViewById(R.id.playAudio);
		playAudio.setOnClickListener(this);
		
		
	


		helplayout = (RelativeLayout) view
				.findViewById(R.id.helplayout);
		helptxt = (TextView) view.findViewById(R.id.helptxt);
		education_text = (TextView) view.findViewById(R.id.Education_text);
		context = getActivity();
		
		activity = ((QuestionSurveyActivity) getActivity());
		// rootMap at questionPos holds every question's rows keyed by question position. This
		// question's rows are the entry at that same position, and checkCondition later reads the
		// other entries through sub.
		sub = QuestionSurveyActivity.rootMap
				.get(QuestionSurveyActivity.questionPos);
		
		priorityListData = sub.get(QuestionSurveyActivity.questionPos);
		questionObject = priorityListData.get(0);
		
		// Each row with non-empty help overwrites the help text, so the last such row's text is
		// the one shown.
		String Help = "<font color='#ffffff'><b>Help:</b></font>";
		for (int i = 0; i < priorityListData.size(); i++) {
			QuestionDataSetter qd = priorityListData.get(i);
			if (!qd.getHelp().equals("")) {
				helptxt.setText(Html.fromHtml(Help + " "
						+ qd.getHelp()));
				helplayout.setVisibility(View.VISIBLE);
			}
		}
		
		((QuestionSurveyActivity) getActivity()).pause.setOnClickListener(this);
		// Pause stays hidden for a one-question survey, though its click listener is set either
		// way.
		if(QuestionSurveyActivity.totalQuestion!=1)
		{
		((QuestionSurveyActivity) getActivity()).pause.setVisibility(View.VISIBLE);
		}
		((QuestionSurveyActivity) getActivity()).back_button.setOnClickListener(this);
		
		
		survey_desprin_effects_button_skip = (LinearLayout) view.findViewById(R.id.survey_desprin_effects_button_skip);
		// Skip is hidden when the first row of the question is marked mandatory with "Y".
		if(questionObject.mandatory.equals("Y"))
		{
		survey_desprin_effects_button_skip.setVisibility(View.GONE);
		}
		survey_desprin_effects_button_next = (LinearLayout) view
				.findViewById(R.id.survey_desprin_effects_button_next);
		
		survey_leave_comment = (RelativeLayout) view
				.findViewById(R.id.survey_leave_comment_n_numbr);
		leave_comment_edittext = (EditText) view
				.findViewById(R.id.survey_leave_comment_edittext);
		
		Survey_desprin_questn_number = (TextView) view
				.findViewById(R.id.Survey_desprin_questn_number);
		Survey_desprin_questn_number.setText("");

		Survey_desprin_questn_text = (TextView) view
				.findViewById(R.id.Survey_desprin_questn_text);
		Survey_desprin_questn_text.setText(questionObject.question.trim());
		
		next_text = (TextView) view.findViewById(R.id.next_text);
		// On the last question the Next button reads Submit, matching the branch in onClick that
		// submits instead of moving on.
		if(QuestionSurveyActivity.totalQuestion==QuestionSurveyActivity.questionPos + 1){
			next_text.setText("Submit");
		}
		
		survey_leave_comment_number = (TextView) view
				.findViewById(R.id.survey_leave_comment_number);
		
		percent_done = (TextView) view
				.findViewById(R.id.percent_done);
		// Progress counts this question as done while it is on screen, and the string is kept in
		// percentDone for the submission.
		QuestionSurveyActivity.percentDone = ""+setProgrss(true);
		
		
		
		
		// The first row with media type 1 shows its image URL directly. Type 2 or 3 shows a play
		// overlay that opens the audio or video media on tap, and the scan stops at that row. With
		// no match, questionObject_ ends as the last row and the frame keeps its layout
		// visibility.
		for(int i=0;i<priorityListData.size();i++)
		{
			questionObject_ = priorityListData.get(i);
			if(questionObject_.getMedia_type().equals("1"))
			{
				Survey_desprin_frame.setVisibility(View.VISIBLE);
				showImage.setVisibility(View.VISIBLE);
				imageLoader.displayImage(questionObject_.getImage_media(),showImage, imageOptions);
				break;
			}
			else if(questionObject_.getMedia_type().equals("2"))
			{
				Survey_desprin_frame.setVisibility(View.VISIBLE);
				showImage.setVisibility(View.VISIBLE);
				playImage.setVisibility(View.VISIBLE);
				break;
			}
			else if(questionObject_.getMedia_type().equals("3"))
			{
				Survey_desprin_frame.setVisibility(View.VISIBLE);
				showImage.setVisibility(View.VISIBLE);
				playImage.setVisibility(View.VISIBLE);
				break;
			}
		}
		playImage.setOnClickListener(this);
		
		list =new ArrayList<QuestionSubDataGetSet>();
		// Every row with a non-null sub list replaces list, so the last one wins. If priorityMap
		// survived from an earlier view, it keeps its ranks for indexes 0 to size-1; otherwise
		// every option starts unranked at 0.
		for (int i = 0; i < priorityListData.size(); i++) {
			QuestionDataSetter rootObject = priorityListData.get(i);
			ArrayList<QuestionSubDataGetSet> subList = rootObject.getDataList();
			
			if (subList != null) {
				list=subList;
				if(priorityMap !=null && !priorityMap.isEmpty()){
					if(priorityMap !=null){
						for(int j=0;j<list.size();j++){
							priorityMap.put(j, priorityMap.get(j));
						}
					}
				}else{
				priorityMap = new HashMap<>();
				for(int j=0;j<list.size();j++){
					priorityMap.put(j,0);
				}
				
				}
				
			}
		}
		
		// Restore the ranks of previously given answers
		int temp=0;
		// Rows are walked in order, and each row's saved answer gives the matching option the next
		// rank, so row order becomes rank order. On a fresh map, options A, B, C with saved
		// answers C, A and an empty third row give priorityMap {0:2, 1:0, 2:1} and temp 2.
		for (int i = 0; i < priorityListData.size(); i++) {
			QuestionDataSetter rootObject = priorityListData.get(i);
			for (int j = 0; j < list.size(); j++) {
				QuestionSubDataGetSet setget = list.get(j);
				if (rootObject.answer.equals(setget.getCode().toString())) {
					if(priorityMap !=null){
						temp++;
						 priorityMap.put(j,temp);
						break;
					}
				}
			}
		}
		
		// Any row holding a comment or attachment reopens the comment box and switches the
		// matching buttons to their remove tag. The loop reassigns questionObject on every pass,
		// so it finishes pointing at the last row.
		for (int i = 0; i < priorityListData.size(); i++) {
			questionObject = priorityListData.get(i);
			if(!questionObject.getComment().equals("") || !questionObject.getAudio_uri_path().equals("") ||
					!questionObject.getImage_uri_path().equals("") || !questionObject.getVideo_uri_path().equals("")){
				leave_comment_edittext.setVisibility(View.VISIBLE);
				leave_comment_edittext.setText(""+questionObject.getComment());
				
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
					play_video.setVisibility(View.VISIBLE);
				}
			}
		}
		

		
		
		 // The first row with a non-empty condition map is kept in questionSetter and
		 // condition_map; checkCondition makes its own lookup on the next question.
		 for(int i=0;i <priorityListData.size(); i++) { 
		 if(priorityListData.get(i).getConditionMap()!=null && priorityListData.get(i).getConditionMap().size()!=0) { 
			 questionSetter = priorityListData.get(i); condition_map = questionSetter.getConditionMap();
			 break;
			 
		 } 
		 }
		
		
		
		Context context = getActivity();
		
		// The limits come from questionObject_, so max 3 and min 1 allow one to three ranked
		// options. Integer.parseInt throws for non-numeric text.
		if(questionObject_.getMax_answers().equals("")){
			max_priorityCount = priorityListData.size();
		} else {
			max_priorityCount = Integer.parseInt(questionObject_.getMax_answers());
		}
		
		if(questionObject_.getMin_answers().equals("")){
			min_priorityCount=0;
		} else {
			min_priorityCount = Integer.parseInt(questionObject_.getMin_answers());
		}
		
		education_text.setText("Pick upto min "+ min_priorityCount + " and max " + max_priorityCount + " options, and rank them");
		
		priorityAdapter = new PriorityAdapter(list,context,this);
		
		expandablelist = (ExpandableHeightListView) view.findViewById(R.id.priority_list);
		expandablelist.setExpanded(true);
		
		// tempCount is raised once per restored rank, so the count reflects answers already saved
		// before the list is drawn.
		for(int i=0;i<temp;i++){
			priorityAdapter.tempCount++;
		}
		
		expandablelist.setAdapter(priorityAdapter);
		
		image_refresh = (ImageView)view.findViewById(R.id.Image_refresh);
		image_refresh.setOnClickListener(this);
		
		survey_leave_comment.setOnClickListener(this);
		survey_desprin_effects_button_skip.setOnClickListener(this);
		survey_desprin_effects_button_next.setOnClickListener(this);
		QuestionSurveyActivity.dismissProgress();
	}
	/**
	 * Shows a one-button note dialog, stretched to full width and centred, whose action only
	 * dismisses it; every validation message in this class goes through it.
	 */
	public void showDialog(String msg) {
		Context context = getActivity();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = mInflater.inflate(R.layout.common_dialog, null);
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note.");
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText(""+msg);
		dialog.setContentView(dialogview);

		LayoutParams lp = new LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity=Gravity.CENTER;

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
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
			if (resultCode == Activity.RESULT_OK
					&& requestCode == activity.video_req_code) {

				// The video path comes from the FILE_PATH extra that TakeVideo returns.
				questionObject.setVideo_uri_path(data.getStringExtra("FILE_PATH"));
				record_video.setImageResource(R.drawable.remove_media);
				record_video.setTag("remove");
				play_video.setVisibility(View.VISIBLE);
				
			}
			else if (resultCode == Activity.RESULT_OK
					&& requestCode == activity.Audio_REQ) {
				record_audio.setImageResource(R.drawable.remove_media);
				record_audio.setTag("remove");
				play_audio.setVisibility(View.VISIBLE);
				audioFileUri = data.getData();
				// If the recorded content URI cannot be turned into a file path, the audio buttons
				// return to the record state and no path is stored.
				String filePath = QuestionSurveyActivity.recordedFilePath(getActivity(), audioFileUri);
				if (filePath == null) {
					record_audio.setImageResource(R.drawable.record_audio);
					record_audio.setTag("record");
					play_audio.setVisibility(View.GONE);
					return;
				}
				questionObject.setAudio_file_path(filePath);
				questionObject.setAudio_uri_path(audioFileUri.toString());
				
			}else if (resultCode == Activity.RESULT_OK
					&& requestCode == activity.gallary_pic_req) {
				
				capture_image.setImageResource(R.drawable.remove_media);
				capture_image.setTag("remove");
		 		view_image.setVisibility(View.VISIBLE);
				fileUri = data.getData();

				// Gallery URIs containing "google." are first passed to
				// ProfileFragment.getImageUrlWithAuthority, and the returned string is parsed as
				// the URI to query. Both branches then read MediaStore's DATA column from the
				// first cursor row to get the file path.
				if (fileUri.toString().contains("google.")) {
					String filePath = "";
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					fileUri = Uri.parse(ProfileFragment.getImageUrlWithAuthority(
							context, fileUri));
					Cursor cursor = getActivity().getContentResolver().query(
							fileUri, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					filePath = cursor.getString(columnIndex);
					questionObject.setImage_file_path(filePath);
					questionObject.setImage_uri_path(fileUri.toString());
					cursor.close();
				} else {
					String filePath = "";
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getActivity().getContentResolver().query(
							fileUri, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					filePath = cursor.getString(columnIndex);
					questionObject.setImage_file_path(filePath);
					questionObject.setImage_uri_path(fileUri.toString());
					
					cursor.close();
				}
				
			}else if (resultCode == Activity.RESULT_OK
					&& requestCode == activity.camera_pic_req) {
				capture_image.setImageResource(R.drawable.remove_media);
				capture_image.setTag("remove");
		 		view_image.setVisibility(View.VISIBLE);
				// takePicture collects the temp.jpg that the camera was told to write when Take
				// Photo was chosen in onClick.
				takePicture();
			}
		
	}
	// Moves the captured temp.jpg into the app folder and stores its path in the answer
	private void takePicture() {
		// The external storage root is searched for temp.jpg. If it is missing, f stays the root
		// directory itself, no bitmap is decoded, the write fails inside the inner try, and the
		// not-saved branch restores the capture button.
		File direct = new File(Environment.getExternalStorageDirectory().toString());
		File f = direct;

		for(File temp : direct.listFiles()) {
			if(temp.getName().equals("temp.jpg")) {
				f=temp;
				break;
			}
		}
		try{
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
					bitmapOptions);
			String path = Environment.getExternalStorageDirectory()
					+ File.separator + "confirmr";
			// The temp file is deleted once decoded and before the copy is written.
			f.delete();
			OutputStream outFile = null;
			boolean saved = false;
			
			File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();
			
			// A file name built from the current millisecond time keeps each capture separate in
			// the confirmr folder, which is created first if needed.
			File file = new File(path, File.separator + "image" + System.currentTimeMillis() + ".jpg");
			file.createNewFile();
			try {
				outFile = new FileOutputStream(file);
				// Quality 100 re-encodes the full bitmap as JPEG, and saved turns true only after
				// flush and close succeed.
				bitmap.compress(Bitmap.CompressFormat.JPEG,100, outFile);
				outFile.flush();
				outFile.close();
				saved = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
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
			
	
		
			if (saved) {
			questionObject.setImage_file_path(file.getPath().toString());
		 	questionObject.setImage_uri_path(file.getPath().toString());
			} else {
				file.delete();
				capture_image.setImageResource(R.drawable.capture_image);
				capture_image.setTag("capture");
				view_image.setVisibility(View.GONE);
			}
		}catch(Exception exp){
			exp.printStackTrace();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		
		
	
		if (v == record_video) {

			// The tag holds the button state: "record" starts TakeVideo for a result, and "remove"
			// clears both video paths and restores the record icon.
			if (record_video.getTag().toString().equalsIgnoreCase("record")) {
				
				Intent intent = new Intent(context, TakeVideo.class);
				startActivityForResult(intent,
						activity.video_req_code);
			} else if(record_video.getTag().toString().equalsIgnoreCase("remove")){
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
		
		
		if(v == capture_image) {
			
			// With the "capture" tag, a chooser offers the camera or the gallery; the camera
			// writes to temp.jpg in external storage for takePicture to collect. The "remove" tag
			// clears both image paths.
			if(capture_image.getTag().toString().equalsIgnoreCase("capture")){
				
			final CharSequence[] options = { "Take Photo", "Choose from Gallery",
				"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Add Photo!");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (options[item].equals("Take Photo")) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(Environment
							.getExternalStorageDirectory(),"temp.jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(f));
					intent.putExtra("return-data", true);
					startActivityForResult(intent,activity.camera_pic_req);
				} else if (options[item]
						.equals("Choose from Gallery")) {
					 Intent intent = new Intent(
					 Intent.ACTION_PICK,
					 MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent,activity.gallary_pic_req);
				} else if (options[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
				
			} else if(capture_image.getTag().toString().equalsIgnoreCase("remove")){
				
				questionObject.setImage_file_path("");
				questionObject.setImage_uri_path("");
				view_image.setVisibility(View.GONE);
				capture_image.setImageResource(R.drawable.capture_image);
				capture_image.setTag("capture");
			}
		}
		
		
		
		if(v == view_image){
			
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);								
			if(questionObject.getImage_uri_path().contains("http")){
				intent.setDataAndType(Uri.parse(questionObject.getImage_uri_path()), "image/*");
			}
			else {
			  intent.setDataAndType(Uri.parse("file://"+questionObject.getImage_file_path()), "image/*");
			}
			startActivity(intent);
			
		}
		
		if(v == record_audio){
			
			if (record_audio.getTag().toString().equalsIgnoreCase("record")) {
			
			// The system recorder is asked for at most 60 seconds through MediaStore's duration
			// limit extra.
			Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
			startActivityForResult(intent, activity.Audio_REQ);
			
			} else if(record_audio.getTag().toString().equalsIgnoreCase("remove")){
				questionObject.setAudio_file_path("");
				questionObject.setAudio_uri_path("");
				play_audio.setVisibility(View.GONE);
				record_audio.setImageResource(R.drawable.record_audio);
				record_audio.setTag("record");
			}
		}
		
		if(v == play_audio){
			
		if(!questionObject.getAudio_uri_path().equals("")){	
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);								
			intent.setDataAndType(Uri.parse(questionObject.getAudio_uri_path()), "audio/*");
			startActivity(intent);
		}
		}
		
		if(v == playImage){
			
			if(questionObject_.getMedia_type().equals("2"))
			{
				if(questionObject_.getAudio_media().startsWith("http://") || questionObject_.getAudio_media().startsWith("https://")){
					if (checkInternetCon() == true) {
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(questionObject_.getAudio_media()), "video/*");
						startActivity(intent);
						
					}else {
						showDialog("To play this video you need to connect with Internet");
					}
				}else{
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(questionObject_.getAudio_media()), "video/*");
				startActivity(intent);
				}
			}
			else if(questionObject_.getMedia_type().equals("3"))
			{
				if(questionObject_.getVideo_media().startsWith("http://") || questionObject_.getVideo_media().startsWith("https://")){
					if (checkInternetCon() == true) {
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(questionObject_.getVideo_media()), "video/*");
						startActivity(intent);
						
					}else {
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
		
		// The comment is copied on every click, including media buttons, so it is current before
		// any validation or submission below.
		questionObject.setComment(leave_comment_edittext.getText().toString());
		
			// Next on an optional question. The timer stops only when the ranking is empty or
			// within limits. tempCount is treated as one more than the number of ranked options,
			// so with min 1 and max 3, tempCount 1 (nothing ranked) or 2 to 4 passes and 5 is
			// refused.
			if(v == survey_desprin_effects_button_next){
				
				clicked_on = "next";
				
				if(!questionObject.mandatory.equals("Y")) {
				
				
				if (priorityAdapter.tempCount<=1 || (priorityAdapter.tempCount>min_priorityCount && priorityAdapter.tempCount<=max_priorityCount+1)) {
				activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
				questionObject.setTime_stamp(activity.question_timeValue);
				}
				
				
				
				// On the last question, a valid or empty ranking is written, the count is reset to
				// 1 and the whole sub map is submitted; an invalid count only shows the limit
				// message.
				if(QuestionSurveyActivity.totalQuestion==QuestionSurveyActivity.questionPos + 1){
					 
					if (priorityAdapter.tempCount>1) {
					if(priorityAdapter.tempCount<=min_priorityCount) {
						valid=false;
						showDialog("It is mandatory to rate min "+min_priorityCount+" options");
					}else if(priorityAdapter.tempCount>max_priorityCount+1){
						valid=false;
						showDialog("You can't rate more than "+max_priorityCount+" options");
					}else{
						valid=true;
						returnAdapterData(false);
						priorityAdapter.tempCount=1;
					}
					}else{
						valid=true;
						returnAdapterData(false);
						priorityAdapter.tempCount=1;
					}
					
					if(valid){
						SubmitQuestionAnswer submitObject = new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
								QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId,
								QuestionSurveyActivity.percentDone, sub, (QuestionSurveyActivity) getActivity() ,false);
					}
				}else {	
					// Before the last question, a valid or empty ranking is written and
					// checkCondition decides which question comes next.
					if (priorityAdapter.tempCount>1) {
						if(priorityAdapter.tempCount<=min_priorityCount) {
							valid=false;
							showDialog("It is mandatory to rate min "+min_priorityCount+" options");
						}else if(priorityAdapter.tempCount>max_priorityCount+1){
							valid=false;
							showDialog("You can't rate more than "+max_priorityCount+" options");
						}else{
							valid=true;
							returnAdapterData(false);
							checkCondition();
						}
						}else{
							valid=true;
							returnAdapterData(false);
							checkCondition();
						}
						
						
					
					}
				}
				else{
					
				// Mandatory Next: nothing ranked, too few or too many each show a message.
				// Otherwise the timer stops and the ranking is written, then the answers are
				// submitted on the last question or passed to checkCondition. With min 2,
				// tempCount 2 means one ranked option and is refused.
				if(selected==0 && priorityAdapter.tempCount <=1)
				{
					showDialog("It is mandatory to answer this question. So please arrange the list by priority");
				}
				else if(priorityAdapter.tempCount<=min_priorityCount) {
					valid=false;
					showDialog("It is mandatory to rate min "+min_priorityCount+" options");
				}else if(priorityAdapter.tempCount>max_priorityCount+1){
					valid=false;
					showDialog("You can't rate more than "+max_priorityCount+" options");
				}else{
					valid=true;
					activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
					questionObject.setTime_stamp(activity.question_timeValue);
					if(QuestionSurveyActivity.totalQuestion==QuestionSurveyActivity.questionPos + 1){
						returnAdapterData(false);
						priorityAdapter.tempCount=1;
						SubmitQuestionAnswer submitObject = new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
								QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId,
								QuestionSurveyActivity.percentDone, sub, (QuestionSurveyActivity) getActivity() ,false);
					}else{
						returnAdapterData(false);
						priorityAdapter.tempCount=1;
						
						checkCondition();
					}
					
				}
				}
			 }
			
			
			
			// Skip on an optional question stops the timer, blanks every row's answer, marks
			// questionObject skipped and drops priorityMap, so a later initUI starts with every
			// option unranked. The last question then submits; others recompute progress and call
			// checkCondition. A mandatory question cannot be skipped and only shows a message.
			if(v == survey_desprin_effects_button_skip) { 
				
				clicked_on="skip"; 				
				 if(!questionObject.mandatory.equals("Y")) {
				 
				 activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question); 
				 
				 questionObject.setTime_stamp(activity.question_timeValue);
				 
				 
				 
				 if(QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {
					 questionObject.skipped = true;
					 returnAdapterData(true);
					 priorityAdapter.tempCount=1;
					 
					 
					 priorityMap = null;
					
					 SubmitQuestionAnswer submitObject= new SubmitQuestionAnswer(
							 Landing_Screen_Activity.user_id,
							 QuestionSurveyActivity.surveyId,
							 QuestionSurveyActivity.recId,
							 QuestionSurveyActivity.uniqueSurveyId,
							 QuestionSurveyActivity.percentDone, sub,
					    (QuestionSurveyActivity) getActivity() , false); 
				 }
				 else {
					 returnAdapterData(true);
					 
					 priorityAdapter.tempCount=1;
					 
					 questionObject.skipped = true;
					 priorityMap = null;
					 
								QuestionSurveyActivity.percentDone = "" + setProgrss(true);
								checkCondition(); 
					 }
			} else {
				if(selected==0) {
					valid=false;
					showDialog("It is mandatory to answer this question!"); 
				}
				 else {
						valid=false;
						showDialog("Please use submit button, to submit the answer.");
						
					}
				 
				 }				 
			}
			 
		 // Tapping the comment area reveals the comment field.
		 if (v.getId() == R.id.survey_leave_comment_n_numbr) {
			 	leave_comment_edittext.setVisibility(View.VISIBLE);
		 }
	
		
		// Refresh sets every option back to rank 0, returns tempCount to 1 and redraws the list.
		if(v==image_refresh){
			for(int i=0;i<priorityMap.size();i++){
				priorityMap.put(i, 0);
			}
			priorityAdapter.tempCount=1;
			priorityAdapter.notifyDataSetChanged();
		}
		if(v==((QuestionSurveyActivity) getActivity()).pause){
			callPauseFunction();
		}
		if(v==((QuestionSurveyActivity) getActivity()).back_button){
			// Back on the first question asks whether to leave the survey instead of stepping
			// back.
			if(QuestionSurveyActivity.questionPos ==0 ){
				showPauseAlert();
				
			}else{
				goBack();
			}
		}	
	}
	/**
	 * Lowers the shared questionPos by two and then calls nextFragment, so the question shown is
	 * decided from that lowered position.
	 */
	public void goBack(){
		QuestionSurveyActivity.questionPos = QuestionSurveyActivity.questionPos-2;
		((QuestionSurveyActivity) getActivity()).nextFragment();
	}
	// Writes the chosen ranking (or empty answers when skipped) into the question rows
	public void returnAdapterData(boolean skipped) {
		
		// An option at index i with rank r writes its code into row r-1, and row i is cleared when
		// no option holds rank i+1. For options A, B, C with priorityMap {0:2, 1:0, 2:1}, row 0
		// gets C, row 1 gets A and row 2 is cleared. The loop uses i both as a row index and an
		// option index, so it expects as many rows as options.
		if(!skipped){
			
					// Within the limit, progress counts this question as done and select is 1.
					// Over it, nothing is written, select is 0 and progress leaves this question
					// out.
					if (priorityAdapter.tempCount <= max_priorityCount+1) {
						
						
							for (int i = 0; i < priorityListData.size(); i++) {
								
								
								int priorityNo = priorityMap.get(i);
								if (priorityNo != 0) {
									
									priorityNo = priorityNo-1;
									QuestionDataSetter rootObject = priorityListData.get(priorityNo);
									QuestionSubDataGetSet childObject = list.get(i);
									rootObject.setAnswer(childObject.code);
									rootObject.setDateTime(getDateTime());
										
									
									
									
								}
								if (!priorityMap.containsValue(i + 1)) {
									QuestionDataSetter rootObject = priorityListData.get(i);
									rootObject.setAnswer("");
									rootObject.setDateTime(getDateTime());
								}
								
							}
							QuestionSurveyActivity.percentDone = ""+setProgrss(true);
							select = 1;
						} else {
							select = 0;
							QuestionSurveyActivity.percentDone = ""+setProgrss(false);
						}
			
			
		} else{
			// Skipping clears every row's answer and stamps each row with the current time.
			for (int i = 0; i < priorityListData.size(); i++) {
				QuestionDataSetter rootObject = priorityListData.get(i);
				rootObject.setAnswer("");
				rootObject.setDateTime(getDateTime());
			}
		}
	}
	
	/**
	 * Formats the device's current local time as year-month-day hour:minute:second on a 24-hour
	 * clock; the result is stamped on each answered or cleared row.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDateTime() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String formattedDate = sdf.format(c.getTime());
		return formattedDate;
	}
	
	/**
	 * Checks the answer the way Next does, but on success stops the timer and submits with the
	 * last argument true instead of moving on. An invalid count only shows its message and nothing
	 * is written.
	 */
	public void callPauseFunction(){
		
		questionObject.setComment((leave_comment_edittext.getText().toString()));
		
		
		if(!questionObject.mandatory.equals("Y")) {
			
			// With something ranked, the count is checked against the limits; with nothing ranked,
			// the empty answer is written and submitted directly.
			if(priorityAdapter.tempCount >1){
				
				if(priorityAdapter.tempCount<=min_priorityCount) {
					showDialog("It is mandatory to rate min "+min_priorityCount+" options");
				}else if(priorityAdapter.tempCount>max_priorityCount+1){
					showDialog("You can't rate more than "+max_priorityCount+" options");
				}else{
					returnAdapterData(false);
					priorityAdapter.tempCount=1;
					
					activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
					 questionObject.setTime_stamp(activity.question_timeValue);
					SubmitQuestionAnswer submitObject = new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
							QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId,
							QuestionSurveyActivity.percentDone, sub, (QuestionSurveyActivity) getActivity() ,true);
				}
			} else{
				returnAdapterData(false);
				priorityAdapter.tempCount=1;
				
				activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
				 questionObject.setTime_stamp(activity.question_timeValue);
				SubmitQuestionAnswer submitObject = new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
						QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId,
						QuestionSurveyActivity.percentDone, sub, (QuestionSurveyActivity) getActivity() ,true);
			}
		
		
			
		}else{
			// A mandatory question must have a ranking within min and max before the pause
			// submission happens.
			if(selected==0 && priorityAdapter.tempCount <=1)
			{
				showDialog("It is mandatory to answer this question. So please arrange the list by priority");
			} else if(priorityAdapter.tempCount <=min_priorityCount){
				
				showDialog("It is mandatory to rate min "+min_priorityCount+" options");
				
			} else if(priorityAdapter.tempCount>max_priorityCount+1){
				
				showDialog("You can't rate more than "+max_priorityCount+" options");
				
			} else{
					
					returnAdapterData(false);
					priorityAdapter.tempCount=1;
					
					activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
					 questionObject.setTime_stamp(activity.question_timeValue);
					 SubmitQuestionAnswer submitObject = new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
								QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId,
								QuestionSurveyActivity.percentDone, sub, (QuestionSurveyActivity) getActivity() ,true);	
			}
						
		}
		
	}
	
	/**
	 * Asks whether to leave the survey: OK finishes the activity and Cancel just closes the
	 * dialog. setCancelable(false) stops back presses or outside taps from closing it, so one of
	 * the two buttons must be used.
	 */
	public void showPauseAlert(){
		Context context = getActivity();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = mInflater.inflate(R.layout.retry_dialog, null);
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note");
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText("Do you want to exit from this survey?");
		dialog.setContentView(dialogview);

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

	@Override
	public void onDoubleTap() {
	}

	@Override
	public void onSwipe(int direction) {
		switch (direction) {
		case SimpleGestureFilter.SWIPE_RIGHT:
			
			break;
		case SimpleGestureFilter.SWIPE_LEFT:
			
			break;
		case SimpleGestureFilter.SWIPE_DOWN:
			
			break;
		case SimpleGestureFilter.SWIPE_UP:
			
			break;
		}
	}

	
	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}
	
	
	// Evaluates the display conditions of the next question against the answers given so far
	public void checkCondition() {
		
		// flag becomes 1 as soon as any condition is met, so conditions are joined by OR and the
		// first one satisfied ends the search.
		int flag=0;
		int nextQ_Count = QuestionSurveyActivity.questionPos+1;

		 // The conditions come from the first row of the question after this one that has a
		 // non-empty condition map.
		 questions_ArrayList = sub.get(nextQ_Count);
		 
		 for(int i=0;i<questions_ArrayList.size();i++)
		 {
		 if(questions_ArrayList.get(i).getConditionMap()!=null && questions_ArrayList.get(i).getConditionMap().size()!=0)
		 {
		 questionSetter=questions_ArrayList.get(i);
		 
		 conditionMap=questionSetter.getConditionMap();
			
		 
		break;
		 }
		 }
		 	
		// With no conditions found, the next question is shown directly through the else branch
		// below.
		if (conditionMap != null) {
			int emptyCondition;
			if(conditionMap.size()==0)
				emptyCondition=0;
			else
				emptyCondition=1;
			
			for(int j=0;j<conditionMap.size();j++)
			{
			ConditionsSetter conditionSetter = conditionMap.get(j);
			 c_fieldname = conditionSetter.getCfieldname();				

			// For == every row of every question whose field name matches, ignoring case, is
			// checked. Choice rows ("M") compare the answer text with the condition value, and
			// ranked rows ("R") compare positions.
			if (conditionSetter.getMethod().equals("==")) {
				for (int i = 0; i < sub.size() ; i++) {

				 temp_questions_ArrayList = sub.get(i);

					for (int k = 0; k < temp_questions_ArrayList.size(); k++) {
						
						String fieldname = temp_questions_ArrayList.get(k).getFieldname();
						String answer_code = temp_questions_ArrayList.get(k).getAnswer();
						if (c_fieldname.equalsIgnoreCase(fieldname)) {
														
							 if(temp_questions_ArrayList.get(k).getType().equals("M")){
							
								
								
								if (conditionSetter.getValue().equals(temp_questions_ArrayList.get(k).getAnswer())) {									
									
									flag=1;
									break;
								}
							}
							 
							 else if(temp_questions_ArrayList.get(k).getType().equals("R")){
								 
									// The positions come from the first row of that question with
									// a non-empty code_pos_map. The condition value's entry gives
									// condition_order and the row's answer code's entry gives
									// answer_order, both parsed from strings. A code missing from
									// the map makes get return null and parseInt throw.
									int condition_order = 0;
									int answer_order = 0;
									for (int p  = 0; p < temp_questions_ArrayList.size(); p++) {
										
										if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!=0){
										HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
										
										 condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
										 
										if(!answer_code.equals("null") && !answer_code.equals("")) {
										answer_order = Integer.parseInt(code_pos_map.get(answer_code));
										 break;
										}
									}
								}
									
								// Rows with an empty or "null" answer never meet a ranked
								// condition. With code_pos_map {a:1, b:2, c:3}, value b and answer
								// b, == holds because 2 equals 2.
								if(!answer_code.equals("null") && !answer_code.equals("")){
								if(answer_order == condition_order) {
									
									flag=1;
									break;
								}
									}						
							}
							
						
						} 
						
					}
				if(flag==1)
				{
					break;					
				}				
				}
			}
			
			else if (conditionSetter.getMethod().equals("!=")) {
				for (int i = 0; i < sub.size(); i++) {

					 temp_questions_ArrayList = sub.get(i);
					 

					for (int k = 0; k < temp_questions_ArrayList.size(); k++) {
						
						String fieldname = temp_questions_ArrayList.get(k).getFieldname();
						
						
						String answer_code = temp_questions_ArrayList.get(k).getAnswer();
										
						if (c_fieldname.equalsIgnoreCase(fieldname)) {
							
																			 					
							
							if(temp_questions_ArrayList.get(k).getType().equals("M")){
							
								
								if (!conditionSetter.getValue().equals(temp_questions_ArrayList.get(k).getAnswer())) {									
									flag=1;
									break;
								}
							}
							else if(temp_questions_ArrayList.get(k).getType().equals("R")){
								
								int condition_order = 0;
								int answer_order = 0;
								for (int p  = 0; p < temp_questions_ArrayList.size(); p++) {
									
									if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!=0){
									HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
									
									 condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
									 
									if(!answer_code.equals("null") && !answer_code.equals("")) {
									answer_order = Integer.parseInt(code_pos_map.get(answer_code));
									 break;
									}
								}
							}
								
								if(!answer_code.equals("null") && !answer_code.equals("")){
							if(answer_order != condition_order){
								flag=1;
								break;
							}
								}
								
																
							}
								
							
							
						} 
					}
					
					if(flag==1)
					break;
					
								
				}		
			

			}
			else if (conditionSetter.getMethod().equals(">=")) {

				for (int i = 0; i < sub.size(); i++) {


					 temp_questions_ArrayList = sub.get(i);

					for (int k = 0; k < temp_questions_ArrayList.size(); k++) {

						String fieldname = temp_questions_ArrayList.get(k).getFieldname();
						String answer_code = temp_questions_ArrayList.get(k).getAnswer();
						
						if (c_fieldname.equalsIgnoreCase(fieldname)) {

							if(temp_questions_ArrayList.get(k).getType().equals("R")){
							
								int condition_order = 0;
								int answer_order = 0;
								for (int p  = 0; p < temp_questions_ArrayList.size(); p++) {
									
									if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!=0){
									HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
									
									 condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
									 
									if(!answer_code.equals("null") && !answer_code.equals("")) {
									answer_order = Integer.parseInt(code_pos_map.get(answer_code));
									 break;
									}
								}
							}
								
								if(!answer_code.equals("null") && !answer_code.equals("")){
							if(answer_order >= condition_order){
								flag=1;
								break;
							}
								}
								
																
							}
								

						} 
					}
					
					if(flag==1)
					break;				
				}
				

			}

			else if (conditionSetter.getMethod().equals("<")) {

				for (int i = 0; i < sub.size(); i++) {


					 temp_questions_ArrayList = sub.get(i);

					for (int k = 0; k < temp_questions_ArrayList.size(); k++) {

						String fieldname = temp_questions_ArrayList.get(k).getFieldname();
						
						String answer_code = temp_questions_ArrayList.get(k).getAnswer();
							
						if (c_fieldname.equalsIgnoreCase(fieldname)) {

							
							if(temp_questions_ArrayList.get(k).getType().equals("R")){
								
								int condition_order = 0;
								int answer_order = 0;


								for (int p  = 0; p < temp_questions_ArrayList.size(); p++) {
									
									if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!=0){
									HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
									
									 condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
									 
									// Like the other ordering methods, "<" also ignores an empty
									// answer. An unanswered row would otherwise compare as
									// position 0.
									if(!answer_code.equals("null") && !answer_code.equals("")) {
									answer_order = Integer.parseInt(code_pos_map.get(answer_code));
									 break;
									}
								}
							}
								
								if(!answer_code.equals("null") && !answer_code.equals("")){
							if(answer_order < condition_order){
								flag=1;
								break;
							}
								}
								
								
							}
							
							
						} 
					}
					
					if(flag==1)
					break;
					
				}
				
			}
			else if (conditionSetter.getMethod().equals("<=")) {

				for (int i = 0; i < sub.size(); i++) {


					 temp_questions_ArrayList = sub.get(i);

					for (int k = 0; k < temp_questions_ArrayList.size(); k++) {

						String fieldname = temp_questions_ArrayList.get(k).getFieldname();
						
						String answer_code = temp_questions_ArrayList.get(k).getAnswer();
						
						if (c_fieldname.equalsIgnoreCase(fieldname)) {

							if(temp_questions_ArrayList.get(k).getType().equals("R")){
							
								int condition_order = 0;
								int answer_order = 0;
	
								for (int p  = 0; p < temp_questions_ArrayList.size(); p++) {
									
									if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!=0){
									HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
									
									 condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
									 
									if(!answer_code.equals("null") && !answer_code.equals("")) {
									answer_order = Integer.parseInt(code_pos_map.get(answer_code));
									break;
									}
								}
							}
								
								if(!answer_code.equals("null") && !answer_code.equals("")){
							if(answer_order <= condition_order){
								flag=1;
								break;
							}
								}
								
															
							}
								
															
						} 
					}
					
					if(flag==1)
					break;
					
				}
			}
			else if (conditionSetter.getMethod().equals(">")) {

				for (int i = 0; i < sub.size(); i++) {


					 temp_questions_ArrayList = sub.get(i);

					for (int k = 0; k < temp_questions_ArrayList.size(); k++) {

						String fieldname = temp_questions_ArrayList.get(k).getFieldname();
						
							String answer_code = temp_questions_ArrayList.get(k).getAnswer();
						
						if (c_fieldname.equalsIgnoreCase(fieldname)) {

							if(temp_questions_ArrayList.get(k).getType().equals("R")){
							
								int condition_order = 0;
								int answer_order = 0;


								for (int p  = 0; p < temp_questions_ArrayList.size(); p++) {
									
									if(temp_questions_ArrayList.get(p).getCode_pos_map().size()!=0){
									HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
									
									 condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
									 
									if(!answer_code.equals("null") && !answer_code.equals("")) {
									answer_order = Integer.parseInt(code_pos_map.get(answer_code));
									 break;
									}
								}
							}
								
								if(!answer_code.equals("null") && !answer_code.equals("")){
							if(answer_order > condition_order){
								
								flag=1;
								break;
							}
								}
									
								
							}
							
						} 						
					}
					if(flag==1)
					break;
				}
			}
		
			// Once a condition holds, the next question is shown and the loop over conditions
			// stops.
			if(flag==1 && emptyCondition==1){

				((QuestionSurveyActivity) getActivity()).nextFragment();
				break;
			}
			}
			
		// When no condition held, the conditional question is passed over and questionPos moves
		// one extra step before nextFragment. If that question is the last one, the user is
		// instead offered to submit.
		if (flag==0 && emptyCondition==1){
			
			if(QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 2){
					showSubmitDialog();
			} else{
				QuestionSurveyActivity.questionPos++;
				((QuestionSurveyActivity) getActivity()).nextFragment();
			}
		}
			
				else if(flag==0 && emptyCondition==0){
				((QuestionSurveyActivity) getActivity()).nextFragment();
			}
			
		}
		else{
			((QuestionSurveyActivity) getActivity()).nextFragment();
		return ;
		}
		
		return ;
	
	
	}
	
	/**
	 * Offered when the only question left is hidden by its conditions. SUBMIT sends the answers
	 * already written, and Cancel closes the dialog with this question still on screen.
	 */
	public void showSubmitDialog(){
		
		Context context = getActivity();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = mInflater.inflate(R.layout.retry_dialog, null);
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note");
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText("Do you want to submit survey, as you are not allowed to see last question.");
		dialog.setContentView(dialogview);

		LayoutParams lp = new LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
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
	 * Resets the rank count and submits the whole sub map with the last argument false, the same
	 * call Next and Skip make on the last question; the object is not kept.
	 */
	public void submitFunction(){
		
		// The answers stay as the Next or Skip that opened this dialog wrote them.
		 
		 priorityAdapter.tempCount=1;
	
		 SubmitQuestionAnswer submitObject= new SubmitQuestionAnswer(
				 Landing_Screen_Activity.user_id,
				 QuestionSurveyActivity.surveyId,
				 QuestionSurveyActivity.recId,
				 QuestionSurveyActivity.uniqueSurveyId,
				 QuestionSurveyActivity.percentDone, sub,
		    (QuestionSurveyActivity) getActivity() , false); 
						
		
	}
	
	/**
	 * Creates a ConnectionDetector for the current activity on each call and reports whether it is
	 * connecting; it is only called before opening http or https media.
	 */
	public boolean checkInternetCon() {
		cd = new ConnectionDetector(getActivity());
		return cd.isConnectingToInternet();
	}
	
	
	/**
	 * Set in initUI from getActivity(); it supplies the request codes, the question timer handler
	 * and the timer value stamped on the row.
	 */
	QuestionSurveyActivity activity;
	PriorityAdapter priorityAdapter;
	/**
	 * Every question's rows keyed by question position, taken from rootMap; it is submitted whole
	 * and searched by checkCondition.
	 */
	HashMap<Integer, ArrayList<QuestionDataSetter>> sub;
	/**
	 * Conditions of the next question, read by checkCondition with keys 0 up to size-1.
	 */
	HashMap<Integer, ConditionsSetter> conditionMap;
	HashMap<Integer, ConditionsSetter> condition_map;

	/**
	 * Records whether the last action was "next" or "skip".
	 */
	String clicked_on ="";
	
	String c_fieldname = "";
	String temp_fieldName = "";
	ImageView image_refresh,showImage;
	
	/**
	 * Working references that checkCondition reassigns while scanning the questions in sub.
	 */
	ArrayList<QuestionDataSetter> temp_questions_ArrayList;

	ArrayList<QuestionDataSetter> questions_ArrayList;
	QuestionDataSetter questionSetter;
	
	
	
}
