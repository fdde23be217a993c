/*
 * Signs a user in. The typed email and password are sent through the TurismoIcodApi userLogin call
 * built with Retrofit, and a successful reply is saved to private preferences before
 * UserAreaActivity opens. onCreate sets up the toolbar, drawer and fonts in the same way as the
 * user area and hooks the Acceder button to handleAccederButtonClick. The request runs
 * asynchronously, and its callbacks rely on the context field set in onCreate. Back leads to
 * IntroActivity.
 */
package lanlalor.com.turismoicod.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.interfaces.TurismoIcodApi;
import lanlalor.com.turismoicod.models.Usuario;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserLoginActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate, then read by the login callbacks for preferences, the next Intent and
     * the error dialog.
     */
    Context context;

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private Typeface typefacelight;
    private Typeface typefacenormal;
    private Typeface typefacebold;

    /**
     * Read only when Acceder is tapped, so the request carries whatever the fields hold at that
     * moment.
     */
    private EditText emailEditText;
    private EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlogin);

        context = this;

        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        //Inicializamos las variables.
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        // The menu button's listener captures this final local, which refers to the same view as
        // the drawerLayout field.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        //Botón del menú.
        RelativeLayout butmenu = findViewById(R.id.butmenu);
        butmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        //Botón Atrás.
        RelativeLayout butback = findViewById(R.id.butback);
        butback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the onBackPressed override below, not the default back stack.
                onBackPressed();
            }
        });

        NavigationView navigationView = findViewById(R.id.mainnavview);
        final Menu menu = navigationView.getMenu();
        // Restyles every top-level drawer title with the light face; items inside submenus are not
        // visited.
        for (int i = 0; i < menu.size(); i++){
            applyFontToMenuItem(menu.getItem(i));
        }
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        int id = item.getItemId();
                        loadIntent(id);


                        // true tells NavigationView the selection was handled, so the item shows
                        // as checked.
                        return true;
                    }
                });

        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);

        Button accederButton = findViewById(R.id.accederButton);
        accederButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleAccederButtonClick();
            }
        });

        TextView textomenu = findViewById(R.id.titinfo);
        textomenu.setTypeface(typefacenormal);
    }

    /**
     * Maps drawer ids to section activities, closing the drawer after each launch. menu_seccion_12
     * only logs, and an unmatched id does nothing.
     */
    private void loadIntent(int id) {

        switch (id){

            case R.id.menu_seccion_1:
                Log.i("MENU", "Clic en Casco");
                drawerLayout.closeDrawers();
                startActivity(new Intent(getApplicationContext(), CascoActivity.class));
                break;
            case R.id.menu_seccion_2:
                Log.i("ICOD", "Clic en Drago");
                startActivity(new Intent(getApplicationContext(), DragoActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_3:
                Log.i("ICOD", "Clic en Comer");
                startActivity(new Intent(getApplicationContext(), ComerActivityGrid.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_4:
                Log.i("ICOD", "Clic en Dormir");
                startActivity(new Intent(getApplicationContext(), DormirActivityGrid.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_5:
                Log.i("ICOD", "Clic en Comprar");
                startActivity(new Intent(getApplicationContext(), ComprarActivityGrid.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_6:
                Log.i("ICOD", "Clic en Fiestas");
                startActivity(new Intent(getApplicationContext(), FiestasActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_7:
                Log.i("ICOD", "Clic en Costa");
                startActivity(new Intent(getApplicationContext(), CostaActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_8:
                Log.i("ICOD", "Clic en Naturaleza");
                startActivity(new Intent(getApplicationContext(), NaturalezaActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_9:
                Log.i("ICOD", "Clic en Bienvenida");
                startActivity(new Intent(getApplicationContext(), BienvenidaActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_11:
                Log.i("ICOD", "Clic en Idioma");
                startActivity(new Intent(getApplicationContext(), IdiomasActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_12:
                Log.i("ICOD", "Clic en Información");
                break;

        }
    }

    private void handleAccederButtonClick() {


        // A new client is built on every tap. Retrofit needs the base URL to end with a slash, and
        // the Gson converter turns the JSON reply into a Usuario.
        retrofit2.Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/wp-json/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        TurismoIcodApi api = retrofit.create(TurismoIcodApi.class);

        // Both texts are sent as they are, empty strings included; nothing is checked before the
        // call.
        Call<Usuario> usuarioCall = api.userLogin(emailEditText.getText().toString(), passwordEditText.getText().toString());
        // enqueue returns at once and runs the request off the main thread. On Android, Retrofit
        // delivers onResponse and onFailure on the main thread, so they may show dialogs and start
        // activities.
        usuarioCall.enqueue(new Callback<Usuario>() {
            @Override
            public void onResponse(Call<Usuario> call, final Response<Usuario> response) {
                // isSuccessful holds only for HTTP statuses 200 to 299. A reply with, for example,
                // status 403 takes the else branch, which only logs and shows nothing on screen.
                if (response.isSuccessful()) {
                    // Saves to the private TurismoIcodPreferences file under the keys id, nombre,
                    // token and email, overwriting values from an earlier login. apply writes to
                    // disk asynchronously, but later reads in this process already see the new
                    // values.
                    SharedPreferences preferences = context.getSharedPreferences("TurismoIcodPreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("id",response.body().getId());
                    editor.putString("nombre",response.body().getNombre());
                    editor.putString("token",response.body().getToken());
                    editor.putString("email",response.body().getEmail());
                    editor.apply();

                    // This screen stays on the stack. The back handling in UserAreaActivity sends
                    // the user to IntroActivity rather than back here.
                    Intent intent = new Intent(context,UserAreaActivity.class);
                    startActivity(intent);

                }else{
                    Log.i("turismoicod", "nombre de usuario o password incorrectos");
                }

            }

            @Override
            public void onFailure(Call<Usuario> call, Throwable t) {
                // Network or parsing failures land here; the user is told the login could not be
                // made.
                Log.i("turismoicod", "Se ha producido un error");
                // isFinishing is checked because showing a dialog on an activity that is closing
                // can fail with a window error. The OK button only dismisses the dialog.
                if (!isFinishing()) new AlertDialog.Builder(context).setTitle("Oops!").setMessage("No se ha podido acceder. Inténtalo de nuevo").setPositiveButton("OK", null).show();
            }
        });

    }

    private void applyFontToMenuItem(MenuItem item) {
        // Wraps the title so the light face spans from 0 to its length; SPAN_EXCLUSIVE_INCLUSIVE
        // extends the face to text added at the end.
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(
                new CustomTypefaceSpan("", typefacelight), 0, mNewTitle.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }
    /**
     * Back always goes to IntroActivity without animation, and this screen is finished.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, IntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION );
        startActivity(intent);
        finish();
    }
}
