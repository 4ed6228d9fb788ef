/*
 * Every task is wrapped in a PriorityTask so the PriorityBlockingQueue can compare them; plain
 * submit calls reach newTaskFor and get priority 0. Only tasks waiting in the queue are ordered.
 * Because the queue is unbounded, the pool never grows past corePoolSize. A task handed straight
 * to a newly started core thread skips the queue entirely.
 */
package com.nortevio.chart.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A thread pool whose waiting tasks run highest priority first, and in submission order among equal
 * priorities. Tasks submitted without a priority get 0.
 */
public class PriorityThreadPoolExecutor extends ThreadPoolExecutor implements PriorityExecutorService {

    /**
     * Static, so one counter numbers the tasks of all executors; only the relative order matters.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue<Runnable>());
    }

    public PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                      ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue<Runnable>(), threadFactory);
    }

    @Override
    public Future<?> submit(Runnable task, int priority) {
        return submit(task, null, priority);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result, int priority) {
        // The wrapper is both queued and returned, so cancel and get act on the same FutureTask,
        // and get gives result once the runnable ends.
        PriorityTask<T> futureTask = new PriorityTask<>(new FutureTask<>(task, result), priority);
        execute(futureTask);
        return futureTask;
    }

    @Override
    public <T> Future<T> submit(Callable<T> task, int priority) {
        PriorityTask<T> futureTask = new PriorityTask<>(new FutureTask<>(task), priority);
        execute(futureTask);
        return futureTask;
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // These overrides make the inherited submit methods queue comparable PriorityTasks too.
        return new PriorityTask<>(new FutureTask<>(runnable, value), 0);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new PriorityTask<>(new FutureTask<>(callable), 0);
    }

    /**
     * A future that the queue orders by priority, then by sequence.
     */
    private static final class PriorityTask<T> implements RunnableFuture<T>, Comparable<PriorityTask<?>> {
        private final FutureTask<T> task;
        private final int priority;
        /**
         * Taken when the task is wrapped, just before execute, so among equal priorities creation
         * order decides.
         */
        private final long sequence = SEQUENCE.getAndIncrement();

        PriorityTask(FutureTask<T> task, int priority) {
            this.task = task;
            this.priority = priority;
        }

        @Override
        public int compareTo(PriorityTask<?> other) {
            if (priority != other.priority) {
                // Higher numbers run first: priority 5 against 1 returns -1, so 5 sorts ahead.
                return priority > other.priority ? -1 : 1;
            }
            // Lower sequence means submitted earlier, so equal priorities run first in, first out.
            return Long.compare(sequence, other.sequence);
        }

        @Override
        public void run() {
            // FutureTask catches the task's exceptions, which then surface from get as
            // ExecutionException.
            task.run();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return task.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return task.isCancelled();
        }

        @Override
        public boolean isDone() {
            return task.isDone();
        }

        @Override
        public T get() throws InterruptedException, java.util.concurrent.ExecutionException {
            return task.get();
        }

        @Override
        public T get(long timeout, TimeUnit unit) throws InterruptedException, java.util.concurrent.ExecutionException,
                java.util.concurrent.TimeoutException {
            return task.get(timeout, unit);
        }
    }
}
