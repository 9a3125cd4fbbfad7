// Stand-in for the AMap map SDK (not served by any registry): how AMap follows the device location once
// setMyLocationEnabled(true): a fix every interval ms. The type is kept without effect (no location dot is drawn).
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int myLocationType;
    private long interval = 2000;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
