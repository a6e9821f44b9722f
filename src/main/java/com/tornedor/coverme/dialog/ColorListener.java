/*
 * Callback receiving the color the user confirmed in the picker dialog.
 */
package com.tornedor.coverme.dialog;

public interface ColorListener {
    public void onColorSelected(int color);
}
