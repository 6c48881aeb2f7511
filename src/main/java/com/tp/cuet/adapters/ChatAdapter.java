/*
 * Feeds a ListView of chat messages, choosing one of four row layouts by whether the sender id
 * matches the stored "userid" preference and whether the message is an image. Each getView call
 * inflates a new row and ignores the recycled view passed in. Image rows open FullScreenImageView
 * with a one-item image list. updateData only swaps the list, so the caller must call
 * notifyDataSetChanged to redraw.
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
import com.tp.cuet.models.ChatMessage;
import com.tp.cuet.models.ImagesModel;
import com.tp.cuet.utilities.Prefs;

import java.util.ArrayList;

    public class ChatAdapter extends BaseAdapter {
        /**
         * Scratch field overwritten on every getView call; it holds the message bound last, not a
         * particular row's message.
         */
        private ChatMessage tempValues=null;
        private LayoutInflater inflater;
        private Context context;
        /**
         * Untyped list; every read casts its items to ChatMessage.
         */
        private ArrayList data;

        public ChatAdapter(Context context, ArrayList<ChatMessage> chatModelArrayList){
            this.context=context;
            this.data=chatModelArrayList;
            this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Replaces only the reference; BaseAdapter redraws only after notifyDataSetChanged.
         */
        public void updateData(ArrayList<ChatMessage> chatModelArrayList){
            this.data=chatModelArrayList;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is the position, so ids shift when messages are inserted or removed.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            View rowView;
            tempValues = (ChatMessage) data.get(position);
            // Messages sent by the current user use the "user2" layouts
            if (Prefs.getString("userid","").equalsIgnoreCase(tempValues.getSender_id())){
                if (tempValues.is_image()){
                    SendImageViewHolder sendImageViewHolder=new SendImageViewHolder();
                    // Passing parent with attachToRoot false keeps the row root's layout_*
                    // attributes; the other branches inflate with a null root, which drops them.
                    rowView = inflater.inflate(R.layout.chat_user2_image_message, parent, false);
                    sendImageViewHolder.message = (SimpleDraweeView) rowView.findViewById(R.id.sendmessagIV);
                    rowView.setTag(sendImageViewHolder);
                    if (data.size()>0) {
                        tempValues = null;
                        tempValues = (ChatMessage) data.get(position);
                        sendImageViewHolder.message.setImageURI(Uri.parse(tempValues.getImage_path()));

                    }
                    sendImageViewHolder.message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<ImagesModel> picturesArraylist = new ArrayList<ImagesModel>();
                            ImagesModel imagesModel = new ImagesModel();
                            // The message is read from data at click time rather than tempValues,
                            // since tempValues holds whichever row was bound last.
                            imagesModel.setUrl(((ChatMessage) data.get(position)).getImage_path());
                            picturesArraylist.add(imagesModel);

                            Intent intent = new Intent(context, FullScreenImageView.class);
                            // The viewer gets a list with only this image, so it starts at index
                            // 0; the chat extra is set to true.
                            intent.putExtra("position", 0);
                            intent.putExtra("img_arr",picturesArraylist);
                            intent.putExtra("chat",true);
                            context.startActivity(intent);
                        }
                    });
                }else {
                    SendViewHolder sendViewHolder=new SendViewHolder();
                    rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chat_user2_text_message, null);
                    sendViewHolder.message = (TextView) rowView.findViewById(R.id.message_text);
                    rowView.setTag(sendViewHolder);
                    if (data.size()>0) {
                        tempValues = null;
                        tempValues = (ChatMessage) data.get(position);
                        sendViewHolder.message.setText(tempValues.getMessage());
                    }
                }



            }else{
                if (tempValues.is_image()){
                    RecievemageViewHolder recievemageViewHolder=new RecievemageViewHolder();
                    rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chat_user1_image_message, null);
                    recievemageViewHolder.rmessage = (SimpleDraweeView) rowView.findViewById(R.id.image);
                    rowView.setTag(recievemageViewHolder);
                    if (data.size()>0) {
                        tempValues = null;
                        tempValues = (ChatMessage) data.get(position);
                        recievemageViewHolder.rmessage.setImageURI(Uri.parse(tempValues.getImage_path()));

                    }
                    recievemageViewHolder.rmessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<ImagesModel> picturesArraylist = new ArrayList<ImagesModel>();
                            ImagesModel imagesModel = new ImagesModel();
                            // As with sent images, the path comes from data at click time, not
                            // from the shared tempValues field.
                            imagesModel.setUrl(((ChatMessage) data.get(position)).getImage_path());
                            picturesArraylist.add(imagesModel);


                            Intent intent = new Intent(context, FullScreenImageView.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("img_arr",picturesArraylist);
                            intent.putExtra("chat",true);
                            context.startActivity(intent);
                        }
                    });

                }else {
                    ReceiveViewHolder receiveViewHolder=new ReceiveViewHolder();
                    rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chat_user1_text_message, null);
                    receiveViewHolder.message = (TextView) rowView.findViewById(R.id.message_text);
                    rowView.setTag(receiveViewHolder);
                    if (data.size()>0) {
                        tempValues = null;
                        tempValues = (ChatMessage) data.get(position);
                        receiveViewHolder.message.setText(tempValues.getMessage());
                    }

                }

            }

            return rowView;
        }

        public static class ReceiveViewHolder {
            public TextView date, message;
        }

        public static class SendViewHolder {
            public TextView date, message;
        }

        public static class SendImageViewHolder {
            public SimpleDraweeView message;
        }

        public static class RecievemageViewHolder {
            public SimpleDraweeView rmessage;
        }


    }
