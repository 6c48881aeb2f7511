/*
 * One-on-one chat screen: it loads message history page by page over REST, sends text and images
 * through further REST calls, and shows live messages and typing state over a Socket.IO
 * connection. onCreate wires the views and requests page 0. Each successful page fills
 * chatMessageArrayList oldest first and advances current_page. While the socket is not connected,
 * a page response also subscribes to conversation_id, registers the three listeners and connects.
 * Scrolling to the top requests the next page, gated by the loading flag; incoming "getmessage"
 * events append to the same list, and leaving the screen emits "unsubscribe" when connected.
 */
package com.tp.cuet.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.adapters.ChatAdapter;
import com.tp.cuet.interfaces.SendImageInterface;
import com.tp.cuet.models.ChatMessage;
import com.tp.cuet.models.GetMessagesModel;
import com.tp.cuet.models.SendMessageModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.MarshmallowPermission;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends BaseActivity implements View.OnClickListener,SendImageInterface {

    private Toolbar toolbar;
    private TextView toolBarTitle;
    private SimpleDraweeView userimageIV;
    private String u_id;
    /**
     * Both statics are replaced on every onResume and read through the static tracker() and
     * analytics() accessors; they are null until the first onResume of any instance.
     */
    private static Tracker tracker;
    private static GoogleAnalytics analytics;
     /**
      * Assigned this in onCreate, so it holds the most recently created instance and lets code
      * outside this class reach imageUrl without a reference to the activity.
      */
     public static SendImageInterface sendImageInterface;
    /**
     * True when a scroll to the top may start a page request. The scroll listener sets it false
     * after issuing one, and only a response carrying at least one message sets it true again, so
     * an empty or failed page stops further scroll loads.
     */
    private boolean loading = true;

    private TextView typingTV;
    private ListView chatLV;
    private Utility utility;
    private MarshmallowPermission marshmallowPermission;
    private ArrayList<ChatMessage> chatMessageArrayList = new ArrayList<>();
    private EditText chatET;

    /**
     * elapsedRealtime in milliseconds of the last "typing" emit; the TextWatcher compares against
     * it to throttle emits to one per 5000 ms.
     */
    private long mLastTypingTime = 0;

    private ImageView sendIV;
    private ImageView attachIV;


    /**
     * Index of the next page to request. Page 0 resets the list, and the counter advances only
     * after a non-empty page.
     */
    private int current_page = 0;

    private ChatAdapter chatAdapter;

    /**
     * Set by imageUrl just before uploadImage reads it, so uploadImage must not run before
     * imageUrl.
     */
    private File mFileTemp;
    private Boolean blocked;
     /**
      * Scroll position captured before each older-page request.
      */
     Parcelable state;
    private Socket mSocket;

    {
        // Runs as an instance initializer, before onCreate, so every activity instance builds its
        // own socket. forceNew keeps it off any shared connection, and the query string carries
        // the stored "userid" as auth_token. The URL comes from a system property with a fixed
        // default; on a URISyntaxException mSocket stays null.
        try {
            IO.Options opts = new IO.Options();
            opts.forceNew = true;
            opts.query = "auth_token=" + Prefs.getString("userid", "");
            mSocket = IO.socket(System.getProperty("cuet.chat.url", "https://chatserver.example"), opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private String conversation_id;
    private AdView adView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Keeps the keyboard closed when the screen opens, even though chatET exists.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        utility = new Utility();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this,R.mipmap.ic_back));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolBarTitle = (TextView) findViewById(R.id.titleTV);
        userimageIV = (SimpleDraweeView) findViewById(R.id.userimageIV);

        // The peer id arrives under the key " _id", with its leading space, and the same key is
        // used when opening UsersProfileActivity below.
        if (getIntent().hasExtra(" _id")) {
            u_id = getIntent().getStringExtra(" _id");
        }



        sendImageInterface=this;
        // A missing extra counts as not blocked; when true, the send button shows a popup instead
        // of sending.
        blocked = getIntent().getBooleanExtra("blocked", false);




        typingTV = (TextView) findViewById(R.id.typingTV);
        chatLV = (ListView) findViewById(R.id.chatLV);
        sendIV = (ImageView) findViewById(R.id.sendIV);
        chatET = (EditText) findViewById(R.id.chatET);


        attachIV = (ImageView) findViewById(R.id.attachIV);
        sendIV.setOnClickListener(this);
        chatET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE on the keyboard goes through the same send path as tapping sendIV.
                // Returning false leaves the action unconsumed, so default IME handling still
                // runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    sendIV.performClick();
                    return false;
                }
                return false;
            }
        });
        marshmallowPermission = new MarshmallowPermission();
        attachIV.setOnClickListener(this);

        // First history request; its response also sets conversation_id and starts the socket.
        getMessageApiCall(current_page);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // The ad view is shown 1.5 s after the load request whether or not an ad has arrived.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                adView.setVisibility(View.VISIBLE);

            }
        },1500);

        chatET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Send a typing event at most once every 5 seconds
                if (SystemClock.elapsedRealtime() - mLastTypingTime < 5000) {

                } else {
                    mLastTypingTime = SystemClock.elapsedRealtime();
                    // conversation_id is null until a page or send response sets it, so early
                    // keystrokes emit "typing" with a null id.
                    mSocket.emit("typing", conversation_id);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires whenever the field becomes empty, including the chatET.setText("") after a
                // successful send, so the peer sees typing stop.
                if (editable.length() == 0) {
                    mSocket.emit("stop_typing", conversation_id);
                }
            }
        });

        // Tapping the peer's image opens their profile with the same " _id" extra.
        userimageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatActivity.this, UsersProfileActivity.class);
                intent.putExtra(" _id", u_id);
                startActivity(intent);
            }
        });

        chatLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
                // Load the next page of older messages when scrolled to the top
                if (firstVisibleItem == 0 && listIsAtTop()) {

                    // lastItem is used only for the log line below.
                    int lastItem = firstVisibleItem + visibleItemCount;

                    if (chatMessageArrayList.size() > 0) {
                        if (loading) {
                            // Requests current_page, which the last successful response already
                            // advanced, and sets loading to false so further scroll callbacks
                            // during the request do nothing.
                            state = chatLV.onSaveInstanceState();
                            getMessageApiCall(current_page);
                            loading = false;}
                        Log.d("item count", lastItem + "..." + totalItemCount);
                    }
                }
            }



        });
    }
    /**
     * True when the list has no child views or its first visible child is flush with the top. For
     * example, a first child at top -12 means the row is partly scrolled off, so no page loads.
     */
    private boolean listIsAtTop()   {
        return chatLV.getChildCount() == 0 || chatLV.getChildAt(0).getTop() == 0;
    }
    /**
     * "unsubscribe" is emitted only while connected; then the socket is closed and its listeners
     * removed, so neither keeps this screen alive.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();




        JSONObject obj= new JSONObject();
        String auth_token= Prefs.getString("userid","");
        try {
            obj.put("converstaion_id",conversation_id);
            obj.put("auth_token",auth_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The emit happens only if a response has already connected the socket; conversation_id
        // may still be null here.
        if(mSocket.connected()) {
            mSocket.emit("unsubscribe", conversation_id);
        }
        mSocket.disconnect();
        // off() with no arguments drops every listener, including the three registered in
        // getMessageApiCall.
        mSocket.off();
    }


    /**
     * Requests one page of history for u_id. Only HTTP code Constant.SUCCESS with response_code
     * Constant.RESPONSE_SUCCESS changes anything; other replies are ignored, and JSONException is
     * logged. The response also refreshes the header and conversation_id and can start the socket.
     */
    private void getMessageApiCall(int page_id) {
        GetMessagesModel getMessagesModel = new GetMessagesModel(u_id, page_id);
        RequestsCall requestsCall = new RequestsCall();
        requestsCall.getMessages(getMessagesModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                int code = response.code();
                try {
                    if (code == Constant.SUCCESS) {

                        JSONObject resbodyObject = new JSONObject(response.body().toString());
                        if (resbodyObject.getInt("response_code") == Constant.RESPONSE_SUCCESS) {
                            JSONObject response_obj=resbodyObject.optJSONObject("response_obj");
                            // Overwritten on every successful page, and it is the id used by every
                            // socket emit in this class.
                            conversation_id=response_obj.optString("conversation_id");

                            // Only an f_img longer than two characters is loaded; anything shorter
                            // leaves the current image.
                            if (response_obj.optString("f_img").length() > 2)
                                userimageIV.setImageURI(Uri.parse(response_obj.optString("f_img")));
                            // The title is shown as "name,age", for example "Asha,24".
                            toolBarTitle.setText(response_obj.optString("f_name") + "," + response_obj.optString("age"));
                            JSONArray chatJsonArray=response_obj.optJSONArray("chats");

                            if (page_id == 0) {
                                // A fresh list for page 0. An existing adapter still refers to the
                                // old list, which is why the adapter branch below calls updateData
                                // before notifying.
                                chatMessageArrayList = new ArrayList<>();
                            }
                            if (chatJsonArray.length()>0) {



                                for (int i = 0; i < chatJsonArray.length(); i++) {
                                    JSONObject object = chatJsonArray.optJSONObject(i);
                                    ChatMessage chatMessage = new ChatMessage();
                                    chatMessage.set_id(object.optString("_id"));
                                    chatMessage.setIs_image(object.optBoolean("is_image"));
                                    chatMessage.setMessage(object.optString("message"));
                                    chatMessage.setSend_time(object.optString("send_time"));
                                    chatMessage.setSender_id(object.optString("sender_id"));
                                    chatMessage.setImage_path(object.optString("image_path"));

                                    // Each row is inserted at index 0, which reverses the array
                                    // and places the page above any rows already loaded. For
                                    // example, a page [c, b, a] inserts c, then b, then a, giving
                                    // a, b, c on top of the older list contents.
                                    chatMessageArrayList.add(0, chatMessage);

                                }
                                // Always true once the loop has added a row; it only guards the
                                // adapter setup.
                                if (chatMessageArrayList.size() > 0) {
                                    if (chatAdapter != null) {

                                        chatAdapter.updateData(chatMessageArrayList);
                                        chatAdapter.notifyDataSetChanged();

                                        // The newest of the rows just loaded, right above the
                                        // previous top row.
                                        chatLV.setSelection(chatJsonArray.length() - 1);
                                    } else {
                                        // First non-empty page: a new adapter is created and the
                                        // last row, the newest, is selected so the list opens at
                                        // the bottom.
                                        chatAdapter = new ChatAdapter(ChatActivity.this, chatMessageArrayList);
                                        chatLV.setAdapter(chatAdapter);
                                        chatLV.setSelection(chatAdapter.getCount() - 1);
                                    }
                                    // Both updates happen only for a non-empty page, so an empty
                                    // page neither re-arms scrolling nor advances the page number.
                                    loading = true;
                                    current_page++;
                                }

                            }


                            // Subscribing and the listeners are set up only while the socket is
                            // not connected, so later pages once it is connected do not register
                            // them again. Socket.IO buffers the "subscribe" emit until connect()
                            // completes.
                            if (conversation_id != null && !mSocket.connected()) {
                                // This object is only logged; the emit sends the bare
                                // conversation_id.
                                JSONObject obj= new JSONObject();
                                obj.put("converstaion_id",conversation_id);
                                obj.put("auth_token",Prefs.getString("userid",""));
                                Log.d("simple", "" + obj);
                                mSocket.emit("subscribe",conversation_id);
                                // Dropped first, as the socket may still be connecting from an
                                // earlier page or send, so no listener is registered twice.
                                mSocket.off("getmessage", Getmessage).on("getmessage", Getmessage);
                                mSocket.off("user_typing", user_typing).on("user_typing", user_typing);
                                mSocket.off("user_stop_typing", user_stop_typing).on("user_stop_typing", user_stop_typing);
                                mSocket.connect();

                            }



                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Only timeouts show the popup; other failures are dropped and leave loading
                // false.
                if (t instanceof SocketTimeoutException)

                    startActivity(new Intent(ChatActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item returns true, so all menu selections are treated as handled.
        switch (item.getItemId()) {

            // Up navigation unsubscribes while connected and then finishes, so onDestroy's own
            // emit finds the socket state as this step leaves it.
            case android.R.id.home:
                JSONObject obj= new JSONObject();
                try {
                    obj.put("converstaion_id",conversation_id);
                    obj.put("auth_token",Prefs.getString("userid",""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(mSocket.connected()) {
                    mSocket.emit("unsubscribe",conversation_id);
                }
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attachIV:
                // If the permission check passes, the picker opens at once. Below Android M it
                // opens regardless, and on M and later it opens from onRequestPermissionsResult
                // after a grant.
                if (marshmallowPermission.isCheckExternalStogargePermission(ChatActivity.this))
                    openImageSelectDailog();
                else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                        openImageSelectDailog();
                }
                break;
            case R.id.sendIV:
                if (!blocked) {
                    // The text is trimmed, so whitespace-only input is ignored. The button stays
                    // disabled until the send request gets a reply or fails.
                    if (chatET.getText().toString().trim().length() > 0) {
                        sendMessageApiCall(chatET.getText().toString().trim());
                        sendIV.setEnabled(false);

                    }


                } else {
                    // A blocked conversation never calls sendMessageApiCall; it shows a generic
                    // popup instead.
                    startActivity(new Intent(this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", "Error Occurred"));
                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        // Request code 2 is the only one handled. A grant opens the picker, and a denial or empty
        // result calls the permission check again.
        if (requestCode == 2) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openImageSelectDailog();
            else
                marshmallowPermission.isCheckExternalStogargePermission(ChatActivity.this);
        }

    }

    /**
     * Offers gallery (request code 1) and camera (request code 0), both handled in
     * onActivityResult. The dialog is dismissed right after the chosen activity starts.
     */
    private void openImageSelectDailog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.profile_picture_dailog);
        ImageView cameraIV = (ImageView) dialog.findViewById(R.id.cameraIV);
        ImageView galleryIV = (ImageView) dialog.findViewById(R.id.galleryIV);

        galleryIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, 1);
                dialog.dismiss();

            }
        });

        cameraIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE );
                startActivityForResult(takePictureIntent, 0);
                dialog.dismiss();

            }
        });

        dialog.show();
    }


    /**
     * Sends trimmed text for u_id. Both callbacks re-enable sendIV, ending the disabled state set
     * in onClick. On success the input is cleared and conversation_id is stored, and if the socket
     * is not connected, only the "getmessage" listener is registered before subscribing and
     * connecting.
     */
    private void sendMessageApiCall(String message) {
        SendMessageModel sendMessageModel = new SendMessageModel(u_id, message);
        RequestsCall requestsCall = new RequestsCall();
        requestsCall.sendMessage(sendMessageModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                sendIV.setEnabled(true);
                if (response.code() == Constant.SUCCESS) {
                    try {
                        JSONObject resbodyObject = new JSONObject(response.body().toString());
                        if (resbodyObject.optInt("response_code") == Constant.RESPONSE_SUCCESS) {
                            JSONObject response_obj=resbodyObject.optJSONObject("response_obj");
                            conversation_id=response_obj.optString("conversation_id");
                            // Clearing the field also fires afterTextChanged with length 0, which
                            // emits "stop_typing".
                            chatET.setText("");
                            if (!mSocket.connected()) {
                                mSocket.off("getmessage", Getmessage).on("getmessage", Getmessage);
                                mSocket.emit("subscribe", conversation_id);
                                mSocket.connect();

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                sendIV.setEnabled(true);
                if (t instanceof SocketTimeoutException)

                    startActivity(new Intent(ChatActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
            }
        });
    }

    /**
     * Builds a multipart request: the file in mFileTemp as part "file" under its own name, plus
     * text parts for u_id and the current chatET text. The response is only logged, and the input
     * field is left as it is.
     */
    public void uploadImage() {

        RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), mFileTemp);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", mFileTemp.getName(), fbody);


        RequestBody userid = RequestBody.create(MediaType.parse("text/plain"), u_id);
        RequestBody mssg = RequestBody.create(MediaType.parse("text/plain"), chatET.getText().toString());
        RequestsCall requestsCall = new RequestsCall();
        requestsCall.sendImagemessage(body, userid, mssg).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("hi", String.valueOf(response.body()) + "," + response.code());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (t instanceof SocketTimeoutException)

                    startActivity(new Intent(ChatActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first and finishes the activity; the unsubscribe still happens
        // only if the socket is connected, and the JSON object built here is not sent.
        if (mSocket.connected()) {
            JSONObject obj = new JSONObject();
        try {
            obj.put("converstaion_id", conversation_id);
            obj.put("auth_token", Prefs.getString("userid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

            mSocket.emit("unsubscribe", conversation_id);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume creates a new tracker from the ga_trackingId string and sends one screen
        // view with custom dimension 1 set to null.
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("Chat Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, null)
                .build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Code 0 is the camera: its thumbnail Bitmap from the "data" extra is saved to MediaStore
        // and turned into a file path. Code 1 is the gallery, whose Uri is resolved by getPath.
        // Either path goes to ImageSenderActivity as IMAGE_PATH, and cancelled results or other
        // codes do nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Bitmap imageBitmap = (Bitmap) imageReturnedIntent.getExtras().get("data");
                    Uri tempUri = getImageUri(getApplicationContext(), imageBitmap);
                    startActivity(new Intent(this, ImageSenderActivity.class).putExtra("IMAGE_PATH", getRealPathFromURI(tempUri)));

                }

                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    startActivity(new Intent(this, ImageSenderActivity.class).putExtra("IMAGE_PATH", getPath(selectedImage)));
                }
                break;
        }
    }

    /**
     * Reads the DATA column of the first row returned for the Uri; the query result and first row
     * are assumed to exist.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();


        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Inserts the bitmap into the MediaStore images table under the title "Title" and returns the
     * content Uri that insertImage reports. The JPEG bytes written to the stream are not used
     * afterwards.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * managedQuery ties the cursor to the activity lifecycle; when the query returns null, the
     * method returns null.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        String path = null;
        if (cursor != null) {
            int column_index;
            cursor.moveToFirst();
            column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        }
        return path;
    }

    /**
     * Static access to the tracker set in onResume; null before any resume.
     */
    public static Tracker tracker(){
        return tracker;
    }
    public static GoogleAnalytics analytics(){
        return analytics;
    }

    /**
     * Socket.IO calls listeners on its own thread, so view changes are posted to the UI thread.
     */
    private Emitter.Listener user_typing = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("user typing", "user typing");
                    typingTV.setVisibility(View.VISIBLE);

                }
            });
        }
    };

    /**
     * Hides the typing label that user_typing shows.
     */
    private Emitter.Listener user_stop_typing = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("user stop typing", "user stop typing");
                    typingTV.setVisibility(View.GONE);

                }
            });
        }
    };
    /**
     * Handles a live message: args[0] must be a JSONObject holding a "message" object. With an
     * adapter present, the row is appended at the end, matching the oldest-first order, and the
     * list scrolls to it. With no adapter yet, it starts a one-row list and adapter. The message
     * _id is not copied here.
     */
    private Emitter.Listener Getmessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    JSONObject data = (JSONObject) args[0];
                    Log.d("data", data.toString());

                    try {
                        JSONObject object = new JSONObject(data.toString());
                        JSONObject message = object.optJSONObject("message");


                        if (chatAdapter != null) {
                            ChatMessage chatmessage = new ChatMessage();
                            chatmessage.setSend_time(message.optString("send_time"));
                            chatmessage.setMessage(message.optString("message"));
                            chatmessage.setSender_id(message.optString("sender_id"));
                            chatmessage.setIs_image(message.optBoolean("is_image"));
                            chatmessage.setImage_path(message.optString("image_path"));
                            chatMessageArrayList.add(chatmessage);
                            chatAdapter.notifyDataSetChanged();
                            chatLV.setSelection(chatAdapter.getCount() - 1);
                        }


                        else
                        {
                            // Reached only when no non-empty page has created the adapter yet, so
                            // the list starts over with this single message.
                            chatMessageArrayList = new ArrayList<>();
                            ChatMessage chatmessage = new ChatMessage();
                            chatmessage.setSend_time(message.optString("send_time"));
                            chatmessage.setMessage(message.optString("message"));
                            chatmessage.setSender_id(message.optString("sender_id"));
                            chatmessage.setIs_image(message.optBoolean("is_image"));
                            chatmessage.setImage_path(message.optString("image_path"));
                            chatMessageArrayList.add(chatmessage);
                            chatAdapter = new ChatAdapter(ChatActivity.this,
                                    chatMessageArrayList);
                            chatLV.setAdapter(chatAdapter);
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    };

    /**
     * SendImageInterface callback: the given path becomes mFileTemp, and the upload starts
     * immediately with the current chatET text as its caption.
     */
    @Override
    public void imageUrl(final String url)
    {
         mFileTemp=new File(url);
        uploadImage();


    }

}
