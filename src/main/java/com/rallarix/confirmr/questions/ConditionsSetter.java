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

	public ConditionsSetter(String cfieldname, String method, String value) {
		this.cfieldname = cfieldname;
		this.method = method;
		this.value = value;
	}

	public String getCfieldname() {
		return cfieldname;
	}

	public String getMethod() {
		return method;
	}

	public String getValue() {
		return value;
	}
}
