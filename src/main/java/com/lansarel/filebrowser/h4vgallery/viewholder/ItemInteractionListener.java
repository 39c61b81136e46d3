/*
 * Click and long-press callbacks; false from onItemClicked triggers a long click.
 */
package com.lansarel.filebrowser.h4vgallery.viewholder;

import android.net.Uri;

public interface ItemInteractionListener {
    boolean onItemClicked(Uri uri);

    void onItemLongPressed(Uri uri);
}
