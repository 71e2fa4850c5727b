package countrypicker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Locale;

import app.common.LocaleHelper;
import app.common.OneTimeEvent;
import app.db.CountryEntity;
import app.navigation.NavigationStore;
import app.touch.DraggableAdapter;
import app.touch.MainViewModel;
import idu.com.radio.radyoturk.GlideRequests;
import idu.com.radio.radyoturk.R;

/**
 * The countries of the region list, each with its flag; a tap opens that country's provinces
 * (list 150 with the country as target).
 */
public class CountryAdapter extends DraggableAdapter<CountryEntity, CountryAdapter.CountryViewHolder> {

    public final GlideRequests requests;
    public final Activity activity;
    public final CountrySelectionListener listener;
    public final Locale locale;

    public CountryAdapter(GlideRequests requests, Activity activity, CountrySelectionListener listener) {
        this.requests = requests;
        this.activity = activity;
        this.listener = listener;
        this.locale = LocaleHelper.getCurrentLocale(activity);
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).entityId;
    }

    @Override
    public DiffUtil.ItemCallback<CountryEntity> createItemCallback() {
        return new DiffUtil.ItemCallback<CountryEntity>() {
            @Override
            public boolean areItemsTheSame(CountryEntity oldItem, CountryEntity newItem) {
                return oldItem.entityId.equals(newItem.entityId);
            }

            @Override
            public boolean areContentsTheSame(CountryEntity oldItem, CountryEntity newItem) {
                return oldItem.getLocalizedName(locale).equals(newItem.getLocalizedName(locale)) && oldItem.count == newItem.count;
            }
        };
    }

    @Override
    public ChangeListener createCallback() {
        return listener::onSelected;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_radio_list, parent, false));
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        CountryEntity country = getItem(position);
        holder.nameView.setText(country.getLocalizedName(locale));
        holder.countView.setText(country.count + activity.getString(R.string.tvcity_count_radios));
        // The flag's address is the country's code column.
        requests.load(country.code).into(holder.flagView);
        holder.itemView.setOnClickListener(v -> {
            NavigationStore.ProvinceTarget target = new NavigationStore.ProvinceTarget(country.entityId, null, country.getLocalizedName(locale));
            new ViewModelProvider((FragmentActivity) activity).get(MainViewModel.class).selectedRadio
                    .setValue(new OneTimeEvent<>(new NavigationStore.ListItem(150, target)));
            listener.onSelected();
        });
    }

    /**
     * Told after a country was chosen.
     */
    public interface CountrySelectionListener {
        void onSelected();
    }

    public static class CountryViewHolder extends DragViewHolder {
        public final ImageView flagView;
        public final TextView nameView;
        public final TextView countView;

        public CountryViewHolder(View view) {
            super(view, null);
            flagView = view.findViewById(R.id.station_logo);
            nameView = view.findViewById(R.id.station_name);
            countView = view.findViewById(R.id.station_description);
            view.findViewById(R.id.station_favourite).setVisibility(View.GONE);
        }
    }
}
