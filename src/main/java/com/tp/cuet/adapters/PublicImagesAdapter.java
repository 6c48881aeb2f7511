/*
 * Shows a list of ImagesModel pictures as public_images tiles and opens FullScreenImageView on a
 * tap, handing over the tapped position, the whole list and the ownProfile flag. Images load from
 * each model's URL through the drawee view, and the adapter itself fetches or changes nothing.
 */
package com.tp.cuet.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tp.cuet.R;
import com.tp.cuet.activities.FullScreenImageView;
import com.tp.cuet.models.ImagesModel;

import java.util.ArrayList;

public class PublicImagesAdapter extends RecyclerView.Adapter<PublicImagesAdapter.ViewHolder> {
    private ArrayList<ImagesModel> picturesArraylist;
    private Context context;
    /**
     * Passed through unchanged as the own_profile extra on every tap.
     */
    private boolean ownProfile;

    /**
     * Keeps the caller's list by reference, so changes to it appear only after the adapter is
     * notified.
     */
    public PublicImagesAdapter(Context context, ArrayList<ImagesModel> picturesArraylist,boolean ownProfile) {
        this.picturesArraylist = picturesArraylist;
        this.context = context;
        this.ownProfile=ownProfile;
    }


    @Override
    public final PublicImagesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_images, parent, false);
        PublicImagesAdapter.ViewHolder viewHolder = new PublicImagesAdapter.ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PublicImagesAdapter.ViewHolder holder, final int position) {
        final ImagesModel imagesModel = picturesArraylist.get(position);
        // An empty URL clears the image, so a recycled row drops the previous picture.
        if (imagesModel.getUrl().length() > 0) {
            holder.profileIV.setImageURI(Uri.parse(imagesModel.getUrl()));
        } else {
            holder.profileIV.setImageURI((Uri) null);
        }
        // Each bind replaces the listener, so the position captured here matches the row's current
        // binding.
        holder.profileIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FullScreenImageView.class);
                intent.putExtra("position", position);
                // The list travels through the Serializable overload of putExtra, so each
                // ImagesModel in it must be serializable; the viewer gets the full list and starts
                // at position.
                intent.putExtra("img_arr", picturesArraylist);
                intent.putExtra("own_profile", ownProfile);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return picturesArraylist.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView profileIV;


        public ViewHolder(View itemView) {
            super(itemView);
            profileIV = (SimpleDraweeView) itemView.findViewById(R.id.profileIV);
        }
    }



}
