/*
 * Stand-in for Google Maps (a map renderer, not to be had here): the map keeps its type, its
 * markers and its camera, and draws nothing of them. Only the members that the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private final List<Marker> markers = new ArrayList<Marker>();
    OnMapClickListener onMapClickListener;
    OnMapLongClickListener onMapLongClickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public void setMapType(final int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public Marker addMarker(final MarkerOptions options) {
        final Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    /**
     * The markers that the map holds now, in the order they were added (for the host and its
     * tests, which can't see a drawn map).
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void clear() {
        markers.clear();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(final CameraUpdate update) {
        cameraPosition = update.aplicar(cameraPosition);
    }

    /**
     * Nothing is animated here: the camera is where the animation would end.
     */
    public void animateCamera(final CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnMapClickListener(final OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(final OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }
}
