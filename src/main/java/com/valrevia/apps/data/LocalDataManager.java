package com.valrevia.apps.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonParseException;
import com.valrevia.apps.ValreviaApplication;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.TokenModel;
import com.valrevia.apps.model.api.UserModel;
import com.valrevia.apps.util.GsonUtil;

/**
 * The signed-in session, kept across restarts in SharedPreferences as Gson JSON. Every get returns
 * a new object (change it, then save it back) or null when nothing is stored or the stored text no
 * longer parses. Saving null clears the entry. Reads the Context from ValreviaApplication, so it
 * works only once the application has been created.
 */
public class LocalDataManager {
    private static final String PREFS_NAME = "local_data";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CUSTOMER = "customer";
    private static final String KEY_USER = "user";
    private static final String KEY_CC_INFO = "cc_info";

    private LocalDataManager() {
    }

    /**
     * Null means signed out.
     */
    public static TokenModel getToken() {
        return read(KEY_TOKEN, TokenModel.class);
    }

    public static void saveToken(TokenModel token) {
        write(KEY_TOKEN, token);
    }

    /**
     * Null means the account is not a customer (a staff user, or signed out).
     */
    public static CustomerModel getCustomer() {
        return read(KEY_CUSTOMER, CustomerModel.class);
    }

    public static void saveCustomer(CustomerModel customer) {
        write(KEY_CUSTOMER, customer);
    }

    public static UserModel getUser() {
        return read(KEY_USER, UserModel.class);
    }

    public static void saveUser(UserModel user) {
        write(KEY_USER, user);
    }

    /**
     * The card line shown on the profile, e.g. "Visa   •••• •••• •••• 4242". Write-only: nothing
     * reads it back.
     */
    public static void saveCcInfo(String ccInfo) {
        write(KEY_CC_INFO, ccInfo);
    }

    private static <T> T read(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GsonUtil.getGson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static void write(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, GsonUtil.getGson().toJson(value));
        }
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return ValreviaApplication.pluck().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
