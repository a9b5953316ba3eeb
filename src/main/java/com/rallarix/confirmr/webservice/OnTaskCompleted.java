/*
 * Callback for WebService: uploadData runs in background for a URL, onTaskCompleted gets its
 * response.
 */
package com.rallarix.confirmr.webservice;

import android.graphics.Bitmap;

/**
 * @Description: custom listener interface
 */
public interface OnTaskCompleted{
    void onTaskCompleted(String response)throws Exception;
    String uploadData(String url);
    void getBitmap(Bitmap bmp);}
