/*
 * Backs a list of practice entries held in a map keyed by row position 0..size-1, filling each row
 * from a PracticeSetter and turning stored codes for hospital type and category into display
 * labels. Clicking a row opens a modal dialog prefilled from that entry, where image views act as
 * two radio groups whose state lives in their "select"/"deselect" tags and in two string fields.
 * Saving validates the input, writes it back into the same PracticeSetter and refreshes the list,
 * while the delete icon rebuilds the map so keys stay contiguous. Dialog views and the working
 * selection are instance fields shared by whichever dialog was opened last, and validation
 * failures are reported through showErrorDialog.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;

import java.util.HashMap;

/**
 * Row count and row data come straight from practiceSetterMap, read by position inside getView.
 */
public class PracticeAdapter extends BaseAdapter {

    /**
     * Activity context from the constructor; both the edit dialog and the error dialog are created
     * against it.
     */
    Context context;
    /**
     * Holder of the row most recently bound by getView; reset at the start of each call, so it
     * only means something inside that call.
     */
    ViewHolder viewHolder;
    LayoutInflater lf;
    /**
     * Entry bound to the row currently being built in getView; overwritten for every row.
     */
    PracticeSetter practiceSetter;
    /**
     * Entry being edited in the open dialog, fetched at click time by the clicked row's position;
     * save mutates this object in place and cancel sets the field back to null.
     */
    PracticeSetter practiceSetter1;
    /**
     * Scratch map built by the delete handler; it becomes practiceSetterMap once filled.
     */
    HashMap<Integer, PracticeSetter> tempMap;
    /**
     * Dialog and input views are reassigned on every row click, so the listeners inside the dialog
     * read whichever dialog was opened most recently.
     */
    Dialog practice_dialog;
    EditText popup_hospitalName,popup_Address,popup_fvs;
    /**
     * Image views used as two radio groups, three hospital types and six categories; each keeps
     * its state in its view tag as "select" or "deselect".
     */
    public ImageView popup_GovtImg,popup_PvtImg,popup_CharityImg,popup_ownClinicClick,
            popup_polyClinickClick,popup_dayCareClick,popup_nursingClick,popup_maxBed,popup_lessBed;
    public TextView popup_govtText,popup_pvtText,popup_charityText;
    /**
     * Working codes chosen in the dialog, "1" to "3" for type and "1" to "6" for category; the
     * empty string means nothing chosen and blocks saving.
     */
    String hospital_type_value="",hospital_category_value="";
    Button popup_save_button,popup_cancel_button;
    /**
     * Must be keyed 0..size-1 with no gaps, since getCount uses size() and getView fetches by
     * position; a gap would give null for some row.
     */
    HashMap<Integer, PracticeSetter> practiceSetterMap;
    int resource;


    /**
     * Caches the layout inflater from the activity; the map is kept by reference, so saves write
     * into the same map object the caller passed.
     */
    public PracticeAdapter(Landing_Screen_Activity context, int resource,
                           HashMap<Integer, PracticeSetter> practiceSetterMap) {
        this.context = context;
        this.resource = resource;
        this.lf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.practiceSetterMap = practiceSetterMap;

    }


    @Override
    public int getCount() {
        // One row per map entry; an empty map shows no rows.
        return practiceSetterMap.size();
    }

    @Override
    public Object getItem(int i) {

        return null;
    }

