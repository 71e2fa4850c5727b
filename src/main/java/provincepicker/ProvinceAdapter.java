package provincepicker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Locale;

import app.common.LocaleHelper;
import app.common.OneTimeEvent;
import app.db.City;
import app.navigation.NavigationStore;
import app.touch.DraggableAdapter;
import app.touch.MainViewModel;
import idu.com.radio.radyoturk.R;

/**
 * The provinces of the chosen country; a tap opens that province's stations (list 150 with the
 * country and province as target).
 */
public class ProvinceAdapter extends DraggableAdapter<City, ProvinceAdapter.ProvinceViewHolder> {

    public final Activity activity;
    public final ProvinceSelectionListener listener;
    public final Locale locale;

    public ProvinceAdapter(Activity activity, ProvinceSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.locale = LocaleHelper.getCurrentLocale(activity);
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public DiffUtil.ItemCallback<City> createItemCallback() {
        return new DiffUtil.ItemCallback<City>() {
            @Override
            public boolean areItemsTheSame(City oldItem, City newItem) {
                return oldItem.id.equals(newItem.id);
            }

            @Override
            public boolean areContentsTheSame(City oldItem, City newItem) {
                return oldItem.getLocalizedName(locale).equals(newItem.getLocalizedName(locale)) && oldItem.count == newItem.count;
            }
        };
    }

    @Override
    public ChangeListener createCallback() {
        return listener::onSelected;
    }

    @Override
    public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProvinceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_radio_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ProvinceViewHolder holder, int position) {
        City province = getItem(position);
        holder.nameView.setText(province.getLocalizedName(locale));
        holder.countView.setText(province.count + activity.getString(R.string.tvcity_count_radios));
        holder.itemView.setOnClickListener(v -> {
            NavigationStore.ProvinceTarget target = new NavigationStore.ProvinceTarget(province.countryId, province.id, province.getLocalizedName(locale));
            new ViewModelProvider((FragmentActivity) activity).get(MainViewModel.class).selectedRadio
                    .setValue(new OneTimeEvent<>(new NavigationStore.ListItem(150, target)));
            listener.onSelected();
        });
    }

    /**
     * Told after a province was chosen.
     */
    public interface ProvinceSelectionListener {
        void onSelected();
    }

    public static class ProvinceViewHolder extends DragViewHolder {
        public final TextView nameView;
        public final TextView countView;

        public ProvinceViewHolder(View view) {
            super(view, null);
            nameView = view.findViewById(R.id.station_name);
            countView = view.findViewById(R.id.station_description);
            view.findViewById(R.id.station_logo).setVisibility(View.GONE);
            view.findViewById(R.id.station_favourite).setVisibility(View.GONE);
        }
    }
}
