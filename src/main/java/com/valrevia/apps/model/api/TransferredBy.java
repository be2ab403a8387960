package com.valrevia.apps.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member a credit movement came from, filled by Gson from the API response.
 */
public class TransferredBy {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("fullname")
    @Expose
    private String fullname;

    public Integer getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }
}
