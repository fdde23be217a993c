/*
 * Shows the detail sheet of one restaurant taken from the list held in
 * ComerActivityGrid.listadorestaurantes, and links a side drawer to the app's other sections.
 * onCreate loads three Lato typefaces from assets and keeps the "back" extra that says which
 * screen opened this one. It then styles the drawer menu through applyFontToMenuItem and fills the
 * text views and action buttons from the Restaurante at the intent's "pos" index. The map, phone,
 * mail, web and booking buttons each pass one field of that restaurant to another screen or app
 * through an Intent. onBackPressed turns the saved "back" value into the screen to reopen, so the
 * caller's extras decide where the user returns.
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

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.models.Restaurante;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;

public class RestauranteActivity extends AppCompatActivity {
    /**
     * Shown only when the restaurant has a non-empty online booking value, which it then opens as
     * a URI.
     */
    private ImageButton reservaOnlineButton;
    /**
     * Parsed from the "restid" extra and only logged; the restaurant itself is looked up by the
     * "pos" extra, not by this id.
     */
    private Integer idrest;
    /**
     * Starts empty, so onBackPressed goes to IntroActivity when the caller passed no "back" extra.
     */
    private String back = "";
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    /**
     * Loaded once in onCreate: light is used for drawer menu titles, bold for the name and field
     * labels, and normal for field values.
     */
    private Typeface typefacelight;
    private Typeface typefacenormal;
    private Typeface typefacebold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurante);
        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        // Only a non-null extra replaces the empty default that onBackPressed tests for.
        if (getIntent().getStringExtra("back") != null) {
            Log.i("RESTAURANTE INTENT", getIntent().getStringExtra("back"));
            back = getIntent().getStringExtra("back");
        }

        drawerLayout = findViewById(R.id.drawer_layout);

        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        // The anonymous listeners below use this final local, which shadows the field of the same
        // name; both refer to the same drawer view.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        //Asigna acción en el menú lateral
        RelativeLayout butmenu = findViewById(R.id.butmenu);
        butmenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Gravity.START opens the drawer from the start edge, which is the left in
                // left-to-right layouts.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        //Asigna acción en el botón atrás
        RelativeLayout butback = findViewById(R.id.butback);
        butback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The on-screen back control goes through the same onBackPressed override as the
                // system back key, so both use the "back" extra to pick the destination.
                onBackPressed();
            }
        });

        NavigationView navigationView = findViewById(R.id.mainnavview);

        // Aplica la Fuente al Menu

        Menu m = navigationView.getMenu();
        // Restyles each top-level item of the navigation menu. Items inside submenus are not
        // reached by getItem here.
        for (int i=0;i<m.size();i++) {
            MenuItem mi = m.getItem(i);
            applyFontToMenuItem(mi);
        }

        //Añade las acciones a cada opción del menú lateral

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        Intent intent;
                        // Each case starts the matching section screen and closes the drawer. This
                        // screen is not finished, so it stays in the back stack. An id with no
                        // case does nothing.
                        switch (menuItem.getItemId()) {

                            case R.id.menu_seccion_1: {
                                Log.i("MENU", "Clic en Casco");
                                drawerLayout.closeDrawers();
                                intent = new Intent(getApplicationContext(), CascoActivity.class);
                                startActivity(intent);
                                break;
                            }
                            case R.id.menu_seccion_2: {
                                Log.i("ICOD", "Clic en Drago");
                                intent = new Intent(getApplicationContext(), DragoActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_3: {
                                Log.i("ICOD", "Clic en Comer");
                                intent = new Intent(getApplicationContext(), ComerActivityGrid.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_4: {
                                Log.i("ICOD", "Clic en Dormir");
                                intent = new Intent(getApplicationContext(), DormirActivityGrid.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_5: {
                                Log.i("ICOD", "Clic en Comprar");
                                intent = new Intent(getApplicationContext(), ComprarActivityGrid.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_6: {
                                Log.i("ICOD", "Clic en Fiestas");
                                intent = new Intent(getApplicationContext(), FiestasActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_7: {
                                Log.i("ICOD", "Clic en Costa");
                                intent = new Intent(getApplicationContext(), CostaActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_8: {
                                Log.i("ICOD", "Clic en Naturaleza");
                                intent = new Intent(getApplicationContext(), NaturalezaActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_9: {
                                Log.i("ICOD", "Clic en Bienvenida");
                                intent = new Intent(getApplicationContext(), BienvenidaActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_11: {
                                Log.i("ICOD", "Clic en Idioma");
                                intent = new Intent(getApplicationContext(), IdiomasActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }
                            case R.id.menu_seccion_12: {
                                Log.i("ICOD", "Clic en Información");
                                intent = new Intent(getApplicationContext(), InformacionActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            }

                        }
                        // Reports every tap as handled, including taps on ids that have no case.
                        return true;
                    }
                });

        ImageView imagenrest = findViewById(R.id.imagenrest);

        // Labels get the bold typeface and values get the normal one, so the two contrast on the
        // sheet.
        TextView titlecomer = findViewById(R.id.titcomer);
        titlecomer.setTypeface(typefacenormal);

        TextView labelrest = findViewById(R.id.nombrerest);
        labelrest.setTypeface(typefacebold);

        TextView tiporestlabel = findViewById(R.id.tiporestlabel);
        tiporestlabel.setTypeface(typefacebold);

        TextView tiporest = findViewById(R.id.tiporest);
        tiporest.setTypeface(typefacenormal);

        TextView especrestlabel = findViewById(R.id.especrestlabel);
        especrestlabel.setTypeface(typefacebold);

        TextView especrest = findViewById(R.id.especrest);
        especrest.setTypeface(typefacenormal);

        TextView direccionrestlabel = findViewById(R.id.direccionrestlabel);
        direccionrestlabel.setTypeface(typefacebold);

        TextView direccionrest = findViewById(R.id.direccionrest);
        direccionrest.setTypeface(typefacenormal);

        TextView horariorestlabel = findViewById(R.id.horariorestlabel);
        horariorestlabel.setTypeface(typefacebold);

        TextView horariorest = findViewById(R.id.horariorest);
        horariorest.setTypeface(typefacenormal);

        TextView descripcionrest = findViewById(R.id.descripcionrest);
        descripcionrest.setTypeface(typefacenormal);

        // Without a "restid" extra nothing below runs and the views keep their layout defaults. A
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        if (getIntent().getStringExtra("restid") != null) {
            idrest = Integer.parseInt(getIntent().getStringExtra("restid"));
            Log.i("RESTAURANTE", String.valueOf(idrest));

            // The restaurant comes from a static list by index, with "pos" defaulting to 0. The
            // caller must have filled ComerActivityGrid.listadorestaurantes and passed a matching
            // position, because an index outside the list throws IndexOutOfBoundsException. The
            // final reference lets the click listeners below capture it.
            final Restaurante result = ComerActivityGrid.listadorestaurantes.get(getIntent().getIntExtra("pos", 0));

            if (result != null) {

                // A null or empty image value falls back to a fixed placeholder picture, so the
                // image view is always given something to load.
                if (result.imagen != null && !result.imagen.isEmpty()) {
                    Picasso.get().load(result.imagen).into(imagenrest);
                } else {
                    Picasso.get().load("https://tourism-site.example/wp-content/uploads/2020/09/img_nodisponible.jpg").into(imagenrest);
                }

                // Name and description go through Html.fromHtml, which renders any HTML markup or
                // entities in them; the other fields are shown as plain text.
                labelrest.setText(Html.fromHtml(result.nombre));
                tiporest.setText(result.tipocomida);
                especrest.setText(result.especialidad);
                direccionrest.setText(result.direccion);
                horariorest.setText(result.horario);
                descripcionrest.setText(Html.fromHtml(result.descripcion));

                Button butfichamapa = findViewById(R.id.butficha_mapa);
                butfichamapa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RestauranteActivity.this, MapaActivity.class);
                        // Coordinates are sent as strings. The restaurant's pos and id travel with
                        // them, together with back "rest", so MapaActivity receives what
                        // identifies this restaurant.
                        intent.putExtra("lat", result.lat.toString());
                        intent.putExtra("lng", result.lng.toString());
                        intent.putExtra("pos", result.pos);
                        intent.putExtra("idback", String.valueOf(result.id));
                        intent.putExtra("back", "rest");
                        startActivity(intent);
                    }
                });

                Button butfichatfno = findViewById(R.id.butficha_tfno);
                butfichatfno.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty phone value makes the tap do nothing. ACTION_VIEW on a tel: URI
                        // opens the dialer with the number filled in and does not place the call.
                        if (!result.telefono.equals("")) {
                            Uri dialuri = Uri.parse("tel:" + result.telefono);
                            Intent intent = new Intent(Intent.ACTION_VIEW, dialuri);
                            startActivity(intent);
                        }
                    }
                });

                Button butfichamail = findViewById(R.id.butficha_email);
                butfichamail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A non-empty address opens the mail app through a mailto: URI; an empty
                        // one makes the tap do nothing.
                        if (!result.email.equals("")) {
                            Uri mailuri = Uri.parse("mailto:" + result.email);
                            Intent intent = new Intent(Intent.ACTION_VIEW, mailuri);
                            startActivity(intent);
                        }
                    }
                });

                Button butfichaweb = findViewById(R.id.butficha_web);
                butfichaweb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!result.web.equals("")) {
                            Uri weburi = Uri.parse("http://" + result.web);
                            Intent intent = new Intent(Intent.ACTION_VIEW, weburi);
                            startActivity(intent);
                        }
                    }
                });

                reservaOnlineButton = findViewById(R.id.butficha_reservaonline);
                // Visibility is set in both branches, so the result does not depend on the layout
                // default. The booking value is used as a complete URI, with no scheme added,
                // unlike the web value.
                if (result.reservaonline.equalsIgnoreCase("")) {
                    reservaOnlineButton.setVisibility(View.GONE);
                }
                else {
                    reservaOnlineButton.setVisibility(View.VISIBLE);
                    reservaOnlineButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!result.reservaonline.equals("")) {
                                Uri weburi = Uri.parse(result.reservaonline);
                                Intent intent = new Intent(Intent.ACTION_VIEW, weburi);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Replaces the screen rather than popping it, in two steps. First "grid", "list", "map",
     * "cerca" and "otro" map to 0 through 4. Then each number picks a target: the three restaurant
     * list screens, CercaActivity, or none. For example, back "map" gives opc 2, which starts
     * ComerActivityMap with recarga false and then finishes this activity. "otro" only finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        // The starting value of 10 matches no case in the second switch, so an unknown "back"
        // value falls through to IntroActivity.
        int opc = 10;
        Intent intent = null;

        if (back == "") {
            intent = new Intent(this, IntroActivity.class);
        } else {
            switch (back) {
                case "grid":
                    opc = 0;
                    break;
                case "list":
                    opc = 1;
                    break;
                case "map":
                    opc = 2;
                    break;
                case "cerca":
                    opc = 3;
                    break;
                case "otro":
                    opc = 4;
                    break;
                default:
                    break;
            }
            switch (opc) {
                case 0:
                    intent = new Intent(this, ComerActivityGrid.class);
                    // The "recarga" extra is set to false for the three restaurant list screens
                    // only; CercaActivity gets no such extra.
                    intent.putExtra("recarga", false);
                    break;
                case 1:
                    intent = new Intent(this, ComerActivityList.class);
                    intent.putExtra("recarga", false);
                    break;
                case 2:
                    intent = new Intent(this, ComerActivityMap.class);
                    intent.putExtra("recarga", false);
                    break;
                case 3:
                    intent = new Intent(this, CercaActivity.class);
                    break;
                case 4:
                    intent = null;
                    break;
                default:
                    intent = new Intent(this, IntroActivity.class);
                    break;
            }
        }

        if (intent != null) {
            // setFlags replaces any flags already on the intent, so the next screen opens with no
            // transition animation. Both branches finish this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        } else {
            finish();
        }


    }

    /**
     * Wraps the item title in a SpannableString with a CustomTypefaceSpan over its full length,
     * from 0 to length(), using the light typeface. typefacelight must already be loaded, which
     * onCreate does before the menu loop. SPAN_INCLUSIVE_INCLUSIVE extends the span to text
     * inserted at either edge.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", typefacelight), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

}
