package albumimages;

import idu.com.radio.radyoturk.R;

/**
 * Titles of the album-image setting: 0 never, 1 only on Wi-Fi, 2 always.
 */
public final class AlbumImagesOption {

    public static int getTitleRes(int option) {
        if (option == 1) {
            return R.string.preferences_album_images_wifi;
        } else if (option == 2) {
            return R.string.preferences_album_images_always;
        }
        return R.string.preferences_album_images_never;
    }
}
