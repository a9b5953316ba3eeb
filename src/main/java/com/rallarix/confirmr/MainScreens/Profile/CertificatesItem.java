package com.rallarix.confirmr.MainScreens.Profile;

/**
 * A certificate row of the profile response; it carries the same four fields as
 * DoctorCertificates.
 */
public class CertificatesItem extends DoctorCertificates {

    private static final long serialVersionUID = 1L;

    public CertificatesItem(String id, String image, String certificateName, String userId) {
        super(id, image, certificateName, userId);
    }
}
