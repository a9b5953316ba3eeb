/*
 * Shows the user's past surveys in a two-section list: those they took part in and those they did
 * not. callPastServeyWS first draws any cached response by passing it to newOnTaskCompleted, then
 * always requests a fresh one with the user id; the reply comes back through the same callback.
 * newOnTaskCompleted parses the JSON into the two lists, writes the raw text to the cache and
 * calls initUI, which builds a new section adapter over those lists. The field resp records
 * whether a cached copy existed, and that decides whether the progress indicator was shown and so
 * must be dismissed. showAlert offers a retry that re-runs the whole load.
 */
package com.rallarix.confirmr.MainScreens.Survey;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.startpoint.QuickstartPreferences;
import com.rallarix.confirmr.webservice.WebService;
import com.utils.EaseFileStorage;
import com.utils.HeaderListView;
import com.utils.PrefrencesManager;
import com.utils.SectionAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PastSurveyFragment extends Fragment implements NewOnTaskCompleted {
    LayoutInflater layoutInflater;
    /**
     * Static, so every instance shares the most recently inflated layout, and initUI looks up the
     * list in it.
     */
    public static View view;
    HeaderListView pastlist;
    PastGetterSetter pastSurveyObject;
    /**
     * Both lists must be non-null before initUI runs; newOnTaskCompleted assigns them before
     * calling it.
     */
    ArrayList<PastGetterSetter> pastParticupatedList = null;
    ArrayList<PastGetterSetter> pastNotParticupatedList = null;

    WebService webService = null;
    NewWebService pastSurveyTask = null;
    /**
     * Holds the id of the last request issued (0 until callPastServeyWS runs), so the retry button
     * knows which call to repeat.
     */
    int WS = 0;
    int pastSurverWS = 1;
    Context context;
    JSONObject jsonObject = null;
    String resp;
    /**
     * Shared by every row; getRowView reassigns them for each row it builds, so they only ever
     * point at the latest row.
     */
    TextView title,time,date,points,status;
    PrefrencesManager prefrencesManager;
    public PastSurveyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_past_survey,
                container, false);
        // When a cached response exists, this already parses it and calls initUI before the lines
        // below run.
        callPastServeyWS();
        context = getActivity();
        // The adapter methods read layoutInflater when they are called, not when the adapter is
        // created, so this late assignment is picked up by row and header building.
        this.layoutInflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return view;
    }
    @SuppressLint("ResourceAsColor")
    public void initUI() {
        pastlist = (HeaderListView) view.findViewById(R.id.pastSurveyList);
           pastlist.setAdapter(new SectionAdapter() {
               // Shared across calls; for a section other than 0 or 1 numberOfRows returns
               // whatever the previous call left here.
               int row;
               @Override
               public int numberOfSections() {
                   return 2;
               }

               @Override
               public int numberOfRows(int section) {
                   if (section==0)
                     row=pastParticupatedList.size();
                   else if (section==1)
                       row=pastNotParticupatedList.size();

                   return row;
               }


               @Override
               public Object getRowItem(int section, int row) {
                   // Rows are built straight from the lists in getRowView, so no row item object
                   // is exposed.
                   return null;
               }

               @Override
               public boolean hasSectionHeaderView(int section) {
                   return true;
               }
               @Override
               public View getRowView(int section, int position,  View convertView, ViewGroup parent) {
                   // A fresh row is inflated on every call and convertView is not reused.
                   if (section==0) {
                      convertView = layoutInflater.inflate(R.layout.survey_row_participate,
                               parent, false);
                       title = (TextView) convertView.findViewById(R.id.headertext);
                       time = (TextView) convertView.findViewById(R.id.timer);
                       date = (TextView) convertView.findViewById(R.id.date);
                       points = (TextView) convertView.findViewById(R.id.pointscount);
                       status = (TextView) convertView.findViewById(R.id.payment_amount);
                       time.setText("");
                       pastSurveyObject = pastParticupatedList.get(position);
                       title.setText(pastSurveyObject.title);
                       date.setText(pastSurveyObject.date);
                       points.setText(pastSurveyObject.points);
                       // Only "0" (orange, under approval) and "1" (green, credited) are handled;
                       // any other qc_done value leaves the status text as the layout defines it.
                       if(pastSurveyObject.qc_done.equals("0")){
                           status.setTextColor(Color.parseColor("#ff9800"));
                           status.setText("Under Approval");
                       }else if(pastSurveyObject.qc_done.equals("1")){
                           status.setTextColor(Color.parseColor("#1b5e20"));
                           status.setText("Points Credited");
                       }
                   }else if (section==1)
                   {
                       convertView = layoutInflater.inflate(R.layout.survey_row_notparticipated,
                               parent, false);
                       title = (TextView) convertView.findViewById(R.id.headertext);
                       time = (TextView) convertView.findViewById(R.id.timer);
                       date = (TextView) convertView.findViewById(R.id.date);
                       points = (TextView) convertView.findViewById(R.id.pointscount);
                       status = (TextView) convertView.findViewById(R.id.payment_amount);

                       time.setText("");
                       pastSurveyObject = pastNotParticupatedList.get(position);
                       title.setText(pastSurveyObject.title);
                       // The date is parsed and re-formatted with the same pattern, which
                       // zero-pads the fields: a single-digit day "5" is parsed by the lenient
                       // parser and written back as "05".
                       SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                       Date dt = null;
                       try {
                           dt = sdf.parse(pastSurveyObject.date);

                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       SimpleDateFormat sdf1 = sdf;

                       // fall back to the raw value when the date could not be parsed
                       date.setText(dt != null ? sdf1.format(dt) : pastSurveyObject.date);
                       points.setText(pastSurveyObject.points);
                       // Order matters: declined "1" with accepted "1" must be tested before plain
                       // declined "1", or stopped surveys would show as declined. A declined value
                       // other than "0" or "1" leaves the status untouched.
                       if(pastSurveyObject.declined.equals("0")){
                           status.setTextColor(Color.RED);
                           status.setText("Expired");
                       }else if(pastSurveyObject.declined.equals("1")
                               && pastSurveyObject.accepted.equals("1")){
                           status.setTextColor(Color.RED);
                           status.setText("Stopped");
                       }else if(pastSurveyObject.declined.equals("1")){
                           status.setTextColor(Color.RED);
                           status.setText("Declined");
                       }


                   }


                   return convertView;
               }

               @Override
               public int getSectionHeaderViewTypeCount() {
                   // The header view type equals the section number, giving one view type per
                   // section.
                   return 2;
               }

               @Override
               public int getSectionHeaderItemViewType(int section) {
                   return section;
               }

               @Override
               public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
                   View view = layoutInflater.inflate(R.layout.header_row, parent, false);
                   if(getSectionHeaderItemViewType(section) == 0){
                       // The participated header shows the total earned points from preferences,
                       // or "(No survey)" and hides the second line when the list is empty.
                       if(pastParticupatedList.size()!=0) {
                           ((TextView) view.findViewById(R.id.heading1)).setText("You have participated ");
                           ((TextView) view.findViewById(R.id.heading2)).setVisibility(View.VISIBLE);

                           // The total is read from preferences on every header build, so it is
                           // not part of the parsed response.
                           prefrencesManager=new PrefrencesManager(getActivity());
                           String total_earned_points=prefrencesManager.getStringData("total_earned_points");


                           ((TextView) view.findViewById(R.id.heading2)).setText("Total Earned: "+total_earned_points);
                       }else{
                           ((TextView) view.findViewById(R.id.heading2)).setVisibility(View.GONE);
                           ((TextView) view.findViewById(R.id.heading1)).setText("You have participated (No survey) ");
                       }
                   }else{

                       // Every not-participated item carries the same top-level youCouldHaveEarned
                       // value, so reading it from the first item is enough; an empty list hides
                       // the line instead.
                       if(pastNotParticupatedList.size()!=0) {
                           ((TextView) view.findViewById(R.id.heading2)).setVisibility(View.VISIBLE);
                           ((TextView) view.findViewById(R.id.heading2)).setText("You could have Earned: "+pastNotParticupatedList.get(0).getYouCouldHaveEarned());
                           ((TextView) view.findViewById(R.id.heading1)).setText("You have not participated ");
                       }else{
                           ((TextView) view.findViewById(R.id.heading2)).setVisibility(View.GONE);
                           ((TextView) view.findViewById(R.id.heading1)).setText("You have not participated (No survey) ");
                       }
                   }
                   return view;
               }

               @Override
               public void onRowItemClick(AdapterView<?> parent, View view, final int section,
                                          int row, long id) {

                   // Row clicks are only passed to the base adapter, with no extra handling.
                   super.onRowItemClick(parent, view, section, row, id);

               }
           });



    }
    public void callPastServeyWS() {
        // A non-null resp means a cached response was found; it stays set for the rest of this
        // load and tells newOnTaskCompleted that no progress indicator needs dismissing.
        resp = EaseFileStorage.readResponseFile(QuickstartPreferences.PAST_SURVEY);
        if (resp != null) {
            // show the cached response while the fresh one loads
            try {
                // The cached text goes through the same parsing path as a live reply, so the list
                // appears before the network answers.
                newOnTaskCompleted(resp, "pastSurverWS");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The progress indicator is shown only when there is nothing cached to display.
            Landing_Screen_Activity.showProgress();
       }
        // Recorded before the request so the retry in showAlert repeats this call.
        WS = pastSurverWS;
        HashMap<String, String> pastSurveyHashmap = new HashMap<String, String>();
        pastSurveyHashmap.put("userId", Landing_Screen_Activity.user_id);
        // This fragment is the callback target, so the reply arrives in newOnTaskCompleted; the
        // tag passed here is not checked there.
        pastSurveyTask = new NewWebService(getActivity(), this, pastSurveyHashmap, "pastSurverWS");
        pastSurveyTask.execute("http://backend.example//surveywebserv/getPastSurvey");
    }

    public void showAlert() {
        // Runs on the UI thread so the dialog can be built and shown even when showAlert is called
        // from another thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(getActivity());
                // The no-title feature has to be requested before setContentView below.
                dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View dialogview = inflater.inflate(
                        R.layout.retry_dialog, null);

                TextView title = (TextView) dialogview.findViewById(R.id.title);
                title.setText("Note!");
                TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
                body.setText("Unable to connect to server. Please try again later");
                dialog.setContentView(dialogview);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Copies the window's current attributes and then widens the dialog to the full
                // screen width, centred.
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                // Any progress indicator is cleared before the dialog appears.
                Landing_Screen_Activity.dismissProgress();
                dialog.getWindow().setAttributes(lp);
                dialog.show();

                TextView cancel = (TextView) dialogview.findViewById(R.id.dialogCancel);
                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancelling stops the pending request, if one exists, and closes the
                        // dialog without reloading.
                        if (pastSurveyTask != null)
                            pastSurveyTask.cancel(true);
                        dialog.dismiss();
                    }
                });

                TextView retry = (TextView) dialogview.findViewById(R.id.dialogOk);
                retry.setText("Retry");
                retry.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Once a load has run, WS always equals pastSurverWS, so retry starts the
                        // full load again, cache first.
                        if (WS == pastSurverWS)
                            callPastServeyWS();

                        dialog.dismiss();

                    }
                });
            }
        });
    }

    @Override
    public void newOnTaskCompleted(String result, String tag) throws Exception {
        try {
            // jsonObject is a field, so if parsing fails it keeps the object from the previous
            // call (null on the first call) and the code below works with that.
            jsonObject = new JSONObject(result);
            Log.e("JsonObj", jsonObject.toString());
        } catch (Exception e) {
            Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
            // Only a load that showed the progress indicator, one with no cache, dismisses it
            // here.
            if (resp == null) {
                Landing_Screen_Activity.dismissProgress();
            }
        }
        try {
            if (jsonObject != null) {


                // optString turns both a JSON boolean true and the string "true" into "true", so
                // either counts as success.
                if (jsonObject.optString("success").toString().equals("true")) {
                    System.out
                            .println("LOGIN SUCCESSFULL.-- ACTIVATION CODE EXISTS");
                    // The participated list is created once and cleared on each reply, so a cached
                    // render followed by a live one does not duplicate rows.
                    if (pastParticupatedList == null) {
                        pastParticupatedList = new ArrayList<PastGetterSetter>();
                    }
                    pastParticupatedList.clear();

                    String title, points, percentDone, expected_time_duration, expires, survey_id, uniqueSurveyId, date, qc_done, active,accepted;
                    // getJSONArray throws when surveyData is missing; the outer catch then skips
                    // caching, initUI and progress dismissal.
                    JSONArray statusDataArray = jsonObject.getJSONArray("surveyData");
                    JSONObject jsnArrayData;
                    for (int i = 0; i < statusDataArray.length(); i++) {
                        jsnArrayData = statusDataArray.getJSONObject(i);
                        title = "" + jsnArrayData.optString("surveyls_title");
                        points = "" + jsnArrayData.optString("points");
                        percentDone = "";
                        expected_time_duration = "" + jsnArrayData.optString("expected_time_duration");
                        expires = "" + jsnArrayData.optString("expires");
                        survey_id = "" + jsnArrayData.optString("survey_id");
                        uniqueSurveyId = "" + jsnArrayData.optString("unique_survey_point_id");
                        date = jsnArrayData.optString("survey_date");
                        qc_done = jsnArrayData.optString("qc_done");
                        active = jsnArrayData.optString("active");
                        // Participated rows get an empty accepted value, since only the
                        // not-participated rows use it.
                        pastSurveyObject = new PastGetterSetter(title, points, percentDone, expected_time_duration, expires, survey_id, uniqueSurveyId, date,qc_done, active,"");
                        pastParticupatedList.add(pastSurveyObject);


                    }
                    // Recreated on every reply rather than cleared, so an adapter built earlier
                    // keeps its old list.
                    pastNotParticupatedList = new ArrayList<PastGetterSetter>();
                    try {
                        // A missing or malformed notParticipatedSurvey array is caught here,
                        // leaving this list empty or partly filled, so the participated section
                        // still shows.
                        statusDataArray = jsonObject.getJSONArray("notParticipatedSurvey");
                        for (int i = 0; i < statusDataArray.length(); i++) {
                            jsnArrayData = statusDataArray.getJSONObject(i);
                            title = "" + jsnArrayData.optString("surveyls_title");
                            points = "" + jsnArrayData.optString("points");
                            percentDone = "";
                            expected_time_duration = "" + jsnArrayData.optString("expected_time_duration");
                            expires = "" + jsnArrayData.optString("expires");
                            survey_id = "" + jsnArrayData.optString("survey_id");
                            uniqueSurveyId = "" + jsnArrayData.optString("unique_survey_point_id");
                            date = jsnArrayData.optString("survey_date");
                            active = jsnArrayData.optString("active");
                            accepted= jsnArrayData.optString("accepted");
                            // qc_done is left empty here because only participated rows show
                            // approval status.
                            pastSurveyObject = new PastGetterSetter(title, points, percentDone, expected_time_duration, expires, survey_id, uniqueSurveyId, date, "", active,accepted);
                            // declined is set after construction and drives the Expired, Stopped
                            // and Declined labels in getRowView.
                            pastSurveyObject.declined= jsnArrayData.optString("declined");
                            pastSurveyObject.setYouCouldHaveEarned(jsonObject.optString("youCouldHaveEarned").toString());
                            pastNotParticupatedList.add(pastSurveyObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // write response to file------------
                    EaseFileStorage.writeResponseFile(QuickstartPreferences.PAST_SURVEY, result);
                    // A new adapter is built on every successful reply, so the cached render is
                    // replaced when the live one arrives.
                    initUI();
                    if (resp == null) {
                        Landing_Screen_Activity.dismissProgress();
                    }
                } else {
                    if (resp == null) {
                        Landing_Screen_Activity.dismissProgress();
                    }
                    // A reply without success clears the progress indicator, if one was shown, and
                    // reports that no past surveys were found.
                    Landing_Screen_Activity.showErrorDialog("No Past Surveys Found!!!");

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception in Past Survey respnce ");


        }
    }
}
