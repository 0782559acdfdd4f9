/*
 * Installs itself as the process-wide uncaught-exception handler through the singleton's init and
 * keeps the handler it replaced. On a crash it writes the thread name and stack trace into a
 * string and saves it. It then hands the same exception on to the kept handler.
 */
package com.netease.gacha.application;

import android.content.Context;

import com.netease.gacha.common.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash logging for the dev and test flavors: an uncaught exception's stack trace is written to a
 * log file (Logger.saveLogToFile), then the handler that was installed before takes over.
 */
public class CrashLogger implements Thread.UncaughtExceptionHandler {

    private static CrashLogger instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;

    public static synchronized CrashLogger getInstance() {
        if (instance == null) {
            instance = new CrashLogger();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The earlier handler is read before it is replaced, so a crash still reaches it after the
        // log is saved.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println("thread: " + thread.getName());
        ex.printStackTrace(printWriter);
        // Closing the PrintWriter flushes everything into the StringWriter before toString is
        // read.
        printWriter.close();
        Logger.saveLogToFile(writer.toString());
        // With no earlier handler, the method just returns once the log is saved.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
