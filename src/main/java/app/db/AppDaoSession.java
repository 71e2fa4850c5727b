package app.db;

import idu.com.radio.radyoturk.model.AlarmDao;
import idu.com.radio.radyoturk.model.AlbumImageDao;
import idu.com.radio.radyoturk.model.AppLogDao;
import idu.com.radio.radyoturk.model.CityDao;
import idu.com.radio.radyoturk.model.CountryDao;
import idu.com.radio.radyoturk.model.GenreDao;
import idu.com.radio.radyoturk.model.ProvinceDao;
import idu.com.radio.radyoturk.model.RadioDao;
import idu.com.radio.radyoturk.model.RecordDao;
import idu.com.radio.radyoturk.model.iRadioGenreDao;

import app.dao.DaoConfig;
import app.session.DaoSessionBase;
import app.sqlite.Database;

import java.util.Map;

/**
 * Holds one DAO per entity and the entity-to-DAO map. A new entity needs all three steps below: a
 * config, a DAO, and a map entry.
 */
public class AppDaoSession extends DaoSessionBase {

    public final CityDao cityDao;
    public final CountryDao countryDao;
    public final GenreDao genreDao;
    public final AlbumImageDao albumImageDao;
    public final RadioDao radioDao;
    public final iRadioGenreDao radioGenreDao;
    public final RecordDao recordDao;
    public final AppLogDao appLogDao;
    public final AlarmDao alarmDao;
    public final ProvinceDao provinceDao;

    public AppDaoSession(Database db, int identityScopeType, Map<Class<? extends Object>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each DAO gets its own DaoConfig built from the map entry, then an identity scope of the
        // requested type.
        DaoConfig cityDaoConfig = new DaoConfig(daoConfigMap.get(CityDao.class));
        cityDaoConfig.initIdentityScope(identityScopeType);

        DaoConfig countryDaoConfig = new DaoConfig(daoConfigMap.get(CountryDao.class));
        countryDaoConfig.initIdentityScope(identityScopeType);

        DaoConfig genreDaoConfig = new DaoConfig(daoConfigMap.get(GenreDao.class));
        genreDaoConfig.initIdentityScope(identityScopeType);

        DaoConfig albumImageDaoConfig = new DaoConfig(daoConfigMap.get(AlbumImageDao.class));
        albumImageDaoConfig.initIdentityScope(identityScopeType);

        DaoConfig radioDaoConfig = new DaoConfig(daoConfigMap.get(RadioDao.class));
        radioDaoConfig.initIdentityScope(identityScopeType);

        DaoConfig radioGenreDaoConfig = new DaoConfig(daoConfigMap.get(iRadioGenreDao.class));
        radioGenreDaoConfig.initIdentityScope(identityScopeType);

        DaoConfig recordDaoConfig = new DaoConfig(daoConfigMap.get(RecordDao.class));
        recordDaoConfig.initIdentityScope(identityScopeType);

        DaoConfig appLogDaoConfig = new DaoConfig(daoConfigMap.get(AppLogDao.class));
        appLogDaoConfig.initIdentityScope(identityScopeType);

        DaoConfig alarmDaoConfig = new DaoConfig(daoConfigMap.get(AlarmDao.class));
        alarmDaoConfig.initIdentityScope(identityScopeType);

        DaoConfig provinceDaoConfig = new DaoConfig(daoConfigMap.get(ProvinceDao.class));
        provinceDaoConfig.initIdentityScope(identityScopeType);

        // DAOs are built only after every config is ready. Each one receives this session, which
        // AlarmEntity uses for radioDao and recordDao.
        cityDao = new CityDao(cityDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        genreDao = new GenreDao(genreDaoConfig, this);
        albumImageDao = new AlbumImageDao(albumImageDaoConfig, this);
        radioDao = new RadioDao(radioDaoConfig, this);
        radioGenreDao = new iRadioGenreDao(radioGenreDaoConfig, this);
        recordDao = new RecordDao(recordDaoConfig, this);
        appLogDao = new AppLogDao(appLogDaoConfig, this);
        alarmDao = new AlarmDao(alarmDaoConfig, this);
        provinceDao = new ProvinceDao(provinceDaoConfig, this);

        ((Map) entityToDao).put(CityEntity.class, cityDao);
        ((Map) entityToDao).put(CountryEntity.class, countryDao);
        ((Map) entityToDao).put(GenreEntity.class, genreDao);
        ((Map) entityToDao).put(AlbumImageEntity.class, albumImageDao);
        ((Map) entityToDao).put(Radio.class, radioDao);
        ((Map) entityToDao).put(RadioGenre.class, radioGenreDao);
        ((Map) entityToDao).put(Recording.class, recordDao);
        ((Map) entityToDao).put(AppLogEntity.class, appLogDao);
        ((Map) entityToDao).put(AlarmEntity.class, alarmDao);
        ((Map) entityToDao).put(Province.class, provinceDao);
    }

}
