/*
 * Returns an activity's display width in pixels, using Display.getSize on API level 13 and up and
 * the older Display.getWidth below that.
 */
package com.rallarix.confirmr;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {
	public static int getScreenWidth(Activity a)
	{	
		Point size = new Point();
		WindowManager w = a.getWindowManager();
		if(Build.VERSION.SDK_INT>=13){
			w.getDefaultDisplay().getSize(size);
			
			return size.x;
		}else{
			Display d = w.getDefaultDisplay();
			return d.getWidth();
		}
	}

}
