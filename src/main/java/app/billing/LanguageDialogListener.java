/*
 * Click handler for two dialogs, chosen by the action code. Action 0 only dismisses the dialog,
 * and any other action records the language picked in the preferences screen's language list.
 */
package app.billing;

import android.content.DialogInterface;

import idu.com.radio.radyoturk.PreferencesActivity;

import java.lang.ref.WeakReference;

public final class LanguageDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public LanguageDialogListener(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                PreferencesActivity preferencesActivity = (PreferencesActivity) this.target;
                // Maps the chosen list position to a language code; any other position follows the system.
                String language;
                // Example: a click on position 2 stores de, while position 0 stores system.
                if (which == 1) {
                    language = "tr";
                } else if (which == 2) {
                    language = "de";
                } else if (which == 3) {
                    language = "en";
                } else if (which == 4) {
                    language = "pl";
                } else {
                    language = "system";
                }
                // The choice is only stored on the activity; this path neither dismisses the
                // dialog nor applies the language itself.
                preferencesActivity.selectedLocale = new WeakReference<>(language);
                return;
        }
    }
}
