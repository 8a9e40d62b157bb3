/*
 * Lets callers read the code and message through getResult as a BillingResult, the same type the
 * listeners receive.
 */
package com.briteria.briteria.extra.billing;

/**
 * Thrown when a billing request cannot be made (helper not set up, or the service failed).
 */
public final class BillingException extends Exception {
    final BillingResult result;

    public BillingException(int response, String message) {
        super(message);
        this.result = new BillingResult(response, message);
    }

    public BillingResult getResult() {
        return result;
    }
}
