package alarm.support;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import app.common.OneTimeEvent;
import app.db.City;
import app.fragment.LocationPickerFragment;
import app.fragment.LocationViewModel;
import app.navigation.NavigationStore;

/**
 * One observer of a selection, by kind. 2: the location picker keeps the chosen province as its
 * result and, while resumed, tells the main screen (list 150 with country and province), so the
 * tab shows the province's name. A null province keeps only the country.
 */
public final class StateObserver implements Observer<Object> {

    public final Object target;
    public final int kind;

    public StateObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        LocationPickerFragment fragment = (LocationPickerFragment) target;
        City province = (City) value;
        LocationViewModel viewModel = (LocationViewModel) fragment.viewModel;
        if (fragment.detailViewModel == null || viewModel == null) {
            return;
        }
        fragment.pendingResult = province != null
                ? new NavigationStore.ProvinceTarget(viewModel.countryId, province.id, province.getLocalizedName(fragment.locale))
                : new NavigationStore.ProvinceTarget(viewModel.countryId, null);
        if (fragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            fragment.detailViewModel.selectedRadio.postValue(new OneTimeEvent<>(new NavigationStore.ListItem(150, fragment.pendingResult)));
        }
    }
}
