package com.lansarel.browser.browserutil;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sorting the folder view by title, both ways (job B: sort). */
@RunWith(RobolectricTestRunner.class)
public class FileSortTypeTest {

    @Test
    public void titleSortOrdersBothWays() {
        List<Uri> uris = new ArrayList<>(Arrays.asList(Uri.parse("file:///a/b.jpg"),
                Uri.parse("file:///a/c.jpg"), Uri.parse("file:///a/a.jpg")));
        uris.sort(FileSortType.TITLE_ASCENDING.getComparator());
        assertEquals("a.jpg", uris.get(0).getLastPathSegment());
        assertEquals("c.jpg", uris.get(2).getLastPathSegment());
        uris.sort(FileSortType.TITLE_DESCENDING.getComparator());
        assertEquals("c.jpg", uris.get(0).getLastPathSegment());
    }
}
