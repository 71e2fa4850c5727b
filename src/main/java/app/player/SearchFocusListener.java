/*
 * Records whether the search view has focus into the activity's keyboardShown flag, but only while
 * the motion layout is expanded. In any other state the flag keeps its last value.
 */
package app.player;

import android.view.View;

import idu.com.helperlib.motionLayout.ExpandableMotionLayout;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final MainActivityBase fragment;

    public SearchFocusListener(MainActivityBase mainActivity) {
        this.fragment = mainActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ExpandableMotionLayout motionLayout = this.fragment.motionLayout;
        // A null layout is treated like a non-expanded one.
        if (motionLayout != null && motionLayout.isExpanded()) {
            this.fragment.keyboardShown = hasFocus;
        }
    }
}
