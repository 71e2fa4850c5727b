/*
 * A MotionLayout that only takes drags starting on a target view, snaps quick taps near either end
 * of a snap state's transition, and settles a released drag forward or backward by its last
 * direction. onTouchEvent stores each touch's duration, progress and delta in fields. An internal
 * transition listener updates the delta and peak during a transition. On completion, it reads
 * those fields to decide whether to collapse the host behind the expandable layout's listener and
 * reload stations, then clears them. setTransitionListener appends instead of replacing, and a
 * fan-out listener installed in the constructor forwards every callback to that list, whose first
 * entry is the internal listener. Completion handling assumes the completed-listener is an
 * ExpandableTransitionListener wrapping an ExpandableMotionLayout whose listener is a
 * MiniPlayerListener.
 */
package idu.com.helperlib.motionLayout;

import res.MotionLayoutStyleables;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import listeners.ExpandableTransitionListener;

import java.util.ArrayList;

import player.MiniPlayerListener;
import app.player.PlayerViewModel;

import settle.BackwardSettleRunnable;
import settle.ForwardSettleRunnable;
import settle.StartSettleRunnable;

import androidx.constraintlayout.motion.widget.MotionLayout;

import gesture.EndSnapRunnable;
import gesture.StartSnapRunnable;

public class GestureMotionLayout extends MotionLayout {

    public interface TransitionCompletedListener{

    }

    public final int targetViewId;
    public View targetView;

    public final int snapStateId;
    public final boolean snapEnabled;


    public final GestureDetector gestureDetector;
    public final ArrayList<MotionLayout.TransitionListener> transitionListeners = new ArrayList<>();
    public TransitionCompletedListener transitionCompletedListener;
    public final Rect hitRect = new Rect();
    /**
     * Change in progress between the last two onTransitionChange calls, tracked only when snapping
     * is enabled; its sign picks the settle direction.
     */
    public float progressDelta;
    public float peakProgress;
    public boolean touching = false;
    public boolean targetEnabled;

    /**
     * Per-touch snapshot written by onTouchEvent, then read and reset by the completion callback.
     */
    public boolean snapping = false;
    public long touchDuration = 0L;
    public float progress = 0.f;
    public float previousDelta = 0.f;
    public float startProgress;



