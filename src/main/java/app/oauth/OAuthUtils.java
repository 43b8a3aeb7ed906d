/*
 * Android and string helpers shared by the oauth code: network, keyboard, permission and package
 * lookups that mostly turn failures into a default value, query string building and parsing, and
 * base64 in both directions. None of the helpers keeps state; each reads only its arguments and
 * the system services reached through the given Context. base64Encode is a hand-written encoder
 * giving standard-alphabet output with "=" padding, while decoding goes through the platform
 * Base64 class.
 */
package app.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;

import app.codec.HexEncoder;

abstract public class OAuthUtils {

    public OAuthUtils() {

    }

    /**
     * Returns true whenever the system reports any active network, without checking that it is
     * connected; a null context or any error gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        try {
            ConnectivityManager e = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = e.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                return true;
            }
        } catch (Throwable throwable) {
            Logger.logOauthError(throwable);
        }
        return false;
    }

    /**
     * Hides the soft keyboard only when the input method is active and the focused view is
     * attached to a window; the activity must not be null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm.isActive() && activity.getCurrentFocus() != null && activity.getCurrentFocus()
            .getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void requireNonNull(Object obj, String message) {
        if (obj == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * A thrown exception, for example from a null context, is reported as not granted.
     */
    public static boolean hasPermission(String permission, Context context) {
        try {
            return context
                .checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Falls back to "0" when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            Logger.logOauthError(e);
            return "0";
        }
    }

    /**
     * Unlike the other lookups, a failure here returns null and is not logged.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai =
                    pm.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            return ai.loadLabel(pm).toString();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Hex-encodes the first signing certificate of the named package; a null context, empty
     * package name, no signatures or any failure gives an empty string.
     */
    public static String getSignatureHash(Context context, String packName) {
        if (context != null && !TextUtils.isEmpty(packName)) {
            try {
                PackageInfo e = context.getPackageManager()
                    .getPackageInfo(packName, 0x40);
                Signature[] signs = e.signatures;
                if (signs.length > 0) {
                    return HexEncoder.encode(signs[0].toByteArray(), false);
                }
            } catch (Throwable e) {
                Logger.logOauthError(e);
            }
        }
        return "";
    }

    /**
     * Joins entries as key=value with "&", skipping any with an empty key or value, so {a:"1",
     * b:""} gives "a=1". Values are not URL-encoded, order follows HashMap iteration, and every
     * key and value must be a String or the cast throws.
     */
    public static String toQueryString(HashMap params) {
        StringBuilder sb = new StringBuilder();
        for (Object key: params.keySet()) {
            String value = (String) params.get(key);
            if (!TextUtils.isEmpty((String) key) && !TextUtils.isEmpty(value)) {
                if (sb.length() != 0) {
                    sb.append("&");
                }
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /**
     * Keeps only the text after the first "?", then keeps pairs that split into exactly two parts
     * on "=": "x?a=1&b&c=2=3" gives {a=1}. No percent-decoding is done, and a repeated name keeps
     * its last value.
     */
    public static HashMap parseQueryString(String queryString) {
        HashMap map = new HashMap();
        if (!TextUtils.isEmpty(queryString)) {
            if (queryString.contains("?")) {
                try {
                    int e = queryString.indexOf("?");
                    queryString = queryString.substring(e + 1, queryString.length());
                } catch (Exception e1) {
                   Logger.logOauthError(e1);
                }
            }
            String[] pairs = queryString.split("&");

            for (String paramPair : pairs) {
                String[] param = paramPair.split("=");
                if (param.length == 2) {
                    map.put(param[0], param[1]);
                }
            }
        }
        return map;
    }

    public static String base64Decode(String base64Encoded) {
        // The decoded bytes are turned into text with the platform default charset.
        return new String(Base64.decode(base64Encoded, Base64.DEFAULT));
    }

    /**
     * Walks the input as a bit stream, emitting one alphabet character per 6 bits. The input needs
     * at least one byte, since the first pass reads bytes[0] before any length check.
     */
    public static String base64Encode(byte[] bytes) {
        StringBuilder base64Buffer = new StringBuilder();
        int bBitLength = bytes.length * 8;
        int padIndex = 0;
        int buffLeftMove = 0;
        int bBitOffset = 0;
        int bitOffset = 0;
        byte position = 0;
        // bits of the current byte that go into the next 6-bit group
        int currentShift = 6;
        int remainingBits;

        // The branches cycle once per 3 bytes: buffLeftMove 0 takes a byte's top 6 bits, the first
        // branch twice joins one byte's low bits with the next byte's high bits, and currentShift
        // 0 takes the low 6 bits, which returns the state to its start.
        do {
            if (buffLeftMove > 0 && currentShift > 0) {
                int high = (bytes[bBitOffset] & 255) << currentShift;
                ++bBitOffset;
                int low = bytes[bBitOffset] & 255;
                buffLeftMove = 8 - currentShift;
                position = (byte) ((byte) (high | low >> buffLeftMove) & 63);
                currentShift = 6 - buffLeftMove;
            } else if (buffLeftMove == 0) {
                position = (byte) ((bytes[bBitOffset] & 255) >> 8 - currentShift);
                buffLeftMove = 2;
                currentShift = 4;
            } else if (currentShift == 0) {
                position = (byte) (bytes[bBitOffset] & 63);
                buffLeftMove = 0;
                currentShift = 6;
            }

            base64Buffer.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(position));
            bitOffset += 6;
            bBitOffset = bitOffset / 8;
            remainingBits = bBitLength - bitOffset;
        } while (remainingBits >= 6);

        // The 2 or 4 leftover bits come from the last byte's low bits shifted up and zero-filled:
        // for the single byte 0x4D the loop emits 'T' from 010011, this tail emits 'Q' from 01
        // shifted to 010000, and two "=" follow, giving "TQ==".
        if (remainingBits > 0) {
            base64Buffer.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
                    .charAt((byte) (bytes[bytes.length - 1] << 6 - remainingBits & 63)));
        }

        // The total bit count mod 3 equals the standard pad count: 1 or 4 bytes give 2, 2 or 5
        // bytes give 1, and a multiple of 3 bytes gives 0.
        int padLength = bBitLength % 3;
        for (; padIndex < padLength; padIndex++) {
            base64Buffer.append("=");
        }

        return base64Buffer.toString();
    }
}
