/*
 * Robolectric shadow replacing the platform Geocoder: lookups by coordinates and by name both
 * return the shared static list, or throw IOException while sinServicio is set. Both fields are
 * static, so a value set in one test holds until something resets it.
 */
package es.melvono.mysites;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Geocoder del dispositivo para las pruebas: da las direcciones fijadas, o IOException sin servicio.
 */
@Implements(Geocoder.class)
public class GeocoderDePrueba {

    static List<Address> direcciones = new ArrayList<>();
    static boolean sinServicio;

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
        // Coordinates are ignored, so both kinds of lookup give the same answer.
        return getFromLocationName(null, max);
    }

    @Implementation
    protected List<Address> getFromLocationName(String nombre, int max) throws IOException {
        if (sinServicio) {
            throw new IOException("sin servicio");
        }
        return direcciones;
    }
}
