/*
 * Runnable that, when run, calls e on the owner's field a with the manual dismiss event code.
 */
package snackbar.listeners;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.f_2;

public class DelayedDismissTask implements Runnable {

    public final f_2 owner;

    public DelayedDismissTask(f_2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.a.e(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_MANUAL);
    }
}
