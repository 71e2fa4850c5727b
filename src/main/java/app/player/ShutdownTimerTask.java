/*
 * Refreshes player UI for the held activity, with kind choosing the job. Kind 0 shows the sleep
 * timer's remaining time in two text views and schedules fragment.updateRunnable again while time
 * remains; any other kind refreshes the VU meter.
 */
package app.player;

import idu.com.radio.radyoturk.R;

import java.util.Calendar;

import app.common.HandlerDispatcher;


/**
 * Timer tasks
 */
public final class ShutdownTimerTask implements Runnable {

	public final MainActivityBase fragment;

	public final int kind;

	public ShutdownTimerTask(MainActivityBase fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0:
				try {

					if (fragment.mainViewModel != null) {
						Calendar c = null;
						if (fragment.mainViewModel.getSleepTimerLiveData() != null) {
							c = fragment.mainViewModel.getSleepTimerLiveData().getValue();
						}
						// Remaining time is the timer's instant minus now, so a timer 90,000 ms
						// ahead gives 90000. With no timer, or one already past, it is at most 0
						// and both texts are cleared.
						long remaining_mills = 0;
						if (c != null) {
							remaining_mills = c.getTimeInMillis()
									- Calendar.getInstance()
											  .getTimeInMillis();
						}
						// calculate if any timer is activated
						if (remaining_mills > 0) {
							String newText = fragment
									.getString(R.string.shutdown_timer_activated,
											app.util.CalendarTimeUtil.formatDuration(remaining_mills, false
											));
							fragment.mainShutdownText.setText(newText);
							fragment.playerShutdownText.setText(newText);
							// refresh the remaining time in a bit less than a second
							HandlerDispatcher.getInstance()
											 .postDelayed(fragment.updateRunnable,
											 			950L
											 );
						} else {
							fragment.mainShutdownText.setText("");
							fragment.playerShutdownText.setText("");
						}
					}
				} catch (Exception ex) {
					// Failures are logged only when an Application is available, and the texts
					// keep whatever they last showed.
					if (fragment.getApplication() != null) {
						app.common.LogUtils.error(fragment.getApplication(), ex);
					}
				}
				break;
			// Exceptions from the VU meter refresh are dropped without logging.
			default:
				try {

					// refresh only when the view's tag is set to TRUE
					if (fragment.vuMeterView != null
						&& fragment.vuMeterView.getTag() != null && fragment.vuMeterView
						.getTag() == Boolean.TRUE) { fragment.vuMeterView.update(true); }
				} catch (Exception ignored) {
				}
				break;
		}
	}
}
