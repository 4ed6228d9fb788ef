/*
 * Extends ExecutorService with submit overloads that take an int priority with each task; how the
 * priority orders work is left to implementations.
 */
package com.nortevio.chart.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public interface PriorityExecutorService extends ExecutorService {

    Future<?> submit(Runnable task, int priority);

    <T> Future<T> submit(Runnable task, T result, int priority);

    <T> Future<T> submit(final Callable<T> task, int priority);
}
