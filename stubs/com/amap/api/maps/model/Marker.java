// Stand-in for the AMap map SDK (not served by any registry): a marker on a map, made by AMap.addMarker. It sits at
// its options' position, or at a fixed screen pixel after setPositionByPixels (then it does not move with the map).
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private Point pixelPosition;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void setPositionByPixels(int x, int y) {
        pixelPosition = new Point(x, y);
        map.markerChanged(this);
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public MarkerOptions getOptions() {
        return options;
    }

    /** The fixed screen position, or null when the marker follows its LatLng. */
    public Point getPixelPosition() {
        return pixelPosition;
    }
}
