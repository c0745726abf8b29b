/*
 * Stand-in for Google Maps (a map renderer, not to be had here): the map keeps its type, its
 * markers and its camera, and draws nothing of them. Only the members that the app calls.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
