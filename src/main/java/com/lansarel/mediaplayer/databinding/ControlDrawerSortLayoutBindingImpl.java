/*
 * Concrete binding for the sort drawer: it locates the root, the label and the two spinners, and
 * stores the sort view and view model handed to it. Its layout binds no expressions, so
 * executeBindings only clears the dirty bits, and neither setter raises a bit or requests a
 * rebind.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansarel.browser.controldrawer.ControlSortView;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;

public class ControlDrawerSortLayoutBindingImpl extends ControlDrawerSortLayoutBinding  {

    /**
     * All three child views are reached by id; the map gives each its slot, with slot 0 left for
     * the root.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sortby, 1);
        sViewsWithIds.put(R.id.orderby_spinner, 2);
        sViewsWithIds.put(R.id.sortby_spinner, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ControlDrawerSortLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, then the label, the order spinner and the sort spinner.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ControlDrawerSortLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the order spinner and slot 3 the sort spinner, matching the id map above.
        super(bindingComponent, root, 0
            , (android.widget.Spinner) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Spinner) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only bit ever raised; the next executeBindings clears it without touching
                // any view.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 goes to the sort view and 14 to the view model; other ids return false.
        if (8 == variableId) {
            setControlSortView((ControlSortView) variable);
        }
        else if (14 == variableId) {
            setViewmodel((SharedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setControlSortView(@Nullable ControlSortView ControlSortView) {
        // Stores the value only; in this binding only the getter reads it back.
        this.mControlSortView = ControlSortView;
    }
    public void setViewmodel(@Nullable SharedViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits turns hasPendingBindings false; no view is updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
