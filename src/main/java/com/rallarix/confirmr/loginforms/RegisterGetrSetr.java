/*
 * A serializable bean that carries city, speciality, OTP contact and patient-question values, each
 * a public String that starts as an empty string, plus a map of nested instances of the same class
 * keyed by Integer. The String fields are public and also have getters and setters, so callers may
 * use either route. The nested map is package-private, so code outside the package reaches it only
 * through its getter and setter, and the setter can swap in a whole new map.
 */
package com.rallarix.confirmr.loginforms;

import java.io.Serializable;
import java.util.HashMap;

public class RegisterGetrSetr implements Serializable
{
	/**
	 * Java serialization compares this value when reading an object back, so changing it makes
	 * previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every String field starts as "" rather than null, so each getter returns "" until its setter
	 * or a direct assignment changes it.
	 */
	public String city_id = "";

	public String city_title = "";

	public String city_state_id = "";

	public String city_zone = "";

	public String city_class_id = "";

	public String city_status = "";

	public String city_class_title = "" ;

	public String city_state = "";
	
	public String speciality_id = "";
	public String speciality_status = "";
	public String speciality = "";
	
	public String OTPemail = "";
	public String OTPmobile = "";
	
	public String patientNewQuesId = "";
	public String patientNewQuesParentId = "";
	public String patientNewQuesOption = "";
	/**
	 * Values are instances of this same class, so serializing one object also writes every nested
	 * entry and whatever those entries hold in their own maps.
	 */
	HashMap<Integer, RegisterGetrSetr> patientNewQuesMap = new HashMap<Integer, RegisterGetrSetr>();
	
	/**
	 * Returns the live map held by this object, so entries a caller adds or removes change this
	 * object's contents.
	 */
	public HashMap<Integer, RegisterGetrSetr> getPatientNewQuesMap()
	{
		return patientNewQuesMap;
	}

	/**
	 * Replaces the reference outright; passing null makes the getter return null, and the previous
	 * map is no longer held here.
	 */
	public void setPatientNewQuesMap(
			HashMap<Integer, RegisterGetrSetr> patientNewQuesMap)
	{
		this.patientNewQuesMap = patientNewQuesMap;
	}
	
	public String getPatientNewQuesId()
	{
		return patientNewQuesId;
	}

	public void setPatientNewQuesId(String patientNewQuesId)
	{
		this.patientNewQuesId = patientNewQuesId;
	}

	public String getPatientNewQuesParentId()
	{
		return patientNewQuesParentId;
	}

	public void setPatientNewQuesParentId(String patientNewQuesParentId)
	{
		this.patientNewQuesParentId = patientNewQuesParentId;
	}

	public String getPatientNewQuesOption()
	{
		return patientNewQuesOption;
	}

	public void setPatientNewQuesOption(String patientNewQuesOption)
	{
		this.patientNewQuesOption = patientNewQuesOption;
	}

	
	
	public String getOTPemail()
	{
		return OTPemail;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the plain
	 * assignment still targets the field without needing this.
	 */
	public void setOTPemail(String oTPemail)
	{
		OTPemail = oTPemail;
	}

	public String getOTPmobile()
	{
		return OTPmobile;
	}

	public void setOTPmobile(String oTPmobile)
	{
		OTPmobile = oTPmobile;
	}

	public String getSpeciality_id()
	{
		return speciality_id;
	}

	public void setSpeciality_id(String speciality_id)
	{
		this.speciality_id = speciality_id;
	}

	public String getSpeciality_status()
	{
		return speciality_status;
	}

	public void setSpeciality_status(String speciality_status)
	{
		this.speciality_status = speciality_status;
	}

	public String getSpeciality()
	{
		return speciality;
	}

	public void setSpeciality(String speciality)
	{
		this.speciality = speciality;
	}

	public String getCity_id()
	{
		return city_id;
	}

	public void setCity_id(String city_id)
	{
		this.city_id = city_id;
	}

	public String getCity_title()
	{
		return city_title;
	}

	public void setCity_title(String city_title)
	{
		this.city_title = city_title;
	}

	public String getCity_state_id()
	{
		return city_state_id;
	}

	public void setCity_state_id(String city_state_id)
	{
		this.city_state_id = city_state_id;
	}

	public String getCity_zone()
	{
		return city_zone;
	}

	public void setCity_zone(String city_zone)
	{
		this.city_zone = city_zone;
	}

	public String getCity_class_id()
	{
		return city_class_id;
	}

	public void setCity_class_id(String city_class_id)
	{
		this.city_class_id = city_class_id;
	}

	public String getCity_status()
	{
		return city_status;
	}

	public void setCity_status(String city_status)
	{
		this.city_status = city_status;
	}

	public String getCity_class_title()
	{
		return city_class_title;
	}

	public void setCity_class_title(String city_class_title)
	{
		this.city_class_title = city_class_title;
	}

	public String getCity_state()
	{
		return city_state;
	}

	public void setCity_state(String city_state)
	{
		this.city_state = city_state;
	}
}
