/*
 * Runs tasks on a ThreadPoolExecutor with an unbounded queue and rebuilds the pool whenever it is
 * found shut down before a submit. The keep-alive time is in milliseconds.
 */
package com.valmevex.opensdk.http;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    private ThreadPoolExecutor pool;
    private int corePoolSize;
    private int maxPoolSize;
    private long keepAliveTime;

    TaskExecutor(int coreSize, int maxSize, long keepAliveTime) {
        this.corePoolSize = coreSize;
        this.maxPoolSize = maxSize;
        this.keepAliveTime = keepAliveTime;
        createPool();
    }

    public final void execute(Runnable command) {
        // A null command is dropped silently instead of reaching ThreadPoolExecutor, which would
        // throw.
        if (command == null) {
            return;
        }
        // 线程池已关闭时重新创建
        if (pool.isShutdown() || pool.isTerminated() || pool.isTerminating()) {
            createPool();
        }
        pool.execute(command);
    }

    private void createPool() {
        // ThreadPoolExecutor adds threads beyond the core size only when its queue refuses a task,
        // and an unbounded LinkedBlockingQueue never does. With ExecutorManager's values (6, 7,
        // 5), at most 6 threads run.
        pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());

    }
}
