/*
 * Declares the typed handle for the sort-drawer layout: its two spinners and label, two bindable
 * variables, and static factories that inflate or bind that layout. The subclass locates the views
 * and implements the setters. Callers obtain an instance through inflate or bind, then assign the
 * sort view and the view model.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lansarel.browser.controldrawer.ControlSortView;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;

public abstract class ControlDrawerSortLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Spinner orderbySpinner;

  @NonNull
  public final TextView sortby;

  @NonNull
  public final Spinner sortbySpinner;

  @Bindable
  protected ControlSortView mControlSortView;

  @Bindable
  protected SharedViewModel mViewmodel;

  /**
   * The fields are final and set only here, from views the subclass has already found.
   */
  protected ControlDrawerSortLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Spinner orderbySpinner, TextView sortby, Spinner sortbySpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.orderbySpinner = orderbySpinner;
    this.sortby = sortby;
    this.sortbySpinner = sortbySpinner;
  }

  public abstract void setControlSortView(@Nullable ControlSortView controlSortView);

  @Nullable
  public ControlSortView getControlSortView() {
    return mControlSortView;
  }

  public abstract void setViewmodel(@Nullable SharedViewModel viewmodel);

  @Nullable
  public SharedViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ControlDrawerSortLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerSortLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.control_drawer_sort_layout and returns its binding, cast
    // to this type.
    return ViewDataBinding.<ControlDrawerSortLayoutBinding>inflateInternal(inflater, R.layout.control_drawer_sort_layout, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the caller attaches the returned root view itself.
   */
  @NonNull
  public static ControlDrawerSortLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerSortLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ControlDrawerSortLayoutBinding>inflateInternal(inflater, R.layout.control_drawer_sort_layout, null, false, component);
  }

  /**
   * Binds an already inflated sort layout view, using the default component.
   */
  public static ControlDrawerSortLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ControlDrawerSortLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from control_drawer_sort_layout.
    return (ControlDrawerSortLayoutBinding)bind(component, view, R.layout.control_drawer_sort_layout);
  }
}
