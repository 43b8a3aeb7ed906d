package ui;

/**
 * An OAuth login's result as the screen hands it on: a code (0 for success), a message and the
 * result's JSON text.
 */
public class OauthResult {
    public int code;
    public String message;
    public String json;
}
