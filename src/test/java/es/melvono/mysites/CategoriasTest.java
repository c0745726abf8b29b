/*
 * Drives the category controls inside a place's edit dialog through the UI and checks the database
 * after each step. Every test starts from one place, opens its edit dialog through the drawer
 * menu, then uses the helpers to add, edit or delete categories from that dialog. Each helper
 * opens a child dialog and relies on dialogo() returning the newest one, so the calls must follow
 * the on-screen order.
 */
package es.melvono.mysites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import es.melvono.mysites.bean.Categoria;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CategoriasTest extends PruebaBase {

    /** Abre el diálogo del lugar (modificar) desde el cajón */
    private Dialog dialogoDelLugar() {
        arrancar(null);
        insertar(1, "Parque", 40.42, -3.68, 5, 2, 0);
        // Reloads the drawer so the row inserted directly into the database shows up before it is
        // tapped.
        MySites.mostrarDatosBBDD();
        esperar();
        elegir(pulsarLugar(0), 4);
        return dialogo();
    }

    /**
     * Name of the category currently selected in the dialog's spinner.
     */
    private static String seleccionada(final Dialog lugar) {
        return ((Categoria) ((Spinner) lugar.findViewById(R.id.cmbxCategorias)).getSelectedItem()).getNombreCategoria();
    }

    private static void nueva(final Dialog lugar, final String nombre) {
        pulsar(lugar, R.id.btnCategoria);
        escribir(dialogo(), R.id.textCategoria, nombre);
        pulsar(dialogo(), R.id.botonAceptar);
    }

    private static AlertDialog borrar(final Dialog lugar) {
        pulsar(lugar, R.id.editCategoria);
        pulsar(dialogo(), R.id.btnEliminarCate);
        // Returns the confirmation alert so callers can read its message or press its buttons.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aniadirRenombrarYBorrarUnaCategoriaConSusLugares() {
        Dialog lugar = dialogoDelLugar();
        nueva(lugar, "Ocio");
        // A newly added category becomes the spinner's selection.
        assertEquals("Ocio", seleccionada(lugar));

        pulsar(lugar, R.id.editCategoria);
        escribir(dialogo(), R.id.textCategoria, "Cultura");
        pulsar(dialogo(), R.id.btnModificar);
        assertEquals("Cultura", seleccionada(lugar));
        // Saving the place stores the id of the selected category, found here by looking it up by
        // name.
        pulsar(lugar, R.id.botonAceptar);
        final long cultura = MySites.bd.ObtenerCategoria("Cultura").getId();
        assertEquals(cultura, MySites.bd.mostrarDatosBD().get(0).getCategoria());

        // Reopens the place's dialog, so the spinner must be restored from the stored category.
        elegir(pulsarLugar(0), 4);
        lugar = dialogo();
        assertEquals("Cultura", seleccionada(lugar));
        final AlertDialog confirmar = borrar(lugar);
        assertEquals("La categoría Cultura tiene lugares, que se borrarán con ella. ¿Borrarla?",
                shadowOf(confirmar).getMessage().toString());
        // Confirming removes the category and every place in it; the single place goes, the drawer
        // empties and only the default category remains.
        confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
        assertEquals(1, MySites.bd.mostrarCategorias().size());
        assertEquals(0, MySites.bd.checkNumbersEntry());
        assertTrue(cajon().isEmpty());
        assertTrue(ShadowToast.showedToast("Categoría Cultura borrada"));
    }

    @Test
    public void nombreVacioORepetidoYCategoriaPorDefectoSeRechazan() {
        final Dialog lugar = dialogoDelLugar();
        // An empty name is refused with its own message.
        nueva(lugar, "");
        assertEquals(texto(R.string.noCategoriaEscrita), aviso());
        // The default category's name counts as a repeat and is refused too.
        nueva(lugar, "Sin categoría");
        assertEquals(texto(R.string.noCategoriaNombre), aviso());
        assertEquals(1, MySites.bd.mostrarCategorias().size());

        pulsar(lugar, R.id.editCategoria);
        escribir(dialogo(), R.id.textCategoria, "Otra");
        pulsar(dialogo(), R.id.btnModificar);
        assertEquals("La categoría Sin categoría no se puede modificar", aviso());

        // Even after confirming deletion, the default category stays and its place is not removed.
        borrar(lugar).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
        assertEquals("La categoría Sin categoría no se puede borrar", aviso());
        assertEquals("Sin categoría", MySites.bd.mostrarCategorias().get(0).getNombreCategoria());
        assertEquals(1, MySites.bd.checkNumbersEntry());
    }
}
