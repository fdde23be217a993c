/*
 * Map of shops built on SeccionActivityMap. Every place-dependent hook reads the static
 * ComprarActivityGrid.listadocomercios list by index, and the rest return fixed values. The base
 * class places the markers and handles taps and Back.
 */
package lanlalor.com.turismoicod.activities;

import com.zentatec.ngx.SKCoordinate;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.models.Comercio;

/**
 * Mapa de comercios: un marcador por cada lugar del listado ya cargado; al pulsarlo se abre su ficha.
 */
public class ComprarActivityMap extends SeccionActivityMap {

    @Override
    protected int seccion() {
        return R.id.menu_seccion_5;
    }

    @Override
    protected int marcador() {
        return R.drawable.marker_comprar;
    }

    @Override
    protected Class<?> ficha() {
        return ComercioActivity.class;
    }

    @Override
    protected String claveId() {
        return "comid";
    }

    @Override
    protected Class<?> listado() {
        return ComprarActivityGrid.class;
    }

    @Override
    protected int numLugares() {
        // Evaluated on each pass of the base class loop. It reflects the grid's list as loaded at
        // that moment, and zero means no markers.
        return ComprarActivityGrid.listadocomercios.size();
    }

    @Override
    protected int id(int j) {
        // The base class turns this into a String extra under "comid". An id of 7, for example, is
        // sent as "7".
        return ComprarActivityGrid.listadocomercios.get(j).id;
    }

    @Override
    protected int pos(int j) {
        // This value is the marker's unique ID and is also sent as the "pos" extra.
        return ComprarActivityGrid.listadocomercios.get(j).pos;
    }

    @Override
    protected SKCoordinate coordenada(int j) {
        // The entry's lat and lng go into the coordinate in that order.
        Comercio lugar = ComprarActivityGrid.listadocomercios.get(j);
        return new SKCoordinate(lugar.lat, lugar.lng);
    }
}
