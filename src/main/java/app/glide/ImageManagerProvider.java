package app.glide;

import androidx.fragment.app.Fragment;

import idu.com.radio.radyoturk.GlideApp;
import idu.com.radio.radyoturk.GlideRequests;

/**
 * The image loader bound to a fragment's lifecycle, so its requests stop with the fragment.
 */
public final class ImageManagerProvider {

    public static GlideRequests getImageManager(Fragment fragment) {
        return GlideApp.with(fragment);
    }
}
