/*
 * Checks, through Host, what the guide does once a first launch has stored its data: tiles and
 * drawer entries start the right screens, sections and festivals show stored text and saved
 * images, large photos are shrunk, a language change reloads the content or keeps it when the
 * server is down, and the information screen starts dial and browser intents. Each test begins
 * with Host.firstLaunch, and most read the screen the app asked for through started(), which takes
 * started intents one at a time.
 */
package lanlalor.com.turismoicod;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.realm.Realm;
import lanlalor.com.turismoicod.activities.BienvenidaActivity;
import lanlalor.com.turismoicod.activities.CascoActivity;
import lanlalor.com.turismoicod.activities.ComerActivityGrid;
import lanlalor.com.turismoicod.activities.ComprarActivityGrid;
import lanlalor.com.turismoicod.activities.CostaActivity;
import lanlalor.com.turismoicod.activities.DormirActivityGrid;
import lanlalor.com.turismoicod.activities.DragoActivity;
import lanlalor.com.turismoicod.activities.FiestaActivity;
import lanlalor.com.turismoicod.activities.FiestasActivity;
import lanlalor.com.turismoicod.activities.IdiomasActivity;
import lanlalor.com.turismoicod.activities.InformacionActivity;
import lanlalor.com.turismoicod.activities.IntroActivity;
import lanlalor.com.turismoicod.activities.NaturalezaActivity;
import lanlalor.com.turismoicod.models.Apartado;
import lanlalor.com.turismoicod.models.Fiesta;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The guide's jobs after a first launch: home, sections, festivals, language, information. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Takes the next intent the app started and returns its target class name; a null intent or
     * one without a component ends in a NullPointerException.
     */
    private static String started() {
        Intent intent = Host.next();
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeTilesAndDrawerOpenEverySectionAndBackGoesHome() throws Exception {
        IntroActivity home = Host.firstLaunch(0, true);
        // tiles and screens pair by index: the tile at i must start the screen at i.
        int[] tiles = {R.id.butcasco, R.id.butdrago, R.id.butcomer, R.id.butdormir, R.id.butfiestas,
                R.id.butcompras, R.id.butcosta, R.id.butnaturaleza};
        Class<?>[] screens = {CascoActivity.class, DragoActivity.class, ComerActivityGrid.class,
                DormirActivityGrid.class, FiestasActivity.class, ComprarActivityGrid.class,
                CostaActivity.class, NaturalezaActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), started());
        }

        // Entries pair with targets by index; shopping comes before festivals here, the reverse of
        // the tiles, and the list skips menu_seccion_10.
        int[] entries = {R.id.menu_seccion_1, R.id.menu_seccion_2, R.id.menu_seccion_3, R.id.menu_seccion_4,
                R.id.menu_seccion_5, R.id.menu_seccion_6, R.id.menu_seccion_7, R.id.menu_seccion_8,
                R.id.menu_seccion_9, R.id.menu_seccion_11, R.id.menu_seccion_12};
        Class<?>[] targets = {CascoActivity.class, DragoActivity.class, ComerActivityGrid.class,
                DormirActivityGrid.class, ComprarActivityGrid.class, FiestasActivity.class, CostaActivity.class,
                NaturalezaActivity.class, BienvenidaActivity.class, IdiomasActivity.class, InformacionActivity.class};
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        NavigationView nav = home.findViewById(R.id.mainnavview);
        for (int i = 0; i < entries.length; i++) {
            // The menu button is pressed before every entry, and settleDrawer runs the opening
            // animation, without which isDrawerOpen would not become true.
            home.findViewById(R.id.butmenu).performClick();
            Host.settleDrawer(drawer);
            assertTrue(drawer.isDrawerOpen(nav));
            // Triggers the entry as a tap would, through the menu's item callback.
            nav.getMenu().performIdentifierAction(entries[i], 0);
            assertEquals(targets[i].getName(), started());
        }

        DragoActivity drago = Host.launch(DragoActivity.class);
        // Back both starts the home screen and finishes the section screen.
        drago.findViewById(R.id.butback).performClick();
        assertEquals(IntroActivity.class.getName(), started());
        assertTrue(drago.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the README's start runs
    public void sectionsShowTheirStoredTextAndSavedImage() throws Exception {
        Host.firstLaunch(0, true);
        // Each row holds the screen class, its text view id, its image view id, and a phrase that
        // the stored Spanish text must contain.
        Object[][] sections = {
                {CascoActivity.class, R.id.textocasco, R.id.imgcasco, "casco guardan"},
                {DragoActivity.class, R.id.textodrago, R.id.imgdrago, "ejemplar más grande"},
                {CostaActivity.class, R.id.textocosta, R.id.imgcosta, "arena negra"},
                {NaturalezaActivity.class, R.id.textonaturaleza, R.id.imgnaturaleza, "tubos volcánicos"},
                {BienvenidaActivity.class, R.id.textobienvenida, R.id.imgbienvenida, "te da la bienvenida"}};
        for (Object[] section : sections) {
            @SuppressWarnings("unchecked")
            Activity screen = Host.launch((Class<Activity>) section[0]);
            TextView text = screen.findViewById((int) section[1]);
            // The full text is the failure message, so a mismatch shows what was displayed.
            assertTrue(text.getText().toString(), text.getText().toString().contains((String) section[3]));
            ImageView image = screen.findViewById((int) section[2]);
            // Images load in the background, so waitFor idles the main looper until a bitmap of
            // the expected 96-pixel width is set; any other drawable keeps it waiting until the
            // 20-second timeout.
            Host.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96);
        }
        BienvenidaActivity bienvenida = Host.launch(BienvenidaActivity.class);
        assertEquals("Bienvenido a Icod", ((TextView) bienvenida.findViewById(R.id.titularuno)).getText().toString());
    }

    /**
     * Native graphics let the saved images really be decoded, so the width checks in this test
     * have real values to read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void festivalsShowTwoToARowAndACellOpensItsDetail() throws Exception {
        Host.firstLaunch(0, true);
        FiestasActivity fiestas = Host.launch(FiestasActivity.class);
        ListView grid = fiestas.findViewById(R.id.listview_fiestas_grid);
        // Three stored festivals at two per row give two rows, and the second row holds only a
        // left cell.
        assertEquals(2, grid.getAdapter().getCount());
        // The first row's view is passed back as convertView, so the second row must rebind a
        // recycled view and hide the right cell that was filled before.
        View lastRow = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("Corpus Christi", ((TextView) lastRow.findViewById(R.id.fiestaizqlabel)).getText().toString());
        assertEquals(View.GONE, lastRow.findViewById(R.id.fiestaderlabel).getVisibility());
        // Tapping the hidden right cell starts nothing.
        lastRow.findViewById(R.id.fiestader).performClick();
        assertEquals(null, Host.next());

        // A fresh first row's right cell opens the detail of the festival shown there.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.fiestader).performClick();
        FiestaActivity fiesta = Host.follow();
        assertEquals("San Andrés", ((TextView) fiesta.findViewById(R.id.nombrefiesta)).getText().toString());
        assertEquals("Calle San Sebastián", ((TextView) fiesta.findViewById(R.id.ubicfiesta)).getText().toString());
        // The date is shown as day/month.
        assertEquals("29/11", ((TextView) fiesta.findViewById(R.id.fechafiesta)).getText().toString());
        assertTrue(((TextView) fiesta.findViewById(R.id.descripcionfiesta)).getText().toString().contains("bodegas"));
        ImageView image = fiesta.findViewById(R.id.imagenfiesta);
        Host.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96);
        // Back starts the festival list again and finishes the detail screen.
        fiesta.onBackPressed();
        assertEquals(FiestasActivity.class.getName(), started());
        assertTrue(fiesta.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void largeSavedPhotosAreShownScaledDownToTheScreen() throws Exception {
        Host.firstLaunch(0, true);
        // Replaces two saved images with 2000 x 2000 JPEGs, so showing them needs shrinking.
        for (String name : new String[] {"casco.jpg", "fiesta-sanmarcos.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(Host.app().getFilesDir(), "TurismoIcod/" + name))) {
                Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        }
        // The expected width of 250 is 2000 reduced by a factor of 8, and the cell's 125 below is
        // 2000 reduced by 16.
        CascoActivity casco = Host.launch(CascoActivity.class);
        ImageView image = casco.findViewById(R.id.imgcasco);
        // a 320 x 470 px screen: halved while both sides stay at least 235 and 320 px
        Host.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 250);

        FiestasActivity fiestas = Host.launch(FiestasActivity.class);
        ListView grid = fiestas.findViewById(R.id.listview_fiestas_grid);
        // The first row's left cell is expected to show the replaced festival image.
        ImageView cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.fiestaizqimg);
        // a grid cell: halved while both sides stay at least 117 and 160 px
        Host.waitFor(() -> cell.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth() == 125);
    }

    @Test
    public void aFestivalWithoutImageKeepsThePlaceholder() throws Exception {
        Host.firstLaunch(0, true);
        // Festival 9 is passed as a string extra; it is the one stored without an image.
        Intent intent = new Intent(Host.app(), FiestaActivity.class).putExtra("fiestaid", "9");
        FiestaActivity fiesta = Host.launch(intent);
        assertEquals("Corpus Christi", ((TextView) fiesta.findViewById(R.id.nombrefiesta)).getText().toString());
        // With no condition to wait for, the test sleeps and then idles the looper, giving a
        // background load time to finish before checking that the placeholder was not replaced.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        ImageView image = fiesta.findViewById(R.id.imagenfiesta);
        // The placeholder is told apart only by not being 96 pixels wide.
        assertNotEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void changingLanguageReloadsTheGuideInTheNewLanguage() throws Exception {
        Host.firstLaunch(0, true);
        IdiomasActivity idiomas = Host.launch(IdiomasActivity.class);
        // Spanish is marked as selected after a first launch that chose index 0.
        assertEquals("ESPAÑOL (Seleccionado)", ((TextView) idiomas.findViewById(R.id.textoesp)).getText().toString());

        idiomas.findViewById(R.id.buteng).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Item 0 of the confirmation dialog accepts the change.
        shadowOf(confirm).clickOnItem(0);
        // The labels change at once, before the reload finishes.
        assertEquals("ENGLISH (Selected)", ((TextView) idiomas.findViewById(R.id.textoeng)).getText().toString());
        assertEquals("ESPAÑOL", ((TextView) idiomas.findViewById(R.id.textoesp)).getText().toString());
        // Idles until the app, after downloading, asks to start home again.
        Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        assertEquals(IntroActivity.class.getName(), started());
        assertTrue(idiomas.isFinishing());
        // No dialog, the progress dialog included, may still be showing after the reload.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        // The section title is now in English, so the content was downloaded again in the new
        // language.
        assertEquals("Old town", Realm.getDefaultInstance().where(Apartado.class).equalTo("id", 135).findFirst().realmGet$titulo());
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(idiomas).getString("IDIOMA", null));
    }

    @Test
    public void aLanguageChangeWithTheServerDownKeepsTheStoredGuide() throws Exception {
        Host.firstLaunch(0, true);
        IdiomasActivity idiomas = Host.launch(IdiomasActivity.class);
        // With the server stopped the download fails; the finally block restarts it so that later
        // tests find it running.
        Host.stopServer();
        try {
            idiomas.findViewById(R.id.buteng).performClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
            Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        } finally {
            Host.startServer();
        }
        // All three festivals and the Spanish title remain, so a failed download leaves the stored
        // guide as it was.
        assertEquals(3, Realm.getDefaultInstance().where(Fiesta.class).findAll().size());
        assertEquals("Casco histórico", Realm.getDefaultInstance().where(Apartado.class).equalTo("id", 135).findFirst().realmGet$titulo());
    }

    @Test
    public void informationOpensTheDialerAndTheBrowser() throws Exception {
        Host.firstLaunch(0, true);
        InformacionActivity info = Host.launch(InformacionActivity.class);
        // views and numbers pair by index: each tap must start an ACTION_VIEW intent carrying that
        // tel: URI.
        int[] views = {R.id.buttel1, R.id.buttel4, R.id.tel52, R.id.tel13};
        String[] numbers = {"tel:+34000000001", "tel:+34000000004", "tel:+34000000006", "tel:+34000000014"};
        for (int i = 0; i < views.length; i++) {
            info.findViewById(views[i]).performClick();
            Intent dial = Host.next();
            // A tel: URI with ACTION_VIEW opens the dialer without placing a call.
            assertEquals(Intent.ACTION_VIEW, dial.getAction());
            assertEquals(numbers[i], dial.getDataString());
        }
        // The website button starts an intent whose data is checked against a fixed web address.
        info.findViewById(R.id.butwebicod).performClick();
        assertEquals("http://www.municipio-turismo.example", Host.next().getDataString());
    }
}
