/*
 * Shared client for transaction history, created once by the enum constant through
 * ServiceGenerator. Callers list transactions, load one by id, change a transaction's comment with
 * a form PUT, and request an emailed receipt for a set of ids.
 */
package com.valrevia.apps.api;

import com.valrevia.apps.model.api.EmailReceiptResponse;
import com.valrevia.apps.model.api.TransactionDetailResponse;
import com.valrevia.apps.model.api.TransactionResponse;
import com.valrevia.apps.model.api.UpdateCommentResponse;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public enum TransactionService {
    HARVEST;
    private final Api api;

    TransactionService() {
        String baseUrl = "https://backend.example/api";
        api = ServiceGenerator.createService(Api.class, baseUrl);
    }

    public static TransactionService pluck() {
        return HARVEST;
    }


    public Api getApi() {
        return api;
    }

    public interface Api {
        @GET("/v1/transaction")
        Observable<TransactionResponse> transaction(@Query("accessToken") String access);

        @GET("/v1/transaction/{id}")
        Observable<TransactionDetailResponse> transactionDetail(@Path("id") String transactionId, @Query("accessToken") String access);

        /**
         * transactionId is an Integer here but a String in transactionDetail; both end up as text
         * in the request.
         */
        @FormUrlEncoded
        @PUT("/v1/transaction/update-comment")
        Observable<UpdateCommentResponse> updateComment(@Query("accessToken") String access, @Field("transactionId") Integer transactionId, @Field("comment") String comment);

        /**
         * A List field repeats the field name for each element, so ids 3 and 7 are sent as
         * transactionIds=3&transactionIds=7.
         */
        @FormUrlEncoded
        @POST("/v1/transaction/email-receipt")
        Observable<EmailReceiptResponse> emailReceipt(@Query("accessToken") String access, @Field("transactionIds") List<Integer> transactionIds);
    }
}
