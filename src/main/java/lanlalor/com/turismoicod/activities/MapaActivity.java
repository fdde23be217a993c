package lanlalor.com.turismoicod.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnimationSettings;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKAnnotationView;
import com.zentatec.ngx.map.SKCoordinateRegion;
import com.zentatec.ngx.map.SKMapCustomPOI;
import com.zentatec.ngx.map.SKMapPOI;
import com.zentatec.ngx.map.SKMapSurfaceListener;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewHolder;
import com.zentatec.ngx.map.SKPOICluster;
import com.zentatec.ngx.map.SKScreenPoint;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;

/**
 * Activity donde se muestra una ventana para para que cargue el mapa.
 *
 * Menú de navegación lateral vinculado a: CascoActivity, DragoActivity, ComerActivityGrid,
 * DormirActivityGrid, ComprarActivityGrid, FiestasActivity, CostaActivity, NaturalezaActivity,
 * IdiomasActivity, BienvenidaActivity, InformacionActivity y, mediante el botón "back",
 * RestauranteActivity, AlojamientoActivity, ComercioActivity o IntroActivity
 */

public class MapaActivity extends AppCompatActivity implements SKMapSurfaceListener {

    // Objeto para el componente MapView que cargará el mapa
    private SKMapViewHolder mapHolder;
    // objeto SKMapSurfaceView para opciones de mapa avanzadas
    private SKMapSurfaceView mapView;

    // Variable auxiliar para volver hacia la pantalla anterior a través del botón back
    private String back = "";
    private Integer idback;
    private int pos;

    // Variable para el transporte de información adicional
    private Double latitude;
    private Double longitude;

    // Variable para la tipografía
    private Typeface typefacelight;

    // Barra de herramientas y contenedor del menú de navegación lateral
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;

    /**
     * Método principal que genera la pantalla de localización de lugares a través de mapas. Se
     * obtienen los objetos y valores del layout correspondiente, se aplican los estilos
     * tipográficos, se generan los listeners de los objetos (botones, etc.) y realiza la asignación
     * de datos a los objetos correspondiente (caso de que existan datos para tal fin).
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // Establecemos la tipografía
        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");

        /** Asignación de información necesaria a variables. Se determina el tipo de pantalla de
         donde procede el intent en base al valor almacenado en "back" para posteriormente,
         determinar el intent de retorno mediante el botón "back" del dispositivo. */

        if (getIntent().getStringExtra("back")!=null) {
            // Extras arrive as Strings and are parsed here. If a non-numeric "idback", "lat" or
            // "lng" is present, parseInt or parseDouble throws NumberFormatException. Absent
            // extras leave the field null.
            Log.i("MAPA INTENT", getIntent().getStringExtra("back"));
            back = getIntent().getStringExtra("back");
        }
        if (getIntent().getStringExtra("idback")!=null) {
            // idback and the coordinates are Integer and Double objects, so they can stay null
            // when their extra is not sent.
            idback = Integer.parseInt(getIntent().getStringExtra("idback"));
        }
        if (getIntent().getStringExtra("lat")!=null) {
            latitude = Double.parseDouble(getIntent().getStringExtra("lat"));
        }
        if (getIntent().getStringExtra("lng")!=null) {
            longitude = Double.parseDouble(getIntent().getStringExtra("lng"));
        }
        pos = getIntent().getIntExtra("pos", 0);

