/*
 * Carries one station's fields as received, including its stream and logo addresses, its country
 * and city ids and its genre entries, each returned unchanged by a getter.
 */
package remote;

import java.util.List;

/**
 * A station as the server sends it.
 */
public class RemoteStation {

    public long id;
    public String name;
    public String streamUrl;
    public String logoUrl;
    public String description;
    public int active;
    /**
     * Boxed, unlike id, so it can hold null; callers must check before unboxing it to a long.
     */
    public Long countryId;
    public Long cityId;
    public List<RemoteStationGenre> genres;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getActive() {
        return active;
    }

    public Long getCountryId() {
        return countryId;
    }

    public Long getCityId() {
        return cityId;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this station's genres.
     */
    public List<RemoteStationGenre> getGenres() {
        return genres;
    }
}
