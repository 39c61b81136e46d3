/*
 * Shows a section header in the gallery with an optional selection box. bindData casts the gallery
 * object to a HeaderObject, shows its header text, and draws a checked box, an unchecked box or no
 * box from the object's checked and selectable flags. createViewHolder inflates the header layout
 * for a RecyclerView parent, and recycle is empty.
 */
package com.lansarel.browser.h4vgallery.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansarel.browser.data.dataobject.GalleryObject;
import com.lansarel.browser.data.dataobject.HeaderObject;
import com.lansarel.mediaplayer.R;

public class HeaderViewHolder extends BaseViewHolder {

    private final TextView mDateText;
    private final ImageView mSelectedImage;

    public HeaderViewHolder(Context context, View view) {
        super(context, view);
        mDateText = view.findViewById(R.id.media_modified_date);
        mSelectedImage = view.findViewById(R.id.selected_media);
    }

    @Override
    public void recycle() {

    }

    @Override
    public void bindData(GalleryObject galleryObject, int position) {

        // The adapter must pass a HeaderObject here, since any other GalleryObject fails the cast
        // with ClassCastException.
        HeaderObject headerObject = (HeaderObject) galleryObject;
        mDateText.setText(headerObject.getHeader());

        mSelectedImage.setImageResource(R.drawable.filebrowser_content_check_box);

        // Checked takes precedence over selectable. A checked header always shows the checked box,
        // an unchecked one shows the empty box only if it is selectable, and otherwise the box is
        // removed from the layout.
        if (headerObject.getIsChecked()) {
            mSelectedImage.setImageResource(R.drawable.filebrowser_content_check_box);
            mSelectedImage.setVisibility(View.VISIBLE);
        } else {
            if (headerObject.getIsSelectable()) {
                mSelectedImage.setImageResource(R.drawable.filebrowser_content_uncheck_box);
                mSelectedImage.setVisibility(View.VISIBLE);
            } else {
                mSelectedImage.setVisibility(View.GONE);
            }
        }



    }

    public static HeaderViewHolder createViewHolder(Context context, ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.header_layout, parent, false);
        return new HeaderViewHolder(context, view);
    }
}
