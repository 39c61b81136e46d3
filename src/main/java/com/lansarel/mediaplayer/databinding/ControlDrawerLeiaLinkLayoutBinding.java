/*
 * Gives typed access to the divider and three buttons of control_drawer_leia_link_layout and holds
 * a bindable SharedViewModel and ControlLeiaLinkView. Every inflate and bind overload ends in a
 * ViewDataBinding call with that layout id. The subclass ControlDrawerLeiaLinkLayoutBindingImpl
 * fills the view fields and routes clicks on the three buttons to the stored ControlLeiaLinkView.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lansarel.browser.controldrawer.ControlLeiaLinkView;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;

public abstract class ControlDrawerLeiaLinkLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View buttonDivider;

  @NonNull
  public final Button connectDeviceBtn;

  @NonNull
  public final Button manageDevicesBtn;

  @NonNull
  public final Button settingsBtn;

  @Bindable
  protected SharedViewModel mViewmodel;

  @Bindable
  protected ControlLeiaLinkView mControlLeiaLinkView;

  /**
   * The subclass passes the views in after finding them in the tree, so each public final field is
   * set exactly once; _localFieldCount is handed to ViewDataBinding unchanged.
   */
  protected ControlDrawerLeiaLinkLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View buttonDivider, Button connectDeviceBtn, Button manageDevicesBtn,
      Button settingsBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonDivider = buttonDivider;
    this.connectDeviceBtn = connectDeviceBtn;
    this.manageDevicesBtn = manageDevicesBtn;
    this.settingsBtn = settingsBtn;
  }

  public abstract void setViewmodel(@Nullable SharedViewModel viewmodel);

  @Nullable
  public SharedViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * In the Impl, the three button handlers read the field this setter stores at click time, so
   * clicks do nothing until a non-null view is set.
   */
  public abstract void setControlLeiaLinkView(@Nullable ControlLeiaLinkView controlLeiaLinkView);

  @Nullable
  public ControlLeiaLinkView getControlLeiaLinkView() {
    return mControlLeiaLinkView;
  }

  @NonNull
  public static ControlDrawerLeiaLinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; with attachToRoot false the caller must add the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerLeiaLinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ControlDrawerLeiaLinkLayoutBinding>inflateInternal(inflater, R.layout.control_drawer_leia_link_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ControlDrawerLeiaLinkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerLeiaLinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a detached root view with no parent layout
    // parameters.
    return ViewDataBinding.<ControlDrawerLeiaLinkLayoutBinding>inflateInternal(inflater, R.layout.control_drawer_leia_link_layout, null, false, component);
  }

  public static ControlDrawerLeiaLinkLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ControlDrawerLeiaLinkLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to a view already inflated from this layout instead of inflating a new one.
    return (ControlDrawerLeiaLinkLayoutBinding)bind(component, view, R.layout.control_drawer_leia_link_layout);
  }
}
