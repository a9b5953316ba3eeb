package com.rallarix.confirmr.questions;

import java.io.Serializable;

/**
 * One answer option of a ranking question: its code, which becomes the row answer, and its label.
 */
public class QuestionSubDataGetSet implements Serializable {

	private static final long serialVersionUID = 1L;

	String code = "";
	String subanswer = "";

	public QuestionSubDataGetSet(String code, String subanswer) {
		this.code = code;
		this.subanswer = subanswer;
	}

	public String getCode() {
		return code;
	}
}
