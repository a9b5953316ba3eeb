/*
 * Holds one responsibility row as three plain strings with getters and setters. It is Serializable
 * so it can be saved inside a serialized profile object.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import java.io.Serializable;

/**
 * One position of responsibility: association, position held and year. Fields start as "".
 */
public class ProfessionalResponsibilitiesSetter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All three are free text, year included; nothing here checks a number or a date. The ""
     * defaults spare callers a null check unless a setter stores null.
     */
    public String association_name = "";
    public String position = "";
    public String year = "";

    public ProfessionalResponsibilitiesSetter() {
    }

    public String getAssociation_name() {
        return association_name;
    }

    public void setAssociation_name(String association_name) {
        this.association_name = association_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
