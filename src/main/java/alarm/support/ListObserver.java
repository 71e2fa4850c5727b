package alarm.support;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AsyncListDiffer;

import java.util.List;

import app.fragment.LocationPickerFragment;

/**
 * One observer of a list, by kind. 1: the location picker shows the loaded countries, back at the
 * position the country list had.
 */
public final class ListObserver implements Observer<Object> {

    public final Object target;
    public final int kind;

    public ListObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        LocationPickerFragment fragment = (LocationPickerFragment) target;
        List countries = (List) value;
        // A null list leaves the shown one in place.
        if (countries != null && fragment.countrySource != null) {
            fragment.saveListStateFromLayout();
            fragment.setAdapterIfChanged(fragment.countrySource);
            fragment.countrySource.items = countries;
            AsyncListDiffer differ = fragment.countrySource.differ;
            if (differ != null) {
                differ.submitList(countries, () -> fragment.applyListState(fragment.countryListState));
            }
        }
    }
}
