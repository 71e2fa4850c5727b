/*
 * Plain record of an image URL stored under a string key, with a long timestamp.
 */
package app.db;

public class AlbumImageEntity {

    public String key;
    public String imageUrl;
    public long timestamp;

    public AlbumImageEntity() {
    }

    public AlbumImageEntity(String key, String imageUrl, long timestamp) {
        this.key = key;
        this.imageUrl = imageUrl;
        this.timestamp = timestamp;
    }

}
