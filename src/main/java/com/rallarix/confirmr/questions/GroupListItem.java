/*
 * A serializable holder for one answer option: group and question ids, code, display text, sort
 * order, assessment value, language and scale id, all Strings that start as "". MultiRadioAdapter
 * uses answer as the row label and code as the value stored on selection. The fields are
 * package-private, so classes in this package read them directly as well as through the getters
 * and setters.
 */
package com.rallarix.confirmr.questions;

import java.io.Serializable;

public class GroupListItem implements Serializable{
	
	/**
	 * Java serialization checks this value on reading, so changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	String gid = "";
	String qid = "";
	String code = "";
	String answer = "";
	String sortorder = "";
	String assessment_value = "";
	
	String language = "";
	
	String scale_id = "";

	public GroupListItem(){
	}
	
	/**
	 * All eight parameters are Strings assigned in the order given, so the compiler cannot catch
	 * two arguments passed in swapped positions.
	 */
	public GroupListItem(String gid,String qid,String code,String answer,String sortorder,String assessment_value,String language,String scale_id){
		this.gid = gid;
		this.qid = qid;
		this.code = code;
		this.answer = answer;
		this.sortorder = sortorder;
		this.assessment_value = assessment_value;
		this.language = language;
		this.scale_id = scale_id;
	}
	
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getSortorder() {
		return sortorder;
	}
	public void setSortorder(String sortorder) {
		this.sortorder = sortorder;
	}
	public String getAssessment_value() {
		return assessment_value;
	}
	public void setAssessment_value(String assessment_value) {
		this.assessment_value = assessment_value;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getScale_id() {
		return scale_id;
	}
	public void setScale_id(String scale_id) {
		this.scale_id = scale_id;
	}
	
}
