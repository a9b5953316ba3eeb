/*
 * Shows the user's redeem history in a list: first from a copy stored on the device, then from a
 * server request whose reply replaces that copy. onCreateView reads the stored list under
 * QuickstartPreferences.REDEEM_HISTORY and shows either it or the empty-history text, and every
 * branch then calls callGetRedeemLogWS. Response text handed to newOnTaskCompleted goes, when its
 * success flag is "true", to processJsonObjectForHistory. That method rebuilds historyList, writes
 * it back to storage and rebinds the ListView. The progress dialog pd, the show flag and the WS
 * marker are shared by these steps and by the retry dialog in showAlert.
 */
package com.rallarix.confirmr.MainScreens.Redeem;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.startpoint.QuickstartPreferences;
import com.rallarix.confirmr.webservice.WebService;
import com.utils.ConnectionDetector;
import com.utils.EaseFileStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends Fragment implements NewOnTaskCompleted{

    View view;
    ListView list;
    TextView emptyHistoryText;
    ArrayList<String> al;
    List<HistoryClass> historyList;
    HistoryAdapter adapter;
    ProgressDialog pd;
    /**
     * Selects the request body in callGetRedeemLogWS. It must be set before that method runs,
     * since equalsIgnoreCase is called on it, and onCreateView sets it to GET_LOG before any call.
     */
    public String REDEEM_LOG_WEBSERVICE_FLAG = null;

    /**
     * Gates showProgress. It starts true, and onCreateView clears it only when stored history
     * exists to show.
     */
    private boolean show = true;

    WebService webService = null;

    /**
     * Records which request was last started so the Retry button in showAlert can repeat it. 0
     * means none yet, and getRedeemLogWS (1) is the only value assigned in this class.
     */
    int WS = 0;
    int getRedeemLogWS=1;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(
                R.layout.fragment_history, container, false);

        initUI();

        REDEEM_LOG_WEBSERVICE_FLAG = "GET_LOG";

        // Built once here and reused by showProgress and dismissProgress, so it must exist before
        // the first callGetRedeemLogWS below.
        pd = new ProgressDialog(getActivity());
        pd.setCancelable(true);
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Retrieve history if exists
        historyList = (List<HistoryClass>)EaseFileStorage.readObjectFile(QuickstartPreferences.REDEEM_HISTORY);

        // A null result counts as no stored history. An empty stored list is swapped for a new
        // ArrayList before the request starts.
        if(historyList!=null){
            if(historyList.size() == 0) {
                historyList = new ArrayList<HistoryClass>();

                //Call Redeem Log WS
                callGetRedeemLogWS();

                emptyHistoryText.setVisibility(View.VISIBLE);
            } else {
                emptyHistoryText.setVisibility(View.GONE);

                //Call Redeem Log WS
                callGetRedeemLogWS();

                //Don't show the progress dialog on later calls
                show = false;

                //Show the stored history
                adapter = new HistoryAdapter((Landing_Screen_Activity) getActivity(), historyList);
                // The request above already showed the progress dialog, because show was still
                // true when it ran; clearing the flag affects only later calls such as Retry. The
                // stored list is bound now and stays visible until a successful reply rebinds it.
                list = (ListView) view.findViewById(R.id.list);
                list.setAdapter(adapter);
            }
        } else {
            // With no stored list the ListView is not looked up here, so list stays null until a
            // successful reply reaches processJsonObjectForHistory.
            emptyHistoryText.setVisibility(View.VISIBLE);

            //Call Redeem Log WS
            callGetRedeemLogWS();
        }

        return view;
    }

    /**
     * emptyHistoryText must be found here, before onCreateView toggles its visibility; al receives
     * four empty strings.
     */
    public void initUI() {
        al = new ArrayList<String>();
        al.add("");
        al.add("");
        al.add("");
        al.add("");

        emptyHistoryText = (TextView)view.findViewById(R.id.emptyHistoryText);
    }

    /**
     * Asks a ConnectionDetector built on the host activity whether a connection is available;
     * callGetRedeemLogWS uses the answer to choose between sending and showing an error.
     */
    public boolean checkInternetCon() {

        Context context = getActivity();
        ConnectionDetector cd = new ConnectionDetector(context);
        return cd.isConnectingToInternet();

    }

    /**
     * Sends the redeem-log request when online, first showing pd unless show is false, and marks
     * WS so Retry can repeat it. With the GET_LOG flag the body carries userId from
     * Landing_Screen_Activity.user_id; any other flag value sends an empty map. The fragment is
     * passed as the listener, with the tag getRedeemLogWS. Offline, only the connectivity dialog
     * appears and nothing is sent.
     */
    public void callGetRedeemLogWS() {

        if (checkInternetCon()) {

            showProgress();

            WS = getRedeemLogWS;

            HashMap<String, String> getRedeemLogHashmap = new HashMap<String, String>();

            if(REDEEM_LOG_WEBSERVICE_FLAG.equalsIgnoreCase("GET_LOG")) {
                getRedeemLogHashmap.put("userId", Landing_Screen_Activity.user_id);
            }

            new NewWebService(getActivity(), this, getRedeemLogHashmap, "getRedeemLogWS").execute("https://rewards.example//webserv/getRedeemLog");

        } else {

            showErrorDialog("Please check your internet connectivity");
        }

    }

    /**
     * Builds a titleless dialog from common_dialog, stretched to full width with wrapped height
     * and centred; its action view only dismisses it.
     */
    public void showErrorDialog(String msg) {
        Context context = getActivity();
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview = vi.inflate(R.layout.common_dialog, null);
        TextView title = (TextView) dialogview.findViewById(R.id.title);
        title.setText("Note.");
        TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
        body.setText("" + msg);
        dialog.setContentView(dialogview);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(lp);
        dialog.show();

        TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
    }

    public void showProgress() {
        if (show) {
            pd.setMessage("Please wait...");
            pd.setCancelable(true);
            pd.setIndeterminate(true);
            pd.show();
        }
    }

    /**
     * Dismisses pd only while it is showing, so newOnTaskCompleted can call this several times for
     * one reply. Any exception is printed and swallowed.
     */
    public void dismissProgress() {
        try {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces, rather than merges, the contents of historyList with the entries of the reply's
     * data array. Each entry must carry all nine keys read below. A missing key throws
     * JSONException, caught at the end, which leaves historyList holding only the entries parsed
     * so far, nothing written to storage and the list not rebound. An empty data array shows the
     * empty-history text and still stores the empty list, so the next onCreateView takes its
     * size-zero branch.
     */
    public void processJsonObjectForHistory(JSONObject jsonObject) {

        try {

            if(historyList==null)
                historyList = new ArrayList<HistoryClass>();

            historyList.clear();
            JSONArray jsonArray_Data = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray_Data.length(); i++) {
                JSONObject jsonObject_of_Data = jsonArray_Data.getJSONObject(i);

                HistoryClass historyClass = new HistoryClass();
                historyClass.setId(jsonObject_of_Data.getString("id"));
                historyClass.setUser_id(jsonObject_of_Data.getString("user_id"));
                historyClass.setMethod_id(jsonObject_of_Data.getString("method_id"));
                historyClass.setHundred_qty(jsonObject_of_Data.getString("hundred_qty"));
                historyClass.setFivehundred_qty(jsonObject_of_Data.getString("fivehundred_qty"));
                historyClass.setCreated_at(jsonObject_of_Data.getString("created_at"));
                historyClass.setPaid_datetime(jsonObject_of_Data.getString("paid_datetime"));
                historyClass.setStatus(jsonObject_of_Data.getString("status"));
                historyClass.setPoints(jsonObject_of_Data.getString("points"));

                historyList.add(historyClass);
            }

            if(historyList.size()==0) {
                emptyHistoryText.setVisibility(View.VISIBLE);
            } else {
                emptyHistoryText.setVisibility(View.GONE);
            }

            //After webService Success and Json parsing history store to File
            EaseFileStorage.writeObjectFile(QuickstartPreferences.REDEEM_HISTORY, historyList);

            // A new adapter is made on each success and the ListView is looked up again, which
            // also covers the case where onCreateView never bound one.
            adapter = new HistoryAdapter((Landing_Screen_Activity)getActivity(), historyList);
            list = (ListView) view.findViewById(R.id.list);
            list.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a retry dialog on the UI thread after calling Landing_Screen_Activity.dismissProgress.
     * Cancel calls cancel(true) on webService when it is not null, then closes the dialog. Retry
     * repeats callGetRedeemLogWS only when WS shows that request was started, so before any
     * request it only closes the dialog.
     */
    public void showAlert() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogview = vi.inflate(R.layout.retry_dialog, null);
                TextView title = (TextView) dialogview.findViewById(R.id.title);
                title.setText("Note!");
                TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
                body.setText("Unable to connect to server. Please try again later");
                dialog.setContentView(dialogview);

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;

                Landing_Screen_Activity.dismissProgress();
                dialog.getWindow().setAttributes(lp);
                dialog.show();

                TextView cancel = (TextView) dialogview.findViewById(R.id.dialogCancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (webService != null) {
                            webService.cancel(true);
                        }
                        dialog.dismiss();
                    }
                });

                TextView retry = (TextView) dialogview.findViewById(R.id.dialogOk);
                retry.setText("Retry");
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //Start the same webService
                        if(WS == getRedeemLogWS){
                            callGetRedeemLogWS();
                        }

                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Parses the response text given to this fragment as NewOnTaskCompleted listener. Text that is
     * not a JSON object is logged and leaves jsonObj null, which only dismisses pd. A success
     * value reading "true" (getString also turns a JSON boolean true into that string) goes to
     * processJsonObjectForHistory; any other value shows the check-your-data dialog. A missing
     * success key throws inside the second try and is printed. The finally block dismisses pd on
     * every path.
     */
    @Override
    public void newOnTaskCompleted(String result, String tag) throws Exception {

        JSONObject jsonObj = null;

        try {
            jsonObj = new JSONObject(result);
            Log.e("JsonObj", jsonObj.toString());
        } catch (Exception e) {
            Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
            dismissProgress();
        }

        try{

            if (jsonObj != null) {

                if (jsonObj.getString("success").toString().equals("true")) {
                    dismissProgress();
                    processJsonObjectForHistory(jsonObj);
                } else {
                    dismissProgress();

                    showErrorDialog("Please check your entered data");
                }

            } else {
                dismissProgress();
            }


        }catch(Exception e){
            e.printStackTrace();
            System.out.println("Exception in History Fragment in onTaskCompleted ");
        }finally{

            dismissProgress();
        }
    }
}
