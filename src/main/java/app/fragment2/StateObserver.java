/*
 * Observer whose kind picks the target. Kind 0 highlights, in a list fragment, the station named
 * by the activity-wide status string. Any other kind enables or dims the skipNextButton of
 * MainActivityBase from a Boolean.
 */
package app.fragment2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import app.db.LongUtils;
import app.player.MainActivityBase;

public final class StateObserver implements Observer {
    public final int kind;
    public final Object target;

    public StateObserver(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(final Object o) {
        switch (this.kind) {
            case 0: {
                final BaseListFragment fragment = (BaseListFragment)this.target;
                final String s = (String)o;
                // Acts only while the view is resumed and the status is non-empty. The string is
                // parsed as a long item id and turned back into a radio id.
                if (fragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && s != null && !s.isEmpty() && !s.isEmpty()) {
                    fragment.highlightItem(LongUtils.radioIdFrom(Long.parseLong(s)));
                }
                return;
            }
            default: {
                final MainActivityBase target = (MainActivityBase)this.target;
                final boolean b = (Boolean)o;
                target.skipNextButton.setEnabled(b);
                target.skipNextButton.setImageAlpha(b ? 255 : 100);
                return;
            }
        }
    }
}
