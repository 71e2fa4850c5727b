package app.battery;

import android.content.Context;
import android.content.Intent;

import banner.BannerButtonListener;

/**
 * Banner button listener that stores the context and intent it was built with; nothing else is
 * defined here.
 */
public final class SettingsIntentAction implements BannerButtonListener {
    public final Context context;
    public final Intent intent;

    public SettingsIntentAction(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }
}
