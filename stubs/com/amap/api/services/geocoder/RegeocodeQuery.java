// Stand-in for the AMap search SDK (not served by any registry): a reverse-geocoding query for GeocodeSearch (the
// point; radius and coordinate type are kept without effect, Android's Geocoder takes neither).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
