/*
 * Holds one payout option as six strings: a name, bank details (bank, branch, IFSC code), a Paytm
 * id and a redeem method id. PracticeFragment joins these into one display line, adding the bank
 * part only when bank is non-empty and the Paytm part only when paytm_id is non-empty.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import java.io.Serializable;

/**
 * One of the doctor's payout options as getmyprofile returns it. Fields start as "".
 */
public class DoctorPaymentSetter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The "" defaults matter: PracticeFragment calls equals("") on getBank() and getPaytm_id() and
     * concatenates branch and ifsc_code, so a stored null would throw there or print as "null".
     */
    public String bank = "";
    public String branch = "";
    public String ifsc_code = "";
    public String name = "";
    public String paytm_id = "";
    public String redeem_method_id = "";

    public DoctorPaymentSetter() {
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public void setIfsc_code(String ifsc_code) {
        this.ifsc_code = ifsc_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaytm_id() {
        return paytm_id;
    }

    public void setPaytm_id(String paytm_id) {
        this.paytm_id = paytm_id;
    }

    public void setRedeem_method_id(String redeem_method_id) {
        this.redeem_method_id = redeem_method_id;
    }
}
