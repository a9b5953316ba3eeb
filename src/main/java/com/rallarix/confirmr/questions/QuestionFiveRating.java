/*
 * Shows one survey question whose rows are each rated on a five-point scale, reads the ratings
 * back from the list rows, and moves the survey on. initUI takes the question rows from the static
 * QuestionSurveyActivity.rootMap, using questionPos as both the outer and the inner key. It binds
 * those rows through RatingBarAdapter and wires up the pause, next, skip and comment controls.
 * Each navigation click first copies the ratings into the shared row objects through
 * returnAdapterData and refreshes percentDone through setProgrss. It then calls nextFragment, or,
 * on the last question or on pause, hands the whole sub map to SubmitQuestionAnswer.
 */
package com.rallarix.confirmr.questions;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.R;
import com.utils.EaseFileStorage;
import com.utils.ExpandableHeightListView;
import com.utils.PrefrencesManager;
import com.utils.SimpleGestureFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class QuestionFiveRating extends Fragment implements OnClickListener {
	RatingBarAdapter chkBoxAdapter;
	/**
	 * First row of spinnerListData; its question, mandatory and type fields drive the header text
	 * and every navigation branch.
	 */
	QuestionDataSetter questionObject;
	Context context;
	TextView Survey_desprin_questn_text, Survey_desprin_questn_number, percent_done,
			survey_leave_comment_number;
	ExpandableHeightListView expandablelist;
	/**
	 * Row objects taken from the shared rootMap, so answers written into them are visible to
	 * whatever later submits or saves rootMap.
	 */
	ArrayList<QuestionDataSetter> spinnerListData;

	View view;
	Button submit;
	HashMap<Integer, QuestionDataSetter> questionaire_hashmap;
	QuestionDataSetter quesinfo;
	ArrayList<QuestionDataSetter> list;
	ActiveSurveyData activeSurveyObject;
	LinearLayout survey_desprin_effects_button_skip, survey_desprin_effects_button_next;
	ArrayList<ActiveSurveyData> activeDataList = null;
	TextView next_text, leave_comment_textview;
	EditText leave_comment_edittext;
	String comment;
	RelativeLayout survey_leave_comment;
	View view6;
	private SimpleGestureFilter detector;
	TextView question;
	/**
	 * Inner map for the current question; this whole map, not just spinnerListData, is what
	 * SubmitQuestionAnswer receives.
	 */
	HashMap<Integer, ArrayList<QuestionDataSetter>> sub;

	/**
	 * Reads the stored survey list for the current user, points the entry at index currentSurvey
	 * to the current recId and rootMap, stamps the save time in preferences, and writes the list
	 * back under the same file name.
	 */
	public void writeToDB() {
		activeDataList = (ArrayList<ActiveSurveyData>) EaseFileStorage.readObjectFile("Survey_Info"
				+ Landing_Screen_Activity.user_id);
		if (activeDataList != null) {
			for (int i = 0; i < activeDataList.size(); i++) {
				activeSurveyObject = activeDataList.get(i);
				// The list index itself identifies the active survey, so an out-of-range
				// currentSurvey leaves every entry unchanged but the list is still rewritten.
				if (QuestionSurveyActivity.currentSurvey == i) {
					activeSurveyObject.setRecId(QuestionSurveyActivity.recId);
					activeSurveyObject.setRootMap(QuestionSurveyActivity.rootMap);
					break;
				}
			}
		}
		PrefrencesManager prefrencesManager = new PrefrencesManager(context);
		prefrencesManager.setStringData("date_time", getDateTime());
		EaseFileStorage.writeObjectFile("Survey_Info" + Landing_Screen_Activity.user_id,
				activeDataList);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_question_five_rating, container, false);
		initUI();
		return view;
	}

	/**
	 * Answer-completeness flag set by returnAdapterData: 0 when every visible row had a rating, 1
	 * when at least one row had none.
	 */
	int selected = 0;

	/**
	 * Updates the "n of total" label and the percent label, and returns the percent; passing true
	 * counts the current question as done.
	 */
	public int setProgrss(boolean progress) {
		int positionNo;
		if (progress) {
			positionNo = QuestionSurveyActivity.questionPos + 1;
		} else {
			positionNo = QuestionSurveyActivity.questionPos;
		}
		// The division is integer arithmetic before the float assignment, so the result is
		// truncated: at questionPos 2 of 7 with progress true, 3*100/7 gives 42, shown as "3 of 7"
		// and "42%". A totalQuestion of zero throws ArithmeticException.
		float remainder = (positionNo * 100) / QuestionSurveyActivity.totalQuestion;

		survey_leave_comment_number.setText((QuestionSurveyActivity.questionPos + 1) + " of "
				+ QuestionSurveyActivity.totalQuestion);
		percent_done.setText((int) remainder + "%");

		return (int) remainder;
	}

	/**
	 * Must run after the layout is inflated, since every lookup goes through the view field.
	 */
	public void initUI() {
		context = getActivity();
		((QuestionSurveyActivity) getActivity()).pause.setOnClickListener(this);
		sub = QuestionSurveyActivity.rootMap.get(QuestionSurveyActivity.questionPos);
		spinnerListData = sub.get(QuestionSurveyActivity.questionPos);
		// The first row supplies the header question; all rows, including this one, are listed for
		// rating below.
		questionObject = spinnerListData.get(0);

		Survey_desprin_questn_number = (TextView) view
				.findViewById(R.id.Survey_desprin_questn_number);
		Survey_desprin_questn_number.setText("");
		Survey_desprin_questn_text = (TextView) view.findViewById(R.id.Survey_desprin_questn_text);
		// A "?" is appended to the trimmed question text.
		Survey_desprin_questn_text.setText(questionObject.question.trim() + "?");

		survey_desprin_effects_button_skip = (LinearLayout) view
				.findViewById(R.id.survey_desprin_effects_button_skip);
		// Only the exact value "Y" hides the skip control; any other value leaves skipping
		// possible.
		if (questionObject.mandatory.equals("Y")) {
			survey_desprin_effects_button_skip.setVisibility(View.GONE);
		}
		survey_desprin_effects_button_next = (LinearLayout) view
				.findViewById(R.id.survey_desprin_effects_button_next);
		next_text = (TextView) view.findViewById(R.id.next_text);
		// On the last question, the next control is relabelled, and the click handlers below
		// submit instead of advancing.
		if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {
			next_text.setText("Submit");
		}
		survey_leave_comment = (RelativeLayout) view
				.findViewById(R.id.survey_leave_comment_n_numbr);
		leave_comment_edittext = (EditText) view.findViewById(R.id.survey_leave_comment_edittext);
		leave_comment_textview = (TextView) view.findViewById(R.id.survey_leave_comment_textview);
		view6 = (View) view.findViewById(R.id.view6);
		submit = (Button) view.findViewById(R.id.Comment_submit);
		question = (TextView) view.findViewById(R.id.Survey_desprin_questn_text);
		survey_leave_comment_number = (TextView) view
				.findViewById(R.id.survey_leave_comment_number);
		percent_done = (TextView) view.findViewById(R.id.percent_done);
		// Progress counts this question as complete as soon as it is shown.
		QuestionSurveyActivity.percentDone = "" + setProgrss(true);
		// set layout and data

		list = new ArrayList<QuestionDataSetter>();
		for (int i = 0; i < spinnerListData.size(); i++) {
			list.add(spinnerListData.get(i));
		}

		// The group list holds the five rating options; the position of a rating in the row maps
		// to the same index in this list.
		chkBoxAdapter = new RatingBarAdapter(list, context, questionObject.getGroupListItem());
		expandablelist = (ExpandableHeightListView) view.findViewById(R.id.checkBoxList);
		// Expanded mode lets the list lay out all its rows, which returnAdapterData relies on by
		// reading rows through getChildAt.
		expandablelist.setExpanded(true);
		expandablelist.setAdapter(chkBoxAdapter);
		survey_desprin_effects_button_skip.setOnClickListener(this);
		survey_desprin_effects_button_next.setOnClickListener(this);
		survey_leave_comment.setOnClickListener(this);
		QuestionSurveyActivity.dismissProgress();
	}

	/**
	 * Handles pause, next, skip and the comment row; the checks are separate ifs, so a click is
	 * tested against each control in turn.
	 */
	@Override
	public void onClick(View v) {
		if (v == ((QuestionSurveyActivity) getActivity()).pause) {
			// Only types "A" and "F" collect answers, and both use the five-rating reader; any
			// other type submits or advances with no answers collected.
			if (questionObject.type.equals("A")) {
				returnAdapterData(false);
			} else if (questionObject.type.equals("F")) {
				returnAdapterData(false);
			}
			QuestionSurveyActivity.percentDone = "" + setProgrss(true);

			// Pause submits the current answers with the final flag false, without advancing.
			new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
					QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId,
					QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub,
					(QuestionSurveyActivity) getActivity(), false);
		}
		if (v == survey_desprin_effects_button_next) {
			// Non-mandatory questions advance even with unrated rows, which are stored as empty
			// answers.
			if (!questionObject.mandatory.equals("Y")) {
				if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {
					if (questionObject.type.equals("A")) {
						returnAdapterData(false);
					} else if (questionObject.type.equals("F")) {
						returnAdapterData(false);
					}
					QuestionSurveyActivity.percentDone = "" + setProgrss(true);
					new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
							QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId,
							QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub,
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
				// Answers are collected before this check so that selected reflects the rows as
				// they are now; any unrated row blocks the step.
				if (selected == 1) {
					showDialog("It is mandatory to answer this question!");
				} else {
					if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {
						if (questionObject.type.equals("A")) {
							returnAdapterData(false);
						} else if (questionObject.type.equals("F")) {
							returnAdapterData(false);
						}
						QuestionSurveyActivity.percentDone = "" + setProgrss(true);
						new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
								QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId,
								QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub,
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
		}

		// Skipping marks the question as skipped and blanks every row's answer before submitting
		// or advancing.
		if (v == survey_desprin_effects_button_skip) {
			if (!questionObject.mandatory.equals("Y")) {
				if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {
					questionObject.skipped = true;
					if (questionObject.type.equals("A")) {
						returnAdapterData(true);
					} else if (questionObject.type.equals("F")) {
						returnAdapterData(true);
					}
					QuestionSurveyActivity.percentDone = "" + setProgrss(true);
					new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
							QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId,
							QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub,
							(QuestionSurveyActivity) getActivity(), false);
				} else {
					if (questionObject.type.equals("A")) {
						returnAdapterData(true);
					} else if (questionObject.type.equals("F")) {
						returnAdapterData(true);
					}
					questionObject.skipped = true;
					QuestionSurveyActivity.percentDone = "" + setProgrss(true);
					((QuestionSurveyActivity) getActivity()).nextFragment();
				}
			} else {
				// Mandatory questions can never be skipped.
				showDialog("It is mandatory to answer this question!");
			}
		}
		// Matched by id rather than by reference; it reveals the comment editor, and its submit
		// button copies the typed text into comment and the read-only label.
		if (v.getId() == R.id.survey_leave_comment_n_numbr) {
			view6.setVisibility(View.GONE);
			leave_comment_edittext.setVisibility(View.VISIBLE);
			submit.setVisibility(View.VISIBLE);
			// The listener is replaced on each tap of the comment row, so only one handler is ever
			// attached to submit.
			submit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					leave_comment_textview.setVisibility(View.VISIBLE);
					comment = leave_comment_edittext.getText().toString();
					leave_comment_textview.setText(comment);
					leave_comment_edittext.setVisibility(View.GONE);
					submit.setVisibility(View.GONE);
				}
			});
		}

	}

	/**
	 * Shows a centered, untitled, full-width dialog with the fixed title "Note." and the given
	 * message; its action text only dismisses it.
	 */
	public void showDialog(String msg) {
		final Context context = getActivity();
		final Dialog dialog = new Dialog(context);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater dialogInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogview = dialogInflater.inflate(R.layout.common_dialog, null);
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note.");
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText("" + msg);
		dialog.setContentView(dialogview);
		LayoutParams lp = new LayoutParams();
		// Existing window attributes are copied first so that only width, height and gravity
		// change.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();

		TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Writes each rated row's answer and timestamp back into spinnerListData, matching row view i
	 * to data row i.
	 */
	public void returnAdapterData(boolean skipped) {
		// Reset on each call so that a row rated since the last attempt clears the block.
		selected = 0;

		ArrayList<GroupListItem> groupList = questionObject.getGroupListItem();

		// Only rows currently attached to the list are read; a row without a view keeps its
		// previous answer.
		int listLength = expandablelist.getChildCount();

		for (int i = 0; i < listLength; i++) {
			View v = (View) expandablelist.getChildAt(i);
			Spinner spinner = (Spinner) v.findViewById(R.id.spinnerData);
			TextView one = (TextView) v.findViewById(R.id.one);
			TextView two = (TextView) v.findViewById(R.id.two);
			TextView three = (TextView) v.findViewById(R.id.three);
			TextView four = (TextView) v.findViewById(R.id.four);
			TextView five = (TextView) v.findViewById(R.id.five);

			GroupListItem groupObj = null;

			// Views without a spinner are not treated as answer rows and are left untouched.
			if (spinner != null) {
				if (!skipped) {
					// The first of the five labels tagged "selected" wins. For example, if "three"
					// is tagged, groupList index 2 supplies the answer. A label whose tag is unset
					// makes toString throw.
					if (one.getTag().toString().equals("selected")) {
						groupObj = groupList.get(0);
					} else if (two.getTag().toString().equals("selected")) {
						groupObj = groupList.get(1);
					} else if (three.getTag().toString().equals("selected")) {
						groupObj = groupList.get(2);
					} else if (four.getTag().toString().equals("selected")) {
						groupObj = groupList.get(3);
					} else if (five.getTag().toString().equals("selected")) {
						groupObj = groupList.get(4);
					}
					if (groupObj != null) {
						spinnerListData.get(i).answer = groupObj.getAnswer() + "";
					} else {
						// An unrated row gets an empty answer and sets the block flag, but the
						// loop still continues, so every row is stamped.
						spinnerListData.get(i).answer = "";
						selected = 1;
					}
					spinnerListData.get(i).dateTime = getDateTime();
				} else {
					// Skipping clears the answer but still records when the row was handled.
					spinnerListData.get(i).answer = "";
					spinnerListData.get(i).dateTime = getDateTime();
				}
			}

		}

	}

	/**
	 * Spinner variant of the reader: the spinner's selected position indexes directly into
	 * groupList, and no timestamp or selected flag is set.
	 */
	public void returnType_A_Data(boolean skipped) {
		ArrayList<GroupListItem> groupList = questionObject.getGroupListItem();

		int listLength = expandablelist.getChildCount();

		for (int i = 0; i < listLength; i++) {
			View v = (View) expandablelist.getChildAt(i);
			Spinner spinner = (Spinner) v.findViewById(R.id.spinnerData);

			GroupListItem groupObj = null;

			if (spinner != null) {
				if (!skipped) {
					groupObj = groupList.get(spinner.getSelectedItemPosition());
					spinnerListData.get(i).answer = groupObj.getAnswer() + "";
				} else {
					spinnerListData.get(i).answer = "";
				}
			}

		}
	}

	/**
	 * Local time in "yyyy-MM-dd HH:mm:ss" form, from the default calendar and time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDateTime() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(c.getTime());
		return strDate;
	}

	/**
	 * Same decision flow as the next button: submit on the last question, otherwise nextFragment,
	 * with mandatory questions held back while any row is unrated.
	 */
	public void callNextQuestion() {
		if (!questionObject.mandatory.equals("Y")) {
			if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {
				if (questionObject.type.equals("A")) {
					returnAdapterData(false);
				} else if (questionObject.type.equals("F")) {
					returnAdapterData(false);
				}
				QuestionSurveyActivity.percentDone = "" + setProgrss(true);
				new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
						QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId,
						QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub,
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
			if (selected == 1) {
				showDialog("It is mandatory to answer this question!");
			} else {
				if (QuestionSurveyActivity.totalQuestion == QuestionSurveyActivity.questionPos + 1) {
					if (questionObject.type.equals("A")) {
						returnAdapterData(false);
					} else if (questionObject.type.equals("F")) {
						returnAdapterData(false);
					}
					QuestionSurveyActivity.percentDone = "" + setProgrss(true);
					new SubmitQuestionAnswer(Landing_Screen_Activity.user_id,
							QuestionSurveyActivity.surveyId, QuestionSurveyActivity.recId,
							QuestionSurveyActivity.uniqueSurveyId, QuestionSurveyActivity.percentDone, sub,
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
	}

	/**
	 * questionPos drops by two before nextFragment runs. For example, position 5 becomes 3.
	 */
	public void callPreviousQuestion() {
		QuestionSurveyActivity.questionPos = QuestionSurveyActivity.questionPos - 2;
		((QuestionSurveyActivity) getActivity()).nextFragment();
	}
}
