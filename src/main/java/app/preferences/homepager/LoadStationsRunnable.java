/*
 * Builds the editable home-page station list off the app's saved configuration and posts it to the
 * view model. Eight default stations are created from fixed ids. Saved entries come first, in
 * saved order, and are marked active; every default whose id is not saved follows, marked
 * inactive, in the order listed here.
 */
package app.preferences.homepager;

import idu.com.radio.radyoturk.preferences.PreferencesManager;



import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LoadStationsRunnable implements Runnable {
    public final HomePagerViewModel model;

    @Override // java.lang.Runnable
    public final void run() {
        HomePagerViewModel homePagerViewModel = this.model;
        ArrayList arrayList = new ArrayList();
        arrayList.add(pager.RadioStation.StationFactory.create(homePagerViewModel.getApplication(), 110, true));
        arrayList.add(pager.RadioStation.StationFactory.create(homePagerViewModel.getApplication(), 140, true));
        arrayList.add(pager.RadioStation.StationFactory.create(homePagerViewModel.getApplication(), 120, true));
        arrayList.add(pager.RadioStation.StationFactory.create(homePagerViewModel.getApplication(), 130, true));
        arrayList.add(pager.RadioStation.StationFactory.create(homePagerViewModel.getApplication(), 150, true));
        arrayList.add(pager.RadioStation.StationFactory.create(homePagerViewModel.getApplication(), 310, true));
        arrayList.add(pager.RadioStation.StationFactory.create(homePagerViewModel.getApplication(), 320, true));
        arrayList.add(pager.RadioStation.StationFactory.create(homePagerViewModel.getApplication(), 330, true));
        List<pager.RadioStation> homePageConfigurations = PreferencesManager.getInstance(homePagerViewModel.getApplication().getApplicationContext()).getHomePageConfigurations(homePagerViewModel.getApplication());
        ArrayList arrayList2 = new ArrayList();
        ArrayList<SelectableStation> arrayList3 = new ArrayList<>();
        // saved entries first (active), then the remaining defaults (inactive)
        for (pager.RadioStation radioStation : homePageConfigurations) {
            arrayList3.add(new SelectableStation(radioStation, true));
            // Ids are collected separately so the membership test compares ids, not station
            // objects.
            arrayList2.add(Integer.valueOf(radioStation.id));
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            pager.RadioStation radioStation2 = (pager.RadioStation) it.next();
            if (!arrayList2.contains(Integer.valueOf(radioStation2.id))) {
                arrayList3.add(new SelectableStation(radioStation2, false));
            }
        }
        // postValue rather than setValue, so this can run on the dispatcher's thread instead of
        // the main thread.
        homePagerViewModel.stations.postValue(arrayList3);
    }

    public LoadStationsRunnable(HomePagerViewModel homePagerViewModel) {
        this.model = homePagerViewModel;
    }
}
