/*
 * Shows the battery settings screen. An icon marks whether the app is exempt from battery
 * optimization and is refreshed on every resume. One button opens the system settings. Another
 * pushes the instruction page onto the back stack. A switch and a button both change the stored
 * display-warning flag in BatteryPreferences. The instruction button needs callbacks, which the
 * hosting BaseBatteryPreferencesActivity sets when the fragment attaches.
 */
package app.battery;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import drawables.DrawableTint;
import androidx.core.content.res.ResourcesCompat;

public class BatteryPreferencesFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Null until the host activity assigns it. While null, the instruction button does nothing.
     */
    public BatteryPreferencesCallbacks callbacks;

    /**
     * Assigned in onCreateView and read again in onResume, which relies on the view having been
     * created first.
     */
    public AppCompatImageView ivShowSettingsIcon;
    public SwitchCompat swDisplayWarning;

    /**
     * Kind 0 makes BatteryClickListener treat this fragment as its target and open the system
     * battery optimization settings.
     */
    public final View.OnClickListener showSettingsClickListener = new BatteryClickListener(this, 0);

    public final View.OnClickListener showInstructionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BatteryPreferencesCallbacks currentCallbacks = callbacks;
            if (currentCallbacks != null) {
                // The cast requires callbacks to be a BaseBatteryPreferencesActivity; any other
                // implementation throws ClassCastException.
                BaseBatteryPreferencesActivity activity = (BaseBatteryPreferencesActivity) currentCallbacks;
                Fragment instructionFragment = new BatteryInstructionFragment();
                Bundle args = new Bundle();
                // The URL comes from the activity subclass. It is passed under the key that
                // BatteryInstructionFragment reads back.
                args.putString("WEB_URI", activity.getInstructionUrl());
                instructionFragment.setArguments(args);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(idu.com.radio.radyoturk.R.id.fragment, instructionFragment, null);
                // With the back stack entry, back or home returns to this screen. That rebuilds
                // the view and rechecks the icon.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }
    };

    public final View.OnClickListener toggleWarningClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The stored value, not the switch, is the source of truth for the toggle. For
            // example, stored true becomes false and is saved.
            boolean displayWarning = BatteryPreferences.getDisplayWarning(requireContext());

            displayWarning = !displayWarning;
            BatteryPreferences.setDisplayWarning(requireContext(), displayWarning);
            // The check change fires warningCheckedListener, which writes the same value to the
            // preferences again.
            swDisplayWarning.setChecked(displayWarning);
        }
    };

    /**
     * The switch saves its new checked state directly on every change.
     */
    public final CompoundButton.OnCheckedChangeListener warningCheckedListener = new BatteryWarningSwitchListener(this);

    public BatteryPreferencesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(idu.com.radio.radyoturk.R.layout.fragment_battery_preferences, container, false);

        // Get views
        AppCompatImageButton ibShowSettings = rootView.findViewById(idu.com.radio.radyoturk.R.id.ib_show_settings);
        AppCompatImageButton ibShowInstruction = rootView.findViewById(idu.com.radio.radyoturk.R.id.ib_show_instruction);
        AppCompatImageButton ibDisplayWarning = rootView.findViewById(idu.com.radio.radyoturk.R.id.ib_display_warning);
        ivShowSettingsIcon = rootView.findViewById(idu.com.radio.radyoturk.R.id.iv_show_settings_icon);
        swDisplayWarning = rootView.findViewById(idu.com.radio.radyoturk.R.id.switch_display_warning);

        // Bind icon tint
        ivShowSettingsIcon.setImageDrawable(BatteryUtils.isIgnoringBatteryOptimizations(requireContext()) ? getOkIcon() : getWarningIcon());
        // The switch state is set before its listener is attached below, so the initial binding
        // does not write back to the preferences.
        swDisplayWarning.setChecked(BatteryPreferences.getDisplayWarning(requireContext()));

        // bind events
        ibShowSettings.setOnClickListener(showSettingsClickListener);
        ibShowInstruction.setOnClickListener(showInstructionClickListener);
        ibDisplayWarning.setOnClickListener(toggleWarningClickListener);
        swDisplayWarning.setOnCheckedChangeListener(warningCheckedListener);

        // Bind text
        String applicationName = rootView.getResources().getText(idu.com.radio.radyoturk.R.string.app_name).toString();
        String tvShowSettingsDescriptionStr = rootView.getResources().getText(idu.com.radio.radyoturk.R.string.batterylib_optimization_preferences_show_settings_description).toString();
        String tvShowInstructionDescriptionStr = rootView.getResources().getText(idu.com.radio.radyoturk.R.string.batterylib_optimization_preferences_show_instruction_description).toString();

        TextView tvShowSettingsDescription = rootView.findViewById(idu.com.radio.radyoturk.R.id.tv_show_settings_description);
        // The application name is the single format argument for each description string.
        tvShowSettingsDescription.setText(String.format(tvShowSettingsDescriptionStr, applicationName));

        TextView tvShowInstructionDescription = rootView.findViewById(idu.com.radio.radyoturk.R.id.tv_show_instruction_description);
        tvShowInstructionDescription.setText(String.format(tvShowInstructionDescriptionStr, applicationName));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user may have changed the exemption in the system settings opened from this screen,
        // so the icon is recomputed whenever the fragment resumes.
        ivShowSettingsIcon.setImageDrawable(BatteryUtils.isIgnoringBatteryOptimizations(requireContext()) ? getOkIcon() : getWarningIcon());
    }


    public final Drawable getOkIcon() {
        // The check icon is passed to DrawableTint together with a theme attribute and a fallback
        // color value for the "solved" state.
        return DrawableTint.getTintedDrawable(requireContext(), idu.com.radio.radyoturk.R.drawable.ic_round_check_circle_24px, idu.com.radio.radyoturk.R.attr.BatteryLibColorOptimizationOkIcon, ResourcesCompat.getColor(getResources(), idu.com.radio.radyoturk.R.color.colorWarningSolvedIcon, null));
    }

    public final Drawable getWarningIcon() {
        // Same as getOkIcon, but with the error icon, the "not OK" attribute and the warning
        // color.
        return DrawableTint.getTintedDrawable(requireContext(), idu.com.radio.radyoturk.R.drawable.ic_round_error_24px, idu.com.radio.radyoturk.R.attr.BatteryLibColorOptimizationNotOkIcon, ResourcesCompat.getColor(getResources(), idu.com.radio.radyoturk.R.color.colorWarningIcon, null));
    }

    /**
     * Marker interface with no methods; what the fragment needs comes from casting to
     * BaseBatteryPreferencesActivity.
     */
    public interface BatteryPreferencesCallbacks {
    }
}
