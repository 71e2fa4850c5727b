/*
 * Plain station list whose items come from ListViewModel; it overrides only the view model and the
 * navigation item.
 */
package app.fragment;

import androidx.lifecycle.ViewModelProvider;

import app.fragment2.BaseListFragment;
import app.fragment2.BaseListViewModel;
import app.navigation.NavigationStore;

public class ListFragment extends BaseListFragment {

    @Override
    public BaseListViewModel createViewModel() {
        return new ViewModelProvider(this).get(ListViewModel.class);
    }

    @Override
    public NavigationStore.ListItem provide() {
        return new NavigationStore.ListItem(110, null);
    }

}
