/*
 * Builds the ordered list of one-off migration steps and decides, from the version stored in
 * PreferencesManager, whether any of them must run. Each step is an UpgradeStep tagged with a
 * version; VersionUpgradeTask applies those above the stored version in ascending order and then
 * stores the new version. Most steps act on shared preferences, removing keys or resetting the
 * last sync time; one rewrites recording durations and one clears Glide's disk cache. Each step
 * except RefreshTrackTimestampsStep swallows its own exceptions.
 */
package app.upgrade;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.common.LogUtils;

import com.bumptech.glide.Glide;

import app.db.Recording;
import app.navigation.RecordViewModel;

import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import com.bumptech.glide.util.Util;

public class VersionUpgrader {
    public final Application application;
    /**
     * Set true by VersionUpgradeTask for the length of a run and cleared in its finally block.
     */
    public boolean upgrading = false;
    /**
     * Built lazily by getSteps and null until the first call.
     */
    public List<UpgradeStep> steps;

    public VersionUpgrader(Application application) {
        this.application = application;
    }

    public final List<UpgradeStep> getSteps() {
        if (this.steps == null) {
            this.steps = new ArrayList<UpgradeStep>();
            this.steps.add(new RefreshTrackTimestampsStep());
            this.steps.add(new MigratePreferencesStep());
            this.steps.add(new ClearImageCacheStep());
            this.steps.add(new ResetDateStep231());
            this.steps.add(new ResetDateStep235());
            this.steps.add(new ClearCityAndDateStep());
            // Sorting by version lets the task treat the pending steps as a contiguous tail of the
            // list: 203, 220, 225, 231, 235, 240.
            Collections.sort((List)this.steps, VersionStepComparator.INSTANCE);
        }
        return this.steps;
    }

    public boolean isUpgradeNeeded() {
        // True while the stored version is below 246, the same value VersionUpgradeTask writes
        // after a successful run, so a completed upgrade is not repeated.
        return PreferencesManager.getInstance(this.application.getApplicationContext()).getVersion() < 246;
    }

    public static class RefreshTrackTimestampsStep
            implements UpgradeStep {
        private RefreshTrackTimestampsStep() {
        }

        @Override
        public Integer getVersion() {
            return 203;
        }

        @Override
        public void apply(Application application) {
            RecordViewModel model = new RecordViewModel(application);
            List<Recording> allRecords = model.getAllRecords();
            // A record whose duration reads as null keeps its old value. An exception goes to
            // LogUtils.error and the loop moves on to the next record.
            for (Recording recording : allRecords) {
                try {
                    Long newDate = model.extractDuration(recording);
                    if (newDate == null) continue;
                    recording.duration = newDate;
                } catch (Exception e) {
                    LogUtils.error(application, e);
                }
            }
            // Writes the whole list back, changed or not. The read above and this write sit
            // outside any try, so their exceptions reach VersionUpgradeTask and fail the upgrade.
            if (allRecords.size() > 0) {
                model.updateRecords(allRecords);
            }
        }
    }

    public static class ClearCityAndDateStep
            implements UpgradeStep {
        private ClearCityAndDateStep() {
        }

        @Override
        public Integer getVersion() {
            return 240;
        }

        @Override
        public void apply(Application application) {
            // The two edits sit in separate try blocks, so a failure removing the city id still
            // lets the last sync time be reset.
            try {
                PreferencesManager.getInstance(application).sharedPreferences.edit().remove("NavigationData.CityId").apply();
            } catch (Exception exception) {
                // empty catch block
            }
            try {
                // Sets the same last sync value as the steps for 231 and 235, so running all three
                // gives the same final state.
                Calendar calendar = Calendar.getInstance();
                calendar.set(2020, 1, 1);
                PreferencesManager.getInstance(application).setLastSync(calendar.getTimeInMillis());
            } catch (Exception exception) {
                // empty catch block
            }
        }
    }

