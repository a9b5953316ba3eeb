/*
 * Holds the web service endpoints and a few app-wide settings as static fields that the whole app
 * shares. Most entries are relative paths that callers join to BASE_URL, as DownlaodDialogClass
 * does with BASE_URL + activeSurvey. A few entries are already joined to BASE_URL and are passed
 * on as full URLs. Three fields are neither final nor constant, so any class may change them and
 * every later reader sees the change.
 */
package com.rallarix.confirmr.webservice;

/**
 * All members are static, so they are read through the class name, as CommonVariables.BASE_URL is
 * used elsewhere in this package.
 */
public class CommonVariables {
    /**
     * Not final, so a write anywhere changes this value for every later reader.
     */
    public static String preferenceName = "Confirmr_Pref";
    /**
     * Base for the relative paths below: callers concatenate it with a path such as activeSurvey
     * to form the request URL.
     */
    public static final String BASE_URL = "http://survey-host.example/";
    /**
     * Not final, so any assignment changes the value seen by every user of this field.
     */
    public static int MY_APP_PERMISSIONS = 100;
    public static final String login = "/confirmrwebserv/login";
    public static final String getPatient = "/confirmrwebserv/registeraspatient";
    public static final String doctor_register = "/confirmrwebserv/register";
    public static final String pharmacist_register = "/confirmrwebserv/pharmacistRegister";
    public static final String distributor_register = "/confirmrwebserv/distributorRegister";
    public static final String editProfileInfo = "/confirmrwebserv/editDoctorProfile";
    public static final String editPharmacistProfile = "/confirmrwebserv/editPharmacistProfile";
    public static final String editDistributorProfile = "/confirmrwebserv/editDistributorProfile";
    public static final String editProfileInfoPatient = "/confirmrwebserv/editpatientprofile";
    /**
     * Both DownlaodDialogClass and DownloadIntentService join this path to BASE_URL and hand the
     * result to DownlaodSurveyData.
     */
    public static final String activeSurvey = "/confirmrwebserv/getActiveSurvey";
    public static final String pastSurvey = "/confirmrwebserv/getPastSurvey";
    public static final String getNotifications = "/confirmrwebserv/getNotifications";
    public static final String deleteNotification = "/confirmrwebserv/deletenotification";
    public static final String deleteAllNotification = "/confirmrwebserv/deleteallnotification";
    public static final String getQCSurvey = "/confirmrwebserv/getQCSurvey";
    public static final String getcities = "/confirmrwebserv/getcities";
    public static final String getpaymentmethods = "/confirmrwebserv/getpaymentmethods";
    public static final String getspecialities = "/confirmrwebserv/getspecialities";
    public static final String getSurveyResponseOptions = "/confirmrwebserv/getsurveyoptions";
    public static final String getPatientMoreQuestions = "/confirmrwebserv/getmorequestions";
    public static final String getMySettings = "/confirmrwebserv/getmysetting";
    public static final String changeMySettings = "/confirmrwebserv/updatemysetting";
    public static final String getProfileInfo = "/confirmrwebserv/getmyprofile";
    /**
     * Already joined to BASE_URL, so it is a full URL rather than a path to append.
     */
    public static final String acceptSurvey = BASE_URL + "/confirmrwebserv/acceptsurvey";
    public static final String declineSurvey = "/confirmrwebserv/declinesurvey";
    public static final String endsurvey = "/confirmrwebserv/endsurvey";
    public static final String forgotpassword = "/confirmrwebserv/forgot";
    public static final String getvouchers = "/confirmrwebserv/getvouchers";
    public static final String sendOTP = "/confirmrwebserv/sendotp";
    public static final String shortregistration = "/confirmrwebserv/shortregistration";


    public static final String Facebook_Login = "/confirmrwebserv/fbkLogin";
    public static final String guestNotifications = "/confirmrwebserv/guestNotifications";

    /**
     * Holds the same path as logout further down, so both fields name one endpoint.
     */
    public static final String logOut = "/confirmrwebserv/logout";

    //Redeem
    public static final String GetredeemDetails="/confirmrwebserv/getredeemDetails";
    public static final String InviteguestUser="/confirmrwebserv/inviteguestuser";

    //to download the profile pic
    public static final String getProfileImage = "index.php/confirmrwebserv/getprofilepic?userId=";

    //to download profile info in background with server
    public static final String get_profile_info = "index.php/confirmrwebserv/UpdatedProInfo?userId=";

    //to get survey questions
    public static final String  getsurveyQuestions = BASE_URL+"/Slimwebserv/getSurveyQuestions";


    //For downloading media files in the background
    public static final String  downloadFile = BASE_URL+"/confirmrwebserv/downloadofflinefile";

    //For uploading media files in the background
    public static final String  uploadFile = BASE_URL+"/confirmrwebserv/uploadofflinefile";
    /**
     * A full URL like SubmitSurveyAnswers and the other BASE_URL-joined entries;
     * DownloadFileAsync.validate passes SubmitSurveyAnswers to WebServiceBack as it is.
     */
    public static final String UploadMedia = BASE_URL+"/Slimwebserv/uploadMediaComments";

    //  For updating the downloaded data to server
    public static final String  SubmitSurveyAnswers = BASE_URL+"/Slimwebserv/submitSurveyAnswers";

    public static final String GCM_CREDS = "/confirmrwebserv/getgcmcreds";

    //for storing the visitor log data
    public static final String logVisitors = "/Slimwebserv/logVisitors";

//  to fetch the city and country name
    public static final String GEOLOCATION_IP = "http://ip-api.com/json/";
    public static final String getremainingpoints="/confirmrwebserv/getremainingpoints";

    //For fetching redeem request log
    public static final String GET_REDEEM_LOG_SUB_URL = "/confirmrwebserv/getRedeemLog";

    //For sending redeem request
    public static final String SEND_REDEEM_REQUEST_SUB_URL = "/confirmrwebserv/sendRedeemRequest";

    //Post feedback URL
    public static final String POST_FEEDBACK = "/confirmrwebserv/postfeedback";

    /**
     * Same path as logOut above.
     */
    public static final String  logout = "/confirmrwebserv/logout";

    public static final String GET_DASH_DATA_STATS = "/confirmrwebserv/getdashboardstats";

    /**
     * Not final and has no initial value, so it reads null until some code assigns it.
     */
    public static String chosenRingtone;

    /**
     * Same path as endsurvey above.
     */
    public static final String END_SURVEY = "/confirmrwebserv/endsurvey";
}
