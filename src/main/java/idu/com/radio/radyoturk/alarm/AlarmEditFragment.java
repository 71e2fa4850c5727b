/*
 * Lets the user set up one alarm, new or stored, and save it. onCreate picks the alarm: if the
 * fragment-scoped AlarmInstanceViewModel holds none yet, it loads the id kept in the
 * activity-scoped AlarmSelectionViewModel, or builds a default with newAlarm. onViewCreated hands
 * each row a click listener built with this fragment, then observes the held alarm, two values
 * switch-mapped from it, and the error data, all tied to the view's lifecycle. The ringtone
 * picker's answer arrives through the activity-scoped TextViewModel, and the save item runs a
 * RepositoryTask whose outcome comes back through errorLiveData.
 */
package idu.com.radio.radyoturk.alarm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import alarm.support.AlarmClickListener;
import alarm.support.AlarmDetailsObserver;
import alarm.support.AlarmSelectionViewModel;
import alarm.support.AlarmErrorObserver;
import alarm.support.AlarmInstanceViewModel;
import alarm.support.AlbumSongsMapper;
import alarm.support.FadeInClickListener;
import alarm.support.MultiScreenObserver;
import alarm.support.PlayerMetadataProvider;
import alarm.support.TextViewModel;
import alarm.support.UiStateObserver;
import app.battery.BatteryClickListener;
import app.common.HandlerDispatcher;
import app.db.AlarmEntity;
import app.handlers.DatePickerClickListener;
import app.handlers.DialogClickListener;
import app.handlers.MultiActionClickListener;
import app.handlers.SwitchingClickListener;
import app.handlers.TimePickerClickListener;
import app.handlers.ToggleClickListener;
import app.image.ImageLoader;
import app.navigation.AlarmViewModel;
import app.ui.ToolbarHost;
import app.util.CalendarTimeUtil;
import idu.com.radio.radyoturk.R;
import tasks.RepositoryTask;

/**
 * Edits one alarm: the one whose id the alarm screen's shared model holds, or a new one when the
 * id is 0. Each row opens its dialog through the listeners in app.handlers and alarm.support,
 * which change the alarm held by the instance view model; the save item stores it, and the outcome
 * comes back through the view model's error data.
 */
