/*
 * Lazily creates one shared cached-thread-pool PriorityExecutorService and returns that stored
 * instance to every caller.
 */
package com.nortevio.chart.util;

import com.nortevio.chart.util.concurrent.PriorityExecutorService;
import com.nortevio.chart.util.concurrent.PriorityExecutors;

import java.util.concurrent.atomic.AtomicReference;

public class CachedPriorityExecutor {
    private static AtomicReference<PriorityExecutorService> executorReference = new AtomicReference<>();

    public static PriorityExecutorService getExecutorService() {
        if (executorReference.get() == null) {
            PriorityExecutorService executorService = PriorityExecutors.newCachedThreadPool();
            // If two threads race, compareAndSet keeps only the first pool. The other thread's
            // newly built pool is never stored, and that thread returns the stored one.
            executorReference.compareAndSet(null, executorService);
        }

        return executorReference.get();
    }
}
