/*
 * Covers what can be done with saved places: the drawer menu's actions, showing all on the map,
 * text search and filtering or sorting. Tests insert rows directly, reload the drawer, and pick
 * menu items by index: 0 go, 1 show on map, 2 share, 3 send address, 4 edit, 5 delete. In
 * conLugares Museo has 1 use and rating 5, and Parque has 5 uses and rating 2, so the drawer shows
 * Parque at position 0 and Museo at 1.
 */
package es.melvono.mysites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.google.android.gms.maps.model.CameraPosition;

import es.melvono.mysites.bean.Categoria;
import es.melvono.mysites.bean.GPSDataBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class LugaresTest extends PruebaBase {

    /**
     * Two places whose use counts and ratings run in opposite orders, so sorting by use and by
     * rating give different lists.
     */
    private void conLugares() {
        arrancar(null);
        insertar(1, "Museo", 40.41, -3.69, 1, 5, 0);
        insertar(2, "Parque", 40.42, -3.68, 5, 2, 0);
        MySites.mostrarDatosBBDD();
        esperar();
    }

    private Intent enviado() {
        // Sharing goes through a chooser intent that wraps the ACTION_SEND intent; both layers are
        // checked.
        final Intent selector = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        final Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        return envio;
    }

    @Test
    public void irAlLugarSumaUnUsoYNavega() {
        conLugares();
        // Position 1 is Museo; going there raises its use count from 1 to 2 and opens a navigation
        // URL to its coordinates.
        elegir(pulsarLugar(1), 0);
        assertEquals(2, MySites.bd.obtenerValor(MySites.bd.mostrarDatosBD().get(1)).getUsado());
        final Intent navegar = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navegar.getAction());
        assertEquals("http://maps.google.com/maps?daddr=40.41,-3.69", navegar.getDataString());
    }

    @Test
    public void mostrarElLugarEnElMapa() {
        conLugares();
        // Showing Parque puts its marker on the map and zooms the camera to 20 on it.
        elegir(pulsarLugar(0), 1);
        assertEquals("Parque", MySitesDrawable.labelDireccion.getText().toString());
        assertEquals("Calle de Parque", MySitesDrawable.labelComentario.getText().toString());
        assertEquals(View.VISIBLE, MySitesDrawable.labelComentario.getVisibility());
        assertEquals(40.42, MySitesDrawable.mMap.getMarkers().get(0).getPosition().latitude, 0);
        final CameraPosition camara = MySitesDrawable.mMap.getCameraPosition();
        assertEquals(-3.68, camara.target.longitude, 0);
        assertEquals(20, camara.zoom, 0);
    }

    @Test
    public void compartirElLugarEnviaSuEnlace() {
        conLugares();
        elegir(pulsarLugar(0), 2);
        // The link ends with Parque's latitude, longitude, short name and rating 2.
        assertEquals("Te comparto este lugar: Calle de Parque http://mysites.example/40.42/-3.68/Parque/2",
                enviado().getStringExtra(Intent.EXTRA_TEXT));

        // With 9 uses this place comes first; its name has characters that have meaning in a URL.
        insertar(3, "50% Sol/Luna?#", 40.43, -3.67, 9, 4, 0);
        MySites.mostrarDatosBBDD();
        elegir(pulsarLugar(0), 2);
        final String texto = enviado().getStringExtra(Intent.EXTRA_TEXT);
        // Feeding the shared link back in must give the same name in the menu title, so those
        // characters survive the round trip.
        controlador.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(texto.substring(texto.indexOf("http://")))));
        esperar();
        assertEquals(texto(R.string.menuLugar) + " 50% Sol/Luna?#",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void enviarLaDireccionEnviaElEnlaceDelMapa() {
        conLugares();
        elegir(pulsarLugar(0), 3);
        // Sending the address uses a maps query link with the coordinates rather than the app's
        // own link.
        assertEquals("Mira esta dirección: Parque http://maps.google.com/maps?q=40.42,-3.68",
                enviado().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void modificarElLugarGuardaLosCambios() {
        conLugares();
        elegir(pulsarLugar(0), 4);
        final Dialog dialogo = dialogo();
        escribir(dialogo, R.id.textDireccion, "Retiro");
        escribir(dialogo, R.id.textComentario, "Con barcas");
        ((RatingBar) dialogo.findViewById(R.id.ratingBar)).setRating(3);
        // Editing keeps the use count of 5 and changes only the fields typed in; the drawer shows
        // the new name at the top.
        pulsar(dialogo, R.id.botonAceptar);

        final GPSDataBean lugar = MySites.bd.mostrarDatosBD().get(0);
        assertEquals("Retiro", lugar.getDireccionCorta());
        assertEquals("Con barcas", lugar.getComentario());
        assertEquals(3, lugar.getRatingLugar());
        assertEquals(5, lugar.getUsado());
        assertEquals(Arrays.asList("Retiro", "Museo"), cajon());
        assertEquals("Lugar Retiro modificado correctamente", aviso());
    }

    @Test
    public void borrarElLugarMostradoQuitaSuMarcador() {
        conLugares();
        // Setting a location adds the user marker, so two markers exist once Parque is shown.
        ubicacion(40.4, -3.7);
        elegir(pulsarLugar(0), 1);
        assertEquals(2, MySitesDrawable.mMap.getMarkers().size());
        // Deleting the shown place removes its marker and clears the stored reference, leaving
        // only the user marker, and hides the comment label.
        elegir(pulsarLugar(0), 5);
        assertEquals(Arrays.asList("Museo"), cajon());
        assertTrue(ShadowToast.showedToast("Lugar Parque borrado"));
        assertNull(MySitesDrawable.cocheMarker);
        assertEquals(texto(R.string.tuUbicacion), MySitesDrawable.mMap.getMarkers().get(0).getTitle());
        assertEquals(1, MySitesDrawable.mMap.getMarkers().size());
        assertEquals(View.GONE, MySitesDrawable.labelComentario.getVisibility());
    }

    @Test
    public void mostrarTodosPoneUnMarcadorPorLugar() {
        conLugares();
        actividad.findViewById(R.id.btnMostrarTodo).performClick();
        esperar();
        assertEquals(2, MySitesDrawable.mMap.getMarkers().size());
        final CameraPosition camara = MySitesDrawable.mMap.getCameraPosition();
        // The camera centres between the two places: (40.41 + 40.42) / 2 = 40.415, at zoom 3.
        assertEquals(40.415, camara.target.latitude, 1e-9);
        assertEquals(3, camara.zoom, 0);

        // With no rows, show-all leaves no markers.
        MySites.bd.borrarDatosBD();
        actividad.findViewById(R.id.btnMostrarTodo).performClick();
        esperar();
        assertTrue(MySitesDrawable.mMap.getMarkers().isEmpty());
    }

    /**
     * Searches with the given radio button checked; radio 0 unchecks the name button so none is
     * chosen.
     */
    private void buscar(final int radio, final String texto) {
        actividad.findViewById(R.id.btnBuscarLugares).performClick();
        esperar();
        final Dialog dialogo = dialogo();
        escribir(dialogo, R.id.txtFLugar, texto);
        if (radio != 0) {
            ((RadioButton) dialogo.findViewById(radio)).setChecked(true);
        } else {
            ((RadioButton) dialogo.findViewById(R.id.radioNombre)).setChecked(false);
        }
        pulsar(dialogo, R.id.botonAceptar);
    }

    @Test
    public void buscarPorNombreYRestablecerLaLista() {
        conLugares();
        // Searching names for "arq" leaves only Parque and shows the reset button, which brings
        // back the full list and hides itself.
        buscar(R.id.radioNombre, "arq");
        assertEquals(Arrays.asList("Parque"), cajon());
        final View restablecer = actividad.findViewById(R.id.btnRestLugares);
        assertEquals(View.VISIBLE, restablecer.getVisibility());
        restablecer.performClick();
        esperar();
        assertEquals(Arrays.asList("Parque", "Museo"), cajon());
        assertEquals(View.GONE, restablecer.getVisibility());
    }

    @Test
    public void buscarPorComentarioPorDireccionYSinResultado() {
        conLugares();
        buscar(R.id.radioComentario, "Nota Museo");
        assertEquals(Arrays.asList("Museo"), cajon());
        // With no radio chosen, the text matches Parque's address.
        buscar(0, "Calle de Parque");
        assertEquals(Arrays.asList("Parque"), cajon());
        // "Calle" appears in no short name, so the name search finds nothing and shows the no-data
        // message.
        buscar(R.id.radioNombre, "Calle");
        assertTrue(cajon().isEmpty());
        assertEquals(texto(R.string.noDatos), aviso());
    }

    /**
     * Opens the filter dialog, optionally clicks a radio button, picks a spinner position, and
     * accepts.
     */
    private void filtrar(final int radio, final int categoria) {
        actividad.findViewById(R.id.btnFiltro).performClick();
        esperar();
        final Dialog dialogo = dialogo();
        if (radio != 0) {
            dialogo.findViewById(radio).performClick();
        }
        ((Spinner) dialogo.findViewById(R.id.cmbxCategoriasFiltro)).setSelection(categoria);
        pulsar(dialogo, R.id.botonAceptar);
    }

    @Test
    public void filtrarYOrdenarLaLista() {
        conLugares();
        final Categoria ocio = new Categoria();
        ocio.setNombreCategoria("Ocio");
        MySites.bd.guardarCategoria(ocio);
        // Cine uses 3, rating 4 and the new Ocio category, placing it between the other two in
        // both orders.
        insertar(3, "Cine", 40.43, -3.67, 3, 4, MySites.bd.ObtenerCategoria("Ocio").getId());

        // Reset sorts by use: Parque 5, Cine 3, Museo 1.
        filtrar(R.id.radioRestablecer, 0);
        assertEquals(Arrays.asList("Parque", "Cine", "Museo"), cajon());
        // Stars sorts by rating descending: Museo 5, Cine 4, Parque 2.
        filtrar(R.id.radioEstrellas, 0);
        assertEquals(Arrays.asList("Museo", "Cine", "Parque"), cajon());
        filtrar(0, 0);
        assertEquals(Arrays.asList("Parque", "Cine", "Museo"), cajon());
        // Spinner position 1 is Ocio and position 0 the default category, so each keeps only its
        // own places.
        filtrar(R.id.radioCategorias, 1);
        assertEquals(Arrays.asList("Cine"), cajon());
        filtrar(R.id.radioCategorias, 0);
        assertEquals(Arrays.asList("Museo", "Parque"), cajon());
        filtrar(0, 1);
        assertEquals(Arrays.asList("Parque", "Museo"), cajon());
        filtrar(R.id.radioRestablecer, 0);
        assertEquals(3, cajon().size());
        // None of these filters may show the no-data message.
        assertFalse(ShadowToast.showedToast(texto(R.string.noDatos)));
    }
}
