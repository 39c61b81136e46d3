/*
 * Callback told once the first chunk of media has been written into Room.
 */
package com.lansarel.browser2.photo.dal.repository;

public interface IntialMediaStoreDataInsertedListener {
    void initaliMediaInsertedIntoDB(boolean isInitialized);
}
