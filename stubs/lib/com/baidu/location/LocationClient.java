/*
 * Stand-in for com.baidu.location.LocationClient (Baidu location SDK), which no registry here serves.
 * Written from the app's calls only; not the SDK's code. The device's position comes from a setting:
 * the system property "mrobot.location.province" (default "北京"); an empty value means the position
 * has no province.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports the configured location to its listeners on the main thread: once soon after start(),
 * then every scan span while started, until stop().
 */
public class LocationClient {

    /** The setting naming the province this device is in. */
    private static final String PROVINCE_PROPERTY = "mrobot.location.province";
    private static final String DEFAULT_PROVINCE = "北京";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            String province = System.getProperty(PROVINCE_PROPERTY, DEFAULT_PROVINCE);
            BDLocation location = new BDLocation(
                    option.needAddress && !province.isEmpty() ? province : null);
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * This stub ignores the context and reads no device position, unlike the Baidu client, which
     * uses the context to locate the device.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** The first fix is posted, so listeners registered right after start() still get it. */
    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }
}
