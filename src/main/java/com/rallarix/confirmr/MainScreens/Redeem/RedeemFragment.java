/*
 * Runs the screen where a user turns earned points into a payout. On creation it fills stored
 * contact details from the saved profile, then starts three web calls: the point balance, the
 * payment methods with their thresholds, and the voucher list. newOnTaskCompleted routes each
 * reply by its tag to a parser that fills the lists, adapters and payitem. Picking a method
 * through setpaymentdata sets REDEEM_METHOD_FLAG and CURRENT_METHOD_ID and opens a dialog whose
 * submit stores details under PrefrencesManager keys. onClick checks those keys against the
 * balance and thresholds before callSendRedeemRequest posts them, and the WS field records the
 * last call started so the retry dialog can repeat it.
 */
package com.rallarix.confirmr.MainScreens.Redeem;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Fragment;
import com.rallarix.confirmr.MainScreens.Profile.Basic_info_class;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.TransparentActivity;
import com.rallarix.confirmr.startpoint.QuickstartPreferences;
import com.rallarix.confirmr.webservice.CommonVariables;
import com.rallarix.confirmr.webservice.WebService;
import com.utils.ConnectionDetector;
import com.utils.EaseFileStorage;
import com.utils.PrefrencesManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for the redeem buttons, for method picks from RedeemPaymentAdapter,
 * for voucher-list refreshes from ReedemAdapter and for every web reply, so all four paths meet in
 * shared fields such as payitem, redeemed, WS and the static method flags.
 */
public class RedeemFragment extends Fragment implements android.view.View.OnClickListener, RedeemPaymentAdapter.setDataPAyment, ReedemAdapter.RedeemListener, NewOnTaskCompleted {
    View mainView;

    ListView redeemPaymentListview;
    ReedemAdapter adapter;
    /**
     * Quantities of 100- and 500-point vouchers last counted into the total. calculateTotal takes
     * off the old quantity times its face value before adding the new one. Being static, they
     * outlive this fragment instance and are shared with any other instance.
     */
    private static long HUND_POINTS, FIVE_HUND_POINTS;
    private RelativeLayout redeemType;

    HorizontalListView redeem_listview;
    private RelativeLayout points_linear2;
    private RelativeLayout points_linear;
    TextView redeemPoints, pointsZeroText;
    Context context;

    EditText hundread_edittext, five_hundread_edittext, redeem_total_amount_value, redeem_enter_amnt;
    View view1, view2;
    EditText toName, mobileNo;
    EditText address_text, email_text, ac_name;
    LinearLayout horizntal_Listview, redeem_money_quantity, redeem_total_amount;
    LinearLayout e_layout, p_layout, e_hiddenlayout;
    TextView submit, cancel;
    EditText bankName, accNo, ifscCode;
    ImageView evoucherImg, pvoucherImg, edit_icon, edit_icon2;
    LinearLayout Tick_n_redeem;
    private LinearLayout Tick_n_redeem2;
    TextView evoucher_limit_text, pvoucher_limit_text;

    /**
     * Method id sent to the server, always set together with REDEEM_METHOD_FLAG: setpaymentdata
     * uses 1 for voucher, 2 for mobile wallet, 3 for NEFT and 4 for cheque.
     */
    public int CURRENT_METHOD_ID = 0;
    /**
     * voucher doubles as the e-voucher code stored under the voucher_type preference, and voucher
     * + 1, that is 2, as the physical voucher code; onClick compares against the literals 1 and 2
     * for the same meaning.
     */
    int voucher = 1, wallet = 2, neft = 3, cheque = 4;
    /**
     * Static, so a method picked in one instance persists until initUI or setpaymentdata resets
     * it; onClick, callSendRedeemRequest and the redeem reply all branch on its string value,
     * compared case-insensitively.
     */
    public static String REDEEM_METHOD_FLAG = null;
    public static String SELECTED_VOUCHER = "";
    boolean editVoucher = true, chequeNameEntered = false, chequeAddressEntered = false;
    ArrayList<PaymentItem> paymentlist = new ArrayList<PaymentItem>();
    ArrayList<VoucherItem> voucherlist = new ArrayList<VoucherItem>();
    /**
     * Collects each method's threshold string from parsePaymentMethods. Every limit check parses
     * these getters with Integer.parseInt, so the voucher dialog and onClick depend on the
     * payment-method reply having arrived first.
     */
    PaymentItem payitem = new PaymentItem();
    RedeemPaymentAdapter paymentADp;
    PrefrencesManager preference;
    ProgressDialog pd;
    /**
     * Available balance, computed in parseRemainingPoints as awarded minus redeemed plus default
     * points; showVoucherDialog reads it to decide which voucher types can be chosen.
     */
    long redeemed;
    LinearLayout saving_lay, current_lay;
    ImageView saving_img, current_img;
    /**
     * Bank details from the last getRedeemDetails reply; of these, only acc_type is read back, by
     * showNeftDialog, to preselect the account type radio.
     */
    String bank_name = "", account_num = "", ifsc_code = "", account_holder_name = "", acc_type = "";
    WebService webService = null;
    /**
     * Index of the last web call started. Each call method overwrites it, so with several calls in
     * flight it names only the most recent one, and that is the one showAlert's Retry repeats. The
     * starting value 5 matches none of the indices below.
     */
    int WS = 5;
    /**
     * Indices compared against WS in the retry handler; they are separate from the string tags
     * that NewWebService passes back to newOnTaskCompleted.
     */
    int redeemPointsWS = 0, paymentMethodsWS = 1, vouchersWS = 2, sendRedeemRequestWS = 3, getRedeemDetailsWS = 4;

    /**
     * Builds the view, writes preference defaults for the dialogs, then starts the three loads.
     * initUI must run before initListener, because the listeners attach to views that initUI looks
     * up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_redeem, container, false);

        preference = new PrefrencesManager(getActivity());
        context = getActivity();
        // Read only as a fallback source for the name and mobile number when the profile object
        // lacks them.
        SharedPreferences sharedpref = context.getSharedPreferences(CommonVariables.preferenceName,
                Context.MODE_PRIVATE);
        initUI();
        initListener();

        // The profile object is cached per user under a key built from the user id; when the file
        // read returns null, a new empty Basic_info_class is used so the checks below can still
        // run.
        basicObject = (Basic_info_class) EaseFileStorage.readObjectFile("BASICINFO" + Landing_Screen_Activity.user_id);
        if (basicObject == null) {
            basicObject = new Basic_info_class();
        }


        // The address is only written when the profile has a non-blank one, so an address saved
        // earlier from the voucher dialog survives a profile without one.
        if (!basicObject.getaddress1().trim().equals("")) {
            preference.setStringData("address", basicObject.getaddress1());
        }

        // Each if and else-if pair covers both outcomes, so to_name, ac_name and mobile_no are
        // rewritten on every creation, replacing whatever the cheque, NEFT and wallet dialogs
        // stored before. With a blank profile last name, to_name is built from the
        // shared-preference first_name and last_name joined by a space.
        if (!basicObject.getLname().equals("")) {
            preference.setStringData("to_name", basicObject.getFname() + " " + basicObject.getLname());
        } else if (basicObject.getLname().equals("")) {
            preference.setStringData("to_name", sharedpref.getString("first_name", "") +
                    " " + sharedpref.getString("last_name", ""));
        }

        if (!basicObject.getFname().equals("")) {
            preference.setStringData("ac_name", basicObject.getFname());
        } else if (basicObject.getFname().equals("")) {
            preference.setStringData("ac_name", sharedpref.getString("first_name", ""));
        }

        if (!basicObject.getmobile1().equals("")) {
            preference.setStringData("mobile_no", basicObject.getmobile1());
        } else if (basicObject.getmobile1().equals("")) {
            preference.setStringData("mobile_no", sharedpref.getString("mobile_no", ""));
        }

        // The progress dialog has to exist before any call method runs, since each of them shows
        // it through showProgress.
        pd = new ProgressDialog(getActivity());
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The three loads run at once against the single progress dialog, so whichever reply comes
        // first hides it. Offline, showErrorDialog is shown instead and its button leaves this
        // screen for the home fragment.
        if (checkInternetCon()) {
            callRedeemPoints(true);
            callPaymentMethods(true);
            callVouchers();
        } else {
            showErrorDialog("Please check your internet connectivity.");
        }


        return mainView;
    }

    /**
     * Requests the user's point totals. show is false when balances are reloaded after a redeem,
     * so the spinner is not shown again.
     */
    private void callRedeemPoints(boolean show) {

        if (show)
            showProgress();
        WS = redeemPointsWS;
        HashMap<String, String> getRemainingPointsHashmap = new HashMap<>();
        getRemainingPointsHashmap.put("userId", Landing_Screen_Activity.user_id);
        // The last constructor argument is the tag that newOnTaskCompleted matches to route the
        // reply to parseRemainingPoints; the two must stay identical.
        new NewWebService(context, this, getRemainingPointsHashmap,
                "redeemPointsWS").execute("https://rewards.example//webserv/getremainingpoints");
    }

