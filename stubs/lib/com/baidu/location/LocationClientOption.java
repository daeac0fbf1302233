/*
 * Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK), which no registry here serves.
 * Written from the app's calls only; not the SDK's code.
 */
package com.baidu.location;

/**
 * Settings for a LocationClient. The stand-in has no positioning hardware, so GPS, coordinate
 * type and priority are taken and ignored; the address flag and the repeat interval count.
 */
public class LocationClientOption {

    boolean needAddress;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setPriority(int priority) {
    }

    /** Without an address a fix carries no province. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Milliseconds between fixes; below 1000 there is one fix per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
