/*
 * Shows one checkbox question of a survey that is under way. It also takes an optional comment and
 * optional audio, image and video attachments, and it moves the survey forward, back or to
 * submission. initUI pulls the current question's rows out of the static
 * QuestionSurveyActivity.rootMap, fills the checkbox list and restores any answer state from
 * earlier. The activity-result handlers store attachment paths on the row held in questionObject.
 * The next, skip, pause, submit and forward-swipe paths copy the checkbox states back into the
 * rows through returnAdapterData. Each then either builds a SubmitQuestionAnswer or calls
 * checkCondition, which tests the next question's conditions against answers across the survey.
 * Position, progress and timer state live in static fields and members of QuestionSurveyActivity,
 * and every path reads and changes them.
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
 * The fragment is its own click listener for every image, layout and host button wired in initUI,
 * including the activity's pause and back buttons. It is also the swipe listener, and its
 * MediaPlayer completion callback only resets the player.
 */
public class QuestionMultiCheckbox extends Fragment implements View.OnClickListener, SimpleGestureFilter.SimpleGestureListener, MediaPlayer.OnCompletionListener{

	 /**
	  * Play overlay, shown over the question media frame only when the chosen media type is 2 or
	  * 3; tapping it opens that media in another app.
	  */
	 ImageView playImage;

	     Button addAudio, playAudio, addVideo, playVideo, addImage, viewImage;

		 /**
		  * Help box, made visible only when at least one row of the question has non-empty help
		  * text.
		  */
		 LinearLayout helplayout;
		
		TextView hint_text;
		
		TextView Survey_desprin_questn_number, Survey_desprin_questn_text, leave_comment_textview,next_text;
		
		 /**
		  * The shared ImageLoader instance and the display options used to load the question image
		  * when the media type is 1.
		  */
		 ImageLoader imageLoader;
	     DisplayImageOptions imageOptions;
	 
	     FrameLayout Survey_desprin_frame;
	     
		LinearLayout survey_desprin_effects_button_skip, survey_desprin_effects_button_next;
		
		EditText leave_comment_edittext;

		/**
		 * chkBoxListData is the current question's row list taken from sub, and list is a second
		 * list handed to the adapter. Both hold the same row objects, so answers written through
		 * chkBoxListData land on the rows the adapter shows.
		 */
		ArrayList<QuestionDataSetter> chkBoxListData, list;

		TextView percent_done, question,survey_leave_comment_number;

		/**
		 * Starts as row 0, which supplies the question text and the mandatory flag that hides
		 * skip. initUI's restore loop then leaves it on the last row, and every later comment,
		 * media path, time stamp and mandatory check goes through that row.
		 */
		QuestionDataSetter questionObject;
		
		/**
		 * The row whose media type chose the question media in initUI, or the last row if none had
		 * type 1, 2 or 3. The playImage click reads its media fields.
		 */
		QuestionDataSetter questionObject_;
		
		/**
		 * Scratch state for checkCondition: the next question's row that carries conditions, that
		 * question's rows, and the rows of each question being searched for a field name.
		 */
		QuestionDataSetter questionSetter;
		
		QuestionDataSetter quesinfo;

		ArrayList<QuestionDataSetter> questions_ArrayList;
		
		ArrayList<QuestionDataSetter> temp_questions_ArrayList;
		
		MultipleChkBoxAdapter chkBoxAdapter;

		ExpandableHeightListView expandablelist;

		RelativeLayout survey_leave_comment;

		View view, view6;

		String comment;

		HashMap<Integer, QuestionDataSetter> questionaire_hashmap;

		Context context;

		ConnectionDetector cd;

		/**
		 * Host activity, cast once in initUI; its request codes, result constant, timer handler
		 * and timer values are read through this reference.
		 */
		QuestionSurveyActivity activity;

		 ImageView record_audio, capture_image, view_image, play_audio, record_video, play_video, showImage;
		 
		 /**
		  * List of stored surveys, loaded and rewritten by writeToDB; activeSurveyObject is the
		  * entry being looked at in its loop.
		  */
		 ArrayList< ActiveSurveyData> activeDataList=null;
		 
		 ActiveSurveyData activeSurveyObject;
		 
		 /**
		  * URIs from the latest audio and gallery results. videoFileUri is not assigned anywhere
		  * in this class.
		  */
		 Uri audioFileUri = null;

		 Uri videoFileUri = null;

		 Uri fileUri = null;

		 Button submit;
		 
		 /**
		  * 1 when the latest non-skipped read in returnAdapterData found a checked row, 0
		  * otherwise. The mandatory branches use it to refuse moving on with nothing checked.
		  */
		 int selected=0;
		 
		 /**
		  * Map from question position to that question's rows, taken from rootMap at the current
		  * position. It is passed whole to SubmitQuestionAnswer and searched in full by
		  * checkCondition.
		  */
		 HashMap<Integer, ArrayList<QuestionDataSetter>> sub;
		 
		 /**
		  * Conditions of the next question, keyed 0 to n-1. As a field it keeps its value between
		  * checkCondition calls on this fragment; it is null before the first one.
		  */
		 HashMap<Integer, ConditionsSetter> conditionMap=null;

		 /**
		  * Field name of the condition checkCondition is evaluating, compared case-insensitively
		  * with each row's field name.
		  */
		 String c_fieldname="";
		 String temp_fieldName="";
		 