    public GestureMotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, MotionLayoutStyleables.gestureMotionLayoutAttrs);
        // Indices follow the styleable array's order: 0 snap state, 1 snap flag, 2 target view id.
        targetViewId = ta.getResourceId(2, -1);
        snapStateId = ta.getResourceId(0, -1);
        snapEnabled = ta.getBoolean(1, false);
        ta.recycle();

        android.view.GestureDetector.SimpleOnGestureListener gestureListener = new android.view.GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Returning snapping reports the tap as consumed only when a snap was actually
                // posted.
                snapToEnd();
                return snapping;
            }
        };
        gestureDetector = new GestureDetector(context, gestureListener);


        transitionListeners.add(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i2) {

            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {

            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                // Copied before the fields are cleared below, so the decision uses the touch that
                // drove this transition.
                boolean isSnappingSnappy = snapping;
                float currProgress = progress;
                float currDelta = previousDelta;
                long touchedDuration = touchDuration;

                if (null != transitionCompletedListener) {

                    ExpandableMotionLayout layout = (ExpandableMotionLayout) ((ExpandableTransitionListener) transitionCompletedListener).layout;

                    if (layout.listener != null) {
                        if (layout.isExpanded()) {
                            ((MiniPlayerListener)layout.listener).host.collapse();
                        } else if(layout.isCollapsed()) {
                            MiniPlayerListener ppv = (MiniPlayerListener)layout.listener;
                            // Collapses when a snap drove the transition, or when the last delta
                            // was non-negative and the release was below 0.6 progress or shorter
                            // than 150 ms. For example, delta 0.02, progress 0.7 and 400 ms do not
                            // collapse.
                            if ((isSnappingSnappy)
                                    || (currDelta >= 0.f && (currProgress < 0.6 || touchedDuration < 150L))) {

                                ppv.host.collapse();

                                PlayerViewModel vm = ppv.host.mainViewModel;
                                if(vm != null){
                                    if(vm.isSearchFocused.getValue() == Boolean.TRUE){
                                        // With search focused, stations reload only if some
                                        // gesture value was recorded, that is, a nonzero progress,
                                        // delta or duration.
                                        if(currProgress != 0.f || currDelta != 0.f || touchedDuration != 0L){
                                            ppv.host.mainViewModel.loadStations(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                touching = false;
                snapping = false;
                touchDuration =0L;
                progress=0.f;
                previousDelta = 0.f;

                // Restarting from the current progress makes the next onTransitionChange measure
                // its delta from here.
                startProgress = getProgress();
                progressDelta=0.f;
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i2, float v) {
                if(snapEnabled){
                    // Successive callbacks at 0.30 then 0.34 give a delta of +0.04, meaning
                    // forward.
                    progressDelta = v - startProgress;
                    startProgress = v;
                    if(v > peakProgress) peakProgress = v;
                }
            }
        });
        // Fans every transition callback out to all registered listeners
        super.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                for(MotionLayout.TransitionListener listener: transitionListeners){
                    if(listener != null){
                        listener.onTransitionStarted(motionLayout, startId, endId);
                    }
                }
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int startId, boolean isForward, float progress) {
                for(MotionLayout.TransitionListener listener: transitionListeners){
                    if(listener != null){
                        listener.onTransitionTrigger(motionLayout, startId, isForward, progress);
                    }
                }
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                for(MotionLayout.TransitionListener listener: transitionListeners){
                    if(listener != null){
                        listener.onTransitionCompleted(motionLayout, currentId);
                    }
                }
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
                for(MotionLayout.TransitionListener listener: transitionListeners){
                    if(listener != null){
                        listener.onTransitionChange(motionLayout, startId, endId, progress);
                    }
                }
            }
        });

    }

    /**
     * Acts only when the snap state is the current or start state and progress lies within 0.05 of
     * an end: below 0.05 posts a start snap, above 0.95 an end snap. In between nothing is posted
     * and snapping stays false.
     */
    public final void snapToEnd(){

        if(getCurrentState() == snapStateId || getStartState() == snapStateId){
            if(progress < 0.05){
                snapping = true;
                post(new StartSnapRunnable(this,1));
            } else if(progress > 0.95){
                snapping = true;
                post(new EndSnapRunnable(this,1));
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Time since the pointer went down, used for the 100 ms quick-release check here and the
        // 150 ms collapse check on completion.
        touchDuration = event.getEventTime() - event.getDownTime();
        // A zero progress falls back to startProgress, the last value seen by onTransitionChange.
        progress = getProgress() == 0.f ? startProgress: getProgress();
        previousDelta = progressDelta;
        boolean handled = false;

        if(touching){
            if(event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL){
                // Only a settle started from mid-progress consumes the release; otherwise it still reaches the superclass
                boolean settling = false;
                try{

                    if(targetEnabled){
                        // Releases under 100 ms try to snap. Longer backward releases reach the
                        // detector only if the peak stayed at or below 0.03 and either at or below
                        // 0.01 or progress is at least 0.01. For example, peak 0.02 with progress
                        // 0.005 is skipped. Forward releases always reach it.
                        if(touchDuration < 100L){
                            snapToEnd();
                        } else if(progressDelta <= 0.f){
                            if(!(peakProgress > 0.03) && (!(peakProgress > 0.01) || !(progress < 0.01))){
                                gestureDetector.onTouchEvent(event);
                            }
                        } else {
                            gestureDetector.onTouchEvent(event);
                        }
                        // A posted snap owns the release, so neither settling nor the superclass
                        // sees this event.
                        if(snapping) return true;
                    }
                    if(snapEnabled){
                        // At exactly 0 or 1 a settle is posted but settling stays false, so the
                        // superclass still receives the release.
                        if(progress == 0.f || progress==1.f){
                            if(progress == 0.f ) post(new StartSettleRunnable(this));
                            else post(this::transitionToEnd);
                        } else if(progressDelta <= 0.f){
                            post(new BackwardSettleRunnable(this,0));
                            settling = true;
                        } else {
                            post(new ForwardSettleRunnable(this,0));
                            settling = true;
                        }
                    }
                }finally{
                    // In finally so the peak and the touching flag are cleared even when a snap returns early.
                    peakProgress=0.f;
                    touching = false;
                }
                if(settling) return true;
                return super.onTouchEvent(event);
            }
        } else {
            // Looked up once and cached; the id must resolve to a view in this layout, since it is
            // used right away.
            if(targetView == null) targetView = findViewById(targetViewId);
            targetEnabled = targetView.isEnabled();
            targetView.getHitRect((hitRect));
            // Once true, touching stays true until release or a completed transition resets it, so
            // later events skip the hit test.
            touching = hitRect.contains(Math.round(event.getX()), Math.round(event.getY()));
            if(touching){
                // The detector only gets ACTION_DOWN for enabled targets, and it needs that down
                // to recognise a tap on release; the peak resets for the new drag.
                if(targetEnabled && event.getActionMasked() == MotionEvent.ACTION_DOWN){
                    peakProgress=0.f;
                    gestureDetector.onTouchEvent(event);
                }
            }
        }

        // Touches that did not start on the target return false and never reach MotionLayout.
        if(touching){
            handled = super.onTouchEvent(event);
        }
        return handled;
    }


    public void setTransitionCompletedListener(TransitionCompletedListener transitionCompletedListener){
        // Stored only; the completion callback later casts it to ExpandableTransitionListener.
        this.transitionCompletedListener = transitionCompletedListener;
    }

    @Override
    public void setTransitionListener(MotionLayout.TransitionListener transitionListener){
        // Appends rather than replaces; the fan-out listener calls every non-null entry in
        // insertion order.
        this.transitionListeners.add(transitionListener);
    }
}