    public static class ResetDateStep235
            implements UpgradeStep {
        private ResetDateStep235() {
        }

        @Override
        public Integer getVersion() {
            return 235;
        }

        @Override
        public void apply(Application application) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.set(2020, 1, 1);
                PreferencesManager.getInstance(application).setLastSync(calendar.getTimeInMillis());
            } catch (Exception exception) {
                // empty catch block
            }
        }
    }

    public static class ResetDateStep231
            implements UpgradeStep {
        private ResetDateStep231() {
        }

        @Override
        public Integer getVersion() {
            return 231;
        }

        @Override
        public void apply(Application application) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.set(2020, 1, 1);
                PreferencesManager.getInstance(application).setLastSync(calendar.getTimeInMillis());
            } catch (Exception exception) {
                // empty catch block
            }
        }
    }

    public static class ClearImageCacheStep
            implements UpgradeStep {
        private ClearImageCacheStep() {
        }

        @Override
        public Integer getVersion() {
            return 225;
        }

        @Override
        public void apply(Application application) {
            try {
                Glide glide = Glide.get(application);
                // Glide's clearDiskCache must run off the main thread. When called on it, the
                // thrown exception is swallowed below and the disk cache is left as it is.
                if (!Util.isOnBackgroundThread()) {
                    throw new IllegalArgumentException("You must call this method on a background thread");
                }
                glide.clearDiskCache();
            } catch (Exception exception) {
                // empty catch block
            }
        }
    }

    public static class MigratePreferencesStep
            implements UpgradeStep {
        private MigratePreferencesStep() {
        }

        @Override
        public Integer getVersion() {
            return 220;
        }

        @Override
        public void apply(Application application) {
            try {
                this.migrateAlbumImagePref(application);
                PreferencesManager manager = PreferencesManager.getInstance(application);
                try {
                    // Values under 60000 are treated as a count to scale by 60000, so 4 becomes
                    // 240000; values at or above 60000 are kept.
                    if (manager.getInterstitialIntervalTime() < 60000L) {
                        manager.setInterstitialIntervalTime((int) (60000L * manager.getInterstitialIntervalTime()));
                    }
                    if (manager.getInterstitialForceTime() < 60000L) {
                        manager.setInterstitialForceTime((int) (60000L * manager.getInterstitialForceTime()));
                    }
                }
                catch (Exception e) {
                    LogUtils.error(application, e);
                    // If reading or scaling fails, both times fall back to fixed defaults.
                    manager.setInterstitialIntervalTime(240000);
                    manager.setInterstitialForceTime(18000000);
                }
                try {
                    // Copies the two auto play flags from the default preferences into
                    // PreferencesManager, using false when a flag is absent. A failure here is
                    // ignored so clearSearchState still runs.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
                    boolean v = prefs.getBoolean("autoPlayByAppStart", false);
                    PreferencesManager.getInstance(application).setAutoPlayByAppStart(v);
                    boolean v2 = prefs.getBoolean("autoStopByAppClose", false);
                    PreferencesManager.getInstance(application).setAutoStopByAppClose(v2);
                }
                catch (Exception e) {}
                this.clearSearchState(application);
            } catch (Exception exception) {
                // empty catch block
            }
        }

        /**
         * Moves showAlbumImages from a string in the default preferences to an int in
         * PreferencesManager, removing the old entry first. A missing, blank or unparsable value
         * becomes 1, while "2" becomes 2.
         */
        public final void migrateAlbumImagePref(Application application) {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
                String value = prefs.getString("showAlbumImages", String.valueOf(1));
                prefs.edit().remove("showAlbumImages").apply();
                int val = 1;
                try {
                    if (value != null && !value.trim().isEmpty()) {
                        val = Integer.parseInt(value);
                    }
                }
                catch (Exception e) {}
                PreferencesManager manager = PreferencesManager.getInstance(application);
                manager.showAlbumImages = val;
                manager.getEditor().putInt("showAlbumImages", val).apply();
            } catch (Exception ex) {
                // ignore
            }
        }

        public final void clearSearchState(Application application) {
            try {
                ArrayList<String> toBeDeleted = new ArrayList<String>();
                toBeDeleted.add("SearchActive");
                toBeDeleted.add("CURRENTCATEGORY");
                toBeDeleted.add("CURRENTSUBCATEGORY");
                toBeDeleted.add("CoinsCount");
                SharedPreferences sp = PreferencesManager.getInstance(application).sharedPreferences;
                // Each listed key is removed only if present, with one apply per key.
                for (String key : toBeDeleted) {
                    if (!sp.contains(key)) continue;
                    sp.edit().remove(key).apply();
                }
            }
            catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * A step runs only when the stored version is below the value getVersion returns; apply
     * receives the application that the step works against.
     */
    public interface UpgradeStep {
        public Integer getVersion();

        public void apply(Application application);
    }
}
