/*
 * Covers start-up, the options menu, the drawer, location updates across pause and resume,
 * clearing the database, leaving the app, and recovery when Play services are missing. Most tests
 * call arrancar to get a running activity, then act through menu items or direct calls and check
 * the state held in MySites and MySitesDrawable's static fields. Because those fields are static,
 * every check reads whatever the last started activity left there.
 */
package es.melvono.mysites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;

import es.melvono.mysites.bean.Categoria;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

public class InicioTest extends PruebaBase {

    @Test
    public void arrancaConSusLugaresElMasUsadoPrimero() {
        // The first start creates the default category, with id 0 and the noCategorias text as its
        // name.
        arrancar(null);
        final List<Categoria> categorias = MySites.bd.mostrarCategorias();
        assertEquals(1, categorias.size());
        assertEquals(0, categorias.get(0).getId());
        assertEquals(texto(R.string.noCategorias), categorias.get(0).getNombreCategoria());
        insertar(1, "Museo", 40.41, -3.69, 1, 3, 0);
        insertar(2, "Parque", 40.42, -3.68, 5, 4, 0);

        // Restarting picks up the rows inserted since, with the drawer ordered by use: Parque,
        // with 5 uses, before Museo, with 1.
        arrancar(null);
        assertTrue(actividad.getActionBar().isShowing());
        assertEquals(Arrays.asList("Parque", "Museo"), cajon());
        assertTrue(actividad.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MySitesDrawable);
        assertNotNull(actividad.findViewById(R.id.adView));
        assertNotNull(MySitesDrawable.mMap);
    }

    @Test
    public void tipoDeMapaSeCambiaYSeConservaAlRehacerElMenu() {
        arrancar(null);
        // Choosing mapaCallejero switches the map to hybrid and the item reports the event as
        // handled.
        assertTrue(menu(R.id.mapaCallejero));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, MySitesDrawable.mMap.getMapType());
        // Rebuilding the menu shows that each map-type item hides itself once chosen and shows the
        // other.
        actividad.invalidateOptionsMenu();
        esperar();
        Menu menu = opciones();
        assertFalse(menu.findItem(R.id.mapaCallejero).isVisible());
        assertTrue(menu.findItem(R.id.mapaHibrido).isVisible());

        menu(R.id.mapaHibrido);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, MySitesDrawable.mMap.getMapType());
        actividad.invalidateOptionsMenu();
        esperar();
        menu = opciones();
        assertTrue(menu.findItem(R.id.mapaCallejero).isVisible());
        assertFalse(menu.findItem(R.id.mapaHibrido).isVisible());
    }

    @Test
    public void botonInicioAbreYCierraElCajonYPausaDetieneElGps() {
        arrancar(null);
        final DrawerLayout cajon = (DrawerLayout) actividad.findViewById(R.id.drawer_layout);
        // The home button toggles the drawer; deslizar then runs its animation to the end.
        actividad.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        deslizar(cajon);
        assertTrue(cajon.isDrawerOpen(MySites.mDrawerList));
        // With the drawer open, the action bar title matches the activity title.
        assertEquals(actividad.getTitle(), actividad.getActionBar().getTitle());

        actividad.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        deslizar(cajon);
        assertFalse(cajon.isDrawerOpen(MySites.mDrawerList));

        // Location updates are registered while resumed, removed on pause and registered again on
        // resume.
        assertFalse(shadowOf(gps()).getLocationUpdateListeners().isEmpty());
        controlador.pause();
        assertTrue(shadowOf(gps()).getLocationUpdateListeners().isEmpty());
        controlador.resume();
        assertFalse(shadowOf(gps()).getLocationUpdateListeners().isEmpty());
    }

    /**
     * Drives the drawer's scroll step by step, 100 times, with queued work run between steps, so
     * that open or close can finish.
     */
    private static void deslizar(final DrawerLayout cajon) {
        for (int i = 0; i < 100; i++) {
            cajon.computeScroll();
            esperar();
        }
    }

    @Test
    public void borrarBDPideConfirmacionYSinDatosAvisa() {
        arrancar(null);
        // With no rows, clearing only shows a message and asks nothing.
        MySites.borrarBD();
        assertEquals("No hay datos para eliminar", aviso());

        insertar(1, "Museo", 40.41, -3.69, 1, 3, 0);
        MySites.borrarBD();
        final AlertDialog confirmar = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming clears all rows and the drawer, then the no-data message appears.
        confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
        assertEquals(0, MySites.bd.checkNumbersEntry());
        assertTrue(cajon().isEmpty());
        assertEquals(texto(R.string.noDatos), aviso());
    }

    @Test
    public void salirAplicacionTerminaConResultadoOk() {
        // Leaving the app finishes the activity with RESULT_OK.
        arrancar(null).salirAplicacion();
        assertTrue(actividad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(actividad).getResultCode());
    }

    @Test
    public void sinPlayServicesLaRecuperacionCreaElMapaYCanceladaTermina() {
        // Any status other than SUCCESS keeps the map fragment from being created at start.
        GooglePlayServicesUtil.estado = 2;
        arrancar(null);
        assertNull(actividad.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        controlador.pause();
        GooglePlayServicesUtil.estado = ConnectionResult.SUCCESS;
        // Once Play services report success, a RESULT_OK from the recovery request creates the map
        // fragment.
        actividad.onActivityResult(MySites.REQUEST_CODE_RECOVER_PLAY_SERVICES, Activity.RESULT_OK, null);
        esperar();
        // Reads the activity again from the controller before checking fragments.
        actividad = controlador.get();
        assertTrue(actividad.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MySitesDrawable);
        assertNotNull(MySitesDrawable.mMap);

        // A cancelled recovery finishes the activity.
        actividad.onActivityResult(MySites.REQUEST_CODE_RECOVER_PLAY_SERVICES, Activity.RESULT_CANCELED, null);
        assertTrue(actividad.isFinishing());
    }
}
