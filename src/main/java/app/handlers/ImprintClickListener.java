/*
 * Opens the imprint screen from the preferences screen when the bound view is clicked.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import idu.com.radio.radyoturk.ImprintActivity;
import idu.com.radio.radyoturk.PreferencesActivity;

public final class ImprintClickListener implements View.OnClickListener {
    public final PreferencesActivity preferences;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The preferences activity passed at construction serves as the context for the intent and
        // is the activity that starts the screen.
        PreferencesActivity preferencesActivity = this.preferences;
        preferencesActivity.startActivity(new Intent(preferencesActivity, (Class<?>) ImprintActivity.class));
    }

    public ImprintClickListener(PreferencesActivity preferencesActivity) {
        this.preferences = preferencesActivity;
    }
}
