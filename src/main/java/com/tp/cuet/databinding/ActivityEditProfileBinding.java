/*
 * Wraps the inflated profile layout and gives callers direct typed references to its views, which
 * the constructor looks up once through the id-to-slot table built in the static block. The static
 * inflate overloads either inflate the layout resource with a parent or inflate it detached and
 * pass the root to bind. bind checks the root's layout tag before it constructs the binding. No
 * variables or expressions are bound, so the dirty-flag methods only record and clear a single
 * pending state.
 */
package com.tp.cuet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tp.cuet.R;

public class ActivityEditProfileBinding extends ViewDataBinding {
    /**
     * Always null: the layout includes no other binding layouts, so mapBindings has no
     * included-layout slots to fill.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array returned by mapBindings; slot 0 is taken by the
     * root, so ids use slots 1 to 25.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Nonzero means a rebind is pending; it is written and read only inside synchronized(this), so
     * invalidateAll and executeBindings on different threads see a consistent value.
     */
    private long mDirtyFlags;
    @NonNull
    public final TextView about;
    @NonNull
    public final TextView aboutTV;
    @NonNull
    public final TextView dob;
    @NonNull
    public final TextView dobansTV;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final TextView genderTV;
    @NonNull
    public final TextView genderansTV;
    @NonNull
    public final TextView interestedTV;
    @NonNull
    public final TextView interestedinTV;
    @NonNull
    public final TextView lookingforTV;
    @NonNull
    public final TextView lookingforansTV;
    /**
     * The layout root, which is slot 0 of the mapped array; it is kept private, and callers reach
     * it through the root they passed in.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView nameTV;
    @NonNull
    public final TextView nameansTV;
    @NonNull
    public final SimpleDraweeView profileBlurIV;
    @NonNull
    public final SimpleDraweeView profileIV;
    @NonNull
    public final TextView relation;
    @NonNull
    public final TextView relationshipTV;
    @NonNull
    public final RelativeLayout relative1;
    /**
     * Unlike the other views it is marked nullable, so a caller should check it before use.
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
    @NonNull
    public final View view4;
    @NonNull
    public final View view5;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.toolbar, 1);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.relative1, 2);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.frame, 3);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.profileIV, 4);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.profileBlurIV, 5);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.about, 6);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.aboutTV, 7);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.view, 8);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.nameTV, 9);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.nameansTV, 10);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.view1, 11);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.genderTV, 12);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.genderansTV, 13);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.view2, 14);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.dob, 15);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.dobansTV, 16);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.view3, 17);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.lookingforTV, 18);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.lookingforansTV, 19);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.view4, 20);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.relation, 21);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.relationshipTV, 22);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.view5, 23);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.interestedinTV, 24);
        ActivityEditProfileBinding.sViewsWithIds.put(R.id.interestedTV, 25);
    }
    
    public ActivityEditProfileBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 0 tells the base class that this binding observes no fields, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // Starts with every bit set so the binding counts as pending; invalidateAll below narrows
        // the flags to 1, which is still nonzero.
        this.mDirtyFlags = -1L;
        // 26 is the array length: slot 0 for the root plus slots 1 to 25 from sViewsWithIds.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 26, ActivityEditProfileBinding.sIncludes, ActivityEditProfileBinding.sViewsWithIds);
        this.about = (TextView)mapBindings[6];
        this.aboutTV = (TextView)mapBindings[7];
        this.dob = (TextView)mapBindings[15];
        this.dobansTV = (TextView)mapBindings[16];
        this.frame = (FrameLayout)mapBindings[3];
        this.genderTV = (TextView)mapBindings[12];
        this.genderansTV = (TextView)mapBindings[13];
        this.interestedTV = (TextView)mapBindings[25];
        this.interestedinTV = (TextView)mapBindings[24];
        this.lookingforTV = (TextView)mapBindings[18];
        this.lookingforansTV = (TextView)mapBindings[19];
        this.mboundView0 = (RelativeLayout)mapBindings[0];
        // Clearing the root's tag removes the layout marker that bind checks, so a second bind on
        // this same root throws instead of building a second binding.
        this.mboundView0.setTag(null);
        this.nameTV = (TextView)mapBindings[9];
        this.nameansTV = (TextView)mapBindings[10];
        this.profileBlurIV = (SimpleDraweeView)mapBindings[5];
        this.profileIV = (SimpleDraweeView)mapBindings[4];
        this.relation = (TextView)mapBindings[21];
        this.relationshipTV = (TextView)mapBindings[22];
        this.relative1 = (RelativeLayout)mapBindings[2];
        this.toolbar = (View)mapBindings[1];
        this.view = (View)mapBindings[8];
        this.view1 = (View)mapBindings[11];
        this.view2 = (View)mapBindings[14];
        this.view3 = (View)mapBindings[17];
        this.view4 = (View)mapBindings[20];
        this.view5 = (View)mapBindings[23];
        // Links the root view to this binding so the binding can later be found from the view.
        this.setRootTag(root);
        // Sets the dirty flag and schedules a pass, so executeBindings runs once after
        // construction.
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Called outside the lock and after the flag is set, so the scheduled pass sees the
        // binding as dirty.
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings clears the flags.
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // The layout declares no variables, so any id is accepted and the value is ignored;
        // nothing is stored, yet the method reports it as handled.
        return true;
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Never reports a change because no observable fields are registered.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // Only resets the pending flag, and no view is touched. Because the reset happens under
        // the lock, a concurrent invalidateAll lands either before it and is cleared, or after it
        // and stays pending.
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
    
    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToRoot) {
        // Uses the default component that DataBindingUtil holds, which may be null.
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToRoot, @Nullable final DataBindingComponent dataBindingComponent) {
        // The parent supplies layout params, and the inflated root is attached to it only when
        // attachToRoot is true.
        return DataBindingUtil.inflate(layoutInflater, R.layout.activity_edit_profile, viewGroup, attachToRoot, dataBindingComponent);
    }
    
    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind so the tag check still
        // applies.
        return bind(layoutInflater.inflate(R.layout.activity_edit_profile, null, false), dataBindingComponent);
    }
    
    @NonNull
    public static ActivityEditProfileBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ActivityEditProfileBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // Only a root that carries this layout's tag is accepted; any other view, or a root whose
        // tag was cleared by an earlier binding, throws a RuntimeException that names the tag
        // found.
        if ("layout/activity_edit_profile_0".equals(view.getTag())) {
            return new ActivityEditProfileBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
