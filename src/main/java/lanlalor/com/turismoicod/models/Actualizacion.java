package lanlalor.com.turismoicod.models;

import io.realm.RealmObject;

import java.util.Date;

/**
 * Realm needs the public no-argument constructor to build stored instances.
 */
public class Actualizacion extends RealmObject {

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
}
