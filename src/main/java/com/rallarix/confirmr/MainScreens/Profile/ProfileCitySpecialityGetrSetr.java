/*
 * Holds the text fields of one city record (id, title, state id and state name, zone, class id and
 * class title, status) and of one speciality record (id, status, name), each with a getter and a
 * setter. The fields are public and the accessors add no checks, so writing a field directly has
 * the same effect as calling its setter. Every value, ids and statuses included, is a String that
 * starts empty.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import java.io.Serializable;

public class ProfileCitySpecialityGetrSetr implements Serializable{
	
	/**
	 * This is a fixed version id for Java serialization. Changing it makes instances serialized
	 * earlier fail to read back.
	 */
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Ids are kept as text, so comparing two ids needs equals rather than ==. Any numeric use
	 * needs parsing first.
	 */
	public String prof_city_id = "";
	public String prof_city_title = "";
	public String prof_city_state_id = "";
	public String prof_city_zone = "";
	public String prof_city_class_id = "";
	public String prof_city_status = "";
	public String prof_city_class_title = "";
	public String prof_city_state = "";
	/**
	 * The speciality fields are independent of the city fields. One instance can carry either set
	 * or both, and any set left unused stays empty.
	 */
	public String prof_speciality_id = "";
	public String prof_speciality_status = "";
	public String prof_speciality = "";

	public String getProf_city_id() {
		return prof_city_id;
	}

	public void setProf_city_id(String prof_city_id) {
		this.prof_city_id = prof_city_id;
	}

	public String getProf_city_title() {
		return prof_city_title;
	}

	public void setProf_city_title(String prof_city_title) {
		this.prof_city_title = prof_city_title;
	}

	public String getProf_city_state_id() {
		return prof_city_state_id;
	}

	public void setProf_city_state_id(String prof_city_state_id) {
		this.prof_city_state_id = prof_city_state_id;
	}

	public String getProf_city_zone() {
		return prof_city_zone;
	}

	public void setProf_city_zone(String prof_city_zone) {
		this.prof_city_zone = prof_city_zone;
	}

	public String getProf_city_class_id() {
		return prof_city_class_id;
	}

	public void setProf_city_class_id(String prof_city_class_id) {
		this.prof_city_class_id = prof_city_class_id;
	}

	public String getProf_city_status() {
		return prof_city_status;
	}

	public void setProf_city_status(String prof_city_status) {
		this.prof_city_status = prof_city_status;
	}

	public String getProf_city_class_title() {
		return prof_city_class_title;
	}

	public void setProf_city_class_title(String prof_city_class_title) {
		this.prof_city_class_title = prof_city_class_title;
	}

	public String getProf_city_state() {
		return prof_city_state;
	}

	public void setProf_city_state(String prof_city_state) {
		this.prof_city_state = prof_city_state;
	}

	public String getProf_speciality_id() {
		return prof_speciality_id;
	}

	public void setProf_speciality_id(String prof_speciality_id) {
		this.prof_speciality_id = prof_speciality_id;
	}

	public String getProf_speciality_status() {
		return prof_speciality_status;
	}

	public void setProf_speciality_status(String prof_speciality_status) {
		this.prof_speciality_status = prof_speciality_status;
	}

	public String getProf_speciality() {
		return prof_speciality;
	}

	public void setProf_speciality(String prof_speciality) {
		this.prof_speciality = prof_speciality;
	}

	
	
}
