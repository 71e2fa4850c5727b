/*
 * Turns each change of the chosen country into a navigation target stored on the fragment. While
 * the fragment's view is resumed, it also posts that target once to the shared detail model's
 * selectedRadio. Nothing happens if the fragment has no detail model.
 */
package app.fragment;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.common.OneTimeEvent;
import app.db.CountryEntity;
import app.navigation.NavigationStore;
import app.touch.MainViewModel;

public final class ResultObserver implements Observer {
    public final LocationPickerFragment fragment;

    public ResultObserver(LocationPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        LocationPickerFragment fragment = this.fragment;
        CountryEntity country = (CountryEntity) value;
        if (fragment.detailViewModel != null) {
            // A null country yields a target with no ids and no name.
            if (country != null){
                fragment.pendingResult = new NavigationStore.ProvinceTarget(country.entityId, null, country.getLocalizedName(fragment.locale));
            }else {
                fragment.pendingResult = new NavigationStore.ProvinceTarget(null, null);
            }

            // Only deliver the result while the view is resumed.
            LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
            if (viewLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                // When the view is not resumed nothing is posted, and the target stays only in
                // pendingResult.
                MainViewModel detailViewModel = fragment.detailViewModel;
                NavigationStore.ListItem item = new NavigationStore.ListItem(150, fragment.pendingResult);
                detailViewModel.selectedRadio.postValue(new OneTimeEvent<>(item));
            }
        }
    }
}
