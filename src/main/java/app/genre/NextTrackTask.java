package app.genre;

import app.common.HandlerDispatcher;
import app.fragment.LastPlayedFragment;
import idu.com.radio.radyoturk.preferences.genre.filter.GenrePreferencesFragment;
import idu.com.radio.radyoturk.service.RadioPlayerService;

/**
 * kind selects the target. 0: the genre filter list, once committed, goes back to the position
 * it had before. 1: the service moves to the next station on its dispatcher. 2: the last-played
 * list, once the playing station is moved to its top, shows the top.
 */
public final class NextTrackTask implements Runnable {

    public final Object target;
    public final int kind;

    public NextTrackTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                GenrePreferencesFragment fragment = (GenrePreferencesFragment) target;
                if (fragment.recyclerView != null && fragment.listPosition > -1) {
                    fragment.recyclerView.scrollToPosition(fragment.listPosition);
                }
                break;
            }
            case 1:
                HandlerDispatcher.getInstance().post(((RadioPlayerService) target).nextRunnable);
                break;
            default:
                ((LastPlayedFragment) target).scrollToTopIfNeeded();
                break;
        }
    }
}
