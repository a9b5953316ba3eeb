/*
 * Holds one payment-method row for RedeemPaymentAdapter: its id, display value, point threshold
 * and per-method thresholds, all kept as strings, plus a check flag marking the selected row.
 */
package com.rallarix.confirmr.MainScreens.Redeem;

public class PaymentItem {

	String id= "";
	String value="";
	/**
	 * Must hold a whole number for every row but the first. In the first row it holds two numbers
	 * joined by a comma, which the adapter splits into physicalVoucherThreshold and
	 * eVoucherThreshold.
	 */
	String threshold="";
	String eVoucherThreshold="";
	String physicalVoucherThreshold="";	
	String mobileWalletThreshold = "";
	String neftThreshold = "";
	String chequeThreshold = "";

	/**
	 * Meant to be true for the selected row only; the adapter clears it on every item when built,
	 * and on items with other ids when a row is clicked.
	 */
	boolean check = false;

	public PaymentItem() {
		
	}

	/**
	 * The per-method thresholds keep their empty defaults here; the adapter fills the first row's
	 * pair from threshold.
	 */
	public PaymentItem(String id, String value, String threshold) {
		this.id = id;
		this.value = value;
		this.threshold = threshold;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getThreshold() {
		return threshold;
	}

	public void setThreshold(String threshold) {
		this.threshold = threshold;
	}

	public String geteVoucherThreshold() {
		return eVoucherThreshold;
	}

	public void seteVoucherThreshold(String eVoucherThreshold) {
		this.eVoucherThreshold = eVoucherThreshold;
	}

	public String getPhysicalVoucherThreshold() {
		return physicalVoucherThreshold;
	}

	public void setPhysicalVoucherThreshold(String physicalVoucherThreshold) {
		this.physicalVoucherThreshold = physicalVoucherThreshold;
	}

	public String getMobileWalletThreshold() {
		return mobileWalletThreshold;
	}

	public void setMobileWalletThreshold(String mobileWalletThreshold) {
		this.mobileWalletThreshold = mobileWalletThreshold;
	}

	public String getNeftThreshold() {
		return neftThreshold;
	}

	public void setNeftThreshold(String neftThreshold) {
		this.neftThreshold = neftThreshold;
	}

	public String getChequeThreshold() {
		return chequeThreshold;
	}

	public void setChequeThreshold(String chequeThreshold) {
		this.chequeThreshold = chequeThreshold;
	}
}
