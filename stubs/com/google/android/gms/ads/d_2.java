/*
 * Stand-in for the ad service's ad request, under its shrunk name.
 */
package com.google.android.gms.ads;

public class d_2 {
}
