package lanlalor.com.turismoicod.models;

import io.realm.RealmObject;

public class Fiesta extends RealmObject {

    /**
     * The constructor fills every field, so lat and lng start at 0.0 rather than null.
     */
    public int id;
    public String nombre,descripcion,direccion,fecha,hora,imagen;
    public Double lat,lng;

    // CONSTRUCTOR

    public Fiesta(){
        this.id=0;
        this.nombre="";
        this.descripcion="";
        this.direccion="";
        this.fecha="";
        this.hora="";
        this.lat=0.0;
        this.lng=0.0;
        this.imagen="";
    }

}
