/*
 * Supplies one row per Categoria for a list, each row showing the category name. It also controls
 * four buttons that sit in the activity layout, not in the rows. getCount sets the visibility of
 * two of them: the show-all button appears only when the list is non-empty, and the restore button
 * only while the static buscandoLugar flag is true. Each getView call attaches fresh click
 * listeners to all four buttons, which then call static methods on MySites and DialogClass.
 */
package es.melvono.mysites.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import es.melvono.mysites.MySites;
import es.melvono.mysites.R;
import es.melvono.mysites.bean.Categoria;

import java.util.List;

public class CategoriasAdapter extends BaseAdapter {

	private List<Categoria> categoriaList;
	private Activity activity;
	private Button btnMostrarTodo;
	private Button btnBuscarLugares;
	private Button btnRestLugares;
	private Button btnFiltro;
	/**
	 * Static, so every adapter instance shares it; the restore button clears it, and the next
	 * getCount then hides that button.
	 */
	public static boolean buscandoLugar = false;

	public CategoriasAdapter(Activity activity, List<Categoria> categorias) {
		this.activity = activity;
		categoriaList = categorias;
		// The buttons are looked up once, here, so they must already be in the activity's layout
		// when the adapter is built.
		btnMostrarTodo = (Button) activity
				.findViewById(R.id.btnMostrarTodo);
		btnBuscarLugares = (Button) activity
				.findViewById(R.id.btnBuscarLugares);
		btnRestLugares = (Button) activity
				.findViewById(R.id.btnRestLugares);
		btnFiltro = (Button) activity
				.findViewById(R.id.btnFiltro);
	}

	@Override
	public int getCount() {
		// Visibility is refreshed each time the list asks for the count, for example after the
		// data set changes.
		btnMostrarTodo.setVisibility(((!categoriaList.isEmpty())?View.VISIBLE:View.GONE));
		btnRestLugares.setVisibility(((!buscandoLugar)?View.GONE:View.VISIBLE));
		return categoriaList.size();
	}

	@Override
	public Object getItem(int posicion) {
		return categoriaList.get(posicion);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int posicion, View convertView, ViewGroup parent) {
		LayoutInflater inflator = activity.getLayoutInflater();
		View vista;
		Fila fila;

		if (convertView == null) {
			fila = new Fila();
		} else {
			// A recycled view's tag is taken as the holder, but a new row view is still inflated
			// below.
			fila = (Fila) convertView.getTag();
		}

		Categoria categoria = categoriaList.get(posicion);
		// Inflating with a null parent creates a new view on every call, so convertView is never
		// reused as the row.
		vista = inflator.inflate(R.layout.drawer_list_categorias, null);
		
		fila.nombre = (TextView) vista.findViewById(R.id.nombreLugar);
		fila.nombre.setText(categoria.getNombreCategoria());
		
		// The listeners are replaced on every getView call; the last assignment is the one that
		// stays.
		btnMostrarTodo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MySites.cerrarLayout();
				MySites.mostrarMarcadorLugares();
			}
		});
		
		btnBuscarLugares.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogClass.buscarLugares(MySites.context);
			}
		});
		
		btnRestLugares.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag is cleared before the reload, so the rebuilt list hides the restore
				// button.
				buscandoLugar = false;
				MySites.mostrarDatosBBDD();
			}
		});
		btnFiltro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogClass.filtrarDatosLista(MySites.context);
			}
		});

		vista.setTag(fila);
		return vista;
	}

	public static class Fila {
		TextView nombre;
	}

}
