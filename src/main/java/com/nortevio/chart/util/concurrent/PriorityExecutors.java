package com.nortevio.chart.util.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PriorityExecutors {
    /**
     * Creates a thread pool with a fixed number of threads.
     *
     * @param nThreads the number of threads in the pool
     * @return the newly created thread pool
     */
    public static PriorityExecutorService newFixedThreadPool(int nThreads) {
        // Core and maximum are both nThreads with zero keep-alive, so the pool never grows or
        // shrinks past that count.
        return new PriorityThreadPoolExecutor(nThreads, nThreads,
                                      0L, TimeUnit.MILLISECONDS);
    }

    /**
     * Creates a thread pool with a fixed number of threads, using the
     * provided ThreadFactory to create new threads.
     *
     * @param nThreads the number of threads in the pool
     * @param threadFactory the factory to use when creating new threads
     * @return the newly created thread pool
     */
    public static PriorityExecutorService newFixedThreadPool(int nThreads, ThreadFactory threadFactory) {
        return new PriorityThreadPoolExecutor(nThreads, nThreads,
                                      0L, TimeUnit.MILLISECONDS,
                                      threadFactory);
    }

    /**
     * Creates an executor that uses a single worker thread.
     *
     * @return the newly created single-threaded executor
     */
    public static PriorityExecutorService newSingleThreadPool() {
        // One core and one maximum thread, so tasks run one at a time on a single worker.
        return new PriorityThreadPoolExecutor(1, 1,
                                    0L, TimeUnit.MILLISECONDS);
    }

    /**
     * Creates an executor that uses a single worker thread, and uses the
     * provided ThreadFactory to create it.
     *
     * @param threadFactory the factory to use when creating new
     * threads
     *
     * @return the newly created single-threaded executor
     */
    public static PriorityExecutorService newSingleThreadPool(ThreadFactory threadFactory) {
        return new PriorityThreadPoolExecutor(1, 1,
                                    0L, TimeUnit.MILLISECONDS,
                                    threadFactory);
    }

    /**
     * Creates a thread pool that creates new threads as needed, with
     * idle threads kept alive for sixty seconds.
     *
     * @return the newly created thread pool
     */
    public static PriorityExecutorService newCachedThreadPool() {
        // No core threads and no upper bound, so a thread is added whenever none is idle, and idle
        // ones end after sixty seconds.
        return new PriorityThreadPoolExecutor(0, Integer.MAX_VALUE,
                                      60L, TimeUnit.SECONDS);
    }

    /**
     * Like the plain cached pool, but corePoolSize threads are kept even when idle instead of
     * timing out.
     */
    public static PriorityExecutorService newCachedThreadPool(int corePoolSize) {
        return new PriorityThreadPoolExecutor(corePoolSize, Integer.MAX_VALUE,
                                      60L, TimeUnit.SECONDS);
    }

    /**
     * Creates a thread pool that creates new threads as needed, using the
     * provided ThreadFactory to create them.
     *
     * @param threadFactory the factory to use when creating new threads
     * @return the newly created thread pool
     */
    public static PriorityExecutorService newCachedThreadPool(ThreadFactory threadFactory) {
        // Same sizing as the cached pool above, with threads made by the given factory.
        return new PriorityThreadPoolExecutor(0, Integer.MAX_VALUE,
                                      60L, TimeUnit.SECONDS,
                                      threadFactory);
    }
}
