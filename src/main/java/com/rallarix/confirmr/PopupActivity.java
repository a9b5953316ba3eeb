/*
 * Activity that shows a sliding panel with three text options and a cancel button. Tapping an
 * option returns that option's displayed text as the MESSAGE extra with result code 1, then
 * finishes. Cancel finishes without setting a result, so the caller receives RESULT_CANCELED. The
 * panel is hidden, its listeners are wired, and then it is made visible and animated in.
 */
package com.rallarix.confirmr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.rallarix.confirmr.loginforms.SlidingPanel;

public class PopupActivity extends Activity {

	private Animation animShow, animHide;
	
	TextView gr,master,phd;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_popup);
		initPopup();
	}

	private void initPopup() {
        final  SlidingPanel popup = (SlidingPanel) findViewById(R.id.popup_window);
		// Hidden first so the panel only appears once the show animation starts at the end of
		// setup.
		popup.setVisibility(View.GONE);
		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);

	  gr = (TextView) findViewById(R.id.graduationP);
	  gr.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
    		String message = gr.getText().toString();
    		Intent intent = new Intent();
    		intent.putExtra("MESSAGE", message);
    		// The caller has to match result code 1 and tell the options apart by their text,
    		// since no id is returned.
    		setResult(1, intent);
    		finish();
         }
      });
	  
	  
	  
      master = (TextView) findViewById(R.id.mastersP);
			master.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String message = master.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("MESSAGE", message);
					PopupActivity.this.setResult(1, intent);
					PopupActivity.this.finish();
				}
			});
			
     phd = (TextView) findViewById(R.id.phdP);
			phd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String message = phd.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("MESSAGE", message);
					PopupActivity.this.setResult(1, intent);
					PopupActivity.this.finish();
				}
			});

		// Finishing without setResult leaves the default cancelled result.
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);
	}

}
