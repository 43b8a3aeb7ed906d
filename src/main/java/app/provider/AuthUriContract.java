/*
 * Builds the provider's content URI from the inherited authority and reads the URL-decoded bduss
 * query parameter from a given URI.
 */
package app.provider;

import android.net.Uri;

import com.baidu.netdisk.base.storage.db.BaseContract;

public abstract class AuthUriContract extends BaseContract {
    public static final Uri contentUri = Uri.parse("content://" + contentAuthority);

    public static String parseBduss(Uri uri) {
        return Uri.decode(uri.getQueryParameter("bduss"));
    }
}
