/*
 * Shows one single-choice survey question as a fragment inside QuestionSurveyActivity. It reads
 * the rows for the current position from the activity's static rootMap and lists them through
 * MultiRadioAdapter. The respondent can attach a comment, a photo, an audio clip and a video;
 * results from the camera, gallery, sound recorder and TakeVideo screens come back through
 * onActivityResult and are stored as paths on the current row. The next, skip, swipe, back and
 * pause handlers stamp that row with timer value, comment and date. They then move on through the
 * activity's nextFragment, test the next question's display conditions in checkCondition, or pass
 * the whole position map to SubmitQuestionAnswer. Position, total and progress live in static
 * fields of QuestionSurveyActivity, so initUI must run before any handler, and each handler reads
 * the position as it stands at click time.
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
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.utils.SimpleGestureFilter.SimpleGestureListener;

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
 * Acts as the click listener for every button and image it wires, as the swipe listener for the
 * SimpleGestureFilter built in onCreateView, and as a media completion listener whose callback
 * does nothing.
 */
public class QuestionMultiRadio extends Fragment implements OnClickListener,SimpleGestureListener,OnCompletionListener{
	
	/**
	 * view is the inflated root that every findViewById in initUI searches; view6 is hidden
	 * whenever the comment edit box is revealed.
	 */
	View view,view6;
	SimpleGestureFilter detector;
	ArrayList<ActiveSurveyData> activeDataList = null;	
	ActiveSurveyData activeSurveyObject;
	int selected=0;
	ArrayList<QuestionDataSetter> list;
	Context context;
	QuestionDataSetter questionObject_;
	QuestionSurveyActivity activity;
	ImageView capture_image,view_image,record_audio,play_audio,record_video,play_video;
	TextView leave_comment_textview,Survey_desprin_questn_number,Survey_desprin_questn_text,question;
	EditText leave_comment_edittext;
	RelativeLayout survey_leave_comment;
	TextView survey_leave_comment_number,percent_done;
	String comment;	
	LinearLayout survey_desprin_effects_button_next,survey_desprin_effects_button_skip;
	/**
	 * Static, so one value is shared by every instance of this fragment; after initUI it refers to
	 * the last row of the current question, and the media, comment, answer and navigation handlers
	 * all read and write that row.
	 */
	static QuestionDataSetter questionObject;
	QuestionDataSetter questionSetter;
	ArrayList<QuestionDataSetter> subArraylist;
	/**
	 * Maps a question position to that question's rows; checkCondition reads it with keys 0 up to
	 * size minus one, so positions are expected to be consecutive integers starting at 0.
	 */
	HashMap<Integer, ArrayList<QuestionDataSetter>> sub;
	Button submit,addVideo;
	ExpandableHeightListView expandablelist;
	MultiRadioAdapter multiRadioAdapter;	
	/**
	 * Holds the content URI last returned by the sound recorder; its string form is what
	 * play_audio opens.
	 */
	Uri audioFileUri = null;
	Uri fileUri =null;
	TextView next_text;
	HashMap<Integer, QuestionaireData> questionaire_hashmap;
	ImageView showImage,playImage;
	Button playVideo;
	ConnectionDetector  cd;	
	TextView helptxt;
	LinearLayout helplayout;
	FrameLayout Survey_desprin_frame;
	/**
	 * Starts null and is assigned only when checkCondition finds a row of the next question whose
	 * condition map is non-empty; the map's keys are read as 0, 1, 2 and so on.
	 */
	HashMap<Integer, ConditionsSetter> conditionMap 			= null;
	ArrayList<QuestionDataSetter> questions_ArrayList;
	/**
	 * Field name taken from the condition currently being tested; rows anywhere in sub whose field
	 * name equals it, ignoring case, supply the answer to compare.
	 */
	String c_fieldname 										= "";
	ArrayList<QuestionDataSetter> temp_questions_ArrayList;
	String temp_fieldName 									="";
	/**
	 * Display options shared by every imageLoader call in this fragment; built in onCreateView
	 * before initUI needs them.
	 */
	DisplayImageOptions imageOptions;
	ImageLoader imageLoader;
	Button addImage,viewImage;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container, because the fragment framework adds the
		// returned view itself.
		view 	= inflater.inflate(R.layout.activity_question_multi_radio,container, false);
		detector = new SimpleGestureFilter(getActivity(),this);
		// The ImageLoader singleton has to be initialised with a configuration before displayImage
		// can be called in initUI; a default configuration built from the activity is used.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
    	ImageLoader.getInstance().init(config);
		config = new ImageLoaderConfiguration.Builder(getActivity()).build();
		ImageLoader.getInstance().init(config);						
		// The same person drawable stands in while loading, on failure and for an empty URI;
		// memory caching is on, and the view is reset before loading so a reused image view never
		// shows an earlier picture.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.ic_action_person)
		.showImageOnLoading(R.drawable.ic_action_person)
		.showImageForEmptyUri(R.drawable.ic_action_person).cacheInMemory(true)
		.resetViewBeforeLoading(true)
		.displayer(new SimpleBitmapDisplayer()).build();
		imageLoader = ImageLoader.getInstance();			
		// initUI searches view, so it must come after the inflate above.
		initUI();		
		return view;
	}

	/**
	 * Binds the layout, reads the current question's rows from the activity's static maps,
	 * restores any comment or media saved earlier, fills the radio list and updates progress; it
	 * casts getActivity() to QuestionSurveyActivity, so the fragment only works inside that
	 * activity.
	 */
	public void initUI() {
		
		capture_image 		= (ImageView)view.findViewById(R.id.capture_image);	
		view_image 			= (ImageView)view.findViewById(R.id.view_image);
		record_audio 		= (ImageView)view.findViewById(R.id.record_audio);
		play_audio 			= (ImageView)view.findViewById(R.id.play_audio);
		record_video 		= (ImageView)view.findViewById(R.id.record_video);
		play_video 			= (ImageView)view.findViewById(R.id.play_video);
		
		capture_image		.setOnClickListener(this);	
		view_image			.setOnClickListener(this);
		record_audio		.setOnClickListener(this);
		play_audio			.setOnClickListener(this);
		record_video		.setOnClickListener(this);	
		play_video			.setOnClickListener(this);
		
		addVideo 			= (Button)view.findViewById(R.id.addVideo);
		addVideo			.setOnClickListener(this);		
		playVideo 			= (Button)view.findViewById(R.id.playVideo);
		playVideo			.setOnClickListener(this);
		
		playImage 			= (ImageView)view.findViewById(R.id.playImage);
		showImage 			= (ImageView)view.findViewById(R.id.showImage);
		Survey_desprin_frame= (FrameLayout)view.findViewById(R.id.Survey_desprin_frame);
		
		addImage 			= (Button)view.findViewById(R.id.addImage);	
		addImage			.setOnClickListener(this);
		viewImage 			= (Button)view.findViewById(R.id.viewImage);
		viewImage			.setOnClickListener(this);
		
		helplayout			=(LinearLayout)view.findViewById(R.id.helplayout);
		helptxt				=(TextView)view.findViewById(R.id.helptxt);
		
		context 			= getActivity();		
		// A host of any other activity type makes this cast throw ClassCastException.
		activity 			= ((QuestionSurveyActivity)getActivity());						
		((QuestionSurveyActivity)getActivity()).pause.setOnClickListener(this);
		
		// The pause button is revealed only when the survey has more than one question; with a
		// single question it keeps its layout visibility.
		if(QuestionSurveyActivity.totalQuestion!=1)
			((QuestionSurveyActivity)getActivity()).pause.setVisibility(View.VISIBLE);
					
		// rootMap gives, for the current position, a map that again keyed by the same position
		// yields this question's rows; row 0 supplies the question text and the mandatory flag
		// below.
		sub 				= QuestionSurveyActivity.rootMap.get(QuestionSurveyActivity.questionPos);		
		subArraylist 		= sub.get(QuestionSurveyActivity.questionPos);		
		questionObject 		= subArraylist.get(0);	
		
		
		String Help = "<font color='#ffffff'><b>Help:</b></font>";
		// Every row with a non-empty help text overwrites the label, so the last such row's text
		// is shown, prefixed by a bold white HTML label.
		for(int i=0;i<subArraylist.size();i++){
			QuestionDataSetter qd=subArraylist.get(i);
			if(!qd.getHelp().equals("")){					
				helptxt.setText(Html.fromHtml(Help+" "+qd.getHelp()));
				helplayout.setVisibility(View.VISIBLE);
			}
		}
										
		((QuestionSurveyActivity)getActivity()).back_button.setOnClickListener(this);
		Survey_desprin_questn_number 		= (TextView)view.findViewById(R.id.Survey_desprin_questn_number);
		Survey_desprin_questn_number		.setText("");
		Survey_desprin_questn_text 			= (TextView)view.findViewById(R.id.Survey_desprin_questn_text);
		Survey_desprin_questn_text			.setText(questionObject.question.trim());	
		survey_desprin_effects_button_skip 	= (LinearLayout)view.findViewById(R.id.survey_desprin_effects_button_skip);
		// Only the exact value Y hides the skip button; any other value, including an empty
		// string, leaves skipping possible.
		if(questionObject.mandatory.equals("Y")){
			survey_desprin_effects_button_skip.setVisibility(View.GONE);
		}	
		
		survey_desprin_effects_button_next 	= (LinearLayout)view.findViewById(R.id.survey_desprin_effects_button_next);
		next_text 							= (TextView)view.findViewById(R.id.next_text);
		// The position is zero-based: with 10 questions, position 9 gives 9 + 1 == 10, so the next
		// label reads Submit.
		if(QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos+1){
			next_text.setText("Submit");
		}
				
		survey_leave_comment 				= (RelativeLayout)view.findViewById(R.id.survey_leave_comment_n_numbr);
		leave_comment_edittext 				= (EditText)view.findViewById(R.id.survey_leave_comment_edittext);
		question 							= (TextView) view.findViewById(R.id.Survey_desprin_questn_text);
		view6 								= view.findViewById(R.id.view6);
		survey_leave_comment_number 		= (TextView)view.findViewById(R.id.survey_leave_comment_number);
		percent_done 						= (TextView)view.findViewById(R.id.percent_done);
		// Stops at the first row whose media type is 1, 2 or 3: type 1 loads the image URL into
		// showImage, types 2 and 3 show the frame with the play overlay. questionObject_ keeps the
		// row where the loop stopped, or the last row if none matched, and the playImage click
		// reads it later.
		for(int i=0;i<subArraylist.size();i++){	
			questionObject_=subArraylist.get(i);						
			if(questionObject_.getMedia_type().equals("1")){
				Survey_desprin_frame.setVisibility(View.VISIBLE);
				showImage.setVisibility(View.VISIBLE);						
				imageLoader.displayImage(questionObject_.getImage_media(),showImage, imageOptions);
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
		// Listeners are attached even when the media frame stays hidden.
		showImage.setOnClickListener(this);
		playImage.setOnClickListener(this);	
		
		// Reassigns questionObject to each row in turn, so afterwards it is the last row. A row
		// with a saved comment, audio, image or video opens the comment box and turns each saved
		// medium's icon into a remove icon tagged remove, so the next tap clears that medium
		// instead of recording a new one.
		for(int i=0;i<subArraylist.size();i++){
			questionObject = subArraylist.get(i);
			if(!questionObject.getComment().equals("") || !questionObject.getAudio_uri_path().equals("") || !questionObject.getImage_uri_path().equals("")
					|| !questionObject.getVideo_uri_path().equals("")){
				view6								.setVisibility(View.GONE);						
				leave_comment_edittext				.setVisibility(View.VISIBLE);
				// String concatenation turns a null comment into the text null rather than
				// throwing.
				leave_comment_edittext				.setText(""+questionObject.getComment());	
				if(!questionObject.getAudio_uri_path().equals("")){
					record_audio					.setImageResource(R.drawable.remove_media);
					play_audio						.setVisibility(View.VISIBLE);
					record_audio					.setTag("remove");
				}
				if(!questionObject.getImage_uri_path().equals("")){
					capture_image					.setImageResource(R.drawable.remove_media);
					capture_image					.setTag("remove");
					view_image						.setVisibility(View.VISIBLE);
				}
				if(!questionObject.getVideo_uri_path().equals("")){
					record_video					.setImageResource(R.drawable.remove_media);
					record_video					.setTag("remove");
					play_video						.setVisibility(View.VISIBLE);
				}
			}
		}	
		
		// These lookups return the same views already bound above.
		view6 								= view.findViewById(R.id.view6);
		survey_leave_comment_number 		= (TextView)view.findViewById(R.id.survey_leave_comment_number);
		percent_done 						= (TextView)view.findViewById(R.id.percent_done);	
		// The adapter gets its own list but the same row objects, so anything the adapter writes
		// on a row is visible through sub and subArraylist.
		list = new ArrayList<QuestionDataSetter>();
		
		for(int i=0;i<subArraylist.size();i++){
			list.add(subArraylist.get(i));
		}
		multiRadioAdapter 						= new MultiRadioAdapter(list, context, this);		
		expandablelist 							= (ExpandableHeightListView)view. findViewById(R.id.multi_radio_list);
		expandablelist							.setExpanded(true);
		// Single choice mode lets only one radio row be checked at a time.
		expandablelist							.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		expandablelist							.setAdapter(multiRadioAdapter);
		
		survey_leave_comment	.setOnClickListener(this);
		survey_desprin_effects_button_skip 	.setOnClickListener(this);
		survey_desprin_effects_button_next 	.setOnClickListener(this);
		
		// Progress here counts the current question as done, and the string is what every
		// SubmitQuestionAnswer call sends.
		QuestionSurveyActivity.percentDone 			= ""+setProgrss(true);
		// The activity's progress indicator is dismissed only once the question UI is fully built.
		QuestionSurveyActivity.dismissProgress();			
	}

	/**
	 * Fills the "n of total" and percent labels and returns the percentage; true counts the
	 * current question as done, false counts only the ones before it. The product is divided as
	 * integers before becoming a float, so the result is truncated: position 2 of 7 with true
	 * gives 3 * 100 / 7 = 42, shown as 42%.
	 */
	public int setProgrss(boolean progress){		
		int positionNo;
		if(progress)
			positionNo=QuestionSurveyActivity.questionPos+1;
		else
			positionNo=QuestionSurveyActivity.questionPos;
		float remainder = (positionNo*100)/QuestionSurveyActivity.totalQuestion;
		// The "n of total" text always uses position plus one, whichever flag was passed.
		survey_leave_comment_number	.setText((QuestionSurveyActivity.questionPos+1)+ " of "+ QuestionSurveyActivity.totalQuestion);
		percent_done			.setText((int)remainder+ "%");
		return (int) remainder;
	}

	/**
	 * Request codes come from the host activity; a result other than RESULT_OK matches no branch,
	 * so icons and stored paths stay as they were.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if( resultCode == getActivity().RESULT_OK && requestCode == activity.video_req_code){	
			// TakeVideo returns its file path in the FILE_PATH extra; only the URI path is stored,
			// and that is what play_video checks and passes on.
			questionObject.setVideo_uri_path(data.getStringExtra("FILE_PATH"));		
			record_video			.setImageResource(R.drawable.remove_media);
			record_video			.setTag("remove");
			play_video				.setVisibility(View.VISIBLE);		
		}else if( resultCode == getActivity().RESULT_OK && requestCode == activity.Audio_REQ){		
			record_audio			.setImageResource(R.drawable.remove_media);
			record_audio			.setTag("remove");
			play_audio				.setVisibility(View.VISIBLE);		
			// The icons switch to remove first and are switched back if recordedFilePath cannot
			// resolve a file path, in which case nothing is stored on the row.
			audioFileUri = data.getData();	
			String filePath = QuestionSurveyActivity.recordedFilePath(getActivity(), audioFileUri);
			if (filePath == null) {
				record_audio.setImageResource(R.drawable.record_audio);
				record_audio.setTag("record");
				play_audio.setVisibility(View.GONE);
				return;
			}
			// Both the file path and the content URI string are kept; play_audio opens the URI.
			questionObject.setAudio_file_path(filePath);
			questionObject.setAudio_uri_path(audioFileUri.toString());		
		} else if( resultCode == getActivity().RESULT_OK && requestCode == activity.gallary_pic_req){			
			capture_image				.setImageResource(R.drawable.remove_media);
			capture_image				.setTag("remove");
			view_image					.setVisibility(View.VISIBLE);
			fileUri = data.getData();
			
			// URIs containing google. are first turned by ProfileFragment.getImageUrlWithAuthority
			// into a URI the content resolver can query for the DATA column; the converted URI is
			// the one stored.
			if(fileUri.toString().contains("google.")){
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				fileUri = Uri.parse(ProfileFragment.getImageUrlWithAuthority(context, fileUri));
				Cursor cursor = getActivity().getContentResolver().query(fileUri, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String filePath = cursor.getString(columnIndex);
				questionObject.setImage_file_path(filePath);
				questionObject.setImage_uri_path(fileUri.toString());
				cursor.close();
			}else{
				// Any other URI is queried directly; the DATA column gives the file system path of
				// the picked image.
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cursor = getActivity().getContentResolver().query(fileUri, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String filePath = cursor.getString(columnIndex);
				questionObject.setImage_file_path(filePath);
				questionObject.setImage_uri_path(fileUri.toString());
				cursor.close();
			}						
		}else if( resultCode == getActivity().RESULT_OK && requestCode == activity.camera_pic_req){
			
			capture_image				.setImageResource(R.drawable.remove_media);
			capture_image				.setTag("remove");
			view_image					.setVisibility(View.VISIBLE);
			// The capture intent wrote the photo to temp.jpg, and takePicture moves it into the
			// app folder and records its path.
			takePicture();
			
		}
	}
	
	/**
	 * Finds temp.jpg in the external storage root, decodes it into memory, deletes it, and writes
	 * a new JPEG at quality 100 into the confirmr folder there under image plus the current
	 * milliseconds; the row's paths change only when the write reports success.
	 */
	private void takePicture(){
		
		File f = new File(Environment.getExternalStorageDirectory()
                  .toString());
		// Scans the root listing and keeps the first file named temp.jpg; f stays the root
		// directory when no such file is listed.
		for (File temp : f.listFiles()) {
			if (temp.getName().equals("temp.jpg")) {
				f = temp;
				break;
			}
		}

		try {
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

			Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
					bitmapOptions);

			String path = Environment
					.getExternalStorageDirectory()
					+ File.separator + "confirmr";
			// The decoded bitmap is already in memory, so removing the source file here does not
			// lose the picture.
			f.delete();
			OutputStream outFile = null;
			boolean saved = false;
			File imageFile = new File(path);

			// mkdirs creates the folder and any missing parents on first use.
			if(!imageFile.exists())	
				imageFile.mkdirs();	            	  
			// The millisecond timestamp gives each capture a distinct name, so earlier photos are
			// not overwritten.
			File file = new File(path,  File.separator+"image"+String.valueOf(System.currentTimeMillis()) + ".jpg");
			file.createNewFile();
			try {
				outFile = new FileOutputStream(file);
				// compress returns false when encoding fails, and that value becomes saved only
				// after flush and close also succeed.
				boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outFile);
				outFile.flush();
				outFile.close();
				saved = compressed;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success and failure alike, so the stream is closed even when compress or
				// flush throws.
				if(outFile != null){
					try {
						outFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
              
			if(saved){
				questionObject.setImage_file_path(file.getPath().toString());
				questionObject.setImage_uri_path(file.getPath().toString());
			}
            	  	              	                 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each branch compares the clicked view by identity and the branches are separate ifs, so
	 * every check runs on each click but only the matching one acts.
	 */
	@Override
	public void onClick(View v) {		
		if(v == record_video){
			// The tag text, record or remove, selects between starting a recording and discarding
			// the one held on the row.
			if(record_video.getTag().toString().equalsIgnoreCase("record")){
				Intent intent = new Intent(context, TakeVideo.class);
				startActivityForResult(intent, activity.video_req_code);	
			}else if(record_video.getTag().toString().equalsIgnoreCase("remove")){				
				// Removing clears both stored paths and restores the record icon and tag, making
				// the next tap record again.
				questionObject.setVideo_file_path("");
				questionObject.setVideo_uri_path("");
				play_video.setVisibility(View.GONE);
				record_video.setImageResource(R.drawable.record_video);
				record_video.setTag("record");	
			}			
		}	
		
		// Video playback is offered only when a URI path is stored; ShowVideoActivity receives it
		// as the path extra.
		if(v == play_video && !questionObject.getVideo_uri_path().equals("")){
			Intent intent = new Intent(context,ShowVideoActivity.class);	
			intent.putExtra("path", questionObject.getVideo_uri_path());	
			startActivity(intent);
		}
		
		if(v == capture_image){
			// The chosen option is matched by its label text, so renaming an option means changing
			// the matching equals checks as well.
			if(capture_image.getTag().toString().equalsIgnoreCase("capture")){
				final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Add Photo!");
				builder.setItems(options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (options[item].equals("Take Photo")) {								
							Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		          	        // EXTRA_OUTPUT points the camera at temp.jpg in the storage root,
		          	        // which is exactly the file takePicture looks for afterwards.
		          	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		          	        intent.putExtra("return-data", true);
	                        startActivityForResult(intent, activity.camera_pic_req);
						} 
						else if (options[item].equals("Choose from Gallery")) {
							// ACTION_PICK over external images; the chosen URI comes back in the
							// gallery branch of onActivityResult.
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				        	startActivityForResult(intent, activity.gallary_pic_req);	
						} 
						else if (options[item].equals("Cancel")) {
							dialog.dismiss();
						}
					}
				});
				builder.show();				
			}else if(capture_image.getTag().toString().equalsIgnoreCase("remove")){
				questionObject.setImage_file_path("");
				questionObject.setImage_uri_path("");
				view_image					.setVisibility(View.GONE);
				capture_image				.setImageResource(R.drawable.capture_image);
				capture_image				.setTag("capture");				
			}		
		}
		
		if(v == view_image){
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			if(questionObject.getImage_uri_path().contains("http"))
			  intent.setDataAndType(Uri.parse(questionObject.getImage_uri_path()), "image/*");
			else
			  intent.setDataAndType(Uri.parse("file://"+questionObject.getImage_file_path()), "image/*");
			startActivity(intent);				
		}
		
		if(v == record_audio){
			if(record_audio.getTag().toString().equalsIgnoreCase("record")){
				Intent audioIntent 	= new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
				// MediaStore defines EXTRA_DURATION_LIMIT in seconds, so recordings are capped at
				// 60 seconds.
				int durationLimit	= 60;
	    		audioIntent	.putExtra(MediaStore.EXTRA_DURATION_LIMIT,durationLimit);
	    		startActivityForResult(audioIntent, activity.Audio_REQ);		
			}else if(record_audio.getTag().toString().equalsIgnoreCase("remove")){				
				questionObject.setAudio_file_path("");
				questionObject.setAudio_uri_path("");
				play_audio.setVisibility(View.GONE);
				record_audio.setImageResource(R.drawable.record_audio);
				record_audio.setTag("record");	
			}			
		}
		
		if(v == play_audio && !questionObject.getAudio_uri_path().equals("")){
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(questionObject.getAudio_uri_path()), "audio/*");
			startActivity(intent);				
		}
		
		if(v==playImage){
			if(questionObject_.getMedia_type().equals("2")){
				if(questionObject_.getAudio_media().startsWith("http://") || questionObject_.getAudio_media().startsWith("https://")){
					if(checkInternetCon()){																					
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(questionObject_.getAudio_media()), "video/*");
						startActivity(intent);									
					}else{
						showDialog("To play this video you need to connect with Internet");
					}	
				}else{
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(questionObject_.getAudio_media()), "video/*");
					startActivity(intent);
					
				}	
			}else if(questionObject_.getMedia_type().equals("3")){
				if(questionObject_.getVideo_media().startsWith("http://") || questionObject_.getVideo_media().startsWith("https://")){
					if(checkInternetCon()){						
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(questionObject_.getVideo_media()), "video/*");
						startActivity(intent);								
					}else{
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
		
		// Tapping the comment area hides view6 and reveals the edit box; it is matched by id
		// rather than by field.
		if(v.getId()== R.id.survey_leave_comment_n_numbr){
			view6					.setVisibility(View.GONE);
			leave_comment_edittext	.setVisibility(View.VISIBLE);		
		}

		// For a non-mandatory question: stop the question timer, store its value, reconcile the
		// answer with the radio rows, save the comment, persist rootMap through writeToDB and
		// stamp the date. The last question submits the whole sub map; any other question goes to
		// checkCondition to choose what comes next.
		if(v == survey_desprin_effects_button_next){					
			if(!questionObject.mandatory.equals("Y")){										
				activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
				questionObject.setTime_stamp(activity.question_timeValue);						
				if(QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos+1){
					returnAdapterData(false);
					questionObject.setComment(leave_comment_edittext.getText().toString());
					writeToDB();
					questionObject.setDateTime(getDateTime());
					new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,QuestionSurveyActivity.surveyId,
							QuestionSurveyActivity.recId,QuestionSurveyActivity.uniqueSurveyId,
								QuestionSurveyActivity.percentDone, sub,(QuestionSurveyActivity)getActivity(),false);
				}else{
					returnAdapterData(false);
					questionObject.setComment(leave_comment_edittext.getText().toString());
					writeToDB();
					questionObject.setDateTime(getDateTime());
					checkCondition();
				}
			}else{	
				// A mandatory question needs an answer other than an empty string and other than
				// null text, which is what concatenating a null answer produces; here writeToDB is
				// not called, and skipped is cleared only on the last question.
				if(!(questionObject.answer.equals("") || questionObject.answer.equals("null"))){										
					activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
					questionObject.setTime_stamp(activity.question_timeValue);				
					if(QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos+1){
						returnAdapterData(false);
						// Concatenation keeps the answer a string, turning a null answer into the
						// text null.
						questionObject.setAnswer(""+questionObject.answer);
						questionObject.setComment(leave_comment_edittext.getText().toString());
						questionObject.setDateTime(getDateTime());
						questionObject.skipped = false;
						new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,QuestionSurveyActivity.surveyId,
								QuestionSurveyActivity.recId,QuestionSurveyActivity.uniqueSurveyId,
									QuestionSurveyActivity.percentDone, sub,(QuestionSurveyActivity)getActivity(),false);
					}else{
						returnAdapterData(false);
						questionObject.setAnswer(""+questionObject.answer);
						questionObject.setComment(leave_comment_edittext.getText().toString());
						questionObject.setDateTime(getDateTime());
						checkCondition();
					}
				}else{
					showDialog("It is mandatory to answer this question!");
				}
			}
		}
		
		// Skipping marks the row skipped and keeps its comment, without reconciling the radio
		// rows, so any answer already on the row stays there.
		if(v == survey_desprin_effects_button_skip){		
			if(!questionObject.mandatory.equals("Y")){				
				activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
				questionObject.setTime_stamp(activity.question_timeValue);							
				if(QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos+1){
					questionObject.skipped = true;
					questionObject.setDateTime(getDateTime());
					questionObject.setComment(leave_comment_edittext.getText().toString());					
					new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,QuestionSurveyActivity.surveyId,
							QuestionSurveyActivity.recId,QuestionSurveyActivity.uniqueSurveyId,
								QuestionSurveyActivity.percentDone, sub,(QuestionSurveyActivity)getActivity(),false);														
				}else{
					questionObject.skipped = true;
					questionObject.setDateTime(getDateTime());
					questionObject.setComment(leave_comment_edittext.getText().toString());
					checkCondition();
				}
			}else{ 
				// A mandatory question cannot be skipped: with no answer the respondent is told to
				// answer, otherwise to use the submit button.
				if(questionObject.answer.equals("")){
					showDialog("It is mandatory to answer this question!");
				}else{
					showDialog("Please use submit button, to submit the answer.");
				}									
			}			
		}	
		
		//Call Pause Function
		if(v == ((QuestionSurveyActivity)getActivity()).pause){
			callPauseFunction();
		}
		// At position 0 there is nothing to go back to, so the respondent is asked whether to
		// leave the survey.
		if(v == ((QuestionSurveyActivity)getActivity()).back_button){				
			if(QuestionSurveyActivity.questionPos==0){
				showPauseAlert();			
			}else{
				goBack();
			}									
		}	
	}
	
	/**
	 * Lowers the static position by two and lets nextFragment build the page; if nextFragment
	 * advances one position, position 4 becomes 2 and question 3 (position 3) is shown.
	 */
	public void goBack(){
		QuestionSurveyActivity.questionPos	-=2;
		((QuestionSurveyActivity)getActivity()).nextFragment();
	}
	
	/**
	 * Saves answer and comment, then submits with the last argument true, where every other submit
	 * call passes false. An unanswered question is left out of the percentage, and a one-question
	 * survey also finishes the activity; an answered one is reconciled and counted.
	 */
	public void callPauseFunction(){
		questionObject.setAnswer(""+questionObject.answer);
		questionObject.setComment(leave_comment_edittext.getText().toString());
		if(questionObject.answer.equals("")){
			QuestionSurveyActivity.percentDone 			= ""+setProgrss(false);
			if(QuestionSurveyActivity.totalQuestion==1){
				getActivity().finish();
			}
		}else{
			returnAdapterData(false);
			QuestionSurveyActivity.percentDone 			= ""+setProgrss(true);
		}
		activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);				
		questionObject.setDateTime(getDateTime());
		new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,QuestionSurveyActivity.surveyId,
				QuestionSurveyActivity.recId,QuestionSurveyActivity.uniqueSurveyId,
					QuestionSurveyActivity.percentDone, sub,(QuestionSurveyActivity)getActivity(),true);
	}

	//Return Adapter Data
	public void returnAdapterData(boolean skipped){	
		// Only child views currently attached to the list are counted. Each child's radio tag
		// decides: Unselected clears row 0's answer, any other tag leaves it as it is, and both
		// refresh row 0's date. With skipped true nothing changes; every call in this class passes
		// false.
		int listLength = expandablelist.getChildCount();		
		for(int i=0; i < listLength; i++){
			RadioButton multiRadioButton = (RadioButton) expandablelist.getChildAt(i).findViewById(R.id.radio_button1);
			questionObject.getGroupListItem();	
			if(!skipped){
				if(multiRadioButton .getTag().toString().equals("Unselected")){
					subArraylist.get(0).answer = "";
					subArraylist.get(0).dateTime = getDateTime();			
				}else{
					subArraylist.get(0).answer = subArraylist.get(0).answer;	
					subArraylist.get(0).dateTime = getDateTime();							
				}
			}
		}
	}

	/**
	 * Builds a titleless dialog from common_dialog with the given body text, stretched to full
	 * width and centred; its action button only dismisses it.
	 */
	public void showDialog(String msg){
		final Context context	= getActivity();
		final Dialog dialog 	= new Dialog(context);
		dialog					.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		LayoutInflater 	inflater	= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview				= inflater.inflate(R.layout.common_dialog, null);
		TextView title 				= (TextView)dialogview.findViewById(R.id.title);
		title						.setText("Note.");
		TextView body 				= (TextView)dialogview.findViewById(R.id.dialogBody);
		body						.setText(""+msg);				
		dialog						.setContentView(dialogview);
		WindowManager.LayoutParams lp 	= new WindowManager.LayoutParams();
		// Copying the window's current attributes first keeps every other setting while width,
		// height and gravity are replaced.
		lp							.copyFrom(dialog.getWindow().getAttributes());
		lp							.width	 = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp							.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		lp							.gravity = Gravity.CENTER;	
		dialog						.getWindow().setAttributes(lp);
		dialog						.show();
		TextView complete 			= (TextView)dialogview.findViewById(R.id.dialogAction);			
		complete					.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();					
			}
		});	
	}
		
	/**
	 * Returns the device's local time as year-month-day and 24-hour hour-minute-second; the lint
	 * suppression covers building SimpleDateFormat without an explicit locale.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDateTime(){
		Calendar c = Calendar.getInstance();							
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		            
        return sdf.format(c.getTime());
	}
	
	//Pause Alert
	public void showPauseAlert(){
		// Asks whether to leave the survey using retry_dialog; cancel only closes the dialog.
		final Context context	= getActivity();
		final Dialog dialog 	= new Dialog(context);
		dialog					.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		LayoutInflater 	inflater	= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview				= inflater.inflate(R.layout.retry_dialog, null);
		TextView title 				= (TextView)dialogview.findViewById(R.id.title);
		title						.setText("Note");
		TextView body 				= (TextView)dialogview.findViewById(R.id.dialogBody);
		body						.setText("Do you want to exit from this survey?");
		dialog						.setContentView(dialogview);
		WindowManager.LayoutParams lp 	= new WindowManager.LayoutParams();
		lp							.copyFrom(dialog.getWindow().getAttributes());
		lp							.width	 = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp							.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		lp							.gravity = Gravity.CENTER;	
		dialog						.getWindow().setAttributes(lp);
		dialog						.show();
		// Not cancelable, so the back key or an outside tap cannot close it; only its two buttons
		// can.
		dialog						.setCancelable(false);
		TextView complete 			= (TextView)dialogview.findViewById(R.id.dialogCancel);			
		complete					.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();					
			}
		});	
		TextView dialogOk 			= (TextView)dialogview.findViewById(R.id.dialogOk);
		dialogOk					.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				// Confirming finishes the host activity without saving or submitting anything.
				getActivity().finish();					
			}
		});	
	}	
	
	/**
	 * Reads the user's stored survey list, gives the entry at index currentSurvey the current
	 * recId and the whole rootMap, which holds every question's answers, records the time in
	 * preferences and writes the list back under the same name.
	 */
	public void writeToDB(){
		// The storage name is Survey_Info followed by the user id, so each user's surveys are kept
		// apart.
		activeDataList = (ArrayList<ActiveSurveyData>)EaseFileStorage.readObjectFile("Survey_Info"+Landing_Screen_Activity.user_id);
		if(activeDataList!=null){
			for(int i=0;i<activeDataList.size();i++){
				activeSurveyObject = activeDataList.get(i);
				// Only the entry whose index equals currentSurvey is changed; an index outside the
				// list changes no entry, and the write below still runs.
				if(QuestionSurveyActivity.currentSurvey == i){
					activeSurveyObject.setRecId(QuestionSurveyActivity.recId);
					activeSurveyObject.setRootMap(QuestionSurveyActivity.rootMap);
					break;
				}
			}
		}									
		PrefrencesManager prefrencesManager = new PrefrencesManager(context);
		// The date_time preference is refreshed on every save, whether or not an entry was
		// updated.
		prefrencesManager.setStringData("date_time", getDateTime());
		EaseFileStorage.writeObjectFile("Survey_Info"+Landing_Screen_Activity.user_id,activeDataList);		
	}
	
	/**
	 * Direction 3 goes to the previous question and direction 4 to the next; any other value is
	 * ignored.
	 */
	@Override
	public void onSwipe(int direction) {	
		if(direction==3){
			callPreviousQuestion();
		}else if(direction==4){
			callNextQuestion();
		}
	}

	@Override
	public void onDoubleTap() {		
	}	
	
	/**
	 * Swipe counterpart of the next button: answer and mandatory rules are the same, but the timer
	 * is not stopped, the radio rows are not reconciled and no conditions are tested; it moves
	 * straight on through nextFragment.
	 */
	public void callNextQuestion(){		
		if(!questionObject.mandatory.equals("Y")){						
			if(QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos+1){					
				questionObject.setAnswer(""+questionObject.answer);							
				questionObject.setComment(leave_comment_edittext.getText().toString());
				writeToDB();
				questionObject.setDateTime(getDateTime());
				new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,QuestionSurveyActivity.surveyId,
						QuestionSurveyActivity.recId,QuestionSurveyActivity.uniqueSurveyId,
							QuestionSurveyActivity.percentDone, sub,(QuestionSurveyActivity)getActivity(),false);
			}else{
				questionObject.setAnswer(""+questionObject.answer);							
				questionObject.setComment(leave_comment_edittext.getText().toString());
				writeToDB();
				questionObject.setDateTime(getDateTime());
				((QuestionSurveyActivity)getActivity()).nextFragment();
			}			
		}else{	
			// The same empty-or-null text test as the next button decides whether a mandatory
			// question may be left.
			if(questionObject.answer.equals("") || questionObject.answer.equals("null")){
				showDialog("It is mandatory to answer this question!");
			}else{						
				if(QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos+1){
					questionObject.setAnswer(""+questionObject.answer);
					questionObject.setComment(leave_comment_edittext.getText().toString());
					questionObject.setDateTime(getDateTime());
					questionObject.skipped = false;
					new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,QuestionSurveyActivity.surveyId,
							QuestionSurveyActivity.recId,QuestionSurveyActivity.uniqueSurveyId,
								QuestionSurveyActivity.percentDone, sub,(QuestionSurveyActivity)getActivity(),false);
				}else{
					questionObject.setAnswer(""+questionObject.answer);
					questionObject.setComment(leave_comment_edittext.getText().toString());
					questionObject.setDateTime(getDateTime());
					((QuestionSurveyActivity)getActivity()).nextFragment();
				}
			}
		}
	}
	
	/**
	 * Same outcomes as the skip button, except that it neither stops the timer nor records its
	 * value, and it moves on through nextFragment without testing conditions.
	 */
	public void callSkipQuestion(){
		if(!questionObject.mandatory.equals("Y")){				
			if(QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos+1){
				questionObject.skipped = true;
				questionObject.setDateTime(getDateTime());
				questionObject.setComment(leave_comment_edittext.getText().toString());	
				new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,QuestionSurveyActivity.surveyId,
						QuestionSurveyActivity.recId,QuestionSurveyActivity.uniqueSurveyId,
							QuestionSurveyActivity.percentDone, sub,(QuestionSurveyActivity)getActivity(),false);
			}else{
				questionObject.skipped = true;
				questionObject.setDateTime(getDateTime());
				questionObject.setComment(leave_comment_edittext.getText().toString());	
				((QuestionSurveyActivity)getActivity()).nextFragment();
			}
		}else{ 
			if(questionObject.answer.equals("")){
				showDialog("It is mandatory to answer this question!");
			}else{
				showDialog("Please use submit button, to submit the answer.");
			}									
		}
	}
	
	/**
	 * Same rule as the back button: at position 0 ask about leaving, otherwise step back.
	 */
	public void callPreviousQuestion(){	
		if(QuestionSurveyActivity.questionPos==0){							
			showPauseAlert();
		}else{							
			goBack();
		}	
	}

	@Override
	public void onCompletion(MediaPlayer mp) {		
	}
	
	/**
	 * Decides whether the next question is shown. Its conditions come from the first of its rows
	 * with a non-empty condition map, and each condition compares a field's answer anywhere in
	 * sub. The conditions are alternatives: the first one that matches shows the next question;
	 * when none match, the next question is passed over.
	 */
	public void checkCondition(){
		int flag = 0;
		
		// Reads the next position in the current map; a null from sub.get here makes size() throw
		// NullPointerException.
		int nextQ_Count = QuestionSurveyActivity.questionPos + 1;
		questions_ArrayList = sub.get(nextQ_Count);		
		for(int i = 0; i < questions_ArrayList.size(); i++)
		{
			if(questions_ArrayList.get(i).getConditionMap() != null && questions_ArrayList.get(i).getConditionMap().size() != 0)
			{
				questionSetter 		= questions_ArrayList.get(i);
				conditionMap 	= questionSetter.getConditionMap();
				break;
			}			
		}				
		
		if(conditionMap != null)
		{
			boolean conditionFlag;
			// An empty map sets conditionFlag false, and the question is then shown as if
			// unconditional.
			if (conditionMap.size() == 0)
				conditionFlag = false;
			else
				conditionFlag = true;

			// Conditions are fetched by integer keys 0 up to size minus one.
			for(int j=0;j<conditionMap.size();j++)
			{
				ConditionsSetter conditionSetter	= conditionMap.get(j);
				c_fieldname 				= conditionSetter.getCfieldname();				
				// Equality: for type M rows the stored answer text must equal the condition value;
				// for type R rows the positions of both codes in code_pos_map must be equal.
				if(conditionSetter.getMethod().equals("==")){							
					for(int i=0;i<sub.size();i++){				
						temp_questions_ArrayList =  sub.get(i);					
						for(int k=0;k<temp_questions_ArrayList.size();k++){						
							String fieldname 	= temp_questions_ArrayList.get(k).getFieldname();	
							String answer_code 	= temp_questions_ArrayList.get(k).getAnswer();																							
							if(c_fieldname.equalsIgnoreCase(fieldname)){					
								if(temp_questions_ArrayList.get(k).getType().equals("M")){												
									if(conditionSetter.getValue().equals(temp_questions_ArrayList.get(k).getAnswer())){														
										flag = 1;
										break;
									}
								}else if(temp_questions_ArrayList.get(k).getType().equals("R")){	
									// condition_order comes from the first row with a non-empty
									// code_pos_map. With map {A1=1, A2=2, A3=3}, value A2 and
									// answer A3, condition_order is 2 and answer_order is 3. A
									// code missing from the map makes parseInt throw
									// NumberFormatException.
									int condition_order = 0;
									int answer_order= 0;
									for(int p = 0 ; p < temp_questions_ArrayList.size(); p++){
										if(temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0){
											HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
											condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
											// An empty answer leaves answer_order at 0 and the
											// loop goes on, so a later row with a map overwrites
											// condition_order.
											if(!answer_code.equals("null") && !answer_code.equals("")){
												answer_order = Integer.parseInt(code_pos_map.get(answer_code));
												break;
											}
										}
									}
									// A null-text answer never matches, but an empty answer is
									// compared with order 0.
									if(!answer_code.equals("null")){
										if(answer_order == condition_order){											
											flag = 1;
											break;
										}
									}
								}
							}						
						}								
						// Stops scanning further positions once this condition has matched.
						if(flag==1)
							break;
					}
				}else if(conditionSetter.getMethod().equals("!=")){					
					for(int i=0;i<sub.size();i++){				
						temp_questions_ArrayList = sub.get(i);
						for(int k=0;k<temp_questions_ArrayList.size();k++){										
							String fieldname 	= temp_questions_ArrayList.get(k).getFieldname();	
							String answer_code 	= temp_questions_ArrayList.get(k).getAnswer();
							if(c_fieldname.equalsIgnoreCase(fieldname)){								
								if(temp_questions_ArrayList.get(k).getType().equals("M")){	
									if(!conditionSetter.getValue().equals(temp_questions_ArrayList.get(k).getAnswer())){										
										flag=1;
										break;
									}
								}else if(temp_questions_ArrayList.get(k).getType().equals("R")){
									int condition_order = 0;
									int answer_order= 0;
									for(int p = 0 ; p < temp_questions_ArrayList.size(); p++){
										if(temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0){
											HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
											condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
											if(!answer_code.equals("null") && !answer_code.equals("")){
												answer_order = Integer.parseInt(code_pos_map.get(answer_code));
												break;
											}
										}
									}
									if(!answer_code.equals("null")){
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
				}else if(conditionSetter.getMethod().equals(">=")){					
					for(int i=0;i<sub.size();i++){				
						temp_questions_ArrayList = sub.get(i);
						for(int k=0;k<temp_questions_ArrayList.size();k++){										
							String fieldname 	= temp_questions_ArrayList.get(k).getFieldname();	
							String answer_code 	= temp_questions_ArrayList.get(k).getAnswer();
							if(c_fieldname.equalsIgnoreCase(fieldname)){	
								if(temp_questions_ArrayList.get(k).getType().equals("R")){
									int condition_order = 0;
									int answer_order= 0;
									for(int p = 0 ; p < temp_questions_ArrayList.size(); p++){
										if(temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0){
											HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
											condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
											if(!answer_code.equals("null") && !answer_code.equals("")){
												answer_order = Integer.parseInt(code_pos_map.get(answer_code));
												break;
											}
										}
									}
									if(!answer_code.equals("null")){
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
				}else if(conditionSetter.getMethod().equals("<")){					
					for(int i=0;i<sub.size();i++){				
						temp_questions_ArrayList = sub.get(i);
						for(int k=0;k<temp_questions_ArrayList.size();k++){										
							String fieldname 	= temp_questions_ArrayList.get(k).getFieldname();	
							String answer_code 	= temp_questions_ArrayList.get(k).getAnswer();
							if(c_fieldname.equalsIgnoreCase(fieldname)){	
								if(temp_questions_ArrayList.get(k).getType().equals("R")){
									int condition_order = 0;
									int answer_order= 0;
									for(int p = 0 ; p < temp_questions_ArrayList.size(); p++){
										if(temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0){
											HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
											condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
											if(!answer_code.equals("null") && !answer_code.equals("")){
												answer_order = Integer.parseInt(code_pos_map.get(answer_code));
												break;
											}
										}
									}
									if(!answer_code.equals("null")){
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
				}else if(conditionSetter.getMethod().equals("<=")){					
					for(int i=0;i<sub.size();i++){				
						temp_questions_ArrayList = sub.get(i);
						for(int k=0;k<temp_questions_ArrayList.size();k++){								
							String fieldname 	= temp_questions_ArrayList.get(k).getFieldname();	
							String answer_code 	= temp_questions_ArrayList.get(k).getAnswer();																	
							if(c_fieldname.equalsIgnoreCase(fieldname)){	
								if(temp_questions_ArrayList.get(k).getType().equals("R")){
									int condition_order = 0;
									int answer_order= 0;
									for(int p = 0 ; p < temp_questions_ArrayList.size(); p++){
										if(temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0){
											HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
											condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
											if(!answer_code.equals("null") && !answer_code.equals("")){
												answer_order = Integer.parseInt(code_pos_map.get(answer_code));
												break;
											}
										}
									}
									if(!answer_code.equals("null")){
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
				}else if(conditionSetter.getMethod().equals(">")){					
					for(int i=0;i<sub.size();i++){				
						temp_questions_ArrayList = sub.get(i);
						for(int k=0;k<temp_questions_ArrayList.size();k++){										
							String fieldname 	= temp_questions_ArrayList.get(k).getFieldname();	
							String answer_code 	= temp_questions_ArrayList.get(k).getAnswer();
							if(c_fieldname.equalsIgnoreCase(fieldname)){	
								if(temp_questions_ArrayList.get(k).getType().equals("R")){
									int condition_order = 0;
									int answer_order= 0;
									for(int p = 0 ; p < temp_questions_ArrayList.size(); p++){
										if(temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0){
											HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
											condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
											if(!answer_code.equals("null") && !answer_code.equals("")){
												answer_order = Integer.parseInt(code_pos_map.get(answer_code));
												break;
											}
										}
									}
									if(!answer_code.equals("null")){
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
				// The first matching condition shows the next question, and the remaining
				// conditions are not tested.
				if(flag==1 && conditionFlag){					
					((QuestionSurveyActivity)getActivity()).nextFragment();
					break;
				}
			}
			
			// When nothing matched, the next question is passed over. If it is the last one
			// (position 6 of 8 gives 6 + 2 == 8), submitting is offered instead. Otherwise the
			// position is raised by one before nextFragment, so the question after it appears.
			if(flag==0 && conditionFlag){
				if(QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos+2){
					showSubmitDialog();
				}else{
					QuestionSurveyActivity.questionPos	++;
					((QuestionSurveyActivity)getActivity()).nextFragment();
				}
			}else if(flag == 0 && !conditionFlag){
				((QuestionSurveyActivity)getActivity()).nextFragment();
			}			
		}else{
			((QuestionSurveyActivity)getActivity()).nextFragment();
		}		
	}	
	/**
	 * Offers submission when the only remaining question is hidden by its conditions; cancel
	 * leaves the respondent on the current page.
	 */
	public void showSubmitDialog(){
		final Context context	= getActivity();
		final Dialog dialog 	= new Dialog(context);
		dialog					.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		LayoutInflater 	inflater	= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview				= inflater.inflate(R.layout.retry_dialog, null);
		TextView title 				= (TextView)dialogview.findViewById(R.id.title);
		title						.setText("Note");
		TextView body 				= (TextView)dialogview.findViewById(R.id.dialogBody);
		body						.setText("Do you want to submit survey, as you are not allowed to see last question.");
		dialog						.setContentView(dialogview);
		WindowManager.LayoutParams lp 	= new WindowManager.LayoutParams();
		lp							.copyFrom(dialog.getWindow().getAttributes());
		lp							.width	 = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp							.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		lp							.gravity = Gravity.CENTER;	
		dialog						.getWindow().setAttributes(lp);
		dialog						.show();
		dialog						.setCancelable(false);
		TextView complete 			= (TextView)dialogview.findViewById(R.id.dialogCancel);			
		complete					.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();					
			}
		});	
		TextView dialogOk 			= (TextView)dialogview.findViewById(R.id.dialogOk);
		// The confirm button of the shared retry layout is relabelled SUBMIT.
		dialogOk					.setText("SUBMIT");
		dialogOk					.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The submission is started before the dialog closes.
				submitFunction();				
				dialog.dismiss();					
			}
		});	
	}
	
	/**
	 * Same steps as the next button on a last, non-mandatory question, minus stopping the timer
	 * and reconciling the radio rows.
	 */
	public void submitFunction(){
		questionObject.setAnswer(""+questionObject.answer);
		questionObject.setComment(leave_comment_edittext.getText().toString());
		writeToDB();
		questionObject.setDateTime(getDateTime());
		new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,QuestionSurveyActivity.surveyId,
				QuestionSurveyActivity.recId,QuestionSurveyActivity.uniqueSurveyId,
					QuestionSurveyActivity.percentDone, sub,(QuestionSurveyActivity)getActivity(),false);
	
	}

	/**
	 * A new ConnectionDetector is built on each call, so the answer reflects connectivity at the
	 * moment of the tap.
	 */
	public boolean checkInternetCon(){		
		cd = new ConnectionDetector(getActivity());
		return  cd.isConnectingToInternet();        					
	}	
}
