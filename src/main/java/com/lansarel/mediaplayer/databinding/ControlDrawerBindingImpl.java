/*
 * Implements the control_drawer binding by resolving its views once, at construction. The
 * constructor maps the view tree into an eight-slot array, hands each slot to the base class by
 * type, tags the root and marks the binding dirty so a rebind is scheduled. executeBindings only
 * clears the dirty flags, so neither stored variable changes any view. As a result,
 * hasPendingBindings is true only between an invalidation and the next executeBindings run.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansarel.mediaplayer.R;

public class ControlDrawerBindingImpl extends ControlDrawerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array. Slot 0 is left for the root layout,
        // giving eight slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.controlToolBarView, 1);
        sViewsWithIds.put(R.id.controlSelectView, 2);
        sViewsWithIds.put(R.id.controlFolderView, 3);
        sViewsWithIds.put(R.id.controlMediaTypeView, 4);
        sViewsWithIds.put(R.id.controlSortView, 5);
        sViewsWithIds.put(R.id.controlLeiaLinkView, 6);
        sViewsWithIds.put(R.id.leftSpacer, 7);
    }

    public ControlDrawerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the array using the IDs above. For example, the view with
        // R.id.controlSortView lands in slot 5, which the private constructor casts to
        // ControlSortView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ControlDrawerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lansarel.browser.controldrawer.ControlFolderView) bindings[3]
            , (com.lansarel.browser.controldrawer.ControlLeiaLinkView) bindings[6]
            , (com.lansarel.browser.controldrawer.ControlMediaTypeView) bindings[4]
            , (com.lansarel.browser.controldrawer.ControlSelectView) bindings[2]
            , (com.lansarel.browser.controldrawer.ControlSortView) bindings[5]
            , (com.lansarel.browser.controldrawer.ControlHeaderView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[7]
            );
        // Clears the root layout's tag, and setRootTag then associates this binding with the root
        // view.
        this.controlviewLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so earlier flags, including the all-ones start
                // value, are replaced by this single bit.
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
        // Variable ID 9 selects the control view and 14 selects the view model. Any other ID
        // leaves both untouched and returns false.
        if (9 == variableId) {
            setControlview((com.lansarel.browser.controldrawer.ControlView) variable);
        }
        else if (14 == variableId) {
            setViewmodel((com.lansarel.browser.model.SharedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setControlview(@Nullable com.lansarel.browser.controldrawer.ControlView Controlview) {
        // Only stores the value for getControlview. No dirty bit is set and no rebind is
        // requested.
        this.mControlview = Controlview;
    }
    @Override
    public void setViewmodel(@Nullable com.lansarel.browser.model.SharedViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding step, which makes hasPendingBindings return
            // false afterward.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
