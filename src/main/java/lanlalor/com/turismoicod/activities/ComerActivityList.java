/*
 * Shows the restaurant list screen, either after fetching restaurants in the background or from a
 * list already held in the static ComerActivityGrid.listadorestaurantes. onCreate sets up fonts,
 * the toolbar, the navigation drawer and the buttons, then reads the "recarga" extra to choose
 * between the two paths. On the fetch path it clears the shared list, shows a spinner dialog and
 * calls cargarRestaurantes. Its callback dismisses the dialog and binds the shared list to the
 * ListView. The grid and map buttons open sibling screens with recarga set to false so they reuse
 * the same shared list, and tapping a row opens RestauranteActivity for that restaurant.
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
import lanlalor.com.turismoicod.adapters.AdaptadorRestList;
import lanlalor.com.turismoicod.models.Restaurante;
import lanlalor.com.turismoicod.utils.AsyncResponse;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;
import lanlalor.com.turismoicod.utils.getRestaurantes;

import java.util.ArrayList;

/**
 * A list view of restaurants that shares its data with the grid and map screens through a static
 * list instead of passing it in intents.
 */
public class ComerActivityList extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    /**
     * Created only on the fetch path; cargarRestaurantes' callback dismisses it, so it must be
     * shown before that call.
     */
    private ProgressDialog prog;
    private Toolbar toolbar;
    /**
     * Loaded once in onCreate; typefacelight must be set before the drawer menu loop, because
     * applyFontToMenuItem reads it.
     */
    private Typeface typefacebold, typefacelight, typefacenormal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comer_list);


        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        // This final local shadows the field and is the one the drawer listeners capture, since
        // anonymous classes need a final variable.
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

                // Routes the on-screen back button through the overridden onBackPressed, so it
                // also lands on IntroActivity.
                onBackPressed();

            }
        });

        NavigationView nvDrawer = findViewById(R.id.mainnavview);
        Menu menu = nvDrawer.getMenu();

        // Restyles only the top-level items of the drawer menu; items inside submenus are not
        // visited.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            applyFontToMenuItem(mi);
        }

        nvDrawer.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        switch (menuItem.getItemId()) {

                            // This case closes the drawer before starting the activity; every
                            // other case starts the activity first and closes the drawer
                            // afterwards.
                            case R.id.menu_seccion_1:

                                Log.i("MENU", "Clic en Casco");
                                drawerLayout.closeDrawers();
                                Intent cascoActivity = new Intent(getApplicationContext(), CascoActivity.class);
                                startActivity(cascoActivity);
                                break;

                            case R.id.menu_seccion_2:

                                Log.i("ICOD", "Clic en Drago");
                                Intent dragoActivity = new Intent(getApplicationContext(), DragoActivity.class);
                                startActivity(dragoActivity);
                                drawerLayout.closeDrawers();

                                break;

                            case R.id.menu_seccion_3:

                                Log.i("ICOD", "Clic en Comer");
                                Intent comerActivity = new Intent(getApplicationContext(), ComerActivityGrid.class);
                                startActivity(comerActivity);
                                drawerLayout.closeDrawers();

                                break;

                            case R.id.menu_seccion_4:

                                Log.i("ICOD", "Clic en Dormir");
                                Intent dormirActivity = new Intent(getApplicationContext(), DormirActivityGrid.class);
                                startActivity(dormirActivity);
                                drawerLayout.closeDrawers();

                                break;

                            case R.id.menu_seccion_5:

                                Log.i("ICOD", "Clic en Comprar");
                                Intent comprarActivity = new Intent(getApplicationContext(), ComprarActivityGrid.class);
                                startActivity(comprarActivity);
                                drawerLayout.closeDrawers();

                                break;

                            case R.id.menu_seccion_6:

                                Log.i("ICOD", "Clic en Fiestas");
                                Intent fiestasActivity = new Intent(getApplicationContext(), FiestasActivity.class);
                                startActivity(fiestasActivity);
                                drawerLayout.closeDrawers();

                                break;

                            case R.id.menu_seccion_7:

                                Log.i("ICOD", "Clic en Costa");
                                Intent costaActivity = new Intent(getApplicationContext(), CostaActivity.class);
                                startActivity(costaActivity);
                                drawerLayout.closeDrawers();

                                break;

                            case R.id.menu_seccion_8:

                                Log.i("ICOD", "Clic en Naturaleza");
                                Intent naturalezaActivity = new Intent(getApplicationContext(), NaturalezaActivity.class);
                                startActivity(naturalezaActivity);
                                drawerLayout.closeDrawers();

                                break;

                            case R.id.menu_seccion_9:

                                Log.i("ICOD", "Clic en Bienvenida");
                                Intent bienvenidaActivity = new Intent(getApplicationContext(), BienvenidaActivity.class);
                                startActivity(bienvenidaActivity);
                                drawerLayout.closeDrawers();

                                break;

                            case R.id.menu_seccion_11:

                                Log.i("ICOD", "Clic en Idioma");
                                Intent idiomasActivity = new Intent(getApplicationContext(), IdiomasActivity.class);
                                startActivity(idiomasActivity);
                                drawerLayout.closeDrawers();

                                break;

                            case R.id.menu_seccion_12:

                                Log.i("ICOD", "Clic en Información");
                                Intent infoActivity = new Intent(getApplicationContext(), InformacionActivity.class);
                                startActivity(infoActivity);
                                drawerLayout.closeDrawers();

                                break;
                        }

                        // Returns true for every id, including ones with no case, so any tapped
                        // item is shown as selected.
                        return true;

                    }

                });


        TextView nombreseccion = findViewById(R.id.titcomer);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        nombreseccion.setTypeface(typeface);


        // Read as null when no language was stored; on the fetch path the switch below then
        // throws, because a switch on a null String raises NullPointerException.
        final String idioma = SplashActivity.myPreferences.getString("IDIOMA", null);

        // Defaults to true, so a launch without the extra always fetches; the grid and map buttons
        // here pass false to reuse the loaded list.
        boolean recarga = getIntent().getBooleanExtra("recarga", true);

        if (recarga) {

            // Replaces the shared list with a new empty one, so the grid and map screens see no
            // stale restaurants while the fetch runs.
            ComerActivityGrid.listadorestaurantes = new ArrayList<>();


            prog = new ProgressDialog(this);
            // Tapping outside the spinner does not dismiss it; only the fetch callback dismisses
            // it in code.
            prog.setCanceledOnTouchOutside(false);


            // Only "es", "en" and "de" set a title and message; any other non-null code shows the
            // spinner without text.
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


            if(ComerActivityGrid.listadorestaurantes != null) ComerActivityGrid.listadorestaurantes.clear();

            // Started after prog.show(), because the completion callback dismisses prog.
            cargarRestaurantes(idioma);

        } else {

            // Reuse path: binds whatever the shared list currently holds, with no fetch and no
            // dialog.
            Log.i("MOSTRAR SIN RECARGA: ", " " + ComerActivityGrid.listadorestaurantes.size());

            ListView listviewrest = findViewById(R.id.listview_rest_list);

            listviewrest.setAdapter(new AdaptadorRestList(ComerActivityList.this, R.layout.cell_rest_list, ComerActivityGrid.listadorestaurantes));

            listviewrest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The position indexes the same static list given to the adapter, so row n
                    // maps to element n.
                    final Restaurante itemValue = ComerActivityGrid.listadorestaurantes.get(position);

                    Log.i("RESTAURANTE LIST", itemValue.nombre);

                    Intent restaurante_activity = new Intent(ComerActivityList.this, RestauranteActivity.class);
                    // The id is sent as a String, and "back" = "list" tells the detail screen
                    // which view it was opened from.
                    restaurante_activity.putExtra("restid", String.valueOf(itemValue.id));
                    restaurante_activity.putExtra("back", "list");
                    restaurante_activity.putExtra("pos", itemValue.pos);
                    startActivity(restaurante_activity);
                }
            });

        }

        Button butgrid = findViewById(R.id.butgrid);
        butgrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent comer_activity = new Intent(getApplicationContext(), ComerActivityGrid.class);
                // Switches layout without refetching, and FLAG_ACTIVITY_NO_ANIMATION makes the
                // change look like an in-place toggle.
                comer_activity.putExtra("recarga", false);
                comer_activity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(comer_activity);
            }
        });

        Button butmap = findViewById(R.id.butmap);
        butmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent restaurante_activity = new Intent(getApplicationContext(), ComerActivityMap.class);
                restaurante_activity.putExtra("recarga", false);
                restaurante_activity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(restaurante_activity);
            }
        });
    }

    /**
     * Builds the getRestaurantes task with the language and this activity, and passes an
     * AsyncResponse whose processFinish binds the list once loading ends.
     */
    private void cargarRestaurantes(final String idioma){

        getRestaurantes asyncTaskrest = new getRestaurantes(idioma, ComerActivityList.this, new AsyncResponse(){
            @Override
            public void processFinish(Object listado) {

                Log.i("CARGA DATOS", "Termina restaurantes: ");
                // Skips the dismiss when the activity was destroyed while the task ran, for
                // example after the user left the screen.
                if (!isDestroyed()) prog.dismiss();

                // Any exception while binding the list is only logged, so the screen stays empty
                // rather than crashing.
                try{

                    ListView listviewrest = findViewById(R.id.listview_rest_list);
                    // Binds the shared static list rather than the callback argument, so it shows
                    // what ComerActivityGrid.listadorestaurantes holds when loading finishes.
                    listviewrest.setAdapter(new AdaptadorRestList(ComerActivityList.this, R.layout.cell_rest_list, ComerActivityGrid.listadorestaurantes));

                    listviewrest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            final Restaurante itemValue = ComerActivityGrid.listadorestaurantes.get(position);

                            Log.i("RESTAURANTE LIST", itemValue.nombre);

                            Intent restaurante_activity = new Intent(ComerActivityList.this, RestauranteActivity.class);
                            restaurante_activity.putExtra("restid", String.valueOf(itemValue.id));
                            restaurante_activity.putExtra("back", "list");
                            restaurante_activity.putExtra("pos", itemValue.pos);
                            startActivity(restaurante_activity);

                        }
                    });
                }catch (Exception ex) {
                    Log.e("CARGA DATOS ERROR", "Termina restaurantes: " + ex.toString());
                }
            }
        });

        // Starts the background load and returns at once; the list appears only when processFinish
        // runs.
        asyncTaskrest.execute();

    }


    /**
     * Back always goes to IntroActivity and finishes this screen, so the user never returns
     * through the grid or map screens that were stacked in between.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(this, IntroActivity.class);
        // No transition animation, matching how the grid and map toggles are launched.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        finish();
    }

    /**
     * Wraps the whole title in a CustomTypefaceSpan using the light font; for a title "Casco" the
     * span covers indices 0 to 5.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString spanString = new SpannableString(mi.getTitle());
        // SPAN_INCLUSIVE_INCLUSIVE extends the span over text inserted at either end, so the font
        // still covers the title if it is edited.
        spanString.setSpan(new CustomTypefaceSpan("", typefacelight), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(spanString);
    }



}
