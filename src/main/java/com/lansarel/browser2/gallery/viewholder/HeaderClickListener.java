package com.lansarel.browser2.gallery.viewholder;

import com.lansarel.browser2.gallery.dataobject.HeaderObject;

/** Listener interface for handling header clicks. */
public interface HeaderClickListener {

  /**
   * position is the value passed to bindData, so it is not updated if the row later moves.
   */
  void onHeaderClicked(HeaderObject header, int position);
}
