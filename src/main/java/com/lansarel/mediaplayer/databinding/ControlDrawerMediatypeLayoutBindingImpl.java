/*
 * Concrete binding for the media type layout. The public constructor collects nine views with
 * mapBindings, and the private constructor casts each slot to its type and hands it to the
 * superclass. invalidateAll sets bit 0x4 and requests a rebind, but executeBindings only clears
 * the flags and writes nothing to any view. Both setters just store their argument without setting
 * dirty bits.
 */
package com.lansarel.mediaplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lansarel.mediaplayer.R;

public class ControlDrawerMediatypeLayoutBindingImpl extends ControlDrawerMediatypeLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root, so the eight ids take slots 1 to 8 and mapBindings is asked for 9 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.twod3d_text, 1);
    sViewsWithIds.put(R.id.tab_card_view_1, 2);
    sViewsWithIds.put(R.id.tab_leia_format, 3);
    sViewsWithIds.put(R.id.spacer1, 4);
    sViewsWithIds.put(R.id.media_type, 5);
    sViewsWithIds.put(R.id.tab_card_view, 6);
    sViewsWithIds.put(R.id.tab_media_type, 7);
    sViewsWithIds.put(R.id.spacer2, 8);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ControlDrawerMediatypeLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ControlDrawerMediatypeLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts pair slots with parameters: R.id.media_type is at 5, so bindings[5] is cast to
    // TextView and passed first as mediaType, while twod3d_text at slot 1 is passed last. Swapping
    // a slot number here would hand a view of the wrong type and fail the cast.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[5]
        , (android.view.View) bindings[4]
        , (android.view.View) bindings[8]
        , (com.google.android.material.card.MaterialCardView) bindings[6]
        , (com.google.android.material.card.MaterialCardView) bindings[2]
        , (com.google.android.material.tabs.TabLayout) bindings[3]
        , (com.google.android.material.tabs.TabLayout) bindings[7]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's marker tag once it is held in mboundView0; setRootTag then stores this
    // binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Runs at the end of the constructor after the field initializer, so the all-bits start
        // value becomes 0x4 before the first pass.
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
      // Any id other than 6 or 14 returns false; a value of the wrong type throws
      // ClassCastException.
      if (6 == variableId) {
          setControlMediatypeView((com.lansarel.browser.controldrawer.ControlMediaTypeView) variable);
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
  public void setControlMediatypeView(@Nullable com.lansarel.browser.controldrawer.ControlMediaTypeView ControlMediatypeView) {
    // Only stores the reference: no dirty bit is set and no rebind is requested.
    this.mControlMediatypeView = ControlMediatypeView;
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
    // Zeroing under the lock shared with invalidateAll is what makes hasPendingBindings report
    // false after the pass.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // pending rebind flags; all bits set until the first binding pass
  private long mDirtyFlags = 0xffffffffffffffffL;
}
