/*
 * Serializable value holding the user id, survey id and unique survey id of one survey to end;
 * callers fill it through the setters and read it back through the getters.
 */
package com.rallarix.confirmr.questions;

import java.io.Serializable;

/**
 * One submitted survey still to be ended on the server (endsurvey).
 */
public class EndSurveySetter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each id starts as "", so a getter returns "" rather than null until its setter is called.
	 */
	String userId = "";
	String surveyId = "";
	String uniqueSurveyId = "";

	public EndSurveySetter() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSurveyId() {
		return surveyId;
	}

	public void setSurveyId(String surveyId) {
		this.surveyId = surveyId;
	}

	public String getUniqueSurveyId() {
		return uniqueSurveyId;
	}

	public void setUniqueSurveyId(String uniqueSurveyId) {
		this.uniqueSurveyId = uniqueSurveyId;
	}
}
