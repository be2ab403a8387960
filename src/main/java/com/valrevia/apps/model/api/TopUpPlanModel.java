package com.valrevia.apps.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * One top-up plan: the credit bought and the bonus credit it adds.
 */
public class TopUpPlanModel {

    @SerializedName("topupCredit")
    private double topupCredit;

    @SerializedName("extraCredit")
    private double extraCredit;

    public double getTopupCredit() {
        return topupCredit;
    }

    public double getExtraCredit() {
        return extraCredit;
    }
}
