package com.rallarix.confirmr.questions;

import java.io.Serializable;

/**
 * The texts of one survey that the app shows; the end text is "" until set.
 */
public class SurveyDetailsGetset implements Serializable {

	private static final long serialVersionUID = 1L;

	private String surveyls_endtext = "";

	public String getSurveyls_endtext() {
		return surveyls_endtext;
	}

	public void setSurveyls_endtext(String surveyls_endtext) {
		this.surveyls_endtext = surveyls_endtext;
	}
}
