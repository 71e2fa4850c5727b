package app.navigation;

import android.app.Application;
import android.database.sqlite.SQLiteStatement;

import androidx.fragment.app.w_2;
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
import ud.e_2;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

/**
 * syncing is true only while synchronize runs. The save, apply and sync methods are synchronized
 * on this instance, so they never interleave.
 */
public class SyncManager extends w_2 {
    public boolean syncing = false;
    public final Application application;

    public SyncManager(Application application) {
        this.application = application;
    }

    /**
     * Both fetches send the stored last-sync time as a string. synchronize updates it only after
     * config and stations have both been saved.
     */
    public final List<RemoteStation> fetchStations() throws IOException {
        return (List<RemoteStation>) RetrofitFactory.createRetrofit(application).b(StationsRequest.class)
                .getStations(String.valueOf(PreferencesManager.getInstance(application.getApplicationContext()).getLastSync()))
                .a().b;
    }

    public final RemoteConfig fetchRemoteConfig() throws IOException {
        return (RemoteConfig) RetrofitFactory.createRetrofit(application).b(ConfigRequest.class)
                .getConfig(String.valueOf(PreferencesManager.getInstance(application.getApplicationContext()).getLastSync()))
                .a().b;
    }

    /**
     * Merges remote stations into the stored radios by id. Known ids are updated in place. Unknown
     * ids are created disabled and flagged newlyAdded. Null entries and ids <= 0 are skipped.
     * Stored radios absent from the list are kept. A null or empty list goes straight to
     * updateVisibleRadios.
     */
    public final synchronized void saveStations(List<RemoteStation> stations) {
        if(stations != null && stations.size() > 0) {
            /* Stations */
            AbstractDao dao = ((MainApplication) application).daoSession.radioDao;
            List<RadioGenre> pivotList = new ArrayList<>();
            LongSparseArray<Radio> cache = new LongSparseArray<>();
            for(Radio MutableLiveData : (List<Radio>) dao.loadAll()) { cache.l(MutableLiveData.id, MutableLiveData); }
            List<Long> stationIds = new ArrayList<>();
            for(RemoteStation s : stations) {
                if(s == null || s.getId() <= 0) { continue; }
                Radio radio = null;
                // A duplicate id reuses the radio made for its first occurrence, so the later
                // entry's fields win.
                if(cache.g(s.getId()) != null) { radio = cache.g(s.getId()); }
                else {
                    radio = new Radio();
                    radio.id = s.getId();
                    radio.enabled = false;
                    radio.newlyAdded = true;
                    cache.l(s.getId(), radio);
                }
                if(radio != null) {
                    radio.name = s.getName();
                    radio.searchName = MiscUtils.normalizeTurkish(s.getName());
                    radio.streamUrl = s.getStreamUrl();
                    radio.logoUrl = s.getLogoUrl();
                    radio.websiteUrl = s.getWebsiteUrl();
                    radio.description = s.getDescription();
                    radio.frequency = s.getFrequency();
                    radio.tags = s.getTags();
                    // active only when the remote value is exactly 1.
                    radio.active = s.getActive() == 1;
                    radio.bitrate = s.getBitrate();
                    radio.codec = s.getCodec();
                    radio.synced = true;
                    // A null or non-positive country or city id leaves the stored value unchanged.
                    if(s.getCountryId() != null && s.getCountryId() > 0) { radio.countryId = s.getCountryId(); }
                    if(s.getCityId() != null && s.getCityId() > 0) { radio.cityId = s.getCityId(); }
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
            // Positions are renumbered 0..n-1 in comparator order across all cached radios,
            // including ones not in this response. Three radios get 0, 1 and 2.
            Collections.sort(radios, new ByPositionComparator());
            for(int i = 0; i < radios.size(); i++) { radios.get(i).position = (long)i; }
            dao.i(dao.f.a(), radios, true);

            /* Replace the genre links of the received stations */
            if(stationIds.size() > 0) {
                AbstractDao pivotDao = ((MainApplication) application).daoSession.radioGenreDao;
                // Split this to prevent exceeding ?999 limit!
                List<List<Long>> partitions = new ArrayList<>();
                // For example, 2000 ids become batches of 800, 800 and 400.
                final int stride = 800;
                for(int i = 0; i < stationIds.size(); i += stride) {
                    int sublistEnd = Math.min(stationIds.size(), i + stride);
                    // Copied because subList is a view backed by stationIds.
                    partitions.add(new ArrayList<>(stationIds.subList(i, sublistEnd)));
                }
                for(List<Long> partition : partitions) {
                    // Delete the existing links whose radio id is in this partition
                    QueryBuilder deleteNonExistent = pivotDao.queryBuilder();
                    Property radioIdProperty = iRadioGenreDao.Properties.RadioId;
                    Object[] ids = partition.toArray();
                    StringBuilder inClause = new StringBuilder(" IN (");
                    ud.d_2.b(inClause, ids.length);
                    inClause.append(')');
                    deleteNonExistent.a.a(new WhereCondition.b_2(radioIdProperty, inClause.toString(), ids), new WhereCondition[0]);
                    deleteNonExistent.d().c();
                }
                pivotDao.i(pivotDao.f.b(), pivotList, true);
            }
        }
        // Runs even when stations is null or empty.
        RadioQueries.updateVisibleRadios(application);
    }

    /**
     * Setting keys are trimmed and matched case-insensitively, and unknown keys are ignored. A
     * null key or value throws NullPointerException. A non-numeric value for an int or long key
     * throws NumberFormatException. Either one stops the method before the entity tables are
     * merged, and synchronize reports it as a failed sync.
     */
    public final synchronized void applyRemoteConfig(RemoteConfig remoteConfig) {
        if(remoteConfig.getSettings() != null) {
            for(RemoteConfigEntry e : remoteConfig.getSettings()) {
                String key = e.getKey().trim();
                String value = e.getValue().trim();
                if(! key.isEmpty()) {
                    if(key.equalsIgnoreCase("BaseUrl")) {
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        pm.baseUrl = value;
                        pm.getEditor().putString("BaseUrl", value).apply();
                    }
                    else if(key.equalsIgnoreCase("ImageUrl")) {
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        pm.imageUrl = value;
                        pm.getEditor().putString("ImageUrl", value).apply();
                    }
                    else if(key.equalsIgnoreCase("InterstitialIntervalCount")) {
                        int valueInt = Integer.parseInt(value);
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        pm.interstitialIntervalCount = valueInt;
                        pm.getEditor().putInt("InterstitialIntervalCount", valueInt).apply();
                    }
                    else if(key.equalsIgnoreCase("InterstitialIntervalTime")) {
                        int valueInt = Integer.parseInt(value);
                        // Minutes are stored as milliseconds: 5 becomes 300000. Values above 35791
                        // overflow int.
                        PreferencesManager.getInstance(application.getApplicationContext()).setInterstitialIntervalTime(valueInt * 60000);
                    }
                    else if(key.equalsIgnoreCase("InterstitialForceTime")) {
                        int valueInt = Integer.parseInt(value);
                        PreferencesManager.getInstance(application.getApplicationContext()).setInterstitialForceTime(valueInt * 60000);
                    }
                    else if(key.equalsIgnoreCase("InterstitialByChangingPrevNext")) {
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        boolean enabled = Boolean.parseBoolean(value);
                        pm.interstitialByChangingPrevNext = enabled;
                        pm.saveBoolean("InterstitialByChangingPrevNext", enabled);
                    }
                    else if(key.equalsIgnoreCase("InterstitialWhenPlayClicked")) {
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        boolean enabled = Boolean.parseBoolean(value);
                        pm.interstitialWhenPlayClicked = enabled;
                        pm.saveBoolean("InterstitialWhenPlayClicked", enabled);
                    }
                    else if(key.equalsIgnoreCase("RatingBaseUrl")) {
                        // Written only to preferences. No in-memory field is set.
                        PreferencesManager.getInstance(application.getApplicationContext()).getEditor().putString("RatingBaseUrl", value).apply();
                    }
                    else if(key.equalsIgnoreCase("BatteryInstructionsUrl")) {
                        PreferencesManager.getInstance(application.getApplicationContext()).getEditor().putString("BatteryInstructionsUrl", value).apply();
                    }
                    else if(key.equalsIgnoreCase("AdEnabled")) {
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        boolean enabled = Boolean.parseBoolean(value);
                        pm.adEnabled = enabled;
                        pm.saveBoolean("AdEnabled", enabled);
                    }
                    else if(key.equalsIgnoreCase("SwipePlayerEnabled")) {
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        boolean enabled = Boolean.parseBoolean(value);
                        pm.swipePlayerEnabled = enabled;
                        pm.saveBoolean("SwipePlayerEnabled", enabled);
                    }
                    else if(key.equalsIgnoreCase("SplashScreenMaxWaitTimeInMs")) {
                        PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
                        long maxWaitTime = Long.parseLong(value);
                        pm.splashScreenMaxWaitTime = maxWaitTime;
                        pm.getEditor().putLong("SplashScreenMaxWaitTimeInMs", maxWaitTime).apply();
                    }
                }
            }
        }

        /* Countries */
        if(remoteConfig.getRegions() != null) {
            // Each entity table below is merged the same way: stored rows with a matching id are
            // overwritten, new ids are inserted, and rows missing from the response are kept. Null
            // entries and ids <= 0 are skipped.
            AbstractDao dao = ((MainApplication) application).daoSession.countryEntityDao;
            LongSparseArray<CountryEntity> cache = new LongSparseArray<>();
            for(CountryEntity c : (List<CountryEntity>) dao.loadAll()) { cache.l(c.id, c); }
            for(RemoteRegion MutableLiveData : remoteConfig.getRegions()) {
                if(MutableLiveData == null || MutableLiveData.getId() <= 0) { continue; }
                if(cache.g(MutableLiveData.getId()) != null) {
                    CountryEntity e = cache.g(MutableLiveData.getId());
                    if(e != null) {
                        e.name = MutableLiveData.getName();
                        e.code = MutableLiveData.getCode();
                        e.iconUrl = MutableLiveData.getIconUrl();
                        e.searchName = MutableLiveData.getSearchName();
                        e.position = MutableLiveData.getPosition();
                        e.active = MutableLiveData.getActive();
                    }
                }
                else {
                    CountryEntity c = new CountryEntity();
                    c.id = MutableLiveData.getId();
                    c.name = MutableLiveData.getName();
                    c.code = MutableLiveData.getCode();
                    c.iconUrl = MutableLiveData.getIconUrl();
                    c.searchName = MutableLiveData.getSearchName();
                    c.position = MutableLiveData.getPosition();
                    c.active = MutableLiveData.getActive();
                    cache.l(MutableLiveData.getId(), c);
                }
            }
            // Countries are written only when the cache is non-empty. The other three tables are
            // written even when empty.
            if(cache.n() > 0) {
                List<CountryEntity> countries = MiscUtils.toList(cache);
                dao.i(dao.f.a(), countries, true);
            }
        }

        if(remoteConfig.getLanguages() != null) {
            // RemoteLanguage entries are stored as City rows through cityDao.
            AbstractDao dao = ((MainApplication) application).daoSession.cityDao;
            LongSparseArray<City> cache = new LongSparseArray<>();
            for(City l : (List<City>) dao.loadAll()) { cache.l(l.id, l); }
            for(RemoteLanguage t : remoteConfig.getLanguages()) {
                if(t == null || t.getId() <= 0) { continue; }
                if(cache.g(t.getId()) != null) {
                    City l = cache.g(t.getId());
                    if(l != null) {
                        l.name = t.getName();
                        l.code = t.getCode();
                        l.iconUrl = t.getIconUrl();
                        l.searchName = t.getSearchName();
                        l.position = t.getPosition();
                        l.active = t.getActive();
                    }
                }
                else {
                    City l = new City();
                    l.id = t.getId();
                    l.name = t.getName();
                    l.code = t.getCode();
                    l.iconUrl = t.getIconUrl();
                    l.searchName = t.getSearchName();
                    l.position = t.getPosition();
                    l.active = t.getActive();
                    cache.l(t.getId(), l);
                }
            }
            List<City> languages = MiscUtils.toList(cache);
            dao.i(dao.f.a(), languages, true);
        }

        if(remoteConfig.getPrograms() != null) {
            // RemoteProgram entries are stored as CityEntity rows, which also carry a countryId.
            AbstractDao dao = ((MainApplication) application).daoSession.cityEntityDao;
            LongSparseArray<CityEntity> cache = new LongSparseArray<>();
            for(CityEntity p : (List<CityEntity>) dao.loadAll()) { cache.l(p.id, p); }
            for(RemoteProgram MutableLiveData : remoteConfig.getPrograms()) {
                if(MutableLiveData == null || MutableLiveData.getId() <= 0) { continue; }
                if(cache.g(MutableLiveData.getId()) != null) {
                    CityEntity p = cache.g(MutableLiveData.getId());
                    if(p != null) {
                        p.name = MutableLiveData.getName();
                        p.code = MutableLiveData.getCode();
                        p.iconUrl = MutableLiveData.getIconUrl();
                        p.searchName = MutableLiveData.getSearchName();
                        p.position = MutableLiveData.getPosition();
                        p.active = MutableLiveData.getActive();
                        p.countryId = MutableLiveData.getCountryId();
                    }
                }
                else {
                    CityEntity p = new CityEntity();
                    p.id = MutableLiveData.getId();
                    p.name = MutableLiveData.getName();
                    p.code = MutableLiveData.getCode();
                    p.iconUrl = MutableLiveData.getIconUrl();
                    p.searchName = MutableLiveData.getSearchName();
                    p.position = MutableLiveData.getPosition();
                    p.active = MutableLiveData.getActive();
                    p.countryId = MutableLiveData.getCountryId();
                    cache.l(MutableLiveData.getId(), p);
                }
            }
            List<CityEntity> programs = MiscUtils.toList(cache);
            dao.i(dao.f.a(), programs, true);
        }

        /* Genres */
        if(remoteConfig.getChannels() != null) {
            AbstractDao dao = ((MainApplication) application).daoSession.genreEntityDao;
            LongSparseArray<GenreEntity> cache = new LongSparseArray<>();
            // Ends up as the highest displayOrder among stored genres, or -1 when none has one.
            int profilePriority = -1;
            for(GenreEntity g : (List<GenreEntity>) dao.loadAll()) {
                cache.l(g.id, g);
                if(g.displayOrder != null && g.displayOrder > profilePriority) { profilePriority = g.displayOrder; }
            }
            for(RemoteChannel MutableLiveData : remoteConfig.getChannels()) {
                if(MutableLiveData == null || MutableLiveData.getId() <= 0) { continue; }
                if(cache.g(MutableLiveData.getId()) != null) {
                    GenreEntity g = cache.g(MutableLiveData.getId());
                    if(g != null) {
                        g.name = MutableLiveData.getName();
                        g.code = MutableLiveData.getCode();
                        g.iconUrl = MutableLiveData.getIconUrl();
                        g.description = MutableLiveData.getDescription();
                        g.color = MutableLiveData.getColor();
                        g.textColor = MutableLiveData.getTextColor();
                        g.position = MutableLiveData.getPosition();
                        g.active = MutableLiveData.getActive();
                        g.title = MutableLiveData.getTitle();
                        g.searchName = MutableLiveData.getSearchName();
                    }
                }
                else {
                    GenreEntity g = new GenreEntity();
                    g.id = MutableLiveData.getId();
                    g.name = MutableLiveData.getName();
                    g.code = MutableLiveData.getCode();
                    g.iconUrl = MutableLiveData.getIconUrl();
                    g.description = MutableLiveData.getDescription();
                    g.color = MutableLiveData.getColor();
                    g.textColor = MutableLiveData.getTextColor();
                    g.position = MutableLiveData.getPosition();
                    g.active = MutableLiveData.getActive();
                    g.title = MutableLiveData.getTitle();
                    g.searchName = MutableLiveData.getSearchName();
                    // Only new genres are forced visible. Existing genres keep their own visible
                    // flag.
                    g.visible = true;
                    // New genres are placed after the highest existing order, if any
                    g.displayOrder = profilePriority > -1 ? ++profilePriority: null;
                    cache.l(MutableLiveData.getId(), g);
                }
            }
            List<GenreEntity> genres = MiscUtils.toList(cache);
            dao.i(dao.f.a(), genres, true);
        }
    }

    public final boolean isDatabaseEmpty() {
        e_2 statements = ((MainApplication) application).daoSession.radioDao.f;
        // The COUNT statement is built on first use and reused afterwards.
        if(statements.i == null) {
            String countQuery = "SELECT COUNT(*) FROM \"" + statements.b + "\"";
            statements.i = statements.a.c(countQuery);
        }
        // True only when the count query returns 0.
        return ((SQLiteStatement) statements.i.q).simpleQueryForLong() == 0L;
    }

    /**
     * Config is applied before stations. The last-sync time is taken before either fetch and saved
     * only after both are stored. Progress reports 10, 25, 50, 75 and 100. A null config ends the
     * pass without touching errorData or the last-sync time. The result only says whether radios
     * are stored, so a failed sync over existing data still returns true.
     */
    public final synchronized boolean synchronize(MutableLiveData<Exception> errorData, MutableLiveData<Integer> progressData, boolean fixSsl) {
        try {
            syncing = true;
            PreferencesManager pm = PreferencesManager.getInstance(application.getApplicationContext());
            // Saved before any request is made.
            pm.sslFixNeeded = fixSsl;
            pm.saveBoolean("SslFixNeeded", fixSsl);
            long currentSyncTime = System.currentTimeMillis();
            progressData.postValue(10);
            RemoteConfig remoteConfig = fetchRemoteConfig();
            if(remoteConfig != null) {
                progressData.postValue(25);
                applyRemoteConfig(remoteConfig);
                progressData.postValue(50);
                List<RemoteStation> stations = fetchStations(); // May throw Exception
                progressData.postValue(75);
                saveStations(stations);
                PreferencesManager.getInstance(application.getApplicationContext()).setLastSync(currentSyncTime);
                progressData.postValue(100);
                errorData.postValue(null);
            }
        }
        catch(Exception e) {
            // Handshake, timeout and socket errors retry once with fixSsl true. That nested call
            // cannot retry again, and its result is ignored because the return below queries the
            // table afresh.
            if((e instanceof SSLHandshakeException || e instanceof SocketTimeoutException || e instanceof SocketException) && !fixSsl) {
                // Retry once with the SSL fix enabled
                synchronize(errorData, progressData, true);
            }
            else {
                // DatabaseEmptyException when no radios are stored, otherwise
                // SynchronizeFailedException.
                errorData.postValue(isDatabaseEmpty() ? new SyncExceptions.DatabaseEmptyException() : new SyncExceptions.SynchronizeFailedException());
            }
        }
        finally { syncing = false; }
        return ! isDatabaseEmpty();
    }
}
