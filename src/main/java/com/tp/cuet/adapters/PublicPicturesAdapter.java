/*
 * Serves ImagesModel pictures to an AdapterView such as a grid, building a new public_images view
 * on every getView call instead of reusing convertView. A tap opens FullScreenImageView at the
 * tapped position with the whole list, always marked as the user's own profile. updateData only
 * swaps the list reference, so the caller has to call notifyDataSetChanged for the view to redraw.
 */
package com.tp.cuet.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tp.cuet.R;
import com.tp.cuet.activities.FullScreenImageView;
import com.tp.cuet.models.ImagesModel;

import java.util.ArrayList;

public class PublicPicturesAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static, so all instances share one inflater, taken from the context of whichever instance
     * was built last.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<ImagesModel> pictureArraylist;


    public PublicPicturesAdapter(Context c, ArrayList<ImagesModel> pictureArraylist) {
        context = c;
        this.pictureArraylist = pictureArraylist;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return pictureArraylist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ImagesModel at it.
        return position;
    }

    public void updateData(ArrayList<ImagesModel> pictureArraylist) {
        this.pictureArraylist = pictureArraylist;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView tv;
        SimpleDraweeView profileIV;
    }

    @Override
    public android.view.View getView(final int position, android.view.View convertView, ViewGroup parent) {
        final ImagesModel imagesModel = pictureArraylist.get(position);
        Holder holder = new Holder();
        android.view.View rowView;
        // A new row is inflated on each call and convertView is ignored, so no stale image can
        // carry over from another position.
        rowView = inflater.inflate(R.layout.public_images, null);
        holder.profileIV = (SimpleDraweeView) rowView.findViewById(R.id.profileIV);
        if (imagesModel.getUrl().length() > 0) {
            holder.profileIV.setImageURI(Uri.parse(imagesModel.getUrl()));
        }
        holder.profileIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FullScreenImageView.class);
                intent.putExtra("position", position);
                intent.putExtra("img_arr", pictureArraylist);
                intent.putExtra("own_profile", true);
                context.startActivity(intent);
            }
        });
        return rowView;
    }


}
