package pager;

import android.os.Bundle;
import android.util.SparseIntArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.fragment.CitySearchFragment;
import app.fragment.FavouritesFragment;
import app.fragment.GenreFragment;
import app.fragment.LastPlayedFragment;
import app.fragment.ListFragment;
import app.fragment.LocationPickerFragment;
import app.list.RecordsFragment;
import app.navigation.NavigationStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's pages: one list fragment per tab of the current mode (1 home, 100 radios, 300
 * records, 900 search).
 */
public class TabAdapter extends FragmentStateAdapter {

    public int mode;
    public final List<RadioStation> tabs = new ArrayList<>();
    /**
     * Page position to the list id last seen there.
     */
    public final SparseIntArray savedPositions = new SparseIntArray();
    public NavigationStore.NavigationData selection;

    public TabAdapter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Tabs replaced by setTabs are bound without a scroll, so the pager's fade (TabPageTransformer)
     * is applied again each time the pages are laid out.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView pages) {
        super.onAttachedToRecyclerView(pages);
        pages.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> ((ViewPager2) view.getParent()).requestTransform());
    }

    public void rememberPosition(int position) {
        if (position >= 0 && position < tabs.size()) {
            savedPositions.put(position, tabs.get(position).id);
        }
    }

    /**
     * Replaces the tabs; the selection's genre or region opens in its tab.
     */
    public void setTabs(int mode, List<RadioStation> newTabs, NavigationStore.NavigationData selection) {
        this.mode = mode;
        this.selection = selection;
        tabs.clear();
        tabs.addAll(newTabs);
        savedPositions.clear();
        for (int position = 0; position < newTabs.size(); position++) {
            savedPositions.put(position, newTabs.get(position).id);
        }
        notifyDataSetChanged();
    }

    public int getPositionForId(int id) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The custom title, else the title (a chosen genre or region writes its name there, a list
     * without one its default title).
     */
    public String getTabTitle(int position) {
        RadioStation tab = tabs.get(position);
        return tab.customTitle != null && !tab.customTitle.trim().isEmpty() ? tab.customTitle : tab.title;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public long getItemId(int position) {
        int listId = tabs.get(position).id;
        // A tab showing a chosen genre or region is another page than the plain list.
        NavigationStore.NavigationTarget target = selection != null && selection.selection != null
                && selection.selection.itemId == listId ? selection.selection.target : null;
        return mode * 1000L + listId + (target != null && target.isValid() ? 1_000_000L * (1 + (target.hashCode() & 0xffff)) : 0);
    }

    @Override
    public boolean containsItem(long itemId) {
        for (int position = 0; position < tabs.size(); position++) {
            if (getItemId(position) == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * A genre or region chosen in its list opens in that list's tab.
     */
    public void open(NavigationStore.NavigationData navigation) {
        this.selection = navigation;
        int position = getPositionForId(navigation.selection.itemId);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public Fragment createFragment(int position) {
        int listId = tabs.get(position).id;
        NavigationStore.NavigationTarget target = selection != null && selection.selection != null
                && selection.selection.itemId == listId ? selection.selection.target : null;
        Bundle args = new Bundle();
        Fragment fragment;
        switch (listId) {
            case 120: fragment = new FavouritesFragment(); break;
            case 130: fragment = new LastPlayedFragment(); break;
            case 140:
                fragment = new GenreFragment();
                if (target instanceof NavigationStore.GenreTarget) {
                    args.putLong("argGenreId", ((NavigationStore.GenreTarget) target).genreId);
                }
                break;
            case 150:
                fragment = new LocationPickerFragment();
                if (target instanceof NavigationStore.ProvinceTarget) {
                    NavigationStore.ProvinceTarget province = (NavigationStore.ProvinceTarget) target;
                    if (province.countryId != null) {
                        args.putLong("argCountryId", province.countryId);
                    }
                    if (province.provinceId != null) {
                        args.putLong("argProvinceId", province.provinceId);
                    }
                }
                break;
            case 310: fragment = new RecordsFragment(); break;
            case 320: fragment = new app.list.FavouritesFragment(); break;
            case 330: fragment = new app.list.LastPlayedFragment(); break;
            case 910: fragment = new CitySearchFragment(); break;
            default: fragment = new ListFragment(); break;
        }
        args.putInt("argListId", listId);
        fragment.setArguments(args);
        return fragment;
    }
}
