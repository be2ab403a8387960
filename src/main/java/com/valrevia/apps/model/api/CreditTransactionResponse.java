package com.valrevia.apps.model.api;

import java.util.List;

/**
 * Credit movement list reply: {"data": [...]}; data is the list itself.
 */
public class CreditTransactionResponse {

    private List<CreditTransactionModel> data;

    public List<CreditTransactionModel> getData() {
        return data;
    }
}
