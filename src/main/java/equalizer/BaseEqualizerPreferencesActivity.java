/*
 * Hosts the equalizer preferences screen. On creation it inflates the activity layout, gives the
 * action bar an up button and a title, and places a new EqualizerPreferencesFragment in the
 * fragment container. The up button is routed to back navigation.
 */
package equalizer;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import idu.com.radio.radyoturk.R;

/**
 * Activity for Equalizer Preferences Fragment
 */
public abstract class BaseEqualizerPreferencesActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer_preferences);

        // Setup the toolbar with back button
        ActionBar actionBar = this.getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar, and then the
        // toolbar setup is skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.equalizerlib_preferences_title);
        }

        // Add fragment to the activity
        EqualizerPreferencesFragment fragment = new EqualizerPreferencesFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();
        // replace swaps out any fragment already in the container, such as one the fragment
        // manager restored after the activity was recreated, so only the new one remains.
        fragmentTransaction.replace(R.id.fragment, fragment, null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // Only the home (up) item is handled here, and it behaves like the back button; any other
        // item falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
        }

        if (!result) {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
