/*
 * Declares getter and setter pairs for a record with an int id, the String fields nombre,
 * descripcion, direccion, fecha, hora and imagen, and the coordinates lat and lng. Because lat and
 * lng are boxed Double rather than double, they can hold null.
 */
package io.realm;

public interface FiestaRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$nombre();
    public void realmSet$nombre(String value);
    public String realmGet$descripcion();
    public void realmSet$descripcion(String value);
    public String realmGet$direccion();
    public void realmSet$direccion(String value);
    public String realmGet$fecha();
    public void realmSet$fecha(String value);
    public String realmGet$hora();
    public void realmSet$hora(String value);
    public Double realmGet$lat();
    public void realmSet$lat(Double value);
    public Double realmGet$lng();
    public void realmSet$lng(Double value);
    public String realmGet$imagen();
    public void realmSet$imagen(String value);
}
