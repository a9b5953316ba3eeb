/*
 * Shows and edits a doctor's professional profile page. It loads a Basic_info_class record and a
 * speciality map from object files, then fills adapter-backed lists of diseases, responsibilities,
 * publications, speaker engagements and education. Three seek bars split patients by socioeconomic
 * class and share one pool of 100 held in mAllProgress, so raising one bar is capped by what the
 * other two leave. Each add action opens a dialog that trims and checks its fields, puts a new
 * entry into the adapter's map at a key equal to the map size, and refreshes the list. Cancel,
 * Next and onBackPressed copy the on-screen values and adapter maps back into the static
 * prof_info, write it to the same file and switch ProfileFragment to another page. Only Next
 * requires the split to total exactly 100.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Profile.patient.EducationDetailsSetter;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.RegisterDoctor;
import com.valtalio.myp.MonthYearPicker;
import com.utils.EaseFileStorage;
import com.utils.ExpandableHeightListView;
import com.utils.ProfileProfessionUpdateInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own listener for clicks and for the three seek bars, and as the
 * ProfileProfessionUpdateInterface callback. initUI must run before any handler fires, because
 * every handler reads views, adapters and prof_info that initUI assigns.
 */
public class ProfessionalDetailFragment extends Fragment implements OnClickListener,
		OnSeekBarChangeListener, ProfileProfessionUpdateInterface {

	
	View view;
	/**
	 * Static record read from the file named "BASICINFO" plus the user id in initUI. The adapters
	 * edit its maps, the add dialogs copy those map references back into it, and the save paths
	 * write it under the same name.
	 */
	public static Basic_info_class prof_info;
	String doctor_speciality="";
	/**
	 * Replaced in initUI by the map read from "PROFILE_SPECIALITIES". checkSpeciality reads it
	 * with integer keys from 0 to size-1 to find the id of a chosen speciality name.
	 */
	HashMap<Integer, ProfileCitySpecialityGetrSetr>prof_specialityMap= new HashMap<Integer, ProfileCitySpecialityGetrSetr>();
	/**
	 * Scratch values copied from a dialog's fields just before the new entry is built on save.
	 */
	String first="",second="",third="";
	Basic_info_class profGet_Set = new Basic_info_class();
    /**
     * The pool the three seek bars share. remaining() subtracts their stored values from it, and
     * onProgressChanged caps growth with the result.
     */
    private static final int TOTAL_AMOUNT = 100;
    /**
     * Last accepted value of each bar. setTextValue writes these, and the save paths store them as
     * strings.
     */
    public static int upperProg = 0, middleProg = 0, lowerProg = 0,flag=0;
    ProgressBar titleProgressBar;
   
    // TOTAL OF SEEKBARs
    long totalProg = 0, remainingProg = 0;
    
    
    /**
     * Percentage Progress
     */
    TextView patientByPercent;
    
    /**
     * Seek Bar
     */
	SeekBar upperSeek, middleSeek, lowerSeek;
	/**
     * Seek bar Percent
     */
    TextView upperText, middleText, lowerText;
    
    
	/**
	 * Radio images of whichever publication or speaker dialog is open. They are reassigned each
	 * time a dialog opens, and their tag, "select" or "deselect", records which one is chosen.
	 */
	ImageView indian_radio,international_radio;
	int i = 3;
	Context context;
	EditText diseaseTopic,patientsPerMonth_disease,publication_disease_area,journal_diseas_area,journal_name,
	journal_year,publication_name, publication_year, association_name, association_position, association_year;
	/**
	 * Buttons and close image of the most recently opened entry dialog. Each dialog reassigns them
	 * before attaching its own listeners.
	 */
	Button saveB,cancelB;
	ImageView cancelImg;
	DiseaseAdapter diseaseAdapter;
	ExpandableHeightListView disease_listview;
	
	SpeakerAdapter speakerAdapter;
	PublicationAdapter publicationAdapter;
	ExpandableHeightListView speaker_listview,publication_listview;
	
	ResponsibilityAdapter responsibilityAdapter;
	ExpandableHeightListView responsibility_listview;

	EducationAdapter educationAdapter;
	ExpandableHeightListView education_listview;
	
	EditText Years_of_practice_value,First_visit_fees_value;
	
	ScrollView scroll;
	LinearLayout diseaseLayout, educationLayout, publicationsLayout, responsibilityLayout, SpeakerengagementLayout;
	RelativeLayout SpecialityLayout;
	Button nextButton, cancelButton;
	TextView indian, international, Disease_Expertise_add, Speciality_text, 
	Patients_by_text, publications_add, Speaker_engagement_add, education_add, positns_of_responsblty_add;
	Spinner specialitySpinner;
	ArrayAdapter<String> dataAdapter;
	
	/**
	 * Pick month and year
	 */
	public static MonthYearPicker myp;
	
	/**
	 * It gives animation
	 */
	public Animation animShow, animHide;
	
	/**
	 * journalType and conferenceType hold "0" when the Indian radio is picked, "1" for the
	 * international one, and "" until one is picked. They are reset when a dialog opens and after
	 * an entry is saved. prof_specialityId holds the id found for the shown speciality.
	 */
	String journalType="",conferenceType="",prof_specialityId="";
	/**
	 * Choices for the speciality spinner. The list stays empty when the stored speciality is
	 * empty, and that empty list is what makes a Speciality click show an error instead of the
	 * dialog.
	 */
	ArrayList<String>specialityList=null;
	int mapCouter = 0;
	
    /**
     * Below Oncreate will inflate professional details of doctor
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_professional_detail, container,
				false);

		
		// Borrows the host's progress bar, which is shown while setup runs and hidden at the end
		// of initUI. The cast requires the host to be Landing_Screen_Activity.
		titleProgressBar = ((Landing_Screen_Activity) getActivity()).titleProgressBar;
		titleProgressBar.setVisibility(View.VISIBLE);
		// Updates ProfileFragment's shared page indicator and position so they match this page.
		ProfileFragment.selectionBar.setImageResource(R.drawable.myprofile_secondpage);
		ProfileFragment.frgPosition = ProfileFragment.PROFF_DOC;

		initUI();										// INITIALISATION OF UI

		return view;
	}

	public void initUI() {

		context = getActivity();
        animShow = AnimationUtils.loadAnimation( context, R.anim.popup_show);
        animHide = AnimationUtils.loadAnimation( context, R.anim.popup_hide);
		

		// Both reads must yield objects. The rest of initUI calls getters on prof_info and reads
		// its maps without checking for null.
		prof_info = (Basic_info_class)EaseFileStorage.readObjectFile("BASICINFO"+Landing_Screen_Activity.user_id);
		prof_specialityMap = (HashMap<Integer, ProfileCitySpecialityGetrSetr>) EaseFileStorage.readObjectFile("PROFILE_SPECIALITIES");


		scroll = (ScrollView) view.findViewById(R.id.scrollView);
		ProfileFragment.profileScroll.scrollTo(470, 470);

		Patients_by_text = (TextView) view.findViewById(R.id.Patients_by_text);
		diseaseLayout = (LinearLayout) view.findViewById(R.id.diseaseLayout);
		disease_listview = (ExpandableHeightListView) view.findViewById(R.id.disease_listview);                                    // LISTVIEW FOR DISEASES
		disease_listview.setExpanded(true);
		// Each set*Adapter call needs context and prof_info assigned above, and its list view
		// found just before it.
		setDiseaseAdapter();

		Disease_Expertise_add = (TextView) view.findViewById(R.id.Disease_Expertise_add);
		responsibilityLayout = (LinearLayout) view.findViewById(R.id.responsibility);
		responsibility_listview = (ExpandableHeightListView) view.findViewById     // LISTVIEW FOR PROFESSIONAL RESPONSIBILITIES
				(R.id.responsibility_listview);
		responsibility_listview.setExpanded(true);
		setResponsibilityAdapter();

		publicationsLayout = (LinearLayout) view.findViewById(R.id.publications);
		publication_listview = (ExpandableHeightListView)                   // LISTVIEW FOR PUBLICATIONS
				view.findViewById(R.id.publication_listview);
		publication_listview.setExpanded(true);
		setPublicationAdapter();

		SpeakerengagementLayout = (LinearLayout)
				view.findViewById(R.id.speakerengagement);
		speaker_listview = (ExpandableHeightListView) view.findViewById(R.id.speaker_listview);        // LISTVIEW FOR SPEAKER CONFERENCE
		speaker_listview.setExpanded(true);
		setSpeakerAdapter();

		// LISTVIEW OF EDUCATION DETAILS
		education_listview = (ExpandableHeightListView) view.findViewById(R.id.education_listview);
		education_listview.setExpanded(true);
		setEducationAdapter();
		education_listview.setAdapter(educationAdapter);



		patientByPercent = (TextView) view.findViewById(R.id.Patients_by_percent);
		// This text is overwritten further down by the sum computed from the bars.
		if(!prof_info.getClassPercent().equals(""))
			patientByPercent.setText(prof_info.getClassPercent()+ "/100%");

		// SEEK Bar:1 Upper class
		upperSeek = (SeekBar) view.findViewById(R.id.Professional_details_seekBar1);
		// Stored percentages are strings. A non-empty value that is not a whole number makes
		// parseInt throw, which stops setup.
		if (!prof_info.getUperClass().equals("")) {
			upperSeek.setProgress(Integer.parseInt(prof_info.getUperClass()));
		}
		// SEEK Bar:2 Middle class
		middleSeek = (SeekBar) view.findViewById(R.id.Professional_details_seekBar2);
		if (!prof_info.getMiddleClass().equals("")) {
			middleSeek.setProgress(Integer.parseInt(prof_info.getMiddleClass()));
		}
		// SEEK Bar:3 Lower class
		lowerSeek = (SeekBar) view.findViewById(R.id.Professional_details_seekBar3);
		if (!prof_info.getLowerClass().equals("")) {
			lowerSeek.setProgress(Integer.parseInt(prof_info.getLowerClass()));
		}

		// SET ALL SEEK BAR CORRESPONDING TEXTVIEW
		upperText = (TextView) view.findViewById(R.id.Upper_class_percent);
		middleText = (TextView) view.findViewById(R.id.Middle_class_percent);
		lowerText = (TextView) view.findViewById(R.id.Lower_class_percent);

		// SET ALL SEEK BARS PROGRESS PERCENT TEXTVIEWS
		upperProg = upperSeek.getProgress();
		upperText.setText(upperProg + "%");
		middleProg = middleSeek.getProgress();
		middleText.setText(middleProg + "%");
		lowerProg = lowerSeek.getProgress();
		lowerText.setText(lowerProg + "%");

		
		// mAllProgress must mirror the bars before the first drag, because onProgressChanged
		// compares each new value with the stored one. For example, 50, 30 and 0 leave 20 for
		// remaining().
		mAllProgress[0] = upperProg;
		mAllProgress[1]=middleProg;
		mAllProgress[2]=lowerProg;
		
		// SET TOTAL OF PERCENT TEXT (0 TO 100%)
		totalProg = upperProg + middleProg + lowerProg;
		// Next proceeds only when this equals 100. A profile loaded at 40, 30 and 30 can therefore
		// continue without touching any bar.
		seekBarTotal = totalProg;
		patientByPercent.setText(totalProg + "/100");


		// SPECIALITY OPTIONS, ONLY WHEN THE DOCTOR ALREADY HAS A SPECIALITY
		SpecialityLayout= (RelativeLayout) view.findViewById(R.id.SpecialityLayout);
		Speciality_text = (TextView) view.findViewById(R.id.Speciality_type);
		specialityList=new ArrayList<String>();
		// An empty stored speciality skips both branches, leaving specialityList empty.
		if(!prof_info.getSpeciality().equals("")){
		Speciality_text.setText(""+prof_info.getSpeciality());
		
		// A stored "General Physician (MBBS)" is shown as "General practitioner", and the save
		// paths turn it back into the stored name. Its id comes from prof_info's own name list and
		// map at the same index. The spinner then offers only this one choice.
		if(prof_info.getSpeciality().equals("General Physician (MBBS)")){
			Speciality_text.setText("General practitioner");
			for(int i=0;i<prof_info.prof_specialityList.size();i++){
				if(prof_info.prof_specialityList.get(i).equalsIgnoreCase("General Physician (MBBS)")){
				prof_specialityId = prof_info.prof_specialityMap.get(i).getProf_speciality_id();
				break;
				}
			}
			specialityList.clear();
			specialityList.add("General practitioner");
		}else{
		// Position 0 is a prompt. checkSpeciality finds the id of the chosen name in
		// prof_specialityMap, whatever its position there.
		specialityList.clear();
		specialityList.add("Select speciality");
		specialityList.add("Psychiatrist");
		specialityList.add("Neuro-surgeon");
		specialityList.add("Neurologist");
		specialityList.add("Cardio Thoracic Curgeon");
		specialityList.add("Consulting Cardiologist");
		specialityList.add("Diabetologist");
		specialityList.add("Obstetrician/Gynecologist");
		specialityList.add("Paediatrician");
		specialityList.add("Immunologist");
		specialityList.add("Dermatologist");
		specialityList.add("Gastro-enterologist");
		specialityList.add("Haematologist");
		specialityList.add("Nephrologist");
		specialityList.add("Opthalmologist");
		specialityList.add("Orthopaedician");
		specialityList.add("Pulmonologist");
		specialityList.add("Rheumatologist");
		specialityList.add("Urologist");
		specialityList.add("Plastic Surgeon");
		specialityList.add("General Physician (MD)");
		specialityList.add("General Physician (MBBS)");	
		specialityList.add("General Physician (Non-MBBS)");
		specialityList.add("ENT Surgeon");
		specialityList.add("Uro-Surgeon");
		specialityList.add("Gastro Surgeon");
		specialityList.add("Endocrinologist");
		specialityList.add("Oncologist");
		specialityList.add("Other");
		}
		
		   }
		// ADD VIEW FOR PUBLICATIONS,CONFERENCES,EDUCATION
		publications_add = (TextView) view.findViewById(R.id.publications_add);
		Speaker_engagement_add = (TextView) view.findViewById(R.id.Speaker_engagement_add);
		educationLayout = (LinearLayout) view.findViewById(R.id.educationLayout);
		education_add = (TextView) view.findViewById(R.id.Education_add);
		First_visit_fees_value = (EditText)view.findViewById(R.id.First_visit_fees_value); 
		First_visit_fees_value.setRawInputType(Configuration.KEYBOARD_12KEY);
		if(!prof_info.getFirstVFee().equals(""))
		First_visit_fees_value.setText(""+prof_info.getFirstVFee());
		
		// The month/year picker is built during setup and shown from the Year case of onClick.
		myp = new MonthYearPicker(getActivity());
		myp.build(new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				myp.getSelectedMonthName();
				myp.getSelectedYear();
			 
			}
		}, null);
		positns_of_responsblty_add = (TextView)view.findViewById(R.id.positns_of_responsblty_add);
		Years_of_practice_value = (EditText)view.findViewById(R.id.Years_of_practice_value);
		Years_of_practice_value.setRawInputType(Configuration.KEYBOARD_12KEY);
		// A stored "0" is left blank, the same as an empty value.
		if(!prof_info.getYearsOfPractice() .equals("")&& !prof_info.getYearsOfPractice() .equals("0"))
		Years_of_practice_value.setText(""+prof_info.getYearsOfPractice());
		
		nextButton = (Button) view.findViewById(R.id.Next);
		cancelButton = (Button) view.findViewById(R.id.Cancel);

		// Listeners are attached only after every view they reference has been found.
		initListener();

		titleProgressBar.setVisibility(View.GONE);

	}
	

	// Show update operation dialog : Edit or Delete (doctor profile)
	private void showUpdateDialog(int position) {
		// Dialog with no title bar and a transparent window background, so only the layout itself
		// shows, offering delete and edit buttons.
		final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_profile_updateprofscreen);
		Button dialogDelete = (Button) dialog.findViewById(R.id.dialog_edtv_delete);
		Button dialogEdit = (Button) dialog.findViewById(R.id.dialog_edtv_edit);
		
		dialogDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		dialogEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		dialog.show();
	}

	/**
	 * Below Class/method will attach all OnclickListener with their resource object
	 */
	public void initListener() {

		// Every click listed here returns to onClick, which switches on the view id. Each seek bar
		// reports to onProgressChanged.
		positns_of_responsblty_add.setOnClickListener(this);
		education_add.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		Disease_Expertise_add.setOnClickListener(this);
		SpecialityLayout.setOnClickListener(this);
		publications_add.setOnClickListener(this);
		Speaker_engagement_add.setOnClickListener(this);
		upperSeek.setOnSeekBarChangeListener(this);
		middleSeek.setOnSeekBarChangeListener(this);
		lowerSeek.setOnSeekBarChangeListener(this);

	}

	// multiple value of Specialities disease(disease listview adapter set in this)
	public void setDiseaseAdapter() {
		// The adapter receives prof_info's map. showDiseasePopup then adds to
		// diseaseAdapter.diseaseMap and copies that reference back into prof_info.
		diseaseAdapter = new DiseaseAdapter(context,prof_info.diseaseMap);
		disease_listview.setAdapter(diseaseAdapter);
	}

	// Education data list adapter (professional education listview adapter set in this)
	public void setEducationAdapter() {
		// Besides the map, the adapter receives the host activity and this fragment.
		educationAdapter = new EducationAdapter(getActivity(),prof_info.educationSetterMap
				,(Landing_Screen_Activity)getActivity(),ProfessionalDetailFragment.this);
	   education_listview.setAdapter(educationAdapter);
	}

	// Professional responsibilities adapter (professional responsibilities listview adapter set in this)
	public void setResponsibilityAdapter() {
		responsibilityAdapter = new ResponsibilityAdapter(context,prof_info.professionalResponsibilitiesSetterMap);
		responsibility_listview.setAdapter(responsibilityAdapter);
	}

	// Publications adapter (publications listview adapter set in this)
	public void setPublicationAdapter() {
		publicationAdapter = new PublicationAdapter(context,prof_info.publicationDetailsSetterMap);
		publication_listview.setAdapter(publicationAdapter);
	}

	// Speaker conferences adapter (speaker conference listview adapter set in this)
	public void setSpeakerAdapter() {
		speakerAdapter = new SpeakerAdapter(context,prof_info.speakerConferenceSetterMap);
		speaker_listview.setAdapter(speakerAdapter);
	}

	/**
	 * Below is the click handler method responsible for handling on click
	 * events of "Cancel","Next","Speciality","Disease Expertise", "Positions
	 * of responsibility","Publications","SpeakerEngagement"
	 */
	public void onClick(View v) {

		// Dispatches on the id of the clicked view. Ids not listed here are ignored.
		switch (v.getId()) {

		case R.id.Cancel:
			// Cancel stores the page without checking the split. The same copy-and-write block
			// appears under Next and in onBackPressed, so a field added to one must be added to
			// all three.
			prof_info.setSpeciality(Speciality_text.getText().toString().equals("General practitioner") ? "General Physician (MBBS)" : Speciality_text.getText().toString());

			prof_info.setFirstVFee(First_visit_fees_value.getText().toString());
			prof_info.setYearsOfPractice(Years_of_practice_value.getText().toString());

			// Stores the shown summary text, such as "90/100", rather than a bare number.
			prof_info.setClassPercent(patientByPercent.getText().toString());
			prof_info.setUperClass(upperProg+"");
			prof_info.setMiddleClass(middleProg+"");
			prof_info.setLowerClass(lowerProg+"");
			prof_info.professionalResponsibilitiesSetterMap = responsibilityAdapter.responsibilityMap;
			prof_info.diseaseMap = diseaseAdapter.diseaseMap;
			prof_info.publicationDetailsSetterMap =  publicationAdapter.publicationList;
			prof_info.professionalResponsibilitiesSetterMap = responsibilityAdapter.responsibilityMap;
			prof_info.speakerConferenceSetterMap = speakerAdapter.speakerList;
			prof_info.educationSetterMap = educationAdapter.educationSetterMap;
			//SEND MODIFIED BASIC INFO THROUGH OBJECT FILE
			EaseFileStorage.writeObjectFile("BASICINFO"+Landing_Screen_Activity.user_id, prof_info);
			// The page switch happens only after the file has been written.
			ProfileFragment.callFragment("basic_info", ProfileFragment.basicInfoFrg);
			break;

		case R.id.Next:
			// setTextValue updates seekBarTotal on every accepted drag. Any other total, such as
			// 90, shows the error, writes nothing and stays on this page.
			if(seekBarTotal==100){
			prof_info.setSpeciality(Speciality_text.getText().toString().equals("General practitioner") ? "General Physician (MBBS)" : Speciality_text.getText().toString());

			prof_info.setFirstVFee(First_visit_fees_value.getText().toString());
			prof_info.setYearsOfPractice(Years_of_practice_value.getText().toString());

			prof_info.setClassPercent(patientByPercent.getText().toString());
			prof_info.setUperClass(upperProg+"");
			prof_info.setMiddleClass(middleProg+"");
			prof_info.setLowerClass(lowerProg+"");
			prof_info.professionalResponsibilitiesSetterMap = responsibilityAdapter.responsibilityMap;
			prof_info.diseaseMap = diseaseAdapter.diseaseMap;
			prof_info.publicationDetailsSetterMap =  publicationAdapter.publicationList;
			prof_info.professionalResponsibilitiesSetterMap = responsibilityAdapter.responsibilityMap;
			prof_info.speakerConferenceSetterMap = speakerAdapter.speakerList;
			prof_info.educationSetterMap = educationAdapter.educationSetterMap;
			//SEND MODIFIED BASIC INFO THROUGH OBJECT FILE
			EaseFileStorage.writeObjectFile("BASICINFO"+Landing_Screen_Activity.user_id, prof_info);
			
			// The practice page opens only after the record has been written.
			ProfileFragment.callFragment("practice", ProfileFragment.practiceFrg);
			
			}else{
				showErrorDialog("Socioeconomic class split should add upto 100%");
			}

			break;
		case R.id.Year:
			myp.show();
			break;
		// Education details view
		case R.id.Education_add:
			// Adds a blank education row whose graduation is "Graduation" and whose other fields
			// are empty. Its key is the map size, so keys stay 0 to n-1 as long as nothing is
			// removed.
			if (educationAdapter != null) {
				EducationDetailsSetter e = new EducationDetailsSetter();
				e.setGraduation("Graduation");
				e.setCollege("");
				e.setDegree("");
				e.setYear("");
				educationAdapter.educationSetterMap.put(educationAdapter.educationSetterMap.size(), e);
				prof_info.educationSetterMap =educationAdapter.educationSetterMap ;
				educationAdapter.notifyDataSetChanged();
			}
			break;

		case R.id.SpecialityLayout:
			// ADD SPECIALITY OF DOCTORS
			if(specialityList.size()!=0)
			setSpeciality();
			else
				showErrorDialog(" Please add Education details first ");
			break;
		// Disease Expertise Add View
		case R.id.Disease_Expertise_add:
			showDiseasePopup();
			break;

			// Position of Responsibility Add View
		case R.id.positns_of_responsblty_add:
		
			enterResponsibility();
			break;

		case R.id.publications_add:
			enterPublications();
			break;
		case R.id.Speaker_engagement_add:
			enterSpeakerEngagement();
			break;
		}
	}

	
	// Speaker conference dialog 
	private void enterSpeakerEngagement() {

		// conferenceType is cleared when the dialog opens, so a type picked in an earlier dialog
		// cannot carry over.
		final Dialog dialog = new Dialog(context);
		

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = layoutInflaterAndroid.inflate(R.layout.speaker_dialog, null);
		conferenceType="";

		dialog.setContentView(dialogview);
		// Full-width, content-height, centred window. Every dialog in this class uses the same
		// setup.
		LayoutParams lp = new LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width  = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		
		indian_radio = (ImageView) dialogview.findViewById(R.id.Image_Indian);
		// Both radios start deselected. A tap on the deselected radio selects it and deselects the
		// other, while a tap on the selected one does nothing. As a result, at most one type is
		// chosen.
		indian_radio.setTag("deselect");
		international_radio =(ImageView) dialogview.findViewById(R.id.Image_International);
		international_radio.setTag("deselect");
		indian = (TextView) dialogview.findViewById(R.id.Indian_text);
		international = (TextView) dialogview.findViewById(R.id.International_text);
		
		 indian_radio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(indian_radio.getTag()=="deselect"){  
					indian_radio.setImageResource(R.drawable.selected_radio_btn);
					indian_radio.setTag("select");
					conferenceType="0";
					international_radio.setTag("deselect");
					international_radio.setImageResource(R.drawable.unselected_radio_btn);
				}
				
			}
		});
	
		 
		 international_radio.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {


							
					if(international_radio.getTag()=="deselect"){  
						international_radio.setImageResource(R.drawable.selected_radio_btn);
						international_radio.setTag("select");
						conferenceType="1";
						indian_radio.setTag("deselect");
						indian_radio.setImageResource(R.drawable.unselected_radio_btn);
					}
				
				}
			});
	
		 publication_name = (EditText) dialogview.findViewById(R.id.event_name);
		 publication_disease_area = (EditText) dialogview.findViewById(R.id.disease_area);
		publication_year = (EditText) dialogview.findViewById(R.id.year);
		saveB =(Button) dialogview.findViewById(R.id.submit);
		cancelB =(Button) dialogview.findViewById(R.id.delete);
		cancelB.setText("CANCEL");
		cancelImg = (ImageView)dialogview.findViewById(R.id.cancelImg);
		cancelImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		dialog.dismiss(); 
			}
		});
		
		saveB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fields are trimmed in place first, so a field holding only spaces counts as
				// empty. Checks run in order: any empty field, then a year shorter than four
				// characters, then no conference type. Each failure shows its own error and leaves
				// the dialog open. The year is checked only by length, so three characters are
				// rejected and five are accepted.
				publication_name.setText(RegisterDoctor.trimIt(publication_name));
				publication_disease_area.setText(RegisterDoctor.trimIt(publication_disease_area));
				publication_year.setText(RegisterDoctor.trimIt(publication_year));
				if (publication_name.length() != 0 &&
						publication_disease_area.length() != 0&&
						publication_year.length() != 0) {
					if(publication_year.length()<4){
					showErrorDialog("Please enter valid year");
					}else{
						if(conferenceType.equals("")){
							showErrorDialog("Please select conference type");
						}else{
				first = publication_name.getText().toString();
				second = publication_disease_area.getText().toString();
				third = publication_year.getText().toString();
				if (speakerAdapter != null) {
					DoctorSpeakerConferenceSetter e = new DoctorSpeakerConferenceSetter();
					e.setTitle(first);
					e.setDisease_area(second);
					e.setYear(third);
					e.setConference_type(conferenceType);
					conferenceType="";
					// The new entry is appended at a key equal to the current size; with entries 0
					// and 1 it goes to 2. The type is cleared so the next entry needs a fresh
					// choice.
					int pos = speakerAdapter.speakerList.size();
					speakerAdapter.speakerList.put(pos, e);
					prof_info.speakerConferenceSetterMap = speakerAdapter.speakerList;
					speakerAdapter.notifyDataSetChanged();
					dialog.dismiss();
				}
						}
			}
				} else {
					showErrorDialog("You have missed some fields");
				}
		}
		});
		
		cancelB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		dialog.dismiss(); 
			}
		});
		
	}

	// Publications entry
	private void enterPublications() {

		final Dialog dialog = new Dialog(context);
		

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = layoutInflaterAndroid.inflate(R.layout.publication_dialog, null);
		// Same flow as the speaker dialog, but it builds a PublicationDetailsSetter and records
		// the choice in journalType.
		journalType="";

		dialog.setContentView(dialogview);
		LayoutParams lp = new LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width  = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		
		indian_radio = (ImageView) dialogview.findViewById(R.id.Image_Indian);
		indian_radio.setTag("deselect");
		international_radio =(ImageView) dialogview.findViewById(R.id.Image_International);
		international_radio.setTag("deselect");
		indian = (TextView) dialogview.findViewById(R.id.Indian_text);
		international = (TextView) dialogview.findViewById(R.id.International_text);
		
		 indian_radio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(indian_radio.getTag()=="deselect"){  
					indian_radio.setImageResource(R.drawable.selected_radio_btn);
					indian_radio.setTag("select");
					journalType="0";
					international_radio.setTag("deselect");
					international_radio.setImageResource(R.drawable.unselected_radio_btn);
				}
				
			}
		});
	
		 
		 international_radio.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {


							
					if(international_radio.getTag()=="deselect"){  
						international_radio.setImageResource(R.drawable.selected_radio_btn);
						international_radio.setTag("select");
						journalType="1";
						indian_radio.setTag("deselect");
						indian_radio.setImageResource(R.drawable.unselected_radio_btn);
					}
				
				}
			});
	
		 journal_name = (EditText) dialogview.findViewById(R.id.journal_name);
		 journal_diseas_area = (EditText) dialogview.findViewById(R.id.disease_area);
		journal_year = (EditText) dialogview.findViewById(R.id.year);
		saveB =(Button) dialogview.findViewById(R.id.submit);
		cancelB =(Button) dialogview.findViewById(R.id.delete);
		cancelB.setText("CANCEL");
		cancelImg = (ImageView)dialogview.findViewById(R.id.cancelImg);
		cancelImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		dialog.dismiss(); 
			}
		});
		
		saveB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				// Same trimming and check order as the speaker dialog: empty fields, then a year
				// shorter than four characters, then no journal type chosen.
				journal_name.setText(RegisterDoctor.trimIt(journal_name));
				journal_diseas_area.setText(RegisterDoctor.trimIt(journal_diseas_area));
				journal_year.setText(RegisterDoctor.trimIt(journal_year));
				if (journal_name.length() != 0 &&
						journal_diseas_area.length() != 0&&
						journal_year.length() != 0) {
					 if(journal_year.length()<4){
						showErrorDialog("Please enter valid year");
						}else{
					if(journalType.equals("")){
						showErrorDialog("Please select journal type");
					}else{
					first = journal_name.getText().toString();
					second = journal_diseas_area.getText().toString();
					third = journal_year.getText().toString();
				if (publicationAdapter != null) {
					PublicationDetailsSetter e = new PublicationDetailsSetter();
					e.setDisease_area(second);
					e.setJournal_name(first);
					e.setYear(third);
					e.setJournal_type(journalType);
					// pos is read before the put, so an empty map receives its first entry at key
					// 0.
					int pos = publicationAdapter.publicationList.size();
					journalType="";
					publicationAdapter.publicationList.put(pos, e);
					prof_info.publicationDetailsSetterMap = publicationAdapter.publicationList;
					publicationAdapter.notifyDataSetChanged();
					dialog.dismiss();
				}
					}
			}
				} else {
					showErrorDialog("You have missed some fields");
				}
		}
		});
		
		cancelB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		dialog.dismiss(); 
			}
		});
		
	}

	// Disease add dialog 
	public void showDiseasePopup() {
		// The disease dialog has no type radios. Only the topic and patient count are checked, and
		// only for being non-empty after trimming.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = layoutInflaterAndroid.
				inflate(R.layout.edit_disease, null);
		dialog.setContentView(dialogview);

		LayoutParams lp = new LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width  = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		

		 diseaseTopic = (EditText) dialogview.findViewById(R.id.diseaseTopic);
		 patientsPerMonth_disease = (EditText) dialogview.findViewById(R.id.diseasePatientsCount);
		 saveB =(Button) dialogview.findViewById(R.id.submit);
		 cancelB =(Button) dialogview.findViewById(R.id.delete);
		 cancelB.setText("CANCEL");
		 cancelImg = (ImageView)dialogview.findViewById(R.id.cancelImg);
			cancelImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
			dialog.dismiss(); 
				}
			});
			
			saveB.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					diseaseTopic.setText(RegisterDoctor.trimIt(diseaseTopic));
					patientsPerMonth_disease.setText(RegisterDoctor.trimIt(patientsPerMonth_disease));
					if (diseaseTopic.length() != 0 &&
							patientsPerMonth_disease.length() != 0) {
						int pos;
						// Both branches yield the current size, so a map holding 3 entries gets
						// the new one at key 3.
						if(diseaseAdapter.diseaseMap.size() ==0){
							 pos =0;
						}else{
							 pos = diseaseAdapter.diseaseMap.size();
						}
						DiseaseSetter i = new DiseaseSetter();
						i.setDiseaseTopic(diseaseTopic.getText().toString());
						i.setPatientsPerMonth(patientsPerMonth_disease.getText().toString());
						diseaseAdapter.diseaseMap.put(pos,i);
						prof_info.diseaseMap = diseaseAdapter.diseaseMap;
						diseaseAdapter.notifyDataSetChanged();
					

						dialog.dismiss();
					} else {
						showErrorDialog("You have missed some fields");
					}
			}
			
			});
			
			cancelB.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
			dialog.dismiss(); 
				}
			});


}

	// Speciality selection dialog
	public void setSpeciality() {

	
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = layoutInflaterAndroid.inflate(R.layout.speciality_dialog, null);

		dialog.setContentView(dialogview);
		LayoutParams lp = new LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width  = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		
		/**
		 * PlaceHolder fr Spinner
		 */
		specialitySpinner = (Spinner)dialogview.findViewById(R.id.specialitySpinner);
		// The adapter is rebuilt each time the dialog opens, so the spinner starts at position 0,
		// the prompt in the full list.
		dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,specialityList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		specialitySpinner.setAdapter(dataAdapter);
		specialitySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			public void onItemSelected(AdapterView<?> parentView, View view, int position,
									   long id) {
				// The chosen position is read back through getSelectedItem when submit is pressed.
				specialitySpinner.setSelection(position);
			}

			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});
		
		Button submit = (Button)dialogview.findViewById(R.id.submit);
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				
				// The prompt entry is rejected. In the single-entry general practitioner list, the
				// only item is always accepted.
				if(specialitySpinner.getSelectedItem().toString().equals("Select speciality")){
					showErrorDialog("Please select your speciality !");
				} else{
					// The text is set before checkSpeciality runs, because checkSpeciality looks
					// up the id by the text shown.
					Speciality_text.setText(specialitySpinner.getSelectedItem().toString());
					doctor_speciality =  specialitySpinner.getSelectedItem().toString();	
				checkSpeciality();
				
					dialog.dismiss();}	
			}
		});
		
		Button cancle = (Button)dialogview.findViewById(R.id.cancle);
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			
				
			}
		});
		
		}
	

	// FIND ID OF THE SELECTED SPECIALITY
	public void checkSpeciality(){
		// The id is looked up by the text now shown. A General practitioner is searched in
		// prof_info's list, and any other choice by its name in prof_specialityMap.
		if(Speciality_text.getText().toString().equals("General practitioner")){
			// Index i of prof_info's name list is used as the key into prof_info's map, so the two
			// must stay in step. If no name matches, prof_specialityId keeps its earlier value.
			for(int i=0;i<prof_info.prof_specialityList.size();i++){
				if(prof_info.prof_specialityList.get(i).equals("General Physician (MBBS)")){
					prof_specialityId = prof_info.prof_specialityMap.get(i).getProf_speciality_id();
				prof_info.setProf_specialityId(prof_specialityId);
				break;
				}
			}
		}else{
		// Keys are read as 0 to size-1, and each name is compared exactly, including case, with
		// the shown text. For example, choosing "Neurologist" sets the id of the entry whose name
		// equals "Neurologist".
		for(int i=0;i<prof_specialityMap.size();i++){
			if(prof_specialityMap.get(i).getProf_speciality().equals(Speciality_text.getText().toString())){
				prof_specialityId = prof_specialityMap.get(i).getProf_speciality_id();
			prof_info.setProf_specialityId(prof_specialityId);
			break;
			}
		}
		
	}}
	
	
	/**
	 * Built on getActivity() rather than the cached context, so the fragment must still be
	 * attached when this runs. The dialog closes only through its action view.
	 */
	public void showErrorDialog(String msg){
	Dialog dialog = new Dialog(getActivity());

	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	LayoutInflater layoutInflaterAndroid = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View dialogview = layoutInflaterAndroid.inflate(R.layout.common_dialog, null);
	TextView title = (TextView)dialogview.findViewById(R.id.title);
	title.setText("Note.");
	TextView body = (TextView)dialogview.findViewById(R.id.dialogBody);
	body.setText(""+msg);
	dialog.setContentView(dialogview);
	LayoutParams lp = new LayoutParams();
	lp.copyFrom(dialog.getWindow().getAttributes());
	lp.width  = LayoutParams.MATCH_PARENT;
	lp.height = LayoutParams.WRAP_CONTENT;
	lp.gravity = Gravity.CENTER;
	dialog.getWindow().setAttributes(lp);
	dialog.show();
	TextView complete= (TextView)dialogview.findViewById(R.id.dialogAction);
	complete.setOnClickListener(new OnClickListener() {
	@Override
	public void onClick(View v) {
	dialog.dismiss();
	 
	}
	});
	}

