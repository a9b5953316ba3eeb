package com.rallarix.confirmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.FenleRa.NewWebService;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Profile.Basic_info_class;
import com.rallarix.confirmr.MainScreens.Profile.ProfileFragment;
import com.rallarix.confirmr.startpoint.SplashActivity;
import com.rallarix.confirmr.webservice.CommonVariables;
import com.utils.EaseFileStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * The profile jobs of every role, driven through the app's own screens from SplashActivity,
 * signed in as a member registered on the replacement server (stubs/server must be running).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    static final String API = "http://api.example//webserv/";
    static final String[] REGISTER = {"register", "registeraspatient", "pharmacistRegister", "distributorRegister"};

    Landing_Screen_Activity landing;
    String userId;

    // ------------------------------------------------------------------ jobs

    @Test
    public void openProfileLoadsTheMembersProfileAndTheCityList() throws Exception {
        signIn("0", "Nila", "graduation", "M.B.B.S");
        openProfile(ProfileFragment.BASIC_DOC);

        assertEquals("Nila", text(R.id.name));
        assertEquals("Nila", text(R.id.First_name));
        assertEquals("Pune", text(R.id.cityName));
        assertEquals("9876500000", text(R.id.Mobile_1_value));
        assertEquals(serverList("getcities", "cities").length(), ((HashMap<?, ?>) EaseFileStorage.readObjectFile("PROFILE_CITIES")).size());
        type(R.id.cityName, "Mum");
        AutoCompleteTextView city = (AutoCompleteTextView) find(R.id.cityName);
        waitFor(() -> city.getAdapter().getCount() == 1);
        assertEquals("Mumbai", city.getAdapter().getItem(0));
        Basic_info_class saved = basicInfo();
        assertEquals("Dermatologist", saved.getSpeciality());
        assertEquals(specialityId("Dermatologist"), saved.getProf_specialityId());
    }

    @Test
    public void doctorBasicInfoChecksItsFieldsAndMovesToProfessionalDetails() throws Exception {
        signIn("0", "Kiran", "Graduation", "M.B.B.S");
        openProfile(ProfileFragment.BASIC_DOC);

        type(R.id.First_name, "K1ran");
        type(R.id.Mobile_1_value, "12345");
        click(R.id.Next);
        assertEquals("Some fields are missing", dialogText());
        assertEquals("Please enter only characters. Integers,special characters and more than one spaces are not allowed",
                ((EditText) find(R.id.First_name)).getError().toString());
        assertEquals("Please enter a 10 digit mobile number", ((EditText) find(R.id.Mobile_1_value)).getError().toString());

        type(R.id.First_name, "Kiran Kumar");
        type(R.id.Mobile_1_value, "9123456780");
        type(R.id.cityName, "mumbai");
        click(R.id.Next);
        waitFor(() -> ProfileFragment.frgPosition == ProfileFragment.PROFF_DOC && find(R.id.Education_add) != null);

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
        waitFor(() -> ProfileFragment.frgPosition == ProfileFragment.PROFF_DOC && find(R.id.Education_add) != null);

        // education: a second row as post graduation M.D, then a third row that is removed
        click(R.id.Education_add);
        View row = row(R.id.education_listview, 1);
        row.findViewById(R.id.Graduation).performClick();
        idle();
        latestDialog().findViewById(R.id.mastersP).performClick();
        idle();
        row(R.id.education_listview, 1).findViewById(R.id.Degree).performClick();
        idle();
        Dialog degree = latestDialog();
        ((Spinner) degree.findViewById(R.id.degree)).setSelection(1);
        idle();
        degree.findViewById(R.id.cancel1).performClick();
        idle();
        row(R.id.education_listview, 1).findViewById(R.id.Year).performClick();
        idle();
        AlertDialog year = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) year.findViewById(com.valtalio.myp.R.id.yearNumberPicker)).setValue(2012);
        year.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(R.id.Education_add);
        row(R.id.education_listview, 2).findViewById(R.id.Education_delete).performClick();
        idle();
        assertEquals(2, list(R.id.education_listview).getAdapter().getCount());

        // speciality from the server's list, found by its name
        click(R.id.SpecialityLayout);
        Dialog speciality = latestDialog();
        Spinner spinner = (Spinner) speciality.findViewById(R.id.specialitySpinner);
        spinner.setSelection(indexOf(spinner, "ENT Surgeon"));
        speciality.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("ENT Surgeon", text(R.id.Speciality_type));

        addRow(R.id.Disease_Expertise_add, R.id.diseaseTopic, "Asthma", R.id.diseasePatientsCount, "25");
        addRow(R.id.Speaker_engagement_add, R.id.event_name, "Chest Meet", R.id.disease_area, "Asthma", R.id.year, "2019");
        latestDialog().findViewById(R.id.Image_International).performClick();
        latestDialog().findViewById(R.id.submit).performClick();
        idle();
        addRow(R.id.positns_of_responsblty_add, R.id.association_name, "ENT Society", R.id.position, "Secretary", R.id.year, "201");
        latestDialog().findViewById(R.id.submit).performClick();
        idle();
        assertEquals("Please enter valid year", dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        drag(R.id.Professional_details_seekBar1, 30);
        drag(R.id.Professional_details_seekBar2, 50);
        click(R.id.Next);
        assertEquals("Socioeconomic class split should add upto 100%", dialogText());
        drag(R.id.Professional_details_seekBar3, 20);
        assertEquals("100/100", text(R.id.Patients_by_percent));
        click(R.id.Next);
        waitFor(() -> ProfileFragment.frgPosition == ProfileFragment.PRACTICE_DOC);

        Basic_info_class saved = basicInfo();
        assertEquals(specialityId("ENT Surgeon"), saved.getProf_specialityId());
        assertEquals("Post Graduation", saved.educationSetterMap.get(1).getGraduation());
        assertEquals("M.D", saved.educationSetterMap.get(1).getDegree());
        assertEquals("2012", saved.educationSetterMap.get(1).getYear());
        assertEquals("Asthma", saved.diseaseMap.get(0).getDiseaseTopic());
        assertEquals("1", saved.speakerConferenceSetterMap.get(0).getConference_type());
        assertEquals("30", saved.getUperClass());
        assertEquals("20", saved.getLowerClass());
    }

    // ------------------------------------------------------------------ helpers

    /** Registers a member of the role on the server and signs in as the login screens do. */
    void signIn(String role, String first, String graduation, String degree) throws Exception {
        String email = first.toLowerCase() + System.nanoTime() + "@example.com";
        HashMap<String, String> p = new HashMap<>();
        p.put("firstname", first);
        p.put("lastname", "Tester");
        p.put("email", email);
        p.put("password", "secret1");
        p.put("mobile", "9876500000");
        p.put("dob", "12-05-1985");
        p.put("gender", "1");
        p.put("cityId", "1");
        p.put("locality", "Aundh");
        p.put("specialityId", role.equals("0") ? specialityId("Dermatologist") : "");
        p.put("graduation", graduation);
        p.put("degree", degree);
        p.put("college", "City College");
        p.put("year", "2008");
        JSONObject reg = new JSONObject(NewWebService.uploadData(API + REGISTER[Integer.parseInt(role)], p, "register", null));
        assertEquals(reg.toString(), "true", reg.getString("success"));
        HashMap<String, String> login = new HashMap<>();
        login.put("email", email);
        login.put("pswd", "secret1");
        JSONObject data = new JSONObject(NewWebService.uploadData(API + "login", login, "login", null)).getJSONObject("data");
        userId = data.getString("uid");

        RuntimeEnvironment.getApplication().getSharedPreferences(CommonVariables.preferenceName, Context.MODE_PRIVATE).edit()
                .putBoolean("USER_REGISTERED", true).putString("user_id", userId).putString("guest_id", "0")
                .putString("first_name", first).putString("last_name", "Tester").putString("user_email", email)
                .putString("participant", role).putString("mobile_no", "9876500000").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        landing = (Landing_Screen_Activity) Robolectric.buildActivity(Landing_Screen_Activity.class, next).setup().get();
        idle();
    }

    /** Opens the profile from the drawer and waits for the role's first page. */
    void openProfile(int firstPage) {
        landing.findViewById(R.id.profile).performClick();
        waitFor(() -> ProfileFragment.frgPosition == firstPage && find(R.id.Next) != null);
    }

    Basic_info_class basicInfo() {
        return (Basic_info_class) EaseFileStorage.readObjectFile("BASICINFO" + userId);
    }

    static String specialityId(String name) throws Exception {
        JSONArray all = serverList("getspecialities", "specialities");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("speciality").equals(name)) return all.getJSONObject(i).getString("id");
        }
        throw new AssertionError(name);
    }

    static JSONArray serverList(String call, String key) throws Exception {
        return new JSONObject(NewWebService.uploadData("https://app-server.example//webserv/" + call, null, call, null))
                .getJSONArray(key);
    }

    /** The view of the page shown in the profile container. */
    View find(int id) {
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

    void click(int id) {
        find(id).performClick();
        idle();
    }

    ListView list(int id) {
        return (ListView) find(id);
    }

    View row(int listId, int position) {
        idle();
        return list(listId).getChildAt(position);
    }

    /** Opens an add dialog and types its fields (pairs of id and text); submits when it has two fields. */
    void addRow(int addId, Object... fields) {
        click(addId);
        Dialog d = latestDialog();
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
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, value, true);
        idle();
    }

    static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(item)) return i;
        }
        throw new AssertionError(item);
    }

    static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText() {
        return ((TextView) latestDialog().findViewById(R.id.dialogBody)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the background requests run until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                Dialog d = ShadowDialog.getLatestDialog();
                View body = d == null ? null : d.findViewById(R.id.dialogBody);
                throw new AssertionError("timed out; page " + ProfileFragment.frgPosition + ", dialog "
                        + (body instanceof TextView ? ((TextView) body).getText() : d));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
