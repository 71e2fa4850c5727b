/*
 * A list fragment whose items are narrowed by a text filter taken from the shared detail view
 * model's lastMessage. On each resume it shows the full list again and reapplies that text.
 * applyFilter keeps the scroll position across a filter pass: it captures the layout state before
 * filtering and restores it from the adapter's callback.
 */
package app.fragment;

import android.os.Parcelable;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import alarm.support.LiveDataObserver;
import app.fragment2.BaseListFragment;
import app.navigation.NavigationStore;
import app.fragment2.RadioListAdapter;
import app.fragment2.BaseListViewModel;

public class CitySearchFragment extends BaseListFragment {

    public static final int NO_STATE = 0;

    public CitySearchFragment() {
    }

    @Override
    public void observeViewModels(){
        super.observeViewModels();
        if (this.detailViewModel != null){
            this.detailViewModel.lastMessage.observe(this.getViewLifecycleOwner(), new LiveDataObserver(this, 1));
        }
    }

    @Override
    public BaseListViewModel createViewModel(){
        return new ViewModelProvider(this).get(ListViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null){
            // Resetting to allItems first means a filter reapplied below starts from the full
            // list. With null or empty text, the full list simply stays shown.
            this.adapter.visibleItems = this.adapter.allItems;
            String text = null;
            if (this.detailViewModel != null){
                text = this.detailViewModel.lastMessage.getValue();
            }

            if (text != null && !text.isEmpty()) {
                this.applyFilter(text);
            }
        }
    }

    public final void applyFilter(String text){
        // Only filter while the view is resumed.
        LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        if (viewLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED) && this.adapter != null) {
            Parcelable parcelable = getLayoutState();
            RadioListAdapter adapter = this.adapter;
            // The state is captured before filtering, so the callback restores the position the
            // user had, not one from after the list shrank.
            adapter.filterCallback = () -> applyListState(parcelable);
            if (adapter != null) {
                adapter.itemFilter.filter(text);
            }
        }
    }

    @Override
    public NavigationStore.ListItem provide(){
        return new NavigationStore.ListItem(910);
    }
}
