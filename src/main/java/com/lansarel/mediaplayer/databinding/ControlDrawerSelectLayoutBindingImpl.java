/*
 * Concrete binding for the select drawer. It finds the layout's views and gives each of the eight
 * buttons a click listener carrying a source id. Every click goes through one dispatcher to a
 * method on the current ControlSelectView. A long of dirty bits, guarded by the object lock,
 * records what changed: 0x4 means the listeners must be wired and 0x1 means the select view
 * changed. Setters and invalidateAll raise bits and request a rebind, and executeBindings later
 * takes and clears the bits. Because the dispatcher reads the select view at click time, swapping
 * it needs no rewiring.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansarel.browser.controldrawer.ControlSelectView;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;

public class ControlDrawerSelectLayoutBindingImpl extends ControlDrawerSelectLayoutBinding implements com.lansarel.mediaplayer.generated.callback.OnClickListener.Listener {

    /**
     * No included sub-layouts; the map below lists views reached only by id, each with its slot in
     * the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 9 to 12 hold the frames and the spacer; slots 0 to 8 are the root and the bound
        // buttons, which mapBindings finds by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frame2, 9);
        sViewsWithIds.put(R.id.copyframe, 10);
        sViewsWithIds.put(R.id.frame1, 11);
        sViewsWithIds.put(R.id.spacer2, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    /**
     * Starts with every bit set, so the binding counts as pending before the first invalidateAll
     * narrows it to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ControlDrawerSelectLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots, matching the indices 0 to 12 used by the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ControlDrawerSelectLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, so onFieldChange has no registered field to report on.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[6]
            , (android.view.View) bindings[12]
            );
        // Clears the tags mapBindings used to find these views, so they do not stay on the views.
        this.addToMedia.setTag(null);
        this.copy.setTag(null);
        this.invertSelection.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.move.setTag(null);
        this.removeSelectionFromMedia.setTag(null);
        this.rename.setTag(null);
        this.selectAll.setTag(null);
        this.selectNone.setTag(null);
        // Marks the root so a later bind on that view can find this binding.
        setRootTag(root);
        // listeners
        mCallback14 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 7);
        mCallback15 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 8);
        mCallback12 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 5);
        mCallback13 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 6);
        mCallback10 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 3);
        mCallback11 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 4);
        mCallback9 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 2);
        mCallback8 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 1);
        // Must come after the listeners are built, because the rebind it triggers hands them to
        // the buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped; only listener wiring
                // is requested, which is the only bit executeBindings acts on.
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
        // Id 7 goes to the select view and 14 to the view model; any other id returns false so the
        // caller knows this layout has no such variable.
        if (7 == variableId) {
            setControlSelectView((ControlSelectView) variable);
        }
        else if (14 == variableId) {
            setViewmodel((SharedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setControlSelectView(@Nullable ControlSelectView ControlSelectView) {
        this.mControlSelectView = ControlSelectView;
        synchronized(this) {
            // Set under the lock so a concurrent executeBindings cannot clear it between its read
            // and its reset.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        // Schedules executeBindings; with only 0x1 set it has nothing to rewire, because clicks
        // read mControlSelectView directly.
        super.requestRebind();
    }
    public void setViewmodel(@Nullable SharedViewModel Viewmodel) {
        // Stores the value only: no dirty bit is raised and no rebind is requested.
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step; a setter that runs afterwards sets a fresh
        // bit and schedules another pass. Example: after the constructor the snapshot is 0x4, so
        // all eight listeners are attached once; a later setControlSelectView gives 0x1 and skips
        // the block below.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lansarel.browser.controldrawer.ControlSelectView controlSelectView = mControlSelectView;
        if ((dirtyFlags & 0x4L) != 0) {
            this.addToMedia.setOnClickListener(mCallback9);
            this.copy.setOnClickListener(mCallback12);
            this.invertSelection.setOnClickListener(mCallback14);
            this.move.setOnClickListener(mCallback11);
            this.removeSelectionFromMedia.setOnClickListener(mCallback8);
            this.rename.setOnClickListener(mCallback10);
            this.selectAll.setOnClickListener(mCallback15);
            this.selectNone.setOnClickListener(mCallback13);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lansarel.browser.controldrawer.ControlSelectView controlSelectView = mControlSelectView;
        switch(sourceId) {
            case 7: {
                if (controlSelectView != null) {
                    controlSelectView.invertSelectedMedia();
                }
                break;
            }
            case 8: {
                if (controlSelectView != null) {
                    controlSelectView.selectAllMedia();
                }
                break;
            }
            case 5: {
                if (controlSelectView != null) {
                    controlSelectView.copy();
                }
                break;
            }
            case 6: {
                if (controlSelectView != null) {
                    controlSelectView.deSelectAllMedia();
                }
                break;
            }
            case 3: {
                if (controlSelectView != null) {
                    controlSelectView.rename();
                }
                break;
            }
            case 4: {
                if (controlSelectView != null) {
                    controlSelectView.move();
                }
                break;
            }
            case 2: {
                if (controlSelectView != null) {
                    controlSelectView.addToMedia();
                }
                break;
            }
            case 1: {
                if (controlSelectView != null) {
                    controlSelectView.removeSelectedMedia();
                }
                break;
            }
            // Ids outside 1 to 8 are ignored.
            default: {
                break;
            }
        }
    }
}
