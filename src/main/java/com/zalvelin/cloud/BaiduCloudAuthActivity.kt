/*
 * Runs an OAuth authorization as soon as the activity is created and reports the outcome through
 * setResult. startAuthFlow builds a request with a fresh random uuid and a fixed scope list and
 * passes it to OAuthClient.authorize; onActivityResult forwards activity results to that client.
 * On success, the returned code is exchanged through CloudService inside lifecycleScope. The
 * resulting auth is saved to BaiduOAuthStore and applied to CloudManager before RESULT_OK is set
 * with an auth_type extra. Each failure path ends with finish.
 */
package com.zalvelin.cloud

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.prefs.ToastUtils
import com.zalvelin.http.api.BaiduOAuthResponseBean
import com.zalvelin.http.api.CloudService
import com.zalvelin.http.ktx.requestNet
import java.util.UUID
import kotlinx.coroutines.launch
import oauthclient.OAuthClient
import oauthlistener.OAuthListener
import oauthrequest.OAuthRequest
import oauthresult.OAuthResponse
import oauthresult.OAuthResult

/**
 * 百度网盘授权 Activity
 */
class BaiduCloudAuthActivity : AppCompatActivity() {

    /**
     * Null until startAuthFlow runs; before that, the safe call in onActivityResult skips
     * forwarding.
     */
    private var authClient: OAuthClient? = null

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, BaiduCloudAuthActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startAuthFlow()
    }

    private fun startAuthFlow() {
        authClient = OAuthClient(this)

        val request = OAuthRequest().apply {
            authType = (+1).toChar()
            // A new uuid is generated each time onCreate runs, so a recreated activity issues a
            // new request.
            uuid = UUID.randomUUID().toString()
            scope = arrayListOf(
                "Y29tLmJhaWR1Lm5ldGRpc2s=",
                "Y29tLmJhaWR1LnNlYXJjaGJveA==",
                "Y29tLmJhaWR1LkJhaWR1TWFw",
                "Y29tLmJhaWR1LnRpZWJh",
                "Y29tLmJhaWR1Lmhhb2thbg=="
            )
        }

        authClient?.authorize(request, object : OAuthListener {
            override fun onSuccess(b: OAuthResult?) = handleSuccess(b as OAuthResponse?)
            override fun onFailure(b: OAuthResult?) = handleFailure(b as OAuthResponse?)

            private fun handleFailure(a: OAuthResponse?) {
                a ?: return
                a.getErrorCode()
                a.getError()
                a.getMessage()
                Toast.makeText(this@BaiduCloudAuthActivity, a.getMessage(), Toast.LENGTH_SHORT).show()
                finish()
            }

            private fun handleSuccess(a: OAuthResponse?) {
                // A null success result finishes without calling setResult, so the caller receives
                // the default RESULT_CANCELED.
                if (a == null) {
                    finish()
                    return
                }

                baiduAuth(a.getCode(), { auth ->
                    handleAuthSuccess(auth)
                }, { err ->
                    handleAuthError(err)
                })
            }

            private fun handleAuthSuccess(auth: BaiduOAuthResponseBean.BaiduOAuth) {
                BaiduOAuthStore.instance.saveOAuth(auth)
                CloudManager.instance.applyAuth(auth)
                setResult(Activity.RESULT_OK, Intent().apply { putExtra("auth_type", "baidu") })
                finish()
            }

            private fun handleAuthError(err: String) {
                ToastUtils.instance.showToast(err)
                finish()
            }
        })
    }

    private fun baiduAuth(
        code: String,
        done: (BaiduOAuthResponseBean.BaiduOAuth) -> Unit,
        error: (String) -> Unit
    ) {
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            requestNet(
                request = {
                    CloudService.create().getBaiduAccount(code)
                },
                onSuccess = {
                    done(it)
                },
                onError = {
                    error(it)
                }
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data != null) {
            val result = data.getStringExtra("extra_oauth_result_json")
        }

        // Forwarded whether or not data is null, so the client receives every result.
        authClient?.onActivityResult(requestCode, resultCode, data)
    }
}
