/*
 * Looks up an address for a latitude and longitude through GetLocationByData on a background
 * thread, while getDireccion blocks its caller until that lookup ends. A failed wait or a null
 * lookup result is replaced by the noDireccion string resource.
 */
package es.melvono.mysites.utils;

import android.os.AsyncTask;

import es.melvono.mysites.MySites;
import es.melvono.mysites.R;

public class AsyncTaskClass extends AsyncTask<Double, String, String> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
 
	@Override
	protected String doInBackground(Double... params) {
		// params[0] is the latitude and params[1] the longitude, in the order getDireccion passes
		// them to execute.
		String direccionCompleta = GetLocationByData.getCurrentLocationViaJSON(params[0], params[1]);
		return direccionCompleta;
	}
    
	@Override
	protected void onPostExecute(String result) {
	}

	public static String getDireccion(Double ltd, Double lng) {
		AsyncTaskClass tarea = (AsyncTaskClass) new AsyncTaskClass().execute(ltd,lng);
		String direccionCompleta;
		try {
			// get() blocks the calling thread until doInBackground returns.
			direccionCompleta = tarea.get();
		} catch (Exception e) {
			direccionCompleta = MySites.context.getResources().getString(R.string.noDireccion);
			e.printStackTrace();
		}
		if (direccionCompleta==null)
			direccionCompleta = MySites.context.getResources().getString(R.string.noDireccion);
		return direccionCompleta;
	}

}
