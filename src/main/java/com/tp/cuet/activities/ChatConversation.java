/*
 * Shows ConversationsFragment under a toolbar whose home arrow closes the screen. On every resume
 * it asks the server for the unread conversation count and stores it in Prefs. The fragment is
 * added only on a fresh start; after recreation the fragment manager restores the one it had.
 */
package com.tp.cuet.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tp.cuet.Fragments.ConversationsFragment;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stand-alone conversations screen, opened from the toolbars' chat buttons, the drawer and chat
 * pushes: the same All / Favourite lists as the home tab, under a toolbar with back.
 */
public class ChatConversation extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_conversation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.ic_back));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Without this check, a recreation such as a rotation would add a second
        // ConversationsFragment into conversationsFL on top of the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.conversationsFL, new ConversationsFragment())
                    .commit();
        }
    }

    /**
     * Refreshes the unread count that the other screens' chat buttons show from Prefs n_count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Sent with no connectivity check. A failure is ignored and leaves the stored count as it
        // was.
        new RequestsCall().getunreadconv().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == Constant.SUCCESS) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        // Only a RESPONSE_SUCCESS body writes the count; a missing unread_conv
                        // field stores 0.
                        if (jsonObject.optInt("response_code") == Constant.RESPONSE_SUCCESS) {
                            Prefs.putInt(Constant.n_count, jsonObject.optJSONObject("response_obj").optInt("unread_conv"));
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so no item selection goes on to the default handling.
        return true;
    }
}
