/*
 * Shows a list of disease entries, each a topic with a patients-per-month count, held in a map
 * keyed by row position, and lets the user edit or remove an entry through a popup. getView binds
 * each row from the map and attaches a click handler that fills one shared dialog with that
 * entry's values. Submit validates the topic and writes both values back into the stored entry.
 * Delete rebuilds the map with keys renumbered from zero. Both then refresh the list and close the
 * dialog.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.RegisterDoctor;

import java.util.HashMap;

public class DiseaseAdapter extends BaseAdapter {
    
    /**
     * Keys must run from 0 to size minus one without gaps, because getCount uses the map size and
     * getView looks up each row by its position.
     */
    HashMap<Integer,DiseaseSetter> diseaseMap;
    LayoutInflater lf;
    Context context;
    ViewHolder viewHolder;
    /**
     * One dialog is created up front and reused for every row; each click swaps in a freshly
     * inflated content view.
     */
    Dialog dialog;
    /**
     * Overwritten on every row click, so the submit handler always reads the inputs of the dialog
     * opened last.
     */
    EditText diseaseTopic, diseasePatientsCount;
    HashMap<Integer,DiseaseSetter> tempMap;
    
    public DiseaseAdapter(Context context, HashMap<Integer,DiseaseSetter> diseaseMap){
        this.diseaseMap = diseaseMap;
        this.context = context;
        lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    public int getCount() {
        return diseaseMap.size();
    }
    
    public Object getItem(int arg0) {
        return null;
    }
    
    public long getItemId(int arg0) {
        return 0;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder = null;
        if (convertView == null) {
            convertView = lf.inflate(R.layout.disease_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.diseasetext = (TextView) convertView.findViewById(R.id.Disease_area_value);
            viewHolder.diseasetext.setRawInputType(Configuration.KEYBOARD_12KEY);
            viewHolder.disease = (TextView) convertView.findViewById(R.id.Disease_area);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DiseaseSetter setter = diseaseMap.get(position);
        
        // An empty topic clears both views, so a recycled row does not keep text from the entry it
        // showed before.
        if (!setter.getDiseaseTopic().equals("")) {
            viewHolder.disease.setText(setter.getDiseaseTopic());
            viewHolder.diseasetext.setText(setter.getPatientsPerMonth());
        } else {
            viewHolder.disease.setText("");
            viewHolder.diseasetext.setText("");
        }
        
        // A new listener is set on every bind, so a recycled row always opens the entry for its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                final View dialogview = lf.inflate(R.layout.edit_disease, null);
                diseaseTopic = (EditText) dialogview.findViewById(R.id.diseaseTopic);
                // Empty stored values are not copied, which leaves the freshly inflated inputs as
                // the layout defines them.
                if(!diseaseMap.get(position).getDiseaseTopic().equals("")){
                    diseaseTopic.setText(diseaseMap.get(position).getDiseaseTopic());
                }
                diseasePatientsCount = (EditText) dialogview.findViewById(R.id.diseasePatientsCount);
                if(!diseaseMap.get(position).getPatientsPerMonth().equals("")){
                    diseasePatientsCount.setText(diseaseMap.get(position).getPatientsPerMonth());
                }
                Button submit = (Button) dialogview.findViewById(R.id.submit);
                Button delete = (Button) dialogview.findViewById(R.id.delete);
                ImageView cancelImage = (ImageView) dialogview.findViewById(R.id.cancelImg);
                
                cancelImage.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The value returned by RegisterDoctor.trimIt is written back first, so
                        // the length and pattern checks see that value rather than the raw input.
                        diseaseTopic.setText(RegisterDoctor.trimIt(diseaseTopic));
                        if(diseaseTopic.length() == 0){
                        	showErrorDialog("You have missed some fields");
                        }
                        else if(!(diseaseTopic.getText().toString().matches("[a-zA-Z0-9.? ]*"))){
                        	showErrorDialog("Special charecters are not allowed in disease field.");
                        }
                        else{
	                        // Updates the entry object in place, so the map keeps the same key for
	                        // it and no renumbering is needed.
	                        DiseaseSetter setter = diseaseMap.get(position);
	                        setter.setDiseaseTopic(diseaseTopic.getText().toString());
	                        setter.setPatientsPerMonth(diseasePatientsCount.getText().toString());
	                        notifyDataSetChanged();
	                        dialog.dismiss();
                        }
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Rebuild the map without this entry so the keys stay contiguous
                        int count= 0;
                        tempMap = new HashMap<Integer, DiseaseSetter>();
                        // Example: with keys 0 to 3 and position 1, entries 0, 2 and 3 are stored
                        // under keys 0, 1 and 2.
                        for(int i=0;i<diseaseMap.size();i++){
                            if(i!=  position){
                                tempMap.put(count, diseaseMap.get(i));
                                count++;
                            }
                        }
                        // From here on the adapter reads from the new map, so getCount drops by
                        // one.
                        diseaseMap = tempMap;
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(dialogview);
                dialog.show();
            }
        });
        return convertView;
    }
    
    public class ViewHolder {
        int position;
        TextView disease,diseasetext;
    }
    /**
     * Opens a separate full-width, centered notice dialog whose action text closes it; the edit
     * dialog stays open behind it so the input can be corrected.
     */
    public void showErrorDialog(String msg){
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = inflater.inflate(R.layout.common_dialog, null);
		TextView title = (TextView)dialogview.findViewById(R.id.title);
		title.setText("Note.");
		TextView body = (TextView)dialogview.findViewById(R.id.dialogBody);
		body.setText(""+msg);
		dialog.setContentView(dialogview);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity=Gravity.CENTER;
		dialog.getWindow().setAttributes(lp); 

		dialog.show();

		TextView complete= (TextView)dialogview.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
