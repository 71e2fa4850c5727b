package alarm.support;

import androidx.lifecycle.Observer;

import app.common.OneTimeEvent;
import app.db.LongUtils;
import app.fragment.GenreFragment;
import app.fragment.GenreViewModel;
import app.navigation.StationViewModel;
import app.player.MainActivityBase;

/**
 * One observer of a one-time event for two screens, by kind. 1: the main screen takes the item a
 * list selected (its combined id as text) as the current item, without playing it. 2: a back press
 * in the genre list leaves an open genre.
 */
public final class KindObserver implements Observer<Object> {

    public final Object target;
    public final int kind;

    public KindObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        Object content = value != null ? ((OneTimeEvent<?>) value).getContent() : null;
        switch (kind) {
            case 1: {
                MainActivityBase activity = (MainActivityBase) target;
                if (content != null) {
                    long itemId = Long.parseLong((String) content);
                    StationViewModel.getInstance(activity.getApplication())
                            .restoreSelection(LongUtils.radioIdFrom(itemId), LongUtils.recordingIdFrom(itemId));
                }
                break;
            }
            default: {
                GenreFragment fragment = (GenreFragment) target;
                GenreViewModel viewModel = (GenreViewModel) fragment.viewModel;
                if (Boolean.TRUE.equals(content) && viewModel != null && viewModel.genreId != null) {
                    viewModel.genreId = null;
                    viewModel.genreData.setValue(null);
                }
                break;
            }
        }
    }
}
