// Stand-in for the AMap location SDK (not served by any registry): settings of AMapLocationClient. Once-location
// (setOnceLocationLatest) gives a single fix; otherwise fixes come every interval ms until stopLocation. Purpose and
// mode are kept without effect (every enabled Android provider is used).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationPurpose {
        SignIn
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationPurpose locationPurpose;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocationLatest;
    private long interval = 2000;

    public void setLocationPurpose(AMapLocationPurpose locationPurpose) {
        this.locationPurpose = locationPurpose;
    }

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    long getInterval() {
        return interval;
    }
}
