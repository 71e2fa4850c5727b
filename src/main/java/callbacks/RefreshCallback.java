package callbacks;

import idu.com.radio.radyoturk.service.AlbumArtCache;
import idu.com.radio.radyoturk.service.MetadataArtUpdater;

/**
 * The album-art cache's owner: the updater whose metadata is refreshed when cached art is found.
 */
public final class RefreshCallback implements AlbumArtCache.ArtCallback {

    public final MetadataArtUpdater target;

    public RefreshCallback(MetadataArtUpdater target) {
        this.target = target;
    }
}
