/*
 * Holds one record as a flat, mutable set of String fields. Every field starts as the empty string
 * and is reached through a plain getter and setter pair, with no validation, parsing or logic that
 * links one field to another. The fields form three groups: a notification part (ids, text, type,
 * accept and decline state, points, role), a large block of survey settings, and a block of fields
 * with a surveyls_ prefix or named for email subjects and bodies. Callers fill an instance through
 * the setters and read it back through the getters in any order, since no method depends on
 * another having run first. Because the class is Serializable, a whole instance can be written to
 * a stream and read back, for example to pass it between components.
 */
package com.rallarix.confirmr.MainScreens.Notification;

import java.io.Serializable;

/**
 * No field is marked transient, so default Java serialization writes every value, including every
 * long text field, into the stream. equals and hashCode are not overridden, so two items are equal
 * only if they are the same object, even when every field matches. Lists and sets of these items
 * therefore detect duplicates by reference only. No constructor is declared, so the implicit
 * no-argument constructor runs the field initializers below.
 */
public class NotificationsItem implements Serializable {
	/**
	 * Fixing the stream version identifier at 1 means that adding or removing fields does not, by
	 * itself, make earlier serialized instances unreadable. Changing this number makes streams
	 * written under the old number fail to deserialize with InvalidClassException. When a stream
	 * lacks a field that was added later, that field comes back null rather than "". This happens
	 * because field initializers do not run during deserialization: only the constructor of
	 * Object, the first non-serializable superclass, is invoked.
	 */
	private static final long serialVersionUID = 1;


