/*
 * Shows a list of publication entries, each row giving a journal name above a disease area and
 * year, and lets the user edit or delete an entry in a popup. Entries live in a HashMap keyed by
 * row position, and getView looks each row up by its position, so the keys must run from 0 to
 * size-1 with no gaps. Tapping a row fills one shared dialog with that entry. Its journal-type
 * images, submit button and delete button change the map and call notifyDataSetChanged to redraw
 * the list. Validation messages open a second, separate dialog on top.
 */
package com.rallarix.confirmr.MainScreens.Profile;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallarix.confirmr.R;
import com.rallarix.confirmr.loginforms.RegisterDoctor;

import java.util.HashMap;

public class PublicationAdapter extends BaseAdapter {
	/**
	 * tempMap receives the rebuilt entries after a delete and then becomes publicationList.
	 */
	HashMap<Integer, PublicationDetailsSetter> publicationList, tempMap;
	Context context;
	LayoutInflater lf;
	/**
	 * One Dialog is reused for every row tap. Each tap replaces its content view, so only one
	 * entry is edited at a time.
	 */
	Dialog dialog;
	/**
	 * These are reassigned from the dialog view on each row tap and read later by the submit
	 * handler, so they refer to the most recently opened dialog.
	 */
	EditText journal_name, disease_area, year;
	PublicationAdapter.ViewHolder viewHolder = null;

