package itunessearch;

import itunesapi.SearchListener;
import itunesmodel.SearchResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ends a search: an answer whose first result has artwork is handed to the listener; otherwise the
 * listener is told that the search for these parameters is over.
 */
public final class SearchCallback implements Callback<SearchResponse> {

    public final SearchTask task;
    public final SearchListener<SearchResponse> listener;

    public SearchCallback(SearchTask task, SearchListener<SearchResponse> listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
        SearchResponse answer = response.body();
        if (answer != null && answer.results != null && !answer.results.isEmpty() && answer.results.get(0).artworkUrl100 != null) {
            listener.onSearchFound(task.params, answer);
            return;
        }
        listener.onSearchDone(task.params);
    }

    @Override
    public void onFailure(Call<SearchResponse> call, Throwable t) {
        listener.onSearchDone(task.params);
    }
}