	/**
	 * Each field defaults to "" rather than null, so a freshly built item can be read, compared or
	 * concatenated without null checks. For a new instance, "" therefore means the value was never
	 * set. That guarantee lasts only until a setter receives null, because no setter turns null
	 * into "".
	 */
	private String id ="";
	/**
	 * The id-like fields (id, user_id, survey_id, sid, owner_id and, further down,
	 * surveyls_survey_id) are independent. Setting one never updates another, and nothing checks
	 * that they agree.
	 */
	private String user_id="";
	private String created_at ="";
	private String notification_text ="";
	/**
	 * notif_type is raw text, and this class never branches on it. Any choice based on the type
	 * happens in callers, where an unset value compares equal to "" and not to null.
	 */
	private String notif_type ="";
	private String survey_id ="";
	/**
	 * accepted and declined are two separate Strings with no rule tying them together. Nothing
	 * here stops both from being filled, or neither, and no boolean conversion is done. Code that
	 * derives a single state from them must handle all four combinations, including both still at
	 * the "" default.
	 */
	private String accepted ="";
	private String declined ="";
	/**
	 * This timestamp is kept as text exactly as it was set. No parsing or time zone handling
	 * happens here, so a malformed value is stored without complaint and only fails when a caller
	 * parses it.
	 */
	private String accepted_declined_datetime ="";
	private String sid ="";
	private String owner_id ="";
	/**
	 * Several numeric-looking values are stored as text, including points, autonumber_start,
	 * tokenlength and navigationdelay. A caller that parses them must guard the default:
	 * Integer.parseInt("10") yields 10, but Integer.parseInt("") throws NumberFormatException.
	 */
	private String points ="";
	private String alloted_role ="";
	private String speciality ="";
	private String expected_time_duration ="";
	private String admin ="";
	private String active ="";
	/**
	 * The date-like fields (created_at, expires, startdate, datestamp, datecreated) have no
	 * enforced format. Comparing them as Strings orders them lexically, which matches time order
	 * only if every value uses the same fixed-width layout. For example, "2-1" sorts after "10-1"
	 * as text.
	 */
	private String expires ="";
	private String startdate ="";
	private String adminemail ="";
	private String anonymized ="";
	private String faxto ="";
	private String format ="";
	private String savetimings ="";
	private String template ="";
	private String language ="";
	private String additional_languages ="";
	/**
	 * Many settings fields, such as datestamp, usecookie, allowsave and showwelcome, hold
	 * flag-like values as text. No true/false mapping is applied here, so callers decide which
	 * strings count as enabled, and "" must be handled as well.
	 */
	private String datestamp ="";
	private String usecookie ="";
	private String allowregister ="";
	private String allowsave ="";
	private String autonumber_start ="";
	private String autoredirect ="";
	private String allowprev ="";
	private String printanswers ="";
	private String ipaddr ="";
	private String refurl ="";
	private String datecreated ="";
	private String publicstatistics ="";
	private String publicgraphs ="";
	private String listpublic ="";
	private String htmlemail ="";
	private String sendconfirmation ="";
	private String tokenanswerspersistence ="";
	private String assessments ="";
	private String usecaptcha ="";
	private String usetokens ="";
	private String bounce_email ="";
	private String attributedescriptions ="";
	private String emailresponseto ="";
	private String emailnotificationto ="";
	private String tokenlength ="";
	private String showxquestions ="";
	private String showgroupinfo ="";
	private String shownoanswer ="";
	private String showqnumcode ="";
	private String bouncetime ="";
	private String bounceprocessing ="";
	private String bounceaccounttype ="";
	private String bounceaccounthost ="";
	private String bounceaccountpass ="";
	private String bounceaccountencryption ="";
	private String bounceaccountuser ="";
	private String showwelcome ="";
	private String showprogress ="";
	private String questionindex ="";
	private String navigationdelay ="";
	private String nokeyboard ="";
	private String alloweditaftercompletion ="";
	private String googleanalyticsstyle ="";
	private String googleanalyticsapikey ="";
	/**
	 * From here on, fields carry the surveyls_ prefix or name an email subject and body pair. Each
	 * _subj field and its body are set separately, so one may be filled while the other stays "".
	 */
	private String surveyls_survey_id ="";
	private String surveyls_language ="";
	private String surveyls_title ="";
	private String surveyls_description ="";
	private String surveyls_welcometext ="";
	private String surveyls_endtext ="";
	private String surveyls_url ="";
	private String surveyls_urldescription ="";
	private String surveyls_email_invite_subj ="";
	private String surveyls_email_invite ="";
	private String surveyls_email_remind_subj ="";
	private String surveyls_email_remind ="";
	private String surveyls_email_register_subj ="";
	private String surveyls_email_register ="";
	/**
	 * duration is declared among the surveyls_ fields, yet its accessors come first in the method
	 * list. The order of fields and methods has no effect on behaviour.
	 */
	private String duration ="";
	private String surveyls_email_confirm_subj ="";
	private String surveyls_email_confirm ="";
	private String surveyls_dateformat ="";
	private String surveyls_attributecaptions ="";
	private String email_admin_notification_subj ="";
	private String email_admin_notification ="";
	private String email_admin_responses_subj ="";
	private String email_admin_responses ="";
	private String surveyls_numberformat ="";
	/**
	 * attachments is a single String, not a collection. If it carries several entries, splitting
	 * and joining them is left entirely to callers.
	 */
	private String attachments ="";


	/**
	 * Getters return the stored reference directly. Because String is immutable, a caller cannot
	 * change the item through a returned value; the item changes only when a setter is called.
	 */
	public String getDuration() {
		return duration;
	}

	/**
	 * Setters assign without any check, accepting null, "" or any text alike. A later call simply
	 * overwrites the earlier value, and no history or change notification is kept.
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Accessor names keep the underscore of their field. Under JavaBeans introspection, getUser_id
	 * and setUser_id form a property named user_id, because only the first letter after get or set
	 * is lowercased. Renaming a field without renaming its accessors, or the reverse, breaks that
	 * pairing.
	 */
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getNotification_text() {
		return notification_text;
	}

	public void setNotification_text(String notification_text) {
		this.notification_text = notification_text;
	}

	public String getNotif_type() {
		return notif_type;
	}

	public void setNotif_type(String notif_type) {
		this.notif_type = notif_type;
	}

