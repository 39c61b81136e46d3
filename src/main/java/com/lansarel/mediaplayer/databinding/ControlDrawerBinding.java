/*
 * Declares the data-binding holder for the control_drawer layout. It keeps typed references to the
 * root ConstraintLayout, a spacer view and six control views, plus two bindable variables: a
 * SharedViewModel and a ControlView. The setters are abstract and supplied by the implementing
 * subclass, while the getters read the protected fields those setters fill. Every static factory
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.control_drawer.
 * The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lansarel.browser.controldrawer.ControlFolderView;
import com.lansarel.browser.controldrawer.ControlHeaderView;
import com.lansarel.browser.controldrawer.ControlLeiaLinkView;
import com.lansarel.browser.controldrawer.ControlMediaTypeView;
import com.lansarel.browser.controldrawer.ControlSelectView;
import com.lansarel.browser.controldrawer.ControlSortView;
import com.lansarel.browser.controldrawer.ControlView;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;

public abstract class ControlDrawerBinding extends ViewDataBinding {
  @NonNull
  public final ControlFolderView controlFolderView;

  @NonNull
  public final ControlLeiaLinkView controlLeiaLinkView;

  @NonNull
  public final ControlMediaTypeView controlMediaTypeView;

  @NonNull
  public final ControlSelectView controlSelectView;

  @NonNull
  public final ControlSortView controlSortView;

  @NonNull
  public final ControlHeaderView controlToolBarView;

  @NonNull
  public final ConstraintLayout controlviewLayout;

  @NonNull
  public final View leftSpacer;

  /**
   * Backing field for getViewmodel. Only the subclass's setViewmodel writes it, so it stays null
   * until that setter is called.
   */
  @Bindable
  protected SharedViewModel mViewmodel;

  /**
   * Backing field for getControlview, filled only through the subclass's setControlview.
   */
  @Bindable
  protected ControlView mControlview;

  /**
   * The view arguments arrive already resolved from the subclass, which casts each one to its
   * declared type before calling this.
   */
  protected ControlDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ControlFolderView controlFolderView, ControlLeiaLinkView controlLeiaLinkView,
      ControlMediaTypeView controlMediaTypeView, ControlSelectView controlSelectView,
      ControlSortView controlSortView, ControlHeaderView controlToolBarView,
      ConstraintLayout controlviewLayout, View leftSpacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlFolderView = controlFolderView;
    this.controlLeiaLinkView = controlLeiaLinkView;
    this.controlMediaTypeView = controlMediaTypeView;
    this.controlSelectView = controlSelectView;
    this.controlSortView = controlSortView;
    this.controlToolBarView = controlToolBarView;
    this.controlviewLayout = controlviewLayout;
    this.leftSpacer = leftSpacer;
  }

  public abstract void setViewmodel(@Nullable SharedViewModel viewmodel);

  @Nullable
  public SharedViewModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setControlview(@Nullable ControlView controlview);

  @Nullable
  public ControlView getControlview() {
    return mControlview;
  }

  @NonNull
  public static ControlDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so both attachable inflate paths share the single
    // inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.control_drawer and returns its binding, attaching the
    // result to root only when attachToRoot is true.
    return ViewDataBinding.<ControlDrawerBinding>inflateInternal(inflater, R.layout.control_drawer, root, attachToRoot, component);
  }

  @NonNull
  public static ControlDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the new view tree is not attached to any view group.
    return ViewDataBinding.<ControlDrawerBinding>inflateInternal(inflater, R.layout.control_drawer, null, false, component);
  }

  @NonNull
  public static ControlDrawerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a control_drawer layout.
    return (ControlDrawerBinding)bind(component, view, R.layout.control_drawer);
  }
}
