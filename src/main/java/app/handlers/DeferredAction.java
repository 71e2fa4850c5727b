/*
 * Queues one of three UI jobs, chosen by an integer mode and carried in three untyped fields that
 * each mode casts to its own types. Mode 0 is built by the three-argument constructor and leaves
 * the splash screen. Mode 1 fades an alarm label in, and any other mode applies a media-list
 * navigation request to the player service. Because the casts happen only in run, a host or
 * payload of the wrong type for the mode fails with a ClassCastException when the runnable
 * executes, not when it is created.
 */
package app.handlers;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import idu.com.radio.radyoturk.SplashActivity;
import idu.com.radio.radyoturk.alarm.AlarmInstanceActivity;
import idu.com.radio.radyoturk.preferences.PreferencesManager;
import idu.com.radio.radyoturk.service.RadioPlayerService;
import idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation;

import app.navigation.NavigationStore;
import app.navigation.StationViewModel;

import java.util.ArrayList;

public final class DeferredAction implements Runnable {
    public final int mode;
    public final Object host;
    public final Object payload;
    public final Object label;

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        StationViewModel.NavigationState navigationState = null;
        int sameState = 1;
        Class cls = MainActivityDrawerNavigation.class;
        // 0: leave the splash screen, 1: show the alarm label, otherwise: apply a media list navigation request
        switch (mode) {
            case 0:
                SplashActivity splashActivity = (SplashActivity) this.host;
                String action = (String) this.label;
                Bundle bundle = (Bundle) this.payload;
                // The target activity follows the stored main-activity preference; the drawer
                // screen is the only one here, so any other value starts it too. Action and
                // extras are copied only when they are present.
                Intent intent = new Intent(splashActivity.getApplicationContext(), PreferencesManager.getInstance(splashActivity.getApplicationContext()).getMainActivity() == 1 ? MainActivityDrawerNavigation.class : cls);
                if (action != null) {
                    intent.setAction(action);
                }
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                splashActivity.startActivity(intent);
                splashActivity.finish();
                return;
            case 1:
                AlarmInstanceActivity alarmInstanceActivity = (AlarmInstanceActivity) this.host;
                TextView textView = (TextView) this.payload;
                String text = (String) this.label;
                // A tag left on the view takes priority over the label passed in, and clearing it
                // afterwards means the next run falls back to the label.
                if (textView.getTag() != null) {
                    text = textView.getTag().toString();
                }
                textView.setTag(null);
                // The text is replaced only when it differs ignoring case, so "ON AIR" over "on
                // air" keeps the current text, yet the fade from 0 to 1 (duration 425) still runs.
                if (!textView.getText().toString().equalsIgnoreCase(text)) {
                    textView.setText(text);
                }
                alarmInstanceActivity.animateAlpha(textView, 0.0f, 1.0f, 425);
                return;
            default:
                RadioPlayerService radioPlayerService = (RadioPlayerService) this.host;
                Bundle extras = (Bundle) this.payload;
                androidx.media.MediaBrowserServiceCompat.Result result = (androidx.media.MediaBrowserServiceCompat.Result) this.label;
                Bundle listData = extras.getBundle("MediaListData");
                if (listData != null) {
                    // Integer.MIN_VALUE marks a missing list id; a bundle without NavigationList
                    // therefore builds no list item and no state, and the method returns without
                    // sending a result.
                    int listId = listData.containsKey("NavigationList") ? listData.getInt("NavigationList", Integer.MIN_VALUE) : Integer.MIN_VALUE;
                    NavigationStore.NavigationTarget navigationTarget = null;
                    if (listData.containsKey("NavigationParameter")) {
                        Bundle parameter = listData.getBundle("NavigationParameter");
                        if (parameter != null && parameter.containsKey("Type")) {
                            String string = parameter.getString("Type");
                            if (string != null) {
                                if (!string.equalsIgnoreCase(NavigationStore.GenreTarget.class.getName())) {
                                    // A genre target needs GenreId > 0, and a province target
                                    // needs CountryId >= 0. ProvinceId is optional: with CountryId
                                    // 5 and no ProvinceId, the target is ProvinceTarget(5, null).
                                    // An unknown Type, or a failed id check, leaves the target
                                    // null while the list id is still used.
                                    if (string.equalsIgnoreCase(NavigationStore.ProvinceTarget.class.getName())) {
                                        long countryId = parameter.containsKey("CountryId") ? parameter.getLong("CountryId") : -1L;
                                        long provinceId = parameter.containsKey("ProvinceId") ? parameter.getLong("ProvinceId") : -1L;
                                        if (countryId >= 0) {
                                            navigationTarget = new NavigationStore.ProvinceTarget(Long.valueOf(countryId), provinceId >= 0 ? Long.valueOf(provinceId) : null);
                                        }
                                    }
                                } else {
                                    long genreId = parameter.containsKey("GenreId") ? parameter.getLong("GenreId") : 0L;
                                    if (genreId > 0) {
                                        navigationTarget = new NavigationStore.GenreTarget(Long.valueOf(genreId));
                                    }
                                }
                            }
                        }
                    } else {
                        navigationTarget = null;
                    }
                    NavigationStore.ListItem listItem = listId > Integer.MIN_VALUE ? new NavigationStore.ListItem(listId, navigationTarget) : null;
                    if (listItem != null) {
                        navigationState = new StationViewModel.NavigationState(listItem);
                    }
                    if (navigationState != null) {
                        StationViewModel.NavigationState value = radioPlayerService.getStationRepository().navigationState;
                        // Work is done only when the new state is absent from the repository or
                        // differs from it, so repeating the same request does not restart
                        // playback.
                        if (value == null || !value.equals(navigationState)) {
                            sameState = 0;
                        }
                        if (sameState == 0) {
                            // The repository is updated before the session is invalidated and
                            // shuffled, so both calls see the new state. Failures in either call
                            // are ignored, and the result is still sent.
                            radioPlayerService.getStationRepository().updateNavigationState(navigationState);
                            try {
                                radioPlayerService.postInvalidateSession();
                                radioPlayerService.shuffleNext();
                            } catch (Exception unused) {
                            }
                        }
                        // An empty list answers the pending browser request. This happens only
                        // when a navigation state was built; the early returns leave the result
                        // unsent.
                        result.sendResult(new ArrayList<>());
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public DeferredAction(SplashActivity splashActivity, String str, Bundle bundle) {
        this.mode = 0;
        this.host = splashActivity;
        this.label = str;
        this.payload = bundle;
    }

    /**
     * Argument order differs from the field order of the splash constructor: the second argument
     * becomes the payload and the third the label.
     */
    public DeferredAction(ContextWrapper contextWrapper, Object obj, Object obj2, int i) {
        this.mode = i;
        this.host = contextWrapper;
        this.payload = obj;
        this.label = obj2;
    }
}
