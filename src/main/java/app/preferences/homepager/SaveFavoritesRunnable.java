/*
 * Saves the active home-page stations to preferences and reports the outcome through the view
 * model's errors LiveData.
 */
package app.preferences.homepager;

import idu.com.radio.radyoturk.preferences.PreferencesManager;



import java.util.ArrayList;

public final class SaveFavoritesRunnable implements Runnable {
    public final HomePagerViewModel model;

    @Override // java.lang.Runnable
    public final void run() {
        HomePagerViewModel homePagerViewModel = this.model;
        Exception exc = null;
        try {
            try {
                // Nothing is written unless the list is non-empty and dirty is true. Inactive
                // stations are dropped, but the active ones keep their list order, so dragging
                // rows changes the saved order. Dirty is not cleared here.
                if (homePagerViewModel.stations.getValue() != null && homePagerViewModel.stations.getValue().size() > 0 && homePagerViewModel.dirty.getValue() != null && homePagerViewModel.dirty.getValue().booleanValue()) {
                    ArrayList<pager.RadioStation> arrayList = new ArrayList<>();
                    for (SelectableStation selectableStation : homePagerViewModel.stations.getValue()) {
                        if (selectableStation.active) {
                            arrayList.add(selectableStation);
                        }
                    }
                    PreferencesManager.getInstance(homePagerViewModel.getApplication().getApplicationContext()).setHomePageConfigurations(arrayList);
                }
            } catch (Exception e) {
                exc = e;
            }
        } finally {
            // The post happens in finally, so every run reports: null on success or when nothing
            // was saved, and otherwise the caught exception.
            homePagerViewModel.errors.postValue(exc);
        }
    }

    public SaveFavoritesRunnable(HomePagerViewModel homePagerViewModel) {
        this.model = homePagerViewModel;
    }
}
