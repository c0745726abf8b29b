package es.melvono.mysites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import es.melvono.mysites.bbdd.MainGpsBD;
import es.melvono.mysites.bean.GPSDataBean;
import es.melvono.mysites.utils.AsyncTaskAddress;
import es.melvono.mysites.utils.AsyncTaskClass;
import es.melvono.mysites.utils.AsyncTaskSearchAddress;
import es.melvono.mysites.utils.DialogClass;

import java.util.List;

/**
 * Fragment que muestra el mapa y permite añadir lugares en la BBDD
 */
public class MySitesDrawable extends Fragment {

	public static Context context;
	/**
	 * Determina si se esta mostrando el marcador del lugar, por defecto false
	 */
	public static boolean mostrandoLugar = false;
	private SupportMapFragment fragment;
	public static EditText campoLongitud;
	public static EditText campoLatitud;
	public static TextView labelDireccion;
	public static TextView labelComentario;
	private static View vistaDireccionActual;
	public static GoogleMap mMap;
	public static MarkerOptions cocheMarker;
	public static MarkerOptions usuMarker;
	public static Location newLocation;
	public static String direccionCorta;
	public static String direccionActual;
	public static boolean aniadir;
	public static EditText textAddress;
	public static Button mButton;
	public static MainGpsBD bd = null;
	private static LocationManager locationManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Habilitar MENU de opciones del fragment
		this.setHasOptionsMenu(true);
		// Holds the activity in a static field, used by the static methods for resources, toasts
		// and dialogs.
		context = this.getActivity();

