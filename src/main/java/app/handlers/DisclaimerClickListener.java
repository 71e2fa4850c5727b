/*
 * Opens the disclaimer screen from the preferences activity when the bound view is clicked.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import idu.com.radio.radyoturk.DisclaimerActivity;
import idu.com.radio.radyoturk.PreferencesActivity;

public final class DisclaimerClickListener implements View.OnClickListener {

    public final PreferencesActivity activity;

    public DisclaimerClickListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        final PreferencesActivity aliveActivity = this.activity;
        // The Intent uses the preferences activity as its context, so the disclaimer starts on top
        // of that screen.
        aliveActivity.startActivity(new Intent(aliveActivity, DisclaimerActivity.class));

    }

}
