/*
 * Handles a tap on a color swatch in StyleDialog. It clears every swatch and thumbnail highlight,
 * reports the color resource id to the listener, then marks the tapped swatch.
 */
package com.tornedor.coverme.dialog;

import android.view.View;

import com.tornedor.coverme.R;

class StyleColorClickListener implements View.OnClickListener {
    final StyleDialog dialog;
    final int[] colorIds;
    final int[] smallBackgroundIds;

    StyleColorClickListener(StyleDialog styleDialog, int[] colorIds, int[] smallBgIds) {
        dialog = styleDialog;
        this.colorIds = colorIds;
        smallBackgroundIds = smallBgIds;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < colorIds.length; i++) {
            dialog.colorLayout.findViewById(i).setBackgroundResource(0x00000000);
            dialog.colorLayout.findViewById(i).setPadding(0, 0, 0, 0);
        }
        for (int i = 0; i < smallBackgroundIds.length; i++) {
            dialog.backgroundLayout.findViewById(i).setBackgroundResource(R.drawable.bg_select_image);
        }
        if (dialog.listener != null) {
            // Swatch ids equal their index, so the swatch with id 4 reports colorIds[4], and the
            // value passed is a resource id, not a resolved color.
            dialog.listener.onColorSelected(colorIds[v.getId()]);
        }
        v.setBackgroundResource(R.drawable.bg_select_image_selected);
    }
}
