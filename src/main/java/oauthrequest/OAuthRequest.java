package oauthrequest;

import java.util.ArrayList;

/**
 * What an authorization asks for: the kind of login, a fresh id that comes back as the state, and
 * the scopes.
 */
public class OAuthRequest {

    private char authType;
    private String uuid;
    private ArrayList<String> scope = new ArrayList<>();

    public char getAuthType() {
        return authType;
    }

    public void setAuthType(char authType) {
        this.authType = authType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ArrayList<String> getScope() {
        return scope;
    }

    public void setScope(ArrayList<String> scope) {
        this.scope = scope;
    }
}
