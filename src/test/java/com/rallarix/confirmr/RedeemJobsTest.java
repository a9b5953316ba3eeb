/*
 * Drives the redeem screens of the signed-in app against the live web service. Each test registers
 * or logs in a member through the service and writes the preferences the login screen would leave.
 * It then launches the splash and landing activities and taps the redeem views, checking both what
 * the screen shows and what the service reports back. The helpers share the landing activity in
 * home and the member id in uid, so signIn or start must run before any other helper. Balances are
 * read from the server rather than the screen, so a passing check proves the request reached the
 * service.
 */
package com.rallarix.confirmr;

import static com.rallarix.confirmr.AppHost.await;
import static com.rallarix.confirmr.AppHost.call;
import static com.rallarix.confirmr.AppHost.idle;
import static com.rallarix.confirmr.AppHost.prefs;
import static com.rallarix.confirmr.AppHost.registerMember;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Redeem.HistoryClass;
import com.rallarix.confirmr.MainScreens.Redeem.HorizontalListView;
import com.rallarix.confirmr.MainScreens.Redeem.RedeemFragment;
import com.rallarix.confirmr.startpoint.SplashActivity;
import com.utils.EaseFileStorage;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Redeeming points and the redeem history, driven as a signed-in member against the server. */
@RunWith(RobolectricTestRunner.class)
public class RedeemJobsTest {

    /**
     * Base of every service call; each helper appends an endpoint name such as login or
     * getremainingpoints to it.
     */
    static final String WS = "https://rewards.example//webserv/";
    /**
     * Set by start from the landing activity built after the splash; every view lookup and click
     * goes through it.
     */
    Landing_Screen_Activity home;
    /**
     * The member id from the login response, passed as userId to each balance, log and redeem
     * call.
     */
    String uid;

