/*
 * Reacts to connectivity broadcasts by starting one offline-file download once the device is
 * online. The static called flag controls this: the first connected broadcast sets it and calls
 * validate, and later broadcasts do nothing while it stays true. Nothing in this class clears it.
 */
package com.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallarix.confirmr.MainScreens.Survey.ActiveSurveyData;
import com.rallarix.confirmr.webservice.DownloadFile;

import java.util.ArrayList;

public class NetworkChangeReceiver extends BroadcastReceiver {
	public static boolean called = false;
   
    Context context;
    String SurveyId,recId;
    String percentDone;
    String userId,uniqueSurveyId;
    PrefrencesManager preferenceManager;
    ActiveSurveyData activeSurveyObject;
    ArrayList<ActiveSurveyData> activeDataList;
	ArrayList<ActiveSurveyData> activeDataListTemp;
	ConnectionDetector cd;
	

    
	@Override
    public void onReceive(final Context context, final Intent intent) {

        this.context=context;
    	preferenceManager=new PrefrencesManager(this.context);
        
        if (checkInternetCon()) {
        	if (called == false) {
        		called = true;
        	
        		validate();
        		
        	}
       }

      
    }
    
    /**
     * Starts the DownloadFile task with the stored date_time preference, which is an empty string
     * if it was never set.
     */
    public void validate() {
		  
		  /*************  Downloading File URL API  ************/
		  
          DownloadFile download=new DownloadFile(preferenceManager.getStringData("date_time"),context);
          String checkUrl="http://service.example//webserv/downloadofflinefile";
          download.execute(checkUrl);
	}	
    
    
  		// Method Used for Checking whether device is connected to Internet or Not
  		public boolean checkInternetCon() {
  		
  		    // A fresh detector is built from the context of the current broadcast, which onReceive
  		    // stores before calling this.
  		    cd = new ConnectionDetector(context);
  			    
          return cd.isConnectingToInternet();
  		}    
    
}
