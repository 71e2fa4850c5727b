package itunesapi;

import itunessearch.SearchParams;

/**
 * Told when a search has ended: with the answer when it found artwork, else only that it is over.
 */
public interface SearchListener<T> {

    void onSearchDone(SearchParams params);

    void onSearchFound(SearchParams params, T answer);
}
