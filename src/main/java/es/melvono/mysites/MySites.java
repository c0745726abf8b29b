package es.melvono.mysites;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import es.melvono.mysites.bbdd.MainGpsBD;
import es.melvono.mysites.bean.GPSDataBean;
import es.melvono.mysites.utils.AsyncTaskClass;
import es.melvono.mysites.utils.DialogClass;
import es.melvono.mysites.utils.ListaLugaresMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase principal de la aplicación
 * 
 */
public class MySites extends FragmentActivity {

    /**
     * Clase inicio de las llamadas a la API de Google Maps
     */
    private Fragment fragment;

    /**
     * Cargado el adapter la información

     */
    private List<GPSDataBean> datasSelected;

    /**
     * Lista de opciones desplegables
     */
    public static ListView mDrawerList;

    /**
     * Título de la aplicación
     */
    private CharSequence mTitle;

    /**
     * Navegación de las opciones despleglables
     */
    private static DrawerLayout mDrawerLayout;

    /**
     * Nombre del boton
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Instancia de BD
     */
    public static MainGpsBD bd = null;

    /**
     * Título de la lista
     */
    private CharSequence mDrawerTitle;

    /**
     * Si se ha pulsado el un elemento del menu hibrido
     */
    private boolean isHibrido = false;

    /**
     * Campo devuelto del menu
     */
    private Menu menu;

    /**
     * Contexto de la clase
     */
    public static Context context;

    /**
     * Código de petición para recuperar los Google Play Services
     */
    static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;

    /**
     * Banners
     */
    private InterstitialAd interstitial;

    /**
     * Método de creación de la actividad principal
     * 
     * @param savedInstanceState
     *            Bundle
     * 
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        // The database helper is static and is created only once, so it survives the activity
        // being recreated. The context field, by contrast, is replaced on every creation.
        if (bd == null) {
            // Obtenemos una referencia a la base de datos
            bd = new MainGpsBD(getApplicationContext(), "MAIN_GPS", null, 7);
        }
        context = this;

        final ActionBar actionBar = getActionBar();
        actionBar.show();
        startDrawerLayout();
        createIntersticial();

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        setIntent(intent);
        startedByURL(intent.getData());
    }

    /**
     * Comprueba como se inicia la aplicación
     * 
     * @param uri
     */
    private void startedByURL(Uri uri) {
        // A null uri means the call comes from onPostCreate, or from onNewIntent with an intent
        // that has no data; getIntent() then holds that same intent.
        if (uri == null) {
            uri = getIntent().getData();
        }
        if (uri != null) {
            final String scheme = uri.getScheme();
            final String host = uri.getHost();
            // Only links whose host matches the one compartirDireccion puts in shared text are
            // handled; the scheme is read but not checked.
            if ("mysites.example".equals(host)) {
                String ltd = "0.0", lng = "0.0", nombre = "", rate = "1";
                final List<String> params = uri.getPathSegments();
                // Only the first four path segments are read, in the order latitude, longitude,
                // name, rating, which is the order compartirDireccion writes them. For example,
                // /40.4/-3.7/Plaza-Mayor/4 gives 40.4, -3.7, "Plaza Mayor" and 4, and any extra
                // segments are ignored.
                for (int x = 0; x < params.size(); x++) {
                    switch (x) {
                    case 0:
                        ltd = params.get(0);
                        break;
                    case 1:
                        lng = params.get(1);
                        break;
                    case 2:
                        // Dashes become spaces again because compartirDireccion joined the words
                        // of the name with dashes. Any dash that was in the name itself also turns
                        // into a space.
                        nombre = params.get(2).replace("-", " ");
                        break;
                    case 3:
                        rate = params.get(3);
                        break;
                    default:
                        break;
                    }
                }
                final GPSDataBean dataURL = new GPSDataBean();
                // A link with a segment that is not a number is ignored, before any dialog is
                // shown; segments that are absent keep the defaults "0.0", "0.0", "" and "1".
                try {
                    final String direccionCompleta = AsyncTaskClass.getDireccion(Double.valueOf(ltd), Double.valueOf(lng));
                    dataURL.setDireccion(direccionCompleta);
                    dataURL.setDireccionCorta(nombre);
                    dataURL.setLatitud(Double.valueOf(ltd));
                    dataURL.setLongitud(Double.valueOf(lng));
                    dataURL.setRatingLugar(Integer.valueOf(rate));
                    displayAlertURL(dataURL);
                } catch (final NumberFormatException e) {
                    // Enlace no valido: no se muestra nada
                }
            }
        }
    }

