/*
 * Holds one publication entry as four strings: journal name, disease area, year and journal type.
 * All start empty. PublicationAdapter treats an empty journal name as a blank row and an empty
 * journal type as not yet chosen, and stores "0" or "1" as the type.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import java.io.Serializable;

public class PublicationDetailsSetter implements Serializable {

	private static final long serialVersionUID = 1L;

	public String journal_name = "";
	public String disease_area = "";
	public String year = "";
	public String journal_type = "";

	public String getJournal_type() {
		return journal_type;
	}

	public void setJournal_type(String journal_type) {
		this.journal_type = journal_type;
	}

	public String getJournal_name() {
		return journal_name;
	}

	public void setJournal_name(String journal_name) {
		this.journal_name = journal_name;
	}

	public String getDisease_area() {
		return disease_area;
	}

	public void setDisease_area(String disease_area) {
		this.disease_area = disease_area;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

}
