/*
 * Wraps one private SharedPreferences file, named by CommonVariables.preferenceName, with typed
 * getters and setters. A single editor made in the constructor serves every setter, and each
 * setter commits at once, so its value is saved when the call returns.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.rallarix.confirmr.webservice.CommonVariables;

public class PrefrencesManager {
	
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	@SuppressLint("CommitPrefEdits")
	public PrefrencesManager(Context ctx) {
		preferences = ctx.getSharedPreferences(CommonVariables.preferenceName, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * Removes every key in the preference file, including ones written by other code under the
	 * same name.
	 */
	public void clearPrefrences() {
		editor.clear();
		editor.commit();
	}
	
	public void setStringData(String name, String data) {

		editor.putString(name, data);
		editor.commit();
	}

	public String getStringData(String name) {

		// Unset keys read as defaults: an empty string here, and false, 0 and 0L in the other
		// getters.
		return preferences.getString(name, "");
	}

	public void setBooleanData(String name, Boolean data) {

		editor.putBoolean(name, data);
		editor.commit();
	}
	
	public boolean getBooleanData(String name) {

		return preferences.getBoolean(name, false);
	}
	
	public void setIntegerData(String name, int value) {
		editor.putInt(name, value);
		editor.commit();
	}
	
	public int getIntegerData(String name) {
		return preferences.getInt(name, 0);
	}
	
	public void setLongData(String name, long value) {
		editor.putLong(name, value);
		editor.commit();
	}
	
	public long getLongData(String name) {
		return preferences.getLong(name, 0);
	}
	
	
	
}
