/*
 * Wraps DebuggerUtils.watchDebugger, with the application, as a Runnable, so whatever starts it
 * chooses the thread; run returns when that call returns.
 */
package com.selsaria.tool.util;

import com.selsaria.tool.LibApplication;

/**
 * Runs the debugger and tracer watch of DebuggerUtils on its own thread.
 */
public class DebuggerTask implements Runnable {
    private final LibApplication application;

    public DebuggerTask(LibApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        DebuggerUtils.watchDebugger(application);
    }
}
