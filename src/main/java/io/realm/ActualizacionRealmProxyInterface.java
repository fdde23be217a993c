/*
 * Declares getter and setter pairs for an int id and a java.util.Date fecha.
 */
package io.realm;

import java.util.Date;

public interface ActualizacionRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Date realmGet$fecha();
    public void realmSet$fecha(Date value);
}
