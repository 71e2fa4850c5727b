/*
 * Swaps screens in a single fragment container. The alarm list is placed on first creation, and
 * each edit or ringtone screen is pushed on the back stack, so popping returns one level. Station
 * and recording picks load their lists on a background executor, then show a dialog on the UI
 * thread and write the choice into the edit fragment's alarm instance view model.
 */
package idu.com.radio.radyoturk.alarm;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

import alarm.support.RingtonePickerFragment;
import app.common.HandlerDispatcher;
import app.db.Radio;
import app.db.Recording;
import app.image.ImageLoader;
import app.navigation.RecordViewModel;
import idu.com.radio.radyoturk.model.RadioQueries;

import app.common.LocaleHelper;
import app.common.ThemeHelper;
import app.ui.ToolbarHost;
import idu.com.radio.radyoturk.R;

/**
 * The alarm screen: the list of alarms, and in its place the edit screen for a new or a picked
 * alarm (the picked id is in the activity's AlarmSelectionViewModel), which in turn opens the ringtone
 * picker and the station or recording choice. Back returns to the list.
 */
public class AlarmActivity extends AppCompatActivity implements AlarmOverviewFragment.OverviewListener, ToolbarHost,
        AlarmEditFragment.Listener, AlarmEditFragment.AlarmEditCallbacks {

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Below API 17 no override configuration is applied.
            super.applyOverrideConfiguration(LocaleHelper.applyLocaleToConfiguration(this, overrideConfiguration));
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = LocaleHelper.wrapContext(newBase);
        super.attachBaseContext(context);
        // Applied before any resource read on this activity, since the platform refuses an
        // override afterwards.
        applyOverrideConfiguration(context.getResources().getConfiguration());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyAppTheme(this, R.style.DefaultTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // On recreation the fragment manager restores the current screen and the back stack, and a
        // new list here would replace the restored screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, new AlarmOverviewFragment())
                    .commit();
        }
    }

    @Override
    public void onAddRequested() {
        // No alarm is passed in; both this path and onAlarmsChanged create the same empty
        // AlarmEditFragment.
        showEditScreen();
    }

    @Override
    public void onAlarmsChanged() {
        showEditScreen();
    }

    public void showEditScreen() {
        // Put on the back stack, so back or popBackStack returns to the list underneath.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, new AlarmEditFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onAlarmSaved() {
        // Pops one entry, the edit screen, which brings the list back.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onConfirmed() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBS() {
        // The picker replaces the editor and is stacked over it, so popping the picker brings the
        // editor back with a new view.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, new RingtonePickerFragment())
                .addToBackStack(null)
                .commit();
    }

    /**
     * The alarm plays a station: one of the active stations is picked.
     */
    @Override
    public void onOtherOptionSelected() {
        // The database read runs off the main thread on the shared executor; the dialog is then
        // built back on the UI thread.
        HandlerDispatcher.getInstance().execute(() -> {
            List<Radio> radios = RadioQueries.getActiveRadios(getApplication(), null);
            runOnUiThread(() -> {
                String[] names = new String[radios.size()];
                for (int i = 0; i < names.length; i++) {
                    // Dialog rows follow list order, so which in the click handler indexes radios
                    // directly; for example, row 2 is radios.get(2).
                    names[i] = radios.get(i).name;
                }
                new AlertDialog.Builder(this, ThemeHelper.getDialogTheme(this))
                        .setTitle(R.string.alarm_edit_media_choose_station)
                        .setItems(names, (dialog, which) -> {
                            AlarmEditFragment editor = currentEditor();
                            // The pick is dropped if no edit screen is attached or if it holds no
                            // alarm yet.
                            if (editor != null && editor.alarmInstanceViewModel.alarmInstance.getValue() != null) {
                                editor.alarmInstanceViewModel.alarmInstance.getValue().radioId = radios.get(which).id;
                                // Choosing a station resets the selected recording id to 0 before
                                // publishing the changed alarm.
                                editor.alarmInstanceViewModel.setSelectedId(0L);
                                editor.alarmInstanceViewModel.publish();
                            }
                        })
                        .show();
            });
        });
    }

    /**
     * The alarm plays a recording: one of the recordings is picked.
     */
    @Override
    public void onSecondOptionSelected() {
        HandlerDispatcher.getInstance().execute(() -> {
            // Recordings are also loaded on the executor; a RecordViewModel is created just for
            // this one read.
            List<Recording> recordings = new RecordViewModel(getApplication()).getAllRecords();
            runOnUiThread(() -> {
                String[] titles = new String[recordings.size()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = ImageLoader.formatTitle(recordings.get(i));
                }
                new AlertDialog.Builder(this, ThemeHelper.getDialogTheme(this))
                        .setTitle(R.string.alarm_edit_media_choose_recording)
                        .setItems(titles, (dialog, which) -> {
                            AlarmEditFragment editor = currentEditor();
                            if (editor != null && editor.alarmInstanceViewModel.alarmInstance.getValue() != null) {
                                Recording recording = recordings.get(which);
                                // A recording without a station keeps the alarm's current radioId;
                                // the recording's id is stored in every case.
                                if (recording.radioId != null) {
                                    editor.alarmInstanceViewModel.alarmInstance.getValue().radioId = recording.radioId;
                                }
                                editor.alarmInstanceViewModel.setSelectedId(recording.id);
                            }
                        })
                        .show();
            });
        });
    }

    public AlarmEditFragment currentEditor() {
        // Returns the first AlarmEditFragment the manager has added; a fragment that was replaced
        // and sits on the back stack is not in this list, so null comes back while the ringtone
        // picker is showing.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlarmEditFragment) {
                return (AlarmEditFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void setToolbarTitle(int titleRes) {
        // Does nothing when the theme provides no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleRes);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up shares the back key's handling, which pops a stacked screen before leaving the
            // activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
