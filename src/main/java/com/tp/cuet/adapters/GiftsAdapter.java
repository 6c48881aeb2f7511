/*
 * Lists the gifts the user has received, one row for each RecievedGiftModel, showing the sender,
 * the gift name, the sent date and the gift image. getView inflates a new row on every call and
 * never reuses convertView, so no view state carries over between rows. updateData only swaps the
 * list reference and does not notify any observers.
 */
package com.tp.cuet.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tp.cuet.R;
import com.tp.cuet.models.RecievedGiftModel;

import java.util.ArrayList;

public class GiftsAdapter extends BaseAdapter {
    private ArrayList<RecievedGiftModel> recievedGiftModelArrayList;
    private Context context;
    /**
     * Static, so it is shared by every instance and replaced each time a constructor runs.
     */
    private static LayoutInflater inflater = null;

    public GiftsAdapter(Context context, ArrayList<RecievedGiftModel> recievedGiftModelArrayList) {
        this.context = context;
        this.recievedGiftModelArrayList = recievedGiftModelArrayList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return recievedGiftModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateData(ArrayList<RecievedGiftModel> recievedGiftModelArrayList) {
        this.recievedGiftModelArrayList = recievedGiftModelArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        // position must be below the current list size. After updateData swaps in a shorter list,
        // it is getCount that keeps positions in range.
        RecievedGiftModel recievedGiftModel = recievedGiftModelArrayList.get(position);
        View rowView;
        // Because each row is newly inflated, an image that is skipped below leaves the layout's
        // default in place rather than a stale picture from an earlier row.
        rowView = inflater.inflate(R.layout.recieved_gifts_layout, null);
        holder.tv = (TextView) rowView.findViewById(R.id.nameTV);
        holder.dateTV=(TextView)rowView.findViewById(R.id.dateTV);
        holder.img=(SimpleDraweeView)rowView.findViewById(R.id.profileIV);
        holder.giftnameTV=(TextView)rowView.findViewById(R.id.giftnameTV);
        holder.tv.setText("By: " + recievedGiftModel.getUsername());
        // The image is set only when the URL string is non-empty. getG_img() must not return null,
        // or length() throws.
        if (recievedGiftModel.getG_img().length() > 0) {
            holder.img.setImageURI(Uri.parse(recievedGiftModel.getG_img()));
        }
        holder.dateTV.setText("Date: "+recievedGiftModel.getSent_at());
        holder.giftnameTV.setText(recievedGiftModel.getG_name());
        return rowView;
    }

    public class Holder {
        TextView tv,dateTV,giftnameTV;
        SimpleDraweeView img;

    }
}
