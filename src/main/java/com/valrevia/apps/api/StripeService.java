/*
 * Shared client for card and payment-session endpoints, created once by the enum constant through
 * ServiceGenerator and returned by pluck and getApi. Besides the Stripe calls for listing,
 * registering and deleting cards and fetching a client secret, it carries two calls under the v1.1
 * adyen paths: one requests a payment session, and the other posts a result payload back with an
 * action and a total.
 */
package com.valrevia.apps.api;

import com.valrevia.apps.model.api.AdyenPaymentSessionResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.StripeCardResponse;
import com.valrevia.apps.model.api.StripeClientSecretResponse;

import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public enum StripeService {
    HARVEST;
    private final Api api;

    StripeService() {
        String baseUrl = "https://backend.example/api";
        api = ServiceGenerator.createService(Api.class, baseUrl);
    }

    public static StripeService pluck() {
        return HARVEST;
    }

    public Api getApi() {
        return api;
    }

    public interface Api {
        @GET("/v1/stripe/get-cards")
        Observable<StripeCardResponse> getCards(@Query("accessToken") String access);

        @FormUrlEncoded
        @POST("/v1/stripe/credit-card-token")
        Observable<SimpleResponse> regCards(@Field("accessToken") String accessToken, @Field("creditCardToken") String creditCardToken);

        @DELETE("/v1/stripe/delete-card/{cardId}")
        Observable<SimpleResponse> delCards(@Query("accessToken") String access, @Path("cardId") String cardId);


        @GET("/v1/stripe/get-client-secret")
        Observable<StripeClientSecretResponse> getClientSecret(@Query("accessToken") String access);

        /**
         * The access token goes in the query string while the remaining values form the body, as
         * in verifyAdyenPaymentResult.
         */
        @FormUrlEncoded
        @POST("/v1.1/adyen/payment-session")
        Observable<AdyenPaymentSessionResponse> getPaymentSession(@Query("accessToken") String access, @Field("token") String token,
                                                                  @Field("channel") String channel, @Field("countryCode") String countryCode);

        /**
         * totalAmount is a double sent as its Java text, so 12 becomes 12.0 in the form body.
         */
        @FormUrlEncoded
        @POST("/v1.1/adyen/payment/detail")
        Observable<SimpleResponse> verifyAdyenPaymentResult(@Query("accessToken") String access, @Field("payload") String payload, @Field("action") String action, @Field("totalAmount") double totalAmount);


    }
}
