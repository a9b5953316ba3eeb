package com.rallarix.confirmr.questions;

import java.io.Serializable;

/**
 * The texts of one survey (title, description, welcome and end text). Every text is "" until set.
 */
public class SurveyDetailsGetset implements Serializable {

	private static final long serialVersionUID = 1L;

	private String surveyls_survey_id = "";
	private String surveyls_title = "";
	private String surveyls_description = "";
	private String surveyls_welcometext = "";
	private String surveyls_endtext = "";

	public String getSurveyls_survey_id() {
		return surveyls_survey_id;
	}

	public void setSurveyls_survey_id(String surveyls_survey_id) {
		this.surveyls_survey_id = surveyls_survey_id;
	}

	public String getSurveyls_title() {
		return surveyls_title;
	}

	public void setSurveyls_title(String surveyls_title) {
		this.surveyls_title = surveyls_title;
	}

	public String getSurveyls_description() {
		return surveyls_description;
	}

	public void setSurveyls_description(String surveyls_description) {
		this.surveyls_description = surveyls_description;
	}

	public String getSurveyls_welcometext() {
		return surveyls_welcometext;
	}

	public void setSurveyls_welcometext(String surveyls_welcometext) {
		this.surveyls_welcometext = surveyls_welcometext;
	}

	public String getSurveyls_endtext() {
		return surveyls_endtext;
	}

	public void setSurveyls_endtext(String surveyls_endtext) {
		this.surveyls_endtext = surveyls_endtext;
	}
}
