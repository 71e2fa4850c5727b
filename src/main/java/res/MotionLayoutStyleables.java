package res;

import idu.com.radio.radyoturk.R;

/**
 * The attribute sets the player's motion layouts read: expanded and collapsed state of the
 * expandable layout (indexes 0 and 1); snap state, snapping switch and touch target of the gesture
 * layout (indexes 0 to 2).
 */
public final class MotionLayoutStyleables {

    public static final int[] expandableMotionLayoutAttrs = R.styleable.ExpandableMotionLayout;
    public static final int[] gestureMotionLayoutAttrs = R.styleable.GestureMotionLayout;
}
