package oauthresult;

/**
 * The outcome of an authorization: an error code (0 for success) and a message.
 */
public class OAuthResult {

    private final int errorCode;
    private final String message;

    public OAuthResult(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
