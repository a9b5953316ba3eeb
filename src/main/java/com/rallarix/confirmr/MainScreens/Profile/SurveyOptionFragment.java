/*
 * Shows and edits a user's survey preferences and then submits the whole profile for one of four
 * participant types. The preferences are surveys per week, a response channel, three alert
 * options, a payment mode, three charges and a maximum time. onCreateView starts a survey-options
 * request, and its callback newOnTaskCompleted runs initUI on success; initUI reads the locally
 * stored Basic_info_class object, wires the widgets and restores earlier answers from that
 * object's option map. Clicks change survey_info and its surveyResponse map, which is keyed by
 * survey option id 1 to 8. Next validates the charges, saveData writes the object back to storage,
 * and callEditProfileWS rereads it and posts a type-specific profile edit; Cancel and
 * onBackPressed save and go back to the previous profile page. The fields WS, temp1 to temp3,
 * alertArray and the status flags carry state between these calls, and saveData needs the views
 * that initUI looks up.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Profile.patient.FamilyDetailsSettr;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.webservice.WebService;
import com.utils.ConnectionDetector;
import com.utils.EaseFileStorage;
import com.utils.PrefrencesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is the click listener for the buttons, day views and alert options that it wires
 * up, and also the callback for its web requests. Both kinds of request come back through
 * newOnTaskCompleted and are told apart by their tag.
 */
public class SurveyOptionFragment extends Fragment implements OnClickListener, NewOnTaskCompleted {
    /**
     * Root view inflated in onCreateView; initUI and the spinner loaders look up every widget
     * under it.
     */
    View view;
    /**
     * Three alert slots, one per option view. A slot holds "0", "1" or "2" when its option is on
     * and "" when it is off, which is the encoding checkAlertOptions reads back.
     */
    String[] alertArray;
    Button backB;
    EditText Charge_additional_edittext;
    EditText Charge_answering_edittext;
    EditText Charge_instant_edittext;
    ArrayAdapter<String> dataAdapter;
    /**
     * Text of the hour last chosen in the hours spinner, set by that spinner's listener. saveData
     * stores the spinner position, not this text.
     */
    String hoursText = "";
    ArrayList<String> hours;
    ImageView image_option1;
    ImageView image_option2;
    ImageView image_option3;
    ImageView image_cheque, image_PayTM_wallet, image_transfers;
    RelativeLayout maxTimeLayout;
    TextView maxTime_type, one, two, three, four, five, six, seven, PayTM_id;
    String minsText = "";
    ArrayList<String> mins;
    RelativeLayout option1;
    RelativeLayout option2;
    RelativeLayout option3;
    Button saveB;
    Spinner maxTime_hours, maxTime_mins;
    ImageView survey_image_mobile, survey_image_website;
    SeekBar survey_seekbar1;
    /**
     * Participant type codes passed to callEditProfileWS. The stored participant string maps onto
     * them crosswise: "0" selects DOCTOR (1) and "1" selects PATIENT (0), while "2" and "3" match
     * PHARMACIST and DISTRIBUTOR.
     */
    public int DOCTOR = 1;
    public int PATIENT = 0;
    /**
     * Participant code read from preferences in onCreateView. It picks the selection-bar image,
     * the profile page that Cancel and back return to, and which edit request is built.
     */
    public String participant;
    /**
     * Profile object loaded from storage under "BASICINFO" plus the user id. initUI and
     * callEditProfileWS each replace it with a fresh read. Handlers change it in place until
     * saveData writes it back.
     */
    Basic_info_class survey_info = null;
    /**
     * Kind of the last request started, either surveyWS or editWS, so the Retry button in
     * showAlert can repeat it. Its starting value 0 matches neither, and in that case Retry only
     * closes the dialog.
     */
    int WS = 0;
    int editWS = 1;
    int surveyWS = 2;
    String temp3 = "0";
    public int PHARMACIST = 2;
    public int DISTRIBUTOR = 3;
    /**
     * Per-option flags for the three alerts, "1" for on and "0" for off, with temp2 and temp3
     * alongside. saveData joins them into the key-3 response, for example "1,0,1". Only option
     * clicks and case 3 of updateSavedData change them; checkAlertOptions leaves them as they are.
     */
    String temp1 = "0";
    String temp2 = "0";
    private PrefrencesManager pref;
    WebService webService = null;

    //Variables to cheack validation for textfields
    int surveyansweringStatus = 0;
    /**
     * Each status flag becomes 1 when validation finds its charge field invalid and 0 otherwise.
     * Next goes ahead only when all three are 0.
     */
    int surveyadditionalStatus = 0;
    int surveyinstantStatus = 0;
    /**
     * Static, so every instance of this fragment shares it; it holds the last option-map entry
     * that updateSavedData processed.
     */
    static SurveyOptionMapSetter mapSetter;
    /**
     * Stored answers by entry position, replaced as a whole by updateSavedData with whatever
     * getSurveyOptMap returns.
     */
    HashMap<Integer, SurveyOptionMapSetter> surveyOptMap = new HashMap<Integer, SurveyOptionMapSetter>();


    /**
     * Only inflates the layout and starts the request here; widgets are wired later, from the
     * request callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Marks this page as the current step in ProfileFragment's static position field.
        ProfileFragment.frgPosition = ProfileFragment.SURVEYOPTION;

        pref = new PrefrencesManager(getActivity());

        participant = pref.getStringData("participant");

        // Participant "0" gets the fourth-page selection image, and every other code gets the
        // patient third-page image.
        if (participant.equalsIgnoreCase("0")) {
            ProfileFragment.selectionBar.setImageResource(R.drawable.myprofile_forthpage);
        } else {
            ProfileFragment.selectionBar.setImageResource(R.drawable.patient_myprofile_thirdpage);
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_survey_option, container, false);


        // initUI runs only from newOnTaskCompleted after a successful response. Until then the
        // inflated layout shows its defaults and has no listeners.
        callgetSurveyResponseWS();
        // Scrolls ProfileFragment's shared scroll view to the fixed offset (470, 470) each time
        // this page is created.
        ProfileFragment.profileScroll.scrollTo(470,
                470);

        return view;

    }

    /**
     * Starts the survey-options request with only the user id and records surveyWS in WS so Retry
     * can repeat it. It also shows the shared progress indicator, which newOnTaskCompleted or
     * showAlert dismisses. The response comes back tagged "surveyWS".
     */
    private void callgetSurveyResponseWS() {
        Landing_Screen_Activity.showProgress();
        WS = surveyWS;

        HashMap<String, String> getSurveyResponseOptionsHashmap = new HashMap<String, String>();
        getSurveyResponseOptionsHashmap.put("userId", Landing_Screen_Activity.user_id);

        new NewWebService(getActivity(), this, getSurveyResponseOptionsHashmap, "surveyWS").execute("http://api.example//webserv/getsurveyoptions");
    }

