/*
 * Dialog click handler that applies the locale left in activity.selectedLocale. It writes the
 * locale to PreferencesManager, reloads it through LocaleHelper and updates the application
 * context. It then dismisses the dialog, recreates the activity and flags settingsChanged. The
 * weak reference must hold an AppCompatActivity, because it is cast both to Context and to that
 * activity type.
 */
package app.handlers;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import app.common.LocaleHelper;

import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class LocaleClickListener implements DialogInterface.OnClickListener {

    public final PreferencesActivity activity;
    public final WeakReference weakDialog;

    public LocaleClickListener(final PreferencesActivity activity,
                               final WeakReference context) {
        this.activity = activity;
        this.weakDialog = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int i) {
        // Nothing happens, and the dialog stays open, when the weakly held activity is gone or no
        // locale is selected.
        if (this.weakDialog.get() != null && (activity.selectedLocale.get() != null)) {

            final Context context = (Context) weakDialog.get();
            final String localeValue = activity.selectedLocale.get();
            // The manager comes from getInstance on the application context, not from
            // activity.preferences.
            final PreferencesManager pMngr = PreferencesManager.getInstance(context.getApplicationContext());
            LocaleHelper.currentLocale = null;
            pMngr.locale = localeValue;
            pMngr.getEditor().putString("Locale", localeValue).apply();
            // Runs after the new value has gone to the editor and apply has been called.
            LocaleHelper.loadSavedLocale(context);

            // The application is cast to MainApplication, so a different Application class throws
            // ClassCastException here. The application context then gets the locale LocaleHelper
            // now reports.
            Application application = (MainApplication) ((androidx.appcompat.app.AppCompatActivity) weakDialog.get()).getApplication();
            Locale locale = LocaleHelper.getCurrentLocale(application.getApplicationContext());
            LocaleHelper.updateContextLocale(application.getApplicationContext(), locale);

            // The dialog is dismissed before recreate replaces the activity it belongs to.
            dialog.dismiss();
            ((androidx.appcompat.app.AppCompatActivity) weakDialog.get()).recreate();
            // Boolean.TRUE stays reachable, so this weak reference keeps its value.
            activity.settingsChanged = new WeakReference<>(Boolean.TRUE);
        }
    }
}
