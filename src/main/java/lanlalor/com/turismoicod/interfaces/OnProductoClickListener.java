/*
 * Callback for three separate taps on a product item, each reporting that item's list position.
 */
package lanlalor.com.turismoicod.interfaces;

public interface OnProductoClickListener {

    void onProductoClick(int posicion);

    void onFotoClick(int posicion);

    void onComprarClick(int posicion);
}
