/*
 * Shows a list of education entries, each one an editable row, and writes the user's edits back
 * into educationSetterMap. That map is keyed by row position 0..n-1, and getView reads row n with
 * get(n), so the keys must stay contiguous. getView fills each row from its EducationDetailsSetter
 * and attaches click listeners. Those listeners open a graduation-type chooser, a degree spinner
 * or topic text dialog, a college text dialog, or the month-year picker. Each dialog changes the
 * setter in the map and then calls notifyDataSetChanged so the rows are drawn again. The
 * participant type read from shared preferences decides which degree lists and pharmacist defaults
 * are offered.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Profile.patient.EducationDetailsSetter;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.RegisterDoctor;
import com.rallarix.confirmr.startpoint.QuickstartPreferences;
import com.rallarix.confirmr.webservice.CommonVariables;
import com.valtalio.myp.MonthYearPicker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter class for education details
 *
 */
public class EducationAdapterPatient extends BaseAdapter {


    /**
     * Used to inflate row and dialog layouts, to create dialogs and to read shared preferences.
     */
    Context context;
    LayoutInflater lf;
    /**
     * One dialog that is reused for both the graduation-type chooser and the degree spinner;
     * setContentView replaces its content each time one of them opens.
     */
    Dialog dialog;
    View view;
    /**
     * Spinner choice waiting to be saved: set by onItemSelected and read when the degree dialog's
     * done button is tapped.
     */
    String spinnerText = "";
    HashMap<Integer, EducationDetailsSetter> tempMap;
    /**
     * Row data keyed by position; public, so the owner can read the edited entries back, and
     * replaced by a new map whenever a row is deleted.
     */
    public HashMap<Integer, EducationDetailsSetter> educationSetterMap;
    ArrayList<String> degreeList;
    ArrayAdapter dataAdapter;
    EducationDetailsSetter educationsetter, setter;
    Basic_info_class basicObject = new Basic_info_class();
    MonthYearPicker myp1;
    int year;
    /**
     * Position of the row whose year field opened the picker; the picker's single OK listener uses
     * it to know which entry to update.
     */
    int eduPosForYear = 0;

    /**
     * Static, so every instance shares the participant type last read from shared preferences; it
     * is refreshed on each getView call and in the year and degree handlers.
     */
    public static String participant;


