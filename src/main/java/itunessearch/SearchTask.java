package itunessearch;

import itunesapi.ITunesService;

/**
 * One search: the service it goes to, what it asks and who hears its end.
 */
public final class SearchTask {

    public final ITunesService service;
    public SearchCallback callback;
    public SearchParams params;

    public SearchTask(ITunesService service) {
        this.service = service;
    }
}
