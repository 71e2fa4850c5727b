package pager;

import android.content.Context;

import app.navigation.NavigationStore;
import idu.com.radio.radyoturk.R;

/**
 * One tab of the home pager: the list it shows (its id, a list type such as 110) and its title.
 */
public class RadioStation {

    public int id;
    public String title;
    public String customTitle;
    public transient String defaultTitle;
    public transient boolean dropdownOpen;
    public String subtitle;
    public Integer iconRes;
    public transient android.os.Bundle extras;

    public RadioStation() {
    }

    public RadioStation(int id, String title) {
        this.id = id;
        this.title = title;
        this.defaultTitle = title;
    }

    /**
     * Builds the tab for a list type with that list's default title.
     */
    public static class StationFactory {

        public static RadioStation create(Context context, int listType) {
            return create(context, listType, false);
        }

        /**
         * With editable set, the custom title starts as the default one, as the tab editor shows it.
         */
        public static RadioStation create(Context context, int listType, boolean editable) {
            RadioStation station = createForListType(context, listType, editable);
            if (editable) {
                station.customTitle = station.defaultTitle;
            }
            return station;
        }

        public static RadioStation createForListType(Context context, int listType, boolean editable) {
            int title = NavigationStore.ListItem.getTitleRes(listType);
            if (title == Integer.MIN_VALUE) {
                title = R.string.main_navigation_search;
            }
            return new RadioStation(listType, context.getString(title));
        }
    }
}
