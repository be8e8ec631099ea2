/*
 * Keeps one cached thread pool per integer key, created on first use, and runs submitted Runnables
 * on it; the Activity and Fragment overloads use the object's hashCode as key, so each screen has
 * its own pool. shutdown calls shutdownNow, interrupting running tasks, but leaves the pool in
 * POOLS, so later executeTask calls with that key find a shut-down pool and silently do nothing.
 * Pools are never removed from the map.
 */
package com.selsaria.tool.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理类
 */

public class TaskExecutor {

    /**
     * 执行任务
     *
     * @param key 唯一键
     * @param r   任务
     */
    public static void executeTask(int key, Runnable r) {
        // A task for a key whose pool was shut down is dropped without error.
        ExecutorService service = getExecutorService(key);
        if (!service.isShutdown()) {
            service.execute(r);
        }
    }

    /**
     * 执行任务
     */
    public static void executeTask(Activity activity, Runnable r) {
        ExecutorService service = getExecutorService(activity.hashCode());
        if (!service.isShutdown()) {
            service.execute(r);
        }
    }

    /**
     * 执行任务
     */
    public static void executeTask(Fragment fragment, Runnable r) {
        ExecutorService service = getExecutorService(fragment.hashCode());
        if (!service.isShutdown()) {
            service.execute(r);
        }
    }

    /**
     * 获取线程池
     *
     * @param key 唯一键
     */
    private static final Map<String, ExecutorService> POOLS = new HashMap<>();

    /**
     * Synchronized so two callers asking for the same new key cannot both create a pool; keys are
     * stored as decimal strings, so 42 maps to "42".
     */
    private static synchronized ExecutorService getExecutorService(int key) {
        ExecutorService service = POOLS.get(String.valueOf(key));
        if (service == null) {
            service = Executors.newCachedThreadPool();
            POOLS.put(String.valueOf(key), service);
        }
        return service;
    }

    /**
     * 关闭该线程池
     *
     * @param key 线程池中的唯一键，hashCode
     */
    private static void shutdown(int key) {
        // Looking up the key creates a pool if none exists, so shutting down an unused key leaves
        // a new, already shut-down pool in the map.
        ExecutorService service = getExecutorService(key);
        if (null != service) {
            service.shutdownNow();
        }
    }

    /**
     * 关闭该Activity对应的线程池
     */
    public static void shutdown(Activity activity) {
        shutdown(activity.hashCode());
    }

    /**
     * 关闭该Fragment对应的线程池
     */

    public static void shutdown(Fragment fragment) {
        shutdown(fragment.hashCode());
    }

}
