/*
 * Walks the online shop end to end under Robolectric: from a commerce's products through
 * variations, the basket, the buyer's form and the summary to a card payment, then reads the
 * orders back from the server. The helpers openShop, buy, goToBasket, toBuyerData, toSummary and
 * pay build on one another, so each test starts from the step it checks. Screens started for a
 * result are taken from the starting activity's own queue with forResult, while plain starts go
 * through Host.next and Host.follow. Result activities are launched by hand and their answers
 * delivered back. Dialogs are read through ShadowDialog, which is reset before any step whose
 * dialog is checked.
 */
package lanlalor.com.turismoicod;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.Stripe;
import com.stripe.android.view.CardInputWidget;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import lanlalor.com.turismoicod.activities.CestaActivity;
import lanlalor.com.turismoicod.activities.ComercioActivity;
import lanlalor.com.turismoicod.activities.CondicionesActivity;
import lanlalor.com.turismoicod.activities.DatosCompradorActivity;
import lanlalor.com.turismoicod.activities.IntroActivity;
import lanlalor.com.turismoicod.activities.PagarActivity;
import lanlalor.com.turismoicod.activities.PhotoDetailActivity;
import lanlalor.com.turismoicod.activities.ProductosActivity;
import lanlalor.com.turismoicod.activities.ResumenActivity;
import lanlalor.com.turismoicod.activities.VariacionesActivity;
import lanlalor.com.turismoicod.adapters.ProductosAdapter;
import lanlalor.com.turismoicod.interfaces.TurismoIcodApi;
import lanlalor.com.turismoicod.models.Comercio;
import lanlalor.com.turismoicod.models.Pedido;
import lanlalor.com.turismoicod.models.Producto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;
import retrofit2.Retrofit;

