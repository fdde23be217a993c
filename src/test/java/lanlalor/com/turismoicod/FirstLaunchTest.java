/*
 * Drives the app's first start under Robolectric through the Host helpers: splash, then the intro
 * screen's location request, then the language dialog, then the download and the relaunch of home.
 * One test checks that the permission request comes before the dialog, one checks what choosing
 * English stores in Realm, preferences and files, and one checks the 24-hour rule for downloading
 * again by backdating the stored update time.
 */
package lanlalor.com.turismoicod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Date;

import io.realm.Realm;
import lanlalor.com.turismoicod.activities.IntroActivity;
import lanlalor.com.turismoicod.activities.SplashActivity;
import lanlalor.com.turismoicod.models.Actualizacion;
import lanlalor.com.turismoicod.models.Apartado;
import lanlalor.com.turismoicod.models.Fiesta;
import lanlalor.com.turismoicod.models.Idioma;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void languageDialogComesAfterTheLocationRequestWithThreeChoices() throws Exception {
        Host.startServer();
        ManifestProviders.install();
        Host.launch(SplashActivity.class);
        IntroActivity intro = Host.follow();
        // The permission is requested first, and no dialog is up until that request is answered.
        assertNotNull(shadowOf(intro).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());

        // Location is denied here, and the language dialog still follows.
        Host.answerPermissionRequest(intro, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        CharSequence[] items = shadowOf(dialog).getItems();
        assertEquals("Español", items[0]);
        assertEquals("English", items[1]);
        assertEquals("Deutsch", items[2]);
    }

    @Test
    public void choosingALanguageStoresItDownloadsTheGuideAndRelaunchesHome() throws Exception {
        // Index 1 in the language dialog is English, so the assertions below expect the English
        // texts.
        IntroActivity home = Host.firstLaunch(1, true);

        Realm realm = Realm.getDefaultInstance();
        assertEquals("en", realm.where(Idioma.class).findFirst().getCodigo());
        assertNotNull(realm.where(Actualizacion.class).findFirst().realmGet$fecha());
        assertEquals("Old town", realm.where(Apartado.class).equalTo("id", 135).findFirst().realmGet$titulo());
        assertEquals(5, realm.where(Apartado.class).findAll().size());
        assertEquals("San Marcos festival", realm.where(Fiesta.class).equalTo("id", 7).findFirst().realmGet$nombre());
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(home).getString("IDIOMA", null));
        File images = new File(home.getFilesDir(), "TurismoIcod");
        assertTrue(new File(images, "casco.jpg").length() > 0);
        assertTrue(new File(images, "fiesta-sanmarcos.jpg").length() > 0);

        // The tile's English drawable shows that the relaunched home screen applied the stored
        // language.
        assertEquals(R.drawable.casco_en, shadowOf(home.findViewById(R.id.butcasco).getBackground()).getCreatedFromResId());
        // Passes only when no AlertDialog is still showing.
        assertNull(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing() ? "dialog" : null);
    }

    @Test
    public void aLaterStartDownloadsAgainOnlyAfterMoreThan24Hours() throws Exception {
        Host.firstLaunch(0, true);
        // 24.9 hours must not trigger a download and 25.1 must, bracketing a 24-hour threshold
        // from both sides.
        assertFalse(startAfterHours(24.9));
        assertTrue(startAfterHours(25.1));
    }

    /** Starts the app again with the last update that many hours ago; true if it downloads. */
    private static boolean startAfterHours(double hours) {
        Realm realm = Realm.getDefaultInstance();
        Actualizacion old = new Actualizacion();
        old.setId(1);
        // The age is turned into milliseconds; for 24.9 hours that is 24.9 * 3,600,000 =
        // 89,640,000 ms before now.
        old.setFecha(new Date(System.currentTimeMillis() - (long) (hours * 3600_000)));
        realm.beginTransaction();
        // Replaces the row with id 1, so the app reads this backdated time as its last update.
        realm.copyToRealmOrUpdate(old);
        realm.commitTransaction();
        // Cleared so the dialog read below comes from this start and not from the first launch.
        ShadowDialog.reset();
        Host.launch(SplashActivity.class);
        IntroActivity intro = Host.follow();
        Dialog shown = ShadowDialog.getLatestDialog();
        // A showing ProgressDialog is the sign that a download began.
        boolean downloading = shown instanceof ProgressDialog && shown.isShowing();
        // The locale stays Spanish because the first launch chose index 0.
        assertEquals("es", intro.getResources().getConfiguration().locale.getLanguage());
        return downloading;
    }
}
