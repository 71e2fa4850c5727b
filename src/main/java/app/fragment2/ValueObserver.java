/*
 * Observer whose kind picks the target. Kind 0 rebinds, in a list fragment, the row named by a
 * copy event. Kind 1 enables or dims the shuffleButton of MainActivityBase. Any other kind loads a
 * list into the adapter of HomePagerPreferencesFragment.
 */
package app.fragment2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AsyncListDiffer;

import app.common.OneTimeEvent;
import app.db.LongUtils;
import app.player.MainActivityBase;
import app.preferences.homepager.ScrollRestoreRunnable;
import app.touch.DraggableAdapter;

import idu.com.radio.radyoturk.ui.preferences.homepager.HomePagerPreferencesFragment;

import java.util.List;

public final class ValueObserver implements Observer {
    public final int kind;
    public final Object target;

    public ValueObserver(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(final Object o) {
        switch (this.kind) {
            case 0: {
                final BaseListFragment fragment = (BaseListFragment)this.target;
                final OneTimeEvent event = (OneTimeEvent)o;
                // Events that arrive while the view is not resumed are skipped. An empty string is
                // also ignored, and a non-numeric one makes parseLong throw.
                if (fragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && event != null) {
                    final String s = (String)event.getContent();
                    if (s != null && !s.isEmpty()) {
                        fragment.setSelectedId(LongUtils.radioIdFrom(Long.parseLong(s)));
                    }
                }
                return;
            }
            case 1: {
                final MainActivityBase target = (MainActivityBase)this.target;
                final boolean b = (Boolean)o;
                target.shuffleButton.setEnabled(b);
                target.shuffleButton.setImageAlpha(b ? 255 : 100);
                return;
            }
            default: {
                final HomePagerPreferencesFragment fragment2 = (HomePagerPreferencesFragment)this.target;
                final List list = (List)o;
                // A null list leaves the adapter untouched. Otherwise items is replaced at once,
                // the differ applies the change in the background, and ScrollRestoreRunnable runs
                // afterwards.
                if (list != null) {
                    final DraggableAdapter adapter = fragment2.adapter;
                    final ScrollRestoreRunnable callback = new ScrollRestoreRunnable(fragment2);
                    adapter.items = list;
                    final AsyncListDiffer differ = adapter.differ;
                    if (differ != null) {
                        differ.submitList(list, callback);
                    }
                }
                return;
            }
        }
    }
}
