/*
 * Serves as the app's home screen: it styles a side drawer and a grid of tiles, and each tile or
 * drawer entry opens one section screen. On creation it reads the stored language from the local
 * Realm database. If a language is stored, it applies that locale, picks tile images for that
 * language and, when online, reloads the data once the stored update time is old enough. If no
 * language is stored, it asks for location permission and then shows a language picker. The picker
 * saves the choice and runs cargarDatos, which chains into cargarImagenes, and that step
 * relaunches this activity so it starts again with the saved language. The realm field is shared
 * by onCreate, the picker and onDestroy, and whichever runs first closes it.
 */
package lanlalor.com.turismoicod.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.models.Actualizacion;
import lanlalor.com.turismoicod.models.Idioma;
import lanlalor.com.turismoicod.utils.AsyncResponse;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;
import lanlalor.com.turismoicod.utils.getApartados;
import lanlalor.com.turismoicod.utils.getFiestas;
import lanlalor.com.turismoicod.utils.getImgApartados;
import lanlalor.com.turismoicod.utils.getImgFiestas;

import io.realm.Realm;

import java.util.Date;
import java.util.Locale;

/**
 * Implements the permission callback so the location request made in onCreate reports back to
 * onRequestPermissionsResult, which then shows the language picker.
 */
public class IntroActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    /**
     * The three fonts are loaded in onCreate before any view uses them; applyFontToMenuItem reads
     * typefacelight, so the fonts must be set before the menu loop runs.
     */
    private Typeface typefacelight, typefacenormal, typefacebold;
    /**
     * Opened in onCreate and used for the language and update-time rows; it is closed either by
     * the language picker right after saving or in onDestroy.
     */
    private Realm realm;
    private Context context;
    /**
     * Built only on the first-run path, when no Idioma row exists; it is shown directly or from
     * onRequestPermissionsResult, which is only reached after a request made on that same path.
     */
    private AlertDialog dialogidioma;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the location answer.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1337;
    /**
     * Checked before the location request in onCreate; the request is made only while this is
     * false.
     */
    private boolean permisoestablecido = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be inflated before any of the findViewById lookups below, or they would
        // return null.
        setContentView(R.layout.activity_intro);

        // Fonts come from the app's assets folder; they are created first because the menu titles,
        // tile labels and picker title all use them further down.
        typefacelight = Typeface.createFromAsset(getAssets(),"fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(),"fonts/Lato-Bold.ttf");

        drawerLayout = findViewById(R.id.drawer_layout);

        context = getApplicationContext();

        // Establece la toolbar como action bar
        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);


        // This final local shadows the field of the same name and is what the click and menu
        // listeners capture.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // The custom menu button opens the drawer from the start edge, so the drawer works even
        // though the toolbar has no home icon set here.
        RelativeLayout button = findViewById(R.id.butmenu);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i ("INTRO ACTIVITY","CLIC EN MENU!!!!!!!!!!");
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Menú lateral
        NavigationView mNavigationView = findViewById(R.id.mainnavview);

        // Only the top-level items returned by getItem are re-titled in the light font; each title
        // is replaced by a spanned copy.
        Menu m = mNavigationView.getMenu();
        for (int i=0;i<m.size();i++) {
            MenuItem mi = m.getItem(i);
            applyFontToMenuItem(mi);
        }

        // Each known item id starts its section activity and closes the drawer. The method returns
        // true for every id, including unknown ones, so the tapped item is always treated as
        // handled.
        mNavigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // gestion de la seleccion del menú
                        switch (menuItem.getItemId()) {

                            case R.id.menu_seccion_11:
                            {
                                Log.i("ICOD","Clic en Idioma");
                                Intent intent = new Intent(getApplicationContext(), IdiomasActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_12:
                            {
                                Log.i("ICOD","Clic en Información");
                                Intent intent = new Intent(getApplicationContext(), InformacionActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_9:
                            {
                                Log.i("ICOD","Clic en Bienvenida");
                                Intent intent = new Intent(getApplicationContext(), BienvenidaActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }

                            case R.id.menu_seccion_1:
                            {
                                Log.i("MENU", "Clic en Casco");
                                drawerLayout.closeDrawers();
                                Intent intent = new Intent(getApplicationContext(), CascoActivity.class);
                                startActivity(intent);
                                break;
                            }
                            case R.id.menu_seccion_2:
                            {
                                Log.i("ICOD","Clic en Drago");
                                Intent intent = new Intent(getApplicationContext(), DragoActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_3:
                            {
                                Log.i("ICOD","Clic en Comer");
                                Intent intent = new Intent(getApplicationContext(), ComerActivityGrid.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_4:
                            {
                                Log.i("ICOD","Clic en Dormir");
                                Intent intent = new Intent(getApplicationContext(), DormirActivityGrid.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_5:
                            {
                                Log.i("ICOD","Clic en Comprar");
                                Intent intent = new Intent(getApplicationContext(), ComprarActivityGrid.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_6:
                            {
                                Log.i("ICOD","Clic en Fiestas");
                                Intent intent = new Intent(getApplicationContext(), FiestasActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_7:
                            {
                                Log.i("ICOD","Clic en Costa");
                                Intent intent = new Intent(getApplicationContext(), CostaActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_8:
                            {
                                Log.i("ICOD","Clic en Naturaleza");
                                Intent intent = new Intent(getApplicationContext(), NaturalezaActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                        }
                        return true;
                    }
                });

        // The tile captions use the regular weight, unlike the drawer, which uses the light one.
        TextView casco = findViewById(R.id.labelcasco);
        casco.setTypeface(typefacenormal);
        TextView drago = findViewById(R.id.labeldrago);
        drago.setTypeface(typefacenormal);
        TextView comer = findViewById(R.id.labelcomer);
        comer.setTypeface(typefacenormal);
        TextView dormir = findViewById(R.id.labeldormir);
        dormir.setTypeface(typefacenormal);
        TextView fiestas = findViewById(R.id.labelfiestas);
        fiestas.setTypeface(typefacenormal);
        TextView compras = findViewById(R.id.labelcompras);
        compras.setTypeface(typefacenormal);
        TextView costa = findViewById(R.id.labelcosta);
        costa.setTypeface(typefacenormal);
        TextView natu = findViewById(R.id.labelnaturaleza);
        natu.setTypeface(typefacenormal);

        // The tile references are kept as locals because the block at the end of onCreate swaps
        // their backgrounds for language-specific images.
        RelativeLayout cas = findViewById(R.id.butcasco);
        cas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CascoActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout dra = findViewById(R.id.butdrago);
        dra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), DragoActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout com = findViewById(R.id.butcomer);
        com.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ComerActivityGrid.class);
                startActivity(intent);
            }
        });
        RelativeLayout dor = findViewById(R.id.butdormir);
        dor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), DormirActivityGrid.class);
                startActivity(intent);
            }
        });
        RelativeLayout fie = findViewById(R.id.butfiestas);
        fie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), FiestasActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout comp = findViewById(R.id.butcompras);
        comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ComprarActivityGrid.class);
                startActivity(intent);
            }
        });
        RelativeLayout cos = findViewById(R.id.butcosta);
        cos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CostaActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout na = findViewById(R.id.butnaturaleza);
        na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), NaturalezaActivity.class);
                startActivity(intent);
            }
        });
        // The nearby and user tiles have no matching drawer entry, so they can only be reached
        // from here.
        RelativeLayout cer = findViewById(R.id.butcerca);
        cer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CercaActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout usu = findViewById(R.id.butusuario);
        usu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
                startActivity(intent);
            }
        });


        Log.i("INTRO ACTIVITY", "onCreate");

        // Obtiene una instancia de la base de datos local
        this.realm = Realm.getDefaultInstance();
        // Realm.getDefaultInstance uses the default configuration, so this screen sees the same
        // database file as the other screens that use the default instance.
        Log.i("INTRO ACTIVITY", "Default Instance: " + realm.getPath());

        // Mira si existe la Bbdd con datos generales
        Idioma idio = realm.where(Idioma.class).findFirst();

        Log.i("INTRO ACTIVITY", "Local: " + getResources().getConfiguration().locale);

        // Si existe...
        if (idio != null) {
            Log.i("INTRO ACTIVITY", "Ya existe la base de datos... - Idioma: " + idio.realmGet$codigo());

            // Establece el idioma
            Locale locIdioma = new Locale(idio.realmGet$codigo());
            Locale.setDefault(locIdioma);
            Configuration configIdioma = new Configuration();
            configIdioma.locale = locIdioma;
            Log.i("INTRO ACTIVITY", "CONFIG " + configIdioma.locale);
            getBaseContext().getResources().updateConfiguration(configIdioma, getBaseContext().getResources().getDisplayMetrics());

            // Primero vamos a ver si hay conexión...
            if (isOnline(this)) {
                Log.i("INTRO ACTIVITY", "¡¡¡HAY CONEXIÓN!!!");

                // Hay conexión. Mira si hay fecha de actualización
                Actualizacion actu = realm.where(Actualizacion.class).findFirst();

                if (actu != null) {

                    // Si no lleva mas de 24 horas sin actualizar, no hagas nada...
                    Date hoy = new Date();
                    Date act = actu.realmGet$fecha();

                    Log.i("INTRO ACTIVITY", "Fecha actual: " + hoy + "/" + hoy.getTime());
                    Log.i("INTRO ACTIVITY", "Fecha bbdd: " + act + "/" + act.getTime());

                    // The difference is in milliseconds and divided by 3,600,000, using integer
                    // division. For example, 90,000,000 ms gives 25 and triggers a reload, while
                    // 89,000,000 ms gives 24 and does not, so at least 25 whole hours must pass.
                    long dif = hoy.getTime() - act.getTime();
                    long segundos = 1000;
                    long minutos = segundos * 60;
                    long horas = minutos * 60;

                    long horasdif = dif / horas;

                    Log.i("INTRO ACTIVITY", "Dif en horas: " + horasdif);

                    if (horasdif > 24) {

                        // The new time is committed before the download starts, so the next window
                        // is counted from this attempt whether or not the download succeeds.
                        Actualizacion actunueva = new Actualizacion();
                        actunueva.setId(1);
                        actunueva.setFecha(new Date());

                        realm.beginTransaction();
                        realm.copyToRealmOrUpdate(actunueva);
                        realm.commitTransaction();

                        cargarDatos(idio.realmGet$codigo());
                    }
                } else {
                    // With no update row yet, only a fresh timestamp is stored and no data is
                    // loaded; the next reload waits for the window to pass from now.
                    Actualizacion actunueva = new Actualizacion();
                    actunueva.setId(1);
                    actunueva.setFecha(new Date());

                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(actunueva);
                    realm.commitTransaction();
                }
            } else {
                Log.i("INTRO ACTIVITY", "NO HAY CONEXIÓN");
            }
        } else {
            // Si no hay datos en el idioma... lanza el menú de idioma
            Log.i("INTRO ACTIVITY", "NO existe la base de datos...");

            // The position of the tapped label selects the row: 0 gives id 1 and "es", 1 gives id
            // 2 and "en", and 2 gives id 3 and "de".
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            final CharSequence[] items = {"Español", "English", "Deutsch"};

            // Title
            TextView title = new TextView(this);
            // A custom title TextView lets the heading use the bold font, which a plain string
            // title would not.
            title.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            title.setTypeface(typefacebold);
            title.setTextColor(Color.BLACK);
            title.setTextSize(18);
            title.setText(R.string.selector_idioma);

            alertDialogBuilder.setCustomTitle(title)
                    .setItems(items,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Log.i("INTRO ACTIVITY", "Selecciona un idioma: " + which);

                            // Both rows are written in one transaction, so once an Idioma row
                            // exists an update time exists too, and the next start takes the
                            // online refresh path.
                            final Idioma id = new Idioma();
                            final Actualizacion actunueva = new Actualizacion();
                            actunueva.setId(1);
                            actunueva.setFecha(new Date());

                            switch (which) {
                                case 0: {
                                    id.realmSet$id(1);
                                    id.realmSet$codigo("es");

                                    realm.beginTransaction();
                                    realm.copyToRealmOrUpdate(id);
                                    realm.copyToRealmOrUpdate(actunueva);
                                    realm.commitTransaction();
                                    // The realm is closed straight after saving, so onDestroy has
                                    // to check isClosed before closing it again.
                                    realm.close();

                                    Log.i("INTRO ACTIVITY", "Mete idioma bd es");

                                    Locale locale = new Locale("es");
                                    Locale.setDefault(locale);
                                    Configuration configs = new Configuration();
                                    configs.locale = locale;
                                    // The locale is applied before cargarDatos so the reload runs
                                    // with the chosen language already set.
                                    getBaseContext().getResources().updateConfiguration(configs, getBaseContext().getResources().getDisplayMetrics());

                                    Log.i("INTRO ACTIVITY", "Antes de cargar datos es");

                                    // The language code is also kept in SplashActivity's shared
                                    // preferences editor; it is written only by the single commit
                                    // after the switch.
                                    SplashActivity.myEditor.putString("IDIOMA", "es");

                                    cargarDatos("es");

                                    break;
                                }
                                case 1: {
                                    id.realmSet$id(2);
                                    id.realmSet$codigo("en");

                                    realm.beginTransaction();
                                    realm.copyToRealmOrUpdate(id);
                                    realm.copyToRealmOrUpdate(actunueva);
                                    realm.commitTransaction();
                                    realm.close();

                                    Log.i("INTRO ACTIVITY", "Mete idioma bd en");

                                    Locale locale = new Locale("en");
                                    Locale.setDefault(locale);
                                    Configuration config = new Configuration();
                                    config.locale = locale;
                                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

                                    Log.i("INTRO ACTIVITY", "Antes de cargar datos en");

                                    SplashActivity.myEditor.putString("IDIOMA", "en");

                                    cargarDatos("en");

                                    break;
                                }
                                case 2: {
                                    id.realmSet$id(3);
                                    id.realmSet$codigo("de");

                                    realm.beginTransaction();
                                    realm.copyToRealmOrUpdate(id);
                                    realm.copyToRealmOrUpdate(actunueva);
                                    realm.commitTransaction();
                                    realm.close();

                                    Locale locale = new Locale("de");
                                    Log.i("INTRO ACTIVITY", "Mete idioma bd de");
                                    Locale.setDefault(locale);
                                    Configuration config = new Configuration();
                                    config.locale = locale;
                                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

                                    Log.i("INTRO ACTIVITY", "Antes de cargar datos de");

                                    SplashActivity.myEditor.putString("IDIOMA", "de");

                                    cargarDatos("de");

                                    break;
                                }
                            }

                            // The commit runs for every tap; for a position outside 0 to 2 nothing
                            // was put, so it only commits any pending edits.
                            SplashActivity.myEditor.commit();
                        }

                    });

            // The dialog is built here but shown later, either below or after the permission
            // answer. Touching outside it does not dismiss it.
            dialogidioma = alertDialogBuilder.create();
            dialogidioma.setCanceledOnTouchOutside(false);
            // getListView is available once create has run; a one-pixel light gray divider
            // separates the three languages.
            dialogidioma.getListView().setDivider(new ColorDrawable(Color.LTGRAY));
            dialogidioma.getListView().setDividerHeight(1);
            Log.i("INTRO ACTIVITY", "Despues dialog idioma...");

            // On API 21 and above, location permission is requested before the picker appears; on
            // older versions the picker shows at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Firstly, permissions are checked, in case they haven't already been granted
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.i("INTRO ACTIVITY", "Pide permisos Android 6");
                    // No permissions granted. If not requesting at this moment:
                    if (!permisoestablecido) {
                        Log.i("INTRO", "No tiene permisos");
                        // Ask for permissions
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                    }
                } else {
                    Log.i("INTRO", "Ya tiene permisos");
                    dialogidioma.show();
                }
            } else {
                Log.i("INTRO ACTIVITY", "No necesario pedir permisos");
                dialogidioma.show();
            }
        }

        Log.i("INTRO ACTIVITY", "Final, preparado para la accion...");

        // Only a stored language changes the tile images. On first run (idio null) or with any
        // other code the layout's default backgrounds stay until the relaunch after download.
        if (idio != null) {
            if ("es".equals(idio.realmGet$codigo())) {
                cas.setBackground(getResources().getDrawable(R.drawable.casco));
                dra.setBackground(getResources().getDrawable(R.drawable.drago));
                com.setBackground(getResources().getDrawable(R.drawable.comer));
                dor.setBackground(getResources().getDrawable(R.drawable.dormir));
                comp.setBackground(getResources().getDrawable(R.drawable.comprar));
                fie.setBackground(getResources().getDrawable(R.drawable.fiestas));
                cos.setBackground(getResources().getDrawable(R.drawable.costa));
                na.setBackground(getResources().getDrawable(R.drawable.naturaleza));
            }else if ("en".equals(idio.realmGet$codigo())) {
                cas.setBackground(getResources().getDrawable(R.drawable.casco_en));
                dra.setBackground(getResources().getDrawable(R.drawable.drago_en));
                com.setBackground(getResources().getDrawable(R.drawable.comer_en));
                dor.setBackground(getResources().getDrawable(R.drawable.dormir_en));
                comp.setBackground(getResources().getDrawable(R.drawable.comprar_en));
                fie.setBackground(getResources().getDrawable(R.drawable.fiestas_en));
                cos.setBackground(getResources().getDrawable(R.drawable.costa_en));
                na.setBackground(getResources().getDrawable(R.drawable.naturaleza_en));
            }else if ("de".equals(idio.realmGet$codigo())) {
                cas.setBackground(getResources().getDrawable(R.drawable.casco_de));
                dra.setBackground(getResources().getDrawable(R.drawable.drago_de));
                com.setBackground(getResources().getDrawable(R.drawable.comer_de));
                dor.setBackground(getResources().getDrawable(R.drawable.dormir_de));
                comp.setBackground(getResources().getDrawable(R.drawable.comprar_de));
                fie.setBackground(getResources().getDrawable(R.drawable.fiestas_de));
                cos.setBackground(getResources().getDrawable(R.drawable.costa_de));
                na.setBackground(getResources().getDrawable(R.drawable.naturaleza_de));
            }
        }
    }

    // **************** Metodos para Cargar datos

    private void cargarDatos(String idioma) {

        // The spinner title and message follow the chosen code. The switch has no default, so any
        // other code leaves the dialog without text.
        Log.i("INTRO ACTIVITY", "Entra en cargar datos...");

        final ProgressDialog progdatos = new ProgressDialog(this);
        progdatos.setCanceledOnTouchOutside(false);

        switch (idioma) {
            case "es":
                progdatos.setTitle("Descargando datos");
                progdatos.setMessage("La descarga puede tardar unos segundos. Espere, por favor...");
                break;
            case "en":
                progdatos.setTitle("Downloading data");
                progdatos.setMessage("The download may take a few seconds. Please wait...");
                break;
            case "de":
                progdatos.setTitle("Herunterladen von Daten");
                progdatos.setMessage("Der Download kann einige Sekunden dauern. Warten Sie mal...");
                break;
        }
        // An indeterminate spinner is used because the download tasks report no progress amount.
        progdatos.setIndeterminate(true);
        progdatos.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progdatos.show();

        // The fiestas task runs alongside the apartados task; its callback only logs, so the rest
        // of the chain never waits for it.
        getFiestas net = new getFiestas(idioma, this, new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                Log.i("CARGA DATOS", "Termina fiestas: " + progdatos.getProgress());
            }
        });
        net.execute();

        // Only the apartados task's completion dismisses the spinner and moves on to the image
        // download, so the next step depends on this task alone.
        getApartados net2 = new getApartados(idioma, this, new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                Log.i("CARGA DATOS", "Termina apartados: ");

                // The progress dialog is dismissed. A new dialog is created for each
                // load.
                if (!isDestroyed()) progdatos.dismiss();

                cargarImagenes(idioma);
            }
        });
        net2.execute();

    }

    /**
     * Shows a second spinner in the chosen language, then starts both image tasks. Only the
     * apartados image task's completion ends the chain.
     */
    private void cargarImagenes(String idioma) {

        final ProgressDialog prog = new ProgressDialog(this);
        prog.setCanceledOnTouchOutside(false);

        switch (idioma) {
            case "es":
                prog.setTitle("Descargando imágenes");
                prog.setMessage("La descarga puede tardar unos segundos. Espere, por favor...");
                break;
            case "en":
                prog.setTitle("Downloading images");
                prog.setMessage("The download may take a few seconds. Please wait ...");
                break;
            case "de":
                prog.setTitle("Herunterladen von Bildern");
                prog.setMessage("Der Download kann einige Sekunden dauern. Warten Sie mal...");
                break;
        }
        prog.setIndeterminate(true);
        prog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        prog.show();

        // The fiestas image callback only logs, so the relaunch below does not wait for it.
        getImgFiestas imgfiestas = new getImgFiestas(this, new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                Log.i("CARGA IMAGENES", "Termina fiestas: ");
            }
        });
        imgfiestas.execute();

        getImgApartados imgaparta = new getImgApartados(this, new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                Log.i("CARGA IMAGENES", "Termina apartados: ");
                // The isDestroyed guard covers only the dismiss; the relaunch below still runs
                // after a destroyed activity.
                if (!isDestroyed()) prog.dismiss();

                // Lanza de nuevo IntroActivity con el idioma elegido
                Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
                // The chosen code travels as the "idiomainicial" extra alongside the stored row.
                intent.putExtra("idiomainicial", idioma);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });
        imgaparta.execute();
    }

    @Override
    protected void onDestroy() {
        // Closes the realm opened in onCreate unless the language picker already closed it after
        // saving.
        super.onDestroy();
        // Choosing a language has already closed it.
        if (!realm.isClosed()) {
            realm.close();
        }
    }


    // **************** Resultado de la petición de permisos

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request code is handled; other codes are ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialogidioma.show();
                    Log.i("GETLOCATION", "A buscar location pq tiene permisos");
                } else {
                    Log.i("GETLOCATION", "No se le ha dado permisos, que hacemos?");
                    dialogidioma.show();
                }

                break;
        }
    }

    // ******************* Utilidades varias *********************************

    /**
     * Is Online boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
    }

    /**
     * Is Connected wifi boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isConnectedWifi(Context context) {
        ConnectivityManager connManager = (ConnectivityManager)
                context.getSystemService (Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    // Al pulsar atrás vuelve a la pantalla de inicio del sistema
    @Override
    public void onBackPressed(){
        Log.i("INTROACTIVITY", "Back");

        // A MAIN intent with the HOME category resolves to the launcher, and NEW_TASK lets it
        // start outside this app's task.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * Wraps the whole current title in a span that draws it with the light font and sets it back
     * on the item. typefacelight must already be loaded.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // The span covers index 0 to the title length, and the inclusive flags also extend it to
        // any text inserted at either end.
        mNewTitle.setSpan(new CustomTypefaceSpan("" , typefacelight), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }
}
