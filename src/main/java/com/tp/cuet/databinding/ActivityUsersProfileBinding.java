/*
 * Binds the activity_users_profile layout to typed view references and binds no data of its own.
 * The static block gives each view with an id a slot number. The constructor has mapBindings walk
 * the inflated tree into a 37-slot array, slot 0 being the root, and casts each slot into a field.
 * Every inflate and bind factory reaches this constructor, either through bind after its tag check
 * or through DataBindingUtil. With no layout variables, the dirty-flag methods only track whether
 * a rebind is pending.
 */
package com.tp.cuet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tp.cuet.R;

public class ActivityUsersProfileBinding extends ViewDataBinding {

    /**
     * No included sub-layouts exist, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the constructor's bindings array and is filled once in the
     * static block.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    public final LinearLayout linll;
    @Nullable
    public final View toolbar;
    public final TextView username2TV;
    public final TextView UsernameTV;
    public final TextView aboutTV;
    public final ImageView likeIV;
    public final TextView friendalbumsTV;
    public final RecyclerView publicRV;
    public final TextView stTV;
    public final TextView imagecountTV;
    public final TextView activityfeedTV;
    public final TextView sendgiftTV;
    public final TextView statusTV;
    public final View v10;
    public final RecyclerView privateRV;
    public final TextView privatealbumsTV;
    /**
     * The root LinearLayout in slot 0, which has no entry in sViewsWithIds and is kept private.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    public final LinearLayout nativeAdContainer;
    public final ViewPager pager;
    public final TextView nomoreTV;
    public final TextView chatTV;
    public final NestedScrollView nestedScrollview;
    public final TextView likeTV;
    public final TextView pingTV;
    public final View v1;
    public final TextView memberSinceTV;
    public final View v2;
    public final TextView moreTV;
    public final TextView usernameTV;
    public final View view;
    public final TextView timeTV;
    public final RecyclerView eventsLV;
    public final TextView friendaboutmeTV;
    public final TextView publicTV;
    public final View viewi;
    public final TextView noFeedTV;
    public final RelativeLayout relative1;
    /**
     * Starts at -1L, all bits set, so a fresh binding counts as pending. invalidateAll sets it to
     * 1L, executeBindings clears it to 0, and hasPendingBindings tests it for non-zero.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot numbers must be unique and below the 37 given to mapBindings. For example,
        // R.id.nomoreTV takes slot 36, the highest one.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.nestedScrollview, 2);
        sViewsWithIds.put(R.id.relative1, 3);
        sViewsWithIds.put(R.id.pager, 4);
        sViewsWithIds.put(R.id.imagecountTV, 5);
        sViewsWithIds.put(R.id.view, 6);
        sViewsWithIds.put(R.id.linll, 7);
        sViewsWithIds.put(R.id.pingTV, 8);
        sViewsWithIds.put(R.id.sendgiftTV, 9);
        sViewsWithIds.put(R.id.chatTV, 10);
        sViewsWithIds.put(R.id.likeTV, 11);
        sViewsWithIds.put(R.id.moreTV, 12);
        sViewsWithIds.put(R.id.viewi, 13);
        sViewsWithIds.put(R.id.timeTV, 14);
        sViewsWithIds.put(R.id.stTV, 15);
        sViewsWithIds.put(R.id.likeIV, 16);
        sViewsWithIds.put(R.id.statusTV, 17);
        sViewsWithIds.put(R.id.v1, 18);
        sViewsWithIds.put(R.id.friendaboutmeTV, 19);
        sViewsWithIds.put(R.id.usernameTV, 20);
        sViewsWithIds.put(R.id.aboutTV, 21);
        sViewsWithIds.put(R.id.v2, 22);
        sViewsWithIds.put(R.id.UsernameTV, 23);
        sViewsWithIds.put(R.id.username2TV, 24);
        sViewsWithIds.put(R.id.v10, 25);
        sViewsWithIds.put(R.id.memberSinceTV, 26);
        sViewsWithIds.put(R.id.friendalbumsTV, 27);
        sViewsWithIds.put(R.id.publicRV, 28);
        sViewsWithIds.put(R.id.publicTV, 29);
        sViewsWithIds.put(R.id.native_ad_container, 30);
        sViewsWithIds.put(R.id.privatealbumsTV, 31);
        sViewsWithIds.put(R.id.privateRV, 32);
        sViewsWithIds.put(R.id.activityfeedTV, 33);
        sViewsWithIds.put(R.id.noFeedTV, 34);
        sViewsWithIds.put(R.id.eventsLV, 35);
        sViewsWithIds.put(R.id.nomoreTV, 36);
    }

    /**
     * Expects root to be the inflated activity_users_profile tree. The 0 passed to super means no
     * observed fields are tracked.
     */
    public ActivityUsersProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Fills 37 slots, one for each view in sViewsWithIds plus the root at 0. Each cast below
        // must match that view's type in the layout, or a ClassCastException is thrown.
        final Object[] bindings = mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds);

        this.UsernameTV = (TextView) bindings[23];
        this.aboutTV = (TextView) bindings[21];
        this.activityfeedTV = (TextView) bindings[33];
        this.chatTV = (TextView) bindings[10];
        this.eventsLV = (RecyclerView) bindings[35];
        this.friendaboutmeTV = (TextView) bindings[19];
        this.friendalbumsTV = (TextView) bindings[27];
        this.imagecountTV = (TextView) bindings[5];
        this.likeIV = (ImageView) bindings[16];
        this.likeTV = (TextView) bindings[11];
        this.linll = (LinearLayout) bindings[7];
        // The root's plain tag held the layout marker that bind checks, and it is cleared here.
        // setRootTag then links this binding to root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.memberSinceTV = (TextView) bindings[26];
        this.moreTV = (TextView) bindings[12];
        this.nativeAdContainer = (LinearLayout) bindings[30];
        this.nestedScrollview = (NestedScrollView) bindings[2];
        this.noFeedTV = (TextView) bindings[34];
        this.nomoreTV = (TextView) bindings[36];
        this.pager = (ViewPager) bindings[4];
        this.pingTV = (TextView) bindings[8];
        this.privateRV = (RecyclerView) bindings[32];
        this.privatealbumsTV = (TextView) bindings[31];
        this.publicRV = (RecyclerView) bindings[28];
        this.publicTV = (TextView) bindings[29];
        this.relative1 = (RelativeLayout) bindings[3];
        this.sendgiftTV = (TextView) bindings[9];
        this.stTV = (TextView) bindings[15];
        this.statusTV = (TextView) bindings[17];
        this.timeTV = (TextView) bindings[14];
        this.toolbar = (View) bindings[1];
        this.username2TV = (TextView) bindings[24];
        this.usernameTV = (TextView) bindings[20];
        this.v1 = (View) bindings[18];
        this.v10 = (View) bindings[25];
        this.v2 = (View) bindings[22];
        this.view = (View) bindings[6];
        this.viewi = (View) bindings[13];
        setRootTag(root);
        // Marks everything dirty and schedules a rebind, and with no variables that pass only
        // clears the flags.
        invalidateAll();
    }

    /**
     * Sets the flags to 1 under the lock so that hasPendingBindings and executeBindings see a
     * consistent value, then asks the framework to run executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * The layout declares no variables, so any id is accepted, the value is not stored and true is
     * returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }

    /**
     * No observable fields are bound, so a field change never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityUsersProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUsersProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityUsersProfileBinding>inflate(inflater, R.layout.activity_users_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityUsersProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUsersProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_users_profile, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityUsersProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUsersProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_users_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUsersProfileBinding(bindingComponent, view);
    }
}
