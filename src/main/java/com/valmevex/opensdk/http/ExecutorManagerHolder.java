/*
 * Holds the shared ExecutorManager, created when this class is first initialized through
 * getInstance.
 */
package com.valmevex.opensdk.http;

final class ExecutorManagerHolder {
    public static ExecutorManager INSTANCE = new ExecutorManager();
}
