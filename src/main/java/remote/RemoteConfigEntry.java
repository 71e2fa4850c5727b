package remote;

/**
 * One setting of the server's configuration, such as BaseUrl.
 */
public class RemoteConfigEntry {

    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
