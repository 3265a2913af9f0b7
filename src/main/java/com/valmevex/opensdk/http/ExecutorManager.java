/*
 * Hands out one shared TaskExecutor, built lazily on the first getExecutor call.
 */
package com.valmevex.opensdk.http;

public class ExecutorManager {
    /**
     * volatile so that a thread skipping the lock never sees a half-built executor.
     */
    private volatile TaskExecutor executor;

    private static final String TAG = ExecutorManager.class.getSimpleName();

    public final TaskExecutor getExecutor() {
        if (executor == null) {
            synchronized (ExecutorManager.class) {
                if (executor == null) {
                    // Core 6, max 7, keep-alive 5 milliseconds, since TaskExecutor uses
                    // milliseconds.
                    executor = new TaskExecutor(
                            6,
                            7,
                            5L);
                }
            }
        }
        return executor;
    }

    public static ExecutorManager getInstance() {
        return ExecutorManagerHolder.INSTANCE;
    }

    ExecutorManager() {

    }

}
