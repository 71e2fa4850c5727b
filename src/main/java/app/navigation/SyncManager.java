/*
 * Downloads a remote configuration and a station list through Retrofit, passing the stored last
 * sync time, and merges both into the greenDAO tables held by MainApplication's daoSession.
 * synchronize sets the order: config first, because saveStations reads the city rows that
 * applyRemoteConfig writes to fill each station's province, then stations, posting progress 10,
 * 25, 50, 75 and 100. Each merge loads a whole table into a LongSparseArray keyed by id, updates
 * or creates rows from the remote entries, and writes the cache back with insertOrReplaceInTx, so
 * rows absent from the download are kept. The three synchronized methods share this instance's
 * lock, so their merges do not overlap on one manager.
 */
package app.navigation;

import android.app.Application;

import app.common.BaseRepository;
import androidx.lifecycle.MutableLiveData;

import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.exception.SyncExceptions;
import idu.com.radio.radyoturk.model.RadioQueries;
import idu.com.radio.radyoturk.model.iRadioGenreDao;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import app.radio.MiscUtils;
import app.common.RetrofitFactory;
import app.db.City;
import app.db.CityEntity;
import app.db.CountryEntity;
import app.db.GenreEntity;
import app.db.Radio;
import app.db.RadioGenre;
import sort.ByPositionComparator;
import remote.RemoteChannel;
import remote.RemoteConfig;
import remote.RemoteConfigEntry;
import remote.RemoteLanguage;
import remote.RemoteProgram;
import remote.RemoteRegion;
import remote.RemoteStation;
import remote.RemoteStationGenre;
import api.ConfigRequest;
import api.StationsRequest;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import androidx.collection.LongSparseArray;
import org.greenrobot.greendao.query.QueryBuilder;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

public class SyncManager extends BaseRepository {
    /**
     * True while synchronize runs; the finally block resets it even when the sync fails.
     */
    public boolean syncing = false;
    public final Application application;

    public SyncManager(Application application) {
        this.application = application;
    }

    public final List<RemoteStation> fetchStations() throws IOException {
        // Retrofit's body() is null for a non-successful response, so callers get null rather than
        // an exception; network failures throw IOException.
        return (List<RemoteStation>) RetrofitFactory.createRetrofit(application).create(StationsRequest.class)
                .getStations(String.valueOf(PreferencesManager.getInstance(application.getApplicationContext()).getLastSync()))
                .execute().body();
    }

    public final RemoteConfig fetchRemoteConfig() throws IOException {
        return (RemoteConfig) RetrofitFactory.createRetrofit(application).create(ConfigRequest.class)
                .getConfig(String.valueOf(PreferencesManager.getInstance(application.getApplicationContext()).getLastSync()))
                .execute().body();
    }