    @Override
    public long getItemId(int i) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Cleared first so a holder from an earlier call is never reused by mistake.
        viewHolder = null;
        // Inflate and look up child views only when no recycled row is offered; the holder is
        // stored as the view's tag so later reuse skips the lookups.
        if (convertView == null) {
            convertView = lf.inflate(R.layout.profile3_2, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.hospitalName = (TextView) convertView.findViewById(R.id.Practice_details_list_view_heading_left);
            viewHolder.address = (TextView) convertView.findViewById(R.id.Practice_details_list_view_address);
            viewHolder.fvFee = (TextView) convertView.findViewById(R.id.Practice_details_list_view_rupee_amount);
            viewHolder.hospitalType = (TextView) convertView.findViewById(R.id.Practice_details_list_view_right_hospital_name);
            viewHolder.capacity = (TextView) convertView.findViewById(R.id.Practice_details_list_view_right_beds_quantity);
            viewHolder.deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
            convertView.setTag(viewHolder);



        } else {
            // Recycled row: reuse the views cached when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With only one entry left the delete icon is hidden, so this button can never empty the
        // list.
        if(practiceSetterMap.size()==1){
            viewHolder.deleteImg.setVisibility(View.GONE);
        }else {
            viewHolder.deleteImg.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, so a recycled row always deletes its current
        // position, not the one it was first inflated for.
        viewHolder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuild the map with contiguous keys, leaving out the removed row
                int pos=0;
                // Example: with keys 0,1,2 and position 1, entry 0 stays at key 0 and entry 2
                // moves to key 1, giving a two-entry map with no gap.
                tempMap=new HashMap<>();
                for(int i=0;i<practiceSetterMap.size();i++){
                    if(i!=position){
                        tempMap.put(pos,practiceSetterMap.get(i));
                        pos=pos+1;
                    }
                }
                // Swapping in the new map before notifyDataSetChanged makes getCount and getView
                // see the shorter list on redraw; other rows' listeners read this field at click
                // time, so they use the new map too.
                practiceSetterMap=tempMap;
                notifyDataSetChanged();
            }
        });


        // Fetched by position, so this relies on the contiguous keys kept by the delete handler.
        practiceSetter = practiceSetterMap.get(position);
        viewHolder.hospitalName.setText(practiceSetter.getClinicName());
        viewHolder.address.setText(practiceSetter.getClinicAddress());
        viewHolder.fvFee.setText(practiceSetter.getFirstVFee());
        // Row click opens an edit dialog for this position; the entry is looked up when clicked,
        // not captured now.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
             // Looked up at click time, so the dialog edits whatever entry sits at this position
             // in the current map.
             practiceSetter1= practiceSetterMap.get(position);

                // Not cancelable, so the dialog only closes through the save or cancel buttons.
                practice_dialog = new Dialog(context);

                practice_dialog.setCancelable(false);
                practice_dialog.setTitle("Practice Details");
                practice_dialog.setContentView(R.layout.practice_popup);
                popup_hospitalName=(EditText)practice_dialog.findViewById(R.id.popup_hospitalName);
                popup_Address=(EditText)practice_dialog.findViewById(R.id.popup_Address);
                popup_fvs=(EditText)practice_dialog.findViewById(R.id.popup_fvs);
                popup_GovtImg=(ImageView)practice_dialog.findViewById(R.id.govt);
                popup_PvtImg=(ImageView)practice_dialog.findViewById(R.id.pvt);
                popup_CharityImg=(ImageView)practice_dialog.findViewById(R.id.charity);
                popup_govtText=(TextView)practice_dialog.findViewById(R.id.govtText);
                popup_pvtText=(TextView)practice_dialog.findViewById(R.id.pvtText);
                popup_charityText=(TextView)practice_dialog.findViewById(R.id.charityText);
                popup_ownClinicClick=(ImageView)practice_dialog.findViewById(R.id.ownClinic);
                popup_polyClinickClick=(ImageView)practice_dialog.findViewById(R.id.polyClinic);
                popup_dayCareClick=(ImageView)practice_dialog.findViewById(R.id.daycare);
                popup_nursingClick=(ImageView)practice_dialog.findViewById(R.id.nursingHome);
                popup_maxBed=(ImageView)practice_dialog.findViewById(R.id.maxBed);
                popup_lessBed=(ImageView) practice_dialog.findViewById(R.id.lessBed);
                popup_save_button=(Button)practice_dialog.findViewById(R.id.popup_save_button);
                popup_cancel_button=(Button)practice_dialog.findViewById(R.id.popup_cancel_button);

                // Every option starts deselected; the branches below then mark the stored choice,
                // and the click handlers read these tags to decide whether to act.
                popup_maxBed.setTag("deselect");
                popup_lessBed.setTag("deselect");
                popup_ownClinicClick.setTag("deselect");
                popup_polyClinickClick.setTag("deselect");
                popup_dayCareClick.setTag("deselect");
                popup_nursingClick.setTag("deselect");
                popup_GovtImg.setTag("deselect");
                popup_PvtImg.setTag("deselect");
                popup_CharityImg.setTag("deselect");

