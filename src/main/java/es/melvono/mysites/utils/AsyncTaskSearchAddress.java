/*
 * Turns a place name into a GPSDataBean holding the formatted address and the coordinates of the
 * first match. The Android Geocoder is asked first, and an IOException from it hands the whole
 * lookup to GetLocationByName instead. When the Geocoder finds a match, its first address line is
 * also written to MySitesDrawable.direccionCorta. getDireccion runs the task and blocks until it
 * finishes; a null result means no match or a failed wait.
 */
package es.melvono.mysites.utils;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import es.melvono.mysites.MySitesDrawable;
import es.melvono.mysites.bean.GPSDataBean;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AsyncTaskSearchAddress extends AsyncTask<String, String, GPSDataBean> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
 
	@Override
	protected GPSDataBean doInBackground(String... params) {
		String direccionCompleta = "";
		String nombreDireccion = params[0];
		GPSDataBean direccionLugar = new GPSDataBean();
		Address address = null;
		Geocoder geocoder = new Geocoder(MySitesDrawable.context.getApplicationContext(), Locale.getDefault());
		// Lista de direcciones de la localización
		List<Address> addresses;
		try {
			// Se solicita solo 1 direccion máxima
			addresses = geocoder.getFromLocationName(nombreDireccion, 1);
			StringBuilder sb = new StringBuilder();
			if (addresses.size() > 0) {
				address = addresses.get(0);
				// The first line is followed by a newline and each later line by ", ", so lines
				// "Calle 1" and "Madrid" plus country "Spain" give "Calle 1\nMadrid, Spain".
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					if (i == 0) {
						MySitesDrawable.direccionCorta = address.getAddressLine(i);
					}
					sb.append(address.getAddressLine(i)).append(((i == 0) ? "\n" : ", "));
				}
				
				if (address.getCountryName() != null) {
					sb.append(address.getCountryName());
				}
				direccionCompleta = sb.toString();
				direccionLugar.setDireccion(direccionCompleta);
				// The bean's short address gets the complete text, not the single first line
				// stored in direccionCorta.
				direccionLugar.setDireccionCorta(direccionCompleta);
				direccionLugar.setLatitud(addresses.get(0).getLatitude());
				direccionLugar.setLongitud(addresses.get(0).getLongitude());
			} else {
				// No match yields null rather than an empty bean.
				direccionLugar = null;
			}
		} catch (IOException e) {
			// Whatever the fallback returns, null included, replaces the bean built above.
			direccionLugar = GetLocationByName.getCurrentLocationViaJSON(nombreDireccion);
		}
		return direccionLugar;
	}

	@Override
	protected void onPostExecute(GPSDataBean result) {
	}

	public static GPSDataBean getDireccion(String nombreDireccion) {
		AsyncTaskSearchAddress tarea = (AsyncTaskSearchAddress) new AsyncTaskSearchAddress()
				.execute(nombreDireccion);
		GPSDataBean direccionCompleta;
		try {
			direccionCompleta = tarea.get();
		} catch (Exception e) {
			// An interrupted or failed task gives null, the same result as no match.
			direccionCompleta = null;
			e.printStackTrace();
		}
		return direccionCompleta;
	}

}
