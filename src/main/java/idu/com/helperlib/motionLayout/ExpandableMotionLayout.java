/*
 * Adds expanded, collapsed and collapsing queries on top of the gesture layout, comparing
 * MotionLayout's state and progress with two state ids read from styled attributes. The
 * constructor installs a completion listener that wraps this layout, which lets the parent's
 * completion handling reach the listener stored here.
 */
package idu.com.helperlib.motionLayout;

import res.MotionLayoutStyleables;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import listeners.ExpandableTransitionListener;

public class ExpandableMotionLayout extends GestureMotionLayout {

    public final int expandedStateId;
    public final int collapsedStateId;

    public interface ExpandableMotionLayoutListener{

    }


    public ExpandableMotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, MotionLayoutStyleables.expandableMotionLayoutAttrs);
        // Indices follow the styleable array's order; an absent attribute gives -1.
        expandedStateId = ta.getResourceId(0, -1);
        collapsedStateId = ta.getResourceId(1, -1);
        ta.recycle();

        super.setTransitionCompletedListener(new ExpandableTransitionListener(this));
    }

    public boolean isExpanded(){
        return getCurrentState() == expandedStateId;
    }
    public boolean isCollapsed(){
        return getCurrentState() == collapsedStateId;
    }
    /**
     * Collapsing means the transition ends at the collapsed state and has moved off its start,
     * with progress above zero.
     */
    public boolean isCollapsing(){ return getEndState() == collapsedStateId && getProgress() > 0; }

    public ExpandableMotionLayoutListener listener;
    public void setExpandableMotionLayoutListener(ExpandableMotionLayoutListener listener){
        this.listener = listener;
    }
}
