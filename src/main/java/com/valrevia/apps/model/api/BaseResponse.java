package com.valrevia.apps.model.api;

import android.os.Parcel;

/**
 * Common base of the parcelled API replies. It has no fields of its own (a field named message or
 * data here would clash with the subclasses' own fields in Gson), so it writes and reads nothing;
 * subclasses still call it first on both sides.
 */
public class BaseResponse {

    public BaseResponse() {
    }

    protected BaseResponse(Parcel in) {
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
