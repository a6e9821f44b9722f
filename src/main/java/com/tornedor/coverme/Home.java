/*
 * Start screen: after two setup calls it shows the home layout and fades out the company logo.
 * LogoAnimationListener is told when the fade ends. Buttons open the magazine picker, the buy
 * flow, or intents for Facebook, Twitter and feedback mail. If starting one of those intents
 * throws, an alert names the app that is not installed. The buy button is shown only to
 * non-premium users, both at creation and on later premium changes.
 */
package com.tornedor.coverme;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.a.a.d;
import com.tornedor.coverme.media.MediaUtils;

public class Home extends BillingBaseActivity {

	FrameLayout logoLayout;
	ImageButton buyButton;
	DialogInterface.OnClickListener dialogListener = new ErrorDialogListener(this);

	@Override
	protected void onPremiumChanged(boolean isPremium) {
		if (buyButton != null) {
			buyButton.setVisibility(isPremium ? View.GONE : View.VISIBLE);
		}
	}

	public void onBillingClicked(View vi) {
		// Premium users get no action from this button.
		if (!isPremium)
			showUpgradeDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		d.a(this);
		a.a.a.a_2.a(this, 0, 3, 3, 7);

		setContentView(R.layout.activity_home_new);

		logoLayout = (FrameLayout) findViewById(R.id.logo_company);
		buyButton = (ImageButton) findViewById(R.id.btn_buy);
		if (isPremium) {
			buyButton.setVisibility(View.GONE);
		}

		// Prepare the animation.
		AlphaAnimation fadeAnim = new AlphaAnimation(
				1.0f, 0.0f);
		fadeAnim.setInterpolator(new AccelerateInterpolator());
		// The logo stays fully visible for 3 seconds, then fades from opaque to clear over 1
		// second. The accelerating interpolator makes the fade start slowly and speed up.
		fadeAnim.setStartOffset(3 * 1000);
		fadeAnim.setDuration(1 * 1000);
		// Apply an anim listener to alert when the logo has finished showing.
		fadeAnim.setAnimationListener(new LogoAnimationListener(this));
		logoLayout.startAnimation(fadeAnim);
	}

	public void onFacebookClicked(View vi) {
		try {
			// Any exception from building or starting the intent, such as no app able to handle
			// it, leads to the alert instead of a crash.
			startActivity(MediaUtils.facebookIntent(this));
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.share_not_install_facebook)
					.setTitle(R.string.app_name)
					.setPositiveButton(R.string.ok, dialogListener).show();

		}
	}

	public void onMagazinesClicked(View vi) {
		final Intent magazinePickerIntent = new Intent(this,
				MagazinesActivity.class);
		// Passes the current magazine id so the picker opens on that page.
		magazinePickerIntent.putExtra("magazine_id", magazineId);
		startActivityForResult(magazinePickerIntent, 121);
	}

	public void onMailClicked(View vi) {
		try {
			startActivity(MediaUtils.feedbackIntent(this));
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.share_not_install_email)
					.setTitle(R.string.app_name)
					.setPositiveButton(R.string.ok, dialogListener).show();

		}
	}

	public void onTwitterClicked(View vi) {
		try {
			startActivity(MediaUtils.twitterIntent(this));
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.share_not_install_twitter)
					.setTitle(R.string.app_name)
					.setPositiveButton(R.string.ok, dialogListener).show();

		}
	}
}
