/*
 * Wires the two buttons of the folder layout to the ControlFolderView variable. The constructor
 * takes the root LinearLayout and both buttons from a three-slot array, creates one click callback
 * per button, and calls invalidateAll. The rebind that follows has executeBindings attach those
 * callbacks. A click reaches _internalCallbackOnClick with the callback's source ID, which reads
 * the current mControlFolderView and calls the matching method on it. Because the handler reads
 * the field at click time, a later setControlFolderView takes effect without re-attaching
 * listeners.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ControlDrawerFolderLayoutBindingImpl extends ControlDrawerFolderLayoutBinding implements com.lansarel.mediaplayer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are mapped by ID, so the three slots are filled by mapBindings alone. The
        // constructor reads the root from slot 0 and the buttons from slots 1 and 2.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;

    public ControlDrawerFolderLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ControlDrawerFolderLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newFolder.setTag(null);
        this.select.setTag(null);
        setRootTag(root);
        // Source IDs 2 and 1 match the select and new-folder cases in _internalCallbackOnClick.
        mCallback27 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 2);
        mCallback26 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x4, the bit executeBindings tests before attaching listeners, so
                // listeners are attached on the binding pass after each invalidateAll.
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
        if (3 == variableId) {
            setControlFolderView((com.lansarel.browser.controldrawer.ControlFolderView) variable);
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
    public void setControlFolderView(@Nullable com.lansarel.browser.controldrawer.ControlFolderView ControlFolderView) {
        this.mControlFolderView = ControlFolderView;
        synchronized(this) {
            // Sets bit 0x1 and schedules a rebind, but executeBindings does not test this bit.
            // Trace: the constructor leaves 0x4 and the listeners attach. A later call leaves 0x1,
            // and the next pass returns the flags to 0 with the listeners unchanged.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable com.lansarel.browser.model.SharedViewModel Viewmodel) {
        // Only stores the value. Unlike setControlFolderView, it neither marks the binding dirty
        // nor notifies listeners.
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears under the lock, so a setter that runs during this pass
            // re-dirties the flags for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lansarel.browser.controldrawer.ControlFolderView controlFolderView = mControlFolderView;
        if ((dirtyFlags & 0x4L) != 0) {
            this.newFolder.setOnClickListener(mCallback26);
            this.select.setOnClickListener(mCallback27);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Case 1 comes from the new-folder button's callback and case 2 from the select button's.
        // Any other source ID is ignored.
        switch(sourceId) {
            case 1: {
                com.lansarel.browser.controldrawer.ControlFolderView controlFolderView = mControlFolderView;

                boolean controlFolderViewJavaLangObjectNull = false;

                // A null variable makes the click do nothing instead of throwing.
                controlFolderViewJavaLangObjectNull = (controlFolderView) != (null);
                if (controlFolderViewJavaLangObjectNull) {

                    controlFolderView.createNewFolder();
                }
                break;
            }
            case 2: {
                com.lansarel.browser.controldrawer.ControlFolderView controlFolderView = mControlFolderView;

                boolean controlFolderViewJavaLangObjectNull = false;

                // Same null guard as case 1: the select click is dropped until
                // setControlFolderView supplies a view.
                controlFolderViewJavaLangObjectNull = (controlFolderView) != (null);
                if (controlFolderViewJavaLangObjectNull) {

                    controlFolderView.enableSelectOption();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
