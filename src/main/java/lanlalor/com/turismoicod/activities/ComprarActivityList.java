/*
 * Shows the list view of shops, backed by the static list ComprarActivityGrid.listadocomercios
 * that the grid screen also uses. onCreate loads fonts, wires the toolbar, drawer and navigation
 * menu, then reads the "recarga" extra. When it is true, onCreate empties the shared list, shows a
 * progress dialog in the saved language and calls cargarComercios, whose callback dismisses the
 * dialog and binds the ListView. When it is false, onCreate binds the list right away. The grid
 * and map buttons open the sibling screens with recarga set to false, and back always leads to
 * IntroActivity.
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
import lanlalor.com.turismoicod.adapters.AdaptadorComList;
import lanlalor.com.turismoicod.models.Comercio;
import lanlalor.com.turismoicod.utils.AsyncResponse;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;
import lanlalor.com.turismoicod.utils.getComercios;

import java.util.ArrayList;

public class ComprarActivityList extends AppCompatActivity {
    /**
     * Loaded once in onCreate; applyFontToMenuItem reads typefacelight, so it must be set before
     * the menu loop runs.
     */
    private Typeface typefacelight;
    private Typeface typefacenormal;
    private Typeface typefacebold;

    /**
     * Created only on the reload path and dismissed by the cargarComercios callback; on the
     * non-reload path it stays null.
     */
    public ProgressDialog prog;

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprar_list);

        // These assets load before the navigation menu is styled, because applyFontToMenuItem
        // needs typefacelight to be non-null.
        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);

        // The click listeners below capture this final local, not the field of the same name; both
        // come from the same view lookup.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        RelativeLayout butmenu = findViewById(R.id.butmenu);
        butmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        RelativeLayout butback = findViewById(R.id.butback);
        butback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back button through the overridden onBackPressed, so both
                // back paths behave the same.
                onBackPressed();
            }
        });

        NavigationView navigationView = findViewById(R.id.mainnavview);

        Menu m = navigationView.getMenu();
        // Menu.getItem walks only top-level items, so titles inside any submenu keep their default
        // font.
        for (int i=0;i<m.size();i++) {
            MenuItem mi = m.getItem(i);
            applyFontToMenuItem(mi);
        }
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // Each case starts the chosen screen and closes the drawer without
                        // finishing this activity, so it stays on the back stack; an id with no
                        // case does nothing but still returns true.
                        switch (item.getItemId()) {
                            case R.id.menu_seccion_1:
                                Log.i("MENU", "Clic en Casco");
                                drawerLayout.closeDrawers();
                                Intent i1 = new Intent(getApplicationContext(), CascoActivity.class);
                                startActivity(i1);
                                break;

                            case R.id.menu_seccion_2:
                                Log.i("ICOD", "Clic en Drago");
                                Intent i2 = new Intent(getApplicationContext(), DragoActivity.class);
                                startActivity(i2);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_3:
                                Log.i("ICOD", "Clic en Comer");
                                Intent i3 = new Intent(getApplicationContext(), ComerActivityGrid.class);
                                startActivity(i3);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_4:
                                Log.i("ICOD", "Clic en Dormir");
                                Intent i4 = new Intent(getApplicationContext(), DormirActivityGrid.class);
                                startActivity(i4);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_5:
                                Log.i("ICOD", "Clic en Comprar");
                                Intent i5 = new Intent(getApplicationContext(), ComprarActivityGrid.class);
                                startActivity(i5);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_6:
                                Log.i("ICOD", "Clic en Fiestas");
                                Intent i6 = new Intent(getApplicationContext(), FiestasActivity.class);
                                startActivity(i6);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_7:
                                Log.i("ICOD", "Clic en Costa");
                                Intent i7 = new Intent(getApplicationContext(), CostaActivity.class);
                                startActivity(i7);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_8:
                                Log.i("ICOD", "Clic en Naturaleza");
                                Intent i8 = new Intent(getApplicationContext(), NaturalezaActivity.class);
                                startActivity(i8);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_9:
                                Log.i("ICOD", "Clic en Bienvenida");
                                Intent i9 = new Intent(getApplicationContext(), BienvenidaActivity.class);
                                startActivity(i9);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_11:
                                Log.i("ICOD", "Clic en Idioma");
                                Intent i11 = new Intent(getApplicationContext(), IdiomasActivity.class);
                                startActivity(i11);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.menu_seccion_12:
                                Log.i("ICOD", "Clic en Información");
                                Intent i12 = new Intent(getApplicationContext(), InformacionActivity.class);
                                startActivity(i12);
                                drawerLayout.closeDrawers();
                                break;

                        }
                        return true;
                    }
                });

        Typeface tdf = Typeface.createFromAsset(this.getAssets(), "fonts/Lato-Regular.ttf");
        TextView titcomprar = findViewById(R.id.titcomprar);
        titcomprar.setTypeface(tdf);

        // The language code must already be saved under IDIOMA, because switching on a null String
        // below throws a NullPointerException.
        String idi = SplashActivity.myPreferences.getString("IDIOMA", null);

        // The default of true means any intent without this extra, such as one from the drawer,
        // triggers a fresh load.
        if(getIntent().getBooleanExtra("recarga", true)) {
            // Replaces the shared list with an empty one, so the callback never shows shops left
            // over from an earlier language or load.
            ComprarActivityGrid.listadocomercios = new ArrayList<Comercio>();
            prog = new ProgressDialog(this);
            // Touching outside cannot close the dialog, so it stays up until processFinish
            // dismisses it.
            prog.setCanceledOnTouchOutside(false);

            // Only "es", "en" and "de" set text; any other code shows a spinner with no title or
            // message.
            switch (idi) {
                case "es":
                prog.setTitle("Cargando comercios");
                prog.setMessage("Espere, por favor...");
                break;

                case "en":
                prog.setTitle("Loading shops");
                prog.setMessage("Please wait ...");
                break;

                case "de":
                prog.setTitle("Laden von geschäften");
                prog.setMessage("Warten Sie mal...");
                break;
            }

            prog.setIndeterminate(true);
            prog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            prog.show();

            if(ComprarActivityGrid.listadocomercios != null) {
                ComprarActivityGrid.listadocomercios.clear();
            }

            cargarComercios(idi);
        }
        else{
            // This path assumes an earlier screen already filled the shared list; calling size()
            // on a null list here would throw.
            Log.i("MOSTRAR SIN RECARGA: ", " " + ComprarActivityGrid.listadocomercios.size());

            ListView lvcomercios = findViewById(R.id.listview_com_list);
            // The adapter wraps the same static list the click handler reads, so a row position is
            // a direct index into it.
            lvcomercios.setAdapter(new AdaptadorComList(this, R.layout.cell_com_list, ComprarActivityGrid.listadocomercios));
            lvcomercios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // For example, tapping the third row gives position 2 and opens
                    // listadocomercios.get(2).
                    Comercio comercio = ComprarActivityGrid.listadocomercios.get(position);
                    Log.i("COMERCIO LIST", comercio.nombre);
                    Intent i = new Intent(ComprarActivityList.this, ComercioActivity.class);
                    // The id is sent as a String, along with the back value "list" and the shop's
                    // pos field.
                    i.putExtra("comid", String.valueOf(comercio.id));
                    i.putExtra("back", "list");
                    i.putExtra("pos", comercio.pos);
                    startActivity(i);
                }
            });
        }

        Button butgrid = findViewById(R.id.butgrid);
        butgrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ComprarActivityGrid.class);
                // Suppresses the transition animation, and the recarga false extra asks the grid
                // screen not to reload the list.
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.putExtra("recarga", false);
                startActivity(i);
            }
        });

        Button butmap = findViewById(R.id.butmap);
        butmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ComprarActivityMap.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Opens the map with the same no-animation flag and no-reload extra as the grid
                // button.
                i.putExtra("recarga", false);
                startActivity(i);
            }
        });
    }

    /**
     * Hands the language code and this activity to getComercios with a callback. The callback
     * ignores its output argument and reads the shared static list instead, so the results must be
     * there by the time processFinish runs.
     */
    private void cargarComercios(String idi) {
        getComercios gCom = new getComercios(idi, this, new AsyncResponse() {

            public void processFinish(Object output) {

                Log.i("CARGA DATOS", "Termina restaurantes: ");
                // Skips the dismissal once the activity is destroyed, since its window is gone by
                // then. The list binding below still runs either way.
                if (!isDestroyed()) ComprarActivityList.this.prog.dismiss();

                // Any exception while binding, such as a missing view, is logged and swallowed, so
                // the screen stays empty instead of crashing.
                try {
                    ListView lvcomercios = ComprarActivityList.this.findViewById(R.id.listview_com_list);
                    lvcomercios.setAdapter(new AdaptadorComList(ComprarActivityList.this, R.layout.cell_com_list, ComprarActivityGrid.listadocomercios));
                    // This handler is the same as the one on the non-reload path, so a row tap
                    // opens ComercioActivity with the same extras.
                    lvcomercios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Comercio comercio = ComprarActivityGrid.listadocomercios.get(position);
                            Log.i("COMERCIOS LIST", comercio.nombre);
                            Intent i = new Intent(ComprarActivityList.this, ComercioActivity.class);
                            i.putExtra("comid", String.valueOf(comercio.id));
                            i.putExtra("back", "list");
                            i.putExtra("pos", comercio.pos);
                            startActivity(i);
                        }
                    });
                } catch (Exception e) {
                    Log.e("CARGA DATOS ERROR", "Termina comercios: " + e.toString());
                }
            }
        });
        // The load starts only here, after the dialog is already showing and the callback is set.
        gCom.execute();
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(ComprarActivityList.this, IntroActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        finish();
    }

    private void applyFontToMenuItem(MenuItem mi) {
        // The title is wrapped in a SpannableString so one span can change its typeface while the
        // text itself stays the same.
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // The span covers the whole title, from 0 to its length. Inclusive flags on both ends
        // extend the span over any text inserted at either edge.
        mNewTitle.setSpan(new CustomTypefaceSpan("", typefacelight), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }
}
