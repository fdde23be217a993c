/*
 * Retrofit description of the app's HTTP calls: login, product and variation lists, customer data,
 * orders and payment. Each method returns an unstarted Call that the caller must execute or
 * enqueue. Replies are typed as Usuario, Producto, CustomerData, Pedido, Variacion or StripeKey,
 * while sendPayment keeps the raw ResponseBody. Fixed paths resolve against the Retrofit base URL,
 * and methods taking @Url receive their whole address from the caller.
 */
package lanlalor.com.turismoicod.interfaces;

import lanlalor.com.turismoicod.models.CustomerData;
import lanlalor.com.turismoicod.models.Pedido;
import lanlalor.com.turismoicod.models.Producto;
import lanlalor.com.turismoicod.models.StripeKey;
import lanlalor.com.turismoicod.models.Usuario;
import lanlalor.com.turismoicod.models.Variacion;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface TurismoIcodApi {


    /**
     * Form-encoded, so the two values travel in the body as username and password fields.
     */
    @FormUrlEncoded
    @POST("jwt-auth/v1/token")
    Call<Usuario> userLogin(@Field("username") String username, @Field("password") String password);

    @GET
    Call<ArrayList<Producto>> getProductos(@Url String url);

    @GET
    Call<CustomerData> getUserData(@Header("Authorization") String token, @Url String url);

    @Headers("Content-Type: application/json")
    @POST
    Call<CustomerData> saveUserData(@Header("Authorization") String token, @Url String url, @Body HashMap<String, Object> body);

    @POST("orders")
    Call<Pedido> crearPedido(@Header("Authorization") String token, @Body HashMap<String, Object> body );

    @PUT
    Call<Pedido> actualizarPedido(@Header("Authorization") String token, @Url String url);

    @GET
    @Headers("Content-Type: application/json")
    Call<ArrayList<Variacion>> getVariaciones(@Header("Authorization") String token, @Url String url);


    @FormUrlEncoded
    @POST("payment.php")
    Call<ResponseBody> sendPayment(@Field("amount")String amount, @Field("idpedido")String idpedido, @Field("apikey")String apikey);

    /**
     * idvendedor travels in the query string, not in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("walden/v1/get-stripe")
    Call<StripeKey> getStripeCredentials(@Query("idvendedor") String idvendedor);


}
