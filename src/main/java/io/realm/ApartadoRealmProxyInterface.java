/*
 * Declares getter and setter pairs for a record with an int id and five String fields: titulo,
 * titularuno, titulardos, texto and imagen, each read and written as a whole value.
 */
package io.realm;

public interface ApartadoRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$titulo();
    public void realmSet$titulo(String value);
    public String realmGet$titularuno();
    public void realmSet$titularuno(String value);
    public String realmGet$titulardos();
    public void realmSet$titulardos(String value);
    public String realmGet$texto();
    public void realmSet$texto(String value);
    public String realmGet$imagen();
    public void realmSet$imagen(String value);
}
