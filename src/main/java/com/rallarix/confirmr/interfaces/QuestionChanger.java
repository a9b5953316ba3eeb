package com.rallarix.confirmr.interfaces;

/**
 * Callback used to move on to the next question fragment.
 *
 */
public interface QuestionChanger {
	/**
	 * Carries no data; the implementer decides which fragment comes next.
	 */
	void nextFragment();
}
