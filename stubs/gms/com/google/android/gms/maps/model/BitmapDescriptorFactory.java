/*
 * Stand-in for Google Maps (a map renderer, not to be had here): the map keeps its type, its
 * markers and its camera, and draws nothing of them. Only the members that the app calls.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_BLUE = 240.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(final float hue) {
        return new BitmapDescriptor();
    }
}
