/*
 * Concrete binding for browser_content. The constructor collects the layout's six views into an
 * array by id, passes five of them to the parent constructor and keeps the root ConstraintLayout
 * itself. Variables arrive through setVariable or the typed setters and are only stored in fields.
 * A 64-bit dirty mask, guarded by the instance lock, drives hasPendingBindings; executeBindings
 * writes nothing to the views and only clears that mask.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lansarel.mediaplayer.R;

public class BrowserContentBindingImpl extends BrowserContentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipeContainer, 1);
        sViewsWithIds.put(com.lansarel.redmediaplayer.R.id.photos_recyclerview, 2);
        sViewsWithIds.put(R.id.no_image_group, 3);
        sViewsWithIds.put(R.id.leialink_no_photo_display_tv, 4);
        sViewsWithIds.put(R.id.leialink_no_photo_description_tv, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BrowserContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at index 0 plus the five ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BrowserContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices here must match the table (5 is the description text, 1 the swipe
        // container); a mismatch would throw ClassCastException or hand the wrong view to a field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (com.lansarel.browser.RedrawHackRecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding, so a later lookup on that view finds this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so the first pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // resets it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than these two leaves variableSet false, telling the caller the variable
        // does not belong to this layout.
        if (2 == variableId) {
            setContentfragment((com.lansarel.browser.fragments.InfoContentFragment) variable);
        }
        else if (14 == variableId) {
            setViewmodel((com.lansarel.browser.model.SharedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContentfragment(@Nullable com.lansarel.browser.fragments.InfoContentFragment Contentfragment) {
        // Only stores the reference; no dirty bit is set and no rebind is requested.
        this.mContentfragment = Contentfragment;
    }

    public void setViewmodel(@Nullable com.lansarel.browser.model.SharedViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field count passed up is 0, so nothing is observed and there is never a change to
        // report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the whole pass, after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
