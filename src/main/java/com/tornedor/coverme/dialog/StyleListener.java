/*
 * Receives StyleDialog's chosen color or background resource id, or the confirmed bitmap.
 */
package com.tornedor.coverme.dialog;

import android.graphics.Bitmap;

public interface StyleListener {
    public void onColorSelected(int id);

    public void onBackgroundSelected(int id);

    public void onImageConfirmed(Bitmap b);
}