// ENTER PROFESSIONAL RESPONSIBILITY
public void enterResponsibility() {

	// Responsibility entries follow the same pattern: trim, check for empty fields, check the year
	// length, then append at a key equal to the map size.
	final Dialog dialog = new Dialog(context);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	LayoutInflater layoutInflaterAndroid = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View dialogview = layoutInflaterAndroid.inflate(	R.layout.responsibility_dialog, null);

	dialog.setContentView(dialogview);
	LayoutParams lp = new LayoutParams();
	lp.copyFrom(dialog.getWindow().getAttributes());
	lp.width  = LayoutParams.MATCH_PARENT;
	lp.height = LayoutParams.WRAP_CONTENT;
	lp.gravity = Gravity.CENTER;
	dialog.getWindow().setAttributes(lp);
	dialog.show();

	
	 association_name = (EditText) dialogview.findViewById(R.id.association_name);
	 association_position = (EditText) dialogview.findViewById(R.id.position);
	association_year = (EditText) dialogview.findViewById(R.id.year);
	saveB =(Button) dialogview.findViewById(R.id.submit);
	cancelB =(Button) dialogview.findViewById(R.id.delete);
	cancelB.setText("CANCEL");
	cancelImg = (ImageView)dialogview.findViewById(R.id.cancelImg);
	cancelImg.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
	dialog.dismiss(); 
		}
	});
	
	saveB.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			association_name.setText(RegisterDoctor.trimIt(association_name));
			association_position.setText(RegisterDoctor.trimIt(association_position));
			association_year.setText(RegisterDoctor.trimIt(association_year));
			if (association_name.length() != 0 &&
					association_position.length() != 0&&
					association_year.length() != 0) {
				 // A year shorter than four characters keeps the dialog open with an error.
				 if(association_year.length()<4){
					showErrorDialog("Please enter valid year");
					}else{ 

			
				
				
						// If Responsibility adapter is not null
						// Make new Object of Professional responsibilities setter
						// Set dialog text to setter methods like this
						// e.setAssociation_name();
						// e.setPosition();
						// e.setYear();
						// Now for locally variable of responsibility adapter
						if (responsibilityAdapter != null) {
							ProfessionalResponsibilitiesSetter e = new ProfessionalResponsibilitiesSetter();
							e.setAssociation_name(association_name.getText().toString());
							e.setPosition(association_position.getText().toString());
							e.setYear(association_year.getText().toString());
							int pos;
							if(responsibilityAdapter.responsibilityMap.size() ==0){
								 pos =0;
							}else{
								 pos = responsibilityAdapter.responsibilityMap.size();
							}
							responsibilityAdapter.responsibilityMap.put(pos, e);
							prof_info.professionalResponsibilitiesSetterMap = responsibilityAdapter.responsibilityMap;
							responsibilityAdapter.notifyDataSetChanged();
						}
					

						// This dismiss sits outside the adapter check and runs once every field
						// has passed.
						dialog.dismiss();
					} }else {
				showErrorDialog("You have missed some fields");
			}
		}
	});
	
	cancelB.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
	dialog.dismiss(); 
		}
	});}