	public String getSurvey_id() {
		return survey_id;
	}

	public void setSurvey_id(String survey_id) {
		this.survey_id = survey_id;
	}

	/**
	 * The getters for accepted and declined return the stored text untouched. A value set to "1",
	 * "true" or "yes" comes back exactly as set, so any comparison must use the same spelling the
	 * setter received.
	 */
	public String getAccepted() {
		return accepted;
	}

	public void setAccepted(String accepted) {
		this.accepted = accepted;
	}

	public String getDeclined() {
		return declined;
	}

	public void setDeclined(String declined) {
		this.declined = declined;
	}

	public String getAccepted_declined_datetime() {
		return accepted_declined_datetime;
	}

	public void setAccepted_declined_datetime(String accepted_declined_datetime) {
		this.accepted_declined_datetime = accepted_declined_datetime;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}

	/**
	 * getPoints returns text, not a number. Summing points across items requires parsing each one,
	 * and an item still at the "" default makes Integer.parseInt fail unless it is skipped or
	 * mapped to zero first.
	 */
	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getAlloted_role() {
		return alloted_role;
	}

	public void setAlloted_role(String alloted_role) {
		this.alloted_role = alloted_role;
	}

	public String getSpeciality() {
		return speciality;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public String getExpected_time_duration() {
		return expected_time_duration;
	}

	public void setExpected_time_duration(String expected_time_duration) {
		this.expected_time_duration = expected_time_duration;
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getExpires() {
		return expires;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getAdminemail() {
		return adminemail;
	}

	public void setAdminemail(String adminemail) {
		this.adminemail = adminemail;
	}

	public String getAnonymized() {
		return anonymized;
	}

	public void setAnonymized(String anonymized) {
		this.anonymized = anonymized;
	}

	public String getFaxto() {
		return faxto;
	}

	public void setFaxto(String faxto) {
		this.faxto = faxto;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getSavetimings() {
		return savetimings;
	}

	public void setSavetimings(String savetimings) {
		this.savetimings = savetimings;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getAdditional_languages() {
		return additional_languages;
	}

	public void setAdditional_languages(String additional_languages) {
		this.additional_languages = additional_languages;
	}

	public String getDatestamp() {
		return datestamp;
	}

	public void setDatestamp(String datestamp) {
		this.datestamp = datestamp;
	}

	public String getUsecookie() {
		return usecookie;
	}

	public void setUsecookie(String usecookie) {
		this.usecookie = usecookie;
	}

	public String getAllowregister() {
		return allowregister;
	}

	public void setAllowregister(String allowregister) {
		this.allowregister = allowregister;
	}

	public String getAllowsave() {
		return allowsave;
	}

	public void setAllowsave(String allowsave) {
		this.allowsave = allowsave;
	}

	public String getAutonumber_start() {
		return autonumber_start;
	}

	public void setAutonumber_start(String autonumber_start) {
		this.autonumber_start = autonumber_start;
	}

	public String getAutoredirect() {
		return autoredirect;
	}

	public void setAutoredirect(String autoredirect) {
		this.autoredirect = autoredirect;
	}

	public String getAllowprev() {
		return allowprev;
	}

	public void setAllowprev(String allowprev) {
		this.allowprev = allowprev;
	}

	public String getPrintanswers() {
		return printanswers;
	}

	public void setPrintanswers(String printanswers) {
		this.printanswers = printanswers;
	}

	public String getIpaddr() {
		return ipaddr;
	}

	public void setIpaddr(String ipaddr) {
		this.ipaddr = ipaddr;
	}

	public String getRefurl() {
		return refurl;
	}

	public void setRefurl(String refurl) {
		this.refurl = refurl;
	}

	public String getDatecreated() {
		return datecreated;
	}

	public void setDatecreated(String datecreated) {
		this.datecreated = datecreated;
	}

	public String getPublicstatistics() {
		return publicstatistics;
	}

	public void setPublicstatistics(String publicstatistics) {
		this.publicstatistics = publicstatistics;
	}

	public String getPublicgraphs() {
		return publicgraphs;
	}

	public void setPublicgraphs(String publicgraphs) {
		this.publicgraphs = publicgraphs;
	}

	public String getListpublic() {
		return listpublic;
	}

	public void setListpublic(String listpublic) {
		this.listpublic = listpublic;
	}

	public String getHtmlemail() {
		return htmlemail;
	}

	public void setHtmlemail(String htmlemail) {
		this.htmlemail = htmlemail;
	}

	public String getSendconfirmation() {
		return sendconfirmation;
	}

	public void setSendconfirmation(String sendconfirmation) {
		this.sendconfirmation = sendconfirmation;
	}

	public String getTokenanswerspersistence() {
		return tokenanswerspersistence;
	}

	public void setTokenanswerspersistence(String tokenanswerspersistence) {
		this.tokenanswerspersistence = tokenanswerspersistence;
	}

	public String getAssessments() {
		return assessments;
	}

	public void setAssessments(String assessments) {
		this.assessments = assessments;
	}

	public String getUsecaptcha() {
		return usecaptcha;
	}

	public void setUsecaptcha(String usecaptcha) {
		this.usecaptcha = usecaptcha;
	}

	public String getUsetokens() {
		return usetokens;
	}

	public void setUsetokens(String usetokens) {
		this.usetokens = usetokens;
	}

	public String getBounce_email() {
		return bounce_email;
	}

	public void setBounce_email(String bounce_email) {
		this.bounce_email = bounce_email;
	}

	public String getAttributedescriptions() {
		return attributedescriptions;
	}

	public void setAttributedescriptions(String attributedescriptions) {
		this.attributedescriptions = attributedescriptions;
	}

	public String getEmailresponseto() {
		return emailresponseto;
	}

	public void setEmailresponseto(String emailresponseto) {
		this.emailresponseto = emailresponseto;
	}

	public String getEmailnotificationto() {
		return emailnotificationto;
	}

	public void setEmailnotificationto(String emailnotificationto) {
		this.emailnotificationto = emailnotificationto;
	}

	/**
	 * tokenlength is stored and returned as text, so a value such as "15" needs parsing before any
	 * arithmetic, and "" must be handled before parsing.
	 */
	public String getTokenlength() {
		return tokenlength;
	}

	public void setTokenlength(String tokenlength) {
		this.tokenlength = tokenlength;
	}

	public String getShowxquestions() {
		return showxquestions;
	}

	public void setShowxquestions(String showxquestions) {
		this.showxquestions = showxquestions;
	}

	public String getShowgroupinfo() {
		return showgroupinfo;
	}

	public void setShowgroupinfo(String showgroupinfo) {
		this.showgroupinfo = showgroupinfo;
	}

	public String getShownoanswer() {
		return shownoanswer;
	}

	public void setShownoanswer(String shownoanswer) {
		this.shownoanswer = shownoanswer;
	}

	public String getShowqnumcode() {
		return showqnumcode;
	}

	public void setShowqnumcode(String showqnumcode) {
		this.showqnumcode = showqnumcode;
	}

	public String getBouncetime() {
		return bouncetime;
	}

	public void setBouncetime(String bouncetime) {
		this.bouncetime = bouncetime;
	}

	public String getBounceprocessing() {
		return bounceprocessing;
	}

	public void setBounceprocessing(String bounceprocessing) {
		this.bounceprocessing = bounceprocessing;
	}

	public String getBounceaccounttype() {
		return bounceaccounttype;
	}

	public void setBounceaccounttype(String bounceaccounttype) {
		this.bounceaccounttype = bounceaccounttype;
	}

	public String getBounceaccounthost() {
		return bounceaccounthost;
	}

	public void setBounceaccounthost(String bounceaccounthost) {
		this.bounceaccounthost = bounceaccounthost;
	}

	public String getBounceaccountpass() {
		return bounceaccountpass;
	}

	public void setBounceaccountpass(String bounceaccountpass) {
		this.bounceaccountpass = bounceaccountpass;
	}

	public String getBounceaccountencryption() {
		return bounceaccountencryption;
	}

	public void setBounceaccountencryption(String bounceaccountencryption) {
		this.bounceaccountencryption = bounceaccountencryption;
	}

	public String getBounceaccountuser() {
		return bounceaccountuser;
	}

	public void setBounceaccountuser(String bounceaccountuser) {
		this.bounceaccountuser = bounceaccountuser;
	}

	public String getShowwelcome() {
		return showwelcome;
	}

	public void setShowwelcome(String showwelcome) {
		this.showwelcome = showwelcome;
	}

	public String getShowprogress() {
		return showprogress;
	}

	public void setShowprogress(String showprogress) {
		this.showprogress = showprogress;
	}

	public String getQuestionindex() {
		return questionindex;
	}

	public void setQuestionindex(String questionindex) {
		this.questionindex = questionindex;
	}

	/**
	 * navigationdelay comes back as raw text. A caller that needs a number, for example to wait
	 * "5" units, must parse it and choose a fallback for "" or non-numeric input.
	 */
	public String getNavigationdelay() {
		return navigationdelay;
	}

	public void setNavigationdelay(String navigationdelay) {
		this.navigationdelay = navigationdelay;
	}

	public String getNokeyboard() {
		return nokeyboard;
	}

	public void setNokeyboard(String nokeyboard) {
		this.nokeyboard = nokeyboard;
	}

	public String getAlloweditaftercompletion() {
		return alloweditaftercompletion;
	}

	public void setAlloweditaftercompletion(String alloweditaftercompletion) {
		this.alloweditaftercompletion = alloweditaftercompletion;
	}

	public String getGoogleanalyticsstyle() {
		return googleanalyticsstyle;
	}

	public void setGoogleanalyticsstyle(String googleanalyticsstyle) {
		this.googleanalyticsstyle = googleanalyticsstyle;
	}

	public String getGoogleanalyticsapikey() {
		return googleanalyticsapikey;
	}

	public void setGoogleanalyticsapikey(String googleanalyticsapikey) {
		this.googleanalyticsapikey = googleanalyticsapikey;
	}

	public String getSurveyls_survey_id() {
		return surveyls_survey_id;
	}

	public void setSurveyls_survey_id(String surveyls_survey_id) {
		this.surveyls_survey_id = surveyls_survey_id;
	}

	public String getSurveyls_language() {
		return surveyls_language;
	}

	public void setSurveyls_language(String surveyls_language) {
		this.surveyls_language = surveyls_language;
	}

	public String getSurveyls_title() {
		return surveyls_title;
	}

	public void setSurveyls_title(String surveyls_title) {
		this.surveyls_title = surveyls_title;
	}

	public String getSurveyls_description() {
		return surveyls_description;
	}

	public void setSurveyls_description(String surveyls_description) {
		this.surveyls_description = surveyls_description;
	}

	public String getSurveyls_welcometext() {
		return surveyls_welcometext;
	}

	public void setSurveyls_welcometext(String surveyls_welcometext) {
		this.surveyls_welcometext = surveyls_welcometext;
	}

	public String getSurveyls_endtext() {
		return surveyls_endtext;
	}

	public void setSurveyls_endtext(String surveyls_endtext) {
		this.surveyls_endtext = surveyls_endtext;
	}

	public String getSurveyls_url() {
		return surveyls_url;
	}

	public void setSurveyls_url(String surveyls_url) {
		this.surveyls_url = surveyls_url;
	}

	public String getSurveyls_urldescription() {
		return surveyls_urldescription;
	}

	public void setSurveyls_urldescription(String surveyls_urldescription) {
		this.surveyls_urldescription = surveyls_urldescription;
	}

	public String getSurveyls_email_invite_subj() {
		return surveyls_email_invite_subj;
	}

	public void setSurveyls_email_invite_subj(String surveyls_email_invite_subj) {
		this.surveyls_email_invite_subj = surveyls_email_invite_subj;
	}

	public String getSurveyls_email_invite() {
		return surveyls_email_invite;
	}

	public void setSurveyls_email_invite(String surveyls_email_invite) {
		this.surveyls_email_invite = surveyls_email_invite;
	}

	public String getSurveyls_email_remind_subj() {
		return surveyls_email_remind_subj;
	}

	public void setSurveyls_email_remind_subj(String surveyls_email_remind_subj) {
		this.surveyls_email_remind_subj = surveyls_email_remind_subj;
	}

	public String getSurveyls_email_remind() {
		return surveyls_email_remind;
	}

	public void setSurveyls_email_remind(String surveyls_email_remind) {
		this.surveyls_email_remind = surveyls_email_remind;
	}

	public String getSurveyls_email_register_subj() {
		return surveyls_email_register_subj;
	}

	public void setSurveyls_email_register_subj(String surveyls_email_register_subj) {
		this.surveyls_email_register_subj = surveyls_email_register_subj;
	}

	public String getSurveyls_email_register() {
		return surveyls_email_register;
	}

	public void setSurveyls_email_register(String surveyls_email_register) {
		this.surveyls_email_register = surveyls_email_register;
	}

	public String getSurveyls_email_confirm_subj() {
		return surveyls_email_confirm_subj;
	}

	public void setSurveyls_email_confirm_subj(String surveyls_email_confirm_subj) {
		this.surveyls_email_confirm_subj = surveyls_email_confirm_subj;
	}

	public String getSurveyls_email_confirm() {
		return surveyls_email_confirm;
	}

	public void setSurveyls_email_confirm(String surveyls_email_confirm) {
		this.surveyls_email_confirm = surveyls_email_confirm;
	}

	public String getSurveyls_dateformat() {
		return surveyls_dateformat;
	}

	public void setSurveyls_dateformat(String surveyls_dateformat) {
		this.surveyls_dateformat = surveyls_dateformat;
	}

	public String getSurveyls_attributecaptions() {
		return surveyls_attributecaptions;
	}

	public void setSurveyls_attributecaptions(String surveyls_attributecaptions) {
		this.surveyls_attributecaptions = surveyls_attributecaptions;
	}

	public String getEmail_admin_notification_subj() {
		return email_admin_notification_subj;
	}

	/**
	 * The parameter list wraps onto the next line, but the method behaves like every other setter:
	 * it stores the argument unchanged, including null.
	 */
	public void setEmail_admin_notification_subj(
			String email_admin_notification_subj) {
		this.email_admin_notification_subj = email_admin_notification_subj;
	}

	public String getEmail_admin_notification() {
		return email_admin_notification;
	}

	public void setEmail_admin_notification(String email_admin_notification) {
		this.email_admin_notification = email_admin_notification;
	}

	public String getEmail_admin_responses_subj() {
		return email_admin_responses_subj;
	}

	public void setEmail_admin_responses_subj(String email_admin_responses_subj) {
		this.email_admin_responses_subj = email_admin_responses_subj;
	}

	public String getEmail_admin_responses() {
		return email_admin_responses;
	}

	public void setEmail_admin_responses(String email_admin_responses) {
		this.email_admin_responses = email_admin_responses;
	}

	public String getSurveyls_numberformat() {
		return surveyls_numberformat;
	}

	public void setSurveyls_numberformat(String surveyls_numberformat) {
		this.surveyls_numberformat = surveyls_numberformat;
	}

	/**
	 * attachments is returned as one String. When nothing was set it is "", so splitting it, for
	 * instance with split(","), yields one empty element rather than an empty array.
	 */
	public String getAttachments() {
		return attachments;
	}

	/**
	 * Setting attachments replaces the whole value. There is no append, so adding an entry means
	 * reading the current text, combining it, and setting the result back.
	 */
	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	

}
