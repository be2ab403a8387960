/*
 * Holds one credit transaction as Gson reads it from JSON: who sent the credit and who received
 * it, the action type, the amount, remarks and the creation time as text. It offers only getters
 * and setters and, unlike the other api models here, has no Parcelable support.
 */
package com.valrevia.apps.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditTransactionModel {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("transferredBy")
    @Expose
    private TransferredBy transferredBy;

    @SerializedName("transferredTo")
    @Expose
    private TransferredTo transferredTo;

    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a string, a number
     * read as Double, a map, or null.
     */
    @SerializedName("transactionId")
    @Expose
    private Object transactionId;

    @SerializedName("actionType")
    @Expose
    private String actionType;

    /**
     * A boxed Double, so it stays null when the JSON lacks the key instead of defaulting to 0.
     */
    @SerializedName("credit")
    @Expose
    private Double credit;

    @SerializedName("remarks")
    @Expose
    private String remarks;

    /**
     * Kept as the raw string from JSON; this class does no date parsing.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public TransferredBy getTransferredBy() {
        return transferredBy;
    }

    public void setTransferredBy(TransferredBy transferredBy) {
        this.transferredBy = transferredBy;
    }

    public TransferredTo getTransferredTo() {
        return transferredTo;
    }

    public void setTransferredTo(TransferredTo transferredTo) {
        this.transferredTo = transferredTo;
    }

    public Object getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Object transactionId) {
        this.transactionId = transactionId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public Double getCredit() {
        return credit;
    }

    public void setCredit(Double credit) {
        this.credit = credit;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
