/*
 * Fetches a URL with one GET and returns the whole body decoded as UTF-8, or null on any non-200
 * status or any exception, logging the cause under the HTTP HANDLER tag. The call blocks until the
 * body is fully read.
 */
package lanlalor.com.turismoicod.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Hace una petición GET y devuelve el cuerpo de la respuesta como texto, o null si falla.
 */
public class HttpHandler {

    public HttpHandler() {
    }

    public String makeServiceCall(String reqUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            // Any status other than 200, including other 2xx codes, returns null before the body
            // is read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("HTTP HANDLER", "Respuesta " + conn.getResponseCode() + " de " + reqUrl);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks until read returns -1; the bytes are decoded only once at the
            // end, so a UTF-8 character split across two chunks stays whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e("HTTP HANDLER", "Error: " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early null return and the catch.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
