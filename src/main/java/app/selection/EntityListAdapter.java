/*
 * Binds rows of any item type through four abstract accessors that subclasses supply. idOf gives
 * both the stable id and the diff identity, nameOf and countOf give the row text and the content
 * check, and targetOf builds the navigation target. A tap posts a one-time ListItem event carrying
 * listId and that target to the activity-scoped MainViewModel, then calls onChosen. onChosen is
 * also what createCallback hands to the drag base as its change listener.
 */
package app.selection;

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
import app.navigation.NavigationStore;
import app.touch.DraggableAdapter;
import app.touch.MainViewModel;
import idu.com.radio.radyoturk.R;

/**
 * A list to pick from (genres, countries, provinces): each row shows a name and its station count,
 * and a tap opens the list listId with the row as its target on the main screen.
 */
public abstract class EntityListAdapter<T> extends DraggableAdapter<T, EntityListAdapter.EntityViewHolder> {

    /**
     * Must be a FragmentActivity, since the row click casts it to one to reach the shared view
     * model; any other activity throws ClassCastException on tap.
     */
    public final Activity activity;
    public final int listId;
    /**
     * Read once in the constructor, so subclasses name rows in the language that was active when
     * the adapter was created.
     */
    public final Locale locale;

    public EntityListAdapter(Activity activity, int listId) {
        this.activity = activity;
        this.listId = listId;
        this.locale = LocaleHelper.getCurrentLocale(activity);
        // Stable ids let RecyclerView keep views matched to items across updates; getItemId
        // supplies them from idOf.
        setHasStableIds(true);
    }

    public abstract long idOf(T item);

    public abstract String nameOf(T item);

    public abstract long countOf(T item);

    public abstract NavigationStore.NavigationTarget targetOf(T item);

    /**
     * Told after a row was chosen.
     */
    public abstract void onChosen();

    /**
     * Rows have no icon unless the list shows one.
     */
    public void bindIcon(EntityViewHolder holder, T item) {
        holder.iconView.setVisibility(View.GONE);
    }

    @Override
    public long getItemId(int position) {
        return idOf(getItem(position));
    }

    @Override
    public DiffUtil.ItemCallback<T> createItemCallback() {
        return new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(T oldItem, T newItem) {
                // Two rows count as the same item whenever their ids match, even if the name or
                // count changed.
                return idOf(oldItem) == idOf(newItem);
            }

            @Override
            public boolean areContentsTheSame(T oldItem, T newItem) {
                // A matched row is redrawn only when its name or its station count differs.
                return nameOf(oldItem).equals(nameOf(newItem)) && countOf(oldItem) == countOf(newItem);
            }
        };
    }

    @Override
    public ChangeListener createCallback() {
        return this::onChosen;
    }

    @Override
    public EntityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_radio_list, parent, false));
    }

    @Override
    public void onBindViewHolder(EntityViewHolder holder, int position) {
        T item = getItem(position);
        holder.nameView.setText(nameOf(item));
        // The count is joined directly to the label string, for example 12 followed by the label
        // text, with no separator added here.
        holder.countView.setText(countOf(item) + activity.getString(R.string.tvcity_count_radios));
        bindIcon(holder, item);
        holder.itemView.setOnClickListener(v -> {
            // The view model is taken from the activity's store, so the main screen that observes
            // selectedRadio gets this same instance and value.
            new ViewModelProvider((FragmentActivity) activity).get(MainViewModel.class).selectedRadio
                    .setValue(new OneTimeEvent<>(new NavigationStore.ListItem(listId, targetOf(item))));
            // Runs only after the event has been set, so the listener sees the selection already
            // published.
            onChosen();
        });
    }

    public static class EntityViewHolder extends DragViewHolder {
        public final ImageView iconView;
        public final TextView nameView;
        public final TextView countView;

        public EntityViewHolder(View view) {
            super(view, null);
            iconView = view.findViewById(R.id.station_logo);
            nameView = view.findViewById(R.id.station_name);
            countView = view.findViewById(R.id.station_description);
            // The shared row layout has a favourite control that these rows never show.
            view.findViewById(R.id.station_favourite).setVisibility(View.GONE);
        }
    }
}
