/*
 * Covers the device location: filling in the address, the coordinate fields and the user marker;
 * the fallbacks when no address is found; prompts when the GPS is off; and adding the current
 * position as a place. ubicacion feeds a location to the app, and the address it resolves is then
 * used by the add dialog. Which fallback applies depends on whether GeocoderDePrueba returns
 * addresses, returns none, or throws.
 */
package es.melvono.mysites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import es.melvono.mysites.bean.GPSDataBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

public class PosicionTest extends PruebaBase {

    @Test
    public void laPosicionLlenaDireccionCamposYMarcador() {
        arrancar(null);
        // One geocoder address, whose lines are shown joined by a line break and followed by ",
        // España".
        GeocoderDePrueba.direcciones = Collections.singletonList(direccion(40.4155, -3.7074, "Plaza Mayor 1", "Madrid"));
        ubicacion(40.4155, -3.7074);
        assertEquals("Plaza Mayor 1\nMadrid, España", MySitesDrawable.labelDireccion.getText().toString());
        assertEquals("40.4155", MySitesDrawable.campoLatitud.getText().toString());
        assertEquals("-3.7074", MySitesDrawable.campoLongitud.getText().toString());
        final Marker usuario = MySitesDrawable.mMap.getMarkers().get(0);
        assertEquals(texto(R.string.tuUbicacion), usuario.getTitle());
        assertEquals(40.4155, usuario.getPosition().latitude, 0);
        assertEquals(40.4155, MySitesDrawable.mMap.getCameraPosition().target.latitude, 0);

        // Moves the camera away so the next step shows that miPosicion recentres on the last
        // location at zoom 16.
        MySitesDrawable.mMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new com.google.android.gms.maps.model.CameraPosition(new LatLng(0, 0), 3, 0, 0)));
        menu(R.id.miPosicion);
        assertEquals(-3.7074, MySitesDrawable.mMap.getCameraPosition().target.longitude, 0);
        assertEquals(16, MySitesDrawable.mMap.getCameraPosition().zoom, 0);
    }

    @Test
    public void sinGeocoderLaDireccionVieneDelServicioJsonOEsLaFecha() {
        arrancar(null);
        // An empty geocoder list gives the not-found text without asking the JSON service.
        ubicacion(10, 10);
        assertEquals("Localización no encontrada", MySitesDrawable.labelDireccion.getText().toString());
        GeocoderDePrueba.sinServicio = true;
        // When the geocoder throws, the JSON service supplies the address for a known point.
        ubicacion(40.4169, -3.7035);
        assertEquals("Puerta del Sol,  1\n 28013 Madrid,  España", MySitesDrawable.labelDireccion.getText().toString());
        ubicacion(10, 10);
        // Where neither source has an address, the label shows the current date and time as
        // yyyy/MM/dd HH:mm:ss.
        assertTrue(MySitesDrawable.labelDireccion.getText().toString().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // That date text is also kept as the short name, and the add flag is set.
        assertEquals(MySitesDrawable.labelDireccion.getText().toString(), MySitesDrawable.direccionCorta);
        assertTrue(MySitesDrawable.aniadir);
    }

    @Test
    public void sinPosicionAvisaYSinProveedorOfreceActivarElGps() {
        arrancar(null);
        // Starting with no known location shows the noLocalizacion message.
        assertEquals(texto(R.string.noLocalizacion), aviso());
        // All three providers must be off for the enable-GPS question to appear.
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(gps()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(gps()).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        menu(R.id.miPosicion);
        assertEquals("GPS desactivado, ¿Desea activarlo ahora?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aniadirLaPosicionActualLaGuardaEnElCajon() {
        arrancar(null);
        GeocoderDePrueba.direcciones = Collections.singletonList(direccion(40.4155, -3.7074, "Plaza Mayor 1", "Madrid"));
        ubicacion(40.4155, -3.7074);
        menu(R.id.aniadirDireccion);
        final Dialog dialogo = dialogo();
        // The add dialog starts with the resolved address as the short name.
        assertEquals("Plaza Mayor 1\nMadrid, España", ((EditText) dialogo.findViewById(R.id.textDireccion)).getText().toString());
        escribir(dialogo, R.id.textDireccion, "Casa");
        escribir(dialogo, R.id.textComentario, "La plaza");
        ((RatingBar) dialogo.findViewById(R.id.ratingBar)).setRating(4);
        pulsar(dialogo, R.id.botonAceptar);

        assertEquals(Arrays.asList("Casa"), cajon());
        final GPSDataBean lugar = MySites.bd.mostrarDatosBD().get(0);
        assertEquals("Plaza Mayor 1\nMadrid, España", lugar.getDireccion());
        assertEquals("La plaza", lugar.getComentario());
        assertEquals(4, lugar.getRatingLugar());
        // A place added this way goes to the default category, 0.
        assertEquals(0, lugar.getCategoria());
        assertEquals(40.4155, lugar.getLatitud(), 0);
        assertEquals("Lugar Casa añadido correctamente", aviso());
    }

    @Test
    public void aniadirSinPosicionOSinNombreNoGuarda() {
        arrancar(null);
        // With no location yet, adding shows the noGPS message and opens no dialog.
        menu(R.id.aniadirDireccion);
        assertEquals(texto(R.string.noGPS), aviso());
        assertNull(ShadowAlertDialog.getLatestDialog());

        ubicacion(40.4155, -3.7074);
        menu(R.id.aniadirDireccion);
        escribir(dialogo(), R.id.textDireccion, "");
        // An empty short name is refused: the dialog stays open and nothing is stored.
        pulsar(dialogo(), R.id.botonAceptar);
        assertEquals(texto(R.string.nombreDireccionVacio), aviso());
        assertTrue(dialogo().isShowing());
        assertEquals(0, MySites.bd.checkNumbersEntry());
    }
}
