package lanlalor.com.turismoicod;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import lanlalor.com.turismoicod.activities.IntroActivity;
import lanlalor.com.turismoicod.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part that Android does on a phone and Robolectric leaves to the test: the stand-in
 * server as its own process, the manifest's providers, starting the activities that the app
 * starts, waiting for background work, and what the screen shows.
 */
final class Host {
    /**
     * One server process per JVM, shared by every test.
     */
    private static Process server;

    private Host() {
    }

    /** Starts stubs/server once per JVM (the build made its key and certificate). */
    static synchronized void startServer() throws Exception {
        // Runs on every call, even when the server is already up, so each test starts with no
        // dialogs.
        ShadowDialog.reset();
        // Any listener on loopback port 443 counts as the server.
        if (listening()) {
            return;
        }
        // Runs on the tests' own JVM and classpath; the keystore, password and data come from
        // system properties.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                "standin.StandInServer", System.getProperty("standin.keystore"),
                System.getProperty("standin.storepass"), System.getProperty("standin.data"))
                .inheritIO().start();
        // Kills the process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Allows 30 s for the server to listen, and fails early if the process dies.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!listening()) {
            if (System.currentTimeMillis() > deadline || !server.isAlive()) {
                fail("stand-in server did not start");
            }
            Thread.sleep(100);
        }
    }

    /** Stops the stand-in server, as when it can't be reached. */
    static synchronized void stopServer() throws InterruptedException {
        // Needs startServer to have started the process in this JVM, or server is null. Returns
        // only once port 443 refuses connections.
        server.destroy();
        server.waitFor();
        while (listening()) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        // Only the connection is checked; nothing is sent.
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates, starts and resumes an activity as Android would for this intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) {
        // Implicit intents, such as tel: or web links, have no component and fail here.
        if (intent.getComponent() == null) {
            fail("not an activity of the app: " + intent);
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs what the activity posted to the main looper during setup before returning.
            shadowOf(getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(app(), type));
    }

    /** The next activity the app asked to start, or null. */
    static Intent next() {
        // Each call removes the intent it returns.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Launches the activity the app started last (Robolectric hands the newest first). */
    static <T extends Activity> T follow() {
        Intent intent = null;
        // Drains every started intent and keeps the first one with a component; implicit intents
        // are skipped.
        for (Intent i = next(); i != null; i = next()) {
            if (intent == null && i.getComponent() != null) {
                intent = i;
            }
        }
        if (intent == null) {
            fail("no activity was started");
        }
        return launch(intent);
    }

    /**
     * A first launch as a user makes it: the app starts, the location request is answered
     * (granted or not), a language is chosen in the dialog (0 es, 1 en, 2 de), and the home screen
     * the app relaunches once its data and images are downloaded is returned.
     */
    static IntroActivity firstLaunch(int language, boolean grantLocation) throws Exception {
        // The server and providers must be up before SplashActivity starts.
        startServer();
        ManifestProviders.install();
        launch(SplashActivity.class);
        IntroActivity intro = follow();
        answerPermissionRequest(intro, grantLocation);
        // The language dialog appears only after the permission answer.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(language);
        // The download runs in the background, and the relaunch of home marks its end.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow();
    }

    static void answerPermissionRequest(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            // Granting in the shadow app makes later checkSelfPermission calls succeed, as in
            // TrackGPS.
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        // One result per requested permission, all with the same answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(getMainLooper()).idle();
        // Discards intents started meanwhile, so next() sees only later ones.
        while (next() != null) {
            // the system's permission screen
        }
    }

    /** Runs the main looper until the condition holds (background work posting back to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 20 s limit; each round idles the looper to run what background threads posted.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** DrawerLayout only animates in computeScroll(), on a draw. */
    static void settleDrawer(DrawerLayout drawer) {
        // Advances the clock by 1 s so the open animation's time has passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(getMainLooper()).idle();
    }

    /** The texts of every shown TextView under the view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and everything below them are skipped, as are empty texts.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Writes the window (and a dialog window on top of it, if given) as a PNG. */
    static File screenshot(Activity activity, View dialog, File out) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // At least 1 x 1, since createBitmap throws on a zero size before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // A dialog not yet laid out has width 0 and is left out.
        if (dialog != null && dialog.getWidth() > 0) {
            // Dims the window as a dialog's backdrop does: alpha 0x99 is 153/255, 60 %.
            canvas.drawColor(0x99000000);
            // Centres the dialog: a 320 px window and a 280 px dialog give a 20 px offset.
            canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        // Creates missing folders, so out must have a parent.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
