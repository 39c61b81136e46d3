package com.lansarel.browser2.gallery.viewholder;

import com.lansarel.browser2.gallery.dataobject.GalleryObject;

/** Listener interface for handling thumbnail clicks. */
public interface ThumbnailClickListener {

  /** Method executed when thumbnail is clicked. */
  boolean onThumbnailClicked(final GalleryObject galleryObject, final int position);

  /**
   * MediaThumbnailViewHolder also calls this when onThumbnailClicked returns false.
   */
  boolean onThumbnailLongClicked(final GalleryObject galleryObject, final int position);
}
