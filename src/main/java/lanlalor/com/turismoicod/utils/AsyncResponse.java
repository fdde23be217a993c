/*
 * Callback the download tasks call on the UI thread when finished.
 */
package lanlalor.com.turismoicod.utils;

public interface AsyncResponse {
    void processFinish(Object output);
}
