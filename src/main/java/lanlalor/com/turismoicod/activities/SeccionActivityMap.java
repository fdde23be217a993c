/*
 * Base screen for the section maps. onCreate wires the toolbar, the drawer, the buttons and the
 * menu, then registers this activity as the map surface listener. When the surface is ready, one
 * marker is added for each index from 0 to numLugares() - 1, using the subclass hooks for image,
 * position and unique ID. A marker tap opens the subclass detail screen with the place's id, its
 * pos and "back"="map". Back returns to the subclass grid screen and finishes this one. The map
 * holder follows the activity through onPause and onResume.
 */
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
 * Mapa de una sección (restaurantes, alojamientos o comercios): un marcador por cada lugar del
 * listado ya cargado; al pulsarlo se abre su ficha. Cada sección dice su listado y su ficha.
 */
public abstract class SeccionActivityMap extends AppCompatActivity implements SKMapSurfaceListener {

    /**
     * Set before the menu loop in onCreate, which applyFontToMenuItem relies on.
     */
    private Typeface typefacelight;
    /**
     * Kept so the pause and resume calls can be forwarded to the map.
     */
    private SKMapViewHolder mapHolder;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        // This local copy shadows the field but comes from the same view id. It is the one the
        // button and menu listeners capture.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        RelativeLayout butmenu = findViewById(R.id.butmenu);
        butmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        RelativeLayout butback = findViewById(R.id.butback);
        butback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        NavigationView navigationView = findViewById(R.id.mainnavview);
        Menu menu = navigationView.getMenu();
        // Restyles only the top-level menu items.
        for (int i = 0; i < menu.size(); i++) {
            applyFontToMenuItem(menu.getItem(i));
        }
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Every case that continues past the switch assigns i, and any other id
                        // returns early, so i is always set before use.
                        Intent i;
                        switch (menuItem.getItemId()) {
                            case R.id.menu_seccion_1:
                                Log.i("ICOD", "Clic en Casco");
                                i = new Intent(getApplicationContext(), CascoActivity.class);
                                break;
                            case R.id.menu_seccion_2:
                                Log.i("ICOD", "Clic en Drago");
                                i = new Intent(getApplicationContext(), DragoActivity.class);
                                break;
                            case R.id.menu_seccion_3:
                                Log.i("ICOD", "Clic en Comer");
                                i = new Intent(getApplicationContext(), ComerActivityGrid.class);
                                break;
                            case R.id.menu_seccion_4:
                                Log.i("ICOD", "Clic en Dormir");
                                i = new Intent(getApplicationContext(), DormirActivityGrid.class);
                                break;
                            case R.id.menu_seccion_5:
                                Log.i("ICOD", "Clic en Comprar");
                                i = new Intent(getApplicationContext(), ComprarActivityGrid.class);
                                break;
                            case R.id.menu_seccion_6:
                                Log.i("ICOD", "Clic en Fiestas");
                                i = new Intent(getApplicationContext(), FiestasActivity.class);
                                break;
                            case R.id.menu_seccion_7:
                                Log.i("ICOD", "Clic en Costa");
                                i = new Intent(getApplicationContext(), CostaActivity.class);
                                break;
                            case R.id.menu_seccion_8:
                                Log.i("ICOD", "Clic en Naturaleza");
                                i = new Intent(getApplicationContext(), NaturalezaActivity.class);
                                break;
                            case R.id.menu_seccion_9:
                                Log.i("ICOD", "Clic en Bienvenida");
                                i = new Intent(getApplicationContext(), BienvenidaActivity.class);
                                break;
                            case R.id.menu_seccion_11:
                                Log.i("ICOD", "Clic en Idioma");
                                i = new Intent(getApplicationContext(), IdiomasActivity.class);
                                break;
                            case R.id.menu_seccion_12:
                                Log.i("ICOD", "Clic en Información");
                                i = new Intent(getApplicationContext(), InformacionActivity.class);
                                break;
                            // Ids not listed return true without starting anything or closing the
                            // drawer.
                            default:
                                return true;
                        }
                        // La entrada de esta misma sección no hace nada
                        if (menuItem.getItemId() == seccion()) {
                            return true;
                        }
                        // The current map is not finished, so it stays on the back stack under the
                        // new screen.
                        startActivity(i);
                        drawerLayout.closeDrawers();
                        return true;
                    }
                });

        mapHolder = findViewById(R.id.mapholder);
        // Markers are only added later, in onSurfaceCreated, once the map surface exists.
        mapHolder.setMapSurfaceListener(this);
    }

    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {
        Log.i("LISTENER", "onSurfaceCreated");
        SKMapSurfaceView mapView = skMapViewHolder.getMapSurfaceView();
        // Always sets zoom 15 and moves to one fixed coordinate, whatever places the list holds.
        mapView.setZoom(15.0f);
        mapView.animateToLocation(new SKCoordinate(28.367426, -16.713714), 1);
        // If the list is empty, the loop adds no markers and the map still opens at that fixed
        // view.
        for (int j = 0; j < numLugares(); j++) {
            // Each marker gets its own ImageView, showing the subclass's marker drawable.
            ImageView newMarkerView = new ImageView(this);
            newMarkerView.setAdjustViewBounds(true);
            newMarkerView.setImageResource(marcador());
            SKAnnotationView annotationView = new SKAnnotationView();
            annotationView.setView(newMarkerView);
            // The unique ID given here is pos(j), and onAnnotationSelected reads it back.
            SKAnnotation annotation = new SKAnnotation(pos(j));
            annotation.setLocation(coordenada(j));
            annotation.setAnnotationView(annotationView);
            mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
        }
    }

    /**
     * Reads the tapped marker's unique ID and uses it as j for the id and pos hooks. For example,
     * with claveId "restid", j = 2 and an id of 15, the detail screen receives "restid"="15",
     * "pos"=pos(2) and "back"="map".
     */
    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {
        // El id del marcador es la posición del lugar en el listado
        int j = skAnnotation.getUniqueID();
        Intent intent = new Intent(this, ficha());
        intent.putExtra(claveId(), String.valueOf(id(j)));
        intent.putExtra("pos", pos(j));
        intent.putExtra("back", "map");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Starts a new instance of the subclass's grid screen with "recarga" set to false and no
        // animation, then finishes the map.
        Intent i = new Intent(this, listado());
        i.putExtra("recarga", false);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity's pause to the map holder after the superclass call.
        mapHolder.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the map holder after the superclass call.
        mapHolder.onResume();
    }

    /** La entrada del menú lateral de esta sección. */
    protected abstract int seccion();

    /**
     * The drawable resource used for every marker in this section.
     */
    protected abstract int marcador();

    /** La ficha de un lugar y el extra con el que recibe su id. */
    protected abstract Class<?> ficha();

    /**
     * The extra key under which the detail screen receives the place id as a String.
     */
    protected abstract String claveId();

    /** La pantalla de la sección a la que se vuelve. */
    protected abstract Class<?> listado();

    /** Los lugares del listado ya cargado, por su índice. */
    protected abstract int numLugares();

    /**
     * The place id at index j, which is sent to the detail screen.
     */
    protected abstract int id(int j);

    /**
     * Used both as the unique ID of marker j and as the "pos" extra.
     */
    protected abstract int pos(int j);

    /**
     * The position at which marker j is placed.
     */
    protected abstract SKCoordinate coordenada(int j);

    /**
     * Gives the item title a full-length light Lato span. INCLUSIVE_INCLUSIVE extends it to text
     * added at either end.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", typefacelight), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Only logs. Besides onSurfaceCreated and onAnnotationSelected, the remaining surface
     * callbacks below are empty implementations that the listener interface requires.
     */
    @Override
    public void onGLInitializationError(String s) {
        Log.i("SURFACE LISTENER", "onGLInitializationError");
    }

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
}
