/*
 * Checks that opening a database written with an older schema keeps its data. Each test writes the
 * old tables straight into the app's database file, stamps a schema version, closes it, and only
 * then starts the activity, so the app's own opening code meets an existing, older database. The
 * assertions then read the rows back through MySites.bd.
 */
package es.melvono.mysites;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import es.melvono.mysites.bean.Categoria;
import es.melvono.mysites.bean.GPSDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class BaseDeDatosTest extends PruebaBase {

    /**
     * Opens the same database file the app uses, before the app starts, so raw SQL can lay down an
     * earlier schema.
     */
    private static SQLiteDatabase antigua() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("MAIN_GPS", 0, null);
    }

    @Test
    public void desdeUnaVersionSinCategoriasConservaLosLugares() {
        final SQLiteDatabase db = antigua();
        // Schema without a categoria column and without a CATEGORIAS table.
        db.execSQL("CREATE TABLE MAIN_GPS (longitud DOUBLE, latitud DOUBLE, direccion VARCHAR, direccionCorta VARCHAR, "
                + "comentario VARCHAR, rating INTEGER, usado INTEGER Default 0, id BIGINT)");
        // Values follow the column order above: longitud -3.7, latitud 40.4, then addresses,
        // comment, rating 4, usado 2, id 77.
        db.execSQL("INSERT INTO MAIN_GPS VALUES (?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { -3.7, 40.4, "Calle Mayor", "Casa", "Nota", 4, 2, 77 });
        db.setVersion(5);
        // The handle must be closed before arrancar so the app opens the file itself.
        db.close();

        arrancar(null);
        assertEquals(Arrays.asList("Casa"), cajon());
        final GPSDataBean lugar = MySites.bd.mostrarDatosBD().get(0);
        assertEquals(77, lugar.getId());
        // Rows from a schema with no category column end up in category 0.
        assertEquals(0, lugar.getCategoria());
        assertEquals("Nota", lugar.getComentario());
        assertEquals(4, lugar.getRatingLugar());
        assertEquals(2, lugar.getUsado());
        // The upgrade also creates the default category, giving exactly one.
        assertEquals(1, MySites.bd.mostrarCategorias().size());
    }

    @Test
    public void desdeLaVersion6ConservaLugaresYCategorias() {
        final SQLiteDatabase db = antigua();
        db.execSQL("CREATE TABLE MAIN_GPS (longitud DOUBLE, latitud DOUBLE, direccion VARCHAR, direccionCorta VARCHAR, "
                + "comentario VARCHAR, rating INTEGER, usado INTEGER Default 0, id BIGINT, categoria BIGINT)");
        db.execSQL("CREATE TABLE CATEGORIAS (id BIGINT, nombre VARCHAR)");
        db.execSQL("INSERT INTO CATEGORIAS VALUES (?, ?)", new Object[] { 0, "Sin categoría" });
        db.execSQL("INSERT INTO CATEGORIAS VALUES (?, ?)", new Object[] { 55, "Ocio" });
        // The place points to category 55, so the test shows both the place link and the
        // non-default category survive.
        db.execSQL("INSERT INTO MAIN_GPS VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { -3.7, 40.4, "Calle Mayor", "Cine", "", 3, 1, 78, 55 });
        db.setVersion(6);
        db.close();

        arrancar(null);
        assertEquals(Arrays.asList("Cine"), cajon());
        assertEquals(55, MySites.bd.mostrarDatosBD().get(0).getCategoria());
        final List<Categoria> categorias = MySites.bd.mostrarCategorias();
        assertEquals(2, categorias.size());
        // Categories come back with id 0 first and then Ocio.
        assertEquals(0, categorias.get(0).getId());
        assertEquals("Ocio", categorias.get(1).getNombreCategoria());
    }
}
