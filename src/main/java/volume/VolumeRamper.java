package volume;

import android.os.Handler;
import android.os.Looper;

/**
 * Fades a volume from one percentage to another over a time, one percent step at a time.
 */
public class VolumeRamper {

    public final VolumeRampListener listener;
    public Handler handler;
    public Runnable stepRunnable;

    public VolumeRamper(VolumeRampListener listener) {
        this.listener = listener;
    }

    public void start(final int from, final int to, int durationMs) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (stepRunnable != null) {
            handler.removeCallbacks(stepRunnable);
        }
        final int steps = Math.max(1, Math.abs(to - from));
        final long interval = Math.max(1L, durationMs / steps);
        stepRunnable = new Runnable() {
            int step = 0;

            @Override
            public void run() {
                step++;
                // The next step is queued first, so a listener that removes the step ends the fade.
                if (step < steps) {
                    handler.postDelayed(this, interval);
                }
                listener.onVolumeStep(from + (to - from) * step / steps);
            }
        };
        listener.onVolumeStep(from);
        handler.postDelayed(stepRunnable, interval);
    }
}
