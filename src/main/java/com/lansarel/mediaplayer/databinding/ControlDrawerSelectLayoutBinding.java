/*
 * Declares the typed handle for the select-drawer layout: view fields for its buttons and frames,
 * two bindable variables, and static factories that inflate or bind that layout and return this
 * type. The constructor sets each field once, from views the subclass has already located. The two
 * setters are left to the subclass so it can record which bindings need refreshing. Callers get an
 * instance from inflate or bind, then assign a ControlSelectView so the button clicks have a
 * target.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lansarel.browser.controldrawer.ControlSelectView;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;

public abstract class ControlDrawerSelectLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button addToMedia;

  @NonNull
  public final Button copy;

  @NonNull
  public final LinearLayout copyframe;

  @NonNull
  public final LinearLayout frame1;

  @NonNull
  public final LinearLayout frame2;

  @NonNull
  public final Button invertSelection;

  @NonNull
  public final Button move;

  @NonNull
  public final Button removeSelectionFromMedia;

  @NonNull
  public final Button rename;

  @NonNull
  public final Button selectAll;

  @NonNull
  public final Button selectNone;

  @NonNull
  public final View spacer2;

  /**
   * Target of every button click in this layout; while it is null, clicks do nothing.
   */
  @Bindable
  protected ControlSelectView mControlSelectView;

  @Bindable
  protected SharedViewModel mViewmodel;

  /**
   * Receives each view already found by the subclass; _localFieldCount is the number of observable
   * fields the binding tracks, passed straight to the base class.
   */
  protected ControlDrawerSelectLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button addToMedia, Button copy, LinearLayout copyframe,
      LinearLayout frame1, LinearLayout frame2, Button invertSelection, Button move,
      Button removeSelectionFromMedia, Button rename, Button selectAll, Button selectNone,
      View spacer2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToMedia = addToMedia;
    this.copy = copy;
    this.copyframe = copyframe;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.invertSelection = invertSelection;
    this.move = move;
    this.removeSelectionFromMedia = removeSelectionFromMedia;
    this.rename = rename;
    this.selectAll = selectAll;
    this.selectNone = selectNone;
    this.spacer2 = spacer2;
  }

  public abstract void setControlSelectView(@Nullable ControlSelectView controlSelectView);

  @Nullable
  public ControlSelectView getControlSelectView() {
    return mControlSelectView;
  }

  public abstract void setViewmodel(@Nullable SharedViewModel viewmodel);

  @Nullable
  public SharedViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Uses the default binding component; with attachToRoot true the inflated layout is also added
   * to root, not only returned.
   */
  @NonNull
  public static ControlDrawerSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.control_drawer_select_layout and returns its binding, cast
    // to this type.
    return ViewDataBinding.<ControlDrawerSelectLayoutBinding>inflateInternal(inflater, R.layout.control_drawer_select_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root view itself.
   */
  @NonNull
  public static ControlDrawerSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ControlDrawerSelectLayoutBinding>inflateInternal(inflater, R.layout.control_drawer_select_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ControlDrawerSelectLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ControlDrawerSelectLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding by layout id; the cast holds only when view came from
    // control_drawer_select_layout.
    return (ControlDrawerSelectLayoutBinding)bind(component, view, R.layout.control_drawer_select_layout);
  }
}