                // Prefill from the entry; the working codes start from the stored codes, so an
                // unchanged dialog saves the same values.
                popup_hospitalName.setText(practiceSetter1.clinicName);
                popup_Address.setText(practiceSetter1.clinicAddress);
                popup_fvs.setText(practiceSetter1.firstVFee);
                hospital_type_value = practiceSetter1.hospitalType;
                hospital_category_value = practiceSetter1.hospitalCat;

                // Mirror the stored type in the first radio group; government and charity also
                // grey out the own-clinic option, while private makes it clickable.
                if (hospital_type_value.equals("1")) {
                    popup_GovtImg.setTag("select");
                    popup_GovtImg.setImageResource(R.drawable.selected_radio_btn);
                    popup_PvtImg.setTag("deselect");
                    popup_PvtImg.setImageResource(R.drawable.unselected_radio_btn);
                    popup_CharityImg.setTag("deselect");
                    popup_CharityImg.setImageResource(R.drawable.unselected_radio_btn);
                    popup_ownClinicClick.setImageResource(R.drawable.unselected_icon);
                    popup_ownClinicClick.setClickable(false);
                }else if (hospital_type_value.equals("2")) {
                    popup_PvtImg.setTag("select");
                    popup_PvtImg.setImageResource(R.drawable.selected_radio_btn);
                    popup_GovtImg.setTag("deselect");
                    popup_GovtImg.setImageResource(R.drawable.unselected_radio_btn);
                    popup_CharityImg.setTag("deselect");
                    popup_CharityImg.setImageResource(R.drawable.unselected_radio_btn);
                    popup_ownClinicClick.setClickable(true);
                }else if (hospital_type_value.equals("3")) {
                    popup_CharityImg.setTag("select");
                    popup_CharityImg.setImageResource(R.drawable.selected_radio_btn);
                    popup_GovtImg.setTag("deselect");
                    popup_GovtImg.setImageResource(R.drawable.unselected_radio_btn);
                    popup_PvtImg.setTag("deselect");
                    popup_PvtImg.setImageResource(R.drawable.unselected_radio_btn);
                    popup_ownClinicClick.setImageResource(R.drawable.unselected_icon);
                    popup_ownClinicClick.setClickable(false);
                }

