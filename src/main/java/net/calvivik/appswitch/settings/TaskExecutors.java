/*
 * Static entry points for running work: three thread pools for background tasks, plus the shared
 * main-thread handler for posting, delaying and cancelling UI work.
 */
package net.calvivik.appswitch.settings;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors {

    /**
     * Threads beyond the four core ones start only once 1000 tasks are queued; with eight threads
     * busy and a full queue, execute rejects the task with an exception.
     */
    private static Executor poolExecutor = new ThreadPoolExecutor(4, 8, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1000));
    private static Executor dequeExecutor = new ThreadPoolExecutor(4, 8, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(1000));
    /**
     * A single thread, so tasks run one at a time in submission order.
     */
    private static Executor singleExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(1000));

    /**
     * Removes only pending main-thread posts; work handed to the pools is not affected.
     */
    public static void cancel(Runnable runnable) {
        MainHandler.mainHandler.removeCallbacks(runnable);
    }

    public static void runSerial(Runnable runnable) {
        singleExecutor.execute(runnable);
    }

    public static void runOnPool(Runnable runnable) {
        poolExecutor.execute(runnable);
    }

    public static void runOnIo(Runnable runnable) {
        dequeExecutor.execute(runnable);
    }

    public static void postToMain(Runnable runnable) {
        MainHandler.mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        MainHandler.mainHandler.postDelayed(runnable, delay);
    }
}
