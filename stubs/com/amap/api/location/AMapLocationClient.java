// Stand-in for the AMap location SDK (not served by any registry): locates with Android's LocationManager (the
// newest last known fix, then updates from every enabled provider) and fills in the address with Android's
// Geocoder on a worker thread; each result is delivered on the main thread. Error codes: 12 no location
// permission, 13 no enabled location provider.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_PROVIDER = 13;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    /** Incremented by every start and stop, so results of an earlier run are dropped. */
    private int session;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.isOnceLocationLatest()) {
                locationManager.removeUpdates(this);
            }
            deliverFix(location, session);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        int current = session;
        try {
            Location last = null;
            for (String provider : locationManager.getAllProviders()) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            if (last != null) {
                deliverFix(last, current);
                // In once-latest mode a stored last known fix, however old, ends the run here
                // before any provider is asked for updates, and otherwise the first update from
                // any provider ends it at 1217; the AMap SDK instead runs a fresh location and
                // returns its most accurate recent fix.
                if (option.isOnceLocationLatest()) {
                    return;
                }
            }
            boolean requested = false;
            for (String provider : locationManager.getProviders(true)) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    continue;
                }
                long interval = option.isOnceLocationLatest() ? 0 : option.getInterval();
                locationManager.requestLocationUpdates(provider, interval, 0, updates, Looper.getMainLooper());
                requested = true;
            }
            if (!requested && last == null) {
                deliver(new AMapLocation(ERROR_NO_PROVIDER, "定位失败：没有可用的定位方式，请打开位置信息"), current);
            }
        } catch (SecurityException e) {
            deliver(new AMapLocation(ERROR_NO_PERMISSION, "定位失败：缺少定位权限"), current);
        }
    }

    public void stopLocation() {
        started = false;
        session++;
        locationManager.removeUpdates(updates);
    }

    private void deliverFix(final Location fix, final int forSession) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AMapLocation location = new AMapLocation(fix);
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> addresses = new Geocoder(context)
                                .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address a = addresses.get(0);
                            location.setAddress(formatAddress(a), nonNull(a.getLocality()), nonNull(a.getSubLocality()));
                        }
                    } catch (IOException | IllegalArgumentException e) {
                        // No address for this fix: the location is delivered without one.
                    }
                }
                deliver(location, forSession);
            }
        }).start();
    }

    private void deliver(final AMapLocation location, final int forSession) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && forSession == session && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /** The address lines joined, without the leading country name. */
    private static String formatAddress(Address a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            sb.append(a.getAddressLine(i));
        }
        String text = sb.toString();
        String country = a.getCountryName();
        if (country != null && text.startsWith(country)) {
            text = text.substring(country.length()).trim();
        }
        return text;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
