/*
 * Shows one numeric-entry survey question inside QuestionSurveyActivity and records the
 * respondent's answer, comment, attached photo, audio or video, and timing into the shared
 * question map. On creation, initUI reads the current question group from
 * QuestionSurveyActivity.rootMap at questionPos, restores any saved values into the views, and
 * wires the skip, next, pause, back and media buttons. Skip and Next store values into the first
 * entry of the group and stop the activity's question timer. On the last question they then hand
 * the whole group to SubmitQuestionAnswer; otherwise they call checkCondition, which uses the next
 * question's conditions to show it, pass over it or offer an early submit. Navigation and progress
 * share static state on QuestionSurveyActivity (questionPos, totalQuestion, percentDone, recId),
 * so those fields must be set before this fragment's view is created.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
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
 * Fragment that listens to clicks on its own media buttons and on the host activity's pause and
 * back buttons; the gesture and media-completion callbacks it implements do nothing.
 */
public class QuestionNumeric extends Fragment implements View.OnClickListener,
		SimpleGestureFilter.SimpleGestureListener,MediaPlayer.OnCompletionListener
{
    MediaController mediaControls;
	TextView survey_leave_comment_number,Survey_desprin_questn_number,Survey_desprin_questn_text,next_text,unit_text,question;
	LinearLayout survey_desprin_effects_button_skip, survey_desprin_effects_button_next;
	public ArrayList<QuestionDataSetter> questionList = null;
	RelativeLayout survey_leave_comment,helplayout;
	Uri videoFileUri;
	Uri audioFileUri;
	Uri fileUri;
	Button addAudio,playAudio,playVideo,addImage,viewImage,addVideo;
	QuestionSurveyActivity activity;
	ArrayList<ActiveSurveyData>activeDataList;
	ActiveSurveyData activeSurveyObject;
	DisplayImageOptions imageOptions;
	ImageLoader imageLoader;
	/**
	 * First entry of the current question's list; answer, comment, timing, skip state and attached
	 * media paths are all written here, and this is the entry the Skip, Next, pause and media
	 * handlers read.
	 */
	QuestionDataSetter questionObject;
	EditText survey_answer,leave_comment_edittext;
	HashMap<Integer, ActiveSurveyData>active_survey_hashmap;
	HashMap<Integer, QuestionaireData>questionaire_hashmap;
	/**
	 * sub maps each question index to that question's entries, taken from rootMap at the current
	 * position; it is passed whole to SubmitQuestionAnswer and scanned by checkCondition for
	 * earlier answers.
	 */
	HashMap<Integer,ArrayList<QuestionDataSetter>>subMap,sub;
	QuestionaireData quesinfo;
	ArrayList<QuestionDataSetter>subArraylist,questions_ArrayList,temp_questions_ArrayList;
	/**
	 * Entry chosen by the media scan in initUI (the first with media type 1, 2 or 3, else the last
	 * entry); playImage clicks read their media source from it.
	 */
	QuestionDataSetter questionObject_;
	ImageView capture_image,view_image,record_audio,play_audio,record_video,play_video,playImage,showImage;
	String comment;
	Button submit;
	Context context;
	FrameLayout Survey_desprin_frame;
	private SimpleGestureFilter detector;
	ConnectionDetector cd;
	ImageView video_view_start;
	TextView percent_done,helptxt,leave_comment_textview;
	View view,view2;
	/**
	 * Conditions of the next question, read by Integer key from 0; set by checkCondition and not
	 * cleared between its calls.
	 */
	HashMap<Integer, ConditionsSetter> conditionMap=null;
	QuestionDataSetter questionSetter;
	/**
	 * Field name of the condition being evaluated; it is compared case-insensitively with each
	 * stored entry's field name.
	 */
	String c_fieldname = "";
	
	/**
	 * Reads the stored survey list for the current user, writes the current recId and rootMap into
	 * the entry at index currentSurvey, stamps the save time in preferences and writes the list
	 * back under the same key. Entries other than currentSurvey go back as they were read, and a
	 * null list skips the loop.
	 */
	public void writeToDB()
	{
		activeDataList = (ArrayList<ActiveSurveyData>)EaseFileStorage.readObjectFile("Survey_Info"+Landing_Screen_Activity.user_id);
		if(activeDataList != null)
		{
		for(int i = 0; i < activeDataList.size(); i++)
		{
			activeSurveyObject = activeDataList.get(i);
			// The list index, not an id field, selects the survey to update, and the break stops
			// after that single match.
			if(QuestionSurveyActivity.currentSurvey == i)
			{
				activeSurveyObject.setRecId(QuestionSurveyActivity.recId);
				activeSurveyObject.setRootMap(QuestionSurveyActivity.rootMap);
				break;
			}
		}
		}
		PrefrencesManager prefrencesManager = new PrefrencesManager(context);
		// The date_time preference uses the same yyyy-MM-dd HH:mm:ss text that getDateTime
		// produces.
		prefrencesManager.setStringData("date_time",getDateTime());
		EaseFileStorage.writeObjectFile("Survey_Info"+Landing_Screen_Activity.user_id, activeDataList);
	
	}
	
	
	/**
	 * Inflates the shared question layout, prepares image loading, makes the root view consume
	 * touches and then builds the whole screen in initUI, which depends on the view field being
	 * set first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		view =  inflater.inflate(R.layout.fragment_question_one, container, false);
		
        // Configures the library-wide ImageLoader singleton with default settings; it has to be
        // initialised before displayImage is called in initUI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()) .build();
        ImageLoader.getInstance().init(config);
        ImageLoaderConfiguration cofig=new ImageLoaderConfiguration.Builder(getActivity()).build();
        ImageLoader.getInstance().init(cofig);
		// Shows the person icon while loading, on failure and for an empty URI;
		// resetViewBeforeLoading clears the previous image first, and decoded images are kept in
		// the memory cache.
		imageOptions=new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.ic_action_person)
	    .showImageOnLoading(R.drawable.ic_action_person)
	    .showImageForEmptyUri(R.drawable.ic_action_person)
	    .cacheInMemory(true)
	    .resetViewBeforeLoading(true)
	    .displayer(new SimpleBitmapDisplayer())
	    .build(); 
		imageLoader=ImageLoader.getInstance();
		detector = new SimpleGestureFilter(getActivity(), this);
		// Returning true claims every touch event that reaches the root view, so none of them
		// travel on to the container.
		view.setOnTouchListener(new View.OnTouchListener()
		{
		    private SimpleGestureFilter detector = new SimpleGestureFilter(getActivity(), QuestionNumeric.this);

		    @Override
		    public boolean onTouch(View v, MotionEvent event) 
		    {
		        return true;
		    }
		});
		initUI();
		return view;
	}

	/**
	 * Binds the views, loads the current question from the shared map, restores its saved state
	 * and installs the button handlers. It relies on view from onCreateView and on getActivity()
	 * being a QuestionSurveyActivity, since the casts below throw ClassCastException otherwise.
	 */
	public void initUI() 
	{
		unit_text = (TextView) view.findViewById(R.id.unit_text);
		
		capture_image = (ImageView) view.findViewById(R.id.capture_image);
		view_image = (ImageView) view.findViewById(R.id.view_image);
		
		record_audio = (ImageView) view.findViewById(R.id.record_audio);
		play_audio = (ImageView) view.findViewById(R.id.play_audio);
		
		record_video = (ImageView) view.findViewById(R.id.record_video);
		play_video = (ImageView) view.findViewById(R.id.play_video);
		
		// The six media icons share this fragment's onClick, which tells them apart by identity
		// and by their tag.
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
		
		helplayout = (RelativeLayout)view.findViewById(R.id.helplayout);
		helptxt = (TextView)view.findViewById(R.id.helptxt);
		 
		context = getActivity();
		
		activity = ((QuestionSurveyActivity) getActivity());
		
		((QuestionSurveyActivity)getActivity()).pause.setOnClickListener(this);
		// The pause button is made visible only for surveys with more than one question; with
		// exactly one it keeps its layout visibility.
		if(QuestionSurveyActivity.totalQuestion != 1)
		{
			((QuestionSurveyActivity)getActivity()).pause.setVisibility(View.VISIBLE);
		}
		questionObject=null;
		((QuestionSurveyActivity)getActivity()).back_button.setOnClickListener(this);
				// Both lookups use questionPos as the key: rootMap gives the map for this
				// position, that map gives the entry list, and its first entry is the one edited.
				// For example, questionPos 2 reads rootMap.get(2).get(2).get(0); an absent key
				// gives null and the next line throws.
				sub = QuestionSurveyActivity.rootMap.get(QuestionSurveyActivity.questionPos);
				subArraylist = sub.get(QuestionSurveyActivity.questionPos);
				questionObject = subArraylist.get(0);
				// Every entry with non-empty help overwrites the text, so the last such entry in
				// the list is the one shown, after a bold white prefix rendered by Html.fromHtml.
				String Help = "<font color='#ffffff'><b>Help:</b></font>";
				for(int j=0;j<subArraylist.size();j++){
					QuestionDataSetter qd=subArraylist.get(j);
					if(!qd.getHelp().equals("")){
						helptxt.setText(Html.fromHtml(Help+" "+qd.getHelp()));
						helplayout.setVisibility(View.VISIBLE);
					}
				}
		
		survey_answer = (EditText)view.findViewById(R.id.survey_answer);
		// Both the empty string and the literal text null count as no saved answer, so neither is
		// put back into the field.
		if(!questionObject.getAnswer().equals("") && !questionObject.getAnswer().equals("null"))
		{
		survey_answer.setText(questionObject.getAnswer());
		
		}
		//###################################- ID -###################################
		Survey_desprin_questn_number = (TextView) view.findViewById(R.id.Survey_desprin_questn_number);
		// The question number line is cleared; the position is shown instead as x of y by
		// setProgrss.
		Survey_desprin_questn_number.setText("");
		Survey_desprin_questn_text = (TextView) view.findViewById(R.id.Survey_desprin_questn_text);
		Survey_desprin_questn_text.setText(questionObject.question.trim());
		
		//###################################- Comment Section -###################################
		
		survey_leave_comment = (RelativeLayout) view.findViewById(R.id.survey_leave_comment_n_numbr);
		leave_comment_edittext = (EditText) view.findViewById(R.id.survey_leave_comment_edittext);
		
		//###################################- Question No.-###################################
		survey_leave_comment_number = (TextView) view.findViewById(R.id.survey_leave_comment_number);
		
		//###################################- Progress No.-###################################
		percent_done = (TextView) view.findViewById(R.id.percent_done);
		
		
		//###################################- Horizontal View-###################################
		view2 = (View) view.findViewById(R.id.view2);
		
		// Unit text comes from the last entry of the list, and an empty value leaves the layout's
		// own text in place.
		if(!subArraylist.get((subArraylist.size()-1)).getUnit_text().equals("")){
			unit_text.setText(subArraylist.get((subArraylist.size()-1)).getUnit_text());
		}
		//************************************************************************Comment Logic *********************************************************
		// Restores the saved comment and attached media of the first entry
		for(int k=0;k<subArraylist.size();k++)
		{
			questionObject = subArraylist.get(0);
			// Any saved comment or media path opens the comment panel. Each present media path
			// switches its icon to the remove image and its tag to remove, so the next tap in
			// onClick clears that path instead of starting a capture. Every pass reads index 0, so
			// questionObject ends as the first entry whatever the list length.
			if(!questionObject.getComment().equals("") || !questionObject.getAudio_uri_path().equals("") || !questionObject.getImage_uri_path().equals("") || !questionObject.getVideo_uri_path().equals(""))
			{
				view2.setVisibility(View.GONE);
			leave_comment_edittext.setVisibility(View.VISIBLE);
			leave_comment_edittext.setText(""+questionObject.getComment());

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
		
		survey_desprin_effects_button_skip = (LinearLayout) view.findViewById(R.id.survey_desprin_effects_button_skip);
		// Only the exact value Y marks a question as mandatory, and then Skip is hidden.
		if(questionObject.mandatory.equals("Y"))
		{
			survey_desprin_effects_button_skip.setVisibility(View.GONE);
		}
		survey_desprin_effects_button_next = (LinearLayout) view.findViewById(R.id.survey_desprin_effects_button_next);
		next_text = (TextView) view.findViewById(R.id.next_text);
		// On the last position the Next label reads Submit, for example totalQuestion 5 with
		// questionPos 4; in that case the handlers below submit directly instead of calling
		// checkCondition.
		if(QuestionSurveyActivity.totalQuestion == (QuestionSurveyActivity.questionPos + 1))
		{
			next_text.setText("Submit");
		
		}
		question = (TextView) view.findViewById(R.id.Survey_desprin_questn_text);
		
		
		//****************************************************************- Skip Button -*****************************************************************
		
		survey_desprin_effects_button_skip.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The comment is saved before the mandatory check, so it is kept even when the
				// skip is refused. The typed answer is not copied here, so the entry keeps
				// whatever answer it already had.
				questionObject.setComment(leave_comment_edittext.getText().toString());
				if(!questionObject.mandatory.equals("Y"))
				{
					// Pending posts of the activity's timer runnable are removed before
					// question_timeValue is copied into the entry.
					activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
					questionObject.setTime_stamp(activity.question_timeValue);
					if(QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1)
					{
						questionObject.setDateTime(getDateTime());
						// percentDone must be set before SubmitQuestionAnswer is built, because
						// its current value is passed to the constructor; setProgrss(true) counts
						// this question as done.
						QuestionSurveyActivity.percentDone = ""+setProgrss(true);
						questionObject.skipped = true;
						new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId,QuestionSurveyActivity.uniqueSurveyId,QuestionSurveyActivity.percentDone,sub,(QuestionSurveyActivity)getActivity(), false);
					}
					else
					{
						questionObject.skipped = true;
						questionObject.setDateTime(getDateTime());
						
						QuestionSurveyActivity.percentDone = ""+setProgrss(true);
						checkCondition();
					}

				}
				else
				{
					// A mandatory question is never skipped here: an empty field gets the
					// mandatory notice, a filled one is pointed to the submit button, and the
					// timer keeps running in both cases.
					if(survey_answer.getText().toString().equals(""))
					{
						showDialog("It is mandatory to answer this question!");
					}
					else
					{
						showDialog("Please use submit button, to submit the answer.");
					}
				}
			}

		});
		
		//****************************************************************- Next Button -****************************************************************
		
		survey_desprin_effects_button_next.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				questionObject.setComment(leave_comment_edittext.getText().toString());
				// A non-mandatory question accepts the field as it is, an empty string included,
				// and marks the entry as not skipped.
				if(!questionObject.mandatory.equals("Y"))
				{
					activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
					questionObject.setTime_stamp(activity.question_timeValue);
					if(QuestionSurveyActivity.totalQuestion == (QuestionSurveyActivity.questionPos + 1))
					{
						questionObject.setAnswer(""+survey_answer.getText().toString());
						questionObject.setDateTime(getDateTime());
						questionObject.skipped = false;
						QuestionSurveyActivity.percentDone = ""+setProgrss(true);
						new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId,QuestionSurveyActivity.uniqueSurveyId,QuestionSurveyActivity.percentDone,sub,(QuestionSurveyActivity)getActivity(), false);
					}
					else
					{
						questionObject.setAnswer(""+survey_answer.getText().toString());
						questionObject.setDateTime(getDateTime());
						questionObject.skipped = false;
						QuestionSurveyActivity.percentDone = ""+setProgrss(true);
						checkCondition();
					}
				}
				else
				{
					// A mandatory question with an empty field stops here with a notice; nothing
					// is stored and the timer is not stopped, so the user can still answer.
					if(survey_answer.getText().toString().equals(""))
					{
						showDialog("It is mandatory to answer this question!");
					}
					else
					{
						// From here the mandatory path repeats the non-mandatory one: stop the
						// timer, store the answer and time, then either submit the whole group or
						// let checkCondition choose the next question.
						activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
						questionObject.setTime_stamp(activity.question_timeValue);
						if(QuestionSurveyActivity.totalQuestion == (QuestionSurveyActivity.questionPos + 1))
						{
							questionObject.setAnswer(""+survey_answer.getText().toString());
							questionObject.setDateTime(getDateTime());
							QuestionSurveyActivity.percentDone = ""+setProgrss(true);
							questionObject.skipped = false;
							new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId,QuestionSurveyActivity.uniqueSurveyId,QuestionSurveyActivity.percentDone,sub,(QuestionSurveyActivity)getActivity(), false);
						}
						else
						{
							questionObject.skipped = false;
							questionObject.setAnswer(""+survey_answer.getText().toString());
							questionObject.setDateTime(getDateTime());
							QuestionSurveyActivity.percentDone = ""+setProgrss(true);
							checkCondition();
						}
					}
				}
			}

		});
		
		if(mediaControls == null) 
	    {
			// create an object of media controller
	        mediaControls = new MediaController(getActivity());
	    }
		// The first entry with media type 1, 2 or 3 decides the media area: type 1 loads
		// getImage_media into showImage, while types 2 and 3 show the preview with a play overlay.
		// questionObject_ stays on that entry for playImage clicks; with no match it ends on the
		// last entry and the frame keeps its layout visibility.
		for(int j=0;j<subArraylist.size();j++){
			questionObject_=subArraylist.get(j);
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
		
		// Tapping the comment row swaps the placeholder view for the edit box; nothing here hides
		// the box again.
		survey_leave_comment.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				view2.setVisibility(View.GONE);
				leave_comment_edittext.setVisibility(View.VISIBLE);
			}
		});
		
		// Progress is shown with the current question counted as done: position 0 of 4 shows 25%.
		// The activity's loading indicator is dismissed once the screen is built.
		QuestionSurveyActivity.percentDone = ""+setProgrss(true);
		QuestionSurveyActivity.dismissProgress();
		
	}
	
	
	/**
	 * Shows a message in the common_dialog layout, titled Note., stretched to the screen width and
	 * centred; its action text only dismisses it. The window attributes are copied and changed
	 * after setContentView so the size and gravity apply to this dialog's window.
	 */
	public void showDialog(String msg)
	{
		final Context context = getActivity();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = mInflater.inflate(R.layout.common_dialog, null);
		TextView tv = (TextView)dialogview.findViewById(R.id.title);
		tv.setText("Note.");
		TextView body=(TextView)dialogview.findViewById(R.id.dialogBody);
		body.setText(""+msg);
		dialog.setContentView(dialogview);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		TextView complete = (TextView)dialogview.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	
	}
	
	/**
	 * Writes x of y and a whole-number percentage into the progress views and returns that
	 * percentage. The division is on ints before the float, so it truncates: questionPos 2 of 8
	 * gives 3*100/8 = 37 with progress true and 2*100/8 = 25 with false. The x of y text always
	 * uses questionPos + 1, and a totalQuestion of zero throws ArithmeticException.
	 */
	public int setProgrss(boolean progress) 
    {
		int positionNo;
		if(progress)
		{
			positionNo = QuestionSurveyActivity.questionPos + 1;
		}
		else
		{
			positionNo = QuestionSurveyActivity.questionPos;
		}
		
		float remainder = (positionNo * 100) / QuestionSurveyActivity.totalQuestion;
		survey_leave_comment_number.setText((QuestionSurveyActivity.questionPos + 1) +" of "+ QuestionSurveyActivity.totalQuestion);
		percent_done.setText(""+  (int) remainder + "%");
	    return (int) remainder; 
	    
   }
    /**
     * Lowers questionPos by two and asks the activity to build the next fragment, the same call
     * the forward paths make without changing questionPos. At questionPos 1 this sets it to -1;
     * onClick calls this only when questionPos is not 0.
     */
    public void goBack()
    {
    	QuestionSurveyActivity.questionPos = QuestionSurveyActivity.questionPos -2;
    	((QuestionSurveyActivity)getActivity()).nextFragment();
    }
    /**
     * Handles the four capture requests by matching the activity's request codes; a result other
     * than RESULT_OK, or an unknown code, changes nothing. Each success switches the matching icon
     * to its remove state and writes paths into questionObject.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(resultCode == getActivity().RESULT_OK && requestCode == activity.video_req_code) 
		{
			// For video, the returned FILE_PATH extra is stored as the URI path, which play_video
			// passes to ShowVideoActivity; the video file path field is not set here.
			questionObject.setVideo_uri_path(data.getStringExtra("FILE_PATH")); 
			record_video.setImageResource(R.drawable.remove_media);
			record_video.setTag("remove");
			play_video.setVisibility(View.VISIBLE);
			

		}
		else if(resultCode == getActivity().RESULT_OK && requestCode == activity.Audio_REQ) 
		{
			 // The icon is switched before the path is known; if recordedFilePath gives null, the
			 // icon, tag and play button are reverted and nothing is stored.
			 record_audio.setImageResource(R.drawable.remove_media);
			 record_audio.setTag("remove");
			 play_audio.setVisibility(View.VISIBLE);
			 audioFileUri = data.getData();
			 String imgDecodableString = QuestionSurveyActivity.recordedFilePath(getActivity(), audioFileUri);
			 if (imgDecodableString == null) {
			 	record_audio.setImageResource(R.drawable.record_audio);
			 	record_audio.setTag("record");
			 	play_audio.setVisibility(View.GONE);
			 	return;
			 }

			 questionObject.setAudio_file_path(imgDecodableString);
			 questionObject.setAudio_uri_path(""+audioFileUri);
		}
		else if(resultCode == getActivity().RESULT_OK && requestCode == activity.gallary_pic_req) 
		{
			capture_image.setImageResource(R.drawable.remove_media);
			capture_image.setTag("remove");
			view_image.setVisibility(View.VISIBLE);
			fileUri = data.getData();
			
			// URIs containing google. are first turned into a local URI through
			// ProfileFragment.getImageUrlWithAuthority. Both branches then read the MediaStore
			// DATA column of the first row as the file path and keep the URI text as the URI path.
			if(fileUri.toString().contains("google."))
			{
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				fileUri=Uri.parse(ProfileFragment.getImageUrlWithAuthority(context, fileUri));
				 // Get the cursor
				 Cursor cursor = getActivity().getContentResolver().query(fileUri, filePathColumn, null, null, null);
				 // Move to first row
				 cursor.moveToFirst();

				 int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				 String imgDecodableString = cursor.getString(columnIndex);
				 questionObject.setImage_file_path(imgDecodableString);
				questionObject.setImage_uri_path(""+fileUri);
				cursor.close();
				
			}
			else
			{
				// Other picker URIs are queried exactly as returned.
				String[] filePathColumn = {MediaStore.Images.Media.DATA};

				// Get the cursor
				Cursor cursor = getActivity().getContentResolver().query(fileUri,filePathColumn, null, null, null);
				// Move to first row
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String imgDecodableString = cursor.getString(columnIndex);
				questionObject.setImage_file_path(imgDecodableString);
				questionObject.setImage_uri_path(""+fileUri);
				cursor.close();
			}

		}
		else if(resultCode == getActivity().RESULT_OK && requestCode == activity.camera_pic_req) 
		{
			capture_image.setImageResource(R.drawable.remove_media);
			capture_image.setTag("remove");
			view_image.setVisibility(View.VISIBLE);
			// The camera was told in onClick to write to temp.jpg in external storage, so the
			// result intent's data is not read; takePicture copies that file instead.
			takePicture();
		}

	}
	/**
	 * Copies temp.jpg from the external storage root into confirmr/image<millis>.jpg as a
	 * quality-100 JPEG. It then deletes temp.jpg and, once the JPEG is written, stores the new path
	 * as both the file path and the URI path. Any exception is printed and swallowed.
	 */
	private void takePicture() 
	{
	    File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString());
	    // Falls back to the storage directory itself when no temp.jpg is found
	    File temp = mediaStorageDir;
	    // listFiles scans only the top level of external storage for the exact name temp.jpg, the
	    // name handed to the camera in onClick.
	    File[] fileList = mediaStorageDir.listFiles();
	    for(File file : fileList)
	    {
	        if(file.getName().equals("temp.jpg"))
	        {
	            temp = file;
	            break;
	        }
	    }
	    try 
	    {
	        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
	        // When no temp.jpg was found, temp is the directory itself, which does not decode.
	        // compress then throws, the handlers below print the exception, and the image paths
	        // stay unset.
	        Bitmap tempbitmap = BitmapFactory.decodeFile(temp.getAbsolutePath(), bitmapOptions);
	        String path2 = Environment.getExternalStorageDirectory() + File.separator + "confirmr";
	        // The source is removed right after decoding; from here only the in-memory bitmap
	        // holds the image.
	        temp.delete();
	        
	        File dir = new File(path2 );

	        // have the object build the directory structure, if needed.
	        if(!dir.exists())
	        {
	            dir.mkdirs();
	        }
	        
	        // Naming by the current time in milliseconds gives each capture its own file under
	        // confirmr: the word image, the millisecond count, then .jpg.
	        File imagesFolder = new File(path2, File.separator + "image" + String.valueOf(System.currentTimeMillis()) + ".jpg");
	        imagesFolder.createNewFile();
	        FileOutputStream out = null;
	        try 
	        {
	        	out = new FileOutputStream(imagesFolder);
	            
	            boolean saved = tempbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	            out.flush();
	            out.close();
	            if(saved)
	            {
	                questionObject.setImage_file_path(imagesFolder.getPath().toString());
	                questionObject.setImage_uri_path(imagesFolder.getPath().toString());
	            }

	        } 
	        catch (FileNotFoundException e) 
	        {
	            e.printStackTrace();
	        } 
	        catch (IOException e) 
	        {
	            e.printStackTrace();
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	        }
	        finally
	        {
	        	// out is closed again here whichever way the block above ended.
	        	if(out != null)
	        	{
	        		try
	        		{
	        			out.close();
	        		}
	        		catch (IOException e)
	        		{
	        			e.printStackTrace();
	        		}
	        	}
	        }
	        
	    } 
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    }

	}

	/**
	 * Dispatches clicks by comparing the view with each known view; the tagged media icons toggle
	 * between starting a capture and clearing the stored path. getTag().toString() is called
	 * unguarded, so record_video, capture_image and record_audio must carry a tag from the layout
	 * before the first click.
	 */
	@Override
	public void onClick(View v) 
	{
		if(v == record_video)
		{
			if(record_video.getTag().toString().equalsIgnoreCase("record"))
			{
				Intent intent = new Intent(context,TakeVideo.class);
				// startActivityForResult is called on the fragment, so the result returns to this
				// fragment's onActivityResult with video_req_code.
				startActivityForResult(intent, activity.video_req_code);
			}
			else if(record_video.getTag().toString().equalsIgnoreCase("remove"))
			{
				// Removing clears both paths and restores the record state, so the next tap starts
				// a new recording.
				questionObject.setVideo_file_path("");
				questionObject.setVideo_uri_path("");
				
				play_video.setVisibility(View.GONE);
				record_video.setImageResource(R.drawable.record_video);
				record_video.setTag("record");
			}
		}
		if(v == play_video)
		{
			// Play does nothing while no video path is stored.
			if(!questionObject.getVideo_uri_path().equals(""))
			{
			Intent intent = new Intent(context,ShowVideoActivity.class);
			intent.putExtra("path",questionObject.getVideo_uri_path());
			startActivity(intent);
			}
		}
		if(v == capture_image)
		{
			if(capture_image.getTag().toString().equalsIgnoreCase("capture"))
			{
				final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Add Photo!");
				builder.setItems(options, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						if (options[item].equals("Take Photo")) 
						{
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					        // The camera is told to write the full image to temp.jpg at the root
					        // of external storage; takePicture later reads that exact file.
					        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
					        intent.putExtra("return-data", true);
							
							startActivityForResult(intent, activity.camera_pic_req);
						}
						else if (options[item].equals("Choose from Gallery"))
						{
							Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, activity.gallary_pic_req);
						}
						else if (options[item].equals("Cancel")) 
						{
							dialog.dismiss();
						}
					}
				});
				builder.show();
			}
			else if(capture_image.getTag().toString().equalsIgnoreCase("remove"))
			{
				
				questionObject.setImage_file_path("");
				questionObject.setImage_uri_path("");
				
				view_image.setVisibility(View.GONE);
				capture_image.setImageResource(R.drawable.capture_image);
				capture_image.setTag("capture");
			}
		}
		if(v == view_image)
		{
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			if(questionObject.getImage_uri_path().contains("http")){
				
				intent.setDataAndType(Uri.parse(questionObject.getImage_uri_path()), "image/*");
			}else{
				intent.setDataAndType(Uri.parse("file://"+questionObject.getImage_file_path()), "image/*");
			}
			startActivity(intent);
				
		}
		if(v == record_audio)
		{
			if(record_audio.getTag().toString().equalsIgnoreCase("record"))
			{
				Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
				// EXTRA_DURATION_LIMIT asks the recorder to stop after 60 seconds.
				intent.putExtra(android.provider.MediaStore.EXTRA_DURATION_LIMIT, 60);
				startActivityForResult(intent, activity.Audio_REQ);
			}
			else if(record_audio.getTag().toString().equalsIgnoreCase("remove"))
			{
				questionObject.setAudio_file_path("");
				questionObject.setAudio_uri_path("");
				play_audio.setVisibility(View.GONE);
				record_audio.setImageResource(R.drawable.record_audio);
				record_audio.setTag("record");
			}
		}
		if(v == play_audio)
		{
			if(!questionObject.getAudio_uri_path().equals(""))
			{
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(questionObject.getAudio_uri_path()), "audio/*");
				startActivity(intent);
			}
		}
		if(v == playImage)
		{
			// The play overlay opens the question's own media, not the respondent's: type 2 reads
			// getAudio_media and type 3 reads getVideo_media. http and https sources are opened
			// only when checkInternetCon reports a connection; other values are opened without the
			// check.
			if(questionObject_.getMedia_type().equals("2")){ 
				 if(questionObject_.getAudio_media().startsWith("http://") || questionObject_.getAudio_media().startsWith("https://")){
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
				
					 
				 }else{
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(questionObject_.getAudio_media()), "video/*");
						startActivity(intent);
					
					 
				 }
			 }else if(questionObject_.getMedia_type().equals("3")){
				 if(questionObject_.getVideo_media().startsWith("http://") || questionObject_.getVideo_media().startsWith("https://")){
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
				
					 
				 }else{
					 
					 	Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(questionObject_.getVideo_media()), "video/*");
						startActivity(intent);
				 }
			 }
		}
		// pause and back_button belong to the host activity; initUI set this fragment as their
		// listener.
		if(v==((QuestionSurveyActivity)getActivity()).pause){
			callPauseFunction();
		}
		if(v==((QuestionSurveyActivity)getActivity()).back_button){
			// On the first question, Back offers to leave the survey instead of stepping back.
			if(QuestionSurveyActivity.questionPos == 0){
				showPauseAlert();
			}else{
				goBack();
			}
		}
	}

	/**
	 * Formats the current time in the default time zone as yyyy-MM-dd HH:mm:ss on a 24-hour clock;
	 * the lint suppression covers building SimpleDateFormat without an explicit Locale.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDateTime()
	{
		Calendar c = Calendar.getInstance(); 
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formattedDate = sdf.format(c.getTime());
		return formattedDate;
	}
	
	/**
	 * Saves the comment, answer and timer value, then sends the whole group to
	 * SubmitQuestionAnswer with true as the last argument, where the Skip, Next and submit paths
	 * pass false.
	 */
	public void callPauseFunction(){
		questionObject.setComment(leave_comment_edittext.getText().toString());
		questionObject.setAnswer(""+survey_answer.getText().toString());
		activity.question_customHandler.removeCallbacks(activity.timerThreadFor_Question);
		questionObject.setTime_stamp(activity.question_timeValue);
		// An empty answer does not count the current question: at questionPos 2 of 8 the percent
		// is 25 instead of 37. For a one-question survey the activity is also finished; finish
		// only schedules the close, so the submission below is still built.
		if(questionObject.answer.equals("")){
			QuestionSurveyActivity.percentDone = ""+setProgrss(false);
			if(QuestionSurveyActivity.totalQuestion == 1){
				getActivity().finish();
			}
		}else{
			QuestionSurveyActivity.percentDone = ""+setProgrss(true);
		}
		questionObject.setDateTime(getDateTime());
		new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId,QuestionSurveyActivity.uniqueSurveyId,QuestionSurveyActivity.percentDone,sub,(QuestionSurveyActivity)getActivity(), true);
	}
	
	/**
	 * Asks whether to leave the survey and cannot be dismissed by back or an outside touch; OK
	 * finishes the activity without storing the current answer, and Cancel only closes the dialog.
	 */
	public void showPauseAlert(){
		final Context context = getActivity();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = mInflater.inflate(R.layout.retry_dialog, null);
		TextView tv = (TextView)dialogview.findViewById(R.id.title);
		tv.setText("Note");
		TextView body=(TextView)dialogview.findViewById(R.id.dialogBody);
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
		TextView dialogCancel = (TextView)dialogview.findViewById(R.id.dialogCancel);
		dialogCancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		
		TextView dialogOk = (TextView)dialogview.findViewById(R.id.dialogOk);
		dialogOk.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				getActivity().finish();
			}
		});
	}
	
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				
			}

		
			@Override
			public void onDoubleTap() 
			{
				
			}
			@Override
			public void onSwipe(int direction) 
			{
				// Swipes are ignored
				switch (direction) 
				{
				default:
					break;
				}
			}
			
