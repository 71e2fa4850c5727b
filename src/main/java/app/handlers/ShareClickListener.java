/*
 * Opens the system share chooser with a plain-text message promoting the app when the bound view
 * is clicked.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.R;

public final class ShareClickListener implements View.OnClickListener {
    public final PreferencesActivity preferences;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PreferencesActivity preferencesActivity = this.preferences;
        try {
            String packageName = preferencesActivity.getPackageName();
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", preferencesActivity.getString(R.string.app_name));
            // The shared text is the app name, a blank line, the share message and then a store
            // page address built from the package name, so it always points to the installed app's
            // listing.
            String str = preferencesActivity.getString(R.string.app_name) + "\n\n" + preferencesActivity.getString(R.string.action_share_message) + " \n";
            intent.putExtra("android.intent.extra.TEXT", (str + "https://play.google.com/store/apps/details?id=" + packageName) + "");
            // The chooser lets the user pick the target app. Any exception while building or
            // starting it, such as having no activity to handle the intent, is swallowed and the
            // click does nothing.
            preferencesActivity.startActivity(Intent.createChooser(intent, preferencesActivity.getString(R.string.action_share)));
        } catch (Exception unused) {
        }
    }

    public ShareClickListener(PreferencesActivity preferencesActivity) {
        this.preferences = preferencesActivity;
    }
}