	/**
	 * Reads the list stored under "Survey_Info" plus the user id and sets recId and rootMap on the
	 * entry whose index equals currentSurvey. It then saves the current time under the "date_time"
	 * preference and writes the list back under the same key. If nothing was stored, no entry is
	 * changed and the null list is handed back to writeObjectFile.
	 */
	public void writeToDB()
	 {
		 
		 
		 activeDataList=(ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info"+Landing_Screen_Activity.user_id);
		 
		 if(activeDataList!=null)
		 {
			 // The loop stops at the index equal to currentSurvey; if currentSurvey is outside the
			 // list, every entry is left unchanged.
			 for (int i = 0; i < activeDataList.size(); i++) 
			 { 
				 activeSurveyObject=activeDataList.get(i);
				 
				 if(QuestionSurveyActivity.currentSurvey==i)
				 {		
					activeSurveyObject.setRecId(QuestionSurveyActivity.recId);
					
					activeSurveyObject.setRootMap(QuestionSurveyActivity.rootMap);
					
					break;
				 }
			 }
				
		 }
		
		 // The time preference is written before the list and whether or not any entry was
		 // updated.
		 PrefrencesManager pm = new PrefrencesManager(context);
	        pm.setStringData("date_time",getDateTime());
		
		EaseFileStorage.writeObjectFile("Survey_Info"+Landing_Screen_Activity.user_id,activeDataList);
		 
	 }
	 

	 
	/**
	 * Inflates the layout, sets up the image loader and then runs initUI. initUI needs both view
	 * and imageLoader to be set, because it finds every widget in view and may load the question
	 * image at once.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_multi_checkbox, container, false);

		final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).build();
		ImageLoader.getInstance().init(config);

		ImageLoaderConfiguration config_s = new ImageLoaderConfiguration.Builder(
				getActivity()).build();
		ImageLoader.getInstance().init(config_s);
		// The person icon stands in while loading, on failure and for an empty URI.
		// resetViewBeforeLoading clears showImage first so an older image is not shown during the
		// load.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_action_person)
				.showImageOnLoading(R.drawable.ic_action_person)
				.showImageForEmptyUri(R.drawable.ic_action_person)
				.cacheInMemory(true)
				.resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		imageLoader = ImageLoader.getInstance();

		initUI();
		return view;
	}

	/**
	 * Finds and wires every widget, then reads the current question's rows out of rootMap. It
	 * shows help, the question text and the skip and submit labels, builds the checkbox list, sets
	 * the progress, and restores any saved comment and attachments. Last it picks the question
	 * media and closes the host's progress indicator.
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

		addVideo = (Button) view.findViewById(R.id.addVideo);
		addVideo.setOnClickListener(this);
		
		playVideo = (Button) view.findViewById(R.id.playVideo);
		playVideo.setOnClickListener(this);
		
		playImage=(ImageView)view.findViewById(R.id.playImage);
		
		showImage = (ImageView) view.findViewById(R.id.showImage);
		 
	     Survey_desprin_frame=(FrameLayout)view.findViewById(R.id.Survey_desprin_frame);
		 
	      helplayout=(LinearLayout)view.findViewById(R.id.helpLayout);
			
			hint_text=(TextView)view.findViewById(R.id.helptxt);
		
			// context and activity are assigned here, and every later handler depends on them. The
			// cast throws ClassCastException if the fragment is hosted by any other activity.
			context = getActivity();
			activity = (QuestionSurveyActivity) getActivity();
			
			((QuestionSurveyActivity)getActivity()).pause.setOnClickListener(this);
			
			// The pause button is made visible unless the survey has exactly one question.
			if(QuestionSurveyActivity.totalQuestion!=1)
			{
				((QuestionSurveyActivity)getActivity()).pause.setVisibility(View.VISIBLE);	
				
			}
			
			((QuestionSurveyActivity)getActivity()).back_button.setOnClickListener(this);
		
		// rootMap indexed by questionPos gives sub, and sub indexed by questionPos again gives
		// this question's rows. questionObject begins as the first row.
		sub=QuestionSurveyActivity.rootMap.get(QuestionSurveyActivity.questionPos);
			chkBoxListData=sub.get(QuestionSurveyActivity.questionPos);
		questionObject = chkBoxListData.get(0);
		
		// Every row with non-empty help overwrites the text, so the last such row's help is shown,
		// behind a bold white "Help:" prefix rendered through Html.fromHtml.
		String Help="<font color='#ffffff'><b>Help:</b></font>";
		for(int k=0;k<chkBoxListData.size();k++)
		{
		 QuestionDataSetter qd=chkBoxListData.get(k);
		 if(!qd.getHelp().equals(""))
		 {
		  hint_text.setText(Html.fromHtml(Help + " " +qd.getHelp()));
		  helplayout.setVisibility(View.VISIBLE);
		 }
		 
		}
		   
		addAudio = (Button) view.findViewById(R.id.addAudio);
		addAudio.setOnClickListener(this);

		playAudio = (Button) view.findViewById(R.id.playAudio);
		playAudio.setOnClickListener(this);

		addVideo = (Button) view.findViewById(R.id.addVideo);
		addVideo.setOnClickListener(this);

		playVideo = (Button) view.findViewById(R.id.playVideo);
		playVideo.setOnClickListener(this);

		addImage = (Button) view.findViewById(R.id.addImage);
		addImage.setOnClickListener(this);
		
		viewImage = (Button) view.findViewById(R.id.viewImage);
		viewImage.setOnClickListener(this);
		
		Survey_desprin_questn_number = (TextView) view
		.findViewById(R.id.Survey_desprin_questn_number);
		// The number text is cleared; the "n of m" position is shown instead in
		// survey_leave_comment_number by setProgrss.
		Survey_desprin_questn_number.setText("");

		Survey_desprin_questn_text = (TextView) view.findViewById(R.id.Survey_desprin_questn_text);
		Survey_desprin_questn_text.setText(questionObject.question
		.trim());

		// CHECK QUESTION MANDATORY OR NOT

		survey_desprin_effects_button_skip = (LinearLayout) view.findViewById(R.id.survey_desprin_effects_button_skip);
		
   // The mandatory flag is read from row 0 here, because questionObject has not yet been moved by
   // the restore loop below.
   if(questionObject.mandatory.equals("Y"))
   {
	   survey_desprin_effects_button_skip.setVisibility(View.GONE);
   }

		   
		 survey_desprin_effects_button_next = (LinearLayout) view
		.findViewById(R.id.survey_desprin_effects_button_next);
		
		 next_text=(TextView)view.findViewById(R.id.next_text);
		 
		 // questionPos counts from zero, so the question is the last when totalQuestion equals
		 // questionPos plus one. With five questions, position 4 relabels Next as "Submit".
		 if(QuestionSurveyActivity.totalQuestion==QuestionSurveyActivity.questionPos+1)
		 {
		   next_text.setText("Submit");	
		 }

		survey_leave_comment = (RelativeLayout) view.findViewById(R.id.survey_leave_comment_n_numbr);
		leave_comment_edittext = (EditText) view.findViewById(R.id.survey_leave_comment_edittext);

		view6 = (View) view.findViewById(R.id.view6);

		question = (TextView) view.findViewById(R.id.Survey_desprin_questn_text);

		survey_leave_comment_number = (TextView) view.findViewById(R.id.survey_leave_comment_number);

		percent_done = (TextView) view.findViewById(R.id.percent_done);
		
		list = new ArrayList<QuestionDataSetter>();
		
		for(int i=0; i < chkBoxListData.size(); i++)
		{
			list.add(chkBoxListData.get(i));
		}
		

		Context context = getActivity();
		// returnAdapterData later reads this list's child views by index and writes to
		// chkBoxListData at the same index, so child j has to show row j.
		chkBoxAdapter = new MultipleChkBoxAdapter(list,context);
		expandablelist = (ExpandableHeightListView) view.findViewById(R.id.checkBoxList);
		expandablelist.setExpanded(true);
		expandablelist.setAdapter(chkBoxAdapter);
		
		
		
		survey_desprin_effects_button_skip.setOnClickListener(this);
		survey_desprin_effects_button_next.setOnClickListener(this);
		survey_leave_comment.setOnClickListener(this);
		
		// On creation the current question already counts as done. At position 0 of 4,
		// setProgrss(true) gives 1*100/4 = 25, which shows "25%" and "1 of 4".
		QuestionSurveyActivity.percentDone = setProgrss(true) + "";
		
		
		// Restores saved state. Any row with a comment or an attachment path makes the comment box
		// visible and shows that row's comment, and a later such row overwrites it. Each saved
		// attachment switches its icon to remove_media and its tag to "remove", so the next tap
		// deletes it instead of recording. questionObject is reassigned on every pass and ends on
		// the last row.
		for (int i = 0; i < chkBoxListData.size(); i++) {
			questionObject = chkBoxListData.get(i);
			if (questionObject.getComment().equals("")==false
					|| (questionObject.getAudio_uri_path().equals("")==false)
					|| questionObject.getImage_uri_path().equals("")==false
					|| questionObject.getVideo_uri_path().equals("")==false) {
				leave_comment_edittext.setVisibility(View.VISIBLE);
				leave_comment_edittext.setText(questionObject.getComment()+ "");
				if(!questionObject.getAudio_uri_path().equals(""))
				{
					record_audio.setImageResource(R.drawable.remove_media);
					play_audio.setVisibility(View.VISIBLE);
					record_audio.setTag("remove");
				}
				if(!questionObject.getImage_uri_path().equals(""))
				{
					capture_image.setImageResource(R.drawable.remove_media);
					capture_image.setTag("remove");
					view_image.setVisibility(View.VISIBLE);
				}
				if(!questionObject.getVideo_uri_path().equals(""))
				{
					record_video.setImageResource(R.drawable.remove_media);
					record_video.setTag("remove");
					play_video.setVisibility(View.VISIBLE);
				}
			}
		}
		
		 // The first row with media type 1, 2 or 3 decides the question media. Type 1 loads
		 // image_media into showImage; types 2 and 3 show the play overlay, which opens the media
		 // when tapped. With no such row, the frame stays as the layout defines it.
		 for (int i = 0; i < chkBoxListData.size(); i++) {
			  
			 questionObject_ = chkBoxListData.get(i);
			 if(questionObject_.getMedia_type().equals("1")) {
				 
				 Survey_desprin_frame.setVisibility(View.VISIBLE);
				    showImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(questionObject_.getImage_media(), showImage, imageOptions);
				 break;	
			 } 
			 else if(questionObject_.getMedia_type().equals("2")) {
				 
				 Survey_desprin_frame.setVisibility(View.VISIBLE);
				 showImage.setVisibility(View.VISIBLE);
				 playImage.setVisibility(View.VISIBLE);
				 break;	
			} 
			 else if(questionObject_.getMedia_type().equals("3")) {
				 
				 Survey_desprin_frame.setVisibility(View.VISIBLE);
				 showImage.setVisibility(View.VISIBLE);
				 playImage.setVisibility(View.VISIBLE);
				 break;	
			} 
		 }
	
		 playImage.setOnClickListener(this);
		
		 QuestionSurveyActivity.dismissProgress();
	}

	
	 /**
	  * Only RESULT_OK results are handled, matched by the host's request codes. Each branch
	  * switches the attachment icon to remove before it stores the path on questionObject.
	  */
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 

	  if (resultCode == activity.RESULT_OK && requestCode == activity.video_req_code) {

		  // The path comes back in the "FILE_PATH" extra from TakeVideo and is stored only as the
		  // video URI path, which play_video later reads. The video file path is not set here.
		  questionObject.setVideo_uri_path(data.getStringExtra("FILE_PATH"));
	   record_video.setImageResource(R.drawable.remove_media);
	   record_video.setTag("remove");
	   play_video.setVisibility(View.VISIBLE);
	        	
	  }  else if (resultCode == activity.RESULT_OK && requestCode == activity.Audio_REQ) {
	    
	   // The icon is switched first and switched back below if the recording cannot be resolved to
	   // a file path, so the UI never shows an attachment with no path stored.
	   record_audio.setImageResource(R.drawable.remove_media);
	   record_audio.setTag("remove");
	   play_audio.setVisibility(View.VISIBLE);
	   
	   audioFileUri = data.getData();

	   // Resolves the recorder's content URI to a file path through the DATA column. With no
	   // cursor, no row or no DATA column, the file path stays null.
	   String filePath = QuestionSurveyActivity.recordedFilePath(getActivity(), audioFileUri);
	   if (filePath == null) {
	    record_audio.setImageResource(R.drawable.record_audio);
	    record_audio.setTag("record");
	    play_audio.setVisibility(View.GONE);
	    return;
	   }
	   
	   // The file path and the content URI string are both kept; play_audio opens the URI string.
	   questionObject.setAudio_file_path(filePath);
	   questionObject.setAudio_uri_path(audioFileUri.toString());

	  } else if (resultCode == activity.RESULT_OK && requestCode == activity.gallary_pic_req) {

		  capture_image.setImageResource(R.drawable.remove_media);
		  capture_image.setTag("remove");
		  view_image.setVisibility(View.VISIBLE);
	   
	   
	   // The picked image's URI is resolved to a file path through the DATA column. URIs
	   // containing "google." are first rewritten by ProfileFragment.getImageUrlWithAuthority.
	   // Both branches store the file path and the URI actually queried.
	   fileUri = data.getData();
	      
	  
	     if (fileUri.toString().contains("google.")) {
	 
	      
	      String[] projection = { MediaStore.Images.Media.DATA };
	      fileUri = Uri.parse(ProfileFragment.getImageUrlWithAuthority(context,fileUri));
	   
	      Cursor cursor = getActivity().getContentResolver().query(
	      fileUri, projection, null, null, null);
	      // The result of moveToFirst is not checked; with an empty result the cursor stays before
	      // the first row and getString throws.
	      cursor.moveToFirst();
	      int columnIndex = cursor.getColumnIndex(projection[0]);
	      String filePath = cursor.getString(columnIndex);
	      questionObject.setImage_file_path(filePath);
	   questionObject.setImage_uri_path(fileUri.toString());
	   cursor.close();
	    
	      } else {
	      String[] projection = { MediaStore.Images.Media.DATA };
	      Cursor cursor = getActivity().getContentResolver().query(
	      fileUri, projection, null, null, null);
	      cursor.moveToFirst();
	      int columnIndex = cursor.getColumnIndex(projection[0]);
	      String filePath = cursor.getString(columnIndex);
	      questionObject.setImage_file_path(filePath);
	   questionObject.setImage_uri_path(fileUri.toString());
	   cursor.close();
	    
	      }
	 
	     
	  } else if (resultCode == activity.RESULT_OK && requestCode == activity.camera_pic_req) {

		  capture_image.setImageResource(R.drawable.remove_media);
		  capture_image.setTag("remove");
		  view_image.setVisibility(View.VISIBLE);
		  // The camera result carries no path of its own here; takePicture reads the file that the
		  // capture intent was told to write.
		  takePicture();
		  
	  }
	 }
	 
	 
	 
