/*
 * Exercises how addresses reach the app: long press on the map, typed search, shared links, and
 * the JSON address service used when the device geocoder gives nothing. Long press and search open
 * a place menu whose title shows the resolved address; picking the add item opens the add dialog
 * that guardar saves. GeocoderDePrueba decides whether the device geocoder answers or throws, and
 * the JSON service address comes from a system property, so tests that change either affect the
 * lookups after them.
 */
package es.melvono.mysites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import es.melvono.mysites.bean.GPSDataBean;
import es.melvono.mysites.utils.GetLocationByData;
import es.melvono.mysites.utils.GetLocationByName;

import geocodificador.ServidorGeocodificacion;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

public class DireccionesTest extends PruebaBase {

    /**
     * Address the JSON service returns for the point 40.41553, -3.70742, with its double spaces
     * and line break kept as they are.
     */
    private static final String PLAZA_MAYOR = "Plaza Mayor,  1\n 28012 Madrid,  España";

    private static View mapa() {
        // The map lives in a child fragment of the fragment in content_frame, so it is reached in
        // two steps.
        final MySitesDrawable vista = (MySitesDrawable) ((MySites) MySites.context).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        return vista.getChildFragmentManager().findFragmentById(R.id.map).getView();
    }

    private static AlertDialog pulsacionLarga(final double lat, final double lng) {
        // The pressed point is taken from the camera target, as the stored coordinates in the
        // tests show, so the camera is moved there first.
        MySitesDrawable.mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), 15, 0, 0)));
        mapa().performLongClick();
        esperar();
        // Newest alert, which is the place menu opened by the long press.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String titulo(final AlertDialog dialogo) {
        return shadowOf(dialogo).getTitle().toString();
    }

    /** Guarda el lugar que muestra el diálogo de añadir y lo devuelve de la base de datos */
    private static GPSDataBean guardar() {
        pulsar(dialogo(), R.id.botonAceptar);
        // Takes the first row, so callers expect this save to be the only place in the database.
        return MySites.bd.mostrarDatosBD().get(0);
    }

    @Test
    public void pulsacionLargaGuardaElPuntoConSuDireccion() {
        arrancar(null);
        final AlertDialog menu = pulsacionLarga(40.41553, -3.70742);
        assertEquals(PLAZA_MAYOR, titulo(menu));
        // In the long-press menu, item 0 is add.
        elegir(menu, 0);
        final GPSDataBean lugar = guardar();
        assertEquals(PLAZA_MAYOR, lugar.getDireccion());
        assertEquals(40.41553, lugar.getLatitud(), 0);
        assertEquals(-3.70742, lugar.getLongitud(), 0);
        // A place added from the map gets rating 3 unless changed.
        assertEquals(3, lugar.getRatingLugar());
    }

    @Test
    public void pulsacionLargaComparteYSinDireccionLoDice() {
        arrancar(null);
        // Item 1 of the long-press menu shares the point.
        elegir(pulsacionLarga(40.41553, -3.70742), 1);
        final Intent envio = shadowOf(actividad).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The link is host/latitude/longitude/address/rating; each run of spaces and line breaks
        // in the address becomes one '-', e.g. "Mayor,  1\n 28012" becomes "Mayor,-1-28012".
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                " http://mysites.example/40.41553/-3.70742/Plaza-Mayor,-1-28012-Madrid,-España/3"));

        // At 0, 0 no address is found and the menu title says so.
        assertEquals(texto(R.string.noDireccion), titulo(pulsacionLarga(0, 0)));
    }

    /**
     * Types into the search field and presses its button, then lets queued work run.
     */
    private static void buscarEnMapa(final String direccion) {
        MySitesDrawable.textAddress.setText(direccion);
        MySitesDrawable.mButton.performClick();
        esperar();
    }

    @Test
    public void buscarUnaDireccionEnElMapaYGuardarla() {
        arrancar(null);
        // A plain click on the map turns on search mode, which shows the search field and button.
        mapa().performClick();
        esperar();
        assertEquals(texto(R.string.modoBusqueda), aviso());
        assertEquals(View.VISIBLE, MySitesDrawable.textAddress.getVisibility());
        assertEquals(View.VISIBLE, MySitesDrawable.mButton.getVisibility());

        // With the device geocoder throwing, the search falls back to the JSON service.
        GeocoderDePrueba.sinServicio = true;
        buscarEnMapa("plaza mayor");
        final AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(texto(R.string.menuLugar) + " " + PLAZA_MAYOR, titulo(menu));
        // In the search menu, item 1 is add, unlike the long-press menu.
        elegir(menu, 1);
        final GPSDataBean lugar = guardar();
        assertEquals(PLAZA_MAYOR, lugar.getDireccion());
        assertEquals(40.41553, lugar.getLatitud(), 0);

        GeocoderDePrueba.sinServicio = false;
        // With the geocoder answering, the title joins the address lines with line breaks and then
        // ", España".
        GeocoderDePrueba.direcciones = Collections.singletonList(direccion(41.387, 2.17, "Plaça de Catalunya 1", "Barcelona"));
        buscarEnMapa("Catalunya");
        assertEquals(texto(R.string.menuLugar) + " Plaça de Catalunya 1\nBarcelona, España",
                titulo(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void direccionDesconocidaAvisaYCampoVacioNoHaceNada() {
        arrancar(null);
        mapa().performClick();
        // An empty field opens no dialog and leaves the search-mode message as the latest one.
        buscarEnMapa("");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(texto(R.string.modoBusqueda), aviso());
        buscarEnMapa("Atlántida");
        assertEquals(texto(R.string.noDireccion), aviso());
        GeocoderDePrueba.sinServicio = true;
        buscarEnMapa("Atlántida");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(texto(R.string.noDireccion), aviso());
    }

    @Test
    public void enlaceCompartidoAlArrancarYConLaAplicacionAbierta() {
        // A link passed at start-up opens the place menu with the short name taken from the path,
        // dashes turned back into spaces.
        arrancar("http://mysites.example/40.4168/-3.7038/Plaza-Mayor/4");
        final AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(texto(R.string.menuLugar) + " Plaza Mayor", titulo(menu));
        elegir(menu, 1);
        final GPSDataBean lugar = guardar();
        assertEquals("Plaza Mayor", lugar.getDireccionCorta());
        // The full address is looked up for the link's coordinates, while the short name and the
        // rating 4 come from the link.
        assertEquals("Puerta del Sol,  1\n 28013 Madrid,  España", lugar.getDireccion());
        assertEquals(4, lugar.getRatingLugar());
        assertEquals(40.4168, lugar.getLatitud(), 0);
        assertEquals(-3.7038, lugar.getLongitud(), 0);

        // A link arriving while the app is open opens a new menu.
        controlador.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://mysites.example/41.387/2.17/Plaça-Catalunya/5")));
        esperar();
        final AlertDialog segundo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(texto(R.string.menuLugar) + " Plaça Catalunya", titulo(segundo));
        // A link from another host opens nothing, so the latest alert is still the second menu.
        controlador.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://otro.example/1/2/Otro/3")));
        esperar();
        assertEquals(segundo, ShadowAlertDialog.getLatestAlertDialog());
        // A latitude that is not a number also opens nothing.
        controlador.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://mysites.example/norte/2.17/Otro/3")));
        esperar();
        assertEquals(segundo, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void servicioJsonUsaLaCalleConLaLocalidadYSinServicioDaNull() throws Exception {
        assertEquals("Camino de la Vega, 45004 Toledo, Castilla-La Mancha, España",
                GetLocationByData.getCurrentLocationViaJSON(39.8628, -4.0320));
        // Server stopped right after creation, so its URL points to nothing and the lookup must
        // fail.
        final ServidorGeocodificacion cerrado = new ServidorGeocodificacion(0, ServidorGeocodificacion.DATOS);
        cerrado.parar();
        System.setProperty(GetLocationByName.PROPIEDAD_SERVICIO, cerrado.getUrl());
        // An unreachable service gives null instead of an exception.
        assertNull(GetLocationByData.getCurrentLocationViaJSON(40.41553, -3.70742));
    }

    @Test
    public void servicioJsonConDireccionesSinComa() throws Exception {
        final Path datos = Files.createTempFile("lugares", ".tsv");
        // Two rows, one street address and one route, each with a single-part text without commas.
        Files.write(datos, Arrays.asList("street_address\tAndorra la Vella\t42.5063\t1.5218",
                "route\tCarretera general\t42.6\t1.6"), StandardCharsets.UTF_8);
        // Stops the server from the shared setup and replaces it, then points the service property
        // at the new one.
        servidor.parar();
        servidor = new ServidorGeocodificacion(0, datos);
        System.setProperty(GetLocationByName.PROPIEDAD_SERVICIO, servidor.getUrl());
        // Texts without a comma come back whole for both result kinds.
        assertEquals("Andorra la Vella", GetLocationByData.getCurrentLocationViaJSON(42.5063, 1.5218));
        assertEquals("Carretera general", GetLocationByData.getCurrentLocationViaJSON(42.6, 1.6));
        Files.delete(datos);
    }
}
