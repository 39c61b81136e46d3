/*
 * Supplies the pager's two pages: position 0 builds the photos fragment and position 1 the albums
 * fragment, each given the same tab display listener so either page can hide or show the
 * activity's tabs.
 */
package com.lansarel.browser2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lansarel.browser2.album.AlbumsFragment;
import com.lansarel.browser2.gallery.TabDisplayListener;
import com.lansarel.browser2.photo.PhotosFragment;

/**
 * Adapter class for managing the tabs and their fragments
 */
public class TabsAdapter extends FragmentStateAdapter {
    private static final int PHOTOS_FRAGMENT_POSITION = 0;
    private static final int ALBUMS_FRAGMENT_POSITION = 1;
    private PhotosFragment mPhotosFragment;
    private TabDisplayListener mTabDisplayListener;

    public TabsAdapter(@NonNull FragmentActivity fragmentActivity, TabDisplayListener tabDisplayListener) {
        super(fragmentActivity);
        mTabDisplayListener = tabDisplayListener;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case PHOTOS_FRAGMENT_POSITION:
                mPhotosFragment = new PhotosFragment(mTabDisplayListener);
                return mPhotosFragment;
            case ALBUMS_FRAGMENT_POSITION:
                return new AlbumsFragment(mTabDisplayListener);
        }
        // Reached for any position other than 0 or 1; getItemCount returning 2 keeps the pager
        // from asking for one.
        throw new IllegalStateException("Unknown tab selected.");
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
