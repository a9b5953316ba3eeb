/*
 * Backs a list of education rows, each an EducationDetailsSetter stored in a map keyed by row
 * position from 0 up. getView binds a row's level, degree, college and passout year, and wires
 * clicks that open dialogs to edit them. Each edit writes into the entry at that position and
 * calls notifyDataSetChanged, so the list redraws from the map. When built with a
 * ProfessionalDetailFragment, every row binding also rebuilds that fragment's speciality list from
 * the levels entered. One shared Dialog serves the level and degree choices, a fresh Dialog serves
 * the college, and one MonthYearPicker serves the year of whichever row was clicked last.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Profile.patient.EducationDetailsSetter;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.RegisterDoctor;
import com.rallarix.confirmr.webservice.CommonVariables;
import com.valtalio.myp.MonthYearPicker;

import java.util.ArrayList;
import java.util.HashMap;

public class EducationAdapter extends BaseAdapter {

    Context context;
    LayoutInflater lf;
    /**
     * Shared by the level and degree pickers; each click replaces its content view before showing
     * it, so opening one replaces whatever the other last put there.
     */
    Dialog dialog;
    /**
     * Scratch reference reassigned by getView and by each dialog handler; the degree confirm
     * handler writes to whatever entry this field holds at that moment, which the degree click
     * set.
     */
    EducationDetailsSetter educationsetter;
    /**
     * Keys must run from 0 to size-1 with no gaps, because getCount uses the size and getView, the
     * delete handler and the speciality loop all look entries up by index. The delete handler
     * replaces this map with a renumbered copy.
     */
    public HashMap<Integer, EducationDetailsSetter> educationSetterMap;
    /**
     * Last item picked in the degree spinner, read by the degree dialog's confirm handler.
     */
    String spinnerText="";
    ArrayAdapter dataAdapter;
    ArrayList<String> degreeList;

    MonthYearPicker myp1;
    int year;
    /**
     * Row whose year the picker will set; the year click stores its position here just before
     * showing the picker, and the picker's OK callback reads it. Starts at 0.
     */
    int eduPosForYear=0;

    /**
     * Last convertView returned by getView; showCollageDialog takes its window token to hide the
     * keyboard.
     */
    View view;
    EducationDetailsSetter setter;

    /**
     * Reassigned on every getView call, so after binding it refers to the row bound most recently,
     * not to a particular row.
     */
    ViewHolder viewHolder=null;

    Basic_info_class basicObject=new Basic_info_class();
    ProfessionalDetailFragment fragment=null;
    HashMap<Integer,EducationDetailsSetter> tempMap;
    /**
     * Filled from shared preferences each time a year row is clicked.
     */
    public static String participant;

    /**
     * Builds the adapter with no fragment, so getView skips the speciality update. The picker
     * callback stores the chosen year as text on the entry at eduPosForYear, for example 2015
     * becomes "2015", and then redraws the list.
     */
    public EducationAdapter(Context mContext, HashMap<Integer,EducationDetailsSetter> educationSetterMap1,
                            final Landing_Screen_Activity activity) {
        educationSetterMap=educationSetterMap1;
        context = mContext;
        lf = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myp1 = new MonthYearPicker(activity);
        myp1.build(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                myp1.getSelectedMonthName();
                int year=myp1.getSelectedYear();
                EducationDetailsSetter setter=educationSetterMap.get(eduPosForYear);
                setter.setYear(year+"");
                educationSetterMap.put(eduPosForYear, setter);
                notifyDataSetChanged();
            }
        }, null);
    }

    /**
     * Same set-up as the other constructor, but keeps the fragment, whose specialityList getView
     * then rebuilds on every row binding; here the chosen year is also kept in the year field.
     */
    public EducationAdapter(Context mContext, HashMap<Integer,EducationDetailsSetter> educationSetterMap1,
                            final Landing_Screen_Activity activity, ProfessionalDetailFragment fragment) {
        educationSetterMap=educationSetterMap1;
        this.fragment=fragment;
        context = mContext;
        lf = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myp1 = new MonthYearPicker(activity);
        myp1.build(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                myp1.getSelectedMonthName();
                year=myp1.getSelectedYear();
                EducationDetailsSetter setter=educationSetterMap.get(eduPosForYear);
                setter.setYear(year+"");
                educationSetterMap.put(eduPosForYear, setter);
                notifyDataSetChanged();
            }
        }, null);
    }

    /**
     * One row per map entry; getItem and getItemId return fixed values, so rows are read from the
     * map by position rather than through them.
     */
    public int getCount() {
        return educationSetterMap.size();
    }

    public Object getItem(int pos) {
        return null;
    }

    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder=null;

        // View-holder reuse: a new row is inflated and its child views are looked up once, then
        // stored as the tag so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = lf.inflate(R.layout.education_row, parent, false);
            viewHolder=new ViewHolder();
            viewHolder.graduationHeading = (RelativeLayout) convertView
                    .findViewById(R.id.Education_heading);
            viewHolder.graduationType = (TextView) convertView
                    .findViewById(R.id.graduationText);
            viewHolder.degree = (TextView) convertView
                    .findViewById(R.id.Degree_name);
            viewHolder.college = (TextView) convertView
                    .findViewById(R.id.College_name);
            viewHolder.year = (TextView) convertView.findViewById(R.id.Year_value);

            viewHolder.grLayout = (RelativeLayout) convertView.findViewById(R.id.Graduation);
            viewHolder.degreeLayout = (RelativeLayout) convertView.findViewById(R.id.Degree);
            viewHolder.collageLayout = (RelativeLayout) convertView.findViewById(R.id.College);
            viewHolder.yearLayout = (RelativeLayout) convertView.findViewById(R.id.Year);
            viewHolder.Education_delete = (TextView) convertView.findViewById(R.id.Education_delete);

            convertView.setTag(viewHolder);

        } else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        view = convertView;
        // Captured as final so the level handlers below compare against this row's level text even
        // after the viewHolder field moves on to another row.
        final ViewHolder rowHolder = viewHolder;

        // Row 0 hides its heading; later rows show both the heading and the delete control. Row
        // 0's delete control keeps whatever visibility its view already had.
        if(position==0){
            viewHolder.graduationHeading.setVisibility(View.GONE);
        }else{
            viewHolder.Education_delete.setVisibility(View.VISIBLE);
            viewHolder.graduationHeading.setVisibility(View.VISIBLE);
        }

        viewHolder.Education_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // rebuild the map without this row, keeping keys contiguous
                tempMap=new HashMap<Integer, EducationDetailsSetter>();
                // Example: with keys 0, 1, 2 and position 1 deleted, entry 0 stays at 0 and entry
                // 2 moves to 1. The new map replaces the field, so a caller still holding the map
                // given to the constructor keeps all three entries; the current data is in the
                // public field.
                int count=0;
                for(int i=0;i<educationSetterMap.size();i++){
                    if(i!=position){
                        tempMap.put(count,educationSetterMap.get(i));
                        count++;
                    }
                }
                educationSetterMap=tempMap;
                notifyDataSetChanged();
            }
        });
        educationsetter=null;
        educationsetter = educationSetterMap.get(position);

        // Stored levels may be the keys "post_graduation" or "super_speciality", which are shown
        // as titles here; any other non-empty value, such as "Graduation" set by the dialog, is
        // shown as stored. An empty level leaves the text the view already had.
        if (!educationsetter.getGraduation().toString().equals("")) {
            if(educationsetter.getGraduation().toString().equals("post_graduation")){
                viewHolder.graduationType.setText("Post Graduation");
            }else if(educationsetter.getGraduation().toString().equals("super_speciality")){
                viewHolder.graduationType.setText("Super Speciality");
            }else{
                viewHolder.graduationType.setText(educationsetter.getGraduation().toString());
            }
        }

        if (!educationsetter.getDegree().toString().equals("")) {
            viewHolder.degree.setText(educationsetter.getDegree().toString());
        }else{
            // The text is cleared so that a recycled row does not keep showing another entry's
            // degree.
            viewHolder.degree.setText(null);
        }


        if (!educationsetter.getCollege().toString().equals("")) {
            viewHolder.college.setText(educationsetter.getCollege().toString());
        }else{
            // Placeholder text; showCollageDialog treats "Add College" like an empty value and
            // does not prefill it.
            viewHolder.college.setText("Add College");
        }

        // Both an empty year and "0" show the placeholder, so a year that was never picked
        // displays as "Passout Year".
        if(!educationsetter.getYear().toString().equals("")){
            if (!educationsetter.getYear().toString().equals("0")) {
                viewHolder.year.setText(educationsetter.getYear().toString());
            }else{
                viewHolder.year.setText("Passout Year");
            }
        }else{
            viewHolder.year.setText("Passout Year");
        }

        // specialities offered depend on the graduation levels entered
        if(fragment !=null){


            // With more than one row, the loop walks the rows in key order. A row whose level is
            // exactly "Graduation" resets the list to "General practitioner" and the loop goes on;
            // the first row with any other level fills the full list and stops the loop. Example:
            // levels Graduation, Post Graduation give the full list, while Graduation, Graduation
            // give only "General practitioner". This full list has no "Select speciality" entry,
            // and with no rows the list keeps its old contents.
            if(educationSetterMap.size()!=1){
                for(int i=0;i<educationSetterMap.size();i++){
                    if(educationSetterMap.get(i).getGraduation().equals("Graduation") &&
                            !educationSetterMap.get(i).getGraduation().equals("graduation")){

                        fragment.specialityList.clear();
                        fragment.specialityList.add("General practitioner");

                    }else{
                        fragment.specialityList.clear();

                        fragment.specialityList.add("Psychiatrist");
                        fragment.specialityList.add("Neuro-surgeon");
                        fragment.specialityList.add("Neurologist");
                        fragment.specialityList.add("Cardio Thoracic Curgeon");
                        fragment.specialityList.add("Consulting Cardiologist");
                        fragment.specialityList.add("Diabetologist");
                        fragment.specialityList.add("Obstetrician/Gynecologist");
                        fragment.specialityList.add("Paediatrician");
                        fragment.specialityList.add("Immunologist");
                        fragment.specialityList.add("Dermatologist");
                        fragment.specialityList.add("Gastro-enterologist");
                        fragment.specialityList.add("Haematologist");
                        fragment.specialityList.add("Nephrologist");
                        fragment.specialityList.add("Opthalmologist");
                        fragment.specialityList.add("Orthopaedician");
                        fragment.specialityList.add("Pulmonologist");
                        fragment.specialityList.add("Rheumatologist");
                        fragment.specialityList.add("Urologist");
                        fragment.specialityList.add("Plastic Surgeon");
                        fragment.specialityList.add("General Physician (MD)");
                        fragment.specialityList.add("General Physician (MBBS)");
                        fragment.specialityList.add("General Physician (Non-MBBS)");
                        fragment.specialityList.add("ENT Surgeon");
                        fragment.specialityList.add("Uro-Surgeon");
                        fragment.specialityList.add("Gastro Surgeon");
                        fragment.specialityList.add("Endocrinologist");
                        fragment.specialityList.add("Oncologist");
                        fragment.specialityList.add("Other");

                    break;
                    }
                }


            }else{
                // With exactly one row, either spelling of the graduation level gives only
                // "General practitioner"; any other level gives the full list headed by the
                // "Select speciality" placeholder.
                if(educationSetterMap.get(0).getGraduation().equals("Graduation") ||
                        educationSetterMap.get(0).getGraduation().equals("graduation")){

                    fragment.specialityList.clear();
                    fragment.specialityList.add("General practitioner");

                }else{
                    fragment.specialityList.clear();

                    fragment.specialityList.add("Select speciality");
                    fragment.specialityList.add("Psychiatrist");
                    fragment.specialityList.add("Neuro-surgeon");
                    fragment.specialityList.add("Neurologist");
                    fragment.specialityList.add("Cardio Thoracic Curgeon");
                    fragment.specialityList.add("Consulting Cardiologist");
                    fragment.specialityList.add("Diabetologist");
                    fragment.specialityList.add("Obstetrician/Gynecologist");
                    fragment.specialityList.add("Paediatrician");
                    fragment.specialityList.add("Immunologist");
                    fragment.specialityList.add("Dermatologist");
                    fragment.specialityList.add("Gastro-enterologist");
                    fragment.specialityList.add("Haematologist");
                    fragment.specialityList.add("Nephrologist");
                    fragment.specialityList.add("Opthalmologist");
                    fragment.specialityList.add("Orthopaedician");
                    fragment.specialityList.add("Pulmonologist");
                    fragment.specialityList.add("Rheumatologist");
                    fragment.specialityList.add("Urologist");
                    fragment.specialityList.add("Plastic Surgeon");
                    fragment.specialityList.add("General Physician (MD)");
                    fragment.specialityList.add("General Physician (MBBS)");
                    fragment.specialityList.add("General Physician (Non-MBBS)");
                    fragment.specialityList.add("ENT Surgeon");
                    fragment.specialityList.add("Uro-Surgeon");
                    fragment.specialityList.add("Gastro Surgeon");
                    fragment.specialityList.add("Endocrinologist");
                    fragment.specialityList.add("Oncologist");
                    fragment.specialityList.add("Other");

                }
            }
        }


        // Level dialog: each of the three choices sets the row's level, and the degree is cleared
        // when the row's shown level differs from the choice, since each level offers its own
        // degrees. Example: a row showing "Graduation" with degree M.B.B.S that picks Post
        // Graduation ends with an empty degree.
        viewHolder.grLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View dialogview = lf.inflate(R.layout.graduation_type_dialog, null);
                TextView grad = (TextView) dialogview.findViewById(R.id.graduationP);
                TextView postGrad = (TextView) dialogview.findViewById(R.id.mastersP);
                TextView superGrad = (TextView) dialogview.findViewById(R.id.phdP);

                grad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        educationsetter = educationSetterMap.get(position);
                        educationsetter.setGraduation("Graduation");

                        if (!rowHolder.graduationType.getText().toString().equals("Graduation")) {
                            educationsetter.setDegree("");
                        }

                        viewHolder.graduationType.setText(educationsetter.getGraduation().toString());
                        educationSetterMap.put(position, educationsetter);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

                postGrad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        educationsetter = educationSetterMap.get(position);
                        educationsetter.setGraduation("Post Graduation");

                        // A stored "post_graduation" is shown as "Post Graduation", so picking
                        // Post Graduation for that row keeps its degree while the level becomes
                        // "Post Graduation".
                        if (!rowHolder.graduationType.getText().toString().equals("Post Graduation")) {
                            educationsetter.setDegree("");
                        }

                        viewHolder.graduationType.setText(educationsetter.getGraduation().toString());
                        educationSetterMap.put(position, educationsetter);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

                superGrad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        educationsetter = educationSetterMap.get(position);
                        educationsetter.setGraduation("Super Speciality");

                        if (!rowHolder.graduationType.getText().toString().equals("Super Speciality")) {
                            educationsetter.setDegree("");
                        }
                        viewHolder.graduationType.setText(educationsetter.getGraduation().toString());
                        educationSetterMap.put(position, educationsetter);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                // The content is set and shown before the cancel control is looked up; cancel only
                // dismisses the dialog and leaves the entry unchanged.
                dialog.setContentView(dialogview);
                dialog.show();
                TextView complete = (TextView) dialogview.findViewById(R.id.cancel1);
                complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Degree dialog: the choices depend on the row's level, and both the stored key and the
        // title form are accepted for each level. A level that matches none of them leaves the
        // list empty.
        viewHolder.degreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogview = lf.inflate(R.layout.degree_spinner_layout, null);
                final Spinner spinner = (Spinner) dialogview.findViewById(R.id.degree);
                degreeList = new ArrayList<String>();
                educationsetter = educationSetterMap.get(position);
                if (educationsetter.getGraduation().toString().equals("Graduation") || educationsetter.getGraduation().toString().equals("graduation")) {

                    degreeList.clear();

                    degreeList.add("Select degree");
                    degreeList.add("M.B.B.S");
                    degreeList.add("Other");

                } else if (educationsetter.getGraduation().toString().equals("post_graduation") ||
                        educationsetter.getGraduation().toString().equals("Post Graduation")) {
                    degreeList.clear();

                    degreeList.add("Select degree");
                    degreeList.add("M.D");
                    degreeList.add("M.S");
                    degreeList.add("Diploma");
                } else if (educationsetter.getGraduation().toString().equals("Super Speciality") ||
                        educationsetter.getGraduation().toString().equals("super_speciality")) {
                    degreeList.clear();
                    degreeList.add("Select degree");
                    degreeList.add("D.M");
                    degreeList.add("M.C.H");
                    degreeList.add("D.M.B");
                }
                dataAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, degreeList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // spinnerText is cleared first so that an empty list keeps no value from an
                // earlier dialog.
                spinnerText = "";
                spinner.setAdapter(dataAdapter);
                // Each selection overwrites spinnerText, and the confirm handler reads only the
                // last one.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int pos, long id) {
                        spinnerText = parentView.getItemAtPosition(pos).toString();
                    }

                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });
                dialog.setContentView(dialogview);
                dialog.show();
                TextView complete = (TextView) dialogview.findViewById(R.id.cancel1);
                complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "Select degree" placeholder at the top of every list is ignored, so
                        // confirming without a real choice keeps the current degree and just
                        // closes the dialog.
                        if (!spinnerText.equals("") && !spinnerText.equals("Select degree")) {
                            educationsetter.setDegree(spinnerText);
                            viewHolder.degree.setText(educationsetter.getDegree().toString());
                            educationSetterMap.put(position, educationsetter);
                            notifyDataSetChanged();


                        }
                        dialog.dismiss();
                    }
                });

            }
        });

        viewHolder.collageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the stored college so the dialog can prefill it.
                showCollageDialog(position, educationSetterMap.get(position).getCollege());
            }
        });

        viewHolder.yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the saved participant value into the static field, then records this row
                // in eduPosForYear before showing the picker. The picker callback set up in the
                // constructor depends on that order to update the right entry.
                SharedPreferences pref = context.getSharedPreferences(CommonVariables.preferenceName, 0);
                participant = pref.getString("participant", "");

                eduPosForYear=position;
                myp1.show();
            }
        });

        return convertView;
    }
     /**
      * Holds the views of one inflated row; the four layouts are click targets for editing the
      * level, degree, college and year.
      */
     class ViewHolder{

        TextView degree;
        TextView graduationType;
        TextView college;
        TextView year;
        TextView Education_delete;
        RelativeLayout graduationHeading;
        RelativeLayout grLayout;
        RelativeLayout degreeLayout;
        RelativeLayout collageLayout;
        RelativeLayout yearLayout;

    }

    /**
     * Shows a full-width, centred dialog for editing a row's college, separate from the shared
     * dialog field. Submit validates the text and, if it passes, updates the entry in place.
     */
    public void showCollageDialog(int position,String collegeValue){

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogview = inflater.inflate(R.layout.college_dialog, null);

        final TextView collegeError=(TextView) dialogview.findViewById(R.id.collegeError);
       final  EditText collageName = (EditText) dialogview.findViewById(R.id.college);
        if(!collegeValue.equals("") && !collegeValue.equals("Add College")){
            collageName.setText(collegeValue);
        }
        dialog.setContentView(dialogview);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        dialog.show();

        Button submit = (Button) dialogview.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setter = educationSetterMap.get(position);
                // The text is passed through RegisterDoctor.trimIt and written back into the field
                // before the check, so the check and the saved value both use that result.
                collageName.setText(RegisterDoctor.trimIt(collageName));

                // Only letters and whitespace pass, and the pattern also matches an empty string,
                // so an empty college is accepted. Example: "St. Mary" fails on the full stop and
                // keeps the dialog open with the error shown.
                if(!collageName.getText().toString().matches("^[a-zA-Z\\s]*$")){
                    collegeError.setVisibility(View.VISIBLE);
                    collageName.setError("Only characters and spaces are allowed");
                }else{
                    collegeError.setVisibility(View.GONE);
                    // The entry is changed in place with no put back into the map, since the map
                    // already holds this object; notifyDataSetChanged then redraws the row.
                    setter.setCollege(collageName.getText().toString());
                    notifyDataSetChanged();
                    dialog.dismiss();
                }

            }
        });

        // Hides the soft keyboard using the window token of the last row view bound by getView.
        if(dialog!=null){
            InputMethodManager imm = (InputMethodManager)context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
