package remote;

/**
 * A province of a country as the server sends it.
 */
public class RemoteLanguage {

    public long id;
    public String name;
    public String code;
    public long countryId;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public long getCountryId() {
        return countryId;
    }
}
