/*
 * Handles a click in one of two ways, chosen by kind. With kind 0 the target is an
 * AlarmEditFragment: the code builds an ordered map from seconds to labels, finds the entry that
 * matches the alarm's repeatMode, and shows a single-choice dialog with cancel and OK buttons.
 * With any other kind the target is a MainActivityBase: while its player view model reports
 * playing, the code posts an unmute task if the player is muted and a mute task if it is not. The
 * fragment's selectedSnooze field is seeded here before the dialog opens.
 */
package alarm.support;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.common.HandlerDispatcher;
import app.common.ThemeHelper;
import app.db.AlarmEntity;
import app.handlers.DialogDismissListener;
import app.handlers.RatingIntervalClickListener;
import app.player.MainActivityBase;
import app.player.PlayerUnmuteTask;
import app.player.PlayerViewModel;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import playback.PlayerMuteTask;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Click listener: kind 0 opens the snooze duration dialog of AlarmEditFragment,
 * any other kind posts a player task from MainActivityBase while playing.
 */
public final class AlarmClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 selects the alarm-edit dialog, and every other value selects
     * the player mute toggle.
     */
    public final int kind;
    /**
     * Cast to AlarmEditFragment or MainActivityBase in onClick depending on kind, so the caller
     * must pair each kind with the matching object or the cast throws.
     */
    public final Object target;

    public AlarmClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        int kind = this.kind;

        switch(kind) {
            case 0: {
                AlarmEditFragment fragment = (AlarmEditFragment) this.target;

                // A fragment that is detached has no activity or context, and the dialog builder
                // and theme lookup both need them, so the click is ignored in that state.
                if (fragment.getActivity() != null && fragment.getContext() != null) {
                    AlarmEntity alarm = fragment.alarmInstanceViewModel.alarmInstance.getValue();

                    // With no alarm loaded yet there is no current value to preselect, so no
                    // dialog is shown.
                    if (alarm != null) {
                        // A LinkedHashMap keeps insertion order, so a dialog row index maps back
                        // to its key by walking the entries in the same order. Keys are seconds,
                        // and each label states the same span in minutes.
                        LinkedHashMap options = new LinkedHashMap();


                        options.put(60, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minute, "1"));
                        options.put(120, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "2"));
                        options.put(180, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "3"));
                        options.put(240, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "4"));
                        options.put(300, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "5"));
                        options.put(600, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "10"));
                        options.put(900, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "15"));
                        options.put(1200, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "20"));
                        options.put(1500, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "25"));
                        options.put(1800, fragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, "30"));

                        FragmentActivity activity = fragment.getActivity();
                        int themeResId = ThemeHelper.getDialogTheme(fragment.getContext());

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, themeResId);

                        builder.setTitle(R.string.alarm_edit_snooze_duration);

                        Set labels = options.entrySet();
                        // The stored repeatMode seeds the fragment's selectedSnooze so the current
                        // value starts out checked.
                        fragment.selectedSnooze = alarm.repeatMode;

                        int selectedIndex = 0;

                        // Counts entries until the key equals selectedSnooze. For example, 300
                        // stops the walk at index 4 because 60, 120, 180 and 240 come before it.
                        for (Object current : labels) {
                            Map.Entry entry = (Map.Entry) current;

                            if (fragment.selectedSnooze == ((Integer) entry.getKey()).intValue()) {
                                break;
                            }

                            selectedIndex++;
                        }

                        // The labels come out in the same order as the keys walked above, so
                        // selectedIndex points at the matching label.
                        Object[] values = options.values().toArray(new String[0]);
                        String[] items = (String[]) values;

                        InputOrPickerClickListener selectListener = new InputOrPickerClickListener(fragment, options, 0);
                        builder.setSingleChoiceItems(items, selectedIndex, selectListener);

                        DialogDismissListener dismissListener = DialogDismissListener.ONE_INSTANCE;
                        builder.setNegativeButton(R.string.defaults_dialog_cancel, dismissListener);

                        // The view model is held only weakly, so the OK listener does not keep it
                        // alive after the screen is gone.
                        WeakReference weakRef = new WeakReference(fragment.alarmInstanceViewModel);
                        RatingIntervalClickListener confirmListener = new RatingIntervalClickListener(fragment, weakRef, 1);

                        builder.setPositiveButton(R.string.defaults_dialog_ok, confirmListener);

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }

                break;
            }
            default: {
                MainActivityBase activity = (MainActivityBase) this.target;
                PlayerViewModel viewModel = activity.mainViewModel;

                if (viewModel != null) {
                    // Comparing with Boolean.TRUE makes a null value count as not playing, so
                    // nothing is posted before playback state is known.
                    Boolean isPlaying = (Boolean) viewModel.isPlaying.getValue();

                    if (isPlaying == Boolean.TRUE) {
                        Boolean isMuted = (Boolean) viewModel.isMuted.getValue();

                        if (isMuted == Boolean.TRUE) {
                            HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();

                            PlayerUnmuteTask unmuteTask = new PlayerUnmuteTask(viewModel);
                            // The task goes to the handler from getBackgroundHandler rather than
                            // running inside the click.
                            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), unmuteTask, null);
                        } else {
                            HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();

                            PlayerMuteTask muteTask = new PlayerMuteTask(viewModel, 2);
                            dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), muteTask, null);
                        }
                    }
                }

                break;
            }
        }
    }
}
