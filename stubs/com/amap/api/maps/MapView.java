// Stand-in for the AMap map SDK (not served by any registry): a plain placeholder map. It draws a solid colour,
// the markers (their icon, or a dot) and the centre's coordinates as text, shows a marker's info window as a child
// view above the marker, and pans the camera when dragged. The camera and markers live in its AMap (getMap()).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MapView extends FrameLayout {
    private static final int COLOR_BACKGROUND = 0xFFE8E4D8;
    private static final int COLOR_MARKER = 0xFFE53935;

    private AMap map;
    private boolean loaded;
    private View infoWindow;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final Map<Integer, Bitmap> icons = new HashMap<>();
    private float lastX;
    private float lastY;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Camera and markers are kept in memory by the AMap: nothing to restore.
    }

    /**
     * Empty in this stub, unlike AMap's MapView, where onResume and onPause resume and pause the
     * map's rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Nothing to save: see onCreate.
    }

    void showInfoWindow(View view) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        infoWindow = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private Bitmap icon(MarkerOptions options) {
        if (options.getIcon() == null) {
            return null;
        }
        int id = options.getIcon().getResourceId();
        if (!icons.containsKey(id)) {
            icons.put(id, BitmapFactory.decodeResource(getResources(), id));
        }
        return icons.get(id);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded && getWidth() > 0 && getHeight() > 0) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    getMap().mapLoaded();
                }
            });
        }
        Marker marker = map != null ? map.getInfoWindowMarker() : null;
        if (infoWindow != null && marker != null) {
            Point p = map.markerPoint(marker);
            Bitmap icon = icon(marker.getOptions());
            int above = icon != null ? Math.round(icon.getHeight() * marker.getOptions().getAnchorV()) : Math.round(6 * density);
            int w = infoWindow.getMeasuredWidth();
            int h = infoWindow.getMeasuredHeight();
            infoWindow.layout(p.x - w / 2, p.y - above - h, p.x - w / 2 + w, p.y - above);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(COLOR_BACKGROUND);
        AMap aMap = getMap();
        for (Marker marker : aMap.getMarkers()) {
            MarkerOptions options = marker.getOptions();
            if (!options.isVisible()) {
                continue;
            }
            Point p = aMap.markerPoint(marker);
            Bitmap icon = icon(options);
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() * options.getAnchorU(),
                        p.y - icon.getHeight() * options.getAnchorV(), null);
            } else {
                paint.setColor(COLOR_MARKER);
                canvas.drawCircle(p.x, p.y, 6 * density, paint);
            }
        }
        CameraPosition camera = aMap.getCameraPosition();
        String text = String.format(Locale.US, "%.6f, %.6f", camera.target.latitude, camera.target.longitude);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, getWidth() / 2f, getHeight() - 8 * density, paint);
    }

    /**
     * Only a one-finger drag is handled, which pans the camera; unlike AMap's MapView there is no
     * pinch zoom, fling, rotation or marker click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AMap aMap = getMap();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                CameraPosition camera = aMap.getCameraPosition();
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                aMap.setCamera(new CameraPosition(
                        aMap.getProjection().fromScreen(getWidth() / 2f - dx, getHeight() / 2f - dy),
                        camera.zoom, camera.tilt, camera.bearing));
                dragged = true;
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged) {
                    aMap.cameraSettled();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
