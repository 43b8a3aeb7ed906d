/*
 * Holds lookup tables built once at class load from base64 text: the static block decodes every
 * key and value, replaces decodedMap with the decoded copy, and copies its first two entries into
 * shortMap, so readers only ever see decoded text.
 */
package app.oauth;

import java.util.LinkedHashMap;

abstract public class DecodedTables {

    public static LinkedHashMap decodedMap = new LinkedHashMap(6);;

    public static LinkedHashMap shortMap = new LinkedHashMap(2);

    public static String emptyValue = "";

    static {

        decodedMap.put("", "");
        decodedMap.put("", "");
        decodedMap.put("", "");
        decodedMap.put("", "");
        decodedMap.put("", "");
        decodedMap.put("", "");

        // A LinkedHashMap keeps insertion order, so the first two keys taken below are the first
        // two pairs put above.
        LinkedHashMap map = new LinkedHashMap(6);
        for (Object entry : decodedMap.keySet()) {
            map.put(OAuthUtils.base64Decode((String) entry),
                    OAuthUtils.base64Decode((String) decodedMap.get((String) entry)));
        }
        decodedMap = map;

        Object[] keys = decodedMap.keySet().toArray();
        shortMap.put(keys[0].toString(), decodedMap.get(keys[0]));
        shortMap.put(keys[1].toString(), decodedMap.get(keys[1]));
    }

    public DecodedTables() {
    }
}