	public PublicationAdapter(Context context,
			HashMap<Integer, PublicationDetailsSetter> publicationList) {
		this.publicationList = publicationList;
		this.context = context;
		lf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Builds a new dialog each time instead of using the shared field, so the edit dialog stays
	 * open behind the message. Its action view only dismisses it.
	 */
	public void showErrorDialog(String msg) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = inflater.inflate(R.layout.common_dialog, null);

		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("Note.");

		TextView body = (TextView) dialogview.findViewById(R.id.dialogBody);
		body.setText("" + msg);
		dialog.setContentView(dialogview);

		// Copies the window's current attributes before overriding width, height and gravity.
		// Other window settings are kept while the dialog fills the screen width.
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
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	@Override
	public int getCount() {

		// The row count comes from the map size. It matches the key range only while the keys stay
		// contiguous from 0.
		return publicationList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row view carries its holder in its tag, so findViewById runs only when a row
		// is first inflated.
		viewHolder = null;
		if (convertView == null) {
			convertView = lf.inflate(R.layout.publication_row, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.publicationtext = (TextView) convertView
					.findViewById(R.id.publicationSub);
			viewHolder.publication = (TextView) convertView
					.findViewById(R.id.publicationTopic);
			viewHolder.publicationrow = (LinearLayout) convertView
					.findViewById(R.id.publicationrow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PublicationAdapter.ViewHolder) convertView.getTag();
		}

		// Row text is filled only for entries that have a journal name, and cleared otherwise.
		if (!publicationList.get(position).getJournal_name().equals("")) {
			viewHolder.publication.setText(publicationList.get(position)
					.getJournal_name());
			// For example, disease area Oncology with year 2019 shows as Oncology(2019).
			viewHolder.publicationtext.setText(publicationList.get(position)
					.getDisease_area()
					+ "("
					+ publicationList.get(position).getYear() + ")");

		} else {
			// Clearing is needed because a recycled row would otherwise keep the previous entry's
			// text.
			viewHolder.publication.setText("");
			viewHolder.publicationtext.setText("");
		}
		// The listener captures this row's position and reads the entry at that key when tapped,
		// not when the row was drawn.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View dialogview = lf.inflate(R.layout.publication_dialog, null);
				journal_name = (EditText) dialogview
						.findViewById(R.id.journal_name);
				if (!publicationList.get(position).getJournal_name().equals("")) {
					journal_name.setText(publicationList.get(position)
							.getJournal_name());
				}
				disease_area = (EditText) dialogview
						.findViewById(R.id.disease_area);
				if (!publicationList.get(position).getDisease_area()
						.equals("")) {
					disease_area.setText(publicationList.get(position)
							.getDisease_area());

				}
				year = (EditText) dialogview.findViewById(R.id.year);
				// The year is set whether or not it is empty. An empty year just leaves the field
				// blank.
				year.setText(publicationList.get(position).getYear());
				ImageView cancelImage = (ImageView) dialogview
						.findViewById(R.id.cancelImg);
				cancelImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});

				final ImageView indian = (ImageView) dialogview
						.findViewById(R.id.Image_Indian);
				final ImageView international = (ImageView) dialogview
						.findViewById(R.id.Image_International);

				// The tags record the selection: "enable" marks the chosen option and "disable"
				// the other. Both start disabled, so an entry with no journal type shows neither
				// option selected.
				indian.setTag("disable");
				international.setTag("disable");
				// A type of "0" selects the Indian option. Any other non-empty value selects
				// International.
				if (!publicationList.get(position).getJournal_type().equals("")) {
					if (publicationList.get(position).getJournal_type()
							.equals("0")) {
						indian.setTag("enable");
						indian.setImageResource(R.drawable.selected_radio_btn);
						international.setTag("disable");
						international
								.setImageResource(R.drawable.unselected_radio_btn);

					} else {
						international.setTag("enable");
						international
								.setImageResource(R.drawable.selected_radio_btn);
						indian.setTag("disable");
						indian.setImageResource(R.drawable.unselected_radio_btn);

					}
				}
				indian.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Tapping an option that is already selected does nothing. The chosen type
						// is written to the entry at once, before submit, so it stays even if the
						// dialog is closed with the cancel image.
						if (indian.getTag().toString().equals("disable")) {
							indian.setTag("enable");
							indian.setImageResource(R.drawable.selected_radio_btn);
							international.setTag("disable");
							international
									.setImageResource(R.drawable.unselected_radio_btn);
							publicationList.get(position).setJournal_type("0");
						}

					}
				});

				international.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (international.getTag().toString().equals("disable")) {
							international.setTag("enable");
							international
									.setImageResource(R.drawable.selected_radio_btn);
							indian.setTag("disable");
							indian.setImageResource(R.drawable.unselected_radio_btn);
							publicationList.get(position).setJournal_type("1");
						}

					}
				});

				Button submit = (Button) dialogview.findViewById(R.id.submit);
				Button delete = (Button) dialogview.findViewById(R.id.delete);

				submit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each field is replaced by RegisterDoctor.trimIt's result before the
						// length checks. Both the checks and the saved values therefore use that
						// result.
						journal_name.setText(RegisterDoctor.trimIt(journal_name));
						disease_area.setText(RegisterDoctor.trimIt(disease_area));
						year.setText(RegisterDoctor.trimIt(year));
						if (journal_name.length() != 0
								&& disease_area.length() != 0
								&& year.length() != 0) {

							// 04 is an octal literal equal to 4, so a year shorter than four
							// characters fails: "99" is rejected and "1999" passes. Only the
							// length is checked, not whether the characters are digits.
							if (year.length() < 04) {
								showErrorDialog("Please enter valid year");
							} else if (publicationList.get(position)
									.getJournal_type().equals("")) {
								showErrorDialog("Please select journal type");

							} else {

								// The entry object is changed in place, so the map keeps the same
								// object at this key.
								PublicationDetailsSetter temp = publicationList
										.get(position);

								temp.setJournal_name(journal_name.getText()
										.toString());
								temp.setDisease_area(disease_area.getText()
										.toString());
								temp.setYear(year.getText().toString());

								notifyDataSetChanged();
								dialog.dismiss();

							}
						} else {
							showErrorDialog("You have missed some fields");

						}
					}

				});

				delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int i, j;
						tempMap = new HashMap<>();
						// Rebuild the map without this entry, renumbering keys from 0
						for (i = 0, j = 0; i < publicationList.size(); i++) {
							if (i != position) {
								tempMap.put(j, publicationList.get(i));
								j++;
							}
						}

						// Only this adapter's field is pointed at the new map. The map passed to
						// the constructor still holds every entry.
						publicationList = tempMap;
						notifyDataSetChanged();

						dialog.dismiss();
					}
				});
				// The content is set after all listeners are wired and just before showing. This
				// replaces whatever the previous row tap left in the shared dialog.
				dialog.setContentView(dialogview);
				dialog.show();
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView publication, publicationtext;
		LinearLayout publicationrow;
	}
}
