package alipay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.alipay.sdk.app.PayTask
import java.net.URLEncoder
import kotlin.concurrent.thread

/**
 * Hands an order string signed by the server to Alipay. [pay] runs Alipay's payment (payV2 blocks,
 * so it runs off the main thread) and calls back on the main thread; [sign] opens Alipay's signing
 * page for a deduction-agreement sign string (no-code signing), whose outcome the caller queries
 * from the server afterwards.
 */
class AlipayPay(private val activity: Activity, private val orderInfo: String) {

    fun pay(callback: (AlipayResult) -> Unit) {
        thread(name = "alipay-pay") {
            val result = AlipayResult.of(PayTask(activity).payV2(orderInfo, true))
            activity.runOnUiThread { callback(result) }
        }
    }

    fun sign() {
        val url = "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=" +
            URLEncoder.encode(orderInfo, "UTF-8")
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
