/*
 * Shows the shops of the Comprar section as a grid and owns the static list that ComercioActivity
 * reads by position. onCreate sets up fonts, toolbar and drawer. It then either starts a fresh
 * load behind a progress dialog titled in the saved language, or, when the "recarga" extra is
 * false, binds the list already in memory. The load runs through getComercios, whose AsyncResponse
 * callback dismisses the dialog and binds the grid adapter. The list and map buttons switch views
 * without a reload, and back always leads to IntroActivity.
 */
package lanlalor.com.turismoicod.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.adapters.AdaptadorComGrid;
import lanlalor.com.turismoicod.models.Comercio;
import lanlalor.com.turismoicod.utils.AsyncResponse;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;
import lanlalor.com.turismoicod.utils.getComercios;

import java.util.ArrayList;

public class ComprarActivityGrid extends AppCompatActivity {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;

    /**
     * Created only on the reload path; the callback in cargarComercios dismisses it, so it must
     * exist before the load starts.
     */
    public ProgressDialog prog;

    /**
     * Static, so it outlives this activity: ComercioActivity picks shops from it by position, and
     * a later non-reload launch shows whatever it still holds.
     */
    public static ArrayList<Comercio> listadocomercios = new ArrayList<>();

    private Typeface typefacelight, typefacenormal, typefacebold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_comprar_grid);

        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");


        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);


        // Redeclared as a final local so the anonymous listeners can capture it; it refers to the
        // same view as the field.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        final RelativeLayout menu = findViewById(R.id.butmenu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);


            }
        });

        RelativeLayout back = findViewById(R.id.butback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the toolbar back button through the same onBackPressed as the system back
                // key.
                onBackPressed();


            }
        });



        NavigationView navigationView = findViewById(R.id.mainnavview);

        // Only top-level menu items get the light font; items inside a submenu are not visited.
        Menu m = navigationView.getMenu();
        for (int i=0;i<m.size();i++) {
            MenuItem mi = m.getItem(i);
            applyFontToMenuItem(mi);
        }


        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {


            @Override
            public boolean onNavigationItemSelected(final MenuItem menuItem)
            {
                switch (menuItem.getItemId())
                {
                    case R.id.menu_seccion_1:
                        Log.i("MENU","Clic en Casco");
                        drawerLayout.closeDrawers();
                        Intent intentcasco = new Intent(getApplicationContext(),CascoActivity.class);
                        startActivity(intentcasco);
                        break;
                    case R.id.menu_seccion_7:
                        Log.i("ICOD", "Clic en Costa");
                        Intent intentistro1 = new Intent(getApplicationContext(),CostaActivity.class);
                        startActivity(intentistro1);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_8:
                        Log.i("ICOD", "Clic en Naturaleza");
                        Intent intentistro2 = new Intent(getApplicationContext(),NaturalezaActivity.class);
                        startActivity(intentistro2);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_2:
                        Log.i("ICOD", "Clic en Drago");
                        Intent intentistro3 = new Intent(getApplicationContext(),DragoActivity.class);
                        startActivity(intentistro3);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_3:
                        Log.i("ICOD", "Clic en Comer");
                        Intent intenclistro4 = new Intent(getApplicationContext(),ComerActivityGrid.class);
                        startActivity(intenclistro4);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_4:
                        Log.i("ICOD", "Clic en Dormir");
                        Intent intentistro5 = new Intent(getApplicationContext(),DormirActivityGrid.class);
                        startActivity(intentistro5);
                        drawerLayout.closeDrawers();
                        break;
                    // Selecting the current section only logs; it starts nothing and leaves the
                    // drawer open.
                    case R.id.menu_seccion_5:
                        Log.i("ICOD", "Clic en Comprar");

                        break;
                    case R.id.menu_seccion_6:
                        Log.i("ICOD", "Clic en Fiestas");
                        Intent intentistro7 = new Intent(getApplicationContext(),FiestasActivity.class);
                        startActivity(intentistro7);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_11:
                        Log.i("ICOD", "Clic en Idioma");
                        Intent intentIdioma = new Intent(getApplicationContext(),IdiomasActivity.class);
                        startActivity(intentIdioma);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_9:
                        Log.i("ICOD", "Clic en Bienvenida");
                        Intent intentistro8 = new Intent(getApplicationContext(),BienvenidaActivity.class);
                        startActivity(intentistro8);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_12:
                        Log.i("ICOD", "Clic en Información");
                        Intent intentistro9 = new Intent(getApplicationContext(),InformacionActivity.class);
                        startActivity(intentistro9);
                        drawerLayout.closeDrawers();
                        break;

                }
                // Returning true marks any tapped item as selected, whether or not its id is
                // handled.
                return true;
            }
        });

        TextView titulo = findViewById(R.id.titcomprar);
        titulo.setTypeface(typefacenormal);

        Button list = findViewById(R.id.butlist);

        // Reads the language code saved in SplashActivity's preferences, which is null if it was
        // never stored; it picks the dialog text and is passed to the loader.
        final String idioma = SplashActivity.myPreferences.getString("IDIOMA", null);

        // recarga defaults to true, so any launch without the extra, such as one from a drawer
        // menu, fetches the shops again.
        if (getIntent().getBooleanExtra("recarga",true)){

            // A new list object is assigned, so references taken from the old list before this
            // point no longer see later changes.
            listadocomercios = new ArrayList<>();

            prog = new ProgressDialog(this);
            // Touches outside the dialog do not close it, so only the load callback removes it.
            prog.setCanceledOnTouchOutside(false);

            // Only es, en and de get a title and message; any other code leaves the dialog as a
            // bare spinner.
            switch (idioma){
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

            if (listadocomercios != null){
                listadocomercios.clear();
            }

            // Called after show() so the spinner is already visible while the shops load.
            cargarComercios(idioma);

        }else{

            // Without a reload the list of an earlier load is shown; with none it is still empty.
            Log.i("MOSTRAR SIN RECARGA: ", " " + listadocomercios.size());
            // Binds the grid immediately with the list as it is, with no dialog and no fetch.
            ListView listaadaptada = findViewById(R.id.listview_com_grid);
            listaadaptada.setAdapter(new AdaptadorComGrid(ComprarActivityGrid.this, R.layout.cell_com_grid, listadocomercios));

        }

        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ComprarActivityList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The list view opens with recarga false so it reuses the static list; this screen
                // is not finished and stays on the back stack.
                intent.putExtra("recarga", false);
                startActivity(intent);
            }
        });

        Button map = findViewById(R.id.butmap);
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ComprarActivityMap.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Like the list button, the map view reuses the static list, and this grid stays
                // underneath it.
                intent.putExtra("recarga", false);
                startActivity(intent);

            }
        });

        ImageButton info = findViewById(R.id.butinfo);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the instructions PDF to whichever app handles the URL through ACTION_VIEW.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://visitor-info.example/instrucciones.pdf"));
                startActivity(browserIntent);
            }
        });



    }

    private void cargarComercios(String idioma){

        // The callback ignores its output argument and binds the static list as it stands when the
        // callback runs.
        new getComercios(idioma, ComprarActivityGrid.this, new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                // The dialog is dismissed, so its window goes with it; a destroyed screen has lost
                // its windows already.
                if (!isDestroyed()) prog.dismiss();
                Log.i("CARGA DATOS", "Termina comercios: ");
                // A new adapter is set on each finished load, so the grid always shows the current
                // list object.
                ListView listaadaptada = findViewById(R.id.listview_com_grid);
                listaadaptada.setAdapter(new AdaptadorComGrid(ComprarActivityGrid.this, R.layout.cell_com_grid, listadocomercios));
            }
        }).execute();

    }

    private void applyFontToMenuItem(MenuItem mi) {
        // Wraps the whole title in a light-typeface span; typefacelight must already be loaded,
        // which onCreate does before the menu loop.
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , typefacelight), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    @Override
    public void onBackPressed() {
        // Back always opens IntroActivity and finishes this screen.
        Intent intent = new Intent(this, IntroActivity.class);
        // setFlags replaces any other flags, so the switch to IntroActivity runs with no
        // animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
}
