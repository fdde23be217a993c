/*
 * The single test calls Host in a fixed order (startServer, ManifestProviders.install, launch,
 * follow), answers any permission request, idles the main looper, and then writes the screen's
 * texts to target/start/screen.txt and a picture to screen.png.
 */
package lanlalor.com.turismoicod;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lanlalor.com.turismoicod.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start (mvn test -Dtest=Start): Android's part of starting the app. It launches
 * SplashActivity, follows the activities it starts, answers the permission request as a user who
 * allows it, waits for background work, and writes what the screen then shows under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.startServer();
        ManifestProviders.install();
        Host.launch(SplashActivity.class);
        // The activity returned here is the one whose permission request, texts and screenshot are
        // taken below.
        Activity screen = Host.follow();

        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Null when the screen asked for no permission; the callback is then skipped and the test
        // goes straight to idling the looper.
        if (request != null) {
            // Granted in the shadow application first, so a permission check made inside the
            // callback sees the permissions as granted.
            shadowOf(Host.app()).grantPermissions(request.requestedPermissions);
            // One result per requested permission, all granted: two requested permissions give
            // {PERMISSION_GRANTED, PERMISSION_GRANTED}.
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // Runs the main-looper tasks queued so far, including any the permission callback posted.
        shadowOf(getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is captured; a dismissed latest dialog leaves dialogView
        // null, so no "dialog:" section is written.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        List<String> lines = new ArrayList<>();
        lines.add("screen: " + screen.getClass().getSimpleName());
        lines.addAll(Host.texts(screen.getWindow().getDecorView()));
        if (dialogView != null) {
            lines.add("dialog:");
            lines.addAll(Host.texts(dialogView));
        }
        File dir = new File("target/start");
        Host.screenshot(screen, dialogView, new File(dir, "screen.png"));
        Files.write(new File(dir, "screen.txt").toPath(), lines, StandardCharsets.UTF_8);
        System.out.println(String.join("\n", lines));
        System.out.println("written: " + new File(dir, "screen.png").getAbsolutePath());
    }
}
