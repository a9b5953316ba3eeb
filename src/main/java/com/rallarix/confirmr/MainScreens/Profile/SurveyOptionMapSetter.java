/*
 * Holds one survey option's id and its response as strings, both empty by default, and is
 * Serializable so instances can be written with Java serialization.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import java.io.Serializable;

public class SurveyOptionMapSetter implements Serializable{

private static final long serialVersionUID = 1L;

public String survey_option_id="";
public String response="";
public String getSurvey_option_id() {
	return survey_option_id;
}
public void setSurvey_option_id(String survey_option_id) {
	this.survey_option_id = survey_option_id;
}
public String getResponse() {
	return response;
}
public void setResponse(String response) {
	this.response = response;
}

}
