package com.selvaria.leialoftanalyticslibrary.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.lansarel.mediaplayer.R;
import com.selvaria.analyticsservice.AnalyticsService;
import com.selvaria.leialoftanalyticslibrary.LeiaAnalytics;
import com.selvaria.leialoftanalyticslibrary.LeiaLogger;
import com.selvaria.leialoftanalyticslibrary.model.Event;
import com.selvaria.leialoftanalyticslibrary.persist.LogDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A tracked log is stored in Room; going to the background queues ReportWorker, which posts it. */
@RunWith(RobolectricTestRunner.class)
public class ReportWorkerTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private AnalyticsService mService;

    @Before
    public void setUp() throws Exception {
        // WorkManager is one per process: start from no queued work left by an earlier test.
        WorkManager.getInstance(mApp).cancelAllWork().getResult().get();
        WorkManager.getInstance(mApp).pruneWork().getResult().get();
        mService = AnalyticsService.start(Uri.parse(mApp.getString(R.string.analytics_service_url)).getPort());
    }

    @After
    public void tearDown() {
        mService.stop();
    }

    @Test
    public void backgroundQueuesTheWorkerThatPostsStoredLogs() throws Exception {
        LifecycleRegistry process = trackAStoredLog("serial-1");
        assertEquals(ListenableWorker.Result.success(), runTheWorkerQueuedOnStop(process));
        assertTrue(mService.getQueries().stream().anyMatch(q -> q.contains("eventAction: \"share\"") && q.contains("serial-1")));
    }

    @Test
    public void logsStayUnsentWhenTheServiceRefusesTheLogin() throws Exception {
        LifecycleRegistry process = trackAStoredLog("serial-2");
        // The token is asked for at an address the service does not know, and it answers 401.
        LeiaLogger.INSTANCE.setAuthUrl(LeiaLogger.INSTANCE.getServiceUrl() + "/retired");

        assertEquals(ListenableWorker.Result.success(), runTheWorkerQueuedOnStop(process));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50); // a log marked sent is written off the main thread
        }

        assertTrue(mService.getQueries().isEmpty());
        assertTrue(unsentLogs() > 0);
    }

    /** Tracks an event with the app in the foreground; returns the process lifecycle. */
    private LifecycleRegistry trackAStoredLog(String serial) throws InterruptedException {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        LeiaAnalytics.Companion.track(serial, mApp.getPackageName(), new Event("share", "1", "2"), null);
        for (int i = 0; i < 100 && unsentLogs() == 0; i++) {
            Thread.sleep(100); // stored off the main thread
        }
        assertTrue(unsentLogs() > 0);
        return process;
    }

    /** Goes to the background and runs the worker that queues, as WorkManager does once a network is there. */
    private ListenableWorker.Result runTheWorkerQueuedOnStop(LifecycleRegistry process) throws Exception {
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        List<WorkInfo> work = WorkManager.getInstance(mApp).getWorkInfosForUniqueWork("PostOnStopWorker").get();
        // Appended to the chain of earlier reports; the head waits for a network, the rest behind it.
        WorkInfo queued = work.stream().filter(w -> w.getState() == WorkInfo.State.ENQUEUED).findFirst().get();
        WorkerParameters params = new WorkerParameters(queued.getId(), Data.EMPTY, queued.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        return new ReportWorker(mApp, params).doWork();
    }

    private int unsentLogs() {
        try (Cursor c = LogDatabase.Companion.getDatabase(mApp).getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM Log WHERE sent = 0")) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