	 /**
	  * Finds "temp.jpg" in the external storage root, the file the capture intent in onClick
	  * writes, and decodes it. It deletes the temp file and re-encodes the bitmap as a JPEG at
	  * quality 100 into a "confirmr" folder. The new file is named "image" plus the current
	  * milliseconds plus ".jpg", and that plain path is stored as both the image file path and the
	  * image URI path.
	  */
	 private void takePicture() {

	     try {
	         // f starts as the storage root and is replaced only if an entry named exactly
	         // "temp.jpg" is found. Without one, decodeFile gets a directory, no bitmap results,
	         // and compress fails inside the inner try, which returns before any path is stored.
	         File f = new File(Environment.getExternalStorageDirectory().toString());
	         for (File temp : f.listFiles()) {
	             if (temp.getName().equals("temp.jpg")) {
	                 f = temp;
	                 break;
	             }
	         }

	         BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

	         Bitmap bitmap = BitmapFactory
	          .decodeFile(f.getAbsolutePath(), bitmapOptions);

	         String path = Environment.getExternalStorageDirectory()
	          + File.separator + "confirmr";
	         f.delete();
	         File dir = new File(path);
	         // The folder is created with its parents on first use.
	         if (!dir.exists())
	             dir.mkdirs();

	         File file = new File(path, File.separator + "image"
	          + String.valueOf(System.currentTimeMillis()) + ".jpg");
	         file.createNewFile();

	         // If compress reports failure the method returns without storing paths; the finally
	         // block closes the stream on every path out of the inner try.
	         try {
	             OutputStream outFile = new FileOutputStream(file);
	             try {
	                 if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outFile))
	                     return;
	                 outFile.flush();
	             } finally {
	                 outFile.close();
	             }
	         } catch (FileNotFoundException e) {
	             e.printStackTrace();
	             return;
	         } catch (IOException e) {
	             e.printStackTrace();
	             return;
	         } catch (Exception e) {
	             e.printStackTrace();
	             return;
	         }
	         
