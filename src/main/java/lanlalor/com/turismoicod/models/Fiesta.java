/*
 * Realm-stored event record with a key, six text fields and latitude and longitude as boxed
 * Doubles. Realm accesses all of them through the realmGet$/realmSet$ pairs of its proxy
 * interface.
 */
package lanlalor.com.turismoicod.models;

import io.realm.FiestaRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Fiesta extends RealmObject implements FiestaRealmProxyInterface {

    /**
     * Realm primary key, unique per stored row.
     */
    @PrimaryKey
    public int id;
    public String nombre,descripcion,direccion,fecha,hora,imagen;
    /**
     * These are boxed Doubles, so unlike the primitive id they can hold null if set that way. The
     * constructor starts them at 0.0.
     */
    public Double lat,lng;

    // CONSTRUCTOR

    public Fiesta(){
        // Every field gets a non-null default here, so a new Fiesta has no nulls until values are
        // assigned.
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

    // ACCESORES DE REALM

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public String realmGet$nombre() {
        return nombre;
    }

    public void realmSet$nombre(String value) {
        this.nombre = value;
    }

    public String realmGet$descripcion() {
        return descripcion;
    }

    public void realmSet$descripcion(String value) {
        this.descripcion = value;
    }

    public String realmGet$direccion() {
        return direccion;
    }

    public void realmSet$direccion(String value) {
        this.direccion = value;
    }

    /**
     * fecha and hora are plain strings, and no parsing or format check happens here.
     */
    public String realmGet$fecha() {
        return fecha;
    }

    public void realmSet$fecha(String value) {
        this.fecha = value;
    }

    public String realmGet$hora() {
        return hora;
    }

    public void realmSet$hora(String value) {
        this.hora = value;
    }

    public Double realmGet$lat() {
        return lat;
    }

    public void realmSet$lat(Double value) {
        this.lat = value;
    }

    public Double realmGet$lng() {
        return lng;
    }

    public void realmSet$lng(Double value) {
        this.lng = value;
    }

    public String realmGet$imagen() {
        return imagen;
    }

    public void realmSet$imagen(String value) {
        this.imagen = value;
    }
}
