/*
 * Callback for decrement and increment taps, each given the item's list position.
 */
package lanlalor.com.turismoicod.interfaces;

public interface OnCestaClickListener {

    void onMenosClick(int posicion);

    void onMasClick(int posicion);
}
