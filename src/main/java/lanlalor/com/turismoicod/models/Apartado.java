/*
 * Realm-stored content entry with an integer key and five text fields. Realm reads and writes them
 * through the realmGet$/realmSet$ pairs that implement its proxy interface.
 */
package lanlalor.com.turismoicod.models;

import io.realm.ApartadoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Apartado extends RealmObject implements ApartadoRealmProxyInterface {

    /**
     * Realm primary key, so ids must be unique among stored Apartado rows.
     */
    @PrimaryKey
    public int id;
    public String titulo,texto,titularuno,titulardos,imagen;


    // CONSTRUCTOR

    public Apartado(){
        // Every field gets a value here, so a fresh object has id 0 and empty strings instead of
        // nulls.
        this.id=0;
        this.titulo="";
        this.texto="";
        this.titularuno="";
        this.titulardos="";
        this.imagen="";
    }

    // ACCESORES DE REALM

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public String realmGet$titulo() {
        return titulo;
    }

    public void realmSet$titulo(String value) {
        this.titulo = value;
    }

    public String realmGet$titularuno() {
        return titularuno;
    }

    public void realmSet$titularuno(String value) {
        this.titularuno = value;
    }

    public String realmGet$titulardos() {
        return titulardos;
    }

    public void realmSet$titulardos(String value) {
        this.titulardos = value;
    }

    public String realmGet$texto() {
        return texto;
    }

    public void realmSet$texto(String value) {
        this.texto = value;
    }

    public String realmGet$imagen() {
        return imagen;
    }

    public void realmSet$imagen(String value) {
        this.imagen = value;
    }
}
