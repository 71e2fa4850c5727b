/*
 * Holds one station row and loads its relations through daoSession. When daoSession is null, each
 * loader returns null or whatever the field already holds. getRadioGenres caches its result in
 * radioGenres. getCountry and getCity query again on every call. loadRelation stores the city in
 * the field that getLoadedRelation returns.
 */
package app.db;

/**
 * Entity for table RADIO: one station with its stream, logo and list state.
 */
public class Radio {

    public Long id;
    public String name;
    public String searchName;
    public String description;
    public String language = "";
    public String streamUrl;
    public String logoUrl;
    public String logoColor;
    public Long lastPlayedAt;
    public Boolean favorite;
    public Boolean active;
    public Long sortOrder;
    public Long position;
    public int favourites;
    public Boolean flagged;
    public Long cityId;
    public long countryId;
    public Long favouriteSortOrder;
    public Boolean visible;
    public Long provinceId;
    public AppDaoSession daoSession;
    public java.util.List<RadioGenre> radioGenres;
    public CityEntity city;

    public Radio() {
    }

    /**
     * The genre links of this radio, loaded on first use.
     */
    public java.util.List<RadioGenre> getRadioGenres() {
        // The query runs only while radioGenres is null, so a list once loaded, even an empty one,
        // is returned as is on every later call.
        if (radioGenres == null && daoSession != null) {
            radioGenres = daoSession.radioGenreDao.queryBuilder()
                    .where(idu.com.radio.radyoturk.model.iRadioGenreDao.Properties.RadioId.eq(id)).list();
        }
        return radioGenres;
    }

    /**
     * The radio's city, or null until loadRelation has run.
     */
    public CityEntity getLoadedRelation() {
        return city;
    }

    public CountryEntity getCountry() {
        return daoSession != null ? daoSession.countryDao.load(countryId) : null;
    }

    /**
     * Unlike loadRelation, this does not store the loaded city, so getLoadedRelation is not
     * changed by it.
     */
    public CityEntity getCity() {
        return daoSession != null && cityId != null ? daoSession.cityDao.load(cityId) : null;
    }

    public void loadRelation() {
        if (daoSession != null && cityId != null) {
            city = daoSession.cityDao.load(cityId);
        }
    }
}