/**
 * File path of the image picked last, set by onActivityResult.
 */
String imgDecodableString;
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	try {
		getActivity();
		// When an Image is picked
		if (requestCode == 2
				&& resultCode == Activity.RESULT_OK && null != data) {
			
			// Get the Image from data

			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Get the cursor
			Cursor cursor = getActivity().getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// Move to first row
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			imgDecodableString = cursor.getString(columnIndex);
			cursor.close();
		

		}
	

	} catch (Exception e) {
		e.printStackTrace();
		System.out.println("Exception in ProfessionalDetailFragment in onActivityResult");
	}
}
@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
     // For user moves, the listener is removed so the setProgress calls below do not call back in
     // here. Every user branch ends in setTextValue, which attaches it again. Changes that do not
     // come from the user are ignored entirely.
     if (fromUser) seekBar.setOnSeekBarChangeListener(null); // Remove the listener before changing progress


        if (fromUser) {


        	int which = whichIsIt(seekBar.getId());
            // The last accepted value for this bar; comparing the new value with it decides
            // whether the bar moved up or down.
            int storedProgress = mAllProgress[which];

            if (progress > storedProgress) {
                // Scrolling right.

                // How much change?
                int remaining = remaining();

                // Nothing is left, so the bar snaps back. With 50, 30 and 20, dragging lower to 25
                // restores it to 20 and the total stays 100.
                if (remaining == 0) {
                    // No more remaining.
                    seekBar.setProgress(storedProgress);
                    setTextValue(which, storedProgress, TOTAL_AMOUNT - remaining,seekBar);
                } else if (storedProgress + remaining >= progress) {
                    // Increase progress by the change.
                    mAllProgress[which] = progress;

                    // The raise fits within what is left. With 50, 30 and 0, 20 is left, so
                    // dragging lower to 10 stores 10 and the total shows 90.
                    int temp = mAllProgress[0]+mAllProgress[1]+mAllProgress[2];
                    setTextValue(which, progress, temp,seekBar);
                } else {
                	
                    // Increase to maximum, given remaining.
                    mAllProgress[which] = storedProgress + remaining;
                    // An overshoot is capped at what is left. With 50, 30 and 0, dragging lower to
                    // 35 stores 0 + 20 = 20, moves the bar to 20 and shows a total of 100.
                    setTextValue(which, storedProgress + remaining, TOTAL_AMOUNT,seekBar);
                }
            } else if (progress <= storedProgress) {
                // Scrolling left. Easy.

                // Check how much this is effecting remaining?
                remaining();

                // Set new progress.
                mAllProgress[which] = progress;

                // Lowering a bar is always accepted, and the total is recomputed from the stored
                // values. Moving upper from 50 to 40, with 30 and 20, gives 90.
                int temp = mAllProgress[0]+mAllProgress[1]+mAllProgress[2];
                setTextValue(which, progress, temp,seekBar);
            }
        }

}
/**
 * Detaches the listener before setProgress so the update does not re-enter onProgressChanged. It
 * then sets the label, the static field, the summary text and seekBarTotal, and attaches the
 * listener again. which only ever holds 0 to 2, because whichIsIt throws for any other bar.
 */
