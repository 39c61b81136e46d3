package com.lansarel.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.lansarel.browser2.gallery.dao.MediaStoreFetcherUtil;
import com.lansarel.browser2.photo.dal.dao.MediaDao;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

/**
 * Maintenance class for inserting MediaStore data into the Room database
 * It does so in chunks to remove the need for temporary large lists everywhere.
 * It requires a completable future so clients can chain this work with others.
 */
public class InsertInRoomTask extends AsyncTask<Void, Void, Boolean> {
    private final WeakReference<Context> mContext;
    private CompletableFuture<Boolean> mFuture;
    private MediaDao mMediaDao;
    private int mStartPosition;
    private int mCount;

    /**
     * The context must be non-null, or construction throws a NullPointerException. offset and
     * count select the chunk of MediaStore rows to insert.
     */
    public InsertInRoomTask(Context context, MediaDao mediaDao, CompletableFuture<Boolean> future, int offset,
                            int count) {
        mContext = new WeakReference<>(Objects.requireNonNull(context));
        mFuture = future;
        mMediaDao = mediaDao;
        mStartPosition = offset;
        mCount = count;
    }

    /**
     * Inserts a chunk of MediaStore data into the Room db.
     * @return the result of the insertion, or false if the context is gone.
     */
    @Override
    protected Boolean doInBackground(Void... voids) {
        Context context = mContext.get();
        if (context == null) {
            return false;
        }

        // Runs on the background thread. Returns false without inserting if the context was
        // collected.
        return MediaStoreFetcherUtil.insertMediaObjectsIntoRoom(context, mMediaDao, mStartPosition, mCount);
    }

    /**
     * Asynchronous post completion update so insertion of data in chunks can occur asynchronously.
     */
    @Override
    protected void onPostExecute(Boolean hasInserted) {
        super.onPostExecute(hasInserted);
        Context context = mContext.get();

        // If the context is null at this point, the activity is probably destroyed and we can stop.
        if (context == null) {
            return;
        }

        // The future is completed only while the context is alive. If the context is gone, the
        // future is left uncompleted and work chained on it does not run.
        if (null != mFuture) {
            mFuture.complete(hasInserted);
        }
    }
}
