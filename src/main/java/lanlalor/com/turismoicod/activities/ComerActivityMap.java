/*
 * Map of restaurants built on SeccionActivityMap. Each hook either returns a fixed resource, class
 * or extra key, or reads one entry of the static ComerActivityGrid.listadorestaurantes list by
 * index. The base class does the drawing, the navigation and the Back handling.
 */
package lanlalor.com.turismoicod.activities;

import com.zentatec.ngx.SKCoordinate;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.models.Restaurante;

/**
 * Mapa de restaurantes: un marcador por cada lugar del listado ya cargado; al pulsarlo se abre su ficha.
 */
public class ComerActivityMap extends SeccionActivityMap {

    @Override
    protected int seccion() {
        return R.id.menu_seccion_3;
    }

    @Override
    protected int marcador() {
        return R.drawable.marker_comer;
    }

    @Override
    protected Class<?> ficha() {
        return RestauranteActivity.class;
    }

    @Override
    protected String claveId() {
        return "restid";
    }

    @Override
    protected Class<?> listado() {
        return ComerActivityGrid.class;
    }

    @Override
    protected int numLugares() {
        // Read again on every pass of the base marker loop, so the map shows whatever the grid
        // list holds when the surface is created. An empty list gives no markers.
        return ComerActivityGrid.listadorestaurantes.size();
    }

    @Override
    protected int id(int j) {
        // The base class sends this value as a String under the "restid" key. For example, an id
        // of 15 becomes "15".
        return ComerActivityGrid.listadorestaurantes.get(j).id;
    }

    @Override
    protected int pos(int j) {
        // Used both as the marker's unique ID and as the "pos" extra passed to the detail screen.
        return ComerActivityGrid.listadorestaurantes.get(j).pos;
    }

    @Override
    protected SKCoordinate coordenada(int j) {
        // Latitude goes first and longitude second, the order SKCoordinate is built with.
        Restaurante lugar = ComerActivityGrid.listadorestaurantes.get(j);
        return new SKCoordinate(lugar.lat, lugar.lng);
    }
}
