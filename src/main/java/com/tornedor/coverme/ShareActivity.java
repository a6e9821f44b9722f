/*
 * Displays the cover image named by the "file_path" extra and sends that file through ACTION_SEND
 * intents. The Facebook and Twitter intents are bound to those apps' packages, and mail uses the
 * message/rfc822 type. When no app accepts one of these, share shows a message instead of letting
 * the exception escape. The general button goes through the system chooser.
 */
package com.tornedor.coverme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tornedor.coverme.media.MediaUtils;

import java.io.File;

/**
 * Shows the saved cover at "file_path" and shares it to Facebook, Twitter, mail or any app.
 */
public class ShareActivity extends Activity {

	String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// This is also the file that every share button sends.
		filePath = getIntent().getStringExtra("file_path");
		((ImageView) findViewById(R.id.img_share)).setImageBitmap(BitmapFactory.decodeFile(filePath));
	}

	private Intent sendIntent(String type) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		return intent;
	}

	/**
	 * startActivity throws ActivityNotFoundException when no installed app matches, for example
	 * when the Facebook package is absent; the dialog then shows the message passed in for that
	 * button.
	 */
	private void share(Intent intent, int notInstalledMessage) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			new AlertDialog.Builder(this).setMessage(notInstalledMessage)
					.setTitle(R.string.app_name)
					.setPositiveButton(R.string.ok, new ShareDismissListener(this)).show();
		}
	}

	public void onFacebookClicked(View vi) {
		share(sendIntent("image/jpeg").setPackage(MediaUtils.FACEBOOK_PACKAGE), R.string.share_not_install_facebook);
	}

	public void onTwitterClicked(View vi) {
		share(sendIntent("image/jpeg").setPackage(MediaUtils.TWITTER_PACKAGE), R.string.share_not_install_twitter);
	}

	public void onMailClicked(View vi) {
		share(sendIntent("message/rfc822"), R.string.share_not_install_email);
	}

	public void onShareClicked(View vi) {
		// Not passed through share, because a chooser intent always resolves to the system
		// chooser.
		startActivity(Intent.createChooser(sendIntent("image/jpeg"), getString(R.string.share)));
	}
}
