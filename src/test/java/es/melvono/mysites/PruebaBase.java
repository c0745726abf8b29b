/*
 * Base class for Robolectric tests of MySites. Before each test it starts a geocoding server from
 * the stubs data file, points GetLocationByName's system property at it, and resets the static
 * state of MySites, MySitesDrawable, ListaLugaresMenu, the geocoder shadow and the Play services
 * check. Tests call arrancar to launch the activity through the launcher intent, then drive it
 * with helpers for drawer rows, dialog items, views, menu entries and simulated GPS fixes. Most of
 * these helpers idle the main looper, so posted work has run before the test reads toasts, dialogs
 * or the drawer. After each test the server stops and the database, if one was opened, is closed.
 */
package es.melvono.mysites;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import es.melvono.mysites.bean.GPSDataBean;
import es.melvono.mysites.utils.GetLocationByName;
import es.melvono.mysites.utils.ListaLugaresMenu;

import geocodificador.ServidorGeocodificacion;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Arranca MySites como lo hace un usuario, con el servidor de geocodificación de stubs/ y el
 * estado estático de la aplicación limpio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderDePrueba.class)
public abstract class PruebaBase {

    protected ServidorGeocodificacion servidor;
    protected ActivityController<MySites> controlador;
    protected MySites actividad;

    @Before
    public void prepararBase() throws Exception {
        // Port 0 makes the system pick a free port; getUrl then reports the one chosen.
        servidor = new ServidorGeocodificacion(0, ServidorGeocodificacion.DATOS);
        // Set before arrancar, so the app asks this local server rather than the real service.
        System.setProperty(GetLocationByName.PROPIEDAD_SERVICIO, servidor.getUrl());
        // Static fields keep their values between tests in the same run, so each is reset here to
        // keep one test's database, map, markers or flags from reaching the next.
        MySites.bd = null;
        MySitesDrawable.bd = null;
        MySitesDrawable.mMap = null;
        MySitesDrawable.newLocation = null;
        MySitesDrawable.cocheMarker = null;
        MySitesDrawable.usuMarker = null;
        MySitesDrawable.mostrandoLugar = false;
        MySitesDrawable.aniadir = false;
        ListaLugaresMenu.buscandoLugar = false;
        GeocoderDePrueba.direcciones = new ArrayList<>();
        GeocoderDePrueba.sinServicio = false;
        GooglePlayServicesUtil.estado = ConnectionResult.SUCCESS;
        // The field is private, hence the reflection.
        ReflectionHelpers.setStaticField(MySitesDrawable.class, "locationManager", null);
    }

    @After
    public void pararBase() {
        servidor.parar();
        // bd is still null when the test never launched the activity.
        if (MySites.bd != null) {
            MySites.bd.close();
        }
    }

    protected MySites arrancar(final String enlace) {
        final Context app = RuntimeEnvironment.getApplication();
        // The intent the manifest's launcher entry names, as tapping the app icon gives; a
        // non-null enlace becomes its data.
        final Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (enlace != null) {
            intent.setData(Uri.parse(enlace));
        }
        // setup drives the activity through create, start and resume and makes it visible.
        controlador = Robolectric.buildActivity(MySites.class, intent).setup();
        actividad = controlador.get();
        // Runs the work posted during startup before the test looks at the screen.
        esperar();
        return actividad;
    }

    protected static void esperar() {
        ShadowLooper.idleMainLooper();
    }

    /** Guarda un lugar en la tabla como lo dejaría la aplicación */
    protected static void insertar(final long id, final String nombre, final double lat, final double lng,
            final int usado, final int rating, final long categoria) {
        // Needs MySites.bd, so call it only after arrancar. direccion and comentario are derived
        // from the name: nombre "Bar" gives "Calle de Bar" and "Nota Bar".
        final ContentValues valores = new ContentValues();
        valores.put("id", id);
        valores.put("direccionCorta", nombre);
        valores.put("direccion", "Calle de " + nombre);
        valores.put("comentario", "Nota " + nombre);
        valores.put("latitud", lat);
        valores.put("longitud", lng);
        valores.put("usado", usado);
        valores.put("rating", rating);
        valores.put("categoria", categoria);
        MySites.bd.getWritableDatabase().insert("MAIN_GPS", null, valores);
    }

    /** Nombres de los lugares del cajón, sin la cabecera */
    protected static List<String> cajon() {
        final List<String> nombres = new ArrayList<>();
        final ListView lista = MySites.mDrawerList;
        // Header rows take the first list positions, so reading starts after them. With one header
        // and three places, positions 1 to 3 are read.
        for (int i = lista.getHeaderViewsCount(); i < lista.getAdapter().getCount(); i++) {
            nombres.add(((GPSDataBean) lista.getItemAtPosition(i)).getDireccionCorta());
        }
        return nombres;
    }

    /** Pulsa la fila del lugar en el cajón y devuelve su menú */
    protected static AlertDialog pulsarLugar(final int fila) {
        final ListView lista = MySites.mDrawerList;
        // fila counts places only; adding the header count gives the list position, so fila 0 with
        // one header clicks position 1.
        lista.performItemClick(null, fila + lista.getHeaderViewsCount(), 0);
        esperar();
        // The latest alert dialog is the place's menu only if the click opened one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void elegir(final AlertDialog dialogo, final int opcion) {
        // opcion is the index of the item in the dialog's list.
        shadowOf(dialogo).clickOnItem(opcion);
        esperar();
    }

    protected static Dialog dialogo() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void pulsar(final Dialog dialogo, final int id) {
        dialogo.findViewById(id).performClick();
        esperar();
    }

    protected static void escribir(final Dialog dialogo, final int id, final String texto) {
        ((EditText) dialogo.findViewById(id)).setText(texto);
    }

    protected boolean menu(final int id) {
        // The item is found in the activity's own menu and handed over as a tap would hand it.
        final boolean elegido = actividad.onOptionsItemSelected(opciones().findItem(id));
        esperar();
        return elegido;
    }

    /** El menú de la barra que la actividad creó */
    protected Menu opciones() {
        // The activity keeps its menu in a private field named menu, read by reflection.
        return ReflectionHelpers.getField(actividad, "menu");
    }

    protected static String aviso() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String texto(final int id) {
        return actividad.getString(id);
    }

    protected static void ubicacion(final double lat, final double lng) {
        final Location lugar = new Location(LocationManager.GPS_PROVIDER);
        lugar.setLatitude(lat);
        lugar.setLongitude(lng);
        lugar.setTime(System.currentTimeMillis());
        // Goes through the shadow of the system LocationManager, so the app's listeners get it as
        // a GPS fix. The current time marks the fix as fresh.
        shadowOf(gps()).simulateLocation(lugar);
        esperar();
    }

    protected static LocationManager gps() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    protected static Address direccion(final double lat, final double lng, final String... lineas) {
        final Address direccion = new Address(Locale.getDefault());
        // Each given line is stored at its own index; country and coordinates are set even when no
        // line is given.
        for (int i = 0; i < lineas.length; i++) {
            direccion.setAddressLine(i, lineas[i]);
        }
        direccion.setCountryName("España");
        direccion.setLatitude(lat);
        direccion.setLongitude(lng);
        return direccion;
    }
}
