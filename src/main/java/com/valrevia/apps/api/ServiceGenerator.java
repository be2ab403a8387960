package com.valrevia.apps.api;

import com.valrevia.apps.util.GsonUtil;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Builds the Retrofit 1.9 proxies behind the services. Observable return types work as-is with
 * RxJava 1 on the class path; a non-2xx answer arrives as a RetrofitError whose body is a
 * TypedByteArray, which every showError reads.
 */
public class ServiceGenerator {

    /**
     * The system property api.url, when set, replaces every baseUrl, so that a test or a local run
     * can point the app at the backend stand-in before the first service is used.
     */
    private static final String API_URL_PROPERTY = "api.url";

    private ServiceGenerator() {
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        String endpoint = System.getProperty(API_URL_PROPERTY);
        if (endpoint == null || endpoint.isEmpty()) {
            endpoint = baseUrl;
        }
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(GsonUtil.getGson()))
                .build();
        return restAdapter.create(serviceClass);
    }
}
