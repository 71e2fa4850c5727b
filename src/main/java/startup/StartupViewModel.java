/*
 * Drives app start-up and exposes its state as LiveData. initialize() queues a first-run callback
 * and resets the one-time events. It turns an earlier disclaimer agreement into consent flags,
 * then either asks for the disclaimer or applies analytics and messaging consent, prepares the
 * player, and runs a version upgrade or, when none is needed, a sync if one is due. Upgrade and
 * sync report through error and result LiveData created on demand and observed forever by
 * observers built with this view model. clear() removes those observers and drops the lazily built
 * SyncManager and VersionUpgrader.
 */
package startup;

import android.app.Application;
import android.util.Pair;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import base.Clearable;

import app.player.FirstRunCallback;
import app.player.StartupErrorObserver;
import app.player.StartupResultObserver;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.common.HandlerDispatcher;
import app.common.OneTimeEvent;

import consent.ConsentManager;

import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.util.Calendar;

import app.fragment2.ListObserver;
import app.fragment2.ResultObserver;

import app.navigation.SyncManager;
import app.navigation.SyncRunnable;

import tasks.StartupCallback;

import app.upgrade.VersionUpgradeTask;
import app.upgrade.VersionUpgrader;

public class StartupViewModel extends AndroidViewModel implements Clearable {

    /**
     * Gets true as a one-time event when general consent is missing and the disclaimer must be
     * shown.
     */
    public final MutableLiveData<OneTimeEvent<Boolean>> disclaimerState = new MutableLiveData<>(null);


    public final MutableLiveData<OneTimeEvent<Exception>> errorState = new MutableLiveData<>(null);

    public final MutableLiveData<OneTimeEvent<Exception>> analyticsError = new MutableLiveData<>(null);

    /**
     * Pair of progress percent and string resource id; startSyncIfDue posts to it only once it
     * already holds a value.
     */
    public final MutableLiveData<Pair<Integer, Integer>> progressState = new MutableLiveData<>(null);

    public final MutableLiveData<Boolean> disclaimerAccepted = new MutableLiveData<>(null);
    /**
     * Built lazily by getSyncRepository and dropped in clear(), so reach it through the getter.
     */
    public SyncManager syncRepository;
    public VersionUpgrader configChecker;


    /**
     * Stays null until the first sync starts, then is observed forever; clear() removes the
     * observer before dropping it.
     */
    public MutableLiveData<Exception> syncError;
    public final Observer<Exception> syncErrorObserver = new StartupErrorObserver(this, 1);
    public MutableLiveData<Integer> syncResult;
    public final Observer<Integer> syncResultObserver = new StartupResultObserver(this, 1);
    /**
     * Error and result streams for the version upgrade task, created in initialize() only when an
     * upgrade starts.
     */
    public MutableLiveData<Exception> firebaseError;
    public final Observer<Exception> firebaseErrorObserver = new ListObserver(this, 2);
    public MutableLiveData<Integer> firebaseResult;
    public final Observer<Integer> firebaseResultObserver = new ResultObserver(this, 2);

    public StartupViewModel(Application application) {
        super(application);
    }

    /**
     * Observers added with observeForever are not tied to a lifecycle, so they must be removed
     * here or the streams keep this view model reachable.
     */
    @Override
    public void clear() {

        if (syncError != null) {
            syncError.removeObserver(syncErrorObserver);
            syncError = null;
        }

        if (syncResult != null) {
            syncResult.removeObserver(syncResultObserver);
            syncResult = null;
        }

        if (firebaseError != null) {
            firebaseError.removeObserver(firebaseErrorObserver);
            firebaseError = null;
        }



        if (firebaseResult != null) {
            firebaseResult.removeObserver(firebaseResultObserver);
            firebaseResult = null;
        }


        syncRepository = null;


        configChecker = null;
    }

    /**
     * Creates the manager on first use; after clear() the next call builds a new one.
     */
    public final SyncManager getSyncRepository() {
        if (syncRepository == null) {
            syncRepository = new SyncManager(getApplication());
        }
        return syncRepository;
    }


    public final VersionUpgrader getConfigChecker() {
        if (configChecker == null) {
            configChecker = new VersionUpgrader(getApplication());
        }
        return configChecker;
    }

    /**
     * The splash's retry: runs the start-up steps again.
     */
    public void retry() {
        initialize();
    }

    /**
     * retry() also lands here, so streams and observers from an earlier run are reused rather than
     * registered twice.
     */
    public void initialize() {

        HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
        // The first-run callback is queued on the background handler before any consent check.
        dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new FirstRunCallback(this, 1), null);

        // Resets the one-time events so observers of a retry start from null.
        disclaimerState.postValue(null);
        analyticsError.postValue(null);
        errorState.postValue(null);

