/*
 * When the surface is created, the first back-facing camera is opened, previewed and unlocked, and
 * a MediaRecorder records camcorder audio as AAC with H.264 video into MPEG-4. Any exception along
 * the way is printed, and recording does not start. On destroy, the recorder is released, then the
 * camera is relocked, its preview stopped and the camera released.
 */
package com.utils;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rallarix.confirmr.questions.TakeVideo;

import java.io.File;

/**
 * Camera preview that records a video as soon as its surface is ready. The file goes to
 * confirmr/video<millis>.mp4 on external storage, and its path is handed to TakeVideo.path.
 */
public class RecordVideoClass extends SurfaceView implements SurfaceHolder.Callback {

	public MediaRecorder m_recorder;
	public Camera camera;

	public RecordVideoClass(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// The camera must be unlocked before MediaRecorder.setCamera can use it.
			camera.unlock();

			File dir = new File(Environment.getExternalStorageDirectory(), "confirmr");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, "video" + System.currentTimeMillis() + ".mp4");

			m_recorder = new MediaRecorder();
			m_recorder.setCamera(camera);
			// Sources are set before the output format, and encoders after it, as MediaRecorder
			// requires.
			m_recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			m_recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			m_recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			m_recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			m_recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			m_recorder.setOutputFile(file.getAbsolutePath());
			m_recorder.setPreviewDisplay(holder.getSurface());
			m_recorder.prepare();
			m_recorder.start();
			// Set only after start succeeds, so a failed start leaves the previous path in place.
			TakeVideo.path = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (m_recorder != null) {
			m_recorder.release();
		}
		if (camera != null) {
			// Takes the camera back from the recorder before stopping its preview and releasing
			// it.
			camera.lock();
			camera.stopPreview();
			camera.release();
		}
	}
}
