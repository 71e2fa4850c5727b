/*
 * Splash dialog handler where the negative button finishes the splash activity and the positive
 * button calls retry on its view model. Any other button, such as neutral, matches no case and
 * does nothing.
 */
package app.handlers;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.SplashActivity;

public final class SplashRetryDialogListener implements DialogInterface.OnClickListener {

    public final SplashActivity splash;

    public SplashRetryDialogListener(final SplashActivity splashActivity) {
        this.splash = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int buttonId) {
        SplashActivity splashActivity = this.splash;
        switch (buttonId) {
            case DialogInterface.BUTTON_NEGATIVE:
                splashActivity.finish();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                splashActivity.viewModel.retry();
                break;
        }
    }

}
