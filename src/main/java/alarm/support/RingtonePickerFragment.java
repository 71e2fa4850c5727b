/*
 * Lists system ringtones for an alarm, previews the selected one and records the choice in an
 * activity-scoped TextViewModel. When the view is created it borrows LiveData from the
 * LibraryViewModel singleton, starting a background task only if that LiveData does not yet exist,
 * and observes it: ringtone lists refill the adapter, and a title result sets the preselected URI.
 * Playback follows the lifecycle: the selected ringtone plays on resume and stops on pause, and on
 * destroy every ringtone is stopped and the list and adapter are released.
 */
package alarm.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import app.navigation.TitleRefreshTask;
import app.navigation.LibraryViewModel;
import app.tasks.IndexedRunnable;
import app.ui.ToolbarHost;

import java.util.ArrayList;

public class RingtonePickerFragment extends Fragment {
    public ItemsViewModel pickerViewModel;
    public TextViewModel preferencesViewModel;
    public ListView ringtoneList;
    public RingtoneAdapter ringtoneAdapter;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two models come from different owners, this fragment and requireActivity(), so the chosen texts
        // are not held by this fragment's own model.
        pickerViewModel = new ViewModelProvider(this).get(ItemsViewModel.class);
        preferencesViewModel = new ViewModelProvider(requireActivity()).get(TextViewModel.class);
        this.ringtoneAdapter = new RingtoneAdapter(requireContext(), new ArrayList<>());
        // Seeds the selection from the value the shared model already holds, so a choice made
        // earlier is marked again.
        this.ringtoneAdapter.selectedUri = preferencesViewModel.secondaryText.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(idu.com.radio.radyoturk.R.layout.fragment_alarm_system_ringtone, container, false);
        ringtoneList = view.findViewById(idu.com.radio.radyoturk.R.id.list_alarm_system_ringtone);
        ringtoneList.setAdapter(RingtonePickerFragment.this.ringtoneAdapter);
        // Each click stops the old preview and plays the new one through this fragment.
        ringtoneList.setOnItemClickListener(new RingtoneItemClickListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every ringtone in the adapter, not only the selected one, before the adapter is
        // cleared.
        if (this.ringtoneAdapter != null && this.ringtoneAdapter.getCount() > 0) {
            for (int i = 0; i < this.ringtoneAdapter.getCount(); i++) {
                RingtoneItem item = ringtoneAdapter.getItem(i);
                if (item != null && item.ringtone != null) {
                    item.ringtone.stop();
                }
            }
        }
        if (this.ringtoneList != null) {
            // The fields are nulled after detaching, so playSelected and stopSelected, which check
            // ringtoneAdapter for null, do nothing after destroy.
            this.ringtoneList.setAdapter(null);
            this.ringtoneList = null;
        }
        if (this.ringtoneAdapter != null) {
            this.ringtoneAdapter.clear();
            this.ringtoneAdapter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here keeps the preview from sounding while the fragment is not in front.
        stopSelected();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the preview of whatever row is selected; with no selection nothing plays.
        playSelected();
        if (getActivity() != null && getActivity() instanceof ToolbarHost) {
            ((ToolbarHost) getActivity()).setToolbarTitle(idu.com.radio.radyoturk.R.string.fragment_system_ringtone_picker_title);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

		/*
         * Monitor changes
		 */

        String selectedTitle = preferencesViewModel.secondaryText.getValue();
        // The title lookup runs only when the shared model has no usable text, and text made only
        // of spaces counts as missing.
        if (selectedTitle == null || selectedTitle.trim().isEmpty()) {
            ItemsViewModel viewModel = this.pickerViewModel;
            if (viewModel.selectedTitle == null) {
                LibraryViewModel repository = LibraryViewModel.getInstance(viewModel.getApplication());
                // The LiveData lives on the singleton, so its task starts only the first time.
                // Later fragments reuse it and receive its current value when they observe.
                if (repository.selectedTitle == null) {
                    repository.selectedTitle = new MutableLiveData<>();
                    repository.execute(new TitleRefreshTask(repository));
                }
                viewModel.selectedTitle = repository.selectedTitle;
            }
            // Bound to the view lifecycle, so the observer is removed when the view is destroyed
            // and a recreated view does not add a duplicate.
            viewModel.selectedTitle.observe(this.getViewLifecycleOwner(), new RingtoneObserver(this, 0));
        }
        ItemsViewModel viewModel = this.pickerViewModel;
        if (viewModel.ringtones == null) {
            LibraryViewModel repository = LibraryViewModel.getInstance(viewModel.getApplication());
            // As with the title, the loading task starts only when repository.items is first
            // created.
            if (repository.items == null) {
                repository.items = new MutableLiveData<>();
                repository.execute(new IndexedRunnable(repository, 1));
            }
            viewModel.ringtones = repository.items;
        }
        // Each emitted list replaces the adapter's contents.
        viewModel.ringtones.observe(this.getViewLifecycleOwner(), new ListResultObserver(this, 0));
    }

    public final void playSelected() {
        if (ringtoneAdapter != null) {
            // A negative selectedIndex means no selection.
            RingtoneItem selectedRingtoneItem = ringtoneAdapter.selectedIndex >= 0 ? ringtoneAdapter.getItem(
                    ringtoneAdapter.selectedIndex) : null;
            if (selectedRingtoneItem != null && selectedRingtoneItem.ringtone != null) {
                selectedRingtoneItem.ringtone.play();
            }
        }
    }

    public final void stopSelected() {
        if (ringtoneAdapter != null) {
            // Uses the same lookup as playSelected, so it stops exactly the ringtone that was
            // started.
            RingtoneItem selectedRingtoneItem = ringtoneAdapter.selectedIndex >= 0 ? ringtoneAdapter.getItem(
                    ringtoneAdapter.selectedIndex) : null;
            if (selectedRingtoneItem != null && selectedRingtoneItem.ringtone != null) {
                selectedRingtoneItem.ringtone.stop();
            }
        }
    }
}
