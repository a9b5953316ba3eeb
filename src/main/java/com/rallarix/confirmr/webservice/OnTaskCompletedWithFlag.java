/*
 * Same callbacks as OnTaskCompleted, each also passed WebService's stored int flag.
 */
package com.rallarix.confirmr.webservice;

import android.graphics.Bitmap;

public interface OnTaskCompletedWithFlag{

    void onTaskCompleted(String response, int flag)throws Exception;
    String uploadData(String url, int flag);
    void getBitmap(Bitmap bmp,int flag);}