                // Mirror the stored category: one of the six options is marked selected and the
                // rest cleared; any other code, including empty, leaves all six deselected.
                if (hospital_category_value.equals("1")) {
                    popup_ownClinicClick.setTag("select");
                    popup_ownClinicClick.setImageResource(R.drawable.selected_icon);
                    popup_polyClinickClick.setTag("deselect");
                    popup_polyClinickClick.setImageResource(R.drawable.unselected_icon);
                    popup_dayCareClick.setTag("deselect");
                    popup_dayCareClick.setImageResource(R.drawable.unselected_icon);
                    popup_nursingClick.setTag("deselect");
                    popup_nursingClick.setImageResource(R.drawable.unselected_icon);
                    popup_maxBed.setTag("deselect");
                    popup_maxBed.setImageResource(R.drawable.unselected_icon);
                    popup_lessBed.setTag("deselect");
                    popup_lessBed.setImageResource(R.drawable.unselected_icon);
                }
                else if (hospital_category_value.equals("2")) {
                    popup_polyClinickClick.setTag("select");
                    popup_polyClinickClick.setImageResource(R.drawable.selected_icon);
                    popup_ownClinicClick.setTag("deselect");
                    popup_ownClinicClick.setImageResource(R.drawable.unselected_icon);
                    popup_dayCareClick.setTag("deselect");
                    popup_dayCareClick.setImageResource(R.drawable.unselected_icon);
                    popup_nursingClick.setTag("deselect");
                    popup_nursingClick.setImageResource(R.drawable.unselected_icon);
                    popup_maxBed.setTag("deselect");
                    popup_maxBed.setImageResource(R.drawable.unselected_icon);
                    popup_lessBed.setTag("deselect");
                    popup_lessBed.setImageResource(R.drawable.unselected_icon);
                }
                else if (hospital_category_value.equals("3")) {
                    popup_dayCareClick.setTag("select");
                    popup_dayCareClick.setImageResource(R.drawable.selected_icon);
                    popup_ownClinicClick.setTag("deselect");
                    popup_ownClinicClick.setImageResource(R.drawable.unselected_icon);
                    popup_polyClinickClick.setTag("deselect");
                    popup_polyClinickClick.setImageResource(R.drawable.unselected_icon);
                    popup_nursingClick.setTag("deselect");
                    popup_nursingClick.setImageResource(R.drawable.unselected_icon);
                    popup_maxBed.setTag("deselect");
                    popup_maxBed.setImageResource(R.drawable.unselected_icon);
                    popup_lessBed.setTag("deselect");
                    popup_lessBed.setImageResource(R.drawable.unselected_icon);
                }
                else if (hospital_category_value.equals("4")) {
                    popup_nursingClick.setTag("select");
                    popup_nursingClick.setImageResource(R.drawable.selected_icon);
                    popup_ownClinicClick.setTag("deselect");
                    popup_ownClinicClick.setImageResource(R.drawable.unselected_icon);
                    popup_polyClinickClick.setTag("deselect");
                    popup_polyClinickClick.setImageResource(R.drawable.unselected_icon);
                    popup_dayCareClick.setTag("deselect");
                    popup_dayCareClick.setImageResource(R.drawable.unselected_icon);
                    popup_maxBed.setTag("deselect");
                    popup_maxBed.setImageResource(R.drawable.unselected_icon);
                    popup_lessBed.setTag("deselect");
                    popup_lessBed.setImageResource(R.drawable.unselected_icon);
                }
                else if (hospital_category_value.equals("5")) {
                    popup_lessBed.setTag("select");
                    popup_lessBed.setImageResource(R.drawable.selected_icon);
                    popup_maxBed.setTag("deselect");
                    popup_maxBed.setImageResource(R.drawable.unselected_icon);
                    popup_nursingClick.setTag("deselect");
                    popup_nursingClick.setImageResource(R.drawable.unselected_icon);
                    popup_ownClinicClick.setTag("deselect");
                    popup_ownClinicClick.setImageResource(R.drawable.unselected_icon);
                    popup_polyClinickClick.setTag("deselect");
                    popup_polyClinickClick.setImageResource(R.drawable.unselected_icon);
                    popup_dayCareClick.setTag("deselect");
                    popup_dayCareClick.setImageResource(R.drawable.unselected_icon);
                }
                else if (hospital_category_value.equals("6")) {
                    popup_maxBed.setTag("select");
                    popup_maxBed.setImageResource(R.drawable.selected_icon);
                    popup_lessBed.setTag("deselect");
                    popup_lessBed.setImageResource(R.drawable.unselected_icon);
                    popup_nursingClick.setTag("deselect");
                    popup_nursingClick.setImageResource(R.drawable.unselected_icon);
                    popup_ownClinicClick.setTag("deselect");
                    popup_ownClinicClick.setImageResource(R.drawable.unselected_icon);
                    popup_polyClinickClick.setTag("deselect");
                    popup_polyClinickClick.setImageResource(R.drawable.unselected_icon);
                    popup_dayCareClick.setTag("deselect");
                    popup_dayCareClick.setImageResource(R.drawable.unselected_icon);
                }


