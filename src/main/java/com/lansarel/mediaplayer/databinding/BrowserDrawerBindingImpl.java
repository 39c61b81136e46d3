/*
 * Concrete binding for browser_drawer. Its constructor gathers eleven views by id into an array
 * whose slot 0 is the root button container, then hands them all to the parent constructor.
 * Variables set through setVariable or the typed setters are only kept in fields. A dirty mask
 * guarded by the instance lock makes hasPendingBindings true until executeBindings, which writes
 * nothing to the views, clears it.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lansarel.mediaplayer.R;

public class BrowserDrawerBindingImpl extends BrowserDrawerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rightspacer, 1);
        sViewsWithIds.put(R.id.logo, 2);
        sViewsWithIds.put(R.id.drawerexit, 3);
        sViewsWithIds.put(R.id.spacer, 4);
        sViewsWithIds.put(R.id.media, 5);
        sViewsWithIds.put(R.id.camera_roll, 6);
        sViewsWithIds.put(R.id.folder, 7);
        sViewsWithIds.put(R.id.leialink, 8);
        sViewsWithIds.put(R.id.spacer1, 9);
        sViewsWithIds.put(R.id.settings, 10);
    }

    public BrowserDrawerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus the ten ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private BrowserDrawerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the table; for example slot 6 is camera_roll, so it is cast to
        // Button and passed as cameraRoll. A mismatch would throw ClassCastException or swap
        // views.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[5]
            , (android.view.View) bindings[1]
            , (android.widget.Button) bindings[10]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[9]
            );
        this.buttonsContainer.setTag(null);
        // Associates the root view with this binding so it can be found again from that view.
        setRootTag(root);
        // Sets the dirty mask and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings rather than running it immediately.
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
        // Ids other than these two return false, signalling the variable is not part of this
        // layout.
        if (10 == variableId) {
            setDrawerview((com.lansarel.browser.DrawerView) variable);
        }
        else if (14 == variableId) {
            setViewmodel((com.lansarel.browser.model.SharedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDrawerview(@Nullable com.lansarel.browser.DrawerView Drawerview) {
        // Stores the reference only; no dirty bit is set and no rebind is scheduled.
        this.mDrawerview = Drawerview;
    }

    public void setViewmodel(@Nullable com.lansarel.browser.model.SharedViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a field count of 0 nothing is observed, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the mask is all that the pass does; afterwards hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
