/*
 * Stand-in for cn.smssdk.EventHandler (MobTech SMSSDK), which no registry here serves.
 * Written from the app's calls only; not the SDK's code.
 */
package cn.smssdk;

/**
 * Receives the outcome of SMSSDK requests, on a background thread. event is one of
 * SMSSDK.EVENT_*, result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR; on error data is a
 * Throwable saying what went wrong, otherwise null.
 */
public abstract class EventHandler {

    public abstract void afterEvent(int event, int result, Object data);
}
