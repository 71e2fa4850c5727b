package countrypicker;

import android.app.Activity;
import android.view.View;

import app.db.CountryEntity;
import app.navigation.NavigationStore;
import app.selection.EntityListAdapter;
import idu.com.radio.radyoturk.GlideRequests;

/**
 * The countries of the region list, each with its flag; a tap opens that country's provinces
 * (list 150 with the country as target).
 */
public class CountryAdapter extends EntityListAdapter<CountryEntity> {

    public final GlideRequests requests;
    public final CountrySelectionListener listener;

    public CountryAdapter(GlideRequests requests, Activity activity, CountrySelectionListener listener) {
        super(activity, 150);
        this.requests = requests;
        this.listener = listener;
    }

    @Override
    public long idOf(CountryEntity country) {
        return country.entityId;
    }

    @Override
    public String nameOf(CountryEntity country) {
        return country.getLocalizedName(locale);
    }

    @Override
    public long countOf(CountryEntity country) {
        return country.count;
    }

    @Override
    public NavigationStore.NavigationTarget targetOf(CountryEntity country) {
        return new NavigationStore.ProvinceTarget(country.entityId, null, nameOf(country));
    }

    @Override
    public void onChosen() {
        listener.onSelected();
    }

    @Override
    public void bindIcon(EntityViewHolder holder, CountryEntity country) {
        // The flag's address is the country's code column.
        holder.iconView.setVisibility(View.VISIBLE);
        requests.load(country.code).into(holder.iconView);
    }

    /**
     * Told after a country was chosen.
     */
    public interface CountrySelectionListener {
        void onSelected();
    }
}
