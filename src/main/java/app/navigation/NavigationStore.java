/*
 * Keeps the current navigation state in memory and in shared preferences: a page, a selected list,
 * and an optional genre or province target. getInstance builds one process-wide store.
 * getNavigation reads preferences once and then serves the cached object, and saveNavigation
 * replaces that object and writes its page, list id and target ids as separate keys.
 * NavigationData wraps a page id and a ListItem, and a ListItem may carry a GenreTarget or
 * ProvinceTarget that can turn itself into a Bundle. Integer.MIN_VALUE is the shared "no title"
 * result of the title lookups.
 */
package app.navigation;

import android.app.Application;
import android.os.Bundle;

import app.common.BaseRepository;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

public class NavigationStore extends BaseRepository {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built store.
     */
    public volatile static NavigationStore instance;
    public final PreferencesManager preferences;
    /**
     * Null until the first read or save; once set, getNavigation no longer consults preferences.
     */
    public NavigationData navigation;

    public NavigationStore(PreferencesManager preferences) {
        this.preferences = preferences;
    }

    /**
     * Double-checked locking: the unsynchronised first test keeps later calls lock-free, and the
     * second test inside the lock stops two threads that both saw null from building two stores.
     * Preferences are taken from the application context.
     */
    public static NavigationStore getInstance(Application application) {
        if (instance == null) {
            synchronized (StationViewModel.class) {
                if (instance == null) {
                    PreferencesManager preferences = PreferencesManager.getInstance(application.getApplicationContext());
                    instance = new NavigationStore(preferences);
                }
            }
        }
        return instance;
    }

    /**
     * The first call loads from preferences and later calls return the cached object. That
     * includes a page 900 value that saveNavigation kept without persisting it.
     */
    public NavigationData getNavigation() {
        if (navigation == null) {
            navigation = preferences.getNavigationData();
        }
        return navigation;
    }

    /**
     * The in-memory value is replaced for every page, so a search page is current for
     * getNavigation while the stored keys keep the last non-search state.
     */
    public void saveNavigation(NavigationData navigation) {
        this.navigation = navigation;
        // the search page is kept in memory only
        boolean empty = navigation.page == 900;
        if (!empty) {
            preferences.navigationData = navigation;
            // Each key is written through its own editor call and apply(), so the writes are
            // asynchronous and queued one after another.
            preferences.getEditor().putInt("NavigationData.Page", navigation.page).apply();
            // A missing selection is stored as list id 0, which isValidListId rejects.
            int listId = navigation.selection != null ? navigation.selection.itemId : 0;
            preferences.getEditor().putInt("NavigationData.List", listId).apply();

            NavigationTarget target = navigation.selection != null ? navigation.selection.target : null;
            GenreTarget genre = target instanceof GenreTarget ? (GenreTarget) target : null;
            Long genreId = genre != null ? genre.genreId : null;
            // Removing the key when there is no genre stops an earlier genre id from surviving a
            // switch to a province list or a plain list.
            if (genreId != null) {
                preferences.getEditor().putLong("NavigationData.GenreId", genreId).apply();
            } else {
                preferences.getEditor().remove("NavigationData.GenreId").apply();
            }

            // The target is read again for the province branch. A GenreTarget yields null here, so
            // both province keys are removed; likewise a ProvinceTarget removes the genre key
            // above.
            target = navigation.selection != null ? navigation.selection.target : null;
            ProvinceTarget province = target instanceof ProvinceTarget ? (ProvinceTarget) target : null;
            Long countryId = province != null ? province.countryId : null;
            Long provinceId = province != null ? province.provinceId : null;
            if (countryId != null) {
                preferences.getEditor().putLong("NavigationData.CountryId", countryId).apply();
            } else {
                preferences.getEditor().remove("NavigationData.CountryId").apply();
            }
            if (provinceId != null) {
                preferences.getEditor().putLong("NavigationData.ProvinceId", provinceId).apply();
            } else {
                preferences.getEditor().remove("NavigationData.ProvinceId").apply();
            }
        }
    }

    /**
     * Immutable pair of a page id (100 radios, 200 podcasts, 300 records, 900 search per
     * getPageTitle) and the selected list.
     */
    public static class NavigationData {

