/*
 * Carries one past survey as thirteen strings. The constructor fills eleven of them. declined
 * keeps its "" default, and youCouldHaveEarned is filled afterwards through its setter. That
 * getter and setter are the only accessors the class has.
 */
package com.rallarix.confirmr.MainScreens.Survey;

/**
 * One row of the past survey lists (participated, not participated and waiting for QC).
 */
public class PastGetterSetter {

	/**
	 * Fields are package-private, so code in this package reads them directly. All stay strings,
	 * including points and percentDone.
	 */
	String title = "";
	String points = "";
	String percentDone = "";
	String expected_time_duration = "";
	String expires = "";
	String survey_id = "";
	String uniqueSurveyId = "";
	String date = "";
	String qc_done = "";
	String active = "";
	String accepted = "";
	String declined = "";
	String youCouldHaveEarned = "";

	/**
	 * Stores the arguments in this order as given. Swapping two of the string arguments still
	 * compiles, so callers must match the parameter order.
	 */
	public PastGetterSetter(String title, String points, String percentDone,
			String expected_time_duration, String expires, String survey_id,
			String uniqueSurveyId, String date, String qc_done, String active,
			String accepted) {
		this.title = title;
		this.points = points;
		this.percentDone = percentDone;
		this.expected_time_duration = expected_time_duration;
		this.expires = expires;
		this.survey_id = survey_id;
		this.uniqueSurveyId = uniqueSurveyId;
		this.date = date;
		this.qc_done = qc_done;
		this.active = active;
		this.accepted = accepted;
	}

	public String getYouCouldHaveEarned() {
		return youCouldHaveEarned;
	}

	public void setYouCouldHaveEarned(String youCouldHaveEarned) {
		this.youCouldHaveEarned = youCouldHaveEarned;
	}
}
