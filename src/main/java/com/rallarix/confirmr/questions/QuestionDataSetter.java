/*
 * Holds one question or sub-question of a survey as a serializable bean: its text, identifiers,
 * display rules, the user's answer and code, and paths and URL maps for attached media. Most
 * fields are public and adapters read and write them directly, for example answer and code from
 * the check-box and spinner adapters, while getters and setters expose the same fields. Every
 * getter returns the stored object itself, so changes made through a returned map or list are seen
 * by every holder of this instance, and setters swap the reference rather than copying.
 */
package com.rallarix.confirmr.questions;

import com.rallarix.confirmr.webservice.UrlSetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class QuestionDataSetter implements Serializable {
	/**
	 * Fixed stream version id; a serialized instance only reads back into a class declaring the
	 * same value, so changing it breaks reading of previously saved objects.
	 */
	private static final long serialVersionUID = 1L;
	public String grelevance;
	/**
	 * Choice items for drop-down questions; null until setGroupListItem is called, and
	 * MultipleSpinnerAdapter reads it from the last entry of its list.
	 */
	private ArrayList<GroupListItem> groupListItem;

	public boolean uploaded = false;

	/**
	 * These maps start empty rather than null, so callers can put into them straight away; a
	 * setter replaces the whole map.
	 */
	public HashMap<String, String> code_pos_map = new HashMap<String, String>();
	public HashMap<Integer, String> downloadVideo_url = new HashMap<Integer, String>();
	public HashMap<String, String> downloadAudio_url = new HashMap<String, String>();
	public HashMap<String, String> downloadImage_url = new HashMap<String, String>();
	/**
	 * Package-private, unlike the maps around it, so code outside the package reaches it only
	 * through getPriorityMap.
	 */
	HashMap<Integer, Integer> priorityMap = new HashMap<Integer, Integer>();
	public HashMap<String, String> Video_url = new HashMap<String, String>();
	public HashMap<String, String> Audio_url = new HashMap<String, String>();
	public HashMap<String, String> Image_url = new HashMap<String, String>();
	/**
	 * String fields start as empty text so checks such as answer.equals("") work on a new
	 * instance; the 19-argument constructor can still store null in any field it sets.
	 */
	public String question = "";
	/**
	 * Written by the adapters: "Y" or "N" for check boxes, a code or answer text for drop-downs,
	 * and "" when the drop-down placeholder is chosen.
	 */
	public String answer = "";
	public String code = "";
	public String sortorder = "";
	public String qid = "";
	public String fieldname = "";
	public String type = "";
	public String sid = "";
	public String title = "";
	public String mandatory = "";
	public String help = "";
	public String gid = "";
	public String subquestion = "";
	public String group_name = "";
	public String questionSeq = "";
	public String groupSeq = "";
	public String dateTime = "";
	public String ratingSelection = "";
	public String relevance = "";
	public String numericQuestion = "";
	public String singleLineQuestion = "";
	public String largeTextQuestion = "";
	public String radioAns = "";
	public String checkBoxAns = "";
	/**
	 * The slider and number limits here, and min_answers and max_answers further down, are kept as
	 * text with an empty default, so a reader has to parse them and handle the empty case.
	 */
	public String slider_accuracy = "";
	public String equals_num_value = "";
	public String min_num_value = "";
	public String max_num_value = "";
	public String percentDone = "";
	public String comment = "";
	public String time_stamp = "";
	public String audio_file_path = "";
	public String video_file_path = "";
	public String image_file_path = "";
	public String image_uri_path = "";
	public String audio_uri_path = "";
	public String video_uri_path = "";
	public String media_type = "";
	public String audio_media = "";
	public String video_media = "";
	public String image_media = "";
	public String unit_text = "";
	public String min_answers = "";
	public String max_answers = "";
	/**
	 * Unlike the maps above, these two start null and stay null until their setters run, so
	 * readers must check before use.
	 */
	public HashMap<Integer, UrlSetter> mediasize = null;
	public HashMap<Integer, ConditionsSetter> conditionMap = null;
	/**
	 * Starts false and changes only through setSkipped.
	 */
	boolean skipped = false;
	/**
	 * Holds QuestionSubDataGetSet items, the same element type PriorityAdapter lists; null until
	 * setDataList is called.
	 */
	ArrayList<QuestionSubDataGetSet> dataList = null;
	/**
	 * Raw JSON passed to the full constructor, kept by reference.
	 */
	JSONArray data;

	/**
	 * Leaves every field at its default, for callers that fill the object field by field.
	 */
	public QuestionDataSetter() {

	}

	/**
	 * Sets 19 fields in the order given; the rest keep their defaults, so media paths, limits and
	 * the maps start empty while mediasize, conditionMap, dataList and groupListItem start null.
	 */
	public QuestionDataSetter(String question, String answer, String code, String sortorder, String qid,
			String fieldname, String type, String sid, String title, String mandatory, String help, String gid,
			String subquestion, String group_name, String questionSeq, String groupSeq, String relevance,
			String grelevance, JSONArray data) {
		this.question = question;
		this.answer = answer;
		this.code = code;
		this.sortorder = sortorder;
		this.qid = qid;
		this.fieldname = fieldname;
		this.type = type;
		this.sid = sid;
		this.title = title;
		this.mandatory = mandatory;
		this.help = help;
		this.gid = gid;
		this.subquestion = subquestion;
		this.group_name = group_name;
		this.questionSeq = questionSeq;
		this.groupSeq = groupSeq;
		this.relevance = relevance;
		this.grelevance = grelevance;
		this.data = data;
	}

	/**
	 * Returns the live map; putting into the result changes this object.
	 */
	public HashMap<Integer, String> getDownloadVideo_url() {
		return downloadVideo_url;
	}

	/**
	 * Replaces the map reference; passing null makes the getter return null afterwards.
	 */
	public void setDownloadVideo_url(HashMap<Integer, String> downloadVideo_url) {
		this.downloadVideo_url = downloadVideo_url;
	}

	public HashMap<String, String> getDownloadAudio_url() {
		return downloadAudio_url;
	}

	public void setDownloadAudio_url(HashMap<String, String> downloadAudio_url) {
		this.downloadAudio_url = downloadAudio_url;
	}

	public HashMap<String, String> getDownloadImage_url() {
		return downloadImage_url;
	}

	public void setDownloadImage_url(HashMap<String, String> downloadImage_url) {
		this.downloadImage_url = downloadImage_url;
	}

	/**
	 * Returns the package-private map itself, giving code outside the package direct access to it.
	 */
	public HashMap<Integer, Integer> getPriorityMap() {
		return priorityMap;
	}

	public void setPriorityMap(HashMap<Integer, Integer> priorityMap) {
		this.priorityMap = priorityMap;
	}

	public HashMap<String, String> getImage_url() {
		return Image_url;
	}

	/**
	 * Assigns the capitalised field Image_url; the parameter name differs from it only in case.
	 */
	public void setImage_url(HashMap<String, String> image_url) {
		Image_url = image_url;
	}

	public HashMap<String, String> getAudio_url() {
		return Audio_url;
	}

	public void setAudio_url(HashMap<String, String> audio_url) {
		Audio_url = audio_url;
	}

	public HashMap<String, String> getVideo_url() {
		return Video_url;
	}

	public void setVideo_url(HashMap<String, String> video_url) {
		Video_url = video_url;
	}

	public HashMap<String, String> getCode_pos_map() {
		return code_pos_map;
	}

	public void setCode_pos_map(HashMap<String, String> code_pos_map) {
		this.code_pos_map = code_pos_map;
	}

	/**
	 * uploaded starts false and changes only here or through the public field.
	 */
	public boolean isUploaded() {
		return uploaded;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

	public String getUnit_text() {
		return unit_text;
	}

	public void setUnit_text(String unit_text) {
		this.unit_text = unit_text;
	}

	/**
	 * May return null, since mediasize has no initial map.
	 */
	public HashMap<Integer, UrlSetter> getMediasize() {
		return mediasize;
	}

	public void setMediasize(HashMap<Integer, UrlSetter> mediasize) {
		this.mediasize = mediasize;
	}

	/**
	 * May return null for the same reason as getMediasize.
	 */
	public HashMap<Integer, ConditionsSetter> getConditionMap() {
		return conditionMap;
	}

	public void setConditionMap(HashMap<Integer, ConditionsSetter> conditionMap) {
		this.conditionMap = conditionMap;
	}

	public String getMedia_type() {
		return media_type;
	}

	public void setMedia_type(String media_type) {
		this.media_type = media_type;
	}

	public String getAudio_media() {
		return audio_media;
	}

	public void setAudio_media(String audio_media) {
		this.audio_media = audio_media;
	}

	public String getVideo_media() {
		return video_media;
	}

	public void setVideo_media(String video_media) {
		this.video_media = video_media;
	}

	public String getImage_media() {
		return image_media;
	}

	public void setImage_media(String image_media) {
		this.image_media = image_media;
	}

	public String getImage_uri_path() {
		return image_uri_path;
	}

	public void setImage_uri_path(String image_uri_path) {
		this.image_uri_path = image_uri_path;
	}

	public String getAudio_uri_path() {
		return audio_uri_path;
	}

	public void setAudio_uri_path(String audio_uri_path) {
		this.audio_uri_path = audio_uri_path;
	}

	public String getVideo_uri_path() {
		return video_uri_path;
	}

	public void setVideo_uri_path(String video_uri_path) {
		this.video_uri_path = video_uri_path;
	}

	public String getImage_file_path() {
		return image_file_path;
	}

	public void setImage_file_path(String image_file_path) {
		this.image_file_path = image_file_path;
	}

	/**
	 * getComment and setComment sit apart but work on the same comment field.
	 */
	public String getComment() {
		return comment;
	}

	public String getAudio_file_path() {
		return audio_file_path;
	}

	public void setAudio_file_path(String audio_file_path) {
		this.audio_file_path = audio_file_path;
	}

	public String getVideo_file_path() {
		return video_file_path;
	}

	public void setVideo_file_path(String video_file_path) {
		this.video_file_path = video_file_path;
	}

	public String getMin_answers() {
		return min_answers;
	}

	public void setMin_answers(String min_answers) {
		this.min_answers = min_answers;
	}

	public String getMax_answers() {
		return max_answers;
	}

	public void setMax_answers(String max_answers) {
		this.max_answers = max_answers;
	}

	public String getRatingSelection() {
		return ratingSelection;
	}

	public void setRatingSelection(String ratingSelection) {
		this.ratingSelection = ratingSelection;
	}

	public String getSlider_accuracy() {
		return slider_accuracy;
	}

	public void setSlider_accuracy(String slider_accuracy) {
		this.slider_accuracy = slider_accuracy;
	}

	public String getEquals_num_value() {
		return equals_num_value;
	}

	public void setEquals_num_value(String equals_num_value) {
		this.equals_num_value = equals_num_value;
	}

	public String getMin_num_value() {
		return min_num_value;
	}

	public void setMin_num_value(String min_num_value) {
		this.min_num_value = min_num_value;
	}

	public String getMax_num_value() {
		return max_num_value;
	}

	public void setMax_num_value(String max_num_value) {
		this.max_num_value = max_num_value;
	}

	public String getPercentDone() {
		return percentDone;
	}

	public void setPercentDone(String percentDone) {
		this.percentDone = percentDone;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * May return null until setDataList has run.
	 */
	public ArrayList<QuestionSubDataGetSet> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<QuestionSubDataGetSet> dataList) {
		this.dataList = dataList;
	}

	/**
	 * May return null; MultipleSpinnerAdapter passes the result to addAll inside a try block,
	 * where the resulting exception is caught.
	 */
	public ArrayList<GroupListItem> getGroupListItem() {
		return groupListItem;
	}

	public void setGroupListItem(ArrayList<GroupListItem> groupListData) {
		this.groupListItem = groupListData;
	}

	public String getNumericQuestion() {
		return numericQuestion;
	}

	public void setNumericQuestion(String numericQuestion) {
		this.numericQuestion = numericQuestion;
	}

	public String getSingleLineQuestion() {
		return singleLineQuestion;
	}

	public void setSingleLineQuestion(String singleLineQuestion) {
		this.singleLineQuestion = singleLineQuestion;
	}

	public String getLargeTextQuestion() {
		return largeTextQuestion;
	}

	public void setLargeTextQuestion(String largeTextQuestion) {
		this.largeTextQuestion = largeTextQuestion;
	}

	public String getRadioAns() {
		return radioAns;
	}

	public void setRadioAns(String radioAns) {
		this.radioAns = radioAns;
	}

	public String getCheckBoxAns() {
		return checkBoxAns;
	}

	public void setCheckBoxAns(String checkBoxAns) {
		this.checkBoxAns = checkBoxAns;
	}

	public boolean isSkipped() {
		return skipped;
	}

	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getSubquestion() {
		return subquestion;
	}

	public void setSubquestion(String subquestion) {
		this.subquestion = subquestion;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getQuestionSeq() {
		return questionSeq;
	}

	public void setQuestionSeq(String questionSeq) {
		this.questionSeq = questionSeq;
	}

	public String getGroupSeq() {
		return groupSeq;
	}

	public void setGroupSeq(String groupSeq) {
		this.groupSeq = groupSeq;
	}

	public String getRelevance() {
		return relevance;
	}

	public void setRelevance(String relevance) {
		this.relevance = relevance;
	}

	public String getGrelevance() {
		return grelevance;
	}

	public void setGrelevance(String grelevance) {
		this.grelevance = grelevance;
	}

	/**
	 * Returns the JSONArray given to the constructor or setData, not a copy.
	 */
	public JSONArray getData() {
		return data;
	}

	public void setData(JSONArray data) {
		this.data = data;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMandatory() {
		return mandatory;
	}

	public void setMandatory(String mandatory) {
		this.mandatory = mandatory;
	}

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSortorder() {
		return sortorder;
	}

	public void setSortorder(String sortorder) {
		this.sortorder = sortorder;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	/**
	 * Same field the adapters write directly, so this getter sees those writes.
	 */
	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

}
