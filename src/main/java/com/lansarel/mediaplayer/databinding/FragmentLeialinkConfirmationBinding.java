/*
 * Declares the data-binding type for the LeiaLink confirmation layout: six view fields and a
 * bindable confirmationFragment variable, with setConfirmationFragment left to a concrete
 * subclass. The inflate and bind factories delegate to ViewDataBinding, which inflates or maps the
 * fixed layout resource and returns the concrete binding. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(), and the deprecated ones let the caller
 * supply the component.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lansarel.browser.fragments.leialink.LeiaLinkConfirmationFragment;
import com.lansarel.mediaplayer.R;

public abstract class FragmentLeialinkConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final TextView acceptPairingLoadingTv;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final TextView confirmDeviceTv;

  @NonNull
  public final Group confirmationGroup;

  @NonNull
  public final ImageView deviceBorderIv;

  @NonNull
  public final Button loginBtn;

  /**
   * Bindable variable that stays null until setConfirmationFragment is called. The subclass reads
   * it at click time to dispatch button presses.
   */
  @Bindable
  protected LeiaLinkConfirmationFragment mConfirmationFragment;

  protected FragmentLeialinkConfirmationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView acceptPairingLoadingTv, Button cancelBtn,
      TextView confirmDeviceTv, Group confirmationGroup, ImageView deviceBorderIv,
      Button loginBtn) {
    // _localFieldCount is the number of observable fields the subclass tracks; the subclass shown
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptPairingLoadingTv = acceptPairingLoadingTv;
    this.cancelBtn = cancelBtn;
    this.confirmDeviceTv = confirmDeviceTv;
    this.confirmationGroup = confirmationGroup;
    this.deviceBorderIv = deviceBorderIv;
    this.loginBtn = loginBtn;
  }

  public abstract void setConfirmationFragment(
      @Nullable LeiaLinkConfirmationFragment confirmationFragment);

  /**
   * Returns the value last set, which may be null. Reading it triggers no rebind.
   */
  @Nullable
  public LeiaLinkConfirmationFragment getConfirmationFragment() {
    return mConfirmationFragment;
  }

  @NonNull
  public static FragmentLeialinkConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component variant of the four-argument inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLeialinkConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this fixed layout into root according to attachToRoot and returns
    // the binding created for it.
    return ViewDataBinding.<FragmentLeialinkConfirmationBinding>inflateInternal(inflater, R.layout.fragment_leialink_confirmation, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLeialinkConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLeialinkConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above, with no parent and no attach, so the returned root is detached.
    return ViewDataBinding.<FragmentLeialinkConfirmationBinding>inflateInternal(inflater, R.layout.fragment_leialink_confirmation, null, false, component);
  }

  @NonNull
  public static FragmentLeialinkConfirmationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLeialinkConfirmationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Uses ViewDataBinding's static bind with this layout id. The cast assumes the view was
    // inflated from this layout.
    return (FragmentLeialinkConfirmationBinding)bind(component, view, R.layout.fragment_leialink_confirmation);
  }
}
