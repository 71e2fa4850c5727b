package remote;

/**
 * A city as the server sends it, with its country and province.
 */
public class RemoteProgram {

    public long id;
    public String name;
    public String code;
    public long countryId;
    public Long provinceId;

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

    public Long getProvinceId() {
        return provinceId;
    }
}
