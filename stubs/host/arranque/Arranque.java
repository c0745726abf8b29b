/*
 * The start of the app in its host, Robolectric (Android itself is not to be had here): it starts
 * the geocoding stand-in server and points the app's setting at it, builds the activity that the
 * manifest's launcher intent names (with the link given as -Denlace=http://mysites.example/... as
 * the intent's data), runs it to resumed and writes a PNG of its window, whose path it prints.
 * Run: mvn test -Dtest=Arranque [-Denlace=...] [-Dcaptura=file.png]
 */
package arranque;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import es.melvono.mysites.utils.GetLocationByName;

import geocodificador.ServidorGeocodificacion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        final ServidorGeocodificacion servidor = new ServidorGeocodificacion(0, ServidorGeocodificacion.DATOS);
        System.setProperty(GetLocationByName.PROPIEDAD_SERVICIO, servidor.getUrl());
        try {
            final Context app = RuntimeEnvironment.getApplication();
            final Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            final String enlace = System.getProperty("enlace", "");
            if (!enlace.isEmpty()) {
                intent.setData(Uri.parse(enlace));
            }
            @SuppressWarnings("unchecked")
            final Class<? extends Activity> clase = (Class<? extends Activity>) Class
                    .forName(intent.getComponent().getClassName());
            final Activity actividad = Robolectric.buildActivity(clase, intent).setup().get();
            ShadowLooper.idleMainLooper();

            final View ventana = actividad.getWindow().getDecorView();
            final Bitmap imagen = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
            ventana.draw(new Canvas(imagen));
            final File captura = new File(System.getProperty("captura", "target/mysites.png")).getAbsoluteFile();
            final FileOutputStream salida = new FileOutputStream(captura);
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
            salida.close();
            System.out.println("Captura de la ventana: " + captura);
        } finally {
            servidor.parar();
        }
    }
}
