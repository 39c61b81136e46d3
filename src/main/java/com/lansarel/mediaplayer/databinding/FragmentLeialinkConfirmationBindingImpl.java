/*
 * Concrete binding for the confirmation layout that wires the login and cancel buttons to the
 * bound confirmation fragment. The constructor maps the layout's views into a seven-slot array,
 * stores them, creates two click callbacks and requests a full rebind. executeBindings then
 * attaches those callbacks to the buttons. A bitmask in mDirtyFlags, guarded by the instance lock,
 * records what needs rebinding: 0x1 for a new fragment and 0x2 for the full pass. Clicks return
 * through _internalCallbackOnClick, which reads the current fragment and calls its login or cancel
 * handler if it is non-null.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansarel.mediaplayer.R;

public class FragmentLeialinkConfirmationBindingImpl extends FragmentLeialinkConfirmationBinding implements com.lansarel.mediaplayer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 6 come from view ids. Slots 0 to 2 (the root, the login button and the cancel
        // button) are not listed here; mapBindings locates them by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.accept_pairing_loading_tv, 3);
        sViewsWithIds.put(R.id.confirmation_group, 4);
        sViewsWithIds.put(R.id.device_border_iv, 5);
        sViewsWithIds.put(R.id.confirm_device_tv, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public FragmentLeialinkConfirmationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the slot count: the root is in slot 0, loginBtn in 1, cancelBtn in 2, and the four
        // id-mapped views in 3 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentLeialinkConfirmationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[1]
            );
        // Clears the tags used to find these views during mapping, now that the views are
        // resolved.
        this.cancelBtn.setTag(null);
        this.loginBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates this binding with the root view, so the binding can later be retrieved from
        // that view.
        setRootTag(root);
        // listeners
        mCallback5 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which replaces the all-ones initial value with only the
                // full-pass bit 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is set, that is, between a setter or invalidateAll and the
            // next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the binding id of the confirmationFragment variable
        if (1 == variableId) {
            setConfirmationFragment((com.lansarel.browser.fragments.leialink.LeiaLinkConfirmationFragment) variable);
        }
        else {
            // Unknown ids return false, so callers can tell the variable is not part of this
            // layout. A value of the wrong type fails the cast above with ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfirmationFragment(@Nullable com.lansarel.browser.fragments.leialink.LeiaLinkConfirmationFragment ConfirmationFragment) {
        this.mConfirmationFragment = ConfirmationFragment;
        synchronized(this) {
            // Sets bit 0x1 under the same lock that executeBindings uses to take its snapshot, so
            // the bit cannot be lost between that read and reset.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 1 before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and zeroes the flags under the lock. Bits that a setter sets after this point
        // survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lansarel.browser.fragments.leialink.LeiaLinkConfirmationFragment confirmationFragment = mConfirmationFragment;
        // Only the 0x2 pass attaches listeners, so setting a new fragment (bit 0x1 alone) does not
        // touch the buttons. The callbacks still reach the new fragment, because they read
        // mConfirmationFragment at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.cancelBtn.setOnClickListener(mCallback5);
            this.loginBtn.setOnClickListener(mCallback4);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // confirmationFragment
                com.lansarel.browser.fragments.leialink.LeiaLinkConfirmationFragment confirmationFragment = mConfirmationFragment;
                // confirmationFragment != null
                boolean confirmationFragmentJavaLangObjectNull = false;



                // If no fragment is bound yet, a login click is ignored instead of throwing.
                confirmationFragmentJavaLangObjectNull = (confirmationFragment) != (null);
                if (confirmationFragmentJavaLangObjectNull) {


                    confirmationFragment.onLoginClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // confirmationFragment
                com.lansarel.browser.fragments.leialink.LeiaLinkConfirmationFragment confirmationFragment = mConfirmationFragment;
                // confirmationFragment != null
                boolean confirmationFragmentJavaLangObjectNull = false;



                confirmationFragmentJavaLangObjectNull = (confirmationFragment) != (null);
                // The cancel button gets the same null guard: with no fragment, the click does
                // nothing.
                if (confirmationFragmentJavaLangObjectNull) {


                    confirmationFragment.onCancelClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): confirmationFragment
        flag 1 (0x2L): null
    flag mapping end*/
}
