/*
 * Tests ChatActivity under Robolectric against the server that RequestsCall talks to. Users come
 * from signUp, whose array gives the user id at index 0 and the token at index 1. A test logs in
 * as one user with logIn and writes as another with send. openChat and loaded build the screen and
 * wait until the title is filled. row and rows read the chat ListView's adapter, and stored asks
 * the server how many messages exist, so UI results and server state are checked side by side.
 * Gallery is registered as a content provider so that a gallery pick resolves to a real file path.
 */
package com.tp.cuet.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.ChatActivity;
import com.tp.cuet.activities.ImageSenderActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.activities.UsersProfileActivity;
import com.tp.cuet.models.BlockModel;
import com.tp.cuet.models.ChatMessage;
import com.tp.cuet.models.GetMessagesModel;
import com.tp.cuet.models.SendMessageModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Prefs;

import io.socket.client.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestBase {

    /** Sends a text as another user through the app's own sendmessage call. */
    static void send(String[] from, String toId, String text) throws Exception {
        // The current token is kept and put back after the synchronous execute(), so the request
        // goes out under the sender's token (index 1) while the logged-in user's session survives
        // for the rest of the test.
        String mine = Prefs.getString("token", "");
        Prefs.putString("token", from[1]);
        new RequestsCall().sendMessage(new SendMessageModel(toId, text)).execute();
        Prefs.putString("token", mine);
    }

    /** Opens the chat as ConversationAdapter does and waits for the history to load. */
    static ChatActivity openChat(String withId) throws Exception {
        // setup() runs the whole create-to-visible lifecycle before loaded starts polling. The
        // extra key is exactly " _id", leading space included.
        return loaded(Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra(" _id", withId))
                .setup().get());
    }

    /**
     * The title is empty until the other user's details are shown. A non-empty title is therefore
     * the test's signal that the first history reply has been applied.
     */
    static ChatActivity loaded(ChatActivity chat) throws Exception {
        TextView title = chat.findViewById(R.id.titleTV);
        waitFor(() -> title.getText().length() > 0);
        return chat;
    }

    /**
     * A negative index counts back from the end. With 25 rows, -1 maps to 25 + (-1) = 24, the last
     * message.
     */
    static ChatMessage row(ChatActivity chat, int index) {
        ListView list = chat.findViewById(R.id.chatLV);
        return (ChatMessage) list.getAdapter().getItem(index < 0 ? list.getAdapter().getCount() + index : index);
    }

    /**
     * The adapter can still be null before the first load. Returning 0 then lets waitFor lambdas
     * call this from the very start.
     */
    static int rows(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.chatLV);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Reads page 0 of the history with withId as seen by whoever is logged in now, and counts the
     * chats array. Tests use it to prove that a refused or blank send never reached the server.
     */
    static int stored(String withId) throws Exception {
        return new RequestsCall().getMessages(new GetMessagesModel(withId, 0)).execute().body()
                .getAsJsonObject("response_obj").getAsJsonArray("chats").size();
    }

    @Test
    public void oneToOneChat() throws Exception {
        String[] ann = signUp("Ann", "FEMALE", "MALE", "1995-01-01"), bob = signUp("Bob", "FEMALE", "MALE", "1995-01-01");
        // Twenty-five messages are more than the first page holds, so older history has to be
        // loaded on scroll.
        for (int i = 1; i <= 25; i++) {
            send(bob, ann[0], "m" + i);
        }
        // Bob's chat is opened first so that his screen is already listening when Ann replies
        // later. He then expects 22 rows: 20 loaded plus two live messages.
        logIn(bob);
        ChatActivity bobChat = openChat(ann[0]);
        logIn(ann);
        ChatActivity chat = openChat(bob[0]);
        assertTrue(((TextView) chat.findViewById(R.id.titleTV)).getText().toString().startsWith("Bob,"));
        // The first page holds the newest 20 messages, m6 to m25, oldest at the top.
        assertEquals(20, rows(chat));
        assertEquals("m6", row(chat, 0).getMessage());
        assertEquals("m25", row(chat, -1).getMessage());

        ListView list = chat.findViewById(R.id.chatLV);
        // Selecting the top row triggers loading the older page. The five missing messages, m1 to
        // m5, are prepended, giving 25 rows.
        list.setSelection(0);
        waitFor(() -> rows(chat) == 25);
        assertEquals("m1", row(chat, 0).getMessage());
        assertEquals(4, list.getFirstVisiblePosition());

        // This goes out over REST as Bob and must reach Ann's already open chat without a reload,
        // growing it from 25 to 26 rows.
        send(bob, ann[0], "are you there?");
        waitFor(() -> rows(chat) == 26);
        assertEquals("are you there?", row(chat, -1).getMessage());

        // Advances the main looper's clock by six seconds so that time-based work queued by both
        // chats runs before the typing checks start.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        EditText bobET = bobChat.findViewById(R.id.chatET);
        // Text typed in Bob's field must show the typing indicator on Ann's screen. Clearing the
        // field must hide it again.
        bobET.setText("typ");
        View typing = chat.findViewById(R.id.typingTV);
        waitFor(() -> typing.getVisibility() == View.VISIBLE);
        bobET.setText("");
        waitFor(() -> typing.getVisibility() == View.GONE);

        EditText chatET = chat.findViewById(R.id.chatET);
        chatET.setText("yes, here");
        chat.findViewById(R.id.sendIV).performClick();
        // Ann's list goes from 26 to 27 rows. Bob's goes from 20 + 1 ("are you there?") + 1 ("yes,
        // here") = 22, and his last row must carry Ann's id as the sender.
        waitFor(() -> rows(chat) == 27 && rows(bobChat) == 22);
        assertEquals("yes, here", row(chat, -1).getMessage());
        assertEquals(ann[0], row(bobChat, -1).getSender_id());
        assertEquals("", chatET.getText().toString());
    }

    @Test
    public void blankTextIsNotSentAndTheDoneKeySends() throws Exception {
        String[] ann = signUp("Ann", "FEMALE", "MALE", "1995-01-01"), bob = signUp("Bob", "FEMALE", "MALE", "1995-01-01");
        logIn(ann);
        ChatActivity chat = openChat(bob[0]);
        EditText chatET = chat.findViewById(R.id.chatET);
        // Whitespace-only text must be ignored: the button is not disabled and the server stores
        // nothing.
        chatET.setText("   ");
        chat.findViewById(R.id.sendIV).performClick();
        assertTrue(chat.findViewById(R.id.sendIV).isEnabled());
        assertEquals(0, stored(bob[0]));

        // The private socket field is read by reflection, because a message sent with the Done key
        // only shows up once the socket is connected. The 500 ms pause adds margin after
        // connecting.
        Field socket = ChatActivity.class.getDeclaredField("mSocket");
        socket.setAccessible(true);
        waitFor(() -> ((Socket) socket.get(chat)).connected());
        Thread.sleep(500);
        chatET.setText("via done");
        // Pressing Done on the keyboard must send exactly like the send button, ending with one
        // row.
        chatET.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> rows(chat) == 1);
        assertEquals("via done", row(chat, -1).getMessage());
    }

    @Test
    public void failedSendLeavesTheSendButtonUsable() throws Exception {
        String[] ann = signUp("Ann", "FEMALE", "MALE", "1995-01-01"), bob = signUp("Bob", "FEMALE", "MALE", "1995-01-01");
        logIn(ann);
        ChatActivity chat = openChat(bob[0]);
        View sendIV = chat.findViewById(R.id.sendIV);
        ((EditText) chat.findViewById(R.id.chatET)).setText("lost");
        // The answering helper is held open only around this click, so just this send gets a 500
        // reply with an empty body. The button must come back enabled and the typed text must
        // stay.
        try (AutoCloseable server = answering(500, "")) {
            sendIV.performClick();
            waitFor(sendIV::isEnabled);
        }
        assertEquals("lost", ((EditText) chat.findViewById(R.id.chatET)).getText().toString());
    }

    @Test
    public void sendBeforeTheHistoryShowsEachMessageOnceAndLeavingDisconnects() throws Exception {
        String[] ann = signUp("Ann", "FEMALE", "MALE", "1995-01-01"), bob = signUp("Bob", "FEMALE", "MALE", "1995-01-01");
        logIn(ann);
        // create() alone builds the activity without starting it, so "first" is sent before any
        // history has loaded. The one-second sleep lets that send finish before the rest of the
        // lifecycle runs.
        ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra(" _id", bob[0])).create();
        ChatActivity chat = opened.get();
        ((EditText) chat.findViewById(R.id.chatET)).setText("first");
        chat.findViewById(R.id.sendIV).performClick();
        Thread.sleep(1000);
        opened.start().postCreate(null).resume().visible();
        Field field = ChatActivity.class.getDeclaredField("mSocket");
        field.setAccessible(true);
        Socket socket = (Socket) field.get(chat);
        waitFor(socket::connected);
        Thread.sleep(500);
        // "hello" arrives over the socket after the history loaded. The pause and looper idle let
        // any late duplicate land before the loop counts how often it appears. The count must be
        // exactly 1.
        send(bob, ann[0], "hello");
        waitFor(() -> rows(chat) > 0 && "hello".equals(row(chat, -1).getMessage()));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        int shown = 0;
        for (int i = 0; i < rows(chat); i++) {
            shown += "hello".equals(row(chat, i).getMessage()) ? 1 : 0;
        }
        assertEquals(1, shown);

        // Tearing the activity down must disconnect the socket and remove its "getmessage"
        // listener.
        opened.pause().stop().destroy();
        waitFor(() -> !socket.connected());
        assertFalse(socket.hasListeners("getmessage"));
    }

    /** Stands in for the device's media store: a query answers one row whose DATA is the picked file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test sets it before the activity resolves the picked URI, and every
         * Gallery instance answers with it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** attach, gallery in the dialog, a picked photo handed back: the preview screen it opens. */
    static ImageSenderActivity pickFromGallery(ChatActivity chat) throws Exception {
        chat.findViewById(R.id.attachIV).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryIV).performClick();
        Intent pick = nextStarted(chat);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent preview = nextStarted(chat);
        assertEquals(Gallery.path, preview.getStringExtra("IMAGE_PATH"));
        return Robolectric.buildActivity(ImageSenderActivity.class, preview).setup().get();
    }

    @Test
    public void sendImageFromGallery() throws Exception {
        // Writes a small file into the app cache so that the path handed back by Gallery points to
        // a file that exists.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        Gallery.path = photo.getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] ann = signUp("Ann", "FEMALE", "MALE", "1995-01-01"), bob = signUp("Bob", "FEMALE", "MALE", "1995-01-01");
        logIn(bob);
        ChatActivity bobChat = openChat(ann[0]);
        logIn(ann);
        ChatActivity chat = openChat(bob[0]);

        // The first preview is cancelled and must finish without sending. The later check of
        // exactly one row confirms nothing went out from it.
        ImageSenderActivity cancelled = pickFromGallery(chat);
        cancelled.findViewById(R.id.cancelTV).performClick();
        assertTrue(cancelled.isFinishing());

        ImageSenderActivity sender = pickFromGallery(chat);
        sender.findViewById(R.id.sendImageTV).performClick();
        assertTrue(sender.isFinishing());
        waitFor(() -> rows(chat) == 1 && rows(bobChat) == 1);
        for (ChatActivity c : new ChatActivity[]{chat, bobChat}) {
            assertTrue(row(c, 0).is_image());
            assertTrue(row(c, 0).getImage_path().startsWith("http://127.0.0.1"));
        }
        ListView list = chat.findViewById(R.id.chatLV);
        // Inflates row 0 straight from the adapter to check that an image message uses the layout
        // containing sendmessagIV.
        View shown = list.getAdapter().getView(0, null, list);
        assertTrue(shown.findViewById(R.id.sendmessagIV) != null);
        assertEquals(1, stored(bob[0]));
    }

    @Test
    public void chatWithABlockedUserRefusesToSend() throws Exception {
        String[] ann = signUp("Ann", "FEMALE", "MALE", "1995-01-01"), bob = signUp("Bob", "FEMALE", "MALE", "1995-01-01");
        logIn(ann);
        // Ann blocks Bob through the API first. The profile's chat button must then start the chat
        // with the "blocked" extra set to true.
        new RequestsCall().blockaction(new BlockModel(bob[0], "BLOCK")).execute();
        UsersProfileActivity profile = Robolectric.buildActivity(UsersProfileActivity.class, new Intent()
                .putExtra(" _id", bob[0]).putExtra("name", "Bob").putExtra("p_img", "")).setup().get();
        TextView username = profile.findViewById(R.id.usernameTV);
        waitFor(() -> username.getText().length() > 0);
        profile.findViewById(R.id.chatTV).performClick();
        Intent open = nextStarted(profile);
        assertTrue(open.getBooleanExtra("blocked", false));

        ChatActivity chat = loaded(Robolectric.buildActivity(ChatActivity.class, open).setup().get());
        ((EditText) chat.findViewById(R.id.chatET)).setText("hi");
        chat.findViewById(R.id.sendIV).performClick();
        // With "blocked" set, a send opens PopupDialogActivity with "Error Occurred", keeps the
        // typed text and stores nothing on the server.
        Intent popup = nextStarted(chat);
        assertEquals(PopupDialogActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("Error Occurred", popup.getStringExtra("popup_msg"));
        assertEquals("hi", ((EditText) chat.findViewById(R.id.chatET)).getText().toString());
        assertEquals(0, stored(bob[0]));
    }
}
