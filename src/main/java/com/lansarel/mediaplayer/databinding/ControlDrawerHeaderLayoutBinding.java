/*
 * Gives typed access to the views of control_drawer_header_layout and holds two bindable
 * variables, a SharedViewModel and a ControlHeaderView. The static inflate and bind methods either
 * inflate that layout or attach to a view already inflated from it, and every path ends in a
 * ViewDataBinding call with that layout id. A subclass such as
 * ControlDrawerHeaderLayoutBindingImpl passes the looked-up views to the constructor and
 * implements both setters. The getters return whatever the setters last stored, which is null
 * before any call.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lansarel.browser.controldrawer.ControlHeaderView;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;

public abstract class ControlDrawerHeaderLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton exitNavigation;

  @NonNull
  public final View spacer;

  @NonNull
  public final TextView viewOption;

  @Bindable
  protected SharedViewModel mViewmodel;

  @Bindable
  protected ControlHeaderView mControlHeader;

  /**
   * Each view field is assigned once here from views the subclass has already found in the tree;
   * _localFieldCount goes to ViewDataBinding as the number of observable fields it may watch.
   */
  protected ControlDrawerHeaderLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton exitNavigation, View spacer, TextView viewOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exitNavigation = exitNavigation;
    this.spacer = spacer;
    this.viewOption = viewOption;
  }

  /**
   * What storing the model triggers is left to the subclass; the Impl in this package only keeps
   * the reference.
   */
  public abstract void setViewmodel(@Nullable SharedViewModel viewmodel);

  @Nullable
  public SharedViewModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setControlHeader(@Nullable ControlHeaderView controlHeader);

  @Nullable
  public ControlHeaderView getControlHeader() {
    return mControlHeader;
  }

  @NonNull
  public static ControlDrawerHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ControlDrawerHeaderLayoutBinding>inflateInternal(inflater, R.layout.control_drawer_header_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ControlDrawerHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout_ attributes of the layout's root element are not turned into
    // layout parameters at inflation time.
    return ViewDataBinding.<ControlDrawerHeaderLayoutBinding>inflateInternal(inflater, R.layout.control_drawer_header_layout, null, false, component);
  }

  public static ControlDrawerHeaderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ControlDrawerHeaderLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to a view already inflated from this layout instead of inflating a new one.
    return (ControlDrawerHeaderLayoutBinding)bind(component, view, R.layout.control_drawer_header_layout);
  }
}
