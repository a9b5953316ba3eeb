/*
 * Holds three string-to-string maps for video, audio and image. Each setter stores the given map
 * reference as is, and each getter returns null until its setter has been called.
 */
package com.rallarix.confirmr.MainScreens.Survey;

import java.util.HashMap;

public class SurveyMediaInfo {

	HashMap<String, String> video;
	HashMap<String, String> audio;
	HashMap<String, String> image;

	public HashMap<String, String> getVideo() {
		return video;
	}

	public void setvideodata(HashMap<String, String> video_list) {
		video = video_list;
	}

	public HashMap<String, String> getAudio() {
		return audio;
	}

	public void setaudiodata(HashMap<String, String> audio_list) {
		audio = audio_list;
	}

	public HashMap<String, String> getImage() {
		return image;
	}

	public void setimagedata(HashMap<String, String> image_list) {
		image = image_list;
	}
}
