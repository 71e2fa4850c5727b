/*
 * Reacts to LiveData values for four screens, picked by kind. Kind 0 shows the recording chosen
 * for an alarm with its radio's logo, or resets the selected id when the recording is gone. Kind 1
 * refills the alarm overview list and toggles its empty view. Kind 2 handles the result of saving
 * genre preferences, and any other kind shows the stream bitrate in the main activity.
 */
package alarm.support;

import android.widget.ArrayAdapter;

import androidx.lifecycle.Observer;

import app.common.SnackbarHelper;
import app.db.Recording;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import idu.com.radio.radyoturk.alarm.AlarmOverviewFragment;
import idu.com.radio.radyoturk.exception.BaseCustomException;
import idu.com.radio.radyoturk.preferences.genre.filter.GenrePreferencesFragment;
import idu.com.radio.radyoturk.GlideApp;
import app.player.MainActivityBase;

import java.util.ArrayList;
import java.util.List;

// One observer class shared by several screens; kind selects the screen.
public final class MultiScreenObserver implements Observer {

    /**
     * 0 expects AlarmEditFragment, 1 AlarmOverviewFragment, 2 GenrePreferencesFragment, anything
     * else MainActivityBase.
     */
    public final int kind;
    public final Object target;

    public MultiScreenObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                AlarmEditFragment alarmEditFragment = (AlarmEditFragment) this.target;
                Recording recording = (Recording) value;
                if (recording != null) {
                    if (alarmEditFragment.alarmInstanceViewModel.alarmInstance.getValue() != null) {
                        // A recording is shown only when the alarm being edited has a recordId.
                        if (alarmEditFragment.alarmInstanceViewModel.alarmInstance.getValue().recordId != null) {
                            String str = recording.title;
                            // A blank title falls back to the radio's name, or to an empty string
                            // when there is no radio.
                            if (str == null || str.trim().isEmpty()) {
                                str = recording.getRadio() != null ? recording.getRadio().name : "";
                            }
                            alarmEditFragment.radioText.setText(str);
                            // The logo needs a context, a view and a radio; without them only the
                            // text is updated.
                            if (alarmEditFragment.getContext() != null && alarmEditFragment.getView() != null && recording.getRadio() != null) {
                                alarmEditFragment.radioPresenter.loadDefault(GlideApp.with(alarmEditFragment), alarmEditFragment.getView(), alarmEditFragment.radioIconView, alarmEditFragment.radioPresenter.buildUrl(recording.getRadio().logoUrl), alarmEditFragment.radioPresenter.colorFor(recording.getRadio()));
                                return;
                            }
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                } else if (alarmEditFragment.alarmInstanceViewModel.alarmInstance.getValue() != null) {
                    if (alarmEditFragment.alarmInstanceViewModel.alarmInstance.getValue().recordId != null) {
                        alarmEditFragment.alarmInstanceViewModel.setSelectedId(0L);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 1:
                AlarmOverviewFragment alarmOverviewFragment = (AlarmOverviewFragment) this.target;
                List list = (List) value;
                if (list != null) {
                    ArrayAdapter arrayAdapter = alarmOverviewFragment.alarmAdapter;
                    ArrayList arrayList = new ArrayList<>(list);
                    // Automatic notifications are off during clear and addAll so the adapter
                    // announces one change instead of one per step, then they are turned back on.
                    arrayAdapter.setNotifyOnChange(false);
                    arrayAdapter.clear();
                    arrayAdapter.addAll(arrayList);
                    arrayAdapter.notifyDataSetChanged();
                    arrayAdapter.setNotifyOnChange(true);
                }
                // 8 and 0 are View.GONE and View.VISIBLE: the empty view appears for a null or
                // empty list and is hidden otherwise.
                alarmOverviewFragment.emptyView.setVisibility((list != null && list.size() != 0) ? 8 : 0);
                return;
            case 2:
                GenrePreferencesFragment genrePreferencesFragment = (GenrePreferencesFragment) this.target;
                Exception exc = (Exception) value;
                int i = GenrePreferencesFragment.initialPosition;
                genrePreferencesFragment.getClass();
                // A null exception means the save succeeded and the screen is left through the
                // back action; a BaseCustomException shows its message and other exceptions are
                // ignored.
                if (exc == null) {
                    genrePreferencesFragment.requireActivity().onBackPressed();
                    return;
                } else if (exc instanceof BaseCustomException) {
                    if (genrePreferencesFragment.getActivity() != null) {
                        SnackbarHelper.showFragmentSnackbar(genrePreferencesFragment.getActivity(), ((BaseCustomException) exc).getDisplayMessage(genrePreferencesFragment.getActivity()));
                        return;
                    }
                    return;
                } else {
                    return;
                }
            default:
                MainActivityBase mainActivityBase = (MainActivityBase) this.target;
                String str2 = (String) value;
                // A blank or whitespace-only bitrate is shown as "-".
                mainActivityBase.bitrateText.setText(str2.trim().isEmpty() ? "-" : str2);
                return;
        }
    }
}
