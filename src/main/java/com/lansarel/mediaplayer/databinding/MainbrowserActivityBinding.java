/*
 * Declares the typed handle for the main browser screen layout: one public final reference per
 * view with an id, plus two bindable variables, a SharedViewModel and the FileBrowserActivity
 * whose methods handle button clicks. The constructor fills the view references once, from views a
 * subclass has already located. The variables are set through abstract setters, so the subclass
 * decides which changes mark the bindings dirty. Every static inflate and bind method goes through
 * the data binding library with the mainbrowser_activity layout, so callers get a concrete
 * instance without naming the implementing class.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.lansarel.browser.DrawerView;
import com.lansarel.browser.OfflineView;
import com.lansarel.browser.controldrawer.ControlView;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.filebrowser.FileBrowserActivity;
import com.lansarel.mediaplayer.R;

public abstract class MainbrowserActivityBinding extends ViewDataBinding {
  @NonNull
  public final ControlView controlViewUi;

  @NonNull
  public final MotionLayout controlviewMotionContainer;

  @NonNull
  public final DrawerView drawerViewUi;

  @NonNull
  public final ImageButton filebrowserOverflowButton;

  @NonNull
  public final ImageButton filebrowserSelectMediaDelete;

  @NonNull
  public final ImageButton filebrowserSelectMediaOverflowButton;

  @NonNull
  public final ImageButton filebrowserSelectMediaShare;

  @NonNull
  public final ConstraintLayout filebrowserSelectedMediaLayout;

  @NonNull
  public final ImageButton filebrowserSelectedMediaModeButton;

  @NonNull
  public final ImageButton filebrowserTileModeButton;

  @NonNull
  public final Button filebrowserToolbarBack;

  @NonNull
  public final ImageButton filebrowserToolbarDrawerDisplay;

  @NonNull
  public final ImageButton filebrowserToolbarSelectMediaExit;

  @NonNull
  public final TextView filebrowserToolbarTitle;

  @NonNull
  public final View galleryInactiveDimmer;

  @NonNull
  public final FragmentContainerView gridFragment;

  @NonNull
  public final View horizontalspacer;

  @NonNull
  public final MotionLayout motionContainer;

  @NonNull
  public final OfflineView offlineview;

  @NonNull
  public final Toolbar photosToolbar;

  @NonNull
  public final TextView selectedsize;

  @NonNull
  public final View spacer;

  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  /**
   * Backs getViewmodel and is written by the subclass's setViewmodel; it reads as null until that
   * setter has run.
   */
  @Bindable
  protected SharedViewModel mViewmodel;

  /**
   * Receives the toolbar and selection-button clicks. It may stay null, in which case those clicks
   * do nothing, because the click dispatch checks it at the moment of each click.
   */
  @Bindable
  protected FileBrowserActivity mMainbrowser;

  /**
   * The subclass calls this with views it has already found in the inflated tree. _localFieldCount
   * tells the base class how many observable fields the binding watches, and the subclass passes
   * 0.
   */
  protected MainbrowserActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ControlView controlViewUi, MotionLayout controlviewMotionContainer, DrawerView drawerViewUi,
      ImageButton filebrowserOverflowButton, ImageButton filebrowserSelectMediaDelete,
      ImageButton filebrowserSelectMediaOverflowButton, ImageButton filebrowserSelectMediaShare,
      ConstraintLayout filebrowserSelectedMediaLayout,
      ImageButton filebrowserSelectedMediaModeButton, ImageButton filebrowserTileModeButton,
      Button filebrowserToolbarBack, ImageButton filebrowserToolbarDrawerDisplay,
      ImageButton filebrowserToolbarSelectMediaExit, TextView filebrowserToolbarTitle,
      View galleryInactiveDimmer, FragmentContainerView gridFragment, View horizontalspacer,
      MotionLayout motionContainer, OfflineView offlineview, Toolbar photosToolbar,
      TextView selectedsize, View spacer, View toolbarDivider, ConstraintLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlViewUi = controlViewUi;
    this.controlviewMotionContainer = controlviewMotionContainer;
    this.drawerViewUi = drawerViewUi;
    this.filebrowserOverflowButton = filebrowserOverflowButton;
    this.filebrowserSelectMediaDelete = filebrowserSelectMediaDelete;
    this.filebrowserSelectMediaOverflowButton = filebrowserSelectMediaOverflowButton;
    this.filebrowserSelectMediaShare = filebrowserSelectMediaShare;
    this.filebrowserSelectedMediaLayout = filebrowserSelectedMediaLayout;
    this.filebrowserSelectedMediaModeButton = filebrowserSelectedMediaModeButton;
    this.filebrowserTileModeButton = filebrowserTileModeButton;
    this.filebrowserToolbarBack = filebrowserToolbarBack;
    this.filebrowserToolbarDrawerDisplay = filebrowserToolbarDrawerDisplay;
    this.filebrowserToolbarSelectMediaExit = filebrowserToolbarSelectMediaExit;
    this.filebrowserToolbarTitle = filebrowserToolbarTitle;
    this.galleryInactiveDimmer = galleryInactiveDimmer;
    this.gridFragment = gridFragment;
    this.horizontalspacer = horizontalspacer;
    this.motionContainer = motionContainer;
    this.offlineview = offlineview;
    this.photosToolbar = photosToolbar;
    this.selectedsize = selectedsize;
    this.spacer = spacer;
    this.toolbarDivider = toolbarDivider;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Abstract so the subclass decides whether a new view model marks anything dirty; the getter
   * below only returns the stored field.
   */
  public abstract void setViewmodel(@Nullable SharedViewModel Viewmodel);

  @Nullable
  public SharedViewModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setMainbrowser(@Nullable FileBrowserActivity Mainbrowser);

  @Nullable
  public FileBrowserActivity getMainbrowser() {
    return mMainbrowser;
  }

  @NonNull
  public static MainbrowserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which stays null unless the app has
    // installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainbrowserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates mainbrowser_activity and lets the library build the matching concrete binding. When
    // attachToRoot is true the layout is added to root, and the returned binding still refers to
    // the inflated layout's own views.
    return ViewDataBinding.<MainbrowserActivityBinding>inflateInternal(inflater, R.layout.mainbrowser_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MainbrowserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and the caller must add
    // getRoot() to a view tree itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainbrowserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainbrowserActivityBinding>inflateInternal(inflater, R.layout.mainbrowser_activity, null, false, component);
  }

  public static MainbrowserActivityBinding bind(@NonNull View view) {
    // Binds to a view tree already inflated from mainbrowser_activity instead of inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainbrowserActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The library call returns a general ViewDataBinding chosen by layout id, which is why the
    // result is cast to this type.
    return (MainbrowserActivityBinding)bind(component, view, R.layout.mainbrowser_activity);
  }
}