    /**
     * Empieza el valor del layout desplegable
     */
    private void startDrawerLayout() {

        final ListView listaOpciones = (ListView) findViewById(R.id.left_drawer);

        // The header must be added before setAdapter so the list shows it at position 0.
        final View cabecera = getLayoutInflater().inflate(R.layout.head, null);
        listaOpciones.addHeaderView(cabecera);
        mTitle = mDrawerTitle = getTitle();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // Cargamos la lista de lugares
        final List<GPSDataBean> listLugares = bd.mostrarDatosBD();
        final ListaLugaresMenu usuMenu = new ListaLugaresMenu(this, listLugares);
        mDrawerList.setAdapter(usuMenu);
        // Funcionalidad del menu drawable
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open,
                R.string.drawer_close) {

            @Override
            public void onDrawerClosed(final View view) {
                getActionBar().setTitle(mTitle);
                // Invalidating the menu rebuilds it through onCreateOptionsMenu, which restores
                // the map type items from isHibrido.
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
                mDrawerToggle.syncState();
            }

            @Override
            public void onDrawerOpened(final View drawerView) {
                getActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
                mDrawerToggle.syncState();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Items seleccionados del menu
     * 
     * @param MenuItem
     *            item
     * @return Objeto
     * 
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection

        boolean selected = true;
        // Llega a este punto, se comprueba si se debe cerrar el drawable
        if (mDrawerToggle.onOptionsItemSelected(item)) {

        } else {
            switch (item.getItemId()) {
            case android.R.id.home:
                mDrawerToggle.onOptionsItemSelected(item);
                cerrarLayout();
                break;

            case R.id.miPosicion:
                ocultarComentarioMostrarDireccion();
                MySitesDrawable.miPosicion();
                break;

            // This item switches to the hybrid map type and then hides itself so that only the
            // opposite item is offered.
            case R.id.mapaCallejero:
                MySitesDrawable.mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                item.setVisible(false);
                if (menu != null) {
                    final MenuItem itemMenu = menu.findItem(R.id.mapaHibrido);
                    itemMenu.setVisible(true);
                    // isHibrido is kept so that onCreateOptionsMenu can restore the right item
                    // after the menu is invalidated, for example when the drawer opens or closes.
                    isHibrido = true;
                }
                break;

            case R.id.mapaHibrido:
                MySitesDrawable.mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                item.setVisible(false);
                if (menu != null) {
                    final MenuItem itemMenu = menu.findItem(R.id.mapaCallejero);
                    itemMenu.setVisible(true);
                    isHibrido = false;
                }
                break;

            case R.id.aniadirDireccion:

                // Adding is allowed only while the map fragment reports a usable position.
                if (MySitesDrawable.aniadir) {
                    modificarDireccion(null);
                } else {
                    MySites.displayMessage(context.getResources().getString(R.string.noGPS));
                }
                break;

            default:
                selected = super.onOptionsItemSelected(item);
                break;

            }
        }
        return selected;
    }

    /**
     * Saca el comentario y muestra la dirección
     */
    public static void ocultarComentarioMostrarDireccion() {
        MySitesDrawable.mostrandoLugar = false;
        MySitesDrawable.labelComentario.setVisibility(View.GONE);
        MySitesDrawable.labelDireccion.setText(MySitesDrawable.direccionActual);
        MySitesDrawable.hideButtonEtext();
    }

    /**
     * Click en el elemento y pulsar el botón del menu para modificarlo
     * 
     * @param selectedData
     */
    private void modificarDireccion(final GPSDataBean selectedData) {

        // Obtiene los datos correspondientes a la tabla sitios
        DialogClass.modificarDireccion(selectedData, context);
    }

    /**
     * Navegando en coche
     * 
     * @param selectedData
     */
    public void irACoche(final GPSDataBean selectedData) {
        final GPSDataBean salida = bd.obtenerValor(selectedData);
        final StringBuffer sb = new StringBuffer();
        sb.append("http://maps.google.com/maps?");
        sb.append("daddr=");
        sb.append(salida.getLatitud());
        sb.append(",");
        sb.append(salida.getLongitud());
        final Uri uri = Uri.parse(sb.toString());
        final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Actualiza el fragment que tenemos instanciado
     * 
     * @param Fragment
     *            fragment - Fragment
     */
    @Override
    public void onAttachFragment(final Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Miramos si tenemos instalados los GooglePlayServices
        if (checkPlayServices()) {
            // Inicia el objeto que tiene la capa de MapsFragment
            fragment = new MySitesDrawable();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commit();

            mDrawerToggle.syncState();
            startedByURL(null);
        }
    }

    private FragmentTransaction fragmentTransaction;

    /**
     * Orientación de la pantalla
     * 
     * @param Configuration
     *            newConfig - Nueva configuración
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Creación del menu de opciones del menu
     * 
     * @param Menu
     *            menu - Menu
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.menu = menu;
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.amigos_menu, menu);

        if (isHibrido) {
            final MenuItem itemMenu = menu.findItem(R.id.mapaHibrido);
            final MenuItem itemMenu2 = menu.findItem(R.id.mapaCallejero);
            itemMenu2.setVisible(false);
            itemMenu.setVisible(true);
        }

        return true;
    }

    /**
     * Sale de la aplicación
     */
    public void salirAplicacion() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 
     * Desplegado del izquierda
     * 
     */
    public static void displayAlertURL(final GPSDataBean selectedData) {
        final String direccionCorta = selectedData.getDireccionCorta();
        final String direccion = selectedData.getDireccion();
        final Double ltd = selectedData.getLatitud();
        final Double lng = selectedData.getLongitud();
        final String mostrarLugar = context.getResources().getString(R.string.menuLugarMostrar);
        final String guardarLugar = context.getResources().getString(R.string.almacena);

        final CharSequence action[] = { mostrarLugar, guardarLugar };
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.menuLugar) + " " + direccionCorta);
        builder.setItems(action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Index 0 shows the place and index 1 stores it, matching the order of the action
                // array.
                switch (which) {

                case 0:
                    MySites.mapaCompletoCoche(ltd, lng, direccionCorta, direccion);
                    break;

                case 1:
                    DialogClass.aniadirDireccionURL(selectedData, context);
                    break;

                default:
                    break;
                }
            }
        });
        builder.show();
    }

    /**
     * 
     * Desplegado del izquierda
     * 
     */
    private void displayAlert(final GPSDataBean selectedData) {
        final String idToRemove = String.valueOf(selectedData.getId());
        final String direccionCorta = selectedData.getDireccionCorta();
        final String direccion = selectedData.getDireccion();
        final Double ltd = selectedData.getLatitud();
        final Double lng = selectedData.getLongitud();
        final String irA = context.getResources().getString(R.string.irA);
        final String mostrarLugar = context.getResources().getString(R.string.menuLugarMostrar);
        final String compartirLugar = context.getResources().getString(R.string.menuLugarCompartir);
        final String enviarDireccion = context.getResources().getString(R.string.menuLugarEnviarDireccion);
        final String modificarLugar = context.getResources().getString(R.string.menuLugarModificar);
        final String borrarLugar = context.getResources().getString(R.string.menuLugarBorrar);

        final CharSequence action[] = { irA, mostrarLugar, compartirLugar, enviarDireccion, modificarLugar,
                borrarLugar };
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(context.getResources().getString(R.string.menuLugar) + " " + direccionCorta);
        builder.setItems(action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The case numbers are indexes into the action array above, so adding or
                // reordering an option means changing both.
                switch (which) {
                case 0:
                    // Va a sumar 1 al contador
                    selectedData.setUsado(selectedData.getUsado() + 1);
                    bd.actualizarDireccion(selectedData);

                    irACoche(selectedData);
                    break;

                case 1:
                    MySitesDrawable.hideButtonEtext();
                    MySites.mapaCompletoCoche(ltd, lng, direccionCorta, direccion);
                    break;

                case 2:
                    MySites.compartirDireccion(selectedData);
                    break;

                case 3:
                    enviarDireccion(ltd, lng, direccionCorta);
                    break;

                case 4:
                    MySites.this.modificarDireccion(selectedData);
                    break;

                case 5:
                    // After the row is deleted, the marker check, the search flag reset and the
                    // list reload all use the values captured before deletion.
                    bd.borrarDatosBD(idToRemove);
                    String titulo = context.getResources().getString(R.string.direccionBorrada);
                    titulo = titulo.replace("X", direccionCorta);
                    MySites.displayMessage(titulo);
                    checkCocheBorrado(ltd, lng);

                    if (ListaLugaresMenu.buscandoLugar) {
                        ListaLugaresMenu.buscandoLugar = false;
                    }
                    MySites.mostrarDatosBBDD();
                    break;

                default:
                    break;
                }
            }
        });
        builder.show();
    }

    /**
     * Clase que contiene el click de un elemento del menu
     * 
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

            // Position 0 is the header view added in startDrawerLayout, so only rows from 1 up are
            // places.
            if (position > 0) {
                final GPSDataBean selectedData = (GPSDataBean) parent.getItemAtPosition(position);
                displayAlert(selectedData);

                mDrawerList.setItemChecked(position, true);
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        }
    }

    /*****
     * ENVIAR DIRECCION CON ENLACE INCLUIDO
     **/

    private void enviarDireccion(final Double ltd, final Double lng, final String direccion) {

        final String sharingSite = context.getResources().getString(R.string.urlVerLugar);
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The link uses q= so it shows the point, whereas irACoche uses daddr= to ask for
        // directions.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                sharingSite + " " + direccion + " " + "http://maps.google.com/maps?q=" + ltd + "," + lng);
        startActivity(Intent.createChooser(sendIntent,
                context.getResources().getString(R.string.compartirLugar)));
    }

    public static void compartirDireccion(final GPSDataBean selectedData) {

        final String sharingSite = context.getResources().getString(R.string.urlCompartiendo);
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String dire1;
        // The short name is preferred; the full address is used only when the short name is null.
        if (selectedData.getDireccionCorta() != null) {
            dire1 = selectedData.getDireccionCorta().replace("\n", " ");
        } else {
            dire1 = selectedData.getDireccion().replace("\n", " ");
        }
        // Splitting on single spaces leaves empty tokens where spaces repeat, and those are
        // skipped. Example: "Calle  Mayor 5" gives ["Calle", "", "Mayor", "5"] and then
        // "Calle-Mayor-5".
        final String[] direBlank = dire1.split(" ");
        final StringBuffer direccionTotal = new StringBuffer();
        for (int i = 0; i < direBlank.length; i++) {
            final String aux = direBlank[i];
            if (!"".equals(aux)) {
                direccionTotal.append(aux.trim());
                // The dash is left out only after the last token, and split drops trailing empty
                // tokens, so the result does not end in a dash unless the text had no words at
                // all.
                if (i < direBlank.length - 1) {
                    direccionTotal.append("-");
                }
            }

        }

        // The path order latitude/longitude/name/rating must stay in step with the parsing in
        // startedByURL. In the name, "%", "/", "?" and "#" are percent-encoded so that they stay
        // in its segment.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                sharingSite + " " + selectedData.getDireccion() + " " + "http://mysites.example/" + selectedData.getLatitud()
                        + "/" + selectedData.getLongitud() + "/" + direccionTotal.toString().replace("%", "%25")
                        .replace("/", "%2F").replace("?", "%3F").replace("#", "%23") + "/"
                        + selectedData.getRatingLugar());
        context.startActivity(Intent.createChooser(sendIntent,
                context.getResources().getString(R.string.compartirLugar)));
    }

    /**
     * Pinta un mapa completo
     */
    public static void mapaCompletoCoche(final Double ltd, final Double lng, final String direccion,
            final String direccionLugar) {
        final Location newLocation = MySitesDrawable.newLocation;
        // While this flag is true the comment label is shown; ocultarComentarioMostrarDireccion
        // sets it back to false.
        MySitesDrawable.mostrandoLugar = true;

        MySitesDrawable.labelDireccion.setText(direccion);
        MySitesDrawable.labelComentario.setText(direccionLugar);
        MySitesDrawable.labelComentario.setVisibility(View.VISIBLE);
        final LatLng coche = new LatLng(ltd, lng);
        // The camera goes to zoom 20 facing north with a 35 degree tilt.
        final CameraPosition camPos = new CameraPosition.Builder().target(coche) // Sets the center of the map to the place
                .zoom(20) // Sets the zoom
                .bearing(0) // Sets the orientation of the camera to north
                .tilt(35) // Sets the tilt of the camera to 35 degrees
                .build(); // Creates a CameraPosition from the builder

        // The user's marker is drawn only once a location has been received.
        if (newLocation != null) {
            MySitesDrawable.mostrarMarcadorUsu(newLocation.getLatitude(), newLocation.getLongitude());
        }
        mostrarMarcadorCoche(ltd, lng);
        final CameraUpdate camUpd3 = CameraUpdateFactory.newCameraPosition(camPos);
        MySitesDrawable.mMap.animateCamera(camUpd3);
    }

    /**
     * Muestra el marcador del mapa donde se encuentra el coche.
     * 
     * @param lat
     * @param lng
     */
    static void mostrarMarcadorCoche(final double lat, final double lng) {

        // No se ha creado el marcador
        if (MySitesDrawable.cocheMarker == null) {
            MySitesDrawable.cocheMarker = new MarkerOptions().position(new LatLng(lat, lng)).title(
                    context.getResources().getString(R.string.direccionAlmacenado));
            MySitesDrawable.mMap.addMarker(MySitesDrawable.cocheMarker);

        } else {
            // clear() removes every marker on the map, so the user marker is added back below when
            // one exists.
            MySitesDrawable.mMap.clear();
            final LatLng newLtLng = new LatLng(lat, lng);
            MySitesDrawable.cocheMarker.position(newLtLng);
            MySitesDrawable.mMap.addMarker(MySitesDrawable.cocheMarker);
            if (MySitesDrawable.usuMarker != null) {
                MySitesDrawable.mMap.addMarker(MySitesDrawable.usuMarker);
            }
        }
    }

    /**
     * Recupera todos los datos de la base de datos y los muestra todos los marcadores en el mapa
     */
    public static void mostrarMarcadorLugares() {
        // Obtenemos datos de la base de datos
        final List<GPSDataBean> lugares = bd.mostrarDatosBD();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        MySitesDrawable.mostrandoLugar = true;
        MySitesDrawable.mMap.clear();

        // Montamos cada uno de los marcadores
        for (GPSDataBean lugar : lugares) {
            final MarkerOptions lugarM = new MarkerOptions().position(
                    new LatLng(lugar.getLatitud(), lugar.getLongitud())).title(lugar.getDireccionCorta());
            builder.include(MySitesDrawable.mMap.addMarker(lugarM).getPosition());
        }
        // Sin lugares no hay limites que encuadrar: LatLngBounds.Builder.build() lanzaria
        // IllegalStateException
        if (lugares.isEmpty()) {
            return;
        }
        LatLngBounds bounds = builder.build();
        int padding = 0; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        MySitesDrawable.mMap.animateCamera(cu);
        // The fixed zoom of 3 is applied right after the bounds animation is started.
        MySitesDrawable.mMap.moveCamera(CameraUpdateFactory.zoomTo(3));
    }

    /**
     * Muestra todos los datos de la base de datos
     */
    public static void mostrarDatosBBDD() {
        final List<GPSDataBean> salida = bd.mostrarDatosBD();
        mostrarUnData(salida);
    }

    /**
     * Muestra un dato
     * 
     * @param salida
     */
    public static void mostrarUnData(final List<GPSDataBean> salida) {
        // A null or empty list still replaces the adapter, with an empty one, so stale rows
        // disappear, and a message is shown.
        if ((salida == null) || (salida.isEmpty())) {
            final ListaLugaresMenu usuMenu = new ListaLugaresMenu((Activity) context, new ArrayList<GPSDataBean>(1));
            mDrawerList.setAdapter(usuMenu);
            MySites.displayMessage(context.getResources().getString(R.string.noDatos));
        } else {
            final ListaLugaresMenu usuMenu = new ListaLugaresMenu((Activity) context, salida);
            mDrawerList.setAdapter(usuMenu);
        }
    }

    /*
     * Comprueba si el coche se ha borrado y lo saca del mapa
     */
    private void checkCocheBorrado(final Double ltd, final Double lng) {

        // The marker is removed only when the deleted place has exactly the marker's coordinates.
        if ((MySitesDrawable.cocheMarker != null)
                && (checkPositions(ltd, lng, MySitesDrawable.cocheMarker.getPosition().latitude,
                        MySitesDrawable.cocheMarker.getPosition().longitude))) {
            MySitesDrawable.cocheMarker = null;
            ocultarComentarioMostrarDireccion();
            MySitesDrawable.mapaCompletoInicio(MySitesDrawable.mMap);
        }

    }

    /**
     * 
     * Compara dos posiciones y devuelve si son exactamente iguales
     * 
     * @param latA
     * @param longA
     * @param latB
     * @param longB
     * @return
     */
    private boolean checkPositions(final Double latA, final Double longA, final Double latB, final Double longB) {

        boolean igual = true;
        // Double.compare is exact: 40.4 and 40.40000001 differ, NaN equals NaN, and 0.0 differs
        // from -0.0. A null argument throws when it is unboxed.
        if ((Double.compare(latA, latB) != 0) || (Double.compare(longA, longB) != 0)) {
            igual = false;
        }

        return igual;
    }

    /**
     * 
     * Muestra un mensaje en el sistema
     */
    public static void displayMessage(final String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Elimina todos los valores de la base de datos
     */
    public static void borrarBD() {
        final int data = bd.checkNumbersEntry();
        // The confirmation dialog is offered only when at least one row exists.
        if (data > 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Se van a borrar todos sus lugares, \u00bfEst\u00e1 seguro?");
            builder.setCancelable(false);
            builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    bd.borrarDatosBD();
                    mostrarUnData(null);
                }
            });

            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.show();

        } else {
            displayMessage("No hay datos para eliminar");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The GPS listener is removed here and started again in onResume, so updates arrive only
        // while the activity is in the foreground.
        MySitesDrawable.removeListenerGPS();
    }

    @Override
    public void onResume() {
        super.onResume();
        MySitesDrawable.iniciarGPS();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
        case REQUEST_CODE_RECOVER_PLAY_SERVICES:
            // When the Play Services recovery dialog is cancelled, the activity ends; when it
            // succeeds, the activity starts again so that onPostCreate creates the map; any other
            // result just returns.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Google Play Services must be installed.", Toast.LENGTH_SHORT).show();
                finish();
            } else if (resultCode == RESULT_OK) {
                recreate();
            }
            return;
        default:
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

    }

    /**
     * Crea y carga el interstitial
     */
    private void createIntersticial() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // The ad is shown as soon as it finishes loading.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    /**
     * Si está cargado, muestra el interstitial
     */
    public void displayInterstitial() {
        // Calling show() is done only after isLoaded() reports true.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Comprueba que tenemos un servicio de google instalado
     * 
     * @return
     */
    private boolean checkPlayServices() {
        final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Both a recoverable error (a dialog is shown) and an unrecoverable one (the activity
        // finishes) return false.
        if (status != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                showErrorDialog(status);
            } else {
                Toast.makeText(this, "Necesitas actualizar los servicios de Google para usar esta aplicaci\u00f3n",
                        Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Pinta el dialog de error de Maps
     * 
     * @param code
     */
    void showErrorDialog(final int code) {
        GooglePlayServicesUtil.getErrorDialog(code, this,
                REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
    }

    /**
     * Cierra el layout desplegable
     */
    public static void cerrarLayout() {
        // Closing is requested only when the drawer is open.
        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }
}
