/*
 * Edits a distributor's business profile in an Android Fragment and saves it back to file storage
 * under "BASICINFO" plus the user id. onCreateView inflates the layout and calls initUI, which
 * fills every widget from the saved Basic_info_class object and then calls initListeners, which
 * registers this class as the click and seekbar listener and builds the turnover spinner. Three
 * groups of seekbars each share a 100-point budget: onProgressChanged clamps a drag against what
 * the other bars in its group leave free, and setTextValue writes the accepted value into the
 * labels, the public *Prog fields and the group total. Next saves only when every check passes and
 * then opens the survey page. Cancel and onBackPressed save with no checks and return to the basic
 * info page.
 */
package com.rallarix.confirmr.Profile.distributor;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Profile.Basic_info_class;
import com.rallarix.confirmr.MainScreens.Profile.ProfileFragment;
import com.rallarix.confirmr.R;
import com.utils.EaseFileStorage;

import java.util.ArrayList;

/**
 * Acts as the single listener for its buttons, checkboxes, radio buttons and all nine seekbars,
 * and tells them apart by view id or by seekbar identity.
 */
public class DistributorSetup extends Fragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{

    /**
     * Root of the inflated layout; initUI looks up every widget from it, so it must be set before
     * initUI runs.
     */
    View view;
    /**
     * The profile object read from storage in initUI; it is mutated in place by onClick and
     * written back whole.
     */
    Basic_info_class distributorSetup_info;
    Spinner lastYearsTurnover;
    EditText nof_employees,ordersPerMonth;

    TextView total_PercntOfSales1,total_PercntOfSales2,total_PercntOfSales3;
    TextView hospital_seekbar_percent,trade_seekbar_percent,doctors_seekbar_percent;
    TextView pharma_seekbar_percent,speciality_seekbar_percent,medtech_seekbar_percent,consumable_seekbar_percent;
    TextView direct_seekbar_percent,semi_seekbar_percent;

    CheckBox setup_Bar,setup_ColdStorage,setup_Erp;
    SeekBar hospital_seekbar,trade_seekbar,doctors_seekbar;
    SeekBar pharma_seekbar,speciality_seekbar,medtech_seekbar,consumable_seekbar;
    SeekBar direct_seekbar,semi_seekbar;

    Button nextButton,cancelButton;
    /**
     * Spinner entries built in initListeners; index 0 is the placeholder, so a real choice has an
     * index of 1 or more.
     */
    ArrayList<String> turnoverList=null;
    /**
     * turnoverText holds the spinner's current label and is compared with the placeholder during
     * Next validation.
     */
    String turnoverText="",setup_name="",evoices_name="",distributorRole="";

    /**
     * Only ever reset to 0 when a real turnover is picked.
     */
    int turnoverStatus=0;
    /**
     * Last accepted percentage of each bar; these values, not the seekbar positions, are what
     * Cancel and Next save.
     */
    public int hospitalProg=0,tradeProg=0,doctorsProg=0,pharmaProg=0,specialityProg=0,medtechProg=0,consumableProg=0,directProg=0,semiProg=0;

    long total1Prog=0,total2Prog=0,total3Prog=0;

    RadioButton evoicesYes,evoicesNo,roleOwner,roleManager;
    /**
     * Budget each seekbar group must share; Next accepts a group only when its total is exactly
     * this.
     */
    private static final int TOTAL_AMOUNT = 100;
    EditText companyOne,companyTwo,companyThree;
    TextView companyOne_text,companyTwo_text,companyThree_text;
    EditText therapyAreaOne,therapyAreaTwo,therapyAreaThree;
    TextView therapyAreaOne_text,therapyAreaTwo_text,therapyAreaThree_text;
    /**
     * Reused lists: each save clears them and refills them from the non-empty text fields before
     * handing them to the profile object.
     */
    ArrayList<String> cname=new ArrayList<String>();
    ArrayList<String> tarea=new ArrayList<String>();
    ArrayAdapter<String> dataAdapter;
    /**
     * Per-option tokens for the three setup checkboxes; they are joined as "temp1,temp2,temp3",
     * and "0,0,0" means nothing is selected.
     */
    String temp1 = "0", temp2 = "0", temp3 = "0";
    ImageView turnoverErrorImage;
    RelativeLayout turnoverLayout;

