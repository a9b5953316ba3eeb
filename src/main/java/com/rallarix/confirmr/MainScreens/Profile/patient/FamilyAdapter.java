/*
 * Binds a map of family members, keyed by list position from 0 upward, to editable list rows, and
 * writes the user's edits back into those same model objects. Each row shows name, age and
 * relationship fields, an employed/unemployed radio pair, a comma-joined disease summary and a
 * delete control. Tapping the disease area opens a dialog of seven toggles that write straight
 * into the member's disease map. The radio taps and the dialog's save button first copy any
 * non-empty typed text from the row into the model, then call notifyDataSetChanged, so the rebind
 * that follows shows that text instead of older model values.
 */
package com.rallarix.confirmr.MainScreens.Profile.patient;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Profile.Basic_info_class;
import com.rallarix.confirmr.R;
import com.utils.ExpandableHeightListView;

import java.util.HashMap;

/**
 * Row views are rebuilt from familySetterMap on every getView, so any text the user typed lives
 * only in the EditTexts until a click handler copies it into the model.
 */
public class FamilyAdapter extends BaseAdapter {

	LayoutInflater lf;
	Context context;

	/**
	 * Shared by every getView call and reassigned on each one, so at any moment it holds the
	 * holder of the row bound most recently.
	 */
	ViewHolder viewHolder;
	View view;

	Button popup_save_button, popup_cancel_button;
	Dialog disease_popup;

	Basic_info_class family_info = new Basic_info_class();
	/**
	 * familySetterMap must hold keys 0 to size-1 with no gaps, because getCount uses its size and
	 * getView looks rows up by position; tempMap is only the scratch map built during a delete.
	 */
	public	HashMap<Integer, FamilyDetailsSettr> familySetterMap, tempMap;
	ExpandableHeightListView listView;

	/**
	 * Keeps the list view so the click handlers can find a row's live EditTexts by child index.
	 */
	public FamilyAdapter(Context activity,
			HashMap<Integer, FamilyDetailsSettr> familyValueMap, ExpandableHeightListView listTable) {
		this.familySetterMap = familyValueMap;
		this.context = activity;
		this.listView = listTable;
		this.lf = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return familySetterMap.size();
	}

