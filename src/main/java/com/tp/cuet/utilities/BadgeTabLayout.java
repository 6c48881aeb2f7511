package com.tp.cuet.utilities;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tp.cuet.R;

/**
 * TabLayout whose tabs can carry a count bubble next to their icon, set through
 * with(position).icon(..).badge(..).badgeCount(..).build().
 */
public class BadgeTabLayout extends TabLayout {

    public BadgeTabLayout(Context context) {
        super(context);
    }

    public BadgeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Builder with(int position) {
        return new Builder(getContext(), getTabAt(position));
    }

    /**
     * icon() applies at once; badge() and badgeCount() apply on build().
     */
    public static class Builder {
        private final Tab tab;
        private final TextView badgeTV;
        private boolean showBadge;
        private int count;

        private Builder(Context context, Tab tab) {
            this.tab = tab;
            View customView = tab.getCustomView();
            if (customView == null) {
                // The icon view carries android:id/icon, so TabLayout keeps drawing the tab's own
                // icon into it.
                customView = LayoutInflater.from(context).inflate(R.layout.tab_badge_item, null);
                tab.setCustomView(customView);
            }
            badgeTV = (TextView) customView.findViewById(R.id.badgeTV);
        }

        public Builder icon(int drawableRes) {
            tab.setIcon(drawableRes);
            return this;
        }

        public Builder badge(boolean show) {
            showBadge = show;
            return this;
        }

        public Builder badgeCount(int count) {
            this.count = count;
            return this;
        }

        /**
         * The bubble shows only when badge(true) was set and the count is above zero.
         */
        public void build() {
            badgeTV.setText(String.valueOf(count));
            badgeTV.setVisibility(showBadge && count > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
