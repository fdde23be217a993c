/*
 * Shows the accommodation listing as a grid screen, with a navigation drawer and buttons that
 * switch to list and map views. The rows live in the static listadoalojamientos, which outlives
 * any single instance of this activity. onCreate reads the "recarga" extra, which defaults to
 * true. On reload it resets the list, shows a progress dialog titled in the language from the
 * IDIOMA preference and runs getAlojamientos. The task's callback dismisses the dialog and binds
 * the grid adapter to the list. Without reload, the adapter is bound at once to whatever the list
 * already holds. The list and map buttons open sibling screens with recarga set to false, and back
 * always leads to IntroActivity.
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
import lanlalor.com.turismoicod.adapters.AdaptadorAlojGrid;
import lanlalor.com.turismoicod.models.Alojamiento;
import lanlalor.com.turismoicod.utils.AsyncResponse;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;
import lanlalor.com.turismoicod.utils.getAlojamientos;

import java.util.ArrayList;

public class DormirActivityGrid extends AppCompatActivity {

    /**
     * Being static, the list keeps its contents across launches of this screen in the same
     * process. The no-reload path depends on that.
     */
    public static ArrayList<Alojamiento> listadoalojamientos = new ArrayList<>();

    /**
     * Created only on the reload path. It is dismissed from the load callback.
     */
    public ProgressDialog prog;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    /**
     * Of the three Lato faces, only the light one is applied, to the drawer menu titles in
     * applyFontToMenuItem.
     */
    private Typeface typefacelight;
    private Typeface typefacenormal;
    private Typeface typefacebold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dormir_grid);

        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        // This field and the final local drawer below point to the same view. The local is used by
        // the menu button's listener, and the field by the navigation listener.
        drawerLayout = findViewById(R.id.drawer_layout);

        // Creación y configuración de la barra superior (Toolbar)
        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);


        RelativeLayout butMenu = findViewById(R.id.butmenu);
        butMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drawer attached at the starting edge of the layout.
                drawer.openDrawer(Gravity.START | Gravity.LEFT);
            }
        });

        RelativeLayout butBack = findViewById(R.id.butback);
        butBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden onBackPressed, so the on-screen back control also
                // lands on IntroActivity.
                onBackPressed();
            }
        });

        NavigationView navView = findViewById(R.id.mainnavview);
        Menu navMenu = navView.getMenu();
        // Every drawer item title is restyled before the selection listener is attached.
        for (int i = 0; i < navMenu.size(); i++) {
            MenuItem mi = navMenu.getItem(i);
            applyFontToMenuItem(mi);
        }

        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Each known item logs, starts its screen and closes the drawer. Choosing Dormir
                // starts a new instance of this screen without a "recarga" extra, which reloads
                // because the extra defaults to true. IDs not listed do nothing, but the method
                // still returns true.
                switch (menuItem.getItemId())
                {
                    case R.id.menu_seccion_1: // Casco
                        Log.i("MENU", "Clic en Casco");
                        drawerLayout.closeDrawers();
                        Intent casco = new Intent(getApplicationContext(), CascoActivity.class);
                        startActivity(casco);
                        break;
                    case R.id.menu_seccion_9: // Bienvenida
                        Log.i("ICOD", "Clic en Bienvenida");
                        Intent bienv = new Intent(getApplicationContext(), BienvenidaActivity.class);
                        startActivity(bienv);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_11: // Idiomas
                        Log.i("ICOD", "Clic en Idioma");
                        Intent idiomas = new Intent(getApplicationContext(), IdiomasActivity.class);
                        startActivity(idiomas);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_12: // Información
                        Log.i("ICOD", "Clic en Información");
                        Intent info = new Intent(getApplicationContext(), InformacionActivity.class);
                        startActivity(info);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_2: // Drago
                        Log.i("ICOD", "Clic en Drago");
                        Intent drago = new Intent(getApplicationContext(), DragoActivity.class);
                        startActivity(drago);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_3: // Comer
                        Log.i("ICOD", "Clic en Comer");
                        Intent comer = new Intent(getApplicationContext(), ComerActivityGrid.class);
                        startActivity(comer);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_4: // Dormir
                        Log.i("ICOD", "Clic en Dormir");
                        Intent dormir = new Intent(getApplicationContext(), DormirActivityGrid.class);
                        startActivity(dormir);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_5: // Comprar
                        Log.i("ICOD", "Clic en Comprar");
                        Intent ver = new Intent(getApplicationContext(), ComprarActivityGrid.class);
                        startActivity(ver);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_6: // Fiestas
                        Log.i("ICOD", "Clic en Fiestas");
                        Intent fiestas = new Intent(getApplicationContext(), FiestasActivity.class);
                        startActivity(fiestas);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_7: // Costa
                        Log.i("ICOD", "Clic en Costa");
                        Intent costa = new Intent(getApplicationContext(), CostaActivity.class);
                        startActivity(costa);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_8: // Naturaleza
                        Log.i("ICOD", "Clic en Naturaleza");
                        Intent natu = new Intent(getApplicationContext(), NaturalezaActivity.class);
                        startActivity(natu);
                        drawerLayout.closeDrawers();
                        break;
                }

                // Returning true tells NavigationView the selection was handled, so the item is
                // shown as selected.
                return true;

            }
        });


        // Despite the local name, this is the regular Lato face, and it is used only for the
        // screen title.
        Typeface robotobold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        TextView tittext = findViewById(R.id.titdormir);
        tittext.setTypeface(robotobold);


        // The language code decides the dialog text below. Only "es", "en" and "de" set a title
        // and message; any other code leaves the dialog without them.
        String idioma = SplashActivity.myPreferences.getString("IDIOMA", null);
        // Only an explicit false skips loading. Any launch without the extra reloads.
        if (getIntent().getBooleanExtra("recarga", true) == true)
        {
            listadoalojamientos = new ArrayList<Alojamiento>();

            prog = new ProgressDialog(this);
            // Touches outside the dialog are ignored, so it stays up until the load callback
            // dismisses it.
            prog.setCanceledOnTouchOutside(false);

            switch (idioma)
            {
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
            prog.show();

            if (listadoalojamientos != null)
                listadoalojamientos.clear();

            // The task runs asynchronously, so onCreate goes on wiring the list and map buttons
            // while the spinner is showing.
            cargarAlojamientos(idioma);
        }
        else
        {
            // The no-reload path shows the list filled by an earlier load; if none has run in this
            // process the list is still the empty one it was declared with.
            Log.i("MOSTRAR SIN RECARGA: ", " "+listadoalojamientos.size());

            ListView listView_alojamientos = findViewById(R.id.listview_aloj_grid);
            // Binds the adapter to the static list as it stands, possibly empty if no load has run
            // in this process.
            listView_alojamientos.setAdapter(new AdaptadorAlojGrid(DormirActivityGrid.this, R.layout.cell_aloj_grid, listadoalojamientos));
        }


        Button butlist = findViewById(R.id.butlist);
        butlist.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent lista = new Intent(getApplicationContext(), DormirActivityList.class);
                // No animation makes the switch look like an in-place view change. recarga=false
                // is the same extra this screen reads to decide whether to reload. This activity
                // is not finished, so it stays below the new screen.
                lista.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                lista.putExtra("recarga", false);
                startActivity(lista);
            }
        });

        Button butmap = findViewById(R.id.butmap);
        butmap.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent mapa = new Intent(getApplicationContext(), DormirActivityMap.class);
                mapa.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mapa.putExtra("recarga", false);
                startActivity(mapa);
            }
        });
    }

    /**
     * Builds the task with the language, this activity and a completion callback, then executes
     * it. The callback ignores its output argument and shows whatever listadoalojamientos holds by
     * then.
     */
    private void cargarAlojamientos(String idioma)
    {
        getAlojamientos asynctask= new getAlojamientos(idioma, DormirActivityGrid.this, new AsyncResponse()
        {
            @Override
            public void processFinish(Object output)
            {
                // Skips dismissing when the activity has already been destroyed, so the dialog of
                // a dead window is not touched. The adapter binding below still runs.
                if (!isDestroyed()) prog.dismiss();

                Log.i("CARGA DATOS", "Termina alojamientos: ");

                ListView listView_alojamientos = findViewById(R.id.listview_aloj_grid);
                // The grid is bound only after loading finishes, so it never shows a list still
                // being filled.
                listView_alojamientos.setAdapter(new AdaptadorAlojGrid(DormirActivityGrid.this, R.layout.cell_aloj_grid, listadoalojamientos));
            }
        });
        asynctask.execute();
    }

    /**
     * Back always starts IntroActivity and finishes this screen.
     */
    @Override
    public void onBackPressed()
    {
        // Forzar vuelta a IntroActivity
        Intent mainActivity = new Intent(this, IntroActivity.class);
        // The finish that follows keeps this grid from staying beneath IntroActivity on the back
        // stack.
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(mainActivity);
        finish();
    }

    /**
     * Wraps the whole title in one span. For "Comer" the span covers 0 to 5. The inclusive flags
     * make text inserted at either edge take the same font.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , typefacelight), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

}
