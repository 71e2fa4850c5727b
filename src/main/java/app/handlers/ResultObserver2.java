/*
 * Reacts to LiveData changes for three owners, chosen by the id fixed at construction. Id 0 waits
 * for the splash screen to report ready, then hands the launch intent's action and extras to a
 * DeferredAction posted on the main handler. That post is delayed by the stored splash wait time
 * only when ads may show and no auto-choose extra is present. Id 1 turns a list fragment's load
 * result into an error snackbar, then refreshes the selected row or initializes the view model.
 * Any other id shows sleep timer result messages on the main activity.
 */
package app.handlers;

import android.content.Intent;
import android.os.Bundle;

import ads.InterstitialAd;
import androidx.lifecycle.Observer;
import app.common.HandlerDispatcher;
import app.common.OneTimeEvent;
import app.common.SnackbarHelper;
import app.recordlist.BaseListFragment;
import app.recordlist.RecordListAdapter;
import app.player.MainActivityBase;
import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.SplashActivity;
import idu.com.radio.radyoturk.exception.BaseCustomException;
import idu.com.radio.radyoturk.exception.SuccessException;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

public final class ResultObserver2 implements Observer {

    public final int id;
    public final Object object;

    public ResultObserver2(Object object, int id){
        this.object = object;
        this.id = id;
    }

    @Override
    public void onChanged(Object value) {

        switch (this.id){
            case 0:

                SplashActivity splashActivity = (SplashActivity) object;

                Boolean state = (Boolean) value;

                // Only a TRUE value proceeds; null and false leave the splash screen untouched.
                if(state == Boolean.TRUE){

                    final Intent intent = splashActivity.getIntent();

                    String action = null;

                    // Action and extras each stay null when the intent or the value is absent, and
                    // DeferredAction receives them unchanged.
                    if(intent != null){
                        if(splashActivity.getIntent().getAction() != null)
                            action = splashActivity.getIntent().getAction();
                    }

                    Bundle bundle = null;

                    if(splashActivity.getIntent() != null){
                        if(splashActivity.getIntent().getExtras() != null)
                            bundle = splashActivity.getIntent().getExtras();
                    }

                    final MainApplication application = (MainApplication) splashActivity.getApplication();

                    InterstitialAd interstitialAd = application.getPlayer();

                    long DELAY_MILLIS = 0L;

                    // Example: with no extras and ads initialized and allowed, the delay becomes
                    // the stored maximum wait; with an AUTOCHOOSERADIO extra it stays 0 and the
                    // action is posted with no delay.
                    if(bundle == null || !bundle.containsKey("AUTOCHOOSERADIO")){
                        if(interstitialAd.isInitialized() && interstitialAd.isAdsAllowed()){
                            DELAY_MILLIS = PreferencesManager.getInstance(splashActivity.getApplicationContext()).getSplashScreenMaxWaitTime();
                        }
                    }

                    DeferredAction deferredAction = new DeferredAction(splashActivity, action, bundle);

                    HandlerDispatcher handlerDispatcher = HandlerDispatcher.getInstance();

                    handlerDispatcher.postWithDelay(handlerDispatcher.getMainHandler(),
                            deferredAction, DELAY_MILLIS);
                }

                break;

            case 1:

                BaseListFragment baseListFragment = (BaseListFragment) object;

                // Unchecked cast: the LiveData observed with this id must carry
                // OneTimeEvent<Exception>.
                OneTimeEvent<Exception> event = (OneTimeEvent<Exception>) value;

                if(event != null){
                    Exception e = event.getContent();

                    if(e != null){
                        // SuccessException is excluded by name, so only other BaseCustomException
                        // types show a snackbar, and only while the fragment has an activity.
                        if(!(e instanceof SuccessException) && e instanceof BaseCustomException
                                && baseListFragment.getActivity() != null){

                            BaseCustomException customException = (BaseCustomException) e;
                            SnackbarHelper.showFragmentSnackbar(baseListFragment.getActivity(),
                                    customException.getDisplayMessage(baseListFragment.getActivity()));

                        }

                        // The row refresh runs for any non-null event content, success included.
                        if(baseListFragment.adapter != null){
                            if(baseListFragment.viewModel != null){

                                if(baseListFragment.viewModel.selectedRecording.getValue() != null){

                                    RecordListAdapter adapter = baseListFragment.adapter;
                                    long recordingId = baseListFragment.viewModel.selectedRecording.getValue().id;

                                    // A negative id or a row that is not found (position below 0)
                                    // skips the notify, so no out-of-range position reaches the
                                    // adapter.
                                    if(recordingId >= 0L){
                                        int position = adapter.findPositionById(recordingId);
                                        if(position >= 0){
                                            // The second argument is passed through as a change
                                            // payload for the adapter's partial bind.
                                            adapter.notifyItemChanged(position, 729);
                                        }
                                    }

                                }else{
                                    // With no selected recording, the view model is re-initialized
                                    // instead of refreshing a single row.
                                    baseListFragment.viewModel.initialize();
                                }

                            }
                        }
                    }
                }

                break;

            default:

                MainActivityBase mainActivityBase = (MainActivityBase) object;

                // The event is read without a null check, so the LiveData for this id must not
                // post null.
                OneTimeEvent<Exception> event4 = (OneTimeEvent<Exception>) value;

                Exception e4 = event4.getContent();

                if(e4 != null){
                    // Success shows the fixed timer-deactivated message; any other custom
                    // exception shows its own display message, and other exception types show
                    // nothing.
                    if(e4 instanceof SuccessException){

                        mainActivityBase.getSleepTimerPresenter();

                        SnackbarHelper.showFragmentSnackbarById(mainActivityBase,
                                R.string.shutdown_timer_deactivated);

                    }else if(e4 instanceof BaseCustomException){
                        BaseCustomException customException = (BaseCustomException) e4;
                        SnackbarHelper.showFragmentSnackbar(mainActivityBase,
                                customException.getDisplayMessage(mainActivityBase));
                    }
                }

                break;
        }
    }
}
