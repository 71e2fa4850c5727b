/*
 * Shows an icon button, a switch and a seek bar for each of the bass boost and loudness enhancer
 * effects. Their state is read from EqualizerSettings when the view is built and written back on
 * change. Toggles go through the EqualizerSettings setters, which store the flag and post a change
 * event. Level changes are clamped and written straight into the same preferences keys
 * EqualizerSettings reads, then a matching event is posted. A seek bar is enabled only while its
 * effect is on. All of an effect's controls are disabled when its type is reported unsupported or
 * the API level is below 19. The listeners use view fields assigned in onCreateView.
 */
package equalizer;

import android.content.Context;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;



import org.greenrobot.eventbus.EventBus;

import idu.com.radio.radyoturk.R;

/**
 * Fragment that displays Bass Boost and Loudness Enhancer effect UI and manipulate its settings
 */
public class EqualizerPreferencesFragment extends Fragment {
    // UI Components
    public SwitchCompat bassBoostSwitch;
    /**
     * Like bassBoostSwitch, this field stays null until onCreateView assigns it.
     */
    public SwitchCompat loudnessSwitch;
    public SeekBar bassBoostSeekBar;
    public SeekBar loudnessSeekBar;

    // Click Listeners
    public View.OnClickListener bassBoostClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the stored flag rather than reading the switch. The setChecked call below then
            // fires bassBoostCheckListener, so the same value is stored again and a second
            // BassBoostChanged event is posted.
            boolean isActivated = !EqualizerSettings.isBassBoostEnabled(requireContext());
            EqualizerSettings.setBassBoostEnabled(requireContext(), isActivated);
            bassBoostSwitch.setChecked(isActivated);
            // Re-reads the flag instead of using isActivated; apply updates the in-memory
            // preferences at once, so the new value is already visible.
            bassBoostSeekBar.setEnabled(EqualizerSettings.isBassBoostEnabled(requireContext()));
        }
    };

    public View.OnClickListener loudnessClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same flow as the bass boost button, with the loudness flag, switch and bar;
            // setChecked likewise triggers loudnessCheckListener.
            boolean isActivated = !EqualizerSettings.isLoudnessEnabled(requireContext());
            EqualizerSettings.setLoudnessEnabled(requireContext(), isActivated);
            loudnessSwitch.setChecked(isActivated);
            loudnessSeekBar.setEnabled(EqualizerSettings.isLoudnessEnabled(requireContext()));
        }
    };

    // Check Listener
    public CompoundButton.OnCheckedChangeListener bassBoostCheckListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Fires for taps on the switch and for setChecked from the click listener.
                    // onCreateView sets the initial checked state before attaching this listener,
                    // so building the view stores nothing.
                    EqualizerSettings.setBassBoostEnabled(requireContext(), isChecked);
                    bassBoostSeekBar.setEnabled(EqualizerSettings.isBassBoostEnabled(requireContext()));
                }
            };

    public CompoundButton.OnCheckedChangeListener loudnessCheckListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    EqualizerSettings.setLoudnessEnabled(requireContext(), isChecked);
                    loudnessSeekBar.setEnabled(EqualizerSettings.isLoudnessEnabled(requireContext()));
                }
            };

    // Seek Bar Listeners
    public final SeekBar.OnSeekBarChangeListener bassBoostSeekListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user are stored. The setProgress calls in onCreateView run
                    // before this listener is attached and would report fromUser false anyway.
                    if (fromUser) {
                        Context context = requireContext();
                        Integer level = progress;
                        // The bar already limits progress to 0..1000, so the clamp changes nothing
                        // unless the bar's max is set differently. Each progress step during a
                        // drag is written and announced, e.g. dragging from 200 to 205 can post
                        // several events.
                        context.getSharedPreferences("EQUALIZER_PREFERENCES", Context.MODE_PRIVATE).edit()
                                .putInt("BASS_BOOST_LEVEL", EqualizerSettings.clampBassBoost(level)).apply();
                        EventBus.getDefault().post(new equalizer.EqualizerEvents.BassBoostChanged());
                    }
                }

                // Nothing happens when a touch starts or ends; storing is done entirely in
                // onProgressChanged.
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            };

    public final SeekBar.OnSeekBarChangeListener loudnessSeekListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        Context context = requireContext();
                        Integer level = progress;
                        // Same as the bass boost bar, but stores LOUDNESS_ENHANCER_LEVEL with
                        // bound 10000 and posts LoudnessChanged.
                        context.getSharedPreferences("EQUALIZER_PREFERENCES", Context.MODE_PRIVATE).edit()
                                .putInt("LOUDNESS_ENHANCER_LEVEL", EqualizerSettings.clampLoudness(level)).apply();
                        EventBus.getDefault().post(new equalizer.EqualizerEvents.LoudnessChanged());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View rootView = inflater.inflate(R.layout.fragment_equalizer_preferences, container, false);

        // Initiate variables
        ImageButton bassBoostBtn = (AppCompatImageButton) rootView.findViewById(R.id.ib_bass_boost);
        ImageButton loudnessBtn = (AppCompatImageButton) rootView.findViewById(R.id.ib_loudness_enhancer);
        // The switches and bars go into fields because the listeners above use them; the icon
        // buttons are only needed here.
        bassBoostSwitch = rootView.findViewById(R.id.switch_bass_boost);
        loudnessSwitch = rootView.findViewById(R.id.switch_loudness_enhancer);
        bassBoostSeekBar = rootView.findViewById(R.id.seekbar_bass_boost_level);
        loudnessSeekBar = rootView.findViewById(R.id.seekbar_loudness_enhancer_level);
        // Set Check/Progress values
        bassBoostSwitch.setChecked(EqualizerSettings.isBassBoostEnabled(requireContext()));
        loudnessSwitch.setChecked(EqualizerSettings.isLoudnessEnabled(requireContext()));
        // setMax runs before setProgress because the bar's default max is 100. Setting progress
        // first would cut a stored level of 600 down to 100.
        bassBoostSeekBar.setMax(EqualizerSettings.getMaxBassBoostLevel());
        bassBoostSeekBar.setProgress(EqualizerSettings.getBassBoostLevel(requireContext()));
        // The bar starts disabled while its effect is off, matching what the switch and click
        // listeners later keep in sync.
        bassBoostSeekBar.setEnabled(EqualizerSettings.isBassBoostEnabled(requireContext()));
        loudnessSeekBar.setMax(EqualizerSettings.getMaxLoudnessLevel());
        loudnessSeekBar.setProgress(EqualizerSettings.getLoudnessLevel(requireContext()));
        loudnessSeekBar.setEnabled(EqualizerSettings.isLoudnessEnabled(requireContext()));
        // Set listeners
        bassBoostBtn.setOnClickListener(bassBoostClickListener);
        loudnessBtn.setOnClickListener(loudnessClickListener);
        bassBoostSwitch.setOnCheckedChangeListener(bassBoostCheckListener);
        loudnessSwitch.setOnCheckedChangeListener(loudnessCheckListener);
        bassBoostSeekBar.setOnSeekBarChangeListener(bassBoostSeekListener);
        loudnessSeekBar.setOnSeekBarChangeListener(loudnessSeekListener);

        // Check Effect Support
        boolean effectSupported;
        // Loaded once and shared by both unsupported branches below.
        String effectNotSupportedText = rootView.getResources()
                .getText(R.string.equalizerlib_preferences_effect_not_supported).toString();
        // Below API 19 the effect counts as unsupported without asking; otherwise
        // EqualizerEvents.isEffectTypeSupported decides for the bass boost type.
        if (Build.VERSION.SDK_INT >= 19)
            effectSupported = equalizer.EqualizerEvents.isEffectTypeSupported((AudioEffect.EFFECT_TYPE_BASS_BOOST));
        else
            effectSupported = false;
        // Only the controls and the description change; the stored flag and level are left as they
        // are, so the disabled switch still shows the stored state.
        if (!effectSupported) {
            bassBoostBtn.setEnabled(false);
            bassBoostSwitch.setEnabled(false);
            bassBoostSeekBar.setEnabled(false);
            TextView description = rootView.findViewById(R.id.tv_bass_boost_description);
            description.setText(effectNotSupportedText);
        }

        // effectSupported is reused for the loudness enhancer check, with the same API-level rule.
        if (Build.VERSION.SDK_INT >= 19)
            effectSupported = equalizer.EqualizerEvents.isEffectTypeSupported((AudioEffect.EFFECT_TYPE_LOUDNESS_ENHANCER));
        else
            effectSupported = false;
        if (!effectSupported) {
            loudnessBtn.setEnabled(false);
            loudnessSwitch.setEnabled(false);
            loudnessSeekBar.setEnabled(false);
            TextView description = rootView.findViewById(R.id.tv_loudness_enhancer_description);
            description.setText(effectNotSupportedText);
        }

        return rootView;
    }

    /**
     * Only delegates to the superclass; nothing is saved, released or detached here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
