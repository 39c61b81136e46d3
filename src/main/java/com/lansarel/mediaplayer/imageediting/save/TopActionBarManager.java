package com.lansarel.mediaplayer.imageediting.save;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lansarel.browser.dialog.BaseDialog;
import com.lansarel.browser.dialog.SaveDialog;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.databinding.EditMainActionbarBinding;
import com.lansarel.mediaplayer.dialogs.SaveImageDialogFragment;
import com.lansarel.mediaplayer.dialogs.SaveImageMultipleDialogFragment;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.util.StorageUtil;
import com.lansarel.util.URIHelper;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Drives the editor's top action bar: exit, and save through the save dialogs. The dialogs post
 * the chosen method under "save.image.request.key": 1 overwrites the original, 2 writes a new file
 * next to it, 3 lets the user pick the folder for a new file. The result goes back to the player
 * as "overwrite" or "copy" with the saved Uri.
 */
public class TopActionBarManager {
    private static final String SAVE_IMAGE_REQUEST_KEY = "save.image.request.key";
    private static final String SAVE_IMAGE_METHOD_KEY = "save.image.method.key";
    private static final int SAVE_METHOD_OVERWRITE = 1;
    private static final int SAVE_METHOD_NEW_FILE = 2;
    private static final int SAVE_METHOD_CHOOSE_FOLDER = 3;

    public interface Listener {
        /**
         * @param imageSaved true once the edited image has been saved.
         */
        void onBackButtonPressed(boolean imageSaved);

        ImageBundle getCurrentImageBundle();
    }

    private final FragmentActivity mActivity;
    private final ImageEditActionbar mActionbar;
    private final Uri mSourceUri;
    private final Listener mListener;
    private final ExifInterface mExifReader;
    private boolean mImageSaved = false;

    private TopActionBarManager(ViewGroup editView, ImageBundle imageBundle, Listener listener,
                                ExifInterface exifReader) {
        mActivity = findActivity(editView.getContext());
        mActionbar = editView.findViewById(R.id.edit_actionbar);
        mSourceUri = imageBundle.getUri();
        mListener = listener;
        mExifReader = exifReader;

        EditMainActionbarBinding binding = mActionbar.getBinding();
        binding.editExit.setOnClickListener(view -> mListener.onBackButtonPressed(mImageSaved));
        binding.editSave.setOnClickListener(view -> showSaveDialog());
        mActivity.getSupportFragmentManager().setFragmentResultListener(SAVE_IMAGE_REQUEST_KEY,
                mActivity, (requestKey, result) -> onSaveMethodChosen(result.getInt(SAVE_IMAGE_METHOD_KEY)));
    }

    public static TopActionBarManager create(ViewGroup editView, ImageBundle imageBundle,
                                             Listener listener, ExifInterface exifReader) {
        return new TopActionBarManager(editView, imageBundle, listener, exifReader);
    }

    public void setActionBarVisible(boolean visible) {
        mActionbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A Link image can only be saved as a new file in a folder the user picks; a file that can't
     * be written can only be saved as a new file; any other file offers new file or overwrite.
     */
    private void showSaveDialog() {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        if (StorageUtil.isOnLeiaLinkStorage(mActivity, mSourceUri)) {
            new SaveImageDialogFragment(true).show(fragmentManager, SaveImageDialogFragment.TAG);
        } else if (!new File(URIHelper.filePathFromUri(mActivity, mSourceUri)).canWrite()) {
            new SaveImageDialogFragment(false).show(fragmentManager, SaveImageDialogFragment.TAG);
        } else {
            new SaveImageMultipleDialogFragment().show(fragmentManager, SaveImageMultipleDialogFragment.TAG);
        }
    }

    private void onSaveMethodChosen(int method) {
        switch (method) {
            case SAVE_METHOD_OVERWRITE:
                save(null, true);
                break;
            case SAVE_METHOD_NEW_FILE:
                save(null, false);
                break;
            case SAVE_METHOD_CHOOSE_FOLDER:
                chooseFolderAndSave();
                break;
            default:
                throw new IllegalStateException("Unknown save method " + method);
        }
    }

    private void chooseFolderAndSave() {
        SaveDialog saveDialog = new SaveDialog(Collections.singletonList(mSourceUri));
        saveDialog.setMDialogListener(new BaseDialog.DialogListener() {
            @Override
            public void onPositiveButtonClicked(@NonNull String currentDir) {
                save(new File(currentDir), false);
            }

            @Override
            public void onDuplicatePresent(@NonNull String currentDir, int noOfDuplicate,
                                           int totalFiletoMove, @NonNull String name,
                                           @NonNull List<? extends Uri> selectedMedia) {
            }

            @Override
            public void onDismissed(boolean filesHasBeenMoved) {
            }
        });
        saveDialog.show(mActivity.getSupportFragmentManager(), BaseDialog.TAG);
    }

    private void save(File targetFolder, boolean overwrite) {
        ImageBundle imageBundle = mListener.getCurrentImageBundle();
        new SaveAsyncTask(mActivity, imageBundle.getHighResolutionMultiViewImage(), mSourceUri,
                targetFolder, overwrite, mExifReader, savedUri -> {
            if (savedUri == null) {
                Toast.makeText(mActivity, R.string.save_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent result = new Intent();
            result.setData(savedUri);
            result.putExtra("result", overwrite ? "overwrite" : "copy");
            mActivity.setResult(Activity.RESULT_OK, result);
            mImageSaved = true;
            mListener.onBackButtonPressed(true);
        }).execute();
    }

    private static FragmentActivity findActivity(Context context) {
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }
}
