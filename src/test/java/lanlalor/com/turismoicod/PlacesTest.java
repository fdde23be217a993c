/*
 * Drives the app's places sections under Robolectric, starting each test with Host.firstLaunch and
 * moving on by clicking views. The activity a click starts is taken with Host.follow, while
 * Host.next only reads the next started intent, so its target class and extras can be checked
 * without opening it. locateAt sets a GPS fix before launch for the distance and near-me checks.
 * loadGrid waits for a section list to fill, because the lists load asynchronously from the
 * server. The grid activities keep their places in static lists: the near-me tests either fill
 * them by opening every section or clear them so that near me has to load the places itself.
 */
package lanlalor.com.turismoicod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zentatec.ngx.map.SKMapViewHolder;

import lanlalor.com.turismoicod.activities.AlojamientoActivity;
import lanlalor.com.turismoicod.activities.CercaActivity;
import lanlalor.com.turismoicod.activities.ComerActivityGrid;
import lanlalor.com.turismoicod.activities.ComerActivityList;
import lanlalor.com.turismoicod.activities.ComerActivityMap;
import lanlalor.com.turismoicod.activities.ComercioActivity;
import lanlalor.com.turismoicod.activities.ComprarActivityGrid;
import lanlalor.com.turismoicod.activities.DormirActivityGrid;
import lanlalor.com.turismoicod.activities.DormirActivityList;
import lanlalor.com.turismoicod.activities.IntroActivity;
import lanlalor.com.turismoicod.activities.MapaActivity;
import lanlalor.com.turismoicod.activities.ProductosActivity;
import lanlalor.com.turismoicod.activities.RestauranteActivity;
import lanlalor.com.turismoicod.models.Comercio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Restaurants, lodging and shops from the server; their maps; near me. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /** The device's last known position, as a GPS fix. */
    static void locateAt(double latitude, double longitude) {
        // Switches the GPS provider on in the shadow and then gives it the fix as the current
        // position; call this before launching the screen that reads the position.
        LocationManager manager = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamps the fix with the current clock instead of the default time of zero.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** Opens a section's grid as the home tile does and waits for its list to load. */
    static <T extends Activity> T loadGrid(IntroActivity home, int tile, int list) throws Exception {
        // The tile click only starts the grid. Host.follow returns that activity, and its adapter
        // stays null until the server's list arrives, hence the wait before returning.
        home.findViewById(tile).performClick();
        T grid = Host.follow();
        ListView view = grid.findViewById(list);
        Host.waitFor(() -> view.getAdapter() != null);
        return grid;
    }

    /**
     * Reads a view's current text by id; an id that is missing or not a TextView fails with an
     * exception rather than an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The map holder exposes its surface view, and the map tests count that view's children as
     * markers, one per place drawn.
     */
    private static ViewGroup map(Activity activity) {
        return ((SKMapViewHolder) activity.findViewById(R.id.mapholder)).getMapSurfaceView();
    }

    @Test
    public void restaurantsGridListAndDetailWithItsButtons() throws Exception {
        // The position is set before launch so that the list screen can measure distances from it.
        locateAt(28.3672, -16.7122);
        IntroActivity home = Host.firstLaunch(0, true);
        ComerActivityGrid grid = loadGrid(home, R.id.butcomer, R.id.listview_rest_grid);
        ListView rows = grid.findViewById(R.id.listview_rest_grid);
        // Three restaurants fill two grid rows at two places per row: row 0 holds a left and a
        // right place, row 1 only a left one.
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Bodegón del Drago", ((TextView) row.findViewById(R.id.restderlabel)).getText().toString());

        // the odd last row, drawn in a recycled row view: its empty right half opens nothing
        View last = rows.getAdapter().getView(1, row, rows);
        // Passing row 0's view as convertView checks that the adapter hides the right label when
        // it reuses a full row; otherwise the reused view would still show Bodegón del Drago.
        assertEquals(View.GONE, last.findViewById(R.id.restderlabel).getVisibility());
        last.findViewById(R.id.restder).performClick();
        // A null from Host.next means the click started no activity.
        assertEquals(null, Host.next());

        // A fresh row view is needed, because the one above was rebound to the odd row.
        row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.restizq).performClick();
        RestauranteActivity detail = Host.follow();
        assertEquals("Casa Egon", text(detail, R.id.nombrerest));
        assertEquals("Canaria", text(detail, R.id.tiporest));
        assertEquals("Conejo en salmorejo", text(detail, R.id.especrest));
        assertEquals("De 12:00 a 23:00", text(detail, R.id.horariorest));
        // Each of the four buttons starts an intent whose data is checked, in the same order as
        // the ids below: phone, mail, web page and online booking.
        String[] buttons = {"tel:+34000000101", "mailto:casaegon@example.com", "http://www.casaegon.example",
                "https://tourism-site.example/reservas/casa-egon"};
        int[] ids = {R.id.butficha_tfno, R.id.butficha_email, R.id.butficha_web, R.id.butficha_reservaonline};
        for (int i = 0; i < ids.length; i++) {
            detail.findViewById(ids[i]).performClick();
            assertEquals(buttons[i], Host.next().getDataString());
        }
        // Back finishes the detail and starts the grid again as a new intent, which is checked
        // below.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        Intent back = Host.next();
        assertEquals(ComerActivityGrid.class.getName(), back.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so the check passes only if the intent carries
        // "recarga" set to false.
        assertFalse(back.getBooleanExtra("recarga", true));

        // The list view of the same section, reached through the grid's list button.
        grid.findViewById(R.id.butlist).performClick();
        ComerActivityList list = Host.follow();
        ListView listRows = list.findViewById(R.id.listview_rest_list);
        View first = listRows.getAdapter().getView(0, null, listRows);
        // Distances print with a comma decimal and two places: the first row sits at the located
        // point, 0,00 km, and the third row at 1,43 km.
        assertEquals("0,00 km", ((TextView) first.findViewById(R.id.distanciarest)).getText().toString());
        View far = listRows.getAdapter().getView(2, null, listRows);
        assertEquals("1,43 km", ((TextView) far.findViewById(R.id.distanciarest)).getText().toString());
    }

    @Test
    public void withoutALocationTheListSaysDistanceNotAvailable() throws Exception {
        // locateAt is not called here, so the list has no position to measure from.
        IntroActivity home = Host.firstLaunch(0, false);
        DormirActivityGrid grid = loadGrid(home, R.id.butdormir, R.id.listview_aloj_grid);
        grid.findViewById(R.id.butlist).performClick();
        DormirActivityList list = Host.follow();
        ListView rows = list.findViewById(R.id.listview_aloj_list);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Hotel Drago", ((TextView) row.findViewById(R.id.nombrealoj)).getText().toString());
        assertEquals("Distancia no disponible", ((TextView) row.findViewById(R.id.distanciaaloj)).getText().toString());

        // Position 1 with id 1 picks the second lodging, Casa rural El Lagar, even though the view
        // passed is row 0's.
        rows.performItemClick(row, 1, 1);
        AlojamientoActivity detail = Host.follow();
        assertEquals("Casa rural El Lagar", text(detail, R.id.nombrealoj));
        // This lodging has no online booking, so its button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.butficha_reservaonline).getVisibility());
        detail.onBackPressed();
        // Back from a detail opened from the list starts the list again, not the grid.
        assertEquals(DormirActivityList.class.getName(), Host.next().getComponent().getClassName());
    }

    @Test
    public void shopsShowOnlineSalesTheirProductsButtonAndTheInstructions() throws Exception {
        IntroActivity home = Host.firstLaunch(0, true);
        ComprarActivityGrid grid = loadGrid(home, R.id.butcompras, R.id.listview_com_grid);
        ListView rows = grid.findViewById(R.id.listview_com_grid);
        View row = rows.getAdapter().getView(0, null, rows);
        // Row 0 holds two shops: the left one sells online and shows the icon, the right one does
        // not.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iconventaonline_izq).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iconventaonline_der).getVisibility());

        grid.findViewById(R.id.butinfo).performClick();
        // The info button opens the instructions document by its URL instead of a screen.
        assertEquals("https://visitor-info.example/instrucciones.pdf", Host.next().getDataString());

        row.findViewById(R.id.comizq).performClick();
        ComercioActivity shop = Host.follow();
        assertEquals("Vinos de Icod", text(shop, R.id.nombrecom));
        View productsButton = shop.findViewById(R.id.butficha_productos);
        assertEquals(View.VISIBLE, productsButton.getVisibility());
        // getLocationOnScreen fills x and then y. The check needs the products button to have a
        // positive width and to lie wholly within the display's width.
        int[] at = new int[2];
        productsButton.getLocationOnScreen(at);
        assertTrue(at[0] >= 0 && productsButton.getWidth() > 0
                && at[0] + productsButton.getWidth() <= shop.getResources().getDisplayMetrics().widthPixels);
        productsButton.performClick();
        Intent products = Host.next();
        assertEquals(ProductosActivity.class.getName(), products.getComponent().getClassName());
        // The commerce is passed whole as a Serializable extra under "comercio", vendor id
        // included.
        assertEquals("42", ((Comercio) products.getSerializableExtra("comercio")).idvendedor);

        row.findViewById(R.id.comder).performClick();
        ComercioActivity other = Host.follow();
        // The right-hand shop has no online sales, so its products button is gone.
        assertEquals(View.GONE, other.findViewById(R.id.butficha_productos).getVisibility());
    }

    @Test
    public void theSectionMapHasAMarkerPerPlaceThatOpensItsDetailAndBackReturnsToTheMap() throws Exception {
        IntroActivity home = Host.firstLaunch(0, true);
        ComerActivityGrid grid = loadGrid(home, R.id.butcomer, R.id.listview_rest_grid);
        grid.findViewById(R.id.butmap).performClick();
        ComerActivityMap map = Host.follow();
        // Three restaurants give three children on the map surface, one marker each.
        assertEquals(3, map(map).getChildCount());

        // Child 1 opens Bodegón del Drago, which is also the second place in the grid.
        map(map).getChildAt(1).performClick();
        RestauranteActivity detail = Host.follow();
        assertEquals("Bodegón del Drago", text(detail, R.id.nombrerest));
        detail.onBackPressed();
        // Back from a detail opened on the map starts the map again.
        assertEquals(ComerActivityMap.class.getName(), Host.next().getComponent().getClassName());

        map.onBackPressed();
        assertEquals(ComerActivityGrid.class.getName(), Host.next().getComponent().getClassName());
        // The map's own back finishes it and starts the grid.
        assertTrue(map.isFinishing());
    }

    @Test
    public void showOnMapAndBackReturnsToTheSamePlace() throws Exception {
        IntroActivity home = Host.firstLaunch(0, true);
        ComerActivityGrid grid = loadGrid(home, R.id.butcomer, R.id.listview_rest_grid);
        ListView rows = grid.findViewById(R.id.listview_rest_grid);
        // Row 1's left half holds the third restaurant, the odd last one in the grid.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.restizq).performClick();
        RestauranteActivity detail = Host.follow();
        assertEquals("Mirador de San Marcos", text(detail, R.id.nombrerest));
        // a post without image, schedule, speciality or type of food
        assertEquals("", text(detail, R.id.tiporest) + text(detail, R.id.especrest) + text(detail, R.id.horariorest));
        // This restaurant has no booking link either.
        assertEquals(View.GONE, detail.findViewById(R.id.butficha_reservaonline).getVisibility());

        detail.findViewById(R.id.butficha_mapa).performClick();
        MapaActivity map = Host.follow();
        // A map showing a single place has exactly one marker.
        assertEquals(1, map(map).getChildCount());
        map.onBackPressed();
        assertTrue(map.isFinishing());
        // Host.follow yields the detail that the map's back started, so the name is read from that
        // activity.
        RestauranteActivity again = Host.follow();
        assertEquals("Mirador de San Marcos", text(again, R.id.nombrerest));
    }

    @Test
    public void nearMeMarksPlacesWithin500mAndAMarkerOpensItsDetail() throws Exception {
        // Opening all three sections first fills the static place lists before near me is opened.
        locateAt(28.3672, -16.7122);
        IntroActivity home = Host.firstLaunch(0, true);
        loadGrid(home, R.id.butcomer, R.id.listview_rest_grid);
        loadGrid(home, R.id.butdormir, R.id.listview_aloj_grid);
        loadGrid(home, R.id.butcompras, R.id.listview_com_grid);

        home.findViewById(R.id.butcerca).performClick();
        CercaActivity cerca = Host.follow();
        // The search view stays hidden when places are found; it shows together with the
        // nothing-found label in the last test.
        assertEquals(View.GONE, cerca.findViewById(R.id.searchview).getVisibility());
        // Casa Egon, Bodegón, Hotel Drago, Vinos de Icod, La Calada; not the beach or the country house
        assertEquals(5, map(cerca).getChildCount());
        map(cerca).getChildAt(1).performClick();
        RestauranteActivity detail = Host.follow();
        assertEquals("Bodegón del Drago", text(detail, R.id.nombrerest));
        detail.onBackPressed();
        assertEquals(CercaActivity.class.getName(), Host.next().getComponent().getClassName());
    }

    @Test
    public void nearMeOpenedFirstLoadsThePlacesItChecks() throws Exception {
        // a new process: no section has been opened yet
        ComerActivityGrid.listadorestaurantes.clear();
        DormirActivityGrid.listadoalojamientos.clear();
        ComprarActivityGrid.listadocomercios.clear();
        // Near me now loads the three sections itself, so its markers appear only after those
        // loads end, hence the wait on the same count of five.
        locateAt(28.3672, -16.7122);
        IntroActivity home = Host.firstLaunch(0, true);
        home.findViewById(R.id.butcerca).performClick();
        CercaActivity cerca = Host.follow();
        Host.waitFor(() -> map(cerca).getChildCount() == 5);
        assertEquals(View.GONE, cerca.findViewById(R.id.searchview).getVisibility());
    }

    @Test
    public void nearMeTellsWhyItShowsNothing() throws Exception {
        // Without the fine-location permission, the screen only explains that it needs it.
        IntroActivity home = Host.firstLaunch(0, false);
        home.findViewById(R.id.butcerca).performClick();
        CercaActivity cerca = Host.follow();
        assertEquals(Host.app().getString(R.string.cerca_needpermisos), text(cerca, R.id.searchlabel));

        // With the permission granted and the screen relaunched, the check moves on to the
        // location setting. No provider has been enabled here, so the screen asks through a
        // dialog.
        shadowOf(Host.app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The reset makes getLatestDialog return this screen's dialog rather than an older one.
        ShadowDialog.reset();
        cerca = Host.launch(CercaActivity.class);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Item 1 declines and leaves the label asking for location; item 0 opens the system
        // location settings.
        shadowOf(ask).clickOnItem(1);
        assertEquals(Host.app().getString(R.string.cerca_needubicacion), text(cerca, R.id.searchlabel));
        shadowOf(ask).clickOnItem(0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Host.next().getAction());

        // This fix is over ten kilometres from the first one, so no place falls within the near-me
        // radius.
        locateAt(28.40, -16.60);
        CercaActivity far = Host.launch(CercaActivity.class);
        // The label is set only after the asynchronous search ends, so the test waits for it.
        Host.waitFor(() -> Host.app().getString(R.string.cerca_nohay).equals(text(far, R.id.searchlabel)));
        assertEquals(View.VISIBLE, far.findViewById(R.id.searchview).getVisibility());
    }
}
