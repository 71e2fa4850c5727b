/*
 * Starts AlarmActivity from the held activity once an interstitial ad reports it has finished,
 * building the Intent with the application context.
 */
package app.player;

import android.content.Intent;

import idu.com.radio.radyoturk.alarm.AlarmActivity;

import ads.interstitial.InterstitialAdManager;

public final class AlarmLauncher implements InterstitialAdManager.OnAdFinishedListener {

	public final MainActivityBase activity;

	@Override
	public void onAdFinished() {
		activity.startActivity(
				new Intent(activity.getApplicationContext(), AlarmActivity.class));
	}

	public AlarmLauncher(final MainActivityBase activity) {
		this.activity = activity;
	}
}
