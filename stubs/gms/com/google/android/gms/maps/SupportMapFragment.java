/*
 * Stand-in for Google Maps (a map renderer, not to be had here): the map keeps its type, its
 * markers and its camera, and draws nothing of them. Only the members that the app calls.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Its view is a plain area that passes a tap and a long press on it to the map's listeners, at
 * the camera's target.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View vista = new View(getActivity());
        vista.setBackgroundColor(0xFFB3E5FC);
        vista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (map.onMapClickListener != null) {
                    map.onMapClickListener.onMapClick(map.getCameraPosition().target);
                }
            }
        });
        vista.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                if (map.onMapLongClickListener != null) {
                    map.onMapLongClickListener.onMapLongClick(map.getCameraPosition().target);
                }
                return true;
            }
        });
        return vista;
    }
}
