/*
 * A Runnable that also exposes doInBackground, which returns an untyped Object result.
 */
package com.garrenex.mrobot.framework.asyncquery;

public interface ITask extends Runnable {
    Object doInBackground();
}
