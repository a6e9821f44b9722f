/*
 * Pairs a billing response code with a message; isSuccess is true only for code 0, and every other
 * code is a failure.
 */
package com.tornedor.coverme.billing;

/**
 * A store response code with its message. Code 0 is success.
 */
public class BillingResult {
	final int response;
	final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}
}