	         // These paths are set only when the write above succeeded.
	         questionObject.setImage_file_path(file.getPath().toString());
	       questionObject.setImage_uri_path(file.getPath().toString());
		  
	     } catch (Exception e) {
	         e.printStackTrace();
	     }
	 }

	 //@formatter:off
	 @Override
	 public void onClick(View v) {
	 
	  
	  if(v==record_video)
	  {
	   // Tag "record" starts TakeVideo for a result. Tag "remove" clears both video paths, hides
	   // the play icon and restores the record icon and tag.
	   if(record_video.getTag().toString().equalsIgnoreCase("record")){
	    Intent intent = new Intent(context, TakeVideo.class);
	    startActivityForResult(intent,activity.video_req_code);
	   }else if(record_video.getTag().toString().equalsIgnoreCase("remove"))
	   {
	    questionObject.setVideo_file_path("");
	    questionObject.setVideo_uri_path("");
	    play_video.setVisibility(View.GONE);
	       record_video.setImageResource(R.drawable.record_video);
	    record_video.setTag("record");
	   }
	  }
	  
	  if(v==play_video)
	  {
	   // The video opens in ShowVideoActivity through the "path" extra, and only when a video URI
	   // path has been stored.
	   if(!questionObject.getVideo_uri_path().equals(""))
	   {
	    Intent intent = new Intent(context, ShowVideoActivity.class);
	    intent.putExtra("path", questionObject.getVideo_uri_path());
	    startActivity(intent);
	   }
	  }
	  
	  if(v==capture_image)
	  {
	   
	   // Tag "capture" shows a three-choice list. Take Photo asks the camera to write temp.jpg in
	   // the external storage root, the same file takePicture looks for. Choose from Gallery opens
	   // a picker on external images. Tag "remove" clears both image paths and restores the
	   // capture icon.
	   if(capture_image.getTag().toString().equalsIgnoreCase("capture")){
	    final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setTitle("Add Photo!");
	    builder.setItems(options, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int item) {
	         if (options[item].equals("Take Photo")) {
	          Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	          File f = new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg");
	          intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
	          intent.putExtra("return-data", true);
	          startActivityForResult(intent, activity.camera_pic_req);
	          
	         } else if (options[item].equals("Choose from Gallery")) {
	          Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	          startActivityForResult(intent,activity.gallary_pic_req);
	         } else if (options[item].equals("Cancel")) {
	          dialog.dismiss();
	         }
	        }
	       });
	       builder.show();
	     }else if(capture_image.getTag().toString().equalsIgnoreCase("remove")){
	      questionObject.setImage_file_path("");
	      questionObject.setImage_uri_path("");
	      view_image.setVisibility(View.GONE);
	      capture_image.setImageResource(R.drawable.capture_image);
	      capture_image.setTag("capture");
	     }
	  }
	  
	  
	  // A URI path containing "http" is opened as given. Otherwise a file URI is built from the
	  // file path; gallery results store a content URI in the URI path, so this branch uses their
	  // file path instead.
	  if(v==view_image)
	  {
	   Intent intent = new Intent();
	   intent.setAction(android.content.Intent.ACTION_VIEW);
	   if(questionObject.getImage_uri_path().contains("http"))
	    intent.setDataAndType(Uri.parse(questionObject.getImage_uri_path()), "image/*");
	   else
	    intent.setDataAndType(Uri.parse("file://"+questionObject.getImage_file_path()), "image/*");
	   startActivity(intent);
	  }
	  
	  if(v==record_audio)
	  {
	   // Starts the system sound recorder with a duration limit of 60 passed in
	   // EXTRA_DURATION_LIMIT; the result arrives in the Audio_REQ branch of onActivityResult. Tag
	   // "remove" clears both audio paths.
	   if(record_audio.getTag().toString().equalsIgnoreCase("record")){
	    Intent intent = new Intent( MediaStore.Audio.Media.RECORD_SOUND_ACTION );
	   
	      intent.putExtra( MediaStore.EXTRA_DURATION_LIMIT, 60 );
	   
	      startActivityForResult( intent, activity.Audio_REQ );
	   }else if(record_audio.getTag().toString().equalsIgnoreCase("remove"))
	   {
	    questionObject.setAudio_file_path("");
	    questionObject.setAudio_uri_path("");
	    play_audio.setVisibility(View.GONE);
	       record_audio.setImageResource(R.drawable.record_audio);
	    record_audio.setTag("record");
	   }
	  }
	  
	  
	  if(v==play_audio)
	  {
	   if(!questionObject.getAudio_uri_path().equals(""))
	   {
	    Intent intent = new Intent();
	    intent.setAction(android.content.Intent.ACTION_VIEW);
	    intent.setDataAndType(Uri.parse(questionObject.getAudio_uri_path()), "audio/*");
	    startActivity(intent);
	   }
	  }
	
	  
	  if(v==playImage)
	  {
	    
	    if(questionObject_.getMedia_type().equals("2"))
		 {
	    	 
	    	 if(questionObject_.getAudio_media().startsWith("http://") || questionObject_.getAudio_media().startsWith("https://"))
   			{
   				if (checkInternetCon())
   		 		{
   	 				Intent intent = new Intent();
   	 				intent.setAction(android.content.Intent.ACTION_VIEW);
   	 				intent.setDataAndType(Uri.parse(questionObject_.getAudio_media()), "video/*");
   	 				startActivity(intent);	 
   		 		} else
   		 		{
   		 			showDialog("To play this video you need to connect with Internet");
   		 		}
   			}
   			else
   			{
   			   	Intent intent = new Intent();
 				intent.setAction(android.content.Intent.ACTION_VIEW);
 				intent.setDataAndType(Uri.parse(questionObject_.getAudio_media()), "video/*");
 				startActivity(intent);	 
   			
   			}
	    	 
	    	 
		 }
	    else if(questionObject_.getMedia_type().equals("3"))
		 {
	    	if(questionObject_.getVideo_media().startsWith("http://") || questionObject_.getVideo_media().startsWith("https://"))
   			{
   				if (checkInternetCon())
   		 		{
   	 				Intent intent = new Intent();
   	 				intent.setAction(android.content.Intent.ACTION_VIEW);
   	 				intent.setDataAndType(Uri.parse(questionObject_.getVideo_media()), "video/*");
   	 				startActivity(intent);	 
   		 		} else
   		 		{
   		 			showDialog("To play this video you need to connect with Internet");
   		 		}
   			}
   			else
   			{
   			   	Intent intent = new Intent();
 				intent.setAction(android.content.Intent.ACTION_VIEW);
 				intent.setDataAndType(Uri.parse(questionObject_.getVideo_media()), "video/*");
 				startActivity(intent);	 
   			
   			}
	    }
	   
	  }
	  
	  
	  // The mandatory check reads questionObject, the last row after initUI. The non-mandatory
	  // path stops the question timer and stores the elapsed time, then reads the checkboxes. On
	  // the last question it builds a SubmitQuestionAnswer with the final flag false; otherwise it
	  // stores the comment, progress and date and lets checkCondition pick what comes next.
	  if (v == survey_desprin_effects_button_next) {
		
		if(questionObject.mandatory.equals("Y")==false)
			 {
			 	
			 		activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
			 		 
			 		questionObject.setTime_stamp(activity.question_timeValue);
			 		
			 		 if(QuestionSurveyActivity.totalQuestion==QuestionSurveyActivity.questionPos+1){

				 		 returnAdapterData(false);
				 			
				 			QuestionSurveyActivity.percentDone=setProgrss(true)+"";
				 			questionObject.setComment(leave_comment_edittext.getText().toString());
				 			
				 			new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub,
				 					
									(QuestionSurveyActivity)getActivity(), false);
				 		
				 		
				 		}else
				 		{
				 		returnAdapterData(false);
			 		    questionObject.setComment(leave_comment_edittext.getText().toString());
			 		   QuestionSurveyActivity.percentDone=setProgrss(true)+"";
			 		  questionObject.setDateTime(getDateTime());
			 		    
			 		   checkCondition(); 
			 		   
				 		}
			   }
			   else
			   {
				  		// The checkboxes are read before the test so selected reflects the screen.
				  		// With nothing checked a note is shown, and the timer keeps running
				  		// because removeCallbacks is not reached.
				  		returnAdapterData(false);
				  
				  		if(selected==0)
				  		{
				  			showDialog("It is mandatory to answer this question!");
				  		}
				  		else
				  		{
				   		
				  		activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
				   	
				     	questionObject.setTime_stamp(activity.question_timeValue);
				   	
				   	if(QuestionSurveyActivity.totalQuestion==QuestionSurveyActivity.questionPos+1){

					 				QuestionSurveyActivity.percentDone=setProgrss(true)+"";
					 				questionObject.setComment(leave_comment_edittext.getText().toString());
					 				
					 				new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub,
					 						
											(QuestionSurveyActivity)getActivity(), false);
					 	}else
					 	{
					 					questionObject.setComment(leave_comment_edittext.getText().toString());
					 					QuestionSurveyActivity.percentDone=setProgrss(true)+"";
					 			        questionObject.setDateTime(getDateTime());
					 			        
					 			        checkCondition(); 
				   
				   					 			   }
				  		}
			   }
	   
	  }
	  
	  
	  // The non-mandatory path marks the row skipped and clears every row's answer through
	  // returnAdapterData(true), then submits or moves on as Next does, without a date. The
	  // mandatory path never advances. returnAdapterData(true) leaves selected unchanged, so the
	  // note depends on the latest non-skipped read.
	  if (v == survey_desprin_effects_button_skip) {
			
		  if(questionObject.mandatory.equals("Y")==false)
			 {
			      
			 		activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
			 		 
			 		questionObject.setTime_stamp(activity.question_timeValue);
			 		
			 		 if(QuestionSurveyActivity.totalQuestion==QuestionSurveyActivity.questionPos+1){
				 		
			 		     questionObject.skipped = true;
			 		     returnAdapterData(true);
			 		    
				 		 
				 			questionObject.setComment(leave_comment_edittext.getText().toString());
				 			QuestionSurveyActivity.percentDone=setProgrss(true)+"";
				 			
				 			new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub,
				 					
									(QuestionSurveyActivity)getActivity(), false);
				 		
				 		
				 		}else
				 		{
				 		 returnAdapterData(true);
			 		     questionObject.skipped = true;
			 		     QuestionSurveyActivity.percentDone=setProgrss(true)+"";
			 		     questionObject.setComment(leave_comment_edittext.getText().toString());
			 		     checkCondition();
			 		     
			 		    
				 		}
			   }
			   else
			   {
				  	returnAdapterData(true);
				   if(selected==0)
			  		{
			  			showDialog("It is mandatory to answer this question!");
			  		}
			  		else
			  		{

			  			showDialog("Please use submit button, to submit the answer.");	
			  		}
			  		
			   }
	   
	  }
	  
	  
	  
	  // This check uses the view id rather than the reference. Tapping the comment area hides
	  // view6 and reveals the comment box.
	  if (v.getId() == R.id.survey_leave_comment_n_numbr) {
	    
		  view6.setVisibility(View.GONE);
		  leave_comment_edittext.setVisibility(View.VISIBLE);
	  } 
	
	  if(v==((QuestionSurveyActivity)getActivity()).pause)
	  {
		  
		
		 	callPauseFunction();	
			
		
		    	 
		
	  }
	  
	  // On the first question, back asks whether to leave the survey; anywhere else it goes to the
	  // previous question.
	  if(v==((QuestionSurveyActivity)getActivity()).back_button)
	  {
	   if(QuestionSurveyActivity.questionPos==0)
	   {
		   showPauseAlert();
	   }
	   else
	   {
		   goBack();
	   }
	  }
	  
	 }
	 //@formatter:on
	 
	 public void goBack()
	 {
	
		// The position is lowered by two before nextFragment runs. This is the same counter that
		// checkCondition raises by one to pass over a question.
		QuestionSurveyActivity.questionPos = QuestionSurveyActivity.questionPos - 2;
		((QuestionSurveyActivity) getActivity()).nextFragment();	
	    	 
	 }
	  
	
	 
	 /**
	  * Builds a one-button, untitled dialog from common_dialog with the heading "Note." and the
	  * given message. Its action text only dismisses the dialog.
	  */
	 public void showDialog(final String msg) 
		{

			final Context context = getActivity();
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogview = layoutInflater.inflate(R.layout.common_dialog, null);

			TextView header_text = (TextView) dialogview.findViewById(R.id.title);
			header_text.setText("Note.");
			TextView body_text = (TextView) dialogview.findViewById(R.id.dialogBody);
			body_text.setText("" + msg);

			dialog.setContentView(dialogview);

			// The window attributes are copied, widened to full width, centred and applied before
			// show, so the dialog does not open at the default width.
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
				public void onClick(View view) {

					dialog.dismiss();

				}
			});

		}

	 /**
	  * Computes the completed percentage, shows it with an "n of m" label and returns it. With
	  * progress true the current question counts as done; with false it does not.
	  */
	 public int setProgrss(boolean progress) 
	 {
		 
		  int positionNo=0;
      
         if(progress)
         {
            positionNo=QuestionSurveyActivity.questionPos+1;
         }
         else
         {
        	 positionNo=QuestionSurveyActivity.questionPos;
         }
     
      // The division is done on ints before the result is widened to float. Position 2 of 3 gives
      // 200/3 = 66, shown as "66%". A totalQuestion of zero makes the division throw
      // ArithmeticException.
      float remainder=positionNo*100/QuestionSurveyActivity.totalQuestion;
      
	     // The label always uses questionPos plus one, so at position 2 of 5 it reads "3 of 5"
	     // even when progress is false and the percent counts only two.
	     survey_leave_comment_number.setText(QuestionSurveyActivity.questionPos +  1+ " of "+ QuestionSurveyActivity.totalQuestion);
	     percent_done.setText((int)remainder+"%");
	     return (int)remainder;
	 }

	 /**
	  * Copies the on-screen checkbox states into the rows. A non-skipped read sets answer "Y" on
	  * rows whose icon tag is not "deselect" and clears the others. A skipped read clears every
	  * answer. Each row visited gets the current time either way.
	  */
	 public void returnAdapterData(boolean skipped)
	 {
		 // getChildCount counts only the child views attached to the list, and rows without a
		 // child view are not updated.
		 int listLength = expandablelist.getChildCount();

			if(skipped==false)
				selected=0;

			for (int j = 0; j < listLength; j++) {

				View parentView = expandablelist.getChildAt(j);
				ImageView chkBoxImg = (ImageView) parentView.findViewById(R.id.chkBoxImg);
				
				if(skipped==false)
				{
				
				if (chkBoxImg.getTag().toString().equals("deselect")) 
				{
					chkBoxListData.get(j).answer = "";
					chkBoxListData.get(j).dateTime =getDateTime();
				} else 
				{
					// selected is cleared before each non-skipped read and raised to 1 when any
					// row is read as checked.
					selected=1;
					chkBoxListData.get(j).answer = "Y";
					chkBoxListData.get(j).dateTime =getDateTime();
				}
				}
				else
				{
					chkBoxListData.get(j).answer = "";
					chkBoxListData.get(j).dateTime =getDateTime();
				}

			}
	 }

	 /**
	  * Formats the current time in the device's default time zone with the pattern year-month-day
	  * hours:minutes:seconds.
	  */
	 @SuppressLint("SimpleDateFormat")
	 public String getDateTime() { 
	    Calendar c = Calendar.getInstance();
	     SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	     String formattedDate = df.format(c.getTime());
	     return formattedDate;
	 } 
	 
	 /**
	  * Shows a dialog that cannot be cancelled and asks whether to leave the survey. Cancel only
	  * dismisses it, and OK finishes the host activity without submitting anything.
	  */
	 public void showPauseAlert()
	 {
		 	final Context context = getActivity();
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogview = layoutInflater.inflate(R.layout.retry_dialog, null);

			TextView header_text = (TextView) dialogview.findViewById(R.id.title);
			header_text.setText("Note");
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
				public void onClick(View view) {

					dialog.dismiss();

				}
			});

			TextView dialogOk = (TextView) dialogview
					.findViewById(R.id.dialogOk);

			dialogOk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
				   getActivity().finish();

				}
			});

	 }
	 
	 /**
	  * Stops the question timer, stores the elapsed time and reads the checkboxes, then builds a
	  * SubmitQuestionAnswer with the final flag true. With nothing checked the percent leaves the
	  * current question out: at position 2 of 5 it is 40 rather than 60.
	  */
	 public void callPauseFunction()
	 {
		 activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
		 
 		 questionObject.setTime_stamp(activity.question_timeValue);
 		 
		 returnAdapterData(false);
 			
 			if(selected==0)
 			{
 				QuestionSurveyActivity.percentDone=setProgrss(false)+"";
 				
 				// finish() does not return from this method, so the comment is still stored and
 				// the submission is still built after it.
 				if(QuestionSurveyActivity.totalQuestion==1)
 				{
 					getActivity().finish();
 				}
 			}
 			else
 			{
 				QuestionSurveyActivity.percentDone=setProgrss(true)+"";
 			}	
 			
 				questionObject.setComment(leave_comment_edittext.getText().toString());
 				
 				new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, 
 						QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub,
						
						(QuestionSurveyActivity)getActivity(), true);
 		 
	 }
	 
	 /**
	  * Case 3 routes to the same previous-question logic as the back button, and case 4 to
	  * callNextQuestion. Any other direction is ignored.
	  */
	 @Override
		public void onSwipe(int direction) {
		      
		      // horizontal swipe directions reported by SimpleGestureFilter
		      switch (direction) 
		      {  
		  
		      case 3 : 
		       
		    	  callPreviousQuestion();  
		      break;
		      case 4 :  
		       
		       callNextQuestion();
		      break;
		      }
		     }
		  
		  @Override
		  public void onDoubleTap() 
		  {
		    
		   
		   
		  }
		  
		  /**
		   * Swipe counterpart of the Next button. Here the elapsed time is added to
		   * question_timeSwapBuff instead of being stored as the row's time stamp. Before a
		   * non-last question it sets neither the progress nor the date. On the last question it
		   * submits, and otherwise checkCondition decides what comes next.
		   */
		  public void callNextQuestion()
		  {
			  if(questionObject.mandatory.equals("Y")==false)
				 {
				      
				        activity.question_timeSwapBuff += activity.question_timeInMilliseconds;
				 		activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
				 		 
				 		 if(QuestionSurveyActivity.totalQuestion==QuestionSurveyActivity.questionPos+1){

					 		 returnAdapterData(false);
					 	
					 			QuestionSurveyActivity.percentDone=setProgrss(true)+"";
					 			questionObject.setComment(leave_comment_edittext.getText().toString());
					 			
					 			new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub,
					 					
									(QuestionSurveyActivity)getActivity(), false);
					 		
					 		
					 		}else
					 		{
					 		returnAdapterData(false);
				 		    questionObject.setComment(leave_comment_edittext.getText().toString());
				 		    checkCondition(); 
				 		   
					 		}
				   }
				   else
				   {
					  		returnAdapterData(false);
					  
					  		// For a mandatory question with nothing checked, a note is shown and
					  		// the timer is left running.
					  		if(selected==0)
					  		{
					  			showDialog("It is mandatory to answer this question!");
					  		}
					  		else
					  		{
					   		 	activity.question_timeSwapBuff += activity.question_timeInMilliseconds;
					  			activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
			   
					   	if(QuestionSurveyActivity.totalQuestion==QuestionSurveyActivity.questionPos+1){

						 				QuestionSurveyActivity.percentDone=setProgrss(true)+"";
						 				questionObject.setComment(leave_comment_edittext.getText().toString());
						 				
						 				new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub,
						 						
												(QuestionSurveyActivity)getActivity(), false);
						 	}else
						 	{
						 					questionObject.setComment(leave_comment_edittext.getText().toString());
						 					checkCondition(); 
					   
					   					 			   }
					  		}
				   }
			  
		  }
		  public void callPreviousQuestion()
		  {
			  if(QuestionSurveyActivity.questionPos==0)
			   {
				   showPauseAlert();
			   }
			   else
			   {
				   goBack();
			   }
		  
		  }
		  
		/**
		 * A new ConnectionDetector is created for each check, and its answer is returned as is.
		 */
		public boolean checkInternetCon() {
			cd = new ConnectionDetector(getActivity());
			return cd.isConnectingToInternet();
		}
		
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			// reset returns the finished player to its idle state.
			mp.reset();
		}

	    /**
	     * Decides what follows this question. If the next question has conditions, they are tested
	     * in key order against every answer in sub. The first one that holds shows the next
	     * question. If none holds, the next question is passed over, or a submit prompt appears
	     * when it is the last. With no conditions the next question is simply shown.
	     */
	    public void checkCondition()
	    {
	    	int flag=0;
	    	int nextQ_Count=QuestionSurveyActivity.questionPos+1;
	    	
	    	// sub is keyed by question position, so questionPos plus one gives the next question's
	    	// rows. Its conditions come from the first row whose condition map is not empty.
	    	questions_ArrayList=sub.get(nextQ_Count);
	    		
	    		 for (int j = 0; j < questions_ArrayList.size(); j++) 
	   		 {
	   			 if(questions_ArrayList.get(j).getConditionMap()!=null && questions_ArrayList.get(j).getConditionMap().size()!=0)
	   			 {
	   				 questionSetter = questions_ArrayList.get(j);	
	   				 conditionMap = questionSetter.getConditionMap();
	   				 break;
	   			 }
	   		 }
	    	
	    	// A null map means no row of the next question has carried conditions on any call so
	    	// far, and the next question is shown.
	    	if(conditionMap!=null)
	   		 {
	    		int condition_exit=0;
		 		  
		 		  // condition_exit is 1 when there is at least one condition to test and 0 for an
		 		  // empty map.
		 		  if(conditionMap.size()==0)
		 		  {
		 			  condition_exit=0;
		 		  }
		 		  else
		 		  {
		 			 condition_exit=1; 
		 		  }
		    	
		    	   // flag is never reset between conditions, so the first condition that matches
		    	   // ends the loop through the check at the bottom. A single condition that holds
		    	   // is enough.
		    	   for(int i=0;i<conditionMap.size();i++)
		    	   {
		    		   ConditionsSetter c_setter=conditionMap.get(i);
		    		   
		    		   c_fieldname=c_setter.getCfieldname();
		    		   
		    		      // "==" scans every question in sub by key 0 to size-1 for rows whose
		    		      // field name matches, ignoring case. For type "M" the condition value
		    		      // must equal the row's answer string. For type "R" the answer and the
		    		      // value are compared by their order numbers instead.
		    		      if(c_setter.getMethod().equals("=="))
			     	       {
			     	    	   for(int k=0;k<sub.size();k++)
			     	    	   {
			     	    		   temp_questions_ArrayList=sub.get(k);
			     	    		   
			     	    		   for(int l=0;l<temp_questions_ArrayList.size();l++)
			     	    		   {
			     	    			   String fieldName=temp_questions_ArrayList.get(l).getFieldname();
			     	    			   String answerCode=temp_questions_ArrayList.get(l).getAnswer();
			     	    			   if(c_fieldname.equalsIgnoreCase(fieldName))
			     	    			   {
			     	    				   if(temp_questions_ArrayList.get(l).getType().equals("M"))
							    		   {
			     	    				   if(c_setter.getValue().equals(temp_questions_ArrayList.get(l).getAnswer()))
			     	    				   {
			     	    				    flag=1;
			     	    				    break;
			     	    				   }
							    		   }
							    		   else if(temp_questions_ArrayList.get(l).getType().equals("R"))
							    		   {
							    			   // Order numbers come from the first row of that
							    			   // question with a non-empty code_pos_map, whose
							    			   // values are numeric strings. With map
							    			   // {"A":"1","B":"2","C":"3"}, value "B" and answer
							    			   // "C", con_order_no is 2 and answer_order_no is 3. A
							    			   // code missing from the map sends null to parseInt,
							    			   // which throws NumberFormatException.
							    			   int con_order_no=0;
							    			   int answer_order_no=0;
							    			   
							    			   for(int m=0;m<temp_questions_ArrayList.size();m++)
							    			   {
							    			    if(temp_questions_ArrayList.get(m).getCode_pos_map().size()!=0)
							    			    {
							    			     HashMap<String, String> map=temp_questions_ArrayList.get(m).getCode_pos_map();
							    			     con_order_no=Integer.parseInt(map.get(c_setter.getValue()));
							    			     
							    			     if(!answerCode.equals("null"))
							    			     {
							    			      answer_order_no=Integer.parseInt(map.get(answerCode));
							    			      break;
							    			     }
							    			    }
							    			  }
							    			                    
							    			   // An answer holding the text "null" counts as
							    			   // unanswered, so it never matches.
							    			   if(!answerCode.equals("null") && answer_order_no==con_order_no)
							    			   {
							    			    flag=1;
							    			    break;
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
			     	       else if(c_setter.getMethod().equals("!="))
			     	       {
			     	    	   // "!=" inverts the test: type "M" matches when the value differs
			     	    	   // from the answer, and type "R" matches when the order numbers
			     	    	   // differ.
			     	    	   for(int k=0;k<sub.size();k++)
			     	    	   {
			     	    		   temp_questions_ArrayList=sub.get(k);
			     	    		   
			     	    		   for(int l=0;l<temp_questions_ArrayList.size();l++)
			     	    		   {
			     	    			   String fieldName=temp_questions_ArrayList.get(l).getFieldname();
			     	    			   String answerCode=temp_questions_ArrayList.get(l).getAnswer();
			     	    			   if(c_fieldname.equalsIgnoreCase(fieldName))
			     	    			   {
			     	    				   if(temp_questions_ArrayList.get(l).getType().equals("M"))
							    		   {
			     	    				   if(!c_setter.getValue().equals(temp_questions_ArrayList.get(l).getAnswer()))
			     	    				   {
			     	    				    flag=1;
			     	    				    break;
			     	    				   }
							    		   }
							    		   else if(temp_questions_ArrayList.get(l).getType().equals("R"))
							    		   {
							    			   int con_order_no=0;
							    			   int answer_order_no=0;
							    			   
							    			   for(int m=0;m<temp_questions_ArrayList.size();m++)
							    			   {
							    			    if(temp_questions_ArrayList.get(m).getCode_pos_map().size()!=0)
							    			    {
							    			     HashMap<String, String> map=temp_questions_ArrayList.get(m).getCode_pos_map();
							    			     con_order_no=Integer.parseInt(map.get(c_setter.getValue()));
							    			     
							    			     if(!answerCode.equals("null"))
							    			     {
							    			      answer_order_no=Integer.parseInt(map.get(answerCode));
							    			      break;
							    			     }
							    			    }
							    			  }
							    			                    
							    			   if(!answerCode.equals("null") && answer_order_no!=con_order_no)
							    			   {
							    			    flag=1;
							    			    break;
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
			     	    	 else if(c_setter.getMethod().equals(">="))
					       	       {
			     	    	 // ">=" and the ordering operators below consider only type "R" rows;
			     	    	 // rows of any other type never set the flag. With the example map,
			     	    	 // value "B" and answer "C", 3 >= 2 holds.
			     	    	 for(int k=0;k<sub.size();k++)
			     	    	   {
			     	    		   temp_questions_ArrayList=sub.get(k);
			     	    		   
			     	    		   for(int l=0;l<temp_questions_ArrayList.size();l++)
			     	    		   {
			     	    			   String fieldName=temp_questions_ArrayList.get(l).getFieldname();
			     	    			   String answerCode=temp_questions_ArrayList.get(l).getAnswer();
			     	    			   if(c_fieldname.equalsIgnoreCase(fieldName))
			     	    			   {
			     	    				   if(temp_questions_ArrayList.get(l).getType().equals("R"))
							    		   {
			     	    					   int con_order_no=0;
							    			   int answer_order_no=0;
							    			   
							    			   for(int m=0;m<temp_questions_ArrayList.size();m++)
							    			   {
							    			    if(temp_questions_ArrayList.get(m).getCode_pos_map().size()!=0)
							    			    {
							    			     HashMap<String, String> map=temp_questions_ArrayList.get(m).getCode_pos_map();
							    			     con_order_no=Integer.parseInt(map.get(c_setter.getValue()));
							    			     
							    			     if(!answerCode.equals("null"))
							    			     {
							    			      answer_order_no=Integer.parseInt(map.get(answerCode));
							    			      break;
							    			     }
							    			    }
							    			  }
							    			                    
							    			   if(!answerCode.equals("null") && answer_order_no>=con_order_no)
							    			   {
							    			    flag=1;
							    			    break;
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
			     	    	 else if(c_setter.getMethod().equals("<"))
				       	       {
			     	    		 // "<" matches when the answer's order number is below the
			     	    		 // condition's. With value "B" and answer "C", 3 < 2 fails and the
			     	    		 // flag stays 0.
			     	    		 for(int k=0;k<sub.size();k++)
				     	    	   {
				     	    		   temp_questions_ArrayList=sub.get(k);
				     	    		   
				     	    		   for(int l=0;l<temp_questions_ArrayList.size();l++)
				     	    		   {
				     	    			   String fieldName=temp_questions_ArrayList.get(l).getFieldname();
				     	    			   String answerCode=temp_questions_ArrayList.get(l).getAnswer();
				     	    			   if(c_fieldname.equalsIgnoreCase(fieldName))
				     	    			   {
				     	    				   if(temp_questions_ArrayList.get(l).getType().equals("R"))
								    		   {
				     	    					   int con_order_no=0;
								    			   int answer_order_no=0;
								    			   
								    			   for(int m=0;m<temp_questions_ArrayList.size();m++)
								    			   {
								    			    if(temp_questions_ArrayList.get(m).getCode_pos_map().size()!=0)
								    			    {
								    			     HashMap<String, String> map=temp_questions_ArrayList.get(m).getCode_pos_map();
								    			     con_order_no=Integer.parseInt(map.get(c_setter.getValue()));
								    			     
								    			     if(!answerCode.equals("null"))
								    			     {
								    			      answer_order_no=Integer.parseInt(map.get(answerCode));
								    			      break;
								    			     }
								    			    }
								    			  }
								    			                    
								    			   if(!answerCode.equals("null") && answer_order_no<con_order_no)
								    			   {
								    			    flag=1;
								    			    break;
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
			     	    	 else if(c_setter.getMethod().equals("<="))
				       	       {
			     	    		 // "<=" matches when the answer's order number is at most the
			     	    		 // condition's, using the same lookup.
			     	    		 for(int k=0;k<sub.size();k++)
				     	    	   {
				     	    		   temp_questions_ArrayList=sub.get(k);
				     	    		   
				     	    		   for(int l=0;l<temp_questions_ArrayList.size();l++)
				     	    		   {
				     	    			   String fieldName=temp_questions_ArrayList.get(l).getFieldname();
				     	    			   String answerCode=temp_questions_ArrayList.get(l).getAnswer();
				     	    			   if(c_fieldname.equalsIgnoreCase(fieldName))
				     	    			   {
				     	    				   if(temp_questions_ArrayList.get(l).getType().equals("R"))
								    		   {
				     	    					   int con_order_no=0;
								    			   int answer_order_no=0;
								    			   
								    			   for(int m=0;m<temp_questions_ArrayList.size();m++)
								    			   {
								    			    if(temp_questions_ArrayList.get(m).getCode_pos_map().size()!=0)
								    			    {
								    			     HashMap<String, String> map=temp_questions_ArrayList.get(m).getCode_pos_map();
								    			     con_order_no=Integer.parseInt(map.get(c_setter.getValue()));
								    			     
								    			     if(!answerCode.equals("null"))
								    			     {
								    			      answer_order_no=Integer.parseInt(map.get(answerCode));
								    			      break;
								    			     }
								    			    }
								    			  }
								    			                    
								    			   if(!answerCode.equals("null") && answer_order_no<=con_order_no)
								    			   {
								    			    flag=1;
								    			    break;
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
			     	    	 else if(c_setter.getMethod().equals(">"))
					       	       {
			     	    		 // ">" matches when the answer's order number is strictly above
			     	    		 // the condition's, using the same lookup.
			     	    		 for(int k=0;k<sub.size();k++)
				     	    	   {
				     	    		   temp_questions_ArrayList=sub.get(k);
				     	    		   
				     	    		   for(int l=0;l<temp_questions_ArrayList.size();l++)
				     	    		   {
				     	    			   String fieldName=temp_questions_ArrayList.get(l).getFieldname();
				     	    			   String answerCode=temp_questions_ArrayList.get(l).getAnswer();
				     	    			   if(c_fieldname.equalsIgnoreCase(fieldName))
				     	    			   {
				     	    				   if(temp_questions_ArrayList.get(l).getType().equals("R"))
								    		   {
				     	    					   int con_order_no=0;
								    			   int answer_order_no=0;
								    			   
								    			   for(int m=0;m<temp_questions_ArrayList.size();m++)
								    			   {
								    			    if(temp_questions_ArrayList.get(m).getCode_pos_map().size()!=0)
								    			    {
								    			     HashMap<String, String> map=temp_questions_ArrayList.get(m).getCode_pos_map();
								    			     con_order_no=Integer.parseInt(map.get(c_setter.getValue()));
								    			     
								    			     if(!answerCode.equals("null"))
								    			     {
								    			      answer_order_no=Integer.parseInt(map.get(answerCode));
								    			      break;
								    			     }
								    			    }
								    			  }
								    			                    
								    			   if(!answerCode.equals("null") && answer_order_no>con_order_no)
								    			   {
								    			    flag=1;
								    			    break;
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
		    		   
		    		   // A matched condition shows the next question with the position unchanged
		    		   // and stops testing further conditions.
		    		   if(flag==1 && condition_exit==1)
         		   {  
         			   ((QuestionSurveyActivity)getActivity()).nextFragment();
         			   break; 
         		   }  		   
		    	   }
		    	   
		 		  // When no condition matched, the next question is hidden. If it is the last one,
		 		  // when totalQuestion equals questionPos plus two (position 3 of 5), the user is
		 		  // asked to submit. Otherwise the position is raised by one before nextFragment,
		 		  // which passes over the next question.
		 		  if(flag==0 && condition_exit==1)
		 		  {
		 			  if(QuestionSurveyActivity.totalQuestion==QuestionSurveyActivity.questionPos+2){
		 				 showSubmitDialog();
		 			  }else
		 			  {
		 			      QuestionSurveyActivity.questionPos++;
		 			     ((QuestionSurveyActivity)getActivity()).nextFragment();  
		 			  }
		 			   
		 		  }
		 		  // An empty condition map counts as having no conditions, and the next question
		 		  // is shown.
		 		  if(flag==0 && condition_exit==0)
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
		  * Shows a dialog that cannot be cancelled and offers to submit because the last question
		  * is hidden. Cancel only dismisses it and leaves the user on the current question; the
		  * relabelled SUBMIT button submits first and then dismisses.
		  */
		 public void showSubmitDialog()
		  {
			 	final Context context = getActivity();
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				LayoutInflater layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogview = layoutInflater.inflate(R.layout.retry_dialog, null);

				TextView header_text = (TextView) dialogview.findViewById(R.id.title);
				header_text.setText("Note");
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
					public void onClick(View view) {

						dialog.dismiss();

					}
				});

				TextView dialogOk = (TextView) dialogview
						.findViewById(R.id.dialogOk);
			  
				 dialogOk.setText("SUBMIT");
			
			dialogOk.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
	                   submitFunction();
	                   dialog.dismiss();

					}
				});

		 }
  
		 /**
		  * Reads the checkboxes, counts the current question in the progress, stores the comment
		  * and builds a SubmitQuestionAnswer with the final flag false. It does not stop the timer
		  * itself.
		  */
		 public void submitFunction()
		 {
			 	returnAdapterData(false);
			 	
	   			QuestionSurveyActivity.percentDone=setProgrss(true)+"";
	   			questionObject.setComment(leave_comment_edittext.getText().toString());
	   			
	   			new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId, QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub,
	   					
						(QuestionSurveyActivity)getActivity(), false);
		 }
}
