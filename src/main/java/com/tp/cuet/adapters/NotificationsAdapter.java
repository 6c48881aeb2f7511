/*
 * Shows notifications in a RecyclerView, with unread ones on the unread colour and read ones on
 * white. Tapping a row stores true under is_noti in Prefs and then opens HomeActivity. The Intent
 * carries the notification's action code, user id, feed id and notification id as extras, plus a
 * read_notification flag set to true. Nothing is marked as read here, so the row keeps its colour
 * until the list is rebuilt with new data.
 */
package com.tp.cuet.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tp.cuet.R;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.models.NotifiationModel;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {
    private ArrayList<NotifiationModel> NotifiationModelArraylist;
    private Context context;
    private Integer pos;
    private Utility utility = new Utility();
    private ProgressDialog progressDialog;
    private Dialog removeDialog;

    public NotificationsAdapter(Context context, ArrayList<NotifiationModel> NotifiationModelArraylist) {
        this.NotifiationModelArraylist = NotifiationModelArraylist;
        this.context = context;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item_child, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Captured as final so the click handler sends the extras of the item bound here.
        final NotifiationModel notifiationModel = NotifiationModelArraylist.get(position);
        holder.titleTV.setText(notifiationModel.getTitle());
        holder.bodyTV.setText(notifiationModel.getBody());
        // Both branches set a colour because holders are recycled. Without the white branch, a
        // read row could keep the unread colour left by an earlier binding.
        if (notifiationModel.isIs_read()) {
            holder.mainRL.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.mainRL.setBackgroundColor(ContextCompat.getColor(context, R.color.unread));
        }
        holder.mainRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("action_code", notifiationModel.getAction_code());
                // Uses the same " _id" key, leading space included, that LikedProfilesAdapter uses
                // for the user id.
                intent.putExtra(" _id", notifiationModel.getUser_id());
                // Always true, whatever the notification's current read state.
                intent.putExtra("read_notification", true);
                intent.putExtra("feed_id", notifiationModel.getFeed_id());
                // Written on every tap, before the activity starts, whether or not the
                // notification was already read.
                Prefs.putBoolean("is_noti", true);
                // The notification id is the extra that identifies which notification was opened.
                intent.putExtra("notification_id", notifiationModel.getNotification_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return NotifiationModelArraylist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTV, bodyTV;
        RelativeLayout mainRL;

        public ViewHolder(View itemView) {
            super(itemView);
            this.titleTV = (TextView) itemView.findViewById(R.id.titleTV);
            mainRL = (RelativeLayout) itemView.findViewById(R.id.mainRL);
            bodyTV = (TextView) itemView.findViewById(R.id.bodyTV);

        }
    }

}
