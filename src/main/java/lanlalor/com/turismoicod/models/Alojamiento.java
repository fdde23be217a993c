/*
 * Plain data holder with public fields preset to zero, empty strings and 0.0 coordinates, so none
 * start null.
 */
package lanlalor.com.turismoicod.models;

public class Alojamiento {

    public int id=0,pos=0;
    public String nombre="",descripcion="",direccion="",telefono="",web="",email="";
    public Double lat=0.0,lng=0.0;
    public String imagen="";
    public String reservas="";


}
