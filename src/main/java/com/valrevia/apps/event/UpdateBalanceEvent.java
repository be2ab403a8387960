package com.valrevia.apps.event;

/**
 * EventBus event carrying the customer's credit balance after a top-up or a transfer.
 */
public class UpdateBalanceEvent {

    private final double creditBalance;

    public UpdateBalanceEvent(double creditBalance) {
        this.creditBalance = creditBalance;
    }

    public double getBalance() {
        return creditBalance;
    }
}