    public final synchronized void saveStations(List<RemoteStation> stations) {
        if(stations != null && stations.size() > 0) {
            /* Stations */
            AbstractDao dao = ((MainApplication) application).daoSession.radioDao;
            List<RadioGenre> pivotList = new ArrayList<>();
            LongSparseArray<Radio> cache = new LongSparseArray<>();
            // Every stored radio is cached by id, so stations missing from this download are still
            // written back below and get a new sortOrder.
            for(Radio r : (List<Radio>) dao.loadAll()) { cache.put(r.id, r); }
            // The cities, read once: each station's province is its city's (the city row's
            // countryId is the program's province, as applyRemoteConfig stores it).
            LongSparseArray<CityEntity> cities = new LongSparseArray<>();
            for(CityEntity c : (List<CityEntity>) ((MainApplication) application).daoSession.cityDao.loadAll()) { cities.put(c.entityId, c); }
            List<Long> stationIds = new ArrayList<>();
            for(RemoteStation s : stations) {
                // Null entries and non-positive ids are skipped; an id sent twice is updated
                // twice, the later entry's fields winning, while the genre links of both entries
                // are inserted.
                if(s == null || s.getId() <= 0) { continue; }
                Radio radio = null;
                if(cache.get(s.getId()) != null) { radio = cache.get(s.getId()); }
                else {
                    radio = new Radio();
                    radio.id = s.getId();
                    cache.put(s.getId(), radio);
                }
                if(radio != null) {
                    radio.name = s.getName();
                    radio.searchName = MiscUtils.normalizeTurkish(s.getName());
                    radio.streamUrl = s.getStreamUrl();
                    radio.logoUrl = s.getLogoUrl();
                    radio.description = s.getDescription();
                    radio.active = s.getActive() == 1;
                    // Country and city ids are overwritten only by positive values, so a null or
                    // zero from the server keeps the stored id.
                    if(s.getCountryId() != null && s.getCountryId() > 0) { radio.countryId = s.getCountryId(); }
                    if(s.getCityId() != null && s.getCityId() > 0) { radio.cityId = s.getCityId(); }
                    CityEntity city = radio.cityId != null ? cities.get(radio.cityId) : null;
                    // When the city row is not stored, the station keeps its previous province.
                    if(city != null) { radio.provinceId = city.countryId; }
                    stationIds.add(radio.id);
                    for(RemoteStationGenre genre : s.getGenres()) {
                        RadioGenre pivot = new RadioGenre();
                        pivot.radioId = radio.id;
                        pivot.genreId = genre.getGenreId();
                        pivot.position = genre.getPosition();
                        pivotList.add(pivot);
                    }
                }
            }

            List<Radio> radios = MiscUtils.toList(cache);
            Collections.sort(radios, new ByPositionComparator());
            // After sorting with ByPositionComparator, each radio's sortOrder becomes its index,
            // so orders run from 0 to n-1 across all stored radios, not just the received ones.
            for(int i = 0; i < radios.size(); i++) { radios.get(i).sortOrder = (long)i; }
            dao.insertOrReplaceInTx(radios);

            /* Replace the genre links of the received stations */
            if(stationIds.size() > 0) {
                // Links are replaced only for stations in this download; the genre links of other
                // stored stations are left as they are.
                AbstractDao pivotDao = ((MainApplication) application).daoSession.radioGenreDao;
                // Split this to prevent exceeding ?999 limit!
                List<List<Long>> partitions = new ArrayList<>();
                final int stride = 800;
                // With 2000 ids this makes partitions of 0 to 799, 800 to 1599 and 1600 to 1999,
                // each bound as one IN list.
                for(int i = 0; i < stationIds.size(); i += stride) {
                    int sublistEnd = Math.min(stationIds.size(), i + stride);
                    partitions.add(new ArrayList<>(stationIds.subList(i, sublistEnd)));
                }
                for(List<Long> partition : partitions) {
                    // Delete the existing links whose radio id is in this partition
                    QueryBuilder deleteNonExistent = pivotDao.queryBuilder();
                    Property radioIdProperty = iRadioGenreDao.Properties.RadioId;
                    Object[] ids = partition.toArray();
                    deleteNonExistent.where(radioIdProperty.in(ids));
                    // The delete runs as SQL without detaching cached entities from greenDAO's
                    // identity scope.
                    deleteNonExistent.buildDelete().executeDeleteWithoutDetachingEntities();
                }
                // The new links go in only after every old link of these stations is gone, so a
                // station sent with no genres ends up with none.
                pivotDao.insertInTx(pivotList);
            }
        }
        // Visible radios are recomputed even when the download was null or empty.
        RadioQueries.updateVisibleRadios(application);
    }

