/*
 * Holds process-wide setup and shared objects. onCreate records whether the device is low on RAM,
 * builds a user-agent string, opens the SQLite database through RadioDatabaseUpgrader and wraps it
 * in an AppDaoSession with one DaoConfig per DAO class. player, cache, dataStore and
 * defaultArtwork are created on first use by their getters and reused afterwards; getPlayer builds
 * the player from getCache and getDataStore, creating those first if needed. The locale is applied
 * to the base context and reapplied after configuration changes, and onTrimMemory forwards memory
 * pressure to Glide once the OkHttp loader is registered.
 */
package idu.com.radio.radyoturk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import app.common.LogUtils;

import androidx.core.app.ActivityManagerCompat;

import androidx.appcompat.app.AppCompatDelegate;

import app.radio.MiscUtils;
import app.radio.RadioDatabaseUpgrader;
import radio.SamsungLifecycleCallbacks;

import app.common.LocaleHelper;

import app.datausage.DataUsagePreferences;

import app.db.AppDaoSession;

import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.internal.DaoConfig;

import ads.InterstitialAd;
import ads.BillingBase;

import idu.com.radio.radyoturk.model.AlarmDao;
import idu.com.radio.radyoturk.model.AlbumImageDao;
import idu.com.radio.radyoturk.model.AppLogDao;
import idu.com.radio.radyoturk.model.CityDao;
import idu.com.radio.radyoturk.model.CountryDao;
import idu.com.radio.radyoturk.model.GenreDao;
import idu.com.radio.radyoturk.model.ProvinceDao;
import idu.com.radio.radyoturk.model.RadioDao;
import idu.com.radio.radyoturk.model.RecordDao;
import idu.com.radio.radyoturk.model.iRadioGenreDao;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;



public class MainApplication extends Application {
    /**
     * Set in onCreate, but MyAppGlideModule reads it in static initialisers, so its image sizes
     * only reflect this flag if it is set before that class first loads.
     */
    public static boolean lowRamDevice = false;
    public AppDaoSession daoSession;
    public String userAgent;
    public InterstitialAd player;
    public BillingBase cache;
    public DataUsagePreferences dataStore;
    public Bitmap defaultArtwork;


    /**
     * Built on first call from the shared cache and data store, both of which the getters create
     * first if they are still null.
     */
    public InterstitialAd getPlayer() {
        if (player == null) {
            player = new InterstitialAd(getApplicationContext(), getCache(), getDataStore());
        }
        return player;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    public BillingBase getCache() {
        if (cache == null) {
            cache = new BillingBase(getApplicationContext());
        }
        return cache;
    }

    public DataUsagePreferences getDataStore() {
        if (dataStore == null) {
            dataStore = new DataUsagePreferences(getApplicationContext());
        }
        return dataStore;
    }

    public Bitmap getDefaultArtwork() {
        if (defaultArtwork == null) {
            // Drawn at thumbnail size, 150x150 normally or 100x100 on a low-RAM device, and kept
            // so the drawable is rasterised only once.
            int albumImageWidth = MyAppGlideModule.thumbWidth;
            int albumImageHeight = MyAppGlideModule.thumbHeight;
            Drawable d = MiscUtils.getDrawable(getApplicationContext(), R.drawable.ic_round_music_note_24);

            defaultArtwork = MiscUtils.drawToBitmap(d, null, albumImageWidth, albumImageHeight);
        }
        return defaultArtwork;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the locale from LocaleHelper and writes it back into the application context after
        // the system configuration changes.
        Locale locale = LocaleHelper.getCurrentLocale(getApplicationContext());
        LocaleHelper.updateContextLocale(getApplicationContext(), locale);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Vector drawables may be loaded through AppCompat from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Any failure is swallowed and leaves lowRamDevice false, so image sizes stay at the
        // larger values.
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                lowRamDevice = ActivityManagerCompat.isLowRamDevice(activityManager);
            }
        } catch (Exception ignore) {
        }
        try {

            // Extra lifecycle callbacks are registered only when the manufacturer string matches
            // exactly (case-sensitive) and the API level is 19 through 24.
            if (Build.MANUFACTURER.equals("samsung") && Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 24) {
                registerActivityLifecycleCallbacks(new SamsungLifecycleCallbacks(this));
            }
        } catch (Exception ignore) {
        }

        // If the package lookup fails, "?" stays as the version, giving a user agent of the form
        // WebRadio/? (Linux;Android <release>) followed by the player library token.
        String versionName = "?";
        try {
            String packageName = getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        userAgent = new StringBuilder().append("WebRadio").append("/").append(versionName)
                .append(" (Linux;Android ").append(Build.VERSION.RELEASE).append(") ")
                .append("ExoPlayerLib/2.11.8").toString();

        // One writable database is opened here and shared by every DAO through the same
        // StandardDatabase wrapper.
        RadioDatabaseUpgrader helper = new RadioDatabaseUpgrader(this, "RadyoTurk.db");
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        StandardDatabase db = new StandardDatabase(sqLiteDatabase);

        // Keys are DAO classes and values their configs, all bound to the same db, and the map is
        // handed whole to AppDaoSession.
        HashMap configMap = new HashMap<>();
        configMap.put(CityDao.class, new DaoConfig(db, CityDao.class));
        configMap.put(CountryDao.class, new DaoConfig(db, CountryDao.class));
        configMap.put(GenreDao.class, new DaoConfig(db, GenreDao.class));
        configMap.put(AlbumImageDao.class, new DaoConfig(db, AlbumImageDao.class));
        configMap.put(RadioDao.class, new DaoConfig(db, RadioDao.class));
        configMap.put(iRadioGenreDao.class, new DaoConfig(db, iRadioGenreDao.class));
        configMap.put(RecordDao.class, new DaoConfig(db, RecordDao.class));
        configMap.put(AppLogDao.class, new DaoConfig(db, AppLogDao.class));
        configMap.put(AlarmDao.class, new DaoConfig(db, AlarmDao.class));
        configMap.put(ProvinceDao.class, new DaoConfig(db, ProvinceDao.class));

        daoSession = new AppDaoSession(db, 1, configMap);
        // The cache is created eagerly at startup instead of waiting for the first getCache call.
        getCache();

        // Calls PreferencesManager.getInstance with the application context at startup and
        // discards the result.
        PreferencesManager.getInstance(getApplicationContext());
    }

    @Override
    public void onTrimMemory(int level) {
        try {
            // UI_HIDDEN and BACKGROUND are both trimmed at the BACKGROUND level, while MODERATE
            // and above and RUNNING_CRITICAL pass through unchanged; RUNNING_MODERATE and
            // RUNNING_LOW do nothing. Glide is touched only after registerComponents has set
            // okHttpRegistered, so a trim callback does not start Glide up.
            if (level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_BACKGROUND) {
                if (MyAppGlideModule.okHttpRegistered) {
                    com.bumptech.glide.Glide.get(getApplicationContext()).trimMemory(TRIM_MEMORY_BACKGROUND);
                }
            } else if (level >= TRIM_MEMORY_MODERATE || level == TRIM_MEMORY_RUNNING_CRITICAL) {
                if (MyAppGlideModule.okHttpRegistered) {
                    com.bumptech.glide.Glide.get(getApplicationContext()).trimMemory(level);
                }
            }
        } catch (Exception e) {
            // Errors are logged and super.onTrimMemory still runs.
            LogUtils.error(this, e);
        }
        super.onTrimMemory(level);
    }


}
