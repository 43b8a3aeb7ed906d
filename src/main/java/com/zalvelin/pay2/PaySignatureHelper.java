/*
 * Builds a payment signature from the current user session through the shared Hasher, returning an
 * empty string when no user is logged in.
 */
package com.zalvelin.pay2;

import app.prefs.Hasher;

import app.user.UserSession;

public final class PaySignatureHelper {

    public static final PaySignatureHelper INSTANCE = new PaySignatureHelper();

    /**
     * @return 未登录返回空字符串，已登录返回两段会话数据拼接后的哈希
     */
    public static String getSign() {
        if (!UserSession.isLoggedIn()) return "";
        Hasher hasher = Hasher.INSTANCE;
        UserSession session = UserSession.INSTANCE;
        // The two session values are joined as strings, uid first, before hashing.
        return hasher.hash(session.getLoginUid() + session.getEmptyText());
    }
}
