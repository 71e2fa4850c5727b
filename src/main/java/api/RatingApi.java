package api;

import response.RatingResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The rating server: how long a station was listened to (value 0 when it starts, 20 when it is
 * left, with the token the start returned).
 */
public interface RatingApi {

    @FormUrlEncoded
    @POST("rate")
    Call<RatingResponse> rate(@Field("radioId") long radioId, @Field("token") String token, @Field("time") long time,
                              @Field("value") int value);
}
