/*
 * Robolectric tests that run the profile editing flow for each participant role against a live
 * server. signIn registers and logs in a fresh member through the server routes and seeds the
 * shared preferences as a signed-in session. It then starts SplashActivity and builds
 * Landing_Screen_Activity from the intent the splash screen starts. Each test then opens the
 * profile from the drawer, moves through its pages with find, type, click and drag, and checks
 * three things: field errors and dialog texts, the Basic_info_class object the app stores under
 * BASICINFO plus the user id, and what getmyprofile returns from the server. The helpers share the
 * landing and userId fields and read static state of ProfileFragment and Landing_Screen_Activity,
 * so signIn must run before any other helper. Because the app's work lands asynchronously, waits
 * go through page, awaitSurveyPage and await rather than plain assertions.
 */
package com.rallarix.confirmr;

import static com.rallarix.confirmr.AppHost.await;
import static com.rallarix.confirmr.AppHost.awaitDialog;
import static com.rallarix.confirmr.AppHost.call;
import static com.rallarix.confirmr.AppHost.clickDialog;
import static com.rallarix.confirmr.AppHost.dialogText;
import static com.rallarix.confirmr.AppHost.idle;
import static com.rallarix.confirmr.AppHost.online;
import static com.rallarix.confirmr.AppHost.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallarix.confirmr.AppHost.MediaFiles;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Profile.Basic_info_class;
import com.rallarix.confirmr.MainScreens.Profile.ProfileFragment;
import com.rallarix.confirmr.startpoint.SplashActivity;
import com.utils.EaseFileStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * The profile jobs of every role, driven through the app's own screens from SplashActivity,
 * signed in as a member registered on the replacement server (stubs/server must be running).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Base for the register, login and getmyprofile routes. serverList and the profile picture
     * check use a different host instead.
     */
    static final String API = "http://api.example//webserv/";
    /**
     * Indexed by the role string parsed as an int, so role "2" registers through
     * pharmacistRegister. The order has to match the participant codes the tests pass to signIn.
     */
    static final String[] REGISTER = {"register", "registeraspatient", "pharmacistRegister", "distributorRegister"};

    /**
     * The activity signIn builds for the current test. find, row and the drawer clicks all go
     * through it.
     */
    Landing_Screen_Activity landing;
    /**
     * The uid the login route returns. It keys both the locally stored BASICINFO object and every
     * server profile query.
     */
    String userId;

    // ------------------------------------------------------------------ jobs

    @Test
    public void openProfileLoadsTheMembersProfileAndTheCityList() throws Exception {
        // signIn registers city id "1" and the mobile number checked below, so the page must show
        // what the server stored at registration.
        signIn("0", "Nila", "graduation", "M.B.B.S");
        openProfile(ProfileFragment.BASIC_DOC);

        assertEquals("Nila", text(R.id.name));
        assertEquals("Nila", text(R.id.First_name));
        assertEquals("Pune", text(R.id.cityName));
        assertEquals("9876500000", text(R.id.Mobile_1_value));
        // The cached PROFILE_CITIES map must have one entry per city the server lists, so equal
        // sizes show the whole list was cached.
        assertEquals(serverList("getcities", "cities").length(), ((HashMap<?, ?>) EaseFileStorage.readObjectFile("PROFILE_CITIES")).size());
        type(R.id.cityName, "Mum");
        AutoCompleteTextView city = (AutoCompleteTextView) find(R.id.cityName);
        // The autocomplete filters off the main thread, so this polls until the prefix "Mum"
        // leaves exactly one suggestion.
        await("city suggestions", () -> city.getAdapter().getCount() == 1);
        assertEquals("Mumbai", city.getAdapter().getItem(0));
        // The stored profile keeps the speciality both as a name and as the server's id for it.
        // The id is looked up by name so the test does not depend on the server's numbering.
        Basic_info_class saved = basicInfo();
        assertEquals("Dermatologist", saved.getSpeciality());
        assertEquals(specialityId("Dermatologist"), saved.getProf_specialityId());
    }

    @Test
    public void pickedPhotoIsShownRotatedAndUploadedWithTheSave() throws Exception {
        signIn("1", "Lata", "graduation", "B.A");
        openProfile(ProfileFragment.BASIC_PATIENT);
        // An 8 by 8 JPEG is written as the picked picture, so the width check below can tell the
        // decoded bitmap came from this file.
        File picked = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The profilePicPath assertion below expects the content Uri handed back from the picker
        // to resolve to this file's path.
        MediaFiles.file = picked.getPath();
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        click(R.id.profileImg);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Gallery
        // Choosing the gallery starts an ACTION_PICK activity for a result. The test answers it
        // directly with RESULT_OK and a media Uri, standing in for the gallery app.
        ShadowActivity.IntentForResult pick = shadowOf(landing).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(landing).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Runs the posted result handling before the path is checked.
        idle();
        assertEquals(picked.getPath(), ProfileFragment.profilePicPath);
        ImageView header = (ImageView) find(R.id.profileImg);
        // The picture loads asynchronously, so this waits until the header holds a BitmapDrawable
        // that is 8 pixels wide.
        await("the picture", () -> header.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 8);
        // Rotating turns the header view by 90 degrees and writes the turned image to _temp.jpg
        // under external storage. profilePicPath then points at that file, so the later upload
        // sends it instead of the picked file.
        click(R.id.profileImgRotate);
        File rotated = new File(Environment.getExternalStorageDirectory(), "confirmr/_temp.jpg");
        assertEquals(90f, header.getRotation(), 0);
        assertEquals(rotated.getPath(), ProfileFragment.profilePicPath);
        assertTrue(rotated.length() > 0);

        // The patient flow goes basic page, family page, then survey page. Saving there is what
        // uploads the picture.
        click(R.id.Next);
        page(ProfileFragment.FAMILY_PATIENT, R.id.Family_members_add);
        click(R.id.Next);
        fillSurveyOptionsAndSave("350");
        // The bytes the server hands back must equal the rotated file, which proves the upload
        // sent the rotated image.
        URLConnection pic = new URL("https://app-server.example/index.php/webserv/getprofilepic?userId=" + userId).openConnection();
        try (InputStream in = pic.getInputStream()) {
            assertArrayEquals(Files.readAllBytes(rotated.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void doctorBasicInfoChecksItsFieldsAndMovesToProfessionalDetails() throws Exception {
        signIn("0", "Kiran", "Graduation", "M.B.B.S");
        openProfile(ProfileFragment.BASIC_DOC);

        // A digit in the first name breaks the name rule, and five digits fall short of the ten a
        // mobile number needs.
        type(R.id.First_name, "K1ran");
        type(R.id.Mobile_1_value, "12345");
        click(R.id.Next);
        // A single dialog reports the refusal, while each bad field carries its own error text.
        assertEquals("Some fields are missing", dialogText(R.id.dialogBody));
        assertEquals("Please enter only characters. Integers,special characters and more than one spaces are not allowed",
                ((EditText) find(R.id.First_name)).getError().toString());
        assertEquals("Please enter a 10 digit mobile number", ((EditText) find(R.id.Mobile_1_value)).getError().toString());
        ((EditText) find(R.id.First_name)).setError(null);
        // A caret is a special character, so the name is refused even though the rest is letters
        // and a single space.
        type(R.id.First_name, "Kir^n Kumar");
        click(R.id.Next);
        assertEquals("Please enter only characters. Integers,special characters and more than one spaces are not allowed",
                ((EditText) find(R.id.First_name)).getError().toString());

        type(R.id.First_name, "Kiran Kumar");
        type(R.id.Mobile_1_value, "9123456780");
        // The city is typed in lower case. The saved id below shows it is still matched to a city.
        type(R.id.cityName, "mumbai");
        click(R.id.Next);
        // A valid page moves on to the professional details page and writes the fields into the
        // stored object.
        page(ProfileFragment.PROFF_DOC, R.id.Education_add);

        Basic_info_class saved = basicInfo();
        assertEquals("Kiran Kumar", saved.getFname());
        assertEquals("9123456780", saved.getmobile1());
        assertEquals("2", saved.getCity()); // Mumbai's id
    }

    @Test
    public void doctorProfessionalDetailsKeepRowsSpecialityAndSplit() throws Exception {
        signIn("0", "Meher", "Graduation", "M.B.B.S");
        openProfile(ProfileFragment.BASIC_DOC);
        click(R.id.Next);
        page(ProfileFragment.PROFF_DOC, R.id.Education_add);

        // education: a second row as post graduation M.D, then a third row that is removed
        click(R.id.Education_add);
        // Row index 1 is the second row. The first row is already there when the page opens.
        View row = row(R.id.education_listview, 1);
        row.findViewById(R.id.Graduation).performClick();
        idle();
        // The graduation dialog's mastersP choice is saved as "Post Graduation", as the assertions
        // at the end show.
        ShadowDialog.getLatestDialog().findViewById(R.id.mastersP).performClick();
        idle();
        row(R.id.education_listview, 1).findViewById(R.id.Degree).performClick();
        idle();
        Dialog degree = ShadowDialog.getLatestDialog();
        ((Spinner) degree.findViewById(R.id.degree)).setSelection(1);
        idle();
        // Closing with cancel1 keeps the spinner's choice, as the saved degree shows.
        degree.findViewById(R.id.cancel1).performClick();
        idle();
        pickYear(R.id.education_listview, 1, 2012);
        click(R.id.Education_add);
        // The third row is deleted at once, leaving the two counted below.
        row(R.id.education_listview, 2).findViewById(R.id.Education_delete).performClick();
        idle();
        assertEquals(2, list(R.id.education_listview).getAdapter().getCount());

        // speciality from the server's list, found by its name
        find(R.id.SpecialityLayout).performClick();
        Dialog speciality = ShadowDialog.getLatestDialog();
        Spinner spinner = (Spinner) speciality.findViewById(R.id.specialitySpinner);
        // Its listener only selects the same item again, which Robolectric's spinner answers with
        // another callback without end; the selection itself is what submit reads.
        spinner.setOnItemSelectedListener(null);
        // submit reads the spinner's current selection, so setting it without the listener is
        // enough.
        spinner.setSelection(indexOf(spinner, "Nephrologist"));
        speciality.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("Nephrologist", text(R.id.Speciality_type));

        // Four values mean two fields, so addRow submits the dialog itself.
        addRow(R.id.Disease_Expertise_add, R.id.diseaseTopic, "Asthma", R.id.diseasePatientsCount, "25");
        // Six values leave the dialog open, so the conference type can be picked before
        // submitting. The International choice is saved as conference type "1".
        addRow(R.id.Speaker_engagement_add, R.id.event_name, "Chest Meet", R.id.disease_area, "Asthma", R.id.year, "2019");
        ShadowDialog.getLatestDialog().findViewById(R.id.Image_International).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        idle();
        // "201" has only three digits, so submit is refused with the year message and the dialog
        // is dismissed by hand.
        addRow(R.id.positns_of_responsblty_add, R.id.association_name, "ENT Society", R.id.position, "Secretary", R.id.year, "201");
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        idle();
        assertEquals("Please enter valid year", dialogText(R.id.dialogBody));
        ShadowDialog.getLatestDialog().dismiss();

        // 30 plus 50 makes 80, so Next is refused until the third bar adds the missing 20.
        drag(R.id.Professional_details_seekBar1, 30);
        drag(R.id.Professional_details_seekBar2, 50);
        click(R.id.Next);
        assertEquals("Socioeconomic class split should add upto 100%", dialogText(R.id.dialogBody));
        drag(R.id.Professional_details_seekBar3, 20);
        // The counter reads 30 + 50 + 20 = 100 out of 100.
        assertEquals("100/100", text(R.id.Patients_by_percent));
        click(R.id.Next);
        await("practice page", () -> ProfileFragment.frgPosition == ProfileFragment.PRACTICE_DOC);

        Basic_info_class saved = basicInfo();
        assertEquals(specialityId("Nephrologist"), saved.getProf_specialityId());
        assertEquals("Post Graduation", saved.educationSetterMap.get(1).getGraduation());
        assertEquals("M.D", saved.educationSetterMap.get(1).getDegree());
        assertEquals("2012", saved.educationSetterMap.get(1).getYear());
        assertEquals("Asthma", saved.diseaseMap.get(0).getDiseaseTopic());
        assertEquals("1", saved.speakerConferenceSetterMap.get(0).getConference_type());
        // The upper class share is the first bar's 30 and the lower class share is the third bar's
        // 20.
        assertEquals("30", saved.getUperClass());
        assertEquals("20", saved.getLowerClass());
    }

    @Test
    public void doctorPracticeDetailsAndSurveyOptionsAreSavedOnTheServer() throws Exception {
        signIn("0", "Tara", "Graduation", "M.B.B.S");
        openProfile(ProfileFragment.BASIC_DOC);
        click(R.id.Next);
        await("professional page", () -> find(R.id.Professional_details_seekBar1) != null);
        // A single bar at 100 satisfies the split rule by itself.
        drag(R.id.Professional_details_seekBar1, 100);
        click(R.id.Next);
        await("practice page", () -> ProfileFragment.frgPosition == ProfileFragment.PRACTICE_DOC);

        // Tapping the first practice row opens its edit popup. Saving it with an empty hospital
        // name is refused.
        row(R.id.practice_listview, 0).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.popup_save_button).performClick();
        assertEquals("Hospital/Clinic name is mandatory.", dialogText(R.id.dialogBody));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) popup.findViewById(R.id.popup_hospitalName)).setText("Sun Clinic");
        ((EditText) popup.findViewById(R.id.popup_fvs)).setText("400");
        // These two choices are stored on the server as hospital type "2" and category "1", and
        // the row shows "Private Hospital".
        popup.findViewById(R.id.pvt).performClick();
        popup.findViewById(R.id.ownClinic).performClick();
        popup.findViewById(R.id.popup_save_button).performClick();
        // A second row is added and deleted again, so the checks below see only the edited clinic.
        click(R.id.Practice_add);
        row(R.id.practice_listview, 1).findViewById(R.id.deleteImg).performClick();
        idle();
        assertEquals(1, list(R.id.practice_listview).getAdapter().getCount());
        assertEquals("Private Hospital", ((TextView) row(R.id.practice_listview, 0)
                .findViewById(R.id.Practice_details_list_view_right_hospital_name)).getText().toString());

        click(R.id.Next);
        fillSurveyOptionsAndSave("400");
        JSONObject profile = serverProfile();
        JSONObject clinic = profile.getJSONArray("doctorPracticeDetails").getJSONObject(0);
        assertEquals("Sun Clinic", clinic.getString("clinic_name"));
        assertEquals("2", clinic.getString("hospital_type_id"));
        assertEquals("1", clinic.getString("hospital_category_id"));
        // The upper class share saved on the server is the single bar's 100.
        assertEquals("100", profile.getJSONArray("BasicDetails").getJSONObject(0).getString("patients_upper_class"));

        // Opening the profile again stores the server's data under BASICINFO, so the checks below
        // read what the server returned.
        openProfile(ProfileFragment.BASIC_DOC);
        assertEquals("Sun Clinic", basicInfo().practiceMap.get(0).getClinicName());
        // Survey option id "5" holds the answering charge that fillSurveyOptionsAndSave typed as
        // "400".
        assertEquals("400", surveyOption(basicInfo(), "5"));
    }

    @Test
    public void patientPagesKeepEducationAndFamilyAndSaveThem() throws Exception {
        signIn("1", "Ravi", "graduation", "B.E");
        openProfile(ProfileFragment.BASIC_PATIENT);
        type(R.id.Profession_value, "Engineer");
        click(R.id.Education_add);
        row(R.id.education_listview, 1).findViewById(R.id.Degree).performClick();
        Dialog degree = ShadowDialog.getLatestDialog();
        Spinner spinner = (Spinner) degree.findViewById(R.id.degree);
        // The degree is found by its text rather than by position.
        spinner.setSelection(indexOf(spinner, "B.Com"));
        degree.findViewById(R.id.cancel1).performClick();
        pickYear(R.id.education_listview, 1, 2010);
        click(R.id.Education_add);
        row(R.id.education_listview, 2).findViewById(R.id.Education_delete).performClick();
        idle();
        click(R.id.Next);
        // Moving to the family page stores the education rows, so two remain after the deleted
        // third row.
        page(ProfileFragment.FAMILY_PATIENT, R.id.Family_members_add);
        assertEquals(2, basicInfo().educationSetterMap.size());
        assertEquals("graduation", basicInfo().educationSetterMap.get(1).getGraduation());

        click(R.id.Family_members_add);
        View member = row(R.id.family_listview, 0);
        ((EditText) member.findViewById(R.id.name)).setText("R2");
        click(R.id.Next);
        assertEquals("Some fields are missing", dialogText(R.id.dialogBody));
        ((EditText) row(R.id.family_listview, 0).findViewById(R.id.name)).setText("Asha");
        ((EditText) row(R.id.family_listview, 0).findViewById(R.id.relationship)).setText("Mother");
        ((EditText) row(R.id.family_listview, 0).findViewById(R.id.age)).setText("60");
        // Options 1 and 3 are saved as "1,3" on the server and shown as "HTN,HeartDisease" after a
        // reload.
        row(R.id.family_listview, 0).findViewById(R.id.disease_layout).performClick();
        Dialog diseases = ShadowDialog.getLatestDialog();
        diseases.findViewById(R.id.option1).performClick();
        diseases.findViewById(R.id.option3).performClick();
        diseases.findViewById(R.id.popup_save_button).performClick();
        // Option 5 is picked and then cancelled, so the saved disease list stays at the first two
        // choices.
        row(R.id.family_listview, 0).findViewById(R.id.disease_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_cancel_button).performClick(); // Ulcer is dropped
        // The row's yes choice is sent as working "1". The linearYes click below becomes
        // health_insurance_for_family "1".
        row(R.id.family_listview, 0).findViewById(R.id.yesLay).performClick();
        click(R.id.linearYes);
        type(R.id.annualIncomeEditText, "600000");
        click(R.id.Next);
        fillSurveyOptionsAndSave("300");

        JSONObject profile = serverProfile();
        JSONObject mother = profile.getJSONArray("patientFamilyInfo").getJSONObject(0);
        assertEquals("Asha", mother.getString("name"));
        assertEquals("1,3", mother.getString("disease"));
        assertEquals("1", mother.getString("working"));
        assertEquals(2, profile.getJSONArray("patientEducationDetails").length());
        JSONObject basic = profile.getJSONArray("BasicDetails").getJSONObject(0);
        assertEquals("Engineer", basic.getString("profession"));
        assertEquals("1", basic.getString("health_insurance_for_family"));

        // The family row is read back after reopening, so the disease names come from the server's
        // copy.
        openProfile(ProfileFragment.BASIC_PATIENT);
        click(R.id.Next);
        await("family page", () -> ProfileFragment.frgPosition == ProfileFragment.FAMILY_PATIENT && row(R.id.family_listview, 0) != null);
        assertEquals("HTN,HeartDisease", ((TextView) row(R.id.family_listview, 0).findViewById(R.id.disease)).getText().toString());
    }

    @Test
    public void pharmacistPagesKeepSetupAndSaveThem() throws Exception {
        signIn("2", "Meera", "graduation", "B.Pharm");
        openProfile(ProfileFragment.BASIC_PHARMACIST);
        click(R.id.Next);
        // An empty experience field is refused with an error on the field itself.
        assertEquals("Please enter your experience", ((EditText) find(R.id.experiance_value)).getError().toString());
        type(R.id.experiance_value, "6");
        click(R.id.Next);
        page(ProfileFragment.SETUP_PHARMACIST, R.id.setup_add);

        click(R.id.Next);
        assertEquals("Please select your last years turnover", dialogText(R.id.dialogBody));
        ((Spinner) find(R.id.lastYearsTurnover)).setSelection(3);
        type(R.id.employee_value, "4");
        type(R.id.prescriptions_value, "900");
        click(R.id.Next);
        assertEquals("Please select at least one option that your Pharmacy is equipped with", dialogText(R.id.dialogBody));
        // Checking the first equipment option is what the server stores as "1,0,0".
        click(R.id.pharma_setup_Bar);
        click(R.id.setup_add);
        Dialog setup = ShadowDialog.getLatestDialog();
        // A chain setup needs a count of pharmacies, so the first save without one is refused.
        setup.findViewById(R.id.radioChain).performClick();
        ((EditText) setup.findViewById(R.id.chainName)).setText("CarePlus");
        setup.findViewById(R.id.save).performClick();
        assertEquals("Please select number of pharmacies", dialogText(R.id.dialogBody));
        ((Spinner) setup.findViewById(R.id.chainSpinner)).setSelection(2);
        setup.findViewById(R.id.save).performClick();
        idle();
        assertEquals("6-10", ((TextView) row(R.id.setup_listview, 0).findViewById(R.id.s_p_value)).getText().toString());
        click(R.id.Next);
        awaitSurveyPage(); // "Please wait..." holds back presses until the options are in
        landing.onBackPressed(); // the survey page's back leads to the setup page
        // Going back leads to the setup page with its add button, and Next then reaches the survey
        // page again.
        page(ProfileFragment.SETUP_PHARMACIST, R.id.setup_add);
        click(R.id.Next);
        fillSurveyOptionsAndSave("250");

        JSONObject profile = serverProfile();
        JSONObject other = profile.getJSONArray("pharmacistOtherDetails").getJSONObject(0);
        assertEquals("3", other.getString("last_year_turnover"));
        assertEquals("900", other.getString("priscriptions_per_month"));
        // Only the option checked on the setup page is set in the stored equipment list.
        assertEquals("1,0,0", other.getString("pharmacy_equipped_with"));
        assertEquals("6", other.getString("years_of_exp"));
        JSONObject chain = profile.getJSONArray("pharmacistSetupDetails").getJSONObject(0);
        assertEquals("3", chain.getString("setup_type"));
        assertEquals("CarePlus", chain.getString("chain_name"));
        assertEquals("2", chain.getString("pharmacies_in_chain"));
    }

    @Test
    public void distributorPagesKeepSalesSplitAndCompaniesAndSaveThem() throws Exception {
        signIn("3", "Dev", "graduation", "B.Com");
        openProfile(ProfileFragment.BASIC_DISTRIBUTOR);
        type(R.id.experiance_value, "8");
        click(R.id.Next);
        page(ProfileFragment.DISTRIBUTOR_SETUP, R.id.companyOne);

        ((Spinner) find(R.id.lastYearsTurnover)).setSelection(5);
        type(R.id.nof_employees, "12");
        type(R.id.ordersPerMonth, "300");
        SeekBar hospital = (SeekBar) find(R.id.hospital_seekbar);
        // The bar's state is saved before the drag and restored after it, so the app's listener
        // sees a change it must not count as the user's. The second drag to 50 then sets the real
        // value.
        SparseArray<Parcelable> state = new SparseArray<>();
        hospital.saveHierarchyState(state);
        drag(R.id.hospital_seekbar, 50);
        hospital.restoreHierarchyState(state); // a restored bar reports a change that is not the user's
        drag(R.id.hospital_seekbar, 50);
        // Hospital 50 plus trade 30 makes 80, so Next is refused with the first sales split
        // message.
        drag(R.id.trade_seekbar, 30);
        click(R.id.Next);
        assertEquals("Percent of Sales 1 should add upto 100%", dialogText(R.id.dialogBody));
        drag(R.id.doctors_seekbar, 40); // capped at the 20 left
        assertEquals("100/100", text(R.id.PercntOfSales1));
        // Pharma and speciality add to 100, and direct and semi add to 100, so each remaining
        // split is complete.
        drag(R.id.pharma_seekbar, 40);
        drag(R.id.speciality_seekbar, 60);
        drag(R.id.direct_seekbar, 70);
        drag(R.id.semi_seekbar, 30);
        click(R.id.setup_ColdStorage);
        click(R.id.evoicesYes);
        click(R.id.roleOwner);
        type(R.id.companyOne, "Acme");
        type(R.id.companyTwo, "Zen");
        type(R.id.therapyAreaOne, "Cardio");
        click(R.id.Cancel); // saved as entered, back to the first page
        page(ProfileFragment.BASIC_DISTRIBUTOR, R.id.experiance_value);
        click(R.id.Next);
        page(ProfileFragment.DISTRIBUTOR_SETUP, R.id.companyOne);
        // The typed company survives Cancel and the return trip, since Cancel saves as entered.
        assertEquals("Acme", text(R.id.companyOne));
        click(R.id.Next);
        fillSurveyOptionsAndSave("150");

        JSONObject other = serverProfile().getJSONArray("distributerOtherDetails").getJSONObject(0);
        // The two company fields are joined with a semicolon. The one filled therapy field is sent
        // alone.
        assertEquals("Acme;Zen", other.getString("top_companies"));
        assertEquals("Cardio", other.getString("top_therapies"));
        assertEquals("0,0,4", other.getString("setup_equipped_with"));
        assertEquals("5", other.getString("last_year_turnover"));
        // The doctors share is the capped 20, not the 40 that was dragged.
        assertEquals("20", other.getString("doctors_prog"));
        assertEquals("Yes", other.getString("receive_send_einvoice"));
        assertEquals("Owner", other.getString("role"));
    }

    @Test
    public void surveyChargesOverTheirLimitsAreNotSent() throws Exception {
        signIn("1", "Uma", "graduation", "B.A");
        openProfile(ProfileFragment.BASIC_PATIENT);
        click(R.id.Next);
        page(ProfileFragment.FAMILY_PATIENT, R.id.Family_members_add);
        click(R.id.Next);
        awaitSurveyPage();
        // 2500 is over the 2000 cap, "0" counts as missing, and 401 is one over the 400 cap.
        type(R.id.Charge_answering_edittext, "2500");
        type(R.id.Charge_additional_edittext, "0");
        type(R.id.Charge_instant_edittext, "401");
        click(R.id.Next);
        assertEquals("Some fields are incorrect", dialogText(R.id.dialogBody));
        assertEquals("Please enter charges for answering the survye upto 2000 Rs",
                ((EditText) find(R.id.Charge_answering_edittext)).getError().toString());
        assertEquals("Please enter charge for answering a survey", ((EditText) find(R.id.Charge_additional_edittext)).getError().toString());
        assertEquals("Please enter charges for answering the survye upto 400 Rs",
                ((EditText) find(R.id.Charge_instant_edittext)).getError().toString());
        // A refused page sends nothing, so the server holds no survey options for this member.
        assertEquals(0, serverProfile().getJSONArray("patientSurveyOptionMap").length());
    }

    @Test
    public void profileOfflineShowsTheNoteAndItsButtonGoesHome() throws Exception {
        signIn("2", "Neel", "graduation", "B.Pharm");
        // Connectivity is reported as off before the profile is opened, so the app shows the
        // offline note instead of loading.
        online(false);
        landing.findViewById(R.id.profile).performClick();
        idle();
        assertEquals("Please check your internet connectivity.", dialogText(R.id.dialogBody));
        // The note's action button replaces the profile with the home fragment and sets the
        // dashboard title.
        clickDialog(R.id.dialogAction);
        assertEquals("ConfirMR Dashboard", Landing_Screen_Activity.titleText.getText().toString());
        assertNotNull(Landing_Screen_Activity.fragmentManager.findFragmentByTag("home"));
    }

    @Test
    public void cancelOnTheFirstPageReturnsToTheDashboard() throws Exception {
        signIn("3", "Isha", "graduation", "B.A");
        openProfile(ProfileFragment.BASIC_DISTRIBUTOR);
        // Cancel on the first page leaves the profile, and the landing screen fragment is back in
        // the main container.
        click(R.id.Cancel);
        assertEquals("ConfirMR Dashboard", Landing_Screen_Activity.titleText.getText().toString());
        assertEquals(Landing_Screen_Activity.landingScreen,
                Landing_Screen_Activity.fragmentManager.findFragmentById(R.id.fragmentContainer));
    }

    // ------------------------------------------------------------------ helpers

    /** Registers a member of the role on the server and signs in as the login screens do. */
    void signIn(String role, String first, String graduation, String degree) throws Exception {
        // A nanoTime suffix gives each registration a new email, so repeated runs against the same
        // server register fresh members.
        String email = first.toLowerCase() + System.nanoTime() + "@example.com";
        // Only the doctor role (role "0") sends a speciality id; the other roles send an empty
        // one.
        JSONObject reg = call(API + REGISTER[Integer.parseInt(role)], "firstname", first, "lastname", "Tester",
                "email", email, "password", "secret1", "mobile", "9876500000", "dob", "12-05-1985", "gender", "1",
                "cityId", "1", "locality", "Aundh", "specialityId", role.equals("0") ? specialityId("Dermatologist") : "",
                "graduation", graduation, "degree", degree, "college", "City College", "year", "2008");
        // The whole response is the failure message, so a refused registration shows the server's
        // reason.
        assertEquals(reg.toString(), "true", reg.getString("success"));
        // The login route's uid becomes userId, which every later query and file name uses.
        userId = call(API + "login", "email", email, "pswd", "secret1").getJSONObject("data").getString("uid");

        ProfileFragment.profilePicPath = ""; // as at a fresh start of the app
        // These keys make the app start as a signed-in member of the role. commit writes
        // synchronously, so the splash screen reads them.
        prefs().edit().putBoolean("USER_REGISTERED", true).putString("user_id", userId).putString("guest_id", "0")
                .putString("first_name", first).putString("last_name", "Tester").putString("user_email", email)
                .putString("participant", role).putString("mobile_no", "9876500000").commit();
        AppHost.prepare();
        // The splash screen's next started intent is used to build the landing activity, so
        // whatever it puts in that intent reaches the landing screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        landing = (Landing_Screen_Activity) Robolectric.buildActivity(Landing_Screen_Activity.class, next).setup().get();
        idle();
    }

    /** Opens the profile from the drawer and waits for the role's first page. */
    void openProfile(int firstPage) throws Exception {
        landing.findViewById(R.id.profile).performClick();
        // The role's first page counts as shown once its Next button can be found.
        page(firstPage, R.id.Next);
    }

    /** Waits until the profile shows the page at this position with this view. */
    void page(int position, int view) throws Exception {
        // The position alone is not enough: the page's view must also be findable before the test
        // uses it.
        await("profile page " + position, () -> ProfileFragment.frgPosition == position && find(view) != null);
    }

    /** Waits for the survey preferences page to get its options from the server and wire its buttons. */
    void awaitSurveyPage() throws Exception {
        // Besides the page and its day options, this waits until Next has a click listener, since
        // a press before then does nothing.
        await("survey options page", () -> ProfileFragment.frgPosition == ProfileFragment.SURVEYOPTION && find(R.id.mon) != null
                && shadowOf(find(R.id.Next)).getOnClickListener() != null);
    }

    /** Waits for the survey preferences page, fills it, saves and waits for the saved message. */
    void fillSurveyOptionsAndSave(String charge) throws Exception {
        awaitSurveyPage();
        // One day and one option are chosen and the three charges typed. 200 and 100 are within
        // the limits that surveyChargesOverTheirLimitsAreNotSent checks against.
        click(R.id.wed);
        click(R.id.option2);
        type(R.id.Charge_answering_edittext, charge);
        type(R.id.Charge_additional_edittext, "200");
        type(R.id.Charge_instant_edittext, "100");
        click(R.id.Next);
        // The saved message shows the server accepted the profile, and the save then leaves the
        // profile for the dashboard.
        awaitDialog("Thanks! Your information has been saved.");
        assertEquals("ConfirMR Dashboard", Landing_Screen_Activity.titleText.getText().toString());
    }

    JSONObject serverProfile() throws Exception {
        // Every test reads the surveyData object. An empty participantType still returns the
        // member's data, as the tests rely on.
        return call(API + "getmyprofile", "userId", userId, "participantType", "").getJSONObject("surveyData");
    }

    void pickYear(int listId, int position, int value) {
        // The Year cell opens an AlertDialog whose NumberPicker comes from another package's
        // resources.
        row(listId, position).findViewById(R.id.Year).performClick();
        idle();
        AlertDialog year = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) year.findViewById(com.valtalio.myp.R.id.yearNumberPicker)).setValue(value);
        // Only the positive button stores the picked year in the row.
        year.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Scans the stored survey options by id and returns that option's response, or null when no
     * option has the id.
     */
    static String surveyOption(Basic_info_class info, String id) {
        for (int i = 0; i < info.getSurveyOptMap().size(); i++) {
            if (info.getSurveyOptMap().get(i).getSurvey_option_id().equals(id)) return info.getSurveyOptMap().get(i).getResponse();
        }
        return null;
    }

    Basic_info_class basicInfo() {
        // Reads the object the app stores for the signed-in member, so userId must already be set
        // by signIn.
        return (Basic_info_class) EaseFileStorage.readObjectFile("BASICINFO" + userId);
    }

    /**
     * Finds the server's id for a speciality name. An unknown name fails the test with that name
     * as its message.
     */
    static String specialityId(String name) throws Exception {
        JSONArray all = serverList("getspecialities", "specialities");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("speciality").equals(name)) return all.getJSONObject(i).getString("id");
        }
        throw new AssertionError(name);
    }

    static JSONArray serverList(String route, String key) throws Exception {
        // This host differs from API; city and speciality lists and the profile picture are
        // fetched from it.
        return call("https://app-server.example//webserv/" + route).getJSONArray(key);
    }

    /** The view of the page shown in the profile container. */
    View find(int id) {
        // Looks in the page shown in the profile container first, then in the profileScroll
        // header, which holds the picture and the rotate button. Returns null when neither has the
        // view, which is what the page waits poll for.
        Fragment page = Landing_Screen_Activity.fragmentManager.findFragmentById(R.id.fragmentContainerForProfile);
        View header = landing.findViewById(R.id.profileScroll);
        if (page != null && page.getView() != null && page.getView().findViewById(id) != null) {
            return page.getView().findViewById(id);
        }
        return header == null ? null : header.findViewById(id);
    }

    String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    void type(int id, String value) {
        ((TextView) find(id)).setText(value);
    }

    /**
     * Idling after the click runs the work the click posts before the caller asserts.
     */
    void click(int id) {
        find(id).performClick();
        idle();
    }

    ListView list(int id) {
        return (ListView) find(id);
    }

    View row(int listId, int position) {
        // Idling first lets the adapter lay out new rows. getChildAt counts only children on
        // screen, so position must be a visible row.
        idle();
        return list(listId).getChildAt(position);
    }

    /** Opens an add dialog and types its fields (pairs of id and text); submits when it has two fields. */
    void addRow(int addId, Object... fields) {
        // fields alternates view ids and texts, so four entries mean two fields and the dialog is
        // submitted. Longer lists leave it open for the caller.
        click(addId);
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) d.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        if (fields.length == 4) {
            d.findViewById(R.id.submit).performClick();
            idle();
        }
    }

    /** A user's drag of the seek bar to the value. */
    void drag(int id, int value) {
        SeekBar bar = (SeekBar) find(id);
        // Calls the bar's listener directly with fromUser true, so the app runs its user-drag
        // logic, such as capping. The call does not move the bar itself.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, value, true);
        idle();
    }

    /**
     * Finds an item by equals over the adapter. A missing item fails the test with the item as its
     * message.
     */
    static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(item)) return i;
        }
        throw new AssertionError(item);
    }
}
