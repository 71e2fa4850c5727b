/*
 * One click listener class serves three unrelated buttons, chosen by the kind passed at
 * construction. The target is cast only when clicked, so a kind paired with the wrong target type
 * throws ClassCastException on click rather than at construction. Kind 0 expects a
 * BatteryPreferencesFragment and opens the system battery optimization settings. Kind 1 expects an
 * AlarmEditFragment and builds an alarm volume dialog. Any other kind expects a MainActivityBase
 * and forwards to its player controller.
 */
package app.battery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;


import app.common.SeekBarConfirmListener;
import app.common.SeekBarLabelListener;
import app.common.ThemeHelper;
import app.handlers.DialogDismissListener;
import app.player.MainActivityBase;
import player.PlayerController;
import alarm.support.VolumeChangeListener;

import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;

import java.lang.ref.WeakReference;

public final class BatteryClickListener implements
        View.OnClickListener
{
    public final int kind;
    public final Object target;
    public BatteryClickListener( final Object _target, final int kind )
    {
        this.kind = kind;
        target = _target;
    }
    @Override
    public final void onClick( final View v )
    {
        switch (kind) {
            case 0: {
                // Open the system battery optimization settings
                BatteryPreferencesFragment fragment = (BatteryPreferencesFragment) target;
                Context context = fragment.requireContext();
                // The settings action exists only from API 23. On older devices the click does
                // nothing.
                if (Build.VERSION.SDK_INT >= 23) {
                    context.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                }
                return;
            }
            case 1: {
                // Show a dialog with a seek bar to choose the alarm volume (10..100)
                AlarmEditFragment fragment = (AlarmEditFragment) target;
                // A fragment without a context, such as a detached one, shows no dialog.
                if (fragment.getContext() != null) {
                    int maxVolume = 100;
                    int volumeLevel;
                    // Starts from the loaded alarm's volume, or from 75 while the view model holds
                    // no alarm instance.
                    if (fragment.alarmInstanceViewModel.alarmInstance.getValue() != null) {
                        volumeLevel = fragment.alarmInstanceViewModel.alarmInstance.getValue().volumeLevel;
                    } else {
                        volumeLevel = 75;
                    }
                    WeakReference viewModelReference = new WeakReference<>(fragment.alarmInstanceViewModel);
                    // The volume listener is given the bounds 10 and 100. It holds the view model
                    // only through a weak reference, so an open dialog does not keep the view
                    // model alive.
                    VolumeChangeListener volumeListener = new VolumeChangeListener(10, 100, viewModelReference);
                    Context context = fragment.getContext();
                    Integer titleRes = R.string.alarm_edit_volume_level;
                    Integer negativeRes = R.string.defaults_dialog_cancel;
                    Integer positiveRes = R.string.defaults_dialog_ok;
                    // Both resource ids are set just above, so the title and the Cancel text are
                    // always resolved here. The null branches cannot be reached with these values.
                    CharSequence title = titleRes != null ? context.getResources().getText(titleRes.intValue())
                            : null;
                    CharSequence positiveText = context.getResources().getText(positiveRes.intValue());
                    CharSequence negativeText;
                    if (negativeRes != null) {
                        negativeText = context.getResources().getText(negativeRes.intValue());
                    } else {
                        negativeText = null;
                    }
                    // Maps the volume 10..100 onto seek bar progress 0..90. For example, 5 is
                    // raised to 10 and gives progress 0, 75 gives 65, and 130 is capped at 100 and
                    // gives 90.
                    if (volumeLevel < 10) {
                        volumeLevel = 10;
                    }
                    int progress = (volumeLevel <= 100 ? volumeLevel : maxVolume) - 10;
                    RelativeLayout layout = new RelativeLayout(context);
                    layout.setId(View.generateViewId());
                    // -2 is WRAP_CONTENT for both sides. Rules 15 and 11 are CENTER_VERTICAL and
                    // ALIGN_PARENT_RIGHT, which pin the label to the right edge.
                    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-2, -2);
                    labelParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.view_margin_end);
                    labelParams.addRule(15);
                    labelParams.addRule(11);
                    TextView label = new TextView(context);
                    label.setId(View.generateViewId());
                    // The label shows the volume itself, not the raw progress, so it adds the
                    // offset 10 back.
                    label.setText(String.valueOf(progress + 10));
                    // -1 is MATCH_PARENT. Rule 0 is LEFT_OF the label, so the seek bar fills the
                    // width left of the label.
                    RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(-1, -2);
                    labelParams.topMargin = context.getResources()
                            .getDimensionPixelSize(R.dimen.seek_bar_dialog_margin_top);
                    seekBarParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.view_margin_start);
                    seekBarParams.addRule(15);
                    seekBarParams.addRule(0, label.getId());
                    SeekBar seekBar = new SeekBar(context);
                    seekBar.setId(View.generateViewId());
                    // 90 is the span of 10..100. It must agree with the offset 10 handed to both
                    // seek bar listeners.
                    seekBar.setMax(90);
                    seekBar.setProgress(progress);
                    layout.addView(label, labelParams);
                    layout.addView(seekBar, seekBarParams);
                    WeakReference labelReference = new WeakReference<>(label);
                    // The label listener gets the same offset 10, so the label keeps showing the
                    // volume while the bar is dragged.
                    seekBar.setOnSeekBarChangeListener(new SeekBarLabelListener(labelReference, 10));
                    // negativeText is never null here, so Cancel always gets ZERO_INSTANCE as its
                    // listener.
                    DialogDismissListener negativeListener = negativeText != null ? DialogDismissListener.ZERO_INSTANCE : null;
                    WeakReference volumeListenerReference = new WeakReference<>(volumeListener);
                    // The OK button holds the volume callback only weakly: the seek bar keeps it
                    // while the dialog is open, or a garbage collection drops the chosen volume.
                    seekBar.setTag(volumeListener);
                    WeakReference seekBarReference = new WeakReference<>(seekBar);
                    // The OK listener reaches the seek bar and the volume callback only through
                    // weak references. With the offset 10 it can turn the final progress back into
                    // a volume.
                    SeekBarConfirmListener confirmListener = new SeekBarConfirmListener(volumeListenerReference, seekBarReference, 10);
                    int theme = ThemeHelper.getDialogTheme(context);
                    // Wrapping the context in the dialog theme from ThemeHelper styles the dialog
                    // and its buttons.
                    ContextThemeWrapper themedContext = new ContextThemeWrapper(context, theme);
                    androidx.appcompat.app.AlertDialog.Builder dialogParams = new androidx.appcompat.app.AlertDialog.Builder(themedContext);
                    dialogParams.setTitle(title);
                    dialogParams.setPositiveButton(positiveText, confirmListener);
                    dialogParams.setNegativeButton(negativeText, negativeListener);
                    dialogParams.setView(layout);
                    // Back and outside taps do not close the dialog, so only a button ends it.
                    dialogParams.setCancelable(false);
                    dialogParams.show();
                }
                return;
            }
            default: {
                // With no player controller the click is ignored.
                PlayerController playerController = ((MainActivityBase) target).playerController;
                if (playerController != null) {
                    playerController.handleAction();
                }
                return;
            }
        }
    }
}
