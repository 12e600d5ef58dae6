// Plain stand-in for AMap's search servers: the answer to a geocode (the app asks for none).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
