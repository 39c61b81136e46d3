/*
 * Displays a header row: the HeaderObject's label plus a selection mark whose image and visibility
 * follow the object's checked and selectable flags. Tapping the mark reports the header and its
 * bound position to the HeaderClickListener given at construction. createViewHolder inflates
 * header_layout for a parent ViewGroup and wraps it.
 */
package com.lansarel.browser2.gallery.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.dataobject.HeaderObject;
import com.lansarel.mediaplayer.R;

public class HeaderViewHolder extends BaseViewHolder {
    private final AntialiasingTextView mDateText;
    private final ImageView mSelectedImage;
    private HeaderClickListener mHeaderClickListener;

    public HeaderViewHolder(final Context context, final View view,
                            final HeaderClickListener headerClickListener) {
        super(context, view);
        mDateText = view.findViewById(R.id.media_modified_date);
        mSelectedImage = view.findViewById(R.id.selected_media);
        mHeaderClickListener = headerClickListener;
    }

    @Override
    public void bindData(GalleryObject object, final int position) {
        // The cast assumes only HEADER_OBJECT rows are bound here; any other GalleryObject throws
        // ClassCastException.
        final HeaderObject headerObject = (HeaderObject) object;
        mDateText.setText(headerObject.getHeader());
        mSelectedImage.setImageResource(R.drawable.filebrowser_media_check);
        // Checked wins over selectable: a checked header shows the check image, a selectable one
        // the empty mark, and otherwise the mark leaves the layout with GONE.
        if (headerObject.getIsChecked())  {
            mSelectedImage.setImageResource(R.drawable.filebrowser_media_check);
            mSelectedImage.setVisibility(View.VISIBLE);
        } else if (headerObject.getIsSelectable()) {
            mSelectedImage.setImageResource(R.drawable.filebrowser_media_uncheck);
            mSelectedImage.setVisibility(View.VISIBLE);
        } else {
            mSelectedImage.setVisibility(View.GONE);
        }
        // The listener is reattached on every bind so the lambda carries this bind's object and
        // position, not those of a row this holder showed before.
        mSelectedImage.setOnClickListener(v -> mHeaderClickListener.onHeaderClicked(headerObject, position));
    }

    public static HeaderViewHolder createViewHolder(final Context context, final ViewGroup viewGroup,
                                                    final HeaderClickListener mHeaderClickListener) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.header_layout, viewGroup, false);
        return new HeaderViewHolder(context, view, mHeaderClickListener);
    }

    @Override
    public void recycle() {
    }
}
