/*
 * Builds the settings screen from one layout: each clickable row gets a listener that receives
 * this activity, and each checkbox starts from its PreferencesManager value. The three change
 * flags, kept across recreation through the saved state, decide in finish whether RESULT_OK is
 * set. The Bluetooth-stop switch is gated on the pro flag of the application's billing manager.
 * The device picker needs BLUETOOTH_CONNECT on Android 12 and later: isReady tells whether the
 * devices can be listed, prepare asks for the permission, and the answer is passed on to proceed.
 */
package idu.com.radio.radyoturk;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;

import app.billing.BillingLinkListener;
import app.billing.BillingManager;
import app.common.LocaleHelper;
import app.common.ThemeHelper;
import app.handlers.AutoPlayCheckListener;
import app.handlers.AutoStopCheckListener;
import app.handlers.BigPlayerCheckListener;
import app.handlers.DataUsageClickListener;
import app.handlers.DatePickerClickListener;
import app.handlers.DialogClickListener;
import app.handlers.DisclaimerClickListener;
import app.handlers.GenrePagerClickListener;
import app.handlers.HomePagerClickListener;
import app.handlers.ImprintClickListener;
import app.handlers.KeepScreenOnCheckListener;
import app.handlers.LocaleDialogClickListener;
import app.handlers.MixedDialogClickListener;
import app.handlers.MultiActionClickListener;
import app.handlers.MultiChoiceListener;
import app.handlers.PreferencesMultiChoiceListener;
import app.handlers.PreferencesSwitchListener;
import app.handlers.ShareClickListener;
import app.handlers.SwitchingClickListener;
import app.handlers.TimePickerClickListener;
import app.handlers.ToggleClickListener;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

/**
 * The settings screen. Each row hands its click to a listener in app.handlers, which opens a
 * choice dialog or another screen. The dialogs keep the current value and the picked one in the
 * WeakReference fields below. When a setting that changes the main screen was saved, or one of the
 * page screens was opened, leaving returns RESULT_OK, so the main screen (request 400) rebuilds.
 */
public class PreferencesActivity extends AppCompatActivity {

    /**
     * Taken with the application context, so the instance is not bound to this activity.
     */
    public PreferencesManager preferences;
    /**
     * This and the other current-value references (ratingInterval, themeMode, selectedLanguage)
     * start as null fields, not as empty references, so check them for null before calling get;
     * the selected ones start as a reference holding null.
     */
    public WeakReference<Integer> showAlbumImages;
    public WeakReference<Integer> selectedAlbumImages = new WeakReference<>(null);
    public WeakReference<Integer> ratingInterval;
    public WeakReference<Integer> selectedRatingInterval = new WeakReference<>(null);
    public WeakReference<Integer> themeMode;
    public WeakReference<Integer> selectedTheme = new WeakReference<>(null);
    public WeakReference<String> selectedLanguage;
    public WeakReference<String> selectedLocale = new WeakReference<>(null);
    /**
     * The flags are read with Boolean.TRUE.equals, so a reference that holds null or has been
     * cleared counts as false.
     */
    public WeakReference<Boolean> settingsChanged = new WeakReference<>(Boolean.FALSE);
    public WeakReference<Boolean> preferencesChanged = new WeakReference<>(Boolean.FALSE);
    public WeakReference<Boolean> dataUsageOpened = new WeakReference<>(Boolean.FALSE);
    /**
     * Kept so showOptionChangeDenied can put this one switch back to its stored value.
     */
    public CheckBox bluetoothStopBox;

    /**
     * The billing prompt's "go to billing" button opens the subscription screen from here.
     */
    public static final class BillingPromptListener implements BillingManager.PurchaseListener {
        public final PreferencesActivity activity;

