package playback;

/**
 * What the playing stream tells about itself (ICY headers and titles), as the session's metadata
 * shows it.
 */
public class PlaybackMetadata {

    public String songTitle = "";
    public String name = "";
    public String genre = "";
    public String bitrate = "";
    public String website = "";
}