    /**
     * Fetches the payment methods and their thresholds; the reply fills paymentlist and payitem in
     * parsePaymentMethods.
     */
    private void callPaymentMethods(boolean show) {

        if (show)
            showProgress();
        WS = paymentMethodsWS;
        HashMap<String, String> getPaymentMethodsHashmap = new HashMap<>();
        getPaymentMethodsHashmap.put("userId", Landing_Screen_Activity.user_id);
        new NewWebService(context, this, getPaymentMethodsHashmap,
                "paymentMethodsWS").execute("https://rewards.example//webserv/getpaymentmethods");
    }

    /**
     * Always shows the progress dialog, unlike the two calls above; the reply rebuilds the
     * horizontal voucher list.
     */
    private void callVouchers() {

        showProgress();
        WS = vouchersWS;
        HashMap<String, String> getVouchersHashmap = new HashMap<>();
        getVouchersHashmap.put("userId", Landing_Screen_Activity.user_id);
        new NewWebService(context, this, getVouchersHashmap,
                "vouchersWS").execute("https://rewards.example//webserv/getvouchers");
    }

    /**
     * Used only for NEFT: it asks for saved bank details for CURRENT_METHOD_ID, and the reply
     * handler stores them in preferences and then opens the NEFT dialog, so that dialog appears
     * only after a JSON reply arrives.
     */
    private void callGetRedeemDetails() {
        showProgress();
        WS = getRedeemDetailsWS;
        HashMap<String, String> getRedeemDetailsHashmap = new HashMap<>();
        getRedeemDetailsHashmap.put("userId", Landing_Screen_Activity.user_id);
        getRedeemDetailsHashmap.put("methodId", "" + CURRENT_METHOD_ID);
        new NewWebService(context, this, getRedeemDetailsHashmap,
                "getRedeemDetailsWS").execute("https://rewards.example//webserv/getredeemDetails");
    }

