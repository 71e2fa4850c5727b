package itunessearch;

/**
 * What is searched for: artist and title, the kind of media, and how many results at most.
 */
public class SearchParams {

    public String artist;
    public String title;
    public String media;
    public int limit;
}