        // A stored DisclaimerAgreed of true without general consent is turned into all three
        // consents granted, so the disclaimer is not asked again.
        if (PreferencesManager.getInstance(getApplication().getApplicationContext()).sharedPreferences.getBoolean("DisclaimerAgreed", false) &&
                !((MainApplication) getApplication()).getDataStore().isGeneralConsentGiven()) {
            ((MainApplication) getApplication()).getDataStore().setAppUsageTrackingConsentGiven(true);
            ((MainApplication) getApplication()).getDataStore().setPersonalizedAdsConsentGiven(true);
            ((MainApplication) getApplication()).getDataStore().setGeneralConsentGiven(true);
        }

        // Without general consent this call goes no further than asking for the disclaimer.
        if (!((MainApplication) getApplication()).getDataStore().isGeneralConsentGiven()) {
            disclaimerState.postValue(new OneTimeEvent<>(true));
        } else {
            try {
                // Tracking consent switches analytics, the consent manager and messaging auto-init
                // together and moves the device between the messaging topics.
                if (((MainApplication) getApplication()).getDataStore().isAppUsageTrackingConsentGiven()) {
                    FirebaseAnalytics.getInstance(getApplication().getApplicationContext()).setAnalyticsCollectionEnabled(true);
                    ConsentManager.getInstance().setConsent(true);
                    FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("testDevices");
                    FirebaseMessaging.getInstance().subscribeToTopic("allDevices");
                } else {
                    FirebaseAnalytics.getInstance(getApplication().getApplicationContext()).setAnalyticsCollectionEnabled(false);
                    ConsentManager.getInstance().setConsent(false);
                    FirebaseMessaging.getInstance().setAutoInitEnabled(false);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("allDevices");
                }
            } catch (Exception ex) {
                // startup goes on without these services
            }

            try {
                ((MainApplication) getApplication()).getPlayer().prepare();
            } catch (Exception ex) {
                // startup goes on without the player
            }
            // Version upgrade first
            if (getConfigChecker().isUpgradeNeeded()) {
                // If an upgrade is already running, this call neither starts another nor syncs.
                if (!getConfigChecker().upgrading) {
                    VersionUpgrader upgrader = getConfigChecker();
                    // Each stream is created and observed once, so repeated calls do not add
                    // observers twice.
                    if (firebaseError == null) {
                        firebaseError = new MutableLiveData<>();
                        firebaseError.observeForever(firebaseErrorObserver);
                    }
                    if (firebaseResult == null) {
                        firebaseResult = new MutableLiveData<>();
                        firebaseResult.observeForever(firebaseResultObserver);
                    }
                    HandlerDispatcher.getInstance().execute(
                            new VersionUpgradeTask(upgrader, firebaseError, firebaseResult));
                }
            } else {
                this.startSyncIfDue();
            }
        }
    }


    /**
     * Reads the last sync time and starts a synchronization when one is due.
     */
    public final void startSyncIfDue() {
        // A sync is due when the database is empty, no sync time is stored, or a full calendar day
        // has passed since the last sync.
        boolean checkTime = false;
        if (!getSyncRepository().isDatabaseEmpty()) {
            long lastSync = PreferencesManager.getInstance(getSyncRepository().application.getApplicationContext()).getLastSync();
            if (lastSync > 0L) {
                Calendar lastSyncCalendar = Calendar.getInstance();
                lastSyncCalendar.setTimeInMillis(lastSync);
                // Example: a last sync at 08:00 makes 08:00 the next day the earliest due time; at
                // 07:59 that day no sync runs.
                lastSyncCalendar.add(Calendar.DATE, 1);
                Calendar now = Calendar.getInstance();

                checkTime = !lastSyncCalendar.getTime().after(now.getTime());
            } else {
                checkTime = true;
            }
        } else {
            checkTime = true;
        }

        if (checkTime) {
            // A sync already running is left alone, and nothing else is posted.
            if (!getSyncRepository().syncing) {
                SyncManager syncManager = getSyncRepository();
                if (syncError == null) {
                    syncError = new MutableLiveData<>();
                    syncError.observeForever(syncErrorObserver);
                }
                if (syncResult == null) {
                    syncResult = new MutableLiveData<>();
                    syncResult.observeForever(syncResultObserver);
                }
                // SyncRunnable reports through syncError and syncResult to their observers.
                syncManager.execute(new SyncRunnable(syncManager, syncError, syncResult));
            }
        } else {
            // No sync action needed
            if (progressState.getValue() != null) {
                // Posts 100 percent with the no-need message.
                progressState.postValue(new Pair<>(100, R.string.synchronize_noneed));
            }

            HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            // With no sync to run, the start-up callback is queued directly on the background
            // handler.
            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), new StartupCallback(this, 1), null);
        }

    }

}