                // Each option handler acts only when its own tag reads "deselect", so tapping an
                // already selected option does nothing and a group cannot be cleared by tapping.
                popup_GovtImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popup_GovtImg.getTag().equals("deselect")) {
                            popup_GovtImg.setTag("select");
                            popup_GovtImg.setImageResource(R.drawable.selected_radio_btn);
                            popup_PvtImg.setTag("deselect");
                            popup_PvtImg.setImageResource(R.drawable.unselected_radio_btn);
                            popup_CharityImg.setTag("deselect");
                            popup_CharityImg.setImageResource(R.drawable.unselected_radio_btn);
                            // Picking government rules out own clinic: if category "1" was chosen
                            // it is reset to empty, so save will demand a new category.
                            hospital_type_value = "1";
                            popup_ownClinicClick.setImageResource(R.drawable.unselected_icon);
                            if(hospital_category_value.equals("1")){
                                hospital_category_value = "";
                            }
                            popup_ownClinicClick.setTag("deselect");
                            popup_ownClinicClick.setClickable(false);
                        }
                    }
                });

                popup_PvtImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popup_PvtImg.getTag().equals("deselect")) {
                            popup_PvtImg.setTag("select");
                            popup_PvtImg.setImageResource(R.drawable.selected_radio_btn);
                            popup_GovtImg.setTag("deselect");
                            popup_GovtImg.setImageResource(R.drawable.unselected_radio_btn);
                            popup_CharityImg.setTag("deselect");
                            popup_CharityImg.setImageResource(R.drawable.unselected_radio_btn);
                            hospital_type_value = "2";
                            // Private re-enables the own-clinic option but selects no category by
                            // itself.
                            popup_ownClinicClick.setClickable(true);
                        }
                    }
                });

                popup_CharityImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popup_CharityImg.getTag().equals("deselect")) {
                            popup_CharityImg.setTag("select");
                            popup_CharityImg.setImageResource(R.drawable.selected_radio_btn);
                            popup_GovtImg.setTag("deselect");
                            popup_GovtImg.setImageResource(R.drawable.unselected_radio_btn);
                            popup_PvtImg.setTag("deselect");
                            popup_PvtImg.setImageResource(R.drawable.unselected_radio_btn);
                            // Same rule as government: charity clears an own-clinic category and
                            // disables that option.
                            hospital_type_value = "3";
                            popup_ownClinicClick.setImageResource(R.drawable.unselected_icon);
                            if(hospital_category_value.equals("1")){
                                hospital_category_value = "";
                            }
                            popup_ownClinicClick.setTag("deselect");
                            popup_ownClinicClick.setClickable(false);
                        }
                    }
                });


                // Category handlers select their option, clear the other five and store the
                // matching code from "1" to "6".
                popup_ownClinicClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popup_ownClinicClick.getTag().equals("deselect")) {
                            // Own clinic is only allowed for private hospitals
                            if( popup_GovtImg.getTag().toString().equals("deselect")&&popup_CharityImg.getTag().toString().equals("deselect")) {
                                popup_ownClinicClick.setTag("select");
                                popup_ownClinicClick.setImageResource(R.drawable.selected_icon);
                                popup_polyClinickClick.setTag("deselect");
                                popup_polyClinickClick.setImageResource(R.drawable.unselected_icon);
                                popup_dayCareClick.setTag("deselect");
                                popup_dayCareClick.setImageResource(R.drawable.unselected_icon);
                                popup_nursingClick.setTag("deselect");
                                popup_nursingClick.setImageResource(R.drawable.unselected_icon);
                                popup_maxBed.setTag("deselect");
                                popup_maxBed.setImageResource(R.drawable.unselected_icon);
                                popup_lessBed.setTag("deselect");
                                popup_lessBed.setImageResource(R.drawable.unselected_icon);
                                hospital_category_value = "1";
                            }
                        }
                    }
                });

                // Poly-clinic, day care and nursing home need no type check; they can be chosen
                // under any type.
                popup_polyClinickClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popup_polyClinickClick.getTag().equals("deselect")) {
                            popup_polyClinickClick.setTag("select");
                            popup_polyClinickClick.setImageResource(R.drawable.selected_icon);
                            popup_ownClinicClick.setTag("deselect");
                            popup_ownClinicClick.setImageResource(R.drawable.unselected_icon);
                            popup_dayCareClick.setTag("deselect");
                            popup_dayCareClick.setImageResource(R.drawable.unselected_icon);
                            popup_nursingClick.setTag("deselect");
                            popup_nursingClick.setImageResource(R.drawable.unselected_icon);
                            popup_maxBed.setTag("deselect");
                            popup_maxBed.setImageResource(R.drawable.unselected_icon);
                            popup_lessBed.setTag("deselect");
                            popup_lessBed.setImageResource(R.drawable.unselected_icon);
                            hospital_category_value = "2";
                        }
                    }
                });

                popup_dayCareClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popup_dayCareClick.getTag().equals("deselect")) {
                            popup_dayCareClick.setTag("select");
                            popup_dayCareClick.setImageResource(R.drawable.selected_icon);
                            popup_ownClinicClick.setTag("deselect");
                            popup_ownClinicClick.setImageResource(R.drawable.unselected_icon);
                            popup_polyClinickClick.setTag("deselect");
                            popup_polyClinickClick.setImageResource(R.drawable.unselected_icon);
                            popup_nursingClick.setTag("deselect");
                            popup_nursingClick.setImageResource(R.drawable.unselected_icon);
                            popup_maxBed.setTag("deselect");
                            popup_maxBed.setImageResource(R.drawable.unselected_icon);
                            popup_lessBed.setTag("deselect");
                            popup_lessBed.setImageResource(R.drawable.unselected_icon);
                            hospital_category_value = "3";
                        }
                    }
                });

                popup_nursingClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popup_nursingClick.getTag().equals("deselect")) {
                            popup_nursingClick.setTag("select");
                            popup_nursingClick.setImageResource(R.drawable.selected_icon);
                            popup_ownClinicClick.setTag("deselect");
                            popup_ownClinicClick.setImageResource(R.drawable.unselected_icon);
                            popup_polyClinickClick.setTag("deselect");
                            popup_polyClinickClick.setImageResource(R.drawable.unselected_icon);
                            popup_dayCareClick.setTag("deselect");
                            popup_dayCareClick.setImageResource(R.drawable.unselected_icon);
                            popup_maxBed.setTag("deselect");
                            popup_maxBed.setImageResource(R.drawable.unselected_icon);
                            popup_lessBed.setTag("deselect");
                            popup_lessBed.setImageResource(R.drawable.unselected_icon);
                            hospital_category_value = "4";
                        }
                    }
                });

                // lessBed stores "5" and maxBed stores "6", the same codes getView turns into the
                // under-100 and over-100 bed labels.
                popup_lessBed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popup_lessBed.getTag().equals("deselect")) {
                            popup_lessBed.setTag("select");
                            popup_lessBed.setImageResource(R.drawable.selected_icon);
                            popup_maxBed.setTag("deselect");
                            popup_maxBed.setImageResource(R.drawable.unselected_icon);
                            popup_nursingClick.setTag("deselect");
                            popup_nursingClick.setImageResource(R.drawable.unselected_icon);
                            popup_ownClinicClick.setTag("deselect");
                            popup_ownClinicClick.setImageResource(R.drawable.unselected_icon);
                            popup_polyClinickClick.setTag("deselect");
                            popup_polyClinickClick.setImageResource(R.drawable.unselected_icon);
                            popup_dayCareClick.setTag("deselect");
                            popup_dayCareClick.setImageResource(R.drawable.unselected_icon);
                            hospital_category_value = "5";
                        }
                    }
                });


                popup_maxBed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popup_maxBed.getTag().equals("deselect")) {
                            popup_maxBed.setTag("select");
                            popup_maxBed.setImageResource(R.drawable.selected_icon);
                            popup_lessBed.setTag("deselect");
                            popup_lessBed.setImageResource(R.drawable.unselected_icon);
                            popup_nursingClick.setTag("deselect");
                            popup_nursingClick.setImageResource(R.drawable.unselected_icon);
                            popup_ownClinicClick.setTag("deselect");
                            popup_ownClinicClick.setImageResource(R.drawable.unselected_icon);
                            popup_polyClinickClick.setTag("deselect");
                            popup_polyClinickClick.setImageResource(R.drawable.unselected_icon);
                            popup_dayCareClick.setTag("deselect");
                            popup_dayCareClick.setImageResource(R.drawable.unselected_icon);
                            hospital_category_value = "6";
                        }
                    }
                });

                popup_save_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trim and write back so the field shows exactly what gets validated and
                        // saved; for example "  City Care " becomes "City Care".
                        String trimmedName = popup_hospitalName.getText().toString().trim();
                        popup_hospitalName.setText(trimmedName);
                        // Checks run in order and stop at the first failure, each reported through
                        // showErrorDialog while the edit dialog stays open.
                        if (popup_hospitalName.getText().toString().equals("")) {
                            showErrorDialog("Hospital/Clinic name is mandatory.");
                        } else if (!popup_hospitalName.getText().toString().matches("^[a-zA-Z\\s]*$")) {
                            showErrorDialog("Please enter clinic name. " + "Only characters and spaces are allowed");
                        }else if(hospital_type_value.toString().equals("")) {
                            showErrorDialog("Please select hospital type.");
                        }else if(hospital_category_value.toString().equals("")) {
                            showErrorDialog("Please select hospital category.");
                        }else{
                            Log.e("position",""+ position);
                           // Address and fee are saved as typed, without checks.
                           practiceSetter1.setClinicAddress(popup_Address.getText().toString());
                           practiceSetter1.setFirstVFee(popup_fvs.getText().toString());
                           practiceSetter1.setClinicName(popup_hospitalName.getText().toString());
                           if (!hospital_category_value.equals("")) {
                                practiceSetter1.setHospitalCat(hospital_category_value);
                           }
                           if (!hospital_type_value.equals("")) {
                                practiceSetter1.setHospitalType(hospital_category_value);
                            }
                            // Store the chosen type code; getView maps it back to a label on
                            // redraw.
                            practiceSetter1.setHospitalType(hospital_type_value);
                            // The entry was changed in place, so this put keeps the same object
                            // under the same key; notifyDataSetChanged then redraws rows with the
                            // new values.
                            practiceSetterMap.put(position,practiceSetter1);

                            notifyDataSetChanged();
                            // Dismissed only on a valid save; on any failure above, the dialog
                            // keeps the user's input.
                            practice_dialog.dismiss();
                        }
                    }
                });



                popup_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel leaves the entry untouched, since it is only changed on a
                        // successful save; the typed text and working codes are simply dropped.
                        practiceSetter1 = null;
                        practice_dialog.dismiss();
                    }
                });

                // Shown only after prefill and listeners are in place, so the user first sees the
                // stored choices.
                practice_dialog.show();


            }
        });

        // Map stored type codes to labels; an unknown or empty code clears the text so a recycled
        // row never shows an earlier entry's label.
        String hosp_type = practiceSetter.getHospitalType();

        if (hosp_type.equals("1")) {
            viewHolder.hospitalType.setText("Gov. Hospital");
        } else if (hosp_type.equals("2")) {
            viewHolder.hospitalType.setText("Private Hospital");
        } else if (hosp_type.equals("3")) {
            viewHolder.hospitalType.setText("Charity Hospital");
        }else {
            viewHolder.hospitalType.setText(null);
        }

        // Category codes "1" to "6" get labels in the same order as the dialog's options; anything
        // else clears the field for the same recycling reason.
        String hosp_catgry = practiceSetter.getHospitalCat();
        if (hosp_catgry.equals("1")) {
            viewHolder.capacity.setText("Own Clinic");
        } else if (hosp_catgry.equals("2")) {
            viewHolder.capacity.setText("Poly-Clinic");
        } else if (hosp_catgry.equals("3")) {
            viewHolder.capacity.setText("Clinic with day care");
        } else if (hosp_catgry.equals("4")) {
            viewHolder.capacity.setText("Nursing Home with<20 beds");
        } else if (hosp_catgry.equals("5")) {
            viewHolder.capacity.setText("Hospital with<100 beds");
        } else if (hosp_catgry.equals("6")) {
            viewHolder.capacity.setText("Hospital with>100 beds");
        }else {
            viewHolder.capacity.setText(null);
        }

        return convertView;
    }


    /**
     * Shows msg in a custom full-width, centred dialog with a fixed "Note." title; it is a
     * separate dialog, so the edit dialog stays open beneath it.
     */
    public void showErrorDialog(String msg) {

        final Dialog dialog = new Dialog(context);
        // The window title bar is removed before content is set, since the inflated layout carries
        // its own title view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater officeInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview = officeInflater.inflate(R.layout.common_dialog, null);

        TextView title=(TextView)dialogview.findViewById(R.id.title);
        title.setText("Note.");
        TextView body=(TextView)dialogview.findViewById(R.id.dialogBody);
        body.setText(""+msg);

        dialog.setContentView(dialogview);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Start from the window's current attributes and change only width, height and gravity, so
        // the rest stay as they were.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity= Gravity.CENTER;

        // Applied after setContentView, once the dialog window holds its content.
        dialog.getWindow().setAttributes(lp);

        dialog.show();

         // The action view comes from the inflated layout; tapping it only dismisses this dialog.
         TextView complete = (TextView)dialogview.findViewById(R.id.dialogAction);

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Caches a row's child views so rebinding a recycled row avoids repeated lookups; it travels
     * as the row view's tag.
     */
    class ViewHolder  {
        TextView hospitalName, address,fvFee,hospitalType,capacity;
        ImageView deleteImg;
    }
}
