/*
 * Handles a tap on a background thumbnail in StyleDialog. It clears the highlight from every
 * thumbnail and every color swatch, highlights the tapped thumbnail, then passes the full-size
 * background resource to the listener.
 */
package com.tornedor.coverme.dialog;

import android.view.View;

import com.tornedor.coverme.R;

class StyleBackgroundClickListener implements View.OnClickListener {
    final StyleDialog dialog;
    final int[] smallBackgroundIds;
    final int[] colorIds;
    final int[] backgroundIds;

    StyleBackgroundClickListener(StyleDialog styleDialog, int[] smallBgIds, int[] colorIds, int[] bgIds) {
        dialog = styleDialog;
        smallBackgroundIds = smallBgIds;
        this.colorIds = colorIds;
        backgroundIds = bgIds;
    }

    @Override
    public void onClick(View v) {
        // Thumbnail views were given ids 0 to length-1, so the loop index finds each one.
        for (int i = 0; i < smallBackgroundIds.length; i++) {
            dialog.backgroundLayout.findViewById(i).setBackgroundResource(R.drawable.bg_select_image);
        }
        for (int i = 0; i < colorIds.length; i++) {
            dialog.colorLayout.findViewById(i).setBackgroundResource(0x00000000);
            dialog.colorLayout.findViewById(i).setPadding(0, 0, 0, 0);
        }
        v.setBackgroundResource(R.drawable.bg_select_image_selected);
        if (dialog.listener != null) {
            // The view id is the index, so thumbnail 2 maps to bgIds[2].
            dialog.listener.onBackgroundSelected(backgroundIds[v.getId()]);
        }
    }
}
