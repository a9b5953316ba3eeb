package com.rallarix.confirmr.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * @Description: common webservice class which is extending async task class and
 *               excuting webservice on background thread.
 */
public class WebService extends AsyncTask<String, String, String> {

	Context c;
	OnTaskCompleted listener;
	OnTaskCompletedWithFlag listenerFlag;

	ProgressDialog pd;
	String filepath;
	int flag;
	String url;

	/**
	 * this constructor used for common classes in which there are less no of
	 * webservice call and no need of "url flag"
	 * 
	 * @param listener
	 */
	public WebService(OnTaskCompleted listener) {
		this.listener = listener;
	}

	/**
	 * this constructor used for common classes in which there are more no of
	 * webservice call with less distinection of response which is identified by
	 * flag input
	 * 
	 * @param listenerFlag
	 * @param flag
	 */
	public WebService(OnTaskCompletedWithFlag listenerFlag,int flag) {
		this.flag=flag;
		this.listenerFlag=listenerFlag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... url) {
		String data="";
		if (listener!=null)
			 data = listener.uploadData(url[0]);
		else if(listenerFlag!=null)
			 data = listenerFlag.uploadData(url[0],flag);

		return data;
	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);
		try {
			if (listener!=null)
				listener.onTaskCompleted(result);
			else if(listenerFlag!=null)
				listenerFlag.onTaskCompleted(result,flag);
			
			} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
