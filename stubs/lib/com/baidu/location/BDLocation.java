/*
 * Stand-in for com.baidu.location.BDLocation (Baidu location SDK), which no registry here serves.
 * Written from the app's calls only; not the SDK's code.
 */
package com.baidu.location;

/** One location fix; this stand-in knows only the province. */
public class BDLocation {

    private final String province;

    BDLocation(String province) {
        this.province = province;
    }

    /** The province, or null when the fix has none (no address asked for, or none configured). */
    public String getProvince() {
        return province;
    }

    @Override
    public String toString() {
        return "BDLocation{province=" + province + "}";
    }
}
