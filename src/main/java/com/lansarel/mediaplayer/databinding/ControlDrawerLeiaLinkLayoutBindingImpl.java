/*
 * Binds control_drawer_leia_link_layout and turns clicks on its three buttons into calls on the
 * stored ControlLeiaLinkView. The constructor maps the view tree into five slots, clears the
 * marker tags, creates one numbered click listener per button and calls invalidateAll. The first
 * executeBindings then sees bit 0x4 and attaches the listeners, and every click comes back through
 * _internalCallbackOnClick, which picks the method by listener number. mDirtyFlags is shared
 * between the setters, invalidateAll and executeBindings and is always read or written under the
 * binding's lock.
 */
package com.lansarel.mediaplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lansarel.mediaplayer.R;

public class ControlDrawerLeiaLinkLayoutBindingImpl extends ControlDrawerLeiaLinkLayoutBinding implements com.lansarel.mediaplayer.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Only the divider is looked up by id, at slot 4; the buttons at slots 1 to 3 are found by
    // mapBindings through their view tags, which the constructor clears afterwards.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.button_divider, 4);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  private final android.view.View.OnClickListener mCallback3;
  private final android.view.View.OnClickListener mCallback1;
  private final android.view.View.OnClickListener mCallback2;

  public ControlDrawerLeiaLinkLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: 0 is the root ConstraintLayout, 1 to 3 the buttons and 4 the divider.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ControlDrawerLeiaLinkLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order follows the superclass constructor: bindings[1] becomes connectDeviceBtn, [2]
    // manageDevicesBtn and [3] settingsBtn.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[4]
        , (android.widget.Button) bindings[1]
        , (android.widget.Button) bindings[2]
        , (android.widget.Button) bindings[3]
        );
    this.connectDeviceBtn.setTag(null);
    this.manageDevicesBtn.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.settingsBtn.setTag(null);
    setRootTag(root);
    // Each listener passes its number to _internalCallbackOnClick: 1 is set on connectDeviceBtn, 2
    // on manageDevicesBtn and 3 on settingsBtn. They are built once and reused on every rebind.
    mCallback3 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 3);
    mCallback1 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 1);
    mCallback2 = new com.lansarel.mediaplayer.generated.callback.OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the only bit executeBindings tests, so this forces the listeners to be attached
        // again on the next pass.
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
      // Any id other than 14 or 5 returns false; a value of the wrong type throws
      // ClassCastException.
      if (14 == variableId) {
          setViewmodel((com.lansarel.browser.model.SharedViewModel) variable);
      }
      else if (5 == variableId) {
          setControlLeiaLinkView((com.lansarel.browser.controldrawer.ControlLeiaLinkView) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setViewmodel(@Nullable com.lansarel.browser.model.SharedViewModel Viewmodel) {
    // Only stores the reference; nothing in this binding reads mViewmodel.
    this.mViewmodel = Viewmodel;
  }

  @Override
  public void setControlLeiaLinkView(@Nullable com.lansarel.browser.controldrawer.ControlLeiaLinkView ControlLeiaLinkView) {
    this.mControlLeiaLinkView = ControlLeiaLinkView;
    synchronized(this) {
        // Sets bit 0x2, which executeBindings does not test: with flags 0x2, 0x2 & 0x4 is 0, so
        // the next pass leaves the listeners as they are. The new view still gets clicks because
        // the handlers read mControlLeiaLinkView when a click arrives.
        mDirtyFlags |= 0x2L;
    }
    // Reports property id 5 to any registered property-change callbacks, then schedules
    // executeBindings.
    notifyPropertyChanged(5);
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
    synchronized(this) {
        // Copying and zeroing in one locked step means a setter call during the pass sets fresh
        // bits for the following pass instead of being wiped.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.lansarel.browser.controldrawer.ControlLeiaLinkView controlLeiaLinkView = mControlLeiaLinkView;
    // click listeners are only attached on a full rebind
    if ((dirtyFlags & 0x4L) != 0) {
      this.connectDeviceBtn.setOnClickListener(mCallback1);
      this.manageDevicesBtn.setOnClickListener(mCallback2);
      this.settingsBtn.setOnClickListener(mCallback3);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // Each case reads the field when the click arrives and skips the call when it is null, so
    // clicks before setControlLeiaLinkView, or after it is set to null, are ignored.
    switch(sourceId) {
      case 3: {
        com.lansarel.browser.controldrawer.ControlLeiaLinkView controlLeiaLinkView = mControlLeiaLinkView;
        boolean controlLeiaLinkViewJavaLangObjectNull = false;
        controlLeiaLinkViewJavaLangObjectNull = (controlLeiaLinkView) != (null);
        if (controlLeiaLinkViewJavaLangObjectNull) {
          controlLeiaLinkView.onSettingsClicked();
        }
        break;
      }
      // Listener 1 belongs to connectDeviceBtn.
      case 1: {
        com.lansarel.browser.controldrawer.ControlLeiaLinkView controlLeiaLinkView = mControlLeiaLinkView;
        boolean controlLeiaLinkViewJavaLangObjectNull = false;
        controlLeiaLinkViewJavaLangObjectNull = (controlLeiaLinkView) != (null);
        if (controlLeiaLinkViewJavaLangObjectNull) {
          controlLeiaLinkView.onConnectNewDeviceClicked();
        }
        break;
      }
      // Listener 2 belongs to manageDevicesBtn.
      case 2: {
        com.lansarel.browser.controldrawer.ControlLeiaLinkView controlLeiaLinkView = mControlLeiaLinkView;
        boolean controlLeiaLinkViewJavaLangObjectNull = false;
        controlLeiaLinkViewJavaLangObjectNull = (controlLeiaLinkView) != (null);
        if (controlLeiaLinkViewJavaLangObjectNull) {
          controlLeiaLinkView.onManageDevicesClicked();
        }
        break;
      }
    }
  }
  // pending rebind flags; all bits set until the first binding pass
  private long mDirtyFlags = 0xffffffffffffffffL;
}
