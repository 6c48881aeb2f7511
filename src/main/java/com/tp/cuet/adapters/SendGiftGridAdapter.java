/*
 * Lists gift categories, one row per GiftTypeModel, each with the category name as a heading and a
 * nested ExpandableHeightGridView holding that category's gifts. The nested grid gets a new
 * GiftImageAdapter built from the category's gift list plus the name, id, activity and points
 * passed to this adapter, which only forwards them. Rows are reused: the first inflation stores a
 * Holder in the view's tag, and later calls read it back.
 */
package com.tp.cuet.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tp.cuet.R;
import com.tp.cuet.models.GiftTypeModel;
import com.tp.cuet.utilities.ExpandableHeightGridView;

import java.util.ArrayList;

public class SendGiftGridAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    private ArrayList<GiftTypeModel> giftData;
    private Context context;
    private String id,name;
    private Activity activity;
    private Integer points;

    /**
     * Keeps the list by reference; name, id, activity and points are used here only to pass into
     * each nested GiftImageAdapter.
     */
    public SendGiftGridAdapter(String name,String id,Context c, ArrayList<GiftTypeModel> GiftTypeModelArrayList,Activity activity,Integer points) {
        this.giftData = GiftTypeModelArrayList;
        context = c;
        this.id=id;
        this.name=name;
        this.activity=activity;
        this.points=points;


    }

    @Override
    public int getCount() {
        return giftData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class Holder {
        TextView tv;

        ExpandableHeightGridView grid_view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GiftTypeModel giftTypeModel = giftData.get(position);
        Holder holder = new Holder();
        View rowView = convertView;


        // Only a fresh row looks up its views; a recycled convertView already carries its Holder
        // in the tag set below.
        if (convertView == null) {
            //inflating layout
            rowView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inflating_layout, null);

            //referencing views of layout
            holder.tv = (TextView) rowView.findViewById(R.id.headingoneTV);
            holder.grid_view=(ExpandableHeightGridView)rowView.findViewById(R.id.grid_view);


            rowView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();

        }

        if (giftData.size() <= 0)
            holder.grid_view.setVisibility(View.GONE);


        else {
            holder.tv.setText((giftData.get(position).getName()));
            holder.grid_view.setVisibility(View.VISIBLE);
            // A new inner adapter is built on every call, so a reused row shows the current
            // category's gifts rather than the previous one's.
            GiftImageAdapter giftImageAdapter = new GiftImageAdapter(name,id,context, giftTypeModel.getGiftModelArrayList(),activity,points);
            holder.grid_view.setAdapter(giftImageAdapter);
            holder.grid_view.setExpanded(true);

            rowView.setTag(holder);
        }
        return rowView;
    }

}
