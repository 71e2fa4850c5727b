/*
 * Pushes LiveData values into five targets, chosen by kind. Kind 0 shows the radio picked for an
 * alarm with its logo, and kind 1 diffs a new genre list into the preferences adapter. Kind 2
 * shows a stream's metadata text in two player views, and kind 3 re-runs the player view model's
 * metadata update. Any other kind turns a selected genre into a navigation event for the genre
 * screen.
 */
package alarm.support;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AsyncListDiffer;

import app.common.OneTimeEvent;
import app.db.GenreEntity;
import app.db.LongUtils;
import app.db.Radio;
import app.fragment.GenreFragment;
import app.genre.NextTrackTask;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import idu.com.radio.radyoturk.preferences.genre.filter.GenrePreferencesFragment;
import idu.com.radio.radyoturk.GlideApp;
import app.navigation.NavigationStore;
import app.player.MainActivityBase;
import app.player.PlayerViewModel;
import app.touch.DraggableAdapter;

import java.util.List;

// One observer class shared by several screens; kind selects the screen.
public final class UiStateObserver implements Observer {

    /**
     * 0 expects AlarmEditFragment, 1 GenrePreferencesFragment, 2 MainActivityBase, 3
     * PlayerViewModel, anything else GenreFragment.
     */
    public final int kind;
    public final Object target;

    public UiStateObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                AlarmEditFragment alarmEditFragment = (AlarmEditFragment) this.target;
                Radio radio = (Radio) value;
                alarmEditFragment.getClass();
                // A null radio leaves the field unchanged; the logo is loaded only when the
                // fragment has a context and a view.
                if (radio != null) {
                    alarmEditFragment.radioText.setText(radio.name);
                    if (alarmEditFragment.getContext() != null && alarmEditFragment.getView() != null) {
                        alarmEditFragment.radioPresenter.loadDefault(GlideApp.with(alarmEditFragment), alarmEditFragment.getView(), alarmEditFragment.radioIconView, alarmEditFragment.radioPresenter.buildUrl(radio.logoUrl), alarmEditFragment.radioPresenter.colorFor(radio));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                GenrePreferencesFragment genrePreferencesFragment = (GenrePreferencesFragment) this.target;
                List list = (List) value;
                int i2 = GenrePreferencesFragment.initialPosition;
                genrePreferencesFragment.getClass();
                if (list != null) {
                    DraggableAdapter draggableAdapter = genrePreferencesFragment.adapter;
                    NextTrackTask nextTrackTask = new NextTrackTask(genrePreferencesFragment, 0);
                    // items is replaced at once while the differ computes the change in the
                    // background and runs NextTrackTask after commit; with no differ only items
                    // changes.
                    draggableAdapter.items = list;
                    AsyncListDiffer differ = draggableAdapter.differ;
                    if (differ != null) {
                        differ.submitList(list, nextTrackTask);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                MainActivityBase mainActivityBase = (MainActivityBase) this.target;
                String str = (String) value;
                mainActivityBase.miniPlayerSubtitle.setText(str);
                mainActivityBase.metaDataText.setText(str);
                return;
            case 3:
                PlayerViewModel playerViewModel = (PlayerViewModel) this.target;
                LongUtils longUtils = (LongUtils) value;
                // The observed value only acts as a trigger and is not read; the metadata comes
                // from the player's own LiveData at the time of the change.
                playerViewModel.updateMetadata(playerViewModel.player.metadata.getValue());
                return;
            default:
                GenreFragment genreFragment = (GenreFragment) this.target;
                GenreEntity genreEntity = (GenreEntity) value;
                int i3 = GenreFragment.DEFAULT_ID;
                if (genreFragment.detailViewModel != null) {
                    // A null genre still produces a target, built with null, so the event is
                    // posted either way.
                    NavigationStore.GenreTarget genreTarget = genreEntity != null ? new NavigationStore.GenreTarget(genreEntity.entityId, genreEntity.getLocalizedDescription(genreFragment.locale)) : new NavigationStore.GenreTarget(null);
                    androidx.lifecycle.LifecycleOwner lifecycleOwner = genreFragment.getViewLifecycleOwner();
                    // Only post the event while the view is at least resumed.
                    if (lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        // The event is wrapped in a OneTimeEvent and sent with postValue, so
                        // delivery happens later on the main thread.
                        genreFragment.detailViewModel.selectedRadio.postValue(new OneTimeEvent<>(new NavigationStore.ListItem(140, genreTarget)));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
