/*
 * Robolectric tests drive the login screen, the user area and the my-data screen through Host.
 * firstLaunch opens the home screen, clicks start activities, and follow moves on to the activity
 * a click started, while next only checks the queued intent. Server answers are awaited either by
 * sleeping and then idling the main looper, or by Host.waitFor polling a condition. The asserted
 * values (user id 7, name "ana", the password "drago2026" that succeeds and "otra" that fails) are
 * what these tests expect from the server's data.
 */
package lanlalor.com.turismoicod;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import lanlalor.com.turismoicod.activities.CostaActivity;
import lanlalor.com.turismoicod.activities.IntroActivity;
import lanlalor.com.turismoicod.activities.MisDatosActivity;
import lanlalor.com.turismoicod.activities.UserAreaActivity;
import lanlalor.com.turismoicod.activities.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Log in from the home screen, the user area and my data. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * Throws ClassCastException if the id is not an EditText, and NullPointerException if the
     * activity has no such view.
     */
    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Types the e-mail and password and taps Acceder; waits for the server's answer. */
    private static void logIn(UserLoginActivity login, String email, String password) throws Exception {
        ((EditText) login.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.accederButton).performClick();
        // The fixed 500 ms gives the server's answer time to arrive before idle runs what it
        // posted to the main looper; a slower answer would land after idle and the caller's checks
        // would miss it.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Shared setup for later tests: it logs in with the working password, waits until an activity
     * start is queued, and returns the user area it follows to.
     */
    private static UserAreaActivity loggedIn() throws Exception {
        IntroActivity home = Host.firstLaunch(0, true);
        home.findViewById(R.id.butusuario).performClick();
        UserLoginActivity login = Host.follow();
        logIn(login, "ana@example.com", "drago2026");
        Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        return Host.follow();
    }

    @Test
    public void logInStoresTheSessionAndOpensTheUserArea() throws Exception {
        IntroActivity home = Host.firstLaunch(0, true);
        home.findViewById(R.id.butusuario).performClick();
        UserLoginActivity login = Host.follow();

        // A wrong password must start nothing and leave "id" unset, so getInt returns its default
        // 0.
        logIn(login, "ana@example.com", "otra");
        assertNull(Host.next());
        // The file name must match the one the app writes to, or every read below returns its
        // default.
        SharedPreferences session = Host.app().getSharedPreferences("TurismoIcodPreferences", Context.MODE_PRIVATE);
        assertEquals(0, session.getInt("id", 0));

        // The same login screen is reused, and the second try, with the right password, succeeds.
        logIn(login, "ana@example.com", "drago2026");
        Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        assertEquals(UserAreaActivity.class.getName(), Host.next().getComponent().getClassName());
        assertEquals(7, session.getInt("id", 0));
        assertEquals("ana@example.com", session.getString("email", null));
        assertEquals("ana", session.getString("nombre", null));
    }

    @Test
    public void theUserAreaOpensMyDataAndItsDrawerAndBackWork() throws Exception {
        UserAreaActivity area = loggedIn();
        // next only checks the queued intent without following it, so the area stays the current
        // activity for the drawer steps.
        area.findViewById(R.id.misdatos_rel).performClick();
        assertEquals(MisDatosActivity.class.getName(), Host.next().getComponent().getClassName());

        DrawerLayout drawer = area.findViewById(R.id.drawer_layout);
        area.findViewById(R.id.butmenu).performClick();
        Host.settleDrawer(drawer);
        ((NavigationView) area.findViewById(R.id.mainnavview)).getMenu().performIdentifierAction(R.id.menu_seccion_7, 0);
        assertEquals(CostaActivity.class.getName(), Host.next().getComponent().getClassName());
        area.findViewById(R.id.butback).performClick();
        assertEquals(IntroActivity.class.getName(), Host.next().getComponent().getClassName());
    }

    @Test
    public void myDataLoadsAndSavesTheCustomersDetails() throws Exception {
        UserAreaActivity area = loggedIn();
        area.findViewById(R.id.misdatos_rel).performClick();
        MisDatosActivity misDatos = Host.follow();
        // Waiting on the city field makes sure the loaded details are in place before the other
        // fields are read.
        Host.waitFor(() -> !field(misDatos, R.id.env_ciudad_edit).isEmpty());
        assertEquals("Ana", field(misDatos, R.id.nombre_edit));
        assertEquals("ana@example.com", field(misDatos, R.id.fac_email_edit));
        assertEquals("Calle Hércules 4", field(misDatos, R.id.env_direccion_edit));

        ((EditText) misDatos.findViewById(R.id.env_ciudad_edit)).setText("");
        // Clearing earlier dialogs means getLatestDialog can only return the one this click shows.
        ShadowDialog.reset();
        misDatos.findViewById(R.id.grabar_button).performClick();
        // Only the shipping city was emptied, yet the save is refused with the shipping-data
        // message.
        assertEquals("Los datos de envío son obligatorios",
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        ((EditText) misDatos.findViewById(R.id.env_ciudad_edit)).setText("La Guancha");
        ((EditText) misDatos.findViewById(R.id.fac_telefono_edit)).setText("+34000000777");
        misDatos.findViewById(R.id.grabar_button).performClick();
        // 1500 ms, longer than the login wait, lets the save's answer come back before the looper
        // is idled.
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();

        // A fresh instance loads the details again, so matching values show the saved city and
        // phone were stored.
        MisDatosActivity again = Host.launch(MisDatosActivity.class);
        Host.waitFor(() -> !field(again, R.id.env_ciudad_edit).isEmpty());
        assertEquals("La Guancha", field(again, R.id.env_ciudad_edit));
        assertEquals("+34000000777", field(again, R.id.fac_telefono_edit));
    }

    @Test
    public void savingBeforeMyDataHaveLoadedTellsTheyWereNotSaved() throws Exception {
        // The activity is built directly, without the login the other tests perform; filling the
        // five shipping fields avoids the required-field message, so the dialog checked below
        // comes from the save itself.
        Host.startServer();
        MisDatosActivity misDatos = Robolectric.buildActivity(MisDatosActivity.class).setup().get();
        for (int id : new int[] {R.id.env_nombre_edit, R.id.env_appelidos_edit, R.id.env_direccion_edit,
                R.id.env_ciudad_edit, R.id.env_codpostal_edit}) {
            ((EditText) misDatos.findViewById(id)).setText("Ana");
        }
        misDatos.findViewById(R.id.grabar_button).performClick();
        // The message comes asynchronously, so the test polls for a dialog instead of reading it
        // at once.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("No se han podido grabar los datos",
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