private final void setTextValue(int which, int progress, long total, SeekBar seek) {
	 seek.setOnSeekBarChangeListener(null);

	if (which == 0) {
		upperText.setText(progress+"%");
		upperProg = progress;
		patientByPercent.setText(total+"/100");
		seek.setProgress(progress);
	} else if (which == 1) {
		middleText.setText(progress+"%");
		middleProg = progress;
		patientByPercent.setText(total+"/100");
		seek.setProgress(progress);
	} else if (which == 2) {
		lowerProg = progress;
		lowerText.setText(progress+"%");
		patientByPercent.setText(total+"/100");
		seek.setProgress(progress);
	}

	seekBarTotal = total;
	
	
	 seek.setOnSeekBarChangeListener(this);
}
@Override
public void onStartTrackingTouch(SeekBar seekBar) {
	
}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {
	
}

/**
 * Maps a bar id to index 0 for upper, 1 for middle and 2 for lower. This is the order used by
 * mAllProgress and setTextValue.
 */
private int whichIsIt(int id) {
    // Which progress needs to be edited?
    final int which;

    switch (id) {


        case R.id.Professional_details_seekBar1:
            which = 0;
            break;
        case R.id.Professional_details_seekBar2:
            which = 1;
            break;
        case R.id.Professional_details_seekBar3:
            which = 2;
            break;

        default:
            // Reached only for a bar id that is not one of the three.
            throw new IllegalStateException("There should be a Seekbar with this id("
                    + id + ")!");
    }
    return which;
}
/**
 * Returns 100 minus the three stored values, clamped to 0 to 100. Values loaded as 60, 30 and 30
 * give -20, which is returned as 0, so no bar can rise until another one drops.
 */
