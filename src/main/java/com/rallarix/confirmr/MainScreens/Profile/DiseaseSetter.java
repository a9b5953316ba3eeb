/*
 * Holds one disease entry as two strings with getters and setters, marked Serializable with a
 * fixed version id.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import java.io.Serializable;

public class DiseaseSetter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields start empty rather than null; the adapter treats an empty topic as a blank row
     * and calls equals on these values.
     */
    public String diseaseTopic = "";
    public String patientsPerMonth = "";

    public String getDiseaseTopic() {
        return diseaseTopic;
    }

    public void setDiseaseTopic(String diseaseTopic) {
        this.diseaseTopic = diseaseTopic;
    }

    public String getPatientsPerMonth() {
        return patientsPerMonth;
    }

    public void setPatientsPerMonth(String patientsPerMonth) {
        this.patientsPerMonth = patientsPerMonth;
    }
}