    /**
     * Builds the page from the stored profile object, and the order of steps matters.
     * checkAlertOptions must run before updateSavedData because it assigns alertArray, which case
     * 3 of updateSavedData writes into. updateSavedData runs last so that answers from the stored
     * option map override the defaults taken from the object's single fields.
     */
    public void initUI() {

        // The rest of initUI dereferences this object, so it assumes the read returns one.
        survey_info = (Basic_info_class) EaseFileStorage.readObjectFile("BASICINFO" + Landing_Screen_Activity.user_id);
        // BUTTONS
        saveB = (Button) view.findViewById(R.id.Next);
        backB = (Button) view.findViewById(R.id.Cancel);
        saveB.setOnClickListener(this);
        backB.setOnClickListener(this);

        // spinners
        maxTime_hours = (Spinner) view.findViewById(R.id.maxTime_hours);

        maxTime_mins = (Spinner) view.findViewById(R.id.maxTime_mins);

        one = (TextView) view.findViewById(R.id.mon);
        two = (TextView) view.findViewById(R.id.tue);
        three = (TextView) view.findViewById(R.id.wed);
        four = (TextView) view.findViewById(R.id.thur);
        five = (TextView) view.findViewById(R.id.fri);
        six = (TextView) view.findViewById(R.id.sat);
        seven = (TextView) view.findViewById(R.id.sun);


        option1 = (RelativeLayout) view.findViewById(R.id.option1);
        option2 = (RelativeLayout) view.findViewById(R.id.option2);
        option3 = (RelativeLayout) view.findViewById(R.id.option3);

        image_option1 = (ImageView) view.findViewById(R.id.Image_option1);
        image_option2 = (ImageView) view.findViewById(R.id.Image_option2);
        image_option3 = (ImageView) view.findViewById(R.id.Image_option3);


        // receivingAlerts holds a single index. "0", "1" or "2" shows exactly one option image as
        // selected, and any other value shows none. checkAlertOptions may then light more images
        // from alertArray.
        if (survey_info.receivingAlerts.equals("0")) {

            image_option1.setImageResource(R.drawable.selected_icon);
            image_option2.setImageResource(R.drawable.unselected_icon);
            image_option3.setImageResource(R.drawable.unselected_icon);

        } else if (survey_info.receivingAlerts.equals("1")) {

            image_option1.setImageResource(R.drawable.unselected_icon);
            image_option2.setImageResource(R.drawable.selected_icon);
            image_option3.setImageResource(R.drawable.unselected_icon);
        } else if (survey_info.receivingAlerts.equals("2")) {

            image_option1.setImageResource(R.drawable.unselected_icon);
            image_option2.setImageResource(R.drawable.unselected_icon);
            image_option3.setImageResource(R.drawable.selected_icon);

        } else {

            image_option1.setImageResource(R.drawable.unselected_icon);
            image_option2.setImageResource(R.drawable.unselected_icon);
            image_option3.setImageResource(R.drawable.unselected_icon);

        }

        // Hour choices 0 to 12. A list position equals its value, so a stored position of 5
        // selects "5".
        hours = new ArrayList<String>();
        hours.add("0");
        hours.add("1");
        hours.add("2");
        hours.add("3");
        hours.add("4");
        hours.add("5");
        hours.add("6");
        hours.add("7");
        hours.add("8");
        hours.add("9");
        hours.add("10");
        hours.add("11");
        hours.add("12");
        loadSpinnerHours();

        // Minute choices in quarter hours. Stored values are positions, so position 3 means 45
        // minutes, not 3.
        mins = new ArrayList<String>();
        mins.add("0");
        mins.add("15");
        mins.add("30");
        mins.add("45");
        loadSpinnerMins();


        // The seven day views work as a single choice of surveys per week from 1 to 7. onClick
        // highlights the tapped view and records its number.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);


        // Highlights the stored surveyDays value without touching surveyResponse.
        checkLastStatus();

        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);

        checkAlertOptions();
        // choose max time

        maxTimeLayout = (RelativeLayout) view.findViewById(R.id.maxTimeLayout);
        if (maxTime_type != null && !survey_info.maxTime.equals("")) {
            maxTime_type.setText(survey_info.maxTime);
        }

        survey_image_mobile = (ImageView) view.findViewById(R.id.Survey_Image_male);
        survey_image_website = (ImageView) view.findViewById(R.id.Survey_Image_website);

        // seek bar
        survey_seekbar1 = null;
        // Cheque, Pay TM, Transfers
        image_cheque = (ImageView) view.findViewById(R.id.Image_cheque);
        image_PayTM_wallet = (ImageView) view.findViewById(R.id.Image_PayTM_wallet);
        image_transfers = (ImageView) view.findViewById(R.id.Image_transfers);

        checkPaymentMode();

        // preferedMode "0" selects the mobile image and "1" selects the website image; any other
        // value leaves both unselected.
        if (survey_info.preferedMode.equals("0")) {

            survey_image_mobile.setImageResource(R.drawable.selected_radio_btn);
            survey_image_website.setImageResource(R.drawable.unselected_radio_btn);

        } else if (survey_info.preferedMode.equals("1")) {

            survey_image_mobile.setImageResource(R.drawable.unselected_radio_btn);
            survey_image_website.setImageResource(R.drawable.selected_radio_btn);

        } else {

            survey_image_mobile.setImageResource(R.drawable.unselected_radio_btn);
            survey_image_website.setImageResource(R.drawable.unselected_radio_btn);

        }

        // Tapping either channel image selects it and clears the other. It writes the same "0" or
        // "1" code to both preferedMode and surveyResponse key 2.
        survey_image_mobile.setOnClickListener(new
           // Radio button and click listeners
           OnClickListener() {
               @Override
               public void onClick(View v) {
                   survey_image_mobile.setImageResource(R.drawable.selected_radio_btn);
                   survey_image_website.setImageResource(R.drawable.unselected_radio_btn);
                   survey_info.preferedMode = "0";
                   survey_info.surveyResponse.put(2, "0");
               }
           });
        survey_image_website.setOnClickListener(new
           // Radio button and click listeners
           OnClickListener() {
               @Override
               public void onClick(View v) {
                   survey_image_mobile.setImageResource(R.drawable.unselected_radio_btn);
                   survey_image_website.setImageResource(R.drawable.selected_radio_btn);
                   survey_info.preferedMode = "1";
                   survey_info.surveyResponse.put(2, "1");
               }
           });
        // The three payment images behave as radio buttons. A tap selects that image, clears the
        // other two and sets paymentMode to "0", "1" or "2", the same codes checkPaymentMode
        // reads. paymentMode is never put into surveyResponse.
        image_cheque.setOnClickListener(new
           // Radio button and click listeners
           OnClickListener() {
               @Override
               public void onClick(View v) {
                   image_PayTM_wallet.setImageResource(R.drawable.unselected_radio_btn);
                   image_cheque.setImageResource(R.drawable.selected_radio_btn);
                   image_transfers.setImageResource(R.drawable.unselected_radio_btn);

                   survey_info.paymentMode = "0";
               }
           });
        image_PayTM_wallet.setOnClickListener(new
           // Radio button and click listeners
           OnClickListener() {
               @Override
               public void onClick(View v) {
                   image_PayTM_wallet.setImageResource(R.drawable.selected_radio_btn);
                   image_cheque.setImageResource(R.drawable.unselected_radio_btn);
                   image_transfers.setImageResource(R.drawable.unselected_radio_btn);

                   survey_info.paymentMode = "1";
               }
           });
        image_transfers.setOnClickListener(new
           // Radio button and click listeners
           OnClickListener() {
               @Override
               public void onClick(View v) {
                   image_PayTM_wallet.setImageResource(R.drawable.unselected_radio_btn);
                   image_cheque.setImageResource(R.drawable.unselected_radio_btn);
                   image_transfers.setImageResource(R.drawable.selected_radio_btn);

                   survey_info.paymentMode = "2";
               }
           });

        Charge_answering_edittext = (EditText) view.findViewById(R.id.Charge_answering_edittext);
        // Each charge field is filled from its stored value and mirrored into surveyResponse under
        // keys 5, 6 and 7. An empty stored value leaves both the field and the key as they were.
        if (!survey_info.response.equals("")) {
            Charge_answering_edittext.setText(survey_info.response);
            survey_info.surveyResponse.put(5, survey_info.response);
        }

