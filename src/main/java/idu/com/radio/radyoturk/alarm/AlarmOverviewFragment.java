package idu.com.radio.radyoturk.alarm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import alarm.support.AlarmSelectionViewModel;
import alarm.support.AlarmErrorObserver;
import alarm.support.AlarmListViewModel;
import alarm.support.DeleteAlarmClickListener;
import alarm.support.FlagObserver;
import alarm.support.MultiScreenObserver;
import alarm.support.NoOpDismissClickListener;

import app.common.ThemeHelper;
import app.db.AlarmEntity;
import app.glide.ImageManagerProvider;
import app.navigation.AlarmViewModel;
import app.navigation.ScheduleAlarmTask;
import app.ui.ToolbarHost;
import app.util.CalendarTimeUtil;

import idu.com.radio.radyoturk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment which displays an overview of all alarms which are currently set.
 */
public class AlarmOverviewFragment extends Fragment implements AlarmListAdapter.AlarmActionListener {
    /**
     * Written to the edit model's alarm ID to mean "new alarm"; onDeleteRequested likewise treats
     * IDs of zero or below as no stored alarm.
     */
    public static final int DEFAULT_VALUE = 0;
    public AlarmListViewModel viewModel; //model holding the list of alarms
    public AlarmSelectionViewModel actionViewModel; //model handling alarm updates
    public AlarmListAdapter alarmAdapter; //custom adapter for displaying alarm data in a list
    public ListView alarmList; //alarm list container
    public OverviewListener listener; //communication callback
    public View emptyView; //empty view of the layout
    public CalendarTimeUtil dayStyler;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host implements OverviewListener; otherwise it stays null and
        // add/select requests are not forwarded anywhere.
        if (context instanceof OverviewListener) {
            listener = (OverviewListener) context;
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the add action does not appear.
        setHasOptionsMenu(true);

        //attach standard formatters
        dayStyler = new CalendarTimeUtil();

        // The adapter starts empty and is created here rather than with the view, so it survives
        // view recreation and is released only in onDestroy.
        alarmAdapter = new AlarmListAdapter(
                ImageManagerProvider.getImageManager(AlarmOverviewFragment.this),
                requireContext(),
                AlarmOverviewFragment.this,
                new ArrayList<>());

        //initialize view models
        viewModel = new ViewModelProvider(AlarmOverviewFragment.this)
                .get(AlarmListViewModel.class);
        // Scoped to the activity so the alarm ID written here is shared with other fragments of
        // the same activity; the enabled flag below is observed for the fragment's whole lifetime,
        // not just its view's.
        actionViewModel = new ViewModelProvider(requireActivity())
                .get(AlarmSelectionViewModel.class);

        //register observers for reacting on changes to data
        actionViewModel.enabledLiveData
                .observe(AlarmOverviewFragment.this, new FlagObserver(AlarmOverviewFragment.this, 1));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_alarm_overview_menu, menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_alarm_overview, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the adapter's items and drops the reference; the null check keeps a repeated
        // call harmless.
        if (alarmAdapter != null) {
            alarmAdapter.clear();
            alarmAdapter = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (alarmList != null) {
            // Detaching unregisters the ListView from the adapter, which outlives the view and
            // would otherwise keep the old view tree reachable.
            alarmList.setAdapter(null);
            alarmList = null;
        }
        if (emptyView != null) {
            emptyView = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches an activity this fragment is no longer attached to.
        listener = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //add alarm has been selected from menu
        if (item.getItemId() == R.id.action_alarm_add) {
            //disable alarm ID to indicate that a new alarm is to be created
            actionViewModel.alarmIdLiveData.setValue(Long.valueOf(DEFAULT_VALUE));
            //call listener to request addition of a new alarm
            if (listener != null) {
                // The alarm ID is set before the listener runs, so whatever it opens already sees
                // DEFAULT_VALUE.
                listener.onAddRequested();
            }
            // true consumes the click; every other menu item falls through to false.
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        // Runs on every resume so the title is restored when coming back from another screen;
        // hosts that are not ToolbarHost are left alone.
        super.onResume();
        //set toolbar title
        if (getActivity() != null && getActivity() instanceof ToolbarHost) {
            ((ToolbarHost) getActivity()).setToolbarTitle(R.string.fragment_alarm_overview_title);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //bind views
        emptyView = view.findViewById(R.id.empty_view);
        alarmList = (ListView) view.findViewById(R.id.list_alarm);
        //attach adapter
        alarmList.setAdapter(alarmAdapter);
        //attach observers to view model
        viewModel.alarmsLiveData.observe(getViewLifecycleOwner(), new MultiScreenObserver(AlarmOverviewFragment.this, 1));
        // Bound to the view lifecycle, so these observers are removed in onDestroyView and a
        // recreated view does not collect duplicates.
        viewModel.errorLiveData.observe(getViewLifecycleOwner(), new AlarmErrorObserver(AlarmOverviewFragment.this, 1));
    }

    /** {@inheritDoc} */
    @Override
    public void onAlarmSelected(Long alarmId) {
        //set alarm ID for edit view model to use
        actionViewModel.alarmIdLiveData.setValue(alarmId);
        //call listener to request modification of current alarm
        if (listener != null) {
            // Selecting an existing alarm is reported through onAlarmsChanged; the ID must be
            // stored first because the listener acts on it.
            listener.onAlarmsChanged();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onDeleteRequested(Long alarmId) {
        // No dialog can be built while detached from an activity.
        if (getActivity() == null || getActivity().getApplication() == null) {
            return;
        }
        // Zero is both the "new alarm" marker and what the adapter's getItemId returns for a
        // missing row, so such IDs never reach deletion.
        if (alarmId <= 0) {
            return;
        }
        //create text and buttons for user interaction
        Resources res = getResources();
        CharSequence title = res.getText(R.string.alarm_action_delete_title);
        CharSequence message = res.getText(R.string.alarm_action_delete_message);
        DialogInterface.OnClickListener onConfirm = new DeleteAlarmClickListener(AlarmOverviewFragment.this, alarmId);
        DialogInterface.OnClickListener onCancel = NoOpDismissClickListener.INSTANCE;
        //configure the buttons which are shown to the user
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity(),
                ThemeHelper.getDialogTheme(getActivity()));
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alarm_action_delete_yes, onConfirm);
        builder.setNegativeButton(R.string.alarm_action_delete_no, onCancel);
        // The dialog closes only through its two buttons; back and outside taps do nothing.
        builder.setCancelable(false);
        builder.create().show();
    }

    /** {@inheritDoc} */
    @Override
    public void onAlarmEnabledChanged(Long alarmId, boolean enabled) {
        // The toggle is dropped silently if the list has not loaded yet or the ID is not in it.
        AlarmListViewModel viewModel = this.viewModel;
        if (viewModel.alarmsLiveData != null) {
            LiveData<List<AlarmEntity>> alarms = viewModel.alarmsLiveData;
            //look up the alarm with the given ID
            AlarmEntity alarm = null;
            if (alarms.getValue() != null) {
                for (AlarmEntity entity : alarms.getValue()) {
                    // equals compares the Long values; == would compare references and fail for
                    // IDs outside the cached range -128..127.
                    if (entity.entityId.equals(alarmId)) {
                        alarm = entity;
                        break;
                    }
                }
            }
            if (alarm != null) {
                // Published as selected before building the task because the task receives the
                // LiveData, not the entity; failures go to errorLiveData, observed since
                // onViewCreated.
                viewModel.selectedAlarm.setValue(alarm);
                AlarmViewModel repository = viewModel.getRepository();
                MutableLiveData<AlarmEntity> selectedAlarm = viewModel.selectedAlarm;
                MutableLiveData<Exception> error = viewModel.errorLiveData;
                // setValue stores synchronously, so this holds whenever a matching alarm was found
                // above.
                if (selectedAlarm.getValue() != null) {
                    repository.execute(new ScheduleAlarmTask(repository, selectedAlarm, enabled, error));
                }
            }
        }
    }

    /**
     * Used to notify registered listeners on changes to registered alarms.
     */
    public interface OverviewListener {
        /**
         * Called when the user requested to add a new alarm.
         */
        void onAddRequested();
        /**
         * Called when the user requested to modify an existing alarm.
         */
        void onAlarmsChanged();
    }

}
