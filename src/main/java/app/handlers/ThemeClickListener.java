/*
 * Confirm handler for the theme choice. It takes the value left in activity.selectedTheme and
 * stores it in PreferencesManager's appTheme field, under "AppTheme" and in
 * ThemeHelper.cachedThemeMode. It then dismisses the dialog, recreates the activity and flags
 * settingsChanged.
 */
package app.handlers;

import android.content.Context;
import android.content.DialogInterface;

import app.common.ThemeHelper;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.lang.ref.WeakReference;

public final class ThemeClickListener implements DialogInterface.OnClickListener {

    public final PreferencesActivity activity;
    public final WeakReference weakContext;

    public ThemeClickListener(final PreferencesActivity activity,
                              final WeakReference context) {
        this.activity = activity;
        this.weakContext = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int i) {
        // weakContext must hold an androidx.appcompat.app.AppCompatActivity, because it is cast to that type below. Nothing happens
        // if it is cleared or no theme was chosen.
        if (weakContext.get() != null && (activity.selectedTheme.get() != null)) {
            final Context context = (Context) weakContext.get();
            final int intValue = activity.selectedTheme.get();
            // The manager comes from getInstance on the application context, not from
            // activity.preferences.
            final PreferencesManager pMngr = PreferencesManager.getInstance(context.getApplicationContext());
            pMngr.appTheme = intValue;
            pMngr.getEditor().putInt("AppTheme", intValue).apply();
            // The static field is set too, so it matches the saved value before the activity is
            // recreated.
            ThemeHelper.cachedThemeMode = intValue;
            // The dialog is dismissed before recreate replaces the activity that owns it.
            dialog.dismiss();
            ((androidx.appcompat.app.AppCompatActivity) weakContext.get()).recreate();
            // Boolean.TRUE stays strongly reachable, so this weak flag keeps reading true.
            activity.settingsChanged = new WeakReference<>(Boolean.TRUE);
        }
    }
}
