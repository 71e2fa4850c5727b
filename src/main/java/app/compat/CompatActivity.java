package app.compat;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.common.LocaleHelper;

/**
 * An AppCompat activity in the app's chosen language.
 */
public abstract class CompatActivity extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }
}
