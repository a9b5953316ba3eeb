/*
 * Sends end-survey requests one entry at a time from a map of EndSurveySetter objects, with the
 * static SubmitQuestionAnswer.endCount as the shared cursor. Each constructor reads the entry at
 * endCount and posts its user, survey and unique point ids through TempWebService. When the
 * response's "success" field is "true", the callback increments endCount and builds a new
 * EndSurvey for the next entry, or resets endCount to 0 after the last one. The map therefore
 * needs consecutive integer keys starting from endCount's value for the chain to reach every
 * entry.
 */
package com.rallarix.confirmr.questions;

import android.content.Context;
import android.util.Log;

import com.FenleRa.NewOnTaskCompleted;
import com.utils.ConnectionDetector;
import com.utils.TempWebService;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * To call web service here
 * */
public class EndSurvey implements NewOnTaskCompleted{
	
	ConnectionDetector cd;
	EndSurveySetter endSetter;
	HashMap<Integer, EndSurveySetter> endmap;
	
	String userId,SurveyId,uniqueSurveyId;
	Context context;
	
	public EndSurvey(HashMap<Integer, EndSurveySetter> endmap, Context context){
		
		this.endmap = endmap;
		endSetter = this.endmap.get(SubmitQuestionAnswer.endCount);
		userId =  endSetter.getUserId();
		SurveyId =  endSetter.getSurveyId(); 
		uniqueSurveyId = endSetter.getUniqueSurveyId();
		
		this.context = context;
		
		callWS();
	}
	
	/**
	 * The callback chains through this form, so every request after the first runs without a
	 * context.
	 */
	public EndSurvey(HashMap<Integer, EndSurveySetter> endmap){
		
		this.endmap = endmap;
		endSetter = this.endmap.get(SubmitQuestionAnswer.endCount);
		userId =  endSetter.getUserId();
		SurveyId =  endSetter.getSurveyId(); 
		uniqueSurveyId = endSetter.getUniqueSurveyId();
		
		callWS();
	}
	public void callWS() {

		String url = "http://survey-api.example//webserv/endsurvey";
		HashMap<String, String> endSurveyHashmap = new HashMap<String, String>();

		endSurveyHashmap.put("userId",userId);
		endSurveyHashmap.put("surveyId",SurveyId);
		endSurveyHashmap.put("uniqueSurveyPointId",uniqueSurveyId);
		
		// The tag "endSurveyWS" is handed back to newOnTaskCompleted, which does not check it.
		new TempWebService(this, endSurveyHashmap,"endSurveyWS").execute(url);
	}
	
	@Override
	public void newOnTaskCompleted(String result,String tag) throws Exception {
		
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Log.e("JsonObj", jsonObject.toString());
		} catch (Exception e) {
			Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
			e.printStackTrace();
		}
		
		try {
			// A failed parse, a missing field or any value other than "true" stops the chain
			// without touching endCount, so the next EndSurvey started elsewhere resumes from the
			// same entry.
			if (jsonObject != null && jsonObject.getString("success").toString().equals("true")) {
				
				System.out.println("end survey SUCCESSFULLY.");
				SubmitQuestionAnswer.endCount++;
				
				// For a map of 3 entries, endCount goes 1 and 2 with a new request each time, then
				// reaches 3 and is reset to 0.
				if(endmap.size() != SubmitQuestionAnswer.endCount){
					
					new EndSurvey(endmap);
					
				}else{
					
					SubmitQuestionAnswer.endCount = 0;
					
				}
				
			}
		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("Exception in end survey respnce ");
		}
	}
}
