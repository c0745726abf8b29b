/*
 * Builds and shows the app's Android dialogs: add or edit a saved place, add, rename or delete a
 * place category, filter the place list and search it. The two place dialogs fill a category
 * Spinner through fillComboboxCategorias and store it in the static cmbxCategorias field. The
 * category dialogs opened from them reload that shared Spinner, so they depend on a place dialog
 * having assigned it first. Every change goes through MySites.bd, and results are shown again with
 * MySites.mostrarDatosBBDD or MySites.mostrarUnData. The filter state in selectedCategoria and
 * filtrandoCategorias lasts between uses of the filter dialog and is passed to the ordering
 * queries.
 */
package es.melvono.mysites.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.Spinner;

import es.melvono.mysites.MySites;
import es.melvono.mysites.MySitesDrawable;
import es.melvono.mysites.R;
import es.melvono.mysites.bean.Categoria;
import es.melvono.mysites.bean.GPSDataBean;

import java.util.ArrayList;
import java.util.List;

public class DialogClass {
	/**
	 * Spinner of the most recently built place dialog, shared with addCategoriaDialog and
	 * editCategoriaDialog so they can reload it after a change. It is null until
	 * modificarDireccion or aniadirDireccionURL has run.
	 */
	static Spinner cmbxCategorias = null;
	/**
	 * Category id chosen by the last category filter. It is 0 until a category filter is applied,
	 * and the reset option does not clear it.
	 */
	static long selectedCategoria = 0;
	/**
	 * Set to true by a category filter and back to false by the reset option. The ordering queries
	 * receive it together with selectedCategoria.
	 */
	static boolean filtrandoCategorias = false;
	
	/**
	 * Opens the place dialog in add mode when selectedData is null, otherwise in modify mode for
	 * that bean. The coordinates are parsed before the mode is chosen, so non-numeric text in
	 * MySitesDrawable's latitude or longitude field throws NumberFormatException in either mode.
	 */
	public static void modificarDireccion(final GPSDataBean selectedData, final Context context) {

		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.add_site_dialog);
		Double ltd;
		Double lng;
	
		boolean aniadir = true;
	
		ltd = Double
				.parseDouble(MySitesDrawable.campoLatitud.getText().toString());
		lng = Double
				.parseDouble(MySitesDrawable.campoLongitud.getText().toString());
	
		String titulo;
		String direccion = "";
		final EditText textDireccion = (EditText) dialog
				.findViewById(R.id.textDireccion);
		final EditText textComentario = (EditText) dialog
		.findViewById(R.id.textComentario);
		// Añadir/actualizar categoria de la dirección
		cmbxCategorias = (Spinner) dialog.findViewById(R.id.cmbxCategorias);
		// The Spinner is filled before the modify branch below, because getIndex searches the
		// adapter's items to find the saved category.
		fillComboboxCategorias(cmbxCategorias, false);
		if (selectedData == null) {
			titulo = context.getResources().getString(
					R.string.tituloAniadirLugar);
			// In add mode the prefill comes from direccionActual while a place is being shown,
			// otherwise from the text of the address label.
			if(MySitesDrawable.mostrandoLugar){
				direccion = MySitesDrawable.direccionActual;
			} else {
				direccion = MySitesDrawable.labelDireccion.getText().toString();
			}
		} else {
			titulo = context.getResources().getString(
					R.string.tituloModificarLugar);
			textComentario.setText(selectedData.getComentario());
			direccion = selectedData.getDireccionCorta();
			
			RatingBar rating = (RatingBar) dialog.findViewById(R.id.ratingBar);
			rating.setRating(selectedData.getRatingLugar());
			// getIndex returns 0 when the bean's category id is not in the list, so the first
			// category is then selected.
			cmbxCategorias.setSelection(getIndex(cmbxCategorias, selectedData.getCategoria()));
			aniadir = false;
		}
	
