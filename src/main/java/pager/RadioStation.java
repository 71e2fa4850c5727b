package pager;

import android.content.Context;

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
            int title;
            switch (listType) {
                case 110: title = R.string.list_radio_all; break;
                case 120: title = R.string.list_favourites; break;
                case 130: title = R.string.list_lastplayed; break;
                case 140: title = R.string.list_genres; break;
                case 150: title = R.string.list_regional; break;
                case 310: title = R.string.list_records_all; break;
                case 320: title = R.string.fragment_media_favourites; break;
                case 330: title = R.string.fragment_media_last_played; break;
                default: title = R.string.main_navigation_search; break;
            }
            return new RadioStation(listType, context.getString(title));
        }
    }
}
