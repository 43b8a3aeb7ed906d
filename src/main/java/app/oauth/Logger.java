/*
 * Gated logging: debug, info and error all return at once while the static enabled flag is false,
 * and otherwise hand their arguments to format, which joins them into one string.
 */
package app.oauth;

import android.util.Log;

public abstract class Logger {

    public static boolean enabled = false;

    public static void debug(String domain, Object... objs) {
        if (!enabled) {
            return;
        }
        format(domain, objs);
    }

    public static void info(String domain, Object... objs) {
        if (!enabled) {
            return;
        }
        format(domain, objs);
    }

    public static void error(String domain, Object... objs) {
        if (!enabled) {
            return;
        }
        format(domain, objs);
    }

    public static void logThrowable(String domain, Throwable throwable) {
        error(domain, throwable);
    }

    public static void logOauthError(Throwable throwable) {
        logThrowable("oauth", throwable);
    }

    /**
     * Skips null entries and puts "|" before every entry except index 0, so ["a", null, "b"] gives
     * "a|b" while [null, "b"] gives "|b". Throwables become full stack traces, an entry whose
     * toString throws is silently dropped, and a null or empty array gives an empty string.
     */
    public static String format(String domain, Object[] objs) {
        if (objs == null || objs.length == 0) {
            return "";
        }

        try {
            StringBuffer msg = new StringBuffer();

            int len = objs.length;
            for (int i = 0; i < len; i++) {
                if (objs[i] == null) {
                    continue;
                }

                if (i != 0) {
                    msg.append("|");
                }
                try {
                    if (objs[i] instanceof Throwable) {
                        msg.append(Log.getStackTraceString((Throwable) objs[i]));
                    } else {
                        msg.append(objs[i].toString());
                    }
                } catch (Exception e) {
                }
            }
            return msg.toString();
        } catch (Throwable e) {
            e.toString();
        }
        return "converArrayToString null";
    }
}
