/*
 * Declares the data-binding type for the PIN code layout: nineteen public final view fields,
 * including two Group fields and two nested ConstraintLayouts, plus the bindable pincodeFragment
 * variable. The class is abstract; a concrete subclass supplies setPincodeFragment and the
 * rebinding behind it. The static inflate and bind overloads all pass the fragment_pin_code layout
 * id to ViewDataBinding, which creates the concrete binding and returns it typed as this class.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lansarel.browser.fragments.leialink.PinCodeFragment;
import com.lansarel.mediaplayer.R;

public abstract class FragmentPinCodeBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeExpiredTv;

  @NonNull
  public final ImageView connectAppStoreIv;

  @NonNull
  public final ImageView connectGooglePlayIv;

  @NonNull
  public final TextView connectLeialinkOneTv;

  @NonNull
  public final TextView connectLeialinkThreeTv;

  @NonNull
  public final TextView connectLeialinkTitleTv;

  @NonNull
  public final TextView connectLeialinkTwoTv;

  @NonNull
  public final Group existingDeviceGroup;

  @NonNull
  public final TextView existingDeviceSubtitle;

  @NonNull
  public final TextView existingDeviceTitle;

  @NonNull
  public final ImageView generatePinTv;

  @NonNull
  public final Button manageDeviceBtn;

  @NonNull
  public final ConstraintLayout pinCodeConnectLayout;

  @NonNull
  public final Group pinCodeGroup;

  @NonNull
  public final TextView pinCodeInstructionTv;

  @NonNull
  public final ConstraintLayout pinCodeLayout;

  @NonNull
  public final ImageView pinCodeLoadingIv;

  @NonNull
  public final TextView pinCodeTv;

  @NonNull
  public final TextView pinRemainingTimeTv;

  /**
   * Holds the current pincodeFragment variable. It stays null until a subclass's
   * setPincodeFragment stores one, and getPincodeFragment simply returns it.
   */
  @Bindable
  protected PinCodeFragment mPincodeFragment;

  /**
   * Views arrive already located, in this parameter order. Many parameters share a type, so a
   * subclass that swapped two TextView or ImageView arguments would still compile but would bind
   * the wrong views.
   */
  protected FragmentPinCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeExpiredTv, ImageView connectAppStoreIv, ImageView connectGooglePlayIv,
      TextView connectLeialinkOneTv, TextView connectLeialinkThreeTv,
      TextView connectLeialinkTitleTv, TextView connectLeialinkTwoTv, Group existingDeviceGroup,
      TextView existingDeviceSubtitle, TextView existingDeviceTitle, ImageView generatePinTv,
      Button manageDeviceBtn, ConstraintLayout pinCodeConnectLayout, Group pinCodeGroup,
      TextView pinCodeInstructionTv, ConstraintLayout pinCodeLayout, ImageView pinCodeLoadingIv,
      TextView pinCodeTv, TextView pinRemainingTimeTv) {
    // _localFieldCount goes to the superclass, which uses it for the observable fields the binding
    // tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.codeExpiredTv = codeExpiredTv;
    this.connectAppStoreIv = connectAppStoreIv;
    this.connectGooglePlayIv = connectGooglePlayIv;
    this.connectLeialinkOneTv = connectLeialinkOneTv;
    this.connectLeialinkThreeTv = connectLeialinkThreeTv;
    this.connectLeialinkTitleTv = connectLeialinkTitleTv;
    this.connectLeialinkTwoTv = connectLeialinkTwoTv;
    this.existingDeviceGroup = existingDeviceGroup;
    this.existingDeviceSubtitle = existingDeviceSubtitle;
    this.existingDeviceTitle = existingDeviceTitle;
    this.generatePinTv = generatePinTv;
    this.manageDeviceBtn = manageDeviceBtn;
    this.pinCodeConnectLayout = pinCodeConnectLayout;
    this.pinCodeGroup = pinCodeGroup;
    this.pinCodeInstructionTv = pinCodeInstructionTv;
    this.pinCodeLayout = pinCodeLayout;
    this.pinCodeLoadingIv = pinCodeLoadingIv;
    this.pinCodeTv = pinCodeTv;
    this.pinRemainingTimeTv = pinRemainingTimeTv;
  }

  /**
   * The concrete subclass decides how storing the fragment affects pending bindings.
   */
  public abstract void setPincodeFragment(@Nullable PinCodeFragment pincodeFragment);

  @Nullable
  public PinCodeFragment getPincodeFragment() {
    return mPincodeFragment;
  }

  @NonNull
  public static FragmentPinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_pin_code under root, attaching only when attachToRoot is
    // true, and returns the binding typed by the explicit type argument.
    return ViewDataBinding.<FragmentPinCodeBinding>inflateInternal(inflater, R.layout.fragment_pin_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPinCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated layout is left unattached and gets no parent layout params.
    return ViewDataBinding.<FragmentPinCodeBinding>inflateInternal(inflater, R.layout.fragment_pin_code, null, false, component);
  }

  @NonNull
  public static FragmentPinCodeBinding bind(@NonNull View view) {
    // Uses the default component, as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPinCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on fragment_pin_code resolving to a FragmentPinCodeBinding; the component
    // argument may be null.
    return (FragmentPinCodeBinding)bind(component, view, R.layout.fragment_pin_code);
  }
}
