/*
 * Holds one app-wide pool of three daemon threads behind an eagerly built singleton. execute
 * queues a Task, which waits while all three workers are busy.
 */
package com.garrenex.mrobot.framework.asyncquery;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on a small pool of worker threads shared by the whole app.
 */
public class TaskExecutor {
    private static final int POOL_SIZE = 3;
    private static final TaskExecutor sInstance = new TaskExecutor();

    private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
        // Numbers the threads from 1 upward. It is atomic because the pool may create threads from
        // any thread that calls execute.
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Daemon threads, so an idle pool does not keep the process alive.
            Thread thread = new Thread(r, "TaskExecutor-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return sInstance;
    }

    public void execute(Task task) {
        executor.execute(task);
    }
}