    /**
     * Looks up the main views, resets the selection to the voucher method with id 1 and wires the
     * two quantity fields to calculateTotal. SELECTED_VOUCHER is static, so it is cleared here to
     * keep a choice from an earlier instance from counting.
     */
    public void initUI() {
        SELECTED_VOUCHER = "";
        redeemType = (RelativeLayout) mainView.findViewById(R.id.redeemType);
        redeemPaymentListview = (ListView) mainView.findViewById(R.id.listview_Redeem_Payment);
        // Kept hidden until a payment-method adapter is attached by either parser.
        redeemPaymentListview.setVisibility(View.GONE);
        redeemPoints = (TextView) mainView.findViewById(R.id.redeem_points_value);
        pointsZeroText = (TextView) mainView.findViewById(R.id.pointsZeroText);
        REDEEM_METHOD_FLAG = "VOUCHER_FLAG";
        CURRENT_METHOD_ID = 1;

        hundread_edittext = (EditText) mainView.findViewById(R.id.Hundread_Money_quantity_value);
        five_hundread_edittext = (EditText) mainView.findViewById(R.id.Five_hundread_Money_quantity_value);
        redeem_total_amount_value = (EditText) mainView.findViewById(R.id.Redeem_Totalamount_value);
        redeem_listview = (HorizontalListView) mainView.findViewById(R.id.listview);
        points_linear2 = (RelativeLayout) mainView.findViewById(R.id.Points_linear2);
        points_linear = (RelativeLayout) mainView.findViewById(R.id.Redeem_amount_n_button);

        // The total is derived from the two quantity fields and is written only by calculateTotal
        // and the reset after a redeem, so the user can't edit it.
        redeem_total_amount_value.setEnabled(false);

        hundread_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires after every change, including setText from code, so
                // clearing the fields after a redeem also runs calculateTotal; type 0 selects the
                // 100-point branch.
                calculateTotal(0, s);
            }
        });

        five_hundread_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Type 1 selects the 500-point branch of calculateTotal.
                calculateTotal(1, s);
            }
        });
        redeem_enter_amnt = (EditText) mainView.findViewById(R.id.Redeem_enter_amount);
        view1 = mainView.findViewById(R.id.view1);
        view2 = mainView.findViewById(R.id.view2);
        horizntal_Listview = (LinearLayout) mainView.findViewById(R.id.horizntal_Listview);
        redeem_money_quantity = (LinearLayout) mainView.findViewById(R.id.Money_quantity_linLayout);
        redeem_total_amount = (LinearLayout) mainView.findViewById(R.id.Redeem_Totalamount_linLayout);
        Tick_n_redeem = (LinearLayout) mainView.findViewById(R.id.Tick_n_redeem);
        Tick_n_redeem2 = (LinearLayout) mainView.findViewById(R.id.Tick_n_redeem2);

        // The divider views are shown only for the voucher method, by redeemPaymentVoucher; the
        // wallet, cheque and NEFT paths hide them again.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
    }

    // Recomputes the voucher total when a quantity changes; type 1 is the 500 field, otherwise the 100 field.
    protected void calculateTotal(int type, Editable s) {
        // Keeps a running total by removing a field's previous contribution and then adding its
        // new one, with the previous quantity held in HUND_POINTS or FIVE_HUND_POINTS. Example: 2
        // in the 100 field gives 200; 3 in the 500 field gives 200 + 1500 = 1700; changing the 100
        // field to 25 first takes 200 off to 1500, then adds 2500 to reach 4000.
        long point = 0;
        // An emptied field adds nothing here; its old amount is taken off further down, in the
        // block that checks each field for blank text.
        if (s.toString().trim().equals("")) {
            point = 0;
        } else {
            if (type == 1) {
                try {
                    // The old contribution is removed and written back straight away, and the
                    // counter reset to 0, so the addition below starts from the total without this
                    // field and the blank-field block can't take it off a second time.
                    if (!redeem_total_amount_value.getText().toString().trim().equals("")) {
                        if (FIVE_HUND_POINTS > 0) {
                            point = (Long.parseLong(redeem_total_amount_value.getText().toString()) - (FIVE_HUND_POINTS * 500));
                            redeem_total_amount_value.setText("" + point);
                            FIVE_HUND_POINTS = 0;
                        }
                    }
                    FIVE_HUND_POINTS = Long.parseLong(five_hundread_edittext.getText().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (FIVE_HUND_POINTS > 0)
                    point = FIVE_HUND_POINTS * 500;
            } else {
                try {
                    if (!redeem_total_amount_value.getText().toString().trim().equals("")) {
                        if (HUND_POINTS > 0) {
                            point = (Long.parseLong(redeem_total_amount_value.getText().toString()) - (HUND_POINTS * 100));
                            redeem_total_amount_value.setText("" + point);
                            HUND_POINTS = 0;
                        }
                    }
                    HUND_POINTS = Long.parseLong(hundread_edittext.getText().toString());

                } catch (Exception e) {

                }
                if (HUND_POINTS > 0)
                    point = HUND_POINTS * 100;
            }
        }

        // Adds the remaining total, which by now excludes this field's old contribution, to the
        // field's new amount.
        if (!redeem_total_amount_value.getText().toString().trim().equals("")) {
            point = point + Long.parseLong(redeem_total_amount_value.getText().toString());
        }

        // Handles a field that was cleared: its last quantity times its face value is taken off
        // and its counter reset. Example: total 4000 with 25 hundreds, clearing the 100 field
        // gives 4000 − 2500 = 1500.
        if (type == 1) {
            if (five_hundread_edittext.getText().toString().trim().equals("")) {
                if (FIVE_HUND_POINTS > 0) {
                    point = point - (FIVE_HUND_POINTS * 500);
                    FIVE_HUND_POINTS = 0;
                }
            }
        } else {
            if (hundread_edittext.getText().toString().trim().equals("")) {
                if (HUND_POINTS > 0) {
                    point = point - (HUND_POINTS * 100);
                    HUND_POINTS = 0;
                }
            }
        }

        // With both fields empty, the total and both counters go back to 0 whatever the arithmetic
        // above produced; after the post-redeem reset this leaves the total at 0.
        if (hundread_edittext.getText().toString().trim().equals("")
                && five_hundread_edittext.getText().toString().trim().equals("")) {
            point = 0;
            FIVE_HUND_POINTS = 0;
            HUND_POINTS = 0;
        }
        // The total field has no text watcher, so writing it here does not call calculateTotal
        // again.
        redeem_total_amount_value.setText("" + point);
    }

    /**
     * Both redeem buttons are routed to the same onClick case, which decides from
     * REDEEM_METHOD_FLAG which amount and details to check.
     */
    public void initListener() {
        Tick_n_redeem.setOnClickListener(this);
        Tick_n_redeem2.setOnClickListener(this);

    }

    /**
     * Lets the user choose an e-voucher, which needs an email, or a physical voucher, which needs
     * an address, with each option enabled only when redeemed reaches its threshold from payitem.
     * Submit checks the visible field, saves it under voucher_email or address and closes; the
     * chosen type is saved under voucher_type on each tap. The dialog can't be cancelled, so only
     * its two buttons close it.
     */
    public void showVoucherDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater lf = (LayoutInflater) ((Landing_Screen_Activity) getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dialog.setCancelable(false);

        View dialogview = lf.inflate(R.layout.voucher_dialog, null);

        dialog.setContentView(dialogview);

        LayoutParams lp = new LayoutParams();
        // Copying the window's current attributes keeps its other settings while width becomes
        // full-screen and height wraps the content; they are applied just before show.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        e_layout = (LinearLayout) dialogview.findViewById(R.id.e_layout);
        p_layout = (LinearLayout) dialogview.findViewById(R.id.p_layout);
        e_hiddenlayout = (LinearLayout) dialogview.findViewById(R.id.e_hiddenlayout);
        evoucherImg = (ImageView) dialogview.findViewById(R.id.evoucherImg);
        pvoucherImg = (ImageView) dialogview.findViewById(R.id.pvoucherImg);
        edit_icon = (ImageView) dialogview.findViewById(R.id.edit_icon);
        address_text = (EditText) dialogview.findViewById(R.id.address_text);
        email_text = (EditText) dialogview.findViewById(R.id.email_text);
        evoucher_limit_text = (TextView) dialogview.findViewById(R.id.Redeem_Payment_evoucher_limit_text);
        pvoucher_limit_text = (TextView) dialogview.findViewById(R.id.Redeem_Payment_pvoucher_limit_text);
        // Appends each threshold and a closing parenthesis to the label text from the layout;
        // these strings come from parsePaymentMethods.
        evoucher_limit_text.append(" " + payitem.geteVoucherThreshold() + ")");
        pvoucher_limit_text.append(" " + payitem.getPhysicalVoucherThreshold() + ")");
        submit = (TextView) dialogview.findViewById(R.id.submitVoucher);
        cancel = (TextView) dialogview.findViewById(R.id.cancelVoucher);

        // Exactly one branch runs for any balance. Example with e-voucher threshold 100 and
        // physical threshold 500: redeemed 300 enables only the e-voucher row and greys the
        // physical one; 50 greys both; 600 enables both.
        if (redeemed < Integer.parseInt(payitem.getPhysicalVoucherThreshold()) && redeemed >= Integer.parseInt(payitem.geteVoucherThreshold())) {
            p_layout.setClickable(false);
            e_layout.setClickable(true);
            p_layout.setBackgroundColor(Color.parseColor("#C1C1C1"));
        } else if (redeemed < Integer.parseInt(payitem.geteVoucherThreshold())) {
            e_layout.setClickable(false);
            p_layout.setClickable(false);
            e_layout.setBackgroundColor(Color.parseColor("#C1C1C1"));
            p_layout.setBackgroundColor(Color.parseColor("#C1C1C1"));
        } else if (redeemed >= Integer.parseInt(payitem.getPhysicalVoucherThreshold())) {
            e_layout.setClickable(true);
            p_layout.setClickable(true);
            // setOnClickListener also marks a row clickable; the isClickable checks further down
            // then replace these activity listeners with the fragment's own.
            e_layout.setOnClickListener((Landing_Screen_Activity) getActivity());
            p_layout.setOnClickListener((Landing_Screen_Activity) getActivity());
        }


        // Prefills the email saved by an earlier successful submit, so a returning user need not
        // retype it.
        if (!preference.getStringData("voucher_email").trim().equals("")) {
            email_text.setText(preference.getStringData("voucher_email").trim());
        }

        // Restores the earlier choice only while the balance still allows that type; otherwise the
        // radios keep the images from the layout and voucher_type is left as stored.
        if (preference.getIntegerData("voucher_type") == voucher
                && redeemed >= Integer.parseInt(payitem.geteVoucherThreshold())) {
            preference.setIntegerData("voucher_type", voucher);
            evoucherImg.setImageResource(R.drawable.selected_radio_btn);
            pvoucherImg.setImageResource(R.drawable.unselected_radio_btn);
            address_text.setVisibility(View.GONE);
            e_hiddenlayout.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
            email_text.setVisibility(View.VISIBLE);
            if (!preference.getStringData("address").trim().trim().equals("")) {
                address_text.setText(preference.getStringData("address").trim());
            }

            if (!preference.getStringData("voucher_email").trim().trim().equals("")) {
                email_text.setText(preference.getStringData("voucher_email").trim());
            }

        } else if (preference.getIntegerData("voucher_type") == (voucher + 1)
                && redeemed >= Integer.parseInt(payitem.getPhysicalVoucherThreshold())) {
            preference.setIntegerData("voucher_type", (voucher + 1));
            evoucherImg.setImageResource(R.drawable.unselected_radio_btn);
            pvoucherImg.setImageResource(R.drawable.selected_radio_btn);
            e_hiddenlayout.setVisibility(View.VISIBLE);
            email_text.setVisibility(View.GONE);

            if (!preference.getStringData("address").trim().equals("")) {
                address_text.setText(preference.getStringData("address").trim());
            }
            if (!preference.getStringData("voucher_email").trim().trim().equals("")) {
                email_text.setText(preference.getStringData("voucher_email").trim());
            }
        }

        // Switches the text fields to plain text input and shows submit again, so stored details
        // can be edited.
        edit_icon.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                address_text.setInputType(InputType.TYPE_CLASS_TEXT);
                email_text.setInputType(InputType.TYPE_CLASS_TEXT);
                submit.setVisibility(View.VISIBLE);
                editVoucher = true;

            }
        });

        // Handlers are attached only to rows enabled above, so a greyed row gets no handler here.
        if (e_layout.isClickable()) {
            e_layout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Choosing e-voucher hides the address and shows the email field; voucher_type
                    // is stored at once, before submit, so cancelling the dialog does not undo the
                    // choice.
                    preference.setIntegerData("voucher_type", voucher);
                    evoucherImg.setImageResource(R.drawable.selected_radio_btn);
                    pvoucherImg.setImageResource(R.drawable.unselected_radio_btn);
                    address_text.setVisibility(View.GONE);
                    e_hiddenlayout.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    email_text.setVisibility(View.VISIBLE);
                    if (!preference.getStringData("address").trim().trim().equals("")) {
                        address_text.setText(preference.getStringData("address").trim());
                    }

                    if (!preference.getStringData("voucher_email").trim().trim().equals("")) {
                        email_text.setText(preference.getStringData("voucher_email").trim());
                    }
                }
            });
        }

        if (p_layout.isClickable()) {
            p_layout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Physical vouchers use the address field, so email is hidden and code 2 is
                    // stored.
                    preference.setIntegerData("voucher_type", (voucher + 1));
                    evoucherImg.setImageResource(R.drawable.unselected_radio_btn);
                    pvoucherImg.setImageResource(R.drawable.selected_radio_btn);
                    e_hiddenlayout.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    email_text.setVisibility(View.GONE);
                    address_text.setVisibility(View.VISIBLE);
                    if (!preference.getStringData("address").trim().equals("")) {
                        address_text.setText(preference.getStringData("address").trim());
                    }
                    if (!preference.getStringData("voucher_email").trim().equals("")) {
                        email_text.setText(preference.getStringData("voucher_email").trim());
                    }
                }
            });
        }

        submit.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean success = false;
                if (preference.getIntegerData("voucher_type") == voucher) {
                    if (!email_text.getText().toString().trim().trim().equals("")) {
                        if (email_text.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                            preference.setStringData("voucher_email", email_text.getText().toString());
                            success = true;
                        } else {
                            Toast.makeText(getActivity(), "Please enter valid email id", Toast.LENGTH_SHORT).show();
                            success = false;
                        }
                    } else if (email_text.getText().toString().trim().trim().equals("")) {
                        Toast.makeText(getActivity(), "Please enter email id", Toast.LENGTH_SHORT).show();
                        success = false;
                    }

                } else if (preference.getIntegerData("voucher_type") == (voucher + 1)) {
                    // Unlike the email check, the address is tested with isEmpty rather than after
                    // trimming, so an address of only spaces is accepted and stored.
                    if (!address_text.getText().toString().isEmpty()) {
                        preference.setStringData("address", address_text.getText().toString());
                        success = true;
                    } else {
                        Toast.makeText(getActivity(), "Please enter address", Toast.LENGTH_SHORT).show();
                        success = false;
                    }
                } else if (preference.getIntegerData("voucher_type") == 0) {
                    Toast.makeText(getActivity(), "Please select voucher type", Toast.LENGTH_SHORT).show();
                }

                if (success) {
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Layout parameters are applied after the content view is set and right before the dialog
        // is shown.
        dialog.getWindow().setAttributes(lp);
        dialog.show();

    }

    /**
     * Opens the voucher dialog and shows the divider views that only the voucher method uses.
     */
    public void redeemPaymentVoucher() {

        showVoucherDialog();

        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.VISIBLE);
    }

    /**
     * Collects the payee name, prefilled from to_name, which onCreateView fills from the profile.
     * Submit stores a non-blank name and closes; a blank one shows a toast and keeps the dialog
     * open.
     */
    public void showChequeDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater lf = (LayoutInflater) ((Landing_Screen_Activity) getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dialog.setCancelable(false);

        View dialogview = lf.inflate(R.layout.check_dialog, null);

        dialog.setContentView(dialogview);

        LayoutParams lp = new LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        toName = (EditText) dialogview.findViewById(R.id.name_text);
        edit_icon = (ImageView) dialogview.findViewById(R.id.edit_icon);
        submit = (TextView) dialogview.findViewById(R.id.submitCheque);
        cancel = (TextView) dialogview.findViewById(R.id.cancelCheque);
        if (!preference.getStringData("to_name").trim().trim().equals("")) {
            toName.setText(preference.getStringData("to_name").trim());
        }

        edit_icon.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                toName.setInputType(InputType.TYPE_CLASS_TEXT);
                submit.setVisibility(View.VISIBLE);
            }
        });
        // The edit icon is hidden straight after its listener is set, so the name field keeps the
        // input type the layout gives it.
        edit_icon.setVisibility(View.GONE);
        submit.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!toName.getText().toString().trim().trim().equals("")) {
                    preference.setStringData("to_name", toName.getText().toString());
                    // chequeNameEntered is a field, not a local, but every submit rewrites it
                    // before it is read, so it reflects only the latest attempt.
                    chequeNameEntered = true;
                } else if (toName.getText().toString().trim().trim().equals("")) {
                    chequeNameEntered = false;
                    Toast.makeText(getActivity(), "Please enter name", Toast.LENGTH_SHORT).show();
                }

                if (chequeNameEntered) {
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void redeemPaymentCheque() {
        showChequeDialog();
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
    }

    /**
     * Profile loaded from file storage in onCreateView; used there to fill the preference defaults
     * for the dialogs.
     */
    Basic_info_class basicObject;

    /**
     * Collects the wallet mobile number, prefilled from mobile_no. A number is accepted when it
     * has at least 10 characters, starts with 7, 8 or 9 and is all digits: "9876543210" passes,
     * while "6123456789" and "98765" are refused with a toast.
     */
    public void showMobileDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater lf = (LayoutInflater) ((Landing_Screen_Activity) getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dialog.setCancelable(false);

        View dialogview = lf.inflate(R.layout.mobile_dialog, null);

        dialog.setContentView(dialogview);

        LayoutParams lp = new LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        mobileNo = (EditText) dialogview.findViewById(R.id.mobile_text);
        edit_icon = (ImageView) dialogview.findViewById(R.id.edit_icon);
        submit = (TextView) dialogview.findViewById(R.id.submitMobile);
        cancel = (TextView) dialogview.findViewById(R.id.cancelMobile);
        // The edit icon is hidden and submit shown straight away, so the number can be entered
        // without an edit step.
        edit_icon.setVisibility(View.GONE);
        submit.setVisibility(View.VISIBLE);
        if (!preference.getStringData("mobile_no").trim().trim().equals("")) {
            mobileNo.setText(preference.getStringData("mobile_no").trim());
        }

        edit_icon.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                address_text.setInputType(InputType.TYPE_CLASS_TEXT);
                submit.setVisibility(View.VISIBLE);
            }
        });

        submit.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mobileNo.getText().toString().trim().trim().equals("")) {

                    if (mobileNo.getText().toString().length() >= 10
                            && mobileNo.getText().toString().matches("[7-9]+[0-9]+")) {
                        preference.setStringData("mobile_no", mobileNo.getText().toString());
                        dialog.dismiss();
                    } else {
                        Toast.makeText(getActivity(), "Please enter a valid mobile number", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "Please enter mobile number", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancel.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void reedemPaymentMobileWallet() {
        showMobileDialog();
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
    }

    /**
     * Collects bank name, account number, IFSC code, holder name and account type for NEFT,
     * prefilled from preferences that the getRedeemDetails reply may just have written. Submit
     * saves the four text fields only when none is blank.
     */
    public void showNeftDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater lf = (LayoutInflater) ((Landing_Screen_Activity) getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dialog.setCancelable(false);

        View dialogview = lf.inflate(R.layout.neft_dialog, null);

        dialog.setContentView(dialogview);

        LayoutParams lp = new LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        bankName = (EditText) dialogview.findViewById(R.id.bank_name);
        accNo = (EditText) dialogview.findViewById(R.id.account_no);
        ifscCode = (EditText) dialogview.findViewById(R.id.ifsc_no);
        ac_name = (EditText) dialogview.findViewById(R.id.edt_ac_name);
        edit_icon = (ImageView) dialogview.findViewById(R.id.edit_icon);
        submit = (TextView) dialogview.findViewById(R.id.submitBank);
        cancel = (TextView) dialogview.findViewById(R.id.cancelBank);
        // account type selection: 0 = saving, 1 = current
        saving_lay = (LinearLayout) dialogview.findViewById(R.id.saving_lay);
        current_lay = (LinearLayout) dialogview.findViewById(R.id.current_lay);

        saving_img = (ImageView) dialogview.findViewById(R.id.saving_img);
        current_img = (ImageView) dialogview.findViewById(R.id.current_img);
        // acc_type from the last getRedeemDetails reply sets the radios first; any value other
        // than "0", including blank, selects current.
        if (acc_type.equals("0")) {
            saving_img.setImageResource(R.drawable.selected_radio_btn);
            current_img.setImageResource(R.drawable.unselected_radio_btn);
        } else {
            saving_img.setImageResource(R.drawable.unselected_radio_btn);
            current_img.setImageResource(R.drawable.selected_radio_btn);
        }
		// A stored saving_type of 0 or 1 overrides the acc_type choice; any other stored value
		// leaves it. The reply handler writes saving_type from acc_type whenever acc_type is an
		// integer.
		if (preference.getIntegerData("saving_type") == 0) {
			saving_img.setImageResource(R.drawable.selected_radio_btn);
			current_img.setImageResource(R.drawable.unselected_radio_btn);
		} else if (preference.getIntegerData("saving_type") == 1) {
			saving_img.setImageResource(R.drawable.unselected_radio_btn);
			current_img.setImageResource(R.drawable.selected_radio_btn);
		}

		saving_lay.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The account type is stored on tap, not on submit, so cancel does not undo it;
				// callSendRedeemRequest sends it as accType.
				preference.setIntegerData("saving_type", 0);
				saving_img.setImageResource(R.drawable.selected_radio_btn);
				current_img.setImageResource(R.drawable.unselected_radio_btn);
			}
		});

		current_lay.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				preference.setIntegerData("saving_type", 1);
				saving_img.setImageResource(R.drawable.unselected_radio_btn);
				current_img.setImageResource(R.drawable.selected_radio_btn);
			}
		});
        // Values that are the text "null", which optString gives for a JSON null in the details
        // reply, are not shown in the fields.
        if (!preference.getStringData("bank_name").trim().equals("") && !preference.getStringData("bank_name").trim().equals("null")) {
            bankName.setText(preference.getStringData("bank_name").trim());
        }
        if (!preference.getStringData("acc_no").trim().equals("") && !preference.getStringData("acc_no").trim().equals("null")) {
            accNo.setText(preference.getStringData("acc_no").trim());
        }
        if (!preference.getStringData("ifsc_code").trim().equals("") && !preference.getStringData("ifsc_code").trim().equals("null")) {
            ifscCode.setText(preference.getStringData("ifsc_code").trim());
        }
        if (!preference.getStringData("ac_name").trim().equals("") && !preference.getStringData("ac_name").trim().equals("null")) {
            ac_name.setText(preference.getStringData("ac_name").trim());
        }

        edit_icon.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                bankName.setInputType(InputType.TYPE_CLASS_TEXT);
                accNo.setInputType(InputType.TYPE_CLASS_TEXT);
                ifscCode.setInputType(InputType.TYPE_CLASS_TEXT);
                ac_name.setInputType(InputType.TYPE_CLASS_TEXT);
                submit.setVisibility(View.VISIBLE);
            }
        });

        submit.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Every field is checked before deciding, so all blank fields get a "Required"
                // marker at once rather than one per tap.
                int err = 0;
                if (bankName.getText().toString().trim().equals("")) {
                    bankName.setError("Required");
                    err = 1;
                }
                if (accNo.getText().toString().trim().equals("")) {
                    accNo.setError("Required");
                    err = 1;
                }
                if (ifscCode.getText().toString().trim().equals("")) {
                    ifscCode.setError("Required");
                    err = 1;
                } else {
                    // Only spaces are removed, and only when the code holds characters outside
                    // letters, digits and underscore: "ABCD 0123" becomes "ABCD0123", while other
                    // symbols stay in the text that is saved.
                    if (!ifscCode.getText().toString().matches("^[a-z_A-Z0-9]*$")) {
                        ifscCode.setText(ifscCode.getText().toString().replace(" ", ""));
                    }
                }
                if (ac_name.getText().toString().trim().equals("")) {
                    ac_name.setError("Required");
                    err = 1;
                }
                // The stored values are the untrimmed field texts; onClick later checks them for
                // blanks after trimming.
                if (err == 0) {
                    preference.setStringData("bank_name", bankName.getText().toString());
                    preference.setStringData("acc_no", accNo.getText().toString());
                    preference.setStringData("ifsc_code", ifscCode.getText().toString());
                    preference.setStringData("ac_name", ac_name.getText().toString());

                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the NEFT dialog and hides the voucher-only dividers; it is reached from the
     * getRedeemDetails reply, not directly from setpaymentdata.
     */
    public void reedemPaymentNEFT() {
        showNeftDialog();
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
    }

    /**
     * Checks a redeem in layers: a minimum balance by participant type, the amount against the
     * balance, then the method's own details and thresholds. The first failure is shown in a
     * dialog, and callSendRedeemRequest runs only when every check passes.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.Tick_n_redeem:
            case R.id.Tick_n_redeem2:
                boolean validbuy = false;
                boolean criteria;
                long redeem_points = 0;
                long totalamnt = 0;
                long totalamnt_exceptVoucher = 0;
                // Parsing stops at the first failure and leaves later values at 0. Example: an
                // empty voucher total means redeem_enter_amnt is never parsed, and totalamnt stays
                // 0, so the later "Enter the amount" check is what reports it.
                try {
                    redeem_points = Long.parseLong(redeemPoints.getText().toString());
                    totalamnt = Long.parseLong(redeem_total_amount_value.getText().toString());
                    totalamnt_exceptVoucher = Long.parseLong(redeem_enter_amnt.getText().toString());
                } catch (Exception e1) {

                    e1.printStackTrace();
                }
                // Participants matching QuickstartPreferences.DOCTOER need at least 100 points,
                // all others 50; the messages at the end of this case repeat the same numbers.
                if (preference.getStringData("participant").equals(QuickstartPreferences.DOCTOER)) {
                    criteria = (100 <= redeem_points);
                } else {
                    criteria = (50 <= redeem_points);
                }


                if (criteria) {
                    // Vouchers are checked against the computed total, the other methods against
                    // the typed amount; with an unrecognised flag validbuy stays false and the
                    // "not enough points" dialog appears.
                    if (REDEEM_METHOD_FLAG.equalsIgnoreCase("VOUCHER_FLAG")) {
                        if (totalamnt <= redeem_points) {
                            validbuy = true;
                        } else {
                            validbuy = false;
                        }
                    } else if (REDEEM_METHOD_FLAG.equalsIgnoreCase("CHEQUE_FLAG")
                            || REDEEM_METHOD_FLAG.equalsIgnoreCase("MOBILE_WALLET_FLAG")
                            || REDEEM_METHOD_FLAG.equalsIgnoreCase("NEFT_FLAG")) {
                        if (totalamnt_exceptVoucher <= redeem_points) {
                            validbuy = true;
                        } else {
                            validbuy = false;
                        }
                    }

                    if (validbuy) {
                        try {

                            // A balance shown as exactly "0" is refused before any method-specific
                            // check.
                            if (redeemPoints.getText().toString().equals("0")) {
                                showDialog("You do not have enough points to redeem.", "Error");

                            } else {
                                if (REDEEM_METHOD_FLAG.equalsIgnoreCase("VOUCHER_FLAG")) {

                                    // Without a chosen voucher the click ends here; the
                                    // CURRENT_METHOD_ID check matches the voucher id 1.
                                    if (SELECTED_VOUCHER.trim().equals("")) {
                                        if (CURRENT_METHOD_ID == 1) {
                                            showDialog("Please Select the voucher", "Note");
                                            return;
                                        }
                                    }

                                    // The detail checks use voucher_type 1 for email and 2 for
                                    // address. A type of 0 or any other value passes both and
                                    // later matches neither threshold branch, so nothing is sent
                                    // and no message appears.
                                    if (preference.getStringData("voucher_email").trim().equals("") && preference.getIntegerData("voucher_type") == 1) {
                                        showDialog("Enter the email.", "Error");
                                    } else {
                                        if (preference.getStringData("address").trim().equals("") && preference.getIntegerData("voucher_type") == 2) {
                                            showDialog("Enter the address.", "Error");
                                        } else {

                                            if (redeem_total_amount_value.getText().toString().trim().equals("")) {
                                                showDialog("Enter the amount.", "Error");
                                            } else {
                                                long total = Long.parseLong(redeem_total_amount_value.getText().toString());
                                                if (redeem_points >= total) {
                                                    // Both the amount and the balance must reach the
                                                    // chosen type's threshold. Example with an e-voucher
                                                    // threshold of 100 and a balance of 300: a total of
                                                    // 50 is refused, while 100 or 300 is sent.
                                                    if (preference.getIntegerData("voucher_type") == 1) {        //e-voucher
                                                        if (total < Integer.parseInt(payitem.geteVoucherThreshold())) {
                                                            showDialog("You cannot redeem less than " + Integer.parseInt(payitem.geteVoucherThreshold()) + "points.", "Error");
                                                        } else {
                                                            if (redeem_points < Integer.parseInt(payitem.geteVoucherThreshold()))
                                                                showDialog("To redeem, available points must be greater than " + Integer.parseInt(payitem.geteVoucherThreshold()), "Error");
                                                            else
                                                                callSendRedeemRequest();
                                                        }
                                                    } else if (preference.getIntegerData("voucher_type") == 2) {        //p-voucher
                                                        if (total < Integer.parseInt(payitem.getPhysicalVoucherThreshold())) {
                                                            showDialog("You cannot redeem less than " + Integer.parseInt(payitem.getPhysicalVoucherThreshold()) + "points.", "Error");
                                                        } else {
                                                            if (redeem_points < Integer.parseInt(payitem.getPhysicalVoucherThreshold()))
                                                                showDialog("To redeem, available points must be greater than " + Integer.parseInt(payitem.getPhysicalVoucherThreshold()), "Error");
                                                            else
                                                                callSendRedeemRequest();
                                                        }
                                                    }
                                                } else {
                                                    showDialog("You do not have enough points to redeem.", "Error");
                                                }
                                            }

                                        }
                                    }

                                } else if (REDEEM_METHOD_FLAG.equalsIgnoreCase("CHEQUE_FLAG")) {

                                    // The payee name comes from preferences, not the dialog field,
                                    // so it is the last successfully submitted name or the value
                                    // onCreateView wrote.
                                    if (preference.getStringData("to_name").trim().equals("")) {
                                        showDialog("Enter the name (to favor of).", "Error");
                                    } else {
                                        if (redeem_enter_amnt.getText().toString().trim().equals("")) {
                                            showDialog("Enter the amount.", "Error");
                                        } else {

                                            long total = Long.parseLong(redeem_enter_amnt.getText().toString());
                                            if (redeem_points >= total) {
                                                // Cheque checks the balance against the threshold
                                                // before the amount; NEFT below uses the same order,
                                                // while vouchers check the amount first.
                                                if (redeem_points < Integer.parseInt(payitem.getChequeThreshold())) {
                                                    showDialog("To redeem, available points must be greater than " + Integer.parseInt(payitem.getChequeThreshold()), "Error");
                                                } else {
                                                    if (total < Integer.parseInt(payitem.getChequeThreshold())) {
                                                        showDialog("You cannot redeem less than " + Integer.parseInt(payitem.getChequeThreshold()) + "points.", "Error");
                                                    } else
                                                        callSendRedeemRequest();
                                                }
                                            } else {
                                                showDialog("You do not have enough points to redeem.", "Error");
                                            }
                                        }
                                    }
                                } else if (REDEEM_METHOD_FLAG.equalsIgnoreCase("MOBILE_WALLET_FLAG")) {

                                    if (preference.getStringData("mobile_no").trim().equals("")) {
                                        showDialog("Enter the mobile no.", "Error");
                                    } else {
                                        if (redeem_enter_amnt.getText().toString().trim().equals("")) {
                                            showDialog("Enter the amount.", "Error");
                                        } else {

                                            long total = Long.parseLong(redeem_enter_amnt.getText().toString());
                                            if (redeem_points >= total) {
                                                // The wallet limit is strict: with threshold 100, an
                                                // amount of 100 is refused and 101 is sent, whereas
                                                // cheque, NEFT and vouchers accept an amount equal
                                                // to their threshold.
                                                if (total <= Integer.parseInt(payitem.getMobileWalletThreshold())) {
                                                    showDialog("Redeem amount should be greater than " + Integer.parseInt(payitem.getMobileWalletThreshold()), "Error");
                                                } else {
                                                    callSendRedeemRequest();
                                                }
                                            } else {
                                                showDialog("You do not have enough points to redeem.", "Error");
                                            }
                                        }
                                    }

                                } else if (REDEEM_METHOD_FLAG.equalsIgnoreCase("NEFT_FLAG")) {

                                    // Each bank detail is required in turn, and only the first
                                    // missing one is reported.
                                    if (preference.getStringData("bank_name").trim().equals("")) {
                                        showDialog("Enter the bank name.", "Error");
                                    } else if (preference.getStringData("acc_no").trim().equals("")) {
                                        showDialog("Enter the account no.", "Error");
                                    } else if (preference.getStringData("ifsc_code").trim().equals("")) {
                                        showDialog("Enter the ifsc code", "Error");
                                    } else if (preference.getStringData("ac_name").trim().equals("")) {
                                        showDialog("Enter the account holder name", "Error");
                                    } else {
                                        if (redeem_enter_amnt.getText().toString().trim().equals("")) {
                                            showDialog("Enter the amount.", "Error");
                                        } else {

                                            long total = Long.parseLong(redeem_enter_amnt.getText().toString());
                                            if (redeem_points >= total) {
                                                if (redeem_points < Integer.parseInt(payitem.getNeftThreshold())) {
                                                    showDialog("To redeem, available points must be greater than " + Integer.parseInt(payitem.getNeftThreshold()), "Error");
                                                } else {
                                                    if (total < Integer.parseInt(payitem.getNeftThreshold())) {
                                                        showDialog("You cannot redeem less than " + Integer.parseInt(payitem.getNeftThreshold()) + "points.", "Error");
                                                    } else
                                                        callSendRedeemRequest();
                                                }
                                            } else {
                                                showDialog("You do not have enough points to redeem.", "Error");
                                            }
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // A parse failure of any threshold or amount inside this block ends
                            // here and is only logged, so no dialog is shown for it.
                            e.printStackTrace();
                        }

                    } else {
                        // dont have enough points
                        showDialog("You do not have enough points to redeem.", "Error");
                    }

                } else {
                    // The message follows the same participant check that chose the minimum above.
                    if (preference.getStringData("participant").equals(QuickstartPreferences.DOCTOER)) {
                        showDialog("You required minimum 100 points for redeem.", "Note");
                    } else {
                        showDialog("You required minimum 50 points for redeem.", "Note");
                    }

                }


                break;

            default:
                break;
        }
    }

    /**
     * Shows a non-cancelable message box with the given title and text; only its action button
     * closes it. The button is looked up after show, which works because the view was inflated
     * beforehand.
     */
    public void showDialog(String msg, String title) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);

        View dialogview = ((LayoutInflater) ((Landing_Screen_Activity) getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.common_dialog, null);

        TextView this_title = (TextView) dialogview.findViewById(R.id.title);
        this_title.setText(title);
        TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
        body.setText("" + msg);

        dialog.setContentView(dialogview);

        LayoutParams lp = new LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);

        complete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }

        });
    }

    /**
     * Sends the redeem for the current method, filling that method's fields from the screen and
     * preferences and blanks for most others. Vouchers send the computed total as points with both
     * quantities and SELECTED_VOUCHER; the other methods send the typed amount.
     */
    public void callSendRedeemRequest() {
        showProgress();
        WS = sendRedeemRequestWS;
        HashMap<String, String> sendRedeemRequestHashmap = new HashMap<>();
        if (REDEEM_METHOD_FLAG.equalsIgnoreCase("VOUCHER_FLAG")) {
            sendRedeemRequestHashmap.put("userId", Landing_Screen_Activity.user_id);
            sendRedeemRequestHashmap.put("methodId", "" + CURRENT_METHOD_ID);
            sendRedeemRequestHashmap.put("points", redeem_total_amount_value.getText().toString());
            sendRedeemRequestHashmap.put("voucherType", "" + SELECTED_VOUCHER);
            sendRedeemRequestHashmap.put("hundredQty", hundread_edittext.getText().toString());
            sendRedeemRequestHashmap.put("fiveHundredQty", five_hundread_edittext.getText().toString());
            sendRedeemRequestHashmap.put("email", preference.getStringData("voucher_email"));
            sendRedeemRequestHashmap.put("address", preference.getStringData("address"));

            // Fields belonging to other methods are sent as empty strings rather than left out.
            sendRedeemRequestHashmap.put("accType", "");
            sendRedeemRequestHashmap.put("mobile", "");
            sendRedeemRequestHashmap.put("bankName", "");
            sendRedeemRequestHashmap.put("accountNum", "");
            sendRedeemRequestHashmap.put("ifscCode", "");
            sendRedeemRequestHashmap.put("accountHolderName", "");
            sendRedeemRequestHashmap.put("inFavourOf", "");
        } else if (REDEEM_METHOD_FLAG.equalsIgnoreCase("CHEQUE_FLAG")) {
            sendRedeemRequestHashmap.put("userId", Landing_Screen_Activity.user_id);
            sendRedeemRequestHashmap.put("methodId", "" + CURRENT_METHOD_ID);
            // Cheque sends only the payee name besides the common fields, taken from preferences
            // rather than the dialog.
            sendRedeemRequestHashmap.put("points", redeem_enter_amnt.getText().toString());
            sendRedeemRequestHashmap.put("inFavourOf", preference.getStringData("to_name"));

            sendRedeemRequestHashmap.put("accType", "");
            sendRedeemRequestHashmap.put("email", "");
            sendRedeemRequestHashmap.put("mobile", "");
            sendRedeemRequestHashmap.put("bankName", "");
            sendRedeemRequestHashmap.put("accountNum", "");
            sendRedeemRequestHashmap.put("ifscCode", "");
            sendRedeemRequestHashmap.put("accountHolderName", "");
        } else if (REDEEM_METHOD_FLAG.equalsIgnoreCase("MOBILE_WALLET_FLAG")) {
            sendRedeemRequestHashmap.put("userId", Landing_Screen_Activity.user_id);
            sendRedeemRequestHashmap.put("methodId", "" + CURRENT_METHOD_ID);
            sendRedeemRequestHashmap.put("points", redeem_enter_amnt.getText().toString());
            sendRedeemRequestHashmap.put("mobile", preference.getStringData("mobile_no"));

            sendRedeemRequestHashmap.put("accType", "");
            sendRedeemRequestHashmap.put("email", "");
            sendRedeemRequestHashmap.put("address", "");
            sendRedeemRequestHashmap.put("bankName", "");
            sendRedeemRequestHashmap.put("accountNum", "");
            sendRedeemRequestHashmap.put("ifscCode", "");
            sendRedeemRequestHashmap.put("inFavourOf", "");
            sendRedeemRequestHashmap.put("accountHolderName", "");
        } else if (REDEEM_METHOD_FLAG.equalsIgnoreCase("NEFT_FLAG")) {
            sendRedeemRequestHashmap.put("userId", Landing_Screen_Activity.user_id);
            sendRedeemRequestHashmap.put("methodId", "" + CURRENT_METHOD_ID);
            sendRedeemRequestHashmap.put("points", redeem_enter_amnt.getText().toString());
            sendRedeemRequestHashmap.put("bankName", preference.getStringData("bank_name"));
            sendRedeemRequestHashmap.put("accountNum", preference.getStringData("acc_no"));
            sendRedeemRequestHashmap.put("ifscCode", preference.getStringData("ifsc_code"));
            sendRedeemRequestHashmap.put("accountHolderName", preference.getStringData("ac_name"));
            // accType is the stored saving_type, 0 for saving and 1 for current, set by the NEFT
            // dialog radios or the getRedeemDetails reply.
            sendRedeemRequestHashmap.put("accType", "" + preference.getIntegerData("saving_type"));

            sendRedeemRequestHashmap.put("email", "");
            sendRedeemRequestHashmap.put("address", "");
            sendRedeemRequestHashmap.put("mobile", "");
            sendRedeemRequestHashmap.put("inFavourOf", "");
        }


        new NewWebService(context, this, sendRedeemRequestHashmap, "sendRedeemRequestWS").execute("https://rewards.example//webserv/sendRedeemRequest");
    }

    /**
     * Reuses the single ProgressDialog built in onCreateView, so overlapping calls share it and
     * the first dismissProgress hides it for all. Cancelling it by back press only hides the
     * dialog; the request is not touched.
     */
    public void showProgress() {

        pd.setMessage("Please wait...");
        pd.setCancelable(true);
        pd.setIndeterminate(true);
        pd.show();

    }

    /**
     * Guarded by isShowing and a catch because several replies may each try to dismiss the same
     * dialog, possibly after the screen has gone.
     */
    public void dismissProgress() {
        try {
            if (pd.isShowing())
                pd.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getVoucherData() {
    }

    /**
     * Replaces voucherlist with the reply's vouchers, each built from id, voucher_name, image and
     * imageUrl, then attaches a new ReedemAdapter to the horizontal list. A reply whose success is
     * false leaves the current list and adapter as they were.
     */
    private void parseVouchers(String result) {

        try {
            JSONObject jo = new JSONObject(result);
            if (jo.optBoolean("success")) {
                voucherlist.clear();
                JSONArray vouchers = jo.optJSONArray("vouchers");
                for (int i = 0; i < vouchers.length(); i++) {
                    JSONObject vo_jo = vouchers.optJSONObject(i);
                    VoucherItem vouc = new VoucherItem(vo_jo.optString("id"), vo_jo.optString("voucher_name"), vo_jo.optString("image"), vo_jo.optString("imageUrl"));
                    voucherlist.add(vouc);
                }
                adapter = new ReedemAdapter((Landing_Screen_Activity) getActivity(), voucherlist, this);
                redeem_listview.setVisibility(View.VISIBLE);
                redeem_listview.setAdapter(adapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-attaches the existing voucher adapter when updateData is called; before the first voucher
     * reply there is none and nothing happens.
     */
    public void mSetAdapter() {
        if (adapter != null) {
            redeem_listview.setAdapter(adapter);
        }
    }

    /**
     * Rebuilds paymentlist from the reply and copies each recognised method's threshold into
     * payitem by matching the method name exactly; unrecognised names still enter the list but set
     * no threshold.
     */
    private void parsePaymentMethods(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.optBoolean("success")) {

                paymentlist.clear();
                JSONArray payments = jo.optJSONArray("paymentMethods");
                for (int i = 0; i < payments.length(); i++) {
                    JSONObject pay_jo = payments.optJSONObject(i);
                    PaymentItem pay = new PaymentItem(pay_jo.optString("id"), pay_jo.optString("method"),
                            pay_jo.optString("threshold"));
                    if (pay_jo.optString("method").equals("Voucher")) {
                        // "physical,electronic" thresholds
                        String thresholds[] = pay_jo.optString("threshold").split(",");
                        // The threshold has to carry both values; with "500,100" the physical
                        // threshold becomes 500 and the e-voucher threshold 100.
                        payitem.setPhysicalVoucherThreshold(thresholds[0]);
                        payitem.seteVoucherThreshold(thresholds[1]);
                    } else {
                        // Names are compared exactly, case and spacing included, so a method name
                        // that differs in any character updates no threshold.
                        if (pay_jo.optString("method").equals("Mobile Wallet - Paytm")) {
                            payitem.setMobileWalletThreshold(pay_jo.optString("threshold"));

                        } else if (pay_jo.optString("method").equals(
                                "NEFT")) {
                            payitem.setNeftThreshold(pay_jo.optString("threshold"));

                        } else if (pay_jo.optString("method").equals("Cheque")) {
                            payitem.setChequeThreshold(pay_jo.optString("threshold"));

                        }
                    }
                    paymentlist.add(pay);
                }
                // The adapter is built only when the displayed balance isn't "0"; at zero, the
                // method list and both amount panels are hidden and pointsZeroText shown. Since
                // the points reply may arrive before or after this one, parseRemainingPoints
                // builds the same adapter when paymentlist is already filled.
                if (!redeemPoints.getText().toString().equals("0")) {
                    pointsZeroText.setVisibility(View.GONE);
                    paymentADp = new RedeemPaymentAdapter((Landing_Screen_Activity) getActivity(),
                            paymentlist, Integer.parseInt(redeemPoints.getText()
                            .toString()));
                    paymentADp.setlistenr(this);
                    redeemPaymentListview.setVisibility(View.VISIBLE);
                    redeemPaymentListview.setAdapter(paymentADp);
                } else {

                    redeemPaymentListview.setVisibility(View.GONE);
                    points_linear2.setVisibility(View.GONE);
                    points_linear.setVisibility(View.GONE);
                    pointsZeroText.setVisibility(View.VISIBLE);

                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Derives the balance from three totals, reading "null" as 0, and for default points also a
     * blank value. Example: awarded 500, redeemed 200, default 50 gives 500 − 200 + 50 = 350.
     */
    private void parseRemainingPoints(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.optBoolean("success")) {
                JSONObject oj = jo.optJSONObject("remainingPoints");
                String total_awrded = oj.optString("total_awarded_points");
                String total_redeemed = oj.optString("total_redeemed_points");
                String default_points = oj.optString("default_points");

                if (total_awrded.equals("null")) {
                    total_awrded = "0";
                }
                if (total_redeemed.equals("null")) {
                    total_redeemed = "0";
                }
                if (default_points.equals("null") || default_points.equals("")) {
                    default_points = "0";
                }


                // A blank awarded or redeemed total skips the update, leaving the previous balance
                // on screen.
                if (!total_awrded.trim().equals("") && !total_redeemed.trim().equals("")) {
                    redeemed = Long.parseLong(total_awrded) - Long.parseLong(total_redeemed) + Long.parseLong(default_points);
                    // A negative result is not displayed, though redeemed still holds it for the
                    // voucher dialog's checks.
                    if (redeemed >= 0) {
                        redeemPoints.setText("" + redeemed);
                        // Builds the method adapter only if the payment list has already arrived;
                        // otherwise parsePaymentMethods builds it when its reply comes.
                        if (redeemed > 0 && !paymentlist.isEmpty()) {
                            pointsZeroText.setVisibility(View.GONE);
                            paymentADp = new RedeemPaymentAdapter((Landing_Screen_Activity) getActivity(),
                                    paymentlist, (int) redeemed);
                            paymentADp.setlistenr(this);
                            redeemPaymentListview.setVisibility(View.VISIBLE);
                            redeemPaymentListview.setAdapter(paymentADp);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a retry box through runOnUiThread, so it can be called from any thread. Retry repeats
     * the call named by WS, which is only the last one started; cancel closes the box and cancels
     * webService when that field holds a task.
     */
    public void showAlert() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View dialogview = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.retry_dialog, null);
                TextView title = (TextView) dialogview.findViewById(R.id.title);
                title.setText("Note!");

                TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
                body.setText("Unable to connect to server. Please try again later");
                dialog.setContentView(dialogview);
                LayoutParams lp = new LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = LayoutParams.MATCH_PARENT;
                lp.height = LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                // Hides the activity's own progress indicator, not this fragment's pd.
                Landing_Screen_Activity.dismissProgress();
                dialog.getWindow().setAttributes(lp);
                dialog.show();

                TextView cancel = (TextView) dialogview.findViewById(R.id.dialogCancel);
                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (webService != null)
                            webService
                                    .cancel(true);
                        dialog.dismiss();
                    }
                });

                TextView retry = (TextView) dialogview.findViewById(R.id.dialogOk);
                retry.setText("Retry");
                retry.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (WS == redeemPointsWS) {
                            callRedeemPoints(true);
                        } else if (WS == paymentMethodsWS) {
                            callPaymentMethods(true);
                        } else if (WS == vouchersWS) {
                            callVouchers();
                        } else if (WS == sendRedeemRequestWS) {
                            callSendRedeemRequest();
                        } else if (WS == getRedeemDetailsWS) {
                            callGetRedeemDetails();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * Maps a position from RedeemPaymentAdapter to a method: 0 voucher, 1 mobile wallet, 2 NEFT, 3
     * cheque. Both amount panels are hidden first so only the chosen one shows, points_linear for
     * vouchers and points_linear2 for the rest. NEFT opens its dialog only after
     * callGetRedeemDetails replies; the others open theirs at once.
     */
    @Override
    public void setpaymentdata(int pos) {

        points_linear.setVisibility(View.INVISIBLE);
        points_linear2.setVisibility(View.INVISIBLE);
        Log.d(" before Voucher", "" + points_linear.getVisibility());
        Log.d("before Rest", "" + points_linear2.getVisibility());
        switch (pos) {
            case 0:
                REDEEM_METHOD_FLAG = "VOUCHER_FLAG";
                CURRENT_METHOD_ID = 1;
                points_linear.setVisibility(View.VISIBLE);
                redeemPaymentVoucher();
                break;
            case 1:
                REDEEM_METHOD_FLAG = "MOBILE_WALLET_FLAG";
                CURRENT_METHOD_ID = 2;
                points_linear2.setVisibility(View.VISIBLE);
                reedemPaymentMobileWallet();
                break;
            case 2:
                REDEEM_METHOD_FLAG = "NEFT_FLAG";
                CURRENT_METHOD_ID = 3;
                points_linear2.setVisibility(View.VISIBLE);
                callGetRedeemDetails();
                break;
            case 3:
                REDEEM_METHOD_FLAG = "CHEQUE_FLAG";
                CURRENT_METHOD_ID = 4;
                points_linear2.setVisibility(View.VISIBLE);
                redeemPaymentCheque();
                break;
            // Positions beyond 3 leave both panels invisible and the previous method flag and id
            // in place.
            default:

                break;
        }
        Log.d("after Voucher", "" + points_linear.getVisibility());
        Log.d("after Rest", "" + points_linear2.getVisibility());
        // Asks the container to redraw after the visibility changes.
        redeemType.invalidate();
    }

    /**
     * Shown when there is no connection at startup; its only button changes the activity title and
     * loads the home fragment, leaving this screen. It is built from context, which onCreateView
     * set to the activity.
     */
    public void showErrorDialog(String msg) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        View dialogview = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.common_dialog, null);

        TextView this_title = (TextView) dialogview.findViewById(R.id.title);
        this_title.setText("Note.");
        TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
        body.setText("" + msg);

        dialog.setContentView(dialogview);
        dialog.setCancelable(false);

        LayoutParams lp = new LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);
        complete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
                Landing_Screen_Activity.callFragment("home", new Landing_Screen_Fragment());
                dialog.dismiss();
            }
        });

    }

    /**
     * Wraps ConnectionDetector; checked once in onCreateView before any call is made.
     */
    public boolean checkInternetCon() {
        ConnectionDetector cd = new ConnectionDetector(context);
        return cd.isConnectingToInternet();
    }

    /**
     * Called through RedeemListener to re-attach the voucher adapter after its data changes.
     */
    @Override
    public void updateData() {
        mSetAdapter();
    }

    /**
     * Routes each reply by the tag given to NewWebService. For the three loads a success of "true"
     * hides the progress dialog and hands the raw text to the matching parser, and any other value
     * only hides it. A reply that isn't JSON is logged and the progress dialog hidden, with no
     * message to the user.
     */
    @Override
    public void newOnTaskCompleted(String result, String tag) throws Exception {

        if (tag.equals("redeemPointsWS")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                Log.e("JsonObj", jsonObject.toString());
            } catch (Exception e) {
                Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                dismissProgress();
            }

            if (jsonObject != null) {

                try {
                    // getString returns the success value as text, so both a boolean true and the
                    // string "true" match.
                    if (jsonObject.getString("success").toString()
                            .equals("true")) {

                        dismissProgress();
                        parseRemainingPoints(result);

                    } else {

                        dismissProgress();


                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.println("Exception in redeem points respnce " + "");
                }
            }
        } else if (tag.equals("paymentMethodsWS")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                Log.e("JsonObj", jsonObject.toString());
            } catch (Exception e) {
                Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                dismissProgress();
            }

            if (jsonObject != null) {

                try {
                    if (jsonObject.getString("success").toString()
                            .equals("true")) {

                        dismissProgress();
                        parsePaymentMethods(result);

                    } else {

                        dismissProgress();


                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.println("Exception in payment methods respnce " + "");
                }
            }
        } else if (tag.equals("vouchersWS")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                Log.e("JsonObj", jsonObject.toString());
            } catch (Exception e) {
                Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                dismissProgress();
            }

            if (jsonObject != null) {

                try {
                    if (jsonObject.getString("success").toString()
                            .equals("true")) {

                        dismissProgress();
                        parseVouchers(result);

                    } else {

                        dismissProgress();


                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.println("Exception in voucher respnce " + "");
                }
            }
        } else if (tag.equals("sendRedeemRequestWS")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                Log.e("JsonObj", jsonObject.toString());
            } catch (Exception e) {
                Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                dismissProgress();
            }

            try {
                if (jsonObject != null) {

                    if (jsonObject.getString("success").toString()
                            .equals("true")) {
                        dismissProgress();
                        // The voucher, cheque or NEFT flag, or a methodId of 1, 3 or 4 in the
                        // reply, counts as done at once. Because || stops at the first match,
                        // methodId is read only when no flag matched, and if it is then missing,
                        // getString throws into the catch below.
                        if (REDEEM_METHOD_FLAG.equalsIgnoreCase("VOUCHER_FLAG")
                                || REDEEM_METHOD_FLAG.equalsIgnoreCase("CHEQUE_FLAG")
                                || REDEEM_METHOD_FLAG.equalsIgnoreCase("NEFT_FLAG")
                                || jsonObject.getString("methodId").equals("1")
                                || jsonObject.getString("methodId").equals(
                                "3")
                                || jsonObject.getString("methodId").equals(
                                "4")) {
                            showDialog("Redeem done successfully.", "Done");
                            // Clearing the quantity fields runs their watchers, which end with the
                            // total at 0; then balance and methods reload without a spinner.
                            redeem_total_amount_value.setText("");
                            hundread_edittext.setText("");
                            five_hundread_edittext.setText("");
                            redeem_enter_amnt.setText("");
                            callRedeemPoints(false);
                            callPaymentMethods(false);
                        } else if (REDEEM_METHOD_FLAG.equalsIgnoreCase("MOBILE_WALLET_FLAG")
                                || jsonObject.getString("methodId").equals(
                                "2")) {
                            // A wallet redeem counts as done only when the first response entry's
                            // statusCode is SUCCESS; either way the fields are cleared and the
                            // data reloaded, but only success shows the done message.
                            if (jsonObject.getJSONArray("response").getJSONObject(0).getString("statusCode").equals("SUCCESS")) {
                                showDialog("Redeem done successfully.", "Done");
                                redeem_total_amount_value.setText("");
                                hundread_edittext.setText("");
                                five_hundread_edittext.setText("");
                                redeem_enter_amnt.setText("");
                                callRedeemPoints(false);
                                callPaymentMethods(false);
                            } else {
                                redeem_total_amount_value.setText("");
                                hundread_edittext.setText("");
                                five_hundread_edittext.setText("");
                                redeem_enter_amnt.setText("");
                                callRedeemPoints(false);
                                callPaymentMethods(false);
                            }
                        }
                    } else {
                        dismissProgress();
                        // On failure, the last entry of the message array is shown as the error.
                        JSONArray messageArray = jsonObject.getJSONArray("message");
                        Log.v("Redeem False", "" + messageArray);

                        showDialog(messageArray.getString(messageArray.length() - 1), "Error");
                    }
                } else {
                    // Unlike the loads, a redeem reply that can't be parsed adds
                    // TransparentActivity as a fragment through Landing_Screen_Activity before
                    // hiding the spinner.
                    TransparentActivity trans = new TransparentActivity();
                    Landing_Screen_Activity.callAddFragment("tans_frag", trans);
                    dismissProgress();

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("Exception in submit redeem req respnce " + "");
            }
        } else if (tag.equals("getRedeemDetailsWS")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                Log.e("JsonObj", jsonObject.toString());
            } catch (Exception e) {
                Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                dismissProgress();
            }

            if (jsonObject != null) {

                try {
                    if (jsonObject.getString("success").toString()
                            .equals("true")) {
                        // Copies the saved bank details into the same preference keys the NEFT
                        // dialog prefills from, then opens the dialog; missing keys come back from
                        // optString as empty text and blank the stored values. A "false" reply
                        // opens the dialog with whatever was stored before.
                        JSONObject oj = jsonObject.optJSONObject("redeemDetails");
                        String id = oj.optString("id");
                        String user_id = oj.optString("user_id");
                        String method_id = oj.optString("method_id");
                        String redeem_log_id = oj.optString("redeem_log_id");
                        bank_name = oj.optString("bank_name");
                        account_num = oj.optString("account_num");
                        ifsc_code = oj.optString("ifsc_code");
                        account_holder_name = oj.optString("account_holder_name");
                        acc_type = oj.optString("acc_type");

                        // Writing ac_name here replaces the first name that onCreateView stored
                        // under the same key.
                        preference.setStringData("bank_name", bank_name);
                        preference.setStringData("acc_no", account_num);
                        preference.setStringData("ifsc_code", ifsc_code);
                        preference.setStringData("ac_name", account_holder_name);
                        // A non-integer acc_type, such as blank, leaves the stored saving_type as it is.
                        if (acc_type.matches("-?\\d+")) {
                            preference.setIntegerData("saving_type", Integer.parseInt(acc_type));
                        }

                        reedemPaymentNEFT();

                        dismissProgress();
                    } else if (jsonObject.getString("success").toString()
                            .equals("false")) {
                        reedemPaymentNEFT();
                        dismissProgress();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.println("Exception in Redeem respnce " + "");
                }
            }
        }

    }

}
