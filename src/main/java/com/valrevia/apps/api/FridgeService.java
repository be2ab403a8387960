/*
 * Holds one shared client for the fridge endpoints: the enum constant creates the Api proxy once
 * through ServiceGenerator, and pluck and getApi return it. Calls find fridges, open a door by id
 * or by a caller-supplied relative path, and fetch a fridge's products by item type.
 */
package com.valrevia.apps.api;

import com.valrevia.apps.model.api.FridgeResponse;
import com.valrevia.apps.model.api.OpenDoorResponse;
import com.valrevia.apps.model.api.ProductResponse;
import com.valrevia.apps.model.api.SimpleResponse;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public enum FridgeService {
    HARVEST;
    private final Api api;

    FridgeService() {
        String baseUrl = "https://backend.example/api";
        api = ServiceGenerator.createService(Api.class, baseUrl);
    }

    public static FridgeService pluck() {
        return HARVEST;
    }

    public Api getApi() {
        return api;
    }

    public interface Api {
        // The url segment may contain slashes, so it is passed through unencoded
        @GET("/v1/{url}")
        Observable<OpenDoorResponse> openDoorUrl(@Path(value = "url", encode = false) String url, @Query("accessToken") String accessToken);

        /**
         * lat, lng and radius are doubles sent as their Java text, so a radius of 5 goes out as
         * 5.0.
         */
        @GET("/v1/fridge/nearby")
        Observable<FridgeResponse> nearby(@Query("accessToken") String accessToken,
                                          @Query("lat") double latGPS,
                                          @Query("lng") double lngGPS,
                                          @Query("radius") double radius
        );

        @GET("/v1/fridge/{id}/door/open")
        Observable<SimpleResponse> openDoor(@Path("id") String id, @Query("accessToken") String accessToken);

        @GET("/v1/fridge/{id}/product")
        Observable<ProductResponse> product(@Path("id") Integer id, @Query("accessToken") String accessToken, @Query("itemType") String itemType);

        /**
         * Uses the same path as nearby but sends no lat, lng or radius, so the query carries only
         * the access token.
         */
        @GET("/v1/fridge/nearby")
        Observable<FridgeResponse> all(@Query("accessToken") String accessToken);
    }
}
