/*
 * Runs a subclass's doInBackground on whichever thread calls run, normally a TaskExecutor worker,
 * then posts the result to the main looper, where BaseLogic.deliver hands it to the subscriber.
 * run never checks the cancelled flag, so whether cancel() has any effect depends entirely on
 * doInBackground polling isCancelled().
 */
package com.garrenex.mrobot.framework.asyncquery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garrenex.mrobot.framework.logic.BaseLogic;

/**
 * Background work run by TaskExecutor. run() calls doInBackground() on the worker thread, then
 * hands Message(what = id, obj = result) to the subscriber's onEventMainThread(Message) on the
 * main thread.
 */
public abstract class Task implements ITask {
    private final int id;
    private final Object subscriber;
    /**
     * Volatile so a cancel() made on another thread is seen by the worker polling isCancelled().
     */
    private volatile boolean cancelled;

    public Task(int id, Object subscriber) {
        this.id = id;
        this.subscriber = subscriber;
    }

    /**
     * Asks doInBackground to stop early; what it returns is still delivered.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        final Message msg = Message.obtain();
        msg.what = id;
        msg.obj = doInBackground();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseLogic.deliver(subscriber, msg);
            }
        });
    }
}
