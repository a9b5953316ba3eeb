/*
 * Loads the profile object from the file keyed by "BASICINFO" plus the user id and hands its
 * practiceMap to a PracticeAdapter for editing. It also builds read-only text from the certificate
 * and payout maps, with "None" when nothing is shown. The add link appends an empty row through
 * the adapter's map. saveData copies the adapter's map back into the same object and rewrites the
 * same file, and every page change runs it first. The page also updates the static state that
 * ProfileFragment shares across its pages.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;
import com.utils.EaseFileStorage;
import com.utils.ExpandableHeightListView;

/**
 * Third page of the doctor's profile: the places of practice. Rows are edited through
 * PracticeAdapter's dialog; the certificates and payout options loaded with the profile are shown
 * below them. Next, Cancel and back all write the rows into the profile object file first.
 */
public class PracticeFragment extends Fragment implements OnClickListener {

    View view;
    Basic_info_class prof_info;
    PracticeAdapter practiceAdapter;
    ExpandableHeightListView practice_listview;
    TextView practice_add, certificates_value, payment_value;
    Button nextButton, cancelButton;

    public PracticeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_practice, container, false);
        // Updates the static ProfileFragment state shared by all profile pages: the progress
        // image, the current page constant and the scroll position.
        ProfileFragment.selectionBar.setImageResource(R.drawable.patient_myprofile_thirdpage);
        ProfileFragment.frgPosition = ProfileFragment.PRACTICE_DOC;
        ProfileFragment.profileScroll.scrollTo(470, 470);

        // The cast assumes the file already holds a Basic_info_class for this user id; saveData
        // writes under the same key, so reads and writes stay on one file.
        prof_info = (Basic_info_class) EaseFileStorage
                .readObjectFile("BASICINFO" + Landing_Screen_Activity.user_id);
        // The adapter hides the delete icon on a single row, so the page always offers one row
        // to fill in.
        if (prof_info.practiceMap.size() == 0) {
            prof_info.practiceMap.put(0, new PracticeSetter());
        }

        practice_listview = (ExpandableHeightListView) view.findViewById(R.id.practice_listview);
        practice_listview.setExpanded(true);
        // The adapter starts with the very map held by prof_info, not a copy, so row edits show in
        // prof_info until the adapter swaps its map.
        practiceAdapter = new PracticeAdapter((Landing_Screen_Activity) getActivity(),
                R.layout.profile3_2, prof_info.practiceMap);
        practice_listview.setAdapter(practiceAdapter);

        certificates_value = (TextView) view.findViewById(R.id.certificates_value);
        String certificates = "";
        // Null entries and empty names are skipped, and a newline goes only between kept names.
        // For example, names "MBBS", "" and "MD" give "MBBS\nMD".
        for (int i = 0; i < prof_info.doctorCertificatesMap.size(); i++) {
            DoctorCertificates c = prof_info.doctorCertificatesMap.get(i);
            if (c != null && !c.getCertificate_name().equals("")) {
                certificates += (certificates.equals("") ? "" : "\n") + c.getCertificate_name();
            }
        }
        certificates_value.setText(certificates.equals("") ? "None" : certificates);

        payment_value = (TextView) view.findViewById(R.id.payment_value);
        String payment = "";
        // Each option becomes one line: the name, then bank, branch and IFSC when bank is set,
        // then "PayTM" and the id when paytm_id is set. For example, name "", bank "SBI", branch
        // "Main" and IFSC "X1" give " SBI Main X1", and trim leaves "SBI Main X1".
        for (int i = 0; i < prof_info.doctorPaymentSetterMap.size(); i++) {
            DoctorPaymentSetter p = prof_info.doctorPaymentSetterMap.get(i);
            if (p == null) {
                continue;
            }
            String line = p.getName();
            if (!p.getBank().equals("")) {
                line += " " + p.getBank() + " " + p.getBranch() + " " + p.getIfsc_code();
            }
            if (!p.getPaytm_id().equals("")) {
                line += " PayTM " + p.getPaytm_id();
            }
            payment += (payment.equals("") ? "" : "\n") + line.trim();
        }
        payment_value.setText(payment.equals("") ? "None" : payment);

        practice_add = (TextView) view.findViewById(R.id.Practice_add);
        nextButton = (Button) view.findViewById(R.id.Next);
        cancelButton = (Button) view.findViewById(R.id.Cancel);
        practice_add.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return view;
    }

    /**
     * The adapter replaces its map on delete, so the rows are always taken from the adapter.
     */
    void saveData() {
        prof_info.setPracticeMap(practiceAdapter.practiceSetterMap);
        // Rewrites the whole profile object under the key it was read from, so pages that read the
        // file later see these rows.
        EaseFileStorage.writeObjectFile("BASICINFO" + Landing_Screen_Activity.user_id, prof_info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Practice_add:
                // Uses the current size as the key. With rows under keys 0, 1 and 2, the new empty
                // row goes under 3 and appears once notifyDataSetChanged redraws the list.
                practiceAdapter.practiceSetterMap.put(practiceAdapter.practiceSetterMap.size(),
                        new PracticeSetter());
                practiceAdapter.notifyDataSetChanged();
                break;
            case R.id.Next:
                // Saves before switching so that the next page, and any later read of the file,
                // sees the edited rows.
                saveData();
                ProfileFragment.callFragment("survey_option", ProfileFragment.surveyFrg);
                break;
            case R.id.Cancel:
                saveData();
                ProfileFragment.callFragment("professional", ProfileFragment.professionalDetailFrg);
                break;
            default:
                break;
        }
    }

    /**
     * android.app.Fragment has no onBackPressed, so this runs only when other code calls it. It
     * saves, then goes to the same page as Cancel.
     */
    public void onBackPressed() {
        saveData();
        ProfileFragment.callFragment("professional", ProfileFragment.professionalDetailFrg);
    }
}
