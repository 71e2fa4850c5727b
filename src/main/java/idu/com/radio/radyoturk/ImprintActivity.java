/*
 * Displays the imprint, an HTML string resource, in a scrollable TextView under an action bar with
 * an Up button. The locale is applied in attachBaseContext and applyOverrideConfiguration, and the
 * theme in onCreate before super.onCreate, the same way DisclaimerActivity does it.
 */
package idu.com.radio.radyoturk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.LocaleHelper;
import app.common.ThemeHelper;

public class ImprintActivity extends AppCompatActivity {

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API levels below 17 nothing is passed to the superclass, so the locale override is
        // skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            overrideConfiguration = LocaleHelper.applyLocaleToConfiguration(this, overrideConfiguration);
            super.applyOverrideConfiguration(overrideConfiguration);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = LocaleHelper.wrapContext(newBase);
        super.attachBaseContext(context);
        // Must run right after attaching and before this activity's resources are first read,
        // since an override is refused after that.
        applyOverrideConfiguration(context.getResources().getConfiguration());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is in effect when the window is created;
        // getSupportActionBar may still be null here, hence the check.
        ThemeHelper.applyAppTheme(this, R.style.DefaultTheme);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_imprint);

        final TextView tv = (TextView) findViewById(R.id.tv_imprint);
        // Lets the TextView scroll its own content when the text is taller than the view.
        tv.setMovementMethod(new ScrollingMovementMethod());
        // The flags overload of Html.fromHtml exists only from API 24; FROM_HTML_MODE_LEGACY keeps
        // the block spacing of the older one-argument call, so the text renders alike on old and
        // new versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.setText(Html.fromHtml(getString(R.string.imprint), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv.setText(Html.fromHtml(getString(R.string.imprint)));
        }
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.activity_imprint);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity; any other item is left to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
