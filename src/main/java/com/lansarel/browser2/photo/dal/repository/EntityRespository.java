/*
 * Copies media into Room in chunks and reads it back as gallery items. The constructor starts a
 * chain of background insert tasks from position 0, each covering 60 positions and starting the
 * next once its future completes with false; the listener hears once, after the first such chunk.
 * getGalleryObjectFromRoom pages 30 stored rows at a time and puts a date header ahead of each
 * date change.
 */
package com.lansarel.browser2.photo.dal.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.lansarel.asynctasks.InsertInRoomTask;
import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.dataobject.HeaderObject;
import com.lansarel.browser2.gallery.dataobject.MediaObject;
import com.lansarel.browser2.gallery.dataobject.util.DateTimeUtil;
import com.lansarel.browser2.photo.dal.dao.MediaDao;
import com.lansarel.browser2.photo.dal.db.MediaRoomDatabase;
import com.lansarel.browser2.photo.dal.entity.MediaEntity;
import com.lansarel.util.ExceptionRaiser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;

//Core Repository class to persist and get media data to Room
public class EntityRespository implements RoomInterface {

    public static final int LIMIT_SIZE = 30;
    /**
     * Date of the last entity read by any page call; it carries over between calls, so a page that
     * starts on the same date the previous page ended on gets no header.
     */
    private LocalDate oldDate = null;
    private Context mContext;
    private IntialMediaStoreDataInsertedListener mlistener;
    public final MediaDao mMediaDao;
    private boolean initialized = false;
    private static final int COUNT = 60;

    public EntityRespository(Context context, IntialMediaStoreDataInsertedListener listener) {
        mContext = context;
        mMediaDao = MediaRoomDatabase.getDatabase(context).mediaDao();
        mlistener = listener;
        mediaEntityInToRoomDB(0);
    }

    @Override
    public List<GalleryObject> getGalleryObjectFromRoom(int startposition) {
        List<GalleryObject> retObjects = new ArrayList<>();
        int currentPos = startposition;
        List<MediaEntity> list = mMediaDao.getStoredMediaObject(LIMIT_SIZE, currentPos);
        for (MediaEntity entity : list) {
            LocalDate curLocalDate = entity.getmDate();
            // Example: start 0 with entities dated D1, D1, D2 gives header 0, media 1, media 2,
            // header 3, media 4; each header takes a position too.
            if (oldDate == null || !oldDate.equals(curLocalDate)) {
                // Create a new header object (to be shown in the Grid UI)
                retObjects.add(new HeaderObject(currentPos, DateTimeUtil.changeDateFormat(curLocalDate)));
                oldDate= curLocalDate;
                currentPos++;
            }
            retObjects.add(new MediaObject(currentPos, entity.getId(), entity.getmUri()));
            currentPos++;
        }
        return retObjects;
    }

    @Override
    public void mediaEntityInToRoomDB(int startPosition) {
        CompletableFuture<Boolean> persistMediaDoneFuture = new CompletableFuture<>();
        persistMediaDoneFuture.thenAccept((Consumer<Boolean>) isDone -> {
            try {
                // get returns at once because thenAccept runs only after completion; false
                // continues the chain and true ends it.
                if (!persistMediaDoneFuture.get()) {
                    if (!initialized) {
                        mlistener.initaliMediaInsertedIntoDB(true);
                        initialized = true;
                    }
                    // Recurses with the next window, e.g. 0, 60, 120, each as a new task with its
                    // own future.
                    mediaEntityInToRoomDB(startPosition + COUNT);
                }
            } catch (ExecutionException | InterruptedException e) {
                throw new IllegalStateException("Error while inserted Media into Room db" + e);
            }
        }).exceptionally(new ExceptionRaiser<>());
        new InsertInRoomTask(mContext, mMediaDao, persistMediaDoneFuture, startPosition,
                COUNT).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
