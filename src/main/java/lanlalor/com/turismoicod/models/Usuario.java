/*
 * Serializable login result. Gson maps user_id, user_nicename and user_email to id, nombre and
 * email.
 */
package lanlalor.com.turismoicod.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Usuario implements Serializable {

    @SerializedName("user_id")
    @Expose
    public int id;

    @SerializedName("user_nicename")
    @Expose
    public String nombre;

    public String token;

    @SerializedName("user_email")
    @Expose
    public String email;


    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }
}
