package results;

import org.json.JSONObject;

import model.BaseResult;

/**
 * The token step's outcome; data is the time data it was built from.
 */
public class TokenResult extends BaseResult {
    public JSONObject data;
}
