/*
 * Retrofit interface that posts an email and a message as a form-encoded body to the relative path
 * feedback.
 */
package feedback;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The station server's feedback endpoint.
 */
public interface FeedbackService {

    @FormUrlEncoded
    @POST("feedback")
    Call<Void> sendFeedback(@Field("email") String email, @Field("message") String message);
}
