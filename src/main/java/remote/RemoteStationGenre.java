package remote;

/**
 * One genre of a station, with the station's place in that genre.
 */
public class RemoteStationGenre {

    public long genreId;
    public Long position;

    public long getGenreId() {
        return genreId;
    }

    public Long getPosition() {
        return position;
    }
}
