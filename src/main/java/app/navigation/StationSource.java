package app.navigation;

/**
 * Where the player takes its stations from: a list of the main screen.
 */
public final class StationSource {

    /**
     * Names a list by its id, such as 110 for all stations.
     */
    public static final class Key {
        public final int itemId;

        public Key(int itemId) {
            this.itemId = itemId;
        }
    }
}
