package itunesapi;

import itunessearch.SearchParams;

/**
 * Told when a search has ended, whatever it found.
 */
public interface SearchListener<T> {

    void onSearchDone(SearchParams params);
}
