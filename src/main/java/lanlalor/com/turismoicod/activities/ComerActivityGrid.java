/*
 * Shows restaurants in a grid-style ListView, with a side drawer and toolbar buttons that lead to
 * other sections and to map and list views of the same restaurants. The restaurants live in the
 * static listadorestaurantes, so every instance of this activity sees the same list object until
 * it is reassigned. onCreate reads the "recarga" extra. When it is true (the default), it replaces
 * the list, shows a spinner dialog worded for the stored language and starts cargarRestaurantes,
 * whose callback binds the list once the background task ends. When it is false, it binds the
 * existing list at once.
 */
package lanlalor.com.turismoicod.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.adapters.AdaptadorRestGrid;
import lanlalor.com.turismoicod.models.Restaurante;
import lanlalor.com.turismoicod.utils.AsyncResponse;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;
import lanlalor.com.turismoicod.utils.getRestaurantes;

import java.util.ArrayList;

public class ComerActivityGrid extends AppCompatActivity {

    /**
     * Static, so it outlives each activity instance. A reload assigns a new ArrayList, so an
     * adapter built earlier keeps pointing at the old list object.
     */
    public static ArrayList<Restaurante> listadorestaurantes = new ArrayList<>();
    private Toolbar toolbar; //Barra Superior del Menu
    private DrawerLayout drawerLayout; //Menu General
    /**
     * Public and assigned only on the reload path. The callback in cargarRestaurantes dismisses
     * it, so it must be created before that task starts.
     */
    public ProgressDialog prog;
    private Typeface typefacelight;
    private Typeface typefacenormal;
    private Typeface typefacebold;

