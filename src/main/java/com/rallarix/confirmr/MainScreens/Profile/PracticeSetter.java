/*
 * Holds five text values for one practice (clinicName, clinicAddress, firstVFee, hospitalType,
 * hospitalCat), each with a getter and a setter. It is Serializable, so a whole instance can be
 * written out and read back through Java serialization.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import java.io.Serializable;

public class PracticeSetter implements Serializable{
	
	/**
	 * This is a fixed version id for Java serialization. Changing it makes instances serialized
	 * earlier fail to read back.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null until its
	 * setter is called. The setters add no checks, so a null passed in is stored as null.
	 */
	String clinicName = "";
	String clinicAddress = "";
	String firstVFee = "";
	String hospitalType = "";
	String hospitalCat = "";
	
	public String getClinicName() {
		return clinicName;
	}
	public void setClinicName(String clinicName) {
		this.clinicName = clinicName;
	}
	public String getClinicAddress() {
		return clinicAddress;
	}
	public void setClinicAddress(String clinicAddress) {
		this.clinicAddress = clinicAddress;
	}
	public String getFirstVFee() {
		return firstVFee;
	}
	public void setFirstVFee(String firstVFee) {
		this.firstVFee = firstVFee;
	}
	public String getHospitalType() {
		return hospitalType;
	}
	public void setHospitalType(String hospitalType) {
		this.hospitalType = hospitalType;
	}
	public String getHospitalCat() {
		return hospitalCat;
	}
	public void setHospitalCat(String hospitalCat) {
		this.hospitalCat = hospitalCat;
	}
}
