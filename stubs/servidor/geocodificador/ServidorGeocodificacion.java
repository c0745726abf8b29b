/*
 * Stand-in for the JSON geocoding service that GetLocationByName and GetLocationByData ask (Google's,
 * not to be reached here): a small HTTP server on this machine's loopback that answers their
 * "address=" and "latlng=" requests from the data file beside it (lugares.tsv: type, formatted
 * address, latitude, longitude), in the JSON shape that the app reads.
 *   - address=NAME: the entries whose address holds NAME (ignoring case), in the file's order.
 *   - latlng=LAT,LNG: for each type, the entry nearest to the point, nearest first, within RADIO_KM.
 * Nothing fits: an empty "results". Start: java -cp target/classes geocodificador.ServidorGeocodificacion [port]
 */
package geocodificador;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ServidorGeocodificacion {

    public static final Path DATOS = Paths.get("stubs", "servidor", "geocodificador", "lugares.tsv");
    static final double RADIO_KM = 5;

    /** Una entrada del fichero de datos */
    static final class Lugar {
        final String tipo;
        final String direccion;
        final double lat;
        final double lng;

        Lugar(final String[] campos) {
            tipo = campos[0];
            direccion = campos[1];
            lat = Double.parseDouble(campos[2]);
            lng = Double.parseDouble(campos[3]);
        }
    }

    private final List<Lugar> lugares = new ArrayList<Lugar>();
    private final HttpServer servidor;

    /**
     * Starts the server on the loopback address; port 0 takes a free one.
     */
    public ServidorGeocodificacion(final int puerto, final Path datos) throws IOException {
        for (final String linea : Files.readAllLines(datos, StandardCharsets.UTF_8)) {
            if (!linea.trim().isEmpty() && !linea.startsWith("#")) {
                lugares.add(new Lugar(linea.split("\t")));
            }
        }
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        servidor.createContext("/", new HttpHandler() {
            @Override
            public void handle(final HttpExchange peticion) throws IOException {
                final byte[] respuesta = responder(parametros(peticion.getRequestURI().getRawQuery()))
                        .getBytes(StandardCharsets.UTF_8);
                peticion.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                peticion.sendResponseHeaders(200, respuesta.length);
                final OutputStream salida = peticion.getResponseBody();
                salida.write(respuesta);
                salida.close();
            }
        });
        servidor.start();
    }

    /** The value for the app's setting GetLocationByName.PROPIEDAD_SERVICIO */
    public String getUrl() {
        return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/maps/api/geocode/json";
    }

    public void parar() {
        servidor.stop(0);
    }

    static Map<String, String> parametros(final String consulta) throws IOException {
        final Map<String, String> salida = new HashMap<String, String>();
        if (consulta != null) {
            for (final String par : consulta.split("&")) {
                final int igual = par.indexOf('=');
                if (igual > 0) {
                    salida.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
                }
            }
        }
        return salida;
    }

    String responder(final Map<String, String> parametros) {
        final List<Lugar> encontrados = new ArrayList<Lugar>();
        if (parametros.containsKey("latlng")) {
            final String[] punto = parametros.get("latlng").split(",");
            encontrados.addAll(cercanos(Double.parseDouble(punto[0].trim()), Double.parseDouble(punto[1].trim())));
        } else if (parametros.containsKey("address")) {
            final String nombre = parametros.get("address").toLowerCase(Locale.ROOT);
            for (final Lugar lugar : lugares) {
                if (!nombre.isEmpty() && lugar.direccion.toLowerCase(Locale.ROOT).contains(nombre)) {
                    encontrados.add(lugar);
                }
            }
        }
        final StringBuilder json = new StringBuilder("{\"results\":[");
        for (int i = 0; i < encontrados.size(); i++) {
            final Lugar lugar = encontrados.get(i);
            json.append(i == 0 ? "" : ",").append("{\"types\":[").append(texto(lugar.tipo))
                    .append("],\"formatted_address\":").append(texto(lugar.direccion))
                    .append(",\"geometry\":{\"location\":{\"lat\":").append(lugar.lat)
                    .append(",\"lng\":").append(lugar.lng).append("}}}");
        }
        return json.append("],\"status\":\"").append(encontrados.isEmpty() ? "ZERO_RESULTS" : "OK").append("\"}")
                .toString();
    }

    /** For each type, the nearest entry within RADIO_KM of the point, nearest first. */
    private List<Lugar> cercanos(final double lat, final double lng) {
        final Map<String, Lugar> porTipo = new LinkedHashMap<String, Lugar>();
        for (final Lugar lugar : lugares) {
            final Lugar otro = porTipo.get(lugar.tipo);
            if (distanciaKm(lugar, lat, lng) <= RADIO_KM
                    && (otro == null || distanciaKm(lugar, lat, lng) < distanciaKm(otro, lat, lng))) {
                porTipo.put(lugar.tipo, lugar);
            }
        }
        final List<Lugar> salida = new ArrayList<Lugar>(porTipo.values());
        Collections.sort(salida, new Comparator<Lugar>() {
            @Override
            public int compare(final Lugar a, final Lugar b) {
                return Double.compare(distanciaKm(a, lat, lng), distanciaKm(b, lat, lng));
            }
        });
        return salida;
    }

    /** Equirectangular distance, close enough within a few kilometres */
    static double distanciaKm(final Lugar lugar, final double lat, final double lng) {
        final double x = Math.toRadians(lng - lugar.lng) * Math.cos(Math.toRadians((lat + lugar.lat) / 2));
        final double y = Math.toRadians(lat - lugar.lat);
        return Math.sqrt(x * x + y * y) * 6371.0;
    }

    private static String texto(final String valor) {
        return "\"" + valor.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(final String[] args) throws IOException {
        final int puerto = (args.length > 0) ? Integer.parseInt(args[0]) : 0;
        final ServidorGeocodificacion servidor = new ServidorGeocodificacion(puerto,
                (args.length > 1) ? Paths.get(args[1]) : DATOS);
        System.out.println("mysites.geocodificador=" + servidor.getUrl());
    }
}
