package equalizer;

import android.content.Context;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.LoudnessEnhancer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.UUID;

/**
 * The audio effects of the playing session: bass boost and loudness, switched and set as
 * EqualizerSettings holds them, and applied again whenever the settings change.
 */
public class EqualizerEvents {

    public final Context context;
    public Listener listener;
    public int audioSessionId;
    public BassBoost bassBoost;
    public LoudnessEnhancer loudnessEnhancer;

    public EqualizerEvents(Context context) {
        this.context = context;
    }

    /**
     * Drops the effects of the previous session.
     */
    public void reset() {
        detach();
        release();
    }

    /**
     * Creates the supported effects for the current session and applies the settings to them.
     */
    public void attach() {
        try {
            if (bassBoost == null && isEffectTypeSupported(AudioEffect.EFFECT_TYPE_BASS_BOOST)) {
                bassBoost = new BassBoost(0, audioSessionId);
            }
            if (loudnessEnhancer == null && isEffectTypeSupported(AudioEffect.EFFECT_TYPE_LOUDNESS_ENHANCER)) {
                loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
            }
            apply();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onEffectError(e);
            }
        }
    }

    public void detach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void release() {
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }

    public void apply() {
        if (bassBoost != null) {
            bassBoost.setStrength(EqualizerSettings.getBassBoostLevel(context).shortValue());
            bassBoost.setEnabled(EqualizerSettings.isBassBoostEnabled(context));
        }
        if (loudnessEnhancer != null) {
            loudnessEnhancer.setTargetGain(EqualizerSettings.getLoudnessLevel(context));
            loudnessEnhancer.setEnabled(EqualizerSettings.isLoudnessEnabled(context));
        }
    }

    @Subscribe
    public void onBassBoostChanged(BassBoostChanged event) {
        apply();
    }

    @Subscribe
    public void onLoudnessChanged(LoudnessChanged event) {
        apply();
    }

    /**
     * Whether the device offers an effect of this type.
     */
    public static boolean isEffectTypeSupported(UUID type) {
        for (AudioEffect.Descriptor descriptor : AudioEffect.queryEffects()) {
            if (descriptor.type.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Told when an effect cannot be set up.
     */
    public interface Listener {
        void onEffectError(Exception error);
    }

    public static class BassBoostChanged {
    }

    public static class LoudnessChanged {
    }
}
