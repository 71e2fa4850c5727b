/*
 * Subclass of PlayerViewModel that adds nothing to it.
 */
package app.player;

import android.app.Application;

public class DefaultPlayerViewModel extends PlayerViewModel {
    public DefaultPlayerViewModel(Application application) {
        super(application);
    }
}
