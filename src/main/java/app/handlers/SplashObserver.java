/*
 * Dispatches LiveData updates to one of three handlers selected by the constructor id. Id 0 draws
 * splash loading progress from a pair holding a progress value and a string resource id. Id 1 maps
 * an alarm view model's exception value to its enabled state. Any other id handles a favourite-add
 * result on the main activity: it shows an image snackbar for the playing radio or recording, or
 * an error message, and then republishes the title.
 */
package app.handlers;

import android.os.Build;
import android.util.Pair;
import android.view.View;

import alarm.support.AlarmInstanceViewModel;
import androidx.lifecycle.Observer;
import app.common.OneTimeEvent;
import app.common.SnackbarHelper;
import app.db.LongUtils;
import app.db.Recording;
import app.image.ImageLoader;
import app.player.MainActivityBase;
import app.player.PlayerViewModel;
import callbacks.ShowCallback;
import idu.com.radio.radyoturk.SplashActivity;
import idu.com.radio.radyoturk.exception.BaseCustomException;
import idu.com.radio.radyoturk.exception.SuccessException;

//Handles LiveData Observers :v
public final class SplashObserver implements Observer {

    public final int id;
    public final Object object;

    public SplashObserver(Object object, int id){
        this.object = object;
        this.id = id;
    }

    @Override
    public void onChanged(Object value) {

        switch (this.id){
            case 0:
                SplashActivity splashActivity = (SplashActivity) object;
                // first is the progress value and second a string resource id; if either is
                // missing the update is ignored.
                Pair<Integer, Integer> splashInfoData3 = (Pair<Integer, Integer>) value;

                if(splashInfoData3 != null){
                    if(splashInfoData3.first != null && splashInfoData3.second != null){

                        // Visibility is changed only when it differs, so repeated updates leave it
                        // alone.
                        if(splashActivity.splashProgressBar.getVisibility() != View.VISIBLE){
                            splashActivity.splashProgressBar.setVisibility(View.VISIBLE);
                        }

                        // Progress only moves forward: an update of 40 after 60 leaves the bar at
                        // 60. On API 24 and later the change is animated.
                        if(splashInfoData3.first > splashActivity.splashProgressBar.getProgress()){
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                splashActivity.splashProgressBar.setProgress(splashInfoData3.first,true);
                            } else {
                                splashActivity.splashProgressBar.setProgress(splashInfoData3.first);
                            }
                        }

                        if(splashActivity.splashText.getVisibility() != View.VISIBLE){
                            splashActivity.splashText.setVisibility(View.VISIBLE);
                        }

                        // The text comes from the resource id carried in the pair, resolved
                        // against the activity's current locale.
                        String splashInfoString3 = splashActivity.getString(splashInfoData3.second);
                        if(splashActivity.splashText.getText() != splashInfoString3){
                            splashActivity.splashText.setText(splashInfoString3);
                        }
                    }
                }

                break;

            case 1:
                AlarmInstanceViewModel alarmInstanceViewModel = (AlarmInstanceViewModel) object;
                Exception e4 = (Exception) value;
                if (e4 != null) {
                    // Any non-null exception sets enabled to true and null sets it to false; the
                    // exception's type is not inspected.
                    alarmInstanceViewModel.isEnabledState.setValue(true);
                } else {
                    alarmInstanceViewModel.isEnabledState.setValue(false);
                }
                break;

            default:

                MainActivityBase mainActivityBase = (MainActivityBase) object;
                OneTimeEvent<Exception> event = (OneTimeEvent<Exception>) value;

                // The event is read without a null check, so the LiveData for this id must not
                // post null.
                Exception e = event.getContent();

                if(e != null){
                    if(e instanceof SuccessException){
                        PlayerViewModel playerViewModel = mainActivityBase.mainViewModel;

                        if(playerViewModel != null){

                            // The snackbar is shown only when the view model exists and something
                            // is currently playing.
                            if(playerViewModel.nowPlaying.getValue() != null){
                                LongUtils media = mainActivityBase.mainViewModel.nowPlaying.getValue();

                                if (media != null) {

                                    // ShowCallback receives the activity, the media and the value
                                    // 2 as given, and is passed to the image loader along with the
                                    // snackbar view.
                                    final ShowCallback showCallback =
                                            new ShowCallback(mainActivityBase, media, 2);

                                    final View SNACKBAR_VIEW = mainActivityBase.snackbarView;

                                    // Radio and recording media use different snackbar helpers; a
                                    // recording entry whose recording is null shows nothing.
                                    if(media.isRadio()){
                                        ImageLoader.showFavouriteAdded(SNACKBAR_VIEW,
                                                media.radio, showCallback);
                                    }else if(media.isRecording()){
                                        Recording recording = media.recording;
                                        if(recording != null){

                                            ImageLoader.showFavouriteAddedItem(SNACKBAR_VIEW,
                                                    recording, showCallback);
                                        }
                                    }

                                }
                            }

                        }
                    }else if(e instanceof BaseCustomException){
                        BaseCustomException customException = (BaseCustomException) e;
                        SnackbarHelper.showFragmentSnackbar(mainActivityBase,
                                customException.getDisplayMessage(mainActivityBase));
                    }

                    // The title is republished after any non-null result, success or failure, even
                    // when no snackbar appeared.
                    mainActivityBase.publishTitle();
                }

                break;
        }
    }
}
