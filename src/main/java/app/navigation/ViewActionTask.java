package app.navigation;

import androidx.appcompat.widget.SearchView;

/**
 * kind 0 expects a PlayerViewModel and a NavigationState. Any other kind expects a SearchView
 * and a String. A mismatch throws ClassCastException.
 */
public final class ViewActionTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public ViewActionTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PlayerViewModel self = (PlayerViewModel) this.target;
                StationViewModel.NavigationState msg = (StationViewModel.NavigationState) this.argument;
                self.loadNavigationList(msg);
                return;
            }
            default: {
                // puts the trimmed query back into the search view without submitting it
                SearchView self = (SearchView) this.target;
                String value = (String) this.argument;
                // A null argument throws NullPointerException at trim().
                self.setQuery(value.trim(), false);
                return;
            }
        }
    }
}