    /**
     * Last accepted value of each bar in the hospital/trade/doctors group, indexed as whichIsIt1
     * returns; remaining1 sums this array.
     */
    private int[] mAllProgress1 = new int[]{0, 0, 0};
    /**
     * Same for pharma/speciality/medtech/consumable, indexed as whichIsIt2 returns.
     */
    private int[] mAllProgress2 = new int[]{0, 0, 0,0};
    /**
     * Same for direct/semi, indexed as whichIsIt3 returns.
     */
    private int[] mAllProgress3 = new int[]{0, 0};
    /**
     * Group totals read by Next validation; set in initUI and updated by every setTextValue call.
     */
    long seekBar1Total=0,seekBar2Total=0,seekBar3Total=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the Fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.activity_distributor_setup, container,false);
        // Marks this page in the host ProfileFragment by swapping its shared selection-bar image
        // and recording the current position in its static field.
        ProfileFragment.selectionBar.setImageResource(R.drawable.patient_myprofile_secondpage);
        ProfileFragment.frgPosition = ProfileFragment.DISTRIBUTOR_SETUP;
        // Must run after the inflate, because initUI finds every widget inside view.
        initUI();
        return view;
    }
    public void initUI()
    {
        // Moves the host's shared scroll view to a fixed offset each time this page is built.
        ProfileFragment.profileScroll.scrollTo(470, 470);
        // Every getter used below is called with equals or split, so the stored object and its
        // string fields must be present and non-null for this screen to load.
        distributorSetup_info=(Basic_info_class)EaseFileStorage.readObjectFile("BASICINFO"+Landing_Screen_Activity.user_id);
        nextButton = (Button)view.findViewById(R.id.Next);
        cancelButton = (Button)view.findViewById(R.id.Cancel);
        turnoverLayout = (RelativeLayout)view.findViewById(R.id.turnoverLayout);
        turnoverErrorImage = (ImageView)view.findViewById(R.id.turnoverErrorImage);

        lastYearsTurnover=(Spinner)view.findViewById(R.id.lastYearsTurnover);

        nof_employees=(EditText)view.findViewById(R.id.nof_employees);
        nof_employees.setRawInputType(Configuration.KEYBOARD_12KEY);

        // An empty saved value leaves the field as the layout defines it.
        if(!distributorSetup_info.getNo_of_employees().equals(""))
            nof_employees.setText(distributorSetup_info.getNo_of_employees());

        ordersPerMonth=(EditText)view.findViewById(R.id.ordersPerMonth);
        ordersPerMonth.setRawInputType(Configuration.KEYBOARD_12KEY);

        if(!distributorSetup_info.getOrdersPerMonth().equals(""))
            ordersPerMonth.setText(distributorSetup_info.getOrdersPerMonth());

        total_PercntOfSales1=(TextView)view.findViewById(R.id.PercntOfSales1);
        if(!distributorSetup_info.getTotal_PercntOfSales1().equals(""))
            total_PercntOfSales1.setText(distributorSetup_info.getTotal_PercntOfSales1()+"/100%");

        hospital_seekbar=(SeekBar)view.findViewById(R.id.hospital_seekbar);

        if(!distributorSetup_info.getHospitalProg().equals(""))
            hospital_seekbar.setProgress(Integer.parseInt(distributorSetup_info.getHospitalProg()));

        trade_seekbar=(SeekBar)view.findViewById(R.id.trade_seekbar);

        if(!distributorSetup_info.getTradeProg().equals(""))
            trade_seekbar.setProgress(Integer.parseInt(distributorSetup_info.getTradeProg()));
        doctors_seekbar=(SeekBar)view.findViewById(R.id.doctors_seekbar);

        if(!distributorSetup_info.getDoctorsProg().equals(""))
            doctors_seekbar.setProgress(Integer.parseInt(distributorSetup_info.getDoctorsProg()));

        hospital_seekbar_percent=(TextView)view.findViewById(R.id.hospital_seekbar_percent);
        trade_seekbar_percent=(TextView)view.findViewById(R.id.trade_seekbar_percent);
        doctors_seekbar_percent=(TextView)view.findViewById(R.id.doctors_seekbar_percent);

        // Reads the bars back instead of reusing the saved strings, so labels and arrays show the
        // value the seekbar actually accepted after clamping to its range.
        hospitalProg=hospital_seekbar.getProgress();
        hospital_seekbar_percent.setText(hospitalProg+"%");
        tradeProg=trade_seekbar.getProgress();
        trade_seekbar_percent.setText(tradeProg+"%");
        doctorsProg=doctors_seekbar.getProgress();
        doctors_seekbar_percent.setText(doctorsProg+"%");

        // Seeds the group's budget array; without it the first drag would measure free space
        // against zeros rather than the restored values.
        mAllProgress1[0] = hospitalProg;
        mAllProgress1[1] = tradeProg;
        mAllProgress1[2] = doctorsProg;

        total1Prog=hospitalProg+tradeProg+doctorsProg;

        // Seeds the validation total, so a restored group that already sums to 100 passes Next
        // without being touched.
        seekBar1Total=total1Prog;
        // For example, restored 50, 30 and 20 give 100 and the label reads "100/100".
        total_PercntOfSales1.setText(total1Prog+"/100");

        total_PercntOfSales2=(TextView)view.findViewById(R.id.PercntOfSales2);
        if(!distributorSetup_info.getTotal_PercntOfSales2().equals(""))
            total_PercntOfSales2.setText(distributorSetup_info.getTotal_PercntOfSales2()+"/100%");
        pharma_seekbar=(SeekBar)view.findViewById(R.id.pharma_seekbar);

        if(!distributorSetup_info.getPharmaProg().equals(""))
            pharma_seekbar.setProgress(Integer.parseInt(distributorSetup_info.getPharmaProg()));

        speciality_seekbar=(SeekBar)view.findViewById(R.id.speciality_seekbar);

        if(!distributorSetup_info.getSpecialityProg().equals(""))
            speciality_seekbar.setProgress(Integer.parseInt(distributorSetup_info.getSpecialityProg()));

        medtech_seekbar=(SeekBar)view.findViewById(R.id.medtech_seekbar);

        if(!distributorSetup_info.getMedtechProg().equals(""))
            medtech_seekbar.setProgress(Integer.parseInt(distributorSetup_info.getMedtechProg()));

        consumable_seekbar=(SeekBar)view.findViewById(R.id.consumable_seekbar);

        if(!distributorSetup_info.getConsumableProg().equals(""))
            consumable_seekbar.setProgress(Integer.parseInt(distributorSetup_info.getConsumableProg()));

        pharma_seekbar_percent=(TextView)view.findViewById(R.id.pharma_seekbar_percent);
        speciality_seekbar_percent=(TextView)view.findViewById(R.id.speciality_seekbar_percent);
        medtech_seekbar_percent=(TextView)view.findViewById(R.id.medtech_seekbar_percent);
        consumable_seekbar_percent=(TextView)view.findViewById(R.id.consumable_seekbar_percent);

        pharmaProg=pharma_seekbar.getProgress();
        pharma_seekbar_percent.setText(pharmaProg+"%");
        specialityProg=speciality_seekbar.getProgress();
        speciality_seekbar_percent.setText(specialityProg+"%");
        medtechProg=medtech_seekbar.getProgress();
        medtech_seekbar_percent.setText(medtechProg+"%");
        consumableProg=consumable_seekbar.getProgress();
        consumable_seekbar_percent.setText(consumableProg+"%");

        mAllProgress2[0] = pharmaProg;
        mAllProgress2[1] = specialityProg;
        mAllProgress2[2] = medtechProg;
        mAllProgress2[3] = consumableProg;
        // Four bars in this group, so all four are summed; a restored set such as 40, 30, 20 and
        // 10 gives 100.
        total2Prog=pharmaProg+specialityProg+medtechProg+consumableProg;
        seekBar2Total=total2Prog;
        total_PercntOfSales2.setText(total2Prog+"/100");

        total_PercntOfSales3=(TextView)view.findViewById(R.id.PercntOfSales3);
        if(!distributorSetup_info.getTotal_PercntOfSales3().equals(""))
            total_PercntOfSales3.setText(distributorSetup_info.getTotal_PercntOfSales3()+"/100%");

        direct_seekbar=(SeekBar)view.findViewById(R.id.direct_seekbar);

        if(!distributorSetup_info.getDirectProg().equals(""))
            direct_seekbar.setProgress(Integer.parseInt(distributorSetup_info.getDirectProg()));
        semi_seekbar=(SeekBar)view.findViewById(R.id.semi_seekbar);

        if(!distributorSetup_info.getSemiProg().equals(""))
            semi_seekbar.setProgress(Integer.parseInt(distributorSetup_info.getSemiProg()));

        direct_seekbar_percent=(TextView)view.findViewById(R.id.direct_seekbar_percent);
        semi_seekbar_percent=(TextView)view.findViewById(R.id.semi_seekbar_percent);

        directProg=direct_seekbar.getProgress();
        direct_seekbar_percent.setText(directProg + "%");
        semiProg=semi_seekbar.getProgress();
        semi_seekbar_percent.setText(semiProg+"%");
        mAllProgress3[0] = directProg;
        mAllProgress3[1] = semiProg;
        // Two-bar group; for example 70 direct and 30 semi make 100.
        total3Prog=directProg+semiProg;
        seekBar3Total=total3Prog;
        total_PercntOfSales3.setText(total3Prog+"/100");

        setup_Bar=(CheckBox)view.findViewById(R.id.setup_Bar);
        setup_Erp=(CheckBox)view.findViewById(R.id.setup_Erp);
        setup_ColdStorage=(CheckBox)view.findViewById(R.id.setup_ColdStorage);

        // The saved setup string is comma separated; each piece that matches one of the profile's
        // option constants checks its box and keeps that token in the matching temp slot.
        String[] s=distributorSetup_info.getSetup_equipped_with().split(",");
        for(int postion=0;postion<s.length;postion++)
        {
            // Pieces that match none of the three constants, such as a "0" slot, are skipped and
            // leave their temp slot at its default.
            if(s[postion].equals(distributorSetup_info.BARCODE))
            {
                setup_Bar.setChecked(true);
                temp1=s[postion];
            }
            else if(s[postion].equals(distributorSetup_info.ERP))
            {
                setup_Erp.setChecked(true);
                temp2=s[postion];
            }
            else if(s[postion].equals(distributorSetup_info.ColdStorage))
            {
                setup_ColdStorage.setChecked(true);
                temp3=s[postion];
            }
        }

        evoicesYes=(RadioButton)view.findViewById(R.id.evoicesYes);
        evoicesNo=(RadioButton)view.findViewById(R.id.evoicesNo);

        // If the saved value matches neither constant, both radio buttons stay as the layout
        // defines them.
        if(distributorSetup_info.getReceive_send_einvoice().equals(distributorSetup_info.EvoicesYES))
            evoicesYes.setChecked(true);
        else if(distributorSetup_info.getReceive_send_einvoice().equals(distributorSetup_info.EvoicesNO))
            evoicesNo.setChecked(true);

        companyOne_text=(TextView)view.findViewById(R.id.companyOne_text);
        companyOne=(EditText)view.findViewById(R.id.companyOne);
        companyTwo_text=(TextView)view.findViewById(R.id.companyTwo_text);
        companyTwo=(EditText)view.findViewById(R.id.companyTwo);
        companyThree_text=(TextView)view.findViewById(R.id.companyThree_text);
        companyThree=(EditText)view.findViewById(R.id.companyThree);

        // Fills the three fields in list order; index 0 goes to the first field, 1 to the second,
        // and every later index goes to the third, so with four entries the third field ends up
        // showing the fourth.
        for(int i=0;i<distributorSetup_info.getCompanyList().size();i++)
        {
            if(i==0)
                companyOne.setText((CharSequence) distributorSetup_info.getCompanyList().get(i));
            else if(i==1)
                companyTwo.setText((CharSequence) distributorSetup_info.getCompanyList().get(i));
            else
                companyThree.setText((CharSequence) distributorSetup_info.getCompanyList().get(i));
        }

        therapyAreaOne_text=(TextView)view.findViewById(R.id.therapyAreaOne_text);
        therapyAreaOne=(EditText)view.findViewById(R.id.therapyAreaOne);
        therapyAreaTwo_text=(TextView)view.findViewById(R.id.therapyAreaTwo_text);
        therapyAreaTwo=(EditText)view.findViewById(R.id.therapyAreaTwo);
        therapyAreaThree_text=(TextView)view.findViewById(R.id.therapyAreaThree_text);
        therapyAreaThree=(EditText)view.findViewById(R.id.therapyAreaThree);

        // Same placement rule as the company list: entries from index 2 onward all go to the third
        // field.
        for(int i=0;i<distributorSetup_info.getTherapyList().size();i++)
        {
            if(i==0)
                therapyAreaOne.setText((CharSequence) distributorSetup_info.getTherapyList().get(i));
            else if(i==1)
                therapyAreaTwo.setText((CharSequence) distributorSetup_info.getTherapyList().get(i));
            else
                therapyAreaThree.setText((CharSequence) distributorSetup_info.getTherapyList().get(i));
        }

        roleOwner=(RadioButton)view.findViewById(R.id.roleOwner);
        roleManager=(RadioButton)view.findViewById(R.id.roleManager);
        // If the saved role matches neither constant, neither radio button is set here.
        if(distributorSetup_info.getRole().equals(distributorSetup_info.RoleOwner))
            roleOwner.setChecked(true);
        else if(distributorSetup_info.getRole().equals(distributorSetup_info.RoleManager))
            roleManager.setChecked(true);


        // Listeners are attached only after every restore above, so restoring values does not run
        // through onProgressChanged; that method also ignores non-user changes.
        initListeners();
        displayData();
    }
    public void displayData()
    {

    }
    public void initListeners()
    {
        // Both buttons and the checkbox and radio clicks all go to onClick, which switches on the
        // view id.
        nextButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setup_Bar.setOnClickListener(this);
        setup_ColdStorage.setOnClickListener(this);
        setup_Erp.setOnClickListener(this);

        evoicesYes.setOnClickListener(this);
        evoicesNo.setOnClickListener(this);
        roleOwner.setOnClickListener(this);
        roleManager.setOnClickListener(this);

        // Every seekbar in all three groups reports to onProgressChanged, which works out the
        // group by comparing the seekbar to the fields.
        hospital_seekbar.setOnSeekBarChangeListener(this);
        trade_seekbar.setOnSeekBarChangeListener(this);
        doctors_seekbar.setOnSeekBarChangeListener(this);

        pharma_seekbar.setOnSeekBarChangeListener(this);
        speciality_seekbar.setOnSeekBarChangeListener(this);
        medtech_seekbar.setOnSeekBarChangeListener(this);
        consumable_seekbar.setOnSeekBarChangeListener(this);

        direct_seekbar.setOnSeekBarChangeListener(this);
        semi_seekbar.setOnSeekBarChangeListener(this);

        // The saved turnover is this list's position index, not its text, so reordering or
        // inserting entries changes what stored values mean.
        turnoverList = new ArrayList<String>();
        turnoverList.add("Select Turnover");
        turnoverList.add("Less than 10 Lakhs");
        turnoverList.add("10-30 Lakhs");
        turnoverList.add("30-75 Lakhs");
        turnoverList.add("75-150 Lakhs");
        turnoverList.add("150-500 Lakhs");
        turnoverList.add("5-10 Crores");
        turnoverList.add("Greater than 10 Crores");

        // Must come after the list is built, because the adapter is created from turnoverList.
        loadSpinnerTurnover();
    }
    public void loadSpinnerTurnover() {
        // Binds the adapter to the current turnoverList, and getActivity must already return the
        // host activity.
        dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, turnoverList);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        lastYearsTurnover.setAdapter(dataAdapter);

        try {
            // A newly bound adapter starts at position 0, the placeholder, so the saved index is
            // applied here.
            if(lastYearsTurnover.getSelectedItemPosition()==0)
                lastYearsTurnover.setSelection(Integer.parseInt(distributorSetup_info.getLast_year_turnover()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastYearsTurnover.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id) {
                // Stores the label, not the index; Next compares this text with the placeholder
                // string, so the two literals must stay identical.
                turnoverText = parentView.getItemAtPosition(position).toString();
                // Choosing the placeholder again leaves the error icon as it is, so once shown it
                // stays visible until a real option is picked.
                if (!turnoverText.equals("Select Turnover")) {
                    turnoverErrorImage.setVisibility(View.GONE);
                    turnoverStatus = 0;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Checkbox cases read the state after the click has toggled it, so isChecked is the new
        // value.
        switch (v.getId()) {
            case R.id.setup_Bar:
                if (setup_Bar.isChecked()) {
                    // Each checkbox writes its own token into its own slot, so the three choices
                    // combine independently; Bar alone gives "1,0,0".
                    temp1 = "1";
                } else if (!setup_Bar.isChecked()) {
                    temp1 = "0";
                }
                break;
            case R.id.setup_Erp:
                if (setup_Erp.isChecked()) {
                    temp2 = "2";
                } else if (!setup_Erp.isChecked()) {
                    temp2 = "0";
                }
                break;
            case R.id.setup_ColdStorage:
                if (setup_ColdStorage.isChecked()) {
                    temp3 = "4";
                } else if (!setup_ColdStorage.isChecked()) {
                    temp3 = "0";
                }
                break;
            case R.id.evoicesYes:
                // These two cases set evoices_name and distributorRole, but the save paths below
                // read the radio buttons' checked state instead.
                evoices_name="Yes";
                break;
            case R.id.evoicesNo:
                evoices_name="No";
                break;
            case  R.id.roleOwner:
                distributorRole="Owner";
                break;
            case  R.id.roleManager:
                distributorRole="Manager";
                break;
            case R.id.Cancel: {
                // Cancel copies every widget into the profile with no validation, so partial or
                // unbalanced percentages are saved as they are.
                distributorSetup_info.setLast_year_turnover("" + lastYearsTurnover.getSelectedItemPosition());
                distributorSetup_info.setNo_of_employees(nof_employees.getText().toString());
                distributorSetup_info.setOrdersPerMonth(ordersPerMonth.getText().toString());

                // Saves the total label text, such as "90/100", while the per-bar *Prog fields
                // hold the plain numbers.
                distributorSetup_info.setTotal_PercntOfSales1(total_PercntOfSales1.getText().toString());
                distributorSetup_info.setHospitalProg(""+hospitalProg);
                distributorSetup_info.setTradeProg(""+tradeProg);
                distributorSetup_info.setDoctorsProg(""+doctorsProg);

                distributorSetup_info.setTotal_PercntOfSales2(total_PercntOfSales2.getText().toString());
                distributorSetup_info.setPharmaProg(""+pharmaProg);
                distributorSetup_info.setSpecialityProg(""+specialityProg);
                distributorSetup_info.setMedtechProg(""+medtechProg);
                distributorSetup_info.setConsumableProg(""+consumableProg);

                distributorSetup_info.setTotal_PercntOfSales3(total_PercntOfSales3.getText().toString());
                distributorSetup_info.setDirectProg(""+directProg);
                distributorSetup_info.setSemiProg(""+semiProg);

                // Overwrites the setup string with the current tokens, so unchecking every box
                // saves "0,0,0".
                distributorSetup_info.setSetup_equipped_with(temp1 + "," + temp2 + "," + temp3);

                // When neither e-invoice radio is checked, the else branch stores the No constant.
                if(evoicesYes.isChecked())
                    distributorSetup_info.setReceive_send_einvoice(distributorSetup_info.EvoicesYES);
                else
                    distributorSetup_info.setReceive_send_einvoice(distributorSetup_info.EvoicesNO);

                // When neither role radio is checked, the Manager constant is stored.
                if(roleOwner.isChecked())
                    distributorSetup_info.setRole(distributorSetup_info.RoleOwner);
                else
                    distributorSetup_info.setRole(distributorSetup_info.RoleManager);

                String[] s = {"", "", ""};
                s[0] = companyOne.getText().toString();
                s[1] = companyTwo.getText().toString();
                s[2] = companyThree.getText().toString();

                // Empty fields are dropped and the list is compacted; if only the second company
                // field is filled, the saved list has one entry, which initUI later shows in the
                // first field.
                cname.clear();
                for (int i = 0; i < s.length; i++) {
                    if (!s[i].equals(""))
                        cname.add(s[i]);
                }
                distributorSetup_info.setCompanyList(cname);

                String[] s1 = {"", "", ""};
                s1[0] = therapyAreaOne.getText().toString();
                s1[1] = therapyAreaTwo.getText().toString();
                s1[2] = therapyAreaThree.getText().toString();

                tarea.clear();
                for (int i = 0; i < s1.length; i++) {
                    if (!s1[i].equals(""))
                        tarea.add(s1[i]);
                }
                distributorSetup_info.setTherapyList(tarea);

                // Writes the whole object back under the same key initUI read from, then switches
                // the host to the basic info page.
                EaseFileStorage.writeObjectFile("BASICINFO" + Landing_Screen_Activity.user_id, distributorSetup_info);
                ProfileFragment.callFragment("basic_info_distributor", ProfileFragment.basicDistributor);
            }
            break;
            case R.id.Next: {
                // Rebuilt before validation, because the "0,0,0" check reads the setup string from
                // the profile object.
                distributorSetup_info.setSetup_equipped_with(temp1 + "," + temp2 + "," + temp3);

                    // Every requirement is checked in one condition; when it fails, the else-if
                    // chain below reports only the first failing rule in the same order.
                    if (turnoverText.equals("Select Turnover") || nof_employees.getText().toString().equals("") ||
                            nof_employees.getText().toString().equals("0")
                            || ordersPerMonth.getText().toString().equals("") || seekBar1Total != 100
                            || seekBar2Total != 100 || seekBar3Total != 100
                            || distributorSetup_info.getSetup_equipped_with().toString().equals("0,0,0")) {

                        // The turnover check fails only on the placeholder label; an empty
                        // turnoverText, the state before any selection event, passes this test.
                        if (turnoverText.equals("Select Turnover")) {
                            turnoverErrorImage.setVisibility(View.VISIBLE);
                            Landing_Screen_Activity.showErrorDialog("Please select your last years turnover");
                        } else if (nof_employees.getText().toString().equals("") || nof_employees.getText().toString().equals("0")) {
                            nof_employees.setError("Please enter no of employees greater than 0");
                            Landing_Screen_Activity.showErrorDialog("Please enter no of employees greater than 0");
                        } else if (ordersPerMonth.getText().toString().equals("")) {
                            ordersPerMonth.setError("Please enter orders/month");
                            Landing_Screen_Activity.showErrorDialog("Please enter orders/month");
                        } else if (seekBar1Total != 100) {
                            Landing_Screen_Activity.showErrorDialog("Percent of Sales 1 should add upto 100%");
                        } else if (seekBar2Total != 100) {
                            Landing_Screen_Activity.showErrorDialog("Percent of Sales 2 should add upto 100%");
                        } else if (seekBar3Total != 100) {
                            Landing_Screen_Activity.showErrorDialog("Percent of Sales 3 should add upto 100%");
                        } else if (distributorSetup_info.getSetup_equipped_with().toString().equals("0,0,0")) {
                            Landing_Screen_Activity.showErrorDialog("Please select at least one option that your Setup is equipped with");
                        }
                    } else {
                        distributorSetup_info.setLast_year_turnover("" + lastYearsTurnover.getSelectedItemPosition());
                        distributorSetup_info.setNo_of_employees(nof_employees.getText().toString());
                        distributorSetup_info.setOrdersPerMonth(ordersPerMonth.getText().toString());

                        distributorSetup_info.setTotal_PercntOfSales1(total_PercntOfSales1.getText().toString());
                        distributorSetup_info.setHospitalProg("" + hospitalProg);
                        distributorSetup_info.setTradeProg("" + tradeProg);
                        distributorSetup_info.setDoctorsProg("" + doctorsProg);

                        distributorSetup_info.setTotal_PercntOfSales2(total_PercntOfSales2.getText().toString());
                        distributorSetup_info.setPharmaProg("" + pharmaProg);
                        distributorSetup_info.setSpecialityProg("" + specialityProg);
                        distributorSetup_info.setMedtechProg("" + medtechProg);
                        distributorSetup_info.setConsumableProg("" + consumableProg);

                        distributorSetup_info.setTotal_PercntOfSales3(total_PercntOfSales3.getText().toString());
                        distributorSetup_info.setDirectProg("" + directProg);
                        distributorSetup_info.setSemiProg("" + semiProg);

                        distributorSetup_info.setSetup_equipped_with(temp1 + "," + temp2 + "," + temp3);

                        if (evoicesYes.isChecked())
                            distributorSetup_info.setReceive_send_einvoice(distributorSetup_info.EvoicesYES);
                        else
                            distributorSetup_info.setReceive_send_einvoice(distributorSetup_info.EvoicesNO);

                        if (roleOwner.isChecked())
                            distributorSetup_info.setRole(distributorSetup_info.RoleOwner);
                        else
                            distributorSetup_info.setRole(distributorSetup_info.RoleManager);
                        // Unlike Cancel, the three company fields are checked one by one, but the
                        // result is the same: filled fields in order, with empty ones skipped.
                        cname.clear();
                        if (!companyOne.getText().toString().equals(""))
                            cname.add(companyOne.getText().toString());

                        if (!companyTwo.getText().toString().equals(""))
                            cname.add(companyTwo.getText().toString());

                        if (!companyThree.getText().toString().equals(""))
                            cname.add(companyThree.getText().toString());

                        distributorSetup_info.setCompanyList(cname);

                        tarea.clear();
                        if (!therapyAreaOne.getText().toString().equals(""))
                            tarea.add(therapyAreaOne.getText().toString());

                        if (!therapyAreaTwo.getText().toString().equals(""))
                            tarea.add(therapyAreaTwo.getText().toString());

                        if (!therapyAreaThree.getText().toString().equals(""))
                            tarea.add(therapyAreaThree.getText().toString());

                        distributorSetup_info.setTherapyList(tarea);

                        // Saves, then moves the host on to the survey page rather than back.
                        EaseFileStorage.writeObjectFile("BASICINFO" + Landing_Screen_Activity.user_id, distributorSetup_info);
                        ProfileFragment.callFragment("survey_option", ProfileFragment.surveyFrg);
                    }
                }
            break;
            default:
                break;
        }
    }
    // Each group of seekbars shares a budget of TOTAL_AMOUNT; a bar can only grow into what the others leave free.
    @Override public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser)
    {
        if (seekBar == hospital_seekbar || seekBar==trade_seekbar || seekBar==doctors_seekbar) {
            // Programmatic setProgress calls report fromUser as false, so the clamping below does
            // not run again for them.
            if (fromUser) {
                // Detaches the listener so the setProgress calls made from setTextValue cannot
                // re-enter; setTextValue attaches it again when it finishes.
                seekBar.setOnSeekBarChangeListener(null);
                // Maps the bar to its slot in mAllProgress1; the order must match setTextValue's
                // whichOne branches.
                int currentIndex = whichIsIt1(seekBar.getId());
                int oldProgress = mAllProgress1[currentIndex];
                int remain = 0;
                // Growth is limited by free budget. Example: hospital 50, trade 30, doctors 0
                // leaves remain 20; dragging doctors to 10 is accepted with total 90, while
                // dragging it to 40 is clamped to 0 + 20 = 20 with total 100.
                if (progress > oldProgress) {
                    remain =remaining1();
                    // No free budget: the bar snaps back to its old value and the total shown is
                    // 100 minus 0, which is 100.
                    if (remain == 0) {
                        seekBar.setProgress(oldProgress);
                        setTextValue(currentIndex, oldProgress, TOTAL_AMOUNT - remain, seekBar);
                    } else if (oldProgress + remain >= progress) {
                        mAllProgress1[currentIndex] = progress;
                        int temp = mAllProgress1[0] + mAllProgress1[1] + mAllProgress1[2];
                        setTextValue(currentIndex, progress, temp, seekBar);
                    } else {
                        mAllProgress1[currentIndex] = oldProgress + remain;
                        setTextValue(currentIndex, oldProgress + remain, TOTAL_AMOUNT, seekBar);
                    }
                } else if (progress <= oldProgress) {
                    remain = remaining1();
                    mAllProgress1[currentIndex] = progress;
                    int temp = mAllProgress1[0] + mAllProgress1[1] + mAllProgress1[2];
                    setTextValue(currentIndex, progress, temp, seekBar);
                }
            }

        }else if (seekBar == pharma_seekbar || seekBar==speciality_seekbar || seekBar==medtech_seekbar || seekBar==consumable_seekbar) {
            if (fromUser) {
                seekBar.setOnSeekBarChangeListener(null);
                // Same clamping rule for the four-bar group, using mAllProgress2 and remaining2.
                int currentIndex = whichIsIt2(seekBar.getId());
                int oldProgress = mAllProgress2[currentIndex];
                int remain = 0;
                // Example: pharma 40, speciality 30, medtech 20, consumable 0 leaves 10; dragging
                // consumable to 25 stops at 10, making 100.
                if (progress > oldProgress) {
                    remain =remaining2();
                    if (remain == 0) {
                        seekBar.setProgress(oldProgress);
                        setTextValue(currentIndex, oldProgress, TOTAL_AMOUNT - remain, seekBar);
                    } else if (oldProgress + remain >= progress) {
                        mAllProgress2[currentIndex] = progress;
                        int temp = mAllProgress2[0] + mAllProgress2[1] + mAllProgress2[2]+mAllProgress2[3];
                        setTextValue(currentIndex, progress, temp, seekBar);
                    } else {
                        mAllProgress2[currentIndex] = oldProgress + remain;
                        setTextValue(currentIndex, oldProgress + remain, TOTAL_AMOUNT, seekBar);
                    }
                } else if (progress <= oldProgress) {
                    remaining2();
                    mAllProgress2[currentIndex] = progress;
                    int temp = mAllProgress2[0] + mAllProgress2[1] + mAllProgress2[2] + mAllProgress2[3];
                    setTextValue(currentIndex, progress, temp, seekBar);
                }
            }

        }else if(seekBar==direct_seekbar ||seekBar==semi_seekbar)
        {
            // Same clamping rule for the two-bar group, using mAllProgress3 and remaining3.
            if (fromUser) {
                seekBar.setOnSeekBarChangeListener(null);
                int currentIndex = whichIsIt3(seekBar.getId());
                int oldProgress = mAllProgress3[currentIndex];
                int remain = 0;
                // Example: direct 70 and semi 0 leave 30; dragging semi to 50 stops at 30, making
                // 100.
                if (progress > oldProgress) {
                    remain =remaining3();
                    if (remain == 0) {
                        seekBar.setProgress(oldProgress);
                        setTextValue(currentIndex, oldProgress, TOTAL_AMOUNT - remain, seekBar);
                    } else if (oldProgress + remain >= progress) {
                        mAllProgress3[currentIndex] = progress;
                        int temp = mAllProgress3[0] + mAllProgress3[1];
                        setTextValue(currentIndex, progress, temp, seekBar);
                    } else {
                        mAllProgress3[currentIndex] = oldProgress + remain;
                        setTextValue(currentIndex, oldProgress + remain, TOTAL_AMOUNT, seekBar);
                    }
                } else if (progress <= oldProgress) {
                    remaining3();
                    mAllProgress3[currentIndex] = progress;
                    int temp = mAllProgress3[0] + mAllProgress3[1];
                    setTextValue(currentIndex, progress, temp, seekBar);
                }
            }

        }
    }
    /**
     * Applies an accepted value: updates the bar's percent label and its public *Prog field,
     * rewrites the group total label, moves the bar, and stores the group total used by Next.
     */
    private final void setTextValue(final int whichOne, final int progress, final long total, SeekBar seek) {

        // The group is chosen from the seekbar, and whichOne picks the bar within it, so whichOne
        // must come from the matching whichIsIt method.
        if(seek==hospital_seekbar || seek ==trade_seekbar || seek==doctors_seekbar) {
            // Detached again here because setTextValue moves the bar with setProgress; with the
            // listener still attached, the change would be reported back to onProgressChanged.
            seek.setOnSeekBarChangeListener(null);
            if (whichOne == 0) {
                hospital_seekbar_percent.setText(progress + "%");
                hospitalProg = progress;
                total_PercntOfSales1.setText( total + "/" + TOTAL_AMOUNT);
                // Moves the bar to the accepted value, which undoes any drag past the budget.
                hospital_seekbar.setProgress(progress);
            } else if (whichOne == 1) {
                trade_seekbar_percent.setText(progress + "%");
                tradeProg = progress;
                total_PercntOfSales1.setText(total + "/" + TOTAL_AMOUNT);
                trade_seekbar.setProgress(progress);
            } else if (whichOne == 2) {
                doctorsProg = progress;
                doctors_seekbar_percent.setText(progress+"%");
                total_PercntOfSales1.setText( total+ "/" + TOTAL_AMOUNT);
                doctors_seekbar.setProgress(progress);
            }
            // The group total is recorded even when the value was clamped, so Next sees the same
            // number as the label.
            seekBar1Total=total;
            // Attaches the listener again; until this line runs, drags on this bar are not seen.
            seek.setOnSeekBarChangeListener(this);
        }
        else if(seek==pharma_seekbar || seek==speciality_seekbar || seek==medtech_seekbar || seek==consumable_seekbar) {
            seek.setOnSeekBarChangeListener(null);
            if (whichOne == 0) {
                pharma_seekbar_percent.setText(progress + "%");
                pharmaProg = progress;
                total_PercntOfSales2.setText(total +"/"+TOTAL_AMOUNT);
                pharma_seekbar.setProgress(progress);
            } else if (whichOne == 1) {
                speciality_seekbar_percent.setText(progress + "%");
                specialityProg = progress;
                total_PercntOfSales2.setText(total +"/"+ TOTAL_AMOUNT);
                speciality_seekbar.setProgress(progress);
            } else if (whichOne == 2) {
                medtechProg = progress;
                medtech_seekbar_percent.setText(progress + "%");
                total_PercntOfSales2.setText(total +"/" +TOTAL_AMOUNT );
                medtech_seekbar.setProgress(progress);
            }else if (whichOne == 3) {
                consumableProg = progress;
                consumable_seekbar_percent.setText(progress + "%");
                total_PercntOfSales2.setText(total + "/" + TOTAL_AMOUNT);
                consumable_seekbar.setProgress(progress);
            }
            // Total for the four-bar group, checked against 100 in Next.
            seekBar2Total=total;
            seek.setOnSeekBarChangeListener(this);
        }
        else if(seek==direct_seekbar || seek==semi_seekbar) {
            seek.setOnSeekBarChangeListener(null);
            if (whichOne == 0) {
                direct_seekbar_percent.setText(progress + "%");
                directProg = progress;
                total_PercntOfSales3.setText(total +"/"+TOTAL_AMOUNT);
                direct_seekbar.setProgress(progress);
            } else if (whichOne == 1) {
                semi_seekbar_percent.setText(progress + "%");
                semiProg = progress;
                total_PercntOfSales3.setText(total +"/" +TOTAL_AMOUNT );
                semi_seekbar.setProgress(progress);
            }
            // Total for the two-bar group, checked against 100 in Next.
            seekBar3Total=total;
            seek.setOnSeekBarChangeListener(this);
        }
    }
    /**
     * Free budget of the first group: 100 minus the sum of its accepted values, clamped to 0 to
     * 100. A sum of 80 gives 20, and a restored sum of 120 gives 0.
     */
    private final int remaining1() {
        int remaining = TOTAL_AMOUNT;
        for (int i = 0; i < mAllProgress1.length; i++) {
            remaining = remaining - mAllProgress1[i];
        }
        // The upper clamp only matters if the array holds negative values; seekbar progress
        // normally starts at 0.
        if (remaining >= 100)
            remaining = 100;
        else if (remaining <= 0)
            remaining = 0;
        return remaining;
    }
    /**
     * Same calculation over the four-bar group; for example 25, 25, 25 and 15 give 10.
     */
    private final int remaining2() {
        int remaining = TOTAL_AMOUNT;
        for (int i = 0; i < mAllProgress2.length; i++) {
            remaining = remaining - mAllProgress2[i];
        }
        if (remaining >= 100)
            remaining = 100;
        else if (remaining <= 0)
            remaining = 0;
        return remaining;
    }
    /**
     * Same calculation over the two-bar group; for example 60 and 30 give 10.
     */
    private final int remaining3() {
        int remaining = TOTAL_AMOUNT;
        for (int i = 0; i < mAllProgress3.length; i++) {
            remaining = remaining - mAllProgress3[i];
        }
        if (remaining >= 100)
            remaining = 100;
        else if (remaining <= 0)
            remaining = 0;
        return remaining;
    }
    /**
     * Maps a seekbar id to its index in mAllProgress1 and in setTextValue's branches; any other id
     * throws IllegalStateException.
     */
    private int whichIsIt1(final int id) {
        switch (id) {
            case R.id.hospital_seekbar:
                return 0;
            case R.id.trade_seekbar:
                return 1;
            case R.id.doctors_seekbar:
                return 2;
        }
        throw new IllegalStateException("There should be a Seekbar with this id("+id+")!");
    }
    /**
     * Index mapping for the four-bar group; any id outside the group throws.
     */
    private int whichIsIt2(final int id) {
        switch (id) {
            case R.id.pharma_seekbar:
                return 0;
            case R.id.speciality_seekbar:
                return 1;
            case R.id.medtech_seekbar:
                return 2;
            case R.id.consumable_seekbar:
                return 3;
        }
        throw new IllegalStateException("There should be a Seekbar with this id("+id+")!");
    }
    /**
     * Index mapping for the two-bar group; any id outside the group throws.
     */
    private int whichIsIt3(final int id) {
        switch (id) {
            case R.id.direct_seekbar:
                return 0;
            case R.id.semi_seekbar:
                return 1;
        }
        throw new IllegalStateException("There should be a Seekbar with this id("+id+")!");
    }
    /**
     * Required by the seekbar listener interface; all handling happens in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Writes the profile as it currently is in memory, without reading the widgets, then returns
     * the host to the basic info page.
     */
    public void onBackPressed()
    {
        EaseFileStorage.writeObjectFile("BASICINFO"+Landing_Screen_Activity.user_id,distributorSetup_info);
        ProfileFragment.callFragment("basic_info_distributor", ProfileFragment.basicDistributor);
    }
}
