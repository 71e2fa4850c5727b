package remote;

/**
 * A genre as the server sends it, with its badge colours.
 */
public class RemoteChannel {

    public long id;
    public String name;
    public String code;
    public String color;
    public String textColor;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    public String getTextColor() {
        return textColor;
    }
}
