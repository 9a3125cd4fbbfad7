// Stand-in for the AMap search SDK (not served by any registry): the address GeocodeSearch found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    /** The full address without the country name, e.g. province, city, district, street and number. */
    public String getFormatAddress() {
        return formatAddress;
    }
}
