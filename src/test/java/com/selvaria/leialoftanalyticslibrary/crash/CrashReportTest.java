package com.selvaria.leialoftanalyticslibrary.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lansarel.mediaplayer.R;
import com.selvaria.analyticsservice.AnalyticsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A crash on the main thread is queued as a crash report, which reaches the analytics service. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private AnalyticsService mService;

    /** What the system's default handler does: end the crashed process. */
    private static class ProcessEnded extends RuntimeException {
    }

    @Before
    public void setUp() throws Exception {
        mService = AnalyticsService.start(Uri.parse(mApp.getString(R.string.analytics_service_url)).getPort());
    }

    @After
    public void tearDown() {
        mService.stop();
    }

    @Test
    public void uncaughtExceptionIsReportedToTheAnalyticsService() {
        Thread main = Looper.getMainLooper().getThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        assertTrue(handler instanceof UncaughtExceptionHandler);
        Thread.UncaughtExceptionHandler systemDefault = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            throw new ProcessEnded();
        });
        try {
            handler.uncaughtException(main, new IllegalStateException("boom"));
            fail();
        } catch (ProcessEnded expected) {
            // the process would end here
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(systemDefault);
        }

        JobInfo job = mApp.getSystemService(JobScheduler.class).getPendingJob(CrashReportService.JOB_ID);
        assertEquals(CrashReportService.class.getName(), job.getService().getClassName());

        // The system runs the queued work in the service.
        Robolectric.setupService(CrashReportService.class).onHandleWork(new Intent(mApp, CrashReportService.class));
        assertEquals(1, mService.getQueries().size());
        assertTrue(mService.getQueries().get(0).contains("logLevel: FATAL"));
        assertTrue(mService.getQueries().get(0).contains("message: \"App Crashed\""));
    }
}
