/*
 * Callback that reports, through a boolean status, whether the initial media data was inserted
 * into the database.
 */
package com.lansarel.browser.data.repository;

public interface IntialMediaStoreDataInsertedListener {
    void initaliMediaInsertedIntoDB(boolean status);
}
