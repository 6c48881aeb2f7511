/*
 * Binds the activity_home layout, whose root is a DrawerLayout, with no variables and no child
 * views mapped. mDirtyFlags tracks whether a rebind is pending. The constructor and invalidateAll
 * set it, executeBindings clears it without touching any view, and hasPendingBindings reports
 * whether it is non-zero. The static inflate overloads all lead to DataBindingUtil or to bind.
 * bind accepts only a view whose tag marks it as this layout's root.
 */
package com.tp.cuet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tp.cuet.R;

/**
 * Binding of activity_home. HomeActivity finds its views with findViewById, so only the root is bound.
 */
public class ActivityHomeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final DrawerLayout mboundView0;

    static {
        // With no includes and no view ids, mapBindings collects only the root view.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ActivityHomeBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The final 0 declares no observed fields, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // An array size of 1 holds just the root, at index 0.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, ActivityHomeBinding.sIncludes, ActivityHomeBinding.sViewsWithIds);
        this.mboundView0 = (DrawerLayout)mapBindings[0];
        // The layout tag that bind checked is cleared, and setRootTag then attaches this binding
        // to the root view.
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which invalidateAll, hasPendingBindings and executeBindings
        // read and write.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Reports true for any id, although nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are copied and reset under the lock. There is nothing to bind, so the copy
            // is not used further.
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToRoot, @Nullable final DataBindingComponent dataBindingComponent) {
        return DataBindingUtil.inflate(layoutInflater, R.layout.activity_home, viewGroup, attachToRoot, dataBindingComponent);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final DataBindingComponent dataBindingComponent) {
        // Inflates without a parent and then goes through bind, so the tag check still applies.
        return bind(layoutInflater.inflate(R.layout.activity_home, null, false), dataBindingComponent);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // Any view without this exact tag throws RuntimeException rather than producing a binding.
        if ("layout/activity_home_0".equals(view.getTag())) {
            return new ActivityHomeBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
