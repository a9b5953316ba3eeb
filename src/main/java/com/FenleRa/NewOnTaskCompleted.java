/*
 * Callback that receives a finished task's string result and its tag.
 */
package com.FenleRa;

public interface NewOnTaskCompleted {

	public void newOnTaskCompleted(String result, String tag)throws Exception ;
}
