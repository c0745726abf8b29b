package es.melvono.mysites.utils;

import es.melvono.mysites.bean.GPSDataBean;

/***
 * Conversion lat/long a dir via el mismo servicio que GetLocationByName
 * */

public class GetLocationByData {

	/***
	 * 
	  * @return la direccion de las coordenadas, o null si el servicio no responde o no la encuentra
	 * */
	public static String getCurrentLocationViaJSON(Double lat, Double lng) {
		GPSDataBean lugar = GetLocationByName.leerDireccion(GetLocationByName.consultarServicio("latlng=" + lat + "," + lng));
		return (lugar != null) ? lugar.getDireccion() : null;
	}
}
