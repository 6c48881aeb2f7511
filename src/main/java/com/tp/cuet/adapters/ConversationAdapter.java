/*
 * Binds conversation rows showing the contact's name, how long ago the last message came, the last
 * message or a placeholder symbol when it is empty, read or unread styling, and a photo. The time
 * label is worked out on every bind: the last-message timestamp and the current time, formatted as
 * "yyyy-MM-dd HH:mm", are passed to Utility.printDifference. Tapping a row opens ChatActivity with
 * the conversation id and the user id.
 */
package com.tp.cuet.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tp.cuet.R;
import com.tp.cuet.activities.ChatActivity;
import com.tp.cuet.models.ConverstionModel;
import com.tp.cuet.utilities.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {
    private Context context;
    /**
     * updatedata swaps this reference without notifying, so the caller must refresh the list
     * itself.
     */
    private ArrayList<ConverstionModel> ConverstionModelArraylist;
    private Utility utility;

    public ConversationAdapter(Context context, ArrayList<ConverstionModel> ConverstionModelArraylist) {
        this.ConverstionModelArraylist = ConverstionModelArraylist;
        this.context = context;
    }

    public void updatedata(ArrayList<ConverstionModel> ConverstionModelArraylist) {
        this.ConverstionModelArraylist = ConverstionModelArraylist;
    }

    @Override
    public final ConversationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coversation_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ConverstionModel converstionModel = ConverstionModelArraylist.get(position);
        holder.nameTV.setText(converstionModel.getName());
        // The row's tag holds the model it currently shows.
        holder.mainRL.setTag(ConverstionModelArraylist.get(position));
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // The pattern has minute resolution and uses the device's default time zone. It is the
        // form passed to printDifference along with the stored timestamp.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String formattedDate = df.format(c.getTime());
        utility = new Utility();
        holder.timeTV.setText(utility.printDifference(converstionModel.getL_msg_timestamp(), formattedDate));
        // Both branches set the colour, typeface and background, so a recycled row never keeps the
        // previous conversation's styling.
        if (!converstionModel.is_last_message_read()) {
            holder.messageTV.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.messageTV.setTypeface(null, Typeface.BOLD);
            holder.mainRL.setBackgroundColor(ContextCompat.getColor(context, R.color.unread));
        }
        else {
            holder.messageTV.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.messageTV.setTypeface(null, Typeface.NORMAL);
            holder.mainRL.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // For a message the viewer sent, signTV is cleared. Otherwise it gets a marker symbol for
        // an incoming message.
        if (converstionModel.isSender()) {
            holder.signTV.setText("");
            int photounixode = 0x1F4F7;
            // An empty last message shows a symbol in place of text. A null last message throws
            // here.
            if (converstionModel.getLast_message().equalsIgnoreCase("")) {
                holder.messageTV.setText(getEmojiByUnicode(photounixode));
            } else {
                holder.messageTV.setText(converstionModel.getLast_message());
            }
        } else {
            int unixcode = 0x1F4E9;
            int photounixode = 0x1F4F7;
            if (converstionModel.getLast_message().equalsIgnoreCase("")) {
                holder.messageTV.setText(getEmojiByUnicode(photounixode));
            } else {
                holder.messageTV.setText(converstionModel.getLast_message());
            }
            holder.signTV.setText(getEmojiByUnicode(unixcode));
        }
        // An empty image string clears the image, so a recycled row drops the previous contact's
        // photo; a null one would throw on length().
        if (converstionModel.getImg().length() > 0) {
            holder.userIV.setImageURI(Uri.parse(converstionModel.getImg()));
        } else {
            holder.userIV.setImageURI(null);
        }

        holder.mainRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ChatActivity.class);

                intent.putExtra(" _id", converstionModel.getConversation_id());
                intent.putExtra("userid", converstionModel.getUser_id());
                // NEW_TASK lets the launch work even when the context given to the adapter is not
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ConverstionModelArraylist.size();
    }

    public String getEmojiByUnicode(int unicode) {
        // Code points above 0xFFFF, such as those passed here, come back as a surrogate pair of
        // two chars. An invalid code point makes toChars throw IllegalArgumentException.
        return new String(Character.toChars(unicode));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTV, messageTV, signTV, timeTV;
        private ImageView userIV;
        private RelativeLayout mainRL;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.nameTV);
            messageTV = (TextView) itemView.findViewById(R.id.messageTV);
            userIV = (ImageView) itemView.findViewById(R.id.userIV);
            mainRL = (RelativeLayout) itemView.findViewById(R.id.mainRL);
            signTV = (TextView) itemView.findViewById(R.id.signTV);
            timeTV = (TextView) itemView.findViewById(R.id.timeTV);

        }
    }
}
