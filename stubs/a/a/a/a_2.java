/*
 * Stand-in for a shrunk outside library that Home starts with its activity and four numbers; no
 * registry serves it and its work can't be told from the call, so it does nothing.
 */
package a.a.a;

import android.content.Context;

public class a_2 {
	public static void a(Context context, int a, int b, int c, int d) {
	}
}
