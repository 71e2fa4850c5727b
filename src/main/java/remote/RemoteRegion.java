/*
 * Holds a country's id, name, code and icon address as plain fields, each returned unchanged by
 * its own getter.
 */
package remote;

/**
 * A country as the server sends it.
 */
public class RemoteRegion {

    public long id;
    public String name;
    public String code;
    public String iconUrl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