		// permitAll lifts every thread-policy check for this thread, so blocking calls made
		// directly from the listeners below are not flagged on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		createAd();

	}

	/**
	 * Crea un anuncio
	 */
	private void createAd() {

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) getActivity().findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// Recibir Vista para el mapa
		View rootView = inflater.inflate(R.layout.main_view, container, false);

		// The map lives in the child fragment manager. Looking it up by id first avoids adding a
		// second map after recreation.
		FragmentManager fm = this.getChildFragmentManager();
		// Obtener fragment del mapa
		fragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
		// Si el fragment es vacio
		if (fragment == null) {
			// Instanciar mapa
			fragment = SupportMapFragment.newInstance();
			// Introducir en el layout el mapa
			fm.beginTransaction().replace(R.id.map, fragment).commit();
		}
		// Campos: longitud y latitud
		campoLongitud = (EditText) rootView.findViewById(R.id.longitud);
		campoLatitud = (EditText) rootView.findViewById(R.id.latitud);
		labelDireccion = (TextView) rootView.findViewById(R.id.labelDireccion);
		labelComentario = (TextView) rootView.findViewById(R.id.comentario);
		vistaDireccionActual = rootView.findViewById(R.id.vistaDireccionActual);
		// Buscador
		mButton = (Button) rootView.findViewById(R.id.btnSearch);
		mButton.setOnClickListener(new SearchClickListener());

		textAddress = (EditText) rootView.findViewById(R.id.etxtDire);

		// Instaciamos el localizador
		locationManager = (LocationManager) MySites.context.getSystemService(Context.LOCATION_SERVICE);
		// Instanciar BD
		if (bd == null) {
			// bd is static, so it is taken once, from the activity, and reused when the view is
			// recreated.
			bd = MySites.bd;
		}
		MySites.bd = bd;

		return rootView;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Cancelar actualizaciones del localizador y reiniciar el estado del mapa
		removeListenerGPS();
		// Clearing mMap makes setUpMapIfNeeded bind the listeners again to the new map on the next
		// onStart. Clearing cocheMarker and mostrandoLugar resets the state the listener checks.
		mMap = null;
		cocheMarker = null;
		mostrandoLugar = false;

	}

	@Override
	public void onStart() {
		super.onStart();

		// Configurar el mapa si aun no lo esta
		setUpMapIfNeeded();

	}

	/**
	 * Instanciar global, actuliza objeto localizacion y muestra posicion
	 */
	public static void miPosicion() {

		cocheMarker = null;

		obtenerLocalizacion();
		mapaCompletoInicio(mMap);

	}

	public static void aniadirDireccion(GPSDataBean data) {

		bd.daoBBDD(data);
		String direccionAniadidaCorrectamente = context.getResources().getString(
				R.string.direccionAniadidaCorrectamente);
		// String.replace changes every "X" in the text, not only the first.
		String msg = direccionAniadidaCorrectamente.replace("X", data.getDireccionCorta());
		displayMessage(msg);
		MySites.mostrarDatosBBDD();
	}

	/**
	 * Configura el mapa
	 */
	private void setUpMapIfNeeded() {

		if (mMap == null) {

			mMap = fragment.getMap();
			// Sin mapa todavia, se configura en el siguiente onStart
			if (mMap == null) {
				return;
			}
			mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {

				@Override
				public void onMapLongClick(LatLng latLng) {

					double ltd = latLng.latitude;
					double lng = latLng.longitude;

					String newDireccion = AsyncTaskClass.getDireccion(ltd, lng);

					// Null or empty lookups fall back to the noDireccion text, used as both the
					// full and the short address.
					if (newDireccion == null || "".equals(newDireccion)) {
						newDireccion = context.getResources().getString(R.string.noDireccion);
					}

					final GPSDataBean selectedData = new GPSDataBean();
					selectedData.setLatitud(ltd);
					selectedData.setLongitud(lng);
					selectedData.setDireccion(newDireccion);
					selectedData.setDireccionCorta(newDireccion);

					// Puntuacion por defecto
					selectedData.setRatingLugar(3);

					String guardarLugar = context.getResources().getString(R.string.almacena);
					String compartirLugar = context.getResources().getString(R.string.menuLugarCompartir);

					// The order must match the switch below: index 0 saves, index 1 shares.
					final CharSequence[] action = { guardarLugar, compartirLugar };

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(selectedData.getDireccion());
					builder.setItems(action, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// En funcion de cada opcion se dara un comportamiento
							switch (which) {
							case 0:
								// Aniadir direccion con asistencia
								DialogClass.aniadirDireccionURL(selectedData, context);
								break;
							case 1:
								// Compartir lugar
								MySites.compartirDireccion(selectedData);
								break;
							}
						}
					});

					builder.show();

				}
			});
			mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

				@Override
				public void onMapClick(LatLng point) {

					// Si no lo mostramos
					if (!mostrandoLugar || View.GONE == textAddress.getVisibility()) {

						MySites.displayMessage(context.getResources().getString(R.string.modoBusqueda));

						mostrandoLugar = true;
						vistaDireccionActual.setVisibility(View.GONE);
						mButton.setVisibility(View.VISIBLE);
						textAddress.setVisibility(View.VISIBLE);
						textAddress.setText("");

					}

				}
			});

			obtenerLocalizacion();
			mapaCompletoInicio(mMap);

		}
	}

	/**
	 * Ocultar objeto del buscador de direcciones
	 */
	public static void hideButtonEtext() {
		// Acts only while the field is visible, so repeated calls change nothing.
		if (textAddress.getVisibility() == View.VISIBLE) {
			vistaDireccionActual.setVisibility(View.VISIBLE);
			mButton.setVisibility(View.GONE);
			textAddress.setVisibility(View.GONE);
		}
	}

	/**
	 * Actualiza localizacion
	 * 
	 * @param mapa
	 */
	public static void mapaCompletoInicio(GoogleMap mapa) {

		// Objeto lugar
		if (newLocation != null) {

			LatLng usuario = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
			// Zoom 16 with a 35 degree tilt and north-up bearing.
			CameraPosition camPos = new CameraPosition.Builder().target(usuario).zoom(16).bearing(0).tilt(35)
					.build();

			mostrarMarcadorUsu(newLocation.getLatitude(), newLocation.getLongitude());
			CameraUpdate camUpd3 = CameraUpdateFactory.newCameraPosition(camPos);
			mapa.animateCamera(camUpd3);

		} else {
			displayMessage(context.getResources().getString(R.string.noLocalizacion));
		}
	}

	/**
	 * Mostrar marcador usuario
	 * 
	 * @param lat
	 * @param lng
	 */
	public static void mostrarMarcadorUsu(double lat, double lng) {

		// Marcador usuario azul
		if (usuMarker == null) {
			usuMarker = new MarkerOptions().position(new LatLng(lat, lng))
					.title(context.getResources().getString(R.string.tuUbicacion))
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
			mMap.addMarker(usuMarker);
		} else {
			// clear() removes every marker, so the user marker and, if set, the car marker are
			// added again. Any other marker on the map is dropped.
			mMap.clear();
			LatLng newLtLng = new LatLng(lat, lng);
			usuMarker.position(newLtLng);
			mMap.addMarker(usuMarker);
			if (cocheMarker != null) {
				mMap.addMarker(cocheMarker);
			}
		}

	}

	/**
	 * Nuevo listener para movimiento de usuario
	 */
	static LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {

			String direccion = AsyncTaskAddress.getDireccion(location);
			muestraDatos(direccion, location.getLongitude(), location.getLatitude());

			// Recentering happens only with a map, no car marker and no place being shown.
			if (mMap != null && cocheMarker == null) {
				// Hace display de todo el mapa
				if (!mostrandoLugar) {
					mapaCompletoInicio(mMap);
				}
			}

		}

		private void muestraDatos(String direccion, Double lng, Double ltd) {

			if (!mostrandoLugar) {
				labelDireccion.setText(direccion);
			}

			direccionActual = direccion;
			campoLongitud.setText(String.valueOf(lng));
			campoLatitud.setText(String.valueOf(ltd));

			// aniadir is false only for the empty string.
			if (!"".equals(direccion)) {
				aniadir = true;
			} else {
				aniadir = false;
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	};

	/**
	 * Metodo para On Resume
	 */
	@Override
	public void onResume() {

		// locationManager is set only in onCreateView, which runs before onResume.
		iniciarGPS();
		super.onResume();
	}

	public static void iniciarGPS() {
		// locationManager is null until onCreateView runs, and then no updates are requested.
		if (locationManager != null) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0 * 10000, 10, listener);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0 * 10000, 0, listener);
		}
	}

	/**
	 * Dialogo si el gps esta apagado
	 */
	private static void aplicacionNoGpsEnabled() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("GPS desactivado, ¿Desea activarlo ahora?");
		builder.setCancelable(false);
		builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});

		builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		builder.show();
	}

	/**
	 * Obtener Localizacion: inicia el GPS y, si no hay localizacion, asigna la
	 * ultima conocida al objeto newLocation
	 */
	public static void obtenerLocalizacion() {
		iniciarGPS();
		// newLocation is filled only while still null, so later calls keep the first location
		// found.
		if (newLocation == null) {
			newLocation = getLastBestLocation();
		}

	}

	/**
	 * Get Last best location
	 * 
	 * @return
	 */
	private static Location getLastBestLocation() {

		Location newLocat = null;
		// Get all possible criteria
		Criteria req = new Criteria();
		// Change other criteria as needed
		req.setAccuracy(Criteria.ACCURACY_FINE);
		// Only providers that give fine accuracy and altitude are listed.
		req.setAltitudeRequired(true);
		// Get the names of the enabled providers matching the criteria
		List<String> listaProvidersCrit = locationManager.getProviders(req, true);

		if (listaProvidersCrit != null && !listaProvidersCrit.isEmpty()) {

			for (String provider : listaProvidersCrit) {

				// A provider with a last location overwrites newLocat, so the last such provider in
				// the list wins; one without it falls back only while nothing was found.
				Location aux = locationManager.getLastKnownLocation(provider);

				if (aux != null) {
					newLocat = aux;
				} else if (newLocat == null) {
					// Use the most recent location of GPS and Network providers
					Location locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					Location locationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

					long GPSLocationTime = 0;
					if (locationGPS != null) {
						GPSLocationTime = locationGPS.getTime();
					}

					long NetLocationTime = 0;

					if (locationNet != null) {
						NetLocationTime = locationNet.getTime();
					}

					// GPS is chosen only when strictly newer. On a tie, including both missing
					// (both times 0), locationNet is returned, which may be null.
					if (0 < GPSLocationTime - NetLocationTime) {
						newLocat = locationGPS;
					} else {
						newLocat = locationNet;
					}

				}

			}

			return newLocat;

		}

		// Reached only when no enabled provider matches the criteria. The passive fix is returned,
		// and the GPS dialog is shown every time.
		newLocat = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

		// No hay gps activo
		aplicacionNoGpsEnabled();

		return newLocat;

	}


	/**
	 * Remove listener de gps
	 */
	public static void removeListenerGPS() {
		// One call stops both GPS and network updates, since the same listener is registered for
		// both. locationManager is null until onCreateView runs, and then no updates were requested.
		if (locationManager != null) {
			locationManager.removeUpdates(listener);
		}
	}

	/**
	 * Mostrar mensaje de display
	 * 
	 * @param msg
	 */
	private static void displayMessage(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Clase para click boton (buscar direccion: latlong)
	 */
	private class SearchClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {

			String direccion = textAddress.getText().toString();

			// Empty input is ignored without a message.
			if (direccion != null && !"".equals(direccion)) {

				GPSDataBean gpsLugar = AsyncTaskSearchAddress.getDireccion(direccion);

				if (gpsLugar != null) {
					MySites.displayAlertURL(gpsLugar);
				} else {
					MySites.displayMessage(context.getResources().getString(R.string.noDireccion));
				}
			}

		}

	}

}
