/*
 * Map of lodgings built on SeccionActivityMap. The index-based hooks read the static
 * DormirActivityGrid.listadoalojamientos list, and the rest return the drawer entry, marker image,
 * detail screen, extra key and grid screen for this section. All map behaviour lives in the base
 * class.
 */
package lanlalor.com.turismoicod.activities;

import com.zentatec.ngx.SKCoordinate;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.models.Alojamiento;

/**
 * Mapa de alojamientos: un marcador por cada lugar del listado ya cargado; al pulsarlo se abre su ficha.
 */
public class DormirActivityMap extends SeccionActivityMap {

    @Override
    protected int seccion() {
        return R.id.menu_seccion_4;
    }

    @Override
    protected int marcador() {
        return R.drawable.marker_dormir;
    }

    @Override
    protected Class<?> ficha() {
        return AlojamientoActivity.class;
    }

    @Override
    protected String claveId() {
        return "alojid";
    }

    @Override
    protected Class<?> listado() {
        return DormirActivityGrid.class;
    }

    @Override
    protected int numLugares() {
        // The base marker loop calls this on every pass, so the count is the grid list's size at
        // that moment. An empty list draws nothing.
        return DormirActivityGrid.listadoalojamientos.size();
    }

    @Override
    protected int id(int j) {
        // Sent by the base class as a String under "alojid". An id of 3 is sent as "3".
        return DormirActivityGrid.listadoalojamientos.get(j).id;
    }

    @Override
    protected int pos(int j) {
        // This value serves as the marker's unique ID and also travels as the "pos" extra.
        return DormirActivityGrid.listadoalojamientos.get(j).pos;
    }

    @Override
    protected SKCoordinate coordenada(int j) {
        // Builds the coordinate from the entry's lat and then its lng.
        Alojamiento lugar = DormirActivityGrid.listadoalojamientos.get(j);
        return new SKCoordinate(lugar.lat, lugar.lng);
    }
}
