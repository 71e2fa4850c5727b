/*
 * Log row with a nullable id, a tag, a message and details text, set field by field or through the
 * full constructor.
 */
package app.db;

public class AppLogEntity {

    public Long entityId;
    public String tag;
    public String details;
    public String message;

    public AppLogEntity() {
    }

    public AppLogEntity(Long entityId, String tag, String details, String message) {
        this.entityId = entityId;
        this.tag = tag;
        this.details = details;
        this.message = message;
    }

}
