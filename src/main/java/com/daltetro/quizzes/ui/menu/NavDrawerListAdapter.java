/*
 * Turns a list of NavDrawerItem into drawer rows. getView reuses a recycled row when one is
 * offered, otherwise inflates drawer_list_item, then fills the icon and title from the item at
 * that position. The list is stored as passed, not copied, so its size and contents are read on
 * every call.
 */
package com.daltetro.quizzes.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetro.quizzes.R;

import java.util.ArrayList;

/**
 * Shows the drawer's items, each with its icon and title.
 */
public class NavDrawerListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public NavDrawerItem getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions, not items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent gives the row its layout params. attachToRoot is false because
            // the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        NavDrawerItem item = navDrawerItems.get(position);
        ((ImageView) convertView.findViewById(R.id.drawer_item_icon)).setImageResource(item.iconResId);
        ((TextView) convertView.findViewById(R.id.drawer_item_title)).setText(item.title);
        return convertView;
    }

    /**
     * The outer adapter reads the private fields directly, which Java allows between nested and
     * enclosing classes.
     */
    public static class NavDrawerItem {
        private final String title;
        private final int iconResId;

        public NavDrawerItem(String title, int iconResId) {
            this.title = title;
            this.iconResId = iconResId;
        }
    }
}
