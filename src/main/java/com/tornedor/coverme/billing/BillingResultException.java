/*
 * Exception that carries a BillingResult; its message is the result's message, and getResult gives
 * back the code.
 */
package com.tornedor.coverme.billing;

/**
 * A billing error that carries the store's result.
 */
public class BillingResultException extends BillingException {
	final BillingResult result;

	public BillingResultException(BillingResult result) {
		super(result.message);
		this.result = result;
	}

	public BillingResult getResult() {
		return result;
	}
}
