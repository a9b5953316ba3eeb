/*
 * Fragment, despite its class name, that inflates a layout and sets its text view to a prompt
 * asking the user to refresh the screen.
 */
package com.rallarix.confirmr;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TransparentActivity extends Fragment{

    TextView transparent_text;
    View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.activity_transparent,container, false);

        // initUI looks views up through the view field, so it has to run after inflation.
        initUI();

        return view;
    }

    private void initUI() {


        transparent_text = (TextView) view.findViewById(R.id.transparent_text);
        transparent_text.setText(" Please refresh the screen ");

    }


}
