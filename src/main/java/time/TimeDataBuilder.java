package time;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pairs the server's time with this device's (both in seconds), so later requests can be stamped in
 * server time.
 */
public class TimeDataBuilder {

    public JSONObject build(long serverTime) {
        JSONObject data = new JSONObject();
        try {
            data.put("server_time", serverTime);
            data.put("local_time", System.currentTimeMillis() / 1000L);
        } catch (JSONException ignored) {
            // put only throws for a null name
        }
        return data;
    }
}
