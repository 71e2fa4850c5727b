/*
 * Holds a fixed, ordered set of three identifier strings. It also builds a fresh list of six
 * stations from fixed numeric codes through RadioStation.StationFactory, passing the caller's
 * Context to each create call.
 */
package app.handlers;

import android.content.Context;

import pager.RadioStation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AboSubscriptions {
    /**
     * The ArrayList wrapper lets this list grow or shrink, which Arrays.asList alone would not
     * allow; every caller shares this one static list.
     */
    public static final List<String> ids = new ArrayList<>(Arrays.asList(
        "idu.com.radio.radyoturk.abo.1", "idu.com.radio.radyoturk.abo.3", "idu.com.radio.radyoturk.abo.12"));

    public static List<RadioStation> buildItems(final Context context){
        // A new list is built on each call, and callers see the stations in the order they are
        // added here.
        ArrayList<RadioStation> items = new ArrayList<>();
        items.add(RadioStation.StationFactory.create(context, 120));
        items.add(RadioStation.StationFactory.create(context, 110));
        items.add(RadioStation.StationFactory.create(context, 130));
        items.add(RadioStation.StationFactory.create(context, 140));
        items.add(RadioStation.StationFactory.create(context, 150));
        items.add(RadioStation.StationFactory.create(context, 310));
        return items;
    }

}
