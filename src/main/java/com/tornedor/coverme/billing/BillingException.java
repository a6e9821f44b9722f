/*
 * Checked exception for billing errors, with or without a message.
 */
package com.tornedor.coverme.billing;

public class BillingException extends Exception {
	public BillingException() {
		super();
	}

	public BillingException(String message) {
		super(message);
	}
}
