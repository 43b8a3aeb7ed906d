package ui;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.oauth.sdk.R;
import com.baidu.oauth.sdk.auth.OauthWebView;

/**
 * The screen of an OAuth web login: a title and the login's web view. startLogin() finds them in
 * the content view; Back cancels the login.
 */
public abstract class BaseOauthActivity extends Activity {

    protected OauthWebView webView;
    private TextView titleView;

    public void startLogin() {
        webView = findViewById(R.id.oauth_webview);
        titleView = findViewById(R.id.tv_title);
    }

    public abstract void cancelLogin();

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        cancelLogin();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
