/*
 * Unlike the enum-based services, each instance is built for a base URL the caller passes and gets
 * its own Api proxy from ServiceGenerator. Both calls post a request object as the body to a
 * relative path the caller also supplies.
 */
package com.valrevia.apps.api;

import com.valrevia.apps.model.CustomOrderRequest;
import com.valrevia.apps.model.OpenProductsRequest;
import com.valrevia.apps.model.api.PayShelfResponse;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public class PayShelfService {

    private final Api api;
    private final String baseUrl;

    public PayShelfService(String baseUrl) {
        this.baseUrl = baseUrl;
        api = ServiceGenerator.createService(Api.class, baseUrl);
    }

    public Api getApi() {
        return api;
    }

    public interface Api {
        /**
         * The path is inserted unencoded, so slashes in it still separate URL segments.
         */
        @POST("/{path}")
        Observable<PayShelfResponse> payShelf(@Path(value = "path", encode = false) String path, @Query("accessToken") String accessToken, @Body OpenProductsRequest shopOpsData);

        @POST("/{path}")
        Observable<PayShelfResponse> customOrder(@Path(value = "path", encode = false) String path, @Query("accessToken") String accessToken, @Body CustomOrderRequest customOrderData);
    }
}
