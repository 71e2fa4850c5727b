package app.datausage;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import idu.com.radio.radyoturk.ui.preferences.homepager.HomePagerAdapter;

/**
 * The constructor takes the owner object first and its kind second. Kind 0 needs a
 * BaseDataUsageConsentActivity; anything else needs an Adapter.HomeViewHolder.
 */
public final class ConsentButtonListener implements View.OnClickListener {

    // Which ConsentButtonListener owner object
    // 0: Activity
    // else: Adapter.HomeViewHolder
    public final int owner;
    public final Object __owner;

    public ConsentButtonListener(Object owner, int owner_) {
        this.owner = owner_;
        this.__owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (owner) {
            // Activity
            case 0: {
                BaseDataUsageConsentActivity activity = (BaseDataUsageConsentActivity) __owner;
                // Same effect as accepting the dialog, but with no dialog to dismiss.
                activity.getConsentPreferences().setGeneralConsentGiven(true);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            }

            // Adapter.HomeViewHolder
            default: {
                HomePagerAdapter.ItemViewHolder homeV = (HomePagerAdapter.ItemViewHolder) __owner;
                SwitchCompat visibilitySwitch = homeV.visibilitySwitch;
                // Toggling through setChecked also fires any checked-change listener on the
                // switch.
                visibilitySwitch.setChecked(!visibilitySwitch.isChecked());
            }
        }
    }

}