    public final synchronized void applyRemoteConfig(RemoteConfig remoteConfig) {
        if(remoteConfig.getSettings() != null) {
            for(RemoteConfigEntry e : remoteConfig.getSettings()) {
                // Keys are trimmed and matched case-insensitively, so " baseurl " selects the
                // BaseUrl branch; unknown keys are ignored.
                String key = e.getKey().trim();
                String value = e.getValue().trim();
                if(! key.isEmpty()) {
                    if(key.equalsIgnoreCase("BaseUrl")) {
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        pm.baseUrl = value;
                        // Both the in-memory field and the stored preference are set; apply()
                        // writes the preference asynchronously.
                        pm.getEditor().putString("BaseUrl", value).apply();
                    }
                    else if(key.equalsIgnoreCase("ImageUrl")) {
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        pm.imageUrl = value;
                        pm.getEditor().putString("ImageUrl", value).apply();
                    }
                    else if(key.equalsIgnoreCase("InterstitialIntervalCount")) {
                        // Integer.parseInt throws on a non-numeric value, which aborts the
                        // remaining settings and every table merge after them; synchronize then
                        // reports a failed sync without retrying.
                        int valueInt = Integer.parseInt(value);
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        pm.interstitialIntervalCount = valueInt;
                        pm.getEditor().putInt("InterstitialIntervalCount", valueInt).apply();
                    }
                    else if(key.equalsIgnoreCase("InterstitialIntervalTime")) {
                        int valueInt = Integer.parseInt(value);
                        // The value is multiplied by 60000, minutes to milliseconds, so "5"
                        // becomes 300000.
                        PreferencesManager.getInstance(application.getApplicationContext()).setInterstitialIntervalTime(valueInt * 60000);
                    }
                    else if(key.equalsIgnoreCase("InterstitialForceTime")) {
                        int valueInt = Integer.parseInt(value);
                        PreferencesManager.getInstance(application.getApplicationContext()).setInterstitialForceTime(valueInt * 60000);
                    }
                    else if(key.equalsIgnoreCase("InterstitialByChangingPrevNext")) {
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        // Boolean.parseBoolean yields true only for "true" in any letter case; any
                        // other text, including "1", gives false.
                        boolean enabled = Boolean.parseBoolean(value);
                        pm.interstitialByChangingPrevNext = enabled;
                        pm.setBooleanPreference("InterstitialByChangingPrevNext", enabled);
                    }
                    else if(key.equalsIgnoreCase("InterstitialWhenPlayClicked")) {
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        boolean enabled = Boolean.parseBoolean(value);
                        pm.interstitialWhenPlayClicked = enabled;
                        pm.setBooleanPreference("InterstitialWhenPlayClicked", enabled);
                    }
                    else if(key.equalsIgnoreCase("RatingBaseUrl")) {
                        // This key is only written to the preferences; no in-memory field is set.
                        PreferencesManager.getInstance(application.getApplicationContext()).getEditor().putString("RatingBaseUrl", value).apply();
                    }
                    else if(key.equalsIgnoreCase("BatteryInstructionsUrl")) {
                        PreferencesManager.getInstance(application.getApplicationContext()).getEditor().putString("BatteryInstructionsUrl", value).apply();
                    }
                    else if(key.equalsIgnoreCase("AdEnabled")) {
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        boolean enabled = Boolean.parseBoolean(value);
                        pm.adEnabled = enabled;
                        pm.setBooleanPreference("AdEnabled", enabled);
                    }
                    else if(key.equalsIgnoreCase("SwipePlayerEnabled")) {
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        boolean enabled = Boolean.parseBoolean(value);
                        pm.swipePlayerEnabled = enabled;
                        pm.setBooleanPreference("SwipePlayerEnabled", enabled);
                    }
                    else if(key.equalsIgnoreCase("SplashScreenMaxWaitTimeInMs")) {
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        // Long.parseLong throws on a non-numeric value, stopping the merge as for
                        // the integer settings.
                        long maxWaitTime = Long.parseLong(value);
                        pm.splashScreenMaxWaitTime = maxWaitTime;
                        pm.getEditor().putLong("SplashScreenMaxWaitTimeInMs", maxWaitTime).apply();
                    }
                }
            }
        }

        /* Countries */
        if(remoteConfig.getRegions() != null) {
            AbstractDao dao = ((MainApplication) application).daoSession.countryDao;
            LongSparseArray<CountryEntity> cache = new LongSparseArray<>();
            // Regions are merged into the country table by id; existing rows are updated in place
            // and new ones are added to the same cache.
            for(CountryEntity c : (List<CountryEntity>) dao.loadAll()) { cache.put(c.entityId, c); }
            for(RemoteRegion r : remoteConfig.getRegions()) {
                if(r == null || r.getId() <= 0) { continue; }
                if(cache.get(r.getId()) != null) {
                    CountryEntity e = cache.get(r.getId());
                    if(e != null) {
                        e.nameEnglish = r.getName();
                        // The region's code and icon URL go into the name and code columns, as in
                        // the new-row branch below.
                        e.name = r.getCode();
                        e.code = r.getIconUrl();
                    }
                }
                else {
                    CountryEntity c = new CountryEntity();
                    c.entityId = r.getId();
                    c.nameEnglish = r.getName();
                    c.name = r.getCode();
                    c.code = r.getIconUrl();
                    cache.put(r.getId(), c);
                }
            }
            // The countries are rewritten only when the table or the download holds at least one
            // row.
            if(cache.size() > 0) {
                List<CountryEntity> countries = MiscUtils.toList(cache);
                dao.insertOrReplaceInTx(countries);
            }
        }

        if(remoteConfig.getLanguages() != null) {
            // RemoteLanguage entries are the provinces, stored as City rows through provinceDao.
            AbstractDao dao = ((MainApplication) application).daoSession.provinceDao;
            LongSparseArray<City> cache = new LongSparseArray<>();
            // Provinces are keyed by id and rewritten together, even when the cache is empty.
            for(City l : (List<City>) dao.loadAll()) { cache.put(l.id, l); }
            for(RemoteLanguage t : remoteConfig.getLanguages()) {
                if(t == null || t.getId() <= 0) { continue; }
                if(cache.get(t.getId()) != null) {
                    City l = cache.get(t.getId());
                    if(l != null) {
                        l.name = t.getName();
                        l.code = t.getCode();
                        l.countryId = t.getCountryId();
                    }
                }
                else {
                    City l = new City();
                    l.id = t.getId();
                    l.countryId = t.getCountryId();
                    l.name = t.getName();
                    l.code = t.getCode();
                    cache.put(t.getId(), l);
                }
            }
            List<City> languages = MiscUtils.toList(cache);
            dao.insertOrReplaceInTx(languages);
        }

        if(remoteConfig.getPrograms() != null) {
            // RemoteProgram entries are the cities, stored as CityEntity rows with their country and province.
            AbstractDao dao = ((MainApplication) application).daoSession.cityDao;
            LongSparseArray<CityEntity> cache = new LongSparseArray<>();
            // The program's country id is stored as sortOrder and its province id as countryId,
            // the value saveStations copies into each station's provinceId.
            for(CityEntity p : (List<CityEntity>) dao.loadAll()) { cache.put(p.entityId, p); }
            for(RemoteProgram r : remoteConfig.getPrograms()) {
                if(r == null || r.getId() <= 0) { continue; }
                if(cache.get(r.getId()) != null) {
                    CityEntity p = cache.get(r.getId());
                    if(p != null) {
                        p.nameEnglish = r.getName();
                        p.name = r.getCode();
                        p.sortOrder = r.getCountryId();
                    p.countryId = r.getProvinceId();
                    }
                }
                else {
                    CityEntity p = new CityEntity();
                    p.entityId = r.getId();
                    p.nameEnglish = r.getName();
                    p.name = r.getCode();
                    p.sortOrder = r.getCountryId();
                    p.countryId = r.getProvinceId();
                    cache.put(r.getId(), p);
                }
            }
            List<CityEntity> programs = MiscUtils.toList(cache);
            dao.insertOrReplaceInTx(programs);
        }

        /* Genres */
        if(remoteConfig.getChannels() != null) {
            AbstractDao dao = ((MainApplication) application).daoSession.genreDao;
            LongSparseArray<GenreEntity> cache = new LongSparseArray<>();
            // Holds the highest existing genre sortOrder, or -1 when no genre has one.
            int profilePriority = -1;
            for(GenreEntity g : (List<GenreEntity>) dao.loadAll()) {
                cache.put(g.entityId, g);
                if(g.sortOrder != null && g.sortOrder > profilePriority) { profilePriority = g.sortOrder; }
            }
            for(RemoteChannel r : remoteConfig.getChannels()) {
                if(r == null || r.getId() <= 0) { continue; }
                if(cache.get(r.getId()) != null) {
                    GenreEntity g = cache.get(r.getId());
                    if(g != null) {
                        g.nameEnglish = r.getCode();
                        g.descriptionEnglish = r.getName();
                        g.iconUrl = r.getColor();
                        g.thumbnailUrl = r.getTextColor();
                    }
                }
                else {
                    GenreEntity g = new GenreEntity();
                    g.entityId = r.getId();
                    g.nameEnglish = r.getCode();
                    g.descriptionEnglish = r.getName();
                    g.iconUrl = r.getColor();
                    g.thumbnailUrl = r.getTextColor();
                    // Only new genres are marked featured; existing rows keep their flag and
                    // order.
                    g.featured = true;
                    // New genres are placed after the highest existing order, if any
                    g.sortOrder = profilePriority > -1 ? ++profilePriority: null;
                    cache.put(r.getId(), g);
                }
            }
            // Genres missing from the download stay in the table.
            List<GenreEntity> genres = MiscUtils.toList(cache);
            dao.insertOrReplaceInTx(genres);
        }
    }

