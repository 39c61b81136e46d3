/*
 * Gives typed access to the views of control_drawer_mediatype_layout: two text views, two spacers,
 * two MaterialCardView containers and two TabLayouts. It also holds a bindable SharedViewModel and
 * ControlMediaTypeView with abstract setters and plain getters. Every static inflate and bind
 * overload ends in a ViewDataBinding call with that layout id.
 * ControlDrawerMediatypeLayoutBindingImpl supplies the views to the constructor and implements the
 * setters.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.lansarel.browser.controldrawer.ControlMediaTypeView;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;

public abstract class ControlDrawerMediatypeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView mediaType;

  @NonNull
  public final View spacer1;

  @NonNull
  public final View spacer2;

  @NonNull
  public final MaterialCardView tabCardView;

  @NonNull
  public final MaterialCardView tabCardView1;

  /**
   * No code in this binding adds tabs or listens for tab selection; the two TabLayout fields only
   * expose the inflated widgets to whoever holds the binding.
   */
  @NonNull
  public final TabLayout tabLeiaFormat;

  @NonNull
  public final TabLayout tabMediaType;

  @NonNull
  public final TextView twod3dText;

  @Bindable
  protected SharedViewModel mViewmodel;

  @Bindable
  protected ControlMediaTypeView mControlMediatypeView;

  /**
   * The subclass passes the eight views in a fixed order that must match this parameter list, not
   * their slot numbers; each field is assigned once and _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected ControlDrawerMediatypeLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView mediaType, View spacer1, View spacer2,
      MaterialCardView tabCardView, MaterialCardView tabCardView1, TabLayout tabLeiaFormat,
      TabLayout tabMediaType, TextView twod3dText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mediaType = mediaType;
    this.spacer1 = spacer1;
    this.spacer2 = spacer2;
    this.tabCardView = tabCardView;
    this.tabCardView1 = tabCardView1;
    this.tabLeiaFormat = tabLeiaFormat;
    this.tabMediaType = tabMediaType;
    this.twod3dText = twod3dText;
  }

  /**
   * What storing the model triggers is left to the subclass; the Impl here only keeps the
   * reference.
   */
  public abstract void setViewmodel(@Nullable SharedViewModel viewmodel);

  @Nullable
  public SharedViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * The getter below returns what this setter last stored, or null if it was never called.
   */
  public abstract void setControlMediatypeView(@Nullable ControlMediaTypeView controlMediatypeView);

  @Nullable
  public ControlMediaTypeView getControlMediatypeView() {
    return mControlMediatypeView;
  }

  @NonNull
  public static ControlDrawerMediatypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; with attachToRoot false, root only supplies layout
    // parameters and the caller must add the returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerMediatypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ControlDrawerMediatypeLayoutBinding>inflateInternal(inflater, R.layout.control_drawer_mediatype_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ControlDrawerMediatypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerMediatypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the root view detached, without layout parameters
    // taken from a parent.
    return ViewDataBinding.<ControlDrawerMediatypeLayoutBinding>inflateInternal(inflater, R.layout.control_drawer_mediatype_layout, null, false, component);
  }

  public static ControlDrawerMediatypeLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ControlDrawerMediatypeLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to a view already inflated from this layout instead of inflating a new one.
    return (ControlDrawerMediatypeLayoutBinding)bind(component, view, R.layout.control_drawer_mediatype_layout);
  }
}
