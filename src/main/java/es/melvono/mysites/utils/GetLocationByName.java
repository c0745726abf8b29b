package es.melvono.mysites.utils;

import android.util.Log;

import es.melvono.mysites.MySitesDrawable;
import es.melvono.mysites.bean.GPSDataBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Conversion dir a lat/long via Google
 * */

public class GetLocationByName {

	/**
	 * Ajuste con la direccion del servicio de geocodificacion; por defecto, el de Google
	 */
	public static final String PROPIEDAD_SERVICIO = "mysites.geocodificador";
	public static final String URL_SERVICIO = "https://maps.googleapis.com/maps/api/geocode/json";

	public GetLocationByName() {}

	/***
	 * 
	  * @return devuelve los datos completos del mapa
	 * */
	public static JSONObject getLocationInfo(String direccion) {
		// Spaces and every reserved character are percent-encoded, so an address like "Gran Vía 1"
		// is sent as one query parameter.
		String formatoDir;
		try {
			formatoDir = URLEncoder.encode(direccion, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// This fallback only turns spaces into "+"; other reserved characters are sent
			// unencoded.
			formatoDir = direccion.replace(" ", "+");
		}
		return consultarServicio("address=" + formatoDir);
	}

	/***
	 * Consulta el servicio de geocodificacion (address=... o latlng=...)
	 * 
	  * @return la respuesta JSON del servicio
	 * */
	static JSONObject consultarServicio(String consulta) {
	    // The language parameter takes the default locale's string form, such as "es_ES".
	    String url = System.getProperty(PROPIEDAD_SERVICIO, URL_SERVICIO) + "?" + consulta + "&language=" + Locale.getDefault() + "&sensor=true";
	    
	    HttpPost httppost = new HttpPost(url);
		HttpParams httpParameters = new BasicHttpParams();
		// The connection timeout is 90 s, but once connected each read may wait only 10 s.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 90000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
	    HttpClient client = new DefaultHttpClient(httpParameters);
	    int caracter;
	    InputStreamReader streamReader;
	    StringBuilder stringBuilder;
	   
	    
	   
	    stringBuilder = new StringBuilder();
	    
	    try {
			HttpResponse response = client.execute(httppost); 
			HttpEntity entity = response.getEntity(); 
			streamReader = new InputStreamReader(entity.getContent(), "UTF-8");
			// This reads one decoded UTF-16 char at a time until read() returns -1 at end of
			// stream.
			while ((caracter = streamReader.read()) != -1) {
				stringBuilder.append((char) caracter);
			}
	    } catch (ClientProtocolException e) {
	    	e.printStackTrace();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	    // Cierra la conexion y su respuesta, leida o no
	    client.getConnectionManager().shutdown();
		
	    // On a network or parse failure this returns an empty object, never null. The caller then
	    // finds no "results" key and returns null.
	    JSONObject jsonObject = new JSONObject();
	    
	    try {
	    	jsonObject = new JSONObject(stringBuilder.toString());
	    } catch (JSONException e) {
	    	e.printStackTrace();
	    }
		return jsonObject;
		}

	/***
	 * 
	  * @return Devuelve un POJO con todos los datos de dirección
	 * */
	public static GPSDataBean getCurrentLocationViaJSON(String direccion) {
		return leerDireccion(getLocationInfo(direccion));
	}

	/***
	 * 
	  * @return Devuelve un POJO con la direccion y las coordenadas del primer resultado
	 * */
	static GPSDataBean leerDireccion(JSONObject jsonObj) {
		
			Log.i("JSON string =>", jsonObj.toString());
			
			double lng = -1;

			String direccion1 = null, route = null, otraDire = null;
			boolean putNoDisponible = false;
			
			GPSDataBean dataReturn = new GPSDataBean();
	    
			if (jsonObj != null) {
				putNoDisponible = "".equals(jsonObj.toString());
				try {
				if (!putNoDisponible) {
					// Coordinates always come from the first result. An empty "results" array
					// throws JSONException here, so the method returns null.
					lng = ((JSONArray)jsonObj.get("results")).getJSONObject(0)
						.getJSONObject("geometry").getJSONObject("location")
						.getDouble("lng");
				
					double lat = ((JSONArray)jsonObj.get("results")).getJSONObject(0)
		        		.getJSONObject("geometry").getJSONObject("location")
		        		.getDouble("lat");
	                
					// Every result is scanned. When several locality or level-1 results exist, the
					// last one found wins for otraDire.
					for (int i=0;i<((JSONArray)jsonObj.get("results")).length();i++) {
	    				JSONObject data=((JSONArray)jsonObj.get("results")).getJSONObject(i);
	    				String type=data.getJSONArray("types").getString(0);
	    				if (type.equalsIgnoreCase("street_address")) {
	    					String[] street_address=data.getString("formatted_address").split(",");
	    					StringBuffer sb = new StringBuffer();
	    					//mostrar todos los datos de la dirección
	    					if(street_address!=null && street_address.length>0) {
	    						for (int indice=0; indice < street_address.length; indice++) {
	    							if (indice==0) {
	    								// This sets a static field shared across the app to the
	    								// first two comma-separated parts, or to the only one.
	    								MySitesDrawable.direccionCorta = street_address.length > 1 ? street_address[indice] + "," + street_address[indice + 1] : street_address[indice];
	    							}
	    							// After part 1 comes a newline, after the last part nothing,
	    							// and after every other part ", ". For example, "A,B,C"
	    							// becomes "A, B\nC".
	    							sb.append(street_address[indice]).append(indice == 1 ? "\n" : indice == street_address.length-1 ? "" : ", ");
	    						}
	    					}
	    					direccion1 = sb.toString();
	    				} else if (type.equalsIgnoreCase("postal_code")) {
	    					
	    					data.getString("formatted_address");
	    				} else if (type.equalsIgnoreCase("route")) {
	    					route = data.getString("formatted_address");
	    				} else if (type.equalsIgnoreCase("administrative_area_level_1")) {
	    					otraDire = data.getString("formatted_address");
	    				} else if (type.equalsIgnoreCase("locality")) {
	    					otraDire = data.getString("formatted_address");
	    				}
					}
				
					if (direccion1 == null) {
						if (route != null) {
							// The route's last comma-separated part, if any, is dropped and replaced by
							// the locality or region, if any.
							String dire = route.contains(",") ? route.substring(0, route.lastIndexOf(",")) : route;
							direccion1 = (otraDire != null) ? dire + ", " + otraDire : dire;
						} else {
							direccion1 = otraDire;
						}
					}
					dataReturn.setLatitud(lat);
					dataReturn.setLongitud(lng);
					dataReturn.setDireccion(direccion1);
					// Both setters get the same full address text.
					dataReturn.setDireccionCorta(direccion1);
					return dataReturn;
				} 
				} catch (JSONException e) {
					// Any missing key or wrong type yields null, so callers must check for null.
					dataReturn = null;
				}
			}
		return dataReturn;
	}
}
