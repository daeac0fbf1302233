/*
 * Links logic classes to the network and to their subscriber. sendRequest puts a Volley request,
 * tagged with the logic, on one lazily started queue, and its reply reaches onEventMainThread,
 * which forwards it through deliver to whatever subscriber is still set. Tasks call deliver
 * directly. A screen stops hearing results only after both cancelAll and unregisterAll: the first
 * removes queued requests by tag, the second nulls the subscriber so late results are dropped.
 */
package com.garrenex.mrobot.framework.logic;

import android.os.Message;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of every logic class. Requests go to one shared Volley queue, tagged with the logic that
 * sent them; their results come back on the main thread as a Message (what = request id, obj =
 * InfoResult) passed to the subscriber's public onEventMainThread(Message).
 */
public abstract class BaseLogic {
    /**
     * Shared by every logic instance and guarded by the synchronized getRequestQueue, so only one
     * queue is ever created and started.
     */
    private static RequestQueue sRequestQueue;

    private Object subscriber;

    public BaseLogic(Object subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * The queue shared by all logic classes, created on first use. It is built here rather than by
     * Volley.newRequestQueue, whose fallback branch links Apache's HttpClient; HurlStack runs on
     * HttpURLConnection (Volley still uses Apache's httpcore types, which Android has for apps that
     * target API 22). No request is cached.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            // start() launches Volley's dispatcher threads; without it, added requests would never
            // be processed.
            sRequestQueue.start();
        }
        return sRequestQueue;
    }

    /**
     * Queues the request; its reply is delivered under the id the request was built with, which
     * callers pass here as requestId too.
     */
    protected void sendRequest(InfoResultRequest request, int requestId) {
        Request<InfoResult> volleyRequest = request.getRequest();
        // Tagging with this logic lets cancelAll(this) remove only this instance's requests,
        // leaving other logics' requests on the shared queue.
        volleyRequest.setTag(this);
        getRequestQueue().add(volleyRequest);
    }

    /**
     * Cancels this logic's pending requests; Volley then delivers nothing for them.
     */
    public void cancelAll() {
        getRequestQueue().cancelAll(this);
    }

    /**
     * Drops the subscriber, so no later result reaches it.
     */
    public void unregisterAll() {
        subscriber = null;
    }

    /**
     * Receives a result on the main thread (from a request, or from a Task given this logic as
     * its subscriber) and passes it on to the subscriber.
     */
    public void onEventMainThread(Message msg) {
        deliver(subscriber, msg);
    }

    /**
     * Calls subscriber.onEventMainThread(msg) by reflection; a null subscriber gets nothing.
     */
    public static void deliver(Object subscriber, Message msg) {
        if (subscriber == null) {
            return;
        }
        Method method;
        try {
            // getMethod finds only public methods, inherited ones included, so BasicActivity's
            // declaration serves all of its subclasses.
            method = subscriber.getClass().getMethod("onEventMainThread", Message.class);
            // Needed when the subscriber's class is not public, such as an anonymous class.
            // Without it, even its public method fails the reflective access check.
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(subscriber.getClass().getName()
                    + " has no public onEventMainThread(Message)", e);
        }
        try {
            method.invoke(subscriber, msg);
        } catch (InvocationTargetException e) {
            // The subscriber's own exception is rethrown as it is, as a direct call would.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            // A checked exception from a subscriber method that declares throws is wrapped here,
            // since deliver declares none.
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
