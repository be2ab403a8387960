/*
 * Shared client for product lookups: the enum constant builds the Api proxy once through
 * ServiceGenerator, and both calls return a ProductDetailResponse found by product id or by QR
 * code text.
 */
package com.valrevia.apps.api;

import com.valrevia.apps.model.api.ProductDetailResponse;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public enum ProductService {
    HARVEST;
    private final Api api;

    ProductService() {
        String baseUrl = "https://backend.example/api";
        api = ServiceGenerator.createService(Api.class, baseUrl);
    }

    public static ProductService pluck() {
        return HARVEST;
    }

    public Api getApi() {
        return api;
    }

    public interface Api {
        /**
         * Retrofit matches parameters by annotation, not position, so putting the token first does
         * not change the URL.
         */
        @GET("/v1/product/{id}")
        Observable<ProductDetailResponse> getProduct(@Query("accessToken") String access, @Path("id") String productId);

        @GET("/v1/product/qr/{qrcode}")
        Observable<ProductDetailResponse> getProductByQR(@Path("qrcode") String qrCode, @Query("accessToken") String access);


    }
}
