package com.rallarix.confirmr.questions;

/**
 * The server addresses of the media uploaded for one question (its fieldname). Every address is
 * "" until set.
 */
public class UploadSetter {

	String fieldname = "";
	String audio_url = "";
	String image_url = "";
	String video_url = "";

	public UploadSetter() {
	}

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
}
