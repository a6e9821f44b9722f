/*
 * Stand-in for a shrunk outside library that Home starts with its activity; no registry serves it
 * and its work can't be told from the call, so it does nothing.
 */
package com.a.a;

import android.content.Context;

public class d {
	public static void a(Context context) {
	}
}
