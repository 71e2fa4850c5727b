package app.selection;

import android.app.Activity;

import app.db.GenreEntity;
import app.navigation.NavigationStore;

/**
 * The genres of the genre list with their station counts; a tap opens that genre's stations
 * (list 140 with the genre as target).
 */
public class ItemSelector extends EntityListAdapter<GenreEntity> {

    public final Listener listener;

    public ItemSelector(Activity activity, Listener listener) {
        super(activity, 140);
        this.listener = listener;
    }

    @Override
    public long idOf(GenreEntity genre) {
        return genre.entityId;
    }

    @Override
    public String nameOf(GenreEntity genre) {
        return genre.getLocalizedDescription(locale);
    }

    @Override
    public long countOf(GenreEntity genre) {
        return genre.count;
    }

    @Override
    public NavigationStore.NavigationTarget targetOf(GenreEntity genre) {
        return new NavigationStore.GenreTarget(genre.entityId, nameOf(genre));
    }

    @Override
    public void onChosen() {
        listener.onChanged();
    }

    /**
     * Told after a genre was chosen.
     */
    public interface Listener extends ChangeListener {
    }
}