        public final int page;
        public final ListItem selection;

        public NavigationData(int page, int listId) {
            this(page, new ListItem(listId));
        }

        public NavigationData(int page, ListItem selection) {
            this.page = page;
            this.selection = selection;
        }

        /**
         * Any id other than the four pages, e.g. 400, returns Integer.MIN_VALUE, so callers must
         * check the result before using it as a resource.
         */
        public static int getPageTitle(int pageId) {
            int title = Integer.MIN_VALUE;
            if (pageId == 100) {
                title = R.string.main_navigation_radios;
            } else if (pageId == 200) {
                title = R.string.main_navigation_pod_casts;
            } else if (pageId == 300) {
                title = R.string.main_navigation_records;
            } else if (pageId == 900) {
                title = R.string.main_navigation_search;
            }
            return title;
        }

    }

    /**
     * A list id plus an optional target that narrows the list, for example a GenreTarget limiting
     * it to one genre.
     */
    public static class ListItem {
        public final int itemId;
        public final NavigationTarget target;

        public ListItem(int itemId) {
            this.itemId = itemId;
            this.target = null;
        }

        public ListItem(int itemId, NavigationTarget target) {
            this.itemId = itemId;
            this.target = target;
        }

        /**
         * Null both when there is no target and when the target was built without a name.
         */
        public String getName() {
            return target != null ? target.getName() : null;
        }

        /**
         * The title of a list id (110 all stations ... 330 last played recordings, 910 search), or
         * Integer.MIN_VALUE for an id without one.
         */
        public static int getTitleRes(int listId) {
            switch (listId) {
                case 110: return R.string.list_radio_all;
                case 120: return R.string.list_favourites;
                case 130: return R.string.list_lastplayed;
                case 140: return R.string.list_genres;
                case 150: return R.string.list_regional;
                case 310: return R.string.list_records_all;
                case 320: return R.string.fragment_media_favourites;
                case 330: return R.string.fragment_media_last_played;
                case 910: return R.string.main_navigation_search;
                default: return Integer.MIN_VALUE;
            }
        }