/********************************************<<<<<<<<<<<<CONDITIONAL>>>>>>>>>>>>****************************************************************************/
		
	
		
		public void checkCondition()
		{
			// Decides where to go after the current question from the next question's conditions.
			// The next question is shown when any condition holds against answers already stored
			// in sub and passed over when none holds; if that next question is the last one, the
			// user is asked to submit instead. flag becomes 1 once a condition holds and is never
			// reset, so the loop over conditions stops at the first match.
			int flag = 0;
			// Conditions belong to the question after this one; sub.get returns null when that
			// index is absent, and the size call below then throws.
			int nextQ_Count = QuestionSurveyActivity.questionPos + 1;
			questions_ArrayList = sub.get(nextQ_Count);
			
			for(int i = 0; i < questions_ArrayList.size(); i++)
			{
				// take the first entry of the next question that has conditions
				if(questions_ArrayList.get(i).getConditionMap()!=null&&questions_ArrayList.get(i).getConditionMap().size()!=0)
				{
					questionSetter = questions_ArrayList.get(i);
					conditionMap = questionSetter.getConditionMap();
					break;
				}
			}
			
			// conditionMap is a field not cleared at the start of this method. When no entry of
			// the next question has conditions, it keeps the value from an earlier call on this
			// fragment, or null on the first call, which leads straight to nextFragment.
			if(conditionMap != null)
			{
				// True when the map holds at least one condition; a map picked by the search above
				// is non-empty, so this is true for it.
				boolean isZeroConditionmap = conditionMap.size()==0?false:true;
				
				// Conditions are read by Integer key from 0 up to size-1, so the keys must be
				// contiguous from 0; a gap returns null and getCfieldname throws.
				for(int j = 0; j < conditionMap.size(); j++)
				{
					ConditionsSetter conditionSetter = conditionMap.get(j);
					//get condition fieldname
					c_fieldname = conditionSetter.getCfieldname();
					
					if(conditionSetter.getMethod().equals("=="))
					{
						// Every question in sub is scanned, by key 0 up to sub.size()-1, for
						// entries with the condition's field name, so a condition can refer to any
						// stored answer, not only the current question's.
						for(int i = 0; i < sub.size(); i++)
						{
							temp_questions_ArrayList = sub.get(i);
							
							for(int k = 0; k < temp_questions_ArrayList.size(); k++) 
							{
								
								String fieldname = temp_questions_ArrayList.get(k).getFieldname();
								String answer_code = temp_questions_ArrayList.get(k).getAnswer();
								if(c_fieldname.equalsIgnoreCase(fieldname))
								{
									//get type from question arraylist
									if(temp_questions_ArrayList.get(k).getType().equals("M"))
									{
										// Type M matches only when the stored answer equals the
										// condition value exactly, case included.
										if(conditionSetter.getValue().equals(temp_questions_ArrayList.get(k).getAnswer()))
										{
											flag = 1;
											break;
										}
									}
									else if(temp_questions_ArrayList.get(k).getType().equals("R"))
									{
										// Type R compares positions rather than codes: the
										// condition value and the stored answer are both looked up
										// in the code_pos_map of an entry of the same question and
										// parsed as ints. For example, map A=1, B=2, C=3 with
										// value B and answer B gives 2 == 2, so the condition
										// holds.
										int condition_order = 0;
										int answer_order = 0;
										for(int p = 0; p < temp_questions_ArrayList.size(); p++)
										{
											// With an answer present, the search stops at the
											// first non-empty map; with an empty answer it keeps
											// going, and each later non-empty map overwrites
											// condition_order. A value or answer missing from the
											// map makes parseInt throw NumberFormatException.
											if(temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0)
											{
												
												HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
												condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
												if(!answer_code.equals("null") && !answer_code.equals(""))
												{
													answer_order = Integer.parseInt(code_pos_map.get(answer_code));
													break;
												}
											}
										}
										
										// A stored answer of the text null never matches; an empty
										// answer leaves answer_order at 0, so it matches only a
										// condition at position 0.
										if(!answer_code.equals("null")&& answer_order == condition_order)
										{
											flag =1;
											break;
										}
										
									}
								}
							}
							// The break above only leaves the entry loop, so the question loop is
							// left here.
							if(flag == 1)
							{
								break;
							}
						}
					}
					else if(conditionSetter.getMethod().equals("!="))
					{
						// != holds as soon as one matching entry differs from the value; equal
						// entries, and type R entries whose answer is the text null, are passed
						// over with continue. break_outer_for carries the exit out of the question
						// loop.
						int break_outer_for= 0;
						for(int i = 0; i<sub.size(); i++)
						{
							temp_questions_ArrayList = sub.get(i);
							for(int k = 0; k < temp_questions_ArrayList.size(); k++)
							{
								String fieldname = temp_questions_ArrayList.get(k).getFieldname(); 
								String answer_code = temp_questions_ArrayList.get(k).getAnswer();
								if(c_fieldname.equalsIgnoreCase(fieldname))
								{
									if(temp_questions_ArrayList.get(k).getType().equals("M"))
									{
										// For example, value 3 with answer 5 sets flag, while
										// answer 3 moves on to the next entry.
										if(conditionSetter.getValue().equals(temp_questions_ArrayList.get(k).getAnswer()))
										{
											continue;
										}
										else
										{
											flag= 1;
											break_outer_for = 1;
											break ;
										}
									}
									else if(temp_questions_ArrayList.get(k).getType().equals("R"))
									{
										int condition_order = 0;
										int answer_order = 0;
										for(int p = 0; p < temp_questions_ArrayList.size(); p++)
										{
											if(temp_questions_ArrayList.get(p).getCode_pos_map().size() != 0)
											{
												
												HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
												condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
												if(!answer_code.equals("null") && !answer_code.equals(""))
												{
													answer_order = Integer.parseInt(code_pos_map.get(answer_code));
													break;
												}
											}
										}	
										
										// For type R, an empty answer compares as position 0, so
										// against a condition at position 2 it counts as different
										// and sets flag.
										if(answer_code.equals("null") || answer_order == condition_order)
										{
											continue;
										}
										else
										{
											flag =1;
											break_outer_for = 1;
											break;
										}
									}
								}
							}
							if(break_outer_for == 1)
							{
								break;
							}
						}
					
					}
					else if(conditionSetter.getMethod().equals(">="))
					{
						// >=, <, <= and > consider only type R entries and compare code positions;
						// type M entries with the same field name are passed over, so these
						// operators never hold for them.
						int break_outer_for = 0;
						for(int i = 0; i<sub.size(); i++)
						{
							temp_questions_ArrayList = sub.get(i);
							for(int k = 0; k < temp_questions_ArrayList.size(); k++)
							{
								String fieldname = temp_questions_ArrayList.get(k).getFieldname(); 
								String answer_code = temp_questions_ArrayList.get(k).getAnswer();
								if(c_fieldname.equalsIgnoreCase(fieldname))
								{
									if(temp_questions_ArrayList.get(k).getType().equals("R"))
									{
										int condition_order = 0;
										int answer_order =0;
										for(int p = 0; p<temp_questions_ArrayList.size(); p++)
										{
											if(temp_questions_ArrayList.get(p).getCode_pos_map().size() !=0)
											{
												HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
												condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
												if(!answer_code.equals("null") && !answer_code.equals(""))
												{
													answer_order = Integer.parseInt(code_pos_map.get(answer_code));
													break;
												}
											}
										}
										// With map A=1, B=2, C=3 and value B, answer C gives 3 >=
										// 2 and the condition holds, while answer A gives 1 >= 2
										// and the scan goes on. An empty answer compares as 0.
										if(!answer_code.equals("null") && answer_order >= condition_order)
										{
											flag =1;
											break_outer_for = 1;
											break;
										}
									}
								}
							}
							if(break_outer_for == 1)
							{
								break;
							}
						}
						
					}
					else if(conditionSetter.getMethod().equals("<"))
					{
						int break_outer_for = 0;
						for(int i = 0; i<sub.size(); i++)
						{
							temp_questions_ArrayList = sub.get(i);
							for(int k = 0; k < temp_questions_ArrayList.size(); k++)
							{
								String fieldname = temp_questions_ArrayList.get(k).getFieldname(); 
								String answer_code = temp_questions_ArrayList.get(k).getAnswer();
								if(c_fieldname.equalsIgnoreCase(fieldname))
								{
									if(temp_questions_ArrayList.get(k).getType().equals("R"))
									{
										int condition_order = 0;
										int answer_order =0;
										for(int p = 0; p<temp_questions_ArrayList.size(); p++)
										{
											if(temp_questions_ArrayList.get(p).getCode_pos_map().size() !=0)
											{
												HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
												condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
												if(!answer_code.equals("null") && !answer_code.equals(""))
												{
													answer_order = Integer.parseInt(code_pos_map.get(answer_code));
													break;
												}
											}
										}
										// A strictly lower position holds: value B (2) with answer
										// A (1) gives 1 < 2. An empty answer, at position 0, holds
										// against any value at position 1 or above.
										if(!answer_code.equals("null") && answer_order < condition_order)
										{
											flag =1;
											break_outer_for = 1;
											break;
										}
									}
								}
							}
							if(break_outer_for == 1)
							{
								break;
							}
						}
						
					}
					else if(conditionSetter.getMethod().equals("<="))
					{
						int break_outer_for = 0;
						for(int i = 0; i<sub.size(); i++)
						{
							temp_questions_ArrayList = sub.get(i);
							for(int k = 0; k < temp_questions_ArrayList.size(); k++)
							{
								String fieldname = temp_questions_ArrayList.get(k).getFieldname(); 
								String answer_code = temp_questions_ArrayList.get(k).getAnswer();
								if(c_fieldname.equalsIgnoreCase(fieldname))
								{
									if(temp_questions_ArrayList.get(k).getType().equals("R"))
									{
										int condition_order = 0;
										int answer_order =0;
										for(int p = 0; p<temp_questions_ArrayList.size(); p++)
										{
											if(temp_questions_ArrayList.get(p).getCode_pos_map().size() !=0)
											{
												HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
												condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
												if(!answer_code.equals("null") && !answer_code.equals(""))
												{
													answer_order = Integer.parseInt(code_pos_map.get(answer_code));
													break;
												}
											}
										}
										// Here equal positions also hold: value B with answer B
										// gives 2 <= 2.
										if(!answer_code.equals("null") && answer_order <= condition_order)
										{
											flag =1;
											break_outer_for = 1;
											break;
										}
									}
								}
							}
							if(break_outer_for == 1)
							{
								break;
							}
						}
						
					}
					else if(conditionSetter.getMethod().equals(">"))
					{
						int break_outer_for = 0;
						for(int i = 0; i<sub.size(); i++)
						{
							temp_questions_ArrayList = sub.get(i);
							for(int k = 0; k < temp_questions_ArrayList.size(); k++)
							{
								String fieldname = temp_questions_ArrayList.get(k).getFieldname(); 
								String answer_code = temp_questions_ArrayList.get(k).getAnswer();
								if(c_fieldname.equalsIgnoreCase(fieldname))
								{
									if(temp_questions_ArrayList.get(k).getType().equals("R"))
									{
										int condition_order = 0;
										int answer_order =0;
										for(int p = 0; p<temp_questions_ArrayList.size(); p++)
										{
											if(temp_questions_ArrayList.get(p).getCode_pos_map().size() !=0)
											{
												HashMap<String, String> code_pos_map = temp_questions_ArrayList.get(p).getCode_pos_map();
												condition_order = Integer.parseInt(code_pos_map.get(conditionSetter.getValue()));
												if(!answer_code.equals("null") && !answer_code.equals(""))
												{
													answer_order = Integer.parseInt(code_pos_map.get(answer_code));
													break;
												}
											}
										}
										// A strictly higher position holds: value B with answer C
										// gives 3 > 2. An empty answer, at position 0, does not
										// hold against a value at position 1 or more.
										if(!answer_code.equals("null") && answer_order > condition_order)
										{
											flag =1;
											break_outer_for = 1;
											break;
										}
									}
								}
							}
							if(break_outer_for == 1)
							{
								break;
							}
						}
						
					}
					
					// Method text other than the six handled leaves flag unchanged. The first
					// condition that holds shows the next question: questionPos is left as is,
					// nextFragment is called and the loop ends.
					if(flag == 1 && isZeroConditionmap)
					{
						((QuestionSurveyActivity)getActivity()).nextFragment();
						break;
					}
					
				}// for loop end
				
				
				// No condition held, so the next question is passed over. When it is the last one,
				// for example totalQuestion 6 with questionPos 4, the submit dialog is shown.
				// Otherwise questionPos is raised by one first, unlike the branch where a
				// condition holds, so nextFragment starts one question further on.
				if(flag == 0 && isZeroConditionmap)
				{
					if(QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos +2)
					{
						
						showSubmitDialog();
					}
					else
					{
						QuestionSurveyActivity.questionPos = QuestionSurveyActivity.questionPos + 1;
						((QuestionSurveyActivity)getActivity()).nextFragment();
					}
				}
				else if(flag == 0 && !isZeroConditionmap)
				{
					((QuestionSurveyActivity)getActivity()).nextFragment();
				}
				
				
			}
			else // if conditionmap is null
			{
				((QuestionSurveyActivity)getActivity()).nextFragment();
			}
			
			
		}
		/**
		 * Offers to submit now because the last question is being passed over; the dialog cannot
		 * be cancelled by back or an outside touch. SUBMIT runs submitFunction and then dismisses,
		 * while Cancel only dismisses, leaving the user on the current question with its timer
		 * already stopped.
		 */
		public void showSubmitDialog()
		{
			final Context context = getActivity();
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogview = mInflater.inflate(R.layout.retry_dialog, null);
			TextView tv = (TextView)dialogview.findViewById(R.id.title);
			tv.setText("Note");
			TextView body=(TextView)dialogview.findViewById(R.id.dialogBody);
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
			TextView dialogCancel = (TextView)dialogview.findViewById(R.id.dialogCancel);
			dialogCancel.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			
			TextView dialogOk = (TextView)dialogview.findViewById(R.id.dialogOk);
			dialogOk.setText("SUBMIT");
			dialogOk.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					submitFunction();
					dialog.dismiss();
				}
			});
		}
		
		/**
		 * Stores the field's answer and the time, marks the entry answered and updates percentDone
		 * with this question counted. It then sends the whole group with false as the last
		 * argument, as Skip and Next do on the last question. The time stamp is not set here,
		 * since the handler that led to checkCondition already recorded it.
		 */
		public void submitFunction()
		{
			questionObject.setAnswer(""+survey_answer.getText().toString());
			questionObject.setDateTime(getDateTime());
			questionObject.skipped = false;
			QuestionSurveyActivity.percentDone = ""+setProgrss(true);
			new SubmitQuestionAnswer(Landing_Screen_Activity.user_id, QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId,QuestionSurveyActivity.uniqueSurveyId,QuestionSurveyActivity.percentDone,sub,(QuestionSurveyActivity)getActivity(), false);
		}
		/**
		 * Builds a new ConnectionDetector on each call, keeps it in cd and returns its
		 * isConnectingToInternet result; only playImage clicks on http or https media call this.
		 */
		public boolean checkInternetCon() 
		{
			cd = new ConnectionDetector(getActivity());
			return cd.isConnectingToInternet();
		}
}
