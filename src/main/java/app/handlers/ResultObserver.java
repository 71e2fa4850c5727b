/*
 * LiveData observer whose reaction depends on kind. Kind 0 watches a one-time event on the splash
 * screen and opens the data usage consent screen when the event carries TRUE. Any other kind
 * receives one-time events wrapping an exception on the main player screen. A SuccessException
 * shows a favourite-removed snackbar for the item now playing, and a BaseCustomException shows its
 * display message. After either branch, the title is published again.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import app.common.OneTimeEvent;
import app.common.SnackbarHelper;
import app.db.LongUtils;
import app.db.Recording;
import app.fragment2.DeferredAction;
import app.image.ImageLoader;
import app.player.MainActivityBase;

import idu.com.radio.radyoturk.AdHelper.data_usage.DataUsageConsentActivity;
import idu.com.radio.radyoturk.SplashActivity;
import idu.com.radio.radyoturk.exception.BaseCustomException;
import idu.com.radio.radyoturk.exception.SuccessException;

import androidx.lifecycle.Observer;

import androidx.appcompat.app.AppCompatActivity;

public final class ResultObserver implements Observer {

    public final int kind;
    /**
     * Activity the event is delivered to; onChanged casts it according to kind.
     */
    public final Object owner;

    public ResultObserver(final AppCompatActivity appCompatActivity,
                          final int spartaCtuEnum) {
        this.kind = spartaCtuEnum;
        this.owner = appCompatActivity;
    }

    @Override
    public void onChanged(Object obj) {
        switch (kind) {
            case 0:
                final SplashActivity splashActivity = (SplashActivity) owner;
                final OneTimeEvent oneTimeEvent;
                oneTimeEvent = (OneTimeEvent) obj;

                // Compares by identity against Boolean.TRUE, so a null event, null content or
                // FALSE does nothing.
                if (oneTimeEvent != null && oneTimeEvent.getContent() == Boolean.TRUE) {
                    // Skips the launch once the splash screen is finishing, so the consent screen
                    // never opens over a closing activity.
                    if (!splashActivity.isFinishing()) {
                        final Intent intent2;
                        intent2 = new Intent(splashActivity, DataUsageConsentActivity.class);
                        splashActivity.consentLauncher.launch(intent2);
                    }
                }
                break;
            default:
                final MainActivityBase baseClass = (MainActivityBase) owner;
                final OneTimeEvent cause = (OneTimeEvent) obj;

                // The event content must be an Exception or null; null skips everything, including
                // the title update.
                final Exception exception = (Exception) cause.getContent();
                if (exception != null) {
                    if (exception instanceof SuccessException) {
                        if ((baseClass.mainViewModel) != null && baseClass.mainViewModel.nowPlaying.getValue() != null) {
                            // The now-playing value is either a radio or a recording, and the
                            // matching snackbar gets a DeferredAction with kind 1 as its action.
                            final LongUtils longUtils = (LongUtils) baseClass.mainViewModel.nowPlaying.getValue();
                            if (longUtils != null) {
                                final DeferredAction deferredAction = new DeferredAction(baseClass, longUtils, 1);
                                final View view = baseClass.snackbarView;
                                if (longUtils.isRadio()) {
                                    ImageLoader.showFavouriteRemoved(view, longUtils.radio, deferredAction);
                                } else if (longUtils.isRecording()) {
                                    final Recording recording;
                                    recording = longUtils.recording;
                                    if (recording != null) {
                                        ImageLoader.showFavouriteRemovedItem(view, recording, deferredAction);
                                    }
                                }
                            }
                        }
                    } else {
                        // Exceptions of any other type show nothing but still refresh the title.
                        if (exception instanceof BaseCustomException) {
                            final BaseCustomException baseCustomException;
                            baseCustomException = (BaseCustomException) exception;
                            SnackbarHelper.showFragmentSnackbar(baseClass, baseCustomException.getDisplayMessage(baseClass));
                        }
                    }
                    // Runs for every non-null exception, whichever branch was taken.
                    baseClass.publishTitle();
                }
                break;
        }
    }

}
