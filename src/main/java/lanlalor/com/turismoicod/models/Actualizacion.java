/*
 * Realm-stored record pairing an integer key with a date. Callers set values with setId and
 * setFecha, and Realm reads and writes them through the realmGet$/realmSet$ pairs of its proxy
 * interface.
 */
package lanlalor.com.turismoicod.models;

import io.realm.ActualizacionRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Actualizacion extends RealmObject implements ActualizacionRealmProxyInterface {

    /**
     * Primary key, so ids must be unique among stored rows.
     */
    @PrimaryKey

    public int id;
    public Date fecha;

    // CONSTRUCTOR

    public Actualizacion(){

    }

    // CLASES GET Y SET

    public void setId(int id) {
        this.id = id;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    // ACCESORES DE REALM

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public Date realmGet$fecha() {
        return fecha;
    }

    public void realmSet$fecha(Date value) {
        this.fecha = value;
    }
}
