package app.db;

/**
 * Entity for table RECORD: one recorded stream file and its list state.
 */
public class Recording {

    public Long id;
    public long startTime;
    public Long endTime;
    public String fileName;
    public Long fileSize;
    public String title;
    public Long sortOrder;
    public Long radioId;
    public Long duration;
    public Boolean favourite;
    public Long favouriteSortOrder;
    public Long lastPlayed;
    public Integer conversionAttempts;
    public Integer sampleRate;
    public Integer channels;
    public AppDaoSession daoSession;
    public Radio radio;

    public Recording() {
    }

    /**
     * The radio this was recorded from, loaded on first use.
     */
    public Radio getRadio() {
        if (radio == null && daoSession != null && radioId != null) {
            radio = daoSession.radioDao.load(radioId);
        }
        return radio;
    }
}
