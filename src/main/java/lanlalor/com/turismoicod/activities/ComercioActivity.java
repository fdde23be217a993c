/*
 * Shows the detail card of one shop, taken by position from the static list kept in
 * ComprarActivityGrid, and wires up its contact and navigation buttons. onCreate loads three Lato
 * typefaces from assets, remembers the "back" extra, and sets up the toolbar, the side drawer and
 * its menu. It then fills the views from the chosen Comercio. The map, phone, email, web and
 * products buttons each pass the record's fields to another activity or to an ACTION_VIEW intent.
 * onBackPressed uses the remembered "back" value to choose which screen to reopen, so callers must
 * pass it to get the right return path.
 */
package lanlalor.com.turismoicod.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.models.Comercio;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;

public class ComercioActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;

    /**
     * Parsed from the "comid" extra and only logged; the shop itself is picked by the "pos" extra.
     */
    private Integer idcom;

    /**
     * Caller tag read in onCreate and switched on by onBackPressed; it stays "" when the extra is
     * missing, which leads back to IntroActivity.
     */
    private String back = "";

    /**
     * The shop being shown; it is set only when a "comid" extra is present, and the button
     * listeners read it later.
     */
    private Comercio result;

    private ImageButton productosButton;

    /**
     * Loaded on each onCreate; the light face is used for drawer menu titles, and the normal and
     * bold faces for the card's text views.
     */
    private Typeface typefacelight, typefacenormal, typefacebold;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comercio);

        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        // getStringExtra returns null when the extra is absent, so in that case the field keeps
        // its "" default.
        if (getIntent().getStringExtra("back") != null){
            Log.i("COMERCIO INTENT", getIntent().getStringExtra("back"));
            back = getIntent().getStringExtra("back");
        }




        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        // Redeclared as a final local so the anonymous listeners below can capture it; it refers
        // to the same view as the field.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        final RelativeLayout menu = findViewById(R.id.butmenu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);


            }
        });

        // This local view has the same name as the back field and hides it inside onCreate;
        // onBackPressed still reads the String field.
        RelativeLayout back = findViewById(R.id.butback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the toolbar back button through the same onBackPressed logic as the system
                // back key.
                onBackPressed();


            }
        });



        NavigationView navigationView = findViewById(R.id.mainnavview);

        // Only top-level items are visited, so items inside a submenu keep their default font.
        Menu m = navigationView.getMenu();
        for (int i=0;i<m.size();i++) {
            MenuItem mi = m.getItem(i);
            applyFontToMenuItem(mi);
        }

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {


            @Override
            public boolean onNavigationItemSelected(final MenuItem menuItem)
            {
                // Each listed case starts its section screen with the application context and
                // closes the drawer; an id that is not listed does nothing.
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
                    case R.id.menu_seccion_5:
                        Log.i("ICOD", "Clic en Comprar");
                        Intent intentistro6 = new Intent(getApplicationContext(),ComprarActivityGrid.class);
                        startActivity(intentistro6);
                        drawerLayout.closeDrawers();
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
                // Returning true marks the tapped item as selected for every id, including
                // unlisted ones.
                return true;
            }
        });

        // Labels and the shop name use the bold face; the title and body texts use the normal
        // face.
        ImageView picture = findViewById(R.id.imagencom);
        TextView titulo = findViewById(R.id.titcomprar);
        titulo.setTypeface(typefacenormal);

        TextView nombre = findViewById(R.id.nombrecom);
        nombre.setTypeface(typefacebold);

        TextView direccionlabel = findViewById(R.id.direccioncomlabel);
        direccionlabel.setTypeface(typefacebold);

        TextView direccion = findViewById(R.id.direccioncom);
        direccion.setTypeface(typefacenormal);

        TextView horariolabel = findViewById(R.id.horariocomlabel);
        horariolabel.setTypeface(typefacebold);

        TextView horario = findViewById(R.id.horariocom);
        horario.setTypeface(typefacenormal);

        TextView descripcion = findViewById(R.id.descripcioncom);
        descripcion.setTypeface(typefacenormal);

    // Without a "comid" extra the card keeps its layout defaults and no button gets a listener; a
    // non-numeric comid makes parseInt throw NumberFormatException.
    if (getIntent().getStringExtra("comid") != null){
        idcom = Integer.parseInt(getIntent().getStringExtra("comid"));
        Log.i("COMERCIO", String.valueOf(idcom));

        ArrayList<Comercio> coms = ComprarActivityGrid.listadocomercios;
        // The shop is picked from the shared static list by the int "pos" extra, which defaults to
        // 0, so pos must index the list as it stands now; for example, pos 3 on a list of 2
        // entries throws IndexOutOfBoundsException, and on an empty list even the default 0 does.
        result = coms.get(getIntent().getIntExtra("pos", 0));

        if (result != null){

            // A null or empty image URL falls back to a fixed placeholder image, so the ImageView
            // always gets a Picasso request.
            if(result.imagen != null && !result.imagen.isEmpty()) {
                Picasso.get().load(result.imagen).into(picture);
            }else{
                Picasso.get().load("https://visitor-info.example/wp-content/uploads/2020/09/img_nodisponible.jpg").into(picture);
            }

            // Name and description go through Html.fromHtml, so their markup and entities are
            // rendered; address and hours are set as plain text.
            nombre.setText(Html.fromHtml(result.nombre));
            direccion.setText(result.direccion);
            horario.setText(result.horario);
            descripcion.setText(Html.fromHtml(result.descripcion));


            Button ver_mapa = findViewById(R.id.butficha_mapa);

                ver_mapa.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The map screen receives the coordinates as strings, the shop id as
                        // idback, "com" as its back tag, and the list position; lat and lng are
                        // converted with toString, so both must be non-null.
                        Intent intent = new Intent(ComercioActivity.this, MapaActivity.class);

                        intent.putExtra("lat", result.lat.toString());
                        intent.putExtra("lng", result.lng.toString());
                        intent.putExtra("idback", String.valueOf(result.id));
                        intent.putExtra("back", "com");
                        intent.putExtra("pos", result.pos);

                        startActivity(intent);

                    }

                });


            Button tfno = findViewById(R.id.butficha_tfno);

                tfno.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // An empty phone string makes the tap do nothing; otherwise the number
                        // goes out as a tel: URI with ACTION_VIEW, which opens a dialer rather
                        // than placing the call.
                        if (!result.telefono.equals("")){
                            Uri call = Uri.parse("tel:" + result.telefono);
                            Intent surf = new Intent(Intent.ACTION_VIEW, call);
                            startActivity(surf);

                        }

                    }

                });

            Button email = findViewById(R.id.butficha_email);

                email.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // An empty email string makes the tap do nothing; otherwise a mailto: URI
                        // is handed to whichever app handles it.
                        if (!result.email.equals("")){
                            Uri emailuri = Uri.parse("mailto:" + result.email);
                            Intent surf = new Intent(Intent.ACTION_VIEW, emailuri);
                            startActivity(surf);

                        }

                    }

                });

            Button web = findViewById(R.id.butficha_web);

                web.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (!result.web.equals("")){
                            Uri weburi = Uri.parse("http://" + result.web);
                            Intent surf = new Intent(Intent.ACTION_VIEW, weburi);
                            startActivity(surf);
                        }

                    }

                });

            productosButton = findViewById(R.id.butficha_productos);

            // Only ventaonline == 1 shows the products button; any other value hides it with GONE,
            // so it takes no layout space either.
            if (result.ventaonline == 1){

                productosButton.setVisibility(View.VISIBLE);
                productosButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ComercioActivity.this, ProductosActivity.class);
                        // The whole Comercio travels as an extra, so this putExtra overload needs
                        // the model to be Serializable or Parcelable.
                        intent.putExtra("comercio", result);
                        startActivity(intent);
                    }
                });
            }else{
                productosButton.setVisibility(View.GONE);
            }


        }

    }


    }



    // Returns to the screen this shop was opened from
    @Override
    public void onBackPressed() {
        // Stays null only for the "otro" tag; every other value, known or unknown, yields a target
        // screen.
        Intent intent = null;

        switch (back){
            case "":
                intent = new Intent(this, IntroActivity.class);
                break;
            // The three shop-list views are reopened with recarga false, so they show the static
            // list already loaded instead of fetching it again; for example, back "map" reopens
            // ComprarActivityMap without a reload.
            case "grid":
                intent = new Intent(this, ComprarActivityGrid.class);
                intent.putExtra("recarga", false);
                break;
            case "list":
                intent = new Intent(this, ComprarActivityList.class);
                intent.putExtra("recarga", false);
                break;
            case "map":
                intent = new Intent(this, ComprarActivityMap.class);
                intent.putExtra("recarga", false);
                break;
            case "cerca":
                intent = new Intent(this, CercaActivity.class);
                break;
            case "otro":
                // no intent: the activity just finishes
                break;
            default:
                intent = new Intent(this, IntroActivity.class);
                break;
        }

        // When a target screen is started, this activity is finished too, so it leaves the back
        // stack.
        if (intent != null) {
            // setFlags replaces any flags already on the intent, leaving only the no-animation
            // flag for the switch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }else{
            finish();
        }
    }

    private void applyFontToMenuItem(MenuItem mi) {
        // The span covers the whole title, from index 0 to its length, and
        // SPAN_INCLUSIVE_INCLUSIVE extends it to text inserted at either edge.
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , typefacelight), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

}
