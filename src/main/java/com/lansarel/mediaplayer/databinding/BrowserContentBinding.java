/*
 * Holds typed references to the five identified views of the browser_content layout, plus two
 * bindable variables: a SharedViewModel and an InfoContentFragment. A caller gets an instance in
 * one of two ways: an inflate overload, which inflates the layout, or bind, which wraps a view
 * that was already inflated. Every overload ends in ViewDataBinding with R.layout.browser_content,
 * using the default component when the caller passes none. A concrete subclass supplies both
 * setters, and the getters here only read the protected fields those setters fill.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lansarel.browser.RedrawHackRecyclerView;
import com.lansarel.browser.fragments.InfoContentFragment;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;

public abstract class BrowserContentBinding extends ViewDataBinding {
  @NonNull
  public final TextView leialinkNoPhotoDescriptionTv;

  @NonNull
  public final TextView leialinkNoPhotoDisplayTv;

  @NonNull
  public final Group noImageGroup;

  @NonNull
  public final RedrawHackRecyclerView photosRecyclerview;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Backing field for getViewmodel; it is written only by the subclass setter, so it stays null
   * until setViewmodel is called.
   */
  @Bindable
  protected SharedViewModel mViewmodel;

  /**
   * Backing field for getContentfragment; like mViewmodel, it is null until the subclass setter
   * stores a value.
   */
  @Bindable
  protected InfoContentFragment mContentfragment;

  /**
   * Receives views the subclass has already located and keeps them in final fields; the local
   * field count goes to the base class, which uses it to size its table of observed fields.
   */
  protected BrowserContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView leialinkNoPhotoDescriptionTv, TextView leialinkNoPhotoDisplayTv,
      Group noImageGroup, RedrawHackRecyclerView photosRecyclerview,
      SwipeRefreshLayout swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leialinkNoPhotoDescriptionTv = leialinkNoPhotoDescriptionTv;
    this.leialinkNoPhotoDisplayTv = leialinkNoPhotoDisplayTv;
    this.noImageGroup = noImageGroup;
    this.photosRecyclerview = photosRecyclerview;
    this.swipeContainer = swipeContainer;
  }

  public abstract void setViewmodel(@Nullable SharedViewModel viewmodel);

  @Nullable
  public SharedViewModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setContentfragment(@Nullable InfoContentFragment contentfragment);

  @Nullable
  public InfoContentFragment getContentfragment() {
    return mContentfragment;
  }

  @NonNull
  public static BrowserContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowserContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters; with true, the inflated view is
    // also added to root.
    return ViewDataBinding.<BrowserContentBinding>inflateInternal(inflater, R.layout.browser_content, root, attachToRoot, component);
  }

  @NonNull
  public static BrowserContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowserContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back detached and without parent-derived layout
    // parameters.
    return ViewDataBinding.<BrowserContentBinding>inflateInternal(inflater, R.layout.browser_content, null, false, component);
  }

  public static BrowserContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BrowserContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to build for this view, and the result is
    // cast to this type.
    return (BrowserContentBinding)bind(component, view, R.layout.browser_content);
  }
}
