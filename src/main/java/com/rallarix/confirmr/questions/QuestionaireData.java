package com.rallarix.confirmr.questions;

/**
 * A question as QuestionRating keeps it: the same data as QuestionDataSetter.
 */
public class QuestionaireData extends QuestionDataSetter {

	private static final long serialVersionUID = 1L;
}
