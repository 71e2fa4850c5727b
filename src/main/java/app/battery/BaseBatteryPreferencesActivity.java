/*
 * Hosts the battery optimization preferences screen, and concrete subclasses supply the URL of the
 * instruction page. On first creation it puts a BatteryPreferencesFragment into the R.id.fragment
 * container. After recreation it leaves the restored fragments in place. Each attaching
 * BatteryPreferencesFragment gets this activity as its callbacks, which lets the fragment cast
 * back to it to read getInstructionUrl and to swap in the instruction page. The action bar's home
 * button acts like back.
 */
package app.battery;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import base.BaseActivity;

import idu.com.radio.radyoturk.R;

public abstract class BaseBatteryPreferencesActivity extends BaseActivity implements BatteryPreferencesFragment.BatteryPreferencesCallbacks {
    /**
     * URL of the instruction website.
     *
     * @return URL of the instruction website.
     */
    public abstract String getInstructionUrl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_preferences);


        // The action bar may be absent, for example under a theme without one, so it is configured
        // only when present.
        if (getActionBarCompat() != null) {
            getActionBarCompat().setDisplayHomeAsUpEnabled(true);
            getActionBarCompat().setTitle(R.string.batterylib_optimization_preferences);
        }

        if (savedInstanceState != null) {
            // Restored fragments are attached again and get their callbacks in onAttachFragment.
            return;
        }

        BatteryPreferencesFragment preferencesFragment = new BatteryPreferencesFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment, preferencesFragment, null);

        // The transaction is not added to the back stack, so back from this first fragment leaves
        // the activity instead of showing an empty container.
        fragmentTransaction.commit();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Wiring runs for every attach, including fragments the system restores after recreation,
        // so the fragment's callbacks field is set again each time.
        if (fragment instanceof BatteryPreferencesFragment) {
            ((BatteryPreferencesFragment) fragment).callbacks = this;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Back pops the instruction page if the preferences fragment pushed one onto the back
            // stack. Otherwise it finishes the activity.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
