/*
 * Splits a string on underscores into at most three parts and also keeps the raw text.
 */
package webview.params;

import android.text.TextUtils;

import com.baidu.netdisk.webview.hybrid.parser.IParamParse;

import model.SplitParams;

public final class SplitParamParser implements IParamParse<SplitParams> {
    @Override
    public SplitParams parse(String wholeUri) {
        return parseParams(wholeUri);
    }

    /**
     * 按下划线拆分参数
     */
    public static SplitParams parseParams(String text) {
        // Null or empty input returns null, not an empty object.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SplitParams payParams = new SplitParams();
        payParams.raw = text;
        // Example: "a_b_c_d" gives first "a", second "b", third "c", and "d" is dropped. For "a",
        // second and third stay unset. Trailing empty parts are removed by split, so "a__" also
        // yields only "a".
        final String[] array = text.split("_");
        final int count = array.length;
        if (count > 0) {
            payParams.first = array[0];
        }

        if (count > 1) {
            payParams.second = array[1];
        }

        if (count > 2) {
            payParams.third =array[2];
        }
        return payParams;
    }
}
