package lanlalor.com.turismoicod.models;

/**
 * A vendor's Stripe keys: the publishable key (api) and the secret key.
 */
public class StripeKey {

    /**
     * Both fields are filled by name and stay null until set.
     */
    public String api;
    public String secret;

    // CLASES GET Y SET

    public String getApi() {
        return api;
    }

    public String getSecret() {
        return secret;
    }
}
