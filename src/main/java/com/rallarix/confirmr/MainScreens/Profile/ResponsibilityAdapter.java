/*
 * Feeds a list of professional responsibilities, kept in a map keyed by row position, into list
 * rows that show the association name over "position(year)". Tapping a row fills one shared
 * dialog, built once in the constructor, with that entry's fields. Submit trims and checks the
 * input, writes it back into the same entry object and refreshes the list. Delete rebuilds the map
 * without that row. Failed checks open a separate note dialog through showErrorDialog.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.RegisterDoctor;

import java.util.HashMap;

public class ResponsibilityAdapter extends BaseAdapter{
	Context context;
	Dialog dialog;
	/**
	 * Keys must run 0..size-1 with no gaps, because getCount uses the map size and getView looks
	 * each row up by its position.
	 */
	HashMap<Integer, ProfessionalResponsibilitiesSetter> responsibilityMap;
	/**
	 * Scratch map filled by the delete handler, which then installs it as responsibilityMap.
	 */
	HashMap<Integer, ProfessionalResponsibilitiesSetter> tempMap;
	LayoutInflater lf;
	ViewHolder viewHolder;
	public class ViewHolder
	{
		TextView responsibilitytext,responsibility;
	}
	
	EditText association_name,resp_position,resp_year;
	private LinearLayout disease_area_2;
	
	public ResponsibilityAdapter(Context context, HashMap<Integer, ProfessionalResponsibilitiesSetter> responsibilityMap) {
		this.responsibilityMap = responsibilityMap;
		this.context = context;
		lf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One dialog serves every row; each tap swaps in a freshly inflated content view, so only
		// one entry is edited at a time.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	public int getCount() {
		return responsibilityMap.size();
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not exposed here (null and 0); the data is read straight from
		// responsibilityMap by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		viewHolder = null;
		 
        if(convertView==null)
        {
 
           // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
           // run only when a row is first inflated.
           convertView = lf.inflate(R.layout.responsibility_row, parent, false);
           viewHolder = new ViewHolder();
           viewHolder.responsibilitytext=(TextView) convertView.findViewById(R.id.responsibility_value);
           viewHolder.responsibility=(TextView) convertView.findViewById(R.id.responsibility);
           convertView.setTag(viewHolder);
 
        }
        else
        {
           viewHolder = (ViewHolder) convertView.getTag();
        }
        disease_area_2=(LinearLayout) convertView.findViewById(R.id.disease_area_2);
        // An empty association name marks an unfilled entry, which shows placeholder labels; for
        // "Heart Society", "Member", "2010" the row reads "Heart Society" over "Member(2010)".
        if(!(responsibilityMap.get(position).getAssociation_name().equals(""))){
			viewHolder.responsibility.setText(responsibilityMap.get(position).getAssociation_name());
			viewHolder.responsibilitytext.setText(responsibilityMap.get(position).getPosition()+"("+responsibilityMap.get(position).getYear()+")");
		}else{
			viewHolder.responsibility.setText("AssociationType");
			viewHolder.responsibilitytext.setText("Position(Year)");
		}
		// The listener captures position, so it edits whichever entry holds that key at the moment
		// of the tap.
		convertView.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("InflateParams") @Override
			public void onClick(View v) {

				final View dialogview = lf.inflate(R.layout.responsibility_dialog, null);
				ImageView cancelImage;
				Button submit,delete;
				
				association_name = (EditText) dialogview.findViewById(R.id.association_name);
				if(!(responsibilityMap.get(position).getAssociation_name().equals(""))){
					association_name.setText(responsibilityMap.get(position).getAssociation_name());
				}
				resp_position = (EditText) dialogview.findViewById(R.id.position);
				if(!(responsibilityMap.get(position).getPosition().equals(""))){
					resp_position.setText(responsibilityMap.get(position).getPosition());
				}
				resp_year = (EditText) dialogview.findViewById(R.id.year);
				// Unlike the two fields above, the year is copied even when it is empty.
				resp_year.setText(responsibilityMap.get(position).getYear());
				
				cancelImage = (ImageView) dialogview.findViewById(R.id.cancelImg);
				cancelImage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				submit = (Button) dialogview.findViewById(R.id.submit);
				delete = (Button) dialogview.findViewById(R.id.delete);
				
				submit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Trimmed text is written back into the fields first, so the length checks
						// below ignore surrounding spaces.
						association_name.setText(RegisterDoctor.trimIt(association_name));
						resp_position.setText(RegisterDoctor.trimIt(resp_position));
						resp_year.setText(RegisterDoctor.trimIt(resp_year));
						if(association_name.length() ==0 || resp_position.length() ==0 || resp_year.length() ==0){
							showErrorDialog("You have missed some fields");
						}
						else{
							// Only the length is tested: "199" gives the year note, while "2015"
							// passes.
							if(resp_year.length() < 4){
								showErrorDialog("Please enter valid year");
							}else{
								// The existing entry object is changed in place, so anything else
								// holding the same map sees the new values.
								ProfessionalResponsibilitiesSetter resp_setter = responsibilityMap.get(position);
								resp_setter.setAssociation_name(association_name.getText().toString());
								resp_setter.setPosition(resp_position.getText().toString());
								resp_setter.setYear(resp_year.getText().toString());
								notifyDataSetChanged();
								dialog.dismiss();
							}
						}					
					}
				});
					
					delete.setOnClickListener(new OnClickListener() {
				
						@Override
						public void onClick(View v) {

							// rebuild the map without the deleted row, keeping keys contiguous
							int pos = 0;
							tempMap = new HashMap<Integer, ProfessionalResponsibilitiesSetter>();
							for(int i = 0; i < responsibilityMap.size(); i++){

								if(i != position){
									tempMap.put(pos, responsibilityMap.get(i));
									pos++;
								}
							}
							// From here the adapter reads the new map; the map passed to the
							// constructor keeps its old entries. Deleting position 1 from keys
							// 0,1,2 keeps old 0 at key 0 and moves old 2 to key 1.
							responsibilityMap = tempMap;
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
	
	/**
	 * Builds a new dialog on each call, separate from the edit dialog, so the note appears over
	 * it; its window is stretched to full width and centred.
	 */
	public void showErrorDialog(String msg){
	    final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogview = inflater.inflate(R.layout.common_dialog, null);
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note.");
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText(""+msg);
		
		dialog.setContentView(dialogview);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Starts from the window's current attributes, so only width, height and gravity change.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		
		dialog.getWindow().setAttributes(lp);
		dialog.show();
						
		// The action view closes only this note; the edit dialog behind it stays open.
		TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
