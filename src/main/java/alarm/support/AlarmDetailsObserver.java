/*
 * Fills views from LiveData values for four kinds of target, picked by kind. Kind 0 renders an
 * AlarmEntity into the alarm edit form: label, day list or one-time date, time, ringtone, volume,
 * fade-in and snooze texts, and the seven day buttons. Kind 1 shows a media title in both the mini
 * player and the full player. Kind 2 forwards a playback position into PlayerViewModel, but only
 * within the known duration. Any other kind hands a genre list to GenreFragment's adapter for
 * diffing.
 */
package alarm.support;

import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AsyncListDiffer;

import app.db.AlarmEntity;
import app.fragment.GenreFragment;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import playback.StopTask;
import app.player.MainActivityBase;
import app.player.PlayerViewModel;
import app.touch.DraggableAdapter;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

// One observer class shared by several screens; kind selects the screen.
public final class AlarmDetailsObserver implements Observer {

    /**
     * Selects the branch of onChanged and so the type target must have: 0 AlarmEditFragment, 1
     * MainActivityBase, 2 PlayerViewModel, anything else GenreFragment.
     */
    public final int kind;
    /**
     * Cast in onChanged without a check, so a target that does not match kind throws
     * ClassCastException on the first value delivered.
     */
    public final Object target;

