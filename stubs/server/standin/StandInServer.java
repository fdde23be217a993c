// Stand-in for the app's WordPress/WooCommerce server (stubs/, see README), which can't be had
// here. It runs as its own process on 127.0.0.1:443 over TLS (the build makes its certificate for
// every host name the app calls) and answers the routes the app calls from its data files
// (data/posts.json, data/shop.json): the posts of each type in the requested language, their
// images, JWT logins, a vendor's products and their variations, orders, customers, the vendor's
// Stripe keys and payment.php. Orders and customer changes live as long as the process.
//
//   java -cp <classpath with Gson> standin.StandInServer <keystore.p12> <password> <data dir> [port]
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject posts;
    private final JsonObject shop;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    /**
     * Order ids start at 1001 here, and login tokens, like orders, vanish when the process ends,
     * whereas WooCommerce keeps them in its database.
     */
    private int nextOrder = 1001;

    StandInServer(Path data) throws IOException {
        posts = read(data.resolve("posts.json"));
        shop = read(data.resolve("shop.json"));
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        StandInServer standIn = new StandInServer(Paths.get(args[2]));
        int port = args.length > 3 ? Integer.parseInt(args[3]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // One handler takes every path and answers anything unknown with a REST-style JSON 404,
        // even outside /wp-json, where WordPress would render an HTML page.
        server.createContext("/", standIn::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("stand-in server listening on 127.0.0.1:" + port);
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            Matcher m;
            if (path.equals("/") && "get_posts".equals(query.get("json"))) {
                json(exchange, 200, posts(query.get("post_type"), query.get("to_language")));
            } else if (path.startsWith("/wp-content/") || path.endsWith(".pdf")) {
                // Any such path gets a generated file whether or not the file exists, where
                // WordPress would serve the uploaded file or answer 404.
                image(exchange, path);
            } else if (path.equals("/wp-json/jwt-auth/v1/token") && method.equals("POST")) {
                login(exchange, params(body(exchange)));
            } else if ((m = match("/wp-json/dokan/v1/stores/([^/]+)/products", path)) != null) {
                json(exchange, 200, products(m.group(1)));
            } else if ((m = match("/wp-json/wc/v3/products/(\\d+)/variations", path)) != null) {
                if (admin(exchange)) {
                    json(exchange, 200, variations(Integer.parseInt(m.group(1))));
                }
            } else if (path.equals("/wp-json/wc/v3/orders") && method.equals("POST")) {
                if (admin(exchange)) {
                    createOrder(exchange, JsonParser.parseString(body(exchange)).getAsJsonObject());
                }
            } else if ((m = match("/wp-json/wc/v3/orders/(\\d+)", path)) != null) {
                if (admin(exchange)) {
                    order(exchange, Integer.parseInt(m.group(1)), method, query);
                }
            } else if ((m = match("/wp-json/wc/v3/customers/(\\d+)", path)) != null) {
                if (admin(exchange)) {
                    customer(exchange, m.group(1), method);
                }
            } else if (path.equals("/wp-json/walden/v1/get-stripe") && method.equals("POST")) {
                stripeKeys(exchange, query.get("idvendedor"));
            } else if (path.equals("/payment.php") && method.equals("POST")) {
                payment(exchange, params(body(exchange)));
            } else {
                error(exchange, 404, "rest_no_route", "No route was found matching the URL and request method");
            }
        } catch (RuntimeException e) {
            error(exchange, 400, "bad_request", String.valueOf(e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    // ------------------------------------------------------------------ posts

    /** The posts of one type; every {"es":…,"en":…,"de":…} in them becomes the requested text. */
    JsonObject posts(String type, String language) {
        JsonArray all = posts.has(String.valueOf(type)) ? posts.getAsJsonArray(type) : new JsonArray();
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.addProperty("count", all.size());
        answer.add("posts", translate(all, language == null ? "es" : language));
        return answer;
    }

    private static JsonElement translate(JsonElement element, String language) {
        if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                out.add(translate(item, language));
            }
            return out;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject object = element.getAsJsonObject();
        if (object.size() > 0 && object.has("es") && object.keySet().stream().allMatch(k -> k.length() == 2)) {
            return object.has(language) ? object.get(language) : object.get("es");
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            out.add(entry.getKey(), translate(entry.getValue(), language));
        }
        return out;
    }

    /** A plain image whose colour comes from its file name; JPEG or PNG by its extension. */
    private void image(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".pdf")) {
            byte[] pdf = ("%PDF-1.4\n% " + name + "\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
            send(exchange, 200, "application/pdf", pdf);
            return;
        }
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.75f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        boolean png = name.toLowerCase(Locale.ROOT).endsWith(".png");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, png ? "png" : "jpg", bytes);
        send(exchange, 200, png ? "image/png" : "image/jpeg", bytes.toByteArray());
    }

    // ------------------------------------------------------------------ accounts

    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        for (JsonElement element : shop.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("username").getAsString().equals(form.get("username"))
                    && account.get("password").getAsString().equals(form.get("password"))) {
                // The token is 48 random hex characters kept in memory, not a signed JWT as the
                // jwt-auth plugin issues, and nothing here ever expires it.
                String token = hex(24);
                synchronized (tokens) {
                    tokens.put(token, account);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("token", token);
                answer.addProperty("user_id", account.get("user_id").getAsInt());
                answer.addProperty("user_email", account.get("email").getAsString());
                answer.addProperty("user_nicename", account.get("nicename").getAsString());
                answer.addProperty("user_display_name", account.get("nicename").getAsString());
                json(exchange, 200, answer);
                return;
            }
        }
        error(exchange, 403, "[jwt_auth] incorrect_password", "The username or password you entered is incorrect.");
    }

    /** Protected routes need the Bearer token of an account allowed to manage the shop. */
    private boolean admin(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject account = null;
        if (header != null && header.startsWith("Bearer ")) {
            synchronized (tokens) {
                account = tokens.get(header.substring(7).trim());
            }
        }
        if (account == null) {
            error(exchange, 401, "jwt_auth_invalid_token", "Invalid or missing token");
            return false;
        }
        // An admin flag in shop.json takes the place of WordPress's role and capability checks.
        if (!account.has("admin") || !account.get("admin").getAsBoolean()) {
            error(exchange, 403, "woocommerce_rest_cannot_view", "Sorry, you cannot list resources.");
            return false;
        }
        return true;
    }

    private void customer(HttpExchange exchange, String id, String method) throws IOException {
        JsonObject customers = shop.getAsJsonObject("customers");
        synchronized (shop) {
            if (!customers.has(id)) {
                error(exchange, 404, "woocommerce_rest_invalid_id", "Invalid resource ID.");
                return;
            }
            JsonObject customer = customers.getAsJsonObject(id);
            if (method.equals("POST") || method.equals("PUT")) {
                merge(customer, JsonParser.parseString(body(exchange)).getAsJsonObject());
            }
            json(exchange, 200, customer);
        }
    }

    private static void merge(JsonObject target, JsonObject changes) {
        for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
            if (entry.getValue().isJsonObject() && target.has(entry.getKey()) && target.get(entry.getKey()).isJsonObject()) {
                merge(target.getAsJsonObject(entry.getKey()), entry.getValue().getAsJsonObject());
            } else if (!entry.getKey().equals("id")) {
                target.add(entry.getKey(), entry.getValue());
            }
        }
    }

    // ------------------------------------------------------------------ shop

    private JsonObject vendor(String id) {
        JsonObject vendors = shop.getAsJsonObject("vendors");
        return id != null && vendors.has(id) ? vendors.getAsJsonObject(id) : null;
    }

    private JsonElement products(String vendorId) {
        JsonObject vendor = vendor(vendorId);
        JsonArray answer = new JsonArray();
        if (vendor != null) {
            for (JsonElement element : vendor.getAsJsonArray("products")) {
                JsonObject product = element.getAsJsonObject().deepCopy();
                product.remove("variations");
                answer.add(product);
            }
        }
        return answer;
    }

    private JsonObject product(int id) {
        for (Map.Entry<String, JsonElement> vendor : shop.getAsJsonObject("vendors").entrySet()) {
            for (JsonElement element : vendor.getValue().getAsJsonObject().getAsJsonArray("products")) {
                if (element.getAsJsonObject().get("id").getAsInt() == id) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonElement variations(int productId) {
        JsonObject product = product(productId);
        if (product == null) {
            throw new IllegalArgumentException("Invalid product ID " + productId);
        }
        return product.has("variations") ? product.get("variations") : new JsonArray();
    }

    /** Creates and numbers an order; its total is the sum of each line's price by its quantity. */
    private void createOrder(HttpExchange exchange, JsonObject request) throws IOException {
        JsonArray lines = new JsonArray();
        long cents = 0;
        for (JsonElement element : request.getAsJsonArray("line_items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = product(item.get("product_id").getAsInt());
            if (product == null) {
                error(exchange, 400, "woocommerce_rest_invalid_product_id", "Invalid product ID.");
                return;
            }
            int variationId = item.has("variation_id") ? item.get("variation_id").getAsInt() : 0;
            String price = product.get("price").getAsString();
            if (variationId != 0) {
                JsonObject variation = null;
                for (JsonElement v : variations(product.get("id").getAsInt()).getAsJsonArray()) {
                    if (v.getAsJsonObject().get("id").getAsInt() == variationId) {
                        variation = v.getAsJsonObject();
                    }
                }
                if (variation == null) {
                    error(exchange, 400, "woocommerce_rest_invalid_variation_id", "Invalid variation ID.");
                    return;
                }
                if (variation.has("price")) {
                    price = variation.get("price").getAsString();
                }
            }
            int quantity = item.get("quantity").getAsInt();
            // Totals are price times quantity only, with no tax or shipping as WooCommerce would
            // add. For example, price "2.50" and quantity 3 give round(250.0) = 250 times 3 = 750
            // cents, shown as "7.50".
            long lineCents = Math.round(Double.parseDouble(price) * 100) * quantity;
            cents += lineCents;
            JsonObject line = item.deepCopy();
            line.addProperty("name", product.get("name").getAsString());
            line.addProperty("total", money(lineCents));
            lines.add(line);
        }
        JsonObject order = new JsonObject();
        synchronized (orders) {
            order.addProperty("id", nextOrder++);
            order.addProperty("status", request.has("status") ? request.get("status").getAsString() : "pending");
            // The currency is always EUR here, where WooCommerce uses the store's setting.
            order.addProperty("currency", "EUR");
            order.addProperty("total", money(cents));
            order.add("billing", request.has("billing") ? request.get("billing") : new JsonObject());
            order.add("shipping", request.has("shipping") ? request.get("shipping") : new JsonObject());
            order.add("line_items", lines);
            orders.put(order.get("id").getAsInt(), order);
        }
        json(exchange, 201, order);
    }

    private void order(HttpExchange exchange, int id, String method, Map<String, String> query) throws IOException {
        synchronized (orders) {
            JsonObject order = orders.get(id);
            if (order == null) {
                error(exchange, 404, "woocommerce_rest_shop_order_invalid_id", "Invalid ID.");
                return;
            }
            // The status is read only from the query string, so a status sent in a JSON body is
            // ignored, whereas WooCommerce would apply it.
            if ((method.equals("PUT") || method.equals("POST")) && query.containsKey("status")) {
                order.addProperty("status", query.get("status"));
            }
            json(exchange, 200, order);
        }
    }

    private void stripeKeys(HttpExchange exchange, String vendorId) throws IOException {
        JsonObject vendor = vendor(vendorId);
        if (vendor == null) {
            error(exchange, 404, "no_vendor", "Unknown vendor");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("api", vendor.get("stripe_publishable").getAsString());
        answer.addProperty("secret", vendor.get("stripe_secret").getAsString());
        json(exchange, 200, answer);
    }

    /** A PaymentIntent's client secret for an order, if the secret key is a vendor's. */
    private void payment(HttpExchange exchange, Map<String, String> form) throws IOException {
        boolean keyKnown = false;
        for (Map.Entry<String, JsonElement> vendor : shop.getAsJsonObject("vendors").entrySet()) {
            keyKnown |= vendor.getValue().getAsJsonObject().get("stripe_secret").getAsString().equals(form.get("apikey"));
        }
        String amount = String.valueOf(form.get("amount"));
        boolean orderKnown;
        synchronized (orders) {
            orderKnown = form.get("idpedido") != null && form.get("idpedido").matches("\\d+")
                    && orders.containsKey(Integer.parseInt(form.get("idpedido")));
        }
        if (!keyKnown) {
            send(exchange, 401, "text/plain", "Invalid API Key provided".getBytes(StandardCharsets.UTF_8));
        } else if (!orderKnown || !amount.matches("\\d+") || Long.parseLong(amount) <= 0) {
            send(exchange, 400, "text/plain", "Invalid order or amount".getBytes(StandardCharsets.UTF_8));
        } else {
            String secret = "pi_" + hex(12) + "_secret_" + hex(12);
            send(exchange, 200, "text/plain", secret.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ HTTP helpers

    private static String money(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    private static String hex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        StringBuilder out = new StringBuilder();
        for (byte b : random) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Query or form parameters; a name given twice keeps its last value, as PHP does. */
    static Map<String, String> params(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(name, value);
        }
        return params;
    }

    private static void json(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        error.add("data", data);
        json(exchange, status, error);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
