package com.lansarel.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Utility to store executor services (thread pool executors) that can be used app wide
 */
public class ExecutorUtil {

    /**
     * One cached pool is shared by the whole app and created when the class loads. It is exposed
     * only as Executor, so callers cannot shut it down through this type.
     */
    private static final Executor sThreadPoolExecutor = Executors.newCachedThreadPool();

    /**
     * No instances; access is only through the static getter.
     */
    private ExecutorUtil() {}

    /**
     * Gets a cached thread pool executor, that creates new threads as needed, but will reuse previously constructed threads when they are available.
     * These pools will typically improve the performance of programs that execute many short-lived asynchronous tasks. Calls to execute
     * will reuse previously constructed threads if available. If no existing thread is available, a new thread will be created and
     * added to the pool. Threads that have not been used for sixty seconds are terminated and removed from the cache.
     * Thus, a pool that remains idle for long enough will not consume any resources.
     * @return a thread pool executor; new threads are created as needed, previously constructed threads are reused
     */
    public static Executor getThreadPoolExecutor() {
        return sThreadPoolExecutor;
    }

}
