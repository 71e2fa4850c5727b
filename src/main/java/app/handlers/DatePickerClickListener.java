/*
 * One click listener serves three hosts, and the kind value given at construction picks which.
 * Kind 0 opens the rating-interval single-choice dialog on the preferences screen. Kind 1 opens a
 * date picker for an alarm's start date. Any other kind toggles playback on the main player. The
 * host is cast to the type its kind expects, so a mismatched pair fails with a ClassCastException
 * on the first click.
 */
package app.handlers;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.common.ThemeHelper;
import app.player.MainActivityBase;
import app.resources.ResourceKeys;

import alarm.support.DateSetListener;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DatePickerClickListener implements View.OnClickListener {

    /**
     * Screen or fragment the click acts on; its runtime type must match kind.
     */
    public final Object host;
    /**
     * Selects the branch in onClick: 0, 1, or anything else.
     */
    public final int kind;

    public DatePickerClickListener(final Object host, final int ev) {
        this.kind = ev;
        this.host = host;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0:
                final PreferencesActivity prefs;
                prefs = (PreferencesActivity) host;

                // Row order fixes how rows map to intervals: row 0 is interval 0, row 1 is
                // interval 1 and row 2 is interval 7.
                final List<CharSequence> charSequences = new ArrayList<>();
                charSequences.add(0, prefs.getString(ResourceKeys.ratingIntervalLabel(0)));
                charSequences.add(1, prefs.getString(ResourceKeys.ratingIntervalLabel(1)));
                charSequences.add(2, prefs.getString(ResourceKeys.ratingIntervalLabel(7)));

                // Reads the saved interval again on every click, so the dialog opens on the stored
                // value.
                prefs.ratingInterval = new java.lang.ref.WeakReference<>(prefs.preferences.getRatingInterval());

                // Maps the stored interval back to its row. For example, 7 selects row 2, and any
                // value other than 1 or 7 falls back to row 0.
                int selectedId = 0;
                if (prefs.ratingInterval.get() == 1) {
                    selectedId = 1;
                } else if (prefs.ratingInterval.get() == 7)
                    selectedId = 2;

                final int theme = ThemeHelper.getDialogTheme(prefs.getApplicationContext());

                // The theme wrapper makes the builder and its texts follow the app's dialog theme.
                final Context context = new ContextThemeWrapper(prefs, theme);
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(context.getText(R.string.preferences_message_ratingInterval_title));

                final CharSequence[] items = charSequences.toArray(new String[0]);
                final AutoStopClickListener autoStopClickListener;
                autoStopClickListener = new AutoStopClickListener(prefs);

                // Row taps go to AutoStopClickListener, and the positive button's
                // RatingIntervalClickListener applies the choice.
                builder.setSingleChoiceItems(items, selectedId, autoStopClickListener);
                builder.setNegativeButton(context.getText(R.string.preferences_message_ratingInterval_cancel), DismissAlertListener.INSTANCE);

                final RatingIntervalClickListener rateClickListener;
                rateClickListener = new RatingIntervalClickListener(prefs, new java.lang.ref.WeakReference<>(prefs), 0);

                builder.setPositiveButton(context.getText(R.string.preferences_message_ratingInterval_ok), rateClickListener);

                final AlertDialog dialog = builder.create();



                // show() must come before getButton, because the buttons exist only once the
                // dialog is shown; the OK button's click handler is then replaced.
                dialog.show();
                // OK closes the dialog only through its listener, so it stays open until a row is picked.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(button -> rateClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
                break;
            case 1:
                final AlarmEditFragment fragment;
                fragment = (AlarmEditFragment) host;
                if (fragment.getContext() != null) {
                    // The picked date is written back through this listener to the alarm's view
                    // model.
                    final DateSetListener dateSetListener = new DateSetListener(new java.lang.ref.WeakReference<>(fragment.alarmInstanceViewModel));

                    // Keeps today's date with the hour moved to 0; this is used as the earliest
                    // pickable date, so past days cannot be chosen.
                    final Calendar earliest = java.util.Calendar.getInstance();
                    earliest.set(Calendar.HOUR_OF_DAY, 0);

                    final java.util.Calendar calendar;
                    // Starts the picker on the alarm's saved start date, or on today when there is
                    // no alarm or no date.
                    if (fragment.alarmInstanceViewModel.alarmInstance.getValue() != null && fragment.alarmInstanceViewModel.alarmInstance.getValue().getStartDate() != null) {
                        calendar = fragment.alarmInstanceViewModel.alarmInstance.getValue().getStartDate();
                    } else calendar = java.util.Calendar.getInstance();

                    // MONTH is zero-based in both Calendar and DatePickerDialog, so it passes
                    // through unchanged.
                    final DatePickerDialog datePickerDialog = new DatePickerDialog(
                            fragment.getContext(),
                            ThemeHelper.getTimePickerTheme(fragment.getContext()),
                            dateSetListener,
                            calendar.get(java.util.Calendar.YEAR),
                            calendar.get(java.util.Calendar.MONTH),
                            calendar.get(java.util.Calendar.DAY_OF_MONTH)
                    );
                    final Long until = earliest.getTimeInMillis();
                    if (until != null && until > 0) {
                        datePickerDialog.getDatePicker().setMinDate(until);
                    }
                    datePickerDialog.show();
                }
                break;
            // Any kind other than 0 or 1 treats the host as the main player screen.
            default:
                final MainActivityBase mainActivity;
                mainActivity = (MainActivityBase) host;
                mainActivity.togglePlayback();
                break;
        }
    }

}
