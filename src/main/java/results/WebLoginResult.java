package results;

import org.json.JSONObject;

import model.BaseResult;

/**
 * The web login's outcome; data is the login's JSON answer.
 */
public class WebLoginResult extends BaseResult {
    public JSONObject data;
}