    /**
     * The activity is passed separately because the month-year picker is built on it, while
     * context is used for inflating views and reading preferences.
     */
    public EducationAdapterPatient(Context context,
                                   HashMap<Integer, EducationDetailsSetter> objects, Landing_Screen_Activity activity) {
        this.educationSetterMap = objects;
        this.context = context;

        lf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The picker is built once here and reused for every row; only eduPosForYear changes
        // between openings.
        myp1 = new MonthYearPicker(activity);
        myp1.build(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                myp1.getSelectedMonthName();
                year = myp1.getSelectedYear();

                // store the picked year on the row that opened the picker
                EducationDetailsSetter setter = educationSetterMap.get(eduPosForYear);
                // Only the year is kept, stored as a string; for example a picked 2015 makes
                // getYear() return "2015", which getView then shows instead of "Passout Year".
                setter.setYear("" + year);
                educationSetterMap.put(eduPosForYear, setter);
                EducationAdapterPatient.this.notifyDataSetChanged();


            }
        }, null);


    }

    @Override
    public int getCount() {
        // The row count is the map size, so after a delete the rebuilt map shrinks the list by
        // one.
        return educationSetterMap.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    ViewHolder viewHolder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call either inflates education_row and caches its child views in a new holder, or
        // reuses the holder tagged on a recycled view.
        viewHolder = null;

        if (convertView == null) {
            convertView = lf.inflate(R.layout.education_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.graduationHeading = (RelativeLayout) convertView.findViewById(R.id.Education_heading);
            viewHolder.graduationType = (TextView) convertView.findViewById(R.id.graduationText);
            viewHolder.degreeText = (TextView) convertView.findViewById(R.id.Degree_text);
            viewHolder.degree = (TextView) convertView.findViewById(R.id.Degree_name);
            viewHolder.degreeImage = (ImageView) convertView.findViewById(R.id.DegreeImage);
            viewHolder.college = (TextView) convertView.findViewById(R.id.College_name);
            viewHolder.year = (TextView) convertView.findViewById(R.id.Year_value);
            viewHolder.grLayout = (RelativeLayout) convertView.findViewById(R.id.Graduation);
            viewHolder.degreeLayout = (RelativeLayout) convertView.findViewById(R.id.Degree);
            viewHolder.collageLayout = (RelativeLayout) convertView.findViewById(R.id.College);
            viewHolder.yearLayout = (RelativeLayout) convertView.findViewById(R.id.Year);
            viewHolder.Education_delete = (TextView) convertView.findViewById(R.id.Education_delete);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reading the participant type here means every redraw picks up the current value before
        // any dialog from this row is opened.
        SharedPreferences sharedPreference = context.getSharedPreferences(
                CommonVariables.preferenceName, 0);
        participant = sharedPreference.getString("participant", "");



        view = convertView;
        // Final copy of this row's holder, so the graduation handlers compare against the label
        // this row showed when it was bound.
        final ViewHolder rowHolder = viewHolder;

        // The first row hides its section heading; later rows show both the heading and the delete
        // control.
        if (position == 0) {
            viewHolder.graduationHeading.setVisibility(View.GONE);
        } else {
            viewHolder.Education_delete.setVisibility(View.VISIBLE);
            viewHolder.graduationHeading.setVisibility(View.VISIBLE);
        }
        viewHolder.Education_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // rebuild the map without this row, keeping keys contiguous
                int pos = 0;
                tempMap = new HashMap<Integer, EducationDetailsSetter>();

                // Example: with keys 0, 1, 2 and position 1 deleted, the loop copies old 0 to key
                // 0 and old 2 to key 1, so get(position) and size() stay in step.
                for (int i = 0; i < educationSetterMap.size(); i++) {
                    if (i != position) {
                        tempMap.put(pos, educationSetterMap.get(i));
                        pos++;
                    }
                }
                educationSetterMap = tempMap;
                notifyDataSetChanged();
            }
        });

        educationsetter = null;
        // Throws if the map has no entry at this position, so the map must hold one setter for
        // every position up to getCount().
        educationsetter = educationSetterMap.get(position);

        // Maps the stored graduation code to a label: "post_graduation" shows "Post Graduation",
        // "phd" shows "PHD" with a topic label, and any other non-empty value shows "Graduation".
        if (!educationsetter.getGraduation().toString().equals("")) {
            if (educationsetter.getGraduation().toString().equals("post_graduation")) {
                viewHolder.graduationType.setText("Post Graduation");
                viewHolder.degreeText.setText("Degree");
            } else if (educationsetter.getGraduation().toString().equals("phd")){
                viewHolder.graduationType.setText("PHD");
                viewHolder.degreeText.setText("Topic");

                viewHolder.degree.setHint("Select topic");
            }
            else {
                viewHolder.graduationType.setText(educationsetter.getGraduation().toString());
                viewHolder.graduationType.setText("Graduation");
                viewHolder.degreeText.setText("Degree");
            }
        }


        // A stored degree is shown and its error is cleared; an empty one gets a hint chosen by
        // graduation type.
        if (!educationsetter.getDegree().toString().equals("")) {

            viewHolder.degree.setText(educationsetter.getDegree().toString());
            viewHolder.degree.setError(null);


        } else {
            // Both "graduation" and "Graduation" count as degree types; any other value, including
            // "phd" or an empty one, falls through to the topic hint.
            if(educationsetter.getGraduation().toString().equals("graduation")|| educationsetter.getGraduation().toString().equals("Graduation")
                    || educationsetter.getGraduation().toString().equals("post_graduation")) {
                viewHolder.degreeText.setText("Degree");
                viewHolder.degree.setText(null);
                viewHolder.degree.setHint("Select degree");
            }
            else {

                viewHolder.degreeText.setText("Topic");
                viewHolder.degree.setText(null);
                viewHolder.degree.setHint("Select topic");
            }

        }
        // Empty college and year fields show placeholder text in the row rather than a blank.
        if (!educationsetter.getCollege().toString().equals("")) {

            viewHolder.college.setText(educationsetter.getCollege().toString());
        } else
            viewHolder.college.setText("Add College");

        if (!educationsetter.getYear().toString().equals("")) {

            viewHolder.year.setText(educationsetter.getYear().toString());
        } else
            viewHolder.year.setText("Passout Year");


        // The graduation chooser offers three options; each one writes its code into this row's
        // setter, saves it, redraws and closes the dialog.
        viewHolder.grLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View dialogview = lf.inflate(
                        R.layout.graduation_type_dialog, null);

                TextView grad = (TextView) dialogview
                        .findViewById(R.id.graduationP);
                TextView postGrad = (TextView) dialogview
                        .findViewById(R.id.mastersP);
                TextView superGrad = (TextView) dialogview
                        .findViewById(R.id.phdP);

                superGrad.setText("PHD");

                grad.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        educationsetter = educationSetterMap.get(position);
                        educationsetter.setGraduation("graduation");
                        viewHolder.degreeText.setText("Degree");
                        viewHolder.degree.setHint("Select degree");

                        // The row label differs from "Graduation" only when the type is actually
                        // changing; a pharmacist then gets "B.Pharm" filled in as the default
                        // degree. Example: a row showing "Post Graduation" switched to graduation
                        // gets degree "B.Pharm".
                        if (!rowHolder.graduationType.getText().toString().equals("Graduation")) {

                            if(participant.equals(QuickstartPreferences.PHARMACIST)) {
                                educationsetter.setDegree("B.Pharm");

                                viewHolder.degree.setText("B.Pharm");
                                educationSetterMap.put(position, educationsetter);
                            }
                        }
                        viewHolder.graduationType.setText(educationsetter
                                .getGraduation().toString());
                        educationSetterMap.put(position, educationsetter);
                        EducationAdapterPatient.this.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                postGrad.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        educationsetter = educationSetterMap.get(position);
                        educationsetter.setGraduation("post_graduation");
                        viewHolder.degreeText.setText("Degree");
                        viewHolder.degree.setHint("Select degree");

                        // Same rule as the graduation option: a pharmacist switching into post
                        // graduation gets "M.Pharm" as the default degree.
                        if (!rowHolder.graduationType.getText().toString().equals("Post Graduation")) {
                            if(participant.equals(QuickstartPreferences.PHARMACIST)) {
                                educationsetter.setDegree("M.Pharm");
                                viewHolder.degree.setText("M.Pharm");
                                educationSetterMap.put(position, educationsetter);
                            }


                        }
                        viewHolder.graduationType.setText(educationsetter
                                .getGraduation().toString());
                        educationSetterMap.put(position, educationsetter);
                        EducationAdapterPatient.this.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                superGrad.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        educationsetter = educationSetterMap.get(position);
                        // The previous type is captured before it is overwritten, so the degree is
                        // cleared only when switching into PHD and a topic already entered
                        // survives choosing PHD again.
                        boolean wasPhd = educationsetter.getGraduation().toString().equals("phd");
                        educationsetter.setGraduation("phd");
                        viewHolder.degreeText.setText("Topic");
                        viewHolder.degree.setHint("Select topic");
                        if (!wasPhd) {

                            educationsetter.setDegree("");
                        }
                        viewHolder.graduationType.setText(educationsetter
                                .getGraduation().toString());
                        educationSetterMap.put(position, educationsetter);
                        EducationAdapterPatient.this.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                // Content is set before show(), and the cancel button is looked up after it, so
                // this dialog closes without changing anything.
                dialog.setContentView(dialogview);
                dialog.show();
                TextView complete = (TextView) dialogview
                        .findViewById(R.id.cancel1);
                complete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // A PHD row edits a free-text topic through showPHDDialog; every other type picks a degree
        // from a spinner whose list depends on graduation type and participant type.
        viewHolder.degreeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!educationSetterMap.get(position).getGraduation().equals("phd")) {
                    final View dialogview = lf.inflate(
                            R.layout.degree_spinner_layout, null);
                    Spinner spinner = (Spinner) dialogview.findViewById(R.id.degree);
                    degreeList = new ArrayList<String>();
                    educationsetter = educationSetterMap.get(position);
                    if (educationsetter.getGraduation().toString().equals("graduation")) {
                        degreeList.clear();
                        // Refreshes the static participant value from shared preferences before it
                        // chooses which list to build.
                        participantType();

                        // Only the patient list starts with the "Select degree" placeholder, which
                        // the done handler refuses to save; the pharmacist list holds just
                        // "B.Pharm", so that value is selected straight away.
                        if(participant.equals(QuickstartPreferences.PATIENT)) {

                            degreeList.add("Select degree");
                            degreeList.add("M.B.B.S");
                            degreeList.add("B.E");
                            degreeList.add("B.Tech");
                            degreeList.add("B.Com");
                            degreeList.add("B.A");
                            degreeList.add("Other");
                        }
                        else if(participant.equals(QuickstartPreferences.PHARMACIST)) {
                            degreeList.add("B.Pharm");
                        }
                        else if(participant.equals(QuickstartPreferences.DISTRIBUTOR)){
                            degreeList.add("B.Pharm");
                            degreeList.add("B.E");
                            degreeList.add("B.Com");
                            degreeList.add("B.A");
                            degreeList.add("Other");
                        }
                    } else if (educationsetter.getGraduation().toString()
                            .equals("post_graduation")) {
                        degreeList.clear();
                        participantType();
                        if(participant.equals(QuickstartPreferences.PATIENT)) {
                            degreeList.add("Select degree");
                            degreeList.add("M.D");
                            degreeList.add("M.S");
                            degreeList.add("Diploma");
                            degreeList.add("M.E");
                            degreeList.add("M.Tech");
                        }
                        else if(participant.equals(QuickstartPreferences.PHARMACIST)) {

                            degreeList.add("M.Pharm");
                        }
                        else if(participant.equals(QuickstartPreferences.DISTRIBUTOR)){
                            degreeList.add("M.Pharm");
                            degreeList.add("M.S");
                            degreeList.add("Diploma");
                            degreeList.add("M.E");
                            degreeList.add("M.Tech");
                            degreeList.add("M.Com");
                            degreeList.add("Other");
                        }
                    }
                    else if(educationsetter.getGraduation().toString().equals("phd")) {
                        degreeList.clear();
                        participantType();
                        if(participant.equals(QuickstartPreferences.PATIENT)) {
                            degreeList.add("Select degree");

                            degreeList.add("D.M");
                            degreeList.add("M.C.H");
                            degreeList.add("D.M.B");
                            degreeList.add("P.H.D");
                        }
                        else if(participant.equals(QuickstartPreferences.PHARMACIST)) {

                        }
                        else if(participant.equals(QuickstartPreferences.DISTRIBUTOR)){

                        }
                    }
                    // If the participant type matches none of the branches, the list stays empty,
                    // no item is reported, and spinnerText stays "", so done saves nothing.
                    dataAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item,
                            degreeList);
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting the adapter makes the spinner report its first item through
                    // onItemSelected. spinnerText is cleared first so that an empty list keeps no
                    // value from an earlier dialog.
                    spinnerText = "";
                    spinner.setAdapter(dataAdapter);

                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            // This handler's position parameter is the spinner index and hides the
                            // row position, so the setter to update comes from the outer
                            // educationsetter field.
                            spinnerText = parent.getItemAtPosition(position).toString();
                            if (!spinnerText.toString().equals("Select degree")) {

                                    viewHolder.degree.setError(null);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });

                    dialog.setContentView(dialogview);
                    dialog.show();

                    TextView complete = (TextView) dialogview
                            .findViewById(R.id.cancel1);
                    complete.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View view) {


                            // Saves only a real choice: an empty value or the "Select degree"
                            // placeholder leaves the entry unchanged, but the dialog still closes.
                            if (!spinnerText.equals("")) {
                                if (!spinnerText.equals("Select degree")) {

                                    educationsetter.setDegree(spinnerText);
                                    viewHolder.degree.setText(educationsetter
                                            .getDegree().toString());
                                    educationSetterMap.put(position, educationsetter);
                                    EducationAdapterPatient.this.notifyDataSetChanged();

                                }
                            }
                            dialog.dismiss();
                        }
                    });
                }
                else{
                    // The current topic is passed in so the text dialog opens prefilled with it.
                    showPHDDialog(position,educationSetterMap.get(position).getDegree());
                }
            }
        });

        viewHolder.collageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Passes the current college so the dialog can prefill it.
                showCollageDialog(position,educationSetterMap.get(position).getCollege());
            }
        });

        viewHolder.yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences sharedPreference = context.getSharedPreferences(
                        CommonVariables.preferenceName, 0);
                participant = sharedPreference.getString("participant", "");

                // Records which row opened the picker, so the picker's OK listener in the
                // constructor updates the right entry.
                eduPosForYear = position;
                myp1.show();

            }
        });

        return convertView;

    }




    /**
     * Reloads the participant type into the static field and also returns it; the degree handlers
     * call it only for the side effect.
     */
    public String participantType() {
        SharedPreferences sharedPreference = context.getSharedPreferences(
                CommonVariables.preferenceName, 0);
        participant = sharedPreference.getString("participant", "");
        return participant;
    }

    /**
     * Opens a new full-width dialog, separate from the shared one, for typing a college name; the
     * name is saved only when it passes validation.
     */
    public void showCollageDialog(final int position, String collageVal) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater pictureInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview = pictureInflater.inflate(
                R.layout.college_dialog, null);
        final TextView collegeError = (TextView) dialogview
                .findViewById(R.id.collegeError);


        final EditText collageName = (EditText) dialogview.findViewById(R.id.college);
        // The row placeholder "Add College" is not copied into the text box, so the user starts
        // from an empty field.
        if(!collageVal.equals("") && !collageVal.equals("Add College")) {
            collageName.setText(collageVal);
        }


        // The width and gravity are changed only after setContentView has attached the content to
        // the dialog's window, and take effect from show() onwards.
        dialog.setContentView(dialogview);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        Button submit = (Button) dialogview.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // This is the same object that is held in the map, so the setCollege call below
                // updates the entry without putting it back.
                setter = educationSetterMap.get(position);



                // The field text is replaced by the value from RegisterDoctor.trimIt before the
                // pattern test. Because the pattern allows zero characters, an empty name passes
                // and is stored.
                collageName.setText(RegisterDoctor.trimIt(collageName));
                // college name may contain only letters and whitespace
                if (!collageName.getText().toString().matches("^[a-zA-Z\\s]*$")) {

                    collegeError.setVisibility(View.VISIBLE);
                }else{
                    collegeError.setVisibility(View.GONE);
                    setter.setCollege(collageName.getText().toString());
                    EducationAdapterPatient.this.notifyDataSetChanged();
                    dialog.dismiss();
                }


            }
        });
    }

    /**
     * Reuses the college dialog layout for a PHD topic by changing its error text and hint; any
     * non-empty text is accepted as the degree.
     */
    public void showPHDDialog(final int position, String phdVal) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater pictureInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview = pictureInflater.inflate(
                R.layout.college_dialog, null);
        final TextView phdError = (TextView) dialogview
                .findViewById(R.id.collegeError);

        phdError.setText("Please enter your topic name");
        final EditText phdName = (EditText) dialogview.findViewById(R.id.college);
        phdName.setHint("Enter your topic");
        // A stored topic is prefilled; an empty one leaves the field showing the hint.
        if(!phdVal.equals("")) {
            phdName.setText(phdVal);
        }

        dialog.setContentView(dialogview);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        Button submit = (Button) dialogview.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                setter = educationSetterMap.get(position);



                phdName.setText(RegisterDoctor.trimIt(phdName));
                // Only an empty topic is rejected; unlike the college dialog there is no character
                // check.
                if (phdName.getText().toString().equals("")) {

                    phdError.setVisibility(View.VISIBLE);
                }else{
                    phdError.setVisibility(View.GONE);
                    // The topic is stored in the degree field, which getView shows under the
                    // "Topic" label for PHD rows.
                    setter.setDegree(phdName.getText().toString());
                    EducationAdapterPatient.this.notifyDataSetChanged();
                    dialog.dismiss();
                }


            }
        });
    }
    /**
     * Child views of one row, cached in the row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        RelativeLayout graduationHeading;
        RelativeLayout grLayout;
        RelativeLayout degreeLayout;
        ImageView degreeImage;
        RelativeLayout collageLayout;
        RelativeLayout yearLayout;
        TextView Education_delete;
        TextView graduationType, degree, college, year;
        TextView degreeText;
    }
}
