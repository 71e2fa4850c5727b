/*
 * Lets the user narrow a station list by country and then by province, switching the list between
 * a country adapter and a province adapter. The chosen ids come from arguments or saved state and
 * are handed to a LocationViewModel through its factory. They are read back from that model when
 * state is saved or a page request is built. Scroll positions are kept separately for the country
 * and province lists and written to the bundle under keys that restoreListState reads. Country
 * selections reach the shared detail model through ResultObserver, which fills pendingResult.
 */
package app.fragment;

import idu.com.radio.radyoturk.GlideApp;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import java.util.List;
import java.util.Locale;

import alarm.support.FlagObserver;
import alarm.support.ListObserver;
import alarm.support.StateObserver;
import alarm.support.VisibilityObserver;
import app.common.LocaleHelper;
import app.db.Radio;
import app.fragment2.BaseListFragment;
import app.fragment2.BaseListViewModel;
import app.navigation.StationViewModel;
import app.navigation.NavigationStore;
import countrypicker.CountryAdapter;
import provincepicker.ProvinceAdapter;

public class LocationPickerFragment extends BaseListFragment {

    public static final int NO_STATE = 0;

    /**
     * Boxed so that null means not chosen. These ids seed the view model, while saving reads the
     * model's own copies.
     */
    public Long countryId;
    public Parcelable countryListState;
    public Long provinceId;
    public Parcelable provinceListState;

    public CountryAdapter countrySource;
    public ProvinceAdapter provinceSource;
    public Locale locale;
    /**
     * Last target built by ResultObserver. It is kept even when it could not be delivered because
     * the view was not resumed.
     */
    public NavigationStore.ProvinceTarget pendingResult;

    public LocationPickerFragment() {
        super();
    }

    @Override
    public BaseListViewModel createViewModel() {
        Application application = this.requireActivity().getApplication();
        Locale locale = this.locale;
        // Ids still missing here are read from the arguments. onInitViews leaves an id that is
        // already set, such as one restored from the bundle, untouched.
        if (this.countryId == null) {
            this.onInitViews();
        }
        Long countryId = this.countryId;
        if (this.provinceId == null) {
            this.onInitViews();
        }
        Long provinceId = this.provinceId;
        ViewModelProvider.Factory factory = new LocationViewModel.Factory(application, locale, countryId, provinceId);
        ViewModelStore store = this.getViewModelStore();
        String canonicalName = LocationViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Reuse the model stored under the default key, or create and store a new one.
        Class<LocationViewModel> modelClass = LocationViewModel.class;
        // This is the key ViewModelProvider uses for get(modelClass), so a model already in the
        // store is returned and the factory runs only when none is stored. The ids passed above
        // therefore matter only on first creation.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        ViewModel model = new ViewModelProvider(store, factory).get(key, modelClass);
        return (BaseListViewModel) model;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both adapters get empty selection listeners, so picking an item triggers nothing through
        // them.
        this.countrySource = new CountryAdapter(GlideApp.with(this), this.requireActivity(), new CountryAdapter.CountrySelectionListener() {
            @Override
            public void onSelected() {
            }
        });

        this.provinceSource = new ProvinceAdapter(this.requireActivity(), new ProvinceAdapter.ProvinceSelectionListener() {
            @Override
            public void onSelected() {
            }
        });
    }

