/*
 * Shows a map with the restaurants, lodgings and shops that lie within 500 m of the device, taken
 * from static lists owned by the three grid activities. Each onResume without a stored fix calls
 * obtenerPermisos, which reads the position and then calls cargarListados; that loads only the
 * lists still empty, counts pending loads in cargando, and calls mostrarCercanos once the count
 * returns to 0. mostrarCercanos either hides the search panel or shows a no-results text, and adds
 * markers only if the map surface already exists. Otherwise onSurfaceCreated adds them when no
 * load is pending. Tapping a marker opens the matching detail screen.
 */
package lanlalor.com.turismoicod.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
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
import lanlalor.com.turismoicod.models.Alojamiento;
import lanlalor.com.turismoicod.models.Comercio;
import lanlalor.com.turismoicod.models.Restaurante;
import lanlalor.com.turismoicod.utils.AsyncResponse;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;
import lanlalor.com.turismoicod.utils.TrackGPS;
import lanlalor.com.turismoicod.utils.getAlojamientos;
import lanlalor.com.turismoicod.utils.getComercios;
import lanlalor.com.turismoicod.utils.getRestaurantes;

/**
 * Receives the map callbacks through SKMapSurfaceListener; only onSurfaceCreated,
 * onAnnotationSelected and onGLInitializationError have bodies, and the rest are empty to satisfy
 * the interface.
 */
public class CercaActivity extends AppCompatActivity implements SKMapSurfaceListener {

    /**
     * The click and menu listeners in onCreate capture the local final drawerLayout declared
     * there, not this field.
     */
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private TextView buscartext;

    /**
     * Light is used for drawer menu titles, normal for the search label and dialog message, bold
     * for the dialog title.
     */
    private Typeface typefacelight, typefacenormal, typefacebold;

    private View buscarview, mapaview;
    private TrackGPS gps;
    /**
     * Zero on either coordinate means no fix yet; onResume and onSurfaceCreated both test for it,
     * so a real reading of exactly 0 would also count as no fix.
     */
    private double latitude = 0, longitude = 0;
    private boolean permisoestablecido = false;
    /**
     * Number of list loads still running; the shared callback in cargarListados decrements it, and
     * markers are placed from onSurfaceCreated only while it is 0.
     */
    private int cargando = 0;