        public BillingPromptListener(PreferencesActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Below API 17 super is not called, so no override configuration is applied at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            super.applyOverrideConfiguration(LocaleHelper.applyLocaleToConfiguration(this, overrideConfiguration));
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = LocaleHelper.wrapContext(newBase);
        super.attachBaseContext(context);
        // Reapplies the wrapped context's configuration as an override; this has to happen before
        // anything reads this activity's resources, since the platform refuses an override after
        // that with an IllegalStateException.
        applyOverrideConfiguration(context.getResources().getConfiguration());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme comes before super.onCreate so the layout and action bar inflate under it.
        ThemeHelper.applyAppTheme(this, R.style.DefaultTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        // There is only an action bar if the applied theme provides one; without it, Up and the
        // title are skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.activity_preferences);
        }
        preferences = PreferencesManager.getInstance(getApplicationContext());
        // A theme or language change recreates this screen; the change must still reach the result.
        if (savedInstanceState != null && savedInstanceState.getBoolean("settingsChanged")) {
            settingsChanged = new WeakReference<>(Boolean.TRUE);
        }
        if (savedInstanceState != null && savedInstanceState.getBoolean("preferencesChanged")) {
            preferencesChanged = new WeakReference<>(Boolean.TRUE);
        }
        if (savedInstanceState != null && savedInstanceState.getBoolean("dataUsageOpened")) {
            dataUsageOpened = new WeakReference<>(Boolean.TRUE);
        }

        // Each listener is handed this activity so it can reach the screen's fields and methods.
        findViewById(R.id.preferences_theme).setOnClickListener(new MixedDialogClickListener(this, 0));
        findViewById(R.id.preferences_locale).setOnClickListener(new LocaleDialogClickListener(this));
        findViewById(R.id.preferences_album_images).setOnClickListener(new DialogClickListener(this, 0));
        findViewById(R.id.preferences_rating_interval).setOnClickListener(new DatePickerClickListener(this, 0));
        findViewById(R.id.preferences_home_pager).setOnClickListener(new HomePagerClickListener(this));
        findViewById(R.id.preferences_genre_pager).setOnClickListener(new GenrePagerClickListener(this));
        findViewById(R.id.preferences_equalizer).setOnClickListener(new TimePickerClickListener(this, 0));
        findViewById(R.id.preferences_battery).setOnClickListener(new SwitchingClickListener(this, 0));
        findViewById(R.id.preferences_bluetooth_devices).setOnClickListener(new ToggleClickListener(this, 0));
        findViewById(R.id.preferences_data_usage).setOnClickListener(new DataUsageClickListener(this));
        findViewById(R.id.preferences_rate).setOnClickListener(new MultiActionClickListener(this, 0));
        findViewById(R.id.preferences_share).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.preferences_imprint).setOnClickListener(new ImprintClickListener(this));
        findViewById(R.id.preferences_disclaimer).setOnClickListener(new DisclaimerClickListener(this));

        // Each box starts from its stored value; bindCheckBox sets the state before attaching the
        // listener, so building the screen is not counted as a change.
        bindCheckBox(R.id.preferences_auto_play, preferences.getAutoPlayByAppStart(), new AutoPlayCheckListener(this));
        bindCheckBox(R.id.preferences_auto_stop, preferences.getAutoStopByAppClose(), new AutoStopCheckListener(this));
        bindCheckBox(R.id.preferences_big_player, preferences.getShowBigPlayerViewOnMediaChange(), new BigPlayerCheckListener(this));
        bindCheckBox(R.id.preferences_keep_screen_on, preferences.getKeepScreenOnInPlayActivity(), new KeepScreenOnCheckListener(this));
        bluetoothStopBox = bindCheckBox(R.id.preferences_bluetooth_stop, preferences.getAutoStopByBluetoothDisconnection(), new PreferencesSwitchListener(this));
    }

    public CheckBox bindCheckBox(int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox checkBox = findViewById(id);
        // The checked state is set while no listener is attached; swapping these two lines would
        // fire each listener once on every creation.
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(listener);
        return checkBox;
    }

    /**
     * Stopping on a Bluetooth disconnection is a pro option.
     */
    public boolean isOptionChangeAllowed() {
        MainApplication application = (MainApplication) getApplication();
        // A null billing manager counts as no pro, so the option stays refused until a billing
        // manager exists.
        return application.getCache() != null && application.getCache().hasPro;
    }

