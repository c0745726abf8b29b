package es.melvono.mysites.utils;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import es.melvono.mysites.MySites;
import es.melvono.mysites.MySitesDrawable;
import es.melvono.mysites.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes a Location into a multi-line address. As side effects it stores the location
 * and the first address line (without one, the whole address) in MySitesDrawable statics.
 */
public class AsyncTaskAddress extends AsyncTask<Location, String, String> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
 
	@Override
	protected String doInBackground(Location... params) {
		String direccionCompleta = "";
		Location location = params[0];
		Address address = null;
		Geocoder gc = new Geocoder(MySitesDrawable.context.getApplicationContext(), Locale.getDefault());
		// Lista de direcciones de la localización
		List<Address> addresses;
		// Stored before the lookup, so newLocation is updated even when geocoding fails.
		MySitesDrawable.newLocation = location;
		try {
			//Se solicita solo 1 direccion máxima
			addresses = gc.getFromLocation(location.getLatitude(), location
					.getLongitude(), 1);
			StringBuilder sb = new StringBuilder();
			if (addresses.size() > 0) {
				address = addresses.get(0);
				// The max index is inclusive. It is -1 when there are no lines, which skips the
				// loop.
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					if (i == 0){
						MySitesDrawable.direccionCorta = address.getAddressLine(i);
					}
					// The first line ends in a newline and later ones in ", ". For example, "C/
					// Mayor 1" and "Madrid" plus the country "España" give "C/ Mayor 1\nMadrid,
					// España".
					sb.append(address.getAddressLine(i)).append(
							((i == 0) ? "\n" : ", "));
				}
				
				if (address.getCountryName() != null)
					sb.append(address.getCountryName());
				direccionCompleta = sb.toString();
			} else {
				direccionCompleta = "Localización no encontrada";
			}
		} catch (IOException e) {
			// On IOException, falls back to the JSON lookup. A null result leaves "", which
			// getDireccion replaces with a timestamp.
			String newDireccion = GetLocationByData.getCurrentLocationViaJSON(
					location.getLatitude(), location.getLongitude());
			if (newDireccion!=null){
				direccionCompleta = newDireccion;
			}
		}
		return direccionCompleta;
	}

	@Override
	protected void onPostExecute(String result) {
	}

	/**
	 * Blocks the caller until doInBackground returns.
	 */
	public static String getDireccion(Location location) {
		// Se vacia la direccion corta: solo la rellena la busqueda de esta localizacion
		MySitesDrawable.direccionCorta = null;
		AsyncTaskAddress tarea = (AsyncTaskAddress) new AsyncTaskAddress().execute(location);
		String direccionCompleta;
		try {
			direccionCompleta = tarea.get();
		} catch (Exception e) {
			// Any failure of get() yields the noDireccion text instead of propagating.
			direccionCompleta = MySites.context.getResources().getString(R.string.noDireccion);
			e.printStackTrace();
		}
		// An empty result becomes the current date and time, so the caller still gets a non-empty
		// label.
		if ("".equals(direccionCompleta)) {
			SimpleDateFormat fechaHora = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date fecha = new Date();
			direccionCompleta = fechaHora.format(fecha);
		}
		// Without a short address from this lookup (fallback text, date or JSON route), the
		// complete one is used.
		if (MySitesDrawable.direccionCorta == null)
			MySitesDrawable.direccionCorta = direccionCompleta;
		
		return direccionCompleta;
	}

}
