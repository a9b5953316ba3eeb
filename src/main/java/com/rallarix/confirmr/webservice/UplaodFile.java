package com.rallarix.confirmr.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.FenleRa.MultipartUtility;
import com.utils.PrefrencesManager;

import java.io.File;
import java.net.URL;

/**
 * Uploads the member's offline survey file (Survey_Info + user id) with the time it was last
 * written, so that DownloadFile/DownloadFileAsync can bring it back on another start. Runs
 * without any screen; the reply is not used.
 */
public class UplaodFile extends AsyncTask<String, Void, String> {

	Context context;
	String date_time;

	public UplaodFile(Context context, String date_time) {
		this.context = context;
		this.date_time = date_time;
	}

	@Override
	protected String doInBackground(String... url) {
		String response = "";
		try {
			String userId = new PrefrencesManager(context).getStringData("user_id");
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/.ConfirMR/Survey_Info" + userId + ".cache");
			if (!file.isFile())
				return response;
			MultipartUtility http = new MultipartUtility(new URL(url[0]));
			http.addFormField("userId", userId);
			http.addFormField("updated_at", date_time);
			http.addFilePart("offlineFile", file);
			response = new String(http.finish(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.v("UplaodFile", "Response: " + response);
		return response;
	}
}
