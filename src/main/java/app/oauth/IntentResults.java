/*
 * Helpers for returning an outcome to a calling screen, packed as a JSON string under one Intent
 * extra, plus a dp-to-pixel conversion.
 */
package app.oauth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class IntentResults {

    public IntentResults() {
    }

    /**
     * Uses the device's display density and truncates toward zero: 10 dp at density 2.5 gives 25
     * px, and 10.5 dp at 1.5 gives 15.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Intent buildResult(int code) {
        return buildResultWithMessage(code, "");
    }

    /**
     * The extra holds JSON such as {"code":3,"msg":"denied"}; msg is left out when empty, so
     * buildResult yields only the code, and a JSON failure still returns an intent holding
     * whatever was added.
     */
    public static Intent buildResultWithMessage(int code, String msg) {
        Intent resultIntent = new Intent();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            if (!TextUtils.isEmpty(msg)) {
                jsonObject.put("msg", msg);
            }
        } catch (JSONException e) {
            Logger.logOauthError(e);
        }
        resultIntent.putExtra("extra_oauth_result_json", jsonObject.toString());
        return resultIntent;
    }
}
