/*
 * Routes each click by kind. Kind 0 opens the theme chooser dialog on the preferences screen. Kind
 * 1 tells an alarm list row that its alarm was selected. Any other kind flips the visibility
 * switch of a genre filter row. The host must be the type its kind casts to.
 */
package app.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.common.ThemeHelper;
import app.resources.MotionLayoutStyleables;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmListAdapter;
import idu.com.radio.radyoturk.preferences.genre.filter.GenreFilterAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class MixedDialogClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public MixedDialogClickListener(final Object host, final int ev) {
        this.kind = ev;
        this.host = host;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0: {
                final PreferencesActivity prefs = (PreferencesActivity) host;

                final List<CharSequence> charSequences = new ArrayList<>();
                // Rows map to the stored theme values 0, 10 and 20, in that order.
                charSequences.add(0, prefs.getString(MotionLayoutStyleables.themeModeLabel(0)));
                charSequences.add(1, prefs.getString(MotionLayoutStyleables.themeModeLabel(10)));
                charSequences.add(2, prefs.getString(MotionLayoutStyleables.themeModeLabel(20)));

                // Refreshes the cached theme from the saved preferences before choosing the
                // preselected row.
                prefs.themeMode = new WeakReference<>(prefs.preferences.getAppTheme());

                // For example, stored theme 20 preselects row 2, and any value other than 10 or 20
                // falls back to row 0.
                int selectedId = 0;
                if (prefs.themeMode.get() == 10) {
                    selectedId = 1;
                } else if (prefs.themeMode.get() == 20)
                    selectedId = 2;

                final int theme = ThemeHelper.getDialogTheme(prefs.getApplicationContext());

                final CharSequence[] items = charSequences.toArray(new String[0]);
                // Row taps go to RatingOptionClickListener, and ThemeClickListener handles OK.
                final RatingOptionClickListener listener = new RatingOptionClickListener(prefs);

                final Context context = new ContextThemeWrapper(prefs, theme);
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(context.getText(R.string.preferences_message_chooseTheme_title));

                builder.setSingleChoiceItems(items, selectedId, listener);
                builder.setNegativeButton(context.getText(R.string.preferences_message_chooseTheme_cancel), DismissAlertListener.INSTANCE);

                final ThemeClickListener onClickListener;
                onClickListener = new ThemeClickListener(prefs, new WeakReference<>(prefs));

                builder.setPositiveButton(context.getText(R.string.preferences_message_chooseTheme_ok), onClickListener);

                final AlertDialog dialog = builder.create();


                // The buttons exist only after show(), so the OK handler is replaced afterwards.
                dialog.show();
                // OK closes the dialog only through its listener, so it stays open until a row is picked.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(button -> onClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
                break;
            }
            case 1:
                ((AlarmListAdapter.AlarmViewHolder) host).notifyAlarmSelected();
                break;
            default:
                final SwitchCompat visibilitySwitch = ((GenreFilterAdapter.GenreViewHolder) host).visibilitySwitch;
                // Tapping anywhere on the row inverts the switch, so a checked switch becomes
                // unchecked and the reverse.
                visibilitySwitch.setChecked(!visibilitySwitch.isChecked());
                break;
        }
    }
}