	@Override
	public Object getItem(int position) {

		// Rows read familySetterMap by position directly, so no item object or stable id is
		// exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Both fields are cleared so neither branch below can reuse a holder or view from an
		// earlier row.
		viewHolder = null;
		view = null;
		// A new row is inflated and its child views are looked up once; the holder is stored as
		// the view's tag so a recycled row can skip the lookups.
		if (convertView == null) {
			convertView = lf.inflate(R.layout.common_family_layout, parent,
					false);
			view = convertView;
			viewHolder = new ViewHolder();
			viewHolder.family_heading = (RelativeLayout) convertView
					.findViewById(R.id.Family_heading);
			viewHolder.family_text = (TextView) convertView
					.findViewById(R.id.Family_text);
			viewHolder.name_edittext = (EditText) convertView
					.findViewById(R.id.name);
			viewHolder.age_edittext = (EditText) convertView
					.findViewById(R.id.age);
			viewHolder.disease = (TextView) convertView
					.findViewById(R.id.disease);
			viewHolder.diseaseLayout = (RelativeLayout) convertView
					.findViewById(R.id.disease_layout);
			viewHolder.employedImg = (ImageView) convertView
					.findViewById(R.id.Image_employed);
			viewHolder.unemployedImg = (ImageView) convertView
					.findViewById(R.id.Image_unemployed);
			viewHolder.employed = (TextView) convertView
					.findViewById(R.id.Image_employed_text);
			viewHolder.unemployed = (TextView) convertView
					.findViewById(R.id.Image_unemployed_text);
			viewHolder.employedImg.setTag("deselect");
			viewHolder.unemployedImg.setTag("deselect");
			viewHolder.yesLay = (LinearLayout) convertView
					.findViewById(R.id.yesLay);
			viewHolder.noLay = (LinearLayout) convertView
					.findViewById(R.id.noLay);
			viewHolder.relationship_edittext = (EditText) convertView
					.findViewById(R.id.relationship);
			viewHolder.family_delete = (TextView) convertView
					.findViewById(R.id.Family_delete);
			convertView.setTag(viewHolder);

		} else {
			// A recycled row brings its cached holder, whose widgets are then overwritten with
			// this position's data.
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		viewHolder.family_delete.setVisibility(View.VISIBLE);
		viewHolder.name_edittext.setText((familySetterMap.get(position))
				.getName());
		viewHolder.age_edittext.setText((familySetterMap.get(position))
				.getAge());
		viewHolder.relationship_edittext.setText((familySetterMap
				.get(position)).getRelationship());
		// Only the exact string "1" selects employed; the empty default of a new member, or any
		// other value, shows unemployed as selected.
		if (familySetterMap.get(position).getWorkingStatus().equals("1")) {
			viewHolder.employedImg
					.setImageResource(R.drawable.selected_radio_btn);
			viewHolder.unemployedImg
					.setImageResource(R.drawable.unselected_radio_btn);
		} else {
			viewHolder.employedImg
					.setImageResource(R.drawable.unselected_radio_btn);
			viewHolder.unemployedImg
					.setImageResource(R.drawable.selected_radio_btn);
		}
		// Marks the member as employed ("1"), then saves the row's typed text before the refresh
		// redraws the row from the model.
		viewHolder.yesLay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((FamilyDetailsSettr)familySetterMap.get(position)).setWorkingStatus("1");
				viewHolder.employedImg
				.setImageResource(R.drawable.selected_radio_btn);
		viewHolder.unemployedImg
				.setImageResource(R.drawable.unselected_radio_btn);
				// Takes the row at child index position, so this relies on the list's children
				// lining up one-to-one with adapter positions.
				view = listView.getChildAt(position);
				EditText name = (EditText) view.findViewById(R.id.name);
				EditText age = (EditText) view.findViewById(R.id.age);
				EditText rel = (EditText) view
						.findViewById(R.id.relationship);
				// Only non-empty fields are copied, so clearing a field does not blank the stored
				// value; for example, name "Ravi" with age left empty updates the name and keeps
				// the old age.
				if (!name.getText().toString()
						.equals(""))
					familySetterMap.get(position).setName(
							 name.getText().toString());
				if (!age.getText().toString().equals(
				"")) {
					familySetterMap.get(position).setAge(
							age.getText().toString());
				}
				if (!rel.getText().toString()
						.equals(""))
					familySetterMap.get(position)
							.setRelationship(
									rel.getText()
											.toString());
				notifyDataSetChanged();
			}
		});
		// Same flow as the employed handler but stores "0", which the binding above shows as
		// unemployed.
		viewHolder.noLay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((FamilyDetailsSettr)familySetterMap.get(position)).setWorkingStatus("0");
				viewHolder.employedImg
				.setImageResource(R.drawable.unselected_radio_btn);
		viewHolder.unemployedImg
				.setImageResource(R.drawable.selected_radio_btn);
		view = listView.getChildAt(position);
		EditText name = (EditText) view.findViewById(R.id.name);
		EditText age = (EditText) view.findViewById(R.id.age);
		EditText rel = (EditText) view
				.findViewById(R.id.relationship);
		if (!name.getText().toString()
				.equals(""))
			familySetterMap.get(position).setName(
					 name.getText().toString());
		if (!age.getText().toString().equals(
		"")) {
			familySetterMap.get(position).setAge(
					age.getText().toString());
		}
		if (!rel.getText().toString()
				.equals(""))
			familySetterMap.get(position)
					.setRelationship(
							rel.getText()
									.toString());
		notifyDataSetChanged();
		notifyDataSetChanged();
			}
		});
		viewHolder.diseaseLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				disease_popup = new Dialog(context);
				// Toggles are written to the model as they happen; cancel puts this copy back.
				final HashMap<Integer, String> savedDiseases = new HashMap<Integer, String>(
						familySetterMap.get(position).getFamilyDiseaseMap());
				// With this off, the back key or a tap outside does not close the dialog, so save
				// and cancel are the only ways out.
				disease_popup.setCancelable(false);
				disease_popup.setTitle("Diseases");
				disease_popup.setContentView(R.layout.diseases_popup);
				final RelativeLayout option1 = (RelativeLayout) disease_popup
						.findViewById(R.id.option1);
				final RelativeLayout option2 = (RelativeLayout) disease_popup
						.findViewById(R.id.option2);
				final RelativeLayout option3 = (RelativeLayout) disease_popup
						.findViewById(R.id.option3);
				final RelativeLayout option4 = (RelativeLayout) disease_popup
						.findViewById(R.id.option4);
				final RelativeLayout option5 = (RelativeLayout) disease_popup
						.findViewById(R.id.option5);
				final RelativeLayout option6 = (RelativeLayout) disease_popup
						.findViewById(R.id.option6);
				final RelativeLayout option7 = (RelativeLayout) disease_popup
						.findViewById(R.id.option7);

				final ImageView image_option1 = (ImageView) disease_popup
						.findViewById(R.id.Image_option1);
				final ImageView image_option2 = (ImageView) disease_popup
						.findViewById(R.id.Image_option2);
				final ImageView image_option3 = (ImageView) disease_popup
						.findViewById(R.id.Image_option3);
				final ImageView image_option4 = (ImageView) disease_popup
						.findViewById(R.id.Image_option4);
				final ImageView image_option5 = (ImageView) disease_popup
						.findViewById(R.id.Image_option5);
				final ImageView image_option6 = (ImageView) disease_popup
						.findViewById(R.id.Image_option6);
				final ImageView image_option7 = (ImageView) disease_popup
						.findViewById(R.id.Image_option7);

				popup_save_button = (Button) disease_popup
						.findViewById(R.id.popup_save_button);
				popup_cancel_button = (Button) disease_popup
						.findViewById(R.id.popup_cancel_button);

				// Each tag records one option's on/off state for the toggle handlers; every option
				// starts off and is switched on below if the model already holds its label.
				option1.setTag("unselected");
				option2.setTag("unselected");
				option3.setTag("unselected");
				option4.setTag("unselected");
				option5.setTag("unselected");
				option6.setTag("unselected");
				option7.setTag("unselected");

				// A slot counts as selected only when it holds its exact label, such as "HTN" at
				// key 1; an empty string leaves it unselected.
				if (familySetterMap.get(position).getFamilyDiseaseMap()
						.get(1).equals("HTN")) {
					image_option1.setImageResource(R.drawable.selected_icon);
					option1.setTag("selected");
				}
				if (familySetterMap.get(position).getFamilyDiseaseMap()
						.get(2).equals("Diabetes")) {
					image_option2.setImageResource(R.drawable.selected_icon);
					option2.setTag("selected");
				}
				if (familySetterMap.get(position).getFamilyDiseaseMap()
						.get(3).equals("HeartDisease")) {
					image_option3.setImageResource(R.drawable.selected_icon);
					option3.setTag("selected");
				}
				if (familySetterMap.get(position).getFamilyDiseaseMap()
						.get(4).equals("Stroke/Paralysis")) {
					image_option4.setImageResource(R.drawable.selected_icon);
					option4.setTag("selected");
				}
				if (familySetterMap.get(position).getFamilyDiseaseMap()
						.get(5).equals("Ulcer")) {
					image_option5.setImageResource(R.drawable.selected_icon);
					option5.setTag("selected");
				}
				if (familySetterMap.get(position).getFamilyDiseaseMap()
						.get(6).equals("Arthritis")) {
					image_option6.setImageResource(R.drawable.selected_icon);
					option6.setTag("selected");
				}
				if (familySetterMap.get(position).getFamilyDiseaseMap()
						.get(7).equals("TB")) {
					image_option7.setImageResource(R.drawable.selected_icon);
					option7.setTag("selected");
				}

				// The seven option handlers differ only in key and label: a tap flips the icon and
				// tag and writes the label or "" into the member's disease map right away.
				option1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Comparing with == works here because every tag on these options is set
						// from the same string literals, and identical Java string literals are
						// one shared object.
						if (option1.getTag() == "unselected") {

							image_option1
									.setImageResource(R.drawable.selected_icon);
							option1.setTag("selected");
							familySetterMap.get(position).getFamilyDiseaseMap()
									.put(1, "HTN");
						} else if (option1.getTag() == "selected") {
							image_option1
									.setImageResource(R.drawable.unselected_icon);
							option1.setTag("unselected");
							familySetterMap.get(position).getFamilyDiseaseMap()
							.put(1, "");
						}
					}
				});

				option2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (option2.getTag() == "unselected") {

							image_option2
									.setImageResource(R.drawable.selected_icon);
							option2.setTag("selected");
							familySetterMap.get(position).getFamilyDiseaseMap()
									.put(2, "Diabetes");
						} else if (option2.getTag() == "selected") {
							image_option2
									.setImageResource(R.drawable.unselected_icon);
							option2.setTag("unselected");
							familySetterMap.get(position).getFamilyDiseaseMap()
							.put(2, "");
						}
					}
				});

				option3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (option3.getTag() == "unselected") {

							image_option3
									.setImageResource(R.drawable.selected_icon);
							option3.setTag("selected");
							familySetterMap.get(position).getFamilyDiseaseMap()
									.put(3, "HeartDisease");
						} else if (option3.getTag() == "selected") {
							image_option3
									.setImageResource(R.drawable.unselected_icon);
							option3.setTag("unselected");
							familySetterMap.get(position).getFamilyDiseaseMap()
							.put(3, "");
						}
					}
				});

				option4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (option4.getTag() == "unselected") {

							image_option4
									.setImageResource(R.drawable.selected_icon);
							option4.setTag("selected");
							familySetterMap.get(position).getFamilyDiseaseMap()
									.put(4, "Stroke/Paralysis");
						} else if (option4.getTag() == "selected") {
							image_option4
									.setImageResource(R.drawable.unselected_icon);
							option4.setTag("unselected");
							familySetterMap.get(position).getFamilyDiseaseMap()
							.put(4, "");
						}
					}
				});

				option5.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (option5.getTag() == "unselected") {

							image_option5
									.setImageResource(R.drawable.selected_icon);
							option5.setTag("selected");
							familySetterMap.get(position).getFamilyDiseaseMap()
									.put(5, "Ulcer");
						} else if (option5.getTag() == "selected") {
							image_option5
									.setImageResource(R.drawable.unselected_icon);
							option5.setTag("unselected");
							familySetterMap.get(position).getFamilyDiseaseMap()
							.put(5, "");
						}
					}
				});

				option6.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (option6.getTag() == "unselected") {
							image_option6
									.setImageResource(R.drawable.selected_icon);
							option6.setTag("selected");
							familySetterMap.get(position).getFamilyDiseaseMap()
									.put(6, "Arthritis");
						} else if (option6.getTag() == "selected") {
							image_option6
									.setImageResource(R.drawable.unselected_icon);
							option6.setTag("unselected");
							familySetterMap.get(position).getFamilyDiseaseMap()
							.put(6, "");
						}
					}
				});

				option7.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (option7.getTag() == "unselected") {

							image_option7
									.setImageResource(R.drawable.selected_icon);
							option7.setTag("selected");
							familySetterMap.get(position).getFamilyDiseaseMap()
									.put(7, "TB");
						} else if (option7.getTag() == "selected") {
							image_option7
									.setImageResource(R.drawable.unselected_icon);
							option7.setTag("unselected");
							familySetterMap.get(position).getFamilyDiseaseMap()
							.put(7, "");
						}
					}
				});

				// Cancel drops the toggles made in this dialog, then refreshes the list and closes it.
				popup_cancel_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						familySetterMap.get(position).setFamilyDiseaseMap(savedDiseases);
						notifyDataSetChanged();
						disease_popup.dismiss();
					}
				});

				// Disease toggles are already in the model, so saving only has to copy the row's
				// typed text before the refresh and close.
				popup_save_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						view = listView.getChildAt(position);
						EditText name = (EditText) view.findViewById(R.id.name);
						EditText age = (EditText) view.findViewById(R.id.age);
						EditText rel = (EditText) view
								.findViewById(R.id.relationship);
						if (!name.getText().toString()
								.equals(""))
							familySetterMap.get(position).setName(
									 name.getText().toString());
						if (!age.getText().toString().equals(
						"")) {
							familySetterMap.get(position).setAge(
									age.getText().toString());
						}
						if (!rel.getText().toString()
								.equals(""))
							familySetterMap.get(position)
									.setRelationship(
											rel.getText()
													.toString());
						notifyDataSetChanged();
						disease_popup.dismiss();
					}
				});
				disease_popup.show();

			}
		});

		// Deletes this member by rebuilding the map so later members move down one key.
		viewHolder.family_delete
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

					// Rebuild the map without this row, keeping keys contiguous
					int index = 0;
					tempMap = new HashMap<Integer, FamilyDetailsSettr>();
					// Example: with keys 0, 1, 2 and position 1, the members at 0 and 2 become
					// keys 0 and 1 in the new map.
					for (int i = 0; i < familySetterMap
							.size(); i++) {
						if (i != position) {
							tempMap.put(
									index,
									familySetterMap
											.get(i));
							index++;
						}
					}
					// The field now refers to the new map, so code holding the map passed to the
					// constructor must read this public field to see the removal.
					familySetterMap = tempMap;
					notifyDataSetChanged();
			}
		});
		// Clears the summary first because a recycled row may still show another member's text.
		viewHolder.disease.setText("");
		boolean setFlag = false;
		// Walks keys 1 to the map's size, which assumes the disease keys run from 1 with no gaps,
		// as the member's constructor creates them.
		for (int i = 1; i <= familySetterMap.get(position)
				.getFamilyDiseaseMap().size(); i++) {
			// The first non-empty label is appended bare and each later one with a leading comma;
			// for example, "HTN" at 1 and "TB" at 7 with empty slots between give "HTN,TB".
			if (!familySetterMap.get(position)
					.getFamilyDiseaseMap().get(i).equals("")
					&& setFlag == false) {
				setFlag = true;
				viewHolder.disease.append(familySetterMap
						.get(position).getFamilyDiseaseMap()
						.get(i));
			} else {
				if (setFlag == true
						&& !familySetterMap.get(position)
								.getFamilyDiseaseMap().get(i)
								.equals("")) {

					viewHolder.disease
							.append(","
									+ familySetterMap
											.get(position)
											.getFamilyDiseaseMap()
											.get(i));
				}
			}
		}

		return convertView;
	}

	/**
	 * Caches one row's child views so a recycled row can be rebound without repeating
	 * findViewById.
	 */
	public class ViewHolder {
		RelativeLayout family_heading;
		TextView family_text, disease, employed, unemployed, family_delete;
		EditText name_edittext, age_edittext, relationship_edittext;
		ImageView employedImg, unemployedImg;
		RelativeLayout diseaseLayout;
		LinearLayout yesLay,noLay;
		int position;
	}
}