        /**
         * Builds no Bundle; it only returns true when a target is set and passes isValid. For
         * example, a GenreTarget with id 7 gives true, while a GenreTarget with a null id, or no
         * target at all, gives false.
         */
        public boolean toBundle() {
            return target != null && target.isValid();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ListItem)) return false;
            ListItem listItem = (ListItem) o;
            // Items are equal when their ids match and their targets are either both null or
            // equal; one null and one set target makes them unequal.
            boolean equals = itemId == listItem.itemId;
            if (equals) {
                if (target == null && listItem.target == null) {
                    equals = true;
                } else if (target != null && listItem.target != null) {
                    equals = target.equals(listItem.target);
                } else {
                    equals = false;
                }
            }
            return equals;
        }

        @Override
        public int hashCode() {
            // Combines the same two parts that equals compares, so equal items hash alike. A null
            // target adds 0, e.g. id 110 with no target hashes to 3410.
            int result = itemId;
            result = 31 * result + (target != null ? target.hashCode() : 0);
            return result;
        }

        /**
         * Accepts five ids each in the 100 and 200 ranges and three each in the 300 and 900
         * ranges. Anything else is rejected, such as 0 for a missing selection or 160.
         */
        public static boolean isValidListId(int listId) {
            return listId == 110
                    || listId == 120
                    || listId == 130
                    || listId == 140
                    || listId == 150

                    || listId == 210
                    || listId == 220
                    || listId == 230
                    || listId == 240
                    || listId == 250

                    || listId == 310
                    || listId == 320
                    || listId == 330

                    || listId == 910
                    || listId == 920
                    || listId == 930;
        }

        /**
         * The three chains test disjoint ids, so a later chain never overwrites a match from an
         * earlier one. For example, 240 passes through the first chain, hits the category string
         * in the second and keeps it. Unlike getTitleRes, the 900 ids get no title here, so 910
         * returns Integer.MIN_VALUE.
         */
        public static int getListTitle(int listId) {
            int title = Integer.MIN_VALUE;
            if (listId == 110) {
                title = R.string.fragment_radio_all;
            } else if (listId == 120) {
                title = R.string.fragment_media_favourites;
            } else if (listId == 130) {
                title = R.string.fragment_media_last_played;
            } else if (listId == 140) {
                title = R.string.fragment_media_category;
            } else if (listId == 150) {
                title = R.string.fragment_media_region;
            }

            if (listId == 210) {
                title = R.string.fragment_podcast_all;
            } else if (listId == 220) {
                title = R.string.fragment_media_favourites;
            } else if (listId == 230) {
                title = R.string.fragment_media_last_played;
            } else if (listId == 240) {
                title = R.string.fragment_media_category;
            } else if (listId == 250) {
                title = R.string.fragment_media_region;
            }

            if (listId == 310) {
                title = R.string.fragment_record_all;
            } else if (listId == 320) {
                title = R.string.fragment_media_favourites;
            } else if (listId == 330) {
                title = R.string.fragment_media_last_played;
            }
            return title;
        }
    }

    /**
     * A target narrows a list to one genre or one region; each subclass decides its own validity
     * and how it is written into a Bundle tagged with a Type class name.
     */
    public static abstract class NavigationTarget {

        public abstract String getName();

        public abstract boolean isValid();

        public abstract Bundle toBundle();
    }

    public static class GenreTarget extends NavigationTarget {

        public final Long genreId;

        public final String name;

        public GenreTarget(Long genreId) {
            this.genreId = genreId;
            this.name = null;
        }

        public GenreTarget(Long genreId, String name) {
            this.genreId = genreId;
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isValid() {
            // Only positive ids count, so 0 and null are invalid, unlike ProvinceTarget, which
            // accepts 0.
            return genreId != null && genreId > 0;
        }

        @Override
        public Bundle toBundle() {
            // The genre list itself (no genre chosen) carries no GenreId; the reader then leaves
            // the target out.
            Bundle bundle = new Bundle();
            // The class name under Type tells which subclass produced the bundle.
            bundle.putString("Type", GenreTarget.class.getName());
            if (genreId != null) bundle.putLong("GenreId", genreId);
            return bundle;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GenreTarget)) return false;
            GenreTarget that = (GenreTarget) o;
            // Only genreId is compared and the name is ignored, so a named and an unnamed target
            // for the same genre are equal and hash alike.
            return (genreId == null && that.genreId == null)
                    || (genreId != null && genreId.equals(that.genreId));
        }

        @Override
        public int hashCode() {
            return genreId != null ? genreId.hashCode() : 0;
        }
    }

    public static class ProvinceTarget extends NavigationTarget {
        public final Long countryId;
        public final Long provinceId;

        public final String name;

        public ProvinceTarget(Long countryId, Long provinceId) {
            this.countryId = countryId;
            this.provinceId = provinceId;
            this.name = null;
        }

        public ProvinceTarget(Long countryId, Long provinceId, String name) {
            this.countryId = countryId;
            this.provinceId = provinceId;
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isValid() {
            // Valid when either id is zero or more. Accepting 0 matches the province id 0 of the
            // all-cities item; two nulls, or two -1 values, are invalid.
            return (countryId != null && countryId >= 0)
                    || (provinceId != null && provinceId >= 0);
        }

        @Override
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("Type", ProvinceTarget.class.getName());
            // A Bundle long cannot hold null, so a null id is written as -1, which isValid treats
            // as absent.
            bundle.putLong("CountryId", countryId != null ? countryId : -1L);
            bundle.putLong("ProvinceId", provinceId != null ? provinceId : -1L);
            return bundle;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ProvinceTarget)) return false;
            ProvinceTarget city = (ProvinceTarget) o;
            // Both ids must match, each one either null on both sides or equal; the name plays no
            // part.
            return (countryId == null && city.countryId == null || countryId != null && countryId.equals(city.countryId))
                    && (provinceId == null && city.provinceId == null || provinceId != null && provinceId.equals(city.provinceId));
        }

        @Override
        public int hashCode() {
            // Sums both ids (null counted as -1) plus 31 and truncates the result to int, so equal
            // targets give equal sums. For example, country 1 with province 5 gives 37, and two
            // nulls give 29.
            return (int) ((countryId != null ? countryId : -1L) + 31L + (provinceId != null ? provinceId : -1L));
        }
    }
}