private final int remaining() {
	
	  int mRemaining = TOTAL_AMOUNT;
	  for (int i=0;i<3;i++) {
		    mRemaining -= mAllProgress[i];
		  }
		  if (mRemaining >= TOTAL_AMOUNT) {
		    mRemaining = TOTAL_AMOUNT;
		  } else if (mRemaining <= 0) {
		    // Safety check.
		    mRemaining = 0;
		  }
		  return mRemaining;
}

/**
 * Interface callback that opens the update dialog for the given position.
 */
@Override
public void updateProfileInfo(int position) {
	showUpdateDialog(position);
}
/**
 * The per-bar values that onProgressChanged works from. Field initialisers run before
 * onCreateView, so the array exists when initUI writes to it.
 */
private int[] mAllProgress = {0, 0, 0};
/**
 * Total of the accepted bar values, written in initUI and by setTextValue and checked by Next.
 */
long seekBarTotal=0;
/**
 * Fragment declares no such callback, so this runs only when called directly. It saves like
 * Cancel, without the 100 check, and returns to the basic info page.
 */
public void onBackPressed() {
prof_info.setSpeciality(Speciality_text.getText().toString().equals("General practitioner") ? "General Physician (MBBS)" : Speciality_text.getText().toString());
prof_info.setFirstVFee(First_visit_fees_value.getText().toString());
prof_info.setYearsOfPractice(Years_of_practice_value .getText().toString());

prof_info.setClassPercent(patientByPercent.getText().toString());

prof_info.setUperClass(upperProg+"");
prof_info.setMiddleClass(middleProg+"");
prof_info.setLowerClass(lowerProg+"");
// Reads the adapters, so initUI must have run before this is called.
prof_info.professionalResponsibilitiesSetterMap = responsibilityAdapter.responsibilityMap;
prof_info.diseaseMap = diseaseAdapter.diseaseMap;
prof_info.publicationDetailsSetterMap =  publicationAdapter.publicationList;
prof_info.professionalResponsibilitiesSetterMap = responsibilityAdapter.responsibilityMap;
prof_info.speakerConferenceSetterMap = speakerAdapter.speakerList;
prof_info.educationSetterMap = educationAdapter.educationSetterMap;
//SEND MODIFIED BASIC INFO THROUGH OBJECT FILE
EaseFileStorage.writeObjectFile("BASICINFO"+Landing_Screen_Activity.user_id, prof_info);


ProfileFragment.callFragment("basic_info", ProfileFragment.basicInfoFrg);
		}


}
