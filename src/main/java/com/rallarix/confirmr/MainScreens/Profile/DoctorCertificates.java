/*
 * Holds one certificate record as four strings with plain getters and setters. It is Serializable
 * so it can be stored inside the profile object that PracticeFragment reads from and writes back
 * to a file.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import java.io.Serializable;

/**
 * One entry of the doctor's certificates as getmyprofile returns it. Fields start as "".
 */
public class DoctorCertificates implements Serializable {

    /**
     * Fixed so that profile files saved earlier still read back after compatible changes to the
     * class; changing it makes those files fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The "" defaults let PracticeFragment call equals on getCertificate_name() without a null
     * check, unless a setter or the four-argument constructor has stored null.
     */
    public String id = "";
    public String image = "";
    public String certificate_name = "";
    public String user_id = "";

    public DoctorCertificates() {
    }

    /**
     * Stores the arguments exactly as given; a null here replaces the "" default.
     */
    public DoctorCertificates(String id, String image, String certificate_name, String user_id) {
        this.id = id;
        this.image = image;
        this.certificate_name = certificate_name;
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCertificate_name() {
        return certificate_name;
    }

    public void setCertificate_name(String certificate_name) {
        this.certificate_name = certificate_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