    /**
     * Puts the switch back without storing it and offers the subscription screen.
     */
    public void showOptionChangeDenied() {
        // The listener is detached while the switch is reset, so restoring the stored value is not
        // taken for a new user change; a fresh listener is attached right after.
        bluetoothStopBox.setOnCheckedChangeListener(null);
        bluetoothStopBox.setChecked(preferences.getAutoStopByBluetoothDisconnection());
        bluetoothStopBox.setOnCheckedChangeListener(new PreferencesSwitchListener(this));
        // OK goes through BillingLinkListener to BillingPromptListener; Cancel only closes the
        // dialog.
        new AlertDialog.Builder(this, ThemeHelper.getDialogTheme(getApplicationContext()))
                .setMessage(R.string.preferences_message_pro_only)
                .setNegativeButton(R.string.defaults_dialog_cancel, null)
                .setPositiveButton(R.string.defaults_dialog_ok, new BillingLinkListener(new BillingPromptListener(this)))
                .show();
    }

    /**
     * The paired devices can be listed once Bluetooth may be used.
     */
    public boolean isReady() {
        // Below Android 12, BLUETOOTH_CONNECT is not a runtime permission, so the check passes
        // without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }

    public void prepare() {
        // Uses request code 1; the result handler below does not compare codes, so the answer to
        // this request goes straight to proceed.
        requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, counts as denied; only the
        // first entry is checked, which belongs to the single permission asked for.
        proceed(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * With Bluetooth granted, lets the user pick the paired devices whose connection starts
     * playback; the picked addresses are stored by PreferencesMultiChoiceListener.
     */
    public void proceed(boolean granted) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without a grant, or on a device without a Bluetooth adapter, nothing is shown.
        if (!granted || adapter == null) {
            return;
        }
        // LinkedHashMap keeps the bonded-set order, so the label array from values() and the flags
        // array below line up by index. Addresses are the keys, so a repeated address makes one
        // row, and a device without a name is labelled by its address.
        LinkedHashMap<String, String> devices = new LinkedHashMap<>();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            devices.put(device.getAddress(), device.getName() != null ? device.getName() : device.getAddress());
        }
        List<String> selected = preferences.getBluetoothDevices();
        boolean[] checked = new boolean[devices.size()];
        int position = 0;
        for (String address : devices.keySet()) {
            // Example: bonded A at addr1 and B at addr2, with stored [addr2], give labels [A, B]
            // and flags [false, true]; a null stored list leaves every flag false.
            checked[position++] = selected != null && selected.contains(address);
        }
        // The same flags array goes to the dialog and to both listeners, along with the address
        // map, so all of them work on one set of flags in one device order.
        new AlertDialog.Builder(this, ThemeHelper.getDialogTheme(getApplicationContext()))
                .setTitle(R.string.preferences_bluetooth_devices)
                .setMultiChoiceItems(devices.values().toArray(new String[0]), checked, new MultiChoiceListener(checked))
                .setNegativeButton(R.string.defaults_dialog_cancel, null)
                .setPositiveButton(R.string.defaults_dialog_ok, new PreferencesMultiChoiceListener(this, devices, checked))
                .show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a flag that really holds true is saved as true; a null or cleared reference is
        // saved as false.
        outState.putBoolean("settingsChanged", Boolean.TRUE.equals(settingsChanged.get()));
        outState.putBoolean("preferencesChanged", Boolean.TRUE.equals(preferencesChanged.get()));
        outState.putBoolean("dataUsageOpened", Boolean.TRUE.equals(dataUsageOpened.get()));
    }

    @Override
    public void finish() {
        // Any one flag set means RESULT_OK; otherwise no result is set here, and the caller gets
        // whatever was set before, which is RESULT_CANCELED by default.
        if (Boolean.TRUE.equals(settingsChanged.get()) || Boolean.TRUE.equals(preferencesChanged.get())
                || Boolean.TRUE.equals(dataUsageOpened.get())) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through the back handling, so it normally ends in finish and the result
            // above, just as the back key does.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