        // Aplicamos erstilo de barra de navegación lateral
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        // Listener para el botón con opción de despliegue de menú lateral
        RelativeLayout butmenu = findViewById(R.id.butmenu);
        butmenu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Listener para el botón de regreso a la pantalla anterior
        RelativeLayout butback = findViewById(R.id.butback);
        butback.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                onBackPressed();
            }
        });

        // Funcionalidad del menú de navegación lateral
        NavigationView navigationView = findViewById(R.id.mainnavview);
        // Modificamos la fuente que aparece
        Menu menu = navigationView.getMenu();
        // Each top-level drawer item gets the light typeface. This needs typefacelight, so the
        // font is loaded earlier in onCreate.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            applyFontToMenuItem(mi);
        }
        //Listener al clickar en el menú lateral
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        switch(menuItem.getItemId()) {
                            case R.id.menu_seccion_1: {
                                Log.i("MENU", "Clic en Casco");//Clic en la opcion de Casco,navegamos a esa activity
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                Intent i = new Intent(getApplicationContext(),
                                        CascoActivity.class);
                                startActivity(i);
                                break;
                            }
                            case R.id.menu_seccion_2: {
                                Log.i("ICOD", "Clic en Drago");//Clic en la opcion de Drago,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        DragoActivity.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_3: {
                                Log.i("ICOD", "Clic en Comer");//Clic en la opcion de Comer,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        ComerActivityGrid.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_4: {
                                Log.i("ICOD", "Clic en Dormir");//Clic en la opcion de Dormir,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        DormirActivityGrid.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_5: {
                                Log.i("ICOD", "Clic en Comprar");//Clic en la opcion de Comprar,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        ComprarActivityGrid.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_6: {
                                Log.i("ICOD", "Clic en Fiestas");//Clic en la opcion de Fiestas,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        FiestasActivity.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_7: {
                                Log.i("ICOD", "Clic en Costa");//Clic en la opcion de Costa,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        CostaActivity.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_8: {
                                Log.i("ICOD", "Clic en Naturaleza");//Clic en la opcion de Naturaleza,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        NaturalezaActivity.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_9: {
                                Log.i("ICOD", "Clic en Bienvenida");//Clic en la opcion de Bienvenida,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        BienvenidaActivity.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_11: {
                                Log.i("ICOD", "Clic en Idioma");//Clic en la opcion de cambio de idioma,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        IdiomasActivity.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            // Unlike InformacionActivity, this screen opens the Información
                            // section from the drawer.
                            case R.id.menu_seccion_12: {
                                Log.i("ICOD", "Clic en Información");//Clic en la opcion de Información,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        InformacionActivity.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                        }
                        // Every selected id is reported as handled, even if no case matched.
                        return true;
                    }

                }
        );

        // Obtenemos el componente MapView y registramos esta activity como listener del mapa
        mapHolder = findViewById(R.id.mapholder);
        // The activity registers itself as the map surface listener, so the SKMapSurfaceListener
        // callbacks below arrive here.
        mapHolder.setMapSurfaceListener(this);
    }

    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {
        // Logs the surface creation, then centres the map on the place received and marks it with
        // its section's marker. onGLInitializationError only logs; the remaining listener methods
        // are intentionally empty.
        Log.i("LISTENER", "¡¡¡¡¡¡onSurfaceCreated!!!!!!");
        if (latitude != null && longitude != null) {
            SKMapSurfaceView mapView = skMapViewHolder.getMapSurfaceView();
            mapView.setZoom(17.0f);
            mapView.animateToLocation(new SKCoordinate(latitude, longitude), 1);
            ImageView marker = new ImageView(this);
            marker.setImageResource("rest".equals(back) ? R.drawable.marker_comer : "aloj".equals(back) ? R.drawable.marker_dormir : R.drawable.marker_comprar);
            SKAnnotationView annotationView = new SKAnnotationView();
            annotationView.setView(marker);
            SKAnnotation annotation = new SKAnnotation(idback == null ? 0 : idback);
            annotation.setLocation(new SKCoordinate(latitude, longitude));
            annotation.setAnnotationView(annotationView);
            mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
        }
    }

    @Override
    public void onGLInitializationError(final String s) {
        Log.i("SURFACE LISTENER", "onGLInitializationError");
    }

    @Override
    public void onRotateMap() {

    }

    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {

    }

    @Override
    public void onBoundingBoxImageRendered(int i) {

    }

    @Override
    public void onCompassSelected() {

    }

    @Override
    public void onCurrentPositionSelected() {

    }


    @Override
    public void onCustomPOISelected(SKMapCustomPOI skMapCustomPOI) {

    }

    @Override
    public void onDoubleTap(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onInternationalisationCalled(int i) {

    }

    @Override
    public void onInternetConnectionNeeded() {

    }

    @Override
    public void onLongPress(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onMapActionDown(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onMapActionUp(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onMapPOISelected(SKMapPOI skMapPOI) {

    }

    @Override
    public void onMapRegionChangeEnded(SKCoordinateRegion skCoordinateRegion) {

    }

    @Override
    public void onMapRegionChangeStarted(SKCoordinateRegion skCoordinateRegion) {

    }

    @Override
    public void onMapRegionChanged(SKCoordinateRegion skCoordinateRegion) {

    }

    @Override
    public void onObjectSelected(int i) {

    }

    @Override
    public void onPOIClusterSelected(SKPOICluster skpoiCluster) {

    }

    @Override
    public void onScreenshotReady(Bitmap bitmap) {

    }

    @Override
    public void onSingleTap(SKScreenPoint skScreenPoint) {

    }

    /**
     * Método para que al pulsar el botón back del dispositivo se redirija al usuario a una página
     * en función del tipo de página de donde se haya producido el click. Para ello, se maneja
     * una variable denominada "back, la cual se va modificando en función de la pantalla.
     */

    @Override
    public void onBackPressed() {
        Intent i;
        // The empty string is the field's initial value. It stays empty when no "back" extra
        // arrived, and in that case the return goes to IntroActivity.
        if (back == ""){
            i = new Intent(this, IntroActivity.class);
        } else {
            // The codes "aloj", "rest" and "com" map to the detail screen that opened the map. The
            // stored idback is passed back under that screen's own extra key, so it can reload the
            // same item. Any other code falls back to IntroActivity.
            switch (back) {
                case "aloj":
                    i = new Intent(this, AlojamientoActivity.class);
                    // The id travels as a String extra, matching how it was read in onCreate
                    // through getStringExtra and parseInt.
                    i.putExtra("alojid", String.valueOf(idback));
                    i.putExtra("pos", pos);
                    break;
                case "rest":
                    i = new Intent(this, RestauranteActivity.class);
                    i.putExtra("restid", String.valueOf(idback));
                    i.putExtra("pos", pos);
                    break;
                case "com":
                    i = new Intent(this, ComercioActivity.class);
                    i.putExtra("comid", String.valueOf(idback));
                    i.putExtra("pos", pos);
                    break;
                default:
                    i = new Intent(this, IntroActivity.class);
                    break;
            }
        }
        // The flags are set after the switch, so every target shares them; this activity is then
        // finished.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        finish();
    }

    @Override
    protected void onPause() {
        Log.i("LISTENER", "onPause");
        super.onPause();
        // The holder is paused after super.onPause() and resumed after super.onResume(). This
        // keeps the map surface in step with the activity's lifecycle.
        mapHolder.onPause();
    }

    @Override
    public void onActionPan() {

    }

    @Override
    public void onActionZoom() {

    }

    @Override
    protected void onResume() {
        Log.i("LISTENER", "onResume");
        super.onResume();
        // mapHolder is assigned in onCreate, which always runs before the first onResume.
        mapHolder.onResume();
    }

    /** Método que aplica fuente tipográfica a los MenuItem de barra de navegación lateral */

    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // The span runs over the full title with EXCLUSIVE_INCLUSIVE. Text appended later at the
        // end keeps the light face.
        mNewTitle.setSpan(new CustomTypefaceSpan("" , typefacelight), 0 , mNewTitle.length(),  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

}
