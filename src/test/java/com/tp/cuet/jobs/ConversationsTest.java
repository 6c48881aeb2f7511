package com.tp.cuet.jobs;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tp.cuet.AppTestBase;
import com.tp.cuet.Fragments.LikedUsersChatFragment;
import com.tp.cuet.R;
import com.tp.cuet.activities.ChatActivity;
import com.tp.cuet.activities.ChatConversation;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.InternetDisconnectionActivity;
import com.tp.cuet.activities.SettingActivity;
import com.tp.cuet.fcm.MyFirebaseMessagingService;
import com.tp.cuet.models.PingUserModel;
import com.tp.cuet.models.SendMessageModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConversationsTest extends AppTestBase {

    static TextView cell(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(id);
    }

    static boolean bold(TextView text) {
        return text.getTypeface() != null && text.getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void listsOpenTheChatAndTheUnreadCountFollows() throws Exception {
        String[] ann = signUp("Ann", "FEMALE", "MALE", "1995-01-01"), bob = signUp("Bob", "FEMALE", "MALE", "1995-01-01");
        String[] cy = signUp("Cy", "FEMALE", "MALE", "1995-01-01");
        logIn(ann);
        ChatTest.send(bob, ann[0], "hi ann");
        new RequestsCall().sendMessage(new SendMessageModel(cy[0], "hello cy")).execute();
        new RequestsCall().bookmarkuser(new PingUserModel(cy[0])).execute();

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> badge(home.get(), 2).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(home.get(), 2).getText().toString());
        RecyclerView homeAll = home.get().findViewById(R.id.allChatRV);
        waitFor(() -> rows(homeAll) == 2);
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        TextView countTV = settings.get().findViewById(R.id.countTV);
        assertEquals("1", countTV.getText().toString());

        settings.get().findViewById(R.id.convoRL).performClick();
        ActivityController<ChatConversation> conv = Robolectric.buildActivity(ChatConversation.class,
                nextStarted(settings.get())).setup();
        RecyclerView all = conv.get().findViewById(R.id.allChatRV), fav = conv.get().findViewById(R.id.chatRV);
        waitFor(() -> rows(all) == 2 && rows(fav) == 1);
        assertEquals("Cy", cell(all, 0, R.id.nameTV).getText().toString());
        assertEquals("Bob", cell(all, 1, R.id.nameTV).getText().toString());
        assertEquals("hi ann", cell(all, 1, R.id.messageTV).getText().toString());
        assertTrue(bold(cell(all, 1, R.id.messageTV)));
        assertFalse(bold(cell(all, 0, R.id.messageTV)));
        assertEquals("Cy", cell(fav, 0, R.id.nameTV).getText().toString());

        all.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = nextStarted(conv.get());
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bob[0], open.getStringExtra(" _id"));
        ChatTest.loaded(Robolectric.buildActivity(ChatActivity.class, open).setup().get());

        conv.pause().resume();
        waitFor(() -> cell(all, 1, R.id.messageTV) != null && !bold(cell(all, 1, R.id.messageTV))
                && Prefs.getInt(Constant.n_count, 1) == 0);
        conv.pause().stop().destroy();
        settings.pause().resume();
        assertEquals(View.GONE, countTV.getVisibility());
        home.pause().resume();
        waitFor(() -> badge(home.get(), 2).getVisibility() == View.GONE);

        ChatTest.send(bob, ann[0], "still there?");
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("title", "New message")
                .putExtra("body", "still there?").putExtra("action_code", "CHAT_MESSAGE").putExtra("user_id", bob[0])
                .putExtra("feed_id", "").putExtra("gift", "")).create().startCommand(0, 1);
        waitFor(() -> badge(home.get(), 2).getVisibility() == View.VISIBLE && cell(homeAll, 0, R.id.nameTV) != null
                && cell(homeAll, 0, R.id.nameTV).getText().toString().equals("Bob"));
    }

    @Test
    public void favouritesReloadedByAPushPageOnFromTheStart() throws Exception {
        String[] me = signUp("Gil", "FEMALE", "MALE", "1995-01-01");
        logIn(me);
        for (int i = 0; i < 21; i++) {
            String[] other = signUp(null, "MALE", "FEMALE", "1995-01-01");
            new RequestsCall().sendMessage(new SendMessageModel(other[0], "hi")).execute();
            new RequestsCall().bookmarkuser(new PingUserModel(other[0])).execute();
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView fav = home.findViewById(R.id.chatRV);
        waitFor(() -> rows(fav) == 20);
        row(fav, 0);
        fav.scrollBy(0, 100000);
        waitFor(() -> rows(fav) == 21);

        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("title", "New message")
                .putExtra("body", "hi").putExtra("action_code", "CHAT_MESSAGE").putExtra("user_id", me[0])
                .putExtra("feed_id", "").putExtra("gift", "")).create().startCommand(0, 1);
        waitFor(() -> rows(fav) == 20);
        row(fav, 0);
        fav.scrollBy(0, 100000);
        waitFor(() -> rows(fav) == 21);
    }

    @Test
    public void aFavouritesReloadFailingAfterHomeClosedDoesNotCrash() throws Exception {
        logIn(signUp("Hal", "FEMALE", "MALE", "1995-01-01"));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View favEmpty = home.get().findViewById(R.id.conversationTV);
        waitFor(() -> favEmpty.getVisibility() == View.VISIBLE);
        try (AutoCloseable down = answering(0, "")) {
            LikedUsersChatFragment.checkChatInterface.check(0);
            home.pause().stop().destroy();
            assertEquals(InternetDisconnectionActivity.class.getName(), nextStarted(home.get()).getComponent().getClassName());
        }
    }

    @Test
    public void noConversationsShowsTheEmptyTexts() throws Exception {
        logIn(signUp("Dee", "FEMALE", "MALE", "1995-01-01"));
        ChatConversation conv = Robolectric.buildActivity(ChatConversation.class).setup().get();
        View allEmpty = conv.findViewById(R.id.noConversationTV), favEmpty = conv.findViewById(R.id.conversationTV);
        waitFor(() -> allEmpty.getVisibility() == View.VISIBLE && favEmpty.getVisibility() == View.VISIBLE);
    }
}
