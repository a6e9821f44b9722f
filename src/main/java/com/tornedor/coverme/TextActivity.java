/*
 * Screen for one cover text whose result goes back to the caller through setResult. Done returns
 * the CoverInfo under its class name, creating one if none was passed in, and refuses empty text;
 * Delete returns "key_text_id" instead. The font and colour pickers change the text in the edit
 * box, and the colour is also stored in the CoverInfo.
 */
package com.tornedor.coverme;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.tornedor.coverme.adapters.FontAdapter;
import com.tornedor.coverme.dialog.ColorListener;
import com.tornedor.coverme.dialog.ColorPickerDialog;
import com.tornedor.coverme.media.MediaUtils;
import com.tornedor.coverme.text.CoverInfo;

/**
 * Types a cover text and picks its font and colour. Opened with a CoverInfo, it edits that text
 * and can delete it.
 */
public class TextActivity extends FragmentActivity implements ColorListener {

	EditText editText;
	CoverInfo textItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		editText = (EditText) findViewById(R.id.edit_text);
		// Null when a new text is being made; in that case the delete button keeps the visibility
		// the layout gives it.
		textItem = (CoverInfo) getIntent().getSerializableExtra(CoverInfo.class.getName());
		if (textItem != null) {
			MediaUtils.applyCoverInfo(textItem, editText, this);
			findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
		}
	}

	public void onFontClicked(View vi) {
		FontAdapter fontAdapter = new FontAdapter(this);
		new AlertDialog.Builder(this).setTitle(R.string.font)
				.setAdapter(fontAdapter, new FontSelectListener(this, fontAdapter)).show();
	}

	public void onColorClicked(View vi) {
		// The picker starts from the colour the edit box shows now.
		ColorPickerDialog.newInstance(editText.getCurrentTextColor()).setListener(this)
				.show(getSupportFragmentManager(), "color_picker");
	}

	@Override
	public void onColorSelected(int color) {
		if (textItem == null) {
			// Created here as well, so a colour picked before Done is kept in the item that Done
			// returns.
			textItem = new CoverInfo();
		}
		textItem.setColor(color);
		editText.setTextColor(color);
	}

	public void onDoneClicked(View vi) {
		String text = editText.getText().toString();
		if (text.length() == 0) {
			new AlertDialog.Builder(this).setMessage(R.string.text_empty)
					.setTitle(R.string.app_name)
					.setPositiveButton(R.string.ok, new TextDismissListener(this)).show();
			// The screen stays open so the user can type; nothing is returned.
			return;
		}
		if (textItem == null) {
			textItem = new CoverInfo();
		}
		textItem.setText(text);
		setResult(RESULT_OK, new Intent().putExtra(CoverInfo.class.getName(), textItem));
		finish();
	}

	public void onDeleteClicked(View vi) {
		// This result has no CoverInfo extra, only "key_text_id" set to 0.
		setResult(RESULT_OK, new Intent().putExtra("key_text_id", 0));
		finish();
	}
}
