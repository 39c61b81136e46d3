/*
 * Declares the data-binding type for the manage-devices layout: twelve public final view fields
 * plus the bindable manageFragment variable, whose methods the layout's buttons call. The class is
 * abstract, and setManageFragment is left to the concrete subclass, which also decides when views
 * are refreshed. Every static inflate and bind overload funnels into ViewDataBinding with the
 * fragment_manage_devices layout id. That machinery picks the concrete instance, and callers
 * receive it typed as this class.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lansarel.browser.fragments.leialink.ManageDevicesFragment;
import com.lansarel.mediaplayer.R;

public abstract class FragmentManageDevicesBinding extends ViewDataBinding {
  @NonNull
  public final Button addDeviceBtn;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final Group emptyMsgGroup;

  @NonNull
  public final ConstraintLayout manageDeviceContainer;

  @NonNull
  public final Group manageDevicesGroup;

  @NonNull
  public final TextView noDevicesMsg;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button removeDeviceBtn;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Current value of the layout variable. It is null until a subclass's setManageFragment stores
   * one, and getManageFragment returns it unchanged.
   */
  @Bindable
  protected ManageDevicesFragment mManageFragment;

  /**
   * Receives views that the caller has already located and stores them as given. _localFieldCount
   * tells the superclass how many observable fields the binding tracks.
   */
  protected FragmentManageDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addDeviceBtn, TextView deviceName, View divider1, View divider2, Group emptyMsgGroup,
      ConstraintLayout manageDeviceContainer, Group manageDevicesGroup, TextView noDevicesMsg,
      ProgressBar progressBar, Button removeDeviceBtn, TextView subtitleTv, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addDeviceBtn = addDeviceBtn;
    this.deviceName = deviceName;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.emptyMsgGroup = emptyMsgGroup;
    this.manageDeviceContainer = manageDeviceContainer;
    this.manageDevicesGroup = manageDevicesGroup;
    this.noDevicesMsg = noDevicesMsg;
    this.progressBar = progressBar;
    this.removeDeviceBtn = removeDeviceBtn;
    this.subtitleTv = subtitleTv;
    this.titleTv = titleTv;
  }

  /**
   * The implementation shown stores the fragment and requests a rebind; while the value is null,
   * button clicks do nothing.
   */
  public abstract void setManageFragment(@Nullable ManageDevicesFragment manageFragment);

  @Nullable
  public ManageDevicesFragment getManageFragment() {
    return mManageFragment;
  }

  @NonNull
  public static FragmentManageDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component from DataBindingUtil, so callers need not pass one;
    // attachToRoot true adds the inflated views to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManageDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates to the shared inflateInternal with this layout id; the explicit type argument only
    // types the result.
    return ViewDataBinding.<FragmentManageDevicesBinding>inflateInternal(inflater, R.layout.fragment_manage_devices, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentManageDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManageDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the inflated layout is left unattached.
    return ViewDataBinding.<FragmentManageDevicesBinding>inflateInternal(inflater, R.layout.fragment_manage_devices, null, false, component);
  }

  @NonNull
  public static FragmentManageDevicesBinding bind(@NonNull View view) {
    // Uses the default component, as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManageDevicesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the fragment_manage_devices layout id resolving to a binding of this
    // type.
    return (FragmentManageDevicesBinding)bind(component, view, R.layout.fragment_manage_devices);
  }
}
