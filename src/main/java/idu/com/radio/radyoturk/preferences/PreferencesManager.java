/*
 * Keeps the app's settings in the private "WEBRADIO" SharedPreferences file and caches each value
 * in a volatile field. A field starts as null (or -1 for version), which means it has not been
 * loaded yet. Getters fill their field from storage on first use and return the cached value after
 * that; setters update the field first and then write with apply. getInstance builds one shared
 * instance lazily, and building it posts a PreferencesPreloader to the background handler so most
 * fields are filled early. Home page configurations are stored as JSON through Gson and rebuilt
 * from defaults when they are absent or invalid.
 */
package idu.com.radio.radyoturk.preferences;

import android.app.Application;
import android.content.Context;

import app.common.LogUtils;

import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;

import app.common.HandlerDispatcher;
import app.handlers.AboSubscriptions;
import pager.RadioStation;
import app.navigation.NavigationStore;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PreferencesManager extends BasePreferences {
    // region static
    public static volatile PreferencesManager instance;

    /**
     * Double-checked locking: the volatile field lets the first, unlocked check see a fully built
     * instance. The second check inside the lock stops two threads that both saw null from
     * creating two managers.
     */
    public static PreferencesManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferencesManager.class) {
                if (instance == null) {
                    instance = new PreferencesManager(context);
                }
            }
        }
        return instance;
    }

    public PreferencesManager(Context context) {
        // The file name and MODE_PRIVATE decide where every cached value comes from. Changing the
        // name would make all stored settings look absent, so every getter would fall back to its
        // default.
        super(context.getSharedPreferences("WEBRADIO", Context.MODE_PRIVATE));
        // trigger preloader
        HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
        // Every new manager starts a preload on the background handler. Getters can therefore run
        // on that thread and on the caller's thread at the same time, and a field is filled by
        // whichever thread reads it first.
        dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new PreferencesPreloader(this), null);
    }
    // endregion

    // region values
    public volatile String baseUrl = null;
    /**
     * A null in any of these fields means the value has not been read yet, so the matching getter
     * reads storage. Setting a field back to null forces a re-read on the next call.
     */
    public volatile Boolean adEnabled = null;
    public volatile Boolean swipePlayerEnabled = null;
    public volatile List<String> bluetoothDevices = null;
    public volatile Boolean autoStopByBluetoothDisconnection = null;
    public volatile Integer ratingInterval = null;
    public volatile Boolean keepScreenOnInPlayActivity = null;
    public volatile Boolean useExtendedListItem = null;
    public volatile String locale = null;
    public volatile Integer appTheme = null;
    /**
     * version uses -1 rather than null as its not-loaded mark because it is a primitive;
     * getVersion treats any negative value as unread.
     */
    public volatile int version = -1;
    public volatile Calendar shutdownAlarmTime = null;
    public volatile NavigationStore.NavigationData navigationData = null;
    public volatile Integer mainActivity = null;
    public volatile Boolean showBigPlayerViewOnMediaChange = null;
    public volatile List<RadioStation> homePageConfigurations = null;
    public volatile Integer showAlbumImages = null;
    public volatile Long lastInterstitialTime = null;
    public volatile Integer interstitialIntervalCount = null;
    public volatile Integer interstitialIntervalTime = null;
    public volatile Integer interstitialForceTime = null;
    public volatile Integer numberPageviews = null;
    public volatile Long lastSync = null;
    public volatile Boolean sslFixNeeded = null;
    public volatile String imageUrl = null;
    public volatile Long splashScreenMaxWaitTime = null;
    /**
     * These two have no initializer but start as null like the others, and their getters treat
     * null as unread.
     */
    public volatile Boolean interstitialByChangingPrevNext;
    public volatile Boolean interstitialWhenPlayClicked;
    // endregion

    public boolean getInterstitialByChangingPrevNext() {
        if (interstitialByChangingPrevNext == null) {
            interstitialByChangingPrevNext = sharedPreferences.getBoolean("InterstitialByChangingPrevNext", false);
        }
        return interstitialByChangingPrevNext;
    }

    public boolean getInterstitialWhenPlayClicked() {
        if (interstitialWhenPlayClicked == null) {
            interstitialWhenPlayClicked = sharedPreferences.getBoolean("InterstitialWhenPlayClicked", false);
        }
        return interstitialWhenPlayClicked;
    }

    public Calendar getShutdownAlarmTime() {
        if (shutdownAlarmTime == null) {
            Calendar result = null;
            // An unset key yields 0, and any stored value of 0 or below produces no Calendar.
            long timeInMs = sharedPreferences.getLong("ShutdownAlarmTime", 0);

            if (timeInMs > 0) {
                result = Calendar.getInstance();
                result.setTimeInMillis(timeInMs);
            }

            // When the result is null the field stays null, so later calls read storage again
            // instead of caching the absence.
            shutdownAlarmTime = result;
        }
        return shutdownAlarmTime;
    }

    public Long getSplashScreenMaxWaitTime() {
        if (splashScreenMaxWaitTime == null) {
            splashScreenMaxWaitTime = sharedPreferences.getLong("SplashScreenMaxWaitTimeInMs", 1200);
        }
        return splashScreenMaxWaitTime;
    }

    public Boolean getUseExtendedListItem() {
        if (useExtendedListItem == null) {
            useExtendedListItem = sharedPreferences.getBoolean("UseExtendedListItemInMainActivity", true);
        }
        return useExtendedListItem;
    }

    public boolean getAutoPlayByAppStart() {
        // This getter, the next one and getAppStartsCounter keep no cached field and read storage
        // on every call. Their setters therefore only need to write storage.
        return sharedPreferences.getBoolean("autoPlayByAppStart", false);
    }

    public boolean getAutoStopByAppClose() {
        return sharedPreferences.getBoolean("autoStopByAppClose", false);
    }

    public boolean getSslFixNeeded() {
        if (sslFixNeeded == null) {
            sslFixNeeded = sharedPreferences.getBoolean("SslFixNeeded", false);
        }
        return sslFixNeeded;
    }

    public void setAutoPlayByBluetoothDevices(List<String> devicesAddresses) {
        // The caller's list itself becomes the cached value, while storage gets a HashSet copy.
        // Duplicates collapse and order is lost, so after a restart getBluetoothDevices may return
        // a shorter or reordered list. A null argument caches null and stores an empty set, so the
        // next getter call returns a new empty list.
        bluetoothDevices = devicesAddresses;
        Set<String> setDevices = new HashSet<>();
        if (devicesAddresses != null && !devicesAddresses.isEmpty()) {
            setDevices.addAll(devicesAddresses);
        }
        getEditor().putStringSet("autoPlayByBluetoothDevices", setDevices).apply();
    }

    public void setAutoPlayByAppStart(boolean value) {
        setBooleanPreference("autoPlayByAppStart", value);
    }

    public void setAutoStopByAppClose(boolean value) {
        setBooleanPreference("autoStopByAppClose", value);
    }

    public void setAutoStopByBluetoothDisconnection(boolean value) {
        autoStopByBluetoothDisconnection = value;
        setBooleanPreference("autoStopByBluetoothDisconnection", value);
    }

    public void setHomePageConfigurations(List<RadioStation> configurations) {
        homePageConfigurations = configurations;
        Gson gson = new GsonBuilder().create();
        // Serializes using the list's runtime class (for example ArrayList) rather than a type
        // token; getHomePageConfigurations reads it back as List<RadioStation>. configurations
        // must not be null, because getClass is called on it.
        Class<?> list = configurations.getClass();
        StringWriter stringBuilder = new StringWriter();
        {
            try {
                gson.toJson(configurations, list, gson.newJsonWriter(stringBuilder));
            } catch (IOException e) {
                // Writing to the StringWriter-backed JsonWriter reports problems as IOException.
                // It is rethrown as Gson's unchecked JsonIOException, so this method needs no
                // throws clause.
                throw new JsonIOException(e);
            }
        }
        String configJson = stringBuilder.toString();
        getEditor().putString("HomePageFragmentConfigurations", configJson).apply();
    }

    public void setInterstitialForceTime(int interstitialForceTime) {
        this.interstitialForceTime = interstitialForceTime;
        getEditor().putInt("InterstitialForceTime", interstitialForceTime).apply();
    }

    public void setInterstitialIntervalTime(int interstitialIntervalTime) {
        this.interstitialIntervalTime = interstitialIntervalTime;
        getEditor().putInt("InterstitialIntervalTime", interstitialIntervalTime).apply();
    }

    public synchronized void setLastSync(long lastSync) {
        // This method and getLastSync are both synchronized on the manager, so loading the cache
        // and storing a new value cannot interleave.
        this.lastSync = lastSync;
        getEditor().putLong("LastSync", lastSync).apply();
    }

    public final void setNumberPageviews(int numberPageviews) {
        this.numberPageviews = numberPageviews;
        getEditor().putInt("NumberPageviews", numberPageviews).apply();
    }

    public void setShutdownAlarmTime(Calendar shutdownAlarmTime) {
        this.shutdownAlarmTime = shutdownAlarmTime;
        long time = 0;
        // A null Calendar is stored as 0, which getShutdownAlarmTime reads back as no alarm.
        if (this.shutdownAlarmTime != null) {
            time = this.shutdownAlarmTime.getTimeInMillis();
        }
        getEditor().putLong("ShutdownAlarmTime", time).apply();
    }

    public void incrementPageviews() {
        // Reads the cached count, loading it if needed, and stores one more; for example a stored
        // 4 becomes 5 in both the field and storage.
        setNumberPageviews(getNumberPageviews() + 1);
    }

    public int getAppStartsCounter() {
        return sharedPreferences.getInt("AppStartsCounter", 0);
    }

    public int getAppTheme() {
        if (appTheme == null) {
            appTheme = sharedPreferences.getInt("AppTheme", 0);
        }
        return appTheme;
    }

    public int getVersion() {
        // Worked cases: a stored 150 with AppStartsCounter 0 becomes 246, and with
        // AppStartsCounter 3 it becomes 202; either result is written back. A stored 300 is kept
        // and nothing is written. An absent key reads as 0 and is therefore also replaced.
        if (version < 0) {
            version = sharedPreferences.getInt("Version", 0);

            // a stored version below 203 is replaced depending on whether the app was started before
            if (version < 203) {
                if (getAppStartsCounter() == 0) {
                    version = 246;
                } else {
                    version = 202;
                }
                getEditor().putInt("Version", version).apply();
            }
        }
        return version;
    }

    public List<String> getBluetoothDevices() {
        if (bluetoothDevices == null) {
            // Never returns null: an absent or empty stored set becomes a new empty ArrayList. A
            // non-empty set keeps whatever order the set iterates in.
            Set<String> setDevices = sharedPreferences.getStringSet("autoPlayByBluetoothDevices", null);
            if (setDevices != null && !setDevices.isEmpty()) {
                bluetoothDevices = new ArrayList<>(setDevices);
            } else {
                bluetoothDevices = new ArrayList<>();
            }
        }
        return bluetoothDevices;
    }

    public boolean getAutoStopByBluetoothDisconnection() {
        if (autoStopByBluetoothDisconnection == null) {
            autoStopByBluetoothDisconnection = sharedPreferences.getBoolean("autoStopByBluetoothDisconnection", false);
        }
        return autoStopByBluetoothDisconnection;
    }

    public List<RadioStation> getHomePageConfigurations(Application application) {
        if (homePageConfigurations == null) {
            // An absent key gives the empty string, which skips parsing and leads to the defaults
            // below without writing them to storage.
            String homePageJson = sharedPreferences.getString("HomePageFragmentConfigurations", "");

            List<RadioStation> configurations = null;
            if (homePageJson != null && !homePageJson.isEmpty()) {
                try {
                    Gson gson = new GsonBuilder().create();
                    Type dataType = new TypeToken<List<RadioStation>>() {
                    }.getType();
                    // The type token is needed because Gson cannot recover the element type of a
                    // generic List from a plain class object.
                    configurations = (List<RadioStation>) gson.fromJson(homePageJson, dataType);

                    for (RadioStation item : configurations) {
                        // Every entry must name a supported list id; a single unknown id rejects
                        // the whole stored list, not just that entry.
                        if (!NavigationStore.ListItem.isValidListId(item.id)) {
                            throw new IllegalStateException("After deserialization of HomePagerConfiguration - NavigationListType is not supported " + item.id);
                        }
                        // A blank custom title falls back to the title the station factory makes
                        // for the list type (also the tab's default title, which is not stored).
                        // A non-blank one is used trimmed.
                        item.defaultTitle = RadioStation.StationFactory.createForListType(application.getApplicationContext(), item.id, false).title;
                        if (item.customTitle == null || item.customTitle.trim().isEmpty()) {
                            item.title = item.defaultTitle;
                        } else {
                            // For example a custom title "  Jazz " becomes "Jazz", while a custom
                            // title of only spaces falls back to defaultTitle.
                            item.title = item.customTitle.trim();
                        }
                    }
                } catch (Exception e) {
                    // Any failure above, including the IllegalStateException, is handed to LogUtils.error
                    // before the defaults replace the stored value.
                    LogUtils.error(application, e);
                    configurations = AboSubscriptions.buildItems(application.getApplicationContext());
                    // Storing the defaults replaces the bad JSON, so the next cold load parses
                    // cleanly. setHomePageConfigurations also sets the cached field, which is then
                    // set again below to the same list.
                    setHomePageConfigurations(configurations);
                }
            }

            // Reached when nothing was stored. The defaults are cached but not persisted, so each
            // new manager rebuilds them until a list is saved.
            if (configurations == null) {
                configurations = AboSubscriptions.buildItems(application.getApplicationContext());
            }

            homePageConfigurations = configurations;
        }
        return homePageConfigurations;
    }

    public String getImageUrl() {
        if (imageUrl == null) {
            // An absent key caches the empty string, which is non-null, so storage is not read
            // again; getLocale behaves the same way.
            imageUrl = sharedPreferences.getString("ImageUrl", "");
        }
        return imageUrl;
    }

    public int getInterstitialForceTime() {
        if (interstitialForceTime == null) {
            interstitialForceTime = sharedPreferences.getInt("InterstitialForceTime", 82800000);
        }
        return interstitialForceTime;
    }

    public int getInterstitialIntervalCount() {
        if (interstitialIntervalCount == null) {
            interstitialIntervalCount = sharedPreferences.getInt("InterstitialIntervalCount", 0);
        }
        return interstitialIntervalCount;
    }

    public int getInterstitialIntervalTime() {
        if (interstitialIntervalTime == null) {
            interstitialIntervalTime = sharedPreferences.getInt("InterstitialIntervalTime", 600000);
        }
        return interstitialIntervalTime;
    }

    public boolean getAdEnabled() {
        if (adEnabled == null) {
            adEnabled = sharedPreferences.getBoolean("AdEnabled", true);
        }
        return adEnabled;
    }

    public boolean getSwipePlayerEnabled() {
        if (swipePlayerEnabled == null) {
            swipePlayerEnabled = sharedPreferences.getBoolean("SwipePlayerEnabled", false);
        }
        return swipePlayerEnabled;
    }

    public Boolean getKeepScreenOnInPlayActivity() {
        if (keepScreenOnInPlayActivity == null) {
            keepScreenOnInPlayActivity = sharedPreferences.getBoolean("KeepScreenOnInPlayActivity", false);
        }
        return keepScreenOnInPlayActivity;
    }

    public long getLastInterstitialTime() {
        if (lastInterstitialTime == null) {
            lastInterstitialTime = sharedPreferences.getLong("LastInterstitialTime", 0);
        }
        return lastInterstitialTime;
    }

    public synchronized long getLastSync() {
        if (lastSync == null) {
            lastSync = sharedPreferences.getLong("LastSync", 0);
        }
        return lastSync;
    }

    public String getLocale() {
        if (locale == null) {
            locale = sharedPreferences.getString("Locale", "");
        }
        return locale;
    }

    public int getMainActivity() {
        if (mainActivity == null) {
            mainActivity = sharedPreferences.getInt("MainActivity", 1);
        }
        return mainActivity;
    }

    public NavigationStore.NavigationData getNavigationData() {
        if (navigationData == null) {
            int mainPage = sharedPreferences.getInt("NavigationData.Page", 1);
            int list = sharedPreferences.getInt("NavigationData.List", 110);

            NavigationStore.NavigationTarget target = null;
            // A genre target is made only for a stored id above 0; a stored 0 or a negative id
            // leaves no target.
            if (sharedPreferences.contains("NavigationData.GenreId")) {
                long genreId = sharedPreferences.getLong("NavigationData.GenreId", -1);
                if (genreId > 0) {
                    target = new NavigationStore.GenreTarget(genreId);
                }
            }
            // This block runs after the genre block, so when a country key exists and either id is
            // 0 or more, the province target replaces any genre target. Example: GenreId 5 and
            // CountryId 3 with no ProvinceId key give ProvinceTarget(3, null), since the absent
            // province reads as -1.
            if (sharedPreferences.contains("NavigationData.CountryId")) {
                long countryId = sharedPreferences.getLong("NavigationData.CountryId", -1);
                long provinceId = sharedPreferences.getLong("NavigationData.ProvinceId", -1);
                // Negative ids become null inside the target; no province target is made only when
                // both ids are negative.
                if (countryId >= 0 || provinceId >= 0) {
                    target = new NavigationStore.ProvinceTarget(
                            countryId >= 0 ? countryId : null,
                            provinceId >= 0 ? provinceId : null);
                }
            }
            // target may still be null here when neither id set applies.
            NavigationStore.ListItem listItem = new NavigationStore.ListItem(list, target);

            navigationData = new NavigationStore.NavigationData(mainPage, listItem);
        }
        return navigationData;
    }

    public int getNumberPageviews() {
        if (numberPageviews == null) {
            numberPageviews = sharedPreferences.getInt("NumberPageviews", 0);
        }
        return numberPageviews;
    }

    public int getRatingInterval() {
        if (ratingInterval == null) {
            ratingInterval = sharedPreferences.getInt("RatingInterval", 1);
        }
        return ratingInterval;
    }

    public Integer getShowAlbumImages() {
        if (showAlbumImages == null) {
            showAlbumImages = sharedPreferences.getInt("showAlbumImages", 1);
        }
        return showAlbumImages;
    }

    public boolean getShowBigPlayerViewOnMediaChange() {
        if (showBigPlayerViewOnMediaChange == null) {
            showBigPlayerViewOnMediaChange = sharedPreferences.getBoolean("ShowBigPlayerViewOnMediaChange", true);
        }
        return showBigPlayerViewOnMediaChange;
    }
}
