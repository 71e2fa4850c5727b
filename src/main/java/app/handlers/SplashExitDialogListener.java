/*
 * Handles the splash screen dialog: the negative button closes the splash activity, the positive
 * button asks its view model to retry, and any other button is ignored.
 */
package app.handlers;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.SplashActivity;

public final class SplashExitDialogListener implements DialogInterface.OnClickListener {

    public final SplashActivity splash;

    public SplashExitDialogListener(final SplashActivity splashActivity) {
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
            default:
                return;
        }
    }

}
