/*
 * Declares Retrofit GET calls to one "search" endpoint that differ only in which of the term,
 * media and limit query parameters they add; each returns a Call for the caller to enqueue or
 * execute.
 */
package itunesapi;

import itunesmodel.SearchResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The music search that album art is looked up with.
 */
public interface ITunesService {

    @GET("search")
    Call<SearchResponse> search(@Query("term") String term);

    @GET("search")
    Call<SearchResponse> searchWithLimit(@Query("term") String term, @Query("limit") int limit);

    @GET("search")
    Call<SearchResponse> searchByMedia(@Query("term") String term, @Query("media") String media);

    @GET("search")
    Call<SearchResponse> searchByMediaWithLimit(@Query("term") String term, @Query("media") String media, @Query("limit") int limit);
}
