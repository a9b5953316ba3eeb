/*
 * Holds a record of four string values, namely title, disease area, year and conference type, each
 * with a getter and setter; the class is Serializable with a fixed version id.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import java.io.Serializable;

public class DoctorSpeakerConferenceSetter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Every field starts as an empty string, so getters return "" rather than null until set, and
     * year is stored as text, not a number.
     */
    public String title = "";
    public String disease_area = "";
    public String year = "";
    public String conference_type = "";

    public String getConference_type() {
        return conference_type;
    }

    public void setConference_type(String conference_type) {
        this.conference_type = conference_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
