/*
 * Keeps one shared instance holding the list of stations or recordings for the current navigation
 * selection, plus the current item. Construction hands the stored selection to
 * HandlerDispatcher.execute, which leads to updateNavigationState and loadItems filling items. It
 * also restores the current item at once from the CURRENTRADIOID and CURRENTRECORDID preferences.
 * nextItem and previousItem step through items with wraparound. markFavorite and unmarkFavorite
 * change the favourite flag of a LiveData's item and post it back.
 */
package app.navigation;

import android.app.Application;

import app.common.HandlerDispatcher;
import app.db.LongUtils;
import app.db.Radio;
import app.db.Recording;

import idu.com.radio.radyoturk.model.RadioQueries;
import idu.com.radio.radyoturk.preferences.BasePreferences;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class StationViewModel extends app.common.BaseRepository {
    /**
     * Volatile so that the unsynchronized first null check in getInstance sees a fully built
     * instance.
     */
    public static volatile StationViewModel instance;
    public final Application application;
    public RadioViewModel radioRepository;
    public RecordViewModel recordRepository;
    /**
     * The dataset currently displayed in the navigation list (e.g., Radio items, Record items).
     */
    public List<LongUtils> items;
    /**
     * Set by restoreSelection and holds both ids with the loaded Radio and Recording, either of
     * which may be null.
     */
    public volatile LongUtils currentItem;
    public NavigationState navigationState;

    public StationViewModel(Application application) {
        super();

        this.application = application;

        // When no selection is stored, navigationState and items stay null until
        // updateNavigationState is called from elsewhere.
        NavigationStore.ListItem item = NavigationStore.getInstance(application).getNavigation().selection;
        if (item != null) {
            NavigationState navigationState = new NavigationState(item);
            // Loading items runs repository queries, so it goes to HandlerDispatcher.execute
            // instead of running inside the constructor, and restoreSelection below does not wait
            // for it.
            Runnable task = () -> updateNavigationState(navigationState);
            HandlerDispatcher.getInstance().execute(task);
        }

        BasePreferences preferences = PreferencesManager.getInstance(application.getApplicationContext());
        // A missing key reads as 0, which restoreSelection treats as no saved id because it only
        // looks up ids above 0.
        long radioId = preferences.sharedPreferences.getLong("CURRENTRADIOID", 0L);
        long recordId = preferences.sharedPreferences.getLong("CURRENTRECORDID", 0L);

        restoreSelection(radioId, recordId);
    }

    /**
     * Each radio becomes a LongUtils with its own id, recording id 0 and no recording. A null list
     * yields an empty list, not null.
     */
    public static List<LongUtils> toItems(List<Radio> radios) {
        ArrayList<LongUtils> items = new ArrayList<>();

        if (radios != null) {
            for (Radio radio : radios) {
                items.add(new LongUtils(radio.id, 0, radio, null));
            }
        }

        return items;
    }

    /**
     * Double-checked locking means only the first call constructs, so the application passed on
     * later calls is ignored.
     */
    public static StationViewModel getInstance(Application application) {
        if (instance == null) {
            synchronized (StationViewModel.class) {
                if (instance == null) {
                    instance = new StationViewModel(application);
                }
            }
        }
        return instance;
    }

    public final RecordViewModel getRecordRepository() {
        if (recordRepository == null) {
            recordRepository = new RecordViewModel(application);
        }
        return recordRepository;
    }

    /**
     * Clears items first. A null category, or an id outside 110 to 150 and 310 to 330, leaves
     * items null, while an id inside either range always yields a list, possibly empty.
     */
    public final void loadItems(NavigationState navigationState) {
        List<Radio> radios = null;
        List<Recording> records = null;

        items = null;
        if (navigationState.category != null) {
            boolean category = (navigationState.category.itemId >= 110) && (navigationState.category.itemId <= 150);
            boolean record = (navigationState.category.itemId >= 310) && (navigationState.category.itemId <= 330);

            if (category) {
                RadioViewModel radioViewModel = getRadioRepository();
                switch (navigationState.category.itemId) {
                    case 110:
                        radios = radioViewModel.getRadios(false, null);
                        break;
                    case 120:
                        radios = radioViewModel.getGenres();
                        break;
                    case 130:
                        radios = RadioQueries.getRecentRadios(radioViewModel.application);
                        break;
                    case 140:
                        // Case 140 needs a GenreTarget with a genreId. Any other target leaves
                        // radios null, which toItems turns into an empty list.
                        NavigationStore.NavigationTarget target = navigationState.category.target;
                        NavigationStore.GenreTarget genreTarget = (target instanceof NavigationStore.GenreTarget) ? (NavigationStore.GenreTarget) target : null;
                        Long genreId = (genreTarget != null) ? genreTarget.genreId : null;

                        if (genreId != null) {
                            radios = radioViewModel.getRadiosByGenre(genreId);
                        }
                        break;
                    case 150:
                        target = navigationState.category.target;
                        NavigationStore.ProvinceTarget provTarget = (target instanceof NavigationStore.ProvinceTarget) ? (NavigationStore.ProvinceTarget) target : null;
                        Long countryId = (provTarget != null) ? provTarget.countryId : null;
                        Long provinceId = (provTarget != null) ? provTarget.provinceId : null;

                        // Province wins over country. For example, provinceId 7 with countryId 3
                        // lists by province, and provinceId 0 with countryId 3 lists by country.
                        // Neither above 0 gives an empty list.
                        if ((provinceId != null) && (provinceId > 0)) {
                            radios = radioViewModel.getRadiosByProvince(provinceId);
                        } else if ((countryId != null) && (countryId > 0)) {
                            radios = radioViewModel.getRadiosByCountry(countryId);
                        }
                        break;
                }

                items = toItems(radios);
            } else if (record) {

                RecordViewModel recordViewModel = getRecordRepository();
                switch (navigationState.category.itemId) {
                    case 310:
                        records = recordViewModel.getAllRecords();
                        break;
                    case 320:
                        records = recordViewModel.getFavourites();
                        break;
                    case 330:
                        records = recordViewModel.getRecentlyPlayed();
                        break;
                }

                // Recordings are wrapped with their radioId, their own id and the Radio from
                // getRadio. An in-range id with no case, such as 315, leaves records null and
                // items empty.
                ArrayList<LongUtils> myArray = new ArrayList<>();

                if (records != null) {
                    for (Recording record1 : records) {
                        myArray.add(new LongUtils(record1.radioId, record1.id, record1.getRadio(), record1));
                    }
                }

                items = myArray;
            }
        }
    }

    /**
     * Manages logic of {Unmark an item from favorites}.
     *
     * @param sourceData The LiveData holding the item to unmark; it is re-posted afterwards.
     */
    public final void unmarkFavorite(androidx.lifecycle.MutableLiveData<LongUtils> sourceData) {
        // The radio branch is tested first. A radio gets favorite set to false and is saved
        // through RadioQueries, while a recording goes to removeFavourite.
        LongUtils item = sourceData.getValue();
        if (item != null) {
            if (item.isRadio()) {
                RadioViewModel radioViewModel = getRadioRepository();
                Radio radio = item.radio;
                Application radioApplication = radioViewModel.application;
                // The Radio is changed in place, so the item posted back below already carries the
                // cleared flag.
                radio.favorite = Boolean.FALSE;
                RadioQueries.updateRadio(radioApplication, radio);
            } else if (item.isRecording() && (item.recording != null)) {
                getRecordRepository().removeFavourite(item.recording);
            }
        }

        // Posted back even when the value was null or matched neither branch, so observers hear
        // about every call.
        sourceData.postValue(item);
    }

    /**
     * A found recording overrides radioId with its own radioId, and a missing one resets recordId
     * to 0. An unresolved radio then falls back to the first active radio. For example, radioId 5
     * and recordId 9, where recording 9 has radioId 12, gives current item (12, 9).
     */
    public final void restoreSelection(long radioId, long recordId) {
        Radio radio = null;
        Recording record = null;

        if (recordId > 0) {
            record = getRecordRepository().findRecordById(recordId);
            if (record != null) {
                radioId = record.radioId;
            } else {
                recordId = 0;
            }
        }

        if (radioId > 0) {
            radio = RadioQueries.getRadioById(getRadioRepository().application, radioId);
        }

        if (radio == null) {
            radio = RadioQueries.getFirstActiveRadio(getRadioRepository().application);

            if (radio != null) {
                radioId = radio.id;
            } else {
                radioId = 0;
            }
        }

        currentItem = new LongUtils(radioId, recordId, radio, record);

        BasePreferences preferences = PreferencesManager.getInstance(application.getApplicationContext());
        // Preferences are written only when some radio was resolved, so with no radio at all the
        // stored ids stay unchanged.
        if (radioId > 0) {
            preferences.getEditor().putLong("CURRENTRADIOID", radioId).apply();
            preferences.getEditor().putLong("CURRENTRECORDID", recordId).apply();
        }
    }

    /**
     * Manages logic of {Updates the navigation state if the context has changed.}.
     *
     * @param newState The new navigation selection from the UI.
     * @return True if the state changed and the items were reloaded.
     */
    public boolean updateNavigationState(NavigationState newState) {
        // A first non-null state always counts as a change. After that the comparison uses
        // NavigationState.equals, so a new state wrapping an equal category does not reload.
        boolean stateChanged = (navigationState == null) && (newState != null);

        if (!stateChanged) {
            stateChanged = !navigationState.equals(newState);
        }

        if (stateChanged) {
            navigationState = newState;

            // The reload runs on the caller's thread and replaces items before true is returned.
            loadItems(navigationState);
        }

        return stateChanged;
    }

    /**
     * Manages logic of {Mark an item as favorite}.
     *
     * @param sourceData The LiveData holding the item to mark; it is re-posted afterwards.
     */
    public final void markFavorite(androidx.lifecycle.MutableLiveData<LongUtils> sourceData) {
        // Mirrors unmarkFavorite. A radio gets favorite set to true and is saved, a recording goes
        // to addFavourite, and the value is posted back in every case.
        LongUtils item = sourceData.getValue();
        if (item != null) {
            if (item.isRadio()) {
                RadioViewModel radioViewModel = getRadioRepository();
                Radio radio = item.radio;
                Application radioApplication = radioViewModel.application;
                radio.favorite = Boolean.TRUE;
                RadioQueries.updateRadio(radioApplication, radio);
            } else if (item.isRecording() && item.recording != null) {
                getRecordRepository().addFavourite(item.recording);
            }
        }

        sourceData.postValue(item);
    }

    /**
     * Returns the item after the first itemId match, wrapping to the start. For example, with ids
     * [4, 7, 9], id 9 gives 4 and id 7 gives 9. An unknown id leaves the index at size, so it also
     * gives the first item. Fewer than two items returns null.
     */
    public LongUtils nextItem(long id) {
        LongUtils returnValue = null;

        if ((items != null) && (items.size() > 1)) {
            int currentIndex = 0;
            for (; currentIndex < items.size(); currentIndex++) {
                LongUtils next = items.get(currentIndex);
                if (next.itemId == id) {
                    break;
                }
            }

            currentIndex++;
            if (currentIndex >= items.size()) {
                returnValue = items.get(0);
            } else {
                returnValue = items.get(currentIndex);
            }
        }

        return returnValue;
    }

    /**
     * Steps one back from the first match, wrapping to the end. For example, with ids [4, 7, 9],
     * id 4 gives 9 and id 9 gives 7. An unknown id leaves the index at size, so size minus one
     * gives the last item.
     */
    public LongUtils previousItem(long id) {
        LongUtils returnValue = null;

        if ((items != null) && (items.size() > 1)) {
            int currentIndex = 0;
            for (; currentIndex < items.size(); currentIndex++) {
                LongUtils previous = items.get(currentIndex);
                if (previous.itemId == id) {
                    break;
                }
            }

            currentIndex--;
            if (currentIndex < 0) {
                returnValue = items.get(items.size() - 1);
            } else {
                returnValue = items.get(currentIndex);
            }
        }

        return returnValue;
    }

    /**
     * Created on first use and kept. Its application field is the one every RadioQueries call in
     * this class receives.
     */
    public final RadioViewModel getRadioRepository() {
        if (radioRepository == null) {
            radioRepository = new RadioViewModel(application);
        }
        return radioRepository;
    }

    /**
     * Wraps the navigation list item the current item list is built from.
     */
    public static class NavigationState {
        /**
         * Equality and hash code come only from this category, which is what updateNavigationState
         * compares.
         */
        public final NavigationStore.ListItem category;

        /**
         * Creates a state for the given list id.
         */
        public NavigationState(int listId) {
            super();
            this.category = new NavigationStore.ListItem(listId);
        }

        public NavigationState(NavigationStore.ListItem category) {
            super();
            this.category = category;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof NavigationState)) return false;
            NavigationState that = (NavigationState) object;
            return category.equals(that.category);
        }

        @Override
        public int hashCode() {
            return category.hashCode();
        }
    }
}