public class AlarmEditFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;

    /**
     * The host's answers to the media and ringtone rows.
     */
    public interface Listener {
        void onBS();

        void onOtherOptionSelected();

        void onSecondOptionSelected();
    }

    /**
     * The host's answers once the alarm is saved or the leave dialog is confirmed.
     */
    public interface AlarmEditCallbacks {
        void onAlarmSaved();

        void onConfirmed();
    }

    /**
     * Scoped to this fragment, so the alarm being edited survives a configuration change but goes
     * away with the fragment itself.
     */
    public AlarmInstanceViewModel alarmInstanceViewModel;
    /**
     * Scoped to the activity, so it carries an id set elsewhere in the same activity; this
     * fragment reads it once in onCreate.
     */
    public AlarmSelectionViewModel selectionViewModel;
    /**
     * Also activity-scoped: secondaryText carries a picked ringtone URI and primaryText carries
     * its name.
     */
    public TextViewModel secondaryTextViewModel;
    /**
     * Set only when the attached context implements the interface; it stays null otherwise and
     * again after onDetach.
     */
    public Listener mListener;
    public AlarmEditCallbacks callbacks;
    public final CalendarTimeUtil timeUtil = new CalendarTimeUtil();
    /**
     * Built from the application context, which outlives this fragment's activity.
     */
    public ImageLoader radioPresenter;
    public int selectedSnooze;
    public int selectedFadeIn;

    public TextView labelText;
    public TextView daysText;
    public TextView timeText;
    public TextView ringtoneText;
    public TextView volumeText;
    public TextView fadeInText;
    public TextView snoozeText;
    public TextView radioText;
    public ImageView radioIconView;
    public TextView mondayButton;
    public TextView tuesdayButton;
    public TextView wednesdayButton;
    public TextView thursdayButton;
    public TextView fridayButton;
    public TextView saturdayButton;
    public TextView sundayButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host may implement either interface, both or neither; any interface it lacks leaves
        // its field null.
        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
        if (context instanceof AlarmEditCallbacks) {
            callbacks = (AlarmEditCallbacks) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping both references keeps the detached fragment from holding on to its old host.
        mListener = null;
        callbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the save item does not
        // appear.
        setHasOptionsMenu(true);
        radioPresenter = ImageLoader.create(requireContext().getApplicationContext());
        alarmInstanceViewModel = new ViewModelProvider(this).get(AlarmInstanceViewModel.class);
        selectionViewModel = new ViewModelProvider(requireActivity()).get(AlarmSelectionViewModel.class);
        secondaryTextViewModel = new ViewModelProvider(requireActivity()).get(TextViewModel.class);
        // A ringtone picked while editing an earlier alarm is not this one's.
        secondaryTextViewModel.secondaryText.setValue(null);
        // Skips the load when the view model already holds an alarm, as after a rotation;
        // reloading there would throw away unsaved edits.
        if (alarmInstanceViewModel.alarmInstance.getValue() == null) {
            Long alarmId = selectionViewModel.alarmIdLiveData.getValue();
            AlarmViewModel repository = alarmInstanceViewModel.getRepository();
            // A null, zero or negative id means a new alarm. For example, id 7 loads row 7, while
            // id 0 goes to newAlarm.
            if (alarmId != null && alarmId > 0) {
                // The lookup runs through the dispatcher rather than inline, so the result is
                // delivered with postValue. Until it lands, the held alarm stays null and the save
                // item does nothing.
                HandlerDispatcher.getInstance().execute(() -> alarmInstanceViewModel.alarmInstance.postValue(repository.getAlarm(alarmId)));
            } else {
                alarmInstanceViewModel.alarmInstance.setValue(newAlarm());
            }
        }
    }

    /**
     * A new alarm rings in an hour at three quarters of the volume, snoozes for five minutes and
     * starts without fading in.
     */
    public static AlarmEntity newAlarm() {
        // Both strings come from the same shifted Calendar. At 23:30 the added hour rolls it to
        // 00:30, so startDate already names the next day.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, 1);
        AlarmEntity alarm = new AlarmEntity();
        // Locale.ENGLISH keeps ASCII digits whatever the device language, and the seconds are
        // written as a literal 00.
        alarm.startTime = new SimpleDateFormat("HH:mm:00", Locale.ENGLISH).format(time.getTime());
        alarm.startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(time.getTime());
        alarm.volumeLevel = 75;
        alarm.repeatMode = 300;
        alarm.snoozeInterval = 0;
        // The system's alarm sound until another ringtone is chosen (both columns are NOT NULL).
        alarm.ringtoneUri = android.provider.Settings.System.DEFAULT_ALARM_ALERT_URI.toString();
        // The empty name pairs with the default URI until the ringtone observer in onViewCreated
        // replaces both.
        alarm.ringtoneName = "";
        alarm.enabled = true;
        return alarm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        labelText = view.findViewById(R.id.alarm_edit_label);
        daysText = view.findViewById(R.id.alarm_edit_days);
        timeText = view.findViewById(R.id.alarm_edit_time);
        ringtoneText = view.findViewById(R.id.alarm_edit_ringtone);
        volumeText = view.findViewById(R.id.alarm_edit_volume);
        fadeInText = view.findViewById(R.id.alarm_edit_fade_in);
        snoozeText = view.findViewById(R.id.alarm_edit_snooze);
        radioText = view.findViewById(R.id.alarm_edit_radio);
        radioIconView = view.findViewById(R.id.alarm_edit_radio_icon);
        mondayButton = view.findViewById(R.id.alarm_edit_monday);
        tuesdayButton = view.findViewById(R.id.alarm_edit_tuesday);
        wednesdayButton = view.findViewById(R.id.alarm_edit_wednesday);
        thursdayButton = view.findViewById(R.id.alarm_edit_thursday);
        fridayButton = view.findViewById(R.id.alarm_edit_friday);
        saturdayButton = view.findViewById(R.id.alarm_edit_saturday);
        sundayButton = view.findViewById(R.id.alarm_edit_sunday);

        timeText.setOnClickListener(new TimePickerClickListener(this, 1));
        daysText.setOnClickListener(new DatePickerClickListener(this, 1));
        labelText.setOnClickListener(new DialogClickListener(this, 1));
        radioText.setOnClickListener(new MultiActionClickListener(this, 1));
        ringtoneText.setOnClickListener(new SwitchingClickListener(this, 1));
        volumeText.setOnClickListener(new BatteryClickListener(this, 1));
        fadeInText.setOnClickListener(new FadeInClickListener(this, 0));
        snoozeText.setOnClickListener(new AlarmClickListener(this, 0));
        // A single instance serves all seven day buttons, so it can tell the days apart only by
        // the View passed to onClick.
        ToggleClickListener dayListener = new ToggleClickListener(this, 1);
        for (View day : new View[]{mondayButton, tuesdayButton, wednesdayButton, thursdayButton, fridayButton, saturdayButton, sundayButton}) {
            day.setOnClickListener(dayListener);
        }

        // Observing with getViewLifecycleOwner ties each observer to the view. A view re-created
        // after a back-stack return gets fresh observers instead of stacking duplicates.
        alarmInstanceViewModel.alarmInstance.observe(getViewLifecycleOwner(), new AlarmDetailsObserver(this, 0));
        // The station row names the alarm's station, or its recording.
        Transformations.switchMap(alarmInstanceViewModel.alarmInstance, new AlbumSongsMapper(alarmInstanceViewModel)).observe(getViewLifecycleOwner(), new UiStateObserver(this, 0));
        // switchMap calls the mapper again on every new alarm value and forwards only the most
        // recently returned LiveData to the observer.
        Transformations.switchMap(alarmInstanceViewModel.alarmInstance, new PlayerMetadataProvider(alarmInstanceViewModel)).observe(getViewLifecycleOwner(), new MultiScreenObserver(this, 0));
        // Save results reach the screen here, not through the menu handler.
        alarmInstanceViewModel.errorLiveData.observe(getViewLifecycleOwner(), new AlarmErrorObserver(this, 0));
        // Back from the ringtone picker, its choice is the alarm's ringtone.
        secondaryTextViewModel.secondaryText.observe(getViewLifecycleOwner(), uri -> {
            AlarmEntity alarm = alarmInstanceViewModel.alarmInstance.getValue();
            // Null, empty and unchanged URIs are ignored. LiveData resends its last value to each
            // new observer, so without the equality check every re-created view would republish
            // the alarm.
            if (alarm != null && uri != null && !uri.isEmpty() && !uri.equals(alarm.ringtoneUri)) {
                alarm.ringtoneUri = uri;
                // A missing name becomes an empty string, matching newAlarm's default.
                alarm.ringtoneName = secondaryTextViewModel.primaryText.getValue() != null ? secondaryTextViewModel.primaryText.getValue() : "";
                // The fields were changed on the held object itself, so this call is what informs
                // the observers.
                alarmInstanceViewModel.publish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title comes back after another screen has changed it. A host
        // that is not a ToolbarHost keeps its own title.
        if (getActivity() instanceof ToolbarHost) {
            ((ToolbarHost) getActivity()).setToolbarTitle(R.string.fragment_alarm_edit_title);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_preferences_save_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving needs a loaded alarm. While the background load is pending, the item falls
        // through to super, which returns false by default.
        if (item.getItemId() == R.id.action_save && alarmInstanceViewModel.alarmInstance.getValue() != null) {
            AlarmViewModel repository = alarmInstanceViewModel.getRepository();
            // The task receives the alarm LiveData itself, so it saves whatever the alarm holds
            // when it runs, and it reports its result through errorLiveData.
            repository.execute(new RepositoryTask(repository, alarmInstanceViewModel.alarmInstance, alarmInstanceViewModel.errorLiveData, 1));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
