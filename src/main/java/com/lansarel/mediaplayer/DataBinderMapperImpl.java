/*
 * Resolves a layout resource id plus an inflated root view to the generated ViewDataBinding for
 * that layout. A static table turns each known R.layout id into a small local code, and a switch
 * on that code checks the root view's tag and constructs the matching binding class. Reverse
 * lookups turn a tag string back into a layout id and a variable id back into its name.
 * collectDependencies() adds the androidx base-adapters mapper, so layouts from that library are
 * resolved as well.
 */
package com.lansarel.mediaplayer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lansarel.mediaplayer.databinding.BrowserContentBindingImpl;
import com.lansarel.mediaplayer.databinding.BrowserDrawerBindingImpl;
import com.lansarel.mediaplayer.databinding.ControlDrawerBindingImpl;
import com.lansarel.mediaplayer.databinding.ControlDrawerFolderLayoutBindingImpl;
import com.lansarel.mediaplayer.databinding.ControlDrawerHeaderLayoutBindingImpl;
import com.lansarel.mediaplayer.databinding.ControlDrawerLeiaLinkLayoutBindingImpl;
import com.lansarel.mediaplayer.databinding.ControlDrawerMediatypeLayoutBindingImpl;
import com.lansarel.mediaplayer.databinding.ControlDrawerSelectLayoutBindingImpl;
import com.lansarel.mediaplayer.databinding.ControlDrawerSortLayoutBindingImpl;
import com.lansarel.mediaplayer.databinding.FragmentLeialinkConfirmationBindingImpl;
import com.lansarel.mediaplayer.databinding.FragmentManageDevicesBindingImpl;
import com.lansarel.mediaplayer.databinding.FragmentPinCodeBindingImpl;
import com.lansarel.mediaplayer.databinding.MainbrowserActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key. The check in
   * getDataBinder therefore treats 0 as "layout not handled here".
   */
  private static final int LAYOUT_BROWSERCONTENT = 1;

  private static final int LAYOUT_BROWSERDRAWER = 2;

  private static final int LAYOUT_CONTROLDRAWER = 3;

  private static final int LAYOUT_CONTROLDRAWERFOLDERLAYOUT = 4;

  private static final int LAYOUT_CONTROLDRAWERHEADERLAYOUT = 5;

  private static final int LAYOUT_CONTROLDRAWERLEIALINKLAYOUT = 6;

  private static final int LAYOUT_CONTROLDRAWERMEDIATYPELAYOUT = 7;

  private static final int LAYOUT_CONTROLDRAWERSELECTLAYOUT = 8;

  private static final int LAYOUT_CONTROLDRAWERSORTLAYOUT = 9;

  private static final int LAYOUT_FRAGMENTLEIALINKCONFIRMATION = 10;

  private static final int LAYOUT_FRAGMENTMANAGEDEVICES = 11;

  private static final int LAYOUT_FRAGMENTPINCODE = 12;

  private static final int LAYOUT_MAINBROWSERACTIVITY = 13;

  /**
   * Maps each of the 13 R.layout ids below to its local code. The initial capacity matches that
   * count.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.browser_content, LAYOUT_BROWSERCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.browser_drawer, LAYOUT_BROWSERDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_drawer, LAYOUT_CONTROLDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_drawer_folder_layout, LAYOUT_CONTROLDRAWERFOLDERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_drawer_header_layout, LAYOUT_CONTROLDRAWERHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_drawer_leia_link_layout, LAYOUT_CONTROLDRAWERLEIALINKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_drawer_mediatype_layout, LAYOUT_CONTROLDRAWERMEDIATYPELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_drawer_select_layout, LAYOUT_CONTROLDRAWERSELECTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_drawer_sort_layout, LAYOUT_CONTROLDRAWERSORTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_leialink_confirmation, LAYOUT_FRAGMENTLEIALINKCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manage_devices, LAYOUT_FRAGMENTMANAGEDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pin_code, LAYOUT_FRAGMENTPINCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mainbrowser_activity, LAYOUT_MAINBROWSERACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_pin_code yields 12 and the switch goes to
    // LAYOUT_FRAGMENTPINCODE. An id missing from the table yields 0, skips the whole block and
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view of a known layout must carry a tag. Without it the binding class cannot be
      // chosen, so a missing tag throws rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its own layout. A view whose tag names a
      // different layout throws IllegalArgumentException instead of getting the wrong binding
      // class.
      switch(localizedLayoutId) {
        case  LAYOUT_BROWSERCONTENT: {
          if ("layout/browser_content_0".equals(tag)) {
            return new BrowserContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browser_content is invalid. Received: " + tag);
        }
        case  LAYOUT_BROWSERDRAWER: {
          if ("layout/browser_drawer_0".equals(tag)) {
            return new BrowserDrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browser_drawer is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLDRAWER: {
          if ("layout/control_drawer_0".equals(tag)) {
            return new ControlDrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_drawer is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLDRAWERFOLDERLAYOUT: {
          if ("layout/control_drawer_folder_layout_0".equals(tag)) {
            return new ControlDrawerFolderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_drawer_folder_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLDRAWERHEADERLAYOUT: {
          if ("layout/control_drawer_header_layout_0".equals(tag)) {
            return new ControlDrawerHeaderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_drawer_header_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLDRAWERLEIALINKLAYOUT: {
          if ("layout/control_drawer_leia_link_layout_0".equals(tag)) {
            return new ControlDrawerLeiaLinkLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_drawer_leia_link_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLDRAWERMEDIATYPELAYOUT: {
          if ("layout/control_drawer_mediatype_layout_0".equals(tag)) {
            return new ControlDrawerMediatypeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_drawer_mediatype_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLDRAWERSELECTLAYOUT: {
          if ("layout/control_drawer_select_layout_0".equals(tag)) {
            return new ControlDrawerSelectLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_drawer_select_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLDRAWERSORTLAYOUT: {
          if ("layout/control_drawer_sort_layout_0".equals(tag)) {
            return new ControlDrawerSortLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_drawer_sort_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEIALINKCONFIRMATION: {
          if ("layout/fragment_leialink_confirmation_0".equals(tag)) {
            return new FragmentLeialinkConfirmationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_leialink_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGEDEVICES: {
          if ("layout/fragment_manage_devices_0".equals(tag)) {
            return new FragmentManageDevicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manage_devices is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPINCODE: {
          if ("layout/fragment_pin_code_0".equals(tag)) {
            return new FragmentPinCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pin_code is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINBROWSERACTIVITY: {
          if ("layout/mainbrowser_activity_0".equals(tag)) {
            return new MainbrowserActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mainbrowser_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before anything else, so views[0] is never read from an
    // empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout this overload only requires the first view to be tagged. It returns null
    // in every case, as this mapper builds no binding from several root views.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unrecognised tag give 0. For example, "layout/browser_drawer_0" gives
    // R.layout.browser_drawer.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 14, because SparseArray.get yields null for missing
    // keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base-adapters mapper is returned as a dependency, so lookups this mapper cannot answer
    // can be resolved by it.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder class, its static table is built only when it is first accessed, not when
   * the outer mapper class loads.
   */
  private static class InnerBrLookup {
    /**
     * These names must stay in step with the constants in BR. Adding a variable there needs a
     * matching entry here, or convertBrIdToString returns null for it.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "confirmationFragment");
      sKeys.put(2, "contentfragment");
      sKeys.put(3, "control_folder_view");
      sKeys.put(4, "control_header");
      sKeys.put(5, "control_leia_link_view");
      sKeys.put(6, "control_mediatype_view");
      sKeys.put(7, "control_select_view");
      sKeys.put(8, "control_sort_view");
      sKeys.put(9, "controlview");
      sKeys.put(10, "drawerview");
      sKeys.put(11, "mainbrowser");
      sKeys.put(12, "manage_fragment");
      sKeys.put(13, "pincodeFragment");
      sKeys.put(14, "viewmodel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder compares against, so changing a tag
     * means updating both places.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/browser_content_0", com.lansarel.mediaplayer.R.layout.browser_content);
      sKeys.put("layout/browser_drawer_0", com.lansarel.mediaplayer.R.layout.browser_drawer);
      sKeys.put("layout/control_drawer_0", com.lansarel.mediaplayer.R.layout.control_drawer);
      sKeys.put("layout/control_drawer_folder_layout_0", com.lansarel.mediaplayer.R.layout.control_drawer_folder_layout);
      sKeys.put("layout/control_drawer_header_layout_0", com.lansarel.mediaplayer.R.layout.control_drawer_header_layout);
      sKeys.put("layout/control_drawer_leia_link_layout_0", com.lansarel.mediaplayer.R.layout.control_drawer_leia_link_layout);
      sKeys.put("layout/control_drawer_mediatype_layout_0", com.lansarel.mediaplayer.R.layout.control_drawer_mediatype_layout);
      sKeys.put("layout/control_drawer_select_layout_0", com.lansarel.mediaplayer.R.layout.control_drawer_select_layout);
      sKeys.put("layout/control_drawer_sort_layout_0", com.lansarel.mediaplayer.R.layout.control_drawer_sort_layout);
      sKeys.put("layout/fragment_leialink_confirmation_0", com.lansarel.mediaplayer.R.layout.fragment_leialink_confirmation);
      sKeys.put("layout/fragment_manage_devices_0", com.lansarel.mediaplayer.R.layout.fragment_manage_devices);
      sKeys.put("layout/fragment_pin_code_0", com.lansarel.mediaplayer.R.layout.fragment_pin_code);
      sKeys.put("layout/mainbrowser_activity_0", com.lansarel.mediaplayer.R.layout.mainbrowser_activity);
    }
  }
}
