/*
 * Turns a list of GPSDataBean places into list rows that show each place's short address, its
 * comment if it has one, and its rating. The adapter also drives four menu buttons that live in
 * the host activity's layout, not in the rows. getCount sets their visibility from whether the
 * list is empty and from the static buscandoLugar flag. getView wires their clicks to MySites and
 * DialogClass actions.
 */
package es.melvono.mysites.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import es.melvono.mysites.MySites;
import es.melvono.mysites.R;
import es.melvono.mysites.bean.GPSDataBean;

import java.util.List;

/**
 * List adapter to represent a list of places on a {@link android.widget.ListView}
 * */

public class ListaLugaresMenu extends BaseAdapter {

	private Activity activity;
	private List<GPSDataBean> lugaresList;
	/**
	 * Shared across the app: while true, getCount shows the restore button. The restore click sets
	 * it back to false.
	 */
	public static boolean buscandoLugar = false;

	/**
	 * These are looked up once, in the constructor. The activity's layout must already contain all
	 * four when the adapter is built, or later calls on them would hit null.
	 */
	private Button btnMostrarTodo, btnBuscarLugares, btnRestLugares, btnFiltro;

	public ListaLugaresMenu(Activity activity, List<GPSDataBean> listaLugares) {
		super();
		this.activity = activity;
		this.lugaresList = listaLugares;
		btnMostrarTodo = (Button) activity.findViewById(R.id.btnMostrarTodo);
		btnBuscarLugares = (Button) activity.findViewById(R.id.btnBuscarLugares);
		btnRestLugares = (Button) activity.findViewById(R.id.btnRestLugares);
		btnFiltro = (Button) activity.findViewById(R.id.btnFiltro);
	}

	@Override
	public int getCount() {
		//si el listado de lugares sale vacío, desactivar botones que no van a servir de nada
		btnMostrarTodo.setVisibility(!lugaresList.isEmpty() ? View.VISIBLE : View.GONE);
		// The restore button appears only while a search is active, so a plain full list never
		// offers it.
		btnRestLugares.setVisibility(!buscandoLugar ? View.GONE : View.VISIBLE);
		return lugaresList.size();
	}

	@Override
	public Object getItem(int posicion) {
		return lugaresList.get(posicion);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int posicion, View convertView, ViewGroup parent) {
		Fila fila;
		final LayoutInflater inflator = activity.getLayoutInflater();

		// holder pattern
		if (convertView == null) {
			fila = new Fila();
		} else {
			fila = (Fila) convertView.getTag();
		}
		final GPSDataBean item = lugaresList.get(posicion);
		final View vistaFila = inflator.inflate(R.layout.drawer_list_item, null);

		//titulo lugar
		fila.nombre = (TextView) vistaFila.findViewById(R.id.nombreLugar);
		fila.nombre.setText(item.getDireccionCorta());

		//comentario lugar
		fila.comentario = (TextView) vistaFila.findViewById(R.id.comentarioLugar);
		// A null or empty comment hides the whole comment view rather than leaving a blank line in
		// the row.
		if (item.getComentario() != null && !"".equals(item.getComentario())) {
			fila.comentario.setVisibility(View.VISIBLE);
			fila.comentario.setText(item.getComentario());
		} else {
			fila.comentario.setVisibility(View.GONE);
		}

		//rating lugar
		fila.starRate = (RatingBar) vistaFila.findViewById(R.id.ratingBar);
		fila.starRate.setRating(item.getRatingLugar());

		//herramientas menu
		btnMostrarTodo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MySites.cerrarLayout();
				MySites.mostrarMarcadorLugares();
			}
		});

		btnBuscarLugares.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogClass.buscarLugares(MySites.context);
			}
		});
		
		btnRestLugares.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is cleared before reloading from the database, so the getCount that
				// follows the reload hides this button.
				buscandoLugar = false;
				MySites.mostrarDatosBBDD();
			}
		});

		btnFiltro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogClass.filtrarDatosLista(MySites.context);
			}
		});
		
		// guardar el holder con el view
		vistaFila.setTag(fila);
		return vistaFila;
	}

	//holder pattern
    public static class Fila {
        TextView nombre;
        TextView comentario;
	    RatingBar starRate;
    }
}
