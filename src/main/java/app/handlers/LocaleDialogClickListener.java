/*
 * Shows a single-choice dialog for the app language, with the current locale preselected, when the
 * bound view is clicked. The dialog is themed through ThemeHelper, Cancel dismisses it, and OK
 * goes to a LocaleClickListener. After show, the OK button's click handler is replaced so the
 * dialog closes only through that listener.
 */
package app.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.billing.LanguageDialogListener;
import app.common.ThemeHelper;
import app.locale.LocaleStrings;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class LocaleDialogClickListener implements View.OnClickListener {
    public final PreferencesActivity preferences;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PreferencesActivity preferencesActivity = this.preferences;
        // Row indexes 0 to 4 must stay in the same order as the index mapping below, because the
        // dialog reports the choice only as a row index.
        ArrayList arrayList = new ArrayList();
        arrayList.add(0, preferencesActivity.getString(LocaleStrings.getLanguageNameRes("system")));
        arrayList.add(1, preferencesActivity.getString(LocaleStrings.getLanguageNameRes("tr")));
        arrayList.add(2, preferencesActivity.getString(LocaleStrings.getLanguageNameRes("de")));
        arrayList.add(3, preferencesActivity.getString(LocaleStrings.getLanguageNameRes("en")));
        arrayList.add(4, preferencesActivity.getString(LocaleStrings.getLanguageNameRes("pl")));
        int selectedIndex = 0;
        // The stored locale is compared ignoring case. Any value other than the four language
        // codes, including the system setting, preselects row 0; for example "DE" selects row 2.
        preferencesActivity.selectedLanguage = new WeakReference<>(preferencesActivity.preferences.getLocale());
        if (preferencesActivity.selectedLanguage.get().equalsIgnoreCase("tr")) {
            selectedIndex = 1;
        } else if (preferencesActivity.selectedLanguage.get().equalsIgnoreCase("de")) {
            selectedIndex = 2;
        } else if (preferencesActivity.selectedLanguage.get().equalsIgnoreCase("en")) {
            selectedIndex = 3;
        } else if (preferencesActivity.selectedLanguage.get().equalsIgnoreCase("pl")) {
            selectedIndex = 4;
        }
        int dialogTheme = ThemeHelper.getDialogTheme(preferencesActivity.getApplicationContext());
        Context context = new ContextThemeWrapper(preferencesActivity, dialogTheme);
        AlertDialog.Builder params = new AlertDialog.Builder(context);
        params.setTitle(context.getText(R.string.preferences_message_chooseLocale_title));
        CharSequence[] items = (CharSequence[]) arrayList.toArray(new String[0]);
        LanguageDialogListener itemListener = new LanguageDialogListener(preferencesActivity, 1);
        // single-choice list with the current language preselected
        params.setSingleChoiceItems(items, selectedIndex, itemListener);
        params.setNegativeButton(context.getText(R.string.preferences_message_chooseLocale_cancel), DismissClickListener.instance);
        // The activity is handed over both directly and through a weak reference. The OK listener
        // is kept in a local variable so the replacement button handler below can call it.
        LocaleClickListener okListener = new LocaleClickListener(preferencesActivity, new WeakReference(preferencesActivity));
        params.setPositiveButton(context.getText(R.string.preferences_message_chooseLocale_ok), okListener);
        AlertDialog dialog = params.create();
        dialog.show();
        // OK closes the dialog only through its listener, so it stays open until a row is picked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(button -> okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
    }

    public LocaleDialogClickListener(PreferencesActivity preferencesActivity) {
        this.preferences = preferencesActivity;
    }
}
