package app.selection;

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
import app.db.GenreEntity;
import app.navigation.NavigationStore;
import app.touch.DraggableAdapter;
import app.touch.MainViewModel;
import idu.com.radio.radyoturk.R;

/**
 * The genres of the genre list with their station counts; a tap opens that genre's stations
 * (list 140 with the genre as target).
 */
public class ItemSelector extends DraggableAdapter<GenreEntity, ItemSelector.GenreViewHolder> {

    public final Activity activity;
    public final Listener listener;
    public final Locale locale;

    public ItemSelector(Activity activity, Listener listener) {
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
    public DiffUtil.ItemCallback<GenreEntity> createItemCallback() {
        return new DiffUtil.ItemCallback<GenreEntity>() {
            @Override
            public boolean areItemsTheSame(GenreEntity oldItem, GenreEntity newItem) {
                return oldItem.entityId.equals(newItem.entityId);
            }

            @Override
            public boolean areContentsTheSame(GenreEntity oldItem, GenreEntity newItem) {
                return oldItem.getLocalizedDescription(locale).equals(newItem.getLocalizedDescription(locale)) && oldItem.count == newItem.count;
            }
        };
    }

    @Override
    public ChangeListener createCallback() {
        return listener;
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_radio_list, parent, false));
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, int position) {
        GenreEntity genre = getItem(position);
        holder.nameView.setText(genre.getLocalizedDescription(locale));
        holder.countView.setText(genre.count + activity.getString(R.string.tvgenre_count_radios));
        holder.itemView.setOnClickListener(v -> {
            NavigationStore.GenreTarget target = new NavigationStore.GenreTarget(genre.entityId, genre.getLocalizedDescription(locale));
            new ViewModelProvider((FragmentActivity) activity).get(MainViewModel.class).selectedRadio
                    .setValue(new OneTimeEvent<>(new NavigationStore.ListItem(140, target)));
            listener.onChanged();
        });
    }

    /**
     * Told after a genre was chosen.
     */
    public interface Listener extends ChangeListener {
    }

    public static class GenreViewHolder extends DragViewHolder {
        public final TextView nameView;
        public final TextView countView;

        public GenreViewHolder(View view) {
            super(view, null);
            nameView = view.findViewById(R.id.station_name);
            countView = view.findViewById(R.id.station_description);
            view.findViewById(R.id.station_logo).setVisibility(View.GONE);
            view.findViewById(R.id.station_favourite).setVisibility(View.GONE);
        }
    }
}
