/*
 * Stand-in for Google Maps (a map renderer, not to be had here): the map keeps its type, its
 * markers and its camera, and draws nothing of them. Only the members that the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition posicion) {
        return new CameraUpdate() {
            @Override
            CameraPosition aplicar(final CameraPosition actual) {
                return posicion;
            }
        };
    }

    /**
     * Centres the camera on the bounds; the zoom is kept, as nothing measures the screen here.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition aplicar(final CameraPosition actual) {
                return new CameraPosition(bounds.getCenter(), actual.zoom, actual.tilt, actual.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition aplicar(final CameraPosition actual) {
                return new CameraPosition(actual.target, zoom, actual.tilt, actual.bearing);
            }
        };
    }
}
