package app.battery;

import android.content.Context;
import android.content.Intent;

import banner.BannerButtonListener;
import banner.BannerView;

/**
 * Banner button listener that opens the battery settings it was built with and closes the
 * banner.
 */
public final class SettingsIntentAction implements BannerButtonListener {
    public final Context context;
    public final Intent intent;

    public SettingsIntentAction(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onClick(BannerView banner) {
        context.startActivity(intent);
        banner.dismiss();
    }
}
