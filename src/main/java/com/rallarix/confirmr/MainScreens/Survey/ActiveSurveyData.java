/*
 * Holds one survey's listing details, plus the answers, comments, media and timing data gathered
 * for it, as a Serializable object that can be passed around whole. The only constructor fills the
 * display strings and the two status strings. Every other field starts as an empty string, zero,
 * false or null, and is filled later through setters or by direct access to its public fields.
 * Getters return the stored maps themselves, so a caller that edits a returned map also changes
 * this object. Several accessor pairs read or write the same field.
 */
package com.rallarix.confirmr.MainScreens.Survey;

import com.rallarix.confirmr.questions.QuestionDataSetter;
import com.rallarix.confirmr.questions.SurveyDetailsGetset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ActiveSurveyData implements Serializable {

	/**
	 * Fixed serialization version: changing it makes instances serialized earlier fail to
	 * deserialize. No field is transient, so every non-null map is written, and its
	 * QuestionDataSetter and SurveyDetailsGetset values must themselves be serializable or writing
	 * throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These four maps have no initializer and, like the maps explicitly set to null below, stay
	 * null until a setter or direct assignment fills them, so readers must null-check.
	 */
	public HashMap<String, String> audioMap;
	public HashMap<String, String> imageMap;
	public HashMap<String, String> videoMap;
	public HashMap<String, String> timeStampMap;
	public HashMap<String, String> answerMap = null;
	public HashMap<String, String> datetimeMap = null;
	public HashMap<String, String> commentMap = null;
	/**
	 * Two levels of Integer keys lead to a list of QuestionDataSetter; the map stays null until
	 * setRootMap or a direct assignment fills it.
	 */
	public HashMap<Integer, HashMap<Integer, ArrayList<QuestionDataSetter>>> rootMap = null;
	public boolean successful =false;
	public boolean mediaDwnlodApprovedFrmUser = false;
	public HashMap<String, SurveyDetailsGetset> surveydetailsMap = null;
	/**
	 * submitted (1) and paused (2) are public and have setters, so they can change per instance.
	 * surveyStatus starts at 0, which matches neither value until setSurveyStatus is called.
	 */
	public int submitted = 1;
	public int paused = 2;
	int surveyStatus = 0;
	
	/**
	 * Strings default to "" rather than null, so recId, answerData, answerDateTime and
	 * survey_description, which the constructor never sets, read back as empty strings.
	 */
	String title = "";
	String points = "";
	String percentDone = "";
	String expected_time_duration = "";
	String expires = "";
	String survey_id = "";
	String uniqueSurveyId = "";
	String recId = "";
	String answerData = "";
	String answerDateTime = "";
	String survey_description = "";
	String survey_timeStamp = "";
	/**
	 * This public field shares its name with the isAllMediaDownloaded() method, which Java allows;
	 * callers may write it directly or through setAllMediaDownloaded, and both paths change the
	 * same value.
	 */
	public boolean isAllMediaDownloaded = false;
	/**
	 * The constructor does not set these two, so totalQuestion stays 0 and downloadComplete stays
	 * false until their setters run.
	 */
	int totalQuestion = 0;
	boolean downloadComplete = false;

	
	public HashMap<String, String> getCommentMap() {
		return commentMap;
	}

	public void setCommentMap(HashMap<String, String> commentMap) {
		this.commentMap = commentMap;
	}

	/**
	 * Returns the stored nested map itself, so changes to inner maps or lists made by the caller
	 * are seen by every holder of this object.
	 */
	public HashMap<Integer, HashMap<Integer, ArrayList<QuestionDataSetter>>> getRootMap() {
		return rootMap;
	}

	public void setRootMap(
			HashMap<Integer, HashMap<Integer, ArrayList<QuestionDataSetter>>> rootMap) {
		this.rootMap = rootMap;
	}

	public HashMap<String, SurveyDetailsGetset> getSurveydetailsMap() {
		return surveydetailsMap;
	}

	public void setSurveydetailsMap(
			HashMap<String, SurveyDetailsGetset> surveydetailsMap) {
		this.surveydetailsMap = surveydetailsMap;
	}


	public int getSurveyStatus() {
		return surveyStatus;
	}

	public void setSurveyStatus(int surveyStatus) {
		this.surveyStatus = surveyStatus;
	}
	



	public boolean isAllMediaDownloaded() {
		return isAllMediaDownloaded;
	}

	public void setAllMediaDownloaded(boolean isAllMediaDownloaded) {
		this.isAllMediaDownloaded = isAllMediaDownloaded;
	}


	public boolean isMediaDwnlodApprovedFrmUser() {
		return mediaDwnlodApprovedFrmUser;
	}

	public void setMediaDwnlodApprovedFrmUser(boolean mediaDwnlodApprovedFrmUser) {
		this.mediaDwnlodApprovedFrmUser = mediaDwnlodApprovedFrmUser;
	}

	public HashMap<String, String> getAudioMap() {
		return audioMap;
	}

	public void setAudioMap(HashMap<String, String> audioMap) {
		this.audioMap = audioMap;
	}

	public HashMap<String, String> getImageMap() {
		return imageMap;
	}

	public void setImageMap(HashMap<String, String> imageMap) {
		this.imageMap = imageMap;
	}

	public HashMap<String, String> getVideoMap() {
		return videoMap;
	}

	public void setVideoMap(HashMap<String, String> videoMap) {
		this.videoMap = videoMap;
	}

	public HashMap<String, String> getTimeStampMap() {
		return timeStampMap;
	}

	public void setTimeStampMap(HashMap<String, String> timeStampMap) {
		this.timeStampMap = timeStampMap;
	}

	/**
	 * @return the survey_timeStamp
	 */
	public String getSurvey_timeStamp() {
		return survey_timeStamp;
	}

	/**
	 * @param survey_timeStamp
	 *            the survey_timeStamp to set
	 */
	public void setSurvey_timeStamp(String survey_timeStamp) {
		this.survey_timeStamp = survey_timeStamp;
	}

	public HashMap<String, String> getAnswerMap() {
		return answerMap;
	}

	public void setAnswerMap(HashMap<String, String> answerMap) {
		this.answerMap = answerMap;
	}

	public HashMap<String, String> getDatetimeMap() {
		return datetimeMap;
	}

	public void setDatetimeMap(HashMap<String, String> datetimeMap) {
		this.datetimeMap = datetimeMap;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public int getSubmitted() {
		return submitted;
	}

	public void setSubmitted(int submitted) {
		this.submitted = submitted;
	}

	public int getPaused() {
		return paused;
	}

	public void setPaused(int paused) {
		this.paused = paused;
	}

	/**
	 * @return the survey_description
	 */
	public String getSurvey_description() {
		return survey_description;
	}

	/**
	 * @param survey_description
	 *            the survey_description to set
	 */
	public void setSurvey_description(String survey_description) {
		this.survey_description = survey_description;
	}

	/**
	 * @return the answerData
	 */
	public String getAnswerData() {
		return answerData;
	}

	/**
	 * @param answerData
	 *            the answerData to set
	 */
	public void setAnswerData(String answerData) {
		this.answerData = answerData;
	}

	/**
	 * @return the answerDateTime
	 */
	public String getAnswerDateTime() {
		return answerDateTime;
	}

	/**
	 * @param answerDateTime
	 *            the answerDateTime to set
	 */
	public void setAnswerDateTime(String answerDateTime) {
		this.answerDateTime = answerDateTime;
	}

	/**
	 * @return the recId
	 */
	public String getRecId() {
		return recId;
	}

	/**
	 * @param recId
	 *            the recId to set
	 */
	public void setRecId(String recId) {
		this.recId = recId;
	}

	public int getTotalQuestion() {
		return totalQuestion;
	}

	public void setTotalQuestion(int totalQuestion) {
		this.totalQuestion = totalQuestion;
	}

	/**
	 * getPercentDone and getPercendDone both read percentDone, and both setters write it, so the
	 * last write wins. For example, setPercentDone("40") followed by setPercendDone("60") makes
	 * both getters return "60".
	 */
	public String getPercentDone() {
		return percentDone;
	}

	public void setPercentDone(String percentDone) {
		this.percentDone = percentDone;
	}

	/**
	 * setExpectedDuration and getExpectedDuration touch this same expected_time_duration field, so
	 * either setter overwrites the other.
	 */
	public String getExpected_time_duration() {
		return expected_time_duration;
	}

	public void setExpected_time_duration(String expected_time_duration) {
		this.expected_time_duration = expected_time_duration;
	}

	/**
	 * The constructor always overwrites these two defaults with its startStatus and stopStatus
	 * arguments. getStartStatus therefore returns the same value as getAccepted, and getStopStatus
	 * the same as getDeclined.
	 */
	String accepted = "";
	String declined = "";

	public String getUniqueSurveyId() {
		return uniqueSurveyId;
	}

	public void setUniqueSurveyId(String uniqueSurveyId) {
		this.uniqueSurveyId = uniqueSurveyId;
	}

	public boolean isDownloadComplete() {
		return downloadComplete;
	}

	public void setDownloadComplete(boolean downloadComplete) {
		this.downloadComplete = downloadComplete;
	}

	public String getAccepted() {
		return accepted;
	}

	public String getDeclined() {
		return declined;
	}

	public String getSurvey_id() {
		return survey_id;
	}

	public void setSurvey_id(String survey_id) {
		this.survey_id = survey_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setPercendDone(String percentage) {
		this.percentDone = percentage;
	}

	public void setExpectedDuration(String expected_time_duration) {
		this.expected_time_duration = expected_time_duration;
	}

	public void setAccepted(String status) {
		this.accepted = status;
	}

	public void setDeclined(String status) {
		this.declined = status;
	}

	public String getTitle() {
		return title;
	}

	public String getExpires() {
		return expires;
	}

	public String getPoints() {
		return points;
	}

	public String getPercendDone() {
		return percentDone;
	}

	public String getExpectedDuration() {
		return expected_time_duration;
	}

	public String getStartStatus() {
		return accepted;
	}

	public String getStopStatus() {
		return declined;
	}

	/**
	 * Copies each argument into its field, with startStatus stored in accepted and stopStatus in
	 * declined. Null arguments are stored as null and replace the "" defaults. The maps, flags and
	 * counters keep their initial values.
	 */
	public ActiveSurveyData(String title, String points, String percentDone,
			String expected_time_duration, String expires, String survey_id,
			String uniqueSurveyId, String startStatus, String stopStatus,
			String survey_timeStamp) {

		this.title = title;
		this.survey_timeStamp = survey_timeStamp;
		this.points = points;
		this.percentDone = percentDone;
		this.expected_time_duration = expected_time_duration;
		this.expires = expires;
		this.survey_id = survey_id;
		this.accepted = startStatus;
		this.declined = stopStatus;
		this.uniqueSurveyId = uniqueSurveyId;

	}

}
