/*
 * Binds a pin code screen layout to a PinCodeFragment and sends clicks on four of its views to
 * that fragment. The constructor finds 20 views through mapBindings and hands them to the
 * superclass. It then creates four click listeners with source ids 1 to 4 and calls invalidateAll.
 * The next executeBindings pass sees the 0x2 flag and attaches those listeners. Each click comes
 * back through _internalCallbackOnClick, which reads whatever fragment is set at that moment.
 * Setting the fragment only marks bit 0x1 and requests a rebind, so a new fragment takes effect
 * without reattaching listeners.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansarel.mediaplayer.R;

public class FragmentPinCodeBindingImpl extends FragmentPinCodeBinding implements com.lansarel.mediaplayer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the 20-entry bindings array that mapBindings fills.
        // Slots 0 to 4 have no entry here; they hold the root and the four clickable views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.existing_device_title, 5);
        sViewsWithIds.put(R.id.existing_device_subtitle, 6);
        sViewsWithIds.put(R.id.generate_pin_tv, 7);
        sViewsWithIds.put(R.id.pin_code_group, 8);
        sViewsWithIds.put(R.id.existing_device_group, 9);
        sViewsWithIds.put(R.id.pin_remaining_time_tv, 10);
        sViewsWithIds.put(R.id.pin_code_layout, 11);
        sViewsWithIds.put(R.id.pin_code_tv, 12);
        sViewsWithIds.put(R.id.pin_code_loading_iv, 13);
        sViewsWithIds.put(R.id.pin_code_instruction_tv, 14);
        sViewsWithIds.put(R.id.pin_code_connect_layout, 15);
        sViewsWithIds.put(R.id.connect_leialink_title_tv, 16);
        sViewsWithIds.put(R.id.connect_leialink_one_tv, 17);
        sViewsWithIds.put(R.id.connect_leialink_two_tv, 18);
        sViewsWithIds.put(R.id.connect_leialink_three_tv, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    /**
     * Bit 0x1 marks a changed fragment and 0x2 a full rebind. Starting at -1 sets every bit until
     * the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentPinCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 20 must exceed 19, the highest slot the other constructor reads, or its casts would
        // run past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private FragmentPinCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the superclass there are no observable fields to watch, so onFieldChange can
        // always return false.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[17]
            , (TextView) bindings[19]
            , (TextView) bindings[16]
            , (TextView) bindings[18]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (ImageView) bindings[7]
            , (android.widget.Button) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (ImageView) bindings[13]
            , (TextView) bindings[12]
            , (TextView) bindings[10]
            );
        // The views in slots 0 to 4 have their tags cleared, and setRootTag then tags the root
        // with this binding.
        this.codeExpiredTv.setTag(null);
        this.connectAppStoreIv.setTag(null);
        this.connectGooglePlayIv.setTag(null);
        this.manageDeviceBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 2);
        mCallback19 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 4);
        // Source ids decide which fragment method _internalCallbackOnClick calls. With the wiring
        // in executeBindings, 1 is manageDeviceBtn, 2 is codeExpiredTv, 3 is connectAppStoreIv and
        // 4 is connectGooglePlayIv.
        mCallback16 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 1);
        mCallback18 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 3);
        // Schedules the first binding pass, which attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped; executeBindings does no
                // work for 0x1 alone anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag bit is set, including right after construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the variable id for the fragment, and an object of another type fails the cast
        // with ClassCastException. Any other id returns false so the caller knows nothing was set.
        if (13 == variableId) {
            setPincodeFragment((com.lansarel.browser.fragments.leialink.PinCodeFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPincodeFragment(@Nullable com.lansarel.browser.fragments.leialink.PinCodeFragment PincodeFragment) {
        // The field is assigned before the flag and the rebind, so the next click already reaches
        // the new fragment even before executeBindings runs.
        this.mPincodeFragment = PincodeFragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so that a change made during this pass sets fresh bits
        // and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lansarel.browser.fragments.leialink.PinCodeFragment pincodeFragment = mPincodeFragment;
        // Only the 0x2 bit attaches listeners. For example, a later setPincodeFragment sets 0x1,
        // this test fails, and the listeners from the first pass stay in place.
        if ((dirtyFlags & 0x2L) != 0) {

            this.codeExpiredTv.setOnClickListener(mCallback17);
            this.connectAppStoreIv.setOnClickListener(mCallback18);
            this.connectGooglePlayIv.setOnClickListener(mCallback19);
            this.manageDeviceBtn.setOnClickListener(mCallback16);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // pincodeFragment
        com.lansarel.browser.fragments.leialink.PinCodeFragment pincodeFragment = mPincodeFragment;
        // pincodeFragment != null
        boolean pincodeFragmentJavaLangObjectNull = false;



        // A null fragment makes every click a no-op. Reading the field once into a local keeps the
        // null check and the call on the same object.
        pincodeFragmentJavaLangObjectNull = (pincodeFragment) != (null);
        if (pincodeFragmentJavaLangObjectNull) {
            switch(sourceId) {
                case 1: {
                    pincodeFragment.onManageDeviceButtonClicked();
                    break;
                }
                case 2: {
                    pincodeFragment.onRetryPincodeButtonClicked();
                    break;
                }
                case 3: {
                    // Both store images share one handler and pass the clicked view, which is what
                    // separates source 3 from source 4 for the fragment.
                    pincodeFragment.onConnectStoreImagesClicked(callbackArg_0);
                    break;
                }
                case 4: {
                    pincodeFragment.onConnectStoreImagesClicked(callbackArg_0);
                    break;
                }
            }
        }
    }
}
