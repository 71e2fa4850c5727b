package alarm.support;

import android.view.View;

import androidx.lifecycle.Observer;

import app.common.OneTimeEvent;
import app.fragment.LocationPickerFragment;
import app.fragment.LocationViewModel;
import app.player.MainActivityBase;
import idu.com.radio.radyoturk.alarm.AlarmOverviewFragment;
import loading.AlarmListLoadTask;

/**
 * One observer of a flag for several screens; kind selects the screen. 1: the alarm list is read
 * again once the edit screen reports a change. 2: the main screen hides the seek bar while a live
 * stream plays. 3: a back press in the location picker leaves an open province, else an open
 * country.
 */
public final class FlagObserver implements Observer<Object> {

    public final Object target;
    public final int kind;

    public FlagObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 1: {
                AlarmOverviewFragment fragment = (AlarmOverviewFragment) target;
                if (Boolean.TRUE.equals(value)) {
                    AlarmListViewModel viewModel = fragment.viewModel;
                    viewModel.getRepository().execute(new AlarmListLoadTask(viewModel.getRepository(), viewModel.alarmsLiveData, 1));
                }
                break;
            }
            case 2: {
                MainActivityBase activity = (MainActivityBase) target;
                if (activity.durationControl != null) {
                    activity.durationControl.setVisibility(Boolean.TRUE.equals(value) ? View.GONE : View.VISIBLE);
                }
                break;
            }
            default: {
                LocationPickerFragment fragment = (LocationPickerFragment) target;
                Boolean back = value != null ? ((OneTimeEvent<Boolean>) value).getContent() : null;
                LocationViewModel viewModel = (LocationViewModel) fragment.viewModel;
                if (Boolean.TRUE.equals(back) && viewModel != null) {
                    if (viewModel.provinceId != null) {
                        viewModel.provinceId = null;
                        viewModel.selectedProvince.setValue(null);
                    } else if (viewModel.countryId != null) {
                        viewModel.countryId = null;
                        viewModel.selectedCountry.setValue(null);
                    }
                }
                break;
            }
        }
    }
}
