/*
 * Realm-stored pairing of an integer key with a code string, set through setId and setCodigo and
 * read through getCodigo. codigo has no default, so it is null until set.
 */
package lanlalor.com.turismoicod.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Idioma extends RealmObject {

    /**
     * Primary key, so ids must be unique among stored rows.
     */
    @PrimaryKey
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

    public String getCodigo() {
        return codigo;
    }

    // ACCESORES DE REALM

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public String realmGet$codigo() {
        return codigo;
    }

    public void realmSet$codigo(String value) {
        this.codigo = value;
    }
}
