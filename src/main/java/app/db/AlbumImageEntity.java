package app.db;

/**
 * Plain data holder. The no-arg constructor leaves every field at its default.
 */
public class AlbumImageEntity {

    public String url;
    public String fileName;
    public long lastModified;

    public AlbumImageEntity() {
    }

    public AlbumImageEntity(String url, String fileName, long lastModified) {
        this.url = url;
        this.fileName = fileName;
        this.lastModified = lastModified;
    }

}
