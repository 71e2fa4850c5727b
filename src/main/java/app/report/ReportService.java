package app.report;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The station server's endpoint for problems with a station.
 */
public interface ReportService {

    @FormUrlEncoded
    @POST("report")
    Call<Void> sendReport(@Field("uuid") String uuid, @Field("message") String message);
}
