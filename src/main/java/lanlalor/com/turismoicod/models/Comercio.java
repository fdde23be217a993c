/*
 * Serializable data holder with public fields preset to non-null defaults. idvendedor and
 * gastosenvio are strings that start at "0", and ventaonline is an int that starts at 0.
 */
package lanlalor.com.turismoicod.models;

import java.io.Serializable;

public class Comercio implements Serializable {

    public int id=0,pos=0;
    public String idvendedor="0";
    public String nombre="",descripcion="",direccion="",telefono="",web="",email="",horario="";
    public Double lat=0.0,lng=0.0;
    public String imagen="";
    public String condiciones="";
    public String gastosenvio="0";
    public int ventaonline=0;

    // CONSTRUCTOR

    public Comercio(){

    }

    // CLASES GET Y SET


    public String getCondiciones() {
        return condiciones;
    }
}
