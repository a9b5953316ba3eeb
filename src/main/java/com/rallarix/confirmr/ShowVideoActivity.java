package com.rallarix.confirmr;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video given in the "path" extra: a local file path (as TakeVideo returns it) or a URL.
 * It closes when the video ends.
 */
public class ShowVideoActivity extends Activity implements MediaPlayer.OnCompletionListener {

	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_video);
		videoView = (VideoView) findViewById(R.id.videoView);

		String path = getIntent().getStringExtra("path");
		videoView.setMediaController(new MediaController(this));
		if (path.contains("://")) {
			videoView.setVideoURI(Uri.parse(path));
		} else {
			videoView.setVideoPath(path);
		}
		videoView.setOnCompletionListener(this);
		videoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}
}
