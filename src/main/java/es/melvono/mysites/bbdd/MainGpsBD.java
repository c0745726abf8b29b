/*
 * Stores saved places and their categories in two SQLite tables, and turns rows into GPSDataBean
 * and Categoria objects and back. On first open the helper creates both tables and adds a default
 * category with id 0. On a version change it reads the places into memory (and, from version 6,
 * the categories too), drops and recreates the tables, adds the default category again and writes
 * the saved rows back. Methods without a database parameter open the helper's database and run
 * their statements; the query methods copy each cursor row into a new object before closing the
 * cursor. New places and categories get the current time in milliseconds as their id, and lookups,
 * updates and deletes match on that id column.
 */
package es.melvono.mysites.bbdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import es.melvono.mysites.MySites;
import es.melvono.mysites.R;
import es.melvono.mysites.bean.Categoria;
import es.melvono.mysites.bean.GPSDataBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainGpsBD extends SQLiteOpenHelper {
    private static final String TABLA_MAIN_GPS = "MAIN_GPS";
    private static final String TABLA_CATEGORIAS = "CATEGORIAS";
    /**
     * Neither table declares a key, so id is an ordinary column and the schema allows two rows
     * with the same id. A lookup, update or delete by id therefore acts on every row with that
     * value. usado starts at 0 when an insert leaves it out.
     */
    private static final String createMainGpsTable = "CREATE TABLE  " + TABLA_MAIN_GPS + " (longitud DOUBLE, latitud DOUBLE, direccion VARCHAR, direccionCorta VARCHAR, BIGINT categoria,comentario VARCHAR, rating INTEGER, usado INTEGER Default 0, id BIGINT, categoria BIGINT)";
    private static final String createCategoriasTable = "CREATE TABLE  " + TABLA_CATEGORIAS + " (id BIGINT, nombre VARCHAR)";

    /**
     * These strings are used both as ContentValues keys and as query column lists. The read
     * methods declare local ints with the same names to hold cursor column indexes, so inside them
     * the fields are reached as MainGpsBD.this.
     */
    private final String longitud = "longitud";
    private final String latitud = "latitud";
    private final String direccion = "direccion";
    private final String direccionCorta = "direccionCorta";
    private final String comentario = "comentario";
    private final String rating = "rating";
    private final String usado = "usado";
    private final String id = "id";
    private final String categoria = "categoria";
    private final String nombre = "nombre";

    /**
     * SQLiteOpenHelper calls onCreate when the database file has no tables yet. It calls onUpgrade
     * when the stored version is lower than the version passed here.
     */
    public MainGpsBD(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables must exist before createFirstCategory runs, because it first queries
        // CATEGORIAS to check for id 0.
        db.execSQL(MainGpsBD.createMainGpsTable);
        db.execSQL(MainGpsBD.createCategoriasTable);
        createFirstCategory(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both lists start empty. For a database older than version 6 the category list stays
        // empty, so guardarDatosCateOld writes no categories back and only the default category
        // exists afterwards.
        List<GPSDataBean> last = new ArrayList<>();
        List<Categoria> cate = new ArrayList<>();

        /**
         * ATENCION. A PARTIR DE LA VERSION 6 DE LA BASE DE DATOS
         */
        if (oldVersion < 6) {
            //Cargo los lugares sin categoria
            last = mostrarDatosBDOld(db, true);
        } else {
            // From version 6 on, the categoria column is read for each place and the existing
            // categories are loaded as well. Before version 6 that column is left out of the query
            // and every place gets category 0. For example, upgrading from version 5 puts all
            // places in the default category.
            last = mostrarDatosBDOld(db, false);
            //Cargo las categorias existentes
            cate = mostrarCategorias(db);
        }

        // All reads must finish before these drops, because dropping the tables discards the rows.
        // The new tables use the current schema, createFirstCategory inserts id 0 again, and then
        // the saved rows are inserted back.
        db.execSQL("DROP TABLE IF EXISTS " + TABLA_MAIN_GPS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLA_CATEGORIAS);
        db.execSQL(MainGpsBD.createMainGpsTable);
        db.execSQL(MainGpsBD.createCategoriasTable);
        createFirstCategory(db);
        guardarDatosOld(db, last);
        guardarDatosCateOld(db, cate);
    }

    /**
     * Creo la categoria por defecto
     *
     * @param db
     */
    private void createFirstCategory(SQLiteDatabase db) {
        // Uses the database passed in rather than getReadableDatabase, because this runs inside
        // onCreate and onUpgrade, where the helper cannot reopen its own database. A row is
        // inserted only when no category with id 0 is found.
        Categoria cate = ObtenerCategoriaInit(db, 0);
        if (cate == null) {
            ContentValues nuevoRegistroCategoria = new ContentValues();

            nuevoRegistroCategoria.put(id, 0);
            // The name comes from the app resources through the static MySites.context, so that
            // context has to be available whenever the tables are created or upgraded.
            String titulo = MySites.context.getResources().getString(R.string.noCategorias);
            nuevoRegistroCategoria.put(nombre, titulo);

            db.insert(TABLA_CATEGORIAS, null, nuevoRegistroCategoria);
        }
    }

    /**
     * Returns the category with the given id read through the database passed in, or null when
     * none matches. The id is bound as text, and the comparison works because the column has
     * integer affinity.
     */
    public Categoria ObtenerCategoriaInit(SQLiteDatabase db, long idCategoria) {
        Categoria salida = null;
        String[] columns = new String[]{id, nombre};
        Cursor c = db.query(TABLA_CATEGORIAS, columns, " " + id + " = ?", new String[]{String.valueOf(idCategoria)}, null, null, null, null);
        if (c != null) {
            // The local int shadows the id field, so the column name is taken from
            // MainGpsBD.this.id.
            int id = c.getColumnIndexOrThrow(MainGpsBD.this.id);
            int nombreCategoria = c.getColumnIndexOrThrow(MainGpsBD.this.nombre);

            // Each matching row overwrites salida, so if several rows share the id the last one
            // returned wins. With no rows the result stays null.
            while (c.moveToNext()) {
                salida = new Categoria();
                salida.setId(Long.parseLong(c.getString(id)));
                salida.setNombreCategoria(c.getString(nombreCategoria));
            }
        }
        c.close();
        return salida;
    }


    /**
     * Guardar datos al actualizar la base de datos ya que se pierden al recrear las tablas
     *
     * @param datos
     */
    public void guardarDatosOld(SQLiteDatabase db, List<GPSDataBean> datos) {
        // A null or empty list writes nothing. Each place is inserted with its stored id and usado
        // value, so counts and ids survive the table rebuild.
        if (datos != null && !datos.isEmpty()) {
            for (GPSDataBean dato : datos) {
                ContentValues nuevoRegistro = new ContentValues();

                nuevoRegistro.put(longitud, dato.getLongitud());
                nuevoRegistro.put(latitud, dato.getLatitud());
                nuevoRegistro.put(direccion, dato.getDireccion());
                nuevoRegistro.put(direccionCorta, dato.getDireccionCorta());
                nuevoRegistro.put(comentario, dato.getComentario());
                nuevoRegistro.put(rating, dato.getRatingLugar());
                nuevoRegistro.put(usado, dato.getUsado());
                nuevoRegistro.put(categoria, dato.getCategoria());
                nuevoRegistro.put(id, dato.getId());

                db.insert(TABLA_MAIN_GPS, null, nuevoRegistro);
            }
        }
    }

    /**
     * Guardar datos al actualizar la base de datos ya que se pierden al recrear las tablas
     *
     * @param datos
     */
    public void guardarDatosCateOld(SQLiteDatabase db, List<Categoria> datos) {
        if (datos != null && !datos.isEmpty()) {
            for (Categoria dato : datos) {
                ContentValues nuevoRegistro = new ContentValues();
                // The category with id 0 is skipped because createFirstCategory has already
                // inserted it into the new table. Writing it again would leave two rows with id 0.
                if (0 != dato.getId()) {
                    nuevoRegistro.put(id, dato.getId());
                    nuevoRegistro.put(nombre, dato.getNombreCategoria());

                    db.insert(TABLA_CATEGORIAS, null, nuevoRegistro);
                }
            }
        }
    }


    /**
     * Guardar datos a nuevo lugar
     **/
    public void daoBBDD(GPSDataBean bean) {
        // The id is the current time in milliseconds, e.g. 1,700,000,000,000. Two places saved in
        // the same millisecond get the same id.
        long timestamp = new Date().getTime();

        // The new row's categoria comes from the bean. The database assigns no id of its own, so
        // the timestamp is the only thing that tells places apart.
        SQLiteDatabase db = getReadableDatabase();
        ContentValues nuevoRegistro = new ContentValues();
        nuevoRegistro.put(longitud, bean.getLongitud());
        nuevoRegistro.put(latitud, bean.getLatitud());
        nuevoRegistro.put(direccion, bean.getDireccion());
        nuevoRegistro.put(direccionCorta, bean.getDireccionCorta());
        nuevoRegistro.put(comentario, bean.getComentario());
        nuevoRegistro.put(categoria, bean.getCategoria());
        nuevoRegistro.put(rating, bean.getRatingLugar());
        // usado is always 0 here, whatever the bean holds. guardarDatosOld, by contrast, keeps the
        // stored value.
        nuevoRegistro.put(usado, 0);
        nuevoRegistro.put(id, timestamp);

        db.insert(TABLA_MAIN_GPS, null, nuevoRegistro);
    }

    /**
     * Saca todos los datos de la bd
     *
     * @return
     */
    public List<GPSDataBean> mostrarDatosBDOld(SQLiteDatabase db, boolean versionOld) {
        List<GPSDataBean> salida = new ArrayList<>();
        // For databases before version 6 the categoria column is left out of the list, since the
        // query would fail if it named a column the table lacks.
        String[] columns = new String[]{longitud, latitud, id, direccion, direccionCorta, comentario, rating, usado};
        if (!versionOld) {
            columns = new String[]{longitud, latitud, id, direccion, direccionCorta, comentario, rating, usado, categoria};
        }
        Cursor c = db.query(TABLA_MAIN_GPS, columns, null, null, null, null, null, null);
        if (c != null) {
            int longitud = c.getColumnIndexOrThrow(MainGpsBD.this.longitud);
            int latitud = c.getColumnIndexOrThrow(MainGpsBD.this.latitud);
            int id = c.getColumnIndexOrThrow(MainGpsBD.this.id);
            int direccion = c.getColumnIndexOrThrow(MainGpsBD.this.direccion);
            int direccionCorta = c.getColumnIndexOrThrow(MainGpsBD.this.direccionCorta);
            int comentario = c.getColumnIndexOrThrow(MainGpsBD.this.comentario);
            int rating = c.getColumnIndexOrThrow(MainGpsBD.this.rating);
            int usado = c.getColumnIndexOrThrow(MainGpsBD.this.usado);
            // The value 0 is a placeholder and is never read when versionOld is true; in that case
            // the category is set to 0 further down.
            int categoria = 0;
            if (!versionOld) {
                categoria = c.getColumnIndexOrThrow(MainGpsBD.this.categoria);
            }

            while (c.moveToNext()) {
                GPSDataBean data = new GPSDataBean();
                // Coordinates are read as doubles: read as text they keep only six significant
                // digits. Other values are read as text and parsed; a NULL in id or categoria makes
                // the parse throw and aborts the whole read.
                data.setLongitud(c.getDouble(longitud));
                data.setLatitud(c.getDouble(latitud));
                data.setId(Long.parseLong(c.getString(id)));
                data.setDireccion(c.getString(direccion));
                data.setDireccionCorta(c.getString(direccionCorta));
                data.setComentario(c.getString(comentario));
                data.setRatingLugar(c.getInt(rating));
                data.setUsado(c.getInt(usado));
                if (!versionOld) {
                    data.setCategoria(Long.parseLong(c.getString(categoria)));
                } else {
                    // Places from before version 6 all go to the default category, id 0.
                    data.setCategoria(0);
                }
                salida.add(data);
            }
        }
        c.close();
        return salida;
    }

    /**
     * Saca todas las categorias de la bd
     *
     * @return
     */
    public List<Categoria> mostrarCategorias(SQLiteDatabase db) {
        List<Categoria> salida = new ArrayList<>();
        String[] columns = new String[]{id, nombre};

        // Same mapping as the no-argument mostrarCategorias, but on the database passed in, so it
        // can run during onUpgrade before the tables are dropped. The result includes the default
        // category with id 0.
        Cursor c = db.query(TABLA_CATEGORIAS, columns, null, null, null, null, null, null);
        if (c != null) {
            int id = c.getColumnIndexOrThrow(MainGpsBD.this.id);
            int nombre = c.getColumnIndexOrThrow(MainGpsBD.this.nombre);

            while (c.moveToNext()) {
                Categoria data = new Categoria();
                data.setId(Long.parseLong(c.getString(id)));
                data.setNombreCategoria(c.getString(nombre));
                salida.add(data);
            }
        }
        c.close();
        return salida;
    }


    /**
     * Saca todos los datos de la bd
     *
     * @return
     */
    public List<GPSDataBean> mostrarDatosBD() {
        SQLiteDatabase db = getReadableDatabase();
        List<GPSDataBean> salida = new ArrayList<>();
        String[] columns = new String[]{longitud, latitud, id, direccion, direccionCorta, comentario, rating, usado, categoria};

        // Most-used places come first; ties follow whatever order SQLite returns them in.
        Cursor c = db.query(TABLA_MAIN_GPS, columns, null, null, null, null, usado + " DESC", null);
        if (c != null) {
            int longitud = c.getColumnIndexOrThrow(MainGpsBD.this.longitud);
            int latitud = c.getColumnIndexOrThrow(MainGpsBD.this.latitud);
            int id = c.getColumnIndexOrThrow(MainGpsBD.this.id);
            int direccion = c.getColumnIndexOrThrow(MainGpsBD.this.direccion);
            int direccionCorta = c.getColumnIndexOrThrow(MainGpsBD.this.direccionCorta);
            int comentario = c.getColumnIndexOrThrow(MainGpsBD.this.comentario);
            int rating = c.getColumnIndexOrThrow(MainGpsBD.this.rating);
            int usado = c.getColumnIndexOrThrow(MainGpsBD.this.usado);
            int categoria = c.getColumnIndexOrThrow(MainGpsBD.this.categoria);

            while (c.moveToNext()) {
                GPSDataBean data = new GPSDataBean();
                data.setLongitud(c.getDouble(longitud));
                data.setLatitud(c.getDouble(latitud));
                data.setId(Long.parseLong(c.getString(id)));
                data.setDireccion(c.getString(direccion));
                data.setDireccionCorta(c.getString(direccionCorta));
                data.setComentario(c.getString(comentario));
                data.setRatingLugar(c.getInt(rating));
                data.setUsado(c.getInt(usado));
                data.setCategoria(Long.parseLong(c.getString(categoria)));
                salida.add(data);
            }
        }
        c.close();
        return salida;
    }

    /**
     * Saca los datos de la bd ordenados por rating o por uso, opcionalmente filtrados por categoria
     *
     * @return
     */
    public List<GPSDataBean> mostrarDatosOrdenados(boolean orderRating, long categoriaId, boolean filtrarCategoria) {
        SQLiteDatabase db = getReadableDatabase();
        List<GPSDataBean> salida = new ArrayList<>();
        String[] columns = new String[]{longitud, latitud, id, direccion, direccionCorta, comentario, rating, usado, categoria};

        // orderRating picks rating DESC, and otherwise usado DESC is used. For example,
        // orderRating false, categoriaId 3 and filtrarCategoria true run SELECT DISTINCT ... WHERE
        // categoria = '3' ORDER BY usado DESC.
        Cursor c = db.query(TABLA_MAIN_GPS, columns, null, null, null, null, (orderRating ? rating + " DESC" : usado + " DESC"), null);
        // With filtrarCategoria set, the filtered distinct query replaces the unfiltered cursor
        // held in c, which is closed first.
        if (filtrarCategoria) {
            c.close();
            // DISTINCT drops rows that are identical in all nine selected columns. categoriaId is
            // bound as text and compared against the integer-affinity column.
            c = db.query(true, TABLA_MAIN_GPS, columns, categoria + " = ?", new String[]{String.valueOf(categoriaId)}, null, null, (orderRating ? rating + " DESC" : usado + " DESC"), null);
        }
        if (c != null) {
            int longitud = c.getColumnIndexOrThrow(MainGpsBD.this.longitud);
            int latitud = c.getColumnIndexOrThrow(MainGpsBD.this.latitud);
            int id = c.getColumnIndexOrThrow(MainGpsBD.this.id);
            int direccion = c.getColumnIndexOrThrow(MainGpsBD.this.direccion);
            int direccionCorta = c.getColumnIndexOrThrow(MainGpsBD.this.direccionCorta);
            int comentario = c.getColumnIndexOrThrow(MainGpsBD.this.comentario);
            int rating = c.getColumnIndexOrThrow(MainGpsBD.this.rating);
            int usado = c.getColumnIndexOrThrow(MainGpsBD.this.usado);
            int categoria = c.getColumnIndexOrThrow(MainGpsBD.this.categoria);

            while (c.moveToNext()) {
                GPSDataBean data = new GPSDataBean();
                data.setLongitud(c.getDouble(longitud));
                data.setLatitud(c.getDouble(latitud));
                data.setId(Long.parseLong(c.getString(id)));
                data.setDireccion(c.getString(direccion));
                data.setDireccionCorta(c.getString(direccionCorta));
                data.setComentario(c.getString(comentario));
                data.setRatingLugar(c.getInt(rating));
                data.setUsado(c.getInt(usado));
                data.setCategoria(Long.parseLong(c.getString(categoria)));
                salida.add(data);
            }
        }
        c.close();
        return salida;
    }


    /**
     * Saca todos los datos de la bd filtrado por categoria
     *
     * @param categoriaId
     * @return
     */
    public List<GPSDataBean> filtrarLugaresPorCategoria(long categoriaId) {
        SQLiteDatabase db = getReadableDatabase();
        List<GPSDataBean> salida = new ArrayList<>();
        String[] columns = new String[]{longitud, latitud, id, direccion, direccionCorta, comentario, rating, usado, categoria};

        // Returns the places whose categoria equals categoriaId with no ORDER BY, so the order is
        // the one SQLite returns. DISTINCT merges rows that are identical in every selected
        // column.
        Cursor c = db.query(true, TABLA_MAIN_GPS, columns, categoria + " = ?", new String[]{String.valueOf(categoriaId)}, null, null, null, null);

        if (c != null) {
            int longitud = c.getColumnIndexOrThrow(MainGpsBD.this.longitud);
            int latitud = c.getColumnIndexOrThrow(MainGpsBD.this.latitud);
            int id = c.getColumnIndexOrThrow(MainGpsBD.this.id);
            int direccion = c.getColumnIndexOrThrow(MainGpsBD.this.direccion);
            int direccionCorta = c.getColumnIndexOrThrow(MainGpsBD.this.direccionCorta);
            int comentario = c.getColumnIndexOrThrow(MainGpsBD.this.comentario);
            int rating = c.getColumnIndexOrThrow(MainGpsBD.this.rating);
            int usado = c.getColumnIndexOrThrow(MainGpsBD.this.usado);
            int categoria = c.getColumnIndexOrThrow(MainGpsBD.this.categoria);

            while (c.moveToNext()) {
                GPSDataBean data = new GPSDataBean();
                data.setLongitud(c.getDouble(longitud));
                data.setLatitud(c.getDouble(latitud));
                data.setId(Long.parseLong(c.getString(id)));
                data.setDireccion(c.getString(direccion));
                data.setDireccionCorta(c.getString(direccionCorta));
                data.setComentario(c.getString(comentario));
                data.setRatingLugar(c.getInt(rating));
                data.setUsado(c.getInt(usado));
                data.setCategoria(Long.parseLong(c.getString(categoria)));
                salida.add(data);
            }
        }
        c.close();
        return salida;
    }


    /**
     * Busca los lugares cuyo campo filterBy contiene el texto buscado
     *
     * @return
     */
    public List<GPSDataBean> buscarLugarPor(String filterBy, String datoBuscar) {
        SQLiteDatabase db = getReadableDatabase();
        List<GPSDataBean> salida = new ArrayList<>();
        String[] columns = new String[]{longitud, latitud, id, direccion, direccionCorta, comentario, rating, usado, categoria};

        // filterBy goes into the where clause as text, not as a bound argument, so it must be a
        // column name of MAIN_GPS. datoBuscar is bound and wrapped in % for a substring match. For
        // example, direccion and Mayor give direccion LIKE '%Mayor%'. SQLite's LIKE ignores case
        // for ASCII letters, and a % or _ typed in datoBuscar acts as a wildcard.
        Cursor c = db.query(true, TABLA_MAIN_GPS, columns, filterBy + " LIKE ?", new String[]{"%" + datoBuscar + "%"}, null, null, null, null);

        if (c != null) {
            int longitud = c.getColumnIndexOrThrow(MainGpsBD.this.longitud);
            int latitud = c.getColumnIndexOrThrow(MainGpsBD.this.latitud);
            int id = c.getColumnIndexOrThrow(MainGpsBD.this.id);
            int direccion = c.getColumnIndexOrThrow(MainGpsBD.this.direccion);
            int direccionCorta = c.getColumnIndexOrThrow(MainGpsBD.this.direccionCorta);
            int comentario = c.getColumnIndexOrThrow(MainGpsBD.this.comentario);
            int rating = c.getColumnIndexOrThrow(MainGpsBD.this.rating);
            int usado = c.getColumnIndexOrThrow(MainGpsBD.this.usado);
            int categoria = c.getColumnIndexOrThrow(MainGpsBD.this.categoria);

            while (c.moveToNext()) {
                GPSDataBean data = new GPSDataBean();
                data.setLongitud(c.getDouble(longitud));
                data.setLatitud(c.getDouble(latitud));
                data.setId(Long.parseLong(c.getString(id)));
                data.setDireccion(c.getString(direccion));
                data.setDireccionCorta(c.getString(direccionCorta));
                data.setComentario(c.getString(comentario));
                data.setRatingLugar(c.getInt(rating));
                data.setUsado(c.getInt(usado));
                data.setCategoria(Long.parseLong(c.getString(categoria)));
                salida.add(data);
            }
        }
        c.close();
        return salida;
    }


    /**
     * Servicio que se encarga de obtener un valor concreto de la base de datos
     *
     * @param valor
     * @return
     */
    public GPSDataBean obtenerValor(GPSDataBean valor) {
        SQLiteDatabase db = getReadableDatabase();
        GPSDataBean salida = new GPSDataBean();
        String[] columns = new String[]{longitud, latitud, id, direccion, direccionCorta, comentario, rating, usado, categoria};
        // Only the id of valor is used; its other fields are ignored.
        Cursor c = db.query(TABLA_MAIN_GPS, columns, " " + id + " = ?", new String[]{String.valueOf(valor.getId())}, null, null, null, null);
        if (c != null) {
            int longitud = c.getColumnIndexOrThrow(MainGpsBD.this.longitud);
            int latitud = c.getColumnIndexOrThrow(MainGpsBD.this.latitud);
            int id = c.getColumnIndexOrThrow(MainGpsBD.this.id);
            int direccion = c.getColumnIndexOrThrow(MainGpsBD.this.direccion);
            int direccionCorta = c.getColumnIndexOrThrow(MainGpsBD.this.direccionCorta);
            int comentario = c.getColumnIndexOrThrow(MainGpsBD.this.comentario);
            int rating = c.getColumnIndexOrThrow(MainGpsBD.this.rating);
            int usado = c.getColumnIndexOrThrow(MainGpsBD.this.usado);
            int categoria = c.getColumnIndexOrThrow(MainGpsBD.this.categoria);
            // With no match the method returns a new GPSDataBean with default field values, not
            // null; this differs from ObtenerCategoria. If several rows share the id, the last
            // row's values are the ones kept.
            while (c.moveToNext()) {
                salida.setLongitud(c.getDouble(longitud));
                salida.setLatitud(c.getDouble(latitud));
                salida.setId(Long.parseLong(c.getString(id)));
                salida.setDireccion(c.getString(direccion));
                salida.setDireccionCorta(c.getString(direccionCorta));
                salida.setComentario(c.getString(comentario));
                salida.setRatingLugar(c.getInt(rating));
                salida.setUsado(c.getInt(usado));
                salida.setCategoria(Long.parseLong(c.getString(categoria)));
            }
        }
        c.close();
        return salida;
    }


    /**
     * Metodo que se encarga de actualizar la direccion.
     *
     * @param valor
     */
    public void actualizarDireccion(GPSDataBean valor) {
        SQLiteDatabase db = getReadableDatabase();
        // Valores a actualizar
        ContentValues args = new ContentValues();
        args.put(direccion, valor.getDireccion());
        args.put(comentario, valor.getComentario());
        args.put(rating, valor.getRatingLugar());
        args.put(usado, valor.getUsado());
        args.put(direccionCorta, valor.getDireccionCorta());
        args.put(categoria, valor.getCategoria());

        // Updates every row whose id matches. The where clause is built from a long, so it is
        // plain numeric text. longitud, latitud and id stay as they are, and when no row matches
        // nothing changes.
        db.update(TABLA_MAIN_GPS, args, id + "=" + valor.getId(), null);
    }

    public void borrarDatosBD() {
        SQLiteDatabase db = getReadableDatabase();
        // Deletes every place. The CATEGORIAS table, including the default category, is left as it
        // is.
        db.delete(TABLA_MAIN_GPS, null, null);
    }

    public void borrarDatosBD(String id) {
        SQLiteDatabase db = getReadableDatabase();
        // The parameter id shadows the column-name field, so col holds the value to delete. Every
        // place with that id is removed.
        String[] col = {id};
        db.delete(TABLA_MAIN_GPS, "id=?", col);
    }


    /**
     * Metodo que cuenta las entradas de la base de datos
     */
    public int checkNumbersEntry() {
        String countQuery = "SELECT COUNT(*) FROM " + TABLA_MAIN_GPS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // COUNT(*) always returns exactly one row, so the cursor is read without checking the
        // result of moveToFirst. An empty table gives 0.
        cursor.moveToFirst();
        int cnt = cursor.getInt(0);
        cursor.close();
        return cnt;
    }

    /**
     * Metodo que obtiene las categorias creadas en la base de datos.
     *
     * @return
     */
    public List<Categoria> mostrarCategorias() {
        SQLiteDatabase db = getReadableDatabase();
        List<Categoria> salida = new ArrayList<>();
        String[] columns = new String[]{id, nombre};

        // Lists every category with no ORDER BY, including the default category with id 0.
        Cursor c = db.query(TABLA_CATEGORIAS, columns, null, null, null, null, null, null);
        if (c != null) {
            int id = c.getColumnIndexOrThrow(MainGpsBD.this.id);
            int nombre = c.getColumnIndexOrThrow(MainGpsBD.this.nombre);

            while (c.moveToNext()) {
                Categoria data = new Categoria();
                data.setId(Long.parseLong(c.getString(id)));
                data.setNombreCategoria(c.getString(nombre));
                salida.add(data);
            }
        }
        c.close();
        return salida;
    }

    /**
     * Metodo que se encarga de guardar las categorias en la base de datos.
     * @param bean
     */
    public void guardarCategoria(Categoria bean) {
        // Any id already in the bean is ignored; the new category gets the current time in
        // milliseconds, so two categories saved in the same millisecond share an id.
        long timestamp = new Date().getTime();

        SQLiteDatabase db = getReadableDatabase();
        ContentValues nuevoRegistro = new ContentValues();

        nuevoRegistro.put(id, timestamp);
        nuevoRegistro.put(nombre, bean.getNombreCategoria());

        db.insert(TABLA_CATEGORIAS, null, nuevoRegistro);
    }

    /**
     * Metodo que se encarga de modificar la categoria en la base de datos
     * @param bean
     */
    public void modificarCategoria(Categoria bean){
        SQLiteDatabase db = getReadableDatabase();
        // Valores a actualizar
        ContentValues args = new ContentValues();
        args.put(nombre, bean.getNombreCategoria());

        // Only the name changes, and only for rows whose id matches. The default category with id
        // 0 can be renamed this way as well.
        db.update(TABLA_CATEGORIAS, args, id + "=" + bean.getId(), null);
    }

    /**
     * Metodo que se ecarga de borrar en la base de datos la categoria selecionada.
     *
     * @param id
     */
    public void borrarCategoria(long id) {
        SQLiteDatabase db = getReadableDatabase();
        String[] col = {String.valueOf(id)};
        // Only the category row is removed. Places whose categoria holds this id keep that value
        // after this call.
        db.delete(TABLA_CATEGORIAS, "id=?", col);
    }

    /**
     * Servicio que se encarga de obtener una categoria concreta de la base de datos por su nombre
     *
     * @param nombreCate
     * @return
     */
    public Categoria ObtenerCategoria(String nombreCate) {
        SQLiteDatabase db = getReadableDatabase();
        Categoria salida = null;
        String[] columns = new String[]{id, nombre};
        // Finds a category by exact name. With SQLite's default BINARY collation the = comparison
        // is case-sensitive. If several categories share the name, the last row returned is kept;
        // with no match the result is null.
        Cursor c = db.query(TABLA_CATEGORIAS, columns, " " + nombre + " = ?", new String[]{nombreCate}, null, null, null, null);
        if (c != null) {
            int id = c.getColumnIndexOrThrow(MainGpsBD.this.id);
            int nombreCategoria = c.getColumnIndexOrThrow(MainGpsBD.this.nombre);

            while (c.moveToNext()) {
                salida = new Categoria();
                salida.setId(Long.parseLong(c.getString(id)));
                salida.setNombreCategoria(c.getString(nombreCategoria));
            }
        }
        c.close();
        return salida;
    }


}
