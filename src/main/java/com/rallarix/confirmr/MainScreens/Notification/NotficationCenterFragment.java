/*
 * Shows the signed-in user's notifications in a list. The user can pull to refresh, swipe a row to
 * delete it, confirm deleting all of them, or tap a row to open another screen chosen by its type.
 * Each request goes out through NewWebService with a tag and comes back in newOnTaskCompleted: "0"
 * for fetch and delete-all, "1" for a single delete. The WS field records the last request sent so
 * a Retry can repeat it. notifs_list backs the adapter and shrinks on swipe, while notifs_list_bu
 * keeps the full fetched set so a swiped item's id can still be found.
 */
package com.rallarix.confirmr.MainScreens.Notification;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenleRa.NewOnTaskCompleted;
import com.FenleRa.NewWebService;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Fragment;
import com.rallarix.confirmr.MainScreens.Redeem.RedeemPointsFragment;
import com.rallarix.confirmr.MainScreens.Survey.AdapterClass;
import com.rallarix.confirmr.MainScreens.Survey.SurveyFragment;
import com.rallarix.confirmr.R;
import com.rallarix.confirmr.startpoint.QuickstartPreferences;
import com.rallarix.confirmr.webservice.ParseMainData;
import com.rallarix.confirmr.webservice.WebService;
import com.utils.ConnectionDetector;
import com.utils.PrefrencesManager;
import com.utils.SwipeDismissListViewTouchListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotficationCenterFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ParseMainData.ParsedData, AdapterView.OnItemClickListener, NewOnTaskCompleted, View.OnClickListener {

    /**
     * Index into notifs_list_bu of the row last swiped away. onDismiss sets it and callDeleteNotif
     * reads it, also on Retry. Being static, it is shared by every instance of this class.
     */
    private static int DelNotifPos = 0;
    /**
     * Static and public, so any code in the process sees the same lists. initVariables replaces
     * both with new empty lists each time the view is created.
     */
    public static ArrayList<NotificationsItem> notifs_list = null, notifs_list_bu = null;
    AdapterClass adapterClass;
    private TextView deleteall;
    ProgressDialog pd;
    private SwipeRefreshLayout swipeLayout;
    ListView swipelistview;
    TextView txt_noNotification;
    View view;
    /**
     * Read only by printGettersSetters, keyed by a setter's name in lower case.
     */
    HashMap<String, String> hmap = new HashMap<String, String>();
    /**
     * Gates the blocking progress dialog. onRefresh clears it so the pull-to-refresh spinner is
     * the only indicator. It is set true again when a fetch reply arrives or when no connection is
     * found.
     */
    private boolean showDialog = true;
    WebService webService = null;
    /**
     * Kind of the last request sent, compared against the three codes below. The start value 3
     * matches none of them, so a Retry before any request only closes the dialog.
     */
    int WS = 3;
    int getNotifWS = 0,
            deleteNotifWS = 1,
            deleteAllNotifWS = 2;
    /**
     * Set by the Yes button of the delete-all confirmation and cleared by No or by pressing the
     * delete-all button again.
     */
    boolean deleteAllNotifConfirm = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notfication_center, container, false);

        // Order matters: setAdapter in initUI reads notifs_list, so the lists must exist first.
        // Listeners attach to views that initUI looks up. The fetch comes last because its offline
        // path uses swipeLayout.
        initVariables();
        initUI();
        initListener();
        callGetNotifService();

        return view;
    }

    private void initVariables() {
        // One dialog per view creation; showProgress and dismissProgress reuse it for every
        // request.
        pd = new ProgressDialog(getActivity());
        pd.setCancelable(true);
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            // Cancels notification 1111, the same id onRefresh passes. Any failure is printed and
            // ignored so view creation carries on.
            QuickstartPreferences.cancelNotification(getActivity(),1111);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Create list
        notifs_list = new ArrayList<NotificationsItem>();
        notifs_list_bu = new ArrayList<NotificationsItem>();
    }//end of initVariables

    /**
     * Sends the user id under tag "0", so the reply takes the fetch branch of newOnTaskCompleted
     * and its body is read by parseResponse. A reply whose success is not "true" empties both
     * lists. There is no connection check here; the Yes handler checks first, Retry does not.
     */
    private void callDeleteAllNotificationWS() {
        showProgress();
        WS = deleteAllNotifWS;

        HashMap<String, String> deleteAllNotificationHashmap = new HashMap<String, String>();
        deleteAllNotificationHashmap.put("userId", Landing_Screen_Activity.user_id);

        new NewWebService(getActivity(), this, deleteAllNotificationHashmap, "0").execute(new String[]{"http://service.example//webserv/deleteallnotification"});

    }//end of callDeleteAllNotificationWS

    /**
     * Non-cancelable one-button dialog, so only its action button closes it. That button always
     * switches the activity to the dashboard fragment, whatever message was shown.
     */
    public void showDialog(String msg, String title_txt) {
        final Context context = getActivity();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview = inflater.inflate(R.layout.common_dialog, null);

        TextView title = (TextView) dialogview.findViewById(R.id.title);
        title.setText("" + title_txt);
        TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
        body.setText("" + msg);

        dialog.setContentView(dialogview);
        dialog.setCancelable(false);
        // Starts from the window's current attributes and then widens it to the full screen width;
        // the dialog would otherwise size to its content.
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
            public void onClick(View arg0) {
                Landing_Screen_Activity.titleText.setText("ConfirMR Dashboard");
                Landing_Screen_Activity.callFragment("home",
                        new Landing_Screen_Fragment());
                dialog.dismiss();
            }
        });

    }

    /**
     * Yes/No confirmation for deleting every notification. It cannot be cancelled, so one of the
     * two buttons must be pressed.
     */
    public void showAlertDialog(String msg, String title_txt) {
        final Context context = getActivity();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview = inflater.inflate(R.layout.retry_dialog, null);
        dialogview.setBackgroundResource(android.R.color.white);
        TextView title = (TextView) dialogview.findViewById(R.id.title);
        title.setText("" + title_txt);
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

        TextView yes = (TextView) dialogview.findViewById(R.id.dialogOk);
        yes.setText("Yes");
        TextView no = (TextView) dialogview.findViewById(R.id.dialogCancel);
        no.setText("No");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (checkInternetCon()) {
                    // The flag is forced true and then tested at once. With a connection, Yes
                    // therefore always closes the dialog and sends delete-all. Offline, the dialog
                    // stays open behind the toast so the user can press again.
                    if (!deleteAllNotifConfirm) {
                        deleteAllNotifConfirm = true;
                    }

                    if (deleteAllNotifConfirm) {
                        dialog.dismiss();
                        callDeleteAllNotificationWS();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please connect to Internet", Toast.LENGTH_LONG).show();
                }

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Declining clears the flag so a later Yes starts fresh.
                deleteAllNotifConfirm = false;
                dialog.dismiss();
            }
        });
    }

    /**
     * notifs_list was just recreated empty, so on a new instance setAdapter here only shows the
     * empty-state text. The adapter is built once getParsedData fills the list.
     */
    public void initUI(){
        swipelistview = (ListView) view.findViewById(R.id.ListView1);
        deleteall = (TextView) view.findViewById(R.id.deleteall);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        txt_noNotification = (TextView) view.findViewById(R.id.txt_noNotification);

        setAdapter();
    }

    private void initListener(){
        swipeLayout.setOnRefreshListener(this);
        swipelistview.setOnItemClickListener(this);
        deleteall.setOnClickListener(this);

        // Create a ListView-specific touch listener. ListViews are given special treatment because
        // by default they handle touches for their list items... i.e. they're in charge of drawing
        // the pressed state (the list selector), handling list item clicks, etc.
        SwipeDismissListViewTouchListener touchListener =
                new SwipeDismissListViewTouchListener(
                        swipelistview,
                        new SwipeDismissListViewTouchListener.DismissCallbacks() {
                            @Override
                            public boolean canDismiss(int position) {
                                // Every row may be swiped away.
                                return true;
                            }

                            @Override
                            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                                // position ends as the last entry of the array, so only one row is
                                // handled per callback. For example, [4] gives 4 and [5, 2] gives
                                // 2.
                                int position = reverseSortedPositions[0];
                                for (int i = 0; i < reverseSortedPositions.length; i++) {
                                    System.out.println("INDEX" + reverseSortedPositions[i]);
                                    position = reverseSortedPositions[i];
                                }
                                // Looked up before removal, by equals on the same object, because
                                // the shown position stops naming this item once it is removed.
                                // notifs_list_bu never shrinks on swipe, so the item is still in
                                // it.
                                DelNotifPos = notifs_list_bu.indexOf(notifs_list.get(position));

                                // The row vanishes at once, before the server answers. A
                                // successful delete then refetches the whole list, which brings
                                // the screen back in line with the server.
                                notifs_list.remove(position);

                                adapterClass.notifyDataSetChanged();
                                callDeleteNotif();

                            }
                        });
        swipelistview.setOnTouchListener(touchListener);
        // Setting this scroll listener is required to ensure that during ListView scrolling,
        // we don't look for swipes.
        swipelistview.setOnScrollListener(touchListener.makeScrollListener());

    }//end of initListener

    //set adapter
    private void setAdapter() {
        // With items, a new adapter is built over the same list object on each call and the empty
        // text is hidden. With no items, the text is shown and any existing adapter is only
        // notified so its emptied rows disappear.
        if (notifs_list.size() != 0) {
            // The cast means this fragment must be hosted by Landing_Screen_Activity, or a
            // ClassCastException is thrown here.
            adapterClass = new AdapterClass((Landing_Screen_Activity) getActivity(), R.layout.notification_center_row, notifs_list);
            swipelistview.setAdapter(adapterClass);
            txt_noNotification.setVisibility(View.GONE);
        } else {
            txt_noNotification.setVisibility(View.VISIBLE);
            if (adapterClass != null) {
                adapterClass.notifyDataSetChanged();
            }
        }

    }


    //Call Delete Notification
    protected void callDeleteNotif() {
        // Reads the id from notifs_list_bu because the swiped item has already left notifs_list.
        // Retry re-sends the same DelNotifPos. The reply comes back under tag "1". No connection
        // check is made here.
        showProgress();
        WS = deleteNotifWS;

        HashMap<String, String> deleteNotificationHashmap = new HashMap<String, String>();
        deleteNotificationHashmap.put("notifId", notifs_list_bu.get(DelNotifPos).getId());

        new NewWebService(getActivity(), this, deleteNotificationHashmap, "1").execute(new String[]{"http://service.example//webserv/deletenotification"});

    }//end of callDeleteNotif

    public int convertDpToPixel(float dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // px = dp × densityDpi / 160, cut down to a whole number. For example, 16 dp at 480 dpi
        // gives 48 px, and 1 dp at 213 dpi gives 1.33, returned as 1.
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }


    //call GetNotification Service
    public void callGetNotifService() {

        // Online: show progress if allowed, record the fetch as the last request, and send the
        // user id under tag "0". Offline: stop the refresh spinner, re-enable the progress dialog
        // for later, and show a dialog whose button returns to the dashboard.
        if (checkInternetCon()) {
            showProgress();
            WS = getNotifWS;

            HashMap<String, String> getNotificationHashmap = new HashMap<String, String>();
            getNotificationHashmap.put("userId", Landing_Screen_Activity.user_id);

            new NewWebService(getActivity(), this, getNotificationHashmap, "0").execute(new String[]{"http://service.example//webserv/getNotifications"});

        } else {
            swipeLayout.setRefreshing(false);
            showDialog = true;
            showDialog("Please check your internet connectivity.", "Note.");
        }

    }

    public boolean checkInternetCon() {
        final Context context = getActivity();
        // Connectivity is checked anew on every call rather than cached.
        ConnectionDetector cd = new ConnectionDetector(context);
        return cd.isConnectingToInternet();
    }//end of checkInternetCon

    public void showProgress() {
        // The message and flags are set each time because the single dialog is reused between
        // requests.
        if (showDialog) {
            pd.setMessage("Please wait...");
            pd.setCancelable(true);
            pd.setIndeterminate(true);
            pd.show();
        }
    }

    public void dismissProgress() {
        // Any exception from checking or dismissing is printed and ignored, so callers can dismiss
        // without guarding.
        try {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAlert() {
        // Posts onto the UI thread, so callers on other threads may use it. Both the activity's
        // progress and this fragment's progress are dismissed before the dialog appears.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogview = inflater.inflate(R.layout.retry_dialog, null);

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
                dismissProgress();
                dialog.getWindow().setAttributes(lp);
                dialog.show();

                TextView cancel = (TextView) dialogview.findViewById(R.id.dialogCancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Cancel stops the task held in webService and closes the dialog.
                        webService.cancel(true);
                        dialog.dismiss();
                    }
                });

                TextView retry = (TextView) dialogview.findViewById(R.id.dialogOk);
                retry.setText("Retry");
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Retry repeats whichever request WS names. A value matching no code, such
                        // as the start value 3, only closes the dialog.
                        if (WS == getNotifWS) {
                            callGetNotifService();
                        } else if (WS == deleteNotifWS) {
                            callDeleteNotif();
                        }else if (WS == deleteAllNotifWS) {
                            callDeleteAllNotificationWS();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh clears the same notification as initVariables. It then turns off the
        // blocking dialog so the swipe spinner alone shows progress.
        QuickstartPreferences.cancelNotification(getActivity(),1111);

        showDialog = false;
        callGetNotifService();
    }

    public void parseResponse(String response) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(response);

            // getString turns a JSON boolean true into "true", so both a boolean and a string
            // success pass. A missing key throws JSONException, which is printed and leaves both
            // lists unchanged.
            if (jo.getString("success").toString().equals("true")) {
                PrefrencesManager manager = new PrefrencesManager(getActivity());
                // A successful reply resets the stored NOTIFICATION_COUNT to 0 before any items
                // are parsed.
                manager.setIntegerData("NOTIFICATION_COUNT", 0);

                // optJSONArray gives null when "notifications" is missing or is not an array.
                JSONArray jsonArray = jo.optJSONArray("notifications");

                // Parsed items are delivered back through getParsedData
                new ParseMainData(jsonArray, this, NotificationsItem.class);

            }//end of if
            else {
                // A non-success reply empties both lists and refreshes the adapter so no stale
                // rows remain on screen.
                notifs_list.clear();
                notifs_list_bu.clear();
                if (adapterClass != null) {
                    adapterClass.notifyDataSetChanged();
                }

                Toast.makeText(getActivity(), " You don't have any notification ", Toast.LENGTH_SHORT).show();
            }//end of else


        }//end of try
        catch (JSONException e) {
            e.printStackTrace();
        }//end of catch


    }//end of parseResponse

    public void printGettersSetters(Class aClass, NotificationsItem notificationItem) {
        // getMethods returns public methods, inherited ones included. Each setter is called with
        // one argument taken from hmap under its lower-cased name, for example setId with key
        // "setid", and gets null when the key is absent. A setter with another arity or parameter
        // type throws IllegalArgumentException, which is printed and skipped.
        Method[] methods = aClass.getMethods();
        for (Method method : methods) {
            if (isGetter(method))
                System.out.println("getter: " + method);
            if (isSetter(method)) {
                System.out.println("setter: " + method);
                try {
                    method.invoke(notificationItem,hmap.get(method.getName().toString().toLowerCase()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isGetter(Method method) {
        // A name starting with "get", no parameters and a non-void return. Object's getClass also
        // passes this test.
        return method.getName().startsWith("get") &&
                method.getParameterTypes().length == 0
                && !void.class.equals(method.getReturnType());
    }

    public static boolean isSetter(Method method) {
        // Only the "set" prefix is checked; the parameter count and types are not.
        return method.getName().startsWith("set");
    }

    @Override
    public void getParsedData(ArrayList<Object> arr_deals) {
        // Both lists are rebuilt from scratch. Each element is cast to NotificationsItem, so any
        // other type throws ClassCastException. The backup is filled after the shown list with the
        // same object references, which is what lets the indexOf lookup in onDismiss match them.
        notifs_list.clear();
        notifs_list_bu.clear();
        for (Object object : arr_deals) {
            notifs_list.add((NotificationsItem) object);

        }
        notifs_list_bu.addAll(notifs_list);
        setAdapter();
    }//end of getParsedData

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // pos indexes notifs_list, the list the adapter shows. Types "3" and "4" open surveys with
        // the PAST argument, type "6" opens redeem points with REDEEM set to false, and any other
        // type opens surveys only if none are shown yet.
        if(notifs_list.get(pos).getNotif_type().equals("4") || notifs_list.get(pos).getNotif_type().equals("3")){

            Landing_Screen_Activity.titleText.setText("My Surveys");
            // When no fragment tagged active_survey exists, the activity's surveyScreen is shown
            // first. The following lines then show it, or a new SurveyFragment, under the same tag
            // with the PAST argument.
            if (Landing_Screen_Activity.fragmentManager.findFragmentByTag("active_survey") == null) {
                Landing_Screen_Activity.callFragment("active_survey", Landing_Screen_Activity.surveyScreen);
            }
            Fragment fragment;
            if (Landing_Screen_Activity.surveyScreen == null) {
                fragment = new SurveyFragment();
            } else {
                fragment = Landing_Screen_Activity.surveyScreen;
            }
            Bundle bundle = new Bundle();
            bundle.putString("PAST", "PAST");
            fragment.setArguments(bundle);
            Landing_Screen_Activity.callFragment("active_survey", fragment);

        }else if(notifs_list.get(pos).getNotif_type().equals("6")){
            Landing_Screen_Activity.titleText.setText("Redeem Points");
            Fragment fragment;
            if (Landing_Screen_Activity.redeemScreen == null) {
                fragment = new RedeemPointsFragment();
            } else {
                fragment = Landing_Screen_Activity.redeemScreen;
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("REDEEM", false);
            fragment.setArguments(bundle);
            Landing_Screen_Activity.callFragment("redeem_points", fragment);
        }else{
            Landing_Screen_Activity.titleText.setText("My Surveys");
            if (Landing_Screen_Activity.fragmentManager.findFragmentByTag("active_survey") == null) {
                Landing_Screen_Activity.callFragment("active_survey", Landing_Screen_Activity.surveyScreen);
            }
        }

    }//end of onItemClick

    @Override
    public void newOnTaskCompleted(String result, String tag) throws Exception {

        // Tag "0" carries fetch and delete-all replies. The reply is first parsed only to check it
        // is valid JSON. If it is not, progress is dismissed and a dialog leading back to the
        // dashboard is shown. Other tags are ignored.
        if (tag.equals("0")) {
            JSONObject jsonObject = null;
            try {
                swipeLayout.setRefreshing(false);
                showDialog = true;
                jsonObject = new JSONObject(result);
                Log.e("JsonObj", jsonObject.toString());
            }//end of try
            catch (Exception e) {
                Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                dismissProgress();
                showDialog("You don't have any notification..", "Note!");
            }//end of catch

            if (jsonObject != null) {
                try {
                    dismissProgress();
                    parseResponse(result);
                    // Run after parseResponse so a reply that emptied the lists also shows the
                    // empty-state text.
                    setAdapter();
                }//end of try
                catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Exception in login respnce ");
                }//end of catch

            }//if any data is comming
        } else if (tag.equals("1")) {
            JSONObject jsonObject = null;
            try {
                swipeLayout.setRefreshing(false);
                jsonObject = new JSONObject(result);
                Log.e("JsonObj", jsonObject.toString());
            }//end of try
            catch (Exception e) {
                Log.e("ReadJSONFeedTask", e.getLocalizedMessage());
                dismissProgress();
                showDialog("Something has gone wrong", "Note.");
            }//end of catch

            if (jsonObject != null) {
                try {
                    // On success, progress is dismissed and the full list is fetched again. The
                    // progress dialog then reappears if showDialog is still true. Any other reply
                    // shows an error dialog and leaves the swiped row removed on screen.
                    if (jsonObject.getString("success").toString().equals("true")) {
                        dismissProgress();
                        Toast.makeText(getActivity(), " Notification successfully deleted ", Toast.LENGTH_SHORT).show();

                        callGetNotifService();
                    }//end of if
                    else {
                        dismissProgress();
                        showDialog("Something has gone wrong", "Note.");
                    }//end of else

                }//end of try
                catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Exception in Notification respnce ");
                }//end of catch

            }//if any data is comming

        }



    }//end of newOnTaskCompleted

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteall:
                // Counts notifs_list, so once every row has been swiped away the button reports
                // that there are no notifications, even before the server answers. The flag is
                // cleared before each confirmation.
                if (notifs_list.size() != 0) {
                    deleteAllNotifConfirm = false;
                    showAlertDialog("Are you sure you want to delete all Notifications?","Delete Notifications");

                }else if (notifs_list.size()==0){
                    Toast.makeText(getActivity(), " You don't have any notification ", Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }

    }//end of onClick
}