    /**
     * Sets up fonts, toolbar and drawer, then either loads or reuses the restaurants, then wires
     * the map and list buttons. Each view looked up here must exist in activity_comer_grid, or the
     * following listener calls fail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comer_grid);

        // These are loaded before the drawer menu loop below because applyFontToMenuItem reads
        // typefacelight.
        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        //ACTIVAR EL PANEL DE MENU
        // Asignar el Drawer a su variable
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        RelativeLayout butmenu = findViewById(R.id.butmenu);
        butmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens from the start edge; this is the same drawer the menu listener later
                // closes after each selection.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        //FLECHA ATRAS
        RelativeLayout butback = findViewById(R.id.butback);
        butback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through the overridden onBackPressed, so it also leads to
                // the intro screen rather than the previous one.
                onBackPressed();
            }
        });
        //MENU LATERAL
        final NavigationView nav = findViewById(R.id.mainnavview);

        Menu m = nav.getMenu();
        // Restyles every item of the drawer menu in place. For example, a menu of 11 items gets 11
        // titles rewritten with the light font.
        for (int i = 0; i < m.size(); i++) {
            applyFontToMenuItem(m.getItem(i));
        }

        //Detectar Click en el menu lateral
        nav.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Each handled item launches its section, closes the drawer and returns
                        // true. Ids not listed reach the final return true, which marks the item
                        // as handled but does nothing.
                        switch (menuItem.getItemId()) {
                            case R.id.menu_seccion_1:
                                //ACCION PARA CASCO
                                Log.i("MENU", "Clic en Casco");

                                // Cerrar drawer
                                drawerLayout.closeDrawers();
                                //Activar ActividadCasco
                                Intent ActividadCasco = new Intent(getApplicationContext(), CascoActivity.class);
                                startActivity(ActividadCasco);

                                return true;
                            case R.id.menu_seccion_2:
                                //ACCION PARA DRAGO
                                Log.i("ICOD", "Clic en Drago");

                                //Activar ActividadDrago
                                Intent ActividadDrago = new Intent(getApplicationContext(), DragoActivity.class);
                                startActivity(ActividadDrago);
                                // Cerrar drawer
                                drawerLayout.closeDrawers();

                                return true;
                            // Starts a new instance of this same activity without a "recarga"
                            // extra, so the flag defaults to true and the restaurants are loaded
                            // again.
                            case R.id.menu_seccion_3:
                                //ACCION PARA COMER
                                Log.i("ICOD", "Clic en Comer");

                                //Activar ActividadComer
                                Intent ActividadComer = new Intent(getApplicationContext(), ComerActivityGrid.class);
                                startActivity(ActividadComer);
                                // Cerrar drawer
                                drawerLayout.closeDrawers();
                                return true;
                            case R.id.menu_seccion_4:
                                //ACCION PARA DORMIR
                                Log.i("ICOD", "Clic en Dormir");

                                //Activar ActividadDormir
                                Intent ActividadDormir = new Intent(getApplicationContext(), DormirActivityGrid.class);
                                startActivity(ActividadDormir);
                                // Cerrar drawer
                                drawerLayout.closeDrawers();

                                return true;
                            case R.id.menu_seccion_5:
                                //ACCION PARA COMERCIOS
                                Log.i("ICOD", "Clic en Comprar");

                                //Activar ActividadComprar
                                Intent ActividadComprar = new Intent(getApplicationContext(), ComprarActivityGrid.class);
                                startActivity(ActividadComprar);
                                // Cerrar drawer
                                drawerLayout.closeDrawers();

                                return true;
                            case R.id.menu_seccion_6:
                                //ACCION PARA FIESTAS
                                Log.i("ICOD", "Clic en Fiestas");

                                //Activar ActividadFiestas
                                Intent ActividadFiestas = new Intent(getApplicationContext(), FiestasActivity.class);
                                startActivity(ActividadFiestas);
                                // Cerrar drawer
                                drawerLayout.closeDrawers();

                                return true;
                            case R.id.menu_seccion_7:
                                //ACCION PARA COSTA
                                Log.i("ICOD", "Clic en Costa");

                                //Activar ActividadCosta
                                Intent ActividadCosta = new Intent(getApplicationContext(), CostaActivity.class);
                                startActivity(ActividadCosta);
                                // Cerrar drawer
                                drawerLayout.closeDrawers();

                                return true;
                            case R.id.menu_seccion_8:
                                //ACCION PARA NATURALEZA
                                Log.i("ICOD", "Clic en Naturaleza");

                                //Activar ActividadNaturaleza
                                Intent ActividadNaturaleza = new Intent(getApplicationContext(), NaturalezaActivity.class);
                                startActivity(ActividadNaturaleza);
                                // Cerrar drawer
                                drawerLayout.closeDrawers();

                                return true;
                            case R.id.menu_seccion_9:
                                //ACCION PARA BIENVENIDA
                                Log.i("ICOD", "Clic en Bienvenida");

                                //Activar Actividad Bienvenida
                                Intent ActividadBienvenida = new Intent(getApplicationContext(), BienvenidaActivity.class);
                                startActivity(ActividadBienvenida);
                                // Cerrar drawer
                                drawerLayout.closeDrawers();

                                return true;
                            case R.id.menu_seccion_11:
                                //ACCION PARA IDIOMAS
                                Log.i("ICOD", "Clic en Idioma");

                                Intent ActividadIdiomas = new Intent(getApplicationContext(), IdiomasActivity.class);
                                startActivity(ActividadIdiomas);

                                // Cerrar drawer
                                drawerLayout.closeDrawers();

                                return true;
                            case R.id.menu_seccion_12:
                                //ACCION PARA INFORMACION
                                Log.i("ICOD", "Clic en Información");
                                //Activar ActividadInfo
                                Intent ActividadInfo = new Intent(getApplicationContext(), InformacionActivity.class);
                                startActivity(ActividadInfo);
                                // Cerrar drawer
                                drawerLayout.closeDrawers();

                                return true;
                        }
                        return true;
                    }
                }
        );

        // Only the screen title gets the regular Lato face here; the light face is used for the
        // menu items.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        TextView tt = findViewById(R.id.titcomer);
        tt.setTypeface(font);

        //CARGA DE RESTAURANTES

        String idioma = SplashActivity.myPreferences.getString("IDIOMA", null);
        // A missing extra defaults to true, so only callers that explicitly pass false, such as
        // the map and list buttons of this screen, skip the load.
        boolean recarga = getIntent().getBooleanExtra("recarga", true);
        if (recarga) {
            listadorestaurantes = new ArrayList<>();
            //SPLASH DE CARGANDO...
            prog = new ProgressDialog(this);
            // Touching outside cannot close the dialog, so it stays up until the load callback
            // dismisses it.
            prog.setCanceledOnTouchOutside(false);
            // Only es, en and de set any text. Any other code leaves the dialog with no title or
            // message, but it is still shown with its spinner.
            switch (idioma) {
                case "es":
                    prog.setTitle("Cargando restaurantes");
                    prog.setMessage("Espere, por favor...");
                    break;
                case "en":
                    prog.setTitle("Loading restaurants");
                    prog.setMessage("Please wait ...");
                    break;
                case "de":
                    prog.setTitle("Laden von Restaurants");
                    prog.setMessage("Warten Sie mal...");
                    break;
            }

            prog.setIndeterminate(true);
            prog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            prog.show();

            //Limpiar listado
            if (listadorestaurantes != null) {
                listadorestaurantes.clear();
            }

            cargarRestaurantes(idioma);
        } else {
            ListView lv = findViewById(R.id.listview_rest_grid);
            // Shows the list filled by an earlier load; if no load has run in this process, the
            // list is still the empty one it was declared with.
            Log.i("MOSTRAR SIN RECARGA: ", " " + listadorestaurantes.size());

            // Uses the same adapter and cell layout as the reload callback, so both paths render
            // the list the same way.
            AdaptadorRestGrid adap = new AdaptadorRestGrid(ComerActivityGrid.this,
                    R.layout.cell_rest_grid, listadorestaurantes);

            lv.setAdapter(adap);

        }

        //CAMBIO MODO MAPA
        Button but_map = findViewById(R.id.butmap);
        but_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent jlist = new Intent(getApplicationContext(),
                        ComerActivityMap.class);
                // Opens the map view without a transition and passes recarga=false, the same flag
                // this activity reads to decide whether to reload.
                jlist.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                boolean add_rec = false;
                jlist.putExtra("recarga", add_rec);
                startActivity(jlist);

            }
        });

        //CAMBIO MODO LISTA
        Button but_list = findViewById(R.id.butlist);
        but_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent jlist = new Intent(getApplicationContext(),
                        ComerActivityList.class);
                // Same as the map button, but opens the list view, again with no transition and
                // with recarga=false.
                jlist.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                boolean add_rec = false;
                jlist.putExtra("recarga", add_rec);
                startActivity(jlist);


            }
        });


    }

    @Override
    public void onBackPressed() {
        // Vuelve a la pantalla de introducción
        Intent i = new Intent(this, IntroActivity.class);
        // Replaces the default back behaviour. Instead of returning to whatever started this
        // screen, it opens the intro screen without animation and finishes, so this activity
        // leaves the back stack.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        finish();
    }

    private void cargarRestaurantes(String idioma) {
        // The task receives the language and this activity. The callback ignores its output
        // argument and binds whatever listadorestaurantes holds when the task finishes.
        getRestaurantes asyncTask = new getRestaurantes(idioma, this, new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                Log.i("CARGA DATOS", "Termina restaurantes: ");
                // Dismissal is skipped once the activity is destroyed, because the dialog's window
                // belongs to that activity. The list is still rebound afterwards inside the try
                // block.
                if (!isDestroyed()) prog.dismiss();
                // Any exception while binding is logged and swallowed. A failed bind therefore
                // leaves the grid without an adapter instead of crashing the screen.
                try {
                    ListView lv = findViewById(R.id.listview_rest_grid);

                    AdaptadorRestGrid adap = new AdaptadorRestGrid(ComerActivityGrid.this,
                            R.layout.cell_rest_grid, listadorestaurantes);

                    lv.setAdapter(adap);

                } catch (Exception ex) {
                    Log.e("CARGA DATOS ERROR", "Termina restaurantes: " + ex.toString());
                }
            }
        });
        // Runs in the background, so onCreate returns before any restaurants are bound and the
        // spinner covers the gap.
        asyncTask.execute();
    }

    private void applyFontToMenuItem(MenuItem mi) {
        // Wraps the existing title so the span covers it from index 0 to its full length.
        // INCLUSIVE_INCLUSIVE makes text inserted at either end take the light font as well.
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", typefacelight), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);

    }

}
