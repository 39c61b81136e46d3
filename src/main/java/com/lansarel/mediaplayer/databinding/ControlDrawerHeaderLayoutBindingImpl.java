/*
 * Concrete binding for the header layout. The public constructor walks the inflated view tree once
 * with mapBindings, and the private constructor casts the resulting array slots into the typed
 * view fields. Both setters only store their argument, and executeBindings writes nothing to any
 * view. It just clears the dirty flags, so hasPendingBindings turns false after the first pass
 * that invalidateAll schedules.
 */
package com.lansarel.mediaplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lansarel.mediaplayer.R;

public class ControlDrawerHeaderLayoutBindingImpl extends ControlDrawerHeaderLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array; slot 0 is the root, so the ids take 1
    // to 3 and mapBindings is asked for 4 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_option, 1);
    sViewsWithIds.put(R.id.exit_navigation, 2);
    sViewsWithIds.put(R.id.spacer, 3);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public ControlDrawerHeaderLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ControlDrawerHeaderLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot numbers must match sViewsWithIds: R.id.view_option is put at 1, so bindings[1] is cast
    // to TextView and passed as viewOption. A local field count of 0 means no observable fields
    // are watched, which fits onFieldChange always returning false.
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the marker tag on the root ConstraintLayout now that it is held in mboundView0;
    // setRootTag then stores this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This also runs at the end of the constructor, after the field initializer, so the
        // all-bits value is replaced by 0x4 before any binding pass.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Any id other than 4 or 14 returns false, telling the caller this layout has no such
      // variable; a value of the wrong type throws ClassCastException.
      if (4 == variableId) {
          setControlHeader((com.lansarel.browser.controldrawer.ControlHeaderView) variable);
      }
      else if (14 == variableId) {
          setViewmodel((com.lansarel.browser.model.SharedViewModel) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setControlHeader(@Nullable com.lansarel.browser.controldrawer.ControlHeaderView ControlHeader) {
    // Only stores the reference: no dirty bit is set and no rebind is requested.
    this.mControlHeader = ControlHeader;
  }

  @Override
  public void setViewmodel(@Nullable com.lansarel.browser.model.SharedViewModel Viewmodel) {
    this.mViewmodel = Viewmodel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }


  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing under the same lock as invalidateAll keeps hasPendingBindings consistent when
        // calls come from different threads.
        mDirtyFlags = 0;
    }
  }
  // pending rebind flags; all bits set until the first binding pass
  private long mDirtyFlags = 0xffffffffffffffffL;
}
