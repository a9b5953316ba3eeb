/*
 * Backs an autocomplete field. The Filter runs autocomplete on its worker thread for each typed
 * text and shows the optional progress bar through a main-thread Handler. publishResults then
 * swaps in the new list on the UI thread. autocomplete sends a GET with the URL-encoded input and
 * collects each prediction's description. A non-200 reply gives an empty list, and an error
 * part-way gives the descriptions gathered before it.
 */
package com.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/* Suggests localities for the typed text from the places autocomplete service. */
public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {

	private static final String LOG_TAG = "PlacesAutocomplete";
	private static final String PLACES_AUTOCOMPLETE_URL = "http://places.example/autocomplete";

	/**
	 * Replaced whole in publishResults; getCount and getItem read this list, not the
	 * ArrayAdapter's own items.
	 */
	private ArrayList<String> resultList = new ArrayList<String>();
	private final ProgressBar progress;
	/**
	 * performFiltering runs off the main thread, so progress bar changes are posted to the main
	 * looper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
		this(context, textViewResourceId, null);
	}

	public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId, ProgressBar progress) {
		super(context, textViewResourceId);
		this.progress = progress;
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public String getItem(int index) {
		return resultList.get(index);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null constraint leaves count at 0, so publishResults only invalidates and the
				// previous list stays.
				if (constraint != null) {
					showProgress(true);
					ArrayList<String> list = autocomplete(constraint.toString());
					showProgress(false);
					filterResults.values = list;
					filterResults.count = list.size();
				}
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// With no results the old resultList is kept, but views are told the data is
				// invalid.
				if (results != null && results.count > 0) {
					resultList = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}

	private void showProgress(final boolean show) {
		if (progress == null)
			return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				progress.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public static ArrayList<String> autocomplete(String input) {
		ArrayList<String> list = new ArrayList<String>();
		HttpURLConnection conn = null;
		try {
			// The input is form-encoded, e.g. "new yo" becomes new+yo.
			URL url = new URL(PLACES_AUTOCOMPLETE_URL + "?input=" + URLEncoder.encode(input, "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Returns an empty list; the finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return list;
			StringBuilder json = new StringBuilder();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null)
				json.append(line);
			in.close();
			JSONArray predictions = new JSONObject(json.toString()).getJSONArray("predictions");
			for (int i = 0; i < predictions.length(); i++)
				list.add(predictions.getJSONObject(i).getString("description"));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Cannot get places suggestions", e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return list;
	}
}
