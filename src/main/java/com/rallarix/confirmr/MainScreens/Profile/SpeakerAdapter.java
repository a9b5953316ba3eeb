/*
 * Shows doctor speaker-conference entries, kept in a map keyed by row position, as rows of title
 * over "disease area(year)". Tapping a row fills one shared dialog with the entry's title, disease
 * area and year, plus a two-image conference-type choice whose state is tracked in the image tags.
 * A tap on either type image is stored in the entry at once. Submit trims and checks the text
 * fields, then stores them and refreshes the list. Delete rebuilds the map without the row, and
 * failed checks open a separate note dialog through showErrorDialog.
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

public class SpeakerAdapter extends BaseAdapter {
	Context context;
	Dialog dialog;
	/**
	 * Keys must run 0..size-1 with no gaps, since getCount uses the map size and getView fetches
	 * each row by position.
	 */
	HashMap<Integer, DoctorSpeakerConferenceSetter> speakerList;
	LayoutInflater lf;
	ViewHolder viewHolder;

	/**
	 * Scratch map built by the delete handler and then installed as speakerList.
	 */
	HashMap<Integer, DoctorSpeakerConferenceSetter> tempMap;

	EditText event_name, disease_area, year;

	public SpeakerAdapter(Context context, HashMap<Integer, DoctorSpeakerConferenceSetter> speakerList) {
		this.speakerList = speakerList;
		this.context = context;
		lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Shared by all rows; each row tap replaces its content view before showing it.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void showErrorDialog(String msg) {
		// This local dialog hides the field of the same name, so the note opens on top of the edit
		// dialog instead of replacing its content.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogview = inflater.inflate(R.layout.common_dialog, null);
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note.");
		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText("" + msg);

		dialog.setContentView(dialogview);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copies the window's current attributes so only width, height and gravity are overridden.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;

		dialog.getWindow().setAttributes(lp);
		dialog.show();

		// Dismissing the note leaves the edit dialog open for corrections.
		TextView complete = (TextView) dialogview.findViewById(R.id.dialogAction);
		complete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public int getCount() {
		return speakerList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item objects or ids are exposed (null and 0); callers read speakerList by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		if (convertView == null) {

			// Lookups happen only for newly inflated rows; recycled rows reuse the holder stored
			// as their tag.
			convertView = lf.inflate(R.layout.speaker_row, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.speakertext = (TextView) convertView.findViewById(R.id.speaker_value);
			viewHolder.speaker = (TextView) convertView.findViewById(R.id.speaker);
			viewHolder.disease_area_2 = (LinearLayout) convertView.findViewById(R.id.Disease_area_2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The text fields are filled when the entry has a title and cleared otherwise.
		if (!(speakerList.get(position).getTitle().equals(""))) {
			viewHolder.speaker.setText(speakerList.get(position).getTitle());
			viewHolder.speakertext.setText(speakerList.get(position).getDisease_area() + "(" + speakerList.get(position).getYear() + ")");
		} else {
			viewHolder.speaker.setText("");
			viewHolder.speakertext.setText("");
		}
		// Captures position, so the dialog edits the entry holding that key when the row is
		// tapped.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final View dialogview = lf.inflate(R.layout.speaker_dialog, null);
				ImageView cancelImage;
				Button submit, delete;

				event_name = (EditText) dialogview.findViewById(R.id.event_name);
				// Each text field is prefilled only when the entry's value is non-empty, leaving
				// the layout's own empty field otherwise.
				if (!(speakerList.get(position).getTitle().equals(""))) {
					event_name.setText(speakerList.get(position).getTitle());
				}
				disease_area = (EditText) dialogview.findViewById(R.id.disease_area);
				if (!(speakerList.get(position).getDisease_area().equals(""))) {
					disease_area.setText(speakerList.get(position).getDisease_area());
				}
				year = (EditText) dialogview.findViewById(R.id.year);
				if (!(speakerList.get(position).getYear().equals(""))) {
					year.setText(speakerList.get(position).getYear());
				}
				cancelImage = (ImageView) dialogview.findViewById(R.id.cancelImg);
				cancelImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				final ImageView indian, international;
				indian = (ImageView) dialogview.findViewById(R.id.Image_Indian);
				international = (ImageView) dialogview.findViewById(R.id.Image_International);

				// conference type "0" is Indian, anything else International
				indian.setTag("disable");
				international.setTag("disable");
				if (!speakerList.get(position).getConference_type().equals("")) {
					if (speakerList.get(position).getConference_type().equals("0")) {
						indian.setTag("enable");
						indian.setImageResource(R.drawable.selected_radio_btn);
						international.setTag("disable");
						international.setImageResource(R.drawable.unselected_radio_btn);
					} else {
						international.setTag("enable");
						international.setImageResource(R.drawable.selected_radio_btn);
						indian.setTag("disable");
						indian.setImageResource(R.drawable.unselected_radio_btn);
					}
				}
				indian.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Acts only while this image is tagged "disable", so tapping the already
						// selected option changes nothing.
						if (indian.getTag().toString().equals("disable")) {
							indian.setTag("enable");
							indian.setImageResource(R.drawable.selected_radio_btn);
							international.setTag("disable");
							international.setImageResource(R.drawable.unselected_radio_btn);
							// Stored in the entry right away, not on submit, so the choice stays
							// even if the dialog is closed with the cancel image.
							speakerList.get(position).setConference_type("0");
						}
					}
				});
				international.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (international.getTag().toString().equals("disable")) {
							international.setTag("enable");
							international.setImageResource(R.drawable.selected_radio_btn);
							indian.setTag("disable");
							indian.setImageResource(R.drawable.unselected_radio_btn);
							// "1" is the value stored for the international option.
							speakerList.get(position).setConference_type("1");
						}

					}
				});
				submit = (Button) dialogview.findViewById(R.id.submit);
				delete = (Button) dialogview.findViewById(R.id.delete);

				submit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						event_name.setText(RegisterDoctor.trimIt(event_name));
						disease_area.setText(RegisterDoctor.trimIt(disease_area));
						year.setText(RegisterDoctor.trimIt(year));
						// Checks run in order (missing field, short year, missing type) and only
						// the first failure shows a note; "199" fails on length, "2015" passes.
						if (event_name.length() == 0 || disease_area.length() == 0 || year.length() == 0) {
							showErrorDialog("You have missed some fields");
						} else {
							if (year.length() < 4) {
								showErrorDialog("Please enter valid year");
							} else {
								// The type is read from the entry, so a tap in this dialog or a
								// value saved earlier satisfies this check.
								if (speakerList.get(position).getConference_type().equals("")) {
									showErrorDialog("Please select conference type");
								} else {
									// Updates the existing entry object in place before refreshing
									// the list.
									DoctorSpeakerConferenceSetter speaker_setter = speakerList.get(position);
									speaker_setter.setTitle(event_name.getText().toString());
									speaker_setter.setDisease_area(disease_area.getText().toString());
									speaker_setter.setYear(year.getText().toString());
									notifyDataSetChanged();
									dialog.dismiss();
								}
							}
						}
					}
				});

				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// rebuild the map without the deleted row, keeping keys contiguous
						int pos = 0;
						tempMap = new HashMap<Integer, DoctorSpeakerConferenceSetter>();
						for (int i = 0; i < speakerList.size(); i++) {
							if (i != position) {
								tempMap.put(pos, speakerList.get(i));
								pos++;
							}
						}
						// The adapter now reads the rebuilt map while the constructor's map keeps
						// its entries; deleting position 0 from keys 0,1 leaves old 1 as key 0 and
						// a count of 1.
						speakerList = tempMap;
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

	class ViewHolder {
		TextView speakertext, speaker;
		private LinearLayout disease_area_2;
	}
}
