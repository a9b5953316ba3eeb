package com.rallarix.confirmr.questions;

import java.io.Serializable;

/**
 * One display condition of a question: the question is shown when the answer stored under
 * cfieldname compares to value with method ("==", "!=", ">=", "<", "<=", ">").
 */
public class ConditionsSetter implements Serializable {

	private static final long serialVersionUID = 1L;

	String cfieldname = "";
	String method = "";
	String value = "";

	public ConditionsSetter() {
	}

	public ConditionsSetter(String cfieldname, String method, String value) {
		this.cfieldname = cfieldname;
		this.method = method;
		this.value = value;
	}

	public String getCfieldname() {
		return cfieldname;
	}

	public void setCfieldname(String cfieldname) {
		this.cfieldname = cfieldname;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
