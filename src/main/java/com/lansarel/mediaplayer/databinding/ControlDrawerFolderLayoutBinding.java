/*
 * Declares the binding holder for control_drawer_folder_layout, with final references to its
 * new-folder and select buttons. It also holds two bindable variables: a SharedViewModel and a
 * ControlFolderView. Setters are abstract and implemented in the subclass, and getters return the
 * protected fields those setters assign. The inflate and bind overloads all route to
 * ViewDataBinding with R.layout.control_drawer_folder_layout. Those without a component argument
 * use DataBindingUtil.getDefaultComponent().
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

import com.lansarel.browser.controldrawer.ControlFolderView;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;

public abstract class ControlDrawerFolderLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button newFolder;

  @NonNull
  public final Button select;

  @Bindable
  protected SharedViewModel mViewmodel;

  /**
   * Read by the subclass's click handler each time a button is pressed. It stays null until
   * setControlFolderView is called.
   */
  @Bindable
  protected ControlFolderView mControlFolderView;

  protected ControlDrawerFolderLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button newFolder, Button select) {
    super(_bindingComponent, _root, _localFieldCount);
    this.newFolder = newFolder;
    this.select = select;
  }

  public abstract void setViewmodel(@Nullable SharedViewModel viewmodel);

  @Nullable
  public SharedViewModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setControlFolderView(@Nullable ControlFolderView controlFolderView);

  @Nullable
  public ControlFolderView getControlFolderView() {
    return mControlFolderView;
  }

  @NonNull
  public static ControlDrawerFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the deprecated overload holds the single inflate
    // path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ControlDrawerFolderLayoutBinding>inflateInternal(inflater, R.layout.control_drawer_folder_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ControlDrawerFolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the new tree has no parent.
    return ViewDataBinding.<ControlDrawerFolderLayoutBinding>inflateInternal(inflater, R.layout.control_drawer_folder_layout, null, false, component);
  }

  @NonNull
  public static ControlDrawerFolderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlDrawerFolderLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view being the root of a control_drawer_folder_layout layout.
    return (ControlDrawerFolderLayoutBinding)bind(component, view, R.layout.control_drawer_folder_layout);
  }
}