    public AlarmDetailsObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        String str;
        switch (this.kind) {
            case 0:
                AlarmEditFragment alarmEditFragment = (AlarmEditFragment) this.target;
                AlarmEntity alarmEntity = (AlarmEntity) value;
                alarmEditFragment.getClass();
                // A null alarm leaves every field as it was.
                if (alarmEntity != null) {
                    alarmEditFragment.labelText.setText(alarmEntity.label);
                    TextView textView = alarmEditFragment.daysText;
                    if (alarmEntity.isRepeating()) {
                        StringBuilder sb = new StringBuilder();
                        // Without a context no day names can be looked up, and the days text ends
                        // up empty.
                        if (alarmEditFragment.getContext() != null) {
                            // Monday is appended with no separator while every later day is
                            // preceded by ", ", so the text starts with a stray separator only
                            // when Monday is not set.
                            if (alarmEntity.monday) {
                                sb.append(alarmEditFragment.getContext().getResources().getString(R.string.day_of_week_monday_short));
                            }
                            if (alarmEntity.tuesday) {
                                sb.append(", ");
                                sb.append(alarmEditFragment.getContext().getResources().getString(R.string.day_of_week_tuesday_short));
                            }
                            if (alarmEntity.wednesday) {
                                sb.append(", ");
                                sb.append(alarmEditFragment.getContext().getResources().getString(R.string.day_of_week_wednesday_short));
                            }
                            if (alarmEntity.thursday) {
                                sb.append(", ");
                                sb.append(alarmEditFragment.getContext().getResources().getString(R.string.day_of_week_thursday_short));
                            }
                            if (alarmEntity.friday) {
                                sb.append(", ");
                                sb.append(alarmEditFragment.getContext().getResources().getString(R.string.day_of_week_friday_short));
                            }
                            if (alarmEntity.saturday) {
                                sb.append(", ");
                                sb.append(alarmEditFragment.getContext().getResources().getString(R.string.day_of_week_saturday_short));
                            }
                            if (alarmEntity.sunday) {
                                sb.append(", ");
                                sb.append(alarmEditFragment.getContext().getResources().getString(R.string.day_of_week_sunday_short));
                            }
                            // Strips that leading separator: with Tuesday and Thursday set the
                            // builder holds ", " plus the two short names joined by ", ", and ends
                            // with just the two names.
                            if (sb.substring(0, 2).equals(", ")) {
                                sb.delete(0, 2);
                            }
                        }
                        str = sb.toString();
                    } else {
                        // A one-time alarm shows its start date in the default locale's date
                        // format, or nothing when no start date is set.
                        Calendar startDate = alarmEntity.getStartDate();
                        str = startDate != null ? SimpleDateFormat.getDateInstance().format(startDate.getTime()) : "";
                    }
                    textView.setText(str);
                    alarmEditFragment.timeText.setText(app.util.CalendarTimeUtil.formatTime(alarmEntity.getStartTime()));
                    alarmEditFragment.ringtoneText.setText(alarmEntity.ringtoneUri);
                    alarmEditFragment.volumeText.setText(alarmEntity.volumeLevel + "%");
                    TextView textView2 = alarmEditFragment.fadeInText;
                    Integer num = alarmEntity.snoozeInterval;
                    // The fade-in text is read from snoozeInterval: null or 0 or less shows the
                    // off string, 45 gives the seconds string with "45", exactly 60 gives the
                    // singular minute string with "1", and 150 gives the minutes string with 150 /
                    // 60 = "2", since integer division drops the rest.
                    textView2.setText((num == null || num.intValue() <= 0) ? alarmEditFragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_off) : alarmEntity.snoozeInterval.intValue() < 60 ? alarmEditFragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_seconds, alarmEntity.snoozeInterval.toString()) : alarmEntity.snoozeInterval.intValue() == 60 ? alarmEditFragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minute, "1") : alarmEditFragment.getResources().getString(R.string.alarm_edit_volume_fade_in_duration_minutes, String.valueOf(alarmEntity.snoozeInterval.intValue() / 60)));
                    // The snooze text comes from repeatMode divided by 60: 600 shows "10" minutes,
                    // 90 shows "1", and 0 or less leaves the field blank.
                    alarmEditFragment.snoozeText.setText(alarmEntity.repeatMode > 0 ? alarmEditFragment.getResources().getString(R.string.alarm_edit_snooze_duration_minutes, String.valueOf(alarmEntity.repeatMode / 60)) : "");
                    // Each weekday button is styled from its own flag on the entity, so the
                    // buttons and the days text follow the same seven booleans.
                    alarmEditFragment.timeUtil.applyDayStyle(alarmEditFragment.requireActivity(), alarmEditFragment.mondayButton, true, alarmEntity.monday);
                    alarmEditFragment.timeUtil.applyDayStyle(alarmEditFragment.requireActivity(), alarmEditFragment.tuesdayButton, true, alarmEntity.tuesday);
                    alarmEditFragment.timeUtil.applyDayStyle(alarmEditFragment.requireActivity(), alarmEditFragment.wednesdayButton, true, alarmEntity.wednesday);
                    alarmEditFragment.timeUtil.applyDayStyle(alarmEditFragment.requireActivity(), alarmEditFragment.thursdayButton, true, alarmEntity.thursday);
                    alarmEditFragment.timeUtil.applyDayStyle(alarmEditFragment.requireActivity(), alarmEditFragment.fridayButton, true, alarmEntity.friday);
                    alarmEditFragment.timeUtil.applyDayStyle(alarmEditFragment.requireActivity(), alarmEditFragment.saturdayButton, true, alarmEntity.saturday);
                    alarmEditFragment.timeUtil.applyDayStyle(alarmEditFragment.requireActivity(), alarmEditFragment.sundayButton, true, alarmEntity.sunday);
                    return;
                }
                return;
            case 1:
                MainActivityBase mainActivityBase = (MainActivityBase) this.target;
                String str2 = (String) value;
                // The same title goes to the mini player and to the full player view so both stay
                // in step.
                mainActivityBase.miniPlayerTitle.setText(str2);
                mainActivityBase.mediaNameText.setText(str2);
                return;
            case 2:
                PlayerViewModel playerViewModel = (PlayerViewModel) this.target;
                Long l = (Long) value;
                // The session's position is taken only while a recording (isEpisode) with a known
                // duration is playing or buffering, and only within 0..duration inclusive: with a
                // duration of 5000, values 0 to 5000 are accepted.
                if (playerViewModel.isEpisode.getValue() != null && playerViewModel.isEpisode.getValue().booleanValue() && playerViewModel.duration.getValue() != null && playerViewModel.duration.getValue().longValue() > 0 && ((playerViewModel.isPlaying.getValue() != null && playerViewModel.isPlaying.getValue().booleanValue()) || (playerViewModel.isBuffering.getValue() != null && playerViewModel.isBuffering.getValue().booleanValue()))) {
                    // Values outside the range are dropped rather than clamped, so the last
                    // accepted position stays in place.
                    if (l.longValue() < 0 || l.longValue() > playerViewModel.duration.getValue().longValue()) {
                        return;
                    }
                    // postValue hands the value to the main thread, so observers see it after this
                    // call returns; a second postValue before delivery replaces the first.
                    playerViewModel.position.postValue(l);
                    return;
                }
                return;
            default:
                GenreFragment genreFragment = (GenreFragment) this.target;
                List list = (List) value;
                int i2 = GenreFragment.DEFAULT_ID;
                // The layout state is saved first, while the old items are still on screen.
                genreFragment.saveListStateFromLayout();
                // A null list changes nothing beyond that saved state.
                if (list != null) {
                    genreFragment.setAdapterIfChanged(genreFragment.adapter2);
                    DraggableAdapter draggableAdapter = genreFragment.adapter2;
                    StopTask stopTask = new StopTask(genreFragment, 1);
                    // items is replaced at once, while the differ computes the change in the
                    // background and runs the StopTask once the new list is committed; with no
                    // differ only items changes.
                    draggableAdapter.items = list;
                    AsyncListDiffer differ = draggableAdapter.differ;
                    if (differ != null) {
                        differ.submitList(list, stopTask);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
