/*
 * Shows a list of user summaries in a RecyclerView, one row per user with a name and a profile
 * picture loaded through Fresco. onCreateViewHolder inflates a row for each reusable holder.
 * onBindViewHolder fills that row from the list entry at the given position: it picks a
 * gender-based placeholder, then either loads the picture URL downscaled or clears the image.
 * Tapping a row compares the entry's id with the value stored under "userid". A match opens the
 * own-profile screen; otherwise the other-user profile screen gets the entry's fields as intent
 * extras.
 */
package com.tp.cuet.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tp.cuet.R;
import com.tp.cuet.activities.ProfileActivity;
import com.tp.cuet.activities.UsersProfileActivity;
import com.tp.cuet.models.PopularsListModel;
import com.tp.cuet.utilities.Prefs;

import java.util.ArrayList;

public class FeaturedListAdapter extends RecyclerView.Adapter<FeaturedListAdapter.ViewHolder> {
    /**
     * Held by reference, not copied: getItemCount and binding read it directly, so the adapter
     * must be notified after the caller changes it.
     */
    private ArrayList<PopularsListModel> featuredModelArrayList;
    /**
     * Used for the text color, the placeholder drawables and for starting activities from the row
     * click listener.
     */
    private Context context;

    public FeaturedListAdapter(Context context, ArrayList<PopularsListModel> featuredModelArrayList) {
        this.featuredModelArrayList = featuredModelArrayList;
        this.context = context;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, and passing parent
        // lets the row's root layout params be resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.users_child_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PopularsListModel popularsListModel = featuredModelArrayList.get(position);
        // The white text color is set on every bind, so a recycled row never keeps a color from
        // elsewhere.
        holder.nameTV.setTextColor(ContextCompat.getColor(context, R.color.white));
        holder.nameTV.setText(popularsListModel.getName());
        // getGender() must not be null. Case is ignored, so "male" and "Male" both get the first
        // placeholder, and any other value, including an empty one, gets the second.
        if (popularsListModel.getGender().equalsIgnoreCase("MALE")) {
            holder.profileIV.getHierarchy().setPlaceholderImage(context.getResources()
                    .getDrawable(R.mipmap.user));
        } else {
            holder.profileIV.getHierarchy().setPlaceholderImage(context.getResources()
                    .getDrawable(R.mipmap.user2));
        }
        // getProfile_img() must not be null. An empty string clears the image, so a recycled row
        // shows only this user's placeholder.
        if (popularsListModel.getProfile_img().length() > 0) {
            // ResizeOptions of 90 by 90 lets Fresco decode a downsampled bitmap close to that size
            // instead of the full picture, which keeps small row images cheap.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(popularsListModel.getProfile_img()))
                    .setResizeOptions(new ResizeOptions(90, 90))
                    .build();
            // Passing the row's old controller lets Fresco reuse it when a recycled row is
            // rebound, instead of building a fresh one each time.
            PipelineDraweeController controller =
                    (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setOldController(holder.profileIV.getController())
                            .setImageRequest(request)
                            .build();
            holder.profileIV.setController(controller);
        } else {
            holder.profileIV.setImageURI((Uri) null);
        }
        holder.userLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id stored under "userid" is compared with the entry's id, ignoring case;
                // Prefs returns "" when nothing is stored.
                if ((Prefs.getString("userid", "")).equalsIgnoreCase(popularsListModel.get_id())) {
                    context.startActivity(new Intent(context, ProfileActivity.class));
                } else {
                    // The target screen gets the user's fields as separate string extras rather
                    // than the model, so each key here must match what that screen reads.
                    Intent intent = new Intent(context, UsersProfileActivity.class);
                    intent.putExtra("p_img", popularsListModel.getProfile_img());
                    intent.putExtra("age", popularsListModel.getAge());
                    intent.putExtra("COUNTRY", popularsListModel.getCountry());
                    intent.putExtra("user_name", popularsListModel.getUser_name());
                    intent.putExtra("gender", popularsListModel.getGender());
                    intent.putExtra("name", popularsListModel.getName());
                    intent.putExtra(" _id", popularsListModel.get_id());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return featuredModelArrayList.size();
    }


    /**
     * Looks up the three child views once per inflated row, so onBindViewHolder only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTV;
        private SimpleDraweeView profileIV;
        private LinearLayout userLL;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.nameTV);
            profileIV = (SimpleDraweeView)itemView.findViewById(R.id.profileIV);
            userLL = (LinearLayout) itemView.findViewById(R.id.userLL);
        }
    }
}
