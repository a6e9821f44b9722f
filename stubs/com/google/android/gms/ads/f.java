/*
 * Stand-in for the ad service's request builder, under its shrunk name.
 */
package com.google.android.gms.ads;

public class f {
	/** Build the request. */
	public d_2 a() {
		return new d_2();
	}
}
