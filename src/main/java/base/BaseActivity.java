/*
 * Gives subclasses the AppCompat action bar under a single accessor name.
 */
package base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's AppCompat activity base.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Returns null when the activity's theme has no action bar.
     */
    public ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }
}
