package app.db;

import idu.com.radio.radyoturk.model.iRadioGenreDao;

/**
 * Entity for table I_RADIO_GENRE: links a radio to one of its genres.
 */
public class RadioGenre {

    public long radioId;
    public long genreId;
    public Long position;
    public AppDaoSession daoSession;
    public iRadioGenreDao radioGenreDao;

    public RadioGenre() {
    }

    public RadioGenre(long radioId, long genreId, Long position) {
        this.radioId = radioId;
        this.genreId = genreId;
        this.position = position;
    }

    public GenreEntity getGenre() {
        return daoSession != null ? daoSession.genreDao.load(genreId) : null;
    }
}
