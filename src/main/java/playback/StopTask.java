/*
 * Kind 0 stops the service's player, passing false to stopPlayer; any other kind casts target to
 * GenreFragment and reapplies its listState2. A mismatched target and kind throws
 * ClassCastException at the cast.
 */
package playback;

import app.fragment.GenreFragment;
import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class StopTask implements Runnable {
    public final int kind;
    public final Object target;

    public StopTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                RadioPlayerService service = (RadioPlayerService) target;
                service.stopPlayer(false);
                break;
            default:
                GenreFragment fragment = (GenreFragment) target;
                fragment.applyListState(fragment.listState2);
                break;
        }
    }
}
