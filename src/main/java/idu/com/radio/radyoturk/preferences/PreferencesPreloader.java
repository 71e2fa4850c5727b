/*
 * Runs on the background handler that PreferencesManager's constructor posts it to. It calls the
 * manager's lazy getters so their cached fields are loaded from storage before the UI needs them.
 * The return values are discarded; only the side effect of filling the volatile fields matters.
 */
package idu.com.radio.radyoturk.preferences;

public final class PreferencesPreloader implements Runnable {
    public final PreferencesManager preferences;

    public PreferencesPreloader(PreferencesManager preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void run() {
        // init preferences
        if (preferences.baseUrl == null) {
            // PreferencesManager has no lazy getter for baseUrl, so it is read directly here, and
            // only while it is still null.
            preferences.baseUrl = preferences.sharedPreferences.getString("BaseUrl", "https://api.example/WebServices/webradio/");
        }
        // read every preference once in the background so the cached values are filled
        preferences.getLastSync();
        preferences.getAdEnabled();
        preferences.getLastInterstitialTime();
        preferences.getInterstitialIntervalCount();
        preferences.getInterstitialIntervalTime();
        preferences.getInterstitialForceTime();
        preferences.getNumberPageviews();
        preferences.getSplashScreenMaxWaitTime();

        preferences.getSwipePlayerEnabled();
        preferences.getBluetoothDevices();
        preferences.getAutoStopByBluetoothDisconnection();
        preferences.getRatingInterval();
        preferences.getKeepScreenOnInPlayActivity();
        preferences.getUseExtendedListItem();
        preferences.getLocale();
        preferences.getAppTheme();
        preferences.getShutdownAlarmTime();
        preferences.getNavigationData();
        preferences.getMainActivity();
        preferences.getShowBigPlayerViewOnMediaChange();
        preferences.getShowAlbumImages();

        preferences.getInterstitialByChangingPrevNext();
        preferences.getInterstitialWhenPlayClicked();

        preferences.getSslFixNeeded();
        preferences.getImageUrl();

        // These two getters keep no cached field, so their calls only read storage and leave
        // nothing behind. getVersion and getHomePageConfigurations are not called here; the latter
        // needs an Application.
        preferences.getAutoPlayByAppStart();
        preferences.getAutoStopByAppClose();
    }
}
