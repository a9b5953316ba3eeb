/*
 * Holds one family member's details as strings plus a disease map with keys 1 to 7, each holding
 * either a disease label or an empty string. It is Serializable so instances can be written out or
 * passed between components.
 */
package com.rallarix.confirmr.MainScreens.Profile.patient;

import java.io.Serializable;
import java.util.HashMap;

public class FamilyDetailsSettr implements Serializable {

	private static final long serialVersionUID = 1L;
	public String name = "";

	public String age = "";

	public String relationship = "";

	public String workingStatus = "";

	int employed = 1;

	int unemployed = 2;

	public HashMap<Integer, String> familyDiseaseMap = null;

	/**
	 * Fills all seven slots with "" so lookups by key return a string and never null.
	 */
	public FamilyDetailsSettr() {
		familyDiseaseMap = new HashMap<Integer, String>();
		for (int i = 1; i <= 7; i++)
			familyDiseaseMap.put(i, "");

	}

	/**
	 * Returns the live map, so puts by callers change this member directly.
	 */
	public HashMap<Integer, String> getFamilyDiseaseMap() {
		return familyDiseaseMap;
	}

	/**
	 * Stores the given map itself; FamilyAdapter's cancel passes a separate copy so later edits do
	 * not reach it.
	 */
	public void setFamilyDiseaseMap(HashMap<Integer, String> familyDiseaseMap) {
		this.familyDiseaseMap = familyDiseaseMap;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public String getWorkingStatus() {
		return workingStatus;
	}

	public void setWorkingStatus(String working) {
		this.workingStatus = working;

	}
}
