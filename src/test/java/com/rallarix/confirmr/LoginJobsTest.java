/*
 * Drives the app's start, sign-in, registration, password-reset and terms screens under
 * Robolectric, and checks what they store in shared preferences and what the web service keeps.
 * Helpers reach each screen the way the app does: they start from the splash screen, follow the
 * intents each screen starts, then type into fields, click views and wait on dialogs through
 * AppHost. Accounts use random e-mail addresses, so each test gets fresh members on the server,
 * and the full-registration tests read the saved profile back through the login and profile calls.
 * Every test starts from AppHost.prepare, and the Facebook tests point the SDK at a temporary
 * account file that the After method unsets along with the login session.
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
import static com.rallarix.confirmr.AppHost.registerMember;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.rallarix.confirmr.MainScreens.AboutUsFragment;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Survey.SurveyFragment;
import com.rallarix.confirmr.loginforms.ForgotActivity;
import com.rallarix.confirmr.loginforms.LoginActivity;
import com.rallarix.confirmr.loginforms.RegisterDistributor;
import com.rallarix.confirmr.loginforms.RegisterDoctor;
import com.rallarix.confirmr.loginforms.RegisterPatient;
import com.rallarix.confirmr.loginforms.RegisterPharmacist;
import com.rallarix.confirmr.startpoint.RegistrationIntentService;
import com.rallarix.confirmr.startpoint.SplashActivity;
import com.utils.GooglePlacesAutocompleteAdapter;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Start, sign-in, registration, forgotten password and terms, driven through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Base address of the web service that the member setup, the visit log and the login check
     * call directly; the path segment is appended to it as is.
     */
    static final String WS = "http://service.example//webserv/";

    // ---------------------------------------------------------------- helpers

    static String uniqueEmail(String what) {
        // A random UUID in the local part makes the address new on every call, so a registration
        // never meets an account left by an earlier test or run.
        return what + "-" + UUID.randomUUID() + "@mail.example";
    }

    /** A member registered on the server the way the quick registration does it. */
    static String newMember(String role, String password, String fbId) throws Exception {
        String email = uniqueEmail("member");
        // Key and value strings alternate in the argument list, so the member has mobile
        // 9876543210, first name Meera and an empty referral code; the sign-in test later expects
        // these same values in preferences.
        registerMember(WS, email, "9876543210", "participantType", role, "firstName", "Meera", "lastName", "Iyer",
                "password", password, "referAndEarnCode", "", "fbUserId", fbId);
        return email;
    }

    static Intent started(Activity from) {
        // The shadow hands out each started intent once, so a second call returns the next one or
        // null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return next;
    }

    /**
     * Polls until a started intent names the given class and returns it; intents for any other
     * screen are taken off the queue and dropped while waiting.
     */
    static Intent awaitStarted(Activity from, Class<?> screen) throws Exception {
        // A one-element array lets the polling lambda store the intent it took, because a lambda
        // cannot assign a plain local variable.
        Intent[] next = new Intent[1];
        await(screen.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /** The login screen as the launcher opens it for someone not signed in. */
    static LoginActivity loginScreen() {
        // With no USER_REGISTERED flag in preferences, the splash screen starts the login screen,
        // and that intent is reused so the login screen is built with the same extras the app
        // would give it.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = started(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /**
     * The view with that id must be a TextView or subclass; any other kind fails with a
     * ClassCastException.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    /**
     * Fills the e-mail and password fields and presses Sign In; the result arrives later, so
     * callers wait for a dialog or a started screen.
     */
    static void signIn(LoginActivity login, String email, String password) {
        type(login, R.id.userText, email);
        type(login, R.id.passText, password);
        // Gives the activity a current focus before the click, so any focus lookup during the
        // click finds the e-mail field instead of none.
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.userText));
        login.findViewById(R.id.signIn).performClick();
    }

    /**
     * Reads the private otpCode field of the login screen by reflection, which is the only way
     * here to learn the code the screen generated and type the matching one; it must run after
     * Generate OTP, before which the field holds whatever the screen set it to.
     */
    static String otpSentBy(LoginActivity login) throws Exception {
        Field f = LoginActivity.class.getDeclaredField("otpCode");
        f.setAccessible(true);
        return (String) f.get(login);
    }

    /** Opens the quick registration from Sign Up and fills it for the given role (1..4 in its list). */
    static Dialog quickRegistration(LoginActivity login, String email, int role) {
        // Sign Up builds the dialog held in the public signup_dialog field, and idle lets the
        // click's queued work finish before the dialog is read.
        login.findViewById(R.id.signUp).performClick();
        idle();
        // The spinner position picks the role, and position 0 leaves the prompt chosen, which the
        // field-check test uses to reach the missing-role message; position 2 ends as participant
        // 1 in preferences, as the quick registration test asserts.
        Dialog d = login.signup_dialog;
        ((Spinner) d.findViewById(R.id.Please_select_spinner)).setSelection(role);
        // Lets the selection listener run before the fields are filled, so anything it changes in
        // the form happens first.
        idle();
        type(d, R.id.name, "Kiran");
        type(d, R.id.lname, "Shah");
        type(d, R.id.email, email);
        type(d, R.id.password, "pass123");
        type(d, R.id.mobile, "9123456780");
        return d;
    }

    /**
     * Presses Generate OTP, waits for the sent-code message, closes it, then types the code read
     * back from the login screen, leaving the dialog ready for Finish or More Details.
     */
    static void generateOtp(LoginActivity login, Dialog d) throws Exception {
        d.findViewById(R.id.genrateOTPtxt).performClick();
        awaitDialog("An OTP has been sent to your email and mobile");
        clickDialog(R.id.dialogAction);
        type(d, R.id.OTP, otpSentBy(login));
    }

    /**
     * Runs before every test so each one starts from the state AppHost.prepare sets up.
     */
    @Before
    public void installed() {
        AppHost.prepare();
    }

    /**
     * Runs after every test, so a Facebook session or account file set by one test cannot change
     * how the next one signs in.
     */
    @After
    public void signOutOfFacebook() {
        LoginManager.getInstance().logOut();
        System.clearProperty(FacebookSdk.ACCOUNT_FILE_PROPERTY);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void startOpensLoginForANewUserAndTheDashboardForASignedInOne() {
        // First run: empty preferences, so the splash screen opens the login screen and finishes
        // itself.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Second run: a registered flag and a user id make the splash screen go straight to the
        // dashboard instead.
        prefs().edit().putBoolean("USER_REGISTERED", true).putString("user_id", "7").commit();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Landing_Screen_Activity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * The first login screen starts the push registration service; running it stores a token under
     * GCM_ID, which the visit check below sends.
     */
    @Test
    public void loginScreenFetchesThePushTokenAndLogsTheVisit() throws Exception {
        LoginActivity login = loginScreen();
        Intent service = shadowOf(login).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        String token = prefs().getString("GCM_ID", "");
        assertFalse(token.isEmpty());

        String device = "device-" + UUID.randomUUID();
        // A fresh random device id gives the server a visit count that starts at zero for this
        // test.
        Settings.Secure.putString(login.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        LoginActivity again = loginScreen();
        // With the token already stored, the second login screen is expected to start no service.
        assertEquals(null, shadowOf(again).getNextStartedService());
        // the server counts the visits of a device: each poll here is one, the login screen's is one more
        int[] polls = {0};
        await("the visit logged", () -> {
            try {
                // Each poll is itself a logged visit, so after n polls the count is at least n; it
                // is above n only once the login screen's own visit is counted too, e.g. on the
                // first poll a count of 2 beats 1.
                return visits(call(WS + "logVisitors", "gcmRegId", token, "deviceId", device)) > ++polls[0];
            } catch (Exception e) {
                // An unanswered or unparsable call counts as not yet logged, so the wait keeps
                // polling instead of failing.
                return false;
            }
        });
    }

    static int visits(JSONObject answer) {
        // Takes the second space-separated word of postData as an integer, so a value shaped like
        // "word 3" gives 3; a missing postData splits to one empty word and throws, which the
        // caller above turns into false.
        return Integer.parseInt(answer.optString("postData").split(" ")[1]);
    }

    @Test
    public void loginScreenOfflineSaysSo() {
        // With the network marked as down, opening the login screen shows the connection message
        // at once, without waiting.
        online(false);
        loginScreen();
        assertEquals("Please check your internet connection!", dialogText(R.id.dialogBody));
    }

    @Test
    public void signInWithEmailAndPasswordOpensTheDashboard() throws Exception {
        // Participant type 2 with password sesame1; the preference checks below match the values
        // newMember sends.
        String email = newMember("2", "sesame1", "");
        LoginActivity login = loginScreen();
        signIn(login, email, "sesame1");
        awaitStarted(login, Landing_Screen_Activity.class);
        assertTrue(login.isFinishing());
        SharedPreferences p = prefs();
        assertTrue(p.getBoolean("USER_REGISTERED", false));
        assertEquals(email, p.getString("user_email", ""));
        assertEquals("Meera", p.getString("first_name", ""));
        assertEquals("2", p.getString("participant", ""));
        // A signed-in member gets a guest id of 0 in preferences; the guest test shows the
        // reverse, user id 0 with a guest id set.
        assertEquals("0", p.getString("guest_id", ""));
        assertEquals("9876543210", p.getString("mobile_no", ""));
        assertFalse(p.getString("user_id", "").isEmpty());
        assertFalse(p.getString("reference_code", "").isEmpty());
    }

    @Test
    public void signInWithAWrongPasswordOrUnknownEmailShowsTheServersMessage() throws Exception {
        // A wrong password and an unknown e-mail both give the same server message, and neither
        // leaves the login screen or sets the registered flag.
        String email = newMember("1", "sesame1", "");
        LoginActivity login = loginScreen();
        signIn(login, email, "sesame2");
        awaitDialog("Invalid email or password");
        signIn(login, uniqueEmail("nobody"), "sesame1");
        awaitDialog("Invalid email or password");
        assertFalse(login.isFinishing());
        assertFalse(prefs().getBoolean("USER_REGISTERED", false));
    }

    @Test
    public void facebookSignInRegistersAnUnknownAccountThenSignsItIn() throws Exception {
        // A random id with its dashes removed, so the server has no member linked to this Facebook
        // account and the app falls back to registering it.
        String fbId = "fb" + UUID.randomUUID().toString().replace("-", "");
        String email = uniqueEmail("fb");
        Path account = Files.createTempFile("fb", ".properties");
        try (FileWriter w = new FileWriter(account.toFile())) {
            // Properties-style account that the SDK reads from the file named by
            // ACCOUNT_FILE_PROPERTY; its names and e-mail should appear prefilled in the quick
            // registration.
            w.write("id=" + fbId + "\nfirst_name=Ravi\nlast_name=Nair\nemail=" + email + "\ngender=male\nbirthday=02/14/1979\n");
        }
        System.setProperty(FacebookSdk.ACCOUNT_FILE_PROPERTY, account.toString());
        LoginActivity login = loginScreen();
        login.findViewById(R.id.fb).performClick();
        // The dialog is built only after the Facebook answer comes back, so the test waits until
        // the field is set and the dialog is showing.
        await("quick registration", () -> login.signup_dialog != null && login.signup_dialog.isShowing());
        Dialog d = login.signup_dialog;
        assertEquals("Ravi", ((EditText) d.findViewById(R.id.name)).getText().toString());
        assertEquals("Nair", ((EditText) d.findViewById(R.id.lname)).getText().toString());
        assertEquals(email, ((EditText) d.findViewById(R.id.email)).getText().toString());
        // The Facebook id is saved to preferences before registration finishes.
        assertEquals(fbId, prefs().getString("FB_ID", ""));

        type(d, R.id.password, "pass123");
        type(d, R.id.mobile, "9123456780");
        ((Spinner) d.findViewById(R.id.Please_select_spinner)).setSelection(3);
        idle();
        generateOtp(login, d);
        d.findViewById(R.id.FinishRegistration).performClick();
        // Success leaves the dialog up until its button is pressed; only then does the dashboard
        // start.
        awaitDialog("You have been successfully registered");
        clickDialog(R.id.dialogAction);
        awaitStarted(login, Landing_Screen_Activity.class);
        assertEquals("2", prefs().getString("participant", ""));
        assertEquals(email, prefs().getString("user_email", ""));
        assertTrue(prefs().getBoolean("USER_REGISTERED", false));
        // Removes the temporary account file; the system property pointing at it is cleared in the
        // After method.
        new File(account.toString()).delete();
    }

    @Test
    public void guestLoginWithAnInvitationCodeOpensMySurveys() throws Exception {
        // Builds the login screen by hand to keep its controller, which is needed later to pause
        // and stop it.
        Intent toLogin = started(Robolectric.buildActivity(SplashActivity.class).setup().get());
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        LoginActivity login = screen.get();
        // Sets a current focus as signIn does before the screen handles the click.
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.userText));
        login.findViewById(R.id.GuestLogin).performClick();
        idle();
        // The guest dialog is not held in a field, so it is taken as the most recent dialog shown.
        Dialog d = ShadowDialog.getLatestDialog();
        EditText code = d.findViewById(R.id.guest_OTP);
        d.findViewById(R.id.guest_Submit).performClick();
        // An empty code fails locally with an error on the field, before any server call.
        assertEquals("Please enter valid OTP", code.getError().toString());

        // A nine-digit code that is not in the seed gets the server's refusal.
        code.setText("999999999");
        d.findViewById(R.id.guest_Submit).performClick();
        awaitDialog("Invalid OTP");

        code.setText(invitationCode());
        d.findViewById(R.id.guest_Submit).performClick();
        // The seeded code opens the dashboard with extras that ask for the surveys view: type 1
        // and the Notification flag.
        Intent next = awaitStarted(login, Landing_Screen_Activity.class);
        assertEquals(1, next.getIntExtra("NotificationType", 0));
        assertTrue(next.getBooleanExtra("Notification", false));
        assertEquals("0", prefs().getString("user_id", ""));
        assertFalse(prefs().getString("guest_id", "").isEmpty());
        assertTrue(prefs().getBoolean("USER_REGISTERED", false));

        // Moves the login screen through pause and stop before the dashboard is created, in the
        // same order a device would when the dashboard covers it.
        screen.pause().stop(); // covered by the dashboard, which opens on My Surveys and closes the login screen
        Landing_Screen_Activity home = Robolectric.buildActivity(Landing_Screen_Activity.class, next).setup().get();
        // The fragment manager is static on the dashboard class, so the test reads it without
        // going through the activity instance.
        await("My Surveys", () -> Landing_Screen_Activity.fragmentManager.findFragmentById(R.id.fragmentContainer)
                instanceof SurveyFragment);
        // The dashboard closes the login screen on its own, possibly after setup, so the test
        // waits for it.
        await("the login screen closed", login::isFinishing);
        assertEquals(View.GONE, home.findViewById(R.id.drawer).getVisibility()); // a guest has no drawer
    }

    static String invitationCode() throws Exception {
        // Reads the server's seed file from that path relative to the working directory and
        // returns the code of its first invitation; an empty invitations array throws.
        String seed = new String(Files.readAllBytes(Path.of("stubs/server/seed.json")), StandardCharsets.UTF_8);
        return new JSONObject(seed).getJSONArray("invitations").getJSONObject(0).getString("code");
    }

    @Test
    public void quickRegistrationAddsAMemberWhoCanSignIn() throws Exception {
        // Quick registration with role position 2, then a normal sign-in with the password the
        // dialog typed.
        String email = uniqueEmail("quick");
        LoginActivity login = loginScreen();
        Dialog d = quickRegistration(login, email, 2);
        generateOtp(login, d);
        d.findViewById(R.id.FinishRegistration).performClick();
        awaitDialog("You have been successfully registered");
        clickDialog(R.id.dialogAction);
        // Pressing the success dialog's button also closes the registration dialog, so the login
        // screen is usable again for the sign-in below.
        assertFalse(d.isShowing());

        signIn(login, email, "pass123");
        awaitStarted(login, Landing_Screen_Activity.class);
        // Position 2 in the role list is stored as participant 1.
        assertEquals("1", prefs().getString("participant", ""));
        assertEquals("Kiran", prefs().getString("first_name", ""));
    }

    @Test
    public void quickRegistrationChecksItsFieldsRoleAndOtp() throws Exception {
        LoginActivity login = loginScreen();
        // Position 0 keeps the prompt selected, so Finish stops at the role check first.
        Dialog d = quickRegistration(login, uniqueEmail("check"), 0);
        View finish = d.findViewById(R.id.FinishRegistration);
        finish.performClick();
        assertEquals("Please Select User for Registration", dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogAction);

        ((Spinner) d.findViewById(R.id.Please_select_spinner)).setSelection(1);
        idle();
        finish.performClick();
        // With a role but no generated code, Finish asks for Generate OTP before comparing any
        // code.
        assertEquals("Please click on Generate OTP to generate your OTP", dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogAction);

        generateOtp(login, d);
        // Overwrites the correct code with a five-digit wrong one, so only the OTP comparison
        // fails.
        type(d, R.id.OTP, "99999");
        finish.performClick();
        assertEquals("Please enter a valid OTP code sent to you on emailID and mobile no.", dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogAction);

        // With a five-digit mobile the missing-fields message is shown rather than the OTP
        // message, though the code is still wrong, so the field check runs before the OTP
        // comparison.
        type(d, R.id.mobile, "12345");
        finish.performClick();
        assertEquals("Some fields are missing", dialogText(R.id.dialogBody));
        assertEquals("Please enter a 10 digit mobile number", ((EditText) d.findViewById(R.id.mobile)).getError().toString());
        ((EditText) d.findViewById(R.id.mobile)).setError(null);
        // Eleven digits fail too: the number must have exactly ten.
        type(d, R.id.mobile, "98765432101");
        finish.performClick();
        assertEquals("Please enter a 10 digit mobile number", ((EditText) d.findViewById(R.id.mobile)).getError().toString());
    }

    // ---------------------------------------------------------------- full registration

    /** Opens a full registration screen through More Details of the quick registration. */
    static Activity fullRegistration(Class<? extends Activity> screen, int role, String email) throws Exception {
        // Goes the same way a user does: quick registration for the role position, OTP, then More
        // Details, which starts the role's own form.
        LoginActivity login = loginScreen();
        Dialog d = quickRegistration(login, email, role);
        generateOtp(login, d);
        d.findViewById(R.id.MoreDetails).performClick();
        Intent next = awaitStarted(login, screen);
        Activity a = Robolectric.buildActivity(screen, next).setup().get();
        // The form fills its fields after setup, so the test waits until the name field has text
        // before checking the e-mail carried over.
        await("the form", () -> ((TextView) a.findViewById(R.id.name)).getText().length() > 0);
        assertEquals(email, ((TextView) a.findViewById(R.id.email)).getText().toString());
        return a;
    }

    static void pickDate(Activity a) {
        a.findViewById(R.id.dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 2 is March and the field shows 05-03-1980, day
        // first.
        picker.updateDate(1980, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05-03-1980", ((TextView) a.findViewById(R.id.dob)).getText().toString());
    }

    static void pickYear(Activity a) {
        // Accepts whatever year the picker has preselected; only a chosen value matters, not
        // which.
        a.findViewById(R.id.yrLayout).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types a locality prefix and takes the first suggestion the places service makes. */
    static void pickLocality(Activity a) throws Exception {
        AutoCompleteTextView locality = a.findViewById(R.id.localityArea);
        GooglePlacesAutocompleteAdapter places = (GooglePlacesAutocompleteAdapter) locality.getAdapter();
        // Filtering runs off the main thread and fills the adapter later, hence the wait for at
        // least one suggestion.
        places.getFilter().filter("an");
        await("locality suggestions", () -> places.getCount() > 0);
        locality.setText(places.getItem(0));
    }

    static void finishRegistration(Activity a, String role, String email) throws Exception {
        // Submits the form, waits for the success message naming the role, closes it and expects
        // the form to return to the login screen.
        a.findViewById(R.id.reg).performClick();
        awaitDialog("You have been successfully registered as " + role);
        clickDialog(R.id.dialogAction);
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
    }

    /** What the server keeps of a member who signs in with the given e-mail, as the profile screens read it. */
    static JSONObject profile(String email, String role) throws Exception {
        // Signs in with pass123 because quickRegistration typed that password for every full
        // registration.
        JSONObject login = call(WS + "login", "email", email, "pswd", "pass123");
        assertEquals(login.toString(), "true", login.optString("success"));
        assertEquals(role, login.getJSONObject("data").getString("participant_type"));
        String uid = login.getJSONObject("data").getString("uid");
        // Uses the uid from the login answer to fetch the saved profile and returns its surveyData
        // object, whose arrays differ by role.
        return call("https://app-server.example//webserv/getmyprofile", "userId", uid).getJSONObject("surveyData");
    }

    @Test
    public void doctorRegistrationRegistersADoctor() throws Exception {
        String email = uniqueEmail("doctor");
        // Role position 1 opens the doctor form; the member is later read back as participant type
        // 0.
        Activity a = fullRegistration(RegisterDoctor.class, 1, email);
        pickDate(a);
        a.findViewById(R.id.male).performClick();
        pickYear(a);
        type(a, R.id.city_text, "Pune");
        pickLocality(a);
        type(a, R.id.clinicName, "City Care");
        type(a, R.id.patientPerMonth, "300");
        type(a, R.id.firstVisitFee, "500");
        type(a, R.id.Charge_answering_edittext, "800");
        a.findViewById(R.id.reg).performClick();
        // All text fields are filled but no hospital type is chosen, so submit stops at that
        // check.
        assertEquals("Please select hospital type.", dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogAction);
        a.findViewById(R.id.pvt).performClick();
        a.findViewById(R.id.ownClinic).performClick();
        finishRegistration(a, "Doctor", email);
        // The speciality and degree are never chosen in this test, so the asserts below record
        // what the form's defaults save as.
        JSONObject p = profile(email, "0");
        JSONObject basic = p.getJSONArray("BasicDetails").getJSONObject(0);
        assertEquals("05-03-1980", basic.getString("dob"));
        assertEquals("0", basic.getString("gender"));
        assertEquals("Pune", basic.getString("new_city"));
        assertEquals("General Physician (MBBS)", basic.getString("new_speciality"));
        assertEquals("300", basic.getString("patients_per_month"));
        JSONObject practice = p.getJSONArray("doctorPracticeDetails").getJSONObject(0);
        assertEquals("City Care", practice.getString("clinic_name"));
        assertEquals("2", practice.getString("hospital_type_id"));
        assertEquals("1", practice.getString("hospital_category_id"));
        assertEquals("M.B.B.S", p.getJSONArray("doctorEducationDetails").getJSONObject(0).getString("degree"));
    }

    @Test
    public void patientRegistrationSendsTheEducationAndTheThreeExtraAnswers() throws Exception {
        String email = uniqueEmail("patient");
        // Role position 2 opens the patient form, read back as participant type 1.
        Activity a = fullRegistration(RegisterPatient.class, 2, email);
        assertEquals("Which of these items does your household own?", ((TextView) a.findViewById(R.id.question_one)).getText().toString());
        pickDate(a);
        a.findViewById(R.id.female).performClick();
        a.findViewById(R.id.grd).performClick();
        a.findViewById(R.id.mastersP).performClick();
        ((Spinner) a.findViewById(R.id.degree)).setSelection(1);
        idle();
        type(a, R.id.city_text, "Mumbai");
        pickLocality(a);
        type(a, R.id.professionName, "Teacher");
        type(a, R.id.familyAnnualIncome, "600000");
        type(a, R.id.Family_expenditure_edittext, "20000");
        type(a, R.id.Charge_answering_edittext, "300");
        a.findViewById(R.id.option1).performClick();
        a.findViewById(R.id.option4).performClick();
        a.findViewById(R.id.landNo).performClick();
        a.findViewById(R.id.educationLevel_College).performClick();
        finishRegistration(a, "Patient", email);
        JSONObject p = profile(email, "1");
        JSONObject basic = p.getJSONArray("BasicDetails").getJSONObject(0);
        assertEquals("1", basic.getString("gender"));
        assertEquals("Mumbai", basic.getString("new_city"));
        assertEquals("29", basic.getString("speciality_id"));
        assertEquals("Teacher", basic.getString("profession"));
        JSONObject education = p.getJSONArray("patientEducationDetails").getJSONObject(0);
        assertEquals("post_graduation", education.getString("graduation"));
        assertEquals("M.D", education.getString("degree"));
        String answers = p.getJSONArray("patientExtraAnswers").toString();
        // The extra answers are checked only as substrings of the serialized array, so their order
        // in it does not affect the result.
        assertTrue(answers, answers.contains("\"0,3\"") && answers.contains("\"response\":\"0\"") && answers.contains("\"4\""));
    }

    @Test
    public void pharmacistRegistrationRegistersAPharmacistOfTheChosenCity() throws Exception {
        String email = uniqueEmail("pharmacist");
        // Role position 3 opens the pharmacist form, read back as participant type 2.
        Activity a = fullRegistration(RegisterPharmacist.class, 3, email);
        // Submitting the empty form first shows the missing-fields message; gender and turnover
        // are checked only once the other fields are filled, in that order.
        a.findViewById(R.id.reg).performClick();
        assertEquals("Some fields are missing", dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogAction);
        pickDate(a);
        pickYear(a);
        type(a, R.id.city_text, "Bengaluru");
        pickLocality(a);
        type(a, R.id.nof_employees, "4");
        type(a, R.id.yrsOfExperience, "6");
        type(a, R.id.Charge_answering_edittext, "400");
        a.findViewById(R.id.reg).performClick();
        assertEquals("Please select gender.", dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogAction);
        a.findViewById(R.id.male).performClick();
        a.findViewById(R.id.reg).performClick();
        assertEquals("Please select your Last Year's Turnover.", dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogAction);
        ((Spinner) a.findViewById(R.id.lastYearsTurnover)).setSelection(2);
        idle();
        finishRegistration(a, "Pharmacist", email);
        JSONObject p = profile(email, "2");
        JSONObject basic = p.getJSONArray("BasicDetails").getJSONObject(0);
        assertEquals("Bengaluru", basic.getString("new_city"));
        assertEquals("30", basic.getString("speciality_id"));
        JSONObject other = p.getJSONArray("pharmacistOtherDetails").getJSONObject(0);
        assertEquals("2", other.getString("last_year_turnover"));
        assertEquals("4", other.getString("number_of_employees"));
        assertEquals("6", other.getString("years_of_exp"));
        assertEquals("B.Pharm", p.getJSONArray("pharmacistEducationDetails").getJSONObject(0).getString("degree"));
    }

    @Test
    public void distributorRegistrationNeedsACompanyAndATherapyArea() throws Exception {
        String email = uniqueEmail("distributor");
        // Role position 4 opens the distributor form, read back as participant type 3.
        Activity a = fullRegistration(RegisterDistributor.class, 4, email);
        pickDate(a);
        a.findViewById(R.id.female).performClick();
        pickYear(a);
        type(a, R.id.city_text, "Chennai");
        pickLocality(a);
        type(a, R.id.nof_employees, "10");
        type(a, R.id.ordersPerMonth, "120");
        type(a, R.id.Charge_answering_edittext, "500");
        ((Spinner) a.findViewById(R.id.lastYearsTurnover)).setSelection(3);
        ((Spinner) a.findViewById(R.id.degree)).setSelection(2);
        idle();
        a.findViewById(R.id.reg).performClick();
        // Everything else is filled, so the company check fails first and the therapy area check
        // only after it.
        assertEquals("Please enter the name of atleast 1 Company", dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogAction);
        // Only the second company field is filled, which is enough to pass the check for at least
        // one company.
        type(a, R.id.companyTwo, "Acme Pharma");
        a.findViewById(R.id.reg).performClick();
        assertEquals("Please enter the name of atleast 1 Therapy Area", dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogAction);
        type(a, R.id.therapyAreaOne, "Cardiology");
        finishRegistration(a, "Distributor", email);
        JSONObject p = profile(email, "3");
        JSONObject basic = p.getJSONArray("BasicDetails").getJSONObject(0);
        assertEquals("Chennai", basic.getString("new_city"));
        assertEquals("31", basic.getString("speciality_id"));
        JSONObject other = p.getJSONArray("distributerOtherDetails").getJSONObject(0);
        assertEquals("Acme Pharma", other.getString("top_companies"));
        assertEquals("Cardiology", other.getString("top_therapies"));
        assertEquals("120", other.getString("orders_per_month"));
        assertEquals("3", other.getString("last_year_turnover"));
        assertEquals("B.E", p.getJSONArray("distributerEducationDetails").getJSONObject(0).getString("degree"));
    }

    // ---------------------------------------------------------------- forgotten password, terms

    static ForgotActivity forgotScreen() throws Exception {
        // The forgot screen is opened from the login screen's link and built with the intent that
        // link started.
        LoginActivity login = loginScreen();
        login.findViewById(R.id.forgot).performClick();
        return Robolectric.buildActivity(ForgotActivity.class, awaitStarted(login, ForgotActivity.class)).setup().get();
    }

    @Test
    public void forgotPasswordSendsTheResetToARegisteredEmail() throws Exception {
        // A registered member with participant type 0, so the server accepts the reset request.
        String email = newMember("0", "sesame1", "");
        ForgotActivity forgot = forgotScreen();
        type(forgot, R.id.emailText, email);
        forgot.findViewById(R.id.submit).performClick();
        // The screen finishes once the success message is dismissed.
        awaitDialog("An email with password has been sent to your registered email id. Please login using that password.");
        clickDialog(R.id.dialogAction);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordChecksTheEmailAndShowsTheServersRefusal() throws Exception {
        ForgotActivity forgot = forgotScreen();
        // The checks run in order: empty address, then bad format, then the server's answer for an
        // unknown address.
        forgot.findViewById(R.id.submit).performClick();
        assertEquals("Email address is required", dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogAction);
        type(forgot, R.id.emailText, "someone@");
        forgot.findViewById(R.id.submit).performClick();
        assertEquals("Invalid email address", dialogText(R.id.dialogBody));
        clickDialog(R.id.dialogAction);
        type(forgot, R.id.emailText, uniqueEmail("unknown"));
        forgot.findViewById(R.id.submit).performClick();
        awaitDialog("Email id not registered");
        clickDialog(R.id.dialogAction);
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void facebookSignInFromTheForgotScreenSignsInAKnownAccount() throws Exception {
        String fbId = "fb" + UUID.randomUUID().toString().replace("-", "");
        // The member is registered with this Facebook id, so the Facebook answer matches an
        // existing account and signs it in without the registration dialog.
        String email = newMember("0", "sesame1", fbId);
        Path account = Files.createTempFile("fb", ".properties");
        Files.write(account, ("id=" + fbId + "\nfirst_name=Meera\nlast_name=Iyer\nemail=" + email
                + "\ngender=female\nbirthday=11/30/1984\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty(FacebookSdk.ACCOUNT_FILE_PROPERTY, account.toString());
        ForgotActivity forgot = forgotScreen();
        forgot.findViewById(R.id.fb).performClick();
        awaitStarted(forgot, Landing_Screen_Activity.class);
        assertEquals(email, prefs().getString("user_email", ""));
        assertEquals("0", prefs().getString("participant", ""));
        // The birthday from the account file is kept as given, month first with slashes.
        assertEquals("11/30/1984", prefs().getString("BIRTH_DATE", ""));
        assertTrue(prefs().getBoolean("USER_REGISTERED", false));
        Files.delete(account);
    }

    @Test
    public void termsOpenFromTheRegistration() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.signUp).performClick();
        idle();
        TextView terms = login.signup_dialog.findViewById(R.id.termsConditions_text);
        Spanned text = (Spanned) terms.getText();
        // Finds the clickable span in the terms line and calls its onClick directly, since a plain
        // performClick on the view would not hit a span.
        ClickableSpan[] link = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Terms and Conditions", text.subSequence(text.getSpanStart(link[0]), text.getSpanEnd(link[0])).toString());
        link[0].onClick(terms);
        Intent next = started(login);
        // The started intent carries TERMS set to 1, and the screen built from it shows the terms
        // title and text.
        assertEquals("1", next.getStringExtra("TERMS"));
        Activity shown = Robolectric.buildActivity(AboutUsFragment.class, next).setup().get();
        assertEquals("Terms and Conditions", ((TextView) shown.findViewById(R.id.aboutTitle)).getText().toString());
        assertTrue(((TextView) shown.findViewById(R.id.aboutText)).getText().toString().contains("referral code"));
    }
}
