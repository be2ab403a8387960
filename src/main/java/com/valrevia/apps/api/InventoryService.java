/*
 * Shared client for the inventory self-scan payment: the enum constant builds the Api proxy once
 * via ServiceGenerator, and selfScanPay posts a SelfScanPayRequest as the body with the access
 * token in the query string.
 */
package com.valrevia.apps.api;

import com.valrevia.apps.model.SelfScanPayRequest;
import com.valrevia.apps.model.api.SimpleResponse;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public enum InventoryService {
    HARVEST;
    private final Api api;

    InventoryService() {
        String baseUrl = "https://backend.example/api";
        api = ServiceGenerator.createService(Api.class, baseUrl);
    }

    public static InventoryService pluck() {
        return HARVEST;
    }

    public Api getApi() {
        return api;
    }

    public interface Api {
        @POST("/v1/inventory/shop/qrpay")
        Observable<SimpleResponse> selfScanPay(@Body SelfScanPayRequest request, @Query("accessToken") String accessToken);
    }
}
