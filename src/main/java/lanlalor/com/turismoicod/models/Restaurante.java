/*
 * Plain data holder with public fields preset to non-null defaults, plus a single setter for id.
 */
package lanlalor.com.turismoicod.models;

public class Restaurante {

    public int id=0,pos=0;
    public String nombre="",descripcion="",direccion="",tipocomida="",especialidad="",telefono="",email="",web="",horario="";
    public Double lat=0.0,lng=0.0;
    public String imagen="";
    public String reservaonline="";


    // CONSTRUCTOR

    public Restaurante(){

    }


    public void setId(int id) {
        this.id = id;
    }
}
