/*
 * Plain holder for one saved place, filled from and written back to the database by the app and
 * compared field by field in the tests. It carries two address texts: the full address (direccion)
 * and a short name (direccionCorta), which is what the tests see listed in the drawer. The
 * category link is a plain id, not an object reference.
 */
package es.melvono.mysites.bean;

/**
 * Datos de un lugar guardado en la tabla MAIN_GPS
 */
public class GPSDataBean {

    private long id;
    /**
     * Boxed Double, so coordinates start as null until set, unlike the primitive fields, which
     * start at 0.
     */
    private Double latitud;
    private Double longitud;
    private String direccion;
    private String direccionCorta;
    private String comentario;
    private int ratingLugar;
    /**
     * Use count: the tests show choosing "go to place" raises it by one, and the drawer lists
     * places with the highest count first.
     */
    private int usado;
    /**
     * Id of a Categoria; 0 is the default category that the tests find created on first start and
     * kept after upgrades.
     */
    private long categoria;

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public Double getLatitud() {
        return latitud;
    }

    public void setLatitud(final Double latitud) {
        this.latitud = latitud;
    }

    public Double getLongitud() {
        return longitud;
    }

    public void setLongitud(final Double longitud) {
        this.longitud = longitud;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(final String direccion) {
        this.direccion = direccion;
    }

    public String getDireccionCorta() {
        return direccionCorta;
    }

    public void setDireccionCorta(final String direccionCorta) {
        this.direccionCorta = direccionCorta;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(final String comentario) {
        this.comentario = comentario;
    }

    public int getRatingLugar() {
        return ratingLugar;
    }

    public void setRatingLugar(final int ratingLugar) {
        this.ratingLugar = ratingLugar;
    }

    public int getUsado() {
        return usado;
    }

    public void setUsado(final int usado) {
        this.usado = usado;
    }

    public long getCategoria() {
        return categoria;
    }

    public void setCategoria(final long categoria) {
        this.categoria = categoria;
    }
}
