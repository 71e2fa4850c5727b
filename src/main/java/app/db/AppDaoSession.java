/*
 * Session that builds and registers one DAO per stored type over a single Database. The
 * constructor copies each DAO's base config from the passed map and gives every copy the same
 * identity scope. It then creates the DAOs bound to this session and registers them by entity
 * class, so generic session calls can find them. AlarmEntity reaches its related rows through the
 * public radioDao and recordDao fields.
 */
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

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.Map;

public class AppDaoSession extends AbstractDaoSession {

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
        // Only 1 selects a per-session identity scope, which caches loaded entities by key. Any
        // other value, such as 0 or 2, disables that caching.
        IdentityScopeType scopeType = identityScopeType == 1 ? IdentityScopeType.Session : IdentityScopeType.None;

        // Copying the config keeps the scope set here out of the map's shared entries, so each
        // session can use its own scope over the same base configs.
        DaoConfig cityDaoConfig = new DaoConfig(daoConfigMap.get(CityDao.class));
        cityDaoConfig.initIdentityScope(scopeType);

        DaoConfig countryDaoConfig = new DaoConfig(daoConfigMap.get(CountryDao.class));
        countryDaoConfig.initIdentityScope(scopeType);

        DaoConfig genreDaoConfig = new DaoConfig(daoConfigMap.get(GenreDao.class));
        genreDaoConfig.initIdentityScope(scopeType);

        DaoConfig albumImageDaoConfig = new DaoConfig(daoConfigMap.get(AlbumImageDao.class));
        albumImageDaoConfig.initIdentityScope(scopeType);

        DaoConfig radioDaoConfig = new DaoConfig(daoConfigMap.get(RadioDao.class));
        radioDaoConfig.initIdentityScope(scopeType);

        DaoConfig radioGenreDaoConfig = new DaoConfig(daoConfigMap.get(iRadioGenreDao.class));
        radioGenreDaoConfig.initIdentityScope(scopeType);

        DaoConfig recordDaoConfig = new DaoConfig(daoConfigMap.get(RecordDao.class));
        recordDaoConfig.initIdentityScope(scopeType);

        DaoConfig appLogDaoConfig = new DaoConfig(daoConfigMap.get(AppLogDao.class));
        appLogDaoConfig.initIdentityScope(scopeType);

        DaoConfig alarmDaoConfig = new DaoConfig(daoConfigMap.get(AlarmDao.class));
        alarmDaoConfig.initIdentityScope(scopeType);

        DaoConfig provinceDaoConfig = new DaoConfig(daoConfigMap.get(ProvinceDao.class));
        provinceDaoConfig.initIdentityScope(scopeType);

        // The DAOs are built only after every config has its identity scope, and each takes this
        // session as its owner.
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

        // Registration maps each entity class to its DAO, which generic session methods use to
        // find the DAO for an object.
        registerDao(CityEntity.class, cityDao);
        registerDao(CountryEntity.class, countryDao);
        registerDao(GenreEntity.class, genreDao);
        registerDao(AlbumImageEntity.class, albumImageDao);
        registerDao(Radio.class, radioDao);
        registerDao(RadioGenre.class, radioGenreDao);
        registerDao(Recording.class, recordDao);
        registerDao(AppLogEntity.class, appLogDao);
        registerDao(AlarmEntity.class, alarmDao);
        registerDao(City.class, provinceDao);
    }

}
