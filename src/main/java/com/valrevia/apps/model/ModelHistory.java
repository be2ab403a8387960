package com.valrevia.apps.model;

import com.valrevia.apps.model.api.TransactionItemModel;

/**
 * One row of the history list: a HEADER with an already formatted day title, or a CONTENT row
 * holding one transaction.
 */
public class ModelHistory {

    public enum Type {
        HEADER,
        CONTENT
    }

    private final Type type;
    private final String title;
    private final TransactionItemModel transactionItemModel;

    public ModelHistory(Type type, String title) {
        this.type = type;
        this.title = title;
        this.transactionItemModel = null;
    }

    public ModelHistory(Type type, TransactionItemModel transactionItemModel) {
        this.type = type;
        this.title = null;
        this.transactionItemModel = transactionItemModel;
    }

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public TransactionItemModel getTransactionItemModel() {
        return transactionItemModel;
    }
}
