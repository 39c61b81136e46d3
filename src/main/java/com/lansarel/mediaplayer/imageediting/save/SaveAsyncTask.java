package com.lansarel.mediaplayer.imageediting.save;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.exifinterface.media.ExifInterface;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder;
import com.lansarel.util.MultiviewImageSizesUtil;
import com.lansarel.util.URIHelper;
import com.lansarel.util.UniqueURIHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Encodes the edited multiview image and writes it either over the source file or to a new file
 * with a free name (next to the source, or in the given folder). The source EXIF tags are copied
 * and the media scanner is told. The listener gets the written Uri, or null on failure.
 */
public class SaveAsyncTask extends AsyncTask<Void, Void, Uri> {

    /**
     * Tags carried from the source to the saved file. Size and orientation are left out, since
     * they describe the newly encoded pixels.
     */
    private static final String[] COPIED_EXIF_TAGS = {
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_DATETIME_ORIGINAL,
            ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_OFFSET_TIME,
            ExifInterface.TAG_OFFSET_TIME_ORIGINAL,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_SOFTWARE,
            ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY,
            ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_FLASH,
            ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_DATESTAMP,
    };

    public interface SaveListener {
        void onSaveFinished(Uri savedUri);
    }

    private final WeakReference<Context> mContext;
    private final MultiviewImage mMultiviewImage;
    private final Uri mSourceUri;
    private final File mTargetFolder;
    private final boolean mOverwrite;
    private final ExifInterface mSourceExif;
    private final SaveListener mListener;

    /**
     * @param targetFolder folder for a new file, or null for the source's folder
     * @param overwrite    true writes over the source file, and targetFolder is ignored
     */
    public SaveAsyncTask(Context context, MultiviewImage multiviewImage, Uri sourceUri,
                         File targetFolder, boolean overwrite, ExifInterface sourceExif,
                         SaveListener listener) {
        mContext = new WeakReference<>(context);
        mMultiviewImage = multiviewImage;
        mSourceUri = sourceUri;
        mTargetFolder = targetFolder;
        mOverwrite = overwrite;
        mSourceExif = sourceExif;
        mListener = listener;
    }

    public static void copyExifTags(ExifInterface from, ExifInterface to) {
        for (String tag : COPIED_EXIF_TAGS) {
            String value = from.getAttribute(tag);
            if (value != null) {
                to.setAttribute(tag, value);
            }
        }
    }

    @Override
    protected Uri doInBackground(Void... voids) {
        Context context = mContext.get();
        if (context == null || mMultiviewImage == null) {
            return null;
        }
        File sourceFile = new File(URIHelper.filePathFromUri(context, mSourceUri));
        File file;
        if (mOverwrite) {
            file = sourceFile;
        } else {
            // A free name next to the source (or in the chosen folder): a_2x1.jpg gives a.jpg, or
            // a(1).jpg when that is taken. The encoder writes an H4V file, so no layout tag is kept.
            File folder = mTargetFolder != null ? mTargetFolder : sourceFile.getParentFile();
            Uri wanted = Uri.fromFile(new File(folder, sourceFile.getName()));
            file = new File(UniqueURIHelper.generateUniqueUri(wanted).getPath());
        }

        if (!MultiviewImageSizesUtil.sameMVISizes(mMultiviewImage)) {
            MultiviewImageSizesUtil.scaleMVISizes(mMultiviewImage);
        }
        byte[] blob = MultiviewImageEncoder.getDefault().encode(mMultiviewImage);

        // EXIF is written after the encoded bytes are in the file, because ExifInterface rewrites
        // that file by path.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(blob);
        } catch (IOException e) {
            Timber.e(e, "Unable to save to %s", file);
            return null;
        }
        if (mSourceExif != null) {
            try {
                ExifInterface savedExif = new ExifInterface(file.getAbsolutePath());
                copyExifTags(mSourceExif, savedExif);
                savedExif.saveAttributes();
            } catch (IOException e) {
                Timber.w(e, "Unable to copy EXIF tags to %s", file);
            }
        }

        Uri savedUri = Uri.fromFile(file);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(savedUri);
        context.sendBroadcast(mediaScanIntent);
        return savedUri;
    }

    @Override
    protected void onPostExecute(Uri savedUri) {
        mListener.onSaveFinished(savedUri);
    }
}
