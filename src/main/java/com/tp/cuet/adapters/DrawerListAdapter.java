/*
 * Supplies drawer rows from two parallel lists. The row count and getItem both come from names.
 * getView reuses the recycled row the ListView passes in and inflates a new one only when it
 * passes null.
 */
package com.tp.cuet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tp.cuet.R;

import java.util.ArrayList;

/**
 * Navigation drawer rows: row i shows icon i and label i. Clicks are left to the ListView.
 */
public class DrawerListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> names;
    /**
     * Indexed by the same position as names. It needs at least names.size() entries, otherwise
     * getView throws IndexOutOfBoundsException.
     */
    private ArrayList<Integer> icons;

    public DrawerListAdapter(Context context, ArrayList<String> names, ArrayList<Integer> icons) {
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        ImageView iconIV = (ImageView) convertView.findViewById(R.id.drawerIconIV);
        TextView nameTV = (TextView) convertView.findViewById(R.id.drawerNameTV);
        // A reused row has its icon and text overwritten here, so stale content from an earlier
        // position never shows.
        iconIV.setImageResource(icons.get(position));
        nameTV.setText(names.get(position));
        return convertView;
    }
}
