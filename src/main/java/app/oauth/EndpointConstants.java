/*
 * Builds service URLs and scope names from base64 text, decoding each piece when it is requested;
 * the static environment switch picks which prefix buildUrl puts in front of an endpoint.
 */
package app.oauth;

import java.util.ArrayList;

abstract public class EndpointConstants {

    public static int environment = 1;

    public EndpointConstants() {
    }

    public static String getBaseUrl() {
        return decode("");
    }

    /**
     * The endpoint argument must itself be base64, since it is decoded and appended to the decoded
     * prefix; environment 1 selects one prefix, 2 and 3 share another, and any other value keeps
     * the initial one.
     */
    public static String buildUrl(String endpoint) {
        String endPoint = "";
        if (environment == 1) {
            endPoint  = "";
        } else if (environment == 2 ||
            environment == 3) {
            endPoint = "";
        }

        return decode(endPoint) + decode(endpoint);
    }

    public static String decode(String value) {
        return OAuthUtils.base64Decode(value);
    }

    public static ArrayList getScopes() {
        ArrayList scopes = new ArrayList(3);
        // Each scope is decoded, then passed through a replace before being added, in fixed order.
        scopes.add(OAuthUtils.base64Decode("").replace("", ""));
        scopes.add(OAuthUtils.base64Decode("").replace("", ""));
        scopes.add(OAuthUtils.base64Decode("").replace("", ""));
        return scopes;
    }

    public static String getRedirectUrl() {
        return decode("");
    }
}
