package com.rallarix.confirmr.MainScreens.Profile.patient;

import java.io.Serializable;

/**
 * One education row. graduation holds the level: "Graduation", "Post Graduation" or "Super
 * Speciality" on the doctor's page, "graduation", "post_graduation" or "phd" on the others. For
 * a PhD row degree holds the topic. Fields start as "".
 */
public class EducationDetailsSetter implements Serializable {

    private static final long serialVersionUID = 1L;

    public String graduation = "";
    public String degree = "";
    public String college = "";
    public String year = "";

    public EducationDetailsSetter() {
    }

    public String getGraduation() {
        return graduation;
    }

    public void setGraduation(String graduation) {
        this.graduation = graduation;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
