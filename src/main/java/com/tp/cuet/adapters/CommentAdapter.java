/*
 * Binds a post's comments into RecyclerView rows that show the commenter's name, avatar and text.
 * A delete icon appears on the viewer's own comments, matched against the id stored under
 * "my_user_id" in Prefs, and on every comment when the post belongs to the viewer. Tapping it
 * sends the post and comment ids to the server. When the reply has a response_code of "1", the
 * adapter writes the new count into a TextView owned by the host, fades the row out and later
 * drops the comment from the list. Tapping a name or avatar opens the viewer's own profile or
 * another user's profile.
 */
package com.tp.cuet.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.activities.ProfileActivity;
import com.tp.cuet.activities.UsersProfileActivity;
import com.tp.cuet.models.CommentModel;
import com.tp.cuet.models.DeleteCommentModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    /**
     * updateData swaps this reference without notifying, so the caller must trigger a refresh
     * itself.
     */
    private ArrayList<CommentModel> data;
    private Context context;
    private String post_id;
    /**
     * A view owned by the hosting screen. This adapter only overwrites its text after a successful
     * delete.
     */
    private TextView commentcountTV;
    private boolean is_minePost;

    public CommentAdapter(Context applicationContext, ArrayList<CommentModel> commentModelArrayList, String post_id, TextView commentcountTV, boolean is_minePost) {
        this.context = applicationContext;
        this.data = commentModelArrayList;
        this.post_id = post_id;
        this.commentcountTV = commentcountTV;
        this.is_minePost = is_minePost;
    }

    /**
     * The new list is displayed only after one of the adapter's notify methods is called.
     */
    public void updateData(ArrayList<CommentModel> CommentModelArraylist) {
        this.data = CommentModelArraylist;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        private SimpleDraweeView userImageIV;
        private ImageView deleteCommentIV;
        private TextView userNameTV, commentsTV;

        private RelativeLayout mainRL;

        public ViewHolder(View vi) {
            super(vi);

            userImageIV = (SimpleDraweeView) vi.findViewById(R.id.commentuserIV);
            deleteCommentIV = (ImageView) vi.findViewById(R.id.delIV);
            userNameTV = (TextView) vi.findViewById(R.id.nameTV);
            commentsTV = (TextView) vi.findViewById(R.id.msgTV);
            mainRL = (RelativeLayout) vi.findViewById(R.id.mainRL);

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    // Create new views (invoked by the layout manager)
    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_child, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CommentModel commentModel = data.get(position);
        holder.userNameTV.setText(commentModel.getUser_name());
        GenericDraweeHierarchy hierarchy = holder.userImageIV.getHierarchy();
        // The placeholder shows while the avatar loads, and also when the image cannot be loaded.
        hierarchy.setPlaceholderImage(context.getResources().getDrawable(R.mipmap.user));
        holder.userImageIV.setImageURI(Uri.parse(data.get(position).getUser_image()));
        holder.commentsTV.setText(commentModel.getComment());
        // The comparison ignores case. With nothing stored the default is empty, which matches
        // only a comment whose user id is also empty.
        if (Prefs.getString("my_user_id", "").equalsIgnoreCase(commentModel.getUser_id())){
            holder.deleteCommentIV.setVisibility(View.VISIBLE);
        }else  {
            if (is_minePost) {
                holder.deleteCommentIV.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or
                // not they can be deleted.
                holder.deleteCommentIV.setVisibility(View.INVISIBLE);
            }
        }
        holder.deleteCommentIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server identifies the comment by both the post id given to the adapter and
                // the comment's own id.
                DeleteCommentModel deleteCommentModel = new DeleteCommentModel(post_id, commentModel.getComment_id());
                RequestsCall requests = new RequestsCall();
                Call<JsonObject> call = requests.deletcomment(deleteCommentModel);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Log.d("delete  response", response.message() + "," + String.valueOf(response.body()));
                        // Only a status equal to Constant.SUCCESS is looked at. Other statuses and
                        // transport failures leave the row untouched.
                        if (response.code() == Constant.SUCCESS) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                // getString turns a numeric 1 into "1", so the code matches
                                // whether the server sends it as a number or a string.
                                if (jsonObject.getString("response_code").equalsIgnoreCase("1")) {
                                    JSONObject response_obj=jsonObject.getJSONObject("response_obj");
                                    // A comment_count of 4 shows as "( 4Comments)".
                                    commentcountTV.setText("( "+response_obj.getInt("comment_count") + "Comments)");
                                    Animation animationFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                                    holder.mainRL.startAnimation(animationFadeOut);
                                    // Removal waits 1000 ms so the fade-out can play. It removes
                                    // this comment wherever earlier removals have moved it.
                                    Handler handle = new Handler();
                                    handle.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            data.remove(commentModel);
                                            notifyDataSetChanged();
                                        }
                                    }, 1000);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
            }
        });
        holder.userNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This decides between the viewer's own profile and someone else's. A null user id
                // on the comment throws here.
                if (commentModel.getUser_id().equalsIgnoreCase(Prefs.getString("my_user_id",""))){

                    // The viewer's own profile screen is opened without extras.
                    context.startActivity(new Intent(context, ProfileActivity.class));
                }else {
                    // Another user's image, name and id travel as extras under the keys "p_img",
                    // "name" and " _id".
                    Intent i = new Intent(context, UsersProfileActivity.class);
                    i.putExtra("p_img", commentModel.getUser_image());
                    i.putExtra("name", commentModel.getUser_name());
                    i.putExtra(" _id", commentModel.getUser_id());
                    context.startActivity(i);
                }
            }
        });
        holder.userImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar reuses the name's listener, so both views always navigate the same
                // way.
                holder.userNameTV.performClick();
            }
        });
    }
}
