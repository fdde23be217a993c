/*
 * Callback reporting the list position of a tapped variation entry.
 */
package lanlalor.com.turismoicod.interfaces;

public interface OnVariacionClickListener  {

    void onVariacionClick(int posicion);
}
