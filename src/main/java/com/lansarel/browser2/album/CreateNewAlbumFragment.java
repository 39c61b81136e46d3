/*
 * Collects an album name, then opens a media picker and turns the picked media into a new folder
 * under the shared Pictures directory. While the user types, the name field shows a warning if a
 * folder with that name already exists. Tapping the create row checks the name, adds or re-shows
 * the SelectMediaFragment in its holder, and hides the keyboard. When the picker reports its
 * selection through addSelected, a CreateAlbumAsyncTask runs behind a loading overlay.
 * onCreateAlbumFinished then removes the overlay, hides this panel and passes the resulting folder
 * on to the save callback.
 */
package com.lansarel.browser2.album;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;
import com.lansarel.browser2.album.select.CreateAlbumAsyncTask;
import com.lansarel.browser2.album.select.SelectMediaFragment;
import com.lansarel.browser2.gallery.TabDisplayListener;
import com.lansarel.browser2.gallery.dataobject.MediaObject;
import com.lansarel.mediaplayer.R;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

public class CreateNewAlbumFragment extends Fragment
        implements SelectMediaFragment.SelectionListener, CreateAlbumAsyncTask.CreateAlbumListener {

    /**
     * New album folders sit directly under the public Pictures directory, and both the existence
     * check and the target path are built from it.
     */
    private static final File PICTURES_DIRECTORY =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    /**
     * mListener shows or hides the tab bar around this panel; mSaveCallback receives the created
     * folder after this fragment has processed the task result.
     */
    private final TabDisplayListener mListener;
    private final CreateAlbumAsyncTask.CreateAlbumListener mSaveCallback;
    private EditText mAlbumNameEditText;
    private SelectMediaFragment mSelectMediaFragment;
    /**
     * This is the parent ViewGroup handed to onCreateView, not this fragment's own view; show and
     * hide toggle its visibility, and the loading view is looked up inside it.
     */
    private View mContainer;
    private TextInputLayout mTextInputLayout;

    public CreateNewAlbumFragment(
            TabDisplayListener listener, CreateAlbumAsyncTask.CreateAlbumListener callback) {
        mListener = listener;
        mSaveCallback = callback;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = container;
        View view = inflater.inflate(R.layout.create_new_album_layout, container, false);
        // Consuming every touch stops taps on this panel from reaching the views behind it.
        view.setOnTouchListener((view1, event) -> true);
        setupViews(view);
        return view;
    }

    private void setupViews(View root) {
        ImageButton closeButton = root.findViewById(R.id.close_create_album);
        closeButton.setOnClickListener(v -> hide());

        mTextInputLayout = root.findViewById(R.id.create_album_textlayout);
        mAlbumNameEditText = root.findViewById(R.id.create_album_edittext);
        mAlbumNameEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}

                    @Override
                    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                        // For example, typing "Trips" checks <Pictures>/Trips. An empty string
                        // resolves to the Pictures directory itself, which usually exists, so the
                        // length check below is what keeps the warning off for an empty field.
                        File newFile =
                                new File(PICTURES_DIRECTORY.getAbsolutePath() + "/" + s);
                        showWarning(s != null && s.length() > 0 && newFile.exists());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {}
                });

        LinearLayout layout = root.findViewById(R.id.create_new_linearlayout);
        layout.setOnClickListener(
                (v) -> {
                    // An empty name shows an error and returns before any picker is created.
                    if (mAlbumNameEditText.getText().length() < 1) {
                        mTextInputLayout.setError(
                                getContext().getString(R.string.browser_empty_album_name));
                        return;
                    }

                    // The picker is created only once, with the name typed at that moment; later
                    // taps just make the holder visible again, so the picker keeps its original
                    // name.
                    if (mSelectMediaFragment == null) {
                        mSelectMediaFragment =
                                new SelectMediaFragment(mAlbumNameEditText.getText().toString(), null, this);
                        getParentFragmentManager()
                                .beginTransaction()
                                .replace(R.id.create_new_holder, mSelectMediaFragment)
                                .commit();
                    } else {
                        root.findViewById(R.id.create_new_holder).setVisibility(View.VISIBLE);
                    }

                    // The keyboard is hidden from whichever view holds focus; if no view has
                    // focus, nothing is done.
                    View currentFocus = getActivity().getCurrentFocus();
                    if (currentFocus != null) {
                        InputMethodManager imm =
                                (InputMethodManager)
                                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                });
    }

    /**
     * Puts this fragment into the fullscreen layout and hides the tabs; hide only makes the
     * container invisible again and does not remove the fragment, so the next show replaces it
     * afresh.
     */
    public void show() {
        mContainer.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.filebrowser2_fullscreen_layout, this).commit();
        mListener.displayTab(false);
    }

    public void hide() {
        mContainer.setVisibility(View.INVISIBLE);
        mListener.displayTab(true);
    }

    @Override
    public void addSelected(List<MediaObject> mediaObjects) {
        // The folder name comes from the field's current text, for example "Trips" gives
        // <Pictures>/Trips.
        File targetDirectory =
                new File(PICTURES_DIRECTORY.getAbsolutePath() + "/" + mAlbumNameEditText.getText());

        List<Uri> files =
                mediaObjects.parallelStream().map(MediaObject::getUri).collect(Collectors.toList());

        CreateAlbumAsyncTask albumAsyncTask =
                new CreateAlbumAsyncTask(targetDirectory, files, this);
        albumAsyncTask.execute();

        View loadingView = mContainer.findViewById(R.id.create_new_loading);
        // The overlay's listener returns false, so the overlay itself does not consume touches.
        loadingView.setOnTouchListener((v, e) -> false);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showWarning(boolean toShow) {
        if (toShow) {
            mTextInputLayout.setError(getContext().getString(R.string.browser_album_exists));
            mTextInputLayout.setClickable(false);
        } else {
            mTextInputLayout.setError(null);
            mTextInputLayout.setClickable(true);
        }
    }

    @Override
    public void onCreateAlbumFinished(File file) {
        // The order matters here: the overlay is removed and the panel hidden before the caller's
        // callback sees the new folder.
        mContainer.findViewById(R.id.create_new_loading).setVisibility(View.GONE);
        hide();
        mSaveCallback.onCreateAlbumFinished(file);
    }
}
