package com.utils;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.rallarix.confirmr.questions.QuestionDataSetter;

import java.util.HashMap;

/**
 * NewWebService for callers without a Context (services): same request,
 * same delivery of the result and its tag to the listener.
 */
public class TempWebService extends NewWebService {

	public TempWebService(NewOnTaskCompleted listener,
			HashMap<String, String> postDataParams, String TAG) {
		super(null, listener, postDataParams, TAG);
	}

	public TempWebService(NewOnTaskCompleted listener, QuestionDataSetter setterObject,
			HashMap<String, String> postDataParams, String TAG) {
		super(null, listener, setterObject, postDataParams, TAG);
	}
}
