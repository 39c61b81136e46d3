/*
 * Pairs each of four sort orders with a Uri comparator and an ascending flag; callers sort with
 * getComparator and can also read isAscending and isByDate. Title orders compare the last path
 * segment with a collator for the default locale, and date orders compare the modification times
 * of the files the URIs point to.
 */
package com.lansarel.browser.browserutil;

import android.net.Uri;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;

public enum FileSortType {

    DATE_DESCENDING(new DateComparator(false), false), DATE_ASCENDING(new DateComparator(true), true), TITLE_DESCENDING(new TitleComparator(false), false), TITLE_ASCENDING(new TitleComparator(true), true);

    public Comparator<Uri> getComparator() {
        return mComparator;
    }

    public boolean isByDate() {
        // Decided by the comparator's class, so both date constants return true.
        return mComparator instanceof DateComparator;
    }


    public boolean isAscending() {
        return mAscending;
    }

    private final boolean mAscending;

    private static class TitleComparator implements Comparator<Uri> {
        private int mAscending;

        TitleComparator(boolean inAscending) {
            if (inAscending) {
                mAscending = 1;
            } else {
                mAscending = -1;
            }
        }

        @Override
        public int compare(Uri f1, Uri f2) {
            // A collator is fetched on each call; multiplying by -1 flips its result, so "b.jpg"
            // sorts before "a.jpg" in TITLE_DESCENDING.
            return Collator.getInstance(Locale.getDefault()).compare(f1.getLastPathSegment(), f2.getLastPathSegment()) * mAscending;
        }
    }

    private static class DateComparator implements Comparator<Uri> {
        private int mAscending;

        DateComparator(boolean inAscending) {
            if (inAscending) {
                mAscending = 1;
            } else {
                mAscending = -1;
            }
        }

        @Override
        public int compare(Uri f1, Uri f2) {
            int ret = 0;
            // Yields 0, treating the pair as equal, when either URI is null or either file is
            // missing; a URI without a path throws NullPointerException.
            if (f1 != null && f2 != null) {
                File file1 = new File(Objects.requireNonNull(f1.getPath()));
                File file2 = new File(Objects.requireNonNull(f2.getPath()));
                if (file1.exists() && file2.exists()) {
                    if (file1.lastModified() > file2.lastModified()) {
                        ret = 1;
                    } else if (file1.lastModified() < file2.lastModified()) {
                        ret = -1;
                    }
                    // With file1 modified at 2000 and file2 at 1000, ret is 1, so DATE_ASCENDING
                    // puts file1 after file2, while DATE_DESCENDING multiplies by -1 and puts it
                    // first.
                    ret = ret * mAscending;
                }
            }
            return ret;
        }
    }

    FileSortType(Comparator<Uri> inputComparator, boolean inputAsc) {
        mAscending = inputAsc;
        mComparator = inputComparator;
    }

    private final Comparator<Uri> mComparator;

}
