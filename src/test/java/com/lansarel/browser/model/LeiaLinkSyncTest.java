/*
 * Checks how LeiaLinkContentViewModel mirrors cloud files into the user's Link folder. syncedModel
 * builds a model, waits until its status is DONE or ERROR, then requires DONE. The test uploads
 * two files and expects both local copies, each named server id, underscore, upload name. After
 * deleting one on the server and refreshing, it expects that copy gone and listed among the
 * deleted media.
 */
package com.lansarel.browser.model;

import static com.lansarel.linkserver.LinkTestSetup.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.lansarel.browser.browserutil.StoreLeiaLinkMediaUtilKt;
import com.lansarel.browser.model.LeiaLinkContentViewModel.LeiaLinkDownloadStatus;
import com.lansarel.linkserver.LinkServer;
import com.lansarel.linkserver.LinkTestSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Cloud media mirrored into the link folder, deleted in the cloud and from the device (delete: LeiaLinkScreensTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeiaLinkSyncTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private LinkServer mServer;
    private File mLinkDir;

    @Before
    public void setUp() throws Exception {
        mServer = LinkTestSetup.signedIn(mApp);
        mLinkDir = StoreLeiaLinkMediaUtilKt.getLeiaLinkDirectoryForUser(mApp, "u1");
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        LinkTestSetup.tearDown();
    }

    private LeiaLinkContentViewModel syncedModel() throws Exception {
        LeiaLinkContentViewModel model = new LeiaLinkContentViewModel(mApp);
        // ERROR also ends the wait, so a failed sync is reported by the assertion below instead of
        // by await.
        await(() -> model.getUserMediaFilesStatusLiveData().getValue() == LeiaLinkDownloadStatus.DONE
                || model.getUserMediaFilesStatusLiveData().getValue() == LeiaLinkDownloadStatus.ERROR);
        assertEquals(LeiaLinkDownloadStatus.DONE, model.getUserMediaFilesStatusLiveData().getValue());
        return model;
    }

    @Test
    public void syncMirrorsCloudFilesAndDropsOnesDeletedInTheCloud() throws Exception {
        String beach = mServer.uploadFile("u1", "leialink", "beach_2x1.jpg", LinkTestSetup.jpeg());
        String hill = mServer.uploadFile("u1", "leialink", "hill_2x1.jpg", LinkTestSetup.jpeg());
        LeiaLinkContentViewModel model = syncedModel();
        assertEquals(2, model.getAddedLeiaLinkMedia().size());
        // Local copies are named server id, underscore, upload name; a positive length shows the
        // content was downloaded.
        assertTrue(new File(mLinkDir, beach + "_beach_2x1.jpg").length() > 0);
        File hillFile = new File(mLinkDir, hill + "_hill_2x1.jpg");
        assertTrue(hillFile.exists());

        // The phone deletes one picture; the next sync removes the local copy.
        mServer.deleteFile(hill);
        // The refresh is a new sync, which compares the folder with the cloud again.
        model.refreshLeiaLinkContent();
        await(() -> !hillFile.exists());
        assertTrue(model.getDeletedLeialinkMedia().contains(Uri.fromFile(hillFile)));
    }
}