		dialog.setTitle(titulo);
		textDireccion.setText(direccion);
		// direccionLugar keeps the untrimmed prefill and is stored as the full address on add.
		// lastDireccion is the trimmed copy that the focus listener puts back.
		final String direccionLugar = direccion;
		final String lastDireccion = textDireccion.getText().toString().trim();
		textDireccion.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// Tapping the field clears it for typing. If it is still blank when focus changes,
				// the listener below restores lastDireccion.
				textDireccion.setText("");
	
			}
		});
	
		textDireccion.setOnFocusChangeListener(new OnFocusChangeListener() {
	
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if("".equals(textDireccion.getText().toString().trim())){
					textDireccion.setText(lastDireccion);
				}
			}
		});
	
		Button dialogButtonOk = (Button) dialog.findViewById(R.id.botonAceptar);
		Button dialogButtonKo = (Button) dialog.findViewById(R.id.botonCancelar);
		Button addCategoria = (Button) dialog.findViewById(R.id.btnCategoria);
		Button editCategoria = (Button) dialog.findViewById(R.id.editCategoria);
	
		// Final copy of the mode so the anonymous listener can read it.
		final boolean aniadir2 = aniadir;
		dialogButtonOk.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// Only non-empty text passes. The check is on the untrimmed text, while the short
				// address saved below is trimmed.
				if(textDireccion.getText() != null && !"".equals(textDireccion.getText().toString())){
					float rating = ((RatingBar)dialog.findViewById(R.id.ratingBar)).getRating();
					String comentario = textComentario.getText().toString();
	
					if (aniadir2 == true) {
						GPSDataBean data = new GPSDataBean();
						data.setLongitud(lng);
						data.setLatitud(ltd);
						data.setDireccion(direccionLugar);
						data.setComentario(comentario);
						// The RatingBar gives a float and the cast drops the fraction, so 3.5
						// stars is stored as 3.
						data.setRatingLugar((int)rating);
						data.setDireccionCorta(textDireccion.getText().toString().trim());
						// The Spinner's selected item becomes the bean's category id. This expects
						// a category to be selected.
						Categoria cateSelected = (Categoria)cmbxCategorias.getSelectedItem();
						data.setCategoria(cateSelected.getId());
						
						// Add path: the place is saved through MySitesDrawable, then the list is
						// redisplayed and the layout closed.
						MySitesDrawable.aniadirDireccion(data);
						MySites.mostrarDatosBBDD();
						
						MySites.cerrarLayout();
					} else {
						// Modify path: the same bean is changed in place. Its full address and
						// coordinates are kept, and only comment, rating, category and short
						// address are rewritten before actualizarDireccion.
						selectedData.setComentario(comentario);
						selectedData.setRatingLugar((int)rating);
						selectedData.setCategoria(((Categoria)cmbxCategorias.getSelectedItem()).getId());
						selectedData.setDireccionCorta(textDireccion.getText().toString().trim());
	
						MySites.bd.actualizarDireccion(selectedData);
						MySites.mostrarDatosBBDD();
	
						String titulo = context.getResources().getString(
								R.string.direccionmodificadaCorrectamente);
						// String.replace swaps every "X" in the resource text for the short
						// address.
						MySites.displayMessage(titulo.replace("X", selectedData
								.getDireccionCorta()));
					}
					dialog.dismiss();
				} else {
					MySites.displayMessage(context.getResources().getString(R.string.nombreDireccionVacio));
				}
			}
		});
	
		dialogButtonKo.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		addCategoria.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addCategoriaDialog(context);
			}
		});

		editCategoria.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Edits whichever category is selected in the Spinner when the button is pressed.
				Categoria selected = (Categoria)cmbxCategorias.getSelectedItem();
				editCategoriaDialog(selected, context);
			}
		});
		dialog.show();
	
	}

	/**
	 * Loads all categories from the database into a new CategoriasAdapter on the given Spinner,
	 * replacing its previous items. With adding true it selects position size-1, the last category
	 * returned: for 4 categories that is position 3. The cast requires MySites.context to be an
	 * Activity.
	 */
	public static void fillComboboxCategorias(Spinner cmbxCategorias, boolean adding){
		List<Categoria> listCategorias = MySites.bd.mostrarCategorias();
		CategoriasAdapter categoriasAdapter = new CategoriasAdapter((Activity)MySites.context, listCategorias);
		
		cmbxCategorias.setAdapter(categoriasAdapter);
		if(adding){
			cmbxCategorias.setSelection(listCategorias.size() - 1);
		}
	}

	/**
	 * Add-only variant of the place dialog. It is prefilled entirely from selectedData
	 * (coordinates, full and short address, comment and rating) instead of from MySitesDrawable's
	 * fields. Unlike modificarDireccion, saving does not call mostrarDatosBBDD.
	 */
	public static void aniadirDireccionURL(final GPSDataBean selectedData,
			final Context context) {

		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.add_site_dialog);
		final Double ltd;
		final Double lng;
	
		ltd = selectedData.getLatitud();
		lng = selectedData.getLongitud();
	
		String titulo = context.getResources().getString(R.string.tituloAniadirLugar);
		final EditText textDireccion = (EditText) dialog.findViewById(R.id.textDireccion);
		final EditText textComentario = (EditText) dialog.findViewById(R.id.textComentario);
		String direccion = selectedData.getDireccionCorta();
		textComentario.setText(selectedData.getComentario());
		RatingBar rating = (RatingBar) dialog.findViewById(R.id.ratingBar);
		rating.setRating(selectedData.getRatingLugar());
		dialog.setTitle(titulo);
		textDireccion.setText(direccion);
		final String direccionLugar = selectedData.getDireccion();
		// The trimmed prefill is restored by the focus listener when the field is left blank.
		final String lastDireccion = textDireccion.getText().toString().trim();
		
		// Añadir/actualizar categoria de la dirección
		cmbxCategorias = (Spinner) dialog.findViewById(R.id.cmbxCategorias);
		// No selection is set after filling, so the first category starts selected.
		fillComboboxCategorias(cmbxCategorias, false);
		textDireccion.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				textDireccion.setText("");
			}
		});
	
		textDireccion.setOnFocusChangeListener(new OnFocusChangeListener() {
	
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if("".equals(textDireccion.getText().toString().trim())){
					textDireccion.setText(lastDireccion);
				}
			}
		});
	
		Button dialogButtonOk = (Button) dialog.findViewById(R.id.botonAceptar);
		Button dialogButtonKo = (Button) dialog.findViewById(R.id.botonCancelar);
		Button addCategoria = (Button) dialog.findViewById(R.id.btnCategoria);
		Button editCategoria = (Button) dialog.findViewById(R.id.editCategoria);
		
		dialogButtonOk.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// Same untrimmed emptiness check as in modificarDireccion. The saved short address
				// is trimmed.
				if(textDireccion.getText() != null && !"".equals(textDireccion.getText().toString())){
					float rating = ((RatingBar)dialog.findViewById(R.id.ratingBar)).getRating();
					String comentario = textComentario.getText().toString();
	
					GPSDataBean data = new GPSDataBean();
					data.setLongitud(lng);
					data.setLatitud(ltd);
					data.setDireccion(direccionLugar);
					data.setComentario(comentario);
					data.setRatingLugar((int)rating);
					data.setDireccionCorta(textDireccion.getText().toString().trim());
					Categoria cateSelected = (Categoria)cmbxCategorias.getSelectedItem();
					data.setCategoria(cateSelected.getId());
					
					// The coordinates come from selectedData, captured as final locals before the
					// dialog was shown.
					MySitesDrawable.aniadirDireccion(data);
					MySites.cerrarLayout();
					dialog.dismiss();
				} else {
					MySites.displayMessage(context.getResources().getString(R.string.nombreDireccionVacio));
				}
			}
		});
	
		dialogButtonKo.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	
		addCategoria.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addCategoriaDialog(context);
			}
		});
		
		editCategoria.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Categoria selected = (Categoria)cmbxCategorias.getSelectedItem();
				editCategoriaDialog(selected, context);
			}
		});	
	
		dialog.show();
	
	}

	/**
	 * Creates a category. The name is trimmed and looked up with ObtenerCategoria, and it is saved
	 * only if no category has that name. Afterwards the shared cmbxCategorias is reloaded with its
	 * last item selected, so a place dialog must have set that field first.
	 */
	public static void addCategoriaDialog(final Context context){
		final Dialog dialog = new Dialog(context);
		dialog.setTitle(context.getResources().getString(R.string.aniadirCategoria));

		dialog.setContentView(R.layout.add_categoria_dialog);

		final EditText categoriaNueva = (EditText) dialog.findViewById(R.id.textCategoria);
		Button dialogButtonOk = (Button) dialog.findViewById(R.id.botonAceptar);
		Button dialogButtonKo = (Button) dialog.findViewById(R.id.botonCancelar);

		dialogButtonOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The emptiness check uses the untrimmed text, while the duplicate lookup and the
				// saved name use the trimmed text.
				if(categoriaNueva.getText() != null && !"".equals(categoriaNueva.getText().toString())){
					Categoria exist = MySites.bd.ObtenerCategoria(categoriaNueva.getText().toString().trim());
					if(exist == null){
						Categoria bean = new Categoria();
						bean.setNombreCategoria(categoriaNueva.getText().toString().trim());
						
						MySites.bd.guardarCategoria(bean);
						// Passing true selects the last category in the reloaded list.
						fillComboboxCategorias(cmbxCategorias, true);
						dialog.dismiss();
					} else {
						MySites.displayMessage(context.getResources().getString(R.string.noCategoriaNombre));
					}
				} else {
					MySites.displayMessage(context.getResources().getString(R.string.noCategoriaEscrita));
				}

			}
		});

		dialogButtonKo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});


		dialog.show();
	}

	/**
	 * Renames or deletes the given category. Both actions are refused for id 0 and show a message
	 * naming the category instead.
	 */
	public static void editCategoriaDialog(final Categoria selected, final Context context) {
		final Dialog dialogEdit = new Dialog(context);
		String titulo = context.getResources().getString(R.string.modificarCategoria);
		titulo = titulo.replace("X", selected.getNombreCategoria());
		dialogEdit.setTitle(titulo);
		dialogEdit.setContentView(R.layout.edit_categoria_dialog);

		final EditText categoriaNueva = (EditText) dialogEdit.findViewById(R.id.textCategoria);
		categoriaNueva.setText(selected.getNombreCategoria());
		Button dialogButtonOk = (Button) dialogEdit.findViewById(R.id.btnModificar);
		Button dialogButtonKo = (Button) dialogEdit.findViewById(R.id.botonCancelar);
		Button dialogButtonEliminar = (Button) dialogEdit.findViewById(R.id.btnEliminarCate);

		dialogButtonOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(categoriaNueva.getText() != null && !"".equals(categoriaNueva.getText().toString())){
					if(selected.getId() != 0){
						// Any existing category with the trimmed new name blocks the rename,
						// including this category itself, so saving an unchanged name shows the
						// duplicate message.
						Categoria exist = MySites.bd.ObtenerCategoria(categoriaNueva.getText().toString().trim());
						if(exist == null){
							Categoria bean = new Categoria();
							bean.setId(selected.getId());
							bean.setNombreCategoria(categoriaNueva.getText().toString().trim());
	
							MySites.bd.modificarCategoria(bean);
							// Reloading builds a new adapter, so the renamed category is selected
							// again by its id through getIndex.
							fillComboboxCategorias(cmbxCategorias, false);
							cmbxCategorias.setSelection(getIndex(cmbxCategorias, selected.getId()));
							dialogEdit.dismiss();
						} else {
							MySites.displayMessage(context.getResources().getString(R.string.noCategoriaNombre));
						}
					} else {
						String msg = context.getResources().getString(R.string.noModificarCategoria);
						MySites.displayMessage(msg.replace("X", selected.getNombreCategoria()));
					}
				} else {
					MySites.displayMessage(context.getResources().getString(R.string.noCategoriaEscrita));
				}

			}
		});

		dialogButtonKo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogEdit.dismiss();

			}
		});
		
		dialogButtonEliminar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The places in this category are read when Delete is tapped. The same list
				// chooses the confirmation text and is deleted on confirm.
				final List<GPSDataBean> lugares = MySites.bd.filtrarLugaresPorCategoria(selected.getId());
				String titulo;
				if(lugares == null || lugares.isEmpty()){
					titulo = context.getResources().getString(R.string.borrarCategoria);
					titulo = titulo.replace("X", selected.getNombreCategoria());
				} else {
					titulo = context.getResources().getString(R.string.borrarCategoriaUsada);
					titulo = titulo.replace("X", selected.getNombreCategoria());
				}
				builder.setMessage(titulo);
				// Not cancelable, so the alert closes only through one of its two buttons.
				builder.setCancelable(false);
				builder.setPositiveButton(
						context.getResources().getString(R.string.btnAceptar),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The category row is deleted first, then each of its places by
								// its id turned into a String.
								if(selected.getId() != 0){
									MySites.bd.borrarCategoria(selected.getId());
									
									// Los lugares de la categoria borrada se eliminan tambien
									for(GPSDataBean direccion : lugares){
										MySites.bd.borrarDatosBD(String.valueOf(direccion.getId()));
									}
									
									String msg = context.getResources().getString(R.string.categoriaBorrada);
									MySites.displayMessage(msg.replace("X", selected.getNombreCategoria()));
									// The shared Spinner and the place list are refreshed before
									// the edit dialog closes.
									fillComboboxCategorias(cmbxCategorias, false);
									MySites.mostrarDatosBBDD();
									dialogEdit.dismiss();
								
								} else {
									String msg = context.getResources().getString(R.string.noBorrarCategoria);
									MySites.displayMessage(msg.replace("X", selected.getNombreCategoria()));
								}

							}
						});

				builder.setNegativeButton(
						context.getResources().getString(R.string.btnCancelar),
						new DialogInterface.OnClickListener() {

							// Cancel only closes the alert. The edit dialog stays open.
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				builder.show();
				
			}
		});

		dialogEdit.show();
	}

	/**
	 * Filter dialog. The reset option shows all places and clears filtrandoCategorias. The stars
	 * option orders with ascending flag true, and the category option records and applies the
	 * chosen category. With no option checked it orders with flag false. Both orderings also
	 * receive the stored category state.
	 */
	public static void filtrarDatosLista(final Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.filtro_dialog);
		final RadioButton none =  (RadioButton)dialog.findViewById(R.id.radioRestablecer);
		final RadioButton estrellas = (RadioButton) dialog.findViewById(R.id.radioEstrellas);
		final RadioButton categorias = (RadioButton) dialog.findViewById(R.id.radioCategorias) ;
		final Spinner cmbxCategoriasFiltro = (Spinner) dialog.findViewById(R.id.cmbxCategoriasFiltro);
		
		fillComboboxCategorias(cmbxCategoriasFiltro, false);

		String titulo;
		titulo = context.getResources().getString(R.string.tituloFiltrarLugar);
		dialog.setTitle(titulo);

		Button dialogButtonOk = (Button) dialog.findViewById(R.id.botonAceptar);
		
		// The category Spinner is made visible only when its radio button is clicked. No listener
		// hides it again.
		categorias.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cmbxCategoriasFiltro.setVisibility(View.VISIBLE);
			}
		});

		dialogButtonOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<GPSDataBean> datas = new ArrayList<GPSDataBean>();
				// The selected category is read before any option is checked, so a selected item
				// is needed whatever option is chosen.
				long selected = ((Categoria)cmbxCategoriasFiltro.getSelectedItem()).getId();
				if(none.isChecked()){
					filtrandoCategorias = false;
					datas = MySites.bd.mostrarDatosBD();
				} else if(estrellas.isChecked()){
					// The state from an earlier category filter is reused here. After filtering by
					// category, the star ordering stays limited to it until reset clears
					// filtrandoCategorias.
					datas = MySites.bd.mostrarDatosOrdenados(true, selectedCategoria, filtrandoCategorias);
				} else if(categorias.isChecked()){
					filtrandoCategorias = true;
					// Stored for later orderings. The reset option does not set it back to 0.
					selectedCategoria = selected;
					datas = MySites.bd.filtrarLugaresPorCategoria(selected);
				} else {
					datas = MySites.bd.mostrarDatosOrdenados(false, selectedCategoria, filtrandoCategorias);
				}
				
				MySites.mostrarUnData(datas);
				
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Search dialog. It searches the column chosen by the radio buttons and shows the result
	 * through mostrarUnData.
	 */
	public static void buscarLugares(Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.buscar_lugares_dialog);
		final EditText lugar = (EditText) dialog.findViewById(R.id.txtFLugar);
		final RadioButton nombre = (RadioButton) dialog.findViewById(R.id.radioNombre);
		final RadioButton comentario = (RadioButton) dialog.findViewById(R.id.radioComentario) ;
		
		String titulo;
		titulo = context.getResources().getString(R.string.tituloBuscarLugar);
		dialog.setTitle(titulo);

		Button dialogButtonOk = (Button) dialog.findViewById(R.id.botonAceptar);
		dialogButtonOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String lugarBuscar = lugar.getText().toString();
				if (!"".equals(lugarBuscar)){
					// The flag is set only for non-empty text and is never cleared here.
					ListaLugaresMenu.buscandoLugar = true;
				} 
				
				String buscarPor;
				
				// Columna de la BBDD por la que se busca
				if (nombre.isChecked()){
					buscarPor = "direccionCorta";
				} else if(comentario.isChecked()){
					buscarPor = "comentario";
				} else {
					buscarPor = "direccion";
				}
				
				// Empty text is still searched, with the column chosen above.
				List<GPSDataBean> datas = MySites.bd.buscarLugarPor(buscarPor, lugarBuscar);
				MySites.mostrarUnData(datas);
				
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Linear search for the Spinner position whose Categoria has the given id. It returns 0 when
	 * nothing matches or the Spinner is empty. Setting i to the count ends the loop at the first
	 * match: for ids [1, 5, 9] and id 5 it returns 1.
	 */
	private static int getIndex(Spinner spinner, long id){
		int index = 0;
		Categoria aux;
		
		for (int i = 0; i < spinner.getCount(); i++){
			aux = (Categoria)spinner.getItemAtPosition(i);
			if (aux.getId() == id){
				index = i;
				i = spinner.getCount();//terminate loop
			}
		}
	   return index;
	}
}