    private SKMapViewHolder mapHolder;
    /**
     * Stays null until onSurfaceCreated, which is why mostrarCercanos checks it before placing
     * markers.
     */
    private SKMapSurfaceView mapView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cerca);

        // The fonts must be loaded before the menu titles and the search label below are styled,
        // since both read these fields.
        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        // This local copy is effectively final, so the anonymous listeners below can capture it.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        final RelativeLayout butmenu = findViewById(R.id.butmenu);
        butmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        final RelativeLayout butback = findViewById(R.id.butback);
        butback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the toolbar back button through onBackPressed, so it also opens the intro
                // screen and finishes this one.
                onBackPressed();
            }
        });

        final NavigationView navigationView = findViewById(R.id.mainnavview);
        final Menu menu = navigationView.getMenu();
        // Only top-level items get the light font; items inside submenus are not visited.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            applyFontToMenuItem(mi);
        }
        // Each case starts its destination activity and closes the drawer; an id with no case only
        // returns true, which still marks the item as selected.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_seccion_1:
                                Log.i("MENU", "Clic en Casco");
                                drawerLayout.closeDrawers();
                                Intent cascointent = new Intent(getApplicationContext(), CascoActivity.class);
                                startActivity(cascointent);
                                break;

                            case R.id.menu_seccion_2:
                                Log.i("ICOD", "Clic en Drago");
                                Intent dragointent = new Intent(getApplicationContext(), DragoActivity.class);
                                startActivity(dragointent);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_3:
                                Log.i("ICOD", "Clic en Comer");
                                Intent comerintent = new Intent(getApplicationContext(),ComerActivityGrid.class);
                                startActivity(comerintent);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_4:
                                Log.i("ICOD", "Clic en Dormir");
                                Intent dormirintent = new Intent(getApplicationContext(),DormirActivityGrid.class);
                                startActivity(dormirintent);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_5:
                                Log.i("ICOD", "Clic en Comprar");
                                Intent comprarintent = new Intent(getApplicationContext(),ComprarActivityGrid.class);
                                startActivity(comprarintent);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_6:
                                Log.i("ICOD", "Clic en Fiestas");
                                Intent fiestasintent = new Intent(getApplicationContext(),FiestasActivity.class);
                                startActivity(fiestasintent);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_7:
                                Log.i("ICOD", "Clic en Costa");
                                Intent costaintent = new Intent(getApplicationContext(), CostaActivity.class);
                                startActivity(costaintent);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_8:
                                Log.i("ICOD", "Clic en Naturaleza");
                                Intent naturalezaintent = new Intent(getApplicationContext(), NaturalezaActivity.class);
                                startActivity(naturalezaintent);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_9:
                                Log.i("ICOD", "Clic en Bienvenida");
                                Intent bienvenidaintent = new Intent(getApplicationContext(),BienvenidaActivity.class);
                                startActivity(bienvenidaintent);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_11:
                                Log.i("ICOD", "Clic en Idioma");
                                Intent idiomaint = new Intent(getApplicationContext(), IdiomasActivity.class);
                                startActivity(idiomaint);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_12:
                                Log.i("ICOD", "Clic en Información");
                                Intent infoint = new Intent(getApplicationContext(), InformacionActivity.class);
                                startActivity(infoint);
                                drawerLayout.closeDrawers();
                                break;
                        }
                        return true;
                    }
                });

        Log.i("CERCA", "..... Empieza el codigo de la seccion .....");
        mapaview = findViewById(R.id.mapaview);
        // The search panel overlays the map and shows status text until mostrarCercanos finds a
        // nearby place and hides it.
        buscarview = findViewById(R.id.searchview);
        buscartext = findViewById(R.id.searchlabel);
        buscartext.setTypeface(typefacenormal);

        /*
        / Inicializar mapa de SK
        */
        mapHolder = findViewById(R.id.mapholder);
        // The map is not ready yet; setup continues in onSurfaceCreated once the holder reports
        // its surface.
        mapHolder.setMapSurfaceListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private final static int MY_PERMISSIONS_REQUEST_LOCATION = 1337;

    /**
     * With fine location not granted on API 21 or later, only the need-permission text is shown
     * and nothing else happens. Otherwise TrackGPS supplies the position and the lists are loaded,
     * or, with no location available, a dialog offers the location settings.
     */
    private void obtenerPermisos() {
        Log.i("GETLOCATION", "Obtener permisos...");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            buscartext.setText(R.string.cerca_needpermisos);
        } else {
            Log.i("CERCA", "SI tiene permisos");
            gps = new TrackGPS(CercaActivity.this);
            // Coordinates are stored before cargarListados, because every distance check later
            // measures from these fields.
            if (gps.canGetLocation()){
                longitude = gps.getLongitude();
                latitude = gps.getLatitude();
                cargarListados();
            }else{
                Log.i("CERCA", "No se puede obtener location, mostrar alert");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // Position 0 opens the system location settings and position 1 sets the
                // need-location text. On return, onResume calls this method again because the
                // coordinates are still 0.
                CharSequence[] items = {"OK", "NO"};

                TextView mTitle = new TextView(this);

                mTitle.setGravity(Gravity.CENTER | Gravity.TOP);
                mTitle.setTypeface(typefacebold);
                mTitle.setTextColor(Color.BLACK);
                mTitle.setTextSize(18);
                mTitle.setText(R.string.location_alert_tit);

                TextView mMessage = new TextView(this);
                mMessage.setGravity(Gravity.CENTER | Gravity.TOP);
                mMessage.setTypeface(typefacenormal);
                mMessage.setTextColor(Color.BLACK);
                mMessage.setTextSize(14);
                mMessage.setText(R.string.location_alert_text);

                builder.setCustomTitle(mTitle)
                        .setView(mMessage)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int pos) {
                                if (pos == 0) {
                                    Intent installGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(installGPS);
                                } else {
                                    buscartext.setText(R.string.cerca_needubicacion);
                                    dialog.cancel();
                                }
                            }
                        });

                AlertDialog alert = builder.create();

                // Touching outside cannot dismiss the dialog, so the user has to pick one of the
                // two items.
                alert.setCanceledOnTouchOutside(false);
                alert.getListView().setDivider(new ColorDrawable(Color.LTGRAY)); // set color
                alert.getListView().setDividerHeight(1);
                alert.show();
            }
        }
    }

    /**
     * Fills each section list that is still empty with its section's loader, in the stored
     * language, and checks the places once every load has finished.
     */
    private void cargarListados() {
        // The stored language is passed to each loader; getString returns null when the key has
        // never been saved.
        String idioma = SplashActivity.myPreferences.getString("IDIOMA", null);
        // One callback is shared by all loaders. For example, with restaurants and shops empty,
        // cargando becomes 2, the first finish takes it to 1, and the second takes it to 0 and
        // calls mostrarCercanos.
        AsyncResponse listo = new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                if (--cargando == 0) mostrarCercanos();
            }
        };
        // The counter is raised before execute, so a load that finishes early cannot bring it to 0
        // while another is still being started. Lists filled on an earlier visit are reused
        // without reloading.
        if (ComerActivityGrid.listadorestaurantes.isEmpty()) { cargando++; new getRestaurantes(idioma, this, listo).execute(); }
        if (DormirActivityGrid.listadoalojamientos.isEmpty()) { cargando++; new getAlojamientos(idioma, this, listo).execute(); }
        if (ComprarActivityGrid.listadocomercios.isEmpty()) { cargando++; new getComercios(idioma, this, listo).execute(); }
        // All three lists were already filled, so no callback will come and the result is shown at
        // once.
        if (cargando == 0) mostrarCercanos();
    }

    /**
     * cargarDatos reports whether any place is within 500 m; if so the search panel is hidden to
     * reveal the map, else the no-results text stays over it.
     */
    private void mostrarCercanos() {
        if (cargarDatos()) {
            buscarview.setVisibility(View.GONE);
        } else {
            buscartext.setText(R.string.cerca_nohay);
        }
        // With the surface not yet created, this is skipped and onSurfaceCreated places the
        // markers instead, since cargando is 0 by then.
        if (mapView != null) ponerMarcadores();
    }

    @Override
    protected void onPause() {
        Log.i("LISTENER", "onPause");
        super.onPause();

        /*
        / Pausar mapa
        */
        mapHolder.onPause();
    }

    @Override
    protected void onResume() {
        Log.i("LISTENER", "onResume");
        // The position is only fetched while no fix is stored, so later resumes keep the first
        // position and do not reload or re-mark anything.
        if (longitude == 0 || latitude == 0) {
            obtenerPermisos();
        }
        super.onResume();

        /*
        / Reanudar mapa
        */
        mapHolder.onResume();
    }

    /*
    / SK MAPS
    */
    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {
        Log.i("LISTENER", "¡¡¡¡¡¡onSurfaceCreated!!!!!!");

        SKMapSurfaceView.preserveGLContext = false;
        // The surface view is available only from this callback; storing it lets mostrarCercanos
        // add markers later.
        mapView = mapHolder.getMapSurfaceView();
        // Zoom 17 is used either way; the map centers on the stored fix when there is one,
        // otherwise on a fixed fallback coordinate.
        if (latitude != 0 && longitude != 0) {
            mapView.setZoom(17.0f);
            mapView.animateToLocation(new SKCoordinate(latitude,longitude),1);
        } else {
            // Posición por defecto cuando no hay ubicación
            mapView.setZoom(17.0f);
            mapView.animateToLocation(new SKCoordinate(28.367426,-16.713714),1);
        }

        // Markers are measured from the current latitude/longitude; if these are still 0 when the
        // surface is created, distances are taken from 0,0 and the 500 m filter is expected to
        // leave the map empty. While lists are loading, mostrarCercanos places them afterwards.
        if (cargando == 0) ponerMarcadores();
    }

    /**
     * The annotation's unique ID is the place id set in ponerMarcadores, and its reuse identifier
     * tells which list and detail screen it belongs to. Each case passes the id as a string, the
     * pos of the matching list entry and the back marker "cerca". If no entry matches, no pos
     * extra is added, and an unknown identifier opens nothing.
     */
    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {
        Log.i("LISTENER", "¡¡¡¡¡¡onAnnotationSelected!!!!!!");
        Integer id = skAnnotation.getUniqueID();
        Intent intent;
        switch (skAnnotation.getAnnotationView().getReuseIdentifierWithId()) {
            case "ViewRest":
                intent = new Intent(this, RestauranteActivity.class);
                intent.putExtra("restid",id.toString());
                // The loop does not stop at the first match, so if several entries share an id the
                // last one's pos is the one sent.
                for (Restaurante r : ComerActivityGrid.listadorestaurantes) if (r.id == id) intent.putExtra("pos", r.pos);
                intent.putExtra("back","cerca");
                startActivity(intent);
                break;
            case "ViewAloj":
                intent = new Intent(this, AlojamientoActivity.class);
                intent.putExtra("alojid",id.toString());
                for (Alojamiento a : DormirActivityGrid.listadoalojamientos) if (a.id == id) intent.putExtra("pos", a.pos);
                intent.putExtra("back","cerca");
                startActivity(intent);
                break;
            case "ViewCom":
                intent = new Intent(this, ComercioActivity.class);
                intent.putExtra("comid",id.toString());
                for (Comercio c : ComprarActivityGrid.listadocomercios) if (c.id == id) intent.putExtra("pos", c.pos);
                intent.putExtra("back","cerca");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onGLInitializationError(String s) {
        // A GL failure is only logged; the screen keeps its status text and no markers can be
        // drawn.
        Log.i("SURFACE LISTENER", "onGLInitializationError");
    }

    /**
     * This and the following callbacks have empty bodies; taps, gestures and region changes have
     * no effect here.
     */
    @Override
    public void onScreenshotReady(Bitmap bitmap) {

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
    public void onRotateMap() {

    }

    @Override
    public void onSingleTap(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onActionPan() {

    }

    @Override
    public void onActionZoom() {

    }

    /**
     * For each of the three lists, the distance in meters from the stored position is computed
     * with Location.distanceTo, and a marker is added for each place closer than 500 m. The three
     * loops differ only in list, drawable and reuse identifier. Requires mapView to be non-null,
     * which both callers check or ensure.
     */
    private void ponerMarcadores() {
        // The provider string is only a label; only latitude and longitude take part in
        // distanceTo.
        Location mylocation = new Location("yo");
        mylocation.setLatitude(latitude);
        mylocation.setLongitude(longitude);
        for (int j = 0; j < ComerActivityGrid.listadorestaurantes.size(); j++) {
            Restaurante restaurante = ComerActivityGrid.listadorestaurantes.get(j);
            Location restlocation = new Location("rest");
            restlocation.setLatitude(restaurante.lat);
            restlocation.setLongitude(restaurante.lng);
            float metros = mylocation.distanceTo(restlocation);
            Log.i("Datos", restaurante.nombre + "|" + String.valueOf(metros));


            // The test is strict: a place at 499.9 m gets a marker, one at exactly 500.0 m does
            // not.
            if (metros < 500.0f) {
                Log.i("Datos", "Entra a poner annotation rest");
                ImageView newMarkerView = new ImageView(CercaActivity.this);
                newMarkerView.setAdjustViewBounds(true);
                newMarkerView.setImageResource(R.drawable.marker_comer);
                SKAnnotationView annotationView = new SKAnnotationView();
                annotationView.setView(newMarkerView);
                // This identifier must match the "ViewRest" case in onAnnotationSelected, or
                // tapping the marker opens nothing.
                annotationView.setReuseIdentifierWithId("ViewRest");
                // The place id becomes the annotation's unique ID, which onAnnotationSelected uses
                // to find the place again.
                SKAnnotation annotation = new SKAnnotation(restaurante.id);
                annotation.setLocation(new SKCoordinate(restaurante.lat, restaurante.lng));
                annotation.setAnnotationView(annotationView);
                mapView.addAnnotation(annotation,SKAnimationSettings.ANIMATION_NONE);
            }
        }
        for (int j = 0; j < DormirActivityGrid.listadoalojamientos.size(); j++) {
            Alojamiento alojamiento = DormirActivityGrid.listadoalojamientos.get(j);
            Location alojlocation = new Location("aloj");
            alojlocation.setLatitude(alojamiento.lat);
            alojlocation.setLongitude(alojamiento.lng);
            float metros = mylocation.distanceTo(alojlocation);
            Log.i("Datos", alojamiento.nombre + "|" + String.valueOf(metros));


            if (metros < 500.0f) {
                Log.i("Datos", "Entra a poner annotation aloj");
                ImageView newMarkerView = new ImageView(CercaActivity.this);
                newMarkerView.setAdjustViewBounds(true);
                newMarkerView.setImageResource(R.drawable.marker_dormir);
                SKAnnotationView annotationView = new SKAnnotationView();
                annotationView.setView(newMarkerView);
                // Matches the "ViewAloj" case in onAnnotationSelected.
                annotationView.setReuseIdentifierWithId("ViewAloj");
                SKAnnotation annotation = new SKAnnotation(alojamiento.id);
                annotation.setLocation(new SKCoordinate(alojamiento.lat, alojamiento.lng));
                annotation.setAnnotationView(annotationView);
                mapView.addAnnotation(annotation,SKAnimationSettings.ANIMATION_NONE);
            }
        }
        for (int j = 0; j < ComprarActivityGrid.listadocomercios.size(); j++) {
            Comercio comercio = ComprarActivityGrid.listadocomercios.get(j);
            Location comlocation = new Location("com");
            comlocation.setLatitude(comercio.lat);
            comlocation.setLongitude(comercio.lng);
            float metros = mylocation.distanceTo(comlocation);
            Log.i("Datos", comercio.nombre + "|" + String.valueOf(metros));


            if (metros < 500.0f) {
                Log.i("Datos", "Entra a poner annotation com");
                ImageView newMarkerView = new ImageView(CercaActivity.this);
                newMarkerView.setAdjustViewBounds(true);
                newMarkerView.setImageResource(R.drawable.marker_comprar);
                SKAnnotationView annotationView = new SKAnnotationView();
                annotationView.setView(newMarkerView);
                // Matches the "ViewCom" case in onAnnotationSelected.
                annotationView.setReuseIdentifierWithId("ViewCom");
                SKAnnotation annotation = new SKAnnotation(comercio.id);
                annotation.setLocation(new SKCoordinate(comercio.lat, comercio.lng));
                annotation.setAnnotationView(annotationView);
                mapView.addAnnotation(annotation,SKAnimationSettings.ANIMATION_NONE);
            }
        }
    }

    /**
     * Uses the same 500 m test as ponerMarcadores but stops at the first place in range, checking
     * restaurants, then lodgings, then shops. It adds no markers and returns only whether any
     * exist.
     */
    private boolean cargarDatos() {
        Log.i("GETLOCATION", "Entra en cargar datos...");
        Location mylocation = new Location("yo");
        mylocation.setLatitude(latitude);
        mylocation.setLongitude(longitude);

        for (int j = 0; j < ComerActivityGrid.listadorestaurantes.size(); j++) {
            Restaurante restaurante = ComerActivityGrid.listadorestaurantes.get(j);
            Location restlocation = new Location("rest");
            restlocation.setLatitude(restaurante.lat);
            restlocation.setLongitude(restaurante.lng);
            float metros = mylocation.distanceTo(restlocation);
            Log.i("Datos", restaurante.nombre + "|" + String.valueOf(metros));


            // A single hit is enough, so the remaining places, including other lists, are never
            // measured or logged.
            if (metros < 500.0f) {
                return true;
            }
        }

        for (int j = 0; j < DormirActivityGrid.listadoalojamientos.size(); j++) {
            Alojamiento alojamiento = DormirActivityGrid.listadoalojamientos.get(j);
            Location alojamientolocation = new Location("aloj");
            alojamientolocation.setLatitude(alojamiento.lat);
            alojamientolocation.setLongitude(alojamiento.lng);
            float metros = mylocation.distanceTo(alojamientolocation);
            Log.i("Datos", alojamiento.nombre + "|" + String.valueOf(metros));


            if (metros < 500.0f) {
                return true;
            }
        }

        for (int j = 0; j < ComprarActivityGrid.listadocomercios.size(); j++) {
            Comercio comercio = ComprarActivityGrid.listadocomercios.get(j);
            Location comerciolocation = new Location("com");
            comerciolocation.setLatitude(comercio.lat);
            comerciolocation.setLongitude(comercio.lng);
            float metros = mylocation.distanceTo(comerciolocation);
            Log.i("Datos", comercio.nombre + "|" + String.valueOf(metros));


            if (metros < 500.0f) {
                return true;
            }
        }

        // Reached when every list is empty or every place is 500 m or more away, for example if
        // the lists hold only places at 620 m and 1.2 km.
        return false;
    }

    /**
     * The span covers the whole title from 0 to its length, so every character of the item takes
     * the light typeface.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", typefacelight), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    @Override
    public void onBackPressed() {
        // Back always opens the intro screen without animation and finishes this activity.
        Intent Int1 = new Intent(this, IntroActivity.class);
        // setFlags replaces any flags already set, so NO_ANIMATION is the only flag on this
        // intent.
        Int1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(Int1);
        // Finishing removes this screen, so back from the intro screen does not return here.
        finish();
    }
}
