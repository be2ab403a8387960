package com.valrevia.apps.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member a credit movement went to, filled by Gson from the API response.
 */
public class TransferredTo {

    @SerializedName("fullname")
    @Expose
    private String fullname;

    public String getFullname() {
        return fullname;
    }
}
