// Stand-in for the AMap search SDK (not served by any registry): the type of forward-geocoding answers in
// GeocodeSearch.OnGeocodeSearchListener. The app runs no forward geocoding, so none is ever made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
