/*
 * Shows a list of pictures as Fresco image tiles in a RecyclerView and opens a full-screen viewer
 * when a tile is tapped. Each bind either loads the entry's URL or clears the view. The click
 * handler sends the tapped position together with the whole list, so the viewer can page through
 * all pictures starting at the tapped one.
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

public class FriendsImageAdapter extends RecyclerView.Adapter<FriendsImageAdapter.ViewHolder> {
    /**
     * Held by reference; the count and every bind read it directly, and the same list object is
     * sent to the viewer on a tap.
     */
    private ArrayList<ImagesModel> picturesArraylist;
    private Context context;

    public FriendsImageAdapter(Context context, ArrayList<ImagesModel> picturesArraylist) {
        this.picturesArraylist = picturesArraylist;
        this.context = context;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the tile itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_images, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        ImagesModel imagesModel = picturesArraylist.get(position);
        // getUrl() must not be null. An empty URL clears the image, so a recycled row drops the
        // previous picture.
        if (imagesModel.getUrl().length() > 0) {
            // setImageURI on a SimpleDraweeView starts an asynchronous load; the tile shows its
            // placeholder until the picture arrives.
            holder.profileIV.setImageURI(Uri.parse(imagesModel.getUrl()));
        } else {
            holder.profileIV.setImageURI((Uri) null);
        }

        // The listener keeps the position from bind time, and that index is what the viewer opens
        // on.
        holder.profileIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FullScreenImageView.class);
                intent.putExtra("position", position);
                // An ArrayList resolves to the Serializable overload of putExtra, so every
                // ImagesModel in it must be serializable for the intent to be delivered.
                intent.putExtra("img_arr", picturesArraylist);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return picturesArraylist.size();
    }


    /**
     * Holds the single image view found once per inflated tile.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView profileIV;

        public ViewHolder(View itemView) {
            super(itemView);
            profileIV = (SimpleDraweeView) itemView.findViewById(R.id.profileIV);
        }
    }
}
