package start;

import android.graphics.text.LineBreakConfig;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Objects;

/**
 * The device's check whether precomputed text fits a text view. Robolectric's copies of a paint
 * lose its size and typeface, so every precomputed text was refused; the layout settings are
 * compared here.
 */
@Implements(PrecomputedText.Params.class)
public class TextMeasure {

    @RealObject
    PrecomputedText.Params params;

    @Implementation
    protected int checkResultUsable(TextPaint paint, TextDirectionHeuristic direction, int strategy, int frequency, LineBreakConfig config) {
        boolean same = params.getBreakStrategy() == strategy && params.getHyphenationFrequency() == frequency
                && Objects.equals(params.getLineBreakConfig(), config);
        return !same ? 0 : params.getTextDirection() == direction ? 2 : 1;
    }
}
