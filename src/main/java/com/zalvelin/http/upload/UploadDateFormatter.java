/*
 * Holds one shared yyyyMMdd formatter with China locale, and the getter returns that same
 * instance.
 */
package com.zalvelin.http.upload;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class UploadDateFormatter {
    /**
     * 日期格式 yyyyMMdd
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    /**
     * Every caller gets the one static SimpleDateFormat object, not a new one.
     */
    public static final SimpleDateFormat getDateFormat(){
        return DATE_FORMAT;
    }
}
