// Stand-in for the AMap map SDK (not served by any registry): the state of one MapView (camera, markers, shown info
// window) and its listeners. A camera change calls onCameraChange at once and onCameraChangeFinish once the camera
// has settled (posted; several changes in a row give one call with the last position). With my-location enabled it
// follows the device location through AMapLocationClient and reports each fix to OnMyLocationChangeListener.
package com.amap.api.maps;

import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView mapView;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private final List<Marker> markers = new ArrayList<>();
    private Marker infoWindowMarker;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapLoadedListener onMapLoadedListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private AMapLocationClient myLocationClient;

    private final Runnable cameraChangeFinish = new Runnable() {
        @Override
        public void run() {
            if (onCameraChangeListener != null) {
                onCameraChangeListener.onCameraChangeFinish(cameraPosition);
            }
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void moveCamera(CameraUpdate update) {
        if (setCamera(update.apply(cameraPosition))) {
            cameraSettled();
        }
    }

    /** Moves the camera; false when it was already there. */
    boolean setCamera(CameraPosition position) {
        if (position.equals(cameraPosition)) {
            return false;
        }
        cameraPosition = position;
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(position);
        }
        mapView.invalidate();
        mapView.requestLayout();
        return true;
    }

    void cameraSettled() {
        mapView.removeCallbacks(cameraChangeFinish);
        mapView.post(cameraChangeFinish);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, mapView.getWidth(), mapView.getHeight(),
                mapView.getResources().getDisplayMetrics().density);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    List<Marker> getMarkers() {
        return markers;
    }

    /** Screen position of a marker. */
    Point markerPoint(Marker marker) {
        if (marker.getPixelPosition() != null) {
            return marker.getPixelPosition();
        }
        LatLng position = marker.getOptions().getPosition();
        return getProjection().toScreenLocation(position != null ? position : cameraPosition.target);
    }

    /** Called by Marker when it moved on screen. */
    public void markerChanged(Marker marker) {
        mapView.invalidate();
        mapView.requestLayout();
    }

    /** Called by Marker.showInfoWindow: the adapter's view, else its contents view, else the title. */
    public void showInfoWindow(Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        // AMap's default info window shows the marker's title and snippet; this stub's fallback
        // shows only the title.
        if (view == null && marker.getOptions().getTitle() != null) {
            TextView title = new TextView(mapView.getContext());
            title.setText(marker.getOptions().getTitle());
            title.setBackgroundColor(Color.WHITE);
            view = title;
        }
        if (view != null) {
            infoWindowMarker = marker;
            mapView.showInfoWindow(view);
        }
    }

    Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.onMapLoadedListener = listener;
    }

    void mapLoaded() {
        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.onMyLocationChangeListener = listener;
    }

    /**
     * Unlike AMap, which draws the device position on the map when my-location is on, this stub
     * draws nothing and only passes each successful fix to OnMyLocationChangeListener; of
     * MyLocationStyle only the interval is read.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (myLocationClient != null) {
            myLocationClient.stopLocation();
            myLocationClient = null;
        }
        if (!enabled) {
            return;
        }
        myLocationClient = new AMapLocationClient(mapView.getContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(myLocationStyle.getInterval());
        myLocationClient.setLocationOption(option);
        myLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() == 0 && onMyLocationChangeListener != null) {
                    onMyLocationChangeListener.onMyLocationChange(location);
                }
            }
        });
        myLocationClient.startLocation();
    }

    void destroy() {
        setMyLocationEnabled(false);
        mapView.removeCallbacks(cameraChangeFinish);
    }
}