    @Override
    public void onInitViews() {
        this.locale = LocaleHelper.getCurrentLocale(this.requireActivity());
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The containsKey checks matter because Bundle.getLong returns 0 for a missing key.
            // Without them, an absent id would become a chosen id of 0.
            if (this.countryId == null && arguments.containsKey("argCountryId")) {
                this.countryId = getArguments().getLong("argCountryId");
            }

            if (this.provinceId == null && getArguments().containsKey("argProvinceId")) {
                this.provinceId = getArguments().getLong("argProvinceId");
            }
        }
    }

    @Override
    public void observeViewModels() {
        super.observeViewModels();
        if (this.detailViewModel != null){
            this.detailViewModel.flag.observe(this.getViewLifecycleOwner(), new FlagObserver(this, 3));
        }
        LocationViewModel viewModel = (LocationViewModel) this.viewModel;
        if (viewModel != null) {
            viewModel.provinces.observe(getViewLifecycleOwner(), new VisibilityObserver(this, 2));
            viewModel.selectedProvince.observe(getViewLifecycleOwner(), new StateObserver(this, 2));
            viewModel.countries.observe(getViewLifecycleOwner(), new ListObserver(this, 1));
            // Country selection changes go to ResultObserver, which builds the navigation result.
            viewModel.selectedCountry.observe(getViewLifecycleOwner(), new ResultObserver(this));
        }
    }

    @Override
    public void restoreListState(Bundle bundle) {
        super.restoreListState(bundle);
        // Each key is read only if present, so fields keep their earlier values for absent keys.
        // The keys match those written by saveState.
        if (bundle != null) {
            if (bundle.containsKey("stateCountryList")) {
                this.countryListState = bundle.getParcelable("stateCountryList");
            }

            if (bundle.containsKey("stateProvinceList")) {
                this.provinceListState = bundle.getParcelable("stateProvinceList");
            }

            if (bundle.containsKey("stateCountryId")) {
                this.countryId = bundle.getLong("stateCountryId");
            }

            if (bundle.containsKey("stateProvinceId")) {
                this.provinceId = bundle.getLong("stateProvinceId");
            }
        }
    }

    @Override
    public void showItems(List<Radio> items){
        // The current position is recorded before new items replace the old ones, so it can be
        // restored after the list changes.
        saveListStateFromLayout();
        super.showItems(items);
    }

    @Override
    public void saveState(Bundle bundle) {
        // Refreshing the saved positions first means the bundle holds the layout as it is now, not
        // as it was at the last list change.
        saveListStateFromLayout();
        if (this.listState != null) {
            bundle.putParcelable("listState", listState);
        }

        if (this.countryListState != null) {
            bundle.putParcelable("stateCountryList", this.countryListState);
        }

        if (this.provinceListState != null) {
            bundle.putParcelable("stateProvinceList", this.provinceListState);
        }

        LocationViewModel viewModel = (LocationViewModel) this.viewModel;
        // The ids come from the view model, which selectCountry and selectProvince update, rather
        // than from this fragment's fields.
        if (viewModel.countryId != null) {
            bundle.putLong("stateCountryId", viewModel.countryId);
        }

        if (viewModel.provinceId != null) {
            bundle.putLong("stateProvinceId", viewModel.provinceId);
        }

    }

    @Override
    public void saveListStateFromLayout() {
        super.saveListStateFromLayout();
        this.saveCountryList();
        // Only the adapter currently attached has a meaningful layout. An empty list is skipped so
        // it cannot overwrite a position saved while items were shown.
        if (this.getAdapter() == this.provinceSource){
            if (this.provinceSource.getItemCount() > 0){
                this.provinceListState = this.getLayoutState();
            }
        }
    }

    public final void saveCountryList(){
        if (this.getAdapter() == this.countrySource){
            if (this.countrySource.getItemCount() > 0){
                this.countryListState = this.getLayoutState();
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        this.countryId = null;
        this.provinceId = null;
        this.locale = null;
        this.countrySource = null;
        this.provinceSource = null;
        this.countryListState = null;
        this.provinceListState = null;
        this.pendingResult = null;
    }

    @Override
    public StationViewModel.NavigationState getPageRequest(){
        LocationViewModel viewModel = (LocationViewModel) this.viewModel;
        // The target carries the model's current ids, either of which may be null.
        NavigationStore.ProvinceTarget target = new NavigationStore.ProvinceTarget(viewModel.countryId, viewModel.provinceId);
        return new StationViewModel.NavigationState(new NavigationStore.ListItem(150, target));
    }

    @Override
    public NavigationStore.ListItem provide(){
        LocationViewModel viewModel = (LocationViewModel)this.viewModel;
        // Example: countryId 0 and provinceId null give ListItem(150, null). countryId 5 gives
        // null, whatever the province.
        if ((viewModel.provinceId == null || viewModel.provinceId <= 0) && (viewModel.countryId == null || viewModel.countryId <= 0)){
            return new NavigationStore.ListItem(150, null);
        }
        return null;
    }
}
