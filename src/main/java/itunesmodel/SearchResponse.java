package itunesmodel;

import java.util.List;

/**
 * A search answer: the number of results and the results with their artwork.
 */
public class SearchResponse {

    public int resultCount;
    public List<Result> results;

    public static class Result {
        public String artistName;
        public String trackName;
        public String artworkUrl100;
    }
}
