/*
 * Pairs a numeric response code with a message.
 */
package com.briteria.briteria.extra.billing;

/**
 * Outcome of a billing operation: the store's response code and a message.
 */
public final class BillingResult {
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_USER_CANCELED = 1;
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    public static final int RESPONSE_ERROR = 6;

    final int response;
    final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == RESPONSE_OK;
    }

    /**
     * Only code 0 is success, so user canceled also counts as failure.
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // Example: a successful setup prints "BillingResult: Setup successful. (response 0)".
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
