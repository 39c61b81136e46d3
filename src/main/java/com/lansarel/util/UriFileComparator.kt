package com.lansarel.util

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.net.toFile
import com.lansarel.browser.controldrawer.ControlSortView
import com.lansarel.browser.controldrawer.ControlSortView.ControlOrderBy.*
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.text.Collator
import java.util.Locale

class UriFileComparator(
        private val controlOrderBy: ControlSortView.ControlOrderBy,
        controlSortBy: ControlSortView.ControlSortBy) : Comparator<Uri> {
    /**
     * Every result is multiplied by this, so 1 keeps the natural order and -1 reverses it; any
     * value other than ASC sorts descending.
     */
    private var mAscending: Int = if (controlSortBy == ControlSortView.ControlSortBy.ASC) 1 else -1

    override fun compare(uri1: Uri?, uri2: Uri?): Int {
        val ascending: Int
        return when {
            // A null on either side counts as equal rather than throwing.
            uri1 == null || uri2 == null -> 0
            else -> {
                // If either file is missing, the pair compares equal and no ordering key is read.
                if (uri1.toFile().exists() && uri2.toFile().exists()) {
                    ascending = mAscending
                } else {
                    return 0
                }

                // Names are ordered by the current locale's collation rules, not by raw character
                // codes.
                val collate = Collator.getInstance(Locale.getDefault())
                // The branch result is flipped once by the direction sign below, so each branch
                // only gives ascending order.
                with(when (controlOrderBy) {
                    RESOLUTION_SIZE -> {
                        // A directory has no meaningful resolution here, so any pair involving one
                        // falls back to name order.
                        if (uri1.toFile().isDirectory || uri2.toFile().isDirectory) {
                            // sort by filename if either is a directory.
                            collate.compare(uri1.lastPathSegment, uri2.lastPathSegment)
                        } else {

                            // else both files are not directory
                            // this will compare pixel counts
                            resolutionOf(uri1).compareTo(resolutionOf(uri2))
                        }
                    }
                    DATE_CREATED -> {
                        // Reading attributes can throw IOException, which this comparator does not
                        // catch.
                        Files.readAttributes(uri1.toFile().toPath(),
                                BasicFileAttributes::class.java).creationTime().toMillis()
                                .compareTo(Files.readAttributes(uri2.toFile().toPath(),
                                        BasicFileAttributes::class.java).creationTime().toMillis())
                    }
                    DATE_MODIFIED -> uri1.toFile().lastModified().compareTo(
                            uri2.toFile().lastModified())
                    FILE_SIZE -> {
                        // Check if either is a directory, if so then sort by name
                        if (uri1.toFile().isDirectory || uri2.toFile().isDirectory) {
                            // sort by filename if either is a directory.
                            collate.compare(uri1.lastPathSegment, uri2.lastPathSegment)
                        } else {

                            // else both files are not directory
                            // this will compare file sizes
                            uri1.toFile().length().compareTo(uri2.toFile().length())
                        }
                    }
                    FILE_NAME -> collate.compare(uri1.lastPathSegment, uri2.lastPathSegment)
                }) { this * ascending }
            }
        }
    }

    private fun resolutionOf(uri: Uri): Long {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(uri.toFile().path, options)
        return if (options.outWidth > 0 && options.outHeight > 0)
            options.outWidth.toLong() * options.outHeight
        else VideoUtil.getVideoResolution(uri.toFile()).toLong()
    }
}
