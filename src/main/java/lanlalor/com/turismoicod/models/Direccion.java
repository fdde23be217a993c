/*
 * Holds one billing or shipping address as seven public string fields whose snake_case names
 * follow the shop's JSON keys, so renaming a field would break any mapping that matches them by
 * name. It implements Serializable because Pedido, which is itself Serializable, holds two of
 * these, and serializing a Pedido needs every object it holds to be serializable too.
 */
package lanlalor.com.turismoicod.models;

import java.io.Serializable;

/**
 * Billing or shipping address of an order or a customer, with WooCommerce's keys.
 */
public class Direccion implements Serializable {

    /**
     * All seven start null, so a new Direccion has every part unset until something fills it.
     */
    public String first_name, last_name, address_1, city, postcode, email, phone;

    // CLASES GET Y SET

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getAddress_1() {
        return address_1;
    }

    public void setAddress_1(String address_1) {
        this.address_1 = address_1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
