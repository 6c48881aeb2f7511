/*
 * Both the search button and the keyboard's search action send the trimmed text to
 * searchUserApiCall. That method rejects blank input, checks connectivity, shows a progress dialog
 * and sends the request asynchronously. The Retrofit callback dismisses the dialog and then
 * branches twice: first on the HTTP status, then on the response_code inside the JSON body. A
 * success passes response_obj to showUsers, which builds a new adapter for the grid on every
 * search. Error codes open popup or disconnection screens, and an unauthorized status clears
 * stored prefs and restarts the app from the splash screen.
 */
package com.tp.cuet.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.adapters.UsersListAdapter;
import com.tp.cuet.models.SearchUserModel;
import com.tp.cuet.models.UsersModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The drawer's "Search Friends": looks users up by name through searchuser and lists them with
 * UsersListAdapter, whose rows open UsersProfileActivity.
 */
public class SearchUsersActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchNameET;
    private GridView usersGV;
    private TextView noUsersTV;
    /**
     * Built once in onCreate and reused by every search. It is shown before each request, and both
     * the success and failure callbacks must close it.
     */
    private ProgressDialog progressDialog;
    private Utility utility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_users);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.ic_back));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        utility = new Utility();
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Searching...");

        searchNameET = (EditText) findViewById(R.id.searchNameET);
        usersGV = (GridView) findViewById(R.id.searchUsersGV);
        noUsersTV = (TextView) findViewById(R.id.noUsersTV);
        findViewById(R.id.searchTV).setOnClickListener(this);
        // Returning true only for IME_ACTION_SEARCH consumes that action. For any other action it
        // returns false, so the editor's default handling still runs.
        searchNameET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchUserApiCall(searchNameET.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // searchTV is the only view registered with this listener, so any other id does nothing.
        switch (v.getId()) {
            case R.id.searchTV:
                searchUserApiCall(searchNameET.getText().toString().trim());
                break;
        }
    }

    private void searchUserApiCall(String name) {
        // Both callers trim the text first, so leading and trailing spaces never reach the
        // request. A name that fails hasText ends here with a toast, before any dialog or network
        // work.
        if (!utility.hasText(name)) {
            utility.displayToast(this, "Please enter a name");
            return;
        }
        // When there is no connection, the dialog is never shown and the disconnection screen
        // opens at once.
        if (utility.isConnectingToInternet(this)) {
            progressDialog.show();
            RequestsCall requestsCall = new RequestsCall();
            // enqueue returns immediately, and Retrofit delivers onResponse or onFailure later on
            // the main thread, so the callbacks can touch views and start activities.
            requestsCall.searchuser(new SearchUserModel(name)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("searchuser data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // The isShowing check keeps dismiss from running on a dialog that is already
                    // closed. The dialog is dismissed before any branch that may open another
                    // screen.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // HTTP 200-style success only means the body can be read; the app-level
                    // outcome comes from response_code below. Any HTTP status other than SUCCESS
                    // or UN_AUTHORIZE only dismisses the dialog.
                    if (response.code() == Constant.SUCCESS) {
                        try {
                            // The Gson JsonObject is turned back into text and parsed again as an
                            // org.json object, which provides getInt and getJSONArray. A missing
                            // response_code or response_obj throws JSONException and ends in the
                            // catch block.
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            int response_code = jsonObject.getInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                showUsers(jsonObject.getJSONArray("response_obj"));
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                // RESPONSE_ERR shows a fixed local error string, while
                                // RESPONSE_PENDING shows the server's own response_message.
                                startActivity(new Intent(SearchUsersActivity.this, PopupDialogActivity.class)
                                        .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                startActivity(new Intent(SearchUsersActivity.this, PopupDialogActivity.class)
                                        .putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == Constant.UN_AUTHORIZE) {
                        // Stored prefs are cleared before the splash screen starts. finishAffinity
                        // then closes this activity and the ones below it in the task, so Back
                        // cannot return to the signed-in screens.
                        Prefs.clear();
                        startActivity(new Intent(SearchUsersActivity.this, SplashScreen.class));
                        finishAffinity();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A timeout keeps the user on this screen with a popup. Any other failure is
                    // treated as lost connectivity.
                    if (t instanceof SocketTimeoutException) {
                        startActivity(new Intent(SearchUsersActivity.this, PopupDialogActivity.class)
                                .putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    } else {
                        startActivity(new Intent(SearchUsersActivity.this, InternetDisconnectionActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        } else {
            startActivity(new Intent(this, InternetDisconnectionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Each result has the keys of the search reply: id, name, user_name, age, gender,
     * user_image, country, is_online.
     */
    private void showUsers(JSONArray usersArray) {
        // A fresh list and adapter replace the previous results instead of adding to them.
        ArrayList<UsersModel> usersModelArrayList = new ArrayList<>();
        for (int i = 0; i < usersArray.length(); i++) {
            JSONObject userObject = usersArray.optJSONObject(i);
            UsersModel usersModel = new UsersModel();
            usersModel.set_id(userObject.optString("id"));
            usersModel.setName(userObject.optString("name"));
            usersModel.setUser_name(userObject.optString("user_name"));
            usersModel.setAge(userObject.optString("age"));
            usersModel.setGender(userObject.optString("gender"));
            usersModel.setProfile_img(userObject.optString("user_image"));
            usersModel.setCountry(userObject.optString("country"));
            // optString gives an empty string and optBoolean gives false when a key is absent, so
            // missing fields do not throw here.
            usersModel.setIs_online(userObject.optBoolean("is_online"));
            usersModelArrayList.add(usersModel);
        }
        usersGV.setAdapter(new UsersListAdapter(this, usersModelArrayList));
        // With zero results, the empty grid is paired with the visible no-users text. With one or
        // more results, that text is hidden.
        noUsersTV.setVisibility(usersModelArrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }
}
