/*
 * Fills a list with redeem history entries, one row for each HistoryClass, showing the payout
 * method label, points, creation time, paid or pending status and a relative age such as "3 min
 * ago". getView reads each entry and asks getTimeDiff for the age. getTimeDiff formats the current
 * time, takes the absolute gap to the entry's created_at and passes it to friendlyTimeDiff, which
 * picks the wording. Timestamps are parsed as yyyy-MM-dd HH:mm:ss.
 */
package com.rallarix.confirmr.MainScreens.Redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends BaseAdapter {
	Context context;
	/**
	 * Backs getCount and getView; the adapter keeps the list exactly as it was passed in.
	 */
	List<HistoryClass> historyList;
	LayoutInflater lf;
	/**
	 * These row views are reassigned on every getView call, so they refer only to the most recent
	 * row.
	 */
	TextView headertext;
	TextView timer;
	TextView payment_amount;
	TextView points;

	public HistoryAdapter(Landing_Screen_Activity context,
			List<HistoryClass> historyList) {
		this.context = context;
		this.historyList = historyList;
		lf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return historyList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, and convertView is not reused.
		View v = lf.inflate(R.layout.redeem_history_row, parent, false);
		headertext = (TextView) v.findViewById(R.id.headertext);
		timer = (TextView) v.findViewById(R.id.timer);
		payment_amount = (TextView) v.findViewById(R.id.payment_amount);
		points = (TextView) v.findViewById(R.id.pointscount);
		TextView timeremain=(TextView) v.findViewById(R.id.timeremain);
		String time_Ago = getTimeDiff(historyList.get(position).getCreated_at());

		// Method ids "1" to "4" choose the label. Any other id leaves the header, points and time
		// with the layout's default text. Each branch sets points and time the same way.
		if (historyList.get(position).getMethod_id().equalsIgnoreCase("1")) {
			headertext.setText("Option - Voucher");
			points.setText(historyList.get(position).getPoints());
			timer.setText(historyList.get(position).getCreated_at());

		} else if (historyList.get(position).getMethod_id()
				.equalsIgnoreCase("2")) {
			headertext.setText("Option - Mobile Wallet");
			points.setText(historyList.get(position).getPoints());
			timer.setText(historyList.get(position).getCreated_at());
		} else if (historyList.get(position).getMethod_id()
				.equalsIgnoreCase("3")) {
			headertext.setText("Option - NEFT");
			points.setText(historyList.get(position).getPoints());
			timer.setText(historyList.get(position).getCreated_at());
		} else if (historyList.get(position).getMethod_id()
				.equalsIgnoreCase("4")) {
			headertext.setText("Option - Cheque");
			points.setText(historyList.get(position).getPoints());
			timer.setText(historyList.get(position).getCreated_at());
		}


		// Only status "1" shows Paid; any other value shows Pending.
		if(historyList.get(position).getStatus().equals("1")){
			payment_amount.setText("Paid");	
		}else{
			payment_amount.setText("Pending");	
		}
		
		timeremain.setText(time_Ago);
		return v;
	}

	/**
	 * Returns the current time in the same pattern getTimeDiff parses, so the round trip drops
	 * milliseconds. date and cal both hold the current moment, and both are printed to standard
	 * output.
	 */
	private String GetCurrentDateTime() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date date = new Date();
		System.out.println(dateFormat.format(date));
		Calendar cal = Calendar.getInstance();
		System.out.println(dateFormat.format(cal.getTime()));
		return dateFormat.format(cal.getTime());

	}

	private String getTimeDiff(String startDate) {
		// Both strings are parsed with this pattern; if either parse fails, the stack trace is
		// printed and "" is returned.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String diff = "";
		try {
			// Dates to compare
			String CurrentDate = GetCurrentDateTime();

			Date Date1 = format.parse(CurrentDate);
			Date Date2 = format.parse(startDate);

			// Find the difference in milliseconds between the two times
			long mills = Math.abs(Date1.getTime() - Date2.getTime());
			diff = friendlyTimeDiff(mills, startDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return diff;

	}

	/**
	 * Picks the coarsest unit in this order: months, then a short date past one day, then
	 * "yesterday", hours, minutes and seconds. Zero gives "". Units below a day are remainders, so
	 * 5,400,000 ms gives hours 1 and minutes 30, shown as "1 hrs ago".
	 */
	private String friendlyTimeDiff(long timeDifferenceMilliseconds,
			String startDate) {
		String friendlyTime = "";
		long differenceSeconds = timeDifferenceMilliseconds / 1000 % 60;
		long differenceMinutes = timeDifferenceMilliseconds / (60 * 1000) % 60;
		long differenceHours = timeDifferenceMilliseconds / (60 * 60 * 1000)
				% 24;
		// Counts whole days, not a remainder; for example, 36 hours gives days 1 and hours 12,
		// which shows "yesterday".
		long differenceDays = timeDifferenceMilliseconds / (24 * 60 * 60 * 1000);
		// average month length in milliseconds
		long differenceMonths = (long) (timeDifferenceMilliseconds / 2.6279999994240003E9);
		if (differenceMonths > 0) {
			return differenceMonths + " month ago";
		} else if (differenceDays > 1) {
			try {

				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date dt = format.parse(startDate);
				SimpleDateFormat format2 = new SimpleDateFormat("EEE dd MMM");
				String date2 = format2.format(dt);
				friendlyTime = "" + date2;
			} catch (ParseException e) {

				// A parse failure here leaves the result as "".
				e.printStackTrace();
			}

		} else if (differenceDays == 1) {
			friendlyTime = "yesterday";
		} else if (differenceHours > 0) {
			friendlyTime = differenceHours + " hrs ago";
		} else if (differenceMinutes > 0) {
			friendlyTime = differenceMinutes + " min ago";
		} else if (differenceSeconds > 0) {
			friendlyTime = differenceSeconds + " sec ago";
		}
		return friendlyTime;
	}

}
