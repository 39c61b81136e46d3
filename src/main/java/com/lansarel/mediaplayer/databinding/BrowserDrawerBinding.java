/*
 * Holds typed references to the eleven views of the browser_drawer layout, among them a button
 * container, several navigation buttons, a logo, an exit image button and spacer views. It also
 * declares two bindable variables, a SharedViewModel and a DrawerView. Instances come from the
 * inflate overloads or from bind. All of them route through ViewDataBinding with
 * R.layout.browser_drawer, using the default component when the caller supplies none. The setters
 * are left to a subclass, and the getters return whatever that subclass last stored.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lansarel.browser.DrawerView;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;

public abstract class BrowserDrawerBinding extends ViewDataBinding {
  /**
   * The layout's root view; the subclass fills it from slot 0 of its bindings array.
   */
  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final Button cameraRoll;

  @NonNull
  public final ImageButton drawerexit;

  @NonNull
  public final Button folder;

  @NonNull
  public final Button leialink;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button media;

  @NonNull
  public final View rightspacer;

  @NonNull
  public final Button settings;

  @NonNull
  public final View spacer;

  @NonNull
  public final View spacer1;

  @Bindable
  protected SharedViewModel mViewmodel;

  @Bindable
  protected DrawerView mDrawerview;

  /**
   * Stores views the subclass has already found; the parameter order must match the order the
   * subclass passes them in.
   */
  protected BrowserDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout buttonsContainer, Button cameraRoll, ImageButton drawerexit, Button folder,
      Button leialink, ImageView logo, Button media, View rightspacer, Button settings, View spacer,
      View spacer1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonsContainer = buttonsContainer;
    this.cameraRoll = cameraRoll;
    this.drawerexit = drawerexit;
    this.folder = folder;
    this.leialink = leialink;
    this.logo = logo;
    this.media = media;
    this.rightspacer = rightspacer;
    this.settings = settings;
    this.spacer = spacer;
    this.spacer1 = spacer1;
  }

  public abstract void setViewmodel(@Nullable SharedViewModel viewmodel);

  @Nullable
  public SharedViewModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setDrawerview(@Nullable DrawerView drawerview);

  @Nullable
  public DrawerView getDrawerview() {
    return mDrawerview;
  }

  @NonNull
  public static BrowserDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowserDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates browser_drawer and builds the binding for that layout id;
    // attachToRoot true also adds the view to root.
    return ViewDataBinding.<BrowserDrawerBinding>inflateInternal(inflater, R.layout.browser_drawer, root, attachToRoot, component);
  }

  @NonNull
  public static BrowserDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowserDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: no parent, so no parent layout parameters are applied.
    return ViewDataBinding.<BrowserDrawerBinding>inflateInternal(inflater, R.layout.browser_drawer, null, false, component);
  }

  public static BrowserDrawerBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BrowserDrawerBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class picks the binding by layout id, and the result is cast to this abstract type.
    return (BrowserDrawerBinding)bind(component, view, R.layout.browser_drawer);
  }
}
