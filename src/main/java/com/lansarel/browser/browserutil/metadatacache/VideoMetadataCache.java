package com.lansarel.browser.browserutil.metadatacache;

import android.content.Context;

import com.lansarel.browser.browserutil.MetaDataUtilKt;
import com.lansarel.db.AppDatabase;
import com.lansarel.db.VideoMetadata;
import com.lansarel.mediaplayer.MainActivity;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import timber.log.Timber;

public class VideoMetadataCache {
    private VideoMetadataCache() {
    }

    /**
     * Look up cached video metadata if it exists and fetch it from the video file if it doesn't exist.
     * @param context Android context
     * @param videoFile videoFile from the storage
     * @return CompletableFuture containing VideoMetaData
     */
    public static CompletableFuture<VideoMetadata> getMetadata(Context context, File videoFile) {
        return CompletableFuture.supplyAsync(() -> getMetadataSynchronous(context, videoFile));
    }

    /**
     * Returns null when a file under ROOT_DIR is missing, and the future then completes with null.
     * Paths outside ROOT_DIR skip the existence check and go straight to the cache.
     */
    private static VideoMetadata getMetadataSynchronous(Context context, File videoFile) {
        String localPath = videoFile.getAbsolutePath();
        if (localPath.startsWith(MainActivity.ROOT_DIR.getAbsolutePath())) {
            if (!videoFile.exists()) {
                // If the file doesn't exist, don't return meta data
                return null;
            }
        }
        // The cache key is the absolute path, so the same file reached through different paths is
        // stored twice.
        VideoMetadata dbMetaData = AppDatabase.getInstance(context).videoMetadataDao().findByName(localPath);
        if (dbMetaData != null) {
            // Use database value
            return dbMetaData;
        } else {
            // Database cache miss, decode and add to db
            Timber.d("Cache miss for video uri: %s", localPath);
            VideoMetadata videoFileMetaData = MetaDataUtilKt.getVideoMetaData(context, videoFile);
            // Inserting here means the next call for this path reads from the database instead of
            // the file.
            AppDatabase.getInstance(context).videoMetadataDao().insert(videoFileMetaData);
            return videoFileMetaData;
        }
    }
}
