/*
 * Shows the list of accommodations and wires the shared navigation drawer, the back button and the
 * switches to the grid and map views. The list lives in the static
 * DormirActivityGrid.listadoalojamientos, so the grid, map and list screens all show the same
 * data. When the intent asks for a reload, onCreate replaces that list, shows a spinner and calls
 * cargarAlojamientos. That method's callback dismisses the spinner and binds the list. When no
 * reload is asked for, the existing list is bound at once, and each row click opens
 * AlojamientoActivity for that entry.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.adapters.AdaptadorAlojList;
import lanlalor.com.turismoicod.models.Alojamiento;
import lanlalor.com.turismoicod.utils.AsyncResponse;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;
import lanlalor.com.turismoicod.utils.getAlojamientos;

import java.util.ArrayList;

public class DormirActivityList extends AppCompatActivity {
    /**
     * Set in onCreate before the menu is styled; applyFontToMenuItem reads typefacelight, so these
     * must be loaded before that loop runs.
     */
    private Typeface typefacelight,typefacenormal,typefacebold;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    /**
     * Created only on the reload path in onCreate and dismissed in the load callback, so it stays
     * null when the list is reused.
     */
    public ProgressDialog prog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dormir_list);

        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        drawerLayout = findViewById(R.id.drawer_layout);

        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        // This final local shadows the field of the same name; the anonymous listeners below
        // capture this local, and Java needs it final or effectively final to do so.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        RelativeLayout butmenu = findViewById(R.id.butmenu);
        butmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // The on-screen back button goes through onBackPressed, so it leads to IntroActivity, the
        // same as the system back key.
        RelativeLayout btnback = findViewById(R.id.butback);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        NavigationView navigationView = findViewById(R.id.mainnavview);
        Menu m = navigationView.getMenu();
        // Restyles each top-level drawer item in turn; applyFontToMenuItem replaces each title
        // with a copy spanned in the light typeface.
        for (int i = 0; i < m.size(); i++) {
            applyFontToMenuItem(m.getItem(i));
        }


        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Each known item starts its target activity and closes the drawer;
                        // section 1 closes the drawer before starting, the rest after. An ID with
                        // no case does nothing, but the listener still returns true.
                        switch (menuItem.getItemId()) {
                            case R.id.menu_seccion_1:
                                Log.i("MENU", "Clic en Casco");

                                drawerLayout.closeDrawers();
                                Intent casco = new Intent(getApplicationContext(), CascoActivity.class);
                                startActivity(casco);
                                break;
                            case R.id.menu_seccion_2:
                                Log.i("ICOD", "Clic en Drago");
                                Intent drago = new Intent(getApplicationContext(), DragoActivity.class);
                                startActivity(drago);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_3:
                                Log.i("ICOD", "Clic en Comer");
                                Intent comer = new Intent(getApplicationContext(), ComerActivityGrid.class);
                                startActivity(comer);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_4:
                                Log.i("ICOD", "Clic en Dormir");
                                Intent dormir = new Intent(getApplicationContext(), DormirActivityGrid.class);
                                startActivity(dormir);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_5:
                                Log.i("ICOD", "Clic en Comprar");
                                Intent comprar = new Intent(getApplicationContext(), ComprarActivityGrid.class);
                                startActivity(comprar);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_6:
                                Log.i("ICOD", "Clic en Fiestas");
                                Intent fiestas = new Intent(getApplicationContext(), FiestasActivity.class);
                                startActivity(fiestas);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_7:
                                Log.i("ICOD", "Clic en Costa");
                                Intent costa = new Intent(getApplicationContext(), CostaActivity.class);
                                startActivity(costa);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_8:
                                Log.i("ICOD", "Clic en Naturaleza");
                                Intent naturaleza = new Intent(getApplicationContext(), NaturalezaActivity.class);
                                startActivity(naturaleza);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_9:
                                Log.i("ICOD", "Clic en Bienvenida");
                                Intent bienvenida = new Intent(getApplicationContext(), BienvenidaActivity.class);
                                startActivity(bienvenida);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_11:
                                Log.i("ICOD", "Clic en Idioma");
                                Intent idiomasact = new Intent(getApplicationContext(), IdiomasActivity.class);
                                startActivity(idiomasact);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_12:
                                Log.i("ICOD", "Clic en Información");
                                Intent infact = new Intent(getApplicationContext(), InformacionActivity.class);
                                startActivity(infact);
                                drawerLayout.closeDrawers();
                                break;
                        }
                        // Returning true for every item, handled or not, tells NavigationView the
                        // selection was consumed.
                        return true;
                    }
                });


        Typeface tp = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");

        TextView titdormir = findViewById(R.id.titdormir);
        titdormir.setTypeface(tp);


        // The language code comes from the preferences object held statically by SplashActivity,
        // under the key IDIOMA; it is passed to the dialog text switch and to the loader.
        String idioma = SplashActivity.myPreferences.getString("IDIOMA", null);
        // The extra defaults to true when absent, so the list reloads unless the caller passes
        // recarga=false. The grid and map buttons here do pass false, so a switch between views
        // reuses the list already loaded.
        if(!getIntent().getBooleanExtra("recarga",true)){
            Log.i("MOSTRAR SIN RECARGA: ", " "+ DormirActivityGrid.listadoalojamientos.size());
            ListView lvAlojamientos = findViewById(R.id.listview_aloj_list);

            // The adapter is built over the shared static list itself, so rows reflect whatever
            // the grid or map screens last loaded into it.
            AdaptadorAlojList adaptadoralojs = new AdaptadorAlojList(DormirActivityList.this, R.layout.cell_aloj_list, DormirActivityGrid.listadoalojamientos);
            lvAlojamientos.setAdapter(adaptadoralojs);

            lvAlojamientos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The clicked position indexes the shared list directly, so row order must
                    // match list order.
                    Alojamiento aloj = DormirActivityGrid.listadoalojamientos.get(position);
                    Log.i("ALOJAMIENTO LIST", aloj.nombre);
                    Intent intent = new Intent(DormirActivityList.this, AlojamientoActivity.class);
                    // The id is sent as a string; back=list tells the detail screen which view it
                    // was opened from, and pos is copied from the entry.
                    intent.putExtra("alojid", String.valueOf(aloj.id));
                    intent.putExtra("back", "list");
                    intent.putExtra("pos", aloj.pos);
                    startActivity(intent);
                }
            });
        }else {
            // Replaces the shared list with a new empty one before loading, so the grid and map
            // screens also see the new list from here on.
            DormirActivityGrid.listadoalojamientos = new ArrayList<Alojamiento>();
            prog = new ProgressDialog(this);
            prog.setCanceledOnTouchOutside(false);
            // Only es, en and de set a title and message; any other code leaves the dialog without
            // either.
            switch (idioma) {
                case "es":
                    prog.setTitle("Cargando alojamientos");
                    prog.setMessage("Espere, por favor...");
                    break;
                case "en":
                    prog.setTitle("Loading accommodation");
                    prog.setMessage("Please wait ...");
                    break;
                case "de":
                    prog.setTitle("Laden von unterkunft");
                    prog.setMessage("Warten Sie mal...");
                    break;
            }
            prog.setIndeterminate(true);
            prog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner cannot be dismissed by touching outside it; it stays until the load
            // callback dismisses it.
            prog.show();

            if (DormirActivityGrid.listadoalojamientos != null) {
                //Comprobar si existen datos antiguos y borrarlos
                DormirActivityGrid.listadoalojamientos.clear();
            }


            // Loading runs asynchronously; onCreate goes on to wire the buttons while the spinner
            // is shown.
            cargarAlojamientos(idioma);
        }
        // Opens the grid view with recarga=false so it reuses the list in memory instead of
        // fetching it again.
        Button butgrid = findViewById(R.id.butgrid);
        butgrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DormirActivityList.this.getApplicationContext(), DormirActivityGrid.class);
                // NO_ANIMATION makes the switch between grid, list and map look like a view toggle
                // rather than a screen change.
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.putExtra("recarga", false);
                startActivity(i);
            }
        });

        // The map view is opened the same way, with recarga=false so it reuses the list already in
        // memory.
        Button butmap = findViewById(R.id.butmap);
        butmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DormirActivityList.this.getApplicationContext(), DormirActivityMap.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.putExtra("recarga", false);
                startActivity(i);
            }
        });

    }

    /**
     * Creates a getAlojamientos task with the language, this activity and a callback, then
     * executes it. The callback does not read its output argument. It binds the adapter to
     * DormirActivityGrid.listadoalojamientos as that list stands when the callback runs.
     */
    private void cargarAlojamientos(String idioma) {
        getAlojamientos getAloj = new getAlojamientos(idioma,DormirActivityList.this,new AsyncResponse(){
            @Override
            public void processFinish(Object output){
                Log.i("CARGA DATOS", "Termina restaurantes: " );
                // The dialog is dismissed only while the activity is alive; if the screen was
                // destroyed during loading, its window is gone.
                if (!isDestroyed()) prog.dismiss();

                // Any exception while finding the view or binding the adapter is logged and
                // swallowed, so the screen stays up with no rows bound.
                try {
                    ListView lvAlojamientos = findViewById(R.id.listview_aloj_list);

                    AdaptadorAlojList adaptadoralojs = new AdaptadorAlojList(DormirActivityList.this, R.layout.cell_aloj_list,  DormirActivityGrid.listadoalojamientos);
                    lvAlojamientos.setAdapter(adaptadoralojs);

                    // Same click handling as on the no-reload path: the position indexes the
                    // shared list, and the extras sent are alojid, back=list and pos.
                    lvAlojamientos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            Alojamiento aloj = DormirActivityGrid.listadoalojamientos.get(position);
                            Log.i("ALOJAMIENTO LIST", aloj.nombre);
                            Intent intent = new Intent(DormirActivityList.this, AlojamientoActivity.class);
                            intent.putExtra("alojid", String.valueOf(aloj.id));
                            intent.putExtra("back", "list");
                            intent.putExtra("pos", aloj.pos);
                            startActivity(intent);
                        }
                    });
                }catch (Exception e){
                    Log.e("CARGA DATOS ERROR", "Termina restaurantes: "+e.toString() );
                }
            }
        });
        // Starts the task; processFinish runs later, once loading completes.
        getAloj.execute();

    }
    /**
     * Back always opens IntroActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back behaviour is replaced entirely.
        Intent intent = new Intent(DormirActivityList.this, IntroActivity.class);
        // Without animation, the return to the intro screen matches the view switches above.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Wraps the whole title in a CustomTypefaceSpan using the light typeface. For a five-letter
     * title the span covers 0 to 5. SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end pick up
     * the same font.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", typefacelight), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }
}
