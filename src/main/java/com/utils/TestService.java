/*
 * Runs as an AsyncTask. The constructor stores a question's data and a map of post parameters.
 * doInBackground builds a multipart request to a fixed endpoint, sends it through
 * MultipartUtility.finish, and returns the reply text from decodeResponse. For each media kind, a
 * local path adds the matching map entry as a file part, while a remote path adds its URL as a
 * form field.
 */
package com.utils;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.FenleRa.MultipartUtility;
import com.rallarix.confirmr.questions.QuestionDataSetter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/* Uploads the media comments of a question as a multipart request:
 * local media files are sent as file parts, remote ones as their URLs. */
public class TestService extends AsyncTask<String, String, String> {

	private HashMap<String, String> postDataParams;
	private QuestionDataSetter setterObject;
	String response = "";

	public TestService(QuestionDataSetter setterObject,HashMap<String, String> postDataParams) {
		this.setterObject=setterObject;
		this.postDataParams=postDataParams;
	}

	@Override
	protected String doInBackground(String... args) {
		
		try {
			
			 MultipartUtility multipart = new MultipartUtility(new URL("https://test.service.example/Slimwebserv/uploadMediaComments"));
			 
			multipart.addFormField("surveyId", postDataParams.get("surveyId"));
			multipart.addFormField("qid", postDataParams.get("qid"));
			// The loop visits every map entry, but each remote URL must be added only once, so the
			// url fields are added on the first entry alone; an empty map adds no media at all.
			boolean firstPass = true;
			for (Map.Entry<String, String> entry : postDataParams.entrySet()) {
			
			  
			  if(!setterObject.getAudio_uri_path().equals("")){
				  
				  if(!(setterObject.getAudio_uri_path().contains("http://") || setterObject.getAudio_uri_path().contains("https://"))){
					// Only the entry whose key is the question's field name plus _audio, compared
					// ignoring case, supplies the file. For field name q3 that key is q3_audio,
					// and its value is read as a URI whose path names the file.
					if (entry.getKey().equalsIgnoreCase(setterObject.getFieldname()+"_audio")) {
			
						Uri audioResult = Uri.parse(entry.getValue());
						File mediaFile = new File(audioResult.getPath());
						
						// Missing paths or directories are skipped, so the request goes out
						// without that part.
						if (mediaFile.isFile()) {	
						    multipart.addFilePart(entry.getKey().toString(), mediaFile);  
							}
		
					}
				  }else if(firstPass){
					  multipart.addFormField("audio_url", setterObject.getAudio_uri_path());	 
				  }
				  
			  }
			  if(!setterObject.getImage_uri_path().equals("")){
				  
				  if(!(setterObject.getImage_uri_path().contains("http://") || setterObject.getImage_uri_path().contains("https://"))){
					  
					if (entry.getKey().equalsIgnoreCase(setterObject.getFieldname()+"_image")) {
						
						Uri imagetUri = Uri.parse(entry.getValue());
						File mediaFile = new File(imagetUri.getPath());
						
						if (mediaFile.isFile()) {
							  
							multipart.addFilePart(entry.getKey().toString(), mediaFile);
							}
		
					}
				  }else if(firstPass){
					  multipart.addFormField("image_url", setterObject.getImage_uri_path());	 
				  }
			  }
			  if(!setterObject.getVideo_uri_path().equals("")){
				  
				  if(!(setterObject.getVideo_uri_path().contains("http://") || setterObject.getVideo_uri_path().contains("https://"))){
					  
					if (entry.getKey().equalsIgnoreCase(setterObject.getFieldname()+"_video")) {
						
						Uri videoResult = Uri.parse(entry.getValue());
						File mediaFile = new File(videoResult.getPath());
							if(mediaFile.isFile()){
								multipart.addFilePart(entry.getKey().toString(), mediaFile);
							}

						}
				  }else if(firstPass){
					  multipart.addFormField("video_url", setterObject.getVideo_uri_path());	 
				  }
			 
			  }
			  firstPass = false;
			  
			  
			}

			// On IOException, response keeps its empty initial value, so the caller gets an empty
			// string.
			response = decodeResponse(new ByteArrayInputStream(multipart.finish()));
			Log.d("Response************XXX", response);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return response;
	}

	private static String decodeResponse(InputStream is) {
		String response = "";
		try {
			// Decodes as ISO-8859-1 and joins lines without separators, so a reply split over
			// several lines comes back as one line; any failure returns an empty string.
			BufferedReader reader = new BufferedReader (new InputStreamReader(is, "iso-8859-1"), 8);
			     StringBuilder sb = new StringBuilder();
			      String line = null;
			     while (null != (line = reader.readLine())) {
			         sb.append(line);
			     }
			  is.close();
			     response = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
