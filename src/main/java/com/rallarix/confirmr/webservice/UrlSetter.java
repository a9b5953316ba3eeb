/*
 * Holds one media item's field name, URL, name and type, plus a flag saying whether all media have
 * been downloaded. The strings start empty and the flag starts false, so getters return non-null
 * values until a setter stores null. It implements Serializable with a fixed serialVersionUID, so
 * instances can go through Java object serialization.
 */
package com.rallarix.confirmr.webservice;

import java.io.Serializable;

public class UrlSetter implements Serializable {

	private static final long serialVersionUID = 1L;
	String fieldname = "";
	String mediaUrl = "";
	String mediaName = "";
	String mediaType = "";
	Boolean isAllMediaDownloaded = false;

	public Boolean getIsAllMediaDownloaded() {
		return isAllMediaDownloaded;
	}

	public void setIsAllMediaDownloaded(Boolean isAllMediaDownloaded) {
		this.isAllMediaDownloaded = isAllMediaDownloaded;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaName() {
		return mediaName;
	}

	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

}
