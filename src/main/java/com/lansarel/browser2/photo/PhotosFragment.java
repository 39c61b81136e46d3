/*
 * Shows media items in a three-column grid and acts on the user's selection of them. The views are
 * built in onCreateView, but list data is first observed only when initaliMediaInsertedIntoDB is
 * called with true; that call starts the view model and observes the default filter, and
 * onFilterSelect later observes another filter's LiveData. The adapter reports selection changes
 * through displayBottomNavigator, which stores the selected list and toggles the bottom bar
 * against the tabs. Share and delete then act on that stored list and reset it through
 * refreshMediaList and clearSelected, so displayBottomNavigator must have run before either is
 * used.
 */
package com.lansarel.browser2.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lansarel.asynctasks.DeleteMediaTask;
import com.lansarel.browser2.gallery.BottomNavDisplayListener;
import com.lansarel.browser2.gallery.MediaGalleryAdapter;
import com.lansarel.browser2.gallery.TabDisplayListener;
import com.lansarel.browser2.gallery.dao.MediaObjectViewModel;
import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.dataobject.MediaObject;
import com.lansarel.browser2.photo.dal.repository.EntityRespository;
import com.lansarel.browser2.photo.dal.repository.IntialMediaStoreDataInsertedListener;
import com.lansarel.browser2.photo.filter.FilterView;
import com.lansarel.browser2.photo.filter.MediaObjectFilter;
import com.lansarel.filebrowser.ShareUtil;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * A fragment that holds the view for the display of all the photos.
 * <p>
 * The photos are display in a RecyclerView
 */
public class PhotosFragment extends Fragment implements FilterView.OnFilterSelectListener, BottomNavDisplayListener, MovePhotoListener, IntialMediaStoreDataInsertedListener {

    private static int SPAN_COUNT_PORTRAIT = 3;

    /**
     * Largest selection that can be shared at once; a larger selection only shows a toast.
     */
    private static final int MAX_SHARED_FILES = 100;

    private MediaObjectViewModel mMediaObjectViewModel;

    private Context mContext;

    /**
     * This recycler view display the photos/videos
     */
    private RecyclerView mRecyclerView;

    /**
     * Used to select the filter of the list to be displayed
     */
    private FilterView filterView;

    private MediaGalleryAdapter mAdapter;

    private AlertDialog mAlertDialog;

    private EntityRespository mMediaRespository;

    private BottomNavigationView mBottomNavigationView;

    /**
     * The selection list handed over by displayBottomNavigator, held by reference, so clearing it
     * here also empties the caller's list; it stays null until that first call.
     */
    private List<GalleryObject> mCheckedGalleryList;

    /**
     * Null when the framework recreates the fragment through the empty constructor, which is why
     * every use is guarded by a null check.
     */
    private TabDisplayListener mTabDisplayListener;

    /**
     * Empty constructor.
     */
    public PhotosFragment() {
    }

    /**
     * Creates the fragment with a listener for showing and hiding the tabs.
     *
     * @param tabDisplayListener to display/hide tab when user clicks on bottom navigator.
     */
    public PhotosFragment(TabDisplayListener tabDisplayListener) {
        mTabDisplayListener = tabDisplayListener;
    }

    /**
     * Inflates the photo view without attaching it (the fragment manager attaches it) and sets
     * up its children.
     *
     * @param container Parent view that the fragment view will be attached to
     * @param inflater  Inflates the photo view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.browser_main_photo, container, false);

        setupViews(rootView);
        customBottomBarSetup(rootView);

        return rootView;
    }

    private void setupViews(View rootView) {
        setupToolBar(rootView);
        setupFilterView(rootView);
        setupRecyclerView(rootView);
    }

    /**
     * Creates the repository with this fragment as its insert listener, then the adapter and a
     * three-column grid whose layout manager the adapter also keeps; the view model is scoped to
     * this fragment, so it outlives configuration changes of the fragment.
     */
    private void setupRecyclerView(View rootView) {
        mContext = rootView.getContext();
        mMediaRespository = new EntityRespository(getContext(), this);
        mAdapter = new MediaGalleryAdapter(mContext, this);
        mRecyclerView = rootView.findViewById(R.id.photos_recyclerview);
        mRecyclerView.setAdapter(mAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter.setGridLayoutManager(layoutManager);

        mMediaObjectViewModel = new ViewModelProvider(this).get(MediaObjectViewModel.class);
    }

    /**
     * Makes the layout's toolbar the activity's action bar when one is present; the cast requires
     * the host activity to be an AppCompatActivity.
     */
    private void setupToolBar(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.photos_toolbar);

        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }

