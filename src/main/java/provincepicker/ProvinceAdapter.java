package provincepicker;

import android.app.Activity;

import app.db.City;
import app.navigation.NavigationStore;
import app.selection.EntityListAdapter;

/**
 * The provinces of the chosen country; a tap opens that province's stations (list 150 with the
 * country and province as target).
 */
public class ProvinceAdapter extends EntityListAdapter<City> {

    public final ProvinceSelectionListener listener;

    public ProvinceAdapter(Activity activity, ProvinceSelectionListener listener) {
        super(activity, 150);
        this.listener = listener;
    }

    @Override
    public long idOf(City province) {
        return province.id;
    }

    @Override
    public String nameOf(City province) {
        return province.getLocalizedName(locale);
    }

    @Override
    public long countOf(City province) {
        return province.count;
    }

    @Override
    public NavigationStore.NavigationTarget targetOf(City province) {
        return new NavigationStore.ProvinceTarget(province.countryId, province.id, nameOf(province));
    }

    @Override
    public void onChosen() {
        listener.onSelected();
    }

    /**
     * Told after a province was chosen.
     */
    public interface ProvinceSelectionListener {
        void onSelected();
    }
}
