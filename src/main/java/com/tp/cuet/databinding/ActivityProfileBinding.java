/*
 * Wraps the inflated profile-view layout: a toolbar, a nested scroll container, header views, and
 * three RecyclerViews for public pictures, private pictures and events, each exposed as a typed
 * field. The constructor resolves all 36 id-bearing views plus the root in one mapBindings call,
 * using slot numbers from the static table. Callers reach this class only through inflate or bind,
 * and bind checks the root tag first. No data is bound, so rebinding just clears a flag; the lists
 * receive no adapter or layout manager here, so callers must attach those themselves.
 */
package com.tp.cuet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tp.cuet.R;

public class ActivityProfileBinding extends ViewDataBinding {
    /**
     * Null because the layout pulls in no included binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table; it gives 36 ids the slots 1 to 36 and leaves slot 0 for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-rebind marker shared by invalidateAll, hasPendingBindings and executeBindings,
     * always accessed under the instance lock.
     */
    private long mDirtyFlags;
    @NonNull
    public final TextView about;
    @NonNull
    public final TextView aboutTV;
    @NonNull
    public final TextView activityfeedTV;
    @NonNull
    public final TextView detailTV;
    @NonNull
    public final TextView editTV;
    @NonNull
    public final RelativeLayout eeel;
    /**
     * One of three RecyclerViews in this layout (with privatePicRv and publicPicRV); none of them
     * is configured by this class.
     */
    @NonNull
    public final RecyclerView eventsLV;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final ImageView genderIV;
    @NonNull
    public final TextView giftsTV;
    @NonNull
    public final TextView interestedTV;
    @NonNull
    public final TextView interestedinTV;
    @NonNull
    public final LinearLayout linll;
    @NonNull
    public final TextView lookingforTV;
    @NonNull
    public final TextView lookingforansTV;
    /**
     * Root of the layout, here a LinearLayout rather than the RelativeLayout of the edit screen;
     * the cast in the constructor fails if the layout's root type changes.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final NestedScrollView nestedScrollview;
    @NonNull
    public final TextView noFeedTV;
    @NonNull
    public final TextView photosTV;
    @NonNull
    public final TextView privat;
    @NonNull
    public final RecyclerView privatePicRv;
    @NonNull
    public final ImageView privateaddIV;
    @NonNull
    public final SimpleDraweeView profileBlurIV;
    @NonNull
    public final SimpleDraweeView profileIV;
    @NonNull
    public final RecyclerView publicPicRV;
    @NonNull
    public final RelativeLayout publicRv;
    @NonNull
    public final ImageView publicaddIV;
    @NonNull
    public final TextView publicpictures;
    @NonNull
    public final TextView relation;
    @NonNull
    public final TextView relationshipTV;
    @NonNull
    public final RelativeLayout relative1;
    @NonNull
    public final TextView statusTV;
    /**
     * Nullable unlike every other field, so code using it should allow for null.
     */
    @Nullable
    public final View toolbar;
    @NonNull
    public final View view;
    @NonNull
    public final View view1;
    @NonNull
    public final View view2;
    @NonNull
    public final View view3;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.toolbar, 1);
        ActivityProfileBinding.sViewsWithIds.put(R.id.nestedScrollview, 2);
        ActivityProfileBinding.sViewsWithIds.put(R.id.relative1, 3);
        ActivityProfileBinding.sViewsWithIds.put(R.id.frame, 4);
        ActivityProfileBinding.sViewsWithIds.put(R.id.profileIV, 5);
        ActivityProfileBinding.sViewsWithIds.put(R.id.profileBlurIV, 6);
        ActivityProfileBinding.sViewsWithIds.put(R.id.detailTV, 7);
        ActivityProfileBinding.sViewsWithIds.put(R.id.genderIV, 8);
        ActivityProfileBinding.sViewsWithIds.put(R.id.view, 9);
        ActivityProfileBinding.sViewsWithIds.put(R.id.statusTV, 10);
        ActivityProfileBinding.sViewsWithIds.put(R.id.linll, 11);
        ActivityProfileBinding.sViewsWithIds.put(R.id.editTV, 12);
        ActivityProfileBinding.sViewsWithIds.put(R.id.giftsTV, 13);
        ActivityProfileBinding.sViewsWithIds.put(R.id.photosTV, 14);
        ActivityProfileBinding.sViewsWithIds.put(R.id.about, 15);
        ActivityProfileBinding.sViewsWithIds.put(R.id.aboutTV, 16);
        ActivityProfileBinding.sViewsWithIds.put(R.id.view1, 17);
        ActivityProfileBinding.sViewsWithIds.put(R.id.lookingforTV, 18);
        ActivityProfileBinding.sViewsWithIds.put(R.id.lookingforansTV, 19);
        ActivityProfileBinding.sViewsWithIds.put(R.id.view2, 20);
        ActivityProfileBinding.sViewsWithIds.put(R.id.relation, 21);
        ActivityProfileBinding.sViewsWithIds.put(R.id.relationshipTV, 22);
        ActivityProfileBinding.sViewsWithIds.put(R.id.view3, 23);
        ActivityProfileBinding.sViewsWithIds.put(R.id.interestedinTV, 24);
        ActivityProfileBinding.sViewsWithIds.put(R.id.interestedTV, 25);
        ActivityProfileBinding.sViewsWithIds.put(R.id.publicpictures, 26);
        ActivityProfileBinding.sViewsWithIds.put(R.id.publicRv, 27);
        ActivityProfileBinding.sViewsWithIds.put(R.id.publicPicRV, 28);
        ActivityProfileBinding.sViewsWithIds.put(R.id.publicaddIV, 29);
        ActivityProfileBinding.sViewsWithIds.put(R.id.privat, 30);
        ActivityProfileBinding.sViewsWithIds.put(R.id.eeel, 31);
        ActivityProfileBinding.sViewsWithIds.put(R.id.privatePicRv, 32);
        ActivityProfileBinding.sViewsWithIds.put(R.id.privateaddIV, 33);
        ActivityProfileBinding.sViewsWithIds.put(R.id.activityfeedTV, 34);
        ActivityProfileBinding.sViewsWithIds.put(R.id.noFeedTV, 35);
        ActivityProfileBinding.sViewsWithIds.put(R.id.eventsLV, 36);
    }
    
    public ActivityProfileBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Zero observed fields, so the base class never calls onFieldChange for changes.
        super(bindingComponent, root, 0);
        // All bits set marks the binding pending from the start; invalidateAll then replaces the
        // flags with 1, which keeps it pending.
        this.mDirtyFlags = -1L;
        // 37 slots: the root at index 0 and the 36 mapped views. A cast below throws
        // ClassCastException if the view at an id has a different type in the layout.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 37, ActivityProfileBinding.sIncludes, ActivityProfileBinding.sViewsWithIds);
        this.about = (TextView)mapBindings[15];
        this.aboutTV = (TextView)mapBindings[16];
        this.activityfeedTV = (TextView)mapBindings[34];
        this.detailTV = (TextView)mapBindings[7];
        this.editTV = (TextView)mapBindings[12];
        this.eeel = (RelativeLayout)mapBindings[31];
        this.eventsLV = (RecyclerView)mapBindings[36];
        this.frame = (FrameLayout)mapBindings[4];
        this.genderIV = (ImageView)mapBindings[8];
        this.giftsTV = (TextView)mapBindings[13];
        this.interestedTV = (TextView)mapBindings[25];
        this.interestedinTV = (TextView)mapBindings[24];
        this.linll = (LinearLayout)mapBindings[11];
        this.lookingforTV = (TextView)mapBindings[18];
        this.lookingforansTV = (TextView)mapBindings[19];
        this.mboundView0 = (LinearLayout)mapBindings[0];
        // Drops the layout marker from the root so bind cannot map the same root a second time; a
        // later bind sees a null tag and throws.
        this.mboundView0.setTag(null);
        this.nestedScrollview = (NestedScrollView)mapBindings[2];
        this.noFeedTV = (TextView)mapBindings[35];
        this.photosTV = (TextView)mapBindings[14];
        this.privat = (TextView)mapBindings[30];
        this.privatePicRv = (RecyclerView)mapBindings[32];
        this.privateaddIV = (ImageView)mapBindings[33];
        this.profileBlurIV = (SimpleDraweeView)mapBindings[6];
        this.profileIV = (SimpleDraweeView)mapBindings[5];
        this.publicPicRV = (RecyclerView)mapBindings[28];
        this.publicRv = (RelativeLayout)mapBindings[27];
        this.publicaddIV = (ImageView)mapBindings[29];
        this.publicpictures = (TextView)mapBindings[26];
        this.relation = (TextView)mapBindings[21];
        this.relationshipTV = (TextView)mapBindings[22];
        this.relative1 = (RelativeLayout)mapBindings[3];
        this.statusTV = (TextView)mapBindings[10];
        this.toolbar = (View)mapBindings[1];
        this.view = (View)mapBindings[9];
        this.view1 = (View)mapBindings[17];
        this.view2 = (View)mapBindings[20];
        this.view3 = (View)mapBindings[23];
        // Stores this binding on the root so it can be looked up from the view afterwards.
        this.setRootTag(root);
        // Schedules the first executeBindings pass.
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the flag under the lock and then requesting a rebind outside it means the
            // requested pass always finds pending work.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until a rebind pass has run.
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // No layout variables exist, so the id and value are discarded and true is returned for
        // every call.
        return true;
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable objects are tracked, so every notification is reported as causing no
        // change.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // Clears the pending state and binds nothing, because the layout has no expressions.
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
    
    @NonNull
    public static ActivityProfileBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ActivityProfileBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToRoot, @Nullable final DataBindingComponent dataBindingComponent) {
        // DataBindingUtil looks up the binding for this layout id, inflating into the given parent
        // and attaching only if attachToRoot is set.
        return DataBindingUtil.inflate(layoutInflater, R.layout.activity_profile, viewGroup, attachToRoot, dataBindingComponent);
    }
    
    @NonNull
    public static ActivityProfileBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // Detached variant that uses the default component.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ActivityProfileBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final DataBindingComponent dataBindingComponent) {
        // Inflates without a parent, so the root gets no parent layout params, then validates the
        // tag through bind.
        return bind(layoutInflater.inflate(R.layout.activity_profile, null, false), dataBindingComponent);
    }
    
    @NonNull
    public static ActivityProfileBinding bind(@NonNull final View view) {
        // Wraps an already inflated root using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ActivityProfileBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // The root must carry exactly this layout's tag; a view from another layout, or one
        // already bound, ends in the RuntimeException below.
        if ("layout/activity_profile_0".equals(view.getTag())) {
            return new ActivityProfileBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
