// Stand-in for the AMap location SDK (not served by any registry): one location result of AMapLocationClient, an
// android.location.Location plus an error code (0 = success) with its text and the address parts that Android's
// Geocoder found for the fix (empty when it found none).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String address = "";
    private String city = "";
    private String district = "";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("none");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddress(String address, String city, String district) {
        this.address = address;
        this.city = city;
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** Android's Geocoder gives no administrative division code, so this is always empty. */
    public String getAdCode() {
        return "";
    }
}