    @Before
    public void prepare() {
        AppHost.prepare();
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Registers a new member (a doctor by the full form: 200 welcome points; else by the quick
     * form: none) and leaves the preferences as the login screen does, then starts the app.
     */
    void signIn(String participant) throws Exception {
        // A random address gives each test a brand-new member, so registration never collides with
        // a member left by an earlier test or run.
        String email = "redeem-" + UUID.randomUUID() + "@example.com";
        // Participant "0" registers through the full register endpoint, and any other value goes
        // through registerMember with that participantType. Both use the same password so start
        // can log in afterwards.
        if (participant.equals("0")) {
            call(WS + "register", "firstname", "Asha", "lastname", "Rao", "email", email, "password", "secret1",
                    "mobile", "9876543210");
        } else {
            registerMember(WS, email, "9876543210", "participantType", participant, "firstName", "Asha",
                    "lastName", "Rao", "password", "secret1");
        }
        start(email, "secret1");
    }

    /** Signs in as the login screen leaves it (its preferences) and starts the app. */
    void start(String email, String password) throws Exception {
        // The login response's data object supplies both the uid and every profile field copied
        // into the preferences below.
        JSONObject data = call(WS + "login", "email", email, "pswd", password).getJSONObject("data");
        uid = data.getString("uid");
        // commit writes synchronously, so the splash activity built on the next line already reads
        // USER_REGISTERED and user_id when it decides where to go.
        prefs().edit().putBoolean("USER_REGISTERED", true).putString("user_id", uid).putString("guest_id", "0")
                .putString("first_name", data.getString("firstname")).putString("last_name", data.getString("lastname"))
                .putString("user_email", email).putString("participant", data.getString("participant_type"))
                .putString("mobile_no", data.getString("mobile")).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The landing activity is built from the intent the splash started, so it receives
        // whatever the splash put into that intent.
        home = Robolectric.buildActivity(Landing_Screen_Activity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        idle();
    }

    /** Takes the 50-point survey offered to doctors and has it approved, as quality control does. */
    void earnSurveyPoints() throws Exception {
        // Walks the offered surveys and, for survey 986998 only, calls accept, end and approve in
        // that order with its unique point id. This leaves the member 50 points richer, so a new
        // doctor with 200 reaches 250.
        JSONArray offered = call(WS + "getActiveSurvey", "userId", uid).getJSONArray("surveyData");
        for (int i = 0; i < offered.length(); i++) {
            JSONObject s = offered.getJSONObject(i);
            if (s.getString("survey_id").equals("986998")) {
                String point = s.getString("unique_survey_point_id");
                call(WS + "acceptsurvey", "uniqueSurveyPointId", point, "userId", uid);
                call(WS + "endsurvey", "uniqueSurveyPointId", point, "surveyId", "986998", "userId", uid);
                call(WS + "approvesurvey", "uniqueSurveyPointId", point);
            }
        }
    }

    int balance() throws Exception {
        JSONObject p = call(WS + "getremainingpoints", "userId", uid).getJSONObject("remainingPoints");
        // The spendable balance is awarded minus redeemed plus default points. For a new full-form
        // member that is 0 - 0 + 200 = 200. After a 150-point redeem it is 0 - 150 + 200 = 50.
        return p.getInt("total_awarded_points") - p.getInt("total_redeemed_points") + p.getInt("default_points");
    }

    /**
     * Redeems straight at the service with method id 2, the id the wallet redeem is logged under,
     * bypassing the screen. A redeem screen opened afterwards must therefore show the reduced
     * balance.
     */
    void walletRedeemElsewhere(String points) throws Exception {
        call(WS + "sendRedeemRequest", "userId", uid, "methodId", "2", "points", points, "mobile", "9123456789");
    }

    String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    void click(int id) {
        // Each click is followed by idle so the work the click posts to the main looper has run
        // before the test reads the screen.
        home.findViewById(id).performClick();
        idle();
    }

    /** A text of the latest dialog, or null when that dialog has no such view. */
    static String dialogText(int id) {
        // Returns null rather than throwing when no dialog has been shown or the latest one lacks
        // the view. This lets await conditions poll it while a dialog is still on its way.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView view = d == null ? null : d.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static String dialogBody() {
        return dialogText(R.id.dialogBody);
    }

    /**
     * The four payout rows sit in the order voucher, wallet, NEFT, cheque, which is why
     * getChildAt(0) to getChildAt(3) pick those methods throughout.
     */
    ListView methods() {
        return home.findViewById(R.id.listview_Redeem_Payment);
    }

    void openRedeem(String balance) throws Exception {
        click(R.id.redeem);
        // Waits until both the balance text and all four method rows are present, because the
        // tests read the rows' children right after this returns.
        await("balance and payout methods", () -> text(R.id.redeem_points_value).equals(balance)
                && methods().getChildCount() == 4);
    }

    /** Picks the wallet and gives the number; the wallet's amount panel shows. */
    void chooseWallet() {
        // The dialog count is taken before the tap so the test can prove that exactly one mobile
        // dialog opens and that no second one follows.
        int shown = ShadowDialog.getShownDialogs().size();
        methods().getChildAt(1).performClick();
        idle();
        assertEquals("one mobile dialog", shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog d = ShadowDialog.getLatestDialog();
        EditText mobile = d.findViewById(R.id.mobile_text);
        // The dialog comes prefilled with the mobile number the member registered with.
        assertEquals("9876543210", mobile.getText().toString());
        // The first number is refused with a toast and must leave the dialog open. The second is
        // accepted, closes the dialog and reveals the amount panel without opening another dialog.
        mobile.setText("6123456789");
        d.findViewById(R.id.submitMobile).performClick();
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
        mobile.setText("9123456789");
        d.findViewById(R.id.submitMobile).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals("no dialog again", shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(View.VISIBLE, home.findViewById(R.id.Points_linear2).getVisibility());
    }

    /**
     * Types the amount into the wallet panel's field and presses that panel's tick, which sends
     * the redeem or shows a refusal dialog.
     */
    void redeemAmount(String points) {
        ((EditText) home.findViewById(R.id.Redeem_enter_amount)).setText(points);
        click(R.id.Tick_n_redeem2);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void redeemByWalletLowersTheBalanceOnTheServer() throws Exception {
        // A full-form member starts with 200 points, so the wallet, with its 100-point minimum, is
        // the only method that can be reached.
        signIn("0");
        openRedeem("200");
        assertEquals("(Min points 100)",
                AppHost.text(methods().getChildAt(1), R.id.Redeem_Payment_voucher_limit_text));
        assertTrue(methods().getChildAt(1).isClickable());
        // voucher (e-voucher from 250), NEFT and cheque (500) are out of reach
        assertFalse(methods().getChildAt(0).isClickable());
        assertFalse(methods().getChildAt(2).isClickable());
        assertFalse(methods().getChildAt(3).isClickable());
        HorizontalListView vouchers = home.findViewById(R.id.listview);
        // The voucher strip fills separately from the method list, so its adapter is awaited
        // before its two vouchers are counted.
        await("voucher list", () -> vouchers.getAdapter() != null);
        assertEquals(2, vouchers.getAdapter().getCount());

        chooseWallet();
        // 200 - 150 = 50, which the screen shows once it reloads the balance from the service.
        redeemAmount("150");
        await("refreshed balance", () -> text(R.id.redeem_points_value).equals("50"));
        assertEquals("Redeem done successfully.", dialogBody());
        assertEquals(50, balance());
        // The newest log entry records the wallet's method id and the points, proving the screen's
        // request reached the service.
        JSONObject logged = call(WS + "getRedeemLog", "userId", uid).getJSONArray("data").getJSONObject(0);
        assertEquals("2", logged.getString("method_id"));
        assertEquals("150", logged.getString("points"));
        // A successful redeem clears the amount field.
        assertEquals("", ((EditText) home.findViewById(R.id.Redeem_enter_amount)).getText().toString());
    }

    @Test
    public void historyListsTheMembersRequests() throws Exception {
        signIn("0");
        // 120 points leave the account before the screen opens, so it must show 200 - 120 = 80.
        walletRedeemElsewhere("120");
        openRedeem("80");
        click(R.id.historyText);
        ListView list = home.findViewById(R.id.list);
        // The history holds exactly one row, the request just made at the service.
        await("history", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Option - Mobile Wallet", AppHost.text(row, R.id.headertext));
        assertEquals("120", AppHost.text(row, R.id.pointscount));
        // The payment_amount view shows the request's status, Pending while it is unprocessed,
        // rather than an amount.
        assertEquals("Pending", AppHost.text(row, R.id.payment_amount));
        assertTrue(AppHost.text(row, R.id.timer).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.GONE, home.findViewById(R.id.emptyHistoryText).getVisibility());
        // The loaded history is also cached in a file named REDEEM_HISTORY plus the uid, and the
        // cached first row carries the same points.
        @SuppressWarnings("unchecked")
        List<HistoryClass> cached = (List<HistoryClass>) EaseFileStorage.readObjectFile("REDEEM_HISTORY" + uid);
        assertEquals("120", cached.get(0).getPoints());
    }

    // ---------------------------------------------------------------- rules and branches

    @Test
    public void serverRefusesMorePointsThanTheBalance() throws Exception {
        signIn("0");
        openRedeem("200");
        // The screen opened at 200, and then 100 points are redeemed behind its back. The screen's
        // own check still lets 150 through, the server refuses it against its 100, and the balance
        // stays 100.
        walletRedeemElsewhere("100");
        chooseWallet();
        redeemAmount("150");
        await("refusal", () -> "You have only 100 points to redeem".equals(dialogBody()));
        assertEquals("Error", dialogText(R.id.title));
        assertEquals(100, balance());
    }

    @Test
    public void walletAmountIsCheckedBeforeAnythingIsSent() throws Exception {
        signIn("0");
        openRedeem("200");
        chooseWallet();
        // Each case is refused on the device: an empty amount, 250 above the 200 balance, and
        // exactly 100, because the wallet needs more than its 100 minimum. Nothing is sent, so the
        // balance stays 200 and the log is empty.
        String[][] cases = {{"", "Enter the amount."}, {"250", "You do not have enough points to redeem."},
                {"100", "Redeem amount should be greater than 100"}};
        for (String[] c : cases) {
            redeemAmount(c[0]);
            assertEquals(c[1], dialogBody());
        }
        assertEquals(200, balance());
        assertEquals(0, call(WS + "getRedeemLog", "userId", uid).getJSONArray("data").length());
    }

    @Test
    public void voucherNeedsAVoucherAnEmailAndItsThreshold() throws Exception {
        signIn("0");
        // Survey points raise the balance from 200 to 250, exactly the e-voucher threshold.
        earnSurveyPoints();
        openRedeem("250");
        methods().getChildAt(0).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's first delivery option is disabled. Choosing e_layout hides the address
        // field and leaves only an email, which must be well formed before the dialog closes.
        assertFalse(d.findViewById(R.id.p_layout).isClickable());
        d.findViewById(R.id.e_layout).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.address_text).getVisibility());
        EditText email = d.findViewById(R.id.email_text);
        email.setText("asha-at-example");
        d.findViewById(R.id.submitVoucher).performClick();
        assertEquals("Please enter valid email id", ShadowToast.getTextOfLatestToast());
        email.setText("asha@example.com");
        d.findViewById(R.id.submitVoucher).performClick();
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.Redeem_amount_n_button).getVisibility());

        ((EditText) home.findViewById(R.id.Hundread_Money_quantity_value)).setText("2");
        // Two of the 100 denomination give a total of 2 x 100 = 200.
        assertEquals("200", text(R.id.Redeem_Totalamount_value));
        // Pressing the tick with no voucher selected is refused before any amount check.
        click(R.id.Tick_n_redeem);
        assertEquals("Please Select the voucher", dialogBody());
        HorizontalListView vouchers = home.findViewById(R.id.listview);
        // Selecting a voucher redraws the strip, so the rows are awaited before the tap and again
        // after it.
        await("voucher rows", () -> vouchers.getChildCount() == 2);
        vouchers.getChildAt(1).findViewById(R.id.image).performClick();
        idle();
        // The tapped second voucher's id lands in the static SELECTED_VOUCHER. Only that row then
        // shows its selected marker.
        assertEquals("2", RedeemFragment.SELECTED_VOUCHER);
        await("voucher rows", () -> vouchers.getChildCount() == 2);
        assertEquals(View.VISIBLE, vouchers.getChildAt(1).findViewById(R.id.selected_view).getVisibility());
        assertEquals(View.INVISIBLE, vouchers.getChildAt(0).findViewById(R.id.selected_view).getVisibility());
        click(R.id.Tick_n_redeem);
        // 200 is below the 250 e-voucher threshold.
        assertEquals("You cannot redeem less than 250points.", dialogBody());
        ((EditText) home.findViewById(R.id.Five_hundread_Money_quantity_value)).setText("1");
        // Adding one of the 500 denomination gives 2 x 100 + 1 x 500 = 700, which is above the 250
        // balance and is refused as too much.
        assertEquals("700", text(R.id.Redeem_Totalamount_value));
        click(R.id.Tick_n_redeem);
        assertEquals("You do not have enough points to redeem.", dialogBody());
        // Every attempt was refused on the device, so the server balance is unchanged.
        assertEquals(250, balance());
    }

    @Test
    public void neftShowsTheSavedBankDetailsAndChequeAsksForTheName() throws Exception {
        // the seeded doctor holds saved bank details; nothing is redeemed here
        start("asha.doctor@example.com", "Doctor@123");
        // The seeded doctor's points aren't known in advance, so the balance is read from the
        // server and the screen must match it.
        int points = balance();
        openRedeem("" + points);
        methods().getChildAt(2).performClick();
        // The bank details are fetched before the dialog's fields fill, so the test waits for the
        // bank name view to hold text.
        await("bank details", () -> dialogText(R.id.bank_name) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("State Bank", dialogText(R.id.bank_name));
        assertEquals("001234567890", dialogText(R.id.account_no));
        assertEquals("SBIN0001234", dialogText(R.id.ifsc_no));
        assertEquals("Asha Rao", dialogText(R.id.edt_ac_name));
        EditText bank = d.findViewById(R.id.bank_name);
        // A name of only a space is flagged Required, so blank text counts as empty.
        bank.setText(" ");
        d.findViewById(R.id.submitBank).performClick();
        assertEquals("Required", bank.getError().toString());
        bank.setText("City Bank");
        // The current_lay option is chosen before saving; it is stored later as saving_type 1.
        d.findViewById(R.id.current_lay).performClick();
        d.findViewById(R.id.submitBank).performClick();
        assertFalse(d.isShowing());
        redeemAmount("400");
        // NEFT needs at least 500 points, so 400 is refused.
        assertEquals("You cannot redeem less than 500points.", dialogBody());

        // The cheque dialog prefills the payee with the member's first and last name and refuses
        // an empty one with a toast.
        methods().getChildAt(3).performClick();
        idle();
        d = ShadowDialog.getLatestDialog();
        EditText name = d.findViewById(R.id.name_text);
        assertEquals("Asha Rao", name.getText().toString());
        name.setText("");
        d.findViewById(R.id.submitCheque).performClick();
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        name.setText("Dr Asha Rao");
        d.findViewById(R.id.submitCheque).performClick();
        assertFalse(d.isShowing());
        // An empty amount is refused, so the saved details below come only from the dialogs and
        // not from a redeem.
        redeemAmount("");
        assertEquals("Enter the amount.", dialogBody());
        // Both dialogs save their input to preferences: the edited bank name, the account type and
        // the cheque payee.
        assertEquals("City Bank", prefs().getString("bank_name", ""));
        assertEquals(1, prefs().getInt("saving_type", -1));
        assertEquals("Dr Asha Rao", prefs().getString("to_name", ""));
        assertEquals(points, balance());
    }

    @Test
    public void memberWithoutPointsSeesNoMethodsAndAnEmptyHistory() throws Exception {
        // A quick-form member has no welcome points.
        signIn("1");
        click(R.id.redeem);
        await("zero points", () -> home.findViewById(R.id.pointsZeroText).getVisibility() == View.VISIBLE);
        assertEquals("0", text(R.id.redeem_points_value));
        // With a zero balance the zero text shows and the method list is hidden entirely.
        assertEquals(View.GONE, methods().getVisibility());
        click(R.id.historyText);
        // The history is done loading once its cache file exists. An empty history shows the empty
        // text.
        await("history", () -> EaseFileStorage.readObjectFile("REDEEM_HISTORY" + uid) != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyHistoryText).getVisibility());
    }

    @Test
    public void redeemNotificationOpensHistoryAndTheTileStillOpensRedeem() throws Exception {
        signIn("0");
        walletRedeemElsewhere("120");
        click(R.id.notificationBox);
        ListView notes = home.findViewById(R.id.ListView1);
        await("notifications", () -> notes.getAdapter() != null && notes.getAdapter().getCount() > 0);
        // Scans every notification row for the one about this 120-point request, since other
        // notifications may sit above it.
        int pos = -1;
        for (int i = 0; i < notes.getAdapter().getCount(); i++) {
            View row = notes.getAdapter().getView(i, null, notes);
            if (AppHost.text(row, R.id.notificationText).startsWith("Your request to redeem 120 points")) {
                pos = i;
            }
        }
        // Clicking the redeem notification opens the history fragment directly.
        notes.performItemClick(null, pos, 0);
        idle();
        assertNotNull(Landing_Screen_Activity.fragmentManager.findFragmentByTag("history"));
        // After going home, the redeem tile opens the redeem fragment, and the history fragment
        // the notification opened is no longer present.
        click(R.id.home);
        click(R.id.redeem);
        assertNotNull(Landing_Screen_Activity.fragmentManager.findFragmentByTag("redeem"));
        assertNull(Landing_Screen_Activity.fragmentManager.findFragmentByTag("history"));
    }
}
