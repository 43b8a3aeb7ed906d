package webview.params;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.webview.hybrid.parser.IParamParse;

import java.util.List;

import model.PreviewActionParam;

public final class UriParamParser implements IParamParse<PreviewActionParam> {
    @Override
    public PreviewActionParam parse(String wholeUri) {
        return parseUri(wholeUri);
    }



    /**
     * 解析uri中的参数
     */
    public static PreviewActionParam parseUri(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        PreviewActionParam payActionParam = new PreviewActionParam();
        final Uri uri = Uri.parse(text);
        String action = uri.getAuthority();
        // A URI without an authority gives a null authority, which the split parser turns into a
        // null action.
        payActionParam.action = new SplitParamParser().parse(action);

        List<String> routers = uri.getPathSegments();
        if (routers.size() > 0) {
            payActionParam.firstPath = routers.get(0);
        }
        if (routers.size() > 1) {
            payActionParam.secondPath = routers.get(1);
        }
        // The value comes back decoded, or null if absent. Android's Uri throws
        // UnsupportedOperationException here for a non-hierarchical URI such as "mailto:x".
        payActionParam.params = uri.getQueryParameter("params");

        return payActionParam;
    }

}