        // fragment begin displaying the options menu for that tab
        setHasOptionsMenu(true);
    }

    private void setupFilterView(View rootView) {
        filterView = rootView.findViewById(R.id.filter_view);
        filterView.setOnFilterSelectListener(this);
    }

    /**
     * Inflates the toolbar menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only because setupToolBar enabled the options menu.
        inflater.inflate(R.menu.filebrowser_toolbar_menu, menu);
    }

    /**
     * Routes the share, move and delete items to their handlers; any other item id throws
     * IllegalArgumentException, and returning true marks the tapped item as selected.
     */
    private void customBottomBarSetup(View photosFragment) {
        mBottomNavigationView = photosFragment.findViewById(R.id.bottom_navigation);
        mBottomNavigationView.
                setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        int itemId = item.getItemId();
                        if (itemId == R.id.share) {
                            shareSelectedMedia();
                        } else if (itemId == R.id.move) {
                            movePhotoIntoAlbum();
                        } else if (itemId == R.id.delete) {
                            deleteSelectedMedia();
                        } else {
                            throw new IllegalArgumentException("Illegal MenuItem selected");
                        }
                        return true;
                    }
                });
    }

    @SuppressLint("StringFormatInvalid")
    private void shareSelectedMedia() {
        List<Uri> currentList = new ArrayList<>();

        if (mCheckedGalleryList.size() > MAX_SHARED_FILES) {
            ToastUtil.showToast(mContext, R.string.filebrowser_too_many_shared_files, Toast.LENGTH_LONG);
        } else {
            for (GalleryObject mediaObject : mCheckedGalleryList) {
                if (mediaObject instanceof MediaObject) {
                    currentList.add(((MediaObject) mediaObject).getUri());
                }
            }

            ShareUtil.share(this, currentList);

            // Unchecking must happen before clear(), since refreshMediaList walks the items still
            // in the list.
            refreshMediaList(mCheckedGalleryList);
            mCheckedGalleryList.clear();
            currentList.clear();
            mBottomNavigationView.setVisibility(View.GONE);
            if (mTabDisplayListener != null) {
                mTabDisplayListener.displayTab(true);
            }
        }
    }

    private void movePhotoIntoAlbum() {

    }

    /**
     * Builds a confirmation dialog for the current selection, where only the positive button
     * starts deletion; both listeners null the field so a closed dialog is not kept.
     */
    private void deleteSelectedMedia() {
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.FilebrowserAlertDialogTheme).
                setOnCancelListener(di -> {
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }
                }).setOnDismissListener(di -> {
            if (mAlertDialog != null) {
                mAlertDialog = null;
            }
        })
                .create();

        mAlertDialog.setTitle(getString(R.string.filebrowser_alertdialog_delete_title));

        String displayName = ((MediaObject) mCheckedGalleryList.get(0)).getUri().getLastPathSegment();
        final int size = mCheckedGalleryList.size();

        // Two or more items show the count in the plural message; exactly one shows that name.
        mAlertDialog.setMessage(mCheckedGalleryList.size() > 1
                ? getString(R.string.filebrowser_delete_message_multiple, size) : getString(R.string.filebrowser_delete_message_single, displayName));
        mAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                (di, i) -> {
                    // Cancelling also resets the selection, not only the dialog.
                    clearSelected();
                    di.dismiss();
                });
        mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.delete),
                (di, i) -> {
                    // The task receives the same list object that clearSelected empties once the
                    // deletion future completes.
                    deleteMedia(mCheckedGalleryList);
                });
        mAlertDialog.show();
    }

    /**
     * Runs DeleteMediaTask on the shared thread pool with a future; when that future completes
     * normally the selection is reset through clearSelected, and a failure of the future or of
     * clearSelected reaches ExceptionRaiser.
     */
    private void deleteMedia(List<GalleryObject> galleryToDelete) {
        CompletableFuture<Void> completableFuture = new CompletableFuture<>();
        completableFuture.thenAccept(aVoid -> {
            clearSelected();
                }).exceptionally(new ExceptionRaiser<>());

        final DeleteMediaTask deleteMediaTask = new DeleteMediaTask(mContext, galleryToDelete, completableFuture);
        deleteMediaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Resets the selection UI: unchecks the items and reloads the list, empties the shared
     * selection list, hides the bottom bar and shows the tabs again.
     */
    private void clearSelected() {
        refreshMediaList(mCheckedGalleryList);
        mCheckedGalleryList.clear();
        mBottomNavigationView.setVisibility(View.GONE);
        if (mTabDisplayListener != null) {
            mTabDisplayListener.displayTab(true);
        }
    }

    /**
     * Implements the OnFilterSelectListener.
     * When the Filter icon has been selected by the user, provide the proper LiveData as the data module of the data that
     * needs to be displayed on the RecyclerView.
     */
    @Override
    public void onFilterSelect(MediaObjectFilter filter) {
        // Observation is tied to the view's lifecycle, so it stops when the view is destroyed.
        mMediaObjectViewModel.getLiveData(filter).observe(getViewLifecycleOwner(),
                mAdapter::submitList);
    }

    /**
     * Unchecks the selected media and makes all items unselectable again.
     * This should be called after the selected media is shared or deleted
     */
    public void refreshMediaList(List<GalleryObject> theSelectedItems) {
        // Only MediaObject entries have their checked flag cleared here; other GalleryObject kinds
        // are left as they are.
        for (GalleryObject galleryObject : theSelectedItems) {
            if(galleryObject instanceof MediaObject) {
                MediaObject mediaObject1 = (MediaObject) galleryObject;
                mediaObject1.setIsChecked(false);
            }
        }

        // Turns selection mode off for every item currently shown, not just the checked ones.
        for (GalleryObject mediaObject : mAdapter.getCurrentList()) {
            mediaObject.setIsSelectable(false);
        }

        // Invalidates the current list's data source so the list is loaded again and the grid
        // redraws with the cleared flags.
        mAdapter.getCurrentList().getDataSource().invalidate();
    }

    @Override
    public void movePhoto() {

    }

    /**
     * Stores the selected list even when hiding, so a later share or delete uses it; true shows
     * the bottom bar and hides the tabs, false hides the bar and restores the tabs.
     */
    @Override
    public void displayBottomNavigator(boolean toDisplayCustomBottomNavigator, List<GalleryObject> mSelectedGalleryList) {
        mCheckedGalleryList = mSelectedGalleryList;

        if (toDisplayCustomBottomNavigator) {
            mBottomNavigationView.setVisibility(View.VISIBLE);

            /*hide tab*/
            if (mTabDisplayListener != null) {
                mTabDisplayListener.displayTab(false);
            }
        } else {
            mBottomNavigationView.setVisibility(View.GONE);
            if (mTabDisplayListener != null) {
                mTabDisplayListener.displayTab(true);
            }
        }
    }

    @Override
    public void initaliMediaInsertedIntoDB(boolean initialLoad) {
        // Only a true flag starts the view model with the repository and observes the default
        // filter; a false flag does nothing.
        if (initialLoad) {
            mMediaObjectViewModel.init(getContext(), mMediaRespository);
            mMediaObjectViewModel.getLiveData(FilterView.DEFAULT_FILTER).observe(getViewLifecycleOwner(), mAdapter::submitList);
        }
    }
}
