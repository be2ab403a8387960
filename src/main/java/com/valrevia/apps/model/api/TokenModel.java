/*
 * Gson fills the token from the reply, and the Parcelable methods carry it between screens as a
 * single string.
 */
package com.valrevia.apps.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Session access token, {"token": "..."}. Sent as accessToken on every call and shown as the QR
 * content.
 */
public class TokenModel implements Parcelable {

    @SerializedName("token")
    String token;

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // There is only one field, so the Parcel constructor reads this one string back. Any added
        // field must be written here and read there in the same order.
        dest.writeString(this.token);
    }

    public TokenModel() {
    }

    protected TokenModel(Parcel in) {
        this.token = in.readString();
    }

    public static final Parcelable.Creator<TokenModel> CREATOR = new Parcelable.Creator<TokenModel>() {
        @Override
        public TokenModel createFromParcel(Parcel source) {
            return new TokenModel(source);
        }

        @Override
        public TokenModel[] newArray(int size) {
            return new TokenModel[size];
        }
    };
}
