package download;

import base.Clearable;

/**
 * The player screen's download holder. Nothing is downloaded through it yet, so clearing it with
 * the screen has nothing to stop.
 */
public final class Downloader implements Clearable {

    @Override
    public void clear() {
    }
}
