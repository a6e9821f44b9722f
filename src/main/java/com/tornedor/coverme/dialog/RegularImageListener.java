/*
 * Reports which version, plain or styled, was picked for an image path.
 */
package com.tornedor.coverme.dialog;

public interface RegularImageListener {
    public void onRegularSelected(String filename);

    public void onStyleSelected(String filename);
}
