package api;

import remote.RemoteConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The configuration request of the station server.
 */
public interface ConfigRequest {

    @GET("config")
    Call<RemoteConfig> getConfig(@Query("lastSync") String lastSync);
}
