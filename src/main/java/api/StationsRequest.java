package api;

import java.util.List;

import remote.RemoteStation;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The station list request of the station server.
 */
public interface StationsRequest {

    @GET("stations")
    Call<List<RemoteStation>> getStations(@Query("lastSync") String lastSync);
}
