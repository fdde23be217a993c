package lanlalor.com.turismoicod.models;

import io.realm.RealmObject;

/**
 * A Realm-stored record pairing an id with a language code.
 */
public class Idioma extends RealmObject {

    public int id;
    public String codigo;

    // CONSTRUCTOR

    public Idioma(){

    }

    // CLASES GET Y SET

    public void setId(int id) {
        this.id = id;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
