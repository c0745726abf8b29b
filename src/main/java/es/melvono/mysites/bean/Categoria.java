/*
 * Plain holder for one category row: its numeric id, which places store in GPSDataBean.categoria,
 * and its display name.
 */
package es.melvono.mysites.bean;

/**
 * Categoría de lugares de la tabla CATEGORIAS
 */
public class Categoria {

    private long id;
    private String nombreCategoria;

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public String getNombreCategoria() {
        return nombreCategoria;
    }

    public void setNombreCategoria(final String nombreCategoria) {
        this.nombreCategoria = nombreCategoria;
    }
}
