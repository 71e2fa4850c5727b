package response;

/**
 * The rating server's answer: the token that closes this listening.
 */
public class RatingResponse {

    public String token;

    public String getToken() {
        return token;
    }
}
