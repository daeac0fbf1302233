/*
 * Stand-in for com.baidu.location.BDLocationListener (Baidu location SDK), which no registry here serves.
 * Written from the app's calls only; not the SDK's code.
 */
package com.baidu.location;

/** Receives each location fix, on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