        Charge_additional_edittext = (EditText) view.findViewById(R.id.Charge_additional_edittext);
        if (!survey_info.additionalCharge.equals("")) {
            Charge_additional_edittext.setText(survey_info.additionalCharge);
            survey_info.surveyResponse.put(6, survey_info.additionalCharge);
        }

        Charge_instant_edittext = (EditText) view.findViewById(R.id.Charge_instant_edittext);
        if (!survey_info.instantCharge.equals("")) {
            Charge_instant_edittext.setText(survey_info.instantCharge);
            survey_info.surveyResponse.put(7, survey_info.instantCharge);
        }
        PayTM_id = (TextView) view.findViewById(R.id.PayTM_id);
        // The view is filled only when the stored id is non-empty. saveData copies this view's
        // text back into the stored id.
        if (!survey_info.payTmId.equals("")) {

            PayTM_id.setText(survey_info.getPaytm_id() + "");

        }


        // Runs last so the values in the stored option map take precedence over everything set
        // above.
        updateSavedData();

    }//initUI Close

    /**
     * Highlights day view id (1 to 7) and records it as surveyDays and response key 1, just as a
     * tap on that view in onClick does. Ids outside 1 to 7 change nothing. For example, a stored
     * response "3" highlights the third view and sets both values to "3".
     */
    private void updateOptionOne(int id) {

        if (id == 1) {
            one.setBackgroundResource(R.drawable.text_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            survey_info.surveyDays = "1";
            survey_info.surveyResponse.put(1, "1");
        } else if (id == 2) {

            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.text_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            survey_info.surveyDays = "2";
            survey_info.surveyResponse.put(1, "2");

        } else if (id == 3) {

            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.text_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            survey_info.surveyDays = "3";
            survey_info.surveyResponse.put(1, "3");

        } else if (id == 4) {

            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.text_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            survey_info.surveyDays = "4";
            survey_info.surveyResponse.put(1, "4");

        } else if (id == 5) {

            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.text_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            survey_info.surveyDays = "5";
            survey_info.surveyResponse.put(1, "5");

        } else if (id == 6) {

            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.text_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            survey_info.surveyDays = "6";
            survey_info.surveyResponse.put(1, "6");

        } else if (id == 7) {

            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.text_back_color);
            survey_info.surveyDays = "7";
            survey_info.surveyResponse.put(1, "7");

        }

    }

    /**
     * Replays the stored option map onto the widgets. Each entry carries a survey option id and a
     * response string, and the id picks the widget using the same numbering saveData writes. Id 4
     * and unknown ids are ignored. Entries are fetched by integer keys 0 to size-1, so the map is
     * expected to be keyed from 0 without gaps.
     */
    private void updateSavedData() {
        // clear empties only the map object the field held before; the field is then set to
        // whatever getSurveyOptMap returns.
        surveyOptMap.clear();
        surveyOptMap = survey_info.getSurveyOptMap();
        for (int i = 0; i < surveyOptMap.size(); i++) {
            mapSetter = surveyOptMap.get(i);
            int caseid = Integer.parseInt(mapSetter.getSurvey_option_id());
            switch (caseid) {
                // Option 1 is surveys per week. The try catches a non-numeric response, logs it
                // and moves on to the next entry.
                case 1:
                    try {
                        updateOptionOne(Integer.parseInt(mapSetter.getResponse()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Option 2 restores the response channel. Anything other than "0" or "1" clears
                // both images and sets preferedMode to empty.
                case 2:
                    if (mapSetter.getResponse().equals("0")) {
                        survey_image_mobile.setImageResource(R.drawable.selected_radio_btn);
                        survey_image_website.setImageResource(R.drawable.unselected_radio_btn);
                        survey_info.preferedMode = "0";

                    } else if (mapSetter.getResponse().equals("1")) {
                        survey_image_mobile.setImageResource(R.drawable.unselected_radio_btn);
                        survey_image_website.setImageResource(R.drawable.selected_radio_btn);
                        survey_info.preferedMode = "1";

                    } else {
                        survey_image_mobile.setImageResource(R.drawable.unselected_radio_btn);
                        survey_image_website.setImageResource(R.drawable.unselected_radio_btn);
                        survey_info.preferedMode = "";
                    }
                    break;
                // Option 3 is a comma list of on/off flags, one per alert option in order. For
                // "1,0,1" the first and third options are selected and the second is cleared, the
                // temp flags become "1", "0" and "1", and receivingAlerts ends as "2" because the
                // last selected option wins. A value other than "1" or "0", or a list shorter than
                // three, leaves the remaining options as checkAlertOptions set them.
                case 3: {
                    String optids[] = mapSetter.getResponse().split(",");
                    try {
                        for (int postion = 0; postion < optids.length; postion++) {
                            if (postion == 0) {
                                if (optids[postion].equals("1")) {
                                    image_option1.setImageResource(R.drawable.selected_icon);
                                    option1.setTag("selected");
                                    survey_info.receivingAlerts = "0";
                                    survey_info.surveyResponse.put(3, "0");
                                    alertArray[0] = "0";
                                    temp1 = "1";

                                } else if (optids[postion].equals("0")) {
                                    image_option1.setImageResource(R.drawable.unselected_icon);
                                    option1.setTag("unselected");
                                    alertArray[0] = "";
                                    temp1 = "0";
                                }
                            } else if (postion == 1) {
                                if (optids[postion].equals("1")) {
                                    image_option2.setImageResource(R.drawable.selected_icon);
                                    option2.setTag("selected");
                                    survey_info.receivingAlerts = "1";
                                    survey_info.surveyResponse.put(3, "1");
                                    alertArray[1] = "1";
                                    temp2 = "1";

                                } else if (optids[postion].equals("0")) {
                                    temp2 = "0";
                                    image_option2.setImageResource(R.drawable.unselected_icon);
                                    option2.setTag("unselected");
                                    alertArray[1] = "";
                                }
                            } else if (postion == 2) {
                                if (optids[postion].equals("1")) {
                                    image_option3.setImageResource(R.drawable.selected_icon);
                                    option3.setTag("selected");
                                    survey_info.receivingAlerts = "2";
                                    survey_info.surveyResponse.put(3, "2");
                                    alertArray[2] = "2";
                                    temp3 = "1";

                                } else if (optids[postion].equals("0")) {
                                    temp3 = "0";
                                    image_option3.setImageResource(R.drawable.unselected_icon);
                                    option3.setTag("unselected");
                                    alertArray[2] = "";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
                // Options 5 to 7 overwrite the charge fields with the map's responses, replacing
                // what initUI copied from the object's single fields.
                case 5:
                    Charge_answering_edittext.setText(mapSetter.getResponse());
                    break;
                case 6:
                    Charge_additional_edittext.setText(mapSetter.getResponse());
                    break;
                case 7:
                    Charge_instant_edittext.setText(mapSetter.getResponse());
                    break;
                // Option 8 is "hoursPosition,minsPosition", as saveData writes it, so "1,3"
                // selects 1 hour and 45 minutes. A missing second part or non-numeric text is
                // caught and logged, and any hours selection already applied stays.
                case 8: {
                    String maxtime[] = mapSetter.getResponse().split(",");
                    try {
                        maxTime_hours.setSelection(Integer.parseInt(maxtime[0]));
                        maxTime_mins.setSelection(Integer.parseInt(maxtime[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /**
     * Copies the page's current answers into survey_info and writes it to storage under the same
     * file name that initUI and callEditProfileWS read. Afterwards surveyResponse holds keys 1 to
     * 8, which callEditProfileWS walks when it builds surveyOptions.
     */
    void saveData() {
        /* SURVEY OPTIONS IDS
        1)No. of survey / week
        2)Prefered mode of response
        3)option for receiving alerts
        4)Max time if prefered
        5)Charge for answering
        6)Charge for additional sharing
        7)Charge for instant confirmation
        8)Max time
                    */
        survey_info.surveyResponse.put(1, survey_info.surveyDays);
        survey_info.surveyResponse.put(2, survey_info.preferedMode);
        // Key 4 is always set to an empty string.
        survey_info.surveyResponse.put(4, "");
        // Replaces the single index that option clicks put under key 3 with the three temp flags,
        // for example "0,1,1". This is the format case 3 of updateSavedData parses.
        survey_info.surveyResponse.put(3, temp1 + "," + temp2 + "," + temp3);
        survey_info.surveyResponse.put(5, Charge_answering_edittext.getText().toString());
        survey_info.surveyResponse.put(6, Charge_additional_edittext.getText().toString());
        survey_info.surveyResponse.put(7, Charge_instant_edittext.getText().toString());
        // Stores spinner positions rather than the shown values: 2 hours and 30 minutes becomes
        // "2,2".
        survey_info.surveyResponse.put(8, maxTime_hours.getSelectedItemPosition() + "," + maxTime_mins.getSelectedItemPosition());
        survey_info.response = Charge_answering_edittext.getText().toString();
        survey_info.additionalCharge = Charge_additional_edittext.getText().toString();
        survey_info.instantCharge = Charge_instant_edittext.getText().toString();
        survey_info.payTmId = PayTM_id.getText().toString();

        // callEditProfileWS rereads this file, so writing it here is what lets the request carry
        // these answers.
        EaseFileStorage.writeObjectFile("BASICINFO" + Landing_Screen_Activity.user_id, survey_info);

    }

    /**
     * Binds the mins list to the minutes spinner with the platform's simple spinner layouts and
     * keeps minsText in step with the chosen item. dataAdapter is shared with loadSpinnerHours,
     * which initUI calls first, so afterwards the field refers to this minutes adapter.
     */
    private void loadSpinnerMins() {
        // spinner element
        maxTime_mins = (Spinner) view.findViewById(R.id.maxTime_mins);
        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mins);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        maxTime_mins.setAdapter(dataAdapter);

        maxTime_mins.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                minsText = parentView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * Same as loadSpinnerMins for the hours list 0 to 12, keeping hoursText up to date.
     */
    private void loadSpinnerHours() {

        // spinner element
        maxTime_hours = (Spinner) view.findViewById(R.id.maxTime_hours);

        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item, hours);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        maxTime_hours.setAdapter(dataAdapter);

        maxTime_hours.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                hoursText = parentView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

    }

    /**
     * Shows paymentMode "0", "1" or "2" as the cheque, wallet or transfers image respectively. Any
     * other value, including empty, clears all three.
     */
    void checkPaymentMode() {

        if (survey_info.paymentMode.equals("0")) {

            image_PayTM_wallet.setImageResource(R.drawable.unselected_radio_btn);
            image_cheque.setImageResource(R.drawable.selected_radio_btn);
            image_transfers.setImageResource(R.drawable.unselected_radio_btn);
        } else if (survey_info.paymentMode.equals("1")) {

            image_PayTM_wallet.setImageResource(R.drawable.selected_radio_btn);
            image_cheque.setImageResource(R.drawable.unselected_radio_btn);
            image_transfers.setImageResource(R.drawable.unselected_radio_btn);
        } else if (survey_info.paymentMode.equals("2")) {

            image_PayTM_wallet.setImageResource(R.drawable.unselected_radio_btn);
            image_cheque.setImageResource(R.drawable.unselected_radio_btn);
            image_transfers.setImageResource(R.drawable.selected_radio_btn);

        } else {

            image_PayTM_wallet.setImageResource(R.drawable.unselected_radio_btn);
            image_cheque.setImageResource(R.drawable.unselected_radio_btn);
            image_transfers.setImageResource(R.drawable.unselected_radio_btn);

        }

    }

    /**
     * Loads the three alert slots from entry 0 of survey_info.alertMode and tags each option view
     * "selected" or "unselected". onClick uses those tags to toggle. The method only switches
     * images to selected and does not clear images already set by the receivingAlerts branch in
     * initUI.
     */
    void checkAlertOptions() {
        alertArray = survey_info.alertMode.get(0);
        // No stored array means no alert has been chosen yet. Three empty slots are created so
        // every option starts unselected and onClick has slots to write into.
        if (alertArray == null) {
            alertArray = new String[3];
            alertArray[0] = "";
            alertArray[1] = "";
            alertArray[2] = "";
        }

        if (alertArray[0].equals("0")) {
            option1.setTag("selected");
            image_option1.setImageResource(R.drawable.selected_icon);

        }
        if (alertArray[1].equals("1")) {
            option2.setTag("selected");
            image_option2.setImageResource(R.drawable.selected_icon);

        }

        if (alertArray[2].equals("2")) {
            option3.setTag("selected");
            image_option3.setImageResource(R.drawable.selected_icon);

        }

        // Every option whose slot does not hold its own index is tagged unselected. Without a tag,
        // onClick's toggle would match neither of its branches and the tap would do nothing.
        if (!(alertArray[0].equals("0"))) {
            option1.setTag("unselected");
        }
        if (!(alertArray[1].equals("1"))) {
            option2.setTag("unselected");
        }
        if (!(alertArray[2].equals("2"))) {
            option3.setTag("unselected");
        }

    }

    /**
     * Highlights one day view for surveyDays "1" to "7" and greys the other six. A value outside
     * that range leaves every day view with its layout background. Unlike updateOptionOne, it
     * writes nothing back.
     */
    void checkLastStatus() {

        if (survey_info.surveyDays.equals("1")) {
            one.setBackgroundResource(R.drawable.text_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
        } else if (survey_info.surveyDays.equals("2")) {
            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.text_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);

        } else if (survey_info.surveyDays.equals("3")) {

            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.text_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);

        } else if (survey_info.surveyDays.equals("4")) {

            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.text_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);

        } else if (survey_info.surveyDays.equals("5")) {

            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.text_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);

        } else if (survey_info.surveyDays.equals("6")) {

            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.text_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);

        } else if (survey_info.surveyDays.equals("7")) {

            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.text_back_color);

        }

    }

    public void setMaxTime() {

    }


    /**
     * Shows msg in a dialog with no title bar, built from common_dialog with a fixed heading; its
     * action view only dismisses it. Joining with "" turns a null msg into the text "null" instead
     * of failing.
     */
    public void showErrorDialog(String msg) {


        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater=(LayoutInflater) getActivity()
           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview=layoutInflater.inflate(R.layout.common_dialog, null);


        TextView title = (TextView) dialogview.findViewById(R.id.title);
        title.setText("Note.");
        TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
        body.setText(""+msg);

        dialog.setContentView(dialogview);
        dialog.show();

        TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);
        complete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Builds and posts the full profile for participantType. Fields shared by all types go in
     * first, then the education and survey-option JSON arrays, then one type-specific block that
     * also picks the endpoint. Only the four type constants lead to a request, and the response
     * arrives in newOnTaskCompleted tagged "editWS". JSON arrays travel as strings inside the form
     * map.
     */
    public void callEditProfileWS(int participantType) {

        Landing_Screen_Activity.showProgress();

        // Recorded so that showAlert's Retry repeats this call with the participant mapped again.
        WS = editWS;
        HashMap<String, String> editProfileWSHashmap = new HashMap<String, String>();

        new File(ProfileFragment.profilePicPath);

        // The photo key is sent only when ProfileFragment holds a non-empty picture path.
        if (!(ProfileFragment.profilePicPath.equalsIgnoreCase(""))) {

            editProfileWSHashmap.put("photo", ProfileFragment.profilePicPath);

        }

        // Rereads the stored object so the request reflects the last saveData; this replaces the
        // in-memory survey_info.
        survey_info = (Basic_info_class) EaseFileStorage.readObjectFile("BASICINFO" + Landing_Screen_Activity.user_id);

        editProfileWSHashmap.put("userId", Landing_Screen_Activity.user_id);
        editProfileWSHashmap.put("firstName", survey_info.getFname());
        editProfileWSHashmap.put("lastName", survey_info.getLname());
        if (!survey_info.password.equals("")) {
            editProfileWSHashmap.put("password", survey_info.password);
        } else {
            editProfileWSHashmap.put("password", "");

        }
        editProfileWSHashmap.put("dob", survey_info.dob);
        editProfileWSHashmap.put("gender", survey_info.gender);
        editProfileWSHashmap.put("cityId", survey_info.city);
        editProfileWSHashmap.put("locality", survey_info.locality);
        editProfileWSHashmap.put("email", survey_info.email1);
        editProfileWSHashmap.put("email2", survey_info.email2);
        editProfileWSHashmap.put("mobile", survey_info.mobile1);
        editProfileWSHashmap.put("mobile2", survey_info.mobile2);
        editProfileWSHashmap.put("addr1", survey_info.address1);
        editProfileWSHashmap.put("addr2", survey_info.address2);

        // Both arrays share one try. If building fails part way, the keys after the failure are
        // missing from the map, but the request below is still sent.
        try {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < survey_info.educationSetterMap.size(); i++) {

                JSONObject jsonData = new JSONObject();

                jsonData.put("user_id", Landing_Screen_Activity.user_id);

                jsonData.put("college", survey_info.educationSetterMap.get(i).getCollege());

                jsonData.put("year", survey_info.educationSetterMap.get(i).getYear());

                jsonData.put("degree", survey_info.educationSetterMap.get(i).getDegree());

                jsonData.put("graduation", survey_info.educationSetterMap.get(i).getGraduation());
                jsonArray.put(jsonData);

            }
            editProfileWSHashmap.put("education", jsonArray.toString());
            JSONArray jsonArray1 = new JSONArray();
            // Survey option ids are rebuilt from position as i+1, so surveyResponse keys are
            // expected to run from 1 to size without gaps. With keys 1 to 8 present after
            // saveData, this yields eight objects with survey_option_id 1 to 8, including key 4's
            // empty response.
            for (int i = 0; i < survey_info.surveyResponse.size(); i++) {

                JSONObject jsonData = new JSONObject();

                jsonData.put("user_id", Landing_Screen_Activity.user_id);

                jsonData.put("response", survey_info.surveyResponse.get(i + 1));

                jsonData.put("survey_option_id", i + 1);

                jsonArray1.put(jsonData);

            }
            editProfileWSHashmap.put("surveyOptions", jsonArray1.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Doctor block: scalar profile fields first, then one JSON array per list held in
        // survey_info, each element stamped with the user id and read by keys 0 to size-1.
        if (participantType == DOCTOR) {
            editProfileWSHashmap.put("specialityId", survey_info.getProf_specialityId());
            editProfileWSHashmap.put("profFirstVisitFees", survey_info.firstVFee);
            editProfileWSHashmap.put("yearsOfPractice", survey_info.yearsOfPractice);
            editProfileWSHashmap.put("patientsUpperClass", survey_info.uperClass);
            editProfileWSHashmap.put("patientsMiddleClass", survey_info.middleClass);
            editProfileWSHashmap.put("patientsLowerClass", survey_info.lowerClass);

            try {
                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < survey_info.diseaseMap.size(); i++) {

                    JSONObject jsonData = new JSONObject();
                    jsonData.put("user_id", Landing_Screen_Activity.user_id);
                    DiseaseSetter setter = survey_info.diseaseMap.get(i);
                    jsonData.put("patients_per_month", setter.getPatientsPerMonth());

                    jsonData.put("disease_area", setter.getDiseaseTopic());

                    jsonArray.put(jsonData);

                }
                editProfileWSHashmap.put("diseaseExpertise", jsonArray.toString());
                JSONArray jsonArray1 = new JSONArray();
                for (int i = 0; i < survey_info.publicationDetailsSetterMap.size(); i++) {

                    JSONObject jsonData = new JSONObject();
                    jsonData.put("user_id", Landing_Screen_Activity.user_id);
                    PublicationDetailsSetter setter = survey_info.publicationDetailsSetterMap.get(i);
                    jsonData.put("disease_area", setter.getDisease_area());
                    jsonData.put("journal_name", setter.getJournal_name());

                    jsonData.put("journal_type", setter.getJournal_type());

                    jsonData.put("year", setter.getYear());

                    jsonArray1.put(jsonData);

                }

                editProfileWSHashmap.put("publicationDetails", jsonArray1.toString());
                JSONArray jsonArray2 = new JSONArray();
                for (int i = 0; i < survey_info.speakerConferenceSetterMap.size(); i++) {

                    JSONObject jsonData = new JSONObject();
                    jsonData.put("user_id", Landing_Screen_Activity.user_id);
                    DoctorSpeakerConferenceSetter setter = survey_info.speakerConferenceSetterMap.get(i);
                    jsonData.put("disease_area", setter.getDisease_area());
                    jsonData.put("title", setter.getTitle());

                    jsonData.put("year", setter.getYear());

                    jsonData.put("conference_type", setter.getConference_type());

                    jsonArray2.put(jsonData);

                }

                editProfileWSHashmap.put("doctorConferences", jsonArray2.toString());

                JSONArray jsonArray3 = new JSONArray();

                for (int i = 0; i < survey_info.professionalResponsibilitiesSetterMap.size(); i++) {

                    JSONObject jsonData = new JSONObject();
                    jsonData.put("user_id", Landing_Screen_Activity.user_id);
                    ProfessionalResponsibilitiesSetter setter = survey_info.professionalResponsibilitiesSetterMap.get(i);
                    jsonData.put("position", setter.getPosition());

                    jsonData.put("association_name", setter.getAssociation_name());

                    jsonData.put("year", setter.getYear());

                    jsonArray3.put(jsonData);

                }

                editProfileWSHashmap.put("professionalResponsibilities", jsonArray3.toString());
                JSONArray jsonArray4 = new JSONArray();

                // doctorCertificates always carries exactly one object with an empty image and
                // certificate name, whatever is stored.
                JSONObject jsonData = new JSONObject();
                jsonData.put("user_id", Landing_Screen_Activity.user_id);
                jsonData.put("image", "");

                jsonData.put("certificate_name", "");

                jsonArray4.put(jsonData);

                editProfileWSHashmap.put("doctorCertificates", jsonArray4.toString());
                PracticeSetter practiceSetter = new PracticeSetter();
                JSONArray jsonArray5 = new JSONArray();
                // One practiceDetails object per practiceMap entry, with the clinic's name,
                // address, fee, hospital type and category.
                for (int i = 0; i < survey_info.practiceMap.size(); i++) {
                    JSONObject jsonData1 = new JSONObject();
                    practiceSetter = survey_info.practiceMap.get(i);


                    jsonData1.put("user_id", Landing_Screen_Activity.user_id);

                    jsonData1.put("clinic_name", practiceSetter.getClinicName());
                    jsonData1.put("clinic_address", practiceSetter.getClinicAddress());
                    jsonData1.put("first_visit_fees", practiceSetter.getFirstVFee());
                    jsonData1.put("hospital_type_id", practiceSetter.getHospitalType());
                    jsonData1.put("hospital_category_id", practiceSetter.getHospitalCat());
                    jsonArray5.put(jsonData1);
                }
                editProfileWSHashmap.put("practiceDetails", jsonArray5.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            new NewWebService(getActivity(), this, editProfileWSHashmap, "editWS").execute("https://api.example//webserv/editDoctorProfile");
        } else if (participantType == PATIENT) {
            try {
                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < survey_info.familySetterMap.size(); i++) {

                    JSONObject jsonData = new JSONObject();
                    jsonData.put("user_id", Landing_Screen_Activity.user_id);
                    FamilyDetailsSettr setter = survey_info.familySetterMap.get(i);
                    jsonData.put("name", setter.getName());

                    jsonData.put("age", setter.getAge());

                    jsonData.put("relationship", setter.getRelationship());

                    jsonData.put("working", setter.getWorkingStatus());


                    // Builds the ids from the member's disease map, reading keys 1 to size. The
                    // names map as HTN 1, Diabetes 2, HeartDisease 3, Stroke/Paralysis 4, Ulcer 5,
                    // Arthritis 6 and TB 7. Empty entries are skipped; the first non-empty entry
                    // sets setFlag and adds its id with no comma, and later entries add a comma
                    // first. For {1:"", 2:"Diabetes", 3:"TB"} the result is "2,7". An unrecognised
                    // first name still sets the flag, so {1:"Other", 2:"HTN"} gives ",1".
                    String disease = "";
                    boolean setFlag = false;

                    // Disease names are sent as comma-separated ids
                    for (int k = 1; k <= survey_info.familySetterMap.get(i).getFamilyDiseaseMap().size(); k++) {

                        if (!survey_info.familySetterMap.get(i).getFamilyDiseaseMap().get(k).equals("") && setFlag == false) {
                            setFlag = true;

                            switch (survey_info.familySetterMap.get(i).getFamilyDiseaseMap().get(k)) {
                                case "HTN":
                                    disease += "1";
                                    break;
                                case "Diabetes":
                                    disease += "2";
                                    break;
                                case "HeartDisease":
                                    disease += "3";
                                    break;
                                case "Stroke/Paralysis":
                                    disease += "4";
                                    break;
                                case "Ulcer":
                                    disease += "5";
                                    break;
                                case "Arthritis":
                                    disease += "6";
                                    break;
                                case "TB":
                                    disease += "7";
                                    break;
                            }
                        } else {
                            // Reached both for empty entries and for every entry after the first
                            // non-empty one; only the non-empty ones add a comma and an id.
                            if (setFlag == true && !survey_info.familySetterMap.get(i).getFamilyDiseaseMap().get(k).equals("")) {


                                switch (survey_info.familySetterMap.get(i).getFamilyDiseaseMap().get(k)) {
                                    case "HTN":
                                        disease += ",1";
                                        break;
                                    case "Diabetes":
                                        disease += ",2";
                                        break;
                                    case "HeartDisease":
                                        disease += ",3";
                                        break;
                                    case "Stroke/Paralysis":
                                        disease += ",4";
                                        break;
                                    case "Ulcer":
                                        disease += ",5";
                                        break;
                                    case "Arthritis":
                                        disease += ",6";
                                        break;
                                    case "TB":
                                        disease += ",7";
                                        break;
                                }
                            }
                        }
                    }

                    jsonData.put("disease", disease);

                    jsonArray.put(jsonData);

                }
                editProfileWSHashmap.put("familyMembersInfo", jsonArray.toString());
                editProfileWSHashmap.put("profession", survey_info.getProfession());
                editProfileWSHashmap.put("familyAnnualIncome", survey_info.getFamily_annual_income());

                editProfileWSHashmap.put("familyHealthCareSpending", survey_info.getFamily_health_annual_income());

                // The insurance boolean is sent as "1" or "0".
                if (survey_info.isInsuranceIsAvailable()) {
                    editProfileWSHashmap.put("familyHealthInsurance", "1");
                } else {
                    editProfileWSHashmap.put("familyHealthInsurance", "0");
                }

                editProfileWSHashmap.put("visitsInSixMonths", survey_info.getVisits_in_six_months());

                editProfileWSHashmap.put("specialityId", survey_info.getSpeciality());

            } catch (Exception e) {
                e.printStackTrace();
            }

            new NewWebService(getActivity(), this, editProfileWSHashmap, "editWS").execute("https://api.example//webserv/editpatientprofile");

        } else if (participantType == PHARMACIST) {
            // Pharmacist block: scalar experience, turnover, staff, prescription and equipment
            // fields, plus setupInfo with one object per setup entry.
            try {
                editProfileWSHashmap.put("specialityId", survey_info.getSpeciality());
                editProfileWSHashmap.put("yrsOfExperience", survey_info.years_of_experiance);
                editProfileWSHashmap.put("lastYearTurnover", survey_info.last_year_turnover);
                editProfileWSHashmap.put("numberOfEmployees", survey_info.no_of_employees);
                editProfileWSHashmap.put("prescriptionsPerMonth", survey_info.prescriptions_per_month);
                editProfileWSHashmap.put("pharmacyEquippedWith", survey_info.pharmacy_equipped_with);

                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < survey_info.setupTypeSetterMap.size(); i++) {

                    JSONObject jsonData = new JSONObject();

                    jsonData.put("setup_type", survey_info.setupTypeSetterMap.get(i).getSETUP_TYPE());
                    // An entry whose type equals its VACINITY or IN_HOSPITAL constant sends its
                    // name and size as hospital fields, with the chain fields blanked and
                    // pharmacies_in_chain "0". Any other type sends them as chain name and
                    // pharmacy count, with hospital_size "0".
                    if ((survey_info.setupTypeSetterMap.get(i).getSETUP_TYPE() == survey_info.setupTypeSetterMap.get(i).VACINITY) ||
                       (survey_info.setupTypeSetterMap.get(i).getSETUP_TYPE() == survey_info.setupTypeSetterMap.get(i).IN_HOSPITAL)) {
                        jsonData.put("hospital_name", survey_info.setupTypeSetterMap.get(i).getName());
                        jsonData.put("hospital_size", survey_info.setupTypeSetterMap.get(i).getSize_or_pharmacies());
                        jsonData.put("chain_name", "");
                        jsonData.put("pharmacies_in_chain", "0");
                    } else {
                        jsonData.put("hospital_name", "");
                        jsonData.put("chain_name", survey_info.setupTypeSetterMap.get(i).getName());
                        jsonData.put("hospital_size", "0");
                        jsonData.put("pharmacies_in_chain", survey_info.setupTypeSetterMap.get(i).getSize_or_pharmacies());
                    }
                    jsonArray.put(jsonData);

                }
                editProfileWSHashmap.put("setupInfo", jsonArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            new NewWebService(getActivity(), this, editProfileWSHashmap, "editWS").execute("https://api.example//webserv/editPharmacistProfile");
        } else if (participantType == DISTRIBUTOR) {
            try {
                editProfileWSHashmap.put("specialityId", survey_info.getSpeciality());
                editProfileWSHashmap.put("yrsOfExperience", survey_info.years_of_experiance);
                editProfileWSHashmap.put("lastYearTurnover", survey_info.last_year_turnover);
                editProfileWSHashmap.put("numberOfEmployees", survey_info.no_of_employees);

                editProfileWSHashmap.put("ordersPerMonth", survey_info.ordersPerMonth);

                editProfileWSHashmap.put("setupEquippedWith", survey_info.setup_equipped_with);
                editProfileWSHashmap.put("receiveSendEinvoice", survey_info.receive_send_einvoice);


                editProfileWSHashmap.put("role", survey_info.role);

                editProfileWSHashmap.put("hospitalProg", survey_info.hospitalProg);
                editProfileWSHashmap.put("tradeProg", survey_info.tradeProg);
                editProfileWSHashmap.put("doctorsProg", survey_info.doctorsProg);
                editProfileWSHashmap.put("pharmaProg", survey_info.pharmaProg);
                editProfileWSHashmap.put("specialityProg", survey_info.specialityProg);
                editProfileWSHashmap.put("medtechProg", survey_info.medtechProg);
                editProfileWSHashmap.put("consumableProg", survey_info.consumableProg);
                editProfileWSHashmap.put("directProg", survey_info.directProg);
                editProfileWSHashmap.put("semiProg", survey_info.semiProg);

                String s = "";

                // For companies ["A","B","C"] the loop yields "A;B;C", and an empty list sends "".
                // Each element is cast to String, so the lists are expected to hold strings; the
                // therapies loop below works the same way.
                for (int i = 0; i < survey_info.getCompanyList().size(); i++) {
                    if (i == 0) {
                        s = (String) survey_info.getCompanyList().get(i);
                    } else {
                        s += ";" + (String) survey_info.getCompanyList().get(i);
                    }
                }

                editProfileWSHashmap.put("topCompanies", s);

                String t = "";
                for (int i = 0; i < survey_info.getTherapyList().size(); i++) {
                    if (i == 0) {
                        t = (String) survey_info.getTherapyList().get(i);
                    } else {
                        t += ";" + (String) survey_info.getTherapyList().get(i);
                    }
                }
                editProfileWSHashmap.put("topTherapies", t);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new NewWebService(getActivity(), this, editProfileWSHashmap, "editWS").execute("https://api.example//webserv/editDistributorProfile");
        }


    }

    /**
     * Returns ConnectionDetector's connectivity answer for the host activity. Next uses it to
     * choose between saving and an error dialog.
     */
    public boolean checkInternetCon() {
        Context context = getActivity();
        ConnectionDetector cd = new ConnectionDetector(context);
        if (cd.isConnectingToInternet() == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles every click registered with this fragment. The switch covers the buttons, and the if
     * chains after it then test the day views and alert options. Every click passes through all of
     * these checks but matches at most one view.
     */
    @Override

    public void onClick(View v) {

        switch (v.getId()) {

            // Saves locally and returns to the previous profile page for the participant type, the
            // same path as onBackPressed; nothing is sent to the server.
            case R.id.Cancel:
                saveData();
                EaseFileStorage.writeObjectFile("BASICINFO" + Landing_Screen_Activity.user_id, survey_info);
                if (participant.equals("0")) {
                    ProfileFragment.callFragment("practice", ProfileFragment.practiceFrg);
                } else if (participant.equals("1")) {
                    ProfileFragment.callFragment("aboutFamily", ProfileFragment.aboutFamilyFrg);
                } else if (participant.equals("2")) {
                    ProfileFragment.callFragment("Setup_Info_Pharmacist", ProfileFragment.pharmacistSetupFrag);
                } else if (participant.equals("3")) {
                    ProfileFragment.callFragment("Setup_Info_Distributor", ProfileFragment.distributorSetupFrag);
                }
                break;

            // Requires connectivity and valid charges before saving and posting. Navigation to the
            // home screen happens right after the request starts, without waiting for
            // newOnTaskCompleted.
            case R.id.Next:

                if (checkInternetCon()) {

                    validation();
                    // If any of the three charge flags is 1, the save is blocked, and the field
                    // errors set by validation stay on their fields.
                    if (surveyadditionalStatus == 1 || surveyansweringStatus == 1 || surveyinstantStatus == 1) {
                        showErrorDialog("Some fields are incorrect");
                    } else {
                        saveData();

                        // Code "0" goes out as DOCTOR and "1" as PATIENT, following the crosswise
                        // mapping on the type constants.
                        if (participant.equals("0")) {
                            callEditProfileWS(DOCTOR);
                            Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
                            Landing_Screen_Activity.callFragment("home", Landing_Screen_Activity.landingScreen);

                        } else if (participant.equals("1")) {
                            callEditProfileWS(PATIENT);
                            Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
                            Landing_Screen_Activity.callFragment("home", Landing_Screen_Activity.landingScreen);
                        } else if (participant.equals("2")) {
                            callEditProfileWS(PHARMACIST);
                            Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
                            Landing_Screen_Activity.callFragment("home", Landing_Screen_Activity.landingScreen);

                        } else if (participant.equals("3")) {
                            callEditProfileWS(DISTRIBUTOR);
                            Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
                            Landing_Screen_Activity.callFragment("home", Landing_Screen_Activity.landingScreen);
                        }
                    }
                } else {
                    showErrorDialog("Please check your internet connectivity.");
                }
                break;

            case R.id.maxTimeLayout:
                setMaxTime();
                break;
        }

        // Same highlighting and recording as updateOptionOne, using the tapped day's number from 1
        // to 7.
        if (v.getId() == R.id.mon) {
            one.setBackgroundResource(R.drawable.text_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            survey_info.surveyDays = "1";
            survey_info.surveyResponse.put(1, "1");
        } else if (v.getId() == R.id.tue) {

            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.text_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            survey_info.surveyDays = "2";
            survey_info.surveyResponse.put(1, "2");

        } else if (v.getId() == R.id.wed) {


            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.text_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            survey_info.surveyDays = "3";
            survey_info.surveyResponse.put(1, "3");

        } else if (v.getId() == R.id.thur) {


            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.text_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            survey_info.surveyDays = "4";
            survey_info.surveyResponse.put(1, "4");

        } else if (v.getId() == R.id.fri) {


            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.text_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            survey_info.surveyDays = "5";
            survey_info.surveyResponse.put(1, "5");

        } else if (v.getId() == R.id.sat) {


            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.text_back_color);
            seven.setBackgroundResource(R.drawable.noofseats_back_color);
            survey_info.surveyDays = "6";
            survey_info.surveyResponse.put(1, "6");

        } else if (v.getId() == R.id.sun) {


            one.setBackgroundResource(R.drawable.noofseats_back_color);
            two.setBackgroundResource(R.drawable.noofseats_back_color);
            three.setBackgroundResource(R.drawable.noofseats_back_color);
            four.setBackgroundResource(R.drawable.noofseats_back_color);
            five.setBackgroundResource(R.drawable.noofseats_back_color);
            six.setBackgroundResource(R.drawable.noofseats_back_color);
            seven.setBackgroundResource(R.drawable.text_back_color);
            survey_info.surveyDays = "7";
            survey_info.surveyResponse.put(1, "7");

        }


        // Each alert option toggles. Unselected becomes selected: its slot gets its index, its
        // temp flag becomes "1", and receivingAlerts and response key 3 become that index.
        // Selected becomes unselected, clearing the slot and setting the flag to "0".
        // receivingAlerts is not reset on deselect, and saveData later replaces key 3 with the
        // three temp flags.
        if (v == option1) {


            // == compares references. It matches here because the tags are set from these same
            // string literals, which Java interns.
            if (option1.getTag() == "unselected") {
                image_option1.setImageResource(R.drawable.selected_icon);
                option1.setTag("selected");
                survey_info.receivingAlerts = "0";
                survey_info.surveyResponse.put(3, "0");
                alertArray[0] = "0";
                temp1 = "1";

            } else if (option1.getTag() == "selected") {
                image_option1.setImageResource(R.drawable.unselected_icon);
                option1.setTag("unselected");
                alertArray[0] = "";
                temp1 = "0";

            }


        }

        if (v == option2) {

            if (option2.getTag() == "unselected") {
                image_option2.setImageResource(R.drawable.selected_icon);
                option2.setTag("selected");
                survey_info.receivingAlerts = "1";
                survey_info.surveyResponse.put(3, "1");
                alertArray[1] = "1";
                temp2 = "1";
            } else if (option2.getTag() == "selected") {
                temp2 = "0";
                image_option2.setImageResource(R.drawable.unselected_icon);
                option2.setTag("unselected");
                alertArray[1] = "";
            }


        }

        if (v == option3) {

            if (option3.getTag() == "unselected") {
                image_option3.setImageResource(R.drawable.selected_icon);
                option3.setTag("selected");
                survey_info.receivingAlerts = "2";
                survey_info.surveyResponse.put(3, "2");
                alertArray[2] = "2";
                temp3 = "1";

            } else if (option3.getTag() == "selected") {
                temp3 = "0";
                image_option3.setImageResource(R.drawable.unselected_icon);
                option3.setTag("unselected");
                alertArray[2] = "";
            }
        }

    }

    /**
     * Sets each charge status flag to 1 when its field is empty, exactly "0", or above its cap,
     * and to 0 otherwise. Answering and additional charges are capped at 2000 and instant
     * confirmation at 400, so "1500" passes the first two but fails the third. The text is parsed
     * with Integer.parseInt, so a non-empty field must hold a number in int range.
     */
    public void validation() {
        // Validating charge edit texts
        if (Charge_answering_edittext.getText().toString().length() == 0 || Charge_answering_edittext.getText().toString().equals("0")) {
            Charge_answering_edittext.setError("Please enter charge for answering a survey");
            surveyansweringStatus = 1;
        } else {
            if (Integer.parseInt(Charge_answering_edittext.getText().toString()) > 2000) {
                Charge_answering_edittext.setError("Please enter charges for answering the survye upto 2000 Rs");
                surveyansweringStatus = 1;
            } else {
                surveyansweringStatus = 0;
            }
        }

        if (Charge_additional_edittext.getText().toString().length() == 0 || Charge_additional_edittext.getText().toString().equals("0")) {
            Charge_additional_edittext.setError("Please enter charge for answering a survey");
            surveyadditionalStatus = 1;
        } else {
            if (Integer.parseInt(Charge_additional_edittext.getText().toString()) > 2000) {
                Charge_additional_edittext.setError("Please enter charges for answering the survye upto 2000 Rs");
                surveyadditionalStatus = 1;
            } else {
                surveyadditionalStatus = 0;
            }
        }

        if (Charge_instant_edittext.getText().toString().length() == 0 || Charge_instant_edittext.getText().toString().equals("0")) {
            Charge_instant_edittext.setError("Please enter charge for answering a survey");
            surveyinstantStatus = 1;
        } else {
            if (Integer.parseInt(Charge_instant_edittext.getText().toString()) > 400) {
                Charge_instant_edittext.setError("Please enter charges for answering the survye upto 400 Rs");
                surveyinstantStatus = 1;
            } else {
                surveyinstantStatus = 0;
            }
        }
    }


    /**
     * Shows a retry dialog after a failed request. It goes through runOnUiThread so it can be
     * called from the request callback, and it dismisses the shared progress indicator before
     * showing.
     */
    public void showAlert() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater layoutInflater=(LayoutInflater) getActivity()
                   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogview=layoutInflater.inflate(R.layout.retry_dialog, null);


                TextView title = (TextView) dialogview.findViewById(R.id.title);
                title.setText("Note!");
                TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
                body.setText("Unable to connect to server. Please try again later");

                dialog.setContentView(dialogview);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                // Stretches the dialog to the full window width and centres it; FILL_PARENT is the
                // older name for MATCH_PARENT.
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;

                Landing_Screen_Activity.dismissProgress();


                dialog.getWindow().setAttributes(lp);
                dialog.show();

                TextView cancel = (TextView) dialogview.findViewById(R.id.dialogCancel);
                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (webService != null) {
                            webService.cancel(true);
                        }
                        dialog.dismiss();
                    }
                });

                TextView retry = (TextView) dialogview.findViewById(R.id.dialogOk);
                retry.setText("Retry");
                retry.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Retry repeats the request named by WS. For an edit, the participant code
                        // is mapped again, so the profile is reread from storage and the request
                        // rebuilt.
                        if (WS == surveyWS) {
                            callgetSurveyResponseWS();
                        } else if (WS == editWS) {
                            if (participant.equals("0")) {
                                callEditProfileWS(DOCTOR);
                            } else if (participant.equals("1")) {
                                callEditProfileWS(PATIENT);
                            } else if (participant.equals("2")) {
                                callEditProfileWS(PHARMACIST);
                            } else if (participant.equals("3")) {
                                callEditProfileWS(DISTRIBUTOR);
                            }
                        }
                        dialog.dismiss();

                    }
                });
            }
        });
    }

    /**
     * Same save-and-return path as the Cancel button: saves locally and opens the previous profile
     * page for the participant type.
     */
    public void onBackPressed() {
        saveData();
        EaseFileStorage.writeObjectFile("BASICINFO" + Landing_Screen_Activity.user_id, survey_info);
        if (participant.equals("0")) {
            ProfileFragment.callFragment("practice", ProfileFragment.practiceFrg);
        } else if (participant.equals("1")) {
            ProfileFragment.callFragment("aboutFamily", ProfileFragment.aboutFamilyFrg);
        } else if (participant.equals("2")) {
            ProfileFragment.callFragment("Setup_Info_Pharmacist", ProfileFragment.pharmacistSetupFrag);
        } else if (participant.equals("3")) {
            ProfileFragment.callFragment("Setup_Info_Distributor", ProfileFragment.distributorSetupFrag);
        }

    }


    /**
     * Callback for both requests. The body is checked only for a "success" value of "true"; the
     * page content comes from storage through initUI, which runs on every successful response,
     * including after an edit. A body that fails to parse shows the retry dialog, a success value
     * other than "true" shows a data error, and a missing success key throws an exception that is
     * caught and logged below.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void newOnTaskCompleted(String result, String tag) throws Exception {
        JSONObject jsonObject = null;
        try {
            // If parsing fails, jsonObject stays null, so after the retry dialog the success
            // handling below is skipped.
            jsonObject = new JSONObject(result);
            Log.e("JsonObj", jsonObject.toString());
        } catch (Exception e) {
            Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
            Landing_Screen_Activity.dismissProgress();
            showAlert();
        }
        if (jsonObject != null) {
            try {

                if (jsonObject.getString("success").toString().equals("true")) {
                    initUI();


                    Landing_Screen_Activity.dismissProgress();


                    // Initialises the shared image loader with default settings, clears its disk
                    // and memory caches and then destroys it, so the next user of the loader must
                    // initialise it again.
                    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
                    ImageLoader.getInstance().init(config);
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.clearDiskCache();
                    imageLoader.clearMemoryCache();
                    imageLoader.destroy();


                    // Only the edit response shows a message. The wording depends on whether
                    // survey_info holds a non-empty password, the same value callEditProfileWS
                    // sent. The surveyWS branch does nothing beyond the initUI call above.
                    if (tag.equals("editWS")) {

                        Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");

                        if (!survey_info.password.equals("")) {
                            Landing_Screen_Activity.showErrorDialog("Your data has been saved \n Your password has been reset");
                        } else {
                            Landing_Screen_Activity.showErrorDialog("Thanks! Your information has been saved.");

                        }


                    } else if (tag.equals("surveyWS")) {

                    }


                } else {

                    // A response without a true success value closes the progress indicator and
                    // leaves the page as it was, apart from the error dialog.
                    Landing_Screen_Activity.dismissProgress();
                    showErrorDialog("Please check your entered data");

                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Exception in edit profileWS respnce ");
            }

        }


    }

}
