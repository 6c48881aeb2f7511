/*
 * Lists users as users_child_layout rows showing name, profile picture and an online indicator,
 * and opens UsersProfileActivity with that user's details when a row is tapped. The picture is
 * loaded through a Fresco request downscaled to 90 by 90, with a placeholder picked by gender.
 * Every getView call inflates a fresh row, and updateData only swaps the list reference, so the
 * caller must call notifyDataSetChanged to redraw.
 */
package com.tp.cuet.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tp.cuet.R;
import com.tp.cuet.activities.UsersProfileActivity;
import com.tp.cuet.models.UsersModel;

import java.util.ArrayList;

public class UsersListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Static, so all instances share one inflater, which each constructor overwrites with its own
     * context's inflater.
     */
    private static LayoutInflater inflater=null;
    private ArrayList<UsersModel> usersListArrayList;

    public UsersListAdapter(Context c, ArrayList<UsersModel> usersListArrayList) {
        context = c;
        this.usersListArrayList = usersListArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return usersListArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public void updateData(ArrayList<UsersModel> usersListArrayList) {
        this.usersListArrayList = usersListArrayList;
    }

    public class Holder {
        TextView tv;
        ImageView statusIV;
        SimpleDraweeView img;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.users_child_layout, null);
        holder.tv = (TextView) rowView.findViewById(R.id.nameTV);
        holder.img = (SimpleDraweeView) rowView.findViewById(R.id.profileIV);
        holder.statusIV = (ImageView) rowView.findViewById(R.id.statusIV);
        holder.tv.setText(usersListArrayList.get(position).getName());
        // With an empty profile_img no request is made and no placeholder is set, so the drawee
        // keeps what the layout gives it.
        if (usersListArrayList.get(position).getProfile_img().length() > 0) {
            // The check ignores case, so MALE, Male or male take the user placeholder; any other
            // value, including an empty one, takes user2, and a null gender would throw here.
            if (usersListArrayList.get(position).getGender().equalsIgnoreCase("MALE")) {
                holder.img.getHierarchy().setPlaceholderImage(context.getResources().getDrawable(R.mipmap.user));
            } else {
                holder.img.getHierarchy().setPlaceholderImage(context.getResources().getDrawable(R.mipmap.user2));
            }

            // ResizeOptions asks Fresco to decode the image downscaled to about 90 by 90 pixels,
            // which keeps memory use small for large sources.
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(usersListArrayList.get(position).getProfile_img()))
                    .setResizeOptions(new ResizeOptions(90, 90))
                    .build();
            // Passing the view's current controller lets Fresco reuse it rather than build a new
            // one from nothing.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.img.getController())
                    .setImageRequest(imageRequest)
                    .build();
            holder.img.setController(controller);

        }
        if (usersListArrayList.get(position).is_online()) {
            holder.statusIV.setVisibility(View.VISIBLE);
        } else {
            holder.statusIV.setVisibility(View.GONE);
        }
        // The listener reads the list field at click time, so after updateData a tap on an old row
        // opens whichever user now sits at that position.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UsersProfileActivity.class);
                intent.putExtra("p_img", usersListArrayList.get(position).getProfile_img());
                intent.putExtra("age", usersListArrayList.get(position).getAge());
                intent.putExtra("COUNTRY", usersListArrayList.get(position).getCountry());
                intent.putExtra("user_name", usersListArrayList.get(position).getUser_name());
                intent.putExtra("gender", usersListArrayList.get(position).getGender());
                intent.putExtra("name", usersListArrayList.get(position).getName());
                // The key contains a leading space, so the profile screen must read it with that
                // exact string.
                intent.putExtra(" _id", usersListArrayList.get(position).get_id());

                context.startActivity(intent);

            }
        });
        return rowView;
    }


}
