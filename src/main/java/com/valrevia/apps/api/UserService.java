/*
 * Shared client for account endpoints, built once by the enum constant through ServiceGenerator
 * and returned by pluck and getApi. It covers login, signup and verification codes, logout and
 * account deletion, reading and editing the profile, credit transfers, top-ups and device-token
 * registration. Several calls reuse a PUT on the same user path and differ only in which form
 * fields they send, so the method chosen decides what the request carries. The access token goes
 * in the query string for some calls and in the form body for others.
 */
package com.valrevia.apps.api;

import com.valrevia.apps.model.api.CreditTransactionResponse;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.LoginResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.TokenResponse;
import com.valrevia.apps.model.api.TopUpPlanResponse;

import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public enum UserService {
    HARVEST;
    private final Api api;

    UserService() {
        String baseUrl = "https://backend.example/api";
        api = ServiceGenerator.createService(Api.class, baseUrl);
    }

    public static UserService pluck() {
        return HARVEST;
    }

    public Api getApi() {
        return api;
    }

    public interface Api {
        /**
         * Credentials, client id, secret and grant type are all form fields, and no access token
         * is sent.
         */
        @FormUrlEncoded
        @POST("/v1/auth/login")
        Observable<LoginResponse> doLogin(@Field("username") String user, @Field("password") String pass, @Field("clientId") String clientId, @Field("clientSecret") String clientSecret, @Field("grantType") String grantType);

        @DELETE("/v1/user/me")
        Observable<SimpleResponse> doDeleteWithoutPass(@Query("accessToken") String token);

        @GET("/v1/auth/logout")
        Observable<SimpleResponse> doLogOut(@Query("accessToken") String access);

        /**
         * Bracketed names such as customer[email] are sent as the literal form keys, keeping them
         * apart from the top-level clientId and clientSecret.
         */
        @FormUrlEncoded
        @POST("/v1/signup")
        Observable<LoginResponse> doSignup(@Field("customer[fullname]") String name, @Field("customer[email]") String email,
                                           @Field("customer[password]") String password, @Field("customer[confirmPassword]") String confirmPassword,
                                           @Field("customer[mobileNo]") String mobileNo, @Field("clientId") String clientId,
                                           @Field("clientSecret") String clientSecret);

        @GET("/v1/credittransaction")
        Observable<CreditTransactionResponse> getCreditTransactions(@Query("accessToken") String access);


        @GET("/v1/user/me")
        Observable<CustomerResponse> getProfile(@Query("accessToken") String access);

        @FormUrlEncoded
        @PUT("/v1/credittransfer")
        Observable<CustomerResponse> transferCredits(@Query("accessToken") String access, @Field("credit") String credit, @Field("transferredTo") String transferredTo, @Field("memberType") String memberType);


        /**
         * type fills the last path segment while email and mobileNo go in the query string; like
         * submitVerificationCode, no access token is sent.
         */
        @GET("/v1/signup/send/verification/{type}")
        Observable<LoginResponse> resendVerificationCode(@Query("email") String email, @Query("mobileNo") String mobileNo, @Path("type") String verificationType);


        @GET("/v1/auth/verify/sms")
        Observable<SimpleResponse> submitVerificationCode(@Query("code") String code);


        /**
         * Carries a password field, whereas doUpdateWithoutPass drops it and adds mobileNo and
         * profileImageUrl instead.
         */
        @FormUrlEncoded
        @PUT("/v1/user/me")
        Observable<CustomerResponse> doUpdate(@Query("accessToken") String access, @Field("fullname") String fullname,
                                              @Field("email") String email, @Field("dateOfBirth") String dob, @Field("gender") String gender,
                                              @Field("password") String password);


        @FormUrlEncoded
        @PUT("/v1/user/me")
        Observable<CustomerResponse> doUpdateWithoutPass(@Query("accessToken") String access, @Field("fullname") String fullname,
                                                         @Field("mobileNo") String mobileNo, @Field("email") String email, @Field("dateOfBirth") String dob, @Field("gender") String gender,
                                                         @Field("profileImageUrl") String profileImageUrl);

        /**
         * Same form fields as doUpdateWithoutPass, plus a code query parameter next to the token.
         */
        @FormUrlEncoded
        @PUT("/v1/user/me")
        Observable<CustomerResponse> doUpdateWith2FA(@Query("accessToken") String access, @Query("code") String verificationCode, @Field("fullname") String fullname,
                                                     @Field("mobileNo") String mobileNo, @Field("email") String email, @Field("dateOfBirth") String dob, @Field("gender") String gender,
                                                     @Field("profileImageUrl") String profileImageUrl);


        /**
         * Like topUp, this puts the access token in the form body rather than the query string.
         */
        @FormUrlEncoded
        @PUT("/v1/user/me")
        Observable<CustomerResponse> updateCreditCardHash(@Field("accessToken") String accessToken, @Field("creditCardHash") String creditCardHash);

        @GET("/v1/auth/reset-password")
        Observable<SimpleResponse> resetPassword(@Query("email") String email);


        @GET("/v1/auth/2fa")
        Observable<LoginResponse> getNewVerificationCode(@Query("accessToken") String access);

        /**
         * amount is a double, so 20 is sent as 20.0; this PUT targets the profile path, whereas
         * topUpWithId posts to a path built from the user id.
         */
        @FormUrlEncoded
        @PUT("/v1/user/me")
        Observable<CustomerResponse> topUp(@Field("accessToken") String accessToken, @Field("amount") double amount);


        @GET("/v1.1/topup")
        Observable<TopUpPlanResponse> topUpConfig(@Query("accessToken") String accessToken);


        /**
         * id fills the path segment, so id 42 posts to /v1/user/42/topup, and the reply is a
         * CustomerResponseTopup rather than a CustomerResponse.
         */
        @FormUrlEncoded
        @POST("/v1/user/{id}/topup")
        Observable<CustomerResponseTopup> topUpWithId(@Field("accessToken") String accessToken, @Field("amount") double amount, @Path("id") String id);


        /**
         * The boolean is sent as the text true or false.
         */
        @FormUrlEncoded
        @PUT("/v1/user/me")
        Observable<CustomerResponse> enableAutoReloadAmount(@Query("accessToken") String accessToken, @Field("enableAutoReloadAmount") boolean enableAutoReloadAmount);

        @FormUrlEncoded
        @PUT("/v1/user/me")
        Observable<CustomerResponse> reloadAmount(@Query("accessToken") String accessToken, @Field("reloadAmount") double reloadAmount);

        /**
         * Registers a token with its type, with the access token sent as a form field.
         */
        @FormUrlEncoded
        @POST("/v1/auth/device-token")
        Observable<TokenResponse> deviceToken(@Field("accessToken") String access, @Field("type") String type, @Field("token") String token);

    }
}
