/*
 * Implements the manage-devices binding: it collects the layout's views into one array, wires the
 * add and remove buttons to click callbacks, and forwards each click to the current
 * manageFragment. Pending work is kept in mDirtyFlags, a bit set guarded by synchronizing on this.
 * Setters and invalidateAll set bits and request a rebind, and executeBindings later takes the
 * bits and clears them. Listener wiring depends only on the invalidate-all bit, so it runs once
 * after construction. The fragment is read at click time, so swapping fragments needs no rewiring.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansarel.mediaplayer.R;

public class FragmentManageDevicesBindingImpl extends FragmentManageDevicesBinding implements com.lansarel.mediaplayer.generated.callback.OnClickListener.Listener {

    /**
     * No included-layout map is handed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array, slots 3 to 12. The root at slot 0 and
     * the two buttons at slots 1 and 2 are not listed here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.manage_device_container, 3);
        sViewsWithIds.put(R.id.title_tv, 4);
        sViewsWithIds.put(R.id.subtitle_tv, 5);
        sViewsWithIds.put(R.id.divider_1, 6);
        sViewsWithIds.put(R.id.device_name, 7);
        sViewsWithIds.put(R.id.divider_2, 8);
        sViewsWithIds.put(R.id.no_devices_msg, 9);
        sViewsWithIds.put(R.id.progress_bar, 10);
        sViewsWithIds.put(R.id.empty_msg_group, 11);
        sViewsWithIds.put(R.id.manage_devices_group, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    /**
     * Both callbacks route back through this object's _internalCallbackOnClick with a source id:
     * mCallback6 uses 1 for the remove button and mCallback7 uses 2 for the add button.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    public FragmentManageDevicesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 13 slots, which is the highest index in sViewsWithIds (12) plus
        // one, then hands the array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentManageDevicesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to the field type, in the order the superclass constructor expects. A
        // count of 0 local fields means nothing observable is tracked, which fits onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags on the add button, the root and the remove button once they have been
        // picked up into the array.
        this.addDeviceBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.removeDeviceBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 2);
        mCallback6 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits, including the all-ones starting value, with just the
                // invalidate-all bit, which is the bit executeBindings checks before installing
                // listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the variable id this binding maps to manageFragment. Any other id returns false,
        // telling the caller that the variable does not belong to this layout.
        if (12 == variableId) {
            setManageFragment((com.lansarel.browser.fragments.leialink.ManageDevicesFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setManageFragment(@Nullable com.lansarel.browser.fragments.leialink.ManageDevicesFragment ManageFragment) {
        // The field is assigned before the flag is set and the rebind requested, so a rebind
        // triggered by this call sees the new value.
        this.mManageFragment = ManageFragment;
        synchronized(this) {
            // Sets only the manageFragment bit. executeBindings ignores that bit, so no view
            // changes, but clicks reach the new fragment at once because the callbacks read the
            // field when they run.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered for property 12 before the rebind is requested.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags inside the lock, so a setter running at the same time
            // marks fresh bits for the next pass instead of having them wiped afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lansarel.browser.fragments.leialink.ManageDevicesFragment manageFragment = mManageFragment;
        // Example: right after construction the flags are 0x2, so both listeners are installed. A
        // later setManageFragment leaves only 0x1, so this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.addDeviceBtn.setOnClickListener(mCallback7);
            this.removeDeviceBtn.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each callback: 2 comes from addDeviceBtn and 1 from
        // removeDeviceBtn.
        switch(sourceId) {
            case 2: {
                // The field is copied to a local, so the null check and the call use the same
                // reference; a click before any fragment is set is ignored.
                com.lansarel.browser.fragments.leialink.ManageDevicesFragment manageFragment = mManageFragment;
                // manageFragment != null
                boolean manageFragmentJavaLangObjectNull = false;
                manageFragmentJavaLangObjectNull = (manageFragment) != (null);
                if (manageFragmentJavaLangObjectNull) {
                    manageFragment.onConnectNewDeviceButtonClicked();
                }
                break;
            }
            case 1: {
                // Same pattern as the add case; a null fragment makes the remove click a no-op.
                com.lansarel.browser.fragments.leialink.ManageDevicesFragment manageFragment = mManageFragment;
                // manageFragment != null
                boolean manageFragmentJavaLangObjectNull = false;
                manageFragmentJavaLangObjectNull = (manageFragment) != (null);
                if (manageFragmentJavaLangObjectNull) {
                    manageFragment.onRemoveDeviceButtonClicked();
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): manageFragment
        flag 1 (0x2L): null
    flag mapping end*/
}
