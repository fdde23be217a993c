package lanlalor.com.turismoicod.models;

import io.realm.RealmObject;

public class Apartado extends RealmObject {

    /**
     * The constructor sets all strings to empty, so none start out null.
     */
    public int id;
    public String titulo,texto,titularuno,titulardos,imagen;


    // CONSTRUCTOR

    public Apartado(){
        this.id=0;
        this.titulo="";
        this.texto="";
        this.titularuno="";
        this.titulardos="";
        this.imagen="";
    }


}