/** The shop of a commerce with online sales, from its products to the payment. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @After
    public void unpaid() {
        // The card answer is set through a static call. Setting it back to unpaid after every test
        // keeps a paying test from making the next test's card succeed.
        Stripe.answerPaidForTests(false);
    }

    /** Home, shops, the commerce with online sales, its products button; products loaded. */
    private static ProductosActivity openShop() throws Exception {
        // Reaches the products the way a user does: home, the shop grid, then the commerce on row
        // 0's left, the one with online sales.
        IntroActivity home = Host.firstLaunch(0, true);
        Activity grid = PlacesTest.loadGrid(home, R.id.butcompras, R.id.listview_com_grid);
        android.widget.ListView rows = grid.findViewById(R.id.listview_com_grid);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.comizq).performClick();
        ComercioActivity shop = Host.follow();
        shop.findViewById(R.id.butficha_productos).performClick();
        ProductosActivity products = Host.follow();
        RecyclerView list = products.findViewById(R.id.productos_recyclerview);
        // The adapter arrives with the server's product list; idling the main looper afterwards
        // lets the RecyclerView lay out its rows.
        Host.waitFor(() -> list.getAdapter() != null);
        shadowOf(getMainLooper()).idle();
        return products;
    }

    private static View row(Activity activity, int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, so pending
        // layout runs first; a position that stays off screen still gives null and fails here.
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the dialog shown last (the app uses both AlertDialog classes). */
    private static String message(Dialog dialog) {
        // A framework AlertDialog's message is read through its shadow. Other dialogs are read
        // from the TextView they hold under android.R.id.message.
        if (dialog instanceof android.app.AlertDialog) {
            return shadowOf((android.app.AlertDialog) dialog).getMessage().toString();
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The positive button of the added-to-basket dialog leads to the basket. The basket start is
     * later taken with forResult, so the app-wide start list is drained here to keep later
     * Host.next checks from seeing it.
     */
    private static void goToBasket() {
        ((android.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's start be recorded before the list is drained.
        shadowOf(getMainLooper()).idle();
        while (Host.next() != null) {
            // the same start, also listed among all the app's starts
        }
    }

    /** The next activity that this one started for a result (plain starts skipped). */
    private static ShadowActivity.IntentForResult forResult(Activity activity) {
        // Entries are consumed as they are read, and plain starts recorded with request code -1
        // are skipped. So this call also clears any older for-result start, and it returns null
        // once the queue is empty.
        for (ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult(); r != null;
                r = shadowOf(activity).getNextStartedActivityForResult()) {
            if (r.requestCode >= 0) {
                return r;
            }
        }
        return null;
    }

    /** Whether this activity has started one for a result (plain starts ahead of it dropped). */
    private static boolean startedForResult(Activity activity) {
        ShadowActivity.IntentForResult r;
        // Only peeks at the for-result start, leaving it queued for forResult; plain starts in
        // front of it are dropped so they don't hide it.
        while ((r = shadowOf(activity).peekNextStartedActivityForResult()) != null && r.requestCode < 0) {
            shadowOf(activity).getNextStartedActivityForResult();
        }
        return r != null;
    }

    /** Buys the product at that position (choosing the variation at that index if it has some). */
    private static void buy(ProductosActivity products, int position, int variation) throws Exception {
        // Clearing the last dialog and draining earlier for-result starts makes the wait below
        // react only to this tap.
        ShadowDialog.reset();
        forResult(products);
        row(products, R.id.productos_recyclerview, position).findViewById(R.id.producto_li_comprar).performClick();
        // A product without variations shows the added dialog at once; a product with variations
        // starts the variations screen for a result instead.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null || startedForResult(products));
        if (ShadowDialog.getLatestDialog() == null) {
            ShadowActivity.IntentForResult request = forResult(products);
            // The request is run by hand: the variations screen is launched from its intent, the
            // chosen row is clicked, and its result code and intent are passed back to the
            // products screen.
            VariacionesActivity variaciones = Host.launch(request.intent);
            row(variaciones, R.id.variaciones_recyclerview, variation).performClick();
            shadowOf(products).receiveResult(request.intent, shadowOf(variaciones).getResultCode(), shadowOf(variaciones).getResultIntent());
        }
        // Both paths end with the same added-to-basket message.
        assertEquals("El producto ha sido añadido a la cesta", message(dialog()));
    }

    @Test
    public void theShopListsTheVendorsProductsAndAPhotoOpensItsPages() throws Exception {
        ProductosActivity products = openShop();
        assertEquals("Vinos de Icod", ((TextView) products.findViewById(R.id.titulo_tienda)).getText().toString());
        // The vendor has two products; each title line joins the price and the name with " | ".
        assertEquals(2, ((RecyclerView) products.findViewById(R.id.productos_recyclerview)).getAdapter().getItemCount());
        View first = row(products, R.id.productos_recyclerview, 0);
        assertEquals("8.50 | Vino tinto Drago", text(first, R.id.producto_li_titulo));
        // The text is trimmed, so whitespace around the description does not matter.
        assertEquals("Tinto joven de listán negro.", text(first, R.id.producto_li_descripcion).trim());

        first.findViewById(R.id.producto_li_foto).performClick();
        PhotoDetailActivity photos = Host.follow();
        androidx.viewpager.widget.ViewPager pager = photos.findViewById(R.id.viewPager_fotos);
        // The first product has two photos. Moving to page 1 without animation and idling updates
        // the one-based index label to "2 / 2".
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        shadowOf(getMainLooper()).idle();
        assertEquals("2 / 2", ((TextView) photos.findViewById(R.id.indice)).getText().toString());
    }

    @Test
    public void aProductWithoutPhotosDoesNotKeepTheRecycledRowsPhoto() throws Exception {
        ProductosActivity products = openShop();
        RecyclerView list = products.findViewById(R.id.productos_recyclerview);
        ImageView photo = row(products, R.id.productos_recyclerview, 0).findViewById(R.id.producto_li_foto);
        // The photo loads asynchronously, so the test waits until one is shown.
        Host.waitFor(() -> photo.getDrawable() != null);
        android.graphics.drawable.Drawable shown = photo.getDrawable();
        // A product with an empty image list is bound into the same view holder, as a reused row
        // would be.
        Producto sinFotos = new Producto();
        sinFotos.imagenes = new ArrayList<>();
        ArrayList<Producto> others = new ArrayList<>();
        others.add(sinFotos);
        new ProductosAdapter(others, products).onBindViewHolder(
                (ProductosAdapter.ProductoViewHolder) list.findViewHolderForAdapterPosition(0), 0);
        // The test passes only when the drawable changes, so a product without photos does not
        // keep the previous row's image.
        Host.waitFor(() -> photo.getDrawable() != shown);
    }

    @Test
    public void productsGoToTheBasketWithTheirChosenVariation() throws Exception {
        ProductosActivity products = openShop();
        // Product 0 has no variations. Product 1 is bought twice, first with variation index 1 and
        // then with index 0.
        buy(products, 0, 0);
        buy(products, 1, 1);
        buy(products, 1, 0);
        goToBasket();
        Intent basket = forResult(products).intent;
        assertEquals(CestaActivity.class.getName(), basket.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<Producto> cesta = (ArrayList<Producto>) basket.getSerializableExtra("cesta");
        // Here the basket holds one entry per purchase in buying order: variation 0 for none, then
        // 3102 with stock 5, then 3101 with stock 2.
        assertEquals(3, cesta.size());
        assertEquals(0, cesta.get(0).getIdVariacion());
        assertEquals(3102, cesta.get(1).getIdVariacion());
        // The variation name keeps its trailing space.
        assertEquals("Peso 1 kg ", cesta.get(1).getNombreVariacion());
        assertEquals(5, cesta.get(1).getStock());
        assertEquals(3101, cesta.get(2).getIdVariacion());
        assertEquals(2, cesta.get(2).getStock());

        // Back from the products with items in the basket only shows a warning.
        products.onBackPressed();
        assertEquals("Si vuelves, perderas los productos que puedieras tener en la cesta", message(dialog()));
    }

    @Test
    public void theBasketStopsAtTheStockRemovesEmptyRowsAndAddsShipping() throws Exception {
        ProductosActivity products = openShop();
        buy(products, 0, 0);
        goToBasket();
        // Shipping of 4,50 € plus one 8.50 bottle gives 13.00; the shipping label uses a comma and
        // the total a dot.
        CestaActivity cesta = Host.launch(forResult(products).intent);
        assertEquals("GASTOS DE ENVÍO: 4,50 €", ((TextView) cesta.findViewById(R.id.gastosenvioText)).getText().toString());
        assertEquals("13.00", ((TextView) cesta.findViewById(R.id.total_textview)).getText().toString());

        // Two more taps make three units: 3 × 8.50 + 4.50 = 30.00.
        for (int i = 0; i < 2; i++) {
            row(cesta, R.id.cesta_recyclerview, 0).findViewById(R.id.mas_button).performClick();
        }
        assertEquals("x 3", text(row(cesta, R.id.cesta_recyclerview, 0), R.id.unidades_textview));
        assertEquals("30.00", ((TextView) cesta.findViewById(R.id.total_textview)).getText().toString());
        ShadowDialog.reset();
        // A fourth unit would exceed the stock, so the tap only shows the stock dialog and the
        // count stays at 3.
        row(cesta, R.id.cesta_recyclerview, 0).findViewById(R.id.mas_button).performClick();
        assertEquals("No hay stock suficiente de este producto para añadir más unidades", message(dialog()));
        assertEquals("x 3", text(row(cesta, R.id.cesta_recyclerview, 0), R.id.unidades_textview));

        // Three minus taps bring the count to 0, which removes the row; the total falls to the
        // shipping alone, 4.50.
        for (int i = 0; i < 3; i++) {
            row(cesta, R.id.cesta_recyclerview, 0).findViewById(R.id.menos_button).performClick();
        }
        assertEquals(0, ((RecyclerView) cesta.findViewById(R.id.cesta_recyclerview)).getAdapter().getItemCount());
        assertEquals("4.50", ((TextView) cesta.findViewById(R.id.total_textview)).getText().toString());
        // Paying with an empty basket is refused with a dialog and starts nothing.
        cesta.findViewById(R.id.pagar_button).performClick();
        assertEquals("No tienes productos en la cesta", message(dialog()));
        assertNull(Host.next());
    }

    @Test
    public void withoutShippingCostsTheTotalIsTheProductsAlone() throws Exception {
        ProductosActivity products = openShop();
        buy(products, 0, 0);
        goToBasket();
        // The commerce extra gets "0" shipping costs, and the basket is relaunched from the same
        // intent.
        Intent intent = forResult(products).intent;
        Comercio sinEnvio = (Comercio) intent.getSerializableExtra("comercio");
        sinEnvio.gastosenvio = "0";
        CestaActivity cesta = Host.launch(intent.putExtra("comercio", sinEnvio));
        // Zero shipping shows as free, and the total is the single bottle, 8.50.
        assertEquals("GASTOS DE ENVÍO: GRATIS", ((TextView) cesta.findViewById(R.id.gastosenvioText)).getText().toString());
        assertEquals("8.50", ((TextView) cesta.findViewById(R.id.total_textview)).getText().toString());
    }

    /**
     * Writes a field's text by view id; the view must be an EditText.
     */
    private static void fill(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Buys one bottle and reaches the buyer's form. */
    private static DatosCompradorActivity toBuyerData() throws Exception {
        ProductosActivity products = openShop();
        buy(products, 0, 0);
        goToBasket();
        CestaActivity cesta = Host.launch(forResult(products).intent);
        // With a non-empty basket, the pay button starts the buyer's form by a plain start, so
        // Host.follow takes it.
        cesta.findViewById(R.id.pagar_button).performClick();
        return Host.follow();
    }

    @Test
    public void buyerDataNeedsAValidEmailAndTheShippingFields() throws Exception {
        DatosCompradorActivity datos = toBuyerData();
        ShadowDialog.reset();
        // Checks run in order: billing email present, then its format, then the shipping fields.
        // Each failure shows a single dialog and starts nothing.
        datos.findViewById(R.id.continuar_button).performClick();
        assertEquals("El email de facturación es obligatorio", message(dialog()));
        fill(datos, R.id.fac_email_edit, "ana@example");
        datos.findViewById(R.id.continuar_button).performClick();
        assertEquals("El email introducido no tiene un formato válido", message(dialog()));
        // An address with an upper-case letter and with a digit and a hyphen in the domain passes
        // the format check.
        fill(datos, R.id.fac_email_edit, "Ana@correo.icod-1.es");
        datos.findViewById(R.id.continuar_button).performClick();
        assertEquals("Los datos de envío son obligatorios", message(dialog()));
        assertNull(Host.next());

        fill(datos, R.id.fac_nombre_edit, "Ana");
        fill(datos, R.id.fac_appelidos_edit, "Pérez");
        fill(datos, R.id.fac_direccion_edit, "Calle Hércules 4");
        fill(datos, R.id.fac_ciudad_edit, "Icod de los Vinos");
        fill(datos, R.id.fac_codpostal_edit, "38430");
        fill(datos, R.id.fac_telefono_edit, "+34000000700");
        // The repeat-data checkbox copies the billing fields into the shipping ones, as the
        // address shows.
        datos.findViewById(R.id.repetirdatos_check).performClick();
        assertEquals("Calle Hércules 4", ((EditText) datos.findViewById(R.id.env_direccion_edit)).getText().toString());
        datos.findViewById(R.id.continuar_button).performClick();
        // The order handed to the summary carries the billing email, the shipping postcode and the
        // total of 13.00 with shipping included.
        Intent resumen = Host.next();
        assertEquals(ResumenActivity.class.getName(), resumen.getComponent().getClassName());
        Pedido pedido = (Pedido) resumen.getSerializableExtra("pedido");
        assertEquals("Ana@correo.icod-1.es", pedido.getBilling().getEmail());
        assertEquals("38430", pedido.getShipping().getPostcode());
        assertEquals("13.00", pedido.getTotal());
    }

    /** Buyer data filled in; returns the summary screen. */
    private static ResumenActivity toSummary() throws Exception {
        DatosCompradorActivity datos = toBuyerData();
        fill(datos, R.id.fac_nombre_edit, "Ana");
        fill(datos, R.id.fac_appelidos_edit, "Pérez");
        fill(datos, R.id.fac_direccion_edit, "Calle Hércules 4");
        fill(datos, R.id.fac_ciudad_edit, "Icod de los Vinos");
        fill(datos, R.id.fac_codpostal_edit, "38430");
        fill(datos, R.id.fac_email_edit, "ana@example.com");
        fill(datos, R.id.fac_telefono_edit, "+34000000700");
        datos.findViewById(R.id.repetirdatos_check).performClick();
        // The summary is started by a plain start and taken with Host.follow.
        datos.findViewById(R.id.continuar_button).performClick();
        return Host.follow();
    }

    @Test
    public void theSummaryNeedsTheConditionsAndCreatesTheOrder() throws Exception {
        ResumenActivity resumen = toSummary();
        // The product line shows the name followed by the units, here x1.
        assertEquals("Vino tinto Drago x1", ((TextView) resumen.findViewById(R.id.resumen_productos)).getText().toString().trim());
        assertEquals("13.00", ((TextView) resumen.findViewById(R.id.resumen_total)).getText().toString());
        assertTrue(((TextView) resumen.findViewById(R.id.fac_datos)).getText().toString().contains("ana@example.com"));

        // The conditions link opens their text on a screen of its own.
        resumen.findViewById(R.id.condicionesText).performClick();
        CondicionesActivity condiciones = Host.follow();
        assertEquals("Envío en 48 horas. Devoluciones en 14 días.",
                ((TextView) condiciones.findViewById(R.id.condiciones_textview)).getText().toString().trim());

        ShadowDialog.reset();
        resumen.findViewById(R.id.resumen_pagar_textview).performClick();
        // Without the conditions box ticked, the pay tap only shows a warning.
        assertEquals("No puedes continuar sin aceptar las Condiciones de Venta", message(dialog()));
        assertNull(Host.next());

        resumen.findViewById(R.id.condicionesCheckbox).performClick();
        resumen.findViewById(R.id.resumen_pagar_textview).performClick();
        // The order is created over the network before the payment screen starts, hence the wait.
        Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        Intent pagar = Host.next();
        assertEquals(PagarActivity.class.getName(), pagar.getComponent().getClassName());
        assertEquals("13.00", pagar.getStringExtra("importepedido"));
        Pedido order = (Pedido) pagar.getSerializableExtra("pedido");
        // The order read back exists on the server, on hold, with a total of 8.50.
        org.json.JSONObject created = server("/wp-json/wc/v3/orders/" + order.getId(), "GET");
        assertEquals("on-hold", created.get("status"));
        assertEquals("8.50", created.get("total"));
    }

    @Test
    public void aSecondTapOnPayWhileTheOrderIsMadeMakesNoSecondOrder() throws Exception {
        ResumenActivity resumen = toSummary();
        resumen.findViewById(R.id.condicionesCheckbox).performClick();
        // Two taps in a row, before the first order finishes.
        resumen.findViewById(R.id.resumen_pagar_textview).performClick();
        resumen.findViewById(R.id.resumen_pagar_textview).performClick();
        Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        // The pause and idle give a second request time to start a second screen if one were sent;
        // exactly one start must follow.
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        assertEquals(PagarActivity.class.getName(), Host.next().getComponent().getClassName());
        assertNull(Host.next());
    }

    @Test
    public void anOrderTheShopRefusesIsToldToTheBuyer() throws Exception {
        Intent intent = toSummary().getIntent();
        Pedido pedido = (Pedido) intent.getSerializableExtra("pedido");
        // Product id 3999 is one the server rejects, so creating the order fails.
        pedido.getProductos().get(0).id = 3999;
        ResumenActivity resumen = Host.launch(intent.putExtra("pedido", pedido));
        resumen.findViewById(R.id.condicionesCheckbox).performClick();
        ShadowDialog.reset();
        resumen.findViewById(R.id.resumen_pagar_textview).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("No se ha podido crear el pedido. Inténtalo de nuevo", message(dialog()));
        // The summary stays open so the buyer can try again.
        assertFalse(resumen.isFinishing());
    }

    /** Pays with a card (the screen recreated while the card is checked, if asked); returns the order's id. */
    private static int pay(boolean paid, boolean recreate) throws Exception {
        // Sets whether the card answer comes back paid, before the flow begins.
        Stripe.answerPaidForTests(paid);
        ResumenActivity resumen = toSummary();
        resumen.findViewById(R.id.condicionesCheckbox).performClick();
        resumen.findViewById(R.id.resumen_pagar_textview).performClick();
        Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        // A controller is used instead of Host.launch so that the screen can be recreated below.
        ActivityController<PagarActivity> controller = Robolectric.buildActivity(PagarActivity.class, Host.next()).setup();
        PagarActivity pagar = controller.get();
        View button = pagar.findViewById(R.id.pagar_pagar_button);
        // The pay button gets its listener only after the screen's asynchronous setup; a click
        // before that would do nothing.
        Host.waitFor(button::hasOnClickListeners);

        // Drains older for-result starts so the next check sees only this click's.
        forResult(pagar);
        button.performClick();
        // With the card fields empty, the tap starts nothing for a result.
        assertNull(forResult(pagar));
        // The card widget's first three children are filled with card number, expiry and CVC, in
        // that order.
        ViewGroup card = (ViewGroup) pagar.findViewById(R.id.cardInputWidget);
        ((EditText) card.getChildAt(0)).setText("4242424242424242");
        ((EditText) card.getChildAt(1)).setText("12/30");
        ((EditText) card.getChildAt(2)).setText("123");
        ShadowDialog.reset();
        button.performClick();

        // The filled card makes the screen start an activity for a result; it is launched by hand,
        // and its answer is what the payment screen receives.
        ShadowActivity.IntentForResult request = forResult(pagar);
        Activity relay = Host.launch(request.intent);
        // Recreating replaces the activity, so the result is delivered to the new instance.
        if (recreate) {
            pagar = controller.recreate().get();
        }
        // The original request code is passed back so that the screen matches the answer to its
        // own request.
        shadowOf(pagar).callOnActivityResult(request.requestCode, shadowOf(relay).getResultCode(), shadowOf(relay).getResultIntent());
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The order id comes from the Pedido extra in the payment screen's intent, the order
        // created at the summary step.
        return ((Pedido) pagar.getIntent().getSerializableExtra("pedido")).getId();
    }

    @Test
    public void aDeclinedCardShowsTheFailureAndLeavesTheOrderOnHold() throws Exception {
        int order = pay(false, false);
        // A declined card shows the card error, and the order stays on hold.
        assertEquals("Your card was declined.", message(dialog()));
        assertEquals("on-hold", server("/wp-json/wc/v3/orders/" + order, "GET").get("status"));
    }

    @Test
    public void aPaidCardMarksTheOrderCompleted() throws Exception {
        int order = pay(true, false);
        assertEquals("Tu pedido se ha procesado y pagado correctamente. En breve recibirás un correo con toda la información",
                message(dialog()));
        assertEquals("completed", server("/wp-json/wc/v3/orders/" + order, "GET").get("status"));
    }

    @Test
    public void aPaymentAnsweredAfterTheScreenWasRecreatedStillCompletesTheOrder() throws Exception {
        int order = pay(true, true);
        assertEquals("completed", server("/wp-json/wc/v3/orders/" + order, "GET").get("status"));
    }

    @Test
    public void paymentPhpRefusesAWrongKeyOrAnUnknownOrder() throws Exception {
        // Only the payment route is called here, so the server is started directly, without going
        // through the app.
        Host.startServer();
        // Without a converter, Retrofit returns the raw ResponseBody, so only the status codes are
        // checked.
        TurismoIcodApi api = new Retrofit.Builder().baseUrl("https://shop.example/").build().create(TurismoIcodApi.class);
        // A wrong key gets 401; a known key with an unknown order gets 400.
        Response<okhttp3.ResponseBody> wrongKey = api.sendPayment("850", "1001", "sk_test_otra").execute();
        assertEquals(401, wrongKey.code());
        Response<okhttp3.ResponseBody> unknownOrder = api.sendPayment("850", "999999", "sk_test_icod42").execute();
        assertEquals(400, unknownOrder.code());
    }

    /** Reads a route of the stand-in server as the shop's admin would. */
    private static org.json.JSONObject server(String path, String method) throws Exception {
        // Logs in through the JSON API with the admin account to get a bearer token.
        TurismoIcodApi api = new Retrofit.Builder().baseUrl("https://shop.example/wp-json/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(TurismoIcodApi.class);
        String token = api.userLogin("ADMIN_USERNAME", "ADMIN_PASSWORD").execute().body().getToken();
        // The route itself is read with a plain HttpURLConnection, so any path and method can be
        // used. getInputStream throws on an error status, which fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL("https://shop.example" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole body is copied before it is decoded as UTF-8 and parsed as JSON.
            in.transferTo(bytes);
            return new org.json.JSONObject(bytes.toString(StandardCharsets.UTF_8));
        }
    }
}
