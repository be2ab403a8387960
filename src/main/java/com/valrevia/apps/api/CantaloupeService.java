/*
 * Holds one shared client for the Cantaloupe card endpoints: the single enum constant builds the
 * Api proxy once through ServiceGenerator, and pluck and getApi hand that same proxy to every
 * caller. Each Api method describes one HTTP request and returns an Observable for its response.
 */
package com.valrevia.apps.api;

import com.valrevia.apps.model.api.CantaloupeCardResponse;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.SimpleResponse;

import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public enum CantaloupeService {
    HARVEST;
    private final Api api;

    /**
     * Java runs an enum constructor during class initialization, so the proxy is created a single
     * time and every thread sees the same one.
     */
    CantaloupeService() {
        String baseUrl = "https://backend.example/api";
        api = ServiceGenerator.createService(Api.class, baseUrl);
    }

    public static CantaloupeService pluck() {
        return HARVEST;
    }

    public Api getApi() {
        return api;
    }

    public interface Api {
        @GET("/v1/cantaloupe/get-card")
        Observable<CantaloupeCardResponse> getCards(@Query("accessToken") String access);


        @DELETE("/v1/cantaloupe/delete")
        Observable<SimpleResponse> delCards(@Query("accessToken") String access);

        /**
         * The card fields go in a form body rather than the query string, and here the access
         * token travels as a form field too, unlike getCards and delCards.
         */
        @FormUrlEncoded
        @POST("/v1/cantaloupe/tokenize")
        Observable<CustomerResponse> tokenize(@Field("accessToken") String accessToken,
                                              @Field("cardNumber") String cardNumber,
                                              @Field("expirationDate") String expDate,
                                              @Field("securityCode") String secCode,
                                              @Field("cardHolder") String cardHolder,
                                              @Field("billingAddress") String billingAddress,
                                              @Field("billingPostalCode") String billingPostalCode);

    }
}
