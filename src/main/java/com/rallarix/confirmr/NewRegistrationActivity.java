/*
 * Shows a registration screen whose spinner lists a placeholder prompt followed by four roles to
 * register as; this class attaches no selection listener, so the chosen entry is not read here.
 */
package com.rallarix.confirmr;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class NewRegistrationActivity extends Activity

{

	Spinner register_as;
	ArrayAdapter<String> adapter;
	String[] array_spinner ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  setContentView(R.layout.activity_new_registration);
		  register_as = (Spinner) findViewById(R.id.Please_select_spinner);
		    // Index 0 is the placeholder, and indices 1 to 4 are the roles in the order they
		    // appear.
		    array_spinner = new String[5];
		    array_spinner[0]= "Please Select ";
		    array_spinner[1] = "Register as Doctor ";
		    array_spinner[2] = "Register as Patient";
		    array_spinner[3] = "Register as Pharmacist";
		    array_spinner[4] = "Register as Distributor";
		    adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, array_spinner);

		          register_as.setAdapter(adapter);
		
	}

	
	
}
