/*
 * Feeds a list view with notification rows from a list shared with the caller. getCount and
 * getItem read that list directly. getView fills two text views in the given layout and reuses a
 * recycled row when the list view passes one.
 */
package com.rallarix.confirmr.MainScreens.Survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Notification.NotificationsItem;
import com.rallarix.confirmr.R;

import java.util.ArrayList;

/**
 * One row per notification: its text and when it was made. Works on the caller's own list, so
 * rows removed from it go once notifyDataSetChanged is called.
 */
public class AdapterClass extends BaseAdapter {

    Context context;
    int layoutId;
    /**
     * Held by reference, not copied. Changes to it should be made on the UI thread and followed by
     * notifyDataSetChanged.
     */
    ArrayList<NotificationsItem> items;

    public AdapterClass(Context context, int layoutId, ArrayList<NotificationsItem> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when earlier rows are removed and is not
        // stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row already has the layout, so only new rows are inflated. The layout must
        // contain notificationText and notificationDate, or the lookups below return null.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        NotificationsItem item = items.get(position);
        ((TextView) row.findViewById(R.id.notificationText)).setText(item.getNotification_text());
        ((TextView) row.findViewById(R.id.notificationDate)).setText(item.getCreated_at());
        return row;
    }
}
