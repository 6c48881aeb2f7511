/*
 * Hosts a two-tab pager: position 0 is AllChatFragment under "All", and every other position is
 * LikedUsersChatFragment under "Favourite". The pager is given the child fragment manager, so the
 * page fragments are nested in this fragment rather than held by the activity.
 */
package com.tp.cuet.Fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tp.cuet.R;

/**
 * Home tab 2 (and the body of ChatConversation): two pages, all conversations and those with
 * favourite users. Both pages are created at once, so both set their checkChatInterface.
 */
public class ConversationsFragment extends Fragment {

    public ConversationsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversations, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.conversationVP);
        viewPager.setAdapter(new ChatPagerAdapter(getChildFragmentManager()));
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.conversationTabs);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * FragmentPagerAdapter calls getItem only when its manager holds no fragment for a position,
     * so each page is built once and then reused.
     */
    private static class ChatPagerAdapter extends FragmentPagerAdapter {

        ChatPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new AllChatFragment() : new LikedUsersChatFragment();
        }

        @Override
        public int getCount() {
            // Must stay in step with getItem and getPageTitle, which map any position other than 0
            // to the second page.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "All" : "Favourite";
        }
    }
}