    public final boolean isDatabaseEmpty() {
        // Empty means no radio rows; other tables are not checked.
        return ((MainApplication) application).daoSession.radioDao.count() == 0L;
    }

    /**
     * Runs on the caller's thread and waits on the network through Retrofit's execute(), so it is
     * started from a worker such as SyncRunnable.
     */
    public final synchronized boolean synchronize(MutableLiveData<Exception> errorData, MutableLiveData<Integer> progressData, boolean fixSsl) {
        try {
            syncing = true;
            PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
            // The SSL flag is saved before the fetch calls create their Retrofit clients.
            pm.sslFixNeeded = fixSsl;
            pm.setBooleanPreference("SslFixNeeded", fixSsl);
            // The sync time is taken before any request, so the stored last sync is no later than
            // the moment these downloads began.
            long currentSyncTime = System.currentTimeMillis();
            progressData.postValue(10);
            RemoteConfig remoteConfig = fetchRemoteConfig();
            // A null config, as from a non-successful response, ends the sync after progress 10
            // with no error posted and the last sync time unchanged.
            if(remoteConfig != null) {
                progressData.postValue(25);
                applyRemoteConfig(remoteConfig);
                progressData.postValue(50);
                List<RemoteStation> stations = fetchStations(); // May throw Exception
                progressData.postValue(75);
                saveStations(stations);
                // The last sync time is saved only after both downloads have been merged.
                PreferencesManager.getInstance(application.getApplicationContext()).setLastSync(currentSyncTime);
                progressData.postValue(100);
                errorData.postValue(null);
            }
        }
        catch(Exception e) {
            // A handshake, timeout or socket error on the first attempt retries the whole sync
            // once with fixSsl true; the lock is reentrant, so the nested call does not block.
            // Other exceptions, or the same ones on the retry, post DatabaseEmptyException when no
            // radios are stored and SynchronizeFailedException otherwise.
            if((e instanceof SSLHandshakeException || e instanceof SocketTimeoutException || e instanceof SocketException) && !fixSsl) {
                // Retry once with the SSL fix enabled
                synchronize(errorData, progressData, true);
            }
            else {
                errorData.postValue(isDatabaseEmpty() ? new SyncExceptions.DatabaseEmptyException() : new SyncExceptions.SynchronizeFailedException());
            }
        }
        finally { syncing = false; }
        // The result reports whether any radios are stored, not whether this sync succeeded, so a
        // failed sync over existing data still returns true and the retry's own result is not
        // used.
        return ! isDatabaseEmpty();
    }
}
