// Stand-in for the AMap search SDK (not served by any registry): reverse geocoding with Android's Geocoder on a
// worker thread, the answer posted to the main thread. Codes: 1000 found, 1001 no address for the point (result
// null), 1002 Geocoder failed or absent (result null).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * The address comes from the device's own Geocoder, and its lines are joined with no separator, so
 * its wording can differ from the formatted address the AMap service returns. Only the success
 * code, 1000, matches the SDK's.
 */
public class GeocodeSearch {
    /** Coordinate type of a query: the map's own coordinates. */
    public static final String AMAP = "amap";

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_NO_ADDRESS = 1001;
    private static final int CODE_FAILED = 1002;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = CODE_FAILED;
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> addresses = new Geocoder(context).getFromLocation(
                                query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            result = new RegeocodeResult(new RegeocodeAddress(formatAddress(addresses.get(0))));
                            code = CODE_SUCCESS;
                        } else {
                            code = CODE_NO_ADDRESS;
                        }
                    } catch (IOException | IllegalArgumentException e) {
                        code = CODE_FAILED;
                    }
                }
                final RegeocodeResult answer = result;
                final int rCode = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(answer, rCode);
                        }
                    }
                });
            }
        }).start();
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
}
